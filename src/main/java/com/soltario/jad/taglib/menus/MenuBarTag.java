/*
 * Renders a menu bar as HTML from a menus XML document. doStartTag calls onLoad, which reads two
 * beans from the Spring web application context, parses the menus XML, merges in a user menu from
 * personalization and a dynamic menu from the session, and hands the root's children to buildMenu.
 * buildMenu and buildSubMenu fill m_listMenus with HTML fragments and m_listAccessKeySpans with
 * access-key spans. doStartTag then joins both lists inside a wrapper div and writes the result to
 * the page. A non-separator item is shown if it is mandatory or if shouldDisplayItem allows it,
 * which checks the personalization setting "MenuBar/<path>".
 */
package com.soltario.jad.taglib.menus;

import com.soltario.jad.conditions.IConditionFactory;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.management.ResourceManager;
import com.soltario.jad.menus.interfaces.MenusSettingsProvider;
import com.soltario.jad.personalization.IPersonalization;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Tag for menu bar.
 */
public class MenuBarTag extends BodyTagSupport
{
    public static final String MENU_HANDLER_NAME = "__MENU_HANDLER__";

    /** Web bar tag serial ID */
    private static final long serialVersionUID = 1L;
    /**
     * The highlight colours, cursor, border flags, tooltip and CSS class are only stored and
     * returned through their accessors. The rendering methods shown here read the action,
     * orientation, id, max width and open-on-click values instead.
     */
    private String m_cHiLiteColor;
    private String m_cHiLiteTextColor;
    private String m_eAction;
    private String m_eCursor;
    private boolean m_fBorder;
    private boolean m_fHasLines;
    private boolean m_fHiLiteBorder;
    private boolean m_fHorizontal;
    private boolean m_fSubBorder;
    /**
     * Counters for genMenuID and genItemID. Each starts at 0 and is incremented after use, and
     * nothing here resets them, so a reused tag instance keeps counting up.
     */
    private int m_iIDBase;
    private int m_iItemIDBase;
    /**
     * Used in the padding of vertical items in buildMenu. Nothing here changes it from 0.
     */
    private int m_iMaxWidth;
    /**
     * HTML fragments in output order. buildMenu inserts the bar itself at index 0, and submenu
     * fragments follow in the order buildSubMenu finished them.
     */
    private List<String> m_listMenus;
    /**
     * Gets one entry for every item with a menu that buildSubMenu processes. The entry is an empty
     * string when no child produced an access key.
     */
    private List<String> m_listAccessKeySpans;
    private String m_cssClass;
    private String m_toolTip;
    private String m_id;
    /**
     * Set in onLoad from the menusSettingsProvider bean. It decides whether bar items open their
     * menu on click or on mouse over.
     */
    private boolean isOpenMenuOnClick;
    /**
     * Cached by onLoad for getLocalizationValue. shouldDisplayItem reads the session again instead
     * of using this field.
     */
    private IPersonalization personalization;

    /**************************************************************************************** *************************************************************************************
     * Class constructor.
     */
    public MenuBarTag()
    {
        super();
        // With the default action "Navigation", items render href links. With the default
        // horizontal flag, bar items get the menu-bar-item class.
        m_cHiLiteColor = "#175899";
        m_cHiLiteTextColor = "White";
        m_eAction = "Navigation";
        m_eCursor = "Default";
        m_fBorder = true;
        m_fHasLines = false;
        m_fHiLiteBorder = false;
        m_fHorizontal = true;
        m_fSubBorder = true;
        m_iIDBase = 0;
        m_iItemIDBase = 0;
        m_iMaxWidth = 0;
        isOpenMenuOnClick = false;
        personalization = null;
        // The lists stay null until onLoad creates them, so buildMenu, buildSubMenu and doStartTag
        // depend on onLoad running first.
        m_listMenus = null;
        m_listAccessKeySpans = null;

    }

    /**************************************************************************************** *************************************************************************************
     * Gets/sets the action value for this menu bar.
     */
    public String getAction()
    {
        // buildMenu and buildSubMenu compare this value with "Navigation" using a case-sensitive
        // equals. If setAction(null) was called, those comparisons throw a NullPointerException.
        return m_eAction;
    }

    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setAction( String value )
    {
        m_eAction = value;
    }

