<%-- The manual CTI portlet: the agent types the number of a call made by hand and starts it (StartCall); the frames of
     the group Call that the flow marked updated are loaded again. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title>Manual call</title></head>
<body>
<soltario:FramesUpdater/>
<c:if test="${not empty paramValues.phoneNumber and empty param.phoneNumber}"><p>No phone number</p></c:if>
<form action="StartCall.do" method="post">
  phone number <input type="text" name="phoneNumber" size="16"/>
  <button type="submit">Start call</button>
</form>
</body></html>
