package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Renders a container of TabPageTag tabs by evaluating the body twice: first for the tab headers
 * (a list of tabs), then for the tab contents (one div per tab, only the default tab shown).
 */
public class TabContainerTag extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	static final int STEP_NONE = 0;
	static final int STEP_HEADER = STEP_NONE + 1;
	static final int STEP_BODY = STEP_HEADER + 1;

	private String defaultTab = null;
	private boolean displayHeader = true;
	private String themeName = null;
	/**
	 * When true the tabs offer maximising by double click (the container shows a toolbar).
	 */
	boolean displayToolbar = false;

	int currStep = STEP_NONE;

	public String getDefaultTab() {
		return defaultTab;
	}

	public void setDefaultTab(String defaultTab) {
		this.defaultTab = defaultTab;
	}

	public boolean getDisplayHeader() {
		return displayHeader;
	}

	public void setDisplayHeader(boolean displayHeader) {
		this.displayHeader = displayHeader;
	}

	/**
	 * The theme path, starting with the root character, e.g. "/blue".
	 */
	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public void setDisplayToolbar(boolean displayToolbar) {
		this.displayToolbar = displayToolbar;
	}

	/**
	 * True during the first body pass, which renders the tab headers.
	 */
	boolean renderHeader() {
		return currStep == STEP_HEADER;
	}

	public int doStartTag() throws JspException {
		try {
			currStep = STEP_HEADER;
			pageContext.getOut().print("<div class='tabContainer'>\n <ul class='tabHeaders'>\n");
		} catch (Exception e) {
			LogWrapper.error(0, e);
		}
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		try {
			if (currStep == STEP_HEADER) {
				// Still written into the body buffer, between the two passes.
				pageContext.getOut().print(" </ul>\n <div class='tabBodies'>\n");
				currStep = STEP_BODY;
				return EVAL_BODY_AGAIN;
			}
			bodyContent.writeOut(bodyContent.getEnclosingWriter());
			bodyContent.getEnclosingWriter().print(" </div>\n");
			return SKIP_BODY;
		} catch (Exception ex) {
			LogWrapper.error(0, ex);
			throw new JspTagException(ex.toString());
		}
	}

	public int doEndTag() throws JspException {
		try {
			pageContext.getOut().print("</div>\n");
		} catch (Exception e) {
			LogWrapper.error(0, e);
		}
		currStep = STEP_NONE;
		return EVAL_PAGE;
	}
}
