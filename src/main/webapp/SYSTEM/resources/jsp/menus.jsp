<%-- The agent's menus as JSON for the client (bean menusManager): the items its roles and privileges let it see. --%>
<%@ page contentType="application/json; charset=UTF-8" %>${menusManager.menuItemsAsJson}
