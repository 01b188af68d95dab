/*
 * Wraps a timeline on the page. A start script calls startTimelineTag with the id and CSS class,
 * and the buffered body is copied out unchanged. An end script then calls endTimelineTag, so the
 * nested band scripts run between the two calls.
 */
package com.soltario.jad.taglib.timeline;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class TimelineTag extends BodyTagSupport {

	private static final String DEFAULT_TIMELINE_CSS_CLASS = "timeline";

	private static final long serialVersionUID = 1L;
	
	protected String styleClass = DEFAULT_TIMELINE_CSS_CLASS;
	protected String onClickHandler = null;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	@Override
	public int doStartTag() throws JspException {
		try {
			StringBuffer html = new StringBuffer();
			html.append("<script type=\"text/javascript\">\n");
			html.append("startTimelineTag(\"" + id + "\", \"" + styleClass + "\"");
			
			html.append("); \n");
			
			// The handler text becomes the right-hand side of a global assignment exactly as
			// given.
			if (onClickHandler != null)
				html.append("var userClickHandler =" + onClickHandler);
			
			html.append("</script>\n");
			pageContext.getOut().print(html.toString());
		} catch (Exception e) {
    		LogWrapper.error(0, e);
    	}
		// Buffering collects the nested bands' output in bodyContent for doAfterBody to copy out.
		return EVAL_BODY_BUFFERED; 
	}
	
	public int doEndTag() throws JspException {
		try {
			StringBuffer html = new StringBuffer();
			html.append("<script type=\"text/javascript\">\n");
			html.append("endTimelineTag(\"" + id + "\");\n");
			html.append("</script>\n");
			pageContext.getOut().print(html.toString());
		} catch (Exception e) {
    		LogWrapper.error(0, e);
    	}
       
		return EVAL_PAGE;		
	}
	
	/**
	 * Copies the buffered body to the enclosing writer, placing it after the start script.
	 * Returning SKIP_BODY evaluates the body only once.
	 */
	public int doAfterBody() throws JspException {
		try {
			bodyContent.writeOut(bodyContent.getEnclosingWriter());
		} catch (IOException ex) {
    		LogWrapper.error(0, ex);
    		throw new JspTagException(ex.toString());
    	}

		return SKIP_BODY;
	}
	
	public String getOnClickHandler() {
		return onClickHandler;
	}

	public void setOnClickHandler(String onClickHandler) {
		this.onClickHandler = onClickHandler;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}
}
