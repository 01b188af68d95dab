package com.soltario.ws;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.core.SessionIdProvider;
import com.soltario.service.annotations.ExposedOperation;
import com.soltario.service.beans.IInvocableService;
import com.soltario.service.beans.Mode;
import com.soltario.service.client.IServiceLocator;
import com.soltario.session.web.SessionsInformationHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpSession;
import javax.xml.ws.Holder;

import org.apache.log4j.Logger;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.ContextLoader;

/**
 * Base of the web service endpoints: each web operation is forwarded by name to the exposed
 * operation of the target service (found through the service locator), in the session that the
 * header names, else in the current request's session, whose id is returned in the header.
 */
public class WebServiceBaseImpl implements WebServiceBase
{
	protected Logger logger = Logger.getLogger(getClass());

	private String targetServiceName;

	private IServiceLocator serviceLocator;

	/**
	 * @param targetServiceName the interface name of the service the operations are forwarded to
	 */
	public void setTargetServiceName(String targetServiceName)
	{
		this.targetServiceName = targetServiceName;
	}

	public void setServiceLocator(IServiceLocator serviceLocator)
	{
		this.serviceLocator = serviceLocator;
	}

	/**
	 * The endpoint is created by the web service runtime, so without an injected locator the one of
	 * the web application's Spring context is used.
	 */
	protected IServiceLocator getServiceLocator()
	{
		if (serviceLocator == null)
		{
			serviceLocator = ContextLoader.getCurrentWebApplicationContext().getBean(IServiceLocator.class);
		}
		return serviceLocator;
	}

	/**
	 * Invokes the operation in the session that the header names (through the service locator's URL
	 * of that session), else in the current request's session, and writes the id of the session it
	 * ran in into the header.
	 */
	public Object invoke(Mode mode, Holder<WebServiceHeader> ws_header, String operationName, Object[] params)
	{
		logger.debug("invoke " + mode + " " + targetServiceName + "." + operationName);
		if (ws_header.value == null)
		{
			ws_header.value = new WebServiceHeader();
		}
		String sessionId = ws_header.value.getSessionId();
		if (sessionId != null)
		{
			return invokeOperation(getServiceLocator().lookupRemote("/InvocationService;jsessionid=" + sessionId,
					targetServiceName), operationName, params);
		}
		Object result = invokeOperation(operationName, params);
		HttpSession session = JadThreadLocal.getSession();
		if (session != null)
		{
			ws_header.value.setSessionId(session.getId());
		}
		return result;
	}

	/**
	 * Looks the target service up and calls its method exposed under operationName with as many
	 * parameters as given.
	 */
	protected Object invokeOperation(String operationName, Object[] params)
	{
		return invokeOperation(getServiceLocator().lookup(targetServiceName, targetServiceName), operationName, params);
	}

	private Object invokeOperation(IInvocableService service, String operationName, Object[] params)
	{
		Method method = findOperation(operationName, params.length);
		try
		{
			return method.invoke(service, params);
		}
		catch (InvocationTargetException e)
		{
			throw new IllegalStateException("Operation " + operationName + " failed", e.getCause());
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException("Operation " + operationName + " failed", e);
		}
	}

	private Method findOperation(String operationName, int paramCount)
	{
		Class<?> type;
		try
		{
			type = ClassUtils.forName(targetServiceName, getClass().getClassLoader());
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException("Unknown target service " + targetServiceName, e);
		}
		for (Method method : type.getMethods())
		{
			ExposedOperation operation = method.getAnnotation(ExposedOperation.class);
			if (operation != null && operation.name().equals(operationName)
					&& method.getParameterTypes().length == paramCount)
			{
				return method;
			}
		}
		throw new IllegalArgumentException("No operation " + operationName + " exposed by " + targetServiceName);
	}

	/**
	 * Invalidates the session that the header names.
	 */
	public void releaseSession(Holder<WebServiceHeader> ws_header)
	{
		HttpSession session = ws_header.value == null || ws_header.value.getSessionId() == null ? null
				: ContextLoader.getCurrentWebApplicationContext().getBean(SessionsInformationHolder.class)
						.getSession(SessionIdProvider.shrink(ws_header.value.getSessionId()));
		if (session != null)
		{
			session.invalidate();
			logger.debug("released session " + session.getId());
		}
	}
}
