/*
 * Stores and queries layout entities through one JPA EntityManager, with every public method
 * running inside the class-level Spring transaction. addOrUpdateLayout is the main write path for
 * DynamicLayout rows. It keeps one default layout per project and a global default under the
 * project id "*", clearing a previous default of the same scope before merging a new one.
 * Template, batch and cascade operations call back into addOrUpdateLayout or deleteLayout. Child
 * layouts hang under a parent and are ordered by an order field, which addChildLayoutAt shifts to
 * open a slot. Lookups by combined fields return the first match or null, while lookups by id,
 * title or area call get(0) directly.
 */
package com.soltario.jad.layout.impl;

import com.soltario.jad.entities.layoutmanagement.Area;
import com.soltario.jad.entities.layoutmanagement.DefaultTemplateLayout;
import com.soltario.jad.entities.layoutmanagement.DynamicLayout;
import com.soltario.jad.entities.layoutmanagement.Portlet;
import com.soltario.jad.entities.layoutmanagement.util.LayoutUtils;
import com.soltario.jad.layout.dao.LayoutDao;
import com.soltario.jad.logging.LogWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reference implementation of Layout repository.
 *
 */
@Repository
@Transactional
public class LayoutDaoImpl implements LayoutDao {

	/**
	 * The only persistence handle in this class; the container sets it through setEntityManager
	 * before any method runs.
	 */
	private EntityManager entityManager;

