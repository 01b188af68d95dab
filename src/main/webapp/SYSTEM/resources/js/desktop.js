/* Scripts of the agent desktop page (desktop.jsp): the menu bar and toolbar handlers that MenuBarTag and
   ToolbarTag write, and the portlet window that menu items open. contextPath is set by the page. */

function openPortlet(url) {
	document.getElementById('portletWindowFrame').src = contextPath + '/' + url;
	document.getElementById('portletWindow').style.display = 'block';
}

function closePortlet() {
	document.getElementById('portletWindow').style.display = 'none';
	document.getElementById('portletWindowFrame').src = 'about:blank';
}

function reloadDesktop() {
	window.location.replace(contextPath + '/Controller.jpf?reload=1');
}

function resetDesktop() {
	window.location.replace(contextPath + '/Controller.jpf?reset=1');
}

function logout() {
	window.location.replace(contextPath + '/Controller.jpf?logout=1');
}

/* Menus: a menu bar item shows its menu (id) under it or, vertical, beside it. */
var openMenu = null;

function displayMenu(id, hide) {
	var menu = document.getElementById(id);
	if (!menu)
		return;
	if (openMenu && openMenu !== menu)
		openMenu.style.display = 'none';
	menu.style.display = hide ? 'none' : 'block';
	openMenu = hide ? null : menu;
}

function placeMenu(event, id, vertical) {
	var menu = document.getElementById(id);
	var item = event.currentTarget || event.srcElement;
	if (!menu || !item)
		return;
	var box = item.getBoundingClientRect();
	menu.style.position = 'absolute';
	menu.style.left = (vertical ? box.right : box.left) + window.pageXOffset + 'px';
	menu.style.top = (vertical ? box.top : box.bottom) + window.pageYOffset + 'px';
}

function OnMouseOver(event, id, vertical) {
	placeMenu(event, id, vertical);
}

function OnMouseClick(event, id, vertical) {
	placeMenu(event, id, vertical);
}

function ShowSubMenu(event, id) {
	placeMenu(event, id, true);
	var menu = document.getElementById(id);
	if (menu)
		menu.style.display = 'block';
}

function SubMenuHandler(event) {
}

function moveFocusForAccessKey() {
	window.focus();
}

document.onclick = function(event) {
	var target = event.target;
	if (openMenu && !(target.className && String(target.className).indexOf('menu-bar-item') >= 0))
		displayMenu(openMenu.id, true);
};

/* Toolbar: what each item of /USER/resources/toolbar.xml does, by its id. */
var toolbarActions = {
	toolbarThemes: function() { openPortlet('SYSTEM/portlets/themes/ThemesController.jpf'); },
	toolbarLogout: function() { logout(); }
};

function runToolbarItem(id) {
	if (toolbarActions[id])
		toolbarActions[id]();
}

function onMouseOverToolbarItem(id) {
	document.getElementById(id).className += ' hover';
}

function onMouseOutToolbarItem(id) {
	var item = document.getElementById(id);
	item.className = item.className.replace(/ hover| down/g, '');
}

function onMouseDownToolbarItem(id) {
	document.getElementById(id).className += ' down';
}

function onMouseClickToolbarItem(id) {
}

/* Applications menu: an application's command (menus.xml, or the agent's own from the menu manager). */
function runApplicationFromMenu(command) {
	window.open(command);
}

/* Tabs (TabContainer, TabPage and Frame tags): a tab's body is the div "<tab id>Frame", its frame is named
   "frame_<tab id>"; the navigation bar shows a tab and loads a page into its frame. */
function ShowTabById(id) {
	var bodies = document.querySelectorAll('.tabBodies > div');
	for (var i = 0; i < bodies.length; i++)
		bodies[i].style.display = bodies[i].id == id + 'Frame' ? 'inline' : 'none';
	var headers = document.querySelectorAll('.tabHeaders tr');
	for (var j = 0; j < headers.length; j++)
		headers[j].className = headers[j].id == id ? 'curr' : 'def';
}

function ShowTabEvent(event) {
	var row = event.currentTarget || event.srcElement;
	ShowTabById(row.id);
}

function OnTabHover(event) {
}

function OnTabOut(event) {
}

function loadintoIframe(name, url) {
	var frame = document.getElementsByName(name)[0];
	if (frame && url)
		frame.src = url;
}

/* Ticker tape: the entries of the project's RSS feeds (subject, content, link), one after the other. */
function showTickerTape(entries) {
	var tape = document.getElementById('tickerTape');
	for (var i = 0; i < entries.length; i++) {
		var entry = document.createElement('a');
		entry.href = entries[i].link;
		entry.target = '_blank';
		entry.textContent = entries[i].subject + ': ' + entries[i].content + ' ';
		tape.appendChild(entry);
	}
}

/* Welcome page: the agent's messages of the welcome screen (destination "splash"), closed after the seconds of the
   setting welcomeTimeoutInSeconds. */
function showWelcomePage(timeoutInSeconds) {
	var offset = -new Date().getTimezoneOffset();
	var hours = Math.floor(Math.abs(offset) / 60), minutes = Math.abs(offset) % 60;
	var gmtOffset = (offset < 0 ? '-' : '+') + (hours < 10 ? '0' : '') + hours + ':' + (minutes < 10 ? '0' : '') + minutes;
	var request = new XMLHttpRequest();
	request.open('GET', contextPath + '/rest/messaging/loadUserMessages.json?destination=splash&userGMTOffset=' + encodeURIComponent(gmtOffset));
	request.onload = function() {
		var messages = JSON.parse(request.responseText).messages || [];
		var list = document.getElementById('welcomeMessages');
		for (var i = 0; i < messages.length; i++) {
			var item = document.createElement('li');
			item.textContent = messages[i].subject + ': ' + messages[i].content;
			list.appendChild(item);
		}
	};
	request.send();
	if (parseInt(timeoutInSeconds, 10) > 0)
		setTimeout(closeWelcomePage, parseInt(timeoutInSeconds, 10) * 1000);
}

function closeWelcomePage() {
	document.getElementById('welcomePage').style.display = 'none';
}
