<%-- The CTI test portlet: pushes test messages to the desktop (testCTIAPI, testButtonClickedAPI, testScriptOperationAPI,
     UpdateCTIClient), queries the CTI state and starts or stops an SMT recording; the fields are the page flow's. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title>CTI test</title></head>
<body>
<form method="post" action="testClient.do">operation <input name="{pageFlow.operation}" value="<c:out value='${pageFlow.operation}'/>"/> <input type="submit" value="testClient"/></form>
<form method="post" action="testButtonClicked.do">button <input name="{pageFlow.buttonOperation}" value="<c:out value='${pageFlow.buttonOperation}'/>"/> <input type="submit" value="testButtonClicked"/></form>
<form method="post" action="testScriptOperation.do">script operation <input name="{pageFlow.scriptOperation}" value="<c:out value='${pageFlow.scriptOperation}'/>"/> <input type="submit" value="testScriptOperation"/></form>
<form method="post" action="startSMT.do">SMT file <input name="{pageFlow.smtFileName}" value="<c:out value='${pageFlow.smtFileName}'/>"/>
  description <input name="{pageFlow.smtDescription}" value="<c:out value='${pageFlow.smtDescription}'/>"/> <input type="submit" value="startSMT"/></form>
<a href="stopSMT.do">stopSMT</a> <a href="queryStatus.do">queryStatus</a> <a href="repeat.do">repeat</a> <a href="sendDTMF.do">sendDTMF</a>
</body></html>
