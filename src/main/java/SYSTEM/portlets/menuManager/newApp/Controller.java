/*
 * Lets a user add an application launcher entry to their personalized menu. begin clears the error
 * and loads the locale manager. applyAction validates the posted name and command, escapes the
 * command into a javascript: call, and loads the stored user menu through getUserMenu and getMenu.
 * It then finds or creates the application folder and rejects duplicate names. Otherwise it
 * serializes the whole menu to XML, saves it through the personalization service and records the
 * name in two session lists. beforeAction runs ahead of each action and refreshes the shared flow
 * and the locale manager, since both fields are transient.
 */
package SYSTEM.portlets.menuManager.newApp;

import SYSTEM.global.JadFlowController;
import SYSTEM.global.SharedData;
import SYSTEM.global.managers.LocaleManager;

import com.soltario.jad.conditions.IConditionFactory;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.IPersonalization;
import com.soltario.jad.taglib.menus.MenuItemData;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.struts.action.ActionForm;

@Jpf.Controller(
sharedFlowRefs = {
@Jpf.SharedFlowRef(name="globalApp", type=SharedData.class)
})

public class Controller extends JadFlowController
{
	private static final long serialVersionUID = 1L;

	// Transient, so it can be null after session deserialization; getGlobalApp looks it up again
	// when it is null.
	@Jpf.SharedFlowField(name="globalApp")
	protected transient SharedData globalApp;
	// Transient as well; beforeAction and begin reassign it, so actions can use it without a null
	// check.
	protected transient LocaleManager manager;
	// Message read through getError; an empty string means no error, and each action resets it
	// first.
	public String error = "";

    public boolean isDesignTime()
    {
        return false;
    }

	@Jpf.Action(
		forwards = {
			@Jpf.Forward(name="success", path="index.jsp")
		}
	)
	protected Forward begin(){
		error = "";
		manager = getGlobalApp().getLocaleManager();
		return new Forward("success");
	}

	@Jpf.Action(
	forwards = {
	@Jpf.Forward(name="success", path="close.jsp"),
	@Jpf.Forward(name="again", path="index.jsp")

})

protected Forward applyAction(NewAppForm form)
{
    error = "";

	String name = form.getName();
	String command = form.getCommandStr();
	// Both fields are required; a null or empty value sends the user back to index.jsp with a
	// localized message.
	if ((name == null || command == null) || (name.length() == 0 || command.length() == 0))
    {
            error = manager.getApplicationLocalizationValue("application.newApp.label.specifyNameAndCommand");
            return new Forward("again");
    }
	// Backslashes must be doubled before quotes are escaped, or the added backslash would itself
	// be doubled; for example C:\a\it's.exe becomes C:\\a\\it\'s.exe and ends up as
	// javascript:runApplicationFromMenu('C:\\a\\it\'s.exe');
	command = command.replaceAll("\\\\","\\\\\\\\");
	command = command.replace("'", "\\'");
	command = "javascript:runApplicationFromMenu('" + command + "');";

    //Get existing menu
    MenuItemData root = getUserMenu();
	// A null root means there is no stored menu or its XML could not be parsed; either way the
	// user starts from an empty menu.
	if (root == null)
		root = new MenuItemData();

    // The folder is looked up by its localization key, not by its displayed text.
    MenuItemData applications = root.getChild("application.menuBar.menu.application");	// Find the application folder
    if (applications == null)
    {
    		//If not existing, create it!
        applications = new MenuItemData();
        applications.sName = "application.menuBar.menu.application";
        root.addChild(applications);
    }

    //If request name already exists, return error (again)
    if (applications.getChild(name) != null)
    {
    	// The session value is a semicolon-separated list of names; with "calc;notes" stored, the
    	// name "Notes" matches ignoring case and gets the applyDeletion message instead of the
    	// generic one.
    	String recentlyDeleted = (String)this.getSession().getAttribute("__menu_manager_recently_deleted__");
        if (recentlyDeleted != null && recentlyDeleted.length() > 0)
        {
          String[] recentlyDeletedList = recentlyDeleted.split(";");
          for (int i = 0 ; i < recentlyDeletedList.length ; i ++)
          {
            if (recentlyDeletedList[i].equalsIgnoreCase(name))
            	error = manager.getApplicationLocalizationValue("application.newApp.label.applyDeletion");
          }
        }

        // Used only when no recently deleted name matched.
        if (error.equalsIgnoreCase(""))
        {
          error = manager.getApplicationLocalizationValue("application.newApp.label.applicationNameInUse");
        }

        return new Forward("again");
    }


    //Add new item to menu's application folder
    MenuItemData newItem = new MenuItemData();
    newItem.sName = name;
    newItem.sValue = command;
    applications.addChild(newItem);

	//Save and apply new menu
	IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization(JadThreadLocal.getRequest());
	// Every top-level child writes its own XML into the buffer, and the result is wrapped in a
	// single menus element.
	StringBuffer sb = new StringBuffer();
	sb.append("<menus>");
	for(int i = 0; i < root.childItems.length; i++)
	{
	    root.childItems[i].save(sb);
	}
	sb.append("</menus>");
	
	// If the menu contains only the "Application" item, delete the user menu instead of saving it.
	if (sb.toString().equalsIgnoreCase("<menus><item name=\"Application\"/></menus>")!=false)
	{
		personalization.deleteUserMenu();
	}
	else
	{
		personalization.saveUserMenu(sb.toString());
	}

	// Add the new application to the session's selected and user lists.
	ArrayList<String> selectedList = (ArrayList<String>)this.getSession().getAttribute("__menu_manager_selected_list");
	selectedList.add(name);
	ArrayList<String> userList = (ArrayList<String>)this.getSession().getAttribute("__menu_manager_user_list");
	userList.add(name);

	return new Forward("success");
}


