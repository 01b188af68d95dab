/*
 * Field-less voice CTI event for an incoming call that arrived by transfer.
 */
package com.soltario.jad.cti.events.voice.cti;

public class VceTransferredIncall extends AbstractVoiceCTIEvent {

	static final long serialVersionUID = 136L;
}
