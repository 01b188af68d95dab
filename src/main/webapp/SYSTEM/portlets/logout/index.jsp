<%-- The logout portlet: its button logs the agent out through /Controller.jpf?logout. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title><fmt:message key="menuLogout"/></title></head>
<body>
<form action="${ctx}/Controller.jpf" method="post" target="_top">
  <input type="hidden" name="logout" value="true"/>
  <button type="submit"><fmt:message key="menuLogout"/></button>
</form>
</body></html>
