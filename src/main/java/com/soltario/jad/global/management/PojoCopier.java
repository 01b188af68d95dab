/*
 * Copies bean-style properties from one object into a fresh instance of a target class by
 * reflection. getPojoClass creates the target with its no-argument constructor. Spring's
 * ReflectionUtils then feeds every method of the target's class hierarchy to CopyMethodCallBack,
 * which pairs each setter with the source's public is/get method for the same property and passes
 * the value across. Simple values are set directly, arrays and List/Set values are rebuilt, and
 * nested objects are copied by recursive calls back into getPojoClass on the same copier. Any
 * failure surfaces as ConfigurationCopyException.
 */
package com.soltario.jad.global.management;

import com.soltario.logging.LoggerManager;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.util.ReflectionUtils;

class PojoCopier {

    /**
     * Prefixes are matched literally against method names, so any target method whose name starts
     * with "set" is treated as a setter.
     */
    static private String setterPrefix = "set";
    static private String getterPrefix = "get";
    static private String booleanGetterPrefix = "is";
    /**
     * Created once when the class loads and shared by every copier instance and its callbacks.
     */
    static private Logger logger = LoggerManager.getInstance().getLogger("Debug", "ConfigurationCopyUtil", null, null, ConfigurationCopyUtil.class.getName());

    /**
     * Full copy: arrays, lists, sets, enums and nested objects are handled as well as simple
     * values.
     */
    public <T1, T2> T1 getPojoClass(T2 from, Class<T1> toClass) {
        return this.getPojoClass(from, toClass, false);
    }

    /**
     * With onlyPrimitives true, only properties whose getter returns a simple type are copied, and
     * all others keep the target constructor's defaults. toClass needs an accessible no-argument
     * constructor. Failures from newInstance, and the IllegalArgumentException that doWith raises
     * for any property, are wrapped in ConfigurationCopyException, so one bad property aborts the
     * whole copy.
     */
    public <T1, T2> T1 getPojoClass(T2 from, Class<T1> toClass, boolean onlyPrimitives) {
        logger.debug("Creating a new instance of " + toClass);

        try {
            T1 to = toClass.newInstance();

            // The callback's first type parameter is the source type, hence the swapped order <T2,
            // T1> here.
            CopyMethodCallBack<T2, T1> methodCallBack = new CopyMethodCallBack<T2, T1>(from, to, onlyPrimitives);
            logger.debug("Going over the methods of " + to);
            // doWithMethods walks the target class, its superclasses and interfaces, including
            // non-public methods, so inherited and private setters are visited as well.
            ReflectionUtils.doWithMethods(to.getClass(), methodCallBack);

            logger.debug("Finished copying from " + from.getClass() + " to " + toClass);
            return to;
        } catch (Exception e) {
            throw new ConfigurationCopyException("Failed to get POJO class.", e);
        }

    }

    /**
     * Holds one source/target pair and the onlyPrimitives flag for a single getPojoClass call;
     * doWith runs once for each method of the target hierarchy.
     */
    private class CopyMethodCallBack<T1, T2> implements ReflectionUtils.MethodCallback {

        private static final String THE_METHOD = "the method ";
        private T1          from;
        private T2          to;
        private boolean     onlyPrimitives = false;

        public CopyMethodCallBack(T1 from, T2 to, boolean onlyPrimitives) {
            this.from = from;
            this.to = to;
            this.onlyPrimitives = onlyPrimitives;
        }

