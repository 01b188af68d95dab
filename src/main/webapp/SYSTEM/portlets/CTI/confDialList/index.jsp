<%-- The dial list popup: the not-ready reason codes (busy) or the numbers to dial; a choice sends the CTI portlet's
     clickButton with that operation and number (for busy, the reason code). --%>
<%@ page contentType="text/html; charset=UTF-8" import="com.soltario.jad.cti.CTIOutboundInfo" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title><c:out value="${pageFlow.listTitle}"/></title>
<%@ include file="/SYSTEM/portlets/CTI/consultPopup/cti.jspf" %>
</head>
<body>
<h3><c:out value="${pageFlow.listTitle}"/></h3>
<c:if test="${pageFlow.noItems}"><p>-</p></c:if>
<ul>
<%	SYSTEM.portlets.CTI.confDialList.Controller flow = (SYSTEM.portlets.CTI.confDialList.Controller) request.getAttribute("pageFlow");
	String operation = flow.getActionToString().toLowerCase();
	for (CTIOutboundInfo info : flow.getList()) { %>
  <li><a href="#" onclick="clickButton('<%= operation %>', '<%= info.dn %>')"><c:out value="<%= info.name %>"/></a> <c:out value="<%= info.description %>"/></li>
<%	} %>
</ul>
</body></html>
