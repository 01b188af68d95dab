/*
 * Renders a navigation bar as a JavaScript tree and records which link the user picked. begin
 * forwards to the name given in the action parameter, or to index.jsp. select passes the chosen
 * path to the NavigationBarWrapper and returns an empty page. getTreeDef walks the LinkInfo tree
 * depth-first, with buildChildTree and buildTree calling each other. For every link it emits a
 * TreeNode variable, its properties and its visibility, and it sets nextSelection for selected
 * links.
 */
package SYSTEM.portlets.navigationBar;

import SYSTEM.global.SharedData;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.navigationbar.NavigationBarWrapper;
import com.soltario.jad.navigationbar.model.LinkInfo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

@Jpf.Controller(sharedFlowRefs = { @Jpf.SharedFlowRef(name = "globalApp", type = SharedData.class) })
public class NavigationBarController extends PageFlowController
{
	private static final long serialVersionUID = 1L;

	@Jpf.SharedFlowField(name = "globalApp")
	private transient SharedData globalApp;

	// One instance kept for the life of the controller and passed to empty.jsp on each select; its
	// value is cleared after a successful select.
	SelectForm form = new SelectForm();
	// Starts true and becomes false on the first select call.
	public boolean firstTime = true;

	public NavigationBarController()
	{

	}

	@Jpf.Action(forwards =
	{ @Jpf.Forward(name = "success", path = "index.jsp"), @Jpf.Forward(name = "select", path = "select.do") })
	protected Forward begin()
	{
		// The parameter is used directly as the forward name, so only values matching a declared
		// forward, such as "select", lead anywhere.
		String action = getRequest().getParameter("action");
		if (action != null)
		{
			return new Forward(action);
		}

		return new Forward("success");
	}

	@Jpf.Action(forwards =
	{ @Jpf.Forward(name = "empty", path = "/SYSTEM/resources/jsp/empty.jsp") })
	protected Forward select()
	{
		// If no wrapper exists for the request, nothing is selected, but the empty page is still
		// returned.
		String select = getRequest().getParameter("path");
		firstTime = false;

		NavigationBarWrapper navigationBarWrapper = NavigationBarWrapper.getNavigationBarWrapper(this.getRequest());
		if (navigationBarWrapper != null)
		{
			navigationBarWrapper.select(select, this.getSession());
			form.setSelect("");
		}
		return new Forward("empty", form);
	}

	// Returns an empty string when there is no navigation bar wrapper.
	public String getTreeDef()
	{
		StringBuffer sb = new StringBuffer();
		NavigationBarWrapper navigationBarWrapper = NavigationBarWrapper.getNavigationBarWrapper(JadThreadLocal.getRequest());
		if (navigationBarWrapper != null)
		{
			LinkInfo root = navigationBarWrapper.getRoot();
			// The root itself is not emitted; its children are created under the JavaScript
			// variable navTree.
			buildChildTree(sb, "navTree", root);
		}
		return sb.toString();
	}

	// Expects getLinks to return a non-null list.
	protected void buildChildTree(StringBuffer sb, String parentName, LinkInfo link)
	{
		List<LinkInfo> links = link.getLinks();

		Iterator<LinkInfo> iterator = links.iterator();
		while (iterator.hasNext())
		{
			LinkInfo child = iterator.next();
			buildTree(sb, parentName, child);
		}

	}

	@SuppressWarnings("unchecked")
	protected void buildTree(StringBuffer sb, String parentName, LinkInfo link)
	{
		// Variable names chain ids from the root down; link 7 under navTree becomes navTree_7, and
		// its child 3 becomes navTree_7_3.
		String id = parentName + "_" + link.getId();
		String data = "var " + id + " = new TreeNode(" + parentName + ", '" + getLocalizationValue(link.getName()) + "', ";

		sb.append(data);
		// The third constructor argument says whether the node has children, and the fourth picks
		// a folder or leaf icon to match.
		if (link.getLinks() != null && link.getLinks().size() > 0)
			sb.append("true");
		else
			sb.append("false");

		if (link.getLinks().size() > 0)
			sb.append(", '../../resources/images/folderClosed.gif'");
		else
			sb.append(", '../../resources/images/leaf.gif'");

		sb.append(");\n");

		sb.append(id + ".id = '" + link.getId() + "';\n");

		sb.append(id + ".url = '" + this.getUrl(link) + "';\n");
		sb.append(id + ".tabId = '" + link.getTabid() + "';\n");
		sb.append(id + ".path = '" + link.getPath() + "';\n");

		sb.append(id + ".setVisible(");
		sb.append(link.isVisible() ? "true" : "false");
		sb.append(");\n");

		// Statements are emitted in tree order, so if several links are selected, the last one
		// emitted sets nextSelection.
		if (link.isSelected())
		{
			sb.append("nextSelection = '");
			sb.append(link.getPath());
			sb.append("';\n");
		}

		buildChildTree(sb, id, link);
	}

	// Null, empty or "#" gives "", and absolute http or https URLs pass through unchanged; with
	// context path /app, page.jsp becomes /app/page.jsp.
	private String getUrl(LinkInfo link)
	{
		String result = link.getUrl();
		if (result == null || result.length() == 0 || result.equals("#"))
			result = "";
		else if (!result.startsWith("http:") && !result.startsWith("https:"))
		{

			HttpServletRequest httpReq = JadThreadLocal.getRequest();
			result = httpReq.getContextPath() + "/" + result;
		}
		return result;
	}

	public static class SelectForm implements java.io.Serializable
	{
		private static final long serialVersionUID = 1L;
		private String select;

		public void setSelect(String select)
		{
			this.select = select;
		}

		public String getSelect()
		{
			return select;
		}
	}

	// Returns the injected field as is, with no lazy lookup.
	public SharedData getGlobalApp()
	{
		return globalApp;
	}

	protected synchronized void beforeAction() throws Exception
	{
		super.beforeAction();
		getGlobalApp().failoverRecovery(getRequest(), getResponse());
	}
	
	// Resolves the link name as a key in the application's locale resources.
	private String getLocalizationValue(String key)
	{
		return globalApp.getLocaleManager().getApplicationLocalizationValue(key);
	}

}
