/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.tags.AbstractClassicTag, not the real
 * product: only the members that JAD's tags use.
 */
package org.apache.beehive.netui.tags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * Base of the NetUI body tags: errors that a tag registers go to the enclosing error reporter when one
 * is reporting, else they are kept by the tag, which can write them into the page.
 */
public abstract class AbstractClassicTag extends BodyTagSupport
{
	private static final long serialVersionUID = 1L;

	private static final String ERROR_REPORTER = "_netui.ErrorReporter";

	private List<AbstractPageError> errors;

	public abstract String getTagName();

	/**
	 * Clears the tag's state; called when the tag is released.
	 */
	protected void localRelease()
	{
		errors = null;
	}

	public void release()
	{
		super.release();
		localRelease();
	}

	/**
	 * Hands the error to the enclosing reporting error reporter, or keeps it in this tag.
	 */
	protected void registerTagError(AbstractPageError error) throws JspException
	{
		IErrorReporter reporter = getErrorReporter();
		if (reporter != null && reporter.isReporting())
		{
			reporter.addError(error);
			return;
		}
		if (errors == null)
			errors = new ArrayList<AbstractPageError>();
		errors.add(error);
	}

	protected boolean hasErrors()
	{
		return errors != null;
	}

	/**
	 * The errors kept by this tag, as HTML.
	 */
	protected String getErrorsReport()
	{
		StringBuilder report = new StringBuilder();
		if (errors != null)
		{
			for (AbstractPageError error : errors)
			{
				String message = error instanceof TagErrorInfo ? ((TagErrorInfo) error).message : error.toString();
				report.append("<span class=\"netuiError\">[").append(getTagName()).append("] ").append(message).append("</span><br/>");
			}
		}
		return report.toString();
	}

	/**
	 * Writes the errors kept by this tag into the page.
	 */
	protected void reportErrors() throws JspException
	{
		if (!hasErrors())
			return;
		try
		{
			pageContext.getOut().write(getErrorsReport());
		}
		catch (IOException e)
		{
			throw new JspException(e);
		}
	}

	private IErrorReporter getErrorReporter()
	{
		for (Tag tag = getParent(); tag != null; tag = tag.getParent())
		{
			if (tag instanceof IErrorReporter)
				return (IErrorReporter) tag;
		}
		Object reporter = pageContext == null ? null : pageContext.getRequest().getAttribute(ERROR_REPORTER);
		return reporter instanceof IErrorReporter ? (IErrorReporter) reporter : null;
	}
}
