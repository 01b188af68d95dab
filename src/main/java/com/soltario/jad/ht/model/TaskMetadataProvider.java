/*
 * Supplies, per task name, the XML template and JSON metadata of the task's output element, both
 * read from one ElementInfo. On a cache miss, the task's WSDL location comes from taskLocationDao
 * and is prefixed with the catalog path and the server base URL; the WSDL is then fetched and
 * parsed. The result is kept in the ehcache cache named by TASK_OUTPUT_INFO_CAHCE, so later calls
 * skip the network. taskLocationDao and cacheManager must be set, and the manager must hold that
 * cache, since getCache returns null for an unknown name.
 */
package com.soltario.jad.ht.model;

import com.soltario.jad.ht.dao.TaskLocationDao;
import com.soltario.jad.ht.entities.TaskLocation;
import com.soltario.jad.ht.exceptions.HTConfigurationException;
import com.soltario.jad.wsdlutils.parser.ElementInfo;
import com.soltario.jad.wsdlutils.parser.WSDLParser;
import com.soltario.logging.LogWrapper;

import java.net.URL;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.log4j.Level;

public class TaskMetadataProvider {

	/**
	 * Catalog prefix placed between the server base URL and a task's stored location.
	 */
	public static final String CONTRIBUTION_LOCATIONS = "/active-bpel/catalog/project_-c-_/";

	private TaskLocationDao taskLocationDao;
	/**
	 * Base URL of the server; it is joined directly to a path starting with "/", so it should have
	 * no trailing slash.
	 */
	private String activeVOSUrl;
	private CacheManager cacheManager;

	private static final String TASK_OUTPUT_INFO_CAHCE = "taskOutputInfoCache";

	public TaskMetadataProvider(String activeVOSUrl) {
		this.activeVOSUrl = activeVOSUrl;
	}

	protected String getTaskOutputTemplate(String taskName) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("TaskMetadataProvider.getTaskOutputTemplate taskName: " + taskName);
		}
		ElementInfo taskOutputInfo = getTaskElementInfo(taskName);
		return taskOutputInfo.getElementXMLTemplate();
	}

	public String getTaskOutputMetadata(String taskName) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("TaskMetadataProvider.getTaskOutputMetadata taskName: " + taskName);
		}
		ElementInfo taskOutputInfo = getTaskElementInfo(taskName);
		return taskOutputInfo.getElementMetadata();
	}

	/**
	 * Maps a task name to the server path of its WSDL. A missing location record throws
	 * HTConfigurationException, and a record with a null or blank location returns null. Example:
	 * a stored "/loan/task.wsdl" loses its leading slash and becomes
	 * "/active-bpel/catalog/project_-c-_/loan/task.wsdl".
	 */
	protected String getTaskLocation(String taskName) {

		String location = null;
		TaskLocation taskLocation = taskLocationDao.getTaskLocation(taskName);
		if (taskLocation == null) {
			String msg = "No location for task '" + taskName + "' was found";
			LogWrapper.error(msg, new Object[0]);
			throw new HTConfigurationException(msg);
		}
		
		String wsdlLocation = taskLocation.getTaskLocation();
		if (taskLocation != null && wsdlLocation != null && !isEmpty(wsdlLocation)) {
			// drop a leading slash before appending to the catalog path
			wsdlLocation = wsdlLocation.replaceFirst("^/", "");
			location = CONTRIBUTION_LOCATIONS + wsdlLocation;
		}
		

		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("TaskMetadataProvider. Task Location for " + taskName + " is " + wsdlLocation);
		}
		return location;

	}

	/**
	 * Returns the cached ElementInfo for the task, or builds and caches it. Any fetch or parse
	 * error is wrapped in HTConfigurationException, and a result without metadata is rejected
	 * before the put. Failures are therefore not cached, and the next call retries.
	 */
	protected ElementInfo getTaskElementInfo(String taskName) {
		if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
			LogWrapper.debug("TaskMetadataProvider.getTaskElementInfo taskName: " + taskName);
		}

		ElementInfo taskOutputInfo = null;

		Cache cache = cacheManager.getCache(TASK_OUTPUT_INFO_CAHCE);
		Element element = cache.get(taskName);

		if (element != null) {
			taskOutputInfo = (ElementInfo) element.getObjectValue();
			if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
				LogWrapper.debug("Element Info Taken from cache key: " + taskName + ", value: " + taskOutputInfo);
			}
			if (LogWrapper.isEnabledFor(0, Level.TRACE)) {
				LogWrapper.trace(taskOutputInfo.printInfo());
			}
		} else {
			if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
				LogWrapper.debug("Element Info not found in cache for " + taskName + ", will be retrieved from server");
			}

			if (taskOutputInfo == null) {
				String location = getTaskLocation(taskName);
				try {
					taskOutputInfo = WSDLParser.createOutputXMLTemplate(new URL(activeVOSUrl + location));
				} catch (Exception e) {
					throw new HTConfigurationException("Failed to read task output metadata", e);
				}
				if (taskOutputInfo.getElementMetadata() == null) {
					LogWrapper.error("Failed to retrieve output metadata for task: " + taskName, new Object[0]);
					throw new HTConfigurationException("Failed to read output metadata for task: " + taskName);
				}
				cache.put(new Element(taskName, taskOutputInfo));
			}

		}
		return taskOutputInfo;
	}

	/**
	 * True for null, empty or whitespace-only text.
	 */
	private boolean isEmpty(String input) {
		return input == null || input.trim().length() == 0;
	}

	public TaskLocationDao getTaskLocationDao() {
		return taskLocationDao;
	}

	public void setTaskLocationDao(TaskLocationDao taskLocationDao) {
		this.taskLocationDao = taskLocationDao;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public void setCacheManager(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

}
