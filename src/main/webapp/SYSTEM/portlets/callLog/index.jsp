<%-- The call log portlet: the agent's note about the current call, and the notes of this session's calls. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title><fmt:message key="callLogTitle"/></title></head>
<body>
<form action="SaveCallLog.do" method="post">
  <textarea name="logText" rows="4" cols="40"></textarea><br/>
  <button type="submit"><fmt:message key="save"/></button>
</form>
<ul>
  <c:forEach var="callLog" items="${pageFlow.callLogs}"><li><c:out value="${callLog}"/></li></c:forEach>
</ul>
</body></html>
