/*
 * Adds a notificationPopup flag to the media state that is pushed for an incoming work item. The
 * flag is true only when fewer than two voice parties (customer, calling agent, supervisor) are
 * present in the party manager taken from the injected voice operation proxy. getCurrentCallId
 * reads the call id of the customer, or failing that the calling agent, but only while that party
 * is in a call. sendAnswerBlocked pushes an answerMediaBlocked message and then runs the inherited
 * execute. The proxy must be set before the party lookups run, since they dereference it.
 */
package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.constants.CTIConstants;
import com.soltario.jad.cti.party.IPartyInfo;
import com.soltario.jad.cti.party.PartyManager;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * An abstract base class for incoming work item state entry actions. The
 * media state sent to the client is marked with whether a notification popup
 * should be shown, based on the number of voice parties in the current call.
 * 
 */
public abstract class IncomingWorkItemStateEntryAction extends SendClientUIAction {

  protected IVoiceOperationProxy voiceOperationProxy;

  @Override
  protected void sendMediaState(Map<String, Object> params) {
    // The flag is computed at push time and added to the same map the parent pushes, so it
    // reflects the party set at that moment.
    params.put("notificationPopup", shouldHandleEvent());
    super.sendMediaState(params);
  }

  protected String getCurrentCallId() {
    String voiceCallId = null;
    // The cast requires the proxy to return a PartyManager, or it throws ClassCastException. The
    // customer takes precedence over the calling agent, and with neither present the result is
    // null.
    PartyManager partyManager = (PartyManager) getVoiceOperationProxy().getPartyManagerInfo();
    if (partyManager.hasCustomer()) {
      voiceCallId = getPartyCallId(partyManager.getCustomer());
    } else if (partyManager.hasCallingAgent()) {
      voiceCallId = getPartyCallId(partyManager.getCallingAgent());
    }
    return voiceCallId;
  }

  protected String getPartyCallId(IPartyInfo party) {
    String voiceCallId = null;
    // Any status other than STATUS_INCALL yields null. A null status would throw
    // NullPointerException here.
    if (party.getStatus().equals("STATUS_INCALL")) {
      voiceCallId = party.getCallId();
    }
    return voiceCallId;
  }

  /**
   * Each role counts at most once, so the result ranges from 0 to 3.
   */
  protected int getNumberOfVoicePartiesInCall() {
    PartyManager partyManager = (PartyManager) getVoiceOperationProxy().getPartyManagerInfo();
    int num = 0;
    if (partyManager.hasCustomer()) {
      num++;
    }
    if (partyManager.hasCallingAgent()) {
      num++;
    }
    if (partyManager.hasSupervisor()) {
      num++;
    }
    return num;
  }

  protected boolean shouldHandleEvent() {
    int num = getNumberOfVoicePartiesInCall();
    if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
      LogWrapper.debug(LogWrapper.CTI, "IncomingWorkItemStateEntryAction # of voice parties: " + num);
    }
    // Example: customer plus calling agent gives 2, so false and no popup. A customer alone gives
    // 1, so true.
    return num < 2;
  }

  protected void sendAnswerBlocked(MediaProcessObject mediaPO, Object mediaEvent) {
    Map<String, Object> params = new HashMap<String, Object>();
    params.put(CTIConstants.MEDIA_PARAMETERS.CONTEXT_TYPE.getParameter(), mediaPO.getMediaType());

    sendPushToClient("answerMediaBlocked", params);

    // This resolves to SendClientUIAction.execute, which calls the sendMediaState override above,
    // so the flag is added there too, but only when mediaEvent is an ICTIEvent.
    super.execute(mediaPO, mediaEvent);
  }
  
  public IVoiceOperationProxy getVoiceOperationProxy() {
    return voiceOperationProxy;
  }

  public void setVoiceOperationProxy(IVoiceOperationProxy voiceOperationProxy) {
    this.voiceOperationProxy = voiceOperationProxy;
  }
}
