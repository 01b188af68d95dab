/*
 * Adds a privilege check to the HTML-writing base tag. Without a privilege attribute everything
 * renders as before; otherwise the request's authorization bean decides whether the element is
 * written. The start and end tags apply the same display check, so an element is either fully
 * emitted or fully omitted.
 */
package com.soltario.jad.taglib.html;

import com.soltario.jad.rap.entities.PermissionType;
import com.soltario.jad.rap.provider.Authorization;
import com.soltario.jad.utils.BeanProvider;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

public abstract  class AbstractRAPStandardTag extends AbstractStandardTag {

	protected String privilege;

	
	
	/**
	 * Display needs isPrivileged; hasFullAccessPrivilege below asks for the ENABLED permission and
	 * is not consulted by the start or end tag here.
	 */
	public boolean hasDisplayPrivilege()
	{
		if(privilege==null)
			return true;
		
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		Authorization authorization = (Authorization)BeanProvider.getBean(request, "authorization");
		return authorization.isPrivileged(privilege);
	}
	
	public boolean hasFullAccessPrivilege()
	{
		if(privilege==null)
			return true;
		
		HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
		Authorization authorization = (Authorization)BeanProvider.getBean(request, "authorization");
		return authorization.isPermitted(privilege, PermissionType.ENABLED);
	}
	
	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public String getPrivilege() {
		return privilege;
	}
		
	@Override
	public int doStartTag() throws JspException 
	{
		if(!hasDisplayPrivilege())
			return SKIP_BODY;

		return super.doStartTag();
	}


	@Override
	public int doEndTag() throws JspException 
	{
		if(!hasDisplayPrivilege())
			return EVAL_PAGE;

		return super.doEndTag();
	}


	
	
	
	

}
