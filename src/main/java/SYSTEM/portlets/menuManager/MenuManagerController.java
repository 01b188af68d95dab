/*
 * Lets a user pick which entries of the application menu appear in their menu bar, keeping names
 * in three lists: available, selected and mandatory. It also keeps a user list of names taken from
 * the user's stored menu. begin reads the menus XML resource, merges in the user's stored menu XML
 * and sorts each child of the application menu into those lists, which are also put in the
 * session. Each editing action first calls prepare to read the lists back from the session.
 * SaveAction writes visibility flags and an order string to personalization and rewrites the user
 * menu, while CancelAction uses a session copy of the user menu XML taken when editing began.
 */
package SYSTEM.portlets.menuManager;

import SYSTEM.global.SharedData;

import com.soltario.jad.conditions.IConditionFactory;
import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.IPersonalization;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.taglib.menus.MenuItemData;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

@Jpf.Controller(sharedFlowRefs = {
@Jpf.SharedFlowRef(name = "globalApp", type = SharedData.class)
})
public class MenuManagerController extends PageFlowController
{ 
	// Session key for the names removed by drag-to-delete. Each delete appends ";" plus the name
	// to the current value; SaveAction and CancelAction reset it to "". CancelAction runs
	// saveUserMenu(true) only while this value is null or empty.
	private static final String __MENU_MANAGER_RECENTLY_DELETED__ = "__menu_manager_recently_deleted__";
	// Session key for the user's menu XML as first seen by fillLists in this session. A value of
	// "" means no user menu existed then, and CancelAction deletes the stored user menu in that
	// case.
	private static final String __MENU_MANAGER_BKPUSER_MENU_XML = "__menu_manager_bkpuserMenuXml";
	private static final long serialVersionUID = 1L;
	@Jpf.SharedFlowField( name = "globalApp" )
	private transient SharedData globalApp;
	// Non-mandatory names not shown in the menu bar. fillLists stores this list in the session
	// under "__menu_manager_avaliable_list" and prepare reads it back from there.
	private List<String> avaliableList = null;
	private List<String> selectedList = null;
	// Names that can't be removed; each one is also in selectedList.
	private List<String> mandatoryList = null;
	// Names taken from the user's stored menu by fillUserList. Deletes through DNDAction remove
	// names from it, and saveUserMenu keeps every item still named here.
	private List<String> userList = null;
	
	private String errorMsg = "";
	public boolean refresh = false; 
	// Position in selectedList set by setIndex and read by the getCan* checks.
	private int currIndex = 0;
	
	public boolean isDesignTime()
	{
		return false;
	}
	
	@Jpf.Action
	(
		forwards = 
		{
			@Jpf.Forward( name = "success", path = "index.jsp" )
		}
	)
	
	protected Forward begin() throws JspException
	{
		fillLists( getRequest() );
		return new Forward( "success" );
	}
	
	protected void fillLists( HttpServletRequest request ) throws JspException
	{
		InputStream stream =
			request.getSession().getServletContext().getResourceAsStream( "/USER/resources/menus.xml" );
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		
		try
		{
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse( stream );
			IConditionFactory conditionFactory = IConditionFactory.getInstance( JadThreadLocal.getRequest() );
			MenuItemData root = new MenuItemData(
				document.getDocumentElement(), null, null, getGlobalApp().getPresentationManager().getPersonalization(), conditionFactory );
			
			String userMenuXml = getGlobalApp().getPresentationManager().getPersonalization().getUserMenu();
			
			// A non-empty user menu is backed up only when no backup exists yet, so later begin
			// calls in the same session keep the first value until SaveAction or CancelAction
			// replaces it.
			if( userMenuXml != null && !userMenuXml.equals( "" ) )
			{ 
				String bkpuserMenuXml =
					( String )getSession().getAttribute( MenuManagerController.__MENU_MANAGER_BKPUSER_MENU_XML );
				
				if( bkpuserMenuXml == null || bkpuserMenuXml.equals( "" ) )
					getSession().setAttribute( MenuManagerController.__MENU_MANAGER_BKPUSER_MENU_XML, userMenuXml );
				
				MenuItemData userRoot = new MenuItemData(
					userMenuXml, null, getGlobalApp().getPresentationManager().getPersonalization(), conditionFactory );
				
				/** Add the missing menus. */
				fillLists( userRoot.childItems );
				// Before this merge, fillLists has sorted the user menu's own items, and
				// fillUserList below copies those names into userList.
				root.mergeFrom( userRoot );
			}
			else
				 getSession().setAttribute( MenuManagerController.__MENU_MANAGER_BKPUSER_MENU_XML, "" );
			
			// Runs between the two sorts. With a user menu, the lists hold the user menu's names;
			// without one, they hold whatever the fields held before, which is nothing on a new
			// controller.
			fillUserList();
			MenuItemData[] menuItems = root.childItems;
			
			// Rebuilds all three lists from the merged tree, so the final lists cover both the
			// base menus and the user's menu.
			fillLists( menuItems );
		}
		catch( SAXException sxe )
		{
			/*********************************************************************************
			 * Error generated during parsing.
			 *********************************************************************************/
			LogWrapper.error( sxe );
			
			// Reports the exception wrapped inside the SAXException when there is one, since that
			// is the underlying cause.
			Exception x = sxe;
			
			if( sxe.getException() != null )
				x = sxe.getException();
			
			throw new JspException( "Error processing the document", x );
		}
		catch( Exception ex )
		{
			/*********************************************************************************
			 * Any other failure while building the menus.
			 *********************************************************************************/
			LogWrapper.error( ex );
			throw new JspException( "Error processing the document", ex );
		}
		finally
		{
			if( stream != null )
			{
				try
				{
					stream.close();
				}
				catch( IOException ioe )
				{
					LogWrapper.error( ioe );
				}
			}
		}
	}
	
