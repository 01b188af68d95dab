<%-- A new application of the agent's Applications menu: its name and the command it runs. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title><fmt:message key="newApplication"/></title></head>
<body>
<p><c:out value="${pageFlow.error}"/></p>
<form action="applyAction.do" method="post">
  <label><fmt:message key="newAppName"/> <input type="text" name="name" value="<c:out value='${param.name}'/>"/></label>
  <label><fmt:message key="newAppCommand"/> <input type="text" name="commandStr" value="<c:out value='${param.commandStr}'/>"/></label>
  <button type="submit"><fmt:message key="save"/></button>
</form>
</body></html>