	// Returns null when the personalization service has no stored menu XML for this request.
	protected MenuItemData getUserMenu()
	{
		HttpServletRequest request = JadThreadLocal.getRequest();
		IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization(request);
		String userMenuXml = personalization.getUserMenu();

		if (userMenuXml == null)
		{
			LogWrapper.debug("getUserMenu in MenuManager newApp Controller got null userMenuXml");
			return null;
		}

		return getMenu(userMenuXml);
	}


	// Any exception from parsing is logged together with the XML and turned into null, so callers
	// cannot tell a parse failure from a missing menu.
	protected MenuItemData getMenu(String menuXML)
	{
		HttpServletRequest request = JadThreadLocal.getRequest();
		IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization(request);
		IConditionFactory conditionFactory = IConditionFactory.getInstance(request);
		MenuItemData root = null;
		try
		{
			root = new MenuItemData(menuXML, null, personalization, conditionFactory);
		}
		catch(Exception ex)
		{
			LogWrapper.error("Error in getMenu(" + menuXML + ")", ex);
		}

		return root;
	}


	// Lazily fetches the shared flow by class name from the current request and servlet context,
	// and caches it in the field.
	public SharedData getGlobalApp()
	{
		if (globalApp == null)
			globalApp = (SharedData)PageFlowUtils.getSharedFlow(SharedData.class.getName(), getRequest(), getRequest().getSession().getServletContext());

		return globalApp;
	}


	// The order matters: failover recovery needs the shared flow, and manager is refreshed
	// afterwards so it is non-null in every action.
	protected synchronized void beforeAction() throws Exception
	{
		super.beforeAction();
		getGlobalApp().failoverRecovery(getRequest(), getResponse());
		manager = getGlobalApp().getLocaleManager();
	}

    public String getError()
    {
        return error;
    }

	// Returns the posted form itself rather than a copy.
	protected ActionForm copyForm(ActionForm form)
    {
		return form;
	}

	// Form bean bound to applyAction; its name becomes the menu item name and commandStr becomes
	// the launched command.
	public static class NewAppForm implements java.io.Serializable
	{
		private static final long serialVersionUID = 1L;
		private String name;
		private String commandStr;

		public void setName(String name) {this.name = name;}
	    public String getName() {return name;}
	    public void setCommandStr(String commandStr) {this.commandStr = commandStr;}
	    public String getCommandStr() {return commandStr;}
	}
}
