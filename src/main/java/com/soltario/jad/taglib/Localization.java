package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.beehive.netui.script.ExpressionEvaluator;
import org.apache.beehive.netui.script.ExpressionEvaluatorFactory;
import org.apache.beehive.netui.tags.AbstractClassicTag;
import org.apache.beehive.netui.tags.ExpressionHandling;

/**
 * Localization
 * Gets a text and displays it through the locale of the application
 */
public class Localization extends AbstractClassicTag {

    private static final long serialVersionUID = 1L;

	/** Field key. */
    protected String key = "";


    /** noArgs consructor (default). */
    public Localization() {
        super();
    }

    /** Set the key property.
     * @param   text  The key text
     */
    public void setKey(String text) {
        this.key = text;
    }

    /** Get the key value.
     * @return the localization key.
     */
    public String getKey() {
        return key;
    }

    /** Field bold. */
    protected boolean bold = false;

    /** Set the bold property.
     * @param   bold the bold text
     */
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    /** Get the bold value.
     * @return the bold property.
     */
    public boolean getBold() {
        return bold;
    }

    /** Field style. */
    protected String style = null;

    /** Set the style property.
     * @param   style the style text
     */
    public void setStyle(String style) {
        this.style = style;
    }

    /** Get the style value.
     * @return the style property.
     */
    public String getStyle() {
        return style;
    }

    /** Field Locale. */
    protected String locale = "{sharedFlow.globalApp.presentationManager.personalization.agentLocale}";
    
    /**
     * Processes the start tag for the Localization
     * @exception   JspException if a JSP exception has occurred
     * @return      EVAL_BODY_BUFFERED
     */
    public int doStartTag() throws JspException {

        StringBuffer html = new StringBuffer();

	    // The span stays open until doEndTag writes the localized value and closes it.
	    html.append("<span>"); 

        try {
	    pageContext.getOut().print(html.toString());

        } catch (Exception e) {
			LogWrapper.error(0, e);
        }
       return EVAL_BODY_BUFFERED;

    }

    /**
     * Processes the end tag by writing the Localization.
     * @exception   JspException if a JSP exception has occurred
     * @return      EVAL_PAGE
     */
    public int doEndTag() throws JspException {
        StringBuffer html =new StringBuffer();
        
        // The output comes from the key attribute, not the body. A missing key falls back
        // to the key text itself.
        try {
            html.append(getLocalizationValue(this.key));
        } catch (MissingResourceException e) {
            LogWrapper.warn("Could not find the following key in resorceBundle." +
                    "key: " + this.key + " - Returning default value instead");
            html.append(this.key);
        }
	    html.append("</span>");      
        
        
        try {
	    pageContext.getOut().print(html.toString());

        } catch (Exception e) {
			LogWrapper.error(0, e);
        }
       return EVAL_PAGE;

    }

	/**
	 * getValueOfBody
	 * Purpose
	 * Gets the value of the body content
	 *
	 * @return String
	 * @exception JspException 
	 */
	public String getValueOfBody() throws JspException{
		
		// The body text is used verbatim as the key, including any surrounding whitespace.
		String key = bodyContent.toString();
		try {
			String localeName = evaluateLocale();		
			// The locale is built from a language name alone. For example, "fr" makes getBundle
			// try UI_Labels_fr and then the base UI_Labels.
			Locale locale = new Locale(localeName);	
            //Defining default bundle: no matter which locale value will be the below will always use it.   
            //TODO: try to find method in ResourceBundle which will find the default bundle
            ResourceBundle bundle = ResourceBundle.getBundle("UI_Labels", locale);			
            String value = bundle.getString(key);
			LogWrapper.debug("key  is:" + key + " and value is :" + value);
			return value;
		}
		catch (MissingResourceException e){
			LogWrapper.warn("Could not find the following key in resorceBundle." +
					"key: " + key + " Locale: fr - Returning default value instead");	
		}
		
		// Reached only on a missing key, and returns the body text itself.
		return key;
		
	}
	
	
	/**
	 * getLocalizationValue
	 * Purpose
	 * Gets the localized value of the given key
	 *
	 * @return String
	 * @exception JspException 
	 */
	public String getLocalizationValue(String key) throws JspException{

			// The same lookup as getValueOfBody but with no fallback: a missing key propagates
			// MissingResourceException to the caller.
			String localeName = evaluateLocale();		
			Locale locale = new Locale(localeName);	
            //Defining default bundle: no matter which locale value will be the below will always use it.   
            //TODO: try to find method in ResourceBundle which will find the default bundle
            ResourceBundle bundle = ResourceBundle.getBundle("UI_Labels", locale);			
            String value = bundle.getString(key);
			LogWrapper.debug("key  is:" + key + " and value is :" + value);
			return value;
		
	}

    /**
     * Evaluates the body content for the Localization. This method is called between
     * the doStartTag and doEndTag methods. We clear the body so the end tag would not
     * print the text written in between (we dont wanna show the original text but the lozalized text)
     * @exception JspException if a JSP exception has occurred
     * @return   SKIP_BODY 
     */
    public int doAfterBody() throws JspException {
        try {
            // Clearing before writeOut makes the copy empty. Swapping these two calls would print
            // the raw body text next to the localized value.
            bodyContent.clearBody();
            bodyContent.writeOut(bodyContent.getEnclosingWriter());
        } catch (IOException ex) {
			LogWrapper.error(0, ex);
            throw new JspTagException(ex.toString());
        }
        return SKIP_BODY;
    }
    
    
    
    /**
     * Evaluate the Locale EL.
     * @return String - The evaluated locale name, or null if the locale holds no expression.
     * @throws JspException If there was trouble when handling an expression.
     */
    private String evaluateLocale() throws JspException {
    	ExpressionEvaluator ee = ExpressionEvaluatorFactory.getInstance();
        // Only a string containing an expression is evaluated. A plain string returns null.
        if(ee.containsExpression(this.locale)) {
            ExpressionHandling eh = new ExpressionHandling(this);
            Object val = eh.evaluateExpression(this.locale, "value", this.pageContext);
            return val.toString();
        }
        return null;
    }
	
    
	public String getTagName() {
	    return "Localization";
	}
    

}
