<%-- Forward "login" of /Controller.jpf (after a logout): a link back to the desktop's login. --%>
<%@ page contentType="text/html; charset=UTF-8" session="false" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html>
<head><title><fmt:message key="loginTitle"/></title></head>
<body>
<p><fmt:message key="logoutMessage"/></p>
<p><a href="${ctx}/Controller.jpf"><fmt:message key="loginLink"/></a></p>
</body>
</html>
