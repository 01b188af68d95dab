<%-- The CTI portlet: the agent's phone buttons; each sends CTIController.jpf?action=clickButton&operation=...
     (the answer comes back by push). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title>CTI</title>
<script type="text/javascript">
function cti(action, params) {
	var request = new XMLHttpRequest();
	request.open('POST', '${ctx}/SYSTEM/portlets/CTI/CTIController.jpf', true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.send('action=' + encodeURIComponent(action) + (params ? '&' + params : ''));
}
function clickButton(operation) {
	var number = document.getElementById('number').value;
	cti('clickButton', 'operation=' + encodeURIComponent(operation) + '&dn=' + encodeURIComponent(number));
}
</script>
</head>
<body onload="cti('finishInit')">
<div class="cti-buttons">
  <c:forEach var="operation" items="ready,busy,dial,answer,hold,retrieve,consult,transfer,conference,end">
    <button type="button" onclick="clickButton('${operation}')"><c:out value="${operation}"/></button>
  </c:forEach>
  <input type="text" id="number" size="16"/>
</div>
</body></html>
