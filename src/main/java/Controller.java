import SYSTEM.global.SharedData;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * The root page flow of the agent desktop, served as /Controller.jpf: SYSTEM.Controller's login,
 * logout, reset, reload and client actions, with the pages of the desktop shell as its forwards.
 */
@Jpf.Controller(
    sharedFlowRefs = { @Jpf.SharedFlowRef( name = "globalApp", type = SYSTEM.global.SharedData.class ) },
    forwards = {
        @Jpf.Forward( name = "success", path = "/desktop.jsp" ),
        @Jpf.Forward( name = "login", path = "/login.jsp" ),
        @Jpf.Forward( name = "reset", path = "/reset.jsp" ),
        @Jpf.Forward( name = "empty", path = "/SYSTEM/resources/jsp/empty.jsp" ),
        @Jpf.Forward( name = "DuplicateLoginForm", path = "/DuplicateLoginForm.jsp" ) } )
public class Controller extends SYSTEM.Controller
{
	private static final long serialVersionUID = 1L;

	@Jpf.SharedFlowField(name = "globalApp")
	public transient SharedData globalApp;

	public SharedData getGlobalApp()
	{
		if (globalApp == null)
			globalApp = (SharedData) PageFlowUtils.getSharedFlow(SharedData.class.getName(), getRequest(),
					getRequest().getSession().getServletContext());
		return globalApp;
	}

	/**
	 * The database of the global application: this page flow has no database control of its own.
	 */
	protected Object _getDatabaseControl()
	{
		return getGlobalApp().getJFAPDataBase();
	}

	@Override
	protected synchronized void beforeAction() throws Exception
	{
		super.beforeAction();
		getGlobalApp().failoverRecovery(getRequest(), getResponse());
	}

	@Jpf.Action
	@Override
	protected Forward begin() throws Exception
	{
		return super.begin();
	}

	@Jpf.Action
	@Override
	protected Forward afterDuplicateLoginForm(BranchFormBean form) throws Exception
	{
		return super.afterDuplicateLoginForm(form);
	}
}
