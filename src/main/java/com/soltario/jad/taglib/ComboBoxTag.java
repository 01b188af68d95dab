package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

import org.apache.beehive.netui.tags.AbstractClassicTag;

/**
 * ComboBox Tag
 * Displays a ComboBox on the page
 * Example:
 * <soltario:ComboBox dataSource="test" width='200px' lines='7'  />
*/
public class ComboBoxTag extends AbstractClassicTag {

    private static final long serialVersionUID = 1L;

	/** noArgs consructor (default). */
    public ComboBoxTag() {
        super();
    }

    /** Field width. */
    protected String width = "200px"; // default field width is 200 px

    /** Field size in lines. */
    protected int lines = 7; // default field size

    /** dataSource. */
    protected String dataSource = null;

    /** className. */
    protected String className = null;


    /** Get the dataSource value.
     * @return the dataSource property
     */
    public String getDataSource() {
        return dataSource;
    }

    /** Set the dataSource property.
     * @param   dataSource The dataSource  property
     */
    public void setDataSource( String dataSource) {
        this.dataSource = dataSource;
    }

    /** Get the width value.
     * @return the width property
     */
    public String getWidth() {
        return width;
    }

    /** Set the width property.
     * @param   width The width  property
     */
    public void setWidth( String width) {
        this.width = width;
    }


    /** Get the lines value.
     * @return the lines property
     */
    public int getLines() {
        return lines;
    }

    /** Set the lines property.
     * @param   lines The lines  property
     */
    public void setLines( int lines) {
        this.lines = lines;
    }


	/**
	 * Returns a value of the comboBox
	 * @return value of combo
	 * @throws Exception
	 */
	protected String getValue() throws Exception{
		// An unset dataSource gives an empty value attribute rather than the text "null".
		String retVal = "";
		if (dataSource != null){
			retVal = dataSource;
	}
		return retVal;
	}

    /**
     * Processes the start tag for the ComboBox
     * @exception   JspException if a JSP exception has occurred
     * @return      EVAL_BODY_BUFFERED
     */
    public int doStartTag() throws JspException {

        try {

            StringBuffer html = new StringBuffer();

            // The element is left open so that doAfterBody writes the body inside it. doEndTag
            // writes the matching </soltario:combo>.
            html.append( "<soltario:combo");
            html.append( " id='");
            // dataSource is written as the id here and, through getValue, as the value too. A null
            // dataSource prints id='null'.
            html.append( dataSource );
            html.append(  "'");

            html.append( " width='");
            html.append( width );
            html.append(  "'");

            html.append( " size='");
            // lines is appended as an int. For example, the default 7 gives size='7'.
            html.append( lines);
            html.append(  "'");

            html.append( " value='");
            html.append( getValue() );
            html.append(  "'>");

            pageContext.getOut().print(html.toString());
            // The body is buffered into bodyContent so that doAfterBody can copy it out once,
            // inside the open element.
            return EVAL_BODY_BUFFERED;
        }
        catch (Exception ex) {
            LogWrapper.error( ex);
            throw new JspException("ComboBoxTag: IO problems");
        }

    }

    /**
     * Processes the end tag by writing the ComboBox.
     * @exception   JspException if a JSP exception has occurred
     * @return      EVAL_PAGE
     */
    public int doEndTag() throws JspException {
        try {
            StringBuffer html =new StringBuffer();


	    	    html.append("</soltario:combo>");

            pageContext.getOut().print(html.toString());

        } catch (Exception e) {
			// A failure writing the closing element is only logged, and the rest of the page still
			// renders.
			LogWrapper.error(0, e);
        }
       return EVAL_PAGE;

    }

    /**
     * Evaluates the body content for the ComboBox. This method is called between
     * the doStartTag and doEndTag methods.
     * @exception JspException if a JSP exception has occurred
     * @return   SKIP_BODY
     */
    public int doAfterBody() throws JspException {
        try {
            // Copies the buffered body to the enclosing writer. SKIP_BODY stops a second
            // evaluation of the body.
            bodyContent.writeOut(bodyContent.getEnclosingWriter());
        } catch (IOException ex) {
			LogWrapper.error(0, ex);
            throw new JspTagException(ex.toString());
        }
        return SKIP_BODY;
    }

	public String getTagName() {
	    return "ComboBox";
	}

}
