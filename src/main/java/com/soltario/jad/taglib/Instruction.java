/*
 * Renders an instruction span. doStartTag writes the opening span and its text, doAfterBody copies
 * the buffered body after that text, and doEndTag closes the span.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
<soltario:Instruction text="Hello World!" />
<soltario:Instruction bold="true" text="Hello World"/>
<soltario:Instruction style="Blue" text="Instruction blue."/>
<soltario:Instruction  bold="true" style="Blue" text="Another Instruction bold and in blue"/>
*/
public class Instruction extends BodyTagSupport {

    private static final long serialVersionUID = 1L;

	protected String text =  null;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    protected boolean bold = false;

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getBold() {
        return bold;
    }

    protected String style = null;

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }

    public int doStartTag() throws JspException {
        StringBuffer html = new StringBuffer();

	    // style is added as a second class; for example, style="Blue" gives class="instructions
	    // Blue".
	    html.append("<span class=\"instructions");
	    if (style != null) {
	        html.append(" ").append(style);
	    }
	    html.append("\">");
	    // With no text, only the span and the body are written; bold wraps the text in <b>.
	    if (text != null) {
	        if (bold) {
	            html.append("<b>").append(text).append("</b>");
	        } else {
	            html.append(text);
	        }
	    }

        // Output errors are logged and swallowed, so the body and the end tag still run.
        try {
	    pageContext.getOut().print(html.toString());

        } catch (Exception e) {
			LogWrapper.error(0, e);
        }
       return EVAL_BODY_BUFFERED;
    }

    public int doEndTag() throws JspException {
        StringBuffer html =new StringBuffer();

	    html.append("</span>");      

        try {
	    pageContext.getOut().print(html.toString());

        } catch (Exception e) {
			LogWrapper.error(0, e);
        }
       return EVAL_PAGE;
    }

    public int doAfterBody() throws JspException {
        try {
            // The body follows doStartTag's output, so it renders after the text inside the span.
            // An IO failure here is rethrown, unlike in the start and end tags.
            bodyContent.writeOut(bodyContent.getEnclosingWriter());
        } catch (IOException ex) {
			LogWrapper.error(0, ex);
            throw new JspTagException(ex.toString());
        }
        return SKIP_BODY;
    }

}
