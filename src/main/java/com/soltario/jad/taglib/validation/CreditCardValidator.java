/*
 * Credit-card validation tag: doStartTag prints the shared span opening from getBasicStartTag,
 * adds onValidate="jad_validateCreditCard" and closes the opening with '>'.
 */
package com.soltario.jad.taglib.validation;

import com.soltario.jad.logging.LogWrapper;

import javax.servlet.jsp.JspException;

/**
 * this is the Credit Card validator.
 */
public class CreditCardValidator extends BasicValidator {
    private static final long serialVersionUID = 1L;

    /**
     * handle tag start.
     *
     * @return EVAL_BODY_BUFFERED
     */
    public int doStartTag()
            throws JspException {
        StringBuffer html = new StringBuffer();

        String basicText = this.getBasicStartTag();
        html.append(basicText);
        html.append(" onValidate=\"jad_validateCreditCard\" ");
        html.append(">");

        try {
            pageContext.getOut().print(html.toString());
        } catch (Exception e) {
            // Print errors are only logged; doAfterBody then copies the buffered body, and
            // doEndTag adds the message and </span>.
            LogWrapper.error(0, e);
        }
        return EVAL_BODY_BUFFERED;
    }
}
