/*
 * Base for outbound state machines. Its static check returns whatever the given machine's
 * behaviour handler reports for isOutboundAllowed.
 */
package com.soltario.jad.cti.voice.state.outbound;

import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.resync.AbstractResyncStateMachine;

public abstract class AbstractOutboundStateMachine extends AbstractResyncStateMachine {
    public static Boolean isStatesValid(AbstractCTIStateMachine currentSMInstance) {
    	return currentSMInstance.getCtiBehaviorHandler().isOutboundAllowed();
    }
}
