/*
 * Loads the tab list for the current project from a TabsDao and sorts it with TabsIndexComparator.
 * The project id first goes through getNullSafeParam, so a null id is sent as an empty string, and
 * a value recognized as a project variable is replaced by that variable's value. The DAO must be
 * set before getTabs is called; the project id may stay null.
 */
package com.soltario.jad.tabsConfiguration;

import com.soltario.jad.projectVariables.impl.ProjectVariables;
import com.soltario.jad.tabs.dao.interfaces.TabsDao;
import com.soltario.jad.tabs.entities.Tab;

import java.util.Collections;
import java.util.List;

public class TabManager {

    /**
     * @return the currentProjectId
     */
    public String getCurrentProjectId() {
        return currentProjectId;
    }

    /**
     * @param currentProjectId the currentProjectId to set
     */
    public void setCurrentProjectId(String currentProjectId) {
        this.currentProjectId = currentProjectId;
    }

    public TabsDao getTabDao() {
        return tabDao;
    }

    public void setTabDao(TabsDao tabDao) {
        this.tabDao = tabDao;
    }

    public List<Tab> getTabs() {
        // Collections.sort works in place on the list the DAO returned, so that list must be
        // modifiable.
        List<Tab> tabList = tabDao.getTabsList(getNullSafeParam(getCurrentProjectId()));

        // order the tab list
        Collections.sort(tabList, new TabsIndexComparator());

        return tabList;
    }

    public String getNullSafeParam(String value) {
        if (value == null) {
            return "";
        } else {
            // try to extract project variable if needed
            String paramName = ProjectVariables.extractProjectVariable(value);
            // A null name means the value is not a project variable, so the value itself is
            // returned unchanged.
            if (paramName != null) {
                return ProjectVariables.getValue(paramName);
            }
        }
        return value;
    }

    private TabsDao tabDao;

    private String currentProjectId;


}
