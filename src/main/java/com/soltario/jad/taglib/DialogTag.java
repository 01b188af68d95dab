/*
 * Renders a hidden dialog. doStartTag writes a gray translucent backdrop div and an open dialog
 * div with an optional title bar. doAfterBody copies the buffered body into that div, and doEndTag
 * closes the div and emits a script that sets the z-index of both divs. The script looks up both
 * divs by ids built from the tag's id, so the start and end halves must agree.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class DialogTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;
	
    protected String caption = null;
    protected boolean displayCaption = true;

    public String getCaption(){
    	return caption;
    }
    
    public void setCaption(String caption){
    	this.caption = caption;
    }
    
    public boolean getDisplayCaption(){
    	return displayCaption;
    }
    
    public void setDisplayCaption(boolean value){
    	displayCaption = value;
    }

    public int doStartTag() throws JspException {
        try {
	    StringBuffer html = new StringBuffer();
            
            html.append("<div id=\"");
            html.append(id);
            // The backdrop id is the dialog id plus "BackgroundDiv"; for example, id "login" gives
            // "loginBackgroundDiv".
            html.append("BackgroundDiv\" style=\"FILTER: alpha(opacity=40); " +
            				"opacity:0.4; LEFT: 0px; VISIBILITY: hidden; " +
            				"WIDTH: 0; POSITION: absolute; TOP: 0; HEIGHT: 0; " +
            				"BACKGROUND-COLOR: gray; moz-opacity: 0.35\"></div>\n");
	    
            html.append("<div id=\"");
            html.append(id);
            html.append("\" style=\"LEFT: 0px; VISIBILITY: hidden; WIDTH: 0; " +
    						"POSITION: absolute; TOP: 0; HEIGHT: 0; " +
    						"BACKGROUND-COLOR: white\">\n");
            
            // The title bar is written unless displayCaption has been set false.
            if (displayCaption){
            	html.append("  <div class=\"window-titlebar\" align=\"left\">");
                html.append(caption);
                html.append("</div>\n");
            }
            pageContext.getOut().print(html.toString());
        } catch (Exception e) {
    	    LogWrapper.error(0, e);
        }
       return EVAL_BODY_BUFFERED;
    }

    public int doEndTag() throws JspException {
        try {
	    StringBuffer html =new StringBuffer();

            // Closes the dialog div that doStartTag left open.
            html.append("</div>\n");
            html.append("<script>\n");
            html.append("    $D().getElementById('" + id + "BackgroundDiv').style.zIndex = getDialogBgdZIndex();\n");
            html.append("    $D().getElementById('" + id + "').style.zIndex = getDialogZIndex();\n");
            html.append("</script>\n");

	    pageContext.getOut().print(html.toString());

        } catch (Exception e) {
            LogWrapper.error(0, e);
        }
       return EVAL_PAGE;

    }

    public int doAfterBody() throws JspException {
        try {
            // Copies the buffered body into the open dialog div. Unlike the start and end tags, an
            // IO failure here is rethrown.
            bodyContent.writeOut(bodyContent.getEnclosingWriter());
        } catch (IOException ex) {
            LogWrapper.error(0, ex);
            throw new JspTagException(ex.toString());
        }
        return SKIP_BODY;
    }

}
