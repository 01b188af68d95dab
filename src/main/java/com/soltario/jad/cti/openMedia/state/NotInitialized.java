/*
 * Starting open-media state, before the agent's media channels are logged in. A voice skill-set
 * update starts a multimedia login for the configured media names, but only when the configured
 * open-media skill is a key in the update's data. Media ready and not-ready events record the
 * agent state string and move to Ready or Busy. A login acknowledgement is only logged, and a
 * failed operation records its message and stays in this state.
 */
package com.soltario.jad.cti.openMedia.state;

import com.soltario.jad.cti.client.CTIClientConstants;
import com.soltario.jad.cti.event.generic.GenericEvent;
import com.soltario.jad.cti.events.openMedia.cti.OceLoginAck;
import com.soltario.jad.cti.events.voice.cti.VceAgentSkillSetUpdated;
import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.state.AbstractCTIStateMachine;
import com.soltario.jad.logging.LogWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class NotInitialized extends AbstractOpenMediaState {
	static final long serialVersionUID = 78L;

	public NotInitialized(AbstractCTIStateMachine stateMachine) {
		super(stateMachine);
	}

	public String getClientStateName() {
		return CTIClientConstants.ClientState.NOT_INITIALIZED;
	}

	public GenericEvent translateToGenericEvent(OceLoginAck event)
			throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeAgentMediaLoginAck");
		return genericEvent;
	}

	public GenericEvent translateToGenericEvent(VceAgentSkillSetUpdated event) throws Exception {
		GenericEvent genericEvent = new GenericEvent(event);
		genericEvent.setEventName("GeAgentSkillSetUpdate");
		return genericEvent;
	}

	public AbstractOpenMediaState onGeAgentSkillSetUpdate(GenericEvent genericEvent)
			throws Exception {
		LogWrapper.get(LogWrapper.CTI, this).debug("received media skills event");

		JSONObject data = null;
		try {
			// The event data is URL-encoded JSON. For example, data that decodes to {"chat":1}
			// passes the check below when the open-media skill name is "chat". Malformed JSON is
			// not caught here, because the JSONException from org.json is unchecked.
			data = new JSONObject(URLDecoder.decode(genericEvent.getData(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// If decoding fails, data stays null and the code falls through to the CTI21000
			// warning.
			LogWrapper.error("Failure in NotInitialized.onGeAgentSkillSetUpdate() " + e.getMessage(), e, new Object[] {});
		}

		String openMediaSkill = getOpenMediaInformation().getOpenMediaSkillName();
		// A null or empty configured skill name skips the login and logs CTI21001 instead.
		if (openMediaSkill != null && openMediaSkill.length () > 0) {
			// Media names are refreshed and passed to the behavior handler before the name list is
			// read and sent to loginMultimedia.
			if (data != null && data.has(openMediaSkill)) {
				getOpenMediaInformation().getDBOpenMediaNames();
				getCtiBehaviorHandler().updateAgentOpenMediaTypes(getOpenMediaInformation());
				ArrayList<String> mediaNames = getOpenMediaInformation().getOpenMediaNameArray();
				getOperationProxy().loginMultimedia(mediaNames);
			}
			else {
				LogWrapper.warn(LogWrapper.CTI, "CTI21000", new Object[] { openMediaSkill });
			}
		}
		else {
			LogWrapper.warn(LogWrapper.CTI, "CTI21001", new Object[] {});
		}

		return null;
	}

	public AbstractOpenMediaState onGeAgentMediaReady(GenericEvent genericEvent)
			throws Exception {
		// The stored "ready" is what InboundOpenMedia compares against when an item goes
		// unanswered.
		stateMachine.setCurrentAgentState("ready");
		return new Ready(getStateMachine());
	}

	public AbstractOpenMediaState onGeAgentMediaNotReady(GenericEvent genericEvent)
			throws Exception {
		stateMachine.setCurrentAgentState("notready");
		return new Busy(getStateMachine());
	}

	public AbstractOpenMediaState onGeAgentMediaLoginAck(GenericEvent genericEvent)
			throws Exception {
		LogWrapper.get(LogWrapper.CTI, this).debug(
		"received media login acknowledgement");

		return null;
	}

	public AbstractCTIState onOperationFailed(GenericEvent genericEvent)
			throws Exception {
		LogWrapper.get(LogWrapper.CTI, this).error(
		"received media login failure");

		getCustomItemPartyManager().setErrorMessage(
		genericEvent.getErrMessage());
		super.onOperationFailed(genericEvent);

		// Returns this same instance rather than a new state object.
		return this;
	}

}
