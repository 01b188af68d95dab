/*
 * Presents a snapshot of an HttpServletRequest whose values can still be read after the live
 * request is gone. The constructor copies each supported value into a field once, and the getters
 * return those fields without calling back into the request. Attributes live in a private map that
 * starts empty, and the session is whichever one existed at construction. Methods that need live
 * data, such as headers or the body, throw either UnsupportedException or
 * UnsupportedOperationException. The local address, local name, local port and remote port queries
 * return null or zero.
 */
package com.soltario.jad.push;

import com.soltario.jad.JadConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Wraps the request to store the relevant details, so they stay available
 * outside a synchronous http request context.
 *
 */
public class HttpRequestWrapper implements HttpServletRequest, JadConstants {

    /**
     * Session extracted during initialization. It is used to provide some
     * session functionality, notably "getSession" methods.
     */
    HttpSession session;
    /**
     * The wrapped request.
     */
    HttpServletRequest currentRequest;
    /**
     * These values are copied from the request by the constructor and are never updated
     * afterwards, so they reflect the request as it was when the wrapper was built.
     */
    String authType;
    String contextPath;
    /**
     * Null when the request carried no cookies, in which case getCookies returns null too.
     */
    Cookie[] cookies;
    String method;
    Locale locale;
    List<?> localeList;
    /**
     * Kept as returned by getParameterMap. getParameter and getParameterValues cast its values to
     * String[], so a map holding any other value type raises ClassCastException.
     */
    Map<?, ?> parameters;
    String pathInfo;
    String pathTranslated;
    String protocol;
    String queryString;
    String remoteAddress;
    String remoteHost;
    String remoteUser;
    String requestedSessionId;
    String requestURI;
    /**
     * This one StringBuffer instance is handed to every caller of getRequestURL, so appending to
     * it changes what later callers see.
     */
    StringBuffer requestURL;
    String scheme;
    String serverName;
    String servletPath;
    int serverPort;
    boolean isSecure;

    /**
     * Thrown by the methods that need live request state. It must be unchecked, because those
     * methods throw it without declaring it, and handlers catching PushRuntimeException also catch
     * it. The no-argument form supplies a fixed explanatory message.
     */
    public static class UnsupportedException extends PushRuntimeException {

        private static final long serialVersionUID = 1L;

        public UnsupportedException() {
            super("Not supported outside a synchronous http request context");
        }

        public UnsupportedException(String message) {
            super(message);
        }
    }

    /**
     * Starts empty and is separate from the wrapped request's attributes. Nothing is copied in,
     * and setAttribute or removeAttribute here never reach the original request.
     */
    Map<String, Object> attributes = new HashMap<String, Object>();
    String characterEncoding;

