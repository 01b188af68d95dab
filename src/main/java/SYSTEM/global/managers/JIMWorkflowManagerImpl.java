/*
 * Resolves side-by-side script display settings and page paths from two DAO-backed lookups:
 * configuration values keyed by name and page mappings keyed by page id. Each lookup map is built
 * lazily on first use and kept in a transient field, so after deserialization it is rebuilt from
 * the DAOs on the next call. The layout value drives the width, collapsibility and page getters. A
 * page id with no mapping falls back to the missing-mapping page and records a message in
 * errorPageContent. copyFrom lets a new instance reuse another one's DAOs, maps, URL and error
 * text.
 */
package SYSTEM.global.managers;

import SYSTEM.global.SharedData;

import com.soltario.jad.jimworkflow.dao.interfaces.JIMConfigDao;
import com.soltario.jad.jimworkflow.dao.interfaces.PageMappingDao;
import com.soltario.jad.jimworkflow.entities.JIMConfig;
import com.soltario.jad.jimworkflow.entities.PageMapping;
import com.soltario.jad.jimworkflow.interfaces.JIMWorkflowManager;
import com.soltario.jad.logging.LogWrapper;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JIMWorkflowManagerImpl implements JIMWorkflowManager, AbstractManager, CloneableManager {
	private static final long serialVersionUID = 1L;

	private static final String COLLPASED_EXTERNAL_SCRIPT_DISPLAY_PAGE = "collapsedExternalScriptDisplayPage";
	private static final String HORIZONTAL_EXTERNAL_SCRIPT_DISPLAY_PAGE = "horizontalExternalScriptDisplayPage";
	private static final String MISSING_MAPPING_PAGE = "missingMappingPage";
	private static final String SCRIPT_START_PAGE = "scriptStartPage";

	private static final String PAGE_MAPIING_ERR_PAGE_MESSAGE = "Requested page {0} cannot be displayed.";

	private static final String SIDE_BY_SIDE_URL = "SYSTEM/resources/jsp/sidebysidescript.jsp?";

	private static final String SIDE_BY_SIDE_ENABLED = "SideBySideEnabled";//$NON-NLS-1$
	private static final String SIDE_BY_SIDE_LAYOUT = "SideBySideLayout";//$NON-NLS-1$
	private static final String EXTERNAL_SCRIPT_AREA_COLLAPSIBLE = "ExternalScriptAreaCollapsible";//$NON-NLS-1$
	private static final String EXTERNAL_SCRIPT_AREA_WIDTH = "ExternalScriptAreaWidth";//$NON-NLS-1$
	private static final String EXTERNAL_SCRIPT_AREA_COLLAPSIBLE_WIDTH = "ExternalScriptAreaCollapsedWidth";//$NON-NLS-1$

	private transient SharedData globalApp;

	private String jimUrl;

	/**
	 * Transient, so both DAOs must be set again, through the setters or copyFrom, before a
	 * deserialized instance loads its maps.
	 */
	private transient PageMappingDao pagemappingDAO;
	private transient JIMConfigDao jimConfigDAO;

	/**
	 * Not transient, unlike the maps, so the last error message and jimUrl survive serialization.
	 */
	private String errorPageContent = "";

	/**
	 * Keyed by JIMConfig name; null or empty means not yet loaded.
	 */
	private transient Map<String, JIMConfig> jimConfigCacheMap;

	private transient Map<String, PageMapping> pageMappingMapCache;

	@Override
	public boolean isJIMScriptSidebySideEnabled() {
		// Matches any case, so "TRUE" and "True" both enable the side-by-side view.
		return getJIMConfig(SIDE_BY_SIDE_ENABLED).getValue().equalsIgnoreCase("true");
	}

	@Override
	public boolean isJIMScriptCollabsible() {
		boolean isCollapsible = false;
		// Only the Vertical layout can collapse; Horizontal always reports false, whatever the
		// config says.
		if (getJIMLayout() == JIMLayouts.Vertical) {
			// Putting the literal first makes a null config value give false rather than being
			// dereferenced.
			isCollapsible = "true".equalsIgnoreCase(getJIMConfig(EXTERNAL_SCRIPT_AREA_COLLAPSIBLE).getValue());
		}
		return isCollapsible;
	}

	@Override
	public void updateJIMScriptUrl(String url) {
		this.jimUrl = url;
	}

	@Override
	public String getJIMScriptUrl() {
		return jimUrl;
	}

	@Override
	public JIMLayouts getJIMLayout() {
		JIMLayouts layout;
		// Only the two known names are accepted, in any case: "horizontal" gives Horizontal, while
		// "diagonal" or "" falls to the Vertical default.
		String layoutStr = getJIMConfig(SIDE_BY_SIDE_LAYOUT).getValue();

		if (layoutStr.equalsIgnoreCase(JIMLayouts.Vertical.toString())) {
			layout = JIMLayouts.Vertical;
		} else if (layoutStr.equalsIgnoreCase(JIMLayouts.Horizontal.toString())) {
			layout = JIMLayouts.Horizontal;
		} else {
			layout = JIMLayouts.Vertical; // default layout
		}

		return layout;
	}

	@Override
	public String getJIMWidth() {
		// Horizontal keeps this full-width default; only Vertical reads the configured width.
		String width = "100%";
		switch (getJIMLayout()) {
		case Vertical:
			width = getJIMConfig(EXTERNAL_SCRIPT_AREA_WIDTH).getValue();
			break;
		case Horizontal:
			break;
		}

		return width;
	}

	@Override
	public String getJIMCollapsibleWidth() {
		// When Horizontal, the collapsed width stays "0%"; only Vertical takes its value from the
		// config.
		String width = "0%";
		switch (getJIMLayout()) {
		case Vertical:
			width = getJIMConfig(EXTERNAL_SCRIPT_AREA_COLLAPSIBLE_WIDTH).getValue();
			break;
		case Horizontal:
			break;
		}

		return width;
	}

	@Override
	public String getJSPStartPage() {
		PageMapping page = getPage(SCRIPT_START_PAGE);
		return page.getContextPath();
	}

	@Override
	public String getJIMCollapsiblePage() {
		PageMapping page = getPage(COLLPASED_EXTERNAL_SCRIPT_DISPLAY_PAGE);
		return page.getContextPath();
	}

	@Override
	public String getErrorPage() {
		PageMapping page = getPage(MISSING_MAPPING_PAGE);
		return page.getContextPath();
	}

	@Override
	public String getJIMDefaultHorizontalPage() {
		PageMapping page = getPage(HORIZONTAL_EXTERNAL_SCRIPT_DISPLAY_PAGE);
		return page.getContextPath();
	}

	@Override
	public String getSideBySideScriptUrlString() {
		return SIDE_BY_SIDE_URL;
	}

	@Override
	public SharedData getGlobalApp() {
		return globalApp;
	}

	@Override
	public void setGlobalApp(SharedData globalApp) {
		this.globalApp = globalApp;
	}

	public PageMappingDao getPagemappingDAO() {
		return pagemappingDAO;
	}

	public void setPagemappingDAO(PageMappingDao pagemappingDAO) {
		this.pagemappingDAO = pagemappingDAO;
	}

	public JIMConfigDao getJimConfigDAO() {
		return jimConfigDAO;
	}

	public void setJimConfigDAO(JIMConfigDao jimConfigDAO) {
		this.jimConfigDAO = jimConfigDAO;
	}

	private JIMConfig getJIMConfig(String configId) {
		// An empty map counts as unloaded, so if the DAO returns no rows it is queried again on
		// every lookup.
		if (jimConfigCacheMap == null || jimConfigCacheMap.size() == 0) {
			initJimConfigCache();
		}
		return jimConfigCacheMap.get(configId);
	}

	private void initJimConfigCache() {
		jimConfigCacheMap = new HashMap<String, JIMConfig>();
		List<JIMConfig> configList = jimConfigDAO.getConfigList();
		for (JIMConfig singleConfig : configList) {
			// A later config with the same name replaces the earlier one.
			jimConfigCacheMap.put(singleConfig.getName(), singleConfig);
		}
	}

	@Override
	public PageMapping getPage(String id) {
		// Same lazy rule as the config map: null or empty triggers a reload from the page mapping
		// DAO.
		if (pageMappingMapCache == null || pageMappingMapCache.size() == 0) {
			initPageMappingCache();
		}
		PageMapping page = pageMappingMapCache.get(id);
		// For an unknown id such as "foo", the error is logged, errorPageContent becomes
		// "Requested page foo cannot be displayed." and the missing-mapping page is returned in
		// its place.
		if (page == null) {
			LogWrapper.error("SCPT11000", new Object[] { id });
			String formatedMessage = MessageFormat.format(PAGE_MAPIING_ERR_PAGE_MESSAGE, id);
			setErrorPageContent(formatedMessage);
			page = pageMappingMapCache.get(MISSING_MAPPING_PAGE);
		}
		return page;
	}

	private void initPageMappingCache() {
		pageMappingMapCache = new HashMap<String, PageMapping>();
		List<PageMapping> mapping = getPagemappingDAO().getPageMappingInfoList();
		for (PageMapping singleMapping : mapping) {
			pageMappingMapCache.put(singleMapping.getPageId(), singleMapping);
		}
	}

	@Override
	public String getErrorPageContent() {
		return errorPageContent;
	}

	@Override
	public void setErrorPageContent(String errorPageContent) {
		this.errorPageContent = errorPageContent;
	}

	public Map<String, PageMapping> getPageMappingMapCache() {
		return pageMappingMapCache;
	}

	public void setPageMappingMapCache(Map<String, PageMapping> pageMappingMapCache) {
		this.pageMappingMapCache = pageMappingMapCache;
	}

	@Override
	public void copyFrom(AbstractManager manager) {
		// isAssignableFrom also accepts subclasses; a null or a different manager type leaves this
		// instance unchanged.
		if ((manager != null) && JIMWorkflowManagerImpl.class.isAssignableFrom(manager.getClass())) {
			JIMWorkflowManagerImpl copyManager = (JIMWorkflowManagerImpl) manager;
			setJimConfigDAO(copyManager.getJimConfigDAO());
			setPagemappingDAO(copyManager.getPagemappingDAO());
			// The maps are assigned by reference, so both managers share the same cache objects
			// afterwards; globalApp is not copied.
			setPageMappingMapCache(copyManager.getPageMappingMapCache());
			jimConfigCacheMap = copyManager.jimConfigCacheMap;
			setErrorPageContent(copyManager.getErrorPageContent());
			this.jimUrl = copyManager.jimUrl;
		}
	}
}
