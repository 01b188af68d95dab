/*
 * Supplies the default list of state machine class names, base class first and open-media second,
 * that each hierarchy instance starts its packagesPriority with.
 */
package com.soltario.jad.cti.openMedia.state;

import com.soltario.jad.cti.state.AbstractCTIStateMachineHeirarchy;

import java.util.ArrayList;
import java.util.List;

public class AbstractOpenMediaStateMachineHeirarchy extends AbstractCTIStateMachineHeirarchy{
	
	private static final long serialVersionUID = 1L;
	public static final List<String> DEFAULT_OM_SM_HEIRARCHY = new ArrayList<String>();
	
	static{
		DEFAULT_OM_SM_HEIRARCHY.add("com.soltario.jad.cti.state.AbstractCTIStateMachine");
		DEFAULT_OM_SM_HEIRARCHY.add("com.soltario.jad.cti.openMedia.state.AbstractOpenMediaStateMachine");
	}
	
	public AbstractOpenMediaStateMachineHeirarchy()
	{
		super();
		// Each instance gets its own ArrayList copy, so later changes to packagesPriority leave
		// the shared static list untouched.
		this.packagesPriority = new ArrayList<String>(DEFAULT_OM_SM_HEIRARCHY);
	}
}
