package com.soltario.jad.taglib.xml;

import com.soltario.jad.logging.LogWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

/**
 * An abstract tag that produces a configuration string from its
 * attributes; every exposed attribute must have a String getter.
 * Derivative classes have to
 * 
 * <br>
 * 
 * 1. return true or false in showAttributesAsElements <br>
 * 2. return a valid xml name in getXmlElementName <br>
 * 3. return the string to be put in the xml header for getXmlHeader <br>
 */
public abstract class ConfigurationTag extends BodyTagSupport implements IConfigurationTag
{
	protected String    	_name  					= null;
	protected String    	_header					= null;
	protected boolean		_attributesAsElements	= false;
	protected final static List<String> ignoredProperties = new ArrayList<String>();
	static
	{
		ignoredProperties.add("getBodyContent");
		ignoredProperties.add("getValues");
		ignoredProperties.add("getXmlElementName");
		ignoredProperties.add("getXmlHeader");
		ignoredProperties.add("getParent");
		ignoredProperties.add("getId");
	}
	
	public ConfigurationTag()
	{
		super();
        _name               = this.getXmlElementName();
        _header             = this.getXmlHeader();
        _attributesAsElements = this.showAttributesAsElements();
	}
	
	
	/** 
	 * called upon beginning of the parse of the tag 
	 */
	public int doStartTag() throws JspException
	{
		StringBuffer html = new StringBuffer();
		html.append(this.toXmlStringStart());

	    try
	    {
	        pageContext.getOut().print(html.toString());
	    }
	    catch (Exception e)
	    {
	        LogWrapper.error(0, e);
	    } 

		return Tag.EVAL_BODY_INCLUDE;
	}

	
	/**
	 * called upon end of execution
	 */
	public int doEndTag() throws JspException
	{
		StringBuffer html = new StringBuffer();
		html.append(this.toXmlStringEnd());

	    try
	    {
	        pageContext.getOut().print(html.toString());
	    }
	    catch (Exception e)
	    {
	        LogWrapper.error(0, e);
	    } 
		
	    return Tag.EVAL_PAGE;

	}
	
	/**
	 * This function returns if all tag attributes would be enclosed in <attribute-name>value</attribute-name>
	 * e.g.  <BR>
	 * <Tag attributename1="attributevalue1" />   <BR>
	 * or  <BR>
	 * <Tag>    <BR>
	 * 		<attributename2>value1</attributename2>    <BR>
	 * </Tag>    <BR>
	 */
	public abstract boolean showAttributesAsElements();
	
	/** 
	 * This function returns the string that is put into the start element after the element name
	 */
	public abstract String getXmlHeader();
	
	protected String getHeaderString()
	{
		String result = "";
		
		if ( (_header != null) && (!_header.equals("")) )
			result = " " + _header;
		
		return result;
	}
	
	public String toXmlStringStart()
	{
		String result = "<" + _name + getHeaderString();

		// now add all values
		// which may be shown in one of two ways
		if (_attributesAsElements)
			result += ">" + getAttributesString();
		else
			result += " " + getAttributesString() +">";
		
		return result;
	}

	public String toXmlStringEnd()
	{
		return "</" + _name + ">";
	}
	
	
	
	/**
	 * returns a map of the attributes exposed by the String getters of this tag
	 */
	protected Map<String,String> getAttributesMap()
	{
		Map<String,String> hash = new HashMap<String,String>();
	    
	    Method methods[] = this.getClass().getMethods();
	    for (int i=0;i<methods.length;i++)
	    {
	       if (methods[i].getName().startsWith("get") && !ignoredProperties.contains(methods[i].getName()) )
	       {
	          // execute the method, if possible
	          if ( methods[i].getReturnType() == String.class )
	          {
	             try
	             {
	            	 String varName   = methods[i].getName().substring(3);	//trim get

	            	 // change the first letter to lower case
	                 varName  = varName.substring(0,1).toLowerCase() + varName.substring(1);
	                 String varValue  = (String) methods[i].invoke(this, null);
	                 if (varValue == null)
	                     varValue = "";

	                 hash.put(varName, varValue);
	             }
	             catch (Exception e)
	             {
	                 LogWrapper.error(e);
	             }
	           }
	       }
	    }
	    
	    return hash;
	}
	
	/**
	 * bring the attributes as xml object string
	 */
	protected String getAttributesString()
	{
		String result = "";
		Map<String, String> attributesMap = getAttributesMap();
		Set<String> attribs = attributesMap.keySet();
	    for (Iterator<String> it  = attribs.iterator(); it.hasNext();)
	    {
	    	String varName 	= it.next();
	    	String varValue = attributesMap.get(varName);
	    	result += addAttribute(varName, varValue, _attributesAsElements);
	    }
		
		return result;
	}
	
	
	protected String addAttribute(String varName, String varValue, boolean attributesAsElements)
	{
		if (attributesAsElements)
		{
			if (!varValue.equalsIgnoreCase(""))
				varValue = "<![CDATA[" + varValue.replace("]]>", "]]]]><![CDATA[>") + "]]>";
			return "<" + varName + ">" + varValue + "</" + varName + ">";
		}
		else
			return " "+varName+"=\"" + varValue.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"";
	}
	
	public abstract String getXmlElementName();
	public void setXmlElementHeader(String header)
	{
		_header = header;
	}
	
	public void setAttributesAsElements(boolean attributesAsElements)
	{
		_attributesAsElements = attributesAsElements;
	}
}
