/*
 * Renders a tab container as an outer table with a tab header section and a tab body section,
 * produced by evaluating the tag body twice. currStep tracks the pass: doStartTag opens the first
 * section; doAfterBody closes it, opens the other and asks for a second pass, then writes the
 * buffered body and closes that section; doEndTag closes the table. headerPosition sets the
 * layout: top and left put the header first, left and right place both sections as cells of one
 * row, and top and bottom give each its own row.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public final class TabContainerNavTag extends BodyTagSupport {
	
	private static final long serialVersionUID = 1L;
	

    /**
     * Pass markers: STEP_FIRST during the first body pass, STEP_SECOND during the second.
     */
    static final int STEP_NONE = 0;
    static final int STEP_FIRST = STEP_NONE + 1;
    static final int STEP_SECOND = STEP_FIRST + 1;
    
	private String headerPosition = "top";
    private String className = "tabs";
    private String headerWidth = "100%";
    private String headerHeight = "300px";
    private String tabWidth = "50px";
    private String tabHeight = "20px";
    private String defaultTab = null;
    private boolean displayHeader = true;
    
    public String getclassName() {
		return className;
	}
    public void setClassName(String setupName) {
		this.className = setupName;
	}
    public String getHeaderPosition() {
		return headerPosition;
	}
	public void setHeaderPosition(String dock) {
		this.headerPosition = dock;
	}
	public String getHeaderWidth() {
		return headerWidth;
	}
	/**
	 * The width attribute sets headerWidth, written as the outer table width.
	 */
	public void setWidth(String WidthandHeight) {
		this.headerWidth = WidthandHeight;
	}
	public String getTabWidth() {
		return tabWidth;
	}
	public void setTabWidth(String tabWidth) {
		this.tabWidth = tabWidth;
	}
	public String getTabHeight() {
		return tabHeight;
	}
	public void setTabHeight(String tabHeight) {
		this.tabHeight = tabHeight;
	}
	public String getHeaderHeight() {
		return headerHeight;
	}
	public void setHeaderHeight(String height) {
		this.headerHeight = height;
	}
    public String getDefaultTab() {
		return defaultTab;
	}
	public void setDefaultTab(String defaultTab) {
		this.defaultTab = defaultTab;
	}
	public boolean getDisplayHeader() {
		return displayHeader;
	}
	public void setDisplayHeader(boolean displayTabs) {
		this.displayHeader = displayTabs;
	}
	

	int currStep = STEP_NONE;
    /**
     * Compared ignoring case; any other value, such as "bottom" or "right", puts the body section
     * first.
     */
    boolean showTabHeaderFirst() { 
    	if (this.headerPosition.equalsIgnoreCase("top") || this.headerPosition.equalsIgnoreCase("left")) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    boolean isTabHeadersSeperated() { 
    	if (this.headerPosition.equalsIgnoreCase("left") || this.headerPosition.equalsIgnoreCase("right")) {
    		return true;
    	} else {
    		return false;
    	}
    }
	
	
	public int doStartTag() throws JspException {
		try {
			StringBuffer html=new StringBuffer();

			html.append("<table class=\"");
			html.append(className);
			html.append("\" width=\"");
			html.append(headerWidth);
			html.append("\" height=\"");
			html.append(headerHeight);
			html.append("\" cellSpacing=\"0\" cellPadding=\"0\">\n");
			
			html.append(" <tr>\n");
			
			currStep = STEP_FIRST;
			renderStart(html);
			
    		pageContext.getOut().print(html.toString());
		} catch (Exception e) {
			LogWrapper.error(0, e);
		}
		// Returned even when writing failed, since errors above are only logged.
		return EVAL_BODY_BUFFERED;
	}
	
	/**
	 * True in the pass that renders the header: the first pass when the header comes first,
	 * otherwise the second, e.g. "right" gives body then header.
	 */
	boolean renderHeader() {
		if (currStep == STEP_FIRST) {
	    	if (showTabHeaderFirst()) return true;
		} else {
			if (!showTabHeaderFirst()) return true;
		}
		return false;
	}
	
	protected void renderStart(StringBuffer html) throws Exception {
		// Non-separated layouts closed the first row, so the second section opens its own.
		if (currStep == STEP_SECOND && !isTabHeadersSeperated()) html.append(" <tr>\n");
		if (renderHeader()) {
			renderHeaderStart(html);
		} else {
			renderBodyStart(html);
		}
	}
    
	protected void renderEnd(StringBuffer html) throws Exception {
		if (renderHeader()) {
			renderHeaderEnd(html);
		} else {
			renderBodyEnd(html);
		}
	}

	protected void renderHeaderStart(StringBuffer html) throws Exception {
		html.append(" <td vAlign=\"top\" height=\"");
		html.append(tabHeight);
		html.append("\" ");
		// Side headers get a fixed cell width of 50.
		if (isTabHeadersSeperated()) html.append("width=\"50\"");
		html.append(">\n");
		html.append("  <table cellSpacing=\"0\" cellPadding=\"0\" height=\"100%\">\n");
		// Top and bottom headers open one inner row for the tabs; side headers leave rows to the
		// body content.
		if (!isTabHeadersSeperated()) {
			html.append("   <tr>\n");
		}		
	}
	
	protected void renderHeaderEnd(StringBuffer html) {
		if (!isTabHeadersSeperated()) {
			html.append("   </tr>\n"); 
		}
		html.append("  </table>\n");
		html.append(" </td>\n");
		
		if (!isTabHeadersSeperated()) html.append("</tr>\n");		
	}
	
	protected void renderBodyStart(StringBuffer html) throws Exception {
		html.append(" <td valign=\"top\" class=\"main\">\n");
	}
	
	protected void renderBodyEnd(StringBuffer html) {
		html.append(" </td>\n");
		if (!isTabHeadersSeperated()) html.append("</tr>\n");
	}
	
	
	public int doEndTag() throws JspException  {
		try {
			StringBuffer html=new StringBuffer();
            // The single row of a side-by-side layout stays open until here.
            if (isTabHeadersSeperated()) html.append("</tr>\n");
			html.append("</table>\n");
			
    		pageContext.getOut().print(html.toString());
		} catch (Exception e) {
			LogWrapper.error(0, e);
		}
		return EVAL_PAGE;
	}
	
	public int doAfterBody() throws JspException {
		try {		
			if (currStep == STEP_FIRST) {				
				StringBuffer html = new StringBuffer();
				renderEnd(html);
				
				currStep++;
				
				renderStart(html);
				
				// pageContext.getOut() is still the body content during doAfterBody, so this
				// markup lands after the first pass output in the same buffer and reaches the page
				// with it in the second pass.
				pageContext.getOut().print(html.toString());
				// evaluate the body a second time for the other section
				return EVAL_BODY_AGAIN;
			} else if (currStep == STEP_SECOND) {
				// The buffer holds both passes and the markup between them; the closing markup
				// goes to the enclosing writer after it, keeping the order.
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
				StringBuffer html = new StringBuffer();
				renderEnd(html);
				bodyContent.getEnclosingWriter().print(html.toString());
			}
			
			return SKIP_BODY;
		} catch (Exception ex) {
			LogWrapper.error(0, ex);
			throw new JspTagException(ex.toString());
		}
	}
	
}
