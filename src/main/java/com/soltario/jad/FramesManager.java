/*
 * Keeps one registry per HTTP session, stored under a fixed session attribute and created on first
 * request. It holds a list of frames and a set of group names marked as updated. The updated
 * groups can be drained with clearUpdatedGroups, which swaps in an empty list. All mutators lock
 * the instance.
 */
package com.soltario.jad;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class FramesManager implements Serializable, HttpSessionBindingListener {

	private static final long serialVersionUID = 1L;
	
	protected static final String ATTRIBUTE_TAG = "__JAD_FRAME_MANAGER__";
	/**
	 * Duplicates are allowed, because adddFrame does not check for an existing id.
	 */
	protected List<FrameInfo> list = new ArrayList<FrameInfo>();
	protected List<String> updatedGroups = new ArrayList<String>();
	

	private FramesManager() {
		super();
	}
	
	/**
	 * Synchronized on the class so concurrent requests in this JVM cannot each create and store a
	 * separate manager for the same session.
	 */
	public static synchronized FramesManager getFramesManager(HttpSession session) {
		FramesManager fm = (FramesManager) session.getAttribute(ATTRIBUTE_TAG);
		if (fm == null){
			fm = new FramesManager();
			session.setAttribute(ATTRIBUTE_TAG, fm);
		}
		return fm;
	}
	
	public synchronized void adddFrame(String id, String group, String url){
		FrameInfo fi = new FrameInfo(id, group, url);
		list.add(fi);				

	}
	
	public synchronized void removeFrame(String id){
		FrameInfo fi = new FrameInfo(id, null, null);
		// Removes only the first frame whose id matches, ignoring case.
		list.remove(fi);
	}
	
	public List<FrameInfo> getFrames(){
		
		// Returns the internal list itself, not a snapshot, so the caller sees later additions and
		// removals.
		return list;

	}
	
	public synchronized void addUpdatedGroup(String group){
		// Keeps group names unique; a group already pending is not added twice.
		if (updatedGroups.contains(group))
			return;
		
		updatedGroups.add(group);
		
		
		
	}
	
	public synchronized List<String> clearUpdatedGroups(){

		// The caller takes ownership of the drained list, and later additions go into the fresh
		// list.
		List<String> oldList = updatedGroups;
		
		updatedGroups = new ArrayList<String>();
		return oldList;
	}

	@Override
	public void valueBound(HttpSessionBindingEvent event) {
		
	}

	@Override
	public void valueUnbound(HttpSessionBindingEvent event) {

	}
	
	

}
