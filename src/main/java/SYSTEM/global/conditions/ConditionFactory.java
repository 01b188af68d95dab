/*
 * Creates condition objects by class name through the parent factory, and registers itself in the
 * caller's HTTP session when constructed.
 */
package SYSTEM.global.conditions;

import SYSTEM.global.SharedData;

import com.soltario.jad.conditions.IConditionFactory;

import javax.servlet.http.HttpServletRequest;

public class ConditionFactory extends IConditionFactory {

	private static final long serialVersionUID = 1L;
	
	public ConditionFactory(HttpServletRequest request, SharedData globalApp) {
		// Stores this factory under a fixed session key; getSession() creates a session if the
		// request has none yet.
		request.getSession().setAttribute("__JFAP_CONDITION_FACTORY__", this);
	}
	
	@Override
	protected Object createInstance(final String className)
	throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		// The cast turns any class that is not an AbstractCondition into a ClassCastException
		// instead of a returned object.
		final AbstractCondition condition = (AbstractCondition) (super.createInstance(className));
		return condition;
	}
		
}
