/*
 * Captures a named area of content for the enclosing component. The area's rendered body, an empty
 * string when it is hidden, or the tag's error report is stored in the ComponentContext map found
 * under COMPONENT_AREAS. doEndTag expects an enclosing Component to have placed that context on
 * the request.
 */
package com.soltario.jad.taglib.component;

import java.util.HashMap;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

import org.apache.beehive.netui.tags.AbstractClassicTag;

public class SetArea extends AbstractClassicTag implements ComponentConstants
{
	public String getTagName()
	{
		return "SetArea";
	}

	private static final long serialVersionUID = 1L;

	public void setName(String name)
	{
		_name = name;
	}

	public String getName()
	{
		return _name;
	}

	public boolean isVisible()
	{
		return _visible;
	}

	public void setVisible(boolean visible)
	{
		_visible = visible;
	}

	public void setVisibility(String expr) throws JspException
	{
		_visExpr = expr;
		// Boolean.parseBoolean gives true only for "true", in any case; null or any other text
		// hides the area.
		_visible = Boolean.parseBoolean(expr);
	}

	public String getVisibility()
	{
		return _visExpr;
	}

	public int doStartTag() throws JspException
	{
		// A hidden area never evaluates its body.
		return _visible ? EVAL_BODY_BUFFERED : SKIP_BODY;
	}

	public int doEndTag() throws JspException
	{
		ServletRequest req = pageContext.getRequest();
		Component.ComponentContext tc = (Component.ComponentContext) req.getAttribute(Component.COMPONENT_AREAS);
		if (tc.secs == null)
		{
			tc.secs = new HashMap<String,String>();
		}

		assert tc.secs != null;
		if (!_visible)
		{
			// A hidden area still gets an entry, as an empty string.
			tc.secs.put(_name, "");
			localRelease();
			return EVAL_PAGE;
		}

		if (hasErrors())
		{
			String s = getErrorsReport();
			// The error report takes the place of the content.
			tc.secs.put(_name, s);
			localRelease();
			return EVAL_PAGE;
		}

		BodyContent bc = getBodyContent();
		// With no body content no entry is written. A repeated name overwrites the earlier value.
		if (bc != null)
		{
			tc.secs.put(_name, bc.getString());
		}
		localRelease();
		return EVAL_PAGE;
	}

	protected void localRelease()
	{
		super.localRelease();
		_name = null;
		_visible = true;
	}

	private String _name;

	private boolean _visible = true;

	private String _visExpr;

}
