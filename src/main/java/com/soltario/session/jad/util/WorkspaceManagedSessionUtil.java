/*
 * Maps a CTI state object to the CTIStatus reported for a workspace session by testing its runtime
 * type against the voice state classes in a fixed order.
 */
package com.soltario.session.jad.util;

import com.soltario.jad.cti.state.AbstractCTIState;
import com.soltario.jad.cti.voice.state.AbstractCallState;
import com.soltario.jad.cti.voice.state.AbstractManualState;
import com.soltario.jad.cti.voice.state.Busy;
import com.soltario.jad.cti.voice.state.Dialing;
import com.soltario.jad.cti.voice.state.Disposition;
import com.soltario.jad.cti.voice.state.ManualDisposition;
import com.soltario.jad.cti.voice.state.ManualInCall;
import com.soltario.jad.cti.voice.state.ManualReady;
import com.soltario.jad.cti.voice.state.Ready;
import com.soltario.jad.cti.voice.state.Ringing;
import com.soltario.session.jad.CTIStatus;

public class WorkspaceManagedSessionUtil {
	public static CTIStatus getCtiStatus(AbstractCTIState state) {
		CTIStatus ctiStatus = CTIStatus.NotAvailable;
		// Branches run in order and the first match wins, so wherever one tested type extends
		// another, the subtype must be tested first or the broader branch would claim it. A null
		// or unlisted state stays NotAvailable, since instanceof is false for null.
		if (state instanceof ManualReady) {
			ctiStatus = CTIStatus.ManualReady;
		} else if (state instanceof ManualInCall) {
			ctiStatus = CTIStatus.ManualInCall;
		} else if (state instanceof ManualDisposition) {
			ctiStatus = CTIStatus.ManualACW;
		} else if (state instanceof AbstractManualState) {
			ctiStatus = CTIStatus.Manual;
		} else if (state instanceof Busy) {
			ctiStatus = CTIStatus.Busy;
		} else if (state instanceof Ready) {
			ctiStatus = CTIStatus.Ready;
		} else if (state instanceof Dialing) {
			ctiStatus = CTIStatus.Dialing;
		} else if (state instanceof Ringing) {
			ctiStatus = CTIStatus.Ringing;
		} else if (state instanceof Disposition) {
			ctiStatus = CTIStatus.ACW;
		} else if (state instanceof AbstractCallState) {
			ctiStatus = CTIStatus.InCall;
		}
		return ctiStatus;
	}
}
