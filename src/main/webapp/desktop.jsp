<%-- The agent desktop (forward "success" of /Controller.jpf): menu bar, toolbar and ticker tape (when the
     feature is on, bean featuresManager; the ticker shows the RSS feeds of the project), the welcome page
     (first display after login), the portlets of the
     agent's layout (PortletsManager), each in its own frame, and the navigation bar (frame group "navbar") with the tabs of tabManager
     that its links show. --%>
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
  <c:if test="${featuresManager.isEnabled('Toolbar')}"><soltario:Toolbar/></c:if>
</div>
<c:if test="${featuresManager.isEnabled('TickerTape')}">
<div id="tickerTape" class="ticker-tape"></div>
<script type="text/javascript">showTickerTape([${pageFlow.globalApp.rssProvider.constructRssDataFromAllFeeds(pageFlow.globalApp.projectId)}]);</script>
</c:if>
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
<soltario:Info message="desktop of ${pageContext.request.userPrincipal.name}: layout ${layout.title}, ${layout.area.portlets.size()} portlets"/>
<soltario:Frame id="navbar" groups="navbar" url="${ctx}/SYSTEM/portlets/navigationBar/NavigationBarController.jpf" width="20%" height="300px"/>
<c:set var="tabs" value="${tabManager.tabs}"/>
<soltario:TabContainer defaultTab="${tabs[0].tabId}">
  <c:forEach var="tab" items="${tabs}">
    <soltario:TabPage id="${tab.tabId}" header="${tab.header}">
      <soltario:Frame id="frame_${tab.tabId}" url="${ctx}${tab.url}" loadOnLogin="${tab.tabLoadAtLogin}" width="100%" height="300px"/>
    </soltario:TabPage>
  </c:forEach>
</soltario:TabContainer>
<div id="portletWindow" class="portlet-window" style="display:none">
  <a href="javascript:closePortlet()" class="close">x</a>
  <iframe id="portletWindowFrame" class="portlet-frame"></iframe>
</div>
<c:if test="${pageFlow.displayWelcomePage}">
<div id="welcomePage" class="portlet-window">
  <a href="javascript:closeWelcomePage()" class="close">x</a>
  <div class="portlet-title"><fmt:message key="welcomeMessage"><fmt:param value="${pageContext.request.userPrincipal.name}"/></fmt:message></div>
  <ul id="welcomeMessages"></ul>
</div>
<script type="text/javascript">showWelcomePage('${requestScope['__WELCOME_TIMOUT_IN_SECONDS']}');</script>
</c:if>
</body>
</html>
