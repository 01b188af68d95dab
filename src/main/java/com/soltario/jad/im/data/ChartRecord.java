/*
 * Holds one chart bar: an hour label, a conversation count and an x position; the label is kept as
 * a bare hour number and shown as HH:00.
 */
package com.soltario.jad.im.data;

public class ChartRecord {
	private String time;
	private int count;
	private int xpos;
	
	public ChartRecord(String time, int count, int xpos) {
		super();
		this.time = time;
		this.count = count;
		this.xpos = xpos;
	}
	
	

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTime() {
		return convertTime(time);
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	public int getXpos() {
		return xpos;
	}

	public void setXpos(int xpos) {
		this.xpos = xpos;
	}
	
	/**
	 * Pads single-digit hours, so "7" gives "07:00" and "15" gives "15:00"; a non-numeric time
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	private String convertTime(String time){
		String convertedTime = time;
		Integer count = null;
		count = Integer.valueOf(time);
		if (count != null && count < 10 ){
			convertedTime = "0"+time;
		}			
		return convertedTime+":00"; 
	}
}
