<%-- The FAQ portlet's answer to the question chosen. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title><fmt:message key="faqTitle"/></title></head>
<body>
<h3><soltario:FaqItem name="heading" style="faq-heading"/></h3>
<p><soltario:FaqItem name="answer" style="faq-answer"/></p>
<a href="selectFaq.do"><fmt:message key="close"/></a>
</body></html>
