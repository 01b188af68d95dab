package SYSTEM.portlets.favorites;

import SYSTEM.global.SharedData;

import com.soltario.jad.conditions.IConditionFactory;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.IPersonalization;
import com.soltario.jad.push.ActionRunnable;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.taglib.menus.MenuItemData;

import javax.servlet.http.HttpServletRequest;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * This is a page flow controller.
 */
@Jpf.Controller(
    sharedFlowRefs = { @Jpf.SharedFlowRef( name="globalApp", type=SYSTEM.global.SharedData.class ) } )

public class Controller extends PageFlowController
{
  private static final long serialVersionUID = 1L;

  @Jpf.SharedFlowField(name="globalApp")
  protected transient SharedData globalApp;

  public static final String AMP = "&";
  public static final String AMP_ESCAPE = "&amp;";


  @Jpf.Action(
      forwards = { 
        @Jpf.Forward( name = "success", path = "index.jsp" ),
        @Jpf.Forward( name = "empty", path = "/SYSTEM/resources/jsp/empty.jsp" ) } )
  protected Forward begin()
  {
    String action =
        getRequest().getParameter("action");
    if (action != null) {
        com.soltario.jad.push.ActionRunnable.run(this, getRequest(), action);
        return new Forward("empty");
    } else
        return new Forward("success");
  }

  /**
   * Returns the user's menu, which holds the Favorite settings,
   * as loaded by the personalization.
   * 
   * @param request The HttpServletRequest
   * @return MenuItemData object of user's favorite settings from PC
   */
  protected MenuItemData getUserMenu(HttpServletRequest request) {
      // Get the IPersonalization object for this server
      IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization(request);

      // call the IPersonalization function to load the user menu xml from the server
      String userMenuXml = personalization.getUserMenu();

      if (userMenuXml == null) {
          LogWrapper.debug("getUserMenu in FavoriteController got null userMenuXml");
          return null;
      }
      
      return getMenu(request, userMenuXml);
  }

  /**
   * Get the favorites menu, and condition factory and return a root MenuItemData object
   * 
   * @param request The HttpServletRequest
   * @return rootItem MenuItemData object holding favorite settings, used to render the menu
   */
  protected MenuItemData getMenu(HttpServletRequest request, String menuXML) {
      // Get the IPersonalization object for this server
      IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization(request);

      // Get the instance of the Condition Factory
      IConditionFactory conditionFactory = IConditionFactory.getInstance(request);
      MenuItemData root = null;

      try {
          // Check if we have user menu xml stored
          if (menuXML !=null) {
              // put root item at the top of the hierarchy
              root = new MenuItemData(menuXML, null, personalization, conditionFactory);
          } else {
              LogWrapper.info("No favourites stored for current user");    
          }
      } catch (Exception ex) {
          LogWrapper.error(ex);
      }

      return root;
  }

  /**
   * Called by the Favorites UI when the Favorites menu is built
   * 
   * Gets Favorites from the PC
   * and pushes them using PushHelper
   * to result to a function in the Favorites UI
   * 
   * @param runnable the ActionRunnable object holding the original request
   */
  public void getFavorites(ActionRunnable runnable) throws Exception{
      HttpServletRequest request = runnable.getRequest();
      
      String userMenuXml = retreiveFavoritesMenu(runnable);
      
      // Push the XML back using pushMessage
      try {
          PushHelper.pushMessage(request, "favorites_list", userMenuXml);
      } catch (Exception ex) {
          LogWrapper.error("Error pushing favorites_list message", ex);
      }
  }

  /**
   * Called by the Favorites UI when "showing" layouts for the Create layout dialog
   * Gets Favorites from the PC and pushes them using PushHelper
   * to result to a function in the Create layout dialog.
   * 
   * @param runnable the ActionRunnable object holding the original request
   */
  public void getFavoritesForLayouts(ActionRunnable runnable) throws Exception{
      HttpServletRequest request = runnable.getRequest();
      
      String userMenuXml = retreiveFavoritesMenu(runnable);
      
      // Push the XML back using pushMessage
      try {
          PushHelper.pushMessage(request, "favorites_list_for_layout", userMenuXml);
      } catch (Exception ex) {
          LogWrapper.error("Error pushing favorites_list_for_layout message", ex);
      }
  }

