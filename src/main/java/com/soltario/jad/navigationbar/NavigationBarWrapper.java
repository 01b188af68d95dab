/*
 * Keeps a per-session, editable copy of a navigation tree and a history of its selected top-level
 * links. On its first call, startUp stores an untouched clone of the configured bar under a backup
 * attribute. On later calls, and in clear, the session's wrapper is rebuilt from that backup. init
 * copies the bar's links under a node whose id is "root", so every path the wrapper resolves
 * begins with "root.". select collapses and unselects the whole tree, walks the path and writes
 * the wrapper back into the session.
 */
package com.soltario.jad.navigationbar;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.navigationbar.model.LinkInfo;
import com.soltario.jad.navigationbar.model.NavigationBar;
import com.soltario.jad.navigationbar.model.TabInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class NavigationBarWrapper implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String NAV_BAR_ATTRIBUTE_ID = "__JAD_NAVIGATION_BAR__"; 
	public static final String NAV_BAR_BKP_ATTRIBUTE_ID = "__JAD_NAVIGATION_BAR_BKP__"; 
	/**
	 * Earlier top-level links, pushed each time a different depth-1 link is selected; the current
	 * one is held in lastLink, not on the stack.
	 */
	private Stack<LinkInfo> selectedStack = new Stack<LinkInfo>();
	private LinkInfo lastLink = null;
	private LinkInfo root = null;

	public static NavigationBarWrapper startUp(HttpServletRequest request, NavigationBar bar) {
		NavigationBarWrapper wrapper;
		NavigationBar barBKP = (NavigationBar) request.getSession().getAttribute(NAV_BAR_BKP_ATTRIBUTE_ID);

		if(barBKP == null){
			// First Time
			barBKP = bar.clone();
			request.getSession().setAttribute(NAV_BAR_BKP_ATTRIBUTE_ID, barBKP);
			// First call: the wrapper is built from the passed bar, while the stored clone serves
			// every later reset.
			wrapper = new NavigationBarWrapper(bar) ;
		} else {
			wrapper = (NavigationBarWrapper) request.getSession().getAttribute(NAV_BAR_ATTRIBUTE_ID);
			// Later calls reuse the session's wrapper and reset its tree from the backup, so
			// expansion and selection changes made since are dropped.
			wrapper.init(barBKP);
		}
		request.getSession().setAttribute(NAV_BAR_ATTRIBUTE_ID, wrapper);
		return wrapper;
	}

	public static NavigationBarWrapper getNavigationBarWrapper(HttpServletRequest request){
		return getNavigationBarWrapper(request.getSession());

	}

	public static NavigationBarWrapper getNavigationBarWrapper(HttpSession session){
		return (NavigationBarWrapper) session.getAttribute(NAV_BAR_ATTRIBUTE_ID);

	}

	protected void setNavigationBarWrapper(HttpSession session){
		session.setAttribute(NAV_BAR_ATTRIBUTE_ID, this);
	}

	public static void clear(HttpSession session) {
		if (session != null){
			NavigationBar barBKP = (NavigationBar) session.getAttribute(NAV_BAR_BKP_ATTRIBUTE_ID);
			// Without a backup the wrapper attribute is removed; otherwise the wrapper is reset
			// from the backup, the same way startUp does on later calls.
			if(barBKP == null){
				// No backup yet: drop the wrapper
				session.removeAttribute((NAV_BAR_ATTRIBUTE_ID));
			} else {
				NavigationBarWrapper wrapper = (NavigationBarWrapper) session.getAttribute(NAV_BAR_ATTRIBUTE_ID);
				wrapper.init(barBKP);
				session.setAttribute(NAV_BAR_ATTRIBUTE_ID, wrapper);
			}
		}
	}

	public NavigationBarWrapper(NavigationBar navigationbar) {
		init(navigationbar);
	}

	final public void init(NavigationBar navigationbar) {
		// Only the history stack is emptied; lastLink keeps its value across a reset.
		selectedStack.clear();
		ArrayList<LinkInfo> links = navigationbar.getLinks();
		if (links != null){
			// Each copy takes its parent, path and depth from this node, so a top-level link with
			// id admin gets path root.admin and depth 1. If the bar's links are null, root is left
			// unchanged.
			root = new LinkInfo("root"); 
			for (LinkInfo link : links) {
				root.addLink(new LinkInfo(link));
			}
		}
	}

	public void expand(String path) {
		LinkInfo link = getLink(path);
		if (link != null){
			link.setExpanded(true);
		}
	}

	public void collapse(String path) {
		LinkInfo link = getLink(path);
		if (link != null){
			link.setExpanded(false);
		}
	}

	/* returns the path of the LinkInfo whose url ends with the given url
	 * will return empty string if it doesn't exist
	 */
	public String getIdfromUrl(String url) {
		// The first node in pre-order whose url ends with the argument wins; because the root's
		// url is empty, an empty argument matches the root itself and yields "root".
		return root.getPathfromUrl(url);
	}


	public void select(String path, HttpSession session) {
		// An unknown path changes nothing; otherwise the tree is reset, so only the newly walked
		// branch ends up expanded and selected.
		if (this.getLink(path)!= null){
			root.collapseAll();
			root.unSelectAll();
			// selectLink returns the deepest node the walk reached, so only a path naming a
			// top-level link itself, such as root.admin, yields a depth-1 node that enters the
			// history.
			LinkInfo selected = root.selectLink(path);
			if (selected != null){
				LogWrapper.debug("Navigation Bar set selcted " + selected.getName() + " according to path " + path);
			}
			if (selected != null) {
				addToSelectedStack(selected);
			}
			setNavigationBarWrapper(session);
		}

	}
	private void addToSelectedStack(LinkInfo link) {
		// Example: selecting root.a, then root.b, then root.b again leaves lastLink as b and the
		// stack holding a, so peekLastSelectedLink returns a.
		if (link.getDepth() != 1) return;
		if (lastLink != null) {
			if (lastLink.equals(link) || lastLink.getPath().equalsIgnoreCase(link.getPath())) {
				// Selecting the same last link, ignore.
				return;
			} else {
				// Link is different than last link, push last one onto the stack and update last link with current
				selectedStack.push(lastLink);
				lastLink = link;
				return;
			}
		} else {
			lastLink = link;
			return;
		}
	}

	public LinkInfo peekLastSelectedLink() {
		if(selectedStack != null && !selectedStack.isEmpty()) {
			// Gives the previous top-level link, not the current one.
			return selectedStack.peek();
		}
		return null;
	}

	public void unselect(String path) {
		LinkInfo link = getLink(path);
		if (link != null)
			link.unselect();
	}

	public void enable(String path) {
		LinkInfo link = getLink(path);
		if (link != null)
			link.setEnabled(true);
	}

	public void disable(String path) {
		LinkInfo link = getLink(path);
		if (link != null)
			link.setEnabled(false);
	}

	public void setVisible(String path) {
		LinkInfo link = getLink(path);
		if (link != null)
			link.setVisible(true);
	}

	public void setInvisible(String path) {
		LinkInfo link = getLink(path);
		if (link != null)
			link.setVisible(false);
	}

	public LinkInfo getRoot(){
		return root;
	}

	public LinkInfo getLink(String path){
		LinkInfo result = null;
		LinkInfo start = null;

		// Only root.-prefixed paths resolve: root.admin.users drops the prefix, then finds admin
		// and then users by case-insensitive id; any other form returns null.
		if (path.startsWith("root.")){
			path = path.substring(5);
			start = root;
		}
		if (start != null){
			result = start.getDescendant(path);
		}
		return result;
	}

	public List<TabInfo> getTabInfoArrayList(){
		List<TabInfo> tabInfos = new ArrayList<TabInfo>();
		// Pre-order walk in which only nodes with their own non-empty tabid field contribute, not
		// nodes that would inherit one through getTabid.
		root.getRecursiveTabInfo(tabInfos);

		return tabInfos;
	}

	public String[] getTabsArray(){
		String[] tmp;

		List<TabInfo> l = getTabInfoArrayList();

		// Ids keep the same pre-order; a tree without tabbed nodes gives an empty array rather
		// than null.
		if (l!=null && l.size() > 0){
			tmp = new String[l.size()];

			for (int i=0; i<tmp.length; i++){
				TabInfo tabinfo  = l.get(i);
				tmp[i] = tabinfo.getId();
			}
		}else
			tmp=new String[0];
		return tmp;
	}
}
