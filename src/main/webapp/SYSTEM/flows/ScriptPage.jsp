<%-- The call script page (SYSTEM.flows.Controller, begin): the number the call came in on, and the end of the
     script call (begin with action=endCall). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title>Script</title></head>
<body>
<p>Script of <c:out value="${param.callerId}"/></p>
<a href="${ctx}/SYSTEM/flows/Controller.jpf?action=endCall">End call</a>
</body></html>
