/*
 * Kinds of incoming packet that SoltarioIMPacketParser distinguishes.
 */
package com.soltario.jad.im.xmpp;

public enum PacketType {
	ROSTERITEM,
	MESSAGE,
	PRESENCE,
	IM
}
