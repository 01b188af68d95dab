/*
 * Describes one media attachment by id, name, size and content disposition. It can be built from a
 * string map whose keys are Id, Name, ContentDisposition and Size.
 */
package com.soltario.jad.cti.sm.media;

import com.soltario.logging.LogWrapper;

import java.io.Serializable;
import java.util.Map;

public class MediaAttachment implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private long size;
	private String contentDisposition;
	
	/**
	 * Default Ctr for java
	 */
	public MediaAttachment() {}
	
	public MediaAttachment(Map<String, String> params) {
		id = params.get("Id");
		name = params.get("Name");
		contentDisposition = params.get("ContentDisposition");
		String sizeStr = params.get("Size");
		// A missing or non-numeric Size, for example "12kb", makes parseLong throw. Size then
		// falls back to 0 and an error is logged, so a bad size never stops construction.
		try {
			size = Long.parseLong(sizeStr);
		} catch (Exception e) {
			size = 0;
			LogWrapper.error("Failed to get size of attachment id:"+id+", name: "+name+". Got size: "+sizeStr);
		}
	}
	
	public String toString() {
		return "MediaAttachment(id:"+id+", name:"+name+"contentDisposition: "+contentDisposition+", size:"+size+")";
	}

	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public long getSize() {
		return size;
	}


	public void setSize(long size) {
		this.size = size;
	}


	public String getContentDisposition() {
		return contentDisposition;
	}


	public void setContentDisposition(String contentDisposition) {
		this.contentDisposition = contentDisposition;
	}
}
