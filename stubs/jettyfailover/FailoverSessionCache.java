/*
 * Stand-in for the application server's session failover (as WebLogic's session replication or a
 * cluster that takes over a node's sessions), not part of the program: Jetty's session cache with its
 * sessions in files, where a session read from the files (after a new start, or by another node on the
 * same files) is activated (HttpSessionActivationListener.sessionDidActivate), as a server does with a
 * session it takes over. The store writes a session after each request without passivating it, since
 * the session stays in use on this node, and leaves out the attributes that this node alone can hold
 * (not serializable, such as a push subscriber's JMS subscription), which the program creates anew
 * where they are missing. Configured in WEB-INF/jetty-env.xml.
 */
package jettyfailover;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.eclipse.jetty.server.session.DefaultSessionCache;
import org.eclipse.jetty.server.session.FileSessionDataStore;
import org.eclipse.jetty.server.session.Session;
import org.eclipse.jetty.server.session.SessionData;
import org.eclipse.jetty.server.session.SessionHandler;

public class FailoverSessionCache extends DefaultSessionCache {

	public FailoverSessionCache(SessionHandler handler) {
		super(handler);
	}

	@Override
	public Session newSession(SessionData data) {
		Session session = super.newSession(data);
		session.didActivate();
		return session;
	}

	public static class Store extends FileSessionDataStore {

		@Override
		public boolean isPassivating() {
			return false;
		}

		@Override
		public void doStore(String id, SessionData data, long lastSaveTime) throws Exception {
			SessionData written = new SessionData(id, data.getContextPath(), data.getVhost(), data.getCreated(),
					data.getAccessed(), data.getLastAccessed(), data.getMaxInactiveMs());
			written.copy(data);
			for (String name : data.getKeys()) {
				try {
					new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(data.getAttribute(name));
				} catch (IOException e) {
					written.setAttribute(name, null);
				}
			}
			super.doStore(id, written, lastSaveTime);
		}
	}
}
