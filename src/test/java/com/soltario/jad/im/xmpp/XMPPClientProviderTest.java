/*
 * Writes a free local port into the IM parameter "ServerPort" and starts an XMPP server host that
 * reads the IM settings through the same DAO. Two client providers, each with its own Inbox,
 * connect, register and log in. agent1's provider backs a ContactListManager, and the JSON
 * controller's user search must find both accounts. agent1 then adds agent2 to its favourites and
 * polls until agent2 shows as online, and the two exchange a system message and plain messages,
 * checked through the inbox queues. The favourite is removed and both providers are destroyed; the
 * host and the context are stopped in finally.
 */
package com.soltario.jad.im.xmpp;

import static org.junit.Assert.assertEquals;

import com.soltario.jad.im.common.ContactListUser;
import com.soltario.jad.im.common.InstantMessageListener;
import com.soltario.jad.im.common.InstantMessagingPresence;
import com.soltario.jad.im.common.InstantMessagingPrivileges;
import com.soltario.jad.im.dao.InstantMessagingDAO;
import com.soltario.jad.im.dao.InstantMessagingParameter;
import com.soltario.jad.im.web.ContactListManager;
import com.soltario.jad.im.web.InstantMessagingJsonController;
import com.soltario.jad.im.web.commands.SearchUsersCommand;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.provider.ExpertsInfoProvider;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

import xmppserver.XMPPServerHost;

/**
 * Two agents on the XMPP server of the IM settings: each registers and logs in, one finds both through the
 * desktop's user search, adds the other to its favourites and sees its presence, and they exchange a message
 * and a system message.
 */
public class XMPPClientProviderTest {

	/**
	 * Records each message as one string, "sender: text" or "sender (system): text", in a blocking
	 * queue that the test polls with a timeout. Presence changes are ignored, and enable always
	 * returns true.
	 */
	private static class Inbox implements InstantMessageListener {
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

		public void newIncomingMessage(String sender, String text) {
			received.add(sender + ": " + text);
		}

		public void newSystemMessage(String sender, String text) {
			received.add(sender + " (system): " + text);
		}

		public void userPresenceChanged(String user, InstantMessagingPresence presence) {
		}

		public void disable() {
		}

		public boolean enable() {
			return true;
		}
	}

	/**
	 * The setters come before init, and connect comes before registerUser and login; each agent
	 * uses the password "secret".
	 */
	private static XMPPClientProvider agent(GenericXmlApplicationContext context, String name, Inbox inbox) {
		XMPPClientProvider provider = new XMPPClientProvider(inbox);
		provider.setInstantMessagingDAO(context.getBean(InstantMessagingDAO.class));
		provider.setRapDao(context.getBean(RapDao.class));
		// Every call on this proxy returns Boolean.FALSE.
		provider.setExpertsInfoProvider((ExpertsInfoProvider) Proxy.newProxyInstance(XMPPClientProviderTest.class.getClassLoader(),
				new Class<?>[] { ExpertsInfoProvider.class }, (p, m, args) -> Boolean.FALSE));
		provider.setSaslAuthenticationEnabled(true);
		provider.setSearchServiceName("search");
		provider.init();
		provider.connect();
		provider.registerUser(name, "secret");
		provider.login(name, "secret");
		return provider;
	}

	@Test
	public void favouritesPresenceAndAConversation() throws Exception {
		GenericXmlApplicationContext context = WorkSpaceDataAccessContext.start();
		XMPPServerHost host = new XMPPServerHost();
		try {
			InstantMessagingDAO dao = context.getBean(InstantMessagingDAO.class);
			InstantMessagingParameter port = new InstantMessagingParameter();
			port.setName("ServerPort");
			// Port 0 lets the system pick a free port; the socket is closed when the try ends, so
			// the port is free again for the server to bind.
			try (ServerSocket free = new ServerSocket(0)) {
				port.setValue(String.valueOf(free.getLocalPort()));
			}
			// Stored before host.start, on the same DAO the host is given next.
			dao.updateInstantMessagingParameter(port);
			host.setInstantMessagingDAO(dao);
			host.start();

			Inbox inbox1 = new Inbox();
			Inbox inbox2 = new Inbox();
			XMPPClientProvider agent1 = agent(context, "agent1", inbox1);
			XMPPClientProvider agent2 = agent(context, "agent2", inbox2);

			// the desktop's user search (searchUsers.json) lists the accounts registered, through the server's search service
			ContactListManager contacts = new ContactListManager();
			contacts.setIMContactListProvider(agent1);
			InstantMessagingPrivileges privileges = new InstantMessagingPrivileges();
			privileges.setAgentChatEnabled(true);
			contacts.setPrivileges(privileges);
			InstantMessagingJsonController controller = new InstantMessagingJsonController();
			controller.setContactListManager(contacts);
			SearchUsersCommand search = new SearchUsersCommand();
			search.setQuery("agent");
			search.setLimit(10);
			// Both web arguments are null; the model holds totalCount and the list of users. Two
			// accounts are registered, and agent2 is second in the list.
			Map<String, Object> found = controller.searchUsers(null, null, search).getModel();
			assertEquals(2, found.get("totalCount"));
			assertEquals("agent2", ((ContactListUser) ((List<?>) found.get("users")).get(1)).getId());

			agent1.addToFavorites("agent2");
			// Waits at most ten seconds, checking every 100 ms, until the first favourite exists
			// and reads "Online".
			long until = System.currentTimeMillis() + 10000;
			List<ContactListUser> favourites = agent1.getFavorites();
			while ((favourites.isEmpty() || !"Online".equals(favourites.get(0).getStatus())) && System.currentTimeMillis() < until) {
				Thread.sleep(100);
				// agent2's presence reaches agent1 once agent1's subscription is approved; the desktop sets it again
				// on each change of the agent's state, as here
				agent2.setPresence(InstantMessagingPresence.ONLINE);
				favourites = agent1.getFavorites();
			}
			assertEquals("agent2", favourites.get(0).getId());
			assertEquals("Online", favourites.get(0).getStatus());

			agent1.sendSystemMessage("agent2", "START_CONVERSATION_RECEIVED_NOTIFICATION:1001");
			agent1.sendMessage("agent2", "Hello agent2");
			// the client's listeners run on more than one thread, so the two may arrive in either order
			Set<String> received = new HashSet<String>(Arrays.asList(inbox2.received.poll(10, TimeUnit.SECONDS),
					inbox2.received.poll(10, TimeUnit.SECONDS)));
			// Compared as sets, because the arrival order may vary.
			assertEquals(new HashSet<String>(Arrays.asList("agent1 (system): START_CONVERSATION_RECEIVED_NOTIFICATION:1001",
					"agent1: Hello agent2")), received);
			agent2.sendMessage("agent1", "Hello agent1");
			// A single message, so the order cannot vary.
			assertEquals("agent2: Hello agent1", inbox1.received.poll(10, TimeUnit.SECONDS));

			agent1.removeFromFavorites("agent2");
			// Checked at once, with no polling, just after the removal.
			assertEquals(0, agent1.getFavorites().size());
			agent1.destroy();
			agent2.destroy();
		} finally {
			host.stop();
			context.close();
		}
	}
}
