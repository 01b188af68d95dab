/*
 * Number validation tag: the shared span opening plus a number-kind attribute chosen from the
 * format, then '>'.
 */
package com.soltario.jad.taglib.validation;

import com.soltario.jad.logging.LogWrapper;

import javax.servlet.jsp.JspException;

/**
 * this is the Number Validator.
 */
public class NumberValidator extends BasicValidator {
	private static final long serialVersionUID = 1L;

	/**
	 *  handle tag start.
	 * @return EVAL_BODY_BUFFERED
	 */
	public int doStartTag()
		throws JspException {
        StringBuffer html = new StringBuffer();      

        String basicText = this.getBasicStartTag();
        html.append(basicText);
        
		// Compared case-insensitively: "float" adds number="true", "integer" adds integer="true",
		// and any other format adds nothing.
		if (getFormat() != null) {
			if (getFormat().equalsIgnoreCase("float"))
				html.append(" number=\"true\" ");
			else if (getFormat().equalsIgnoreCase("integer"))
                html.append(" integer=\"true\" ");
		}

		html.append(">");

        try {
            pageContext.getOut().print(html.toString());
        } catch (Exception e) {
            LogWrapper.error(0, e);
        }
        return EVAL_BODY_BUFFERED;
	}
}
