/*
 * Date validation tag: prints the shared span opening, adds onValidate="jad_validateDate" and,
 * when a format is set, a format attribute, then closes the opening with '>'.
 */
package com.soltario.jad.taglib.validation;

import com.soltario.jad.logging.LogWrapper;

import javax.servlet.jsp.JspException;

/**
 * this is the Date Validator.
 */
public class DateValidator extends BasicValidator {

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
		html.append(" onValidate=\"jad_validateDate\" ");
		// With no format set, no format attribute is written and the client function gets none.
		if (getFormat() != null)
            html.append(" format=\"" + getFormat() + "\" ");

		html.append(">");

        try {
            pageContext.getOut().print(html.toString());
        } catch (Exception e) {
            LogWrapper.error(0, e);
        }
        return EVAL_BODY_BUFFERED;
	}

}
