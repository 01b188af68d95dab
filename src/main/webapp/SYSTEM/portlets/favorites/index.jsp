<%-- The favourites portlet: the agent's favourites, pushed as favorites_list after action=getFavorites; each can be
     moved up or removed, and the editor (favManager) adds one. saveFavorites stores the list as it is, in its order. --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ include file="/SYSTEM/resources/jsp/i18n.jspf" %>
<html><head><title><fmt:message key="favoritesTitle"/></title>
<script type="text/javascript">
var favorites = [];
function send(params) {
	var request = new XMLHttpRequest();
	request.open('POST', '${ctx}/SYSTEM/portlets/favorites/Controller.jpf', true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.send(params);
}
function poll() {
	var request = new XMLHttpRequest();
	request.open('GET', '${ctx}/PushDeliveryServlet', true);
	request.onload = function() {
		var messages = JSON.parse(request.responseText || '[]');
		for (var i = 0; i < messages.length; i++) {
			if (messages[i].keyword == 'favorites_list')
				show(messages[i].data);
			else if (messages[i].keyword == 'favorites_updated')
				send('action=getFavorites');
		}
		poll();
	};
	request.send();
}
function show(xml) {
	var items = xml ? new DOMParser().parseFromString(xml, 'text/xml').getElementsByTagName('item') : [];
	favorites = [];
	var html = '';
	for (var i = 0; i < items.length; i++) {
		favorites.push([items[i].getAttribute('name'), items[i].getAttribute('value')]);
		html += '<li><a href="' + favorites[i][1] + '">' + favorites[i][0] + '</a> <button type="button" onclick="up(' + i
				+ ')"><fmt:message key="moveUp"/></button> <button type="button" onclick="removeAt(' + i + ')"><fmt:message key="remove"/></button></li>';
	}
	document.getElementById('favorites').innerHTML = html;
}
function save() {
	var xml = '<menus><item name="application.javascript.menuBar.menu.favorites">';
	for (var i = 0; i < favorites.length; i++)
		xml += '<item name="' + favorites[i][0] + '" value="' + favorites[i][1] + '"/>';
	send('action=saveFavorites&data=' + encodeURIComponent(xml + '</item></menus>'));
}
function addFavorite(name, url, newWindow) {
	// the menu bar runs an item's value as a script: a new window, or the desktop's home tab
	favorites.push([name, newWindow ? "javascript:window.open('" + url + "')" : "javascript:top.ShowTabById('home');window.open('" + url + "','frame_home')"]);
	save();
}
function up(i) {
	if (i > 0)
		favorites.splice(i - 1, 0, favorites.splice(i, 1)[0]);
	save();
}
function removeAt(i) {
	favorites.splice(i, 1);
	save();
}
</script>
</head>
<body onload="poll(); send('action=getFavorites')">
<ul id="favorites"></ul>
<iframe src="${ctx}/SYSTEM/portlets/favorites/favManager/Controller.jpf" class="portlet-frame"></iframe>
</body></html>
