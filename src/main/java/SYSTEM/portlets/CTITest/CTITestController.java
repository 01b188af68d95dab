/*
 * Backs a CTI test page whose actions mostly publish one page-bound field to the push channel
 * named by the session id, each under its own topic, log any failure and forward back to begin.do.
 * On its first run, begin registers an observer for TRANSFERABLE_DATA_RECEIVED on the shared CTI
 * notification manager, and that observer republishes each received payload. Other actions send
 * SMT start and stop notifications, ask the session's CTIController for a status query, or start a
 * warm transfer. Before every action, beforeAction runs failover recovery on the lazily fetched
 * shared flow.
 */
package SYSTEM.portlets.CTITest;

import SYSTEM.global.JadFlowController;
import SYSTEM.global.SharedData;
import SYSTEM.portlets.CTI.CTIController;
import SYSTEM.portlets.CTI.controllerLogicCommands.QueryStatusCommand;

import com.soltario.jad.cti.CTIHelper;
import com.soltario.jad.cti.client.CTIClientInfo;
import com.soltario.jad.desktoptransfer.TransferredDataReceivedEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

import java.util.Observable;
import java.util.Observer;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

/**
 * The CTI test controller.
 */
@Jpf.Controller(sharedFlowRefs = {
        @Jpf.SharedFlowRef(
                name = "globalApp",
                type = SharedData.class
        )
})
public class CTITestController extends JadFlowController {
    private static final long serialVersionUID = 1L;

    // Injected from the shared flow; getGlobalApp fills it in when it is still null.
    @Jpf.SharedFlowField(name = "globalApp")
    protected SharedData globalApp;

    // Payload of repeat, published under the UpdateCTIClient topic.
    public CTIClientInfo ctiClientInfo = new CTIClientInfo();
    // The operation, buttonOperation and scriptOperation strings are bound from the page, start
    // empty, and are sent as payloads by testClient, testButtonClicked and testScriptOperation.
    public String operation = "";
    public String buttonOperation = "";
    public String scriptOperation = "";
    // Starts true and is only read here, through getEnableTestCtiOperation.
    boolean enableTestCtiOperation = true;
    // Both start as null; startSMT joins them with "###".
    public String smtFileName, smtDescription;

    // Set on the first begin so the observer is registered once per controller instance.
    public boolean init = false;

    @Jpf.Action(
            forwards = { @Jpf.Forward(name = "success", path = "index.jsp") }
    )
    protected Forward begin() {

        // Without this guard, each visit to begin would add another observer, and each received
        // event would be published once per observer.
        if (!init) {

            init = true;

            // Add an observer for the TRANSFERABLE_DATA_RECEIVED event.
            getGlobalApp().getCTIManager().getCtiNotificationManager().addObserver(new Observer() {
                public void update(final Observable o, final Object arg) {
                    // The cast requires the notification argument to be a
                    // TransferredDataReceivedEvent; any other type throws ClassCastException
                    // inside the observer.
                    TransferredDataReceivedEvent event = (TransferredDataReceivedEvent) arg;
                    testSmartPadTransferable(event);
                }
            }, "TRANSFERABLE_DATA_RECEIVED");
        }

        return new Forward("success");
    }

    @Jpf.Action(
            forwards = { @Jpf.Forward(name = "success", path = "begin.do") }
    )
    protected Forward repeat() {
        try {
            // Publishes ctiClientInfo to the channel keyed by this session's id; a failure is only
            // logged and the page still forwards.
            PushHelper.publishMessage(getRequest().getSession().getId(), "UpdateCTIClient",ctiClientInfo);
        } catch (Exception ex)  {
            LogWrapper.error("Exception occured in CTITestController.repeat() " + ex.getMessage(),ex);
        }
        return new Forward("success");
    }

    @Jpf.Action(
            forwards = { @Jpf.Forward(name = "success",path = "begin.do") }
    )
    protected Forward queryStatus() {
        // Null when the session has no "__JAD_CTI_CONTROLLER__" attribute; then only a debug line
        // is written and the page still forwards.
        CTIController ctiController = getCTIController();
        if (ctiController != null) {
            ctiController.getCtiControllerLogic().queryStatus(new QueryStatusCommand());
        } else {
            LogWrapper.debug("failed to find CTIController object in session");
        }
        return new Forward("success");
    }

    @Jpf.Action(
            forwards = { @Jpf.Forward(name = "success",path = "begin.do") }
    )
    protected Forward startSMT() {
        // The payload is the file name and description joined by "###", so "a.smt" and "demo" give
        // "a.smt###demo".
        globalApp.getCTIManager().getCtiNotificationManager().notifyObservers(
                "SMT_START",
                smtFileName + "###" + smtDescription);

        LogWrapper.debug("sending PROJECT_NOTIFICATIONS.SMT_START with: " +
                smtFileName + "###" + smtDescription);

        return new Forward("success");
    }

