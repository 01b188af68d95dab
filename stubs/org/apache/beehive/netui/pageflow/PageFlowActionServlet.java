/*
 * Stand-in for Apache Beehive NetUI's page flow host (org.apache.beehive.netui.pageflow.PageFlowActionServlet),
 * not the real product: it runs JAD's page flows by their own @Jpf annotations, nothing more.
 */
package org.apache.beehive.netui.pageflow;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.pageflow.annotations.Jpf;
import org.apache.beehive.netui.pageflow.internal.PageFlowRequestWrapper;
import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Serves "&lt;package path&gt;/&lt;Class&gt;.jpf" (the begin action of that page flow) and
 * "&lt;package path&gt;/&lt;action&gt;.do" (an action of the directory's page flow: Controller, or
 * &lt;Directory&gt;Controller). The page flow is created once per session, with its shared flows (also
 * once per session) put into its Jpf.SharedFlowField fields, and onCreate called. Each action runs
 * through internalExecute (beforeAction, then the action method with its form filled from the request
 * parameters); an exception goes to the first Jpf.Catch of the page flow, then of its shared flows, that
 * matches it. Parameters named by a NetUI expression ("{pageFlow.p}", "{actionForm.p}", "{sharedFlow.name.p}")
 * are bound before the action runs. The request is then forwarded to the path that the returned Forward names.
 */
