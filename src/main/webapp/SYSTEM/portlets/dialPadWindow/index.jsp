<%-- The dial pad: digits typed or clicked are dialled (clickButton dial) or sent as DTMF tones in a call (sendDTMF). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title>Dial pad</title>
<%@ include file="/SYSTEM/portlets/CTI/consultPopup/cti.jspf" %>
<script type="text/javascript">
function sendDTMF(digits) {
	var request = new XMLHttpRequest();
	request.open('POST', '${ctx}/SYSTEM/portlets/CTI/CTIController.jpf', true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.send('action=sendDTMF&digits=' + encodeURIComponent(digits));
}
</script>
</head>
<body>
<input type="text" id="number" size="16"/>
<c:forEach var="key" items="1,2,3,4,5,6,7,8,9,*,0,#">
  <button type="button" onclick="document.getElementById('number').value += '${key}'"><c:out value="${key}"/></button>
</c:forEach>
<button type="button" onclick="clickButton('dial', document.getElementById('number').value)">dial</button>
<button type="button" onclick="sendDTMF(document.getElementById('number').value)">DTMF</button>
</body></html>
