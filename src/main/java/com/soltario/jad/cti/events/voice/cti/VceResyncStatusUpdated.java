/*
 * Field-less voice CTI event whose type alone marks a resync status update.
 */
package com.soltario.jad.cti.events.voice.cti;

public class VceResyncStatusUpdated extends AbstractVoiceCTIEvent {

	static final long serialVersionUID = 126L;
}
