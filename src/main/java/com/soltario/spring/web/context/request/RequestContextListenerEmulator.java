package com.soltario.spring.web.context.request;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Does for a thread outside a request (timer, task and search threads) what Spring's
 * RequestContextListener does for a request: binds a request scope for the given HTTP session, so
 * session- and request-scoped beans resolve, and releases it. The request scope is that of a
 * stand-in request belonging to the session. Whatever the thread had bound before is bound again
 * on stopEmulation; stopEmulation without emulate does nothing.
 */
public class RequestContextListenerEmulator {

	private ServletRequestAttributes emulated;
	private RequestAttributes previous;

	public void emulate(HttpSession session) {
		previous = RequestContextHolder.getRequestAttributes();
		emulated = new ServletRequestAttributes(sessionRequest(session));
		RequestContextHolder.setRequestAttributes(emulated);
	}

	/**
	 * Completes the emulated request (session attributes it touched are written back) and binds
	 * the thread's former request scope, or none.
	 */
	public void stopEmulation() {
		if (emulated == null) {
			return;
		}
		emulated.requestCompleted();
		if (previous != null) {
			RequestContextHolder.setRequestAttributes(previous);
		} else {
			RequestContextHolder.resetRequestAttributes();
		}
		emulated = null;
		previous = null;
	}

	/**
	 * A request that has the session and its own attributes; every other method answers null,
	 * false or 0.
	 */
	private static HttpServletRequest sessionRequest(final HttpSession session) {
		final Map<String, Object> attributes = new HashMap<String, Object>();
		InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				if (name.equals("getSession")) {
					return session;
				} else if (name.equals("getAttribute")) {
					return attributes.get(args[0]);
				} else if (name.equals("setAttribute")) {
					attributes.put((String) args[0], args[1]);
				} else if (name.equals("removeAttribute")) {
					attributes.remove(args[0]);
				} else if (name.equals("getAttributeNames")) {
					return Collections.enumeration(attributes.keySet());
				} else if (name.equals("equals")) {
					return proxy == args[0];
				} else if (name.equals("hashCode")) {
					return System.identityHashCode(proxy);
				} else if (name.equals("toString")) {
					return "emulated request of session " + session.getId();
				} else if (method.getReturnType() == boolean.class) {
					return false;
				} else if (method.getReturnType() == int.class) {
					return 0;
				} else if (method.getReturnType() == long.class) {
					return 0L;
				}
				return null;
			}
		};
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, handler);
	}
}
