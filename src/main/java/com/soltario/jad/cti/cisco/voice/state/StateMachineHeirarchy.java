/*
 * Registers the fully qualified class names of the Cisco voice state machines, default and
 * failover for both the main and internal machines, in the inherited packagesPriority list.
 */
package com.soltario.jad.cti.cisco.voice.state;

public class StateMachineHeirarchy extends com.soltario.jad.cti.voice.state.internal.StateMachineHeirarchy{
	private static final long serialVersionUID = 1L;
	public static final String CISCO_CTI_VOICE_SM_DEFAULT = "com.soltario.jad.cti.cisco.voice.state.StateMachine";
	public static final String CISCO_CTI_VOICE_FAILOVER = "com.soltario.jad.cti.cisco.voice.state.failover.StateMachine";
	public static final String CISCO_CTI_VOICE_INTERNAL_SM_DEFAULT = "com.soltario.jad.cti.cisco.voice.state.internal.StateMachine";
	public static final String CISCO_CTI_VOICE_INTERNAL_FAILOVER = "com.soltario.jad.cti.cisco.voice.state.internal.failover.StateMachine";
	

	public StateMachineHeirarchy() {
		// Entries are added in this order: main default, internal default, main failover, internal
		// failover. Moving a line changes the order in which the parent sees the names.
		this.packagesPriority.add(CISCO_CTI_VOICE_SM_DEFAULT);
		this.packagesPriority.add(CISCO_CTI_VOICE_INTERNAL_SM_DEFAULT);
		this.packagesPriority.add(CISCO_CTI_VOICE_FAILOVER);
		this.packagesPriority.add(CISCO_CTI_VOICE_INTERNAL_FAILOVER);
		
	}
	
	
	

}
