<%-- The answer of an action whose work is done on the server or pushed to the browser: an empty page. --%>
<%@ page contentType="text/html; charset=UTF-8" %><html><head><title></title></head><body></body></html>
