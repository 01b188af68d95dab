package com.soltario.jad.conditions;

import com.soltario.jad.core.JadThreadLocal;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushRuntimeException;
import com.soltario.jad.rap.provider.Authorization;
import com.soltario.jad.utils.BeanProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Session-scoped factory kept under CONDITION_FACTORY_NAME. request and authorization are
 * transient, so getInstance sets them again on every lookup.
 */
public class IConditionFactory implements Serializable, HttpSessionBindingListener 
										
{
	private static final long serialVersionUID = 1L;
	protected static final String CONDITION_FACTORY_NAME = "__JFAP_CONDITION_FACTORY__";
	
	//keep the request for unexpected changes in the session/request (e.g. security).
	protected transient HttpServletRequest request = null;
	protected transient Authorization authorization;
	
	public static IConditionFactory getInstance(HttpServletRequest request)
	{
		// This only looks the factory up. getInstance never creates it and never stores it in the
		// session.
		IConditionFactory factory = (IConditionFactory)request.getSession().getAttribute(CONDITION_FACTORY_NAME);
		factory.request = request;
		//use the bean provider to look up the authorization bean
		factory.authorization = (Authorization)BeanProvider.getBean(request, "authorization");
		
		return factory;
	}
	
	/**
	 * Returns the thread's request from JadThreadLocal. isValid uses the request field set by
	 * getInstance instead.
	 */
	public HttpServletRequest getRequest()
	{
		// use always JadThreadLocal get the right request (It's thread save)
		return JadThreadLocal.getRequest();
	}
	
	/**
	 * newInstance needs an accessible no-argument constructor. A new object is made on each call.
	 */
	protected Object createInstance(String className) 
		throws ClassNotFoundException, InstantiationException, IllegalAccessException 
	{
		//use the class loader which loaded "IConditionFactory"
		Class<?> clazz = this.getClass().getClassLoader().loadClass(className);
		return clazz.newInstance();
	}
	
	/**
	 * Checks run in this order: privilege, then role (only when there is no privilege attribute),
	 * then the condition class. Any failure that escapes is logged and wrapped in a
	 * RuntimeException.
	 */
	public boolean isValid(Node node) {

		try
		{
			Map<String, String> data = new HashMap<String, String>();
			NamedNodeMap namedMap = node.getAttributes();

			// Copies every attribute, including privilege, role and class, so the condition class
			// sees them all.
			for(int i = 0; i < namedMap.getLength(); i++)
			{
				Node attribute = namedMap.item(i);
				String key = attribute.getNodeName();
				String value = attribute.getNodeValue();
				data.put(key, value);
			}
			
			//first check props, then check attribute visibility class
			String privilege = data.get("privilege");

			// When privilege is present, role is never checked.
			if (privilege != null)
			{
				if (!authorization.isPrivileged(privilege))
				{
					return false;
				}
			}
			else
			{
				String role = data.get("role");

				if (role != null)
				{
					try
					{
						if (!authorization.isUserInRole(request, role))
							return false;
					}
					catch (ArrayIndexOutOfBoundsException aioobex)
					{
						//in case of a single user space - if the role is part of 
						//the user name - just ignore it and continue.
					}
					catch (PushRuntimeException pre) {
						LogWrapper.error(0, "Error parsing role '" + role + "'", pre);
						// Once rethrown, the outer catch logs it again and wraps it.
						throw pre;
					}
					catch (Exception ex)
					{
						// Any other failure denies visibility. The user name lookup has its own
						// guard, so building the log message does not throw.
						String msg = "";
						String userName = null;
						try
						{
							userName = this.request.getUserPrincipal().getName();
						}
						catch (Exception exp)
						{
							msg = exp.getMessage();
						}
						LogWrapper.error(0,"Got Exception while trying to evaluate if the user " + userName + " is part of the role: " + role + ". Message: " + msg, ex);
						return false;
					}
				}
			}
			
			// NOTE: If no class attribute is provided, simply assume the visibliti is true
			String className = data.get("class");
			if (className == null)
				return true;
			
			// The class must extend ICondition. It is loaded with this factory's class loader.
			ICondition visibleInst = (ICondition)createInstance(className);
			visibleInst.setRequest(this.request);
			visibleInst.setData(data);
			return visibleInst.isValid();
		}
		catch(Exception ex)
		{
			LogWrapper.error(0, ex);
			throw new RuntimeException("got exception in isValid", ex);
		}
	}

	/**
	 * Binding and unbinding need no action.
	 */
	@Override
	public void valueBound(HttpSessionBindingEvent event) {
		//nohing to do. it does not care what is put into the session in this case.
	}

	@Override
	public void valueUnbound(HttpSessionBindingEvent event) {
		//nohing to do.
	}
	
}
