/*
 * Renders a generic HTML element from a JSP tag. Subclasses name the element and put their
 * attributes into the shared map; doStartTag writes the opening tag with every map entry as an
 * attribute, and doEndTag writes the closing tag. The body is included unless a subclass overrides
 * isBodyIncluded.
 */
package com.soltario.jad.taglib;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * base tag for creating HTML tags other than JAD's proprietary ones.
 *
 */
public abstract class BaseHTMLTag extends BodyTagSupport {
  public static final char QUOTE = '\"';
  /**
   * HashMap keeps no fixed order, so attributes may appear in any order in the output; a setter
   * given null stores it, and it is written as the text null.
   */
  protected Map<String, String> attributes = new HashMap<String, String>();

  protected abstract String getTagName();

  protected boolean isBodyIncluded() {
    return true;
  }

  /**
   * @return the id
   */
  public String getId() {
    return attributes.get("id");
  }

  /**
   * @param id the id to set
   */
  public void setId(String id) {
    // The id goes into the attributes map and not the inherited id field, so it is rendered like
    // any other attribute.
    attributes.put("id", id);
  }

  public int doStartTag() throws JspException {

    StringBuilder html = new StringBuilder();

    html.append("<" + getTagName());

    for (Map.Entry<String, String> attribute : attributes.entrySet()) {
      html.append(" " + attribute.getKey() + "=" + QUOTE + attribute.getValue() + QUOTE);
    }

    html.append(" >");

    try {
      pageContext.getOut().print(html.toString());
    } catch (IOException e) {
      throw new JspException(getTagName() + " tag: IO problems", e);
    }
    return (isBodyIncluded() ? EVAL_BODY_INCLUDE : SKIP_BODY);

  }

  public int doEndTag() throws JspException {
    try {
      pageContext.getOut().print("</" + getTagName() + ">");
    } catch (IOException e) {
      throw new JspException("body tag: IO problems", e);
    }
    return EVAL_PAGE;
  }
}
