/*
 * Lists the reasons a chat can be closed.
 */
package com.soltario.jad.cti.sm.media.chat;

public enum ChatClosingReason {
	Unknown,
	Messaging_Session_KeepAlive_Failed,
	Requested_by_Remote_Party,
	General_Smms_Error,
	DB_Access_Failure,
	SMMS_Shutdown,
	AutoClose;
}
