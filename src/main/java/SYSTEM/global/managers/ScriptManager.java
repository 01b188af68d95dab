/*
 * Holds per-session script state and builds the call script URL that the agent's page receives.
 * getScript maps the caller's RTN to a script ID and context path in the project database. It
 * expands that path into a full URL carrying mode, machine, switch type, session, service and
 * portal parameters, then pushes it to the client, going through the JIM workflow manager when
 * side-by-side display is on. A session table of navigation stacks, keyed by the folder of the
 * request path, backs pushUri, goBack and getHasBack. Collaborators come in through setters and
 * are shared with another instance by copyFrom.
 */
package SYSTEM.global.managers;

import SYSTEM.global.SharedData;
import SYSTEM.global.managers.script.AbstractCallScriptBehaviorHandler;

import com.soltario.jad.JadConstants;
import com.soltario.jad.core.SessionIdProvider;
import com.soltario.jad.core.UrlParameters;
import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.cti.agent.IAgentInformation;
import com.soltario.jad.cti.agent.IScriptInformation;
import com.soltario.jad.cti.agent.ISessionInformation;
import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.jimworkflow.interfaces.JIMWorkflowManager;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.ActionRunnable;
import com.soltario.jad.push.HttpRequestWrapper;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.serverCommon.CommonStorage;
import com.soltario.jad.smartPad.interfaces.SmartPadManager;
import com.soltario.management.AbstractUrlCalculator;
import com.soltario.service.beans.IUrlStruct;
import com.soltario.service.url.UrlStruct;

