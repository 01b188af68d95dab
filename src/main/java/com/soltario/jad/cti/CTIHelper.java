/*
 * Turns each agent telephony action into a push message. Every action method calls send with a
 * fixed "activate_" key and a data string, which is a number, a status or empty. send publishes it
 * through PushPublisher for the session. getHelper builds a new helper on every call, and the
 * target session id is resolved once in the constructor and reused for every message that helper
 * sends.
 */
package com.soltario.jad.cti;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushPublisher;

import javax.servlet.http.HttpSession;

public class CTIHelper {

    private final HttpSession session;
    private String sessionId;

    /**
     * The "portalSessionId" session attribute takes precedence over the container's session id.
     * session.getId() is used only when that attribute is absent.
     */
    private CTIHelper(HttpSession session) {
        this.session = session;
        sessionId = (String) session.getAttribute("portalSessionId");
        if (sessionId == null) {
            sessionId = session.getId();
        }
    }

    public void answer() throws Exception {
        send("activate_answer", "");
    }

    public void coldTransfer(String number) throws Exception {
        send("activate_coldTransfer", number);
    }

    public void warmTransfer(String number) throws Exception {
        send("activate_warmTransfer", number);
    }

    public void consultation(String number) throws Exception {
        send("activate_consultation", number);
    }

    public void dial(String number) throws Exception {
        send("activate_dial", number);
    }

    public void disconnect() throws Exception {
        send("activate_disconnect", "");
    }

    public void hold() throws Exception {
        send("activate_hold", "");
    }

    public void holdOff() throws Exception {
        send("activate_holdOff", "");
    }

    public void joinConference() throws Exception {
        send("activate_joinConference", "");
    }

    public void logout() throws Exception {
        send("activate_logout", "");
    }

    public void setAgentStatus(String status) throws Exception {
        send("activate_setAgentStatus", status);
    }

    /**
     * When status is "ready" in any letter case, the reason is dropped and only the status is
     * sent. Otherwise status and reason are joined by a pipe, so "notReady" with "lunch" sends
     * "notReady|lunch".
     */
    public void setAgentStatusWithReason(String status, String reason)
            throws Exception {
        if (status.equalsIgnoreCase("ready")) {
            LogWrapper
                    .get(3, this)
                    .warn("Setting the agent status to ready with a reason code is currently not supported. The status will be changed to ready, without a reason.");
            send("activate_setAgentStatus", status);
        } else {
            send("activate_setAgentStatus", status + "|" + reason);
        }
    }

    /**
     * Shares the "activate_transfer" key with transfer(String) but sends an empty data string
     * instead of a number.
     */
    public void transfer() throws Exception {
        send("activate_transfer", "");
    }

    public void transfer(String number) throws Exception {
        send("activate_transfer", number);
    }

    public void returnFromConsultation() throws Exception {
        send("activate_returnFromConsultation", "");
    }

    public void transferFromConsultation() throws Exception {
        send("activate_transferFromConsultation", "");
    }

    public void returnFromWarmTransfer() throws Exception {
        send("activate_returnFromWarmTransfer", "");
    }

    public void completeWarmTransfer() throws Exception {
        send("activate_completeWarmTransfer", "");
    }

    public void handshakeTransfer(String number) throws Exception {
        send("activate_handshakeTransfer", number);
    }

    public void acceptCustomItem() throws Exception {
        send("activate_acceptCustomItem", "");
    }

    public void releaseCustomItem() throws Exception {
        send("activate_releaseCustomItem", "");
    }

    /**
     * Every action method ends here, and because it is public, callers can also send keys that
     * have no dedicated method.
     */
    public void send(String key, String data) throws Exception {
        PushPublisher.publishMessage(session, sessionId, key, data);
    }

    /**
     * Returns a fresh helper each time; nothing is cached between calls.
     */
    public static CTIHelper getHelper(HttpSession session) {
        return new CTIHelper(session);
    }

    public void warmTransferConnect(String number) throws Exception {
        send("activate_warmTransferConnect", number);
    }

	public void handshakeTransferConnect(String number) throws Exception {
		send("activate_handshakeTransferConnect", number);

	}
}
