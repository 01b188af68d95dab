/*
 * Renders a shared template page into the current response after its tag body has run. doStartTag
 * stores the request's existing ComponentContext and puts a fresh, empty one under
 * COMPONENT_AREAS, so area tags in the body fill the new context. doAfterBody writes the buffered
 * body out once. doEndTag checks that the template resource exists, includes it through a
 * RequestDispatcher, and turns a missing page or a failed include into registered tag errors. It
 * also collects errors from nested tags and publishes them to the request.
 */
package com.soltario.jad.taglib.component;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.beehive.netui.tags.AbstractClassicTag;
import org.apache.beehive.netui.tags.AbstractPageError;
import org.apache.beehive.netui.tags.IErrorReporter;
import org.apache.beehive.netui.tags.TagErrorInfo;
import org.apache.beehive.netui.util.Bundle;
import org.apache.beehive.netui.util.logging.Logger;

public class Component extends AbstractClassicTag implements ComponentConstants, IErrorReporter
{
	public String getTagName()
	{
		return "Component";
	}

	private static final long serialVersionUID = 1L;

	/**
	 * The flag set here is what isReporting returns through the error-reporter interface.
	 */
	public void setReportErrors(boolean report)
	{
		_reportErrors = report;
	}

	public boolean getReportErrors()
	{
		return _reportErrors;
	}

	public void setComponentPage(String page) throws JspException
	{
		// A null page is stored as an empty string, which componentExists then treats as a missing
		// template.
		_componentPage = page != null ? page : "";
	}

	public String getComponentPage()
	{
		return _componentPage;
	}

