/*
 * Produces two strings for a client: a JSON object mapping each integration service id to its URL
 * for the current project, and an encoded URL that sends calls back to this session's
 * InvocationService endpoint. The service DAO, URL calculator and shared data are injected through
 * setters and must be set before either method runs. They are transient, so after deserialization
 * they must be set again or brought over with copyFrom.
 */
package SYSTEM.global.managers;

import SYSTEM.global.SharedData;

import com.soltario.jad.core.ServletContextHolder;
import com.soltario.jad.integration.WinFuseService;
import com.soltario.jad.integration.dao.WinFuseServiceDAO;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.management.UrlCalculator;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * The orchestration manager describes the interface to interact with the 
 * service battery.
 */
public class IntegrationManager implements OrchestrationManager, AbstractManager, CloneableManager {
    private static final long serialVersionUID = 1L;
    /**
     * Transient and not handled by copyFrom, so setGlobalApp must be called on every new or
     * restored instance.
     */
    private transient SharedData globalApp;
        
        public String orchDesktopId = null;
        public String orchProcessURL = null;
        private transient UrlCalculator urlCalculator;
        /**
         * Null after deserialization until setServiceDAO or copyFrom restores it.
         */
        private transient WinFuseServiceDAO serviceDAO;
        
    public void setServiceDAO(WinFuseServiceDAO serviceDAO) {
        this.serviceDAO = serviceDAO;
    }

    public void setUrlCalculator(UrlCalculator urlCalculator) {
        this.urlCalculator = urlCalculator;
    }	
        
    @Override
    public SharedData getGlobalApp() {
        return this.globalApp;
    }

    @Override
    public void setGlobalApp(SharedData globalApp) {
        this.globalApp = globalApp;
    }
        
    public String getWinFuseServices() {
        // The list comes from the DAO, keyed by the project id of the shared data.
        List<WinFuseService> services = serviceDAO.getWinFuseServices(getGlobalApp().getProjectId());
        // maps each service id to its URL
        JSONObject json = new JSONObject();
        for(Iterator<WinFuseService> iterator = services.iterator(); iterator.hasNext();) {
            WinFuseService winFuseService = iterator.next();
            // JSONObject.put replaces an existing key, so when two services share an id the later
            // one wins.
            json.put(winFuseService.getServiceId(), winFuseService.getServiceUrl());
        }
        return json.toString();
    }
    
    /**
     * Returns the session identifier that allows calls coming back to the
     * application to be correlated with a specific session.
     * @param request the current servlet request
     * @param response the current servlet response
     * @return a properly encoded URL that hits the invocation service with the correct
     * session identifier
     */
    @Override
    public String getSessionIdentifier(HttpServletRequest request, HttpServletResponse response) {
        String applicationName = request.getSession().getServletContext().getInitParameter("applicationName");
        if (applicationName == null) {
            // Fallback when the context parameter is absent: project id "Sales" gives "SalesEAR".
            applicationName = getGlobalApp().getProjectId() + "EAR";
        }
        String sessionCookieName = ServletContextHolder.getSessionCookieName();
        String url = this.urlCalculator.calculateUrl(applicationName, getGlobalApp().getProjectId());
        // The session id goes in as a path parameter, giving a form like base +
        // "/InvocationService;" + cookieName + "=" + sessionId.
        url = url + "/InvocationService;" + sessionCookieName + "=" + request.getSession().getId();
        LogWrapper.debug(LogWrapper.ADMIN, "Calculated session identifier: " + applicationName);
        return response.encodeURL(url);
    }

	@Override
	public void copyFrom(AbstractManager mgr) {
		// Returns silently on null or any manager that is not an IntegrationManager; subclasses
		// are accepted.
		if ((mgr == null) || (!IntegrationManager.class.isAssignableFrom(mgr.getClass())))
			return;
		
		IntegrationManager copyFrom = (IntegrationManager)mgr;
		// Copies references, so both managers share the same DAO and calculator.
		this.setServiceDAO(copyFrom.getServiceDAO());
		this.setUrlCalculator(copyFrom.getUrlCalculator());
		this.orchDesktopId = copyFrom.orchDesktopId;
		this.orchProcessURL = copyFrom.orchProcessURL;
	}

	protected UrlCalculator getUrlCalculator() {
		return urlCalculator;
	}

	protected WinFuseServiceDAO getServiceDAO() {
		return serviceDAO;
	}
}
