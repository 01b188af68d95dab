/*
 * Records free-text call notes for the session's page flow and shows them on index.jsp.
 * SaveCallLog prefixes each note with the current caller's ANI, appends it to the in-memory list
 * and clears the form field. The page reads the list through getCallLogs. Before each action,
 * failover recovery runs on the shared flow, which is fetched lazily.
 */
package SYSTEM.portlets.callLog;

import SYSTEM.global.SharedData;
import SYSTEM.global.managers.CTIManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowController;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

@Jpf.Controller(sharedFlowRefs = {
   @Jpf.SharedFlowRef(name = "globalApp",
       type = SharedData.class)})
public class CallLogController extends PageFlowController {
    private static final long serialVersionUID = 1L;
    // Transient, so it is not serialized with the flow; getGlobalApp looks it up again when it is
    // null.
    @Jpf.SharedFlowField(name = "globalApp")
    protected transient SharedData globalApp;
    // The call logs saved in this session (the page flow is the session's), each after the caller's number.
    private final List<String> callLogs = new ArrayList<String>();

    @Jpf.Action(forwards = { @Jpf.Forward(name = "success",path = "index.jsp") })
    protected Forward begin() {
        return new Forward("success");
    }

    @Jpf.Action(forwards = {
        @Jpf.Forward(name = "success",path = "index.jsp")
    })
    protected Forward SaveCallLog(SaveCallLogForm form) {
        // Keeps the text as the log of the current call, then clears the field for the next call.
        CTIManager ctiManager = getGlobalApp().getCTIManager();
        // Under a manual CTI provider the caller is empty, so the entry starts with ": ".
        // Otherwise an ANI of 1234 and the text "hi" give "1234: hi".
        String caller = ctiManager.getVoiceInformation().isManualCtiProvider() ? "" : ctiManager.getVoiceOperationProxy().getPartyManagerInfo().getANI();
        callLogs.add(caller + ": " + form.getLogText());
        form.setLogText("");
        return new Forward("success");
    }

    // Returns the live list rather than a copy, so changes made by callers show up in later saves.
    public List<String> getCallLogs() {
        return callLogs;
    }

    public SharedData getGlobalApp() {
        if (globalApp == null) {
            globalApp = (SharedData)PageFlowUtils.getSharedFlow(SharedData.class.getName(),getRequest(),getRequest().getSession().getServletContext());
        }
        return globalApp;
    }

    protected synchronized void beforeAction() throws Exception {
        super.beforeAction();
        getGlobalApp().failoverRecovery(getRequest(), getResponse());
    }

    // The form bean bound to SaveCallLog; logText is null until the page sets it.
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
