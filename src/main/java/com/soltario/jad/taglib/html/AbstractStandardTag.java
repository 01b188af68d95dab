/*
 * Writes an HTML element whose attributes come from the tag's own String fields. doStartTag gets a
 * map from getPropMap, which walks every field of the concrete class with FieldTagCallBack, keeps
 * the non-null String values and renames styleClass to class. Each entry is then written as
 * name=quoted value. The body is included directly and doEndTag closes the element; subclasses
 * name the element and may change the start suffix or end string.
 */
package com.soltario.jad.taglib.html;

import com.soltario.jad.logging.LogWrapper;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.springframework.util.ReflectionUtils;

/**
 * Base class for tags that are derived from html tags (and are therefore need to support html Standard Combination Attributes
 */
public abstract class AbstractStandardTag extends BodyTagSupport 
{
	private static final long serialVersionUID = 1L;
	
	protected String accesskey;
    protected String styleClass;
    protected String dir;	
	protected String lang;
	protected String style;
	protected String tabindex;
	protected String title;
	
	/**
	 * Created lazily by getPropMap and reused; its map is cleared on each call so values from an
	 * earlier render are not carried over.
	 */
	protected FieldTagCallBack fieldCallBack = null;
	
	public abstract String getOriginalHTMLTagName();
	

	@Override
	public int doStartTag() throws JspException 
	{
        try 
        {   
        	StringBuffer html = new StringBuffer();
        	
        	Map<String, String> propMap = getPropMap();
        	replaceSpecialEntries(propMap);

        	html.append("<"+getOriginalHTMLTagName()+" ");
        	
        	// The map is a HashMap, so attribute order in the output is not fixed.
        	for(Map.Entry<String, String> entry : propMap.entrySet())
        	{
	        	html.append(entry.getKey());
	        	html.append("=");
	        	html.append(quoteValue(entry.getValue()));
	        	html.append(" ");
        	}
        	html.append(getSuffixOfStartTag());
        	
        	pageContext.getOut().print(html.toString());
        }
        catch (Exception ex) 
        {
        	LogWrapper.error(ex);
            throw new JspException("AbstractStandardTag: IO problems", ex);
        }
        return EVAL_BODY_INCLUDE;
    }
	
	/**
	 * Subclasses can override this to rename more keys; the base version maps styleClass to class
	 * because class cannot be a Java field name.
	 */
	protected void replaceSpecialEntries(Map<String, String> propMap)
	{
		//styleClass --> class
		String classKey = "styleClass";
		String value = propMap.get(classKey);
		if(value!=null)
		{
			propMap.remove(classKey);
			propMap.put("class", value);
		}
	}
	
	protected String getSuffixOfStartTag()
	{
		return ">";
	}
	
	/**
	 * Picks the quote that keeps the value intact. A value with an apostrophe, e.g. it's, is
	 * wrapped in double quotes, with any double quotes inside turned into &quot;. Otherwise the
	 * value is wrapped in single quotes unchanged.
	 */
	protected String quoteValue(String value)
	{
		final String singleQuote = "'";
		final String doubleQuote = "\"";
    	if(value.indexOf(singleQuote)>=0){
    		return doubleQuote+value.replace(doubleQuote, "&quot;")+doubleQuote;
    	}else{
    		return singleQuote+value+singleQuote;
    	}
	}

	@Override
	public int doEndTag() throws JspException 
	{
        StringBuffer html = new StringBuffer();
        
        try 
        {
        	html.append(getStringOfEndTag());
        	pageContext.getOut().print(html.toString());
            return EVAL_PAGE;
	    } 
	    catch (Exception ex) 
	    {
	    	LogWrapper.error(ex);
	        throw new JspException("AbstractStandardTag: IO problems", ex);
	    }
    }

	protected String getStringOfEndTag() {
		return "</" + getOriginalHTMLTagName() + ">\n";
	}
	
    /**
     * Fields of the class and all its superclasses are visited, so any String field added to a
     * subclass also becomes an HTML attribute whenever it is non-null. A copy is returned so
     * callers can change it without touching the callback's map.
     */
    protected Map<String, String> getPropMap() 
    {
    	if( fieldCallBack == null )
    		fieldCallBack = new FieldTagCallBack( this );
    	fieldCallBack.fieldsMap.clear();
    	
        LogWrapper.debug("In tag :"+this.getClass().toString()+" .Will go over fields and create a property map");
        ReflectionUtils.doWithFields(this.getClass(), fieldCallBack);
        replaceSpecialEntries(fieldCallBack.fieldsMap);

        return new HashMap<String, String>(fieldCallBack.fieldsMap);
    }
	
    
	//getters and setters
    
	public String getAccesskey()
	{
		return accesskey;
	}
	
	public void setAccesskey(String accessKey) 
	{
		this.accesskey = accessKey;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) 
	{
		this.lang = lang;
	}

	public String getStyle() 
	{
		return style;
	}

	public void setStyle(String style) 
	{
		this.style = style;
	}

	public String getTabindex() 
	{
		return tabindex;
	}

	public void setTabindex(String tabindex) 
	{
		this.tabindex = tabindex;
	}

	public String getTitle() 
	{
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	/**
	 * @return the fieldCallBack
	 */
	public FieldTagCallBack getFieldCallBack() {
		return fieldCallBack;
	}

	/**
	 * @param fieldCallBack the fieldCallBack to set
	 */
	public void setFieldCallBack(FieldTagCallBack fieldCallBack) {
		this.fieldCallBack = fieldCallBack;
	}
}
