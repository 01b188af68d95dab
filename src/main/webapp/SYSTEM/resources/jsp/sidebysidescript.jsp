<%-- The side-by-side script (the session's JIMWorkflowManager, vertical layout): the agent's script start page
     beside the external script of the call, in an area of the configured width; a collapsible area can be
     narrowed to its collapsed width, showing the collapsed page. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<c:set var="jim" value="${sessionScope.jimWorkflowManager}"/>
<html><head><title>Script</title></head>
<body>
<iframe id="scriptStartPage" src="${ctx}/${jim.JSPStartPage}"></iframe>
<iframe id="externalScript" src="<c:out value="${jim.JIMScriptUrl}"/>" style="width:${jim.JIMWidth}"></iframe>
<c:if test="${jim.JIMScriptCollabsible}">
  <iframe id="collapsedScript" src="${ctx}/${jim.JIMCollapsiblePage}" style="width:${jim.JIMCollapsibleWidth};display:none"></iframe>
</c:if>
</body></html>
