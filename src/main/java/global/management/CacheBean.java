/*
 * Holds a project id and a cache manager and forwards lifecycle calls to the manager; both setters
 * must run before init, which passes the id.
 */
package global.management;

import com.soltario.jad.cache.CacheManager;

public class CacheBean {
	private String projectId;
	private CacheManager cacheManager;

	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public void init() {
		cacheManager.init(projectId);
	}

	public void destroy() {
		cacheManager.destroy();
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
