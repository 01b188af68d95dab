/*
 * Stand-in for the directory server (LDAP, e.g. Active Directory) of the directory login, not a real
 * directory: UnboundID's in-memory directory server on this machine, loaded from an LDIF file of the
 * class path. Its entries keep their groups in memberOf, as Active Directory does; the schema is not
 * checked. Port 0 takes a free port (getPort tells which).
 */
package ldapserver;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

import java.net.InetAddress;

public class DirectoryServer {

	private String baseDn;
	private String adminDn;
	private String adminPassword;
	private String ldif;
	private int port;
	private InMemoryDirectoryServer server;

	public void start() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(baseDn);
		config.addAdditionalBindCredentials(adminDn, adminPassword);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("localhost"), port, null));
		config.setSchema(null);
		server = new InMemoryDirectoryServer(config);
		server.importFromLDIF(true, new LDIFReader(getClass().getClassLoader().getResourceAsStream(ldif)));
		server.startListening();
	}

	public void stop() {
		server.shutDown(true);
	}

	public int getPort() {
		return server == null ? port : server.getListenPort();
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setBaseDn(String baseDn) {
		this.baseDn = baseDn;
	}

	public void setAdminDn(String adminDn) {
		this.adminDn = adminDn;
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	public void setLdif(String ldif) {
		this.ldif = ldif;
	}
}
