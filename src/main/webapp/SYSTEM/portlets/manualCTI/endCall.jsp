<%-- The manual CTI portlet in a call made by hand: its number, and the button that ends it (EndCall). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title>Manual call</title></head>
<body>
<soltario:FramesUpdater/>
<form action="EndCall.do" method="post">
  in call with <c:out value="${param.phoneNumber}"/>
  <input type="hidden" name="phoneNumber" value="<c:out value='${param.phoneNumber}'/>"/>
  <button type="submit">End call</button>
</form>
</body></html>
