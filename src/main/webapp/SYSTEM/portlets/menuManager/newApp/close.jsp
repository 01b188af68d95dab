<%-- After a new application was added: back to the menu manager, which lists it. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title></title>
<script type="text/javascript">location.replace('${ctx}/SYSTEM/portlets/menuManager/DefaultAction.do');</script>
</head><body></body></html>
