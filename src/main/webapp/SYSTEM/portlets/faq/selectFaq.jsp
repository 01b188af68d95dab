<%-- The FAQ portlet's list: the questions of the FaqDao document, by group; the desktop's frames of the groups
     that the FAQ flow marked updated (the navigation bar) are loaded again. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title><fmt:message key="faqTitle"/></title>
<script type="text/javascript">function submitForm(index) { document.forms[index].submit(); }</script>
</head>
<body>
<soltario:FramesUpdater/>
<form action="showFaq.do" method="post">
  <p><soltario:FaqSelection name="heading" style="faq-heading"/></p>
  <soltario:FaqSelection name="options" style="faq-option"/>
  <button type="submit"><fmt:message key="faqTitle"/></button>
</form>
</body></html>
