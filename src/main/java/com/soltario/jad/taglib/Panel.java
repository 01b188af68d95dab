/*
 * Wraps the tag body in a framed panel: a three-column HTML table with a header row holding the
 * title, a middle row holding the body in a div, and a footer row. doStartTag writes everything up
 * to the open div, doAfterBody copies the buffered body into it, and doEndTag closes the div and
 * writes the footer, so start and end output only form valid markup as a pair. Element ids come
 * from the tag id: id for the header cell, id_Text for the title and id_Data for the body div, and
 * the header's child and text attributes name the latter two.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.beehive.netui.tags.AbstractClassicTag;

public class Panel extends AbstractClassicTag {

	private static final long serialVersionUID = 1L;

	protected String text=null;
	/**
	 * Initial open state; it matters only while collapsible is true.
	 */
	protected boolean expended=true;
	protected boolean collapsible=true;
	protected String width="185px";
	protected String height=null;
	/**
	 * Written as given into the outer table's class attribute.
	 */
	protected String className=null;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

    public boolean getExpended() {
        return expended;
    }

    public void setExpended(boolean expended) {
        this.expended = expended;
    }
    
    public boolean getCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }
    
    public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
    
	
	@Override
	public String getTagName() {	
		return "Panel";
	}

	public int doStartTag() throws JspException {
	    
        try	{
            StringBuffer buf=new StringBuffer();
            buf.append("<table class=\"");
            buf.append(className);
            buf.append("\" cellSpacing=\"0\" cellPadding=\"0\" width='100%'");
            buf.append(">\n");
            
            buf.append(" <tr>\n");
            buf.append(" <td><span class='panelHeaderLeft'></span></td>\n");
            buf.append(" <td class=\"");
            // With collapsible true, the header takes the opened or closed class and gets the
            // click and hover handlers. With collapsible false it is static.
            if(collapsible){
                if(expended)
                    buf.append("panelHeaderOpened");
                else
                    buf.append("panelHeaderClosed");
            }
            else
                buf.append("panelHeaderStatic");
                
            buf.append("\" id=\"");
            // The tag id links header, title and body div through the _Text and _Data suffixes;
            // for id "p1" the div is "p1_Data".
            buf.append(this.id);
            buf.append("\" ");
            buf.append("child=\"");
            buf.append(this.id);
            buf.append("_Data\" ");
            buf.append("text=\"");
            buf.append(this.id);
            buf.append("_Text\" ");
            // Only collapsible panels get the click and hover handlers that call page script.
            if(collapsible) buf.append("onClick=\"ShowPanel();\" " + "onmouseover=\"onPanelTextHover();\" onmouseout=\"onPanelTextOut();\"");
            buf.append(" width='100%'>\n");
            buf.append("   <p class=\"panelText\" id=\"");
            buf.append(this.id);
            buf.append("_Text\">");
            buf.append(text);
            buf.append("</p>\n");
            buf.append("  </td>\n");
            buf.append(" <td><span class='panelHeaderRight'></span></td>\n");
            buf.append(" </tr>\n");

            buf.append(" <tr");
            buf.append(">\n");
            buf.append("  <td height='100%'><span class='panelLeft'></span></td>\n");
            buf.append("  <td class=\"panelBackgroundClass\" valign=\"top\">\n");
            buf.append("   <div id=\"");
            buf.append(this.id);
            buf.append("_Data\"");            
            buf.append(" style=\"display: ");
            // The body div is hidden only when collapsible is true and expended is false, matching
            // the closed header class.
            if(collapsible){
                if(expended)
                    buf.append("block");
                else
                    buf.append("none");
            }
            else
                buf.append("block");
            buf.append("; overflow: hidden\">\n");
            
            pageContext.getOut().print(buf.toString());
            // Buffering the body lets doAfterBody place it inside the div opened above.
            return EVAL_BODY_BUFFERED;
		} catch (Exception ex) {
			LogWrapper.error(0, ex);
			throw(new JspException("Panel: IO problems"));
		}
	}
	

	/**
	 * Write failures here are only logged, and the page continues with EVAL_PAGE.
	 */
	public int doEndTag() throws JspException  {

		try {

            StringBuffer buf=new StringBuffer();

            buf.append("    </div>\n");
            buf.append("   </td>\n");
            buf.append("   <td><span class='panelRight'></span></td>\n");
            buf.append("  </tr>\n");

            buf.append("  <tr>\n");
            buf.append("   <td><span class='panelFooterLeft'></span></td>\n");
            buf.append("   <td><span class='panelFooterMiddle'></span></td>\n");
            buf.append("   <td><span class='panelFooterRight'></span></td>\n");
            buf.append("  </tr>\n");

            buf.append(" </table>\n");
            pageContext.getOut().print(buf.toString());
		} catch (Exception e) {
			LogWrapper.error(0, e);
		}
		return EVAL_PAGE;
	}
	

	/**
	 * Copies the buffered body to the enclosing writer once; returning SKIP_BODY stops further
	 * body passes, and the null check skips the copy when there is no body content.
	 */
	public int doAfterBody() throws JspException
	{
		try
		{					

			if (null != bodyContent)
			{
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
			}
			return SKIP_BODY;
		}
		catch (IOException ex)
		{
			LogWrapper.error(0, ex);
			throw new JspTagException(ex.toString());
		}
	}

}
