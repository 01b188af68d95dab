<%-- The agent's menus as JSON for the client (bean menusManager): the items its roles and privileges let it see. --%>
<%@ page contentType="application/json; charset=UTF-8" import="com.soltario.jad.menus.MenusManager, org.springframework.web.context.support.WebApplicationContextUtils"
%><%= ((MenusManager) WebApplicationContextUtils.getRequiredWebApplicationContext(application).getBean("menusManager")).getMenuItemsAsJson() %>