        /*
         * (non-Javadoc)
         * @see org.springframework.util.ReflectionUtils.MethodCallback#doWith(java.lang.reflect.Method)
         */
        public void doWith(Method method) throws IllegalArgumentException, IllegalAccessException {
            // Methods not starting with "set" are ignored. The property name is the rest of the
            // name: setEnabled gives Enabled, which is looked up as isEnabled or getEnabled on the
            // source.
            if (method.getName().startsWith(setterPrefix)) {
                // initialize the property name

                String propertyName = method.getName().replaceFirst(setterPrefix, "");
                logger.debug("Investigating property " + propertyName + " in " + method.getDeclaringClass());
                try {
                    Method fromMethod = null;
                    // get the input parameter of the setter method

                    Class<?>[] parameters = method.getParameterTypes();
                    logger.debug("total input parameters: " + parameters.length);
                    for (Class<?> c : parameters) {
                        logger.debug("input parameter:" + c);
                    }
                    // if the parameter is a boolean, we search for an "is" method instead of "get"

                    if (parameters.length == 1 && (parameters[0].equals(Boolean.class) || parameters[0].equals(boolean.class))) {
                        logger.debug("Searching for method " + booleanGetterPrefix + propertyName);
                        try {
                            // getMethod finds only public methods, inherited ones included. A
                            // missing isX is not an error; the lookup falls through to getX below.
                            fromMethod = from.getClass().getMethod(booleanGetterPrefix + propertyName);
                        } catch (Exception e) {
                            logger.debug("Could not find method " + booleanGetterPrefix + propertyName + " try to search for " + getterPrefix + propertyName);
                        }
                    }

                    // Stays null when no getter exists, when its invocation fails, or when it
                    // returns null; all three cases leave the target property untouched.
                    Object param = null;
                    // we couldn't find the boolean "is" method => search for "get"

                    try {
                        if (fromMethod == null) {
                            fromMethod = from.getClass().getMethod(getterPrefix + propertyName);
                        }
                        // Invoked with no arguments; getters that take parameters are never
                        // matched by getMethod above, so such properties are skipped.
                        param = fromMethod.invoke(from);
                    } catch (Exception e) {
                        logger.warn("Could not invoke method " + getterPrefix + propertyName + ", skipping this method");
                    }

                    if (param == null) {
                        // returning null from method invocation means the method is not relevant for us.

                        return;
                    }
                    logger.debug("the input parameter value is: " + param);

                    // The branches below go by the getter's declared return type, not the runtime
                    // class of param. For example, a getter declared to return Object that yields
                    // a String does not take the simple-value path.
                    Class<?> fromMethodReturnType = fromMethod.getReturnType();

                    // The arity check runs only after a non-null value was read. A multi-argument
                    // set method without a matching getter is therefore skipped silently, while
                    // one with a matching getter fails the whole copy.
                    if (parameters.length != 1) {
                        throw new IllegalArgumentException(THE_METHOD + method.getName() + " has wrong number of parameters. "
                                + "Cannot copy from class " + from.getClass());

                    }

                    Class<?> toMethodParamType = parameters[0];
                    // protected and private setters are filled too
                    ReflectionUtils.makeAccessible(method);

                    // Strings, booleans, characters, Number subclasses and Java primitives are
                    // passed through unchanged.
                    if (this.isPrimitive(fromMethodReturnType)) {
                        // The value is passed unchanged, so this relies on reflection's unboxing
                        // and widening. An Integer from getCount() fits setCount(int) or
                        // setCount(long), but a String value given to an int setter fails and
                        // aborts the copy.
                        method.invoke(to, param);
                        return;
                    }

                    // In primitives-only mode, arrays, collections, enums and nested objects are
                    // skipped here.
                    if (this.onlyPrimitives) {
                        return;
                    }

                    if (fromMethodReturnType.isArray()) {
                        logger.debug("The getter returns an array");
                        Class<?> arrayClass = fromMethodReturnType.getComponentType();
                        logger.debug("The array class is " + arrayClass);

                        if (!toMethodParamType.isArray()) {
                            throw new IllegalArgumentException(THE_METHOD + method.getName() + " doesn't set an array. "
                                    + "Cannot copy from class " + from.getClass());
                        }

                        // The new array uses the setter's component type and the source length.
                        // For example, source {a, null, b} gives a length-3 array holding copies
                        // of a and b, with null left at index 1.
                        Object array = Array.newInstance(toMethodParamType.getComponentType(), Array.getLength(param));
                        for (int i = 0; i < Array.getLength(param); i++) {
                            Object returnVal = Array.get(param, i);
                            if (returnVal != null) {
                                Object val = returnVal;
                                if (!(this.isPrimitive(returnVal.getClass()) || returnVal instanceof Enum)) {
                                    // Object array elements get a full copy, not the
                                    // primitives-only copy used for single nested objects;
                                    // enum constants are kept as they are.
                                    val = getPojoClass(returnVal, toMethodParamType.getComponentType());
                                }
                                // Array.set unboxes wrapper values into primitive component types,
                                // such as an Integer into an int[] slot.
                                Array.set(array, i, val);
                            }
                        }

                        method.invoke(to, array);
                        return;
                    }

                    if (Collection.class.isAssignableFrom(fromMethodReturnType)) {

                        logger.debug("The getter returns a collection");

                        if (!Collection.class.isAssignableFrom(toMethodParamType)) {
                            throw new IllegalArgumentException(THE_METHOD + method.getName() + " doesn't set a collection. "
                                    + "Cannot copy from class " + from.getClass());
                        }

                        Constructor<?> constructor;
                        // Only setters whose parameter is declared exactly as Set or List are
                        // supported; a setter taking HashSet, ArrayList or Collection is rejected.
                        if (toMethodParamType.equals(Set.class)) {
                            constructor = HashSet.class.getConstructor();
                        } else if (toMethodParamType.equals(List.class)) {
                            constructor = ArrayList.class.getConstructor();
                        } else {
                            throw new IllegalArgumentException(THE_METHOD + method.getName() + " doesn't return a list or a set. "
                                    + "We do not support any other collection types.");
                        }
                        Collection paramCollection = (Collection) constructor.newInstance();

                        // Null elements are dropped rather than copied, so a source list ["a",
                        // null, "b"] becomes a two-element ArrayList in the order of the source's
                        // toArray; a HashSet target keeps no order.
                        Object[] resultArray = ((Collection) param).toArray();
                        for (int i = 0; i < Array.getLength(resultArray); i++) {
                            Object returnVal = Array.get(resultArray, i);
                            if (returnVal != null) {
                                Object val = returnVal;
                                // Enum elements count as non-primitive here and so also abort the
                                // copy, unlike in the array branch.
                                if (!(this.isPrimitive(returnVal.getClass()))) {
                                    // Here is where we can add support for coping collections of compound type.

                                    throw new IllegalArgumentException("Copying of collections with non-primitives entries is not supported at this stage. "
                                            + "Cannot copy collection of " + returnVal.getClass());
                                }

                                paramCollection.add(val);
                            }
                        }
                        method.invoke(to, paramCollection);
                        return;
                    }

                    // Taken when the setter's parameter is an enum or the target declares or
                    // inherits overloads of this name; the value's toString() goes to the overload
                    // taking String, or without one the value goes to the setter as it is.
                    if (hasEnumSetter(to.getClass(), method)) {
                        //there is a setter with enum param

                        String setMethodName = method.getName();
                        // findMethod also searches superclasses, so an inherited String overload
                        // is found and used too.
                        Method enumStrSetter = ReflectionUtils.findMethod(to.getClass(), setMethodName, String.class);
                        if (enumStrSetter == null) {
                            method.invoke(to, param);
                            return;
                        }
                        ReflectionUtils.makeAccessible(enumStrSetter);
                        // The String overload receives the enum's toString(), which is its
                        // constant name unless the enum overrides it.
                        enumStrSetter.invoke(to, param.toString());
                        return;
                    }

                    // compound type: copy only its primitive properties
                    logger.debug("The getter returns a compound type - " + fromMethodReturnType);
                    // Nested objects are copied one level deep: a fresh instance of the setter's
                    // parameter type receives only the nested object's simple properties. For
                    // getAddress() returning an object with getCity() and getZone(), the target's
                    // address gets city but not zone.
                    Object innerParam = getPojoClass(param, toMethodParamType, true);
                    logger.debug("copying type - " + fromMethodReturnType + " to type - " + toMethodParamType);
                    logger.debug("parameter value: " + innerParam);
                    method.invoke(to, innerParam);
                    return;

                } catch (Exception e) {
                    // Every failure, including the IllegalArgumentExceptions thrown above, is
                    // wrapped here and then wrapped again as ConfigurationCopyException by
                    // getPojoClass.
                    throw new IllegalArgumentException(e);
                }
            }

        }

