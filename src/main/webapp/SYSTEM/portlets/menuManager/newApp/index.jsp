<%-- A new application of the agent's Applications menu: its name and the command it runs, both required
     (RequiredValidator for the client; applyAction checks them too). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title><fmt:message key="newApplication"/></title></head>
<body>
<c:set var="error"><fmt:message key="application.newApp.label.specifyNameAndCommand"/></c:set>
<p><c:out value="${pageFlow.error}"/></p>
<form action="applyAction.do" method="post">
  <label><fmt:message key="newAppName"/> <input type="text" id="appName" name="name" value="<c:out value='${param.name}'/>"/><soltario:RequiredValidator validateTagId="appName" messageText="${error}"/></label>
  <label><fmt:message key="newAppCommand"/> <input type="text" id="appCommand" name="commandStr" value="<c:out value='${param.commandStr}'/>"/><soltario:RequiredValidator validateTagId="appCommand" messageText="${error}"/></label>
  <button type="submit"><fmt:message key="save"/></button>
</form>
</body></html>
