/*
 * Parent for case-style child tags, with one flag marking that a child case has already succeeded.
 * doStartTag clears the flag on each use, and init clears it at construction and release;
 * subtagSucceeded sets it and throws IllegalStateException on a second success, so only one case
 * can succeed per evaluation.
 */
package com.soltario.jad.taglib;

import javax.servlet.jsp.JspException;

import org.apache.beehive.netui.tags.AbstractClassicTag;


public class SwitchTag extends AbstractClassicTag 
{
    
	private static final long serialVersionUID = 1L;

	public SwitchTag() {
        super();
        init();
    }
    

	@Override
    public void release() {
        super.release();
        init();
    }
    
    public synchronized boolean isSubTagGateClosed() {
       return !subtagGateClosed; 
    }
    
    public synchronized void subtagSucceeded() {
        if(subtagGateClosed)
            throw new IllegalStateException("Already found the currect case");
        subtagGateClosed = true;
    }
                        
    @Override
    public synchronized int doStartTag() throws JspException 
    {
        subtagGateClosed = false;
        
        // The body is written straight to the page, unbuffered.
        return EVAL_BODY_INCLUDE;
    }


	private void init() {
        subtagGateClosed = false;
    }

    
    private boolean subtagGateClosed; 
    public String getTagName() {
		return "Switch";
	}
}
