<%-- The agent desktop (forward "success" of /Controller.jpf): menu bar, toolbar and the portlets of the
     agent's layout (PortletsManager), each in its own frame. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="${pageFlow.globalApp.localeManager.applicationLocale}" scope="session"/>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<c:set var="layout" value="${pageFlow.layoutManager.layout}"/>
<soltario:Info loggerType="Desktop">desktop of ${pageContext.request.userPrincipal.name}, area ${layout.area.name}</soltario:Info>
<html>
<head>
<title><fmt:message key="desktopTitle"/></title>
<link rel="stylesheet" href="${ctx}${sessionScope['__JAD_PERSONALIZATION_TAG__'].themeDirectory}/desktop.css"/>
<script type="text/javascript">var contextPath = '${ctx}';</script>
<script type="text/javascript" src="${ctx}/SYSTEM/resources/js/desktop.js"></script>
</head>
<body>
<div class="top-bar">
  <span class="title"><fmt:message key="welcomeMessage"><fmt:param value="${pageContext.request.userPrincipal.name}"/></fmt:message></span>
  <soltario:MenuBar id="menuBar"/>
  <soltario:Toolbar/>
</div>
<c:choose>
  <c:when test="${empty layout or empty layout.area}">
    <p><fmt:message key="noLayout"/></p>
  </c:when>
  <c:otherwise>
    <div class="area" id="area_${layout.area.name}">
      <c:forEach var="portlet" items="${layout.area.portlets}">
        <div class="portlet" id="portlet_${portlet.uiId}" style="width:${portlet.defaultWidth}">
          <div class="portlet-title"><c:out value="${portlet.title}"/></div>
          <iframe class="portlet-frame" src="${ctx}${portlet.url}" style="height:${portlet.defaultHeight}"></iframe>
        </div>
      </c:forEach>
    </div>
  </c:otherwise>
</c:choose>
<div id="portletWindow" class="portlet-window" style="display:none">
  <a href="javascript:closePortlet()" class="close">x</a>
  <iframe id="portletWindowFrame" class="portlet-frame"></iframe>
</div>
</body>
</html>
