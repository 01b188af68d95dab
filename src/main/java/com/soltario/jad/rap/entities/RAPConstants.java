package com.soltario.jad.rap.entities;

/**
 * Interface that holds constants used by Portal Security
 * 
 */
public interface RAPConstants {

    
    /**
     * Enum that holds non-human readable codes for security exceptions 
     * messages located in properties file
     *
     */
    enum SecurityErrors {
        /**
         * Error code.
         */
        NULL_SETTING("SEC10000");
        /** The error code. */
        private final String errorCode;
        
        /**
         * Private, as enum constructors must be; each constant fixes its code once, here.
         */
        private SecurityErrors(String errorCode){
            // Final, so a constant always yields the same key for looking up its message.
            this.errorCode = errorCode;
        }

        /**
         * @return the error code
         */
        public String getErrorCode() {
            // Look messages up by this code, not by name(); the Java identifier and the stored
            // code differ.
            return this.errorCode;
        }
    }

    /**
     * Enum that holds system roles names that in use by security
     * 
     * 
     */
    enum Roles {
        /**
         * Role name that represents agent user in get portal.
         */
        AGENT_ROLE("AgentRole"),
        /** Role name that represents CTI user. */
        CTIUSER_ROLE("CTIUserRole"),
        /**
         * Role name that represents supervisor user in get portal.
         */
        SUPERVISOR_ROLE("SupervisorRole"),
        /** Role name that represents administrator user. */
        ADMIN_ROLE("AdministratorRole");
        /** The role name. */
        private final String role;

        /**
         * Role strings differ from the Java names, e.g. AGENT_ROLE stores "AgentRole", so stored
         * role names match the string, not the constant.
         */
        private Roles(String role) {
            // Final, so the role name cannot change after the constant is built.
            this.role = role;
        }

        /**
         * @return the role name
         */
        public String getRole() {
            // Compare stored role names against this value; name() gives "SUPERVISOR_ROLE", which
            // does not equal the stored "SupervisorRole".
            return this.role;
        }
    }

    /**
     * This enum will holds all the global privileges in the system to be used by external applications (Portlets presently)  
     */
    enum Privileges {
       
        /**
         * Privilege Name for the dial pad portlet.
         */
        PortletDialPad("PortletDialPad"),
        /**
         * Privilege Name for the smart pad portlet.
         */
        PortletSmartPad("PortletSmartPad"),
        /**
         * Privilege Name for access Favorites functionality in the menu bar.
         */
        MenuBarItemFavorites("MenuBarItemFavorites"),
        /**
         * Privilege Name for access help functionality in the menu bar.
         */
        MenuBarItemHelp("MenuBarItemHelp"),
        /**
         * Privilege Name for access script tab button.
         */
        TabScriptTab("TabScriptTab"),
        /**
         * Privilege Name for access messages board tab button.
         */
        TabMessageBoard("TabMessageBoard"),
        /**
         * Privilege Name for access tasks board tab button.
         */
        TabTasksBoard("TabTasksBoard"),
        /**
         * Privilege Name for access agent history tab button.
         */
        TabAgentHistory("TabAgentHistory"),
        /**
         * Privilege Name for access ticker tape tab button.
         */
        TabTickerTapeTab("TabTickerTapeTab"),
        /**
         * Privilege Name for access favorites tab button.
         */
        TabFavoritesTab("TabFavoritesTab"),
        /**
         * Privilege Name for CallOut in JPP.
         */
        CTIStartOutboundCall("CTIStartOutboundCall"),
        /**
         * Privilege Name for End in JPP.
         */
        CTIEnd("CTIEnd"),
        /**
         * Privilege Name for Transfer in JPP.
         */
        CTITransfer("CTITransfer"),
        /**
         * Privilege Name for Dial in JPP.
         */
        CTIDial("CTIDial"),
        /**
         * Privilege Name for Hold in JPP.
         */
        CTIHold("CTIHold"),
        /**
         * Privilege Name for Consult in JPP.
         */
        CTIConsult("CTIConsult"),
        /**
         * Privilege Name for Busy Ready in JPP.
         */
        CTIBusyReady("CTIBusyReady"),
        /**
         * Privilege Name for Start.
         */
        CTIStart("CTIStart"),
        /**
         * Privilege Name for access message center board tab button.
         */
        TabMessageCenter("TabMessageCenter"),
        /**
         * Privilege Name for getting chat history.
         */
        ChatHistory("ChatHistory"),
        /**
         * Privilege name for getting transfer connect during call.
         */
        CTITransferConnect("CTITransferConnect"),
        /**
         * Privilege name for getting busy reason codes.
         */
        BusyReasonCode("BusyReasonCode"),
        /**
         * Privilege name for getting permission for the chat portlet.
         */
        PortletChat("PortletChat"),
        /**
         * Privilege name for getting permission for chat interaction with agents.
         */
        AgentChat("AgentChat"),
        /**
         * Privilege name for getting permission for chat interaction with peers.
         */
        PeerChat("PeerChat"),
        /**
         * Privilege name for getting permission for chat interaction with experts
         */
        ExpertChat("ExpertChat"),
        /**
         * Privilege name for getting permission for chat interaction with supervisor.
         */
        SuperChat("SuperChat"),
        /**
         * Privilege anme for getting permission for chat interaction multichat.
         */
        MultiChat("MultiChat"),
        /**
         * Privilege name for getting permission for the documents search tab.
         */
        documentsSearchPrivilege("DocumentsSearch"),
        /**
         * Privilege name for getting permission to the agent disposition panel.
         */
        agentDispositionPortletPrivilege("AgentDispositionPortlet"),
        /**
         * Privilege name for viewing the CTI bar.
         */
        CTIBar("CTIBar"),
        /**
         * Privilege to render Sample Portlet.
         */
        PORTLET_SAMPLE_PORTLET("PortletSamplePortlet"),
        /**
         * Privilege to render Guidance Portlet.
         */
        PORTLET_GUIDANCE_PORTLET("PortletGuidancePortlet"),
        /**
         * Privilege to render Task Manager Portlet.
         */
        TASK_MANAGER("TaskManager"),
        /**
         * Privilege to render Help On Hand Portlet.
         */
        HELP_ON_HAND("HelpOnHand"),
        