    /**************************************************************************************** *************************************************************************************
     * Gets/sets the border for this menu bar.
     */
    public boolean getBorder()
    {
        return m_fBorder;
    }

    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setBorder( boolean value )
    {
        m_fBorder = value;
    }

    /**************************************************************************************** *************************************************************************************
     * Gets/sets the cssClass value for this menu bar.
     */
    public String getCssClass()
    {
        return m_cssClass;
    }

    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setCssClass( String value )
    {
        m_cssClass = value;
    }

    /**************************************************************************************** *************************************************************************************
     * Gets/sets the cursor value for this menu bar.
     */
    public String getCursor()
    {
        return m_eCursor;
    }

    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setCursor( String value )
    {
        m_eCursor = value;
    }

    /**************************************************************************************** *************************************************************************************
     * Gets/sets whether or not this web menu has a line.
     */
    public boolean getHasLines()
    {
        return m_fHasLines;
    }

    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setHasLines( boolean value )
    {
        m_fHasLines = value;
    }

    /**************************************************************************************** *************************************************************************************
     * Gets/sets the HiLiteBackColor for this menu bar.
     */
    public String getHiLiteBackColor()
    {
        return m_cHiLiteColor;
    }

    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setHiLiteBackColor( String value )
    {
        m_cHiLiteColor = value;
    }

    /**************************************************************************************** *************************************************************************************
     * Gets/sets the HiLiteBorder value for this menu bar.
     */
    public boolean getHiLiteBorder()
    {
        return m_fHiLiteBorder;
    }

    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setHiLiteBorder( boolean value )
    {
        m_fHiLiteBorder = value;
    }

    /**************************************************************************************** *************************************************************************************
     * Gets/sets the HiLiteText value for this menu bar.
     */
    public String getHiLiteText()
    {
        return m_cHiLiteTextColor;
    }

    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setHiLiteText( String value )
    {
        m_cHiLiteTextColor = value;
    }

    /**************************************************************************************** *************************************************************************************
     * Gets/sets the Horizontal value for this menu bar.
     */
    public boolean getHorizontal()
    {
        return m_fHorizontal;
    }

    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setHorizontal( boolean value )
    {
        m_fHorizontal = value;
    }

    /**************************************************************************************** *************************************************************************************
     * Gets/sets the SubMenuBorder value for this menu bar.
     */
    public boolean getSubMenuBorder()
    {
        return m_fSubBorder;
    }

    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setSubMenuBorder( boolean value )
    {
        m_fSubBorder = value;
    }
    
    /**************************************************************************************** *************************************************************************************
     * Gets/sets the tooltip value for this menu bar.
     */
    public String getToolTip() 
    {
    	return m_toolTip;
    }
    
    /**************************************************************************************** *************************************************************************************
     * @see javax.servlet.jsp.tagext.TagSupport#getId()
     */
    @Override
    public String getId() 
    {
    	// Overrides the inherited id accessor to use m_id. m_id prefixes every generated menu and
    	// item ID and also names the wrapper div.
    	return m_id;
    }
    
    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setToolTip( String value )
    {
        m_toolTip = value;
    }

    /**************************************************************************************** *************************************************************************************
     * @param value
     */
    public void setId( String value )
    {
        // Stores the value in m_id rather than the inherited id field, matching getId above.
        m_id = value;
    }
    
    /**
     * Reads the session attribute "__DYNAMIC_MENU__". A null value skips the dynamic merge in
     * onLoad, and a non-String value fails the cast.
     */
    public String getDymamicMenuContent()
    {
        return ( String ) this.pageContext.getSession().getAttribute( "__DYNAMIC_MENU__" );
    }

