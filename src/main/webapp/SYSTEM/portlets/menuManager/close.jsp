<%-- After the applications were saved: the desktop is loaded again with its new Applications menu. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title></title>
<script type="text/javascript">window.top.location.replace('${ctx}/Controller.jpf?reload=1');</script>
</head><body></body></html>
