/*
 * Serves GET data requests by reflection: it parses the query string, looks up the allowed bean
 * named by "bean", finds a method named by "method" whose parameter count matches the extracted
 * arguments, converts the string arguments to its parameter types and returns what the method
 * returns.
 */
package com.soltario.jad.mm.servlet;

import com.soltario.jad.logging.LogWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DVDatasourceRequestHandler extends AbstractDVRequestHandler implements DVRequestHandler {

	public Object handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws SecurityException,
			NoSuchMethodException, IllegalArgumentException,
			IllegalAccessException, InvocationTargetException {
		Object result = null;
		String queryString = request.getQueryString();
		LogWrapper.debug("DatasourceMethodHandler handlesRequest : " + queryString);

		Map<String, String> params = HttpUtils.parseQueryString(queryString);
		Object targetBean = getServedBean(context, params.get(BEAN));
		Class<?> clazz = targetBean.getClass();
		String methodName = params.get(METHOD);
		String[] args = HttpUtils.extractArgs(params);

		Method method = ReflectionUtils.findMethod(clazz, methodName,
				args.length);
		// A missing method becomes a RuntimeException, which the servlet writes as a code 500
		// error with the message "Method not found".
		if (method == null) {
			throw new RuntimeException("Method not found");
		}

		Object[] objs = ReflectionUtils.convertStringArgsToType(args,
				method.getParameterTypes());
		try {

			result = method.invoke(targetBean, objs);
		} catch (IllegalArgumentException t) {
			throw new RuntimeException("Illegal Argument");
		}
		return result;
	}

}