    /**************************************************************************************** *************************************************************************************
     * Initializes the web menu bar.
     * 
     * @exception JspException
     *                A JSP problem occurred.
     */
    protected void onLoad() throws JspException
    {
        // New lists on every call, so fragments from an earlier use of this tag instance are not
        // printed again.
        this.m_listMenus = new ArrayList<String>();
        this.m_listAccessKeySpans = new ArrayList<String>();
    	
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // The bean lookups here run before the try block. If they fail, the exception reaches
        // doStartTag's catch rather than the handlers in this method.
        WebApplicationContext context = WebApplicationContextUtils.getWebApplicationContext(pageContext.getServletContext());
        MenusSettingsProvider menusSettingsProvider = (MenusSettingsProvider)context.getBean("menusSettingsProvider");
        this.isOpenMenuOnClick = menusSettingsProvider.isMenuOpenOnClick();

        try
        {
        	ResourceManager manager = (ResourceManager)context.getBean("resourcesManager");
        	// The menus document comes from the resourcesManager bean as a single string, not from
        	// a file path.
        	String menusXML = manager.getMenus().getContent();
        	InputSource stream = new InputSource( new StringReader( menusXML ) );
        	
            // External entities are not resolved when parsing the menus document.
            factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            // The features are set on the factory before the builder is created, so they apply to
            // this builder. If the parser rejects a feature, the generic catch below handles it.
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse( stream );
            
            // Cached before any MenuItemData is built, so label localization during buildMenu sees
            // the same personalization.
            this.personalization = this.getPersonalization();
            // One condition factory per request, shared by the root tree and both merged trees.
            IConditionFactory conditionFactory = IConditionFactory.getInstance(( HttpServletRequest ) this.pageContext.getRequest());
            // The root element's childItems become the top-level bar items that are passed to
            // buildMenu.
            MenuItemData root = new MenuItemData( document.getDocumentElement(), null, this, this.personalization, conditionFactory );
            {
            	// The user menu is merged into the root first and the dynamic menu second, so the
            	// dynamic tree merges into the already combined tree. A null personalization or a
            	// null user menu skips this step.
            	String userMenuXml = this.personalization != null ? this.personalization.getUserMenu() : null;
            	if ( userMenuXml != null )
            	{
            		MenuItemData userRoot = new MenuItemData( userMenuXml, this, this.personalization, conditionFactory, false );
            		root.mergeFrom( userRoot );
            	}
            }
            
            {
            	String dynamicMenuXml = this.getDymamicMenuContent();            
            	if ( dynamicMenuXml != null )
            	{
            		MenuItemData dynamicRoot = new MenuItemData( dynamicMenuXml, this, this.personalization, conditionFactory );
            		root.mergeFrom( dynamicRoot );
            	}
            	
            }
            
            // If this is null, buildMenu returns at once and m_listMenus stays empty, so
            // doStartTag prints only the empty wrapper divs.
            MenuItemData[] menuItems = root.childItems;

            buildMenu( menuItems );
        }
        catch ( SAXException sxe )
        {
            LogWrapper.error( sxe );
            Exception x = sxe;

            // When the SAXException wraps another exception, that inner exception becomes the
            // cause of the JspException. The outer exception is still logged first.
            if ( sxe.getException() != null )
            {
                x = sxe.getException();
            }

            throw new JspException( "Error processing the document", x );
        }
        catch ( Exception ex )
        {
            // Covers parser configuration errors and runtime failures while building or merging
            // the MenuItemData trees. Each is logged and then rethrown as a JspException with the
            // original as its cause.
            LogWrapper.error( ex );
            throw new JspException( "Error processing the document", ex );
        }
    }

    /**************************************************************************************** *************************************************************************************
     * Generates a unique menu item ID.
     * 
     * @return the menu item ID.
     */
    public String genItemID()
    {
        // Example: with m_id "main" and a counter of 0, the result is "main_pliitem0" and the next
        // call gives "main_pliitem1". If m_id is null, StringBuffer appends "null" as the prefix.
        StringBuffer builder = new StringBuffer();

        builder.append( this.m_id );
        builder.append( "_pliitem" );
        builder.append( this.m_iItemIDBase );
        this.m_iItemIDBase++;

        return builder.toString();
    }

    /**************************************************************************************** *************************************************************************************
     * Generates a unique menu ID.
     * 
     * @return the next menu ID.
     */
    public String genMenuID()
    {
        // Same scheme with "_plimenu". Example: m_id "main" gives "main_plimenu0", then
        // "main_plimenu1".
        StringBuffer builder = new StringBuffer();

        builder.append( this.m_id );
        builder.append( "_plimenu" );
        builder.append( this.m_iIDBase );
        this.m_iIDBase++;

        return builder.toString();
    }