	public int doStartTag() throws JspException
	{
		ServletRequest req = pageContext.getRequest();
		// The earlier context is kept so that a nested Component can put the outer context back
		// when it finishes.
		_savedContext = (ComponentContext) req.getAttribute(COMPONENT_AREAS);
		ComponentContext ctxt = new ComponentContext();
		req.setAttribute(COMPONENT_AREAS, ctxt);
		// The body is buffered so that doAfterBody can copy it to the enclosing writer.
		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException
	{
		// When the fatal flag is set, the tag only resets its state and the page goes on without
		// any include.
		if (_fatalError)
		{
			localRelease();
			return EVAL_PAGE;
		}

		ServletRequest req = pageContext.getRequest();
		ServletResponse resp = pageContext.getResponse();

		// Errors collected from nested tags are placed on the request before the include.
		if (_innerErrors != null)
			req.setAttribute("_netui.ErrorReporter", _innerErrors);

		// An empty component page counts as a missing template.
		if (!componentExists())
		{
			String s = Bundle.getString("TempExcp_MissingTemplate", new Object[] { _componentPage });
			logger.error(s);

			TagErrorInfo t = new TagErrorInfo();
			t.message = s;
			registerTagError(t);
			reportErrors();
			req.setAttribute(COMPONENT_AREAS, _savedContext);
			localRelease();
			return EVAL_PAGE;
		}

		// A relative page name is resolved against the directory of the current servlet path, the
		// same way componentExists resolves it.
		String realURI = getRealURI((HttpServletRequest) req, _componentPage);
		RequestDispatcher rd = req.getRequestDispatcher(realURI);
		try
		{
			rd.include(req, resp);
		}
		catch (IOException e)
		{
			LogWrapper.error(0, e);
			String s = Bundle.getString("TempExcp_ExceptIncludeTemplate", new Object[] { "IOException", _componentPage });
			logger.error(s, e);
			TagErrorInfo t = new TagErrorInfo();
			t.message = s;
			registerTagError(t);
			reportErrors();
			localRelease();
			// Returning SKIP_PAGE stops the rest of the calling page after a failed include.
			return SKIP_PAGE;
		}
		catch (ServletException se)
		{
			LogWrapper.error(0, se);
			String s = Bundle.getString("TempLog_ServletException", new Object[] { se.getMessage() });
			TagErrorInfo t = new TagErrorInfo();
			t.message = s;
			registerTagError(t);
			logger.error(s, se);

			// The root cause decides which detail messages are registered, besides the outer
			// exception's message.
			Throwable tw = se.getRootCause();
			if (tw == null)
			{
				s = Bundle.getString("TempLog_ServletError", new Object[] { _componentPage, se.getMessage() });
				logger.error(s);
				TagErrorInfo t1 = new TagErrorInfo();
				t1.message = s;
				registerTagError(t1);
				reportErrors();
				localRelease();
				return SKIP_PAGE;
			}
			// Unwraps nested servlet and JSP exceptions and logs each one, stopping at the first
			// cause of another type or at null. For example, a ServletException wrapping a
			// JspException that wraps a NullPointerException logs the JspException and stops on
			// the NullPointerException.
			while (tw != null && (tw instanceof ServletException || tw instanceof JspException))
			{
				s = Bundle.getString("TempLog_Cause", new Object[] { tw.getClass().getName(), tw.getMessage() });
				logger.error(s);

				if (tw.getMessage() == null)
				{
					tw.printStackTrace();
				}

				if (tw instanceof ServletException)
					tw = ((ServletException) tw).getRootCause();
				else
					tw = ((JspException) tw).getRootCause();

			}
			// The chain ended with only servlet or JSP exceptions, so no underlying cause can be
			// reported.
			if (tw == null)
			{
				s = Bundle.getString("TempLog_ServletError", new Object[] { _componentPage, se.getMessage() });
				logger.error(s);
				TagErrorInfo t1 = new TagErrorInfo();
				t1.message = s;
				registerTagError(t1);
				reportErrors();
				logger.error(s);
				localRelease();
				return SKIP_PAGE;
			}

			// An assertion failure is reported by its stack trace rather than by its message.
			if (tw instanceof AssertionError)
			{
				LogWrapper.error("t.getMessage() is null", new Error());
				s = Bundle.getString("TempLog_AssertCause", new Object[] { Arrays.toString(tw.getStackTrace()) });
				logger.error(s);
				TagErrorInfo t1 = new TagErrorInfo();
				t1.message = s;
				registerTagError(t1);
			}
			else
			{
				s = Bundle.getString("TempLog_Cause", new Object[] { tw.getClass().getName(), tw.getMessage() });
				logger.error(s);
				TagErrorInfo t1 = new TagErrorInfo();
				t1.message = s;
				registerTagError(t1);
			}
			// A general include-failure message is added last, so this path registers several
			// errors before reportErrors runs.
			s = Bundle.getString("TempExcp_ExceptIncludeTemplate", new Object[] { "ServletException", _componentPage });
			logger.error(s);
			TagErrorInfo t1 = new TagErrorInfo();
			t1.message = s;
			registerTagError(t1);
			reportErrors();
			localRelease();
			return SKIP_PAGE;
		}
		// On success the outer component's context is restored for any enclosing areas.
		req.setAttribute(COMPONENT_AREAS, _savedContext);
		localRelease();
		return EVAL_PAGE;
	}

	public int doAfterBody() throws JspException
	{
		try
		{
			// Returning SKIP_BODY after a single write means the body is evaluated only once.
			bodyContent.writeOut(bodyContent.getEnclosingWriter());
			return SKIP_BODY;
		}
		catch (IOException ex)
		{
			LogWrapper.error(ex);
			throw new JspTagException(ex.toString());
		}
	}

	/**
	 * An empty page name, a null resource, or a path that is not a valid URL, counts as missing.
	 */
	private boolean componentExists()
	{
		// Check if component page really exists
		if (_componentPage.length() == 0)
			return false;
		HttpServletRequest req = (HttpServletRequest) pageContext.getRequest();
		String realURI = getRealURI(req, _componentPage);
		try
		{
			// getResource returns null when nothing is mapped at the path, which counts as
			// missing.
			URL uri = pageContext.getServletContext().getResource(realURI);
			return uri != null;
		}
		catch (MalformedURLException e)
		{
			LogWrapper.error(e);
			return false;
		}
	}

	/**
	 * Example: servlet path "/pages/home.jsp" with uri "header.jsp" keeps "/pages/" and returns
	 * "/pages/header.jsp". A uri that starts with '/' is returned unchanged.
	 */
	static String getRealURI(HttpServletRequest req, String uri)
	{
		// uri must be non-empty; doEndTag calls this only after componentExists has rejected an
		// empty name.
		if (uri.charAt(0) == '/')
			return uri;

		String path = req.getServletPath();
		int pos = path.lastIndexOf('/');
		// If the servlet path has no slash, it is kept whole and the uri is appended to it.
		if (pos != -1)
		{
			path = path.substring(0, pos + 1);
		}
		return path + uri;
	}

	/**
	 * Clears all per-use fields so the next use of this tag instance starts from defaults.
	 */
	protected void localRelease()
	{
		super.localRelease();
		_fatalError = false;
		_componentPage = null;
		_innerErrors = null;
		_reportErrors = false;
		_savedContext = null;
	}

	/** Error routines code */
	public void addError(AbstractPageError ape)
	{
		if (_innerErrors == null)
			_innerErrors = new InnerErrorReporter();
		_innerErrors.addError(ape);
	}

	/**
	 * The result is null if no error was ever added, because the inner list is created only by
	 * addError.
	 */
	public ArrayList<AbstractPageError> returnErrors()
	{
		if (_innerErrors == null)
			_innerErrors = new InnerErrorReporter();
		return _innerErrors.returnErrors();
	}

	public boolean isReporting()
	{
		return _reportErrors;
	}

	/**
	 * Collects errors raised by tags inside the component body.
	 */
	static class InnerErrorReporter implements IErrorReporter, java.io.Serializable
	{

		private static final long serialVersionUID = 1L;

		public void addError(AbstractPageError ape)
		{
			assert ape != null;
			if (_errors == null)
			{
				_errors = new ArrayList<AbstractPageError>();
			}
			_errors.add(ape);
			// Errors are numbered from 1 in the order they were added.
			ape.errorNo = _errors.size();
		}

		public boolean isReporting()
		{
			return true;
		}

		public ArrayList<AbstractPageError> returnErrors()
		{
			return _errors;
		}

		private ArrayList<AbstractPageError> _errors;
	}

	/**
	 * Holds the rendered areas for one component, keyed by area name.
	 */
	public static class ComponentContext implements Serializable
	{

		private static final long serialVersionUID = 1L;

		/**
		 * Stays null until the first SetArea inside the component creates it.
		 */
		HashMap<String,String> secs = null;
	}

	private ComponentContext _savedContext = null;

	private boolean _fatalError = false;

	private InnerErrorReporter _innerErrors;

	private String _componentPage;

	private boolean _reportErrors = false;

	private static final Logger logger = Logger.getInstance(Component.class);
}
