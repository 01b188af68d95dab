<%-- The language portlet: the project's locales (LocaleManager.getDisplayLanguages), the agent's selected. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<c:set var="localeManager" value="${pageFlow.localeManager}"/>
<html><head><title><fmt:message key="menuLanguage"/></title></head>
<body>
<form action="SetPortalLocaleAction.do" method="post">
  <p><fmt:message key="languageSelect"/></p>
  <select name="{pageFlow.chosenLocaleId}">
    <c:forEach var="language" items="${localeManager.displayLanguages}">
      <option value="${language.key}" ${language.key == localeManager.applicationLocale ? 'selected="selected"' : ''}><c:out value="${language.value}"/></option>
    </c:forEach>
  </select>
  <button type="submit"><fmt:message key="save"/></button>
</form>
</body></html>
