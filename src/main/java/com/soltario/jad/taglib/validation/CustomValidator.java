/*
 * Generic validation tag that prints only the shared span opening plus '>', so its checks come
 * from the attributes that were set, such as regExp, onValidate or the length limits.
 */
package com.soltario.jad.taglib.validation;

import com.soltario.jad.logging.LogWrapper;

import javax.servlet.jsp.JspException;

/**
 * this is the Custom validator.
 */
public class CustomValidator extends BasicValidator {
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
        html.append(">");

        try {
            pageContext.getOut().print(html.toString());
        } catch (Exception e) {
            LogWrapper.error(0, e);
        }
        // doAfterBody copies the buffered body; doEndTag writes the message and closes the span.
        return EVAL_BODY_BUFFERED;
    }
}
