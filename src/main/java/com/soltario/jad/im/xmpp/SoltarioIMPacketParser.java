/*
 * Receives packets from the Smack connection it is registered on, classifies them by Java type,
 * and forwards messages and presence changes to the InstantMessageListener it was given. Messages
 * whose subject is SYSTEM_MESSAGE_SUBJECT go to newSystemMessage and all other messages go to
 * newIncomingMessage, each with a sender name resolved from the from address. Presence packets
 * forward their status text, converted by InstantMessagingPresence.fromString. Roster packets and
 * unrecognised packets produce no callback.
 */
package com.soltario.jad.im.xmpp;

import com.soltario.jad.im.common.InstantMessageListener;
import com.soltario.jad.im.common.InstantMessagingPresence;
import com.soltario.jad.im.common.Utils;
import com.soltario.logging.LogWrapper;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.StringUtils;

/**
 * This class is the Packet processor for the Soltario chat implementation to handle the received packets
 */
public class SoltarioIMPacketParser implements PacketListener {
	private InstantMessageListener imListener;
	
	/**
	 * Constructor for this class
	 * @param messageListener - the Instant Messaging Client controlling the logic
	 */
	public SoltarioIMPacketParser(InstantMessageListener messageListener) {
		imListener = messageListener;
	}
	
	/**
	 * The checks run in this order and the first match wins. A packet that is not a roster,
	 * message or presence packet is classed as IM.
	 */
	private PacketType getPacketType(Packet packet) {
		if (packet instanceof RosterPacket) {
			return PacketType.ROSTERITEM;
		}if (packet instanceof Message) {
			return PacketType.MESSAGE;
		}if (packet instanceof Presence) {
			return PacketType.PRESENCE;
		}
		return PacketType.IM;
	}

	public void processPacket(Packet packet) {
		PacketType packetType = getPacketType(packet);
		// ROSTERITEM has no case, so roster packets pass through the switch without any callback.
		switch (packetType) {
			case MESSAGE :
			{
				LogWrapper.debug("XMPP MESSAGE packet");
				Message message = (Message)packet;
				String unescapedUserName = getSenderName(message);

				// This subject is the marker that XMPPClientProvider.sendSystemMessage sets. A
				// null subject counts as an ordinary message.
				if(message.getSubject() != null && message.getSubject().equals("SYSTEM_MESSAGE_SUBJECT")) {
					imListener.newSystemMessage(unescapedUserName, message.getBody());	
				} else {
					imListener.newIncomingMessage(unescapedUserName, message.getBody());
				}
				break;
			}
			
			case PRESENCE :
			{
				LogWrapper.debug("XMPP PRESENCE packet");
				Presence presence = (Presence)packet;
				// A presence with no status text is dropped here, so fromString is not handed null
				// on this path.
				if (presence == null || presence.getStatus() == null) {
					return;
				}
				imListener.userPresenceChanged(
						presence.getFrom(), 
						InstantMessagingPresence.fromString(presence.getStatus()));
				break;
			}
			
			case IM :
			{
				break;
			}
		}
	}

	/**
	 * Resolves the sender name from the packet 'from' address. The MESSAGE_SENDER
	 * property is used for the display form only when it names the same user.
	 */
	private String getSenderName(Message message) {
		String fromNode = StringUtils.parseName(message.getFrom());
		String claimedSender = (String)message.getProperty("MESSAGE_SENDER");
		// When MESSAGE_SENDER, after prepareUserId, differs from the from node by more than letter
		// case, the sender is named from the from node instead. The property only changes how a
		// matching name is spelled.
		if (claimedSender != null && fromNode != null
				&& Utils.prepareUserId(claimedSender).equalsIgnoreCase(fromNode)) {
			return StringUtils.unescapeNode(claimedSender);
		}
		return fromNode == null ? null : StringUtils.unescapeNode(fromNode);
	}

	public InstantMessageListener getMessageListener() {
		return imListener;
	}

	public void setMessageListener(InstantMessageListener messageListener) {
		this.imListener = messageListener;
	}

}
