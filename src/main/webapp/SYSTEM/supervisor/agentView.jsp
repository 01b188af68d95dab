<%-- The supervisor dashboard (view "agentView" of /rest/supervisor/agentView): the supervised groups,
     and whether chat and agent tasks are on. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html>
<head><title>Supervisor</title></head>
<body>
<ul>
<c:forEach var="group" items="${groups.allByName}">
  <li><c:out value="${group}"/></li>
</c:forEach>
</ul>
<p>chat: <c:out value="${isChatEnabled}"/>, agent tasks: <c:out value="${isAgentTaskEnabled}"/></p>
</body>
</html>
