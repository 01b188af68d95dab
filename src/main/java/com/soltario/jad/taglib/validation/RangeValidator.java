/*
 * Range validation tag: prints the shared span opening, then a range attribute chosen from
 * inputType, with the bounds taken from the minValue and maxValue attributes of the base tag.
 */
package com.soltario.jad.taglib.validation;

import com.soltario.jad.logging.LogWrapper;

import javax.servlet.jsp.JspException;

/**
 * this is the Range Validator.
 */
public class RangeValidator extends BasicValidator {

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

        // Example: inputType "Numeric" gives range="numeric" and ignores the format; "date" with
        // format "dd/MM/yyyy" gives range="date" format="dd/MM/yyyy"; a null inputType adds no
        // range attribute.
        if (getInputType() != null && getInputType().equalsIgnoreCase("numeric"))
            html.append(" range=\"numeric\" ");
        else if (getInputType() != null) {
            html.append(" range=\"date\" ");
            if (getFormat() != null)
                html.append(" format=\"" + getFormat() + "\" ");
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
