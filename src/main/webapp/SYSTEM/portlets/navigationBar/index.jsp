<%-- The navigation bar: the tree of links of navbar.xml (NavigationBar tag); a link is selected through select.do
     (path) and shows its tab of the desktop with its page. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title><fmt:message key="menuNavigation"/></title>
<script type="text/javascript">
function selectLink(path) {
	document.forms[0].path.value = path;
}
function submitForm(index) {
	document.forms[index].submit();
}
</script>
</head>
<body>
<soltario:NavigationBar/>
<form action="select.do" method="post" target="navbarSelect"><input type="hidden" name="path"/></form>
<iframe name="navbarSelect" style="display:none"></iframe>
</body></html>
