/*
 * Renders either radio buttons for picking an FAQ or one property of the FAQ group list, depending
 * on name. doStartTag fetches the FaqGroupList from the request's FaqWrapper, stores the session
 * personalization, then branches. With name "options" in any case, it walks every group and FAQ to
 * emit tables of radio inputs; with any other name, it reads that getter from the group list
 * itself through reflection. Headings and property values all go through getFaqValue as
 * localization keys, so personalization must be set before either branch runs.
 */
package com.soltario.jad.taglib.faq;

import com.soltario.jad.faq.Faq;
import com.soltario.jad.faq.FaqGroup;
import com.soltario.jad.faq.FaqGroupList;
import com.soltario.jad.faq.FaqWrapper;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.IPersonalization;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class FaqSelection extends BodyTagSupport
{
	private static final long serialVersionUID = 1L;
	protected String   name = null;
	/**
	 * Used here only in the exception text when no group list is found.
	 */
	protected String   src = null;
	protected String   style = null;
	/**
	 * CSS classes for the group heading spans and the option label spans in the options layout.
	 */
	protected String   headingStyle = "faqGroupHeading";
	protected String   optionStyle  = "faqOption";
	protected IPersonalization personalization;

	public void setSrc( String  src  )
	{
		this.src  = src;
	}
	public void setName( String  name  )
	{
		this.name  = name;
	}
	public void setStyle( String  style  )
	{
		this.style  = style;
	}
	public String getStyle()
	{
		if( style != null && style.length() > 0 )
			return style;
		
		if( name != null && name.length() > 0 )
			return "faq"+firstToUpper( name );
		
		return null;
	}
	
	public int doStartTag() throws JspException 
	{
    	FaqGroupList grouplist = getFaqGroupList();
    	
    	personalization = getPersonalization();
    	
		try 
    	{
    		// A missing wrapper or group list becomes a JspException naming src.
    		if( grouplist == null )
    			throw new JspException( "Item list for " + src + " is null..." );
    			
    		StringBuffer html = new StringBuffer();

    		// name must be non-null here; the comparison ignores case, so "Options" also selects
    		// the radio layout.
    		if( name.equalsIgnoreCase( "options" ) )	
    			addOptions( html, grouplist );
        	else
    			addProperty( html, grouplist );
	
	        pageContext.getOut().print(html.toString());
	    } 
	    catch (IOException ex) 
	    {
	    	LogWrapper.error(0, ex);
	    	
	        throw new JspException("FaqSelection: IO problems... " + ex.getMessage());
	    }

	    return EVAL_BODY_BUFFERED;
	}
	
	/**
	 * Groups are emitted in array order; a null or empty array writes nothing.
	 */
	private void addOptions( StringBuffer html, FaqGroupList grouplist )
    {
    	FaqGroup[] groups = grouplist.getGroups();
    	
    	if( groups != null && groups.length > 0 )
    	{
			for( int i = 0 ; i < groups.length ; i++ )
				addOptionGroup( html, groups[ i ] );
    	}
    }
    
    /**
     * Each group becomes an outer table holding a centered heading row, localized from the group
     * heading key. A second row holds a bordered inner table with one row per FAQ. The faqs array
     * is iterated directly, so getFaqs must return a non-null array.
     */
    private void addOptionGroup( StringBuffer html, FaqGroup group )
    {
        html.append("\n<table width=\"100%\">");
        html.append("\n   <tr><td align=\"center\">");
		html.append("\n      <span class=\""+headingStyle+"\">"+ getFaqValue( group.getHeading() ) + "</span>");
		html.append("\n   </td></tr>");
		
    	Faq[] faqs = group.getFaqs();
		
        html.append("\n   <tr><td>");
		html.append("\n      <table width=\"100%\" border=\"1\">");
				
		for( int i = 0 ; i < faqs.length ; i++ )
		{
			html.append("\n         <tr><td>");
			addFaq( html, faqs[ i ] );
			html.append("\n         </td></tr>");
		}
			
		html.append("\n      </table>");
        html.append("\n   </td></tr>");
        html.append("\n</table>");			
    }
    
	/**
	 * Every radio shares the name faqselection, so only one can be checked at a time. Its value is
	 * the FAQ id, and a click calls the page's submitForm(0) script function; the label is the
	 * localized FAQ heading.
	 */
	private void addFaq( StringBuffer html, Faq faq ) 
	{
		html.append("\n       <INPUT type=\"radio\" ");
		html.append(" value=\""+ faq.getId() + "\"");
		html.append(" name=\"faqselection\" ");																					
		html.append(" onclick=\"javascript:submitForm(0);\" >");																					
				
		html.append("\n      <span class=\""+optionStyle+"\">"+ getFaqValue( faq.getHeading() )+"</span>");					    	
	} 
		
    private FaqGroupList getFaqGroupList()
    {
    	// get the faq wrapper for this request
    	FaqWrapper wrapper = FaqWrapper.getFaqWrapper( (HttpServletRequest)pageContext.getRequest() );
        if( wrapper == null ) return null;

        // get the group list from the wrapper
        return wrapper.getFaqGroupList( (HttpServletRequest)pageContext.getRequest(), 
        			                    (HttpServletResponse)pageContext.getResponse(), 
        			                    pageContext.getServletContext());
    }

    public int doEndTag() throws JspException {
        return EVAL_PAGE;
    }
    
    private String firstToUpper( String aString )
    {
    	if( aString.length() > 1 )
    		aString = aString.substring( 0 , 1 ).toUpperCase() + aString.substring( 1 );
    	else
    		aString = aString.toUpperCase();
    	
    	return aString;
    }	
	
    /**
     * Used for every name other than options, with obj being the group list, so name "heading"
     * would call getHeading() on it.
     */
    private void addProperty( StringBuffer html, Object obj ) 
    {
    	if( obj == null ) return;
    	
    	String attr = getAttribute( obj, name );
    		
    	if( attr != null && attr.length() > 0 )
    		html.append("\n<span class=\""+getStyle()+"\">"+ attr +"</span>");					    	
	} 

    /**
     * A missing getter, an invocation failure or a non-String result all lead to null, with
     * failures logged, and addProperty then prints nothing.
     */
    private String getAttribute( Object obj, String name ) 
    {	
    	String methName = "get"+firstToUpper(name);
    	try
    	{
    		Class<? extends Object> c = obj.getClass();
    		Method m = c.getMethod( methName , null );

    		if( m == null ) 
    			return null;

    		Object res = m.invoke( obj, null );

    		if( !( res instanceof String) )
    			return null;
    		
    		return getFaqValue( (String) res );
    	}
    	catch( Exception e )
    	{
    		LogWrapper.error( 0, e );
    	}
    	
    	return null;
    }	
    
    /**
     * Reads the personalization object stored in the session under a fixed attribute name; both
     * rendering branches depend on it.
     */
    private IPersonalization getPersonalization()
    {
    	return (IPersonalization)pageContext.getSession().getAttribute( "__JAD_PERSONALIZATION_TAG__" );
    }

    private String getFaqValue( String key )
    {
    	return personalization.getApplicationLocalizationValue( key );
    }
}
