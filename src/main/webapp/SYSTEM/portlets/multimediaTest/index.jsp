<%-- The multimedia test portlet: attached data of the current open-media item (the answers come back by push,
     updateMultimediaPortlet). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title>Multimedia test</title></head>
<body>
<form action="${ctx}/SYSTEM/portlets/multimediaTest/MultimediaTestController.jpf" method="post">
  id <input type="text" name="id" size="12"/> key <input type="text" name="key" size="12"/>
  value <input type="text" name="value" size="12"/>
  <c:forEach var="action" items="attachData,deleteAttachData,getAttachData">
    <button type="submit" name="action" value="${action}"><c:out value="${action}"/></button>
  </c:forEach>
</form>
<form action="${ctx}/SYSTEM/portlets/multimediaTest/doMultimedia.do" method="post"><button type="submit">doMultimedia</button></form>
</body></html>
