/*
 * Holds the TabManager that this generator works with, set and read through a plain getter and
 * setter pair.
 */
package com.soltario.jad.tabsConfiguration;

import javax.servlet.jsp.PageContext;

public class TabGenerator {

    public TabManager getTabManager() {
        return tabManager;
    }

    public void setTabManager(TabManager tabManager) {
        this.tabManager = tabManager;
    }

    public void writeTabsToStream(PageContext cuurentContext) {
    }

    private TabManager tabManager;

}
