/*
 * Servlet filter that logs request parameters and, when TRACE is enabled, a copy of the response
 * text. doFilter always calls traceRequest. It then either passes the response through or wraps it
 * in CharResponseWrapper, whose writer and stream copy everything into one CharArrayWriter, logged
 * after the chain returns. A DONT_LOG_ELEMENT_NAME parameter hides chosen parameters or the whole
 * request.
 */
package com.soltario.jad.core;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.logging.TraceLevel;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class SoltarioLoggingFilter implements Filter {

	/**
	 * Request parameter listing names to hide, separated by whitespace, or ##ALL## to hide every
	 * parameter; if this name appears anywhere in the response text, the response log is
	 * suppressed too.
	 */
	public static final String DONT_LOG_ELEMENT_NAME = "__jad_exclude_logging__";

	/**
	 * Sends each byte to the real stream and also appends it to the shared buffer as one char.
	 */
	public static class ServletOutputStreamWrapper extends
			ServletOutputStream {
		ServletOutputStream stream;
		private CharArrayWriter output;

		public ServletOutputStreamWrapper(ServletOutputStream stream,CharArrayWriter output) {
			this.stream = stream;
			this.output = output;
		}

		@Override
		public void write (int b) throws IOException {
			stream.write(b);
			output.write(b);
		}

		/**
		 * Only the client stream needs flushing; the in-memory copy is complete after each write.
		 */
		@Override
		public void flush() throws IOException {
			stream.flush();
		}
	}

	public static class CharResponseWrapper extends
			HttpServletResponseWrapper {

		/**
		 * Shared by the writer and the output stream, so toString returns what the page wrote
		 * through either of them.
		 */
		private CharArrayWriter output = new CharArrayWriter();
		ServletOutputStreamWrapper wrapperStream;

		public String toString() {
			return output.toString();
		}

		public CharResponseWrapper(HttpServletResponse response) {
			super(response);
		}

		private PrintWriter writer;

		/**
		 * The text goes to the client and to the copy that the trace logs. One writer for the
		 * response, so the container's close after a forward sends what the page wrote.
		 */
		@Override
		public PrintWriter getWriter() throws IOException {
			if (writer == null) {
				final PrintWriter client = super.getWriter();
				writer = new PrintWriter(new Writer() {
					public void write(char[] text, int offset, int length) {
						client.write(text, offset, length);
						output.write(text, offset, length);
					}

					public void flush() {
						client.flush();
					}

					public void close() {
						client.close();
					}
				});
			}
			return writer;
		}

		@Override
		public ServletOutputStream getOutputStream() throws IOException {
			// Created once and reused, so every write through the stream reaches the same copy.
			if (wrapperStream == null) {
				wrapperStream = new ServletOutputStreamWrapper(super
						.getOutputStream(), output);
			}
			return wrapperStream;
		}
	}

	public void destroy() {
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		traceRequest((HttpServletRequest) request);

		// Without TRACE the response is not wrapped and nothing is copied.
		if (!LogWrapper.get(this).isEnabledFor(TraceLevel.TRACE)) {
			chain.doFilter(request, response);
		} else {
			CharResponseWrapper wrappedResponse = new CharResponseWrapper(
					(HttpServletResponse) response);
			chain.doFilter(request, wrappedResponse);
			// writer is only set if the page called getWriter; flushing pushes pending client text
			// before the copy is logged.
			if (wrappedResponse.writer != null) {
				wrappedResponse.writer.flush();
			}
			traceResponse(wrappedResponse);
		}

	}

	/**
	 * Enable to log every request param which is not excluded from logging
	 * 
	 * @param request
	 *            - HttpServletRequest to trace
	 */
	protected void traceRequest(HttpServletRequest request) {
		// The servlet path is logged for every request, before the TRACE check.
		LogWrapper.trace(0, this, "Page Trail: " + request.getServletPath());

		if (LogWrapper.get(this).isEnabledFor(TraceLevel.TRACE)) {
			Map<?, ?> parameterMap = request.getParameterMap();

			StringBuilder traceLine = new StringBuilder( ">>>>>>>>>>> data received from the browser>>>>>>>\n");

			// copy, so excluding keys from logging leaves the request parameters untouched
			Set<?> keys = new HashSet<Object>(parameterMap.keySet());
			if (keys.contains(DONT_LOG_ELEMENT_NAME)) {
				// Only the first value of the exclusion parameter is read.
				String[] namesToOmitArr = (String[]) parameterMap.get(DONT_LOG_ELEMENT_NAME);
				String namesToOmit = namesToOmitArr[0];
				if (namesToOmit.equalsIgnoreCase("##ALL##")) {
					traceLine.append("[No logging for this request]\n");
					keys.clear();
				} else {
					// Splitting on single whitespace characters leaves empty tokens between
					// repeated spaces, e.g. "pin  pwd" gives pin, an empty string and pwd; the
					// empty one is skipped below.
					String[] keysToRemove = namesToOmit.split("\\s");
					for (int i = 0; i < keysToRemove.length; i++) {
						if (!keysToRemove[i].trim().equalsIgnoreCase("")) {
							// A name not found among the parameters is reported rather than
							// ignored, so misspelled exclusions show up in the log.
							if (keys.remove(keysToRemove[i].trim())) {
								traceLine.append("[No logging for element: ");
								traceLine.append(keysToRemove[i]);
								traceLine.append("]\n");
							} else {
								traceLine.append("[Element ");
								traceLine.append(keysToRemove[i]);
								traceLine.append(", defined to be excluded from logging, cannot be found]\n");
							}
						}
					}
				}
			}

			for (Iterator<?> i = keys.iterator(); i.hasNext();) {
				Object key = i.next();
				Object value = parameterMap.get(key);
				// Parameter values are normally String arrays, written one line per index, e.g.
				// user=bob gives "(user[0] = bob)"; any other value is written through its
				// toString.
				if (value instanceof String[]) {
					String[] values = (String[]) value;
					for (int j = 0; j < values.length; j++) {
						String s = values[j];
						traceLine.append("   (");
						traceLine.append(key);
						traceLine.append("[");
						traceLine.append(j);
						traceLine.append("] = ");
						traceLine.append(s);
						traceLine.append(")\n");
					}
				} else {
					traceLine.append("   (");
					traceLine.append(key);
					traceLine.append(" = ");
					traceLine.append(value);
					traceLine.append(")\n");
				}
			}
			traceLine.append("\n>>>>>>>>>>> end of data received from the browser   >>>>>>>");
			LogWrapper.trace(0, this, traceLine.toString());
		}
	}

	/**
	 * Enable to log every filter response
	 * 
	 * @param wrappedResponse -
	 *            Wrapper of HttpServletResponse with toString()
	 */
	protected void traceResponse(CharResponseWrapper wrappedResponse) {
		if (LogWrapper.get(this).isEnabledFor(TraceLevel.TRACE)) {
			String resopnseString = wrappedResponse.toString();
			// One match anywhere in the buffered text drops the whole response from the log.
			if (resopnseString.indexOf(DONT_LOG_ELEMENT_NAME) >= 0) {
				LogWrapper.trace(0, this, " [No logging for this response]");
			} else {
				LogWrapper.trace(0, this, wrappedResponse.toString());
			}
		}
	}

	public void init(FilterConfig config) throws ServletException {
	}

}