	// Makes new lists on each call and binds them to the session at once. Only the first top-level
	// item named "application.menuBar.menu.application" is scanned; if no item has that name, all
	// three lists stay empty.
	protected void fillLists( MenuItemData[] menuItems )
	{
		avaliableList = new ArrayList<String>();
		selectedList = new ArrayList<String>();
		mandatoryList = new ArrayList<String>();
		
		getSession().setAttribute( "__menu_manager_mandatory_list", mandatoryList );
		getSession().setAttribute( "__menu_manager_selected_list", selectedList );
		getSession().setAttribute( "__menu_manager_avaliable_list", avaliableList );
		
		int pos = 0;
		
		while( pos < menuItems.length )
		{
			if( menuItems[pos].sName.equals( "application.menuBar.menu.application" ) )
			{
				fillLists( menuItems[pos] );
				break;
			}
			
			pos++;
		}
	}
	
	// Separators and the "application.javascript.menuBar.item.applicationMenu" entry are skipped.
	// A mandatory item goes to both selected and mandatory. Any other item goes by its stored
	// personalization flag, which defaults to the item's visible flag. Example: a visible item
	// with no stored setting ends up in selected.
	protected void fillLists( MenuItemData item )
	{
		MenuItemData[] childItems = item.childItems;
		
		if( childItems == null )
			return;
		
		for( int pos = 0; pos < childItems.length; pos++ )
		{
			MenuItemData childItem = childItems[pos];
			
			if( !childItem.fSeparator && 
			    !childItem.sName.equals( "application.javascript.menuBar.item.applicationMenu" ) )
			{
				if( childItem.fMandatory )
				{
					selectedList.add( childItem.sName );
					mandatoryList.add( childItem.sName );
				}
				else
				{
					if( isSelectedMenuItem( childItem.sName, childItem.fVisible ) )
						selectedList.add( childItem.sName );
					else
						avaliableList.add( childItem.sName );
				}
			}
		}
	}
	
	// Combines selected then available into a new list, so the order is the selected names
	// followed by the available ones.
	protected void fillUserList()
	{
		userList = new ArrayList<String>();
		
		if( selectedList != null )
		{
			for( int pos = 0; pos < selectedList.size(); pos++ )
				userList.add( selectedList.get( pos ) );
		}
		
		if( avaliableList != null )
		{
			for( int pos = 0; pos < avaliableList.size(); pos++ )
				userList.add( avaliableList.get( pos ) );
		}
		
		getSession().setAttribute( "__menu_manager_user_list", userList );
	}
	
	// Needs fillLists to have stored the lists in this session first; if it hasn't, these fields
	// become null.
	protected void prepare()
	{
		mandatoryList = ( ArrayList )getSession().getAttribute( "__menu_manager_mandatory_list" );
		selectedList = ( ArrayList )getSession().getAttribute( "__menu_manager_selected_list" );
		avaliableList = ( ArrayList )getSession().getAttribute( "__menu_manager_avaliable_list" );
		userList = ( ArrayList )getSession().getAttribute( "__menu_manager_user_list" );
	}
	
