/*
 * Builds the CTIGateway REST URL for a file request from a context id, an optional attachment id
 * and an optional file name, and appends the caller's session id. The URL calculator must be set
 * through the setter before configURL is called.
 */
package com.soltario.jad.services.fileupload;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.services.file.AbstractFileService;
import com.soltario.management.AbstractUrlCalculator;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CTIGatewayFileService extends AbstractFileService
{
	protected AbstractUrlCalculator urlCalculator;

    public URL configURL(HttpServletRequest req, HttpServletResponse resp, String contextId, String attachmentId, String filename) throws IOException
    {
        // Example: context c1, attachment 7 and file a.pdf give
        // rest/file/c1/7/a.pdf?sessionid=<id>.
        String suffix = "rest/file/" + contextId;
        if (attachmentId != null) {
        	suffix += "/" + attachmentId;
        }

        if (filename != null) {
        	// Encoding stops slashes or spaces in the name from splitting the path; URLEncoder
        	// turns a space into '+', so "a b.txt" becomes "a+b.txt".
        	filename = URLEncoder.encode( filename, "UTF-8" );
        	suffix += "/" + filename;
        }

        // getSession(false) returns null when the request has no session, so a session must
        // already exist or this line throws NullPointerException.
        suffix += "?sessionid=" + req.getSession(false).getId();
        String url = urlCalculator.calculateUrl("CTIGateway", "CTIGateway", suffix);

		if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
			LogWrapper.debug("CTIGatewayFileService.configUrl url=" + url.toString());
		}

        return new URL(url);
    }

	public AbstractUrlCalculator getUrlCalculator()
	{
		return urlCalculator;
	}

	public void setUrlCalculator(AbstractUrlCalculator urlCalculator)
	{
		this.urlCalculator = urlCalculator;
	}
}
