<%-- The side-by-side script's page when the number called has no script (page mapping missingMappingPage):
     the message that the JIMWorkflowManager holds. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title>Script</title></head>
<body><p><c:out value="${sessionScope.jimWorkflowManager.errorPageContent}"/></p></body></html>
