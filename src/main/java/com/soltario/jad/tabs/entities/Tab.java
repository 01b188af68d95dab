/*
 * Maps one row of the tabConfiguration table to a plain bean, with Hibernate's second-level cache
 * in read-write mode, for the tab DAO to read and write. Apart from accessors it holds the field
 * defaults that new rows start from, equality and hashing by the generated id alone, and two
 * checks that classify the tab from its applicationType text.
 */
package com.soltario.jad.tabs.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Table(name = "tabConfiguration")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class Tab implements Serializable {
	/**
	 * Fixed at 1 so serialized Tabs stay readable across class changes that keep a compatible
	 * field layout.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The database generates the key on insert; until then it holds -1 rather than null, so an
	 * unsaved tab already carries a non-null id.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private Long id = -1L;

	/**
	 * Starts at -1 for a new tab until setTabIndex is called.
	 */
	@Column(name = "TAB_INDEX")
	private Long tabIndex = -1L;

	/**
	 * The string key the DAO uses to find and delete tabs, separate from the numeric id; no
	 * uniqueness is declared here, so DAO lookups take the first match.
	 */
	@Column(name = "TabId")
	private String tabId;

	@Column(name = "HEADER")
	private String header;

	@Column(name = "ACCESSKEY")
	private String accessKey;

	@Column(name = "PRIVILEGE")
	private String privilege;

	@Column(name = "ROLE")
	private String role;

	@Column(name = "REMOVABLE")
	private boolean removable = true;// Flag for Dynamic Tabs

	@Column(name = "MAXIMIZABLE")
	private boolean maximizable = true;// Flag for Dynamic Tabs

	/**
	 * Stored in the PROJECTNAME column; the value '*' makes the DAO's project query return this
	 * tab for every project.
	 */
	@Column(name = "PROJECTNAME")
	private String projectId;
	
	@Column(name = "APPLICATION_TYPE")
	private String applicationType;

	@Column(name = "FrameId")
	private String frameId;

	@Column(name = "URL")
	private String url;

	/**
	 * Primitive booleans without an initialiser start false, while removable and maximizable above
	 * start true.
	 */
	@Column(name = "TAB_LOAD_AT_LOGIN")
	private boolean tabLoadAtLogin;

	@Column(name = "TAB_HIDE_AT_LOGIN")
	private boolean tabHideAtLogin;

	@Column(name = "EXELOCATION")
	private String exeLocation;

	@Column(name = "EXENAME")
	private String exeName;

	@Column(name = "ARGUMENTS")
	private String arguments;

	/**
	 * Column EXECUTETABLEREGISTRY holds executableRegistryKey; as with other fields here, JPQL
	 * refers to the field name and SQL to the column name.
	 */
	@Column(name = "EXECUTETABLEREGISTRY")
	private String executableRegistryKey;

	@Column(name = "LOCATIONREGISTRY")
	private String locationRegistry;

	@Column(name = "ARGUMENTSREGISTRY")
	private String argumentsRegistryKey;

	@Column(name = "APPLICATION_SOURCE")
	private String applicationSource;

	@Column(name = "LINK_TEXT")
	private String linkText;

	/**
	 * New tabs start with the six-character value "000000".
	 */
	@Column(name = "BACKGROUND_COLOR")
	private String backgroundColor = "000000";

	@Column(name = "DETECT_BUSY")
	private boolean detectBusy = false;

	@Column(name = "SHOW_LOAD_MESSAGE")
	private boolean showLoadMessage = false;

	@Column(name = "LOADING_MESSAGE")
	private String loadingMessage;

	@Column(name = "BUSY_MESSAGE")
	private String busyMessage;

	/**
	 * New tabs start with the text "None".
	 */
	@Column(name = "CENTER_APPLICATION_IN_TAB")
	private String centerApplicationInTab = "None";

	@Column(name = "HIDE_APPLICATION_WINDOWS")
	private String hideApplicationWindows;

	@Column(name = "AUTOMATICALLY_REOPEN")
	private boolean automaticallyReopen = false;

	@Column(name = "PROVIDE_SCROLLING")
	private boolean provideScrolling = false;

	/**
	 * JPQL refers to showWindowInCorrectTab while SQL against the table sees MONITOR_APP_IN_TAB.
	 */
	@Column(name = "MONITOR_APP_IN_TAB")
	private boolean showWindowInCorrectTab = false;

	@Column(name = "EXCLUDE_PROCESS")
	private String excludeProcess;

	@Column(name = "AvoidPlaceInsideHost")
	private String avoidPlaceInsideHost;
	
	@Column(name = "InteractionType")
	private String interactionType;

	/**
	 * JPA needs this public no-argument constructor to build instances when loading rows; fields
	 * keep the defaults above until the provider fills them.
	 */
	public Tab() {

	}

	public Long getId() {
		return id;
	}

	/**
	 * Changing the id also changes equals and hashCode, so a Tab must not be re-keyed while it
	 * sits in a hash-based collection.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getFrameId() {
		return frameId;
	}

	public void setFrameId(String frameId) {
		this.frameId = frameId;
	}

	public Long getTabIndex() {
		return tabIndex;
	}

	public boolean isDetectBusy() {
		return detectBusy;
	}

	public void setDetectBusy(boolean detectBusy) {
		this.detectBusy = detectBusy;
	}

	public boolean isProvideScrolling() {
		return provideScrolling;
	}

	public void setProvideScrolling(boolean provideScrolling) {
		this.provideScrolling = provideScrolling;
	}

	public boolean isAutomaticallyReopen() {
		return automaticallyReopen;
	}

	public void setAutomaticallyReopen(boolean automaticallyReopen) {
		this.automaticallyReopen = automaticallyReopen;
	}

	public String getCenterApplicationInTab() {
		return centerApplicationInTab;
	}

	public void setCenterApplicationInTab(String centerApplicationInTab) {
		this.centerApplicationInTab = centerApplicationInTab;
	}

	public boolean isShowLoadMessage() {
		return showLoadMessage;
	}

	public void setShowLoadMessage(boolean showLoadMessage) {
		this.showLoadMessage = showLoadMessage;
	}

	public void setTabIndex(Long tabIndex) {
		this.tabIndex = tabIndex;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isTabLoadAtLogin() {
		return tabLoadAtLogin;
	}

	public void setTabLoadAtLogin(boolean tabLoadAtLogin) {
		this.tabLoadAtLogin = tabLoadAtLogin;
	}

	public boolean isTabHideAtLogin() {
		return tabHideAtLogin;
	}

	public void setTabHideAtLogin(boolean tabHideAtLogin) {
		this.tabHideAtLogin = tabHideAtLogin;
	}

	public String getArguments() {
		return arguments;
	}

	public void setArguments(String arguments) {
		this.arguments = arguments;
	}

	public String getExecutableRegistryKey() {
		return executableRegistryKey;
	}

	public void setExecutableRegistryKey(String executableRegistryKey) {
		this.executableRegistryKey = executableRegistryKey;
	}

	public String getLocationRegistry() {
		return locationRegistry;
	}

	public void setLocationRegistry(String locationRegistry) {
		this.locationRegistry = locationRegistry;
	}

	public String getArgumentsRegistryKey() {
		return argumentsRegistryKey;
	}

	public void setArgumentsRegistryKey(String argumentsRegistryKey) {
		this.argumentsRegistryKey = argumentsRegistryKey;
	}

	/**
	 * Static accessor for the serialization version constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Returns the string key that deleteTab(String) in the DAO compares with equals.
	 */
	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public void setExeName(String exeName) {
		this.exeName = exeName;
	}

	public String getExeName() {
		return exeName;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public String getPrivilege() {
		return privilege;
	}

	public void setRemovable(boolean removable) {
		this.removable = removable;
	}

	public boolean isRemovable() {
		return removable;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public void setMaximizable(boolean maximizable) {
		this.maximizable = maximizable;
	}

	public boolean isMaximizable() {
		return maximizable;
	}

	/**
	 * Hashes only the id, matching equals: id 5 gives 31 * 1 + 5 = 36, and a null id gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Two Tabs are equal when they are the same class and their ids match, null matching null;
	 * every other field is ignored, so two unsaved tabs both holding -1 are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, not instanceof, so an instance of a Tab subclass never equals a
		// plain Tab.
		if (getClass() != obj.getClass())
			return false;
		Tab other = (Tab) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setShowWindowInCorrectTab(boolean showWindowInCorrectTab) {
		this.showWindowInCorrectTab = showWindowInCorrectTab;
	}

	public boolean isShowWindowInCorrectTab() {
		return showWindowInCorrectTab;
	}

	public void setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
	}

	public String getLoadingMessage() {
		return loadingMessage;
	}

	public void setBusyMessage(String busyMessage) {
		this.busyMessage = busyMessage;
	}

	public String getBusyMessage() {
		return busyMessage;
	}

	public void setExcludeProcess(String excludeProcess) {
		this.excludeProcess = excludeProcess;
	}

	public String getExcludeProcess() {
		return excludeProcess;
	}

	public void setAvoidPlaceInsideHost(String avoidPlaceInsideHost) {
		this.avoidPlaceInsideHost = avoidPlaceInsideHost;
	}

	public String getAvoidPlaceInsideHost() {
		return avoidPlaceInsideHost;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	public String getApplicationType() {
		return applicationType;
	}

	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	public String getLinkText() {
		return linkText;
	}

	public String getHideApplicationWindows() {
		return hideApplicationWindows;
	}

	public void setHideApplicationWindows(String hideApplicationWindows) {
		this.hideApplicationWindows = hideApplicationWindows;
	}

	public void setApplicationSource(String applicationSource) {
		this.applicationSource = applicationSource;
	}

	public String getApplicationSource() {
		return applicationSource;
	}

	/**
	 * Case-insensitive match of applicationType against "Web [Frame]", so "web [frame]" counts
	 * too; a null type gives false.
	 */
	public boolean isWebApp() {
		return "Web [Frame]".equalsIgnoreCase(getApplicationType());
	}

	/**
	 * Same check against "Screen Pop [Frame]"; since the two texts differ, a tab can satisfy at
	 * most one of the two checks.
	 */
	public boolean isScreenPopApp() {
		return "Screen Pop [Frame]".equalsIgnoreCase(getApplicationType());
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getRole() {
		return role;
	}

	public void setExeLocation(String exeLocation) {
		this.exeLocation = exeLocation;
	}

	public String getExeLocation() {
		return exeLocation;
	}

	public String getInteractionType() {
		return interactionType;
	}

	public void setInteractionType(String interactionType) {
		this.interactionType = interactionType;
	}

}
