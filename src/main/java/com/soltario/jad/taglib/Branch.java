package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Wraps its body in a div, or in a div holding a one-cell table. The start and end tags must make
 * the same choice to keep the markup balanced.
 */
public class Branch extends BodyTagSupport {
  private static final long serialVersionUID = 1L;

  /**
   * check if we should display the branch in a separate table
   *
   * @return display in a separate table or not
   */
  protected boolean shouldDisplayInTable() {
    // Only a case-insensitive "true" selects the table. Null or any other value gives the plain
    // div.
    return (displayInTable != null && displayInTable.equalsIgnoreCase("true"));
  }

  protected String displayInTable = null;

  /**
   * displayInTable setter
   *
   * @param displayInTable should we display the branch in a separate table or not.
   */
  public void setDisplayInTable(String displayInTable) {
    this.displayInTable = displayInTable;
  }

  /**
   * displayInTable getter
   *
   * @return displayInTable should we display the branch in a separate table or not.
   */
  public String getDisplayInTable() {
    return displayInTable;
  }


  /**
   * A write failure is only logged, so the page goes on rendering. Buffered evaluation sends the
   * body into BodyContent, which doAfterBody copies out.
   */
  public int doStartTag() throws JspException {
    StringBuffer html = new StringBuffer();

    // Will the tree branch be displayed in a different table? if not use only a div
    if (shouldDisplayInTable()) {
      html.append("<div><table class='branch'><tr><td>");
    } else {
      html.append("<div>");
    }

    try {
      pageContext.getOut().print(html.toString());
    } catch (Exception e) {
      LogWrapper.error(0, e);
    }
    return EVAL_BODY_BUFFERED;
  }

  /**
   * This repeats the start tag's test so the closing markup matches what was opened.
   */
  public int doEndTag() throws JspException {
    StringBuffer html = new StringBuffer();

    // Will the tree branch be displayed in a different table? if not use only a div
    if (shouldDisplayInTable()) {
      html.append("</td></tr></table></div>");
    } else {
      html.append("</div>");
    }

    try {
      pageContext.getOut().print(html.toString());
    } catch (Exception e) {
      LogWrapper.error(0, e);
    }
    return EVAL_PAGE;
  }

  /**
   * Copies the buffered body to the enclosing writer, between the opening and closing markup.
   * Returning SKIP_BODY makes the body run only once. Unlike the start and end tags, a write
   * failure here is rethrown.
   */
  public int doAfterBody() throws JspException {
    try {
      BodyContent body = getBodyContent();
      JspWriter out = body.getEnclosingWriter();
      body.writeOut(out);
      return SKIP_BODY;
    } catch (IOException ex) {
      LogWrapper.error(0, ex);
      throw new JspTagException(ex.toString());
    }
  }
}
