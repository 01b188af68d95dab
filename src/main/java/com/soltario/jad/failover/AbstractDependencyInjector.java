/*
 * Provides the shared machinery for re-injecting one Spring dependency into a bean after session
 * failover. A subclass first calls fetchDependantBean to get the context's bean, refreshed from
 * the copy held in the HttpSession. It then passes that object to injectDependentBeanThruMethod.
 * That method picks a public setter on the target by name or by parameter type and invokes it
 * reflectively. Reflection and lookup failures are logged rather than thrown, so one dependency
 * that cannot be restored does not stop the others.
 */
package com.soltario.jad.failover;

import com.soltario.logging.LogWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.http.HttpSession;

import org.springframework.aop.framework.Advised;
import org.springframework.context.ApplicationContext;

public abstract class AbstractDependencyInjector implements DependencyInjector
{
    protected ApplicationContext applicationContext;

    public AbstractDependencyInjector(ApplicationContext applicationContext)
    {
        this.applicationContext = applicationContext;
    }

    protected void injectDependentBeanThruMethod(Object dependentBean, String dependentBeanName, Object bean)
    {
    	Method m = null;

        // Building the message calls toString on both beans, which may throw; that failure is only
        // logged as a warning so the injection still goes ahead.
        try
        {
			LogWrapper.debug("Trying to inject "+dependentBean+" --> "+bean);
        } catch (Exception e)
        {
			LogWrapper.warn("Weird Exception in injectDependentBeanThruMethod: "+ e.getMessage());
        }

	    m = findMethod(dependentBean, dependentBeanName, bean);

	    try {
		    // When no setter is found, nothing is injected and nothing is logged beyond the search
		    // itself.
		    if (m != null)
		    {
			    LogWrapper.debug("Invoking "+m.toGenericString());
			    m.invoke(bean, dependentBean);
		    }
	    } catch (IllegalAccessException e)
	    {
	    	LogWrapper.error(e);
        } catch (InvocationTargetException e)
        {
        	LogWrapper.error(e);
        }
    }

	protected Method findMethod(Object dependentBean, String dependentBeanName, Object bean)
    {
        Method m = null;

        Class<?> clazz = bean.getClass();

        Method[] methods = clazz.getMethods();
        // getMethods covers only public methods, inherited ones included; the name match ignores
        // case, so dependency "userDao" matches setUserDao or setuserdao, and the first hit in
        // reflection order wins.
        for (Method method : methods)
        {
            if (method.getName().equalsIgnoreCase("set" + dependentBeanName))
            {
                LogWrapper.debug("Found method: "+ method.toGenericString());
                m = method;
                break;
            }
        }
        // Fallback for when the setter name does not follow the dependency name: any setter whose
        // parameter type accepts the dependent object.
        if (m == null)
        {
            m = findMethodByParameterType(methods, dependentBean);
		}

        return m;
    }

    private Method findMethodByParameterType(Method[] methods, Object dependentBeanFromSession)
    {
        LogWrapper.debug("Trying to find a method by analyzing bean's methods ");
        Method m = null;
        for (Method method : methods)
        {
            String methodName = method.getName();
            if (methodName.startsWith("set"))
            {
                Class<?>[] parameters = method.getParameterTypes();

                // The break leaves only this parameter loop, so when several setters accept the
                // object, the last matching one in reflection order is kept.
                for (Class<?> aClass : parameters)
                {
                    if (aClass.isInstance(dependentBeanFromSession))
                    {
                        m = method;
                        break;
                    }
                }
            }
        }

        return m;
    }

    protected Object fetchDependantBean(HttpSession session, String dependence) {

		Object dependentBeanFormSession = FailoverUtils.getBeanFromSession(session, dependence);

		Object dependentBean = null;
		try {
			// The context's bean is returned, not the session copy, so the injected reference
			// stays the one the container manages, for example a scoped proxy.
			dependentBean = applicationContext.getBean(dependence);
			// The context's bean of the session is the session's own one (or a proxy to it): nothing to copy
			Object target = dependentBean instanceof Advised ? ((Advised) dependentBean).getTargetSource().getTarget() : dependentBean;
			
			// The session copy's readable non-Class properties are written onto the context bean;
			// a null session copy means there is nothing to restore.
			if (dependentBeanFormSession != null && dependentBeanFormSession != target)
            {
				LogWrapper.debug("Copy properties from '" + dependentBeanFormSession+ "' to '" + dependentBean+"'");
                FailoverUtils.copy(dependentBeanFormSession, dependentBean);
            }
		} catch (Exception e) {
			// If getBean itself fails, null is returned; if only the copy fails, the context bean
			// is still returned, possibly without the restored state.
			LogWrapper.warn("Can't find a bean "+dependence+", in the applicationContext dur to: "+e.getMessage());
		}
		
		return dependentBean;
	}

}
