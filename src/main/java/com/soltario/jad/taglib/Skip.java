/*
 * Ends page processing at this tag: doEndTag returns SKIP_PAGE, so the rest of the page is not
 * evaluated.
 */
package com.soltario.jad.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class Skip extends BodyTagSupport {
    private static final long serialVersionUID = 1L;

    @Override
    public int doEndTag() throws JspException {
        return SKIP_PAGE;
    }    
}
