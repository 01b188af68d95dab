/*
 * Renders one tab of a TabContainerTag in two passes. When the container's renderHeader() is true,
 * it writes a list item containing a table row with the tab's localized title. Otherwise it wraps
 * the body in a div that is visible only for the container's default tab. The container is located
 * in setParent by walking up the parent tags. Visibility depends on privilege or role, checked
 * through the request's authorization bean at both start and end, so a hidden tab writes neither
 * its opening nor its closing markup.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.IPersonalization;
import com.soltario.jad.rap.provider.Authorization;
import com.soltario.jad.utils.BeanProvider;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.beehive.netui.tags.AbstractClassicTag;

public class TabPageTag extends AbstractClassicTag 
{
	private static final long serialVersionUID = 1L;
	protected TabContainerTag container = null;
	protected String header = null;
	protected String accessKey = null;
	protected String role = null;
	/**
	 * Copied as-is into the removable attribute of the tab row; maximizable below is handled the
	 * same way.
	 */
	protected String removable = null;
	protected String maximizable = null;
	protected String privilege = null;
	
	public String getRemovable() {
		return removable;
	}
	public void setRemovable(String removable) {
		this.removable = removable;
	}
	
	
	
	public String getMaximizable() {
		return maximizable;
	}
	public void setMaximizable(String maximizable) {
		this.maximizable = maximizable;
	}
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
	
	public String getPrivilege() {
		return privilege;
	}
	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}
	
	@Override
	public void setParent(Tag tag)
	{
		super.setParent(tag);
		// Resolved before doStartTag so that every rendering method can read the container's
		// header, toolbar and default-tab settings.
		container = getContainer(tag);
	}
	
	protected TabContainerTag getContainer(Tag tag)
	{
		// Recurses through intermediate tags; with no TabContainerTag ancestor the walk reaches a
		// null parent and throws.
		if (tag instanceof TabContainerTag)
		{
			return (TabContainerTag)tag;
		}
		else 
		{
			return getContainer(tag.getParent()); 
		}
	}
	
	protected boolean isSelected() 
	{
		// The match ignores case, so "General" and "general" name the same tab.
		return id.equalsIgnoreCase(container.getDefaultTab());
	}
	
	public int doStartTag() throws JspException 
	{
		if (!isValid())
		{
			// doEndTag makes the same check, keeping the opening div and its closing tag paired.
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
		// Buffering lets doAfterBody discard the body during the header pass.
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
			// Built completely before printing, so a failure partway through, such as in the
			// localization lookup, writes nothing.
			StringBuffer html = new StringBuffer();
			
			html.append("              <li");
			if (!container.getDisplayHeader())
			{
				html.append(" style='display: none'");
			}					
			html.append(">\n");
			
			// Unlike the navigation variant, an empty access key is treated like a null one and
			// omits the span.
			if (this.accessKey != null && this.accessKey.length() > 0) {
				html.append("                       <span tabIndex=\"-1\" accessKey=\"" + this.accessKey + "\" onactivate=\"moveFocusForAccessKey(); ShowTabById('" + this.id + "');\"></span>\n");
			}
			html.append("                       <table  class='tabs' cellpadding='0' cellspacing='0' width='100%' height='100%'>\n ");
			html.append("                        <tr ");
			html.append(" class='");
			if (isSelected()) 
			{
				html.append("curr' ");
			} 
			else 
			{
				html.append("def' ");
			}
			html.append("id='");
			html.append(id);
			html.append("' ");
			html.append("removable='" + removable + "' ");
			html.append("maximizable='" + maximizable + "' ");
			html.append("onclick='ShowTabEvent(event);' onmouseover='OnTabHover(event);' onmouseout='OnTabOut(event);' ");
			
			// With a toolbar, the row also gets a double-click handler, and the theme name loses
			// its first character, so "/blue" is passed as "blue"; an empty theme name makes
			// substring throw, and nothing is written.
			if (container.displayToolbar)
			{
			String themeWithoutRoot= container.getThemeName().substring(1);
			html.append("onDblClick='MaximizeTabThroughTabClick(event, \""+ themeWithoutRoot +"\");'>\t\t\n ");
			}
			else
				html.append(">\t\t\n ");
			html.append("                         <td><div class='tableft'/></td>\n ");
			html.append("                          <td class='tabmiddle' align='center' id='_title_");
			html.append(id);
			html.append("'>");
			html.append("&nbsp;");
			
			// The header attribute is a localization key, not display text.
			String value =getLocalizationValue(header);
			html.append(value); 
			html.append("&nbsp;");
			html.append("</td>\n ");
			html.append("                         <td><div class='tabright'/></td>\t  \n ");
			html.append("                        </tr>\t \n ");
			html.append("                      </table>\n ");
			html.append("                     </li>\n ");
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
			// An id of "general" yields a div with id "generalFrame", shown inline only when
			// "general" is the default tab.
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
			LogWrapper.error(0, e);
		}
	}
	
	public int doAfterBody() throws JspException 
	{
		try 
		{
			if (!container.renderHeader())
			{
				// Writes the buffered body only in the body pass, so the content sits inside the
				// div and is absent from the header strip.
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
			}
			// Returning SKIP_BODY after the first evaluation means the body is never iterated.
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
		// Empty strings count as unset here: privilege "" with role "admin" falls through to the
		// role check.
		if (privilege != null && !privilege.equalsIgnoreCase(""))
		{
			return authorization.isPrivileged(privilege);
		} 
		else if (role != null && !role.equalsIgnoreCase("")) 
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
	
	
	private String getLocalizationValue(String key)
	{
		// Reads the personalization object from the session; if it is absent, the call below
		// throws and doTabHeader logs the exception.
		IPersonalization personalizationManager = (IPersonalization)pageContext.getSession().getAttribute("__JAD_PERSONALIZATION_TAG__");
		return personalizationManager.getApplicationLocalizationValue(key);
	}
}