    /**************************************************************************************** *************************************************************************************
     * Gets the IPersonalization instance
     */
    public IPersonalization getPersonalization()
    {
        // Read from the session on each call, so a null session attribute means no
        // personalization.
        return ( IPersonalization ) this.pageContext.getSession().getAttribute( "__JAD_PERSONALIZATION_TAG__" );
    }

    /**************************************************************************************** *************************************************************************************
     * Decides whether a menu item is shown, using the personalization setting
     * for the item's path when there is one.
     * 
     * @param itemData
     * @return true if the item should be displayed.
     */
    private boolean shouldDisplayItem( MenuItemData itemData )
    {
        // The item's own fVisible flag is the default. A personalization setting, when present,
        // overrides it.
        boolean visible = itemData.fVisible;
        IPersonalization personalization = this.getPersonalization();

        if ( personalization != null )
        {
            String path = itemData.getPath();

            if ( path != null )
            {
                // Example: path "File/Open" is looked up as "MenuBar/File/Open", and getBoolean
                // returns the default when that setting is absent. A null path keeps fVisible
                // unchanged.
                String settingId = "MenuBar/" + path;
                visible = personalization.getBoolean( settingId, visible );
            }
        }

        return visible;
    }

    /**************************************************************************************** *************************************************************************************
     * Builds the menu bar.
     * 
     * @param menuItems
     *            The root menu items.
     */
    private void buildMenu( MenuItemData[] menuItems )
    {
        if ( menuItems == null )
        {
            return;
        }

        // Two passes. The first chooses the bar items and builds their submenu fragments. The
        // second renders the bar. Separators are always kept, even when the items around them are
        // hidden.
        ArrayList<MenuItemData> queue = new ArrayList<MenuItemData>();
        StringBuffer builder = new StringBuffer();

        builder.append( "<div class=\"menu-bar\">" );

        for ( int pos = 0; pos < menuItems.length; pos++ )
        {
            MenuItemData itemData = menuItems[pos];

            if ( itemData.fSeparator )
            {
                queue.add( itemData );
            }
            else
            {
                if ( itemData.fMandatory || shouldDisplayItem( itemData ) )
                {
                    // Submenu fragments are appended to m_listMenus during this first pass. The
                    // bar fragment is built afterwards and inserted in front of them at index 0.
                    buildSubMenu( itemData );
                    queue.add( itemData );
                }
            }
        }

        for ( int pos = 0; pos < queue.size(); pos++ )
        {

            MenuItemData item = queue.get( pos );

            if ( item.fSeparator )
            {
                builder.append( "<div class=\"separator\"></div>" );
            }
            else
            {
                builder.append( "<a class=\"" );
                // A vertical bar uses the same menu-item class as submenu entries. A horizontal
                // bar uses menu-bar-item.
                if ( !this.getHorizontal() )
                {
                    builder.append( "menu-item\" " );
                }
                else
                {
                    builder.append( "menu-bar-item\" " );
                }

                // An href is written only when the action is exactly "Navigation" and the item has
                // a value. The value is inserted as it is.
                if ( this.getAction().equals( "Navigation" ) && ( item.sValue != null ) )
                {
                    builder.append( "href=\"" + item.sValue + "\" " );

                }

                if ( item.fHasMenu )
                {
                    // Example: sChildID "main_plimenu0" on a vertical item, with open-on-click
                    // off, gives
                    // onmouseover="OnMouseOver(event,'main_plimenu0',true);displayMenu('main_plimenu0',false);".
                    if ( isOpenMenuOnClick )
                    {
                        builder.append( "onclick=\"OnMouseClick(event,'" );
                    }
                    else
                    {
                        builder.append( "onmouseover=\"OnMouseOver(event,'" );
                    }
                    builder.append( item.sChildID + "'," + ( item.fVertical ? "true" : "false" ) + ");" );
                    builder.append( "displayMenu('" + item.sChildID + "',false);" );
                    builder.append( "\"" );
                }

                builder.append( ">" );

                // padding = m_iMaxWidth + offset - width. With m_iMaxWidth 0, an item with a menu
                // gets 0 + (28 - 100) - 100 = -172px, and an item without one gets 0 + 28 - 100 =
                // -72px.
                if ( item.fVertical )
                {
                	int width = 100;
                	int arrowWidth = 100;
                    int offset;

                    if ( item.fHasMenu )
                    {
                        offset = 28 - arrowWidth;
                    }
                    else
                    {
                        offset = 28;
                    }

                    builder.append( "<span style=\"padding-right:" );
                    builder.append( this.m_iMaxWidth + offset - width + "px;\">");
                }

                // The label is the localized value of sName when the item asks for localization.
                // Otherwise sName is used as it is.
                builder.append( getLocalizationValue(item.sName, item.localize) );

                if ( item.fVertical )
                {
                    builder.append( "</span>" );

                    if ( item.fHasMenu )
                    {
                        builder.append( "<span class=\"arrow\">" );
                        builder.append( "4" );    // here will be an arrow symbol.
                        builder.append( "</span>" );
                    }
                }

                builder.append( "</a>" );
            }
        }

        builder.append( "</div>" );
        // Index 0 puts the bar ahead of all the submenu fragments that were added during the first
        // pass.
        this.m_listMenus.add( 0, builder.toString() );
    }

