<%-- The CTI portlet: the agent's phone buttons; each sends CTIController.jpf?action=clickButton&operation=...
     (dn: the number, or for busy the reason code); the answer comes back by push (UpdateCTIClient), shown below. --%>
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
function poll() {
	var request = new XMLHttpRequest();
	request.open('GET', '${ctx}/PushDeliveryServlet', true);
	request.onload = function() {
		var messages = JSON.parse(request.responseText);
		for (var i = 0; i < messages.length; i++) {
			var info = messages[i].data;
			if (messages[i].keyword == 'UpdateCTIClient') {
				document.getElementById('state').textContent = info.clientStateName + ' customer ' + info.customerId
					+ ' (' + info.customerState + ') consulted ' + info.superId + ' (' + info.superState + ') '
					+ (info.errorMessage || '');
			}
		}
		poll();
	};
	request.send();
}
</script>
</head>
<body onload="cti('finishInit'); poll()">
<div class="cti-buttons">
  <c:forEach var="operation" items="ready,busy,dial,answer,hold,holdOff,consult,returnCall,transfer,coldtransfer,warmtransfer,transferFromConsult,completeTransfer,join,end">
    <button type="button" onclick="clickButton('${operation}')"><c:out value="${operation}"/></button>
  </c:forEach>
  <button type="button" onclick="cti('endDisposition')">endDisposition</button>
  <input type="text" id="number" size="16"/>
</div>
<div id="state"></div>
</body></html>
