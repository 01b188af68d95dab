<%-- The error page of every page flow (forward "errorPage" of SharedData's exception handler): the
     message of the exception that SharedDataImpl.handleException kept, and the container's login error. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html>
<head><title><fmt:message key="errorTitle"/></title></head>
<body>
<h1><fmt:message key="errorTitle"/></h1>
<p><c:out value="${sessionScope['__LAST_EXCEPTION__'].message}"/></p>
<c:if test="${not empty requestScope['javax.servlet.error.message']}">
  <p><c:out value="${requestScope['javax.servlet.error.message']}"/></p>
</c:if>
<p><a href="${ctx}/Controller.jpf"><fmt:message key="loginLink"/></a></p>
</body>
</html>
