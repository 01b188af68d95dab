/*
 * Proxies file operations from a servlet request to a remote HTTP file store whose URL each
 * subclass builds in configURL. Every operation opens a fresh HttpURLConnection through
 * getConnection and may stream a body with sendFile. It then reads the status: doDownload returns
 * the status code, while the upload and delete calls return the remote body as text on 200 and a
 * small JSON error object otherwise. No connection is shared between calls.
 */
package com.soltario.jad.services.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractFileService implements IFileService {

	/**
	 * Copies the remote body straight into the servlet response and returns the remote status
	 * code. For error statuses, HttpURLConnection.getInputStream throws IOException, so those
	 * reach the caller as exceptions rather than as a returned code.
	 */
	public int doDownload(HttpServletRequest req, HttpServletResponse resp, String contextId, String fileId, String filename) throws IOException {
		InputStream inStream = null;
		try {
			HttpURLConnection connection = getConnection(req, resp, contextId, fileId, filename);
			inStream = connection.getInputStream();
	
			ServletOutputStream responseOutputStream = resp.getOutputStream();
	
			int contentLength = sendFile(inStream, responseOutputStream);
	
			resp.setContentLength(contentLength);
	
			return connection.getResponseCode();
		}
		finally {
			if (inStream != null) {
				inStream.close();
			}
		}
	}

	public String doUpload(HttpServletRequest req, HttpServletResponse resp, InputStream fileInputStream, String contextId, String filename) throws IOException {
		try {
			// configURL receives a null fileId here.
			HttpURLConnection connection = getConnection(req, resp, contextId, null, filename);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setRequestProperty("Accept", "application/json");
	
			OutputStream outStream = connection.getOutputStream();
	
			//send the file
			try {
				sendFile(fileInputStream, outStream);
			}
			finally {
				// The request body is closed before the response code is asked for;
				// getResponseCode is what completes the exchange and waits for the reply.
				outStream.close();
			}
	
			int responseCode = connection.getResponseCode();
			// Only exactly 200 counts as success; any other code, including other 2xx codes,
			// yields the JSON error.
			if (responseCode == 200) {
				return readResponse(connection.getInputStream());
			}
	
			StringBuffer result = generateErrorResponse(connection);
	
			return result.toString();
		}
		finally {
			// The caller's stream is closed here on every path, so callers must not reuse it.
			fileInputStream.close();
		}
	}

	public String doDelete(HttpServletRequest req, HttpServletResponse resp, String contextId, String fileId, String filename) throws IOException {
		HttpURLConnection connection = getConnection(req, resp, contextId, fileId, filename);
		connection.setRequestMethod("DELETE");
		connection.setRequestProperty("Accept", "application/json");
		connection.connect();

		int responseCode = connection.getResponseCode();
		if (responseCode == 200) {
			return readResponse(connection.getInputStream());
		}
		StringBuffer result = generateErrorResponse(connection);
		return result.toString();
	}

	/**
	 * Builds the error from the HTTP reason phrase, e.g. a 404 with message "Not Found" gives
	 * {"Success": false,"Reason":"Not Found"}.
	 */
	private StringBuffer generateErrorResponse(HttpURLConnection connection) throws IOException {
		String responseMsg = connection.getResponseMessage();
		StringBuffer result = new StringBuffer("{");
		result.append("\"Success\": false,");
		result.append("\"Reason\":\"" + responseMsg + "\"");
		result.append("}");
		return result;
	}
	
	public String doDeleteAll(HttpServletRequest req, HttpServletResponse resp, String contextId) throws IOException {
		HttpURLConnection connection = getConnection(req, resp, contextId, null, null);
		connection.setRequestMethod("DELETE");
		connection.setRequestProperty("Accept", "application/json");
		connection.connect();
		
		int responseCode = connection.getResponseCode();
		if (responseCode == 200) {
			return readResponse(connection.getInputStream());
		}
		StringBuffer result = generateErrorResponse(connection);
		return result.toString();
	}
	
	/**
	 * Unlike the three-argument overload, this one POSTs the attachments string as a JSON body,
	 * encoded with the platform default charset; it is not declared on IFileService.
	 */
	public String doDeleteAll(HttpServletRequest req, HttpServletResponse resp, String contextId, String attachments) throws IOException {
		HttpURLConnection connection = getConnection(req, resp, contextId, null, null);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("Accept", "application/json");
		OutputStream outStream = connection.getOutputStream();
		try {
			outStream.write(attachments.getBytes());
			outStream.flush();
		}
		finally {
			outStream.close();
		}
		
		int responseCode = connection.getResponseCode();
		if (responseCode == 200) {
			return readResponse(connection.getInputStream());
		}
		StringBuffer result = generateErrorResponse(connection);
		return result.toString();		
	}

	/**
	 * openConnection only creates the connection object; nothing goes over the network until
	 * connect, getOutputStream, getInputStream or getResponseCode.
	 */
	protected HttpURLConnection getConnection(HttpServletRequest req, HttpServletResponse resp, String contextId, String fileId, String filename) throws IOException {
		URL url = configURL(req, resp, contextId, fileId, filename);
		return (HttpURLConnection) url.openConnection();
	}

	/**
	 * Copies in 4096-byte chunks, flushing each one, and returns the total byte count, e.g. 10000
	 * bytes read as 4096 + 4096 + 1808. It closes neither stream.
	 */
	protected int sendFile(InputStream inStream, OutputStream outStream) throws IOException {
		int contentLength = 0;
		byte[] byteBuffer = new byte[4096];
		int readCount = inStream.read(byteBuffer);
	
		while (readCount > 0) {
			contentLength += readCount;
			outStream.write(byteBuffer, 0, readCount);
			outStream.flush();
	
			readCount = inStream.read(byteBuffer);
		}
		
		return contentLength;
	}

	/**
	 * Lines are joined without separators, so line breaks in the reply are dropped; closing the
	 * reader closes the stream.
	 */
	protected String readResponse(InputStream inStream) throws IOException {
		StringBuffer result = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
		try {
			String line = reader.readLine();
			while (line != null) {
				result.append(line);
				line = reader.readLine();
			}
		}
		finally {
			reader.close();
		}
		return result.toString();
	}

	public abstract URL configURL(HttpServletRequest req, HttpServletResponse resp, String contextId, String fileId, String filename) throws IOException;
}
