/*
 * Applies state changes to the navigation tree held in the request's NavigationBarWrapper, each
 * attribute naming a path (or, for selectByUrl, a URL) to act on. Unset attributes stay null and
 * are skipped; when the request has no wrapper, nothing changes and the body is skipped.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.navigationbar.NavigationBarWrapper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class NavigationBarController extends  BodyTagSupport {

	private static final long serialVersionUID = 1L;

	protected String expand=null;
	
	protected String collapse=null;
	
	protected String select=null;
	
	protected String selectByUrl=null;
	
	protected String unselect=null;

	protected String enable=null;
	
	protected String disable=null;
	
	protected String makeVisible=null;

	protected String makeInvisible=null;

	public void setExpand(String path)
	{
		this.expand=path;
	}
	
	
	public String getExpand()
	{
		return this.expand;
	}
	
	public void setCollapse(String path)
	{
		this.collapse=path;
	}
	
	
	public String getCollapse()
	{
		return this.collapse;
	}

	
	public void setSelect(String path)
	{
		this.select=path;
	}
	
	
	public String getSelect()
	{
		return this.select;
	}

	public void setSelectByUrl(String url)
	{
            this.selectByUrl=url;
	}
	
	public String getSelectByUrl()
	{
            return this.selectByUrl;
	}
	
	public void setUnselect(String path)
	{
		this.unselect=path;
	}
	
	
	public String getUnselect()
	{
		return this.unselect;
	}

	public void setEnable(String path)
	{
		this.enable=path;
	}
	
	
	public String getEnable()
	{
		return this.enable;
	}

	public void setDisable(String path)
	{
		this.disable=path;
	}
	
	
	public String getDisable()
	{
		return this.disable;
	}
	
	public void setMakeVisible(String path)
	{
		this.makeVisible=path;
	}
	
	
	public String getMakeVisible()
	{
		return this.makeVisible;
	}

	public void setMakeInvisible(String path)
	{
		this.makeInvisible=path;
	}
	
	
	public String getMakeInvisible()
	{
		return this.makeInvisible;
	}
	

	/**
	 * Set operations run in a fixed order: collapse, disable, enable, expand, visible, invisible,
	 * select, select by URL, unselect. When two attributes name the same path, the later one acts
	 * last, e.g. expand runs after collapse.
	 */
	public int doStartTag() throws JspException  {
		
		HttpServletRequest request=(HttpServletRequest)pageContext.getRequest();
		
        NavigationBarWrapper nbw=NavigationBarWrapper.getNavigationBarWrapper(request);
		if(nbw==null) return SKIP_BODY;
		

		if(this.collapse!=null)
			nbw.collapse(collapse);
		
		if(this.disable!=null)
			nbw.disable(disable);
		
		if(this.enable!=null)
			nbw.enable(enable);
		
		if(this.expand!=null)
			nbw.expand(expand);
		
		if(this.makeVisible!=null)
			nbw.setVisible(makeVisible);

		if(this.makeInvisible!=null)
			nbw.setInvisible(makeInvisible);
			
		if(this.select!=null)
			nbw.select(select,request.getSession());
		
		// The URL is first mapped to a link id, which is then selected with the session just like
		// a plain select.
		if(this.selectByUrl!=null) {
			String id = nbw.getIdfromUrl(this.selectByUrl);
			if (id != "")
				nbw.select(id,request.getSession());
		}
			
		if(this.unselect!=null)
			nbw.unselect(unselect);

		return EVAL_BODY_BUFFERED;
	}

	public int doEndTag() throws JspException  {
		return EVAL_PAGE;
	}

	
}
