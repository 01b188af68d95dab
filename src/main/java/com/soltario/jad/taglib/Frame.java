package com.soltario.jad.taglib;

import com.soltario.jad.FramesManager;
import com.soltario.jad.logging.LogWrapper;

import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 *  Renders an iframe and registers it with its frame groups.
*/
public class Frame extends BodyTagSupport {
   /** Constant<code>FRAM_ID_SUFFIX="Id"</code> */
   private static final String FRAM_ID_SUFFIX = "Id";

/**
 * Each key begins with \" to close the previous attribute and ends by opening its own attribute.
 * The next append supplies the value, and the following key, or \" src=\", closes it.
 */
private static final String TAB_URL_KEY = "\" tabOrigUrl=\"";

private static final String LOAD_ON_LOGIN_KEY = "\" loadOnLogin=\"";
	/**
	 * These paths replace the configured url in src for secured or deferred frames.
	 */
	public static final String SECURE_NESTING_JSP = "SYSTEM/resources/jsp/secureNesting.jsp";
	public static final String EMPTY_JSP = "SYSTEM/resources/jsp/empty.jsp";

	private static final long serialVersionUID = 1L;
	
    private static final Object LOAD_URL_KEY = "\" urlToLoad=\"" ;

    /** Field url. */
    protected String url = null;

    /** Field groups. */
    protected String groups = null;

    /** Field height. */
    protected String height = "100%";

    /** Field width. */
    protected String width = "100%";

    /** Field scrolling. */
    protected String scrolling = "auto"; // default frame scroll is auto

    /** Field fusion. */
    protected String fusion = null; // default fusion is null

    protected String securedTab = null;

    public String getSecuredTab() {
		return securedTab;
	}

	public void setSecuredTab(String securedTab) {
		this.securedTab = securedTab;
	}

	protected String loadOnLogin = null;

    /**
     * Gets the loadOnLogin attribute.
     * @return String The loadOnLogin.
     */
    public String getLoadOnLogin() {
        return loadOnLogin;
    }

    /** Set the loadOnLogin property.
     * @param   loadOnLogin The loadOnLogin  property
     */
    public void setLoadOnLogin(String loadOnLogin) {
        this.loadOnLogin = loadOnLogin;
    }

    /**
     * Gets the fusion attribute.
     * @return String The fusion.
     */
    public String getFusion() {
        return fusion;
    }

    /**
     * Set the fusion property.
     * @param   fusion The fusion property
     */
    public void setFusion(String fusion) {
        this.fusion = fusion;
    }


    /**
     * Gets the scrolling attribute.
     * @return String The scrolling.
     */
    public String getScrolling() {
        return scrolling;
    }

    /**
     * Set the scrolling property.
     * @param   scrolling The scrolling property
     */
    public void setScrolling(String scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Gets the height attribute.
     * @return String The height.
     */
    public String getHeight() {
        return height;
    }

    /** Set the height property.
     * @param   height The height  property
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Gets the width attribute.
     * @return String The width.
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

    /**
     * Set the url property.
     *
     * @param url The url of the frame
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
		return url;
	}

	/**
     * Set the groups property.
     *
     * @param groups Semicolon separated list of frame groups
     */
    public void setGroups( String groups) {
        this.groups = groups;
    }

    public String getGroups() {
		return groups;
	}

	/** Constructor for the  object. */
    public Frame() {
        super();
    }

    /**
     * Processes the start tag.
    * @return      SKIP_BODY
     * @exception   JspException if a JSP exception has occurred
     */
    public int doStartTag() throws JspException {
        try {
            StringBuffer html = new StringBuffer();
            html.append("<iframe SECURITY='unrestricted'  name=\"");
            html.append(id);
            html.append("\" id=\"");
            // The frame's name is id and its DOM id is id + "Id". For example, id "tab1" gives
            // name "tab1" and DOM id "tab1Id".
            html.append((id + FRAM_ID_SUFFIX));


            String urlOnLogin = url;
			String realUrl = url;
			// A secured tab first loads SECURE_NESTING_JSP, and the configured url is kept in
			// tabOrigUrl. For example, id "tab1" gives
			// "SYSTEM/resources/jsp/secureNesting.jsp?tabId=tab1Id".
			if (isSecureTab()){
			// this means the tab is protected with security tag
				urlOnLogin = SECURE_NESTING_JSP;
				urlOnLogin += "?tabId=" + id + FRAM_ID_SUFFIX;
				html.append(TAB_URL_KEY);
				html.append(realUrl);
			}

            // For a deferred frame, the page it would have loaded (the secure page if secured)
            // goes into urlToLoad, and src becomes EMPTY_JSP. urlOnLogin must be written before it
            // is overwritten.
            if (!shouldLoadOnLogin()){
				html.append(LOAD_URL_KEY);
				html.append(urlOnLogin);
				html.append(LOAD_ON_LOGIN_KEY);
				html.append(String.valueOf(Boolean.FALSE));
				urlOnLogin = EMPTY_JSP;
            }

            html.append("\" src=\"");
            html.append(urlOnLogin);

			if (fusion != null && fusion.length() > 0 ){
            	html.append("\" fusion=\"");
            	html.append(fusion);
			}

            html.append("\" scrolling=\"");
            html.append(scrolling);
            html.append("\" frameborder=\"0\" marginheight=\"0\" width=\"");
			html.append(width);
            html.append("\" height=\"");
            html.append(height);
            html.append("\"></iframe>");

            // increment frames count in request
            Integer countInt = (Integer)pageContext.getAttribute(
                    "__FRAMES_COUNT");
            // Stored in page scope, which is setAttribute's default, so the count covers only the
            // current JSP page.
            int count = 0;
            if (countInt != null) {
              count = countInt.intValue();
            }
            count++;
            pageContext.setAttribute("__FRAMES_COUNT", Integer.valueOf(count));

            pageContext.getOut().print(html.toString());


            // Register frames groups
            if (groups != null && groups.length() > 0 ) {
              // Each group is registered with the configured url, not the secure or empty page
              // used in src. StringTokenizer skips empty tokens, so "a;;b" registers the frame
              // under two groups.
              FramesManager manager = FramesManager.getFramesManager(pageContext.getSession());
              StringTokenizer st = new StringTokenizer(groups, ";");
              while (st.hasMoreTokens()) {
                 manager.adddFrame( id, st.nextToken(), url);
              }
            }

        }
        catch(Exception ex) {
            LogWrapper.error(0, ex);
            throw new JspException("Frame: IO problems");
        }
      return (SKIP_BODY);
    }

	private boolean shouldLoadOnLogin() {

		// A loadOnLogin that is unset, or "true" in any case, loads at once. Any other value
		// defers the load.
		return getLoadOnLogin() == null ||
			(getLoadOnLogin() != null && getLoadOnLogin().equalsIgnoreCase(String.valueOf(Boolean.TRUE)));

	}

    private boolean isSecureTab(){
    	// Only "true", compared case-insensitively, marks a tab as secured.
    	return getSecuredTab() != null && getSecuredTab().equalsIgnoreCase(String.valueOf(Boolean.TRUE));
    }

}
