/*
 * Handles agent login, teardown and logout. login copies the request principal and credentials
 * into the CTI agent information, optionally loads directory attributes, then replaces the agent's
 * user row in the project database with one stamped with the current time and shortened session
 * ID. onDestroy releases the workspace license for this machine and session and deletes the user
 * row. logout delegates to the LogoutCleanup bean. Collaborators are injected through setters and
 * copied by reference in copyFrom.
 */
package SYSTEM.global.managers;

import SYSTEM.global.SharedData;

import com.soltario.jad.core.ProductInfo;
import com.soltario.jad.core.SessionIdProvider;
import com.soltario.jad.core.UrlParameters;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.logout.LogoutCleanup;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class SecurityManager implements AbstractManager, CloneableManager {
	private static final long serialVersionUID = 1L;

	private transient SharedData globalApp;
	private transient boolean m_useActiveDirectory;
	private transient SecuritySessionVariables sessionVariables = new SecuritySessionVariables();
	private transient JFAPDataBaseAccess dba;
	private transient SessionIdProvider sessionIdProvider;
	private transient UrlParameters urlParameters;
	private transient ProductInfo productInfo;

	public SharedData getGlobalApp() {
		return globalApp;
	}

	public void setGlobalApp(SharedData globalApp) {
		this.globalApp = globalApp;
	}

	public void setUseActiveDirectory(boolean use) {
		this.m_useActiveDirectory = use;

	}

	public boolean getUseActiveDirectory() {
		return m_useActiveDirectory;
	}

	/**
	 * handlePrincipal must run first, since the name and IDs read afterwards are the values it
	 * sets.
	 */
	public void login(HttpServletRequest request) {
		long currentTime = System.currentTimeMillis();
		String projectId = getGlobalApp().getProjectId();
		CTIManager ctiManager = getGlobalApp().getCTIManager();
		
		handlePrincipal(request);
		String sessionId = sessionIdProvider.getShrinkedSessionId();
		String agentId = ManagersUtils.getNotNull(ctiManager
				.getAgentInformation().getName());
		// The existing row for the agent name is deleted first through dba, while the new row is
		// added through the shared JFAP database.
		deleteUser(agentId);

		getGlobalApp().getJFAPDataBase().addUser(projectId,

		ManagersUtils.getNotNull(ctiManager.getAgentInformation().getName()),
				ManagersUtils.getNotNull(ctiManager.getAgentInformation()
						.getAgentId()), ManagersUtils
						.getNotNull(ctiManager.getAgentInformation()
								.getTerminalId()),
				ManagersUtils.getNotNull(ctiManager.getAgentInformation()
						.getSiteName()), currentTime, sessionId);
	}

	public void onDestroy() {
		String machineName = this.urlParameters
				.getUrlParameter("jad.request.param.MachineName");
		// Release is keyed by product "WORKSPACE", the license version, machine name and shortened
		// session ID.
		String sessionId = sessionIdProvider.getShrinkedSessionId();
		try {
			getGlobalApp().getLicenseManager().disconnect(
					"WORKSPACE",
					productInfo.getLicenseVersion(),
					machineName, 
					sessionId);
			// If the license disconnect throws, the user row is not deleted; the error is only
			// logged.
			String agentId = ManagersUtils.getNotNull(getGlobalApp()
					.getCTIManager().getAgentInformation().getName());
			deleteUser(agentId);

		} catch (Exception e) {
			LogWrapper.error("Error calling onDestroy(). Machine: "
					+ machineName + ", session: " + sessionId, e,
					new Object[0]);
		}
	}

	public void logout(HttpServletRequest request, HttpServletResponse response,
			String reason, boolean isNewDepartment) {

		//get logout clean up bean
		ApplicationContext appContext = WebApplicationContextUtils.getWebApplicationContext(
			request.getSession().getServletContext());
		LogoutCleanup cleanup = (LogoutCleanup)appContext.getBean("LogoutCleanup");
		cleanup.logout(request, response);

	}

	/**
	 * Handler for retrieving more detailed user information.
	 * 
	 */

	public void loadActiveDirUserDetails() {
		// The inner try lets an attribute lookup failure still reach the LDAP logout; failures are
		// logged under the CTI category and not rethrown.
		try {
			getGlobalApp().getLdapControl().login();

			String agentName = getGlobalApp().getCTIManager()
					.getAgentInformation().getName();
			
			try {
				sessionVariables.setLdapUserAttributes(getGlobalApp().getLdapControl()
						.getUserAttributes(agentName));
			} catch (Exception e) {
				LogWrapper.error(LogWrapper.CTI, e);
			}

			getGlobalApp().getLdapControl().logout();

		} catch (Exception e) {
			LogWrapper.error(LogWrapper.CTI, e);
		}
	}

	/**
	 * Reads the principal and stores the agent name, id and credentials
	 * in the agent information.
	 */
	protected void handlePrincipal(HttpServletRequest request) {
		Principal principal = request.getUserPrincipal();
		String agentId = null;
		if (principal != null) {
			// Without a principal the agent is "Anonymous"; the same value is used as both name
			// and agent ID.
			agentId = principal.getName().trim();
		} else
			agentId = "Anonymous";

		getGlobalApp().getCTIManager().getAgentInformation().setName(agentId);
		getGlobalApp().getCTIManager().getAgentInformation().setAgentId(
				agentId);

		Object credentials = SecurityContextHolder.getContext()
				.getAuthentication().getCredentials();

		// Credentials are stored as the password only when they are a String.
		if (credentials instanceof String) {
			getGlobalApp().getCTIManager().getAgentInformation().setPassword(
					(String) credentials);
		}
		// The directory lookup runs only when the Active Directory flag is set.
		if (getUseActiveDirectory()) {
			loadActiveDirUserDetails();
		}
	}

	/**
	 * Failures are logged and not rethrown, so login and onDestroy continue.
	 */
	protected void deleteUser(String agentId) {
		try {
			dba.deleteUser(getGlobalApp().getProjectId(), agentId);
		} catch (Exception ex) {
			LogWrapper.error(ex);
		}
	}

	public void setSessionIdProvider(SessionIdProvider sessionIdProvider) {
		this.sessionIdProvider = sessionIdProvider;
	}

	public void setDba(JFAPDataBaseAccess dba) {
		this.dba = dba;
	}

	public void setUrlParameters(UrlParameters urlParameters) {
		this.urlParameters = urlParameters;
	}

	public void setProductInfo(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	@Override
	public void copyFrom(AbstractManager manager) {
		// Null or non-SecurityManager arguments are ignored; globalApp is not copied, and the
		// session variables object becomes shared between both managers.
		if (manager == null
				|| !SecurityManager.class.isAssignableFrom(manager.getClass())) {
			return;
		}

		SecurityManager copyManager = (SecurityManager) manager;

		// perform copy to class member states
		setDba(copyManager.getDba());
		setUseActiveDirectory(copyManager.getUseActiveDirectory());
		setProductInfo(copyManager.getProductInfo());
		setSessionIdProvider(copyManager.getSessionIdProvider());
		setUrlParameters(copyManager.getUrlParameters());
		this.sessionVariables = copyManager.sessionVariables;

	}

	protected JFAPDataBaseAccess getDba() {
		return dba;
	}

	protected SessionIdProvider getSessionIdProvider() {
		return sessionIdProvider;
	}

	protected UrlParameters getUrlParameters() {
		return urlParameters;
	}

	protected ProductInfo getProductInfo() {
		return productInfo;
	}

	/**
	 * Writes the same flag as setUseActiveDirectory.
	 */
	protected void setM_useActiveDirectory(boolean activeDirectory) {
		m_useActiveDirectory = activeDirectory;
	}
}
