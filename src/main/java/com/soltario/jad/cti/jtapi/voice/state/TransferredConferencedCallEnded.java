/*
 * Call-ended state after a transfer or conference: on entry it logs the parties and runs the
 * shared disposition/call-ended logic, then waits for a continue event whose data names the next
 * agent state.
 */
package com.soltario.jad.cti.jtapi.voice.state;

import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.voice.cti.internal.VceStateMachineContinue;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.cti.voice.state.PreReady;
import com.soltario.jad.logging.LogWrapper;

public class TransferredConferencedCallEnded extends CallEnded {

    private static final long serialVersionUID = 1L;

    public TransferredConferencedCallEnded(AbstractCTIStateMachine aCTIStateMachine) {
        super(aCTIStateMachine);
    }

    @Override
    public void onEnteringState() throws Exception {
    	LogWrapper.get(LogWrapper.CTI, this).debug(getPartyManager().toString());
        dispositionOrCallEndedEnteringLogic();
    }
    
    @Override
    public GenericEvent translateToGenericEvent(VceStateMachineContinue vsmc) throws Exception {
        GenericEvent ceResult = new GenericEvent(vsmc);
        ceResult.setEventName("GeStateMachineContinue");
        ceResult.setData(vsmc.getData());
        return ceResult;
    }
    @Override
    public AbstractVoiceState onGeStateMachineContinue(GenericEvent ceu) throws Exception {
        if ("ready".equalsIgnoreCase(ceu.getData()))  {
            return new com.soltario.jad.cti.voice.state.Ready(getStateMachine());
        }
        else if ("preReady".equalsIgnoreCase(ceu.getData()))  {
            return new PreReady(getStateMachine());
        }
        else if ("notready".equalsIgnoreCase(ceu.getData())) {
            return new com.soltario.jad.cti.voice.state.Busy(getStateMachine());
        }
        else {
            throw new IllegalStateException("onGeStateMachineContinue: unexpected status in data field: "+ceu.getData());
        }
    }
}
