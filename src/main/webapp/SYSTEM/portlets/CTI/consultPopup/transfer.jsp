<%-- The consult and transfer popup (transfer): its choices send the CTI portlet's clickButton. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title>transfer</title>
<%@ include file="cti.jspf" %>
</head>
<body>
<input type="text" id="number" size="16"/>
<c:forEach var="operation" items="coldtransfer,warmtransfer,consult">
  <button type="button" onclick="clickButton('${operation}', document.getElementById('number').value)"><c:out value="${operation}"/></button>
</c:forEach>
</body></html>
