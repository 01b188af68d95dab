/*
 * Renders one tab of a tab container as HTML in one of two passes, chosen by the enclosing
 * TabContainerNavTag. When the container reports renderHeader(), the tag writes a table cell
 * holding the tab's title. Otherwise it wraps its body in a div that is visible only for the
 * container's default tab. setParent finds the container by walking up the parent tags, and every
 * later rendering step reads that container's state. An authorization check on privilege or role
 * runs in both doStartTag and doEndTag, so a tab the user may not see writes neither its opening
 * markup nor its closing div.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.rap.provider.Authorization;
import com.soltario.jad.utils.BeanProvider;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.beehive.netui.tags.AbstractClassicTag;

public class TabPageNavTag extends AbstractClassicTag 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Set in setParent and read by every rendering method, so this tag must be nested somewhere
	 * inside a TabContainerNavTag.
	 */
	protected TabContainerNavTag container = null;
	protected String header = null;
	protected String accessKey = null;
	protected String role = null;
	private String privilege = null;
	
	public String getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(String value) {
		this.accessKey = value;
	}
	
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	
	public String getPrivilege() {
		return privilege;
	}
	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}
	
	/**
	 * @return Returns the header.
	 */
	public String getHeader() 
	{
		return header;
	}
	/**
	 * @param header The header to set.
	 */
	public void setHeader(String header) 
	{
		this.header = header;
	}
	
	@Override
	public void setParent(Tag tag)
	{
		super.setParent(tag);
		// The JSP container calls setParent before doStartTag, so the container is already
		// resolved when rendering starts.
		container = getContainer(tag);
	}
	
	protected TabContainerNavTag getContainer(Tag tag)
	{
		// Recurses through any number of intermediate tags; if no ancestor matches, the walk
		// reaches a null parent and the call on it throws.
		if (tag instanceof TabContainerNavTag)
		{
			return (TabContainerNavTag)tag;
		}
		else 
		{
			return getContainer(tag.getParent()); 
		}
	}
	
	protected boolean isSelected() 
	{
		// The match ignores case, so an id of "General" selects a default tab named "general".
		return id.equalsIgnoreCase(container.getDefaultTab());
	}
	
	public int doStartTag() throws JspException 
	{
		if (!isValid())
		{
			// Skipping here also drops the body; doEndTag repeats the same check so that no
			// unmatched closing div is written.
			return Tag.SKIP_BODY;
		}
		evaluateId();
		if (container.renderHeader()) 
		{
			doTabHeader();
		} 
		else
		{
			doTabBody();
		}
		// The body is buffered rather than streamed so that doAfterBody can decide whether to emit
		// it.
		return BodyTag.EVAL_BODY_BUFFERED;
	}

	
	public int doEndTag() throws JspException 
	{
		if (!isValid())
		{
			return Tag.EVAL_PAGE;
		}
		try	
		{	
			// Only the body pass opened a div in doTabBody, so only that pass closes it.
			if (!container.renderHeader()) 
			{
				StringBuffer html = new StringBuffer();
				html.append("</div>\n");
				pageContext.getOut().print(html.toString());
			}
		} 
		catch (Exception e)
		{
			LogWrapper.error(0, e);
		}
		return Tag.EVAL_PAGE;
	}
	
	protected void doTabHeader() 
	{
		try 
		{
			// The whole fragment is built before printing, so an exception while building it
			// writes nothing to the page.
			StringBuffer html = new StringBuffer();
			

			if (this.accessKey != null)
			{
				html.append("<span tabIndex=\"-1\" accessKey=\"" + this.accessKey + "\" onactivate=\"moveFocusForAccessKey(); ShowTabById('" + this.id + "');\"></span>");
			}
			
			// With separated headers each tab cell gets its own row instead of sharing one row
			// with the other tabs.
			if (container.isTabHeadersSeperated())
			{
				html.append("<tr>");
			}
			html.append("<td");
			if (!container.getDisplayHeader())
			{
				html.append(" style='display: none'");
			}
			html.append(" id='");
			// This is the same id the access-key span passes to ShowTabById, and the title cell
			// below derives its id from it.
			html.append(id);
			html.append("'");
			html.append(" class='");
			if (isSelected()) 
			{
				html.append("curr");
			} 
			else 
			{
				html.append("def");
			}
			html.append("' width='");
			html.append(container.getTabWidth());
			html.append("'>");
			html.append("<table cellpadding='0' cellspacing='0' width='100%' height='100%'>");		
			html.append("\t  <tr>");
			html.append("\t\t<td>");
			html.append("\t\t\t<span class='tableft'></span>");
			html.append("\t\t</td>");
			html.append("\t\t<td class='tabmiddle' align='center' ");
			html.append("id='_title_");
			html.append(id);
			html.append("'");
			html.append(" onclick='ShowTabNavEvent(event);' onmouseover='OnTabHover(event);' onmouseout='OnTabOut(event);'>");
			html.append(header);
			html.append("</td>");
			html.append("\t\t<td>");
			html.append("\t\t\t<span class='tabright'></span>");
			html.append("\t\t</td>");
			html.append("\t  </tr>");
			html.append("\t </table>");
			html.append("</td>\n");
			if (container.isTabHeadersSeperated())
			{
				html.append("</tr>");
			}
			pageContext.getOut().print(html.toString());
		}
		catch (Exception e) 
		{
			LogWrapper.error(0, e);
		}
	}
	
	protected void doTabBody() 
	{
		try 
		{
			StringBuffer html = new StringBuffer();
			html.append("<div id=\"");
			html.append(this.id);
			// For an id of "general" this opens a div with id "generalFrame", displayed inline
			// only if "general" is the default tab.
			html.append("Frame\" style=\"DISPLAY: ");
			if (isSelected()) 
			{
				html.append("inline");
			} 
			else 
			{
				html.append("none");
			}
			html.append("\">\n");
			pageContext.getOut().print(html.toString());
		}
		catch (Exception e) 
		{
			LogWrapper.error(e);
		}
	}
	
	public int doAfterBody() throws JspException 
	{
		try 
		{
			if (!container.renderHeader())
			{
				// In the header pass the buffered body is dropped, so the body content appears
				// only once, inside the div.
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
			}
			return Tag.SKIP_BODY;
		} 
		catch (IOException ex) 
		{
			LogWrapper.error(0, ex);
			throw new JspTagException(ex.toString());
		}
	}
	
	private boolean isValid()
	{
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		Authorization authorization = (Authorization) BeanProvider.getBean(request,"authorization");
		// A non-null privilege takes precedence over role even when it is empty; with neither set,
		// every user sees the tab.
		if (privilege != null)
		{
			return authorization.isPrivileged(privilege);
		} 
		else if (role != null) 
		{
			return authorization.isUserInRole(request, role);
		}
		else
		{
			return true;
		}
	}
	
	private void evaluateId() throws JspException
	{
		id = evaluateExpr(id);
	}
	
	private String evaluateExpr(String expr) throws JspException
	{
		return expr;
	}
	
	public String getTagName()
	{
		return "TabPageTag";
	}
}
