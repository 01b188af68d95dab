/*
 * Bean view of one timeline entry: display text, timing, images, tape styling, colours and CSS
 * class, plus a JSON rendering.
 */
package com.soltario.jad.timeline.interfaces;

public interface TimelineEvent {

	String getStart();
	void setStart(String start);
	
	String getEnd();
	void setEnd(String end);
	
	String getTitle();
	void setTitle(String title);
	
	String getDescription();
	void setDescription(String description);
	
	String getImage();
	void setImage(String image);
	
	String getLink();
	void setLink(String link);
	
	String getTapeImage();
	void setTapeImage(String tapeImage);
	
	String getTapeRepeat();
	void setTapeRepeat(String tapeRepeat);
	
	String getIcon();
	void setIcon(String icon);
	
	boolean isDuration();
	void setDuration(boolean isDuration);
	
	String getColor();
	void setColor(String color);
	
	String getTextColor();
	void setTextColor(String textColor);
	
	String getCaption();
	void setCaption(String caption);
	
	String getClassname();
	void setClassname(String classname);
	
	/**
	 * TimelinePushData puts these results between brackets and commas, so each should be one
	 * complete JSON value.
	 */
	public String toJsonSring();
}
