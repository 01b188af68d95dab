/*
 * Loads the raw text of a web-application resource, such as a JSP page, and flattens it onto one
 * line. evalJspPage resolves the name with getRealURI, checks through the ServletContext that the
 * resource exists, reads its bytes and strips line breaks with cleanText. It returns null for .xml
 * names, for missing resources and on failure.
 */
package com.soltario.jad.servlets;

import com.soltario.jad.logging.LogWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EvalHelper {
	
	/**
	 * Names starting with '/' are returned unchanged; others are resolved against the servlet
	 * path's directory, e.g. servlet path /pages/view.jsp and uri a.jsp give /pages/a.jsp.
	 */
	public static String getRealURI(HttpServletRequest req, String uri) {
		if (uri.charAt(0) == '/')
			return uri;
	
		String path = req.getServletPath();
	
		// Make sure the last character is '/'
		int pos = path.lastIndexOf('/');
		if (pos != -1)
			path = path.substring(0, pos + 1);
	
		return path + uri;
	}

	public static String evalJspPage(HttpServletRequest request, HttpServletResponse response, ServletContext ctx, String fileName) {
		String text = null;
		if (fileName.toLowerCase().endsWith(".xml"))
			return null;
		if (fileExists(request, ctx, fileName)) {
			try {
				String realURI = getRealURI(request, fileName);

				try {
					URL content = ctx.getResource(realURI);
					text = readText(content);
				}
				catch (Exception ex) {
					LogWrapper.error("Error while constructing new InternalRequestDispatcher for jsp page " + fileName, ex);
				}

				// After a failed read, text is still null, cleanText throws on it, and the outer
				// catch logs, so null is returned.
				text = cleanText(text);
			}
			catch (Exception e) {
				LogWrapper.error("Error while evaluating jsp page " + fileName, e);
			}
		}
		return text;
	}

	private static boolean fileExists(HttpServletRequest request, ServletContext ctx, String fileName) {
		String realURI = getRealURI(request, fileName);
		try {
			URL uri = ctx.getResource(realURI);
			return (uri != null);
		}
		catch (MalformedURLException e) {
			LogWrapper.error("MalformedURLException while checking if " + fileName + " exists", e);
			return false;
		}
	}

	private static String readText(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1)
				out.write(buf, 0, len);
			return out.toString();
		}
		finally {
			in.close();
		}
	}

	/**
	 * Removes every \r and \n and copies each other character in order, e.g. "a\r\nb" becomes
	 * "ab"; a backslash followed by a quote is copied as both characters.
	 */
	private static String cleanText(String s) {
		int n = s.length();
		int pos = 0;
		StringBuffer b = new StringBuffer(n);
		for (int i = 0; i < n; i++) {
			char ch = s.charAt(i);
			if (ch != '\n' && ch != '\r')
				b.insert(pos++, ch);
			if (ch == '\\' && i + 1 < n && s.charAt(i + 1) == '"') {
				b.insert(pos++, '"');
				i++;
			}
		}
		b.setLength(pos);
		return b.toString();
	}
}
