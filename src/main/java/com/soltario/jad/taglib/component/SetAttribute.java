/*
 * Records a name–value pair in a request-scoped map under COMPONENT_ATTRIBUTES, creating the map
 * on first use. The work happens in doStartTag, and the body is never evaluated. If the tag has
 * errors, its error report is stored as the value.
 */
package com.soltario.jad.taglib.component;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.beehive.netui.tags.AbstractClassicTag;

public class SetAttribute extends AbstractClassicTag implements ComponentConstants
{
	public String getTagName()
	{
		return "SetAttribute";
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

	public void setValue(String value) throws JspException
	{
		// A null value is stored as an empty string.
		_value = value != null ? value : "";
	}

	public String getValue()
	{
		return _value;
	}

	public int doStartTag() throws JspException
	{
		ServletRequest req = pageContext.getRequest();
		// The map lives on the request, so every SetAttribute in the same request writes into one
		// shared map.
		Map<String, String> atts = (Map<String, String>) req.getAttribute(COMPONENT_ATTRIBUTES);
		if (atts == null)
		{
			atts = new HashMap<String, String>();
			req.setAttribute(COMPONENT_ATTRIBUTES, atts);
		}

		if (this.hasErrors())
		{
			String s = this.getErrorsReport();
			// The error report replaces the value under the same name. A repeated name overwrites
			// the earlier entry.
			atts.put(_name, s);
			localRelease();
			return SKIP_BODY;
		}
		else
		{
			atts.put(_name, _value);
			localRelease();
			return SKIP_BODY;
		}
	}

	protected void localRelease()
	{
		super.localRelease();
		_name = _value = null;
	}

	private String _name;

	private String _value;
}
