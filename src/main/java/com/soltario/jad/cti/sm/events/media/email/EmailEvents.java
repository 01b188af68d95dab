/*
 * Enum of email event kinds; each of the twelve constant names matches an email event class in
 * this package exactly.
 */
package com.soltario.jad.cti.sm.events.media.email;

public enum EmailEvents {
	IncomingEmailEvent, 
	RetrievedEmailEvent,
	AnswerClickedEmailEvent, 
	AnsweredEmailEvent, 
	ReplyClickedEmailEvent,
	ReplyAllClickedEmailEvent, 
	ForwardClickedEmailEvent, 
	CloseEditClickedEmailEvent, 
	CompleteClickedEmailEvent,
	SendClickedEmailEvent,
	SentEmailEvent,
	TransferredEmailEvent;
}
