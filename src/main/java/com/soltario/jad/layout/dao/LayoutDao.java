/*
 * Declares the persistence contract for three kinds of layout data: dynamic layouts, portlets and
 * default template layouts. Each kind can be listed overall or per project name, fetched singly by
 * name, by numeric id, or by UIID or title together with a project id, and saved or deleted one at
 * a time or in bulk. Dynamic layouts also form a parent and child tree, with children addressed by
 * position.
 */
package com.soltario.jad.layout.dao;

import com.soltario.jad.entities.layoutmanagement.Area;
import com.soltario.jad.entities.layoutmanagement.DefaultTemplateLayout;
import com.soltario.jad.entities.layoutmanagement.DynamicLayout;
import com.soltario.jad.entities.layoutmanagement.Portlet;

import java.util.List;

/**
 * Operations for saving and retrieving layout information. 
 */
public interface LayoutDao {
    void addOrUpdateLayout(DynamicLayout layout);

    void addLayouts(List<DynamicLayout> dynamicLayouts);

    void deleteLayout(DynamicLayout dynamicLayout);

    void deleteLayout(DynamicLayout dynamicLayout, boolean cascade);

    void deleteLayouts(List<DynamicLayout> dynamicLayouts);

    void deleteAllDynamicLayouts();

    List<DynamicLayout> getLayoutList();

    List<DynamicLayout> getLayoutList(String projectName);

    List<DynamicLayout> getChildLayoutListOrdered(DynamicLayout parentLayout);

    DynamicLayout getDefaultLayout();

    DynamicLayout getDefaultLayout(String projectName);

    DynamicLayout getLayoutByName(String name);

    DynamicLayout getLayoutById(long id);

    DynamicLayout getParentLayout(DynamicLayout dynamicLayout);

    /**
     * Inserts childLayout under parentLayout at the given position and reports the outcome as a
     * boolean; getChildLayoutAt and getNumberOfChildLayouts read the same positions back.
     */
    boolean addChildLayoutAt(DynamicLayout parentLayout, DynamicLayout childLayout, int position);

    DynamicLayout getChildLayoutAt(DynamicLayout parentLayout, int position);

    int getNumberOfChildLayouts(DynamicLayout parentLayout);

    List<Portlet> getPortletList();

    List<Portlet> getPortletList(String projectName);

    List<Portlet> getPortletListByArea(Area area);

    List<Portlet> getPortletListByAreaId(long areaId);

    List<Portlet> getPortletListByLayout(DynamicLayout dynamicLayout);

    Portlet getPortletByName(String portletName);

    Portlet getPortletById(long id);
    
    /**
     * Unlike addOrUpdateLayout, this returns a Portlet, so callers can go on using the returned
     * instance after saving.
     */
    Portlet addOrUpdatePortlet(Portlet portlet);
    
    void addPortlets(List<Portlet> portlets);

    void deletePortlet(Portlet portlet);

    void deletePortlets(List<Portlet> portletList);

    void deleteAllPortlets();

    List<DefaultTemplateLayout> getDefaultTemplateLayoutList();

    List<DefaultTemplateLayout> getDefaultTemplateLayoutList(String projectName);

    DefaultTemplateLayout getDefaultTemplateLayoutByName(String name);

    DefaultTemplateLayout getDefaultTemplateLayoutById(long id);

    DefaultTemplateLayout createDefaultTemplateLayout(String name, String platform, String tenant);

    void addOrUpdateDefaultTemplateLayout(DefaultTemplateLayout layout);

    void deleteDefaultTemplateLayout(DefaultTemplateLayout layout);

    void deleteDefaultTemplateLayout(DefaultTemplateLayout layout, boolean cascade);

    /**
     * The lookups keyed by UIID or title take a project id, whereas the list overloads take a
     * project name.
     */
    DefaultTemplateLayout getDefaultTemplateLayoutByUIIDAndProject(String uiid, String projectId);

    DynamicLayout getDynamicLayoutByUIIDAndProject(String uiid, String projectId);

    DynamicLayout getDynamicLayoutByContextAndProject(String contextName, String projectId);

    Portlet getPortletByUIIDAndProject(String uiid, String projectId);

    DefaultTemplateLayout getDefaultTemplateLayoutByTitleAndProject(String title, String projectId);

    DynamicLayout getDynamicLayoutByTitleAndProject(String title, String projectId);

    Portlet getPortletByTitleAndProject(String title, String projectId);

    void deleteAllDefaultTemplateLayouts();

}
