/*
 * Drives the themes page flow. The begin action reads the user's current theme from
 * personalization and forwards to StartupAction, which fills the form with that theme and shows
 * index.jsp. SelectThemeAction stores the chosen theme back into personalization and shows
 * close.jsp, while CancelAction only shows close.jsp. getThemes supplies the theme list with
 * localized labels. Every action reaches the shared SharedData flow through getGlobalApp, and
 * beforeAction runs its failover recovery before each action.
 */
package SYSTEM.portlets.themes;

import SYSTEM.global.SharedData;
import SYSTEM.global.managers.LocaleManager;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.personalization.IPersonalization;
import com.soltario.jad.personalization.ThemesManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.jsp.JspException;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The <code>ThemesController</code> class contains the action methods for managing the themes page.
 */
@Jpf.Controller(
	sharedFlowRefs={
		@Jpf.SharedFlowRef(
			name="globalApp",
			type=SharedData.class)
	}
)
public class ThemesController extends PageFlowController
{
	
	private static final long serialVersionUID = 1L;
	
	// Transient, so it is not serialized with the controller; getGlobalApp fetches it again
	// whenever it is null, such as after the session is restored.
	@Jpf.SharedFlowField(name="globalApp")
	public transient SharedData globalApp;
	// Set to true by SelectThemeAction once a new theme has been stored for this page flow
	// instance.
	protected boolean themeChanged = false;
	// Holds "gray" only until begin replaces it with the theme from the user's personalization.
	public String themeName="gray";
	
	/**
	 *	The default start action of the controller.
	 */

	@Jpf.Action(
		forwards={
			@Jpf.Forward(name ="success",
				path = "StartupAction.do")
		}
	)
	protected Forward begin()
	{
		
		// Caches the current theme on the controller before redirecting, so it is available to the
		// page that StartupAction then renders.
		IPersonalization personal = getGlobalApp().getPresentationManager().getPersonalization(JadThreadLocal.getRequest()); 
		themeName = personal.getThemeName();
		return new Forward("success");
	}
	
	@Jpf.Action(
			forwards={
				@Jpf.Forward(name ="success",
					path = "close.jsp")
			}
		)
	protected Forward SelectThemeAction(SelectThemeActionForm actionForm)
	{
		
		themeChanged = true;
		String theme = actionForm.getThemeName();
		IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization(getRequest()); 
		// The chosen theme is written straight into the personalization object; this action does
		// no validation of the name.
		personalization.setThemeName(theme);
		
		return new Forward("success");
	}
	
	@Jpf.Action(
			forwards={
				@Jpf.Forward(name ="success",
					path = "close.jsp")
			}
		)
	protected Forward CancelAction()
	{
		
		
		return new Forward("success");
	}
	
	@Jpf.Action(
			forwards={
				@Jpf.Forward(name ="success",
					path = "index.jsp")
			}
		)
	protected Forward StartupAction(SelectThemeActionForm actionForm)
	{
		
		IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization(getRequest()); 
		// Pre-fills the form so the page opens with the user's current theme selected.
		actionForm.setThemeName(personalization.getThemeName());
	
		return new Forward("success");
	}
	
	// Builds the theme list on each call by looking up the "themesManager" bean in the root Spring
	// context, which getRequiredWebApplicationContext throws for if it is absent. Each theme name
	// becomes a key mapped to its localized label, so a repeated name keeps only its last label.
	public HashMap<String, String> getThemes() throws JspException
	{
		ApplicationContext beanFactory = WebApplicationContextUtils.getRequiredWebApplicationContext(JadThreadLocal.getRequest().getSession().getServletContext());
		ThemesManager themesManager = (ThemesManager) beanFactory.getBean("themesManager");
		LocaleManager localeMng = getGlobalApp().getLocaleManager();
		
		HashMap<String, String> h = new HashMap<String, String>();
		   
		Iterator iT = themesManager.themeNames.iterator();
		while(iT.hasNext()){
			String theme = (String)iT.next();

			h.put(theme, localeMng.getApplicationLocalizationValue(theme));
			
		}

		
		
		return h;
	}
		
	/*
	 *  Helper method to initialize the global application. 
	 */
	public SharedData getGlobalApp()
	{
		// Check if it has been initialized
		if ( globalApp == null )
		{
			// Get it from the page flow utils
			globalApp = ( SharedData ) PageFlowUtils.getSharedFlow( 
					SharedData.class.getName( ), getRequest( ), getRequest().getSession().getServletContext( ) );			
		}
		
		// Return the global app
		return globalApp;
	}

	// The parent hook runs first, and then the shared flow recovers from failover, so globalApp is
	// loaded and restored before any action body uses it.
	protected synchronized void beforeAction( ) throws Exception
	{
		// Call the parent implementation
		super.beforeAction( );		
		
		// Ask the shared flow to recover from a failover
		getGlobalApp().failoverRecovery(getRequest(), getResponse());	
	}
	/**
	 * This static inner class is an ActionForm type passed into page flow actions. 
	 */
	public static class SelectThemeActionForm
		implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public void setThemeName(String themeName) {
			this.themeName = themeName;
		}
		public String getThemeName() {
			return themeName;
		}
		private String themeName;
	}

}
