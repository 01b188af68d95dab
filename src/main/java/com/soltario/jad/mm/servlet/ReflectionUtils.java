/*
 * Reflection helpers that turn strings into typed values and use them to fill bean properties or
 * pick public methods. `convertStringArgToType` does the conversion: `char` takes the first
 * character, and other primitives go through their wrapper type. Any other class is built through
 * its public String constructor, and failures yield null. `initObject` and both
 * `convertStringArgsToType` overloads apply it value by value. `findMethod` picks a public method
 * by name and, where needed, by parameter count.
 */
package com.soltario.jad.mm.servlet;

import com.soltario.jad.logging.LogWrapper;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Level;

public class ReflectionUtils {

    public static List<Method> filterMethodsByName(Method[] methods, String methodName) {
        List<Method> methodsList = new ArrayList<Method>();
        for (Method method : methods) {
            if (method.getName().equals(methodName)) {
                LogWrapper.debug("filterMethodsByName add " + method);
                methodsList.add(method);
            }
        }
        return methodsList;
    }

    public static void initObject(Object dest, Map<String, String> values) {
        PropertyDescriptor[] properties = PropertyUtils.getPropertyDescriptors(dest);
        for (PropertyDescriptor property : properties) {
            // A property is set only when the map has a value that is non-blank after trimming,
            // the property has a setter and the value converts to non-null. Otherwise the property
            // keeps its current value.
            String value = values.get(property.getName());
            if (value != null) {
                value = value.trim();
                if (value.length() >= 1) {
                    Method writer = property.getWriteMethod();
                    if (writer != null) {
                        Class<?>[] types = writer.getParameterTypes();

                        // A bean setter takes exactly one parameter, so its first parameter type
                        // is the target type.
                        Class<?> clazz = types[0];
                        Object oValue = convertStringArgToType(value, clazz);
                        if (oValue != null) {
                            try {
                                writer.invoke(dest, oValue);
                            } catch (IllegalAccessException e) {
                                logException(e);
                            } catch (InvocationTargetException e) {
                                logException(e);
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * If it can't find a primitive, or a String constructor for an object, it returns null
     */
    public static Object convertStringArgToType(String value, Class<?> clazz) {
        try {
            if (clazz.getName().equals("char")) {
                // An empty string here would throw an uncaught `StringIndexOutOfBoundsException`;
                // `initObject` never passes one because it skips blank values.
                return value.charAt(0);
            } else if (clazz.isPrimitive()) {
                // For example, `int` maps to `Integer`, and "42" then goes through `new
                // Integer("42")`. A value like "abc" throws `NumberFormatException`, which is an
                // `IllegalArgumentException`, so the result is null.
                return convertStringArgToType(value, ClassUtils.primitiveToWrapper(clazz));
            }
            Constructor ctor = clazz.getConstructor(new Class[]{String.class});
            return ctor.newInstance(new Object[]{value});
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
            logException(e);
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (InvocationTargetException e) {
            logException(e);
            return null;
        }
        // Reached only when a `SecurityException` is caught, which also returns null.
        return null;
    }
    
    private static void logException(Exception e) {
        // Conversion and invocation errors are logged only when debug logging is enabled;
        // otherwise they are silently dropped.
        if (LogWrapper.isEnabledFor(0, Level.DEBUG)) {
            LogWrapper.error(e);
        }
    }

    /**
     * Each element of `args` must be a String, and `types` must be at least as long as `args`. An
     * element that fails conversion becomes null at its position.
     */
    public static Object[] convertStringArgsToType(Object[] args, Class<?>[] types) {
        List<Object> cnvArgs = new ArrayList<Object>();
        for (int i = 0; i < args.length; i++) {
            String value = (String) args[i];
            Class<?> clazz = types[i];
            cnvArgs.add(convertStringArgToType(value, clazz));
        }
        return cnvArgs.toArray(new Object[cnvArgs.size()]);
    }

    public static List<Object> convertStringArgsToType(List<String> args, Class<?>[] types) {
        List<Object> cnvArgs = new ArrayList<Object>();
        for (int i = 0; i < args.size(); i++) {
            String value = args.get(i);
            Class<?> clazz = types[i];
            cnvArgs.add(convertStringArgToType(value, clazz));
        }
        return cnvArgs;
    }

    public static Method findMethod(Class<?> clazz, String methodName, int paramsCount) throws SecurityException, NoSuchMethodException {
        Method[] methods = null;
        Method method = null;

        // A zero-parameter request first tries an exact no-argument lookup and falls back to the
        // name scan below if that lookup fails.
        if (paramsCount == 0) {
            try {
                method = clazz.getMethod(methodName);
            } catch (NoSuchMethodException nse) {
                LogWrapper.debug("Can't find method without parameters: " + nse.getMessage());
            }

        }
        if (method == null) {
            methods = clazz.getMethods();
            List<Method> methodsByName = ReflectionUtils.filterMethodsByName(methods, methodName);
            // With exactly one method of that name, it is returned whatever its parameter count.
            // With none, `get(0)` throws `IndexOutOfBoundsException` rather than
            // `NoSuchMethodException`.
            if (methodsByName.size() > 1) {
                method = findMethodByParams(methodsByName, paramsCount);
            } else {
                method = methodsByName.get(0);
            }
        }
        return method;
    }

    /**
     * Returns the first overload with the requested parameter count, in the unspecified order of
     * `Class.getMethods`, or null if none matches.
     */
    private static Method findMethodByParams(List<Method> methodsByName, int paramsCount) {
        for (Method method : methodsByName) {
            if (method.getParameterTypes().length == paramsCount) {
                LogWrapper.debug("findMethodByParams: " + method);
                return method;
            }
        }
        return null;
    }

}