        /**
         * Methods declared on t and its superclasses are counted, an overridden one once, so
         * inherited overloads make this true too.
         */
        private boolean hasEnumSetter(Class<?> t, Method method){
            Method[] declaredMethods = ReflectionUtils.getUniqueDeclaredMethods(t);
            List<Method> declaredMethodsFiltered = new ArrayList<Method>();
            Class[] paramTypes = method.getParameterTypes();
            for(Method m : declaredMethods){
                if(m.getName().equals(method.getName())){
                    declaredMethodsFiltered.add(m);
                }
            }
            // Because && binds tighter than ||, this is true when the single parameter is an enum,
            // or whenever two or more same-named methods exist, whatever their parameter types.
            return (paramTypes != null && paramTypes.length == 1 && paramTypes[0].isEnum() || declaredMethodsFiltered.size() > 1);
        }
        
        /**
         * Simple types are String, Boolean, Character, every Java primitive type and any Number
         * subclass, boxed or not; enums, arrays and other objects are not.
         */
        private boolean isPrimitive(Class<?> typeClass) {
            boolean isPrimitive = false;
            if (boolean.class.isAssignableFrom(typeClass) 
                    || Boolean.class.isAssignableFrom(typeClass)
                    || Character.class.isAssignableFrom(typeClass)
                    || String.class.isAssignableFrom(typeClass) 
                    || typeClass.isPrimitive()
                    || Number.class.isAssignableFrom(typeClass)) {
                isPrimitive = true;
                logger.debug(typeClass + " isPrimitive=" + isPrimitive);
            }
            return isPrimitive;
        }


    }
}
