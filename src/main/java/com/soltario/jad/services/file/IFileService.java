/*
 * Declares the file operations a caller can run against a remote file store: download into the
 * servlet response, upload a stream, delete one file or all files of a context, and build the URL
 * for an operation. Every method receives the current request and response alongside the context
 * and file identifiers.
 */
package com.soltario.jad.services.file;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface IFileService {
	
	public int doDownload(HttpServletRequest req, HttpServletResponse resp, String contextId, String fileId, String filename) throws IOException;
	public String doUpload(HttpServletRequest req, HttpServletResponse resp, InputStream fileInputStream, String contextId, String filename) throws IOException;
	public String doDelete(HttpServletRequest req, HttpServletResponse resp, String contextId, String fileId, String filename) throws IOException;
	public String doDeleteAll(HttpServletRequest req, HttpServletResponse resp, String contextId) throws IOException;
	public URL configURL(HttpServletRequest req, HttpServletResponse resp, String contextId, String fileId, String filename) throws IOException;

}
