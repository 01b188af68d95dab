/*
 * Renders one property of the FAQ chosen for the current request as a styled span. doStartTag
 * finds the FaqGroupList through the request's FaqWrapper and looks up the FAQ by the evaluated
 * selection expression. It then stores the session's personalization before addItem runs, because
 * the reflective getAttribute passes each value through getFaqValue, which uses that field. The
 * property read is the one whose getter matches name, and its String result is treated as a
 * localization key rather than printed as is.
 */
package com.soltario.jad.taglib.faq;

import com.soltario.jad.faq.Faq;
import com.soltario.jad.faq.FaqGroupList;
import com.soltario.jad.faq.FaqWrapper;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.IPersonalization;

import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

import org.apache.beehive.netui.script.ExpressionEvaluator;
import org.apache.beehive.netui.script.ExpressionEvaluatorFactory;
import org.apache.beehive.netui.tags.AbstractClassicTag;
import org.apache.beehive.netui.tags.ExpressionHandling;

public class FaqItem extends AbstractClassicTag
{
	private static final long serialVersionUID = 1L;
	protected String   name = null;
	protected String   src = null;
	/**
	 * The default is an expression; evaluateSelection only resolves text the evaluator recognises
	 * as an expression and returns null for plain text, so a literal here reaches getFaq as null.
	 */
	protected String   selection = "{pageFlow.faqSelection}";
	protected String   style = null;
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
	/**
	 * An explicit style wins; otherwise the class is derived from name, e.g. name "answer" gives
	 * "faqAnswer".
	 */
	public String getStyle()
	{
		if( style != null && style.length() > 0 )
			return style;
		
		if( name != null && name.length() > 0 )
			return "faq"+firstToUpper( name );
		
		return null;
	}
	public void setSelection( String  selection  ) { this.selection  = selection;	}
	public String getSelection() { return selection;	}
	
	public int doStartTag() throws JspException 
	{
    	Faq faq = getSelectedFaq();
    	
    	// Must be assigned before addItem, since getFaqValue reads this field to localize the
    	// attribute.
    	personalization = getPersonalization();
    	
		try 
    	{
    		// A missing FAQ stops the page with the evaluated selection in the message instead of
    		// rendering nothing.
    		if( faq == null )
    			throw new JspException( "Item for " + evaluateSelection() + " not found..." );
    			
    		StringBuffer html = new StringBuffer();
    					
			addItem( html, faq );
	
	        pageContext.getOut().print(html.toString());
	    } 
	    catch (IOException ex) 
	    {
	    	LogWrapper.error(0, ex);
	        throw new JspException("FaqItem: IO problems... " + ex.getMessage());
	    }
	    
	    return EVAL_BODY_BUFFERED;
	}
	
	private void addItem( StringBuffer html, Faq faq ) 
	{
		if( faq == null ) return;
		
    	String attr = getAttribute( faq, name );
    		
    	// An empty or null value produces no markup at all, not an empty span.
    	if( attr != null && attr.length() > 0 )
    		html.append("\n<span class=\""+getStyle()+"\">"+ attr +"</span>");					    	
	} 
	
    /**
     * Builds the getter name from the property, e.g. name "heading" calls getHeading() with no
     * arguments. A non-String result yields null, and any reflection failure is logged and also
     * yields null. A String result is a key that is looked up through personalization.
     */
    private String getAttribute( Faq faq, String name ) 
    {	
    	String methName = "get"+firstToUpper(name);
    	try
    	{
    		Class<? extends Faq> c = faq.getClass();
    		Method m = c.getMethod( methName , null );

    		if( m == null ) 
    			return null;

    		Object obj = m.invoke( faq, null );

    		if( !( obj instanceof String) )
    			return null;
    		
    		return getFaqValue( (String)obj );
    	}
    	catch( Exception e )
    	{
    		LogWrapper.error( 0, e );
    	}
    	
    	return null;
    }	

	/**
	 * Returns null when the request has no FaqWrapper or the wrapper yields no group list;
	 * doStartTag turns that null into a JspException.
	 */
	private Faq getSelectedFaq() throws JspException
    {
    	// get the faq wrapper for this request
    	FaqWrapper wrapper = FaqWrapper.getFaqWrapper( (HttpServletRequest)pageContext.getRequest() );
        if( wrapper == null ) return null;
        
        // get the group list from the wrapper
        FaqGroupList grouplist = wrapper.getFaqGroupList( (HttpServletRequest)pageContext.getRequest(), 
							                              (HttpServletResponse)pageContext.getResponse(), 
							                              pageContext.getServletContext());
        if( grouplist != null )
        	return grouplist.getFaq( evaluateSelection() );
        
        return null;
	} 
	
	public int doEndTag() throws JspException 
	{
        return EVAL_PAGE;
    }
	
	public String getTagName() 
	{
        return "FaqItem";
    }
	
    private String evaluateSelection() throws JspException
    {
    	ExpressionEvaluator ee = ExpressionEvaluatorFactory.getInstance();

    	// Only an expression is evaluated against the page context; its toString() is the key
    	// handed to FaqGroupList.getFaq.
    	if( ee.containsExpression( selection ) )
    	{
    		ExpressionHandling eh = new ExpressionHandling(this);
    		
    		Object val = eh.evaluateExpression(selection,"value",pageContext);

    		return val.toString();

    	}
    	
    	return null;
    } 
	
    /**
     * Capitalizes only the first character; a one-character string is upper-cased whole, and an
     * empty string comes back empty.
     */
    private String firstToUpper( String aString )
    {
    	if( aString.length() > 1 )
    		aString = aString.substring( 0 , 1 ).toUpperCase() + aString.substring( 1 );
    	else
    		aString = aString.toUpperCase();
    	
    	return aString;
    }	
    
    /**
     * Reads the personalization object stored in the session under a fixed attribute name.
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
