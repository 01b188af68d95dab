/*
 * Renders a JSP tag that hosts an external application. doStartTag builds an inline script that
 * styles the enclosing element and calls the page's addHosting function with the tag's attributes
 * as positional string arguments, then skips the tag body. Optional attributes that are null or
 * empty are sent as NA so every later argument keeps its position, and the link, busy and loading
 * texts are looked up through the personalization stored in the session. writeParams is a separate
 * helper that writes PARAM elements for an executable, its working directory and its arguments.
 */
package com.soltario.jad.taglib;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.IPersonalization;

import java.util.Random;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class AppHostingTag extends BodyTagSupport {
  private static final long serialVersionUID = 1L;
  private static final String DEFAULT_APPLICATION_NESTING_LABEL_LOADING_MESSAGE = "application.javascript.nesting.label.loadingMessage";
  private static final String DEFAULT_APPLICATION_NESTING_LABEL_LINK_TEXT = "application.javascript.nesting.label.linkText";

  protected static final String CLSID = "FE16C88D-2BCB-41C4-B416-541A7009868B";

  protected static final String CABNAME = "ApplicationHolder.CAB";

  protected static final String VERSION = "1,0,0,0";

  protected String height = "100%";

  protected String width = "100%";

  /**
   * Each attribute from here down feeds one positional argument of addHosting; the RegKey values,
   * like workingDirectory and arguments, have their backslashes doubled before output.
   */
  protected String exeName = null;
  protected String exeNameRegKey = null;

  protected String workingDirectory = null;
  protected String workingDirectoryRegKey = null;

  protected String arguments = null;
  protected String argumentsRegKey = null;
  /**
   * linkText, loadingMsg and busyMessage hold localization keys, not display text; they are
   * resolved through getLocalizationValue when the script is built.
   */
  protected String linkText = null;
  protected String backgroundColor = null;
  protected String enableScrollbars = null;
  protected String recreateApp = null;
  protected String detectBusy = null;
  protected String avoidPlaceInsideHost = null;
  protected String busyMessage = null;

  protected String showLoadMsg = null;
  protected String loadingMsg = null;
  protected String centerApps = null;
  protected String excludeProcess = null;
  protected String alwaysHideWin = null;
  protected String ignoreWinFuseExcludeInject = null;
  protected String showWindowInCorrectTab = null;
  
  /**
   * Per-instance source of the random part of each script element id.
   */
  private Random random = new Random();

  /**
   *
   * @return height
   */
  public String getHeight() {
    return height;
  }

  /**
   * Null or empty input is ignored, so height="" leaves 100% in place instead of sending an empty
   * size to addHosting.
   */
  public void setHeight(String height) {
    if (height != null && height.length() != 0) {
      this.height = height;
    }
  }

  public String getIgnoreWinFuseExcludeInject() {
    return ignoreWinFuseExcludeInject;
  }

  public void setIgnoreWinFuseExcludeInject(String ignoreWinFuseExcludeInject) {
    this.ignoreWinFuseExcludeInject = ignoreWinFuseExcludeInject;
  }

  public String getShowWindowInCorrectTab() {
    return showWindowInCorrectTab;
  }

  public void setShowWindowInCorrectTab(String showWindowInCorrectTab) {
    this.showWindowInCorrectTab = showWindowInCorrectTab;
  }

  /**
   *
   * @return width
   */
  public String getWidth() {
    return width;
  }

  /**
   * Same rule as setHeight: null or empty input keeps the 100% default.
   */
  public void setWidth(String width) {
    if (width != null && width.length() != 0) {
      this.width = width;
    }
  }

  /**
   *
   * @return ExeName
   */
  public String getExeName() {
    return exeName;
  }

  public void setExeName(String val) {
    exeName = val;
  }

  /**
   *
   * @return ExeNameRegKey
   */
  public String getExeNameRegKey() {
    return exeNameRegKey;
  }

  public void setExeNameRegKey(String val) {
    exeNameRegKey = val;
  }

  /**
   *
   * @return WorkingDirectory
   */
  public String getWorkingDirectory() {
    return workingDirectory;
  }

    public void setWorkingDirectory(String val) {
        workingDirectory = val;
    }

    /**
     *
     * @return WorkingDirectoryRegKey
     */
    public String getWorkingDirectoryRegKey() {
        return workingDirectoryRegKey;
    }

  public void setWorkingDirectoryRegKey(String val) {
    workingDirectoryRegKey = val;
  }

  /**
   *
   * @return Arguments
   */
  public String getArguments() {
    return arguments;
  }

  public void setArguments(String val) {
    arguments = val;
  }

  /**
   *
   * @return ArgumentsRegKey
   */
  public String getArgumentsRegKey() {
    return argumentsRegKey;
  }

  public void setArgumentsRegKey(String val) {
    argumentsRegKey = val;
  }

    /**
     *
     * @return linktext
     */
    public String getlinkText() {
        return linkText;
    }

    public void setlinkText(String linkText) {
        this.linkText = linkText;
    }

    /**
     *
     * @return backgroundColor
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

    /**
     *
     * @return EnableScrollbars
     */
    public String getEnableScrollbars() {
        return enableScrollbars;
    }

    public void setEnableScrollbars(String enableScrollbars) {
        this.enableScrollbars = enableScrollbars;
    }

    /**
     *
     * @return RecreateApp
     */
    public String getRecreateApp() {
        return recreateApp;
    }

  public void setRecreateApp(String recreateApp) {
    this.recreateApp = recreateApp;
  }

  /**
   *
   * @return DetectBusy
   */
  public String getDetectBusy() {
    return detectBusy;
  }

  public void setDetectBusy(String detectBusy) {
    this.detectBusy = detectBusy;
  }

  /**
   *
   * @return the busyMessage
   */
  public String getBusyMessage() {
    return busyMessage;
  }

  public void setBusyMessage(String busyMessage) {
    this.busyMessage = busyMessage;
  }

  /**
   * Builds the whole script in one buffer and prints it only at the end, so a failure while
   * building writes nothing to the page. The argument order is fixed and has to line up with
   * addHosting's parameters; a new attribute must be appended at its position, with NA for the
   * empty case.
   */
  public int doStartTag() throws JspException {
    try {
      StringBuffer html = new StringBuffer();
      // Example: id calc gives calc#0.7308781907032909#Script. The random part keeps ids distinct
      // when the same tag id renders more than once, and the script looks itself up by this id to
      // style its parent element.
      String scriptId = getId() + "#" + random.nextDouble() + "#Script";
      html.append("<script id=" + scriptId + ">\n");
      html.append("<!--\n");
      html.append("     $D().getElementById('" + scriptId + "').parentNode.style.overflow='auto';\n");
      html.append("     $D().getElementById('" + scriptId + "').parentNode.style.height='100%';\n");
      html.append("     $D().getElementById('" + scriptId + "').parentNode.style.width='100%';\n");

      // Replace back slashes with double back slashes (for escaping)
      html.append("     addHosting(\"" + getId() + "\", \"" + width + "\", \"" + height + "\",\"" + exeName + "\",\""
              + (workingDirectory != null ? workingDirectory.replaceAll("\\\\", "\\\\\\\\") : "NA") + "\" ");
      
      // The fifth argument above becomes NA only for a null working directory; an empty one is
      // sent as an empty string. The default link text key is written into the field itself, so it
      // stays set for any later use of this tag instance.
      if (linkText == null || linkText.length() == 0) {
        linkText = DEFAULT_APPLICATION_NESTING_LABEL_LINK_TEXT;
      }
      // The link text always goes through a localized lookup, so rendering needs the
      // personalization session attribute even when no text attributes are set.
      html.append(", \"" + getLocalizationValue(linkText) + "\" ");
      // replaceAll takes a regex and a replacement, so the four-backslash literals match one
      // backslash and emit two: C:\Apps becomes C:\\Apps in the script, which the JavaScript
      // string literal reads back as C:\Apps.
      if (propertyNotEmpty(arguments)) {
        // Replace back slashes with double back slashes (for escaping)
        html.append(", \"" + arguments.replaceAll("\\\\", "\\\\\\\\") + "\" ");
      } else {
        html.append(", \"NA\" ");
      }
      if (propertyNotEmpty(backgroundColor)) {
        html.append(", \"" + backgroundColor + "\" ");
      } else {
        html.append(", \"NA\" ");
      }
      // The three RegKey values get the same backslash doubling as the arguments.
      if (propertyNotEmpty(exeNameRegKey)) {
        // Replace back slashes with double back slashes (for escaping)
        html.append(", \"" + exeNameRegKey.replaceAll("\\\\", "\\\\\\\\") + "\" ");
      } else {
        html.append(", \"NA\" ");
      }
      if (propertyNotEmpty(workingDirectoryRegKey)) {
        // Replace back slashes with double back slashes (for escaping)
        html.append(", \"" + workingDirectoryRegKey.replaceAll("\\\\", "\\\\\\\\") + "\" ");
      } else {
        html.append(", \"NA\" ");
      }
      if (propertyNotEmpty(argumentsRegKey)) {
        // Replace back slashes with double back slashes (for escaping)
        html.append(", \"" + argumentsRegKey.replaceAll("\\\\", "\\\\\\\\") + "\" ");
      } else {
        html.append(", \"NA\" ");
      }
      // enableScrollbars, recreateApp and detectBusy are passed as given, with no escaping or case
      // change.
      if (propertyNotEmpty(enableScrollbars)) {
        html.append(", \"" + enableScrollbars + "\" ");
      } else {
        html.append(", \"NA\" ");
      }
      if (propertyNotEmpty(recreateApp)) {
        html.append(", \"" + recreateApp + "\" ");
      } else {
        html.append(", \"NA\" ");
      }
      if (propertyNotEmpty(detectBusy)) {
        html.append(", \"" + detectBusy + "\" ");
      } else {
        html.append(", \"NA\" ");
      }
      // A set busyMessage is a key resolved before output; an empty one becomes NA rather than a
      // default key, unlike linkText and loadingMsg.
      if (propertyNotEmpty(busyMessage)) {
        html.append(", \"" + getLocalizationValue(busyMessage) + "\" ");
      } else {
        html.append(", \"NA\" ");
      }

      // add the current timestamp
      html.append(", \"" + System.currentTimeMillis() + "\" ");

      // showLoadMsg comes after the timestamp, the sixteenth argument, whose value differs on
      // every render.
      if (propertyNotEmpty(showLoadMsg)) {
        html.append(", \"" + showLoadMsg + "\" ");
      } else {
        html.append(", \"NA\" ");
      }

      // As with linkText, an empty loadingMsg is replaced by its default key in the field itself
      // before the lookup.
      if (loadingMsg == null || loadingMsg.length() == 0) {
        loadingMsg = DEFAULT_APPLICATION_NESTING_LABEL_LOADING_MESSAGE;
      }
      html.append(", \"" + getLocalizationValue(loadingMsg) + "\" ");

      if (propertyNotEmpty(centerApps)) {
        html.append(", \"" + centerApps + "\" ");
      } else {
        html.append(", \"NA\" ");
      }

      if (propertyNotEmpty(excludeProcess)) {
        html.append(", \"" + excludeProcess + "\" ");
      } else {
        html.append(", \"NA\" ");
      }

      if (propertyNotEmpty(alwaysHideWin)) {
        html.append(", \"" + alwaysHideWin + "\" ");
      } else {
        html.append(", \"NA\" ");
      }

      if (propertyNotEmpty(avoidPlaceInsideHost)) {
        html.append(", \"" + avoidPlaceInsideHost + "\" ");
      } else {
        html.append(", \"NA\" ");
      }
      
      if (propertyNotEmpty(ignoreWinFuseExcludeInject)) {
        html.append(", \"" + ignoreWinFuseExcludeInject + "\" ");
      } else {
        html.append(", \"NA\" ");
      }
      
      if (propertyNotEmpty(showWindowInCorrectTab)) {
          html.append(", \"" + showWindowInCorrectTab + "\" ");
        } else {
          html.append(", \"NA\" ");
        }

      // Closes the addHosting call after its twenty-fourth argument.
      html.append("); \n");
      html.append("-->\n");
      html.append("</script>\n");

      pageContext.getOut().print(html.toString());
      
      // The tag body is never evaluated; all output comes from the attributes.
      return SKIP_BODY;

    } catch (Exception ex) {
      // Any exception, including a failed localization lookup, is logged and reported as a
      // JspException with a fixed message.
      LogWrapper.error(ex);
      throw new JspException("AppHosting: IO problems");
    }
  }

  /**
   * Writes PARAM elements only when both ExeName and WorkingDirectory are non-null; Arguments adds
   * a third element only when it is non-null as well. Values are appended as given, without the
   * backslash doubling that doStartTag applies.
   */
  protected void writeParams(StringBuffer html, String ExeName, String ExeNameLabel, String WorkingDirectory, String WorkingDirectoryLabel, String Arguments, String ArgumentsLabel) {
    if (ExeName != null && WorkingDirectory != null) {
      html.append("<PARAM NAME=\"");
      html.append(ExeNameLabel);
      html.append("\" VALUE=\"");
      html.append(ExeName);
      html.append("\"/>\n");
      html.append("<PARAM NAME=\"");
      html.append(WorkingDirectoryLabel);
      html.append("\" VALUE=\"");
      html.append(WorkingDirectory);
      html.append("\"/>\n");
      if (Arguments != null) {
        html.append("<PARAM NAME=\"");
        html.append(ArgumentsLabel);
        html.append("\" VALUE=\"");
        html.append(Arguments);
        html.append("\"/>\n");
      }
    }
  }

  /**
   * return the application localization value for the given key, using the personalization
   * stored in the session
   *
   * @param key localization key
   * @return localized value
   */
  private String getLocalizationValue(final String key) {
    // Reads the personalization from the session under a fixed attribute name; if that attribute
    // is absent, the call on the next line throws a NullPointerException, which doStartTag turns
    // into a JspException.
    IPersonalization personalization = (IPersonalization) pageContext.getSession().getAttribute("__JAD_PERSONALIZATION_TAG__");
    return personalization.getApplicationLocalizationValue(key);
  }

  /**
   *
   * @param property - contains ExeName or other
   */
  private boolean propertyNotEmpty(String property) {
    // Whitespace counts as content: a single space returns true and is sent in place of NA.
    return ((property != null) && (property.length() > 0));
  }

    /**
     *
     * @return showLoadMsg
     */
    public String getShowLoadMsg() {
        return showLoadMsg;
    }

    public void setShowLoadMsg(String showLoadMsg) {
        this.showLoadMsg = showLoadMsg;
    }

    /**
     * 
     * @return loading message
     */
    public String getLoadingMsg() {
        return loadingMsg;
    }

    public void setLoadingMsg(String loadingMsg) {
        this.loadingMsg = loadingMsg;
    }

  /**
   *
   * @return centerApps
   */
  public String getCenterApps() {
    return centerApps;
  }

  public void setCenterApps(String centerApps) {
    this.centerApps = centerApps;
  }

  /**
   *
   * @return excludeProcess
   */
  public String getExcludeProcess() {
    return excludeProcess;
  }

  public void setExcludeProcess(String excludeProcess) {
    this.excludeProcess = excludeProcess;
  }

  /**
   *
   * @return alwaysHideWin
   */
  public String getAlwaysHideWin() {
    return alwaysHideWin;
  }

  public void setAlwaysHideWin(String alwaysHideWin) {
    this.alwaysHideWin = alwaysHideWin;
  }

  /**
   *
   * @return avoidPlaceInsideHost
   */
  public String getAvoidPlaceInsideHost() {
    return avoidPlaceInsideHost;
  }

  public void setAvoidPlaceInsideHost(String avoidPlaceInsideHost) {
    this.avoidPlaceInsideHost = avoidPlaceInsideHost;
  }
  
  
}