    public HttpRequestWrapper(HttpServletRequest currentRequest) {
        // getSession(false) never creates a session, so session stays null when the request had
        // none, and both getSession overloads then return null.
        session = currentRequest.getSession(false);
        this.currentRequest = currentRequest;
        // copy the values the request methods return
        authType = currentRequest.getAuthType();
        contextPath = currentRequest.getContextPath();
        cookies = currentRequest.getCookies();
        method = currentRequest.getMethod();
        locale = currentRequest.getLocale();
        // An Enumeration can be walked only once, so the locales are kept in a list and each
        // caller of getLocales gets a fresh enumeration over it.
        Enumeration<?> locales = currentRequest.getLocales();
        // A null enumeration becomes an empty list, so getLocales never returns null.
        localeList = locales == null ? Collections.emptyList() : Collections.list(locales);
        parameters = currentRequest.getParameterMap();
        pathInfo = currentRequest.getPathInfo();
        pathTranslated = currentRequest.getPathTranslated();
        protocol = currentRequest.getProtocol();
        queryString = currentRequest.getQueryString();
        remoteAddress = currentRequest.getRemoteAddr();
        remoteHost = currentRequest.getRemoteHost();
        remoteUser = currentRequest.getRemoteUser();
        requestedSessionId = currentRequest.getRequestedSessionId();
        requestURI = currentRequest.getRequestURI();
        requestURL = currentRequest.getRequestURL();
        scheme = currentRequest.getScheme();
        serverName = currentRequest.getServerName();
        servletPath = currentRequest.getServletPath();
        serverPort = currentRequest.getServerPort();
        isSecure = currentRequest.isSecure();
        characterEncoding = currentRequest.getCharacterEncoding();
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getAuthType()
     */
    @Override
    public String getAuthType() {
        return authType;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getContextPath()
     */
    @Override
    public String getContextPath() {
        return contextPath;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getCookies()
     */
    @Override
    public Cookie[] getCookies() {
        return cookies;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getDateHeader(java.lang.String)
     */
    @Override
    public long getDateHeader(String name) {
        // Headers are not captured by the constructor, so every header accessor in this class
        // throws UnsupportedException.
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getHeader(java.lang.String)
     */
    @Override
    public String getHeader(String name) {
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getHeaderNames()
     */
    @Override
    public Enumeration<?> getHeaderNames() {
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getHeaders(java.lang.String)
     */
    @Override
    public Enumeration<?> getHeaders(String name) {
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getIntHeader(java.lang.String)
     */
    @Override
    public int getIntHeader(String name) {
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getMethod()
     */
    @Override
    public String getMethod() {
        return method;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getPathInfo()
     */
    @Override
    public String getPathInfo() {
        return pathInfo;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getPathTranslated()
     */
    @Override
    public String getPathTranslated() {
        return pathTranslated;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getQueryString()
     */
    @Override
    public String getQueryString() {
        return queryString;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getRemoteUser()
     */
    @Override
    public String getRemoteUser() {
        return remoteUser;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getRequestURI()
     */
    @Override
    public String getRequestURI() {
        return requestURI;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getRequestURL()
     */
    @Override
    public StringBuffer getRequestURL() {
        return requestURL;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getRequestedSessionId()
     */
    @Override
    public String getRequestedSessionId() {
        return requestedSessionId;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getServletPath()
     */
    @Override
    public String getServletPath() {
        return servletPath;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getSession()
     */
    @Override
    public HttpSession getSession() {
        // Returns the session captured at construction. Unlike a live request, this never creates
        // a session, so it may return null.
        return session;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getSession(boolean)
     */
    @Override
    public HttpSession getSession(boolean create) {
        // The create flag is ignored: the result is the same captured session, possibly null,
        // whether true or false is passed.
        return session;
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#getUserPrincipal()
     */
    @Override
    public Principal getUserPrincipal() {
        // This throws the standard UnsupportedOperationException rather than UnsupportedException,
        // so a handler catching only PushRuntimeException will not catch it. The same holds for
        // isUserInRole and getRequestDispatcher.
        throw new UnsupportedOperationException("User Principal in not supported");
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#isRequestedSessionIdFromCookie()
     */
    @Override
    public boolean isRequestedSessionIdFromCookie() {
        // Where the session id came from is not captured, so all four requested-session-id checks
        // throw.
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#isRequestedSessionIdFromURL()
     */
    @Override
    public boolean isRequestedSessionIdFromURL() {
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#isRequestedSessionIdFromUrl()
     */
    @Override
    public boolean isRequestedSessionIdFromUrl() {
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#isRequestedSessionIdValid()
     */
    @Override
    public boolean isRequestedSessionIdValid() {
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServletRequest#isUserInRole(java.lang.String)
     */
    @Override
    public boolean isUserInRole(String role) {
        throw new UnsupportedOperationException("isUserInRole in not supported");
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getAttribute(java.lang.String)
     */
    @Override
    public Object getAttribute(String name) {
        // Looks up only attributes set on this wrapper, and returns null for any other name,
        // including attributes the original request held.
        return attributes.get(name);
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getAttributeNames()
     */
    @Override
    public Enumeration<?> getAttributeNames() {
        // Throws even though the attribute map is present, so attributes can only be read by a
        // name the caller already knows.
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getCharacterEncoding()
     */
    @Override
    public String getCharacterEncoding() {
        return characterEncoding;
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getContentLength()
     */
    @Override
    public int getContentLength() {
        // The body and its metadata are not captured: content length, content type, the input
        // stream and the reader all throw.
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getContentType()
     */
    @Override
    public String getContentType() {
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getInputStream()
     */
    @Override
    public ServletInputStream getInputStream() throws IOException {
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getLocale()
     */
    @Override
    public Locale getLocale() {
        return locale;
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getLocales()
     */
    @Override
    public Enumeration<?> getLocales() {
        // Builds a new enumeration over the stored list on each call, so each caller walks every
        // locale from the start.
        return Collections.enumeration(localeList);
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getParameter(java.lang.String)
     */
    @Override
    public String getParameter(String name) {
        // Returns the first value of a multi-valued parameter. Example: the query a=1&a=2 stores
        // {"1","2"}, so getParameter("a") returns "1"; a missing name or an empty array gives
        // null.
        String[] values = ((String[]) parameters.get(name));
        if (values != null && values.length > 0) {
            return values[0];
        } else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getParameterMap()
     */
    @Override
    public Map<?, ?> getParameterMap() {
        return parameters;
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getParameterNames()
     */
    @Override
    public Enumeration<?> getParameterNames() {
        // Throws, although the parameter names are still reachable as the keys of getParameterMap.
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getParameterValues(java.lang.String)
     */
    @Override
    public String[] getParameterValues(String name) {
        // Returns the stored array itself, or null for a name that is not present.
        return (String[]) parameters.get(name);
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getProtocol()
     */
    @Override
    public String getProtocol() {
        return protocol;
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getReader()
     */
    @Override
    public BufferedReader getReader() throws IOException {
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getRealPath(java.lang.String)
     */
    @Override
    public String getRealPath(String path) {
        throw new UnsupportedException();
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getRemoteAddr()
     */
    @Override
    public String getRemoteAddr() {
        return remoteAddress;
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getRemoteHost()
     */
    @Override
    public String getRemoteHost() {
        return remoteHost;
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getRequestDispatcher(java.lang.String)
     */
    @Override
    public RequestDispatcher getRequestDispatcher(String path) {
        throw new UnsupportedOperationException("getRequestDispatcher in not supported");
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getScheme()
     */
    @Override
    public String getScheme() {
        return scheme;
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getServerName()
     */
    @Override
    public String getServerName() {
        return serverName;
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#getServerPort()
     */
    @Override
    public int getServerPort() {
        return serverPort;
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#isSecure()
     */
    @Override
    public boolean isSecure() {
        return isSecure;
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#removeAttribute(java.lang.String)
     */
    @Override
    public void removeAttribute(String name) {
        attributes.remove(name);
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#setAttribute(java.lang.String, java.lang.Object)
     */
    @Override
    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    /* (non-Javadoc)
     * @see javax.servlet.ServletRequest#setCharacterEncoding(java.lang.String)
     */
    @Override
    public void setCharacterEncoding(String encoding) throws UnsupportedEncodingException {
        // The encoding stays at the value captured from the request, and any attempt to change it
        // throws.
        throw new UnsupportedException();
    }

    @Override
    public String getLocalAddr() {
        // The local address, local name, local port and remote port were not captured, so these
        // methods return null or 0 whatever the original request held.
        return null;
    }

    @Override
    public String getLocalName() {
        return null;
    }

    @Override
    public int getLocalPort() {
        return 0;
    }

    @Override
    public int getRemotePort() {
        return 0;
    }

    /**
     * @return  the currentRequest
     */
    public HttpServletRequest getCurrentRequest() {
        // Gives direct access to the wrapped request, or to whatever setCurrentRequest last
        // stored. No other method reads this field after construction.
        return currentRequest;
    }

    /**
     * @param currentRequest  the currentRequest to set
     */
    public void setCurrentRequest(HttpServletRequest currentRequest) {
        // Affects only getCurrentRequest; the captured values are not refreshed.
        this.currentRequest = currentRequest;
    }
}
