/*
 * Chat event names; each constant equals the simple name of one chat event class.
 */
package com.soltario.jad.cti.sm.events.media.chat;

public enum ChatEvents {
	

	IncomingChatEvent,
	AnswerClickedChatEvent,
	AnsweredChatEvent,
	RetrievedChatEvent,
	NewMessageChatEvent, 
	SendMessageClickedChatEvent,
	ClosedChatEvent,
	CloseClickedChatEvent
}
