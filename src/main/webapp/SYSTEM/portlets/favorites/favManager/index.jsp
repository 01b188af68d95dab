<%-- The favourites editor: the favourite's name, URL and whether it opens in a new window (request parameters
     name, url, newWindow); OK adds it to the favourites of the portlet that holds the editor. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title><fmt:message key="favoritesTitle"/></title></head>
<body>
<form onsubmit="parent.addFavorite(this.name.value, this.url.value, this.newWindow.checked); return false;">
  <label><fmt:message key="favoritesName"/> <input type="text" name="name" value="<c:out value='${pageFlow.name}'/>"/></label>
  <label><fmt:message key="favoritesUrl"/> <input type="text" name="url" value="<c:out value='${pageFlow.URL}'/>"/></label>
  <label><input type="checkbox" name="newWindow" ${pageFlow.newWindow}/> <fmt:message key="favoritesNewWindow"/></label>
  <button type="submit"><fmt:message key="save"/></button>
</form>
</body></html>