    @Jpf.Action(
            forwards = { @Jpf.Forward(name = "success",path = "begin.do") }
    )
    protected Forward stopSMT() {
        // Unlike SMT_START, this notification carries no payload.
        globalApp.getCTIManager().getCtiNotificationManager().notifyObservers("SMT_STOP");
        LogWrapper.debug("sending PROJECT_NOTIFICATIONS.SMT_STOP");
        return new Forward("success");
    }

    @Jpf.Action(
            forwards = { @Jpf.Forward(name = "success", path = "begin.do") }
    )
    protected Forward testClient() {
        try {
            // Same pattern as repeat, with the operation string under the testCTIAPI topic.
            PushHelper.publishMessage(getRequest().getSession().getId(), "testCTIAPI",operation);
        } catch (Exception ex)  {
            LogWrapper.error("Exception occured in CTITestController.testClient() " + ex.getMessage(),ex);
        }
        return new Forward("success");
    }

    @Jpf.Action(
            forwards = { @Jpf.Forward(name = "success", path = "begin.do") }
    )
    protected Forward testButtonClicked() {
        try {
            // Sends buttonOperation under the testButtonClickedAPI topic; errors are logged, not
            // rethrown.
            PushHelper.publishMessage(getRequest().getSession().getId(), "testButtonClickedAPI",buttonOperation);
        } catch (Exception ex)  {
            LogWrapper.error("Exception occured in CTITestController.testButtonClicked() " + ex.getMessage(),ex);
        }
        return new Forward("success");
    }

    @Jpf.Action(
            forwards = { @Jpf.Forward(name = "success", path = "begin.do") }
    )
    protected Forward testScriptOperation() {
        try {
            // Sends scriptOperation under the testScriptOperationAPI topic; errors are logged, not
            // rethrown.
            PushHelper.publishMessage(getRequest().getSession().getId(), "testScriptOperationAPI",scriptOperation);
        } catch (Exception ex)  {
            LogWrapper.error("Exception occured in CTITestController.scriptOperation() " + ex.getMessage(),ex);
        }
        return new Forward("success");
    }

    // Returns null when the attribute is absent; a value of another type throws
    // ClassCastException.
    protected CTIController getCTIController() {
        return (CTIController)getSession().getAttribute("__JAD_CTI_CONTROLLER__");
    }

    public SharedData getGlobalApp() {
        if (globalApp == null) {
            // Looks the shared flow up by class name and caches it in the field, so later calls
            // skip the lookup.
            globalApp = (SharedData)PageFlowUtils.getSharedFlow(SharedData.class.getName(),getRequest(),getRequest().getSession().getServletContext());
        }
        return globalApp;
    }

    // Runs before each action: the superclass hook first, then failover recovery with the current
    // request and response; synchronized on the controller instance.
    protected synchronized void beforeAction() throws Exception {
        super.beforeAction();
        getGlobalApp().failoverRecovery(getRequest(), getResponse());
    }

    public boolean getEnableTestCtiOperation() {
        return enableTestCtiOperation;
    }

    public CTIClientInfo getCtiClientInfo() {
        return ctiClientInfo;
    }

    public void setCtiClientInfo(CTIClientInfo ctiClientInfo) {
        this.ctiClientInfo = ctiClientInfo;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getSmtFileName() {
        return smtFileName;
    }

    public void setSmtFileName(final String smtFileName) {
        this.smtFileName = smtFileName;
    }

    public String getSmtDescription() {
        return smtDescription;
    }

    public void setSmtDescription(final String smtDescription) {
        this.smtDescription = smtDescription;
    }

    public String getButtonOperation() {
        return buttonOperation;
    }

    public void setButtonOperation(final String buttonOperation) {
        this.buttonOperation = buttonOperation;
    }

    public String getScriptOperation() {
        return scriptOperation;
    }

    public void setScriptOperation(final String scriptOperation) {
        this.scriptOperation = scriptOperation;
    }

    @Jpf.Action(
            forwards = { @Jpf.Forward(name = "success", path = "begin.do") }
    )
    protected Forward sendDTMF() {
        try {
            // Calls warmTransferConnect with the fixed target "2510"; any exception is logged and
            // the page still forwards.
            CTIHelper.getHelper(getSession()).warmTransferConnect("2510");
        } catch (Exception ex) {
            LogWrapper.error("Exception while calling handshakeTransferConnect ",ex);
        }
        return new Forward("success");
    }

    // Runs from the observer callback registered in begin, not as an action, so it takes the
    // session id from the CTI manager's session information instead of the request.
    public void testSmartPadTransferable(TransferredDataReceivedEvent event) {

        try {
            // A null getDataReceived() result throws NullPointerException here, and the catch
            // below logs it like any other failure.
            PushHelper.publishMessage(getGlobalApp().getCTIManager().getSessionInformation().getSessionId(),
                    "testSmartPadTransferable", event.getDataReceived().toString());
        } catch (Exception ex)  {
            LogWrapper.error("Exception occured in CTITestController.testSmartPadTransferable() " + ex.getMessage(),ex);
        }
    }
}
