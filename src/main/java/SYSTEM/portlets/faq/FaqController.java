/*
 * Drives the FAQ pages: begin marks the navbar frame group as updated and opens the selection
 * page, and showFaq reads the chosen entry from the request. selectFaq clears the choice, and
 * goBack hands navigation to the script manager. faqSelection is the state shared across these
 * actions and the pages, read and written through its getter and setter. Before each action,
 * failover recovery runs on the lazily fetched shared flow.
 */
package SYSTEM.portlets.faq;

import SYSTEM.global.JadFlowController;
import SYSTEM.global.SharedData;

import com.soltario.jad.FramesManager;

import java.io.Serializable;

import org.apache.beehive.netui.pageflow.Forward;
import org.apache.beehive.netui.pageflow.PageFlowUtils;
import org.apache.beehive.netui.pageflow.annotations.Jpf;

@Jpf.Controller(sharedFlowRefs = {
        @Jpf.SharedFlowRef(name = "globalApp",
            type = SharedData.class)
})
public class FaqController extends JadFlowController {
    private static final long serialVersionUID = 1L;

    @Jpf.SharedFlowField(name = "globalApp")
    private transient SharedData globalApp;

    // The empty string means that no FAQ is selected.
    protected String faqSelection = "";

    // Fetches the shared flow by class name when the transient field is null, then reuses the
    // cached value.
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
    
    /**
     * Gets the selection made in the faq list page.
     */
    public String getFaqSelection() {
        return faqSelection;
    }

    /**
     * Set the selection made in the faq list page.
     */
    public void setFaqSelection(String selection) {
        faqSelection = selection;
    }
    
    @Jpf.Action(forwards = {
        @Jpf.Forward(name = "success",path = "selectFaq.jsp")
    })
    protected Forward begin() {
        // Marks the navbar frame group as updated each time the flow starts.
        FramesManager.getFramesManager(getSession()).addUpdatedGroup("navbar");
        return new Forward("success");
    }

    /**
     * Forward the user to the current faq page , or to the select faq page if there is nothing to show.
     * 
     */
    @Jpf.Action(forwards = {
        @Jpf.Forward(name = "success", path = "showFaq.jsp"),
        @Jpf.Forward(name = "notselected", path = "selectFaq.jsp") 
    })
    protected Forward showFaq(ShowFaqForm form) {
        // Reads the raw request parameter, not the form, which has no fields. A missing parameter
        // resets the choice and returns to the list, while an empty value still goes to
        // showFaq.jsp.
        faqSelection = getRequest().getParameter("faqselection");
        if (faqSelection == null) {
            faqSelection = "";
            return new Forward("notselected");
        }
        return new Forward("success");
    }
    
    /**
     * Forward the user to the faq list page.
     * 
     */
    @Jpf.Action(forwards = {
        @Jpf.Forward(name = "success", path = "selectFaq.jsp") 
    })
    protected Forward selectFaq() { 
        faqSelection = "";
        return new Forward("success");
    }
    
    @Jpf.Action()
    protected Forward goBack() {
        // The forward is chosen entirely by the script manager's goBack for this request.
        return getGlobalApp().getScriptManager().goBack(getRequest());
    }
    
    
    // An empty bean that only gives showFaq its form parameter.
    public static class ShowFaqForm implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
