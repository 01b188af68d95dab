/*
 * Stand-in for the application server's session failover (as WebLogic's session replication or a
 * cluster that takes over a node's sessions), not part of the program: Jetty's session cache with its
 * sessions in files, where a session read from the files (after a new start, or by another node on the
 * same files) is activated (HttpSessionActivationListener.sessionDidActivate), as a server does with a
 * session it takes over. The store writes a session after each request without passivating it, since
 * the session stays in use on this node. Configured in WEB-INF/jetty-env.xml.
 */
package jettyfailover;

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
	}
}
