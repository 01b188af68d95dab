/*
 * Names the default state-machine classes as fully qualified class-name strings, one per call
 * flavour: generic CTI, voice, resync, outbound, internal, outbound-internal, outbound-concurrent,
 * semi-manual and open media. It also declares two lookups that implementers provide: an ordered
 * list of names and the packages that are valid for a given state machine.
 */
package com.soltario.jad.cti.state;

import java.util.List;

public interface IStateMachineHeirarchy {
	
	/**
	 * Each constant is a plain string, so nothing here checks that the named class exists until
	 * some caller resolves it.
	 */
	public final static String GLOBAL_CTI_SM_DEFAULT                                    = "com.soltario.jad.cti.state.AbstractCTIStateMachine";
	public final static String GLOBAL_CTI_VOICE_SM_DEFAULT                              = "com.soltario.jad.cti.voice.state.AbstractVoiceStateMachine";
	public final static String GLOBAL_CTI_VOICE_RESYNCH_SM_DEFAULT                      = "com.soltario.jad.cti.voice.state.resync.AbstractResyncStateMachine";
	public final static String GLOBAL_CTI_VOICE_OUTBOUND_SM_DEFAULT                     = "com.soltario.jad.cti.voice.state.outbound.AbstractOutboundStateMachine";
	public final static String GLOBAL_CTI_VOICE_INTERNAL_SM_DEFAULT                     = "com.soltario.jad.cti.voice.state.internal.AbstractInternalStateMachine";
	public final static String GLOBAL_CTI_VOICE_OUTBOUND_INTERNAL_SM_DEFAULT            = "com.soltario.jad.cti.voice.state.outboundInternal.AbstractOutboundInternalStateMachine";
	public final static String GLOBAL_CTI_VOICE_OUTBOUND_CONCURRENT_SM_DEFAULT          = "com.soltario.jad.cti.voice.state.outboundConcurrent.AbstractOutboundConcurrentStateMachine";
	public final static String GLOBAL_CTI_VOICE_SEMI_MANUAL_SM_DEFAULT                  = "com.soltario.jad.cti.voice.state.semiManual.StateMachine";

	public final static String GLOBAL_CTI_OPEN_MEDIA_SM_DEFAULT                         = "com.soltario.jad.cti.openMedia.state.AbstractOpenMediaStateMachine"; 

	/**
	 * Returns the hierarchy as strings; the order and contents are up to the implementer.
	 */
	public List<String> getHierarchyList();
	/**
	 * Implementations may throw any checked exception, so callers must handle or declare
	 * Exception.
	 */
	public List<Package> getValidLookUpPackages(AbstractCTIStateMachine stateMachine) throws Exception;
}
