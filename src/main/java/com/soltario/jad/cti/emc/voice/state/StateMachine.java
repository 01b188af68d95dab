/*
 * Filters incoming CTI events before they reach the inherited state handling, since handleCTIEvent
 * asks shouldFilterCTIEvent about every event. Hold and off-hold events pass only for the
 * currently active call. Disconnects for other calls are dropped after a mediaCallDropped push to
 * the client, and all other events pass through.
 */
package com.soltario.jad.cti.emc.voice.state;

import com.soltario.jad.cti.events.voice.cti.VceDisconnected;
import com.soltario.jad.cti.events.voice.cti.VceOffHold;
import com.soltario.jad.cti.events.voice.cti.VceOnHold;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.voice.state.AbstractVoiceStateMachine;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class StateMachine extends AbstractVoiceStateMachine {

    private static final long serialVersionUID = 1L;
    
    /**
     * Holds fully qualified class names compared with event.getClass().getName(), so a subclass of
     * a listed event does not match.
     */
    protected List<String> filteredCTIEvents = new ArrayList<String>();
    
    
    public StateMachine(){
        filteredCTIEvents.add(VceOnHold.class.getName());
        filteredCTIEvents.add(VceOffHold.class.getName());
    }
    
    //intentionally empty
    @Override
    public void removeCallById(String callId) {
    }

    @Override
    public boolean checkAndSetACW() throws Exception {
        // The comparison ignores case, so "AfterCallWork" also returns true.
        if(getCurrentAgentState().equalsIgnoreCase("aftercallwork")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected AbstractCTIState handleCTIEvent(ICTIEvent event) throws Exception, InvocationTargetException {
        if( shouldFilterCTIEvent(event) ){
            LogWrapper.debug( LogWrapper.CTI, "EMC StateMachine - will ignore event " + event );
            return null;
        } else {
            LogWrapper.debug( LogWrapper.CTI, "EMC StateMachine - will process event " + event );
            return super.handleCTIEvent(event);
        }
    }
    
    public boolean shouldFilterCTIEvent(ICTIEvent event) throws Exception {
        
        String eventName = event.getClass().getName();
        String callId = event.getCallId();
        
        if( filteredCTIEvents.contains(eventName) ){
           // For hold events, filtering means the callId is not the active one; for example, an
           // off-hold on call B while A is active is ignored.
           return ! getPartyManager().isCurrentyActiveCallId(callId);
        } else if( eventName.equals(VceDisconnected.class.getName()) ){
            //does event contain the current active call id?
            boolean result = getPartyManager().isCurrentyActiveCallId(callId);
            if( result )
                return false;
            
            //a supervisor without a callId keeps the event
            PartyManager partyManager = getPartyManager();
            // A supervisor whose callId is null or only whitespace keeps the event for processing.
            if( partyManager.hasSupervisor()) {
                String superCallId = partyManager.getSupervisor().getCallId();
                if( superCallId == null || superCallId.trim().length()==0)
                    return false;
            }
            
            // Example: a disconnect on B with A active and no supervisor makes the client receive
            // mediaCallDropped with B, and the event is ignored.
            pushMediaCallDrop(event);
            return true;
        } else {
            return false;
        }
    }
    
    protected void pushMediaCallDrop(ICTIEvent event) {
        try {
            // Push failures are logged and swallowed, so the disconnect is still filtered even if
            // the client is never told.
            PushHelper.pushMessage( getSessionInformation().getSession(), "mediaCallDropped", event.getCallId() );
        } catch( Exception ex ) {
            LogWrapper.error( "Failed to push mediaCallDropped to a client", ex );
        }
    }
}
