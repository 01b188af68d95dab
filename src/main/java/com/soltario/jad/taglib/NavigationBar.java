/*
 * Renders a navigation tree as an HTML table of links. doStartTag reads the personalization object
 * from the session and gets the tree root through getTreeRoot. addLink then walks the tree,
 * writing one row per link with a CSS class and a JavaScript href derived from its children,
 * expansion, depth and enabled, selected and visible flags. Link labels are looked up through the
 * personalization object, so it is read before any row is rendered.
 */
package com.soltario.jad.taglib;

import com.soltario.config.dao.ConfigurationDao;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.navigationbar.NavigationBarWrapper;
import com.soltario.jad.navigationbar.model.LinkInfo;
import com.soltario.jad.personalization.IPersonalization;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class NavigationBar extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	protected String src = "../../../USER/portlets/navigationBar/navbar.jsp";
	
	protected boolean render = true;
	
	protected IPersonalization personalization; 

	public void setSrc(String src) {
		this.src = src;
	}
	
	
	public String getSrc() {
		return src;
	}
	
	public void setRender(String str) {
		// Only the exact, case-sensitive string "false" turns rendering off; values such as
		// "False" or "no" leave it on.
		render = !str.equals("false");
	}
	
	

	public int doStartTag() throws JspException  {
		try {
			// Personalization and the tree root are fetched before the render check, so
			// getTreeRoot still builds a missing wrapper even when nothing is printed.
			personalization = getPersonalization();
			LinkInfo root=getTreeRoot();
			if (!render) return SKIP_BODY;
			if(root==null)
			{
				throw(new JspException("Navigation tree root is null..."));
			}
			StringBuffer buf=new StringBuffer();
			buf.append("\n<table>");
			for(int i=0;i<root.getLinks().size();i++)
				addLink(root.getLinks().get(i),buf);
			buf.append("\n</table>");
			if(root.getSelectedLink() != "")
				buf.append("\n<input type=\"hidden\" id=\"jadSelectedLink\" value=\"" +root.getSelectedLink() + "\"/>");
			pageContext.getOut().print(buf.toString());
			return EVAL_BODY_BUFFERED;
		} catch (IOException e) {
			LogWrapper.error(0, e);
			throw new JspException("NavigationBar: IO problems... " + e.getMessage());
		}
	}
	
	
	public int doEndTag() throws JspException  {
		return EVAL_PAGE;
	}

	
	/**
	 * Appends one row for link and then, if it is expanded, the rows of its children in order,
	 * flattening the tree depth first; a collapsed node's subtree yields no rows.
	 */
	private void addLink(LinkInfo link, StringBuffer buf)
	{
		
		buf.append("\n<tr><td class=\"");
		buf.append(getLinkTdClass(link));
		buf.append("\"");
		if (!link.isVisible())
			buf.append(" style=\"display: none\"");		
		buf.append(">");
		
		String tabId = link.getTabid();
		
		String expr = "parent.loadintoIframe('frame_"+ tabId + "', '" +getUrl(link)+"');";

		buf.append("\n<a class=\"" + getLinkClass(link) + "\"");
		
		buf.append(" id=\"" + link.getPath() + "\"");
		
		if(link.isEnabled())
		{
			
			String action = "selectLink('" + link.getPath() + "');" + " submitForm(0);";
			String tabShow = " parent.ShowTabById('" + tabId + "'); ";
			
			buf.append(" href=\"javascript:");
			
			buf.append(action);
			buf.append(tabShow);
			// The iframe is reloaded unless the link both keeps state and was selected before, so
			// returning to such a tab only shows it again.
			if(!link.getKeepstate() ||  !link.getWasSelected())
				buf.append(expr);
			buf.append("\"");
		}
		buf.append(" >");
		buf.append(getLocalizationValue(link.getName()));
		buf.append("</a>");		
		buf.append("</td></tr>");
		
		
		if(link.isExpanded())
			for(int i=0;i<link.getLinks().size();i++)
				addLink(link.getLinks().get(i),buf);
	}
	
	/**
	 * Maps a link URL to the one used in the script: null, empty or "#" give "", http: and https:
	 * URLs pass unchanged, and others get the context path in front, e.g. context "/shop" and
	 * "pages/a.jsp" give "/shop/pages/a.jsp".
	 */
	private String getUrl(LinkInfo link)
	{
		String result=link.getUrl();
		
		if(result==null || result.length()==0 || result.equals("#"))
			return "";
		
		if(result.startsWith("http:") || result.startsWith("https:"))
			return result;
		
		ServletRequest req = pageContext.getRequest();
		
		if (req instanceof HttpServletRequest) {
			HttpServletRequest httpReq = (HttpServletRequest) req;
			result = httpReq.getContextPath() + "/" + result; 
		}
		
		return result;				
	}
	
	/**
	 * Builds the anchor class from "navbar", then "link" or "folder" (has children), then
	 * "disabled", or "selected" if enabled; an enabled selected folder gets
	 * "navbarfolderselected".
	 */
	private String getLinkClass(LinkInfo link)
	{
		String type = "link";
		
		if(link.getLinks().size()>0)
			type = "folder";
				
		String result="navbar" + type;
		
		if(!link.isEnabled())
			result=result + "disabled";
		else if(link.isSelected())
			result=result + "selected";
					
		return result;		
	}

	
	/**
	 * Like getLinkClass but for the cell, adding "openfolder" for expanded folders and the depth;
	 * an expanded disabled folder at depth 2 gets "navbaropenfolder2disabled".
	 */
	private String getLinkTdClass(LinkInfo link) {
		
		String type = "link";
		
		if(link.getLinks().size()>0)
			if (link.isExpanded())
				type = "openfolder";
			else type = "folder";
		
		String result="navbar" + type + link.getDepth();
		
		if(!link.isEnabled())
			result=result + "disabled";
		else if(link.isSelected())
			result=result + "selected";
					
		return result;				
	}


	/**
	 * Returns the root held by the request's wrapper; when there is none it loads the navigation
	 * bar from the "NavbarDao" bean and starts a wrapper with it. Any failure is logged and
	 * rethrown as a JspException carrying only the message.
	 */
	private LinkInfo getTreeRoot() throws JspException
	{
		InputStream is=null;
		try
		{
	        NavigationBarWrapper nbw=NavigationBarWrapper.getNavigationBarWrapper((HttpServletRequest)pageContext.getRequest());
	        if(nbw==null){
	        	WebApplicationContext webApplicationContext = WebApplicationContextUtils.getWebApplicationContext(pageContext.getServletContext());
	        	ConfigurationDao navBarDao=(ConfigurationDao) webApplicationContext.getBean("NavbarDao");
	        	com.soltario.jad.navigationbar.model.NavigationBar navbar=(com.soltario.jad.navigationbar.model.NavigationBar) navBarDao.loadConfigurationObject();
	        	nbw=NavigationBarWrapper.startUp((HttpServletRequest)pageContext.getRequest(), navbar);
	        }
			if(nbw==null) return null;
			return nbw.getRoot();
		}catch(Exception e)
		{
			LogWrapper.error(0, e);
			throw(new JspException(e.getMessage()));
		}
		finally
		{
			try{
				if(is!=null)
					is.close();
			}catch(Exception e){LogWrapper.error(0, e);}
		}
	}
	
	
	public IPersonalization getPersonalization() {
		return (IPersonalization) pageContext.getSession().getAttribute("__JAD_PERSONALIZATION_TAG__");
	}

	private String getLocalizationValue(String key) {
		return personalization.getApplicationLocalizationValue(key);
	}
	
	
}