	public boolean isMandatory( String name )
	{
		return mandatoryList.indexOf( name ) >= 0;
	}
	
	public boolean isUser( String name )
	{
		return userList.indexOf( name ) >= 0;
	}
	
	protected boolean isSelectedMenuItem( String itemName, boolean visible )
	{
		// For item "x" the key is "MenuBar/application.menuBar.menu.application/x", the same key
		// that SaveAction stores.
		String settingId = "MenuBar/application.menuBar.menu.application/" + itemName;
		return getGlobalApp().getPresentationManager().getPersonalization().getBoolean( settingId, visible );
	}
	
	public static class SelectAddActionForm implements Serializable
	{
		private static final long serialVersionUID = 1L;
			private String selectedItem;
		
		public void setSelectedItem( String selectedItem )
		{ this.selectedItem = selectedItem; }
		
		public String getSelectedItem()
		{ return selectedItem; }
	} 
	
	@Jpf.Action
	(
		forwards =
		{
			@Jpf.Forward( name = "success", path = "index.jsp" )
		} 
	)
	
	protected Forward DefaultAction( MenuManagerController.SelectAddActionForm form )
	{ 
	    errorMsg = "";
	    return new Forward( "success" );
	}
	
	@Jpf.Action
	(
		forwards =
		{
			@Jpf.Forward( name = "success", path = "index.jsp" )
		}
	)
	
	protected Forward AddAllAction() throws Exception
	{
		errorMsg = "";
		prepare();
		
		// Takes items from the front, so they are added to the end of selected in their available
		// order.
		while( avaliableList.size() > 0 )
		{
			String item = avaliableList.remove( 0 );
			selectedList.add( item );
		}
		
		return new Forward( "success" );
	}
	
	@Jpf.Action
	(
		forwards =
		{
			@Jpf.Forward( name = "success", path = "index.jsp" )
		}
	)
	
	protected Forward RemoveAllAction() throws Exception
	{
		prepare();
		errorMsg = "";
		
		// Walks backwards so each removal leaves the earlier indexes still to be visited
		// unchanged. Example: for selected [A, M, B] with M mandatory, available gains B and then
		// A, and selected becomes [M].
		for( int pos = selectedList.size() - 1; pos >= 0; pos-- )
		{
			String item = selectedList.get( pos );
			
			if( !mandatoryList.contains( item ) )
			{
				selectedList.remove( pos );
				avaliableList.add( item );
			}
		}
		
		return new Forward( "success" );
	}
	
	@Jpf.Action
	(
		forwards =
		{
			@Jpf.Forward( name = "success", path = "close.jsp" )
		}
	)
	
	protected Forward SaveAction() throws Exception
	{
		errorMsg = "";
		getSession().setAttribute( MenuManagerController.__MENU_MANAGER_RECENTLY_DELETED__, "" );
		
		String order = null;
		prepare();
		
		for( int pos = 0; pos < selectedList.size(); pos++ )
		{
			String item = selectedList.get( pos );
			
			// Builds a semicolon-joined order. Example: [A, B, C] gives "A;B;C". If selected is
			// empty, order stays null and no order setting is stored.
			if( order == null )
				order = item;
			else
				order = order + ";" + item;
			
			String settingId = "MenuBar/application.menuBar.menu.application/" + item;
			getGlobalApp().getPresentationManager().getPersonalization().store( settingId, true );
		}
		
		for( int pos = 0; pos < avaliableList.size(); pos++ )
		{
			String settingId = "MenuBar/application.menuBar.menu.application/" + avaliableList.get( pos );
			getGlobalApp().getPresentationManager().getPersonalization().store( settingId, false );
		}
		
		if( order != null )
		{
			String settingId = "MenuBar/application.menuBar.menu.application.Order";
			getGlobalApp().getPresentationManager().getPersonalization().store( settingId, order );
		}
		
		refresh = true;
		// Rewrites the user menu only if a drag-to-delete happened in this session.
		saveUserMenu();
		
		try
		{
			// A failed push is only logged; the save has already been stored and the close page is
			// still returned.
			PushHelper.pushMessage( getRequest(), "tools_updated", "tools_updated" );
		}
		catch( Exception ex )
		{
			LogWrapper.error( "Error pushing message \"tools_updated\"", ex );
		}
		
		return new Forward( "success" );
	}
	
