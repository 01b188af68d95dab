package com.soltario.jad.failover;

import com.soltario.jad.callScope.CallScopeAttributes;
import com.soltario.logging.LogWrapper;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * A class for common failover utilities.
 */
public class FailoverUtils
{
    public static final String SCOPED_TARGET = "scopedTarget";

    /**
     * Returns the bean found inside the session by its name.
     * The Spring 'scopedTarget' convention is tried first ('scopedTarget.' + beanName),
     * then the plain bean name.
     *
     * @param session the HTTP session to look in
     * @param beanName the name of the bean
     * @return the bean from the session, or null if it is not there
     */
	public static Object getBeanFromSession(HttpSession session, String beanName)
	{
        String attribute = SCOPED_TARGET+"."+beanName;
        Object bean = session.getAttribute(attribute);
        if (bean == null)
        {
            attribute = beanName;
            bean = session.getAttribute(attribute);
        }
        if (bean != null)
        {
            LogWrapper.debug("Found '"+attribute+"' bean in HttpSession: "+bean);
        }

        return bean;
	}

	public static Object getBeanFromCallScope(HttpSession session, String beanName)
	{
		// The attribute container is found like any session bean, so
		// "scopedTarget.callScopeAttributes" is tried before "callScopeAttributes".
		CallScopeAttributes callScopeAttributes=(CallScopeAttributes)getBeanFromSession(session, "callScopeAttributes");
		
		if (callScopeAttributes==null)
		{
			return null;
		}
        Object bean = callScopeAttributes.get(beanName);
        if (bean != null)
        {
            LogWrapper.debug("Found '"+beanName+"' bean in call scope: "+bean);
        }

        return bean;
	}
	
    @SuppressWarnings({"unchecked"})
    public static void copy(Object src, Object dest) throws Exception
    {
        PropertyDescriptor[] properties = PropertyUtils.getPropertyDescriptors(src);

        for (PropertyDescriptor property : properties)
        {
            Method reader = property.getReadMethod();

            if (reader != null)
            {
                Class returnClass = reader.getReturnType();

                // Skips properties of type Class, such as the "class" property every bean exposes
                // through getClass().
                if (!builtinClass(returnClass))
                {
                    @SuppressWarnings({"RedundantArrayCreation"})
                    Object value = reader.invoke(src, (Object[]) null);
                    if (value != null)
                    {
                        Method writer = property.getWriteMethod();
                        if (writer != null)
                        {
                        	writer.invoke(dest, value);
                        }
                    }
                }

            }
        }
    }

    @SuppressWarnings("unchecked")
    private static boolean builtinClass(Class c)
    {
        if (c.getName().equals("java.lang.Class"))
        {
            return true;
        }
        return false;
    }
}
