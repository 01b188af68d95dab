<%-- The login form (form-login of securityContext.xml), also forward "login" of /Controller.jpf (after a logout).
     Its Disable tag (__jad_exclude_logging__) keeps the password out of the request trace (SoltarioLoggingFilter). --%>
<%@ page contentType="text/html; charset=UTF-8" session="false" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html>
<head><title><fmt:message key="loginTitle"/></title></head>
<body>
<c:if test="${not empty requestScope['javax.servlet.forward.request_uri']}"><p><fmt:message key="logoutMessage"/></p></c:if>
<c:if test="${param.login_error != null}"><p><fmt:message key="loginError"/></p></c:if>
<form action="${ctx}/j_spring_security_check" method="post">
  <soltario:Disable elementsToExclude="j_password"/>
  <p><fmt:message key="loginUser"/> <input type="text" name="j_username"/></p>
  <p><fmt:message key="loginPassword"/> <input type="password" name="j_password"/></p>
  <button type="submit"><fmt:message key="loginTitle"/></button>
</form>
</body>
</html>
