/*
 * Serves a file's bytes over HTTP GET: the request names the file path and the MIME type, and the
 * file is sent back only if it exists and its canonical path lies inside one of the documents
 * directories supplied by the searchDirectoriesProvider bean. Otherwise an HTML error message is
 * written instead.
 */
package com.soltario.jad.search.web;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.search.SearchErrors;
import com.soltario.jad.search.entities.WorkspaceDocumentsDirectory;
import com.soltario.jad.search.interfaces.SearchDirectoriesProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DocumentReaderServlet extends HttpServlet
{
	private static final long	serialVersionUID	= 1L;

	protected void doGet(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws ServletException,
			IOException
	{
		String path = httpServletRequest.getParameter("path");
		String mimeType = httpServletRequest.getParameter("mimeType");
		LogWrapper.debug("Read file path = "  + path + " mime = " + mimeType);
		ByteArrayOutputStream baosPDF = new ByteArrayOutputStream();
		byte[] byteArray = null; 
        // Caching is turned off, and these headers are set before the output stream is obtained
        // and written, since headers cannot change once the response is committed.
        httpServletResponse.setHeader("Pragma", "no-cache");
        httpServletResponse.setDateHeader("Expires", 0);
        httpServletResponse.setHeader("Content-disposition", "inline;" + path);
		ServletOutputStream responseOutputStream = httpServletResponse.getOutputStream();
		File file = new File(path);
		try
		{
			// Both branches write to the same stream, which the finally block closes even if
			// reading the file throws.
			if (file.exists() && isInDocumentsDirectory(file))
			{
				byteArray = FileUtils.readFileToByteArray(file);
				// Length and type come from the bytes already read and are set before any byte is
				// written, so the client learns the full size up front.
				httpServletResponse.setContentLength(byteArray.length);
				httpServletResponse.setContentType(mimeType);
				baosPDF.write(byteArray);
				responseOutputStream.write(byteArray);
			}
			else 
			{
				httpServletResponse.setContentType("text/html");
				LogWrapper.error(SearchErrors.FILE_NOT_FOUND.getErrorCode(), path);
				String errorText = LogWrapper.getFormatedMessageWithoutId(SearchErrors.FILE_NOT_FOUND.getErrorCode(), path);
				responseOutputStream.print(errorText);
			}
		}
		finally
		{
			responseOutputStream.close();
		}
	}

	// Only a file under one of the knowledge search's documents directories is read.
	private boolean isInDocumentsDirectory(File file) throws IOException
	{
		SearchDirectoriesProvider searchDirectoriesProvider = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
				.getBean("searchDirectoriesProvider", SearchDirectoriesProvider.class);
		// Canonical paths resolve dot segments and links, so for a directory /data/docs the prefix
		// checked is /data/docs/, and both /data/docs/../other.pdf and /data/docs2/a.pdf fail.
		String filePath = file.getCanonicalPath();
		for (WorkspaceDocumentsDirectory documentsDirectory : searchDirectoriesProvider.getDocumentsDirectories())
		{
			if (filePath.startsWith(new File(documentsDirectory.getPath()).getCanonicalPath() + File.separator))
			{
				return true;
			}
		}
		return false;
	}

}
