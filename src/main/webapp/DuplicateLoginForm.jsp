<%-- Forward "DuplicateLoginForm" of /Controller.jpf: the agent already has a session; "true" ends the
     other session (shouldTerminateOldSession) and logs in here, anything else logs this session out. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html>
<head><title><fmt:message key="loginTitle"/></title></head>
<body>
<form action="${ctx}/afterDuplicateLoginForm.do" method="post">
  <p><fmt:message key="duplicateLoginQuestion"/></p>
  <input type="hidden" name="shouldTerminateOldSession" value="true"/>
  <button type="submit" name="selectedOption" value="true"><fmt:message key="duplicateLoginYes"/></button>
  <button type="submit" name="selectedOption" value="false"
          onclick="this.form.shouldTerminateOldSession.value='false'"><fmt:message key="duplicateLoginNo"/></button>
</form>
</body>
</html>
