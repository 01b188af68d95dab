/*
 * Base for the validation tags, which render a span whose attributes carry validation settings for
 * client-side script. Tag attributes arrive as strings through the setters. Each subclass's
 * doStartTag prints getBasicStartTag plus its own attributes and the closing '>', then returns
 * EVAL_BODY_BUFFERED. doAfterBody then copies the buffered body into the page, and doEndTag prints
 * the resolved error message followed by "</span>". The message is messageText, a
 * validation.properties entry keyed by messageClass, or getDefaultErrorMessage.
 */
package com.soltario.jad.taglib.validation;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * this is the basic abstract validator class. This must be the parent.
 */
public abstract class BasicValidator extends BodyTagSupport {
    /**
     * Flag-like attributes are strings compared case-insensitively with this value, so "TRUE" and
     * "True" also count.
     */
    private static final String TRUE = "true";

    /**
     * The default is not blank, so resolveMessage returns it unchanged; the messageClass lookup
     * runs only when the page sets this to a blank value.
     */
    protected String messageText = "invalid input";

    public void setMessageText(String msgText) {
        this.messageText = msgText;
    }

    public String getMessageText() {
        return this.messageText;
    }

    /**
     * Read only by RangeValidator, where "numeric" selects a numeric range and any other non-null
     * value selects a date range.
     */
    protected String inputType = null;

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return this.inputType;
    }

    /**
     * Read by the date, number and range validators; getBasicStartTag never writes it.
     */
    protected String format = null;

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return this.format;
    }

    /**
     * The default puts class="validationError" on the span; only a null value leaves the class
     * attribute out.
     */
    protected String styleClass = "validationError";

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public String getStyleClass() {
        return this.styleClass;
    }

    /**
     * Only "onSubmit" (any case) changes the output, adding validationTime="onSubmit".
     */
    protected String validationEvent = null;

    public void setValidationEvent(String validationEvent) {
        this.validationEvent = validationEvent;
    }

    public String getValidationEvent() {
        return this.validationEvent;
    }

    protected String required = null;

    public void setRequired(String required) {
        this.required = required;
    }

    public String getRequired() {
        return this.required;
    }

    /**
     * Trimming is on by default and writes nothing; only "false" adds trim="false".
     */
    protected String trim = TRUE;

    public void setTrim(String trim) {
        this.trim = trim;
    }

    public String getTrim() {
        return this.trim;
    }

    /**
     * "static" (any case) hides the span but keeps its space (visibility: hidden); any other
     * value, including null, renders it dynamic with display:none.
     */
    protected String layout = "dynamic";

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getLayout() {
        return this.layout;
    }

    protected String showMessageInDesignView = TRUE;

    public void setShowMessageInDesignView(String showMessageInDesignView) {
        this.showMessageInDesignView = showMessageInDesignView;
    }

    public String getShowMessageInDesignView() {
        return this.showMessageInDesignView;
    }

    protected String number = null;

    public void setNumber(String num) {
        number = num;
    }

    public String getNumber() {
        return number;
    }

    protected String integer = null;

    public void setInteger(String integer) {
        this.integer = integer;
    }

    public String getInteger() {
        return this.integer;
    }

    protected String minLength = null;

    public void setMinLength(String minLength) {
        this.minLength = minLength;
    }

    public String getMinLength() {
        return this.minLength;
    }

    protected String maxLength = null;

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getMaxLength() {
        return this.maxLength;
    }

    protected String minValue = null;

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMinValue() {
        return this.minValue;
    }

    protected String maxValue = null;

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getMaxValue() {
        return this.maxValue;
    }

    protected String regExp = null;

    public void setRegExp(String regExp) {
        this.regExp = regExp;
    }

    public String getRegExp() {
        return this.regExp;
    }

    /**
     * With the default "none", a blank messageText leads to a lookup of the key
     * "messageClass.none".
     */
    protected String messageClass = "none";

    public void setMessageClass(String messageClass) {
        this.messageClass = messageClass;
    }

    public String getMessageClass() {
        return this.messageClass;
    }

    protected String validateTagId = null;

    public void setValidateTagId(String validateTagId) {
        this.validateTagId = validateTagId;
    }

    public String getValidateTagId() {
        return this.validateTagId;
    }

    protected String validateTime = "dynamic";

    public void setValidateTime(String validateTime) {
        this.validateTime = validateTime;
    }

    public String getValidateTime() {
        return this.validateTime;
    }

    protected String validateOnBack = "false";

    public void setValidateOnBack(String validateOnBack) {
        this.validateOnBack = validateOnBack;
    }

    public String getValidateOnBack() {
        return this.validateOnBack;
    }

    protected String onValidate = null;

    public void setOnValidate(String onValidate) {
        this.onValidate = onValidate;
    }

    public String getOnValidate() {
        return this.onValidate;
    }

    private String resolveStyleClass() {
        if (getStyleClass() == null) {
            return "";
        } else {
            return (" class=\"" + getStyleClass() + "\"");
        }
    }

    /**
     * Tries the prefixes in turn, so a file under USER/ overrides one under SYSTEM/, which
     * overrides the unprefixed path; the first file holding the key wins. Example: messageClass
     * "date" looks up "messageClass.date" in USER/resources/properties/validation.properties
     * first. A file that fails to load is logged and the next prefix is tried. If no file has the
     * key, getDefaultErrorMessage supplies the text.
     */
    private String resolveMessage() {
        if (!getMessageText().trim().equalsIgnoreCase(""))
            return getMessageText();

        if (getMessageClass() != null &&
                !getMessageClass().trim().equalsIgnoreCase("")) {
            for (int i = 0; i < messageClassFilePathPrefixes.length; i++) {
                String propFile = messageClassFilePathPrefixes[i] +
                        VALIDATION_POPERTIES_FILE;

                try {
                    InputStream stream = pageContext.getServletContext().
                            getResourceAsStream(propFile);
                    if (stream != null) {
                        Properties defaultProps = new Properties();
                        defaultProps.load(stream);
                        stream.close();
                        String msg = defaultProps.getProperty(VALIDATION_MESSAGECLASS_PREFIX + "." + getMessageClass());
                        if (msg != null)
                            return msg;
                    }

                } catch (Exception e) {
                    LogWrapper.error(e);
                }
            }
        }

        return getDefaultErrorMessage();
    }

    /**
     * A subclass can override this to change the last fallback; none of the shown subclasses do,
     * so it stays "invalid input".
     */
    protected String getDefaultErrorMessage() {
        return "invalid input";
    }

    /**
     * A null or blank id gives no id attribute; otherwise the result has spaces on both sides,
     * e.g. " id=\"f1\" ".
     */
    private String resolveId() {
        if (getId() != null && (getId().trim().length() != 0)) {
            return " id=\"" + getId() + "\" ";
        } else return "";
    }

    private String resolveLayout() {
            if ("static".equalsIgnoreCase(getLayout())) {
                return " layout=\"static\" style=\"visibility: hidden\"";
            } else {
                return " layout=\"dynamic\" style=\"display:none\"";
            }
    }

    /**
     * Returns the span opening without its closing '>' so that subclasses can append attributes.
     * Example: id "f1", required "true" and minLength "3", with other defaults, give <span
     * id="f1"  jadValidation="true" class="validationError" layout="dynamic" style="display:none"
     * required="true" minLength="3". Length and value limits are written whenever they are set,
     * whatever the validator type.
     */
    public String getBasicStartTag() {
        String htmlText = "<span " + this.resolveId() + " jadValidation=\"true\"" + this.resolveStyleClass();

        htmlText = htmlText + this.resolveLayout();

        if (getOnValidate() != null) {
            htmlText = htmlText + " onValidate=\"" + getOnValidate() + "\"";
        }

        if (getRegExp() != null) {
            htmlText = htmlText + " regexp=\"" + getRegExp() + "\"";
        }

        if (getValidateTagId() != null) {
            htmlText = htmlText + " for=\"" + getValidateTagId() + "\"";
        }
        if ("onSubmit".equalsIgnoreCase(getValidationEvent())) {
            htmlText = htmlText + " validationTime=\"onSubmit\"";
        }
        if (TRUE.equalsIgnoreCase(getRequired())) {
            htmlText = htmlText + " required=\"true\"";
        }
        if (TRUE.equalsIgnoreCase(getNumber())) {
            htmlText = htmlText + " number=\"true\"";
        }
        if (TRUE.equalsIgnoreCase(getInteger())) {
            htmlText = htmlText + " integer=\"true\"";
        }
        if (TRUE.equalsIgnoreCase(getValidateOnBack())) {
            htmlText = htmlText + " validateOnBack=\"true\"";
        }
        if ("false".equalsIgnoreCase(getTrim())) {
            htmlText = htmlText + " trim=\"false\"";
        }
        if (getMinLength() != null) {
            htmlText = htmlText + " minLength=\"" + getMinLength() + "\"";
        }
        if (getMaxLength() != null) {
            htmlText = htmlText + " maxLength=\"" + getMaxLength() + "\"";
        }
        if (getMaxValue() != null) {
            htmlText = htmlText + " maxValue=\"" + getMaxValue() + "\"";
        }
        if (getMinValue() != null) {
            htmlText = htmlText + " minValue=\"" + getMinValue() + "\"";
        }
        return htmlText;
    }

    public static final String VALIDATION_POPERTIES_FILE =
            "resources/properties/validation.properties";
    /**
     * Search order used by resolveMessage; the empty prefix means the plain resource path.
     */
    private static final String[] messageClassFilePathPrefixes =
            {"USER/", "SYSTEM/", ""};
    public static final String VALIDATION_MESSAGECLASS_PREFIX = "messageClass";


    /**
     * Protected so a subclass can change the closing text; the message sits inside the span just
     * before it closes.
     */
    protected String getDoEndTag() {
        String htmlText = this.resolveMessage() + "</span>";
        return htmlText;
    }

    public int doEndTag()
            throws JspException {
        // A failure to print is logged and not rethrown, and EVAL_PAGE lets the rest of the page
        // render.
        String closingText = this.getDoEndTag();
        StringBuffer html = new StringBuffer();
        html.append(closingText);
        try {
            pageContext.getOut().print(html.toString());
        } catch (Exception e) {
            LogWrapper.error(0, e);
        }
        return EVAL_PAGE;

    }

    public int doAfterBody()
            throws JspException {
        try {
            // Copies the buffered body into the surrounding output; without this the body would
            // not appear, because EVAL_BODY_BUFFERED captures it. SKIP_BODY stops after one pass.
            // An IOException is logged and rethrown as a JspTagException that carries only its
            // text.
            bodyContent.writeOut(bodyContent.getEnclosingWriter());
        } catch (IOException ex) {
            LogWrapper.error(ex);
            throw new JspTagException(ex.toString());
        }
        return SKIP_BODY;
    }
}
