package com.soltario.jad.jimworkflow.interfaces;

import com.soltario.jad.jimworkflow.entities.PageMapping;

public interface JIMWorkflowManager {

	public enum JIMLayouts {
		Vertical,
		Horizontal
	}
	/**
	 * @return true if side by side enabled
	 */
	public boolean isJIMScriptSidebySideEnabled();
	
	/**
	 * @return true if side by side collapsible
	 */
	public boolean isJIMScriptCollabsible();
	
	/**
	 * @return the jimWidth
	 */
	public String getJIMWidth();
	
	/**
	 * @return the jimCollapsibleWidth
	 */
	public String getJIMCollapsibleWidth();

	/**
	 * @return the jimLayout
	 */
	public JIMLayouts getJIMLayout();

	/**
	 * set the script url
	 * @param jimScriptUrl
	 */
	public void updateJIMScriptUrl(String jimScriptUrl);
	
	/**
	 * @return script url
	 */
	public String getJIMScriptUrl();
	
	/**
	 * @return the start page
	 */
	public String getJSPStartPage();
	
	/**
	 * @return a PageMapping object referred to by the pageName
	 */
	public PageMapping getPage(String pageName);
	
	/**
	 * @return the error page
	 */
	public String getErrorPage();
	
	/**
	 * @return the JIM collapsible page
	 */
	public String getJIMCollapsiblePage();
	
	/**
	 * @return the JIM default horizontal page
	 */
	public String getJIMDefaultHorizontalPage();
	
	/**
	 * @return the sidebyside script url
	 */
	public String getSideBySideScriptUrlString();
	
	/**
	 * @return the error page content
	 */
	public String getErrorPageContent();
	
	/**
	 * @param content the error page content
	 */
	public void setErrorPageContent(String content);
}
