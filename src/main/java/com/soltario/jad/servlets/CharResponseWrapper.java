/*
 * Wraps a servlet response so that output written by later code can be read back as one string
 * through toString. Each writer from getWriter writes only into the shared character buffer, while
 * getOutputStream lazily creates a single wrapper and reuses it; that wrapper is given both the
 * real response stream and the same buffer.
 */
package com.soltario.jad.servlets;

import com.soltario.jad.core.SoltarioLoggingFilter.ServletOutputStreamWrapper;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Response wrapper that captures what is written through its writer
 * or output stream into a character buffer, available via toString().
 */
public class CharResponseWrapper extends HttpServletResponseWrapper {

	private CharArrayWriter output = new CharArrayWriter(); 
	
	public String toString() { 
		return output.toString(); 
	}  
	
	public CharResponseWrapper(HttpServletResponse response) {
		super(response);
	}
	
	public PrintWriter getWriter() {
		return new PrintWriter(output);
	}
	
	ServletOutputStreamWrapper wrapperStream;
	
	public ServletOutputStream getOutputStream() throws IOException {
		if (wrapperStream == null) {
			wrapperStream = new ServletOutputStreamWrapper(super.getOutputStream(), output);
		}
		
		return wrapperStream;
	}
	
	
}
