/*
 * Models one node of a navigation tree, mapped to XML through its properties, with child links,
 * display flags and a parent reference. Path and depth are not read from XML; they are derived
 * lazily from the parent chain and cached, so a node should be attached through addLink or a
 * parent-setting copy before they are first read. Selection walks dotted id paths downward:
 * childless nodes take the selected flag, while branches expand and, when keepstate is set,
 * reselect the child remembered from before. The copy constructor and clone both deep-copy the
 * subtree.
 */
package com.soltario.jad.navigationbar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "Domain")
@XmlAccessorType(XmlAccessType.PROPERTY)
public class LinkInfo implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	
	protected String name = "";	
	protected String url = "";
	
	
	//Selected name should be the same as the name in navigationbar.XML
	protected String id="";
	/**
	 * Empty means the tab id is inherited from the parent on the first read through getTabid.
	 */
	protected String tabid="";
	protected boolean enabled=true;
	protected boolean selected=false;
	protected boolean visible=true;
	protected boolean expanded=false;

	//This flag allows remembering the last selected from the level below for this link
	//used for keeping tab state
	protected boolean keepstate=false;
	
	/**
	 * Cached derived values; an empty path and a depth of -1 mean not yet computed.
	 */
	protected String path = "";
	protected int depth = -1;
	protected LinkInfo parent = null;
	/**
	 * The child most recently selected under this node, which setSelected reselects when keepstate
	 * is on.
	 */
	protected LinkInfo selectedChild = null;
	protected boolean wasSelected = false;
	protected String description="";

	@XmlElement(name = "description")
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	protected java.util.List<LinkInfo> links = new ArrayList<LinkInfo>();
	@XmlElement(name = "link")
	public java.util.List<LinkInfo> getLinks() {
		return links;
	}

	public void setLinks(java.util.List<LinkInfo> links) {
		this.links = links;
	}

	public LinkInfo() {
	}

	public LinkInfo(String id) {
		this.id = id;
	}

	public LinkInfo(LinkInfo link) {
		name = link.getName();
		url = link.getUrl();
		id = link.getId();
		// The copied parent lasts only until addLink on the new parent replaces it. Path, depth,
		// description and selection memory are not copied, so path and depth are recomputed from
		// the new position, and getTabid may hand over an inherited tab id that the copy stores as
		// its own.
		parent = link.getParent();
		tabid = link.getTabid();
		selected = link.isSelected();
		expanded = link.isExpanded();
		keepstate = link.getKeepstate();
		enabled = link.isEnabled();
		visible = link.isVisible();

		for (LinkInfo orgLink : link.getLinks()) {
			addLink(new LinkInfo(orgLink));
		}

	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return this.id;
	}

	public boolean isEnabled() {
		return this.enabled;
	}
	public void setEnabled(boolean enabled){
		this.enabled=enabled;
	}
	public boolean isSelected() {
		return this.selected;
	}    
	public boolean getSelected() {
		return this.selected;
	}       
	@XmlTransient
	public String getSelectedLink(){

		// Pre-order search: this node's path if it is selected, else the first selected
		// descendant's path, else an empty string.
		if (selected)
			return getPath();
		else
			for (int i=0; i<this.links.size();i++){
				String selectedPath = this.links.get(i).getSelectedLink();
				// A miss is the literal "" returned below, so this identity check skips it.
				if (selectedPath != ""){
					return selectedPath;
				}
			}
		return "";
	}

	public String getPathfromUrl(String urlToCheck){
		if(urlToCheck != null){
			// Suffix match: a url of /app/admin.do matches admin.do. This node is checked before
			// its children, so the first match in pre-order wins.
			if(url != null)	
				if(url.endsWith(urlToCheck))
					return getPath();

			for (int i=0; i<this.links.size();i++){
				String selectedPath = this.links.get(i).getPathfromUrl(urlToCheck);
				if (selectedPath != ""){
					return selectedPath;
				}
			}
		}

		return "";
	}

	public void unselect(){
		selected = false;
	}

	public void setSelected(){

		// A branch never takes the selected flag itself: it expands together with its ancestors
		// and, with keepstate, passes selection on to the remembered child.
		if(links.size() > 0){
			setExpanded(true);
			if(keepstate && selectedChild != null){
				selectedChild.setSelected();
			}
		}else{
			if(parent != null){
				// A leaf clears its siblings' flags and registers itself as its parent's
				// selectedChild for later keepstate reselection.
				parent.unSelectChildren();
				parent.setSelectedChild(this);
			}
			selected = true;
		}

		wasSelected = true;
	}

	public void setSelectedChild(LinkInfo selectedChild){
		this.selectedChild = selectedChild;
	}

	public boolean getKeepstate() {
		return keepstate;
	}

	public void setKeepstate(boolean keepstate) {
		this.keepstate = keepstate;
	}

	public boolean getWasSelected(){
		return wasSelected;

	}

	public boolean isVisible() {
		return this.visible;
	}   
	public boolean getVisible() {
		return this.visible;
	}   
	public void setVisible(boolean visible){
		this.visible=visible;
	}

	public boolean isExpanded() {
		return this.expanded;
	}
	public boolean getExpanded() {
		return this.expanded;
	}
	public void setExpanded(boolean expanded){
		this.expanded=expanded;
		// Expanding also expands every ancestor through expandUp; collapsing affects this node
		// only.
		if(this.expanded)expandUp();

	}

	protected void expandUp(){
		if(!this.expanded){
			this.expanded=true;
		}
		if(parent!=null) parent.expandUp();
	}

	public void collapseAll(){
		expanded=false;
		for (int i=0; i<links.size(); i++){
			links.get(i).collapseAll();
		}
	}

	public void unSelectChildren(){
		for (int i=0; i < links.size(); i++){
			links.get(i).unselect();
		}
	}

	public void unSelectAll(){
		selected = false;

		// With keepstate a branch is collapsed and the walk stops, so its descendants keep their
		// selected flags and the remembered leaf survives.
		if(getKeepstate() && links.size() > 0){
			setExpanded(false);
			return;
		}

		for (int i=0; i<links.size(); i++){
			links.get(i).unSelectAll();
		}
	}

	public String getTabid() {

		//in case it was initialized but empty as was read from navigationbar.xml
		if(tabid == null  || tabid == ""){
			//try to initialize by parent
			if(parent != null && parent.tabid != ""){
				this.tabid = parent.getTabid();
			}else
				//no one has a tab id
				return "";
		}

		return this.tabid;

	}

	public void setDepth(int depth){
		this.depth=depth;
		for (int i=0; i<links.size(); i++){
			links.get(i).setDepth(depth+1);
		}
	}
	@XmlTransient
	public int getDepth(){
		// A parentless node gets depth 0, so under the wrapper's root node a top-level link is
		// depth 1; the result is cached.
		if (this.depth==-1){
			if (parent!=null) {
				this.depth = parent.getDepth() + 1;
			}
			else {
				this.depth=0;
			}
		}
		return this.depth;
	}

	public void setPath (String path){
		this.path = path;
	}
	public String getPath(){

		if(path == null || path.length()==0){
			//need to initialize path.
			if(parent != null){
				// Example: users under admin under the node with id root gets root.admin.users,
				// cached after the first call.
				path = parent.getPath() + "." + this.getId();
			}
			else{
				//it is root...
				path = this.getId();
			}
		}

		return path;

	}


	public void addLink(LinkInfo link) {
		links.add(link);
		link.setParent(this);
	}

	public void setParent(LinkInfo parent) {
		this.parent = parent;
	}

	public LinkInfo getParent(){
		return this.parent;
	}

	public LinkInfo selectLink(String path){ 


		// Example from the node with id root: root.admin.users becomes admin.users, finds admin,
		// expands this node and recurses with users, then with an empty path. getChild finds
		// nothing for the empty path, so users is selected and returned. An unknown segment stops
		// the walk and selects the last node reached instead.
		if (path.startsWith("root.")) {
			path = path.substring(5);

		}


		LinkInfo child = null;
		String pathPrefix = null;
		String pathSuffix = null;

		int dotIndex = path.indexOf('.');

		if(dotIndex==-1){
			pathPrefix = path;
			pathSuffix = "";
		}else{
			pathPrefix = path.substring(0,dotIndex);
			pathSuffix = path.substring(dotIndex+1);
		}

		child = getChild(pathPrefix);

		if(child == null){

			setSelected();
			return this;               

		}else{
			this.setExpanded(true);

			return child.selectLink(pathSuffix);               
		}


	}

	public LinkInfo getChild(String id){
		// A null or empty id matches nothing, which is what ends the selectLink walk; otherwise
		// the first child whose id matches, ignoring case, wins.
		if (id == null || id.length()==0)
			return null;

		LinkInfo result=null;
		LinkInfo tmp;
		for (int i=0; i<links.size(); i++){
			tmp=links.get(i);
			if (tmp.getId().equalsIgnoreCase(id)){
				result=tmp;
				break;
			}
		}
		return result;
	}

	public LinkInfo getDescendant (String path){
		LinkInfo result = null;
		LinkInfo child = null;
		String pathPrefix = null;
		String pathSuffix = null;

		int dotIndex = path.indexOf('.');

		if(dotIndex==-1){
			pathPrefix = path;
		}else{
			pathPrefix = path.substring(0,dotIndex);
			pathSuffix = path.substring(dotIndex+1);
		}

		child = getChild(pathPrefix);

		if (child != null){
			// Unlike selectLink, a missing segment yields null rather than the deepest node found.
			if(pathSuffix!=null && pathSuffix.length()>0){
				result=child.getDescendant(pathSuffix);
			}else{
				result = child;
			}
		}
		return result;
	}

	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("\nLinkInfo information:###############");
		sb.append("\nname: " + this.name );
		sb.append("\nurl: " + this.url );
		sb.append("\nid: " + this.id);
		sb.append("\nselected: " + this.selected);
		sb.append("\nexpanded: " + this.expanded);
		sb.append("\nvisible: " + this.visible);
		sb.append("\nenabled: " + this.enabled);
		sb.append("\ndepth: " + this.getDepth());
		sb.append("\npath: " + this.getPath());
		sb.append('\n');
		return sb.toString();

	}
	
	public void getRecursiveTabInfo(List<TabInfo> infos){
		LinkInfo tmp;
		// Reads the field rather than getTabid, so only nodes with their own tab id are listed, in
		// pre-order.
		if (tabid != null && tabid.length()>0){
			infos.add(new TabInfo(tabid, url, ""));
		}
		for (int i = 0; i < links.size(); i++){
			tmp = links.get(i);
			tmp.getRecursiveTabInfo(infos);
		}
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setTabid(String tabid) {
		this.tabid = tabid;
	}


	@Override
	public LinkInfo clone() {
		try {
			super.clone();
		} catch (CloneNotSupportedException e) {
		}

		// Returns a deep copy whose top node has no parent.
		return clone(null);
	}

	public LinkInfo clone(LinkInfo parent) {
		LinkInfo link = new LinkInfo();
		link.parent = parent;
		link.name = getName();
		link.url = getUrl();		
		link.id = getId();
		// Through getTabid, an inherited tab id becomes explicit on the copy and is also cached on
		// this node.
		link.tabid = getTabid();
		link.selected = isSelected(); 
		link.expanded = isExpanded(); 
		link.keepstate = getKeepstate();
		link.enabled = isEnabled();
		link.visible = isVisible();
		
		for(LinkInfo orgLink : links){
			LinkInfo cloned = orgLink.clone(link);
			link.links.add(cloned);
			// Records the copy of a selected child, the last one if several are selected, so
			// keepstate reselection carries over to the copy.
			if(orgLink.isSelected()){
				link.selectedChild = cloned;
			}
		}
		
		return link;
	}

}
