/*
 * Builds the default ordered list of state machine class names for voice hierarchies; each new
 * instance copies that list into packagesPriority, so edits made on one instance leave the shared
 * default and other instances unchanged.
 */
package com.soltario.jad.cti.voice.state;

import com.soltario.jad.cti.state.AbstractCTIStateMachineHeirarchy;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractVoiceStateMachineHeirarchy extends AbstractCTIStateMachineHeirarchy {
	public static final List<String> DEFAULT_SM_HEIRARCHY = new ArrayList<String>();
	
	static 
	{
		// Entries are fully qualified class names kept as strings, in order from the generic CTI
		// base class, through the voice base, to the specialized voice machines.
		DEFAULT_SM_HEIRARCHY.add("com.soltario.jad.cti.state.AbstractCTIStateMachine");
		DEFAULT_SM_HEIRARCHY.add("com.soltario.jad.cti.voice.state.AbstractVoiceStateMachine");
		DEFAULT_SM_HEIRARCHY.add("com.soltario.jad.cti.voice.state.resync.AbstractResyncStateMachine");
		DEFAULT_SM_HEIRARCHY.add("com.soltario.jad.cti.voice.state.outbound.AbstractOutboundStateMachine");
		DEFAULT_SM_HEIRARCHY.add("com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine");
		DEFAULT_SM_HEIRARCHY.add("com.soltario.jad.cti.voice.state.outboundInternal.AbstractOutboundInternalStateMachine");
		DEFAULT_SM_HEIRARCHY.add("com.soltario.jad.cti.voice.state.outboundConcurrent.AbstractOutboundConcurrentStateMachine");
	}

	public AbstractVoiceStateMachineHeirarchy() {
		packagesPriority = new ArrayList<String>(DEFAULT_SM_HEIRARCHY);	
	}
	
}