public class PageFlowActionServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	/** Session attribute prefix of the page flow of a class. */
	static final String PAGE_FLOW_PREFIX = "_netui:pageFlow:";

	/** Request attribute holding the forms that the last Forward handed on. */
	private static final String OUTPUT_FORMS = "_netui:outputForms";

	protected void service(HttpServletRequest containerRequest, HttpServletResponse response) throws ServletException, IOException
	{
		HttpServletRequest request = new PageFlowRequestWrapper(containerRequest);
		String path = request.getServletPath();
		String dir = path.substring(0, path.lastIndexOf('/') + 1);
		String file = path.substring(dir.length());
		String pkg = dir.substring(1).replace('/', '.');
		Class<?> flowClass;
		String actionName;
		if (file.endsWith(".jpf"))
		{
			flowClass = loadFlowClass(pkg + file.substring(0, file.length() - ".jpf".length()));
			actionName = "begin";
		}
		else
		{
			flowClass = loadFlowClass(pkg + "Controller");
			if (flowClass == null && dir.length() > 1)
			{
				String last = dir.substring(dir.lastIndexOf('/', dir.length() - 2) + 1, dir.length() - 1);
				flowClass = loadFlowClass(pkg + Character.toUpperCase(last.charAt(0)) + last.substring(1) + "Controller");
			}
			actionName = file.endsWith(".do") ? file.substring(0, file.length() - ".do".length()) : file;
		}
		if (flowClass == null)
		{
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "No page flow for " + path);
			return;
		}

		HttpSession session = request.getSession();
		PageFlowController flow;
		Map<String, SharedFlowController> sharedFlows;
		try
		{
			synchronized (session)
			{
				sharedFlows = getSharedFlows(flowClass, request, response, session);
				flow = (PageFlowController) session.getAttribute(PAGE_FLOW_PREFIX + flowClass.getName());
				if (flow == null)
				{
					flow = (PageFlowController) newInstance(flowClass);
					flow.bind(request, response);
					setSharedFlowFields(flow, sharedFlows);
					flow.onCreate();
					session.setAttribute(PAGE_FLOW_PREFIX + flowClass.getName(), flow);
				}
			}
		}
		catch (Exception e)
		{
			throw new ServletException("Cannot create page flow " + flowClass.getName(), e);
		}
		request.setAttribute("pageFlow", flow);
		request.setAttribute("sharedFlow", sharedFlows);

		ActionForward forward;
		synchronized (flow)
		{
			flow.bind(request, response);
			setSharedFlowFields(flow, sharedFlows);
			Object bean = null;
			try
			{
				ActionMapping mapping = new ActionMapping();
				mapping.setPath(dir + actionName + ".do");
				mapping.setParameter(actionName);
				ActionForm form = null;
				Method action = findMethod(flowClass, actionName, Jpf.Action.class);
				if (action != null && action.getParameterTypes().length == 1)
				{
					bean = getForm(action.getParameterTypes()[0], request);
					form = new BeanForm(bean);
				}
				bindExpressions(request, flow, bean, sharedFlows);
				forward = flow.internalExecute(mapping, form, request, response);
			}
			catch (Exception e)
			{
				forward = handleException(e, flow, sharedFlows, actionName, bean, request, response);
			}
		}
		if (forward == null)
			return;
		if (forward instanceof Forward)
			request.setAttribute(OUTPUT_FORMS, ((Forward) forward).getOutputForms());
		if (forward.getRedirect())
			response.sendRedirect(request.getContextPath() + forward.getPath());
		else
			request.getRequestDispatcher(forward.getPath()).forward(request, response);
	}

	/**
	 * The session's shared flows of the class's Jpf.SharedFlowRef, by name; each one missing is created,
	 * bound and its onCreate called. Each is also set as a request attribute under its session key.
	 */
	private Map<String, SharedFlowController> getSharedFlows(Class<?> flowClass, HttpServletRequest request, HttpServletResponse response,
			HttpSession session) throws Exception
	{
		Map<String, SharedFlowController> sharedFlows = new LinkedHashMap<String, SharedFlowController>();
		for (Class<?> c = flowClass; c != null; c = c.getSuperclass())
		{
			Jpf.Controller controller = c.getAnnotation(Jpf.Controller.class);
			if (controller == null)
				continue;
			for (Jpf.SharedFlowRef ref : controller.sharedFlowRefs())
			{
				String key = PageFlowUtils.SHARED_FLOW_PREFIX + ref.type().getName();
				SharedFlowController sharedFlow = (SharedFlowController) session.getAttribute(key);
				if (sharedFlow == null)
				{
					sharedFlow = (SharedFlowController) newInstance(ref.type());
					sharedFlow.bind(request, response);
					sharedFlow.onCreate();
					session.setAttribute(key, sharedFlow);
				}
				sharedFlow.bind(request, response);
				request.setAttribute(key, sharedFlow);
				if (!sharedFlows.containsKey(ref.name()))
					sharedFlows.put(ref.name(), sharedFlow);
			}
		}
		return sharedFlows;
	}

	/**
	 * Puts the shared flows into the page flow's Jpf.SharedFlowField fields (transient, so set on every
	 * request).
	 */
	private void setSharedFlowFields(PageFlowController flow, Map<String, SharedFlowController> sharedFlows)
	{
		for (Class<?> c = flow.getClass(); c != null; c = c.getSuperclass())
		{
			for (Field field : c.getDeclaredFields())
			{
				Jpf.SharedFlowField sharedFlowField = field.getAnnotation(Jpf.SharedFlowField.class);
				if (sharedFlowField == null)
					continue;
				try
				{
					field.setAccessible(true);
					field.set(flow, sharedFlows.get(sharedFlowField.name()));
				}
				catch (IllegalAccessException e)
				{
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/**
	 * Sends the exception to the first matching Jpf.Catch of the page flow, then of its shared flows, and
	 * returns the handler's Forward resolved; without a handler a PageFlowException sends its error and
	 * any other exception fails the request.
	 */
	private ActionForward handleException(Exception e, PageFlowController flow, Map<String, SharedFlowController> sharedFlows, String actionName,
			Object form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		List<FlowController> flows = new ArrayList<FlowController>();
		flows.add(flow);
		flows.addAll(sharedFlows.values());
		for (FlowController handlerFlow : flows)
		{
			for (Class<?> c = handlerFlow.getClass(); c != null; c = c.getSuperclass())
			{
				Jpf.Controller controller = c.getAnnotation(Jpf.Controller.class);
				if (controller == null)
					continue;
				for (Jpf.Catch caught : controller.catches())
				{
					if (!caught.type().isInstance(e))
						continue;
					Method handler = findMethod(handlerFlow.getClass(), caught.method(), Jpf.ExceptionHandler.class);
					if (handler == null)
						throw new ServletException("No exception handler " + caught.method() + " in " + handlerFlow.getClass().getName(), e);
					try
					{
						Forward forward = (Forward) handler.invoke(handlerFlow, e, actionName, e.getMessage(), form);
						return forward == null ? null
								: resolve(forward, handler.getAnnotation(Jpf.ExceptionHandler.class).forwards(), handlerFlow.getClass());
					}
					catch (InvocationTargetException ite)
					{
						throw new ServletException(ite.getCause());
					}
					catch (Exception ex)
					{
						throw new ServletException(ex);
					}
				}
			}
		}
		if (e instanceof PageFlowException)
		{
			((PageFlowException) e).sendError(request, response);
			return null;
		}
		throw new ServletException("Unhandled exception in action " + actionName, e);
	}

	/**
	 * The form bean of an action: the form of that type that the last Forward handed on, or a new one,
	 * filled from the request parameters.
	 */
	private Object getForm(Class<?> type, HttpServletRequest request) throws Exception
	{
		Object bean = null;
		List<?> outputForms = (List<?>) request.getAttribute(OUTPUT_FORMS);
		request.removeAttribute(OUTPUT_FORMS);
		if (outputForms != null)
			for (Object outputForm : outputForms)
				if (type.isInstance(outputForm))
					bean = outputForm;
		if (bean == null)
			bean = newInstance(type);
		BeanUtils.populate(bean, request.getParameterMap());
		return bean;
	}

	/**
	 * Binds the request parameters named by a NetUI expression, as the netui tags name their fields:
	 * "{pageFlow.p}" sets the property p of the page flow, "{actionForm.p}" of the action's form bean and
	 * "{sharedFlow.name.p}" of the named shared flow.
	 */
	private static void bindExpressions(HttpServletRequest request, PageFlowController flow, Object bean, Map<String, SharedFlowController> sharedFlows)
			throws Exception
	{
		for (Map.Entry<String, String[]> parameter : ((Map<String, String[]>) request.getParameterMap()).entrySet())
		{
			String name = parameter.getKey();
			int dot = name.indexOf('.');
			if (!name.startsWith("{") || !name.endsWith("}") || dot < 0)
				continue;
			String root = name.substring(1, dot);
			Object target = root.equals("pageFlow") ? flow : root.equals("actionForm") ? bean : root.equals("sharedFlow") ? sharedFlows : null;
			if (target != null)
				BeanUtils.setProperty(target, name.substring(dot + 1, name.length() - 1), parameter.getValue());
		}
	}

	private static Object newInstance(Class<?> type) throws Exception
	{
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	private static Class<?> loadFlowClass(String name)
	{
		try
		{
			Class<?> c = Class.forName(name, true, Thread.currentThread().getContextClassLoader());
			return PageFlowController.class.isAssignableFrom(c) ? c : null;
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
		catch (LinkageError e)
		{
			return null;
		}
	}

	/**
	 * The method of the given name, carrying the given annotation, of the class or a superclass; null
	 * when there is none.
	 */
	static Method findMethod(Class<?> flowClass, String name, Class<? extends Annotation> annotation)
	{
		for (Class<?> c = flowClass; c != null; c = c.getSuperclass())
		{
			for (Method method : c.getDeclaredMethods())
			{
				if (method.getName().equals(name) && method.isAnnotationPresent(annotation))
				{
					method.setAccessible(true);
					return method;
				}
			}
		}
		return null;
	}

	/**
	 * Sets the path of the Forward: the path of its name in the given forwards or in the Jpf.Controller
	 * forwards of the flow class; a relative path is taken from the flow class's directory.
	 */
	static Forward resolve(Forward forward, Jpf.Forward[] forwards, Class<?> flowClass) throws PageFlowException
	{
		String path = forward.getPath();
		if (forward.getName() != null)
		{
			path = findPath(forward.getName(), forwards);
			for (Class<?> c = flowClass; path == null && c != null; c = c.getSuperclass())
			{
				Jpf.Controller controller = c.getAnnotation(Jpf.Controller.class);
				if (controller != null)
					path = findPath(forward.getName(), controller.forwards());
			}
			if (path == null)
				throw new PageFlowException("No forward " + forward.getName() + " in " + flowClass.getName(), HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		if (!path.startsWith("/"))
		{
			String dir = "/" + flowClass.getPackage().getName().replace('.', '/') + "/";
			path = URI.create(dir + path).normalize().toString();
		}
		forward.setPath(path);
		return forward;
	}

	private static String findPath(String name, Jpf.Forward[] forwards)
	{
		for (Jpf.Forward f : forwards)
			if (f.name().equals(name))
				return f.path();
		return null;
	}

	static Object getBean(ActionForm form)
	{
		return form instanceof BeanForm ? ((BeanForm) form).bean : form;
	}

	/**
	 * The Struts form that carries an action's form bean through internalExecute.
	 */
	static class BeanForm extends ActionForm
	{
		private static final long serialVersionUID = 1L;

		final Object bean;

		BeanForm(Object bean)
		{
			this.bean = bean;
		}
	}
}