  /**
   * <code>saveFavorites</code> is called from the FavoritesUI
   * whenever the user updates his/her favorites.
   * It gets the data from the ActionRunnable parameter "data"
   * and loads the current favorites from the PC.
   * 
   * After the new data is merged into the old data
   * (by MenuItemData#mergeFrom)
   * 
   * The method then saves the favorites to the PC.
   * 
   * @param runnable the ActionRunnable object holding the original request
   */
  public void saveFavorites(ActionRunnable runnable) { 
      try {
          // get the favorites data from PC
          MenuItemData root = getUserMenu(runnable.getRequest());

          if(root != null) {
              // If there is (old) data, find the favorites tab in the menu
              MenuItemData favorites = root.getChild("application.javascript.menuBar.menu.favorites");

              if (favorites != null) {
                  // Use the new data
                  favorites.childItems = null;
              }
          }

          // Get the data from the request parameters
          String data = runnable.getRequest().getParameter("data");

          // Create the new MenuItemData tree from the given XML
          MenuItemData newRoot = this.getMenu(runnable.getRequest(), 
                                              data.replaceAll(AMP, AMP_ESCAPE));
          
          // Merge the old data tree with the new data tree
          MenuItemData saveRoot = root;
          
          if (saveRoot == null) {
              saveRoot = newRoot;
          } else {
              saveRoot.mergeFrom(newRoot);
          }

          // Get the IPersonalization object for this server
          IPersonalization personalization = getGlobalApp().getPresentationManager().getPersonalization(runnable.getRequest());

          // get the merged menu as XML
          StringBuffer sb = new StringBuffer();
          sb.append("<menus>");
          for (int i = 0; i < saveRoot.childItems.length; i ++) {
              saveRoot.childItems[i].save(sb);
          }
          sb.append("</menus>");

          // save user menu to the PC
          personalization.saveUserMenu(sb.toString());
          
          try {
              // use push message to notify that the fav top menu should be re-rendered
              PushHelper.pushMessage(runnable.getRequest(), "favorites_updated", "favorites_updated");
          } catch (Exception ex) {
              LogWrapper.error(ex);
          }    
      } catch (Exception ex) {
          LogWrapper.error(ex);
      }
  }
  
  /**
   * Gets the shared flow <code>SharedData</code> and caches it in the
   * <code>SharedData</code> field
   * 
   * @return globalApp The SharedFlow <code>SharedData</code>
   */
  public SYSTEM.global.SharedData getGlobalApp() {
    if (globalApp == null)
      globalApp = (SYSTEM.global.SharedData) PageFlowUtils.getSharedFlow(SYSTEM.global.SharedData.class.getName(),
                                                                         getRequest(), 
                                                                         getRequest().getSession().getServletContext());
    return globalApp;
  }

  /**
   * Called before any action is executed to perform failover recover.
   * 
   */
  @Override
  protected synchronized void beforeAction() throws Exception {
    super.beforeAction();

    this.getGlobalApp().failoverRecovery(this.getRequest(), this.getResponse());
  }
  
  /**
   * Retreive or read the menu from the storage using
   * Personalization controller API
   * 
   * @param runnable the ActionRunnable object holding the original request
   */
  private String retreiveFavoritesMenu(ActionRunnable runnable) {
      HttpServletRequest request = runnable.getRequest();
      
      boolean found = false; 
      StringBuffer sb = new StringBuffer();      
      sb.append("<?xml version=\"1.0\" ?>");
      
      // Get the favorites data from PC
      MenuItemData root = getUserMenu(request);

      if(root != null) {
          // If there is data, find the favorites tab in the menu
          MenuItemData favorites = root.getChild("application.javascript.menuBar.menu.favorites");
          
          if (favorites != null && favorites.childItems != null) {
              sb.append("<menus>");
              for (int i = 0; i < favorites.childItems.length; i ++) {
                  found = true;
                  favorites.childItems[i].save(sb);
              }
              sb.append("</menus>");
          }
      }
      
      String userMenuXml = "";
      
      if (found) {
          userMenuXml = sb.toString();
      } 

      return userMenuXml;
  }
}