import java.io.Serializable;
import java.net.URI;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Stack;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.internal.PageFlowRequestWrapper;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class ScriptManager implements AbstractManager, JadConstants, CloneableManager {
   private static final long serialVersionUID = 1L;

   /**
    * MessageFormat pattern used when no script URL could be built: {0} receives the caller ID
    * (RTN) and {1} the script ID, which may be null.
    */
   private static final String SCRIPT_MAPIING_ERR_PAGE_MESSAGE = "Agent WorkSpace cannot display the script for the RTN {0}. There is no URL associated with script ID {1} in the database";

   /**
    * Source of the project ID, the JFAP database and the HTTP session; it must be set before
    * onCreate or getScript, and copyFrom does not copy it.
    */
   private transient SharedData      globalApp;
   /**
    * Read through getIsRolling, isRolling and the negated getIsNotRolling; copyFrom carries it
    * across.
    */
   private boolean                   isRolling;

   private ScriptSessionVariables    sessionVariables;
   private ScriptCallVariables       callVariables;

   /**
    * Consulted by isNavigationBarEnabled, so it must be set through the setter or copyFrom before
    * that call.
    */
   private transient AbstractCallScriptBehaviorHandler callScriptBehaviorHandler;

   /**
    * ---------------
    * delegates!!!
    * ---------------
    */
   protected transient IAgentInformation    agentInformation;
   protected transient ISessionInformation  sessionInformation;
   protected transient IVoiceInformation    voiceInformation;
   protected transient IScriptInformation   scriptInformation;
   protected transient ICTINotificationManager<String> ctiNotificationManager;
   protected JIMWorkflowManager jimWorkflowManager;
   
   /**
    * HTTP session ID recorded by login and used by onDestroy as the key to clear in CommonStorage;
    * unlike most collaborators it is not transient.
    */
   private String sessionId;
   private transient UrlParameters urlParameters;
   private transient SessionIdProvider sessionIdProvider;
   

   /**
    * Starts not rolling, with fresh variable holders, so the variable getters return non-null
    * values until a setter replaces them.
    */
   public ScriptManager() {
      this.isRolling        = false;
      this.sessionVariables= new ScriptSessionVariables();
      this.callVariables   = new ScriptCallVariables();
   }

   public SharedData getGlobalApp() {
      return globalApp;
   }

   public void setGlobalApp(SharedData globalApp) {
      this.globalApp = globalApp;
   }

   public boolean getIsRolling() {
      return isRolling;
   }

   public void setRolling(boolean isRolling) {
      this.isRolling = isRolling;
   }

   public boolean getIsNotRolling() {
      return !this.isRolling;
   }

   /**
    * Stores the HTTP session ID in the session variables, which is the value getPortalAppSessionId
    * falls back on; globalApp must already be set.
    */
   public void onCreate() {
	   getSessionVariables().setSessionId(getGlobalApp().getHttpSession().getId());			
      registerNotifications();
   }

   /**
    * A failure while clearing storage is logged with the machine name and session and is not
    * rethrown.
    */
   public void onDestroy() {
      try {
         CommonStorage.getInstance().clean(this.sessionId);
      } catch (Exception e) {
    	 String machineName = this.urlParameters.getUrlParameter("jad.request.param.MachineName");
         LogWrapper.error("Error calling onDestroy(). Machine: "+ machineName + ", session: " + sessionIdProvider.getSessionId(), e, new Object[0]);
      }
   }

   /****************** Navigation bar handlng *************************/
   public boolean getHasBack(HttpServletRequest request) {
      // The top entry is the page currently shown, so going back needs at least two entries.
      return getStack(request).size() > 1;
   }

   public boolean getHasNoBack(HttpServletRequest request) {
      return !getHasBack(request);
   }

   /**
    * Pops the current page and, when present, the one below it, then forwards to that earlier page
    * with its saved form; for [A, B, C] it pops C and B and forwards to B, leaving [A] for B to be
    * pushed again when shown.
    */
   public org.apache.beehive.netui.pageflow.Forward goBack(HttpServletRequest request) {
      // POP WHAT OTHERS HAVE PUSHED
      URI myUri = null;
      Stack<UriWrapper> stack = getStack(request);
      // With an empty stack, the forward carries this message string in place of a target.
      if (stack.size() == 0) {
         return new org.apache.beehive.netui.pageflow.Forward("Cannot go back, the stack is empty...");
      }
      
      /*
       * the top entry is the current page, so the previous one is popped
       * as well when there is one
       */
      UriWrapper listEntry = stack.pop(); 
      if (stack.size() > 0)
      	listEntry = stack.pop();
      
      // Stores the shortened stack back under the same path prefix and re-sets the session
      // attribute.
      setStack(request, stack);

      try {
         myUri = new URI(listEntry.getUri());
      } catch (Exception ex) {
         if (listEntry == null)
            LogWrapper.error("Error constructing URI from list entry null", ex, new Object[0]);
         else 
            LogWrapper.error("Error constructing URI from " + listEntry.getUri(), ex, new Object[0]);
      }
      org.apache.beehive.netui.pageflow.Forward f = new org.apache.beehive.netui.pageflow.Forward(myUri);
      if (listEntry.getForm() != null) {
         f.addOutputForm(listEntry.getForm());
      }
      return f;
   }

   /**
    * The session attribute "JadNavigationStack" holds a Hashtable from path prefix to stack; both
    * the table and the stack for a prefix are created on first use.
    */
   private Stack<UriWrapper> getStack(HttpServletRequest request) {
		HttpSession session = request.getSession();
		Hashtable<String, Object> table = (Hashtable<String, Object>) session.getAttribute("JadNavigationStack");
		if (table == null) {
			table = new Hashtable<String, Object>();
			session.setAttribute("JadNavigationStack", table);
		}
		// key is the path prefix of the stack
		String prefix = getPath(request);
		// When the request names another prefix under this attribute, that prefix's stack object
		// is also placed under the current prefix, so both keys share one stack and later pushes
		// show under both.
		String reuseStack = (String) request.getAttribute(" __JAD_CONTINUE_TRACK__");
		if (reuseStack != null) {
			Object obj = table.get(reuseStack);
			if (obj != null) {
				table.put(prefix, obj);
			}
			// The attribute is set again after each change so the session records the updated
			// table.
			session.setAttribute("JadNavigationStack", table);
		}
		Stack<UriWrapper> stack = (Stack<UriWrapper>) table.get(prefix);
		if (stack == null) {
			stack = new Stack<UriWrapper>();
			table.put(prefix, stack);
			session.setAttribute("JadNavigationStack", table);
		}
		return stack;
	}

   private void setStack(HttpServletRequest request, Stack<UriWrapper> stack) {
		HttpSession session = request.getSession();
		Hashtable<String, Object> table = (Hashtable<String, Object>) session
				.getAttribute("JadNavigationStack");
		String prefix = getPath(request);
		table.put(prefix, stack);
		session.setAttribute("JadNavigationStack", table);
	}

   /**
    * Prefers the original page flow request URI with the context path removed, else the servlet
    * path, then drops the last segment; "/app/orders/edit.do" with context "/app" gives "/orders".
    * A value with no '/' is returned unchanged.
    */
   private String getPath(HttpServletRequest request) {
		String prefix = (String) request
				.getAttribute("BEA_PFRQ:originalRequestURI");
		if (prefix == null) {
			prefix = request.getServletPath();
		} else {
			String ctxPath = request.getContextPath();
			if (prefix.startsWith(ctxPath)) {
				prefix = prefix.substring(ctxPath.length());
			}
		}
		if (prefix.lastIndexOf('/') > -1) {
			prefix = prefix.substring(0, prefix.lastIndexOf('/'));
		}
		return prefix;
	}

   /**
    * Default cap of 10 entries per stack.
    */
   public void pushUri(String s, Serializable form, HttpServletRequest request) {
      pushUri(s, form, request, 10);
   }

   /**
    * stackSize must be at least 1; otherwise the loop reaches an empty stack.
    */
   public void pushUri(String s, Serializable form, HttpServletRequest request, int stackSize) {
      // PUSH
      Stack<UriWrapper> stack = getStack(request);
      // Removes the oldest entries from the bottom until there is room; with a cap of 10 and 10
      // entries, one is dropped and the push leaves 10. The slot is nulled before removal.
      while (stack.size() >= stackSize) {
         stack.setElementAt(null, 0);
         stack.remove(0);
      }
      stack.push(new UriWrapper(s, form));
      setStack(request, stack);
   }

   /******************** Portal session handling *****************************/
   public String getPortalUrl( HttpSession session ) {
      return (String)session.getAttribute( "portalUrl" );
   }

   public void setPortalUrl( HttpSession session, String portalUrl ) {
      session.setAttribute( "portalUrl", portalUrl );
   }

   public String getPortalSessionId(HttpServletRequest request) {
      return getPortalSessionId(request.getSession());
   }

   public String getPortalSessionId(HttpSession session) {
      // Uses the portal session ID stored in the session, falling back to the HTTP session ID when
      // none is set.
      String sessId = (String)session.getAttribute("portalSessionId");
      if (sessId == null) {
         sessId = session.getId();
      }

      return sessId;
   }
   /******************** Shared data for script applications *************************************/

   public void setSharedDataForScriptApplications(String key, Object data) {
      // Values are keyed by the portal app session ID, which defaults to the session ID stored by
      // onCreate, so script applications sharing that ID see the same data.
      CommonStorage.getInstance().put(getSessionVariables().getPortalAppSessionId(), key, data);
   }

   public Object getSharedDataForScriptApplications(String key) {
      return CommonStorage.getInstance().get(getSessionVariables().getPortalAppSessionId(), key);
   }

   /**** Smart Pad handling ****/
   @Deprecated
   public SmartPadManager getSmartPad(HttpServletRequest request) {
      // Looks up the "smartPadManager" bean from the Spring web context on every call instead of
      // caching it.
      ServletContext servletContext = request.getSession().getServletContext();
      WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(servletContext);
      SmartPadManager smartPadManager = (SmartPadManager) context.getBean("smartPadManager");

      return smartPadManager;
   }

   /***************** Implementation ******************************/

   public void startScriptCall(HttpServletRequest request, String callId) throws Exception {
      //DO NOTHING - override this method to add functionality on new script call has been started
   }

   /**
    * Empty hook; subclasses may override it to react to a product selection.
    */
   public void selectScript(HttpServletRequest request, String productId) {
      //DO NOTHING
   }

   public void endScriptCall(HttpServletRequest request, String callLog) throws Exception {
      //DO NOTHING - override this method to add functionality on the script call is ended
   }

   private void registerNotifications() {
   }

   /**
    * The caller ID comes from the "callerId" parameter of the push request.
    */
   public void getScript(ActionRunnable runnable) {
      HttpServletRequest request = runnable.getRequest();
      String callerId = request.getParameter("callerId");
      getScript(callerId, request);
   }

 	   
   public boolean isRolling() {
		return isRolling;
	}

   /**
    * Builds the script URL for the caller's RTN and hands it to the client; a missing or empty
    * caller ID, an unmapped RTN or a blank path leave the URL empty.
    */
   public void getScript(String callerId, HttpServletRequest request) {
      String urlString = "";
      String scriptId = null;

      if (request == null) {
         // Without a request, the request held by the session information is used.
         request = getSessionInformation().getRequest();
      }

      if (callerId != null && callerId.length() > 0 ) {
         scriptId = getGlobalApp().getJFAPDataBase().getRTNScriptId(getGlobalApp().getProjectId(), callerId);
         if (scriptId != null) {
            String path = getGlobalApp().getJFAPDataBase().getScriptContextPath(scriptId);
            if (path != null && path.trim().length() > 0) {
		         path = path.trim();

               // Machine name comes from the URL parameters, while mode and switch type come from
               // request attributes.
               String machineName = this.urlParameters.getUrlParameter("jad.request.param.MachineName");
		         String mode = (String) request.getAttribute("jad.request.param.Mode");
		         String switchType = (String) request.getAttribute("jad.request.param.SwitchType");
		         String contextPath = request.getContextPath();
		         int port = request.getServerPort();
		         String serverName = request.getServerName();
			     
				 ApplicationContext applicationContext = WebApplicationContextUtils.getWebApplicationContext(getSessionInformation().getSession().getServletContext());
				 // The "serviceUrl" bean supplies the value sent as RemoteServiceUrl.
				 IUrlStruct calc = (UrlStruct) applicationContext.getBean("serviceUrl");
                 String remoteServiceUrl = calc.getUrl();
                 
                 String protocol = request.getScheme();
			     
			     AbstractUrlCalculator calculator = (AbstractUrlCalculator)applicationContext.getBean("urlCalculator");
                 
                 //Get the scheme of the original request when it is a wrapped page flow request
                 if (request instanceof HttpRequestWrapper) {
                     HttpRequestWrapper requestWrapper = (HttpRequestWrapper)request;
                     if(requestWrapper.getCurrentRequest() instanceof PageFlowRequestWrapper)
                     {
                         protocol = calculator.calculateRequestScheme(((PageFlowRequestWrapper)requestWrapper.getCurrentRequest()).getHttpRequest());
                     }
                 }
				 
				 String currentHost = calculator.getHost();
				 String currentPort = calculator.getPort();
			     
		         if (path.toLowerCase().startsWith("<CurrentInstance>".toLowerCase())) {
					path = path.substring("<CurrentInstance>".length());
					path = protocol + "://" + currentHost + ":" + currentPort + path;
				 }
		         // The portal URL uses this request's own server name and port, not the
		         // calculator's host and port.
		         String portalURL = protocol + "://" + serverName + ":" + port + contextPath;
		        
		         // The path is non-empty after the trim check, so charAt is in range; the trailing
		         // slash is dropped so "/?Mode=" does not double it.
		         if (path.charAt(path.length()-1) =='/') {
		        	 path = path.substring(0, path.length()-1);
		         }
		         
		         if(path.contains( "?"  )) {
		        	 urlString += path + "&Mode=";
		         } else {
		        	 urlString += path + "/?Mode=";
		         }
		         
		         // PortalSessionId comes from the session information, not from the script session
		         // variables.
		         urlString += mode + "&MachineName=" + machineName + "&SwitchType=" + switchType + "&PortalSessionId=" + getSessionInformation().getSessionId() + "&RemoteServiceUrl=" + remoteServiceUrl + "&portalUrl=" + portalURL;
            }
         }
      }
      
      
		// With side-by-side on, a built URL is handed to the JIM manager; an empty one logs
		// SCPT11001, fills the error page text and points the JIM script at the error page under
		// the context path.
		try {
			// Check whether the script requires additional processing as a JIM script.
			boolean isJimScriptSideBySideEnabled = getJimWorkflowManager().isJIMScriptSidebySideEnabled();
			
			if(isJimScriptSideBySideEnabled) { //Script has to be mapped to the JIM Smart Flow
	            if(urlString != null && urlString.length() > 0) {
	    			// Update the JIM script url.
	    			getJimWorkflowManager().updateJIMScriptUrl(urlString);
	            } else { 
	            	// Write down error message to the log.
	            	LogWrapper.error("SCPT11001", new Object[]{callerId, scriptId});
	            	// Format the error meassage
					String formatedMessage = MessageFormat.format(SCRIPT_MAPIING_ERR_PAGE_MESSAGE, callerId, scriptId);
					// Set the error page content with the message.
					getJimWorkflowManager().setErrorPageContent(formatedMessage);
					// Update the JIM script url with the error page.
					getJimWorkflowManager().updateJIMScriptUrl(request.getContextPath() + "/" + getJimWorkflowManager().getErrorPage());
	            }
			}
			
			// Set the script url in case it was updated.
			sendScriptUrlToClientSide(request, urlString);

		} catch (Exception ex) { 
			// Any failure here, including in the push, is logged and not rethrown, so the caller
			// gets no URL and no error.
			LogWrapper.error(ex); 
		}
	}

   /**
    * With side-by-side on, a vertical layout pushes the manager's side-by-side URL, and a
    * horizontal layout pushes the start page plus "?" and then the JIM URL under
    * "onLoadJimHorizontal"; other layouts push nothing. With it off, the raw URL, possibly empty,
    * is pushed.
    */
   private void sendScriptUrlToClientSide(HttpServletRequest request, String urlString) throws Exception {
		// Check whether Side By Side is Allowed and Turn On OR the alternative page which
		// displays the error Message which states that the RTN provided could not be mapped
		// to any script.
		if(getJimWorkflowManager().isJIMScriptSidebySideEnabled()) {
			// Set the script's URL to the jim layout component.
			if(getJimWorkflowManager().getJIMLayout() == JIMWorkflowManager.JIMLayouts.Vertical) {
				PushHelper.pushMessage(request, "call_script_name", getJimWorkflowManager().getSideBySideScriptUrlString());
			} else if(getJimWorkflowManager().getJIMLayout() == JIMWorkflowManager.JIMLayouts.Horizontal) {
				String temp = getJimWorkflowManager().getJSPStartPage() + "?";
				PushHelper.pushMessage(request, "call_script_name", temp);
				PushHelper.pushMessage(request, "onLoadJimHorizontal", getJimWorkflowManager().getJIMScriptUrl());
			}
		} else {
			PushHelper.pushMessage(request, "call_script_name", urlString);
		}
   }

   public ScriptCallVariables getCallVariables() {
      return callVariables;
   }

   public void setCallVariables(ScriptCallVariables callVariables) {
      this.callVariables = callVariables;
   }

   public ScriptSessionVariables getSessionVariables() {
      return sessionVariables;
   }

   public void setSessionVariables(ScriptSessionVariables sessionVariables) {
      this.sessionVariables = sessionVariables;
   }

   /********* CTI agent and session related information **********/
   public IAgentInformation getAgentInformation() {
         return agentInformation;
   }

   public void setAgentInformation(IAgentInformation agentInformation) {
      this.agentInformation = agentInformation;
   }

   public ISessionInformation getSessionInformation() {
      return sessionInformation;
   }

   public void setSessionInformation(ISessionInformation sessionInformation) {
      this.sessionInformation = sessionInformation;
   }

   public IVoiceInformation getVoiceInformation() {
      return voiceInformation;
   }

   public void setVoiceInformation(IVoiceInformation voiceInformation) {
      this.voiceInformation = voiceInformation;
   }

   public IScriptInformation getScriptInformation() {
      return scriptInformation;
   }

   public void setScriptInformation(IScriptInformation scriptInformation) {
      this.scriptInformation = scriptInformation;
   }

   /*********** Notification helpers *************/
   public ICTINotificationManager<String> getCtiNotificationManager() {
       return ctiNotificationManager;
    }

   public void setCtiNotificationManager(ICTINotificationManager<String> ctiNotificationManager) {
       this.ctiNotificationManager = ctiNotificationManager;
   }

   /**
    * Copies references, not copies of the objects, so both managers then share variable holders
    * and collaborators; globalApp is not copied, and null or non-ScriptManager arguments are
    * ignored.
    */
   @Override
   public void copyFrom(AbstractManager manager) {
      // not handled
      if (manager == null || !ScriptManager.class.isAssignableFrom(manager.getClass())) {
         return;
      }

      ScriptManager copyManager = (ScriptManager)manager;

      //perform copy to class member states
      setAgentInformation(copyManager.getAgentInformation());
      setCallVariables(copyManager.getCallVariables());
      setCtiNotificationManager(copyManager.getCtiNotificationManager());
      setRolling(copyManager.getIsRolling());
      setScriptInformation(copyManager.getScriptInformation());
      setSessionInformation(copyManager.getSessionInformation());
      setSessionVariables(copyManager.getSessionVariables());
      setVoiceInformation(copyManager.getVoiceInformation());
      setCallScriptBehaviorHandler(copyManager.getCallScriptBehaviorHandler());
      setJimWorkflowManager(copyManager.getJimWorkflowManager());
      setUrlParameters(copyManager.getUrlParameters());
      setSessionIdProvider(copyManager.getSessionIdProvider());
      // Assigned directly because sessionId has no setter.
      this.sessionId = copyManager.sessionId;
   }

   public boolean isNavigationBarEnabled() {
		return callScriptBehaviorHandler.isNavigationBarEnabled();
	}

   public AbstractCallScriptBehaviorHandler getCallScriptBehaviorHandler() {
       return callScriptBehaviorHandler;
   }

   public void setCallScriptBehaviorHandler(AbstractCallScriptBehaviorHandler scriptBehaviorHandler) {
	   callScriptBehaviorHandler = scriptBehaviorHandler;
   }
   
   public JIMWorkflowManager getJimWorkflowManager() {
		return jimWorkflowManager;
	}


	public void setJimWorkflowManager(JIMWorkflowManager jimWorkflowManager) {
		this.jimWorkflowManager = jimWorkflowManager;
	}
	
	public void login(HttpServletRequest request) {

	      // Records the HTTP session ID that onDestroy later clears from common storage.
	      this.sessionId=request.getSession().getId();
	      
	   }

	public void setUrlParameters(UrlParameters urlParameters) {
		this.urlParameters = urlParameters;
	}

	public void setSessionIdProvider(SessionIdProvider sessionIdProvider) {
		this.sessionIdProvider = sessionIdProvider;
	}

	protected UrlParameters getUrlParameters() {
		return urlParameters;
	}

	protected SessionIdProvider getSessionIdProvider() {
		return sessionIdProvider;
	}
	
	
}
