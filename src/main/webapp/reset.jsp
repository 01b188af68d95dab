<%-- Forward "reset" of /Controller.jpf (?reset): the desktop is loaded again from the start. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html>
<head><title><fmt:message key="desktopTitle"/></title>
<script type="text/javascript">window.top.location.replace('${ctx}/Controller.jpf?reload=1');</script>
</head>
<body><p><fmt:message key="resetMessage"/> <a href="${ctx}/Controller.jpf?reload=1"><fmt:message key="desktopTitle"/></a></p></body>
</html>
