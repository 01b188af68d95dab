<%-- The answer of an action whose work is done on the server or pushed to the browser: an empty page. The
     orchestration's registration (action registerOrchastration) gets the URL at which it invokes this session's
     services and the distributed (WinFuse) services of the project. --%>
<%@ page contentType="text/html; charset=UTF-8" import="SYSTEM.global.SharedData, org.apache.beehive.netui.pageflow.PageFlowUtils" %><html><head><title></title></head><body><%
if ("registerOrchastration".equals(request.getParameter("action"))) {
	SharedData globalApp = (SharedData) PageFlowUtils.getSharedFlow(SharedData.class.getName(), request, application);
%><div id="invocationUrl"><%= globalApp.getOrchestrationManager().getSessionIdentifier(request, response) %></div>
<div id="winFuseServices"><%= globalApp.getIntegrationManager().getWinFuseServices() %></div><% } %></body></html>
