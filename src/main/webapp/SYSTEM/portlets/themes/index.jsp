<%-- The themes portlet: the themes of the themesManager bean, the agent's one selected. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<c:set var="current" value="${sessionScope['__JAD_PERSONALIZATION_TAG__'].themeName}"/>
<html><head><title><fmt:message key="menuThemes"/></title></head>
<body>
<form action="SelectThemeAction.do" method="post">
  <p><fmt:message key="themeSelect"/></p>
  <c:forEach var="theme" items="${pageFlow.themes}">
    <label><input type="radio" name="themeName" value="${theme.key}" ${theme.key == current ? 'checked="checked"' : ''}/>
      <c:out value="${theme.value}"/></label><br/>
  </c:forEach>
  <button type="submit"><fmt:message key="save"/></button>
  <button type="button" onclick="location.href='CancelAction.do'"><fmt:message key="cancel"/></button>
</form>
</body></html>
