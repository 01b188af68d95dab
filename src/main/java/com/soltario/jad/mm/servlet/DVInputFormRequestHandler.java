/*
 * Handles form submissions by reflection: it looks up the allowed bean named by "bean", picks a
 * public method named by "method", builds its arguments from the form values with ObjectInitiator
 * and invokes it, then writes a JSON success response. The method's return value is discarded, and
 * exceptions from the invocation propagate to the servlet.
 */
package com.soltario.jad.mm.servlet;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.mm.servlet.input.ObjectInitiator;
import com.soltario.jad.mm.servlet.response.JSONReponseGenerator;
import com.soltario.jad.mm.servlet.response.JacksonWriter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DVInputFormRequestHandler extends AbstractDVRequestHandler
		implements DVRequestHandler {


	protected transient JSONReponseGenerator jsonWriter = new JacksonWriter();

	
	public void handleRequest(HttpServletRequest req, HttpServletResponse resp,
			Map<String, String> params) throws Exception,
			InvocationTargetException {

		String targetBeanName = params.get(BEAN);
		String targetMethodName = params.get(METHOD);
		Object targetBean = getServedBean(context, targetBeanName);
		Class<?> clazz = targetBean.getClass();

		List<Method> methods = ReflectionUtils.filterMethodsByName(
				clazz.getMethods(), targetMethodName);

		// Overloads are not told apart: whichever matching method filterMethodsByName lists first
		// is invoked, and getMethods returns methods in no particular order.
		if (methods.size() < 1) {
			throw new Exception("Method " + targetMethodName
					+ " not foumd in  " + clazz.getName());
		}

		Object[] inputParams = prepareInputParameters(methods, params);
		methods.get(0).invoke(targetBean, inputParams);

		LogWrapper.debug("POST request succeeded");
		jsonWriter.writeSuccessResponse("Successfully created the record", resp);
	}

	private Object[] prepareInputParameters(List<Method> methods,
			Map<String, String> params) throws Exception {
		Method method = methods.get(0);
		Class<?>[] methodParams = method.getParameterTypes();
		ObjectInitiator oi = new ObjectInitiator(params);

		List<Object> args = new ArrayList<Object>(methodParams.length);
		// A single parameter gets one object built for its type; with zero or several parameters
		// the list ObjectInitiator builds from all parameter types becomes the argument array.
		if (methodParams.length == 1) {
			args.add(oi.createInput(methodParams[0]));
		} else {
			args.addAll(oi.createInput(methodParams));
		}

		return args.toArray(new Object[args.size()]);
	}
}
