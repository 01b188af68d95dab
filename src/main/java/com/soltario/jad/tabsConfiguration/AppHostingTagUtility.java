/*
 * Writes a script block into a JSP page that calls the client-side addHosting function with a
 * fixed, ordered list of settings for one tab. Each setting is a string field set through its
 * setter before doStartTag runs. doStartTag turns the settings into quoted arguments. It writes
 * "NA" for most unset values, doubles backslashes in the working directory and registry keys, and
 * resolves the link text, busy message and loading message as localization keys through the
 * session's personalization object. The page context and the tab-based id are fixed when the
 * object is constructed. writeParams separately appends PARAM elements to a buffer the caller
 * supplies.
 */
package com.soltario.jad.tabsConfiguration;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.IPersonalization;

import java.util.Random;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public class AppHostingTagUtility
{   
	/**
	 * These are localization keys, not display text. doStartTag substitutes them when linkText or
	 * loadingMsg is unset and then resolves them through getLocalizationValue.
	 */
	private static final String DEFAULT_APPLICATION_NESTING_LABEL_LOADING_MESSAGE = "application.javascript.nesting.label.loadingMessage";
	private static final String DEFAULT_APPLICATION_NESTING_LABEL_LINK_TEXT = "application.javascript.nesting.label.linkText";
	private static final long serialVersionUID = 1L;	
	
	protected final static String CLSID = "FE16C88D-2BCB-41C4-B416-541A7009868B";
	protected final static String CABNAME = "ApplicationHolder.CAB";
	protected final static String VERSION = "1,0,0,0";

	/**
	 * Both default to "100%". setHeight and setWidth ignore null or empty input, so the defaults
	 * survive such calls. The other setters store whatever they receive, null included.
	 */
	protected String height = "100%";
	protected String width = "100%";
	
	/**
	 * The executable, working directory and arguments can each be given directly, as a registry
	 * key, or both. doStartTag passes both forms, with "NA" for an unset directory, argument or
	 * key.
	 */
	protected String exeName = null;
	protected String exeNameRegKey = null;
	
	protected String workingDirectory = null;
	protected String workingDirectoryRegKey = null;
	
	protected String arguments = null;	
	protected String argumentsRegKey = null;	
	
	/**
	 * linkText, busyMessage and loadingMsg hold localization keys rather than text. The others are
	 * passed through to addHosting as given.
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
	 * Supplies the random part of the script element's id, so two tags for the same tab on one
	 * page get different ids.
	 */
	private Random random = new Random();
	
	private PageContext pageContext;
	/**
	 * The id is "tab" followed by the tab id; for example, tabId "3" gives "tab3". It is both the
	 * first addHosting argument and the prefix of the script id.
	 */
	private String id;
	
	public AppHostingTagUtility(PageContext pageContext, String tabId)
	{
		this.pageContext = pageContext;		
		this.id = "tab" + tabId;
	}

	public String getHeight()
	{
		return height;
	}

	public void setHeight(String height)
	{
		// Null or empty input keeps the current value, which is "100%" by default.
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

	public String getShowWindowInCorrectTab()
	{
		return showWindowInCorrectTab;
	}

	public void setShowWindowInCorrectTab(String showWindowInCorrectTab)
	{
		this.showWindowInCorrectTab = showWindowInCorrectTab;
	}

	public String getWidth()
	{
		return width;
	}

	public void setWidth(String width)
	{
		// Same rule as setHeight: null or empty input leaves the width unchanged.
		if (width != null && width.length() != 0) {
			this.width = width;
		}
	}

	public String getExeName()
	{
		return exeName;
	}

	public void setExeName(String val)
	{
		this.exeName = val;
	}

	public String getExeNameRegKey()
	{
		return exeNameRegKey;
	}

	public void setExeNameRegKey(String val)
	{
		this.exeNameRegKey = val;
	}

	public String getWorkingDirectory()
	{
		return workingDirectory;
	}

	public void setWorkingDirectory(String val)
	{
		this.workingDirectory = val;
	}

	public String getWorkingDirectoryRegKey()
	{
		return workingDirectoryRegKey;
	}

	public void setWorkingDirectoryRegKey(String val)
	{
		this.workingDirectoryRegKey = val;
	}

	public String getArguments()
	{
		return arguments;
	}

	public void setArguments(String val)
	{
		this.arguments = val;
	}

	public String getArgumentsRegKey()
	{
		return argumentsRegKey;
	}

	public void setArgumentsRegKey(String val)
	{
		this.argumentsRegKey = val;
	}

	public String getlinkText()
	{
		return linkText;
	}

	public void setlinkText(String linkText)
	{
		this.linkText = linkText;
	}

	public String getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public String getEnableScrollbars()
	{
		return enableScrollbars;
	}

	public void setEnableScrollbars(String enableScrollbars)
	{
		this.enableScrollbars = enableScrollbars;
	}	

	public String getRecreateApp()
	{
		return recreateApp;
	}

	public void setRecreateApp(String recreateApp)
	{
		this.recreateApp = recreateApp;
	}

	public String getDetectBusy()
	{
		return detectBusy;
	}

	public void setDetectBusy(String detectBusy)
	{
		this.detectBusy = detectBusy;
	}

	public String getBusyMessage()
	{
		return busyMessage;
	}

	public void setBusyMessage(String busyMessage)
	{
		this.busyMessage = busyMessage;
	}
	
	public void doStartTag() throws JspException
	{	
		// The whole script is built in memory before anything is printed. Unset linkText and
		// loadingMsg are replaced by default keys and stored back into their fields, so they stay
		// changed after this call.
		try {
			StringBuffer html = new StringBuffer();
			// The id has the form "tab3#0.4172...#Script". The script looks up its own element by
			// this id to set its parent to auto scrolling with full height and width.
			String scriptId = id + "#" + random.nextDouble() + "#Script";
			html.append("<script id=" + scriptId + ">\n");
			// The body is wrapped in HTML comment markers. Browsers that run scripts ignore them;
			// older browsers that don't run scripts hide the text.
			html.append("<!--\n");
			html.append("     $D().getElementById('" + scriptId + "').parentNode.style.overflow='auto';\n");
			html.append("     $D().getElementById('" + scriptId + "').parentNode.style.height='100%';\n");
			html.append("     $D().getElementById('" + scriptId + "').parentNode.style.width='100%';\n");
			// The arguments follow a fixed position order that addHosting relies on: id, width,
			// height, exe, directory, link text, arguments, colour, three registry keys,
			// scrollbars, recreate, busy detection, busy message, timestamp, show-load, loading
			// message, centring, excluded process, always-hide, avoid-inside-host, ignore-inject
			// and correct-tab. Adding a parameter anywhere but at the end shifts every later one.
			html.append("     addHosting(\"" + id + "\", \"" + width + "\", \"" + height + "\",\"" + exeName + "\",\"" + (workingDirectory != null ? workingDirectory.replaceAll("\\\\", "\\\\\\\\") : "NA") + "\" ");
			
			// Here an empty string also counts as unset, so it is replaced by the default key.
			if (linkText == null || linkText.length() == 0){
				linkText = DEFAULT_APPLICATION_NESTING_LABEL_LINK_TEXT;
			}
			
			html.append(", \"" + getLocalizationValue(linkText) + "\" ");
			// Each optional setting from here on follows one pattern: its value in quotes when
			// set, the literal "NA" when null. An empty string is written as empty quotes, not as
			// "NA".
			if (arguments != null){
				html.append(", \"" + arguments + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}
			if (backgroundColor != null){
				html.append(", \"" + backgroundColor + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}			
			// replaceAll doubles each backslash, so C:\Apps is written as C:\\Apps. The JavaScript
			// string literal then reads back as the original single-backslash path.
			if (exeNameRegKey != null)
				html.append(", \"" + exeNameRegKey.replaceAll("\\\\", "\\\\\\\\") + "\" ");
			else
				html.append(", \"NA\" ");			
			if (workingDirectoryRegKey != null){
				html.append(", \"" + workingDirectoryRegKey.replaceAll("\\\\", "\\\\\\\\") + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}
			if (argumentsRegKey != null){
				html.append(", \"" + argumentsRegKey.replaceAll("\\\\", "\\\\\\\\") + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}

			if (enableScrollbars != null){
				html.append(", \"" + enableScrollbars + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}

			if (recreateApp != null){
				html.append(", \"" + recreateApp + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}

			if (detectBusy != null){
				html.append(", \"" + detectBusy + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}

			// Unlike the flags around it, a set busy message is a localization key and is resolved
			// before it is written.
			if (busyMessage != null){
				html.append(", \"" + getLocalizationValue(busyMessage) + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}

			// The current time in milliseconds is written as a string, so each rendering passes a
			// different value.
			long tstamp = System.currentTimeMillis();
			html.append(", \"" + tstamp + "\" ");
			
			if (showLoadMsg != null){
				html.append(", \"" + showLoadMsg + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}
			
			// Only null triggers the default here, unlike linkText; an empty loadingMsg is looked
			// up as an empty key.
			if (loadingMsg == null){
				loadingMsg = DEFAULT_APPLICATION_NESTING_LABEL_LOADING_MESSAGE;
			}
			
			html.append(", \"" + getLocalizationValue(loadingMsg) + "\" ");
			
			if (centerApps != null){
				html.append(", \"" + centerApps + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}
			
			if (excludeProcess != null){
				html.append(", \"" + excludeProcess + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}
			
			if (alwaysHideWin != null){
				html.append(", \"" + alwaysHideWin + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}
			
			if (avoidPlaceInsideHost != null){
				html.append(", \"" + avoidPlaceInsideHost + "\" ");
			}
			else{				
				html.append(", \"NA\" ");
			}
			
			if (ignoreWinFuseExcludeInject != null)
			{
				html.append(", \"" + ignoreWinFuseExcludeInject + "\" ");
			}
			else
			{					
				html.append(", \"NA\" ");
			}
			
			if (showWindowInCorrectTab != null)
			{
				html.append(", \"" + showWindowInCorrectTab + "\" ");
			}
			else
			{					
				html.append(", \"NA\" ");
			}
			
			// Closes the addHosting call, then the comment marker, then the script element.
			html.append("); \n");			
			html.append("-->\n");
			html.append("</script>\n");
			// The buffer is printed in a single call, so any failure earlier in the method writes
			// nothing to the page.
			pageContext.getOut().print(html.toString());
		}
		catch (Exception e) {
			// Any exception ends here and is logged, then replaced by a JspException that does not
			// carry the cause. This includes a missing personalization object or a failed write.
			LogWrapper.error(e);			
			throw new JspException("AppHosting: IO problems");
		}
	}
	
	/**
	 * Appends the executable and directory PARAM elements only when both are non-null, and adds
	 * the arguments element only when Arguments is also non-null. For example, exe "a.exe",
	 * directory "C:\" and no arguments yield two elements. doStartTag does not call this method.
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
	
	private String getLocalizationValue(String key) {
		// Reads the object the session stores under this attribute name. If the attribute is
		// absent, the call on the next line throws, and doStartTag turns that into a JspException.
		IPersonalization personalization = (IPersonalization)(pageContext.getSession().getAttribute("__JAD_PERSONALIZATION_TAG__"));
		return personalization.getApplicationLocalizationValue(key);
	}

	public String getShowLoadMsg()
	{
		return showLoadMsg;
	}

	public void setShowLoadMsg(String showLoadMsg)
	{
		this.showLoadMsg = showLoadMsg;
	}

	public String getLoadingMsg()
	{
		return loadingMsg;
	}

	public void setLoadingMsg(String loadingMsg)
	{
		this.loadingMsg = loadingMsg;
	}

	public String getCenterApps()
	{
		return centerApps;
	}

	public void setCenterApps(String centerApps)
	{
		this.centerApps = centerApps;
	}

	public String getExcludeProcess()
	{
		return excludeProcess;
	}

	public void setExcludeProcess(String excludeProcess)
	{
		this.excludeProcess = excludeProcess;
	}

	public String getAlwaysHideWin()
	{
		return alwaysHideWin;
	}

	public void setAlwaysHideWin(String alwaysHideWin)
	{
		this.alwaysHideWin = alwaysHideWin;
	}

	public String getAvoidPlaceInsideHost()
	{
		return avoidPlaceInsideHost;
	}

	public void setAvoidPlaceInsideHost(String avoidPlaceInsideHost)
	{
		this.avoidPlaceInsideHost = avoidPlaceInsideHost;
	}	
}
