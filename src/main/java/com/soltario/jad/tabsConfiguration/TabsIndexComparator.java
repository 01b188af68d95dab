/*
 * Orders tabs by tab index, putting an index of -1 after every other index and null tabs after
 * non-null ones; two -1 tabs or two nulls compare equal.
 */
package com.soltario.jad.tabsConfiguration;

import com.soltario.jad.tabs.entities.Tab;

import java.io.Serializable;
import java.util.Comparator;

public class TabsIndexComparator implements Comparator<Tab>, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public int compare(Tab tab1, Tab tab2) {
        int result = 0;

        if (tab1 != null) {
            if (tab2 != null) {
                // Example: tab1 index -1 against tab2 index 3 gives 1, so tab2 sorts first.
                if (tab1.getTabIndex() == -1) {
                    result = tab2.getTabIndex() == -1 ? 0 : 1;
                } else if (tab2.getTabIndex() == -1) {
                    result = -1;
                } else {
                    result = tab1.getTabIndex().compareTo(tab2.getTabIndex());
                }
            } else {
                result = -1;
            }
        } else {
            result = tab2 == null ? 0 : 1;
        }

        return result;
    }

}
