<%-- After the changes to the applications were cancelled: the portlet window closes. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title></title>
<script type="text/javascript">if (window.top.closePortlet) window.top.closePortlet();</script>
</head><body></body></html>