	public static class PerformActionForm implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public void setIndex( String index )
		{ this.index = index; }
		
		public String getIndex()
		{ return index; }
		
		public void setType( String type )
		{ this.type = type; }
		
		public String getType()
		{ return type; }
		
		private String type;
		private String index;
	}
	
	public static class SelectedRemoveActionForm implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public void setSelectedItem( String selectedItem )
		{ this.selectedItem = selectedItem; }
		
		public String getSelectedItem()
		{ return selectedItem; }
		
		private String selectedItem;
	} 
	
	public void setIndex( int index )
	{
		currIndex = index;
	}
	
	public boolean getCanMoveUp()
	{
		return currIndex > 0;
	}
	
	public boolean getCanMoveDown()
	{
		// Example: with three selected items, index 2 gives false.
		return currIndex < selectedList.size() - 1;
	}
	
	public boolean getCanBeRemoved()
	{
		// Needs currIndex to be a valid index into selectedList.
		return !mandatoryList.contains( selectedList.get( currIndex ) );
	}
	
	@Jpf.Action
	(
		forwards =
		{
			@Jpf.Forward( name = "success", path = "index.jsp" )
		}
	) 
	
	protected Forward DNDAction( MenuManagerController.DNDActionForm form ) throws Exception
	{
		// Removes the dragged name from both lists first, so it ends up in at most one place after
		// the move.
		prepare();
		String from = form.getFrom();
		
		if( from == null || from.length() == 0 )
			return new Forward( "success" );
		
		avaliableList.remove( from );
		selectedList.remove( from );
		
		String to = form.getTo();
		
		// "__DELETE_NODE__" removes the name entirely: from the user list too, it sets the deleted
		// flag checked by saveUserMenu, and it appends the name to the recently-deleted value.
		if( to.equals( "__DELETE_NODE__" ) )
		{
			userList.remove( from );
			getSession().setAttribute( "__menu_manager_deleted__", "" );
			
			String recentlyDeleted =
				( String )getSession().getAttribute( MenuManagerController.__MENU_MANAGER_RECENTLY_DELETED__ ); 
			
			getSession( ).setAttribute( MenuManagerController.__MENU_MANAGER_RECENTLY_DELETED__, 
                                        recentlyDeleted + ";" + form.from );
		} 
		else if( to.equals( "__AVALIABLE_LIST__" ) )
			avaliableList.add( from );
		else if( to.equals( "__SELECTED_LIST__" ) )
			selectedList.add( from );
		else
		{
			// A drop onto another item inserts the dragged name just before that item, in
			// whichever list holds it, with available checked first. If the target is in neither
			// list, the dragged name is left out of both.
			userList.remove( from );
			
			int index = avaliableList.indexOf( to );
			
			if( index >= 0 )
				avaliableList.add( index, from );
			else
			{
				index = selectedList.indexOf( to );
				
				if( index >= 0 )
					selectedList.add( index, from );
			}
		}
		
		return new Forward( "success" );
	}
	
	public static class DNDActionForm implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public void setFrom( String from )
		{ this.from = from; }
		
		public String getFrom()
		{ return from; }
		
		public void setTo( String to )
		{ this.to = to; }
		
		public String getTo()
		{ return to; }
		
		private String to;
		private String from;
	}
	
	// Returns null when personalization holds no user menu XML; otherwise the parsed tree, or null
	// if parsing fails.
	protected MenuItemData getUserMenu()
	{
		HttpServletRequest request = getRequest();
		IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization( request );
		String userMenuXml = personalization.getUserMenu();
		
		if( userMenuXml == null )
		{
			LogWrapper.debug( "getUserMenu in MenuManagerController got null userMenuXml" );
			return null;
		}
		
		return getMenu( userMenuXml );
	}
	
	// Parse errors are logged and swallowed, so callers must handle a null result.
	protected MenuItemData getMenu( String menuXML )
	{
		HttpServletRequest request = getRequest();
		IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization( request );
		IConditionFactory conditionFactory = IConditionFactory.getInstance( request );
		
		MenuItemData root = null;
		
		/**
		 * Create MenuItemData from passed xml string.
		 */
		try
		{
			root = new MenuItemData( menuXML, null, personalization, conditionFactory );
		}
		catch( Exception ex )
		{
			LogWrapper.error( ex );
		}
		
		return root;
	}
	
	protected void saveUserMenu()
	{
		saveUserMenu( false );
	}
	
	// Keeps a child of the user menu's application entry if its name is in userList or in
	// available, or in selected when cancel is false; all other children are dropped. The pruned
	// tree is then serialized inside a menus element, stored as the new session backup and saved
	// through personalization.
	protected void saveUserMenu( boolean cancel )
	{
		/** If nothing was deleted, return. */
		if( getSession().getAttribute( "__menu_manager_deleted__" ) == null )
			return;
		
		MenuItemData root = getUserMenu();
		
		if( root == null )
			return;
		
		// Without an application entry holding children there is nothing to prune, so the stored
		// menu is left as it is.
		MenuItemData applications = root.getChild( "application.menuBar.menu.application" );
		
		if( applications == null )
			return;
		
		if( applications.childItems == null || applications.childItems.length == 0 )
			return;
		
		ArrayList<MenuItemData> newList = new ArrayList<MenuItemData>();
		
		for( int pos = 0; pos < applications.childItems.length; pos++ )
		{
			MenuItemData item = applications.childItems[pos];
			
			/** If the item is still on the lists, add it to new list. */
			if( userList.contains( item.sName ) || ( selectedList.contains( item.sName ) && !cancel ) )
				newList.add( item );
			else if( avaliableList.contains( item.sName ) )
				newList.add( item );
		}
		
		/** Replace the child items. */
		applications.childItems = newList.toArray( new MenuItemData[newList.size()] );
		IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization( getRequest() );
		
		/** Generate user menu xml. */
		StringBuffer sb = new StringBuffer();
		
		sb.append( "<menus>" );
		
		for( int i = 0; i < root.childItems.length; i++ )
			root.childItems[i].save( sb );
		
		sb.append( "</menus>" );
		
		getSession().setAttribute( MenuManagerController.__MENU_MANAGER_BKPUSER_MENU_XML, sb.toString() );
		personalization.saveUserMenu( sb.toString() );
	}
	
	@Jpf.Action
	(
		forwards =
		{
			@Jpf.Forward( name = "success", path = "cancelClose.jsp" )
		}
	)
	
	protected Forward CancelAction()
	{
		// A backup of "" means there was no user menu when editing started, so the stored user
		// menu is deleted.
		String bkpuserMenuXml =
			( String )getSession().getAttribute( MenuManagerController.__MENU_MANAGER_BKPUSER_MENU_XML );
		
		if( bkpuserMenuXml != null )
		{
			IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization(
				getRequest() );
			
		    if( bkpuserMenuXml.equals( "" ) )
		    	personalization.deleteUserMenu();
		}
		
		if( getSession().getAttribute( MenuManagerController.__MENU_MANAGER_RECENTLY_DELETED__ ) == null ||
			(( String )getSession().getAttribute( MenuManagerController.__MENU_MANAGER_RECENTLY_DELETED__ )).
			length() == 0 )
		{
			// With cancel set, items that exist only in the selected list are pruned.
			saveUserMenu( true );
		}
		
		// Clearing the backup lets the next begin take a fresh copy of the user menu.
		getSession().setAttribute( MenuManagerController.__MENU_MANAGER_BKPUSER_MENU_XML, "" );
		getSession().setAttribute( MenuManagerController.__MENU_MANAGER_RECENTLY_DELETED__, "" );
		return new Forward( "success" );
	}
	
	public List<String> getAvaliableList()
	{ return avaliableList; }
	
	public List<String> getSelectedList()
	{ return selectedList; }
	
	// The shared-flow field is transient, so it is null after deserialization; in that case it is
	// looked up again from the request and cached here.
	public SharedData getGlobalApp()
	{
		if( globalApp == null )
		{
			globalApp =
				( SharedData )PageFlowUtils.getSharedFlow( SharedData.class.getName(),
					                                       	getRequest(), getRequest().getSession().getServletContext() );
		}
		
		return globalApp;
	}
	
	@Override
	protected synchronized void beforeAction() throws Exception
	{
		super.beforeAction();
		// Runs before every action, after the base class hook, so the shared data can recover from
		// a failover before the action body uses it.
		getGlobalApp().failoverRecovery( getRequest(), getResponse() );
	}
	
	/**
	 * @return the errorMsg
	 */
	public String getErrorMsg() {
		return errorMsg;
	}
	/**
	 * @param errorMsg the errorMsg to set
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
