/*
 * Stand-in for Apache Beehive NetUI's org.apache.beehive.netui.pageflow.annotations.Jpf, not the real product:
 * only the annotations and members that the JAD page flows use, read at run time by PageFlowActionServlet.
 */
package org.apache.beehive.netui.pageflow.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The page flow annotations: controllers, their actions, forwards, shared flows and exception handlers.
 */
public interface Jpf
{
	/**
	 * Marks a page flow or shared flow class: the shared flows it uses, the exceptions it catches and the
	 * forwards that every action of the class may return.
	 */
	@Target(ElementType.TYPE)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Controller
	{
		SharedFlowRef[] sharedFlowRefs() default {};

		Catch[] catches() default {};

		Forward[] forwards() default {};
	}

	/**
	 * Marks an action method, with the forwards it may return.
	 */
	@Target(ElementType.METHOD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Action
	{
		Forward[] forwards() default {};
	}

	/**
	 * A named forward to a path; a relative path is taken from the directory of the controller.
	 */
	@Target({})
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Forward
	{
		String name();

		String path() default "";
	}

	/**
	 * A shared flow the controller uses, under a name that SharedFlowField fields refer to.
	 */
	@Target({})
	@Retention(RetentionPolicy.RUNTIME)
	public @interface SharedFlowRef
	{
		String name();

		Class<?> type();
	}

	/**
	 * A field that receives the shared flow of the given SharedFlowRef name.
	 */
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface SharedFlowField
	{
		String name();
	}

	/**
	 * Routes an exception of the given type (or a subtype) to the named handler method.
	 */
	@Target({})
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Catch
	{
		Class<? extends Throwable> type();

		String method();
	}

	/**
	 * Marks an exception handler method, with the forwards it may return.
	 */
	@Target(ElementType.METHOD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface ExceptionHandler
	{
		Forward[] forwards() default {};
	}
}