	/**
	 * Injected with the "WorkSpaceDataAccess" persistence unit. Every query and merge here goes
	 * through it.
	 */
	@PersistenceContext(unitName = "WorkSpaceDataAccess")
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	@Override
	public void addOrUpdateLayout(DynamicLayout layout) {
		// Whether a row with this id already exists decides between the add branch and the update
		// branch. Under JPA rules, find throws IllegalArgumentException when the id is null, so
		// callers must assign ids beforehand. The unchecked IllegalStateExceptions thrown below
		// make the class-level @Transactional roll back by default.
		DynamicLayout old = entityManager.find(DynamicLayout.class, layout.getId());
		LogWrapper.debug("LayoutDaoImpl addOrUpdateLayout START");
		if (old == null) {
			LogWrapper.debug("begin add of layout [" + layout.toString() + "]");
			if (layout.getDefaultLayout()) {
				// The project id "*" marks a layout shared by all projects. It has no letter case,
				// so the case-insensitive comparison behaves like equals here.
				if (layout.getProjectId().equalsIgnoreCase("*")) {
					DynamicLayout oldDefaultLayout = getDefaultLayout("*");
					// There should be only one default layout for all projects,
					// and there should be at least one default layout for all projects
					if (oldDefaultLayout != null) {
						// The previous global default is cleared and merged before the new layout,
						// so after commit only the new layout carries the "*" default flag.
						oldDefaultLayout.setDefaultLayout(false);
						entityManager.merge(oldDefaultLayout);
					}
					entityManager.merge(layout);
				} else {
					// getDefaultLayout(projectId) falls back to the "*" default when the project
					// has none. A "*" result is left as the global default, and this layout only
					// becomes the project's own default.
					DynamicLayout oldDefaultLayout = getDefaultLayout(layout.getProjectId());
					// Example: project "p1" already has default A, so A is cleared and the new
					// layout is merged as default. If "p1" has no default, the lookup returns the
					// "*" default G and G stays as it is.
					if (oldDefaultLayout != null && !oldDefaultLayout.getProjectId().equalsIgnoreCase("*")) {
						oldDefaultLayout.setDefaultLayout(false);
						entityManager.merge(oldDefaultLayout);
						entityManager.merge(layout);
					} else {
						entityManager.merge(layout);
					}
				}
			} else {
				// Non-default new layouts need no default bookkeeping and are merged as given.
				entityManager.merge(layout);
			}
		} else {
			// Update branch: the project id must stay the same, and the default flag may change
			// only under the rules that follow.
			LogWrapper.debug("begin update of layout [" + old.toString() + "]");
			LogWrapper.debug("the updated version is [" + layout.toString() + "]");
			// The case-insensitive comparison means "Abc" changed to "abc" passes this check.
			if (!old.getProjectId().equalsIgnoreCase(layout.getProjectId())) {
				LogWrapper.error("LayoutDaoImpl addOrUpdateLayout: Project ID editing is forbidden!");
				throw new IllegalStateException("Project ID editing is forbidden!");
			}
			// Updating a "*" layout must preserve a global default at all times.
			if (layout.getProjectId().equalsIgnoreCase("*")) {
				if (layout.getDefaultLayout()) {
					DynamicLayout oldDefaultLayout = getDefaultLayout("*");
					// There should be only one default layout for all projects,
					// and there should be at least one default layout for all projects
					if ((oldDefaultLayout != null) && (old.getId() != oldDefaultLayout.getId())) {
						oldDefaultLayout.setDefaultLayout(false);
						entityManager.merge(oldDefaultLayout);
					} else if (oldDefaultLayout == null) {
						LogWrapper.error("No default layout applicable to all projects (projectId='*') found!");
						throw new IllegalStateException(
								"No default layout applicable to all projects (projectId='*') found!");
					}
					// Reached only after any previous global default has been cleared, or when
					// this layout already was that default.
					entityManager.merge(layout);
				} else {
					// The global default cannot be switched off directly. Another "*" layout must
					// be made default first, and that step clears this one.
					if (old.getDefaultLayout()) {
						LogWrapper.error("LayoutDaoImpl addOrUpdateLayout: Select new default layout prior to unselecting current default!");
						throw new IllegalStateException("Select new default layout prior to unselecting current default!");
					}
					entityManager.merge(layout);
				}
			} else {
				// Example: a project layout that stays non-default, or stays default, is merged
				// without lookups.
				if (layout.getDefaultLayout() == old.getDefaultLayout()) {
					entityManager.merge(layout);
				} else if (layout.getDefaultLayout()) {
					// Same fallback as when adding: a project default that is already set is
					// cleared, but a returned "*" default is never touched.
					DynamicLayout oldDefaultLayout = getDefaultLayout(old.getProjectId());
					if (oldDefaultLayout != null && !oldDefaultLayout.getProjectId().equalsIgnoreCase("*")) {
						oldDefaultLayout.setDefaultLayout(false);
						entityManager.merge(oldDefaultLayout);
						entityManager.merge(layout);
					} else {
						entityManager.merge(layout);
					}
				} else {
					// Clearing a project's default is allowed only when a "*" default exists for
					// the project to fall back on.
					DynamicLayout defaultLayoutForAll = getDefaultLayout("*");
					// There should be at least one default layout for all projects
					if (defaultLayoutForAll == null) {
						LogWrapper.error("LayoutDaoImpl addOrUpdateLayout: Select new default layout for project [" + old.getProjectId() + "] prior to unselecting current default!");
						throw new IllegalStateException("Select new default layout for project [" + old.getProjectId() + "] prior to unselecting current default!");
					}
					// A "*" default exists at this point, so the project falls back to it once
					// this layout loses its flag.
					entityManager.merge(layout);
				}
			}
		}
		LogWrapper.debug("LayoutDaoImpl addOrUpdateLayout END");
	}

	@Override
	public void addLayouts(List<DynamicLayout> layouts) {
		// A null list is ignored. Each element passes through the full add/update rules in list
		// order, and an exception stops the loop.
		if (layouts != null) {
			for (DynamicLayout layout : layouts) {
				addOrUpdateLayout(layout);
			}
		}
	}

	@Override
	public void deleteLayout(DynamicLayout layout) {
		// Passes false, so removing a default layout throws instead of deleting it.
		deleteLayout(layout, false);
	}

