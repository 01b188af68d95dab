<%-- The menu manager: the applications of the Applications menu (menus.xml and the agent's own), those in the menu
     in their order and those left out; each move is DNDAction(from, to): to an item (before it), __SELECTED_LIST__,
     __AVALIABLE_LIST__ or __DELETE_NODE__. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<c:set var="localeManager" value="${pageFlow.globalApp.localeManager}"/>
<html><head><title><fmt:message key="application.javascript.menuBar.item.applicationMenu"/></title></head>
<body>
<p><c:out value="${pageFlow.errorMsg}"/></p>
<h4><fmt:message key="menuManagerSelected"/></h4>
<ul>
  <c:forEach var="item" items="${pageFlow.selectedList}" varStatus="row">
    <li><c:out value="${localeManager.getApplicationLocalizationValue(item)}"/>
      <c:if test="${!row.first}"><a href="DNDAction.do?from=${item}&amp;to=${pageFlow.selectedList[row.index - 1]}"><fmt:message key="moveUp"/></a></c:if>
      <c:if test="${!row.last}"><a href="DNDAction.do?from=${pageFlow.selectedList[row.index + 1]}&amp;to=${item}"><fmt:message key="moveDown"/></a></c:if>
      <c:if test="${!pageFlow.isMandatory(item)}"><a href="DNDAction.do?from=${item}&amp;to=__AVALIABLE_LIST__"><fmt:message key="remove"/></a></c:if></li>
  </c:forEach>
</ul>
<h4><fmt:message key="menuManagerAvailable"/></h4>
<ul>
  <c:forEach var="item" items="${pageFlow.avaliableList}">
    <li><c:out value="${localeManager.getApplicationLocalizationValue(item)}"/>
      <a href="DNDAction.do?from=${item}&amp;to=__SELECTED_LIST__"><fmt:message key="menuManagerAdd"/></a>
      <a href="DNDAction.do?from=${item}&amp;to=__DELETE_NODE__"><fmt:message key="menuManagerDelete"/></a></li>
  </c:forEach>
</ul>
<a href="AddAllAction.do"><fmt:message key="menuManagerAddAll"/></a>
<a href="RemoveAllAction.do"><fmt:message key="menuManagerRemoveAll"/></a>
<a href="newApp/Controller.jpf"><fmt:message key="newApplication"/></a>
<a href="SaveAction.do"><fmt:message key="save"/></a>
<a href="CancelAction.do"><fmt:message key="cancel"/></a>
</body></html>
