/*
 * Holds the URL calculator and shared application data, and builds from them a cached application
 * service address of the form host:port/projectId.
 */
package SYSTEM.global.managers;

import SYSTEM.global.SharedData;

import com.soltario.management.UrlCalculator;

public class WorkspaceIntegrationManager implements AbstractManager {
	private static final long serialVersionUID = 1L;
	private transient UrlCalculator urlCalculator;
	private transient String applicationService;
	private transient SharedData globalApp;

	@Override
	public SharedData getGlobalApp() {
		return globalApp;
	}

	@Override
	public void setGlobalApp(SharedData globalApp) {
		this.globalApp = globalApp;		
	}
	
	public UrlCalculator getUrlCalculator() {
		return urlCalculator;
	}

	public void setUrlCalculator(UrlCalculator urlCalculator) {
		this.urlCalculator = urlCalculator;
	}
	
	/**
	 * @return application service as a string built as "host"<b>:</b>"port"/"projectId"
	 */
	public String getApplicationService() {
		// The address is computed on the first call and reused afterwards; setting it to null
		// forces it to be rebuilt.
		if (applicationService == null) {
			calculateApplicationService();
		}
		return applicationService;
	}

	/**
	 * Needs urlCalculator and globalApp set; for example, host "h", port "8080" and project "p"
	 * give "h:8080/p".
	 */
	private void calculateApplicationService() {
		applicationService = urlCalculator
		.getHost()
		.concat(":")
		.concat(urlCalculator.getPort())
		.concat("/")
		.concat(globalApp.getProjectId());
	}
	
	public void setApplicationService(String applicationService) {
		this.applicationService = applicationService;
	}

}
