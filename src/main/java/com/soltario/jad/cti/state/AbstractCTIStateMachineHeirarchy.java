/*
 * Maps an ordered list of state machine class names in packagesPriority, which is null here until
 * set, to the packages that AbstractCTIStateMachine searches for state classes.
 */
package com.soltario.jad.cti.state;

import com.soltario.jad.logging.LogWrapper;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCTIStateMachineHeirarchy implements IStateMachineHeirarchy, Serializable {
	protected List<String> packagesPriority = null;
	
	public List<String> getHierarchyList() {
		return packagesPriority;
	}
	
	/**
	 * Walks the list from last to first, so the last listed class's package is searched first.
	 * Each class is loaded and its static isStatesValid is invoked with sm. For example, ["a.X",
	 * "b.Y"] with both valid gives [b, a]. Loading or lookup failures propagate.
	 */
	public List<Package> getValidLookUpPackages(AbstractCTIStateMachine sm) throws Exception{
		List<Package> lookupPackages = new ArrayList<Package>();
		Class<?> currentSMClassObject = null;
		String className = null;
		for (int i = getHierarchyList().size() - 1; i >=0; i--) {
			className =  getHierarchyList().get(i);		
			currentSMClassObject = Class.forName(className);
			Class<?>[] genericSMClass = {AbstractCTIStateMachine.class};
			Method isValidMethod = currentSMClassObject.getMethod("isStatesValid", genericSMClass );
			Boolean isValidStates = (Boolean) isValidMethod.invoke(null, sm);
			if (isValidStates == null) {
				LogWrapper.error("isValidStates is null - should find out how");
			}
			if (isValidStates != null && isValidStates) {
				lookupPackages.add(currentSMClassObject.getPackage());
			}
			
		}
		return lookupPackages;
	}
}
