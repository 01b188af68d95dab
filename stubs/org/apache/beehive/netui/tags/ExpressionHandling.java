/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.tags.ExpressionHandling, not the real
 * product: only the members that JAD's tags use.
 */
package org.apache.beehive.netui.tags;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Evaluates a tag attribute's NetUI expressions: "{context.property...}", where the context is pageFlow
 * (the current page flow), sharedFlow (the shared flows by name), url (a request parameter), or
 * pageContext, request, session or application (an attribute of that scope). An attribute that is one
 * expression gives its value; text around expressions gives a string.
 */
public class ExpressionHandling
{
	private static final Map<String, Integer> SCOPES = new HashMap<String, Integer>();

	static
	{
		SCOPES.put("pageContext", Integer.valueOf(PageContext.PAGE_SCOPE));
		SCOPES.put("request", Integer.valueOf(PageContext.REQUEST_SCOPE));
		SCOPES.put("session", Integer.valueOf(PageContext.SESSION_SCOPE));
		SCOPES.put("application", Integer.valueOf(PageContext.APPLICATION_SCOPE));
	}

	private final AbstractClassicTag tag;

	public ExpressionHandling(AbstractClassicTag tag)
	{
		this.tag = tag;
	}

	public Object evaluateExpression(String expression, String attrName, PageContext pageContext) throws JspException
	{
		int open = expression.indexOf('{');
		int close = expression.indexOf('}', open);
		if (open == 0 && close == expression.length() - 1)
			return evaluate(expression.substring(1, close), attrName, pageContext);
		StringBuilder text = new StringBuilder();
		int from = 0;
		while (open >= 0 && close > open)
		{
			text.append(expression, from, open).append(evaluate(expression.substring(open + 1, close), attrName, pageContext));
			from = close + 1;
			open = expression.indexOf('{', from);
			close = open < 0 ? -1 : expression.indexOf('}', open);
		}
		return text.append(expression.substring(from)).toString();
	}

	private Object evaluate(String expression, String attrName, PageContext pageContext) throws JspException
	{
		int dot = expression.indexOf('.');
		String context = dot < 0 ? expression : expression.substring(0, dot);
		String property = dot < 0 ? null : expression.substring(dot + 1);
		Object root;
		if ("pageFlow".equals(context) || "sharedFlow".equals(context))
			root = pageContext.getRequest().getAttribute(context);
		else if ("url".equals(context))
			return property == null ? null : pageContext.getRequest().getParameter(property);
		else
		{
			Integer scope = SCOPES.get(context);
			if (scope == null || property == null)
				throw new JspException("Cannot evaluate {" + expression + "} in the attribute " + attrName + " of the tag " + tag.getTagName());
			dot = property.indexOf('.');
			root = pageContext.getAttribute(dot < 0 ? property : property.substring(0, dot), scope.intValue());
			property = dot < 0 ? null : property.substring(dot + 1);
		}
		if (root == null || property == null)
			return root;
		try
		{
			return PropertyUtils.getNestedProperty(root, property);
		}
		catch (Exception e)
		{
			throw new JspException("Cannot evaluate {" + expression + "} in the attribute " + attrName + " of the tag " + tag.getTagName(), e);
		}
	}
}
