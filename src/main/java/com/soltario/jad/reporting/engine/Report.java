package com.soltario.jad.reporting.engine;

/**
 * Report object - used to encapsulate report information.
 * We'll pass the byte[] containing the report into it.
 */
public class Report {
	
	private byte[] content;
	/**
	 * The array is kept, not copied, so later changes by the caller show through.
	 */
	public Report(byte[] content) {
		this.content = content;
	}
	
	public byte[] getReportContent() {
		return content;
	}
}
