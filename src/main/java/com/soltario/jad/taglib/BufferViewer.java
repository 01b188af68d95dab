/*
 * Renders the session attribute "Buffer" as lines of key=value separated by <br> and prints them
 * to the page. The body is never evaluated.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class BufferViewer extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	public int doStartTag() throws JspException {

        try {
            StringBuffer html = new StringBuffer();

            // The attribute is cast to HashMap, and each key and value is cast to String. Any
            // other stored type throws ClassCastException, which the catch turns into a
            // JspException. When the attribute is absent, nothing is printed.
            HashMap map = (HashMap)(pageContext.getSession().getAttribute("Buffer"));

            if(map == null)
            	return SKIP_BODY;

            Set set = map.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
              Map.Entry e   = (Map.Entry)iterator.next();
              String key    = (String)e.getKey();
              String value  = (String)e.getValue();
              html.append(key);
              html.append("=");
              html.append(value);
              html.append("<br>");
              }

            pageContext.getOut().print(html.toString());
        }
        catch(Exception ex) {
            LogWrapper.error(0, ex);
            throw new JspException("BufferViewer: IO problems");
        }
      return (SKIP_BODY);
    }


}