	@Override
	public void deleteLayout(DynamicLayout layout, boolean ignoreDefault) {
		// Looks the layout up by id again. A layout that is no longer stored is silently skipped.
		DynamicLayout l = entityManager.find(DynamicLayout.class, layout.getId());
		if (l != null) {
			if (!l.getDefaultLayout()) {
				entityManager.remove(l);
			} else {
				if (!ignoreDefault) {
					// With ignoreDefault false, a default layout is never removed, whether it is a
					// project default or the global one.
					throw new IllegalStateException("Default Layout cannot be deleted!");
				} else {
					entityManager.remove(l);
				}
			}
		}
	}

	@Override
	public void deleteLayouts(List<DynamicLayout> layouts) {
		// Passes true, so batch deletion removes default layouts without the check that the
		// single-layout form applies.
		if (layouts != null) {
			for (DynamicLayout layout : layouts) {
				deleteLayout(layout, true);
			}
		}
	}

	@Override
	public void deleteAllDynamicLayouts() {
		// Removes defaults too, through deleteLayout(layout, true).
		List<DynamicLayout> layouts = getLayoutList();
		for (DynamicLayout layout : layouts) {
			deleteLayout(layout, true);
		}
	}

	@Override
	public void deleteAllDefaultTemplateLayouts() {
		// Every template is removed with ignoreDefault true, skipping the checks on its main
		// layout's default flag.
		List<DefaultTemplateLayout> defaultTemplateLayouts = getDefaultTemplateLayoutList();
		for (DefaultTemplateLayout defaultTemplateLayout : defaultTemplateLayouts) {

			deleteDefaultTemplateLayout(defaultTemplateLayout, true);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DynamicLayout> getLayoutList() {
		// Returns every DynamicLayout of every project, child layouts included, with no ordering.
		Query createQuery = entityManager.createQuery("from DynamicLayout l");
		return createQuery.getResultList();
	}

	@Override
	public List<DynamicLayout> getLayoutList(String projectId) {
		// Only rows whose project id equals the argument exactly are returned. Unlike
		// getPortletList(String), "*" rows are not appended.
		List<DynamicLayout> results = new ArrayList<DynamicLayout>();
		Query query = entityManager
				.createQuery("from DynamicLayout l where l.projectId = :projectId");
		getLayoutsByProjectId(projectId, results, query);
		List<DynamicLayout> resultsList = new ArrayList<DynamicLayout>();
		resultsList.addAll(results);
		return resultsList;
	}

	/**
	 * Appends to results rather than replacing them, so one list can collect rows from several
	 * calls.
	 */
	private void getLayoutsByProjectId(String projectId,
			List<DynamicLayout> results, Query query) {
		// The parameter is rebound on each call, so the same Query object can be run again for
		// another project id.
		query.setParameter("projectId", projectId);
		@SuppressWarnings("unchecked")
		List<DynamicLayout> resultList = query.getResultList();
		for(DynamicLayout layout : resultList){
			results.add(layout);
		}
	}
	/**
	 * Portlet counterpart of getLayoutsByProjectId. It also appends to results, and
	 * getPortletList(String) relies on that to collect two projects into one list.
	 */
	private void getPortletsByProjectId(String projectId,
			List<Portlet> results, Query query) {
		query.setParameter("projectId", projectId);
		@SuppressWarnings("unchecked")
		List<Portlet> resultList = query.getResultList();
		for(Portlet portlet : resultList){
			results.add(portlet);
		}
	}

	/**
	 * Merges as given, without the default-layout and project-id checks of addOrUpdateLayout.
	 */
	public void updateLayout(DynamicLayout layout) {
		entityManager.merge(layout);
	}

	@Override
	public boolean addChildLayoutAt(DynamicLayout parent, DynamicLayout child,
			int index) {
		// p serves only as an existence check on the parent. c is the stored form of the child and
		// is compared against the siblings below. If the child is not stored yet, c is null and no
		// sibling is skipped.
		DynamicLayout p = entityManager.find(DynamicLayout.class,
				parent.getId());
		DynamicLayout c = entityManager.find(DynamicLayout.class, child.getId());
		if (p != null) {
			// Counts the rows whose parent id equals the caller's parent id, as the bound check
			// requires.
			int numOfChildren = getNumberOfChildLayouts(parent);
			// With 3 children, indexes 0 to 4 are accepted. A negative index, or one more than one
			// past the count, throws.
			if (index >= 0 && (index - numOfChildren) <= 1) {
				Query getListOfChildQuery = entityManager
						.createQuery("from DynamicLayout l where l.parent.id = :parentId and l.order >= :index order by l.order asc");
				getListOfChildQuery.setParameter("parentId", p.getId());
				getListOfChildQuery.setParameter("index", index);
				@SuppressWarnings("unchecked")
				List<DynamicLayout> childLayoutsForUpdate = getListOfChildQuery
						.getResultList();
				if (childLayoutsForUpdate != null) {
					// Example: siblings with orders 0, 1, 2 and insert at 1. The siblings at 1 and
					// 2 become 2 and 3, and the child takes 1. When the child is already the
					// sibling at 2, it is skipped, the sibling at 1 becomes 2, and the child takes
					// 1.
					int currentSuccessorIndex = index + 1;
					for (DynamicLayout dynamicLayout : childLayoutsForUpdate) {
						// The child is skipped because it may already be among the siblings when
						// it is being moved, and it must keep the slot index.
						if (!dynamicLayout.equals(c)) {
							dynamicLayout.setOrder(currentSuccessorIndex++);
							entityManager.merge(dynamicLayout);
						}
					}
				}
				// The caller's child object is the one merged, not the instance found above.
				child.setParent(parent);
				child.setOrder(index);
				entityManager.merge(child);
				return true;
			} else {
				throw new IllegalArgumentException(
						"index of the child layout is illegal.index=" + index
								+ " number of children=" + numOfChildren);
			}
		}
		// Returned only when the parent is not stored. In that case neither the siblings nor the
		// child change.
		return false;
	}

	@Override
	public DynamicLayout getChildLayoutAt(DynamicLayout parent, int index) {
		Query getListOfChildQuery = entityManager
				.createQuery("from DynamicLayout l where l.parent = :parent and l.order = :index");
		getListOfChildQuery.setParameter("parent", parent);
		getListOfChildQuery.setParameter("index", index);
		@SuppressWarnings("unchecked")
		List<DynamicLayout> childAtAsList = getListOfChildQuery.getResultList();
		return (childAtAsList.size() > 0) ? childAtAsList.get(0) : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DynamicLayout> getChildLayoutListOrdered(DynamicLayout parent) {
		Query getListOfChildQuery = entityManager
				.createQuery("from DynamicLayout l where l.parent = :parent order by l.order asc");
		getListOfChildQuery.setParameter("parent", parent);
		List<DynamicLayout> childlayoutsList = getListOfChildQuery
				.getResultList();
		return childlayoutsList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public DynamicLayout getLayoutById(long id) {
		// The query form follows JPA List semantics: when no row has this id, get(0) throws
		// IndexOutOfBoundsException instead of returning null.
		Query getListOfChildQuery = entityManager
				.createQuery("from DynamicLayout l where l.id = :id");
		getListOfChildQuery.setParameter("id", id);
		List<DynamicLayout> layoutList = getListOfChildQuery.getResultList();
		return layoutList.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public DynamicLayout getLayoutByName(String name) {
		Query getListOfChildQuery = entityManager
				.createQuery("from DynamicLayout l where l.title = :title");
		getListOfChildQuery.setParameter("title", name);
		List<DynamicLayout> layoutList = getListOfChildQuery.getResultList();
		return layoutList.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getNumberOfChildLayouts(DynamicLayout layout) {
		Query getListOfLayoutsQuery = entityManager
				.createQuery("select count(l) from DynamicLayout l where l.parent.id = :parentId");
		getListOfLayoutsQuery.setParameter("parentId", layout.getId());
		List<Number> res = getListOfLayoutsQuery.getResultList();
		return res.get(0).intValue();
	}

	@SuppressWarnings("unchecked")
	@Override
	public DynamicLayout getParentLayout(DynamicLayout layout) {
		Query getListOfLayoutsQuery = entityManager
				.createQuery("from DynamicLayout l where l.id = :parentId");
		// The layout must have a parent. Calling this on a root layout fails with a
		// NullPointerException on getParent().getId().
		getListOfLayoutsQuery.setParameter("parentId", layout.getParent().getId());
		List<DynamicLayout> parentAsList = getListOfLayoutsQuery
				.getResultList();
		return parentAsList.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public DynamicLayout getDefaultLayout() {
		Query getListOfChildQuery = entityManager
				.createQuery("from DynamicLayout l where l.defaultLayout = :defaultLayout");
		getListOfChildQuery.setParameter("defaultLayout", true);
		List<DynamicLayout> layoutList = getListOfChildQuery.getResultList();

		if (layoutList != null && !layoutList.isEmpty())
			return layoutList.get(0);
		else
			return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public DynamicLayout getDefaultLayout(String projectId) {
		Query getDefaultLayoutQuery = null;
		List<DynamicLayout> layoutList = null;
		// A null or empty project id skips the project query and goes straight to the "*" lookup.
		// Example: for "p1" with no own default, the first query is empty and the global default
		// is returned.
		if((projectId != null) && !(projectId.equals(""))){
			getDefaultLayoutQuery = entityManager
					.createQuery("from DynamicLayout l where l.defaultLayout = :defaultLayout AND l.projectId = :projectId");
			getDefaultLayoutQuery.setParameter("defaultLayout", true);
			getDefaultLayoutQuery.setParameter("projectId", projectId);
			layoutList = getDefaultLayoutQuery.getResultList();
			if(layoutList != null && !layoutList.isEmpty())
				return layoutList.get(0);
		}
		// This fallback is why callers such as addOrUpdateLayout check whether the result's
		// project id is "*".
		getDefaultLayoutQuery = entityManager.createQuery("from DynamicLayout l where l.defaultLayout = :defaultLayout AND l.projectId = :projectId");
		getDefaultLayoutQuery.setParameter("defaultLayout", true);
		getDefaultLayoutQuery.setParameter("projectId", "*");
		layoutList = getDefaultLayoutQuery.getResultList();
		if(layoutList != null && !layoutList.isEmpty())
			return layoutList.get(0);
		else
			return null;
	}
	
	@Override
	public Portlet addOrUpdatePortlet(Portlet portlet) {
		// Returns the managed instance produced by merge. The layout methods, by contrast, discard
		// merge results.
		return entityManager.merge(portlet);
	}

	@Override
	public void addPortlets(List<Portlet> portlets) {
		if (portlets != null) {
			for (Portlet portlet : portlets) {
				addOrUpdatePortlet(portlet);
			}
		}
	}

	@Override
	public void deletePortlet(Portlet portlet) {
		// Before the portlet is removed, it is taken out of every Area that holds it and each such
		// area is merged.
		Portlet p = entityManager.find(Portlet.class, portlet.getId());
		if (p != null) {
			List<Area> portletAreas = getAreaByProtlet(p);
			for (Area area : portletAreas) {
				area.getPortlets().remove(p);
				entityManager.merge(area);
			}
			entityManager.remove(p);
		}
	}
	
	@Override
	public void deletePortlets(List<Portlet> portlets) {
		if (portlets != null) {
			for (Portlet portlet : portlets) {
				deletePortlet(portlet);
			}
		}
	}

	@Override
	public void deleteAllPortlets() {
		List<Portlet> portlets = getPortletList();
		deletePortlets(portlets);
	}
	
	@SuppressWarnings("unchecked")
	private List<Area> getAreaByProtlet(Portlet p) {
		Query getAreas = entityManager
				.createQuery("from Area a");
		List<Area> areas = getAreas.getResultList();
		List<Area> matchingAreas = new ArrayList<Area>();
		if (areas != null) {
			for (Area area : areas) {
				if(area.getPortlets().contains(p)){
					matchingAreas.add(area);
				}
			}
		}
		return matchingAreas;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Portlet getPortletById(long id) {
		Query getPortletQuery = entityManager
				.createQuery("from Portlet p where p.id = :id");
		getPortletQuery.setParameter("id", id);
		List<Portlet> portletList = getPortletQuery.getResultList();
		return portletList.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Portlet getPortletByName(String name) {
		Query getPortletByNameQuery = entityManager
				.createQuery("from Portlet p where p.title = :title");
		getPortletByNameQuery.setParameter("title", name);
		List<Portlet> layoutList = getPortletByNameQuery.getResultList();
		return layoutList.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Portlet> getPortletList() {
		Query getPortletListQuery = entityManager
				.createQuery("from Portlet p");
		return getPortletListQuery.getResultList();
	}

	@Override
	public List<Portlet> getPortletList(String projectId) {
		List<Portlet> results = new ArrayList<Portlet>();
		Query query = entityManager
				.createQuery("from Portlet p where p.projectId = :projectId");
		// Example: for "p1", the rows for "p1" come first, then all "*" rows. Calling it with "*"
		// itself adds each "*" portlet twice.
		getPortletsByProjectId(projectId, results, query);
		getPortletsByProjectId("*", results, query);
		List<Portlet> resultsList = new ArrayList<Portlet>();
		resultsList.addAll(results);
		return resultsList;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Portlet> getPortletListByArea(Area area) {
		// Reloads the area by id and returns its own portlet collection, not a copy.
		Query getAreaQuery = entityManager
				.createQuery("from Area a where a.id = :areaId");
		getAreaQuery.setParameter("areaId", area.getId());
		List<Area> areaList = getAreaQuery.getResultList();
		Area a = areaList.get(0);
		return a.getPortlets();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Portlet> getPortletListByAreaId(long id) {
		// Same as getPortletListByArea, but by id. No area with this id makes get(0) throw
		// IndexOutOfBoundsException.
		Query getAreaQuery = entityManager
				.createQuery("from Area a where a.id = :areaId");
		getAreaQuery.setParameter("areaId", id);
		List<Area> areaList = getAreaQuery.getResultList();
		Area a = areaList.get(0);
		return a.getPortlets();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Portlet> getPortletListByLayout(DynamicLayout layout) {
		Query getLayoutQuery = entityManager
				.createQuery("from DynamicLayout l where l.id = :layoutId");
		getLayoutQuery.setParameter("layoutId", layout.getId());
		List<DynamicLayout> layoutList = getLayoutQuery.getResultList();
		// The layout is reloaded by id and its area is passed on. A layout without an area makes
		// getPortletListByArea fail on area.getId().
		DynamicLayout l = layoutList.get(0);
		Area area = l.getArea();
		return	getPortletListByArea(area);
	}

	@Override
	public void addOrUpdateDefaultTemplateLayout(DefaultTemplateLayout layout){	
		if (layout != null) {
			DynamicLayout mainVLayout = layout
					.getMainVerticalLayout();
			// The main vertical layout first goes through the default-layout rules. It is then
			// reloaded by uiId and project so that the three area layouts are parented to the
			// stored instance.
			addOrUpdateLayout(mainVLayout);
			DynamicLayout mainVLayoutUpdated = getDynamicLayoutByUIIDAndProject(
					mainVLayout.getUiId(), mainVLayout.getProjectId());
			// If the reload finds nothing, the template keeps its original main layout reference
			// and its area parents stay unchanged.
			if (mainVLayoutUpdated != null) {
				layout.setMainVerticalLayout(mainVLayoutUpdated);
				layout.getTopAreaLayout().setParent(mainVLayoutUpdated);
				layout.getMiddleAreaHorizontalLayout().setParent(
						mainVLayoutUpdated);
				layout.getBottomAreaLayout().setParent(mainVLayoutUpdated);
			}
		}
		entityManager.merge(layout);
	}
	
	@Override
	public DefaultTemplateLayout createDefaultTemplateLayout(String uiId, String title, String projectId){
		// Builds the template and its sub-layouts in memory. Only the main vertical layout is
		// saved here, before the template itself.
		DefaultTemplateLayout defaultTemplateLayout = LayoutUtils.buildDefaultTemplateLayout(uiId, title, projectId);
		if (defaultTemplateLayout != null) {
			DynamicLayout mainVerticalLayout = defaultTemplateLayout.getMainVerticalLayout();
			addOrUpdateLayout(mainVerticalLayout);
			// Unlike addOrUpdateDefaultTemplateLayout, a null lookup result is not checked here
			// and would be set as the main layout.
			DynamicLayout newMainVerticalLayout = getDynamicLayoutByUIIDAndProject(mainVerticalLayout.getUiId(), mainVerticalLayout.getProjectId());
			defaultTemplateLayout.setMainVerticalLayout(newMainVerticalLayout);
			defaultTemplateLayout.getTopAreaLayout().setParent(
					newMainVerticalLayout);
			defaultTemplateLayout.getMiddleAreaHorizontalLayout().setParent(
					newMainVerticalLayout);
			defaultTemplateLayout.getBottomAreaLayout().setParent(
					newMainVerticalLayout);
		}
		// Returns the managed copy, which callers should use instead of the built object.
		return entityManager.merge(defaultTemplateLayout);
	}

	@Override
	public void deleteDefaultTemplateLayout(DefaultTemplateLayout layout) {		
		// Passes false, so the checks on a default main layout apply.
		deleteDefaultTemplateLayout(layout, false);
	}
	
	@Override
	public void deleteDefaultTemplateLayout(DefaultTemplateLayout layout, boolean ignoreDefault) {		
		DefaultTemplateLayout t = entityManager.find(DefaultTemplateLayout.class, layout.getId());
		if (t != null) {
			// A template whose main layout is not a default is removed without further checks.
			if (!t.getMainVerticalLayout().getDefaultLayout()) {
				entityManager.remove(t);
			} else {
				if(ignoreDefault){
					entityManager.remove(t);
				}else{
					// Removal is refused when the caller's main layout belongs to "*", when no
					// global default exists, or when it is the global default itself. Example: a
					// "p1" default removed while a "*" default exists is allowed. The project id
					// and id come from the caller's object, not from the stored t.
					DynamicLayout defaultForAll = getDefaultLayout("*");
					DynamicLayout mainVRemoved = layout.getMainVerticalLayout();
					if (mainVRemoved.getProjectId().equalsIgnoreCase("*") || (defaultForAll==null) || (mainVRemoved.getId() == defaultForAll.getId()))
						throw new IllegalStateException(
								"Default Layout cannot be deleted!");
					else
						entityManager.remove(t);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public DefaultTemplateLayout getDefaultTemplateLayoutById(long id) {
		// No template with this id makes get(0) throw IndexOutOfBoundsException, as with the other
		// id lookups.
		Query getListOfTemplateLayoutsQuery = entityManager
				.createQuery("from DefaultTemplateLayout t where t.id = :id");
		getListOfTemplateLayoutsQuery.setParameter("id", id);
		List<DefaultTemplateLayout> layoutList = getListOfTemplateLayoutsQuery
				.getResultList();
		return layoutList.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public DefaultTemplateLayout getDefaultTemplateLayoutByName(String name) {
		Query getListQuery = entityManager
				.createQuery("from DefaultTemplateLayout t where t.title = :title");
		getListQuery.setParameter("title", name);
		// First match by title across all projects. An unknown title throws
		// IndexOutOfBoundsException.
		List<DefaultTemplateLayout> layoutList = getListQuery.getResultList();
		return layoutList.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<DefaultTemplateLayout> getDefaultTemplateLayoutList() {
		Query createQuery = entityManager
				.createQuery("from DefaultTemplateLayout t");
		return createQuery.getResultList();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<DefaultTemplateLayout> getDefaultTemplateLayoutList(String projectId) {
		// Exact project match only, with no "*" fallback.
		Query query = entityManager
				.createQuery("from DefaultTemplateLayout t where t.projectId = :projectId");
		query.setParameter("projectId", projectId);
		return query.getResultList();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public DefaultTemplateLayout getDefaultTemplateLayoutByUIIDAndProject(
			String uiId, String projectId) {
		// Unlike the id and title lookups, a missing row returns null here.
		Query getListQuery = entityManager
				.createQuery("from DefaultTemplateLayout t where t.uiId = :uiId AND t.projectId = :projectId");
		getListQuery.setParameter("uiId", uiId);
		getListQuery.setParameter("projectId", projectId);
		List<DefaultTemplateLayout> layoutList = getListQuery.getResultList();
		if (layoutList != null && layoutList.size() > 0) {
			return layoutList.get(0);
		} else {
			return null;
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public DynamicLayout getDynamicLayoutByUIIDAndProject(String uiId,
			String projectId) {
		// Used by the template methods to reload a main layout after it has been saved through
		// addOrUpdateLayout.
		Query query = entityManager
				.createQuery("from DynamicLayout l where l.uiId = :uiId AND l.projectId = :projectId");
		query.setParameter("uiId", uiId);
		query.setParameter("projectId", projectId);
		List<DynamicLayout> layoutList = query.getResultList();
		if (layoutList != null && layoutList.size() > 0) {
			return layoutList.get(0);
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public DynamicLayout getDynamicLayoutByContextAndProject(
			String interactionType, String projectId) {
		Query query = entityManager
				.createQuery("from DynamicLayout l where l.interactionType LIKE :interactionType AND l.projectId = :projectId");
		// Wrapping in % makes this a substring match. Example: "chat" matches a stored
		// "livechat,email". Any % or _ in the argument also acts as a wildcard, and with several
		// matches the first row returned wins.
		query.setParameter("interactionType", "%" + interactionType + "%");
		query.setParameter("projectId", projectId);
		List<DynamicLayout> layoutList = query.getResultList();
		if (layoutList != null && layoutList.size() > 0) {
			return layoutList.get(0);
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Portlet getPortletByUIIDAndProject(String uiId, String projectId) {
		// The first portlet with this uiId in exactly this project, or null.
		Query query = entityManager
				.createQuery("from Portlet p where p.uiId = :uiId AND p.projectId = :projectId");
		query.setParameter("uiId", uiId);
		query.setParameter("projectId", projectId);
		List<Portlet> portlets = query.getResultList();
		if (portlets != null && portlets.size() > 0) {
			return portlets.get(0);
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public DefaultTemplateLayout getDefaultTemplateLayoutByTitleAndProject(
			String title, String projectId) {
		// Title and project must both match exactly. The first row is returned, or null.
		Query getListQuery = entityManager
				.createQuery("from DefaultTemplateLayout t where t.title = :title AND t.projectId = :projectId");
		getListQuery.setParameter("title", title);
		getListQuery.setParameter("projectId", projectId);
		List<DefaultTemplateLayout> layoutList = getListQuery.getResultList();
		if (layoutList != null && layoutList.size() > 0) {
			return layoutList.get(0);
		} else {
			return null;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public DynamicLayout getDynamicLayoutByTitleAndProject(String title,
			String projectId) {
		// Title and project must both match exactly. Unlike getLayoutByName, a missing row gives
		// null.
		Query query = entityManager
				.createQuery("from DynamicLayout l where l.title = :title AND l.projectId = :projectId");
		query.setParameter("title", title);
		query.setParameter("projectId", projectId);
		List<DynamicLayout> layoutList = query.getResultList();
		if (layoutList != null && layoutList.size() > 0) {
			return layoutList.get(0);
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public Portlet getPortletByTitleAndProject(String title, String projectId) {
		// Portlet counterpart: the first exact title and project match, or null when nothing
		// matches.
		Query query = entityManager
				.createQuery("from Portlet p where p.title = :title AND p.projectId = :projectId");
		query.setParameter("title", title);
		query.setParameter("projectId", projectId);
		List<Portlet> portlets = query.getResultList();
		if (portlets != null && portlets.size() > 0) {
			return portlets.get(0);
		} else {
			return null;
		}
	}
}
