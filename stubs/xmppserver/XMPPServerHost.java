/*
 * Stand-in host of the XMPP server of instant messaging, not the real product: it runs Apache Vysper (a
 * real XMPP server, from Maven Central) in this program's process, for the domain and port of the IM
 * settings (InstantMessagingDAO.getIMSettings: ServerName, ServerPort). Accounts come by in-band
 * registration (XMPPAdminImpl.registerUser); accounts and rosters are kept in memory. UserSearchModule is its
 * user search service (search.<domain>) over those accounts.
 */
package xmppserver;

import com.soltario.jad.im.dao.InstantMessagingDAO;
import com.soltario.jad.im.dao.InstantMessagingSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.SecureRandom;

import java.net.InetSocketAddress;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.StanzaWriteInfo;
import org.apache.vysper.mina.codec.StanzaWriterProtocolEncoder;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.modules.extension.xep0077_inbandreg.InBandRegistrationModule;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.XMPPServer;

/**
 * Started by Spring (start/stop). Vysper offers SASL only on a TLS stream, so the server's key pair is
 * made at each start by the JDK's keytool into a temporary key store, with a random password. Vysper 0.7
 * and its MINA 2.0.2 switch a stream to TLS safely only with TLS 1.2 without session tickets (this JVM's
 * server side) and one I/O thread for all connections: else a client now and then gets a stream opener twice.
 * Its encoder writes each stanza as what it is (stream opener or whole stanza), as a server does.
 */
public class XMPPServerHost
{
	private InstantMessagingDAO instantMessagingDAO;

	private XMPPServer server;

	public void setInstantMessagingDAO(InstantMessagingDAO instantMessagingDAO)
	{
		this.instantMessagingDAO = instantMessagingDAO;
	}

	public void start() throws Exception
	{
		InstantMessagingSettings settings = instantMessagingDAO.getIMSettings();
		File keyStore = File.createTempFile("xmpp", ".jks");
		keyStore.delete();
		String password = Long.toHexString(new SecureRandom().nextLong() | Long.MIN_VALUE);
		try
		{
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
					"-genkeypair", "-alias", "xmpp", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=" + settings.getServerName(), "-storetype", "JKS", "-keystore", keyStore.getPath(),
					"-storepass", password, "-keypass", password).redirectErrorStream(true).start();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			InputStream in = keytool.getInputStream();
			for (int b = in.read(); b >= 0; b = in.read())
			{
				output.write(b);
			}
			if (keytool.waitFor() != 0)
			{
				throw new IllegalStateException("keytool could not make the XMPP server's key: " + output);
			}
			server = new XMPPServer(settings.getServerName());
			// in memory as Vysper's MemoryStorageProviderRegistry, with accounts that the search service can list
			UserSearchModule.Accounts accounts = new UserSearchModule.Accounts();
			OpenStorageProviderRegistry storage = new OpenStorageProviderRegistry();
			storage.add(accounts);
			storage.add(new MemoryRosterManager());
			server.setStorageProviderRegistry(storage);
			server.setTLSCertificateInfo(keyStore, password);
			if (System.getProperty("jdk.tls.server.protocols") == null)
			{
				System.setProperty("jdk.tls.server.protocols", "TLSv1.2");
				System.setProperty("jdk.tls.server.enableSessionTicketExtension", "false");
			}
			server.addEndpoint(new SingleThreadEndpoint(settings.getServerPort()));
			server.start();
			server.addModule(new InBandRegistrationModule());
			server.addModule(new UserSearchModule(accounts));
		}
		finally
		{
			keyStore.delete();
		}
	}

	public void stop()
	{
		if (server != null)
		{
			server.stop();
		}
	}

	/** Vysper's TCP endpoint, with one I/O processor. */
	private static class SingleThreadEndpoint implements Endpoint
	{
		private final int port;

		private ServerRuntimeContext serverRuntimeContext;

		private NioSocketAcceptor acceptor;

		SingleThreadEndpoint(int port)
		{
			this.port = port;
		}

		public void setServerRuntimeContext(ServerRuntimeContext serverRuntimeContext)
		{
			this.serverRuntimeContext = serverRuntimeContext;
		}

		public void start() throws java.io.IOException
		{
			acceptor = new NioSocketAcceptor(1);
			DefaultIoFilterChainBuilder filters = new DefaultIoFilterChainBuilder();
			filters.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory() {
				@Override
				public ProtocolEncoder getEncoder(IoSession session) {
					return new StanzaWriterProtocolEncoder() {
						@Override
						public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
							// Only a stream opener starts with the XML declaration and stays open, every other stanza
							// is written whole. Vysper 0.7 takes that from the order of the writes, which its threads
							// now and then mix up (e.g. the <proceed/> of STARTTLS went out as an opener).
							StanzaWriteInfo info = (StanzaWriteInfo) message;
							super.encode(session, new StanzaWriteInfo(info.getStanza(), "stream".equals(info.getStanza().getName())), out);
						}
					};
				}
			}));
			acceptor.setFilterChainBuilder(filters);
			XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter();
			handler.setServerRuntimeContext(serverRuntimeContext);
			acceptor.setHandler(handler);
			acceptor.setReuseAddress(true);
			acceptor.bind(new InetSocketAddress(port));
		}

		public void stop()
		{
			acceptor.unbind();
			acceptor.dispose();
		}
	}
}
