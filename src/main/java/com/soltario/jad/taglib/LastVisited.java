/*
 * Renders a link back to the last selected navigation-bar entry, or, when there is none, a script
 * that hides the element with id advBackBtn. doStartTag reads the link from the request's
 * NavigationBarWrapper and fetches the personalization from the session before getName uses it to
 * localize the link text.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.navigationbar.NavigationBarWrapper;
import com.soltario.jad.navigationbar.model.LinkInfo;
import com.soltario.jad.personalization.IPersonalization;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class LastVisited extends BodyTagSupport {

	private static final long serialVersionUID = 1L;
	
    protected String navigationBarFrame = "NavigationBarFrame";
    protected IPersonalization personalization;
    /**
     * This class keeps its own id field and overrides getId, so the anchor's id comes from this
     * setId rather than the inherited tag id.
     */
    private String id;
    

    @Override
    public String getId() {
    	return id;
    }
    
    public void setId(String id){
    	this.id = id;
    }


    public void setNavigationBarFrame(String frameName){
	    navigationBarFrame = frameName ;
	}

	public String getNavigationBarFrame(){
	    return navigationBarFrame;
	}

	protected String getName(LinkInfo last){
	    // walk up to the top level link
	    LinkInfo curr = last;
	    // Walks up parents while the depth exceeds 1, so the text is the top-level ancestor's
	    // name; for example, a depth-3 link climbs twice.
	    while (curr.getDepth() > 1){
	    	curr = curr.getParent();
	    }

		return personalization.getApplicationLocalizationValue(curr.getName());
	}

	public int doStartTag() throws JspException {
	
	    NavigationBarWrapper wrapper = NavigationBarWrapper.getNavigationBarWrapper((HttpServletRequest)pageContext.getRequest());
	     
	    // Re-read on every start tag because getName dereferences it.
	    personalization = getPersonalization();
	    LinkInfo last = null;  
	    StringBuffer html = new StringBuffer();
	    
	    if(wrapper != null){
			last = wrapper.peekLastSelectedLink();
	    }

	    if (last != null){
			// For example, frame "NavigationBarFrame" and path "a/b" give
			// parent.NavigationBarFrame.clickOnLink('a/b');
			String jsExpr = "parent." + navigationBarFrame + ".clickOnLink('" + last.getPath() + "');";
			html.append("<a style=\"TEXT-DECORATION: NONE\" id=\"" + getId() + "\" href=\"javascript:" + jsExpr + "\">" + getName(last) +
				    "</a>");
	    }else{
			html.append("<script>");
			html.append("    var x = document.getElementById('advBackBtn');");
			html.append("    if(x != null) {");
			html.append("       x.style.visibility = \"hidden\";");
			html.append("    }");
			html.append("</script>");
	    }
	    try {
	    	pageContext.getOut().print(html.toString());
	    }catch(IOException e){
	    	LogWrapper.error(0, e);
	    }
	    return EVAL_BODY_BUFFERED;
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }

    public IPersonalization getPersonalization(){
        return (IPersonalization) pageContext.getSession().getAttribute("__JAD_PERSONALIZATION_TAG__");
    }
}