    /**************************************************************************************** *************************************************************************************
     * Builds a sub menu and, recursively, its nested sub menus.
     * 
     * @param itemData
     *            The menu item data to generate navigation code for.
     */
    private void buildSubMenu( MenuItemData itemData )
    {
        // The submenu div uses the parent item's sChildID as its id, which is the same id the
        // bar's OnMouseOver and displayMenu calls refer to.
        String sID = itemData.sChildID;
        StringBuffer builder = new StringBuffer();
        StringBuffer accessKeyBuilder = new StringBuffer();

        // Items without a menu add nothing to either list. Items with a menu always add one entry
        // to each list, even when every child is hidden.
        if ( itemData.fHasMenu )
        {
            // startTagClosed records whether the opening div's ">" has been written.
            // displaySubMenu records whether the div has been opened at all. separatorFirst
            // records whether a separator opened it.
            boolean startTagClosed = false;
            boolean displaySubMenu = false;
            boolean separatorFirst = false;

            for ( int pos = 0; pos < itemData.childItems.length; pos++ )
            {
                MenuItemData childItemData = itemData.childItems[pos];
                if ( childItemData.fSeparator )
                {
                    // When a separator comes first, the opening div is written already closed, so
                    // the SubMenuHandler attribute can no longer be added.
                    if ( !displaySubMenu )
                    {
                        builder.append( "<div class=\"menu\" id=\"" + sID + "\" >" );
                        displaySubMenu = true;
                        separatorFirst = true;
                        startTagClosed = true;
                    }
                    builder.append( "<div class=\"separator\"></div>" );
                }
                else
                {
                    if ( childItemData.fMandatory || shouldDisplayItem( childItemData ) )
                    { // item
                        // When a visible item comes first, the opening div is left unclosed. If
                        // that item has its own submenu, the SubMenuHandler attribute can still be
                        // added. Only the first shown child can add it, because the tag is closed
                        // right after.
                        if ( !displaySubMenu )
                        {
                            builder.append( "<div class=\"menu\" id=\"" + sID + "\" " );
                            displaySubMenu = true;
                        }

                        String subMenuId = null;
                        boolean hasSubMenu = childItemData.fHasMenu;
                        if ( hasSubMenu )
                        {
                            subMenuId = childItemData.sChildID;
                            if ( !startTagClosed )
                            {
                                builder.append( "onmouseover=\"SubMenuHandler(event);\"" );
                            }
                        }
                        if ( !startTagClosed )
                        {
                            builder.append( ">" );
                            startTagClosed = true;
                        }

                        builder.append( "<a class=\"menu-item\" " );
                        if ( this.getAction().equals( "Navigation" ) && ( childItemData.sValue != null ) )
                        {
                            // The displayMenu call goes into the same href attribute. Example:
                            // value "javascript:go()" on menu "main_plimenu0" gives
                            // href="javascript:go();displayMenu('main_plimenu0',true);".
                            builder.append( "href=\"" + childItemData.sValue + ";" );
                            builder.append( "displayMenu('" + sID + "',true);\" " );

                            // Access-key spans are built only for navigable children. The
                            // onactivate attribute runs moveFocusForAccessKey and then the item's
                            // value with its "javascript:" prefix removed.
                            if ( childItemData.sAccessKey != null )
                            {
                            	accessKeyBuilder.append(
                                "<span tabIndex=\"-1\" accessKey=\"" + 
                                this.getLocalizationValue(childItemData.sAccessKey, childItemData.localize) + "\" " + 
                                "onactivate=\"moveFocusForAccessKey(); " + 
                                removeJSPrefix(childItemData.sValue) + "\"" + 
                                "></span>" );
                            }

                        }
                        else
                        {
                            // Non-navigable items get an empty href, and their onclick returns
                            // false so the browser does not follow the link.
                            builder.append( "href=\"\" onclick=\"" );
                            builder.append( "return false;\" " );
                        }

                        if ( hasSubMenu )
                        {
                            builder.append( "onmouseover=\"ShowSubMenu(event," +
                                            "'" + subMenuId + "');\"" );
                        }

                        builder.append( ">" );
                        if ( hasSubMenu )
                        {
                            builder.append( "<span class=\"texttag\">");
                        }

                        builder.append( getLocalizationValue(childItemData.sName, childItemData.localize) );

                        if ( hasSubMenu )
                        {
                            builder.append( "</span><span class=\"arrow\">" );
                            builder.append( "4" );
                            builder.append( "</span>" );
                        }

                        builder.append( "</a>" );

                        if ( hasSubMenu )
                        {
                            // The recursion runs before this menu's own fragment is added at the
                            // end of the method. As a result, nested submenus appear in
                            // m_listMenus ahead of their parent menu.
                            buildSubMenu( childItemData );
                        }
                    }
                }
            }

            // If nothing was shown, the builder is still empty and an empty string is added to
            // m_listMenus.
            if ( displaySubMenu )
            {
                if ( !separatorFirst && !startTagClosed )
                {
                    builder.append( ">" );
                    startTagClosed = true;
                }

                builder.append( "</div>" );
            }

            // The fragment and its access-key string are added together, one entry each, per
            // processed item with a menu.
            this.m_listMenus.add( builder.toString() );
            this.m_listAccessKeySpans.add( accessKeyBuilder.toString() );
        }
    }

