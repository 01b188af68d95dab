package com.soltario.jad.tabsConfiguration;

import com.soltario.jad.FramesManager;
import com.soltario.jad.logging.LogWrapper;

import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * This class is being used in all of cards frames. including cards and iframes.
 */
public class FrameUtility {

  private static final String FRAM_ID_SUFFIX = "Id";
  private static final String TAB_URL_KEY = "\" tabOrigUrl=\"";
  private static final String LOAD_ON_LOGIN_KEY = "\" loadOnLogin=\"";
  public static final String SECURE_NESTING_JSP = "SYSTEM/resources/jsp/secureNesting.jsp";
  public static final String EMPTY_JSP = "SYSTEM/resources/jsp/empty.jsp";
  private static final long serialVersionUID = 1L;

  /**
   * create a frame utility for the given page context and frame id
   *
   * @param pageContext The page context
   * @param id The frame id
   */
  public FrameUtility(PageContext pageContext, String id) {
    this.id = id;
    this.pageContext = pageContext;
  }

  /**
   * get is secured tab parameter
   *
   * @return The parameter
   */
  public String getSecuredTab() {
    return securedTab;
  }

  /**
   * set the secured tab parameter
   *
   * @param securedTab Security Tab Value
   */
  public void setSecuredTab(String securedTab) {
    this.securedTab = securedTab;
  }

  private static final Object LOAD_URL_KEY = "\" urlToLoad=\"";

  /**
   * get the load on login parameter
   *
   * @return loadOnLogin value
   */
  public String getLoadOnLogin() {
    return loadOnLogin;
  }

  /**
   * set the load on login parameter
   */
  public void setLoadOnLogin(String loadOnLogin) {
    this.loadOnLogin = loadOnLogin;
  }

  protected String loadOnLogin = null;

  /**
   * get the fusion value
   *
   * @return The fusion value
   */
  public String getFusion() {
    return fusion;
  }

  /**
   * set the fusion value
   *
   * @param fusion The fusion value
   */
  public void setFusion(String fusion) {
    this.fusion = fusion;
  }

  /**
   * get the scrolling value
   *
   * @return The scrolling value
   */
  public String getScrolling() {
    return scrolling;
  }

  /**
   * set the Scrolling value
   *
   * @param scrolling The Scrolling value, could be 'yes' or 'no'
   */
  public void setScrolling(String scrolling) {
    this.scrolling = scrolling;
  }

  /**
   * get the height value
   *
   * @return The height value
   */
  public String getHeight() {
    return height;
  }

  /**
   * set the height value
   *
   * @param height The height value
   */
  public void setHeight(String height) {
    this.height = height;
  }

  /**
   * get the width value
   *
   * @return The width value
   */
  public String getWidth() {
    return width;
  }

  /**
   * set the width value
   *
   * @param width The width value
   */
  public void setWidth(String width) {
    this.width = width;
  }

  /**
   * set the url
   *
   * @param url The url
   */
  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * return the url
   *
   * @return The url
   */
  public String getUrl() {
    return url;
  }

  /**
   * set the groups param
   *
   * @param groups The groups param
   */
  public void setGroups(String groups) {
    this.groups = groups;
  }

  /**
   * get the groups param
   *
   * @return The groups param
   */
  public String getGroups() {
    return groups;
  }

  /**
   * Writes one iframe to the page output. Every attribute key constant starts with a closing
   * quote, so each append ends the previous attribute's value. Example: id "crm", securedTab
   * "true", loadOnLogin "false" gives id="crmId" tabOrigUrl=url
   * urlToLoad="SYSTEM/resources/jsp/secureNesting.jsp?tabId=crmId" loadOnLogin="false"
   * src="SYSTEM/resources/jsp/empty.jsp".
   */
  public void doStartTag() throws JspException {
    try {

      StringBuffer html = new StringBuffer();

      html.append("<iframe SECURITY='unrestricted'  name=\"");
      html.append(id);
      html.append("\" id=\"");
      html.append(id + FRAM_ID_SUFFIX);


      // urlOnLogin is the address the frame would open at once; realUrl keeps the configured url
      // for tabOrigUrl.
      String urlOnLogin = url;
      String realUrl = url;
      if (isSecureTab()) {
        // set the security
        urlOnLogin = SECURE_NESTING_JSP;
        urlOnLogin = urlOnLogin + "?tabId=" + (id + FRAM_ID_SUFFIX);
        html.append(TAB_URL_KEY);
        html.append(realUrl);
      }
      // This must follow the secure check so that urlToLoad carries the secure nesting page, not
      // the raw url, for secured lazy tabs.
      if (!shouldLoadOnLogin()) {
        html.append(LOAD_URL_KEY);
        html.append(urlOnLogin);
        html.append(LOAD_ON_LOGIN_KEY);
        html.append(false);
        // Lazy frames start on the empty page. This runs only after urlOnLogin has been written to
        // urlToLoad.
        urlOnLogin = EMPTY_JSP;
      }
      html.append("\" src=\"");
      html.append(urlOnLogin);
      if (fusion != null) {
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

      // For easy detection of what type of tag we are in the client
      Integer countInt = (Integer) pageContext.getAttribute("__FRAMES_COUNT");
      int count = 0;
      if (countInt != null) {
        count = countInt.intValue();
      }
      count++;
      pageContext.setAttribute("__FRAMES_COUNT", count);

      pageContext.getOut().print(html.toString());

      // add the new frame to the "re-draw" list, and associate it with the list of correct
      // group (according to the "groups" parameter)
      if (groups != null) {

        FramesManager manager = FramesManager.getFramesManager(pageContext.getSession());

        // Empty tokens are skipped, so "a;;b" registers two groups. A repeated group name calls
        // adddFrame again. The original url is registered, never the secure or empty src.
        StringTokenizer st = new StringTokenizer(groups, ";");

        while (st.hasMoreTokens()) {
          String groupKey = st.nextToken();
          manager.adddFrame(id, groupKey, url);
        }
      }

    } catch (Exception ex) {
      // Any failure, including one from the frames manager, is logged and replaced by a fixed
      // message without the cause.
      LogWrapper.error(0, ex);
      throw new JspException("Frame: IO problems");
    }
  }

  /**
   * check if we should load the iframe on login only for sticky tabs, other tabs should be loaded
   * lazy we check if the load on login is null(means it is not sticky the default) or if it is
   * true(the value will be checked according to config file)
   *
   * @return boolean value
   */
  private boolean shouldLoadOnLogin() {
    // A null value means load at once. Otherwise only a case-insensitive "true" does; "", "no" or
    // anything else makes the frame lazy.
    return getLoadOnLogin() == null || (getLoadOnLogin() != null && getLoadOnLogin()
        .equalsIgnoreCase(String.valueOf(Boolean.TRUE)));
  }

  /**
   * check if the tab is secured
   *
   * @return true or false
   */
  private boolean isSecureTab() {
    // Only a case-insensitive "true" secures the tab. Null or any other value does not.
    return (getSecuredTab() != null && getSecuredTab().equalsIgnoreCase(
        String.valueOf(Boolean.TRUE)));
  }

  protected String url = null;
  protected String groups = null;

  protected String height = "100%";
  protected String width = "100%";
  protected String scrolling = "auto";
  protected String fusion = null;
  protected String securedTab = null;
  private String id;
  private PageContext pageContext;
}
