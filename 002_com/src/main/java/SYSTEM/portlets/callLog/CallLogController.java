package SYSTEM.portlets.callLog;

import SYSTEM.global.SharedData;

import java.io.Serializable;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

@Jpf.Controller(sharedFlowRefs = {
   @Jpf.SharedFlowRef(name = "globalApp",
       type = SharedData.class)})
public class CallLogController extends PageFlowController {
    private static final long serialVersionUID = 1L;
    @Jpf.SharedFlowField(name = "globalApp")
    protected transient SharedData globalApp;

    @Jpf.Action(forwards = { @Jpf.Forward(name = "success",path = "index.jsp") })
    protected Forward begin() {
        return new Forward("success");
    }

    @Jpf.Action(forwards = {
        @Jpf.Forward(name = "success",path = "index.jsp")
    })
    protected Forward SaveCallLog(SaveCallLogForm form) {
        // Clears the text so the page re-renders with an empty field. This action does not store
        // the submitted text anywhere.
        form.setLogText("");
        return new Forward("success");
    }

    public SharedData getGlobalApp() {
        if (globalApp == null) {
            globalApp = (SharedData)PageFlowUtils.getSharedFlow(SharedData.class.getName(),getRequest(),getRequest().getSession().getServletContext());
        }
        return globalApp;
    }

    protected synchronized void beforeAction() throws Exception {
        super.beforeAction();
        // Runs on every action, after the base hook, so recovery happens before the action body.
        getGlobalApp().failoverRecovery(getRequest(), getResponse());
    }

    public static class SaveCallLogForm implements Serializable {
        private static final long serialVersionUID = 1L;
        private String logText;
        public void setLogText(String logText) {
            this.logText = logText;
        }
        public String getLogText() {
            return logText;
        }
    }
}