        /**
         * Privileges for layout management based on dynamic views
         */
        SampleTab("SampleTab"),
        
        /**
         * Privilege name for Interactions History portlet and it's tab. 
         */
        InteractionHistoryTab("InteractionHistoryTab"),
        
        /**
         * The stored privilege name is the same text as the constant name here.
         */
        CallFlowsTab("CallFlowsTab"),
      
        /**
         * Constant name and stored name are identical, so renaming the constant alone would leave
         * the stored name in place.
         */
        SearchResultTab("SearchResultTab"),

        /**
         * The privilege name is the text in parentheses, so that text must stay as it is for
         * existing grants to keep matching.
         */
        SupervisorDashboardTab("SupervisorDashboardTab"),
        /**
         * Privilege for the team view of tasks.
         */
        TasksTeamView("TasksTeamView"),
        /**
         * Privilege for deleting tasks.
         */
        DeleteTasks("DeleteTasks"),
        /**
         * Privilege for editing tasks of fellow team members.
         */
        EditFellowTeamMemberTasks("EditFellowTeamMemberTasks"),
		 /**
         * Privilege for configuring Toolbar feature 
         */
        ToolbarFeature("ToolbarFeature"),
        /**
         * Privilege for configuring scrolling message(Ticker Tape) feature 
         */
        TickerTapeFeature("TickerTapeFeature"),
        /**
         * Privilege for configuring Timeline feature 
         */
        TimelineFeature("TimelineFeature"),
        /**
         * Privilege name for viewing and running the reports.
         */
        ReportsTab("ReportsTab"),
        /**
         * Privilege name for access dialing functionality.
         */
        DialList("CTIDialList"),
        /**
         * Privilege name for viewing dynamic reports.
         */
        DynamicViews("DynamicViews"),             
        /**
         * Privilege Name for basic interaction (Chat and Voice).
         */
        Interact("Interact"),
        /**
         * Privilege name for being a super reports user and being able to control all reports.
         */
        ReportsSuperUser("ReportsSuperUser"),
        /**
         * Privilege Name for creating Return Object Mappings in the Script Studio.
         */
        JMCRTNMappings("JMCRTNMappings"),        
        /**
         * Privilege Name for creating Script mappings in the Script Studio.
         */
        JMCScriptMappings("JMCScriptMappings"),
        /**
         * Privilege Name for creating Page mappings in the Page Studio.
         */
        JMCPageMappings("JMCPageMappings"),
        /**
         * Privilege Name for changing global settings in the Configuration Studio.
         */
        JMCGlobalSettings("JMCGlobalSettings"),
        /**
         * Privilege Name for changing Auditing settings in the Configuration Studio.
         */
        JMCAuditing("JMCAuditing"),
        /**
         * Privilege Name for changing the external script settings in the Configuration Studio.
         */
        JMCExternalScriptSettings("JMCExternalScriptSettings"),
        /**
         * Privilege Name for changing machine specific settings in the Configuration Studio.
         */
        JMCMachineSettings("JMCMachineSettings"),
        /**
         * Privilege Name for changing instant messaging setting in the Configuration Studio.
         */
        JMCInstantMessagingSettings("JMCInstantMessagingSettings"),
        /**
         * Privilege Name for changing RSS Feed definitions settings in the Configuration Studio.
         */
        JMCRSSFeedDefinitions("JMCRSSFeedDefinitions"),
        /**
         * Privilege Name for changing CTI settings in the Configuration Studio.
         */
        JMCCTI("JMCCTI"),
        /**
         * Privilege Name for changing Monitoring settings in the Configuration Studio.
         */
        JMCMonitoring("JMCMonitoring"),
        /**
         * Privilege Name for changing Logging settings in the Configuration Studio.
         */
        JMCLogging("JMCLogging"),
        /**
         * Privilege Name for changing Authentication and Authorization settings in the Configuration Studio.
         */
        JMCAuthenticationAuthorization("JMCAuthenticationAuthorization"),
        /**
         * Privilege Name for changing Document Search settings in the Configuration Studio.
         */
        JMCDocumentSearch("JMCDocumentSearch"),
        /**
         * Privilege Name for changing Locales in the Configuration Studio.
         */
        JMCLocales("JMCLocales"),
        /**
         * Privilege Name for changing Agent Disposition settings in the Configuration Studio.
         */
        JMCAgentDisposition("JMCAgentDisposition"),
        /**
         * Privilege Name for changing feature specific settings in the Configuration Studio.
         */
        JMCFeatureSettings("JMCFeatureSettings"),
        /**
         * Privilege Name for changing smart pad settings in the Configuration Studio.
         */
        JMCSmartPad("JMCSmartPad"),
        /**
         * Privilege Name for changing supervisor view settings in the Configuration Studio.
         */
        JMCSupervisorView("JMCSupervisorView"),
        /**
         * Privilege Name for changing project variable mappings in the Configuration Studio.
         */
        JMCProjectVariables("JMCProjectVariables"),
        /**
         * Privilege Name for changing task manager settings in the Configuration Studio.
         */
        JMCTaskManager("JMCTaskManager"),
        /**
         * Privilege Name for changing dynamic reports in reports studio studio.
         */
        JMCDynamicViews("JMCDynamicViews"),
        /**
         * Privilege Name for working in an interaction.
         */
        JMCInteract("JMCInteract"),
        /**
         * Privilege Name for working in directory search.
         */
        JMCDirectory("JMCDirectory"),
        /**
         * Privilege Name for working in EMC chat.
         */
        JMCEMC("JMCEMC"),
        /**
         * Privilege Name for creating Disposition Forms and Task
         * Details in the Human Task Management Studio.
         */
        JMCHumanTask("JMCHumanTask"),
        
        /**
         * Privilege Name for configuring tabs.
         */
        JMCTabsConfiguration("JMCTabsConfiguration"),
        
        /**
         * Privilege Name for creating and updating different types of layout configurations
         */
        JMCLayoutManagement("JMCLayoutManagement");
        
        /** Privilege name */
        private final String privilege;
        /**
         * Names mostly repeat the constant, but not always: DialList stores "CTIDialList",
         * documentsSearchPrivilege stores "DocumentsSearch", TASK_MANAGER stores "TaskManager".
         */
        private Privileges(String privilege){
            // Final, so a constant's privilege name is fixed once built.
            this.privilege = privilege;
        }
        /**
         * @return the privilege name
         */
        public String getPrivilege() {
            // This is the value granted to and checked against roles; name() and toString() give
            // the Java identifier, which differs for several constants.
            return this.privilege;
        }
    }
}