    /**************************************************************************************** *************************************************************************************
     * Creates the menu bar.
     * 
     * @exception JspException
     *                A JSP problem occured.
     * @return SKIP_BODY, the tag body is not evaluated.
     */
    public int doStartTag() throws JspException
    {
        try
        {
            // onLoad must run first, because it creates and fills the lists that are read below.
            onLoad();
            
        	StringBuffer builder = new StringBuffer();
        	builder.append("<div id='" + this.m_id + "'> <div class='menu-bar-area'>\n");
        	            
            Iterator<String> iterator = this.m_listMenus.iterator();
            while ( iterator.hasNext() )
            {
                builder.append( iterator.next() );
            }
            // The access-key spans are written after the closing wrapper divs, outside the
            // menu-bar-area div.
            builder.append("</div></div>");
            
            iterator = this.m_listAccessKeySpans.iterator();
            while ( iterator.hasNext() )
            {
                builder.append( iterator.next() );
            }
 
            
            this.pageContext.getOut().print( builder.toString() );
        }
        catch ( Exception ex )
        {
            // Any failure, including a JspException from onLoad, is logged and replaced by a new
            // JspException with no cause. Its details are therefore available only in the log.
            LogWrapper.error( ex );
            throw new JspException( "MenuBarTag: IO problems" );
        }

        // The tag body is never evaluated, and all output comes from the markup built here.
        return BodyTagSupport.SKIP_BODY;
    }

    

    /**
     * Trims the value and removes a leading "javascript:" (case-sensitive). Example: "
     * javascript:go()" becomes "go()". A null value is returned as null.
     */
    private String removeJSPrefix( String value )
    {
        String javaScriptString = "javascript:";
        if ( value == null )
        {
            return value;
        }
        value = value.trim();
        if ( value.startsWith( javaScriptString ) )
        {
           value = value.substring( javaScriptString.length() );
        }
        return value;
    }
    /**
     * Uses the personalization cached by onLoad. When localize is false or there is no
     * personalization, the key itself is returned as the display text.
     */
    private String getLocalizationValue(String key, boolean localize)
    {
    	String value;
        if ( localize && this.personalization != null )
        {
        	value = this.personalization.getApplicationLocalizationValue( key );
        }
        else
        {
        	value = key;
        }
        
        return value;
    }
}
