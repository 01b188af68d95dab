/*
 * Handles GET requests for the dynamic views editor, looking up every collaborator as a named bean
 * in the web application context on each request. With `dynamicviewslogout=true` it logs out of
 * the dynamic views service, invalidates the session and redirects to the project-prefixed path.
 * Otherwise it sets two browser cookies and logs into the service with credentials from the
 * context. It passes on any session cookie the service returns, applies the configured session
 * timeout and redirects to the fixed dynamic views path.
 */
package com.soltario.jad.mm.servlet;

import com.soltario.jad.configuration.settings.SettingsDao;
import com.soltario.jad.mm.service.DynamicViewsRESTFullClient;
import com.soltario.jad.mm.service.MashMatrixException;
import com.soltario.jad.mm.service.api.DynamicViewsService;
import com.soltario.jad.mm.settings.DynamicViewSetting;
import com.soltario.logging.LogWrapper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class DynamicViewsEditorServlet extends HttpServlet {

    public static final String DYNAMICVIEWS = "/dynamicviews";
    public static final String WORKSPACE_TIMEOUT_SETTING = "workspaceSessionTimeoutWithDVDesigner";
    public static final int DEFAULT_TIMEOUT = 640;
    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        ApplicationContext ctx = WebApplicationContextUtils
                .getWebApplicationContext(req.getSession().getServletContext());
        String dynamicviewslogout = req.getParameter("dynamicviewslogout");

        // Only the exact lowercase value "true" starts the logout branch; any other value, or no
        // parameter, falls through to the editor login flow.
        if (dynamicviewslogout != null && dynamicviewslogout.equals("true")) {
            DynamicViewsService dynamicViewService = (DynamicViewsService) ctx.getBean("dynamicViewService");
            dynamicViewService.logout();

            String project = (String) ctx.getBean("projectId");
            // For example, a `projectId` bean of "p1" gives "/p1/dynamicviews".
            String path = "/" + project + DYNAMICVIEWS;
            req.getSession(false).invalidate();

            if (req.getSession(false) != null)
                req.getSession(false).invalidate();

            resp.sendRedirect(path);
            return;
        }

        String name = "dynamicViewsEditor";
        Cookie cookie = new Cookie(name, name);
        // A negative max age keeps the marker cookie only until the browser closes.
        cookie.setMaxAge(-1);
        resp.addCookie(cookie);
        addProjectNameCookie(req, resp);

        try {
            DynamicViewsService dynamicViewService = (DynamicViewsService) ctx.getBean("dynamicViewService");
            String dynamicViewUser = (String) ctx.getBean("dynamicViewUser");
            String dynamicViewPassword = (String) ctx.getBean("dynamicViewPassword");

            String dVCookie = dynamicViewService.login(dynamicViewUser, dynamicViewPassword);

            LogWrapper.debug("Get cookie from MashMatrix: " + (dVCookie != null));

            if (dVCookie != null) {
                // The returned string is read like a Set-Cookie header and must contain '=' before
                // ';'. For example, "SID=abc; Path=/x" becomes a cookie named "SID" with value
                // "abc", and the attributes after ';' are dropped.
                Cookie c = new Cookie(dVCookie.substring(0, dVCookie.indexOf('=')), dVCookie.substring(dVCookie.indexOf('=') + 1, dVCookie.indexOf(';')));
                // The cookie path is reset to the client's context path, so the browser sends it
                // with requests to that path.
                c.setPath(DynamicViewsRESTFullClient.contextPath);
                LogWrapper.debug("Sends cookie to Workspace: " + c);
                resp.addCookie(c);
            }
        } catch (MashMatrixException e) {
            LogWrapper.error(e);
        }

        int timeout = DEFAULT_TIMEOUT;
        try {
            SettingsDao settingsDao = (SettingsDao) ctx.getBean("settingsDao");
            timeout = settingsDao.getIntSetting(WORKSPACE_TIMEOUT_SETTING, DynamicViewSetting.class.getName());
        } catch (Exception e) {
            LogWrapper.error("DynamicViewsEditorServlet. Failed to read Soltario WorkSpace timeout setting. Using default: " + DEFAULT_TIMEOUT, e);
        }
        LogWrapper.debug("Setting session timeout to " + timeout + " minutes.");
        // The setting is in minutes and the servlet API takes seconds, so the default of 640 gives
        // 38400 seconds.
        req.getSession().setMaxInactiveInterval(timeout * 60);
        
        // Unlike the logout branch, this redirect has no project prefix.
        resp.sendRedirect(DYNAMICVIEWS);

    }

    // Add SoltarioProjectName cookie
    private void addProjectNameCookie(HttpServletRequest request, ServletResponse response) {
        // Create cookie
        String ctx = request.getContextPath();
        // The cookie value is the request's context path, and the "/" path makes it visible to
        // every path on the host.
        Cookie cookie = new Cookie("SoltarioProjectName", ctx);

        // Set expiry date
        cookie.setMaxAge(-1);

        // Set the path
        cookie.setPath("/");

        // Send cookie to client
        ((HttpServletResponse) response).addCookie(cookie);
    }

}
