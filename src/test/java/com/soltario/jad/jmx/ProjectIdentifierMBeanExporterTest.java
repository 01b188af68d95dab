/*
 * Builds a Spring context that exports the managed project through ProjectIdentifierMBeanExporter,
 * exports the CacheManager singleton under the project's cache key on the same MBean server, and
 * reaches both through a real RMI JMX connector. The RSS DAO behind the cache is a proxy that
 * records each call, so the last assertion shows that invoking executeCommand on the project MBean
 * ended in exactly one getRSSFeed read. The finally block tears down in reverse order and clears
 * the DAO from the shared CacheManager, so later tests see no leftover proxy.
 */
package com.soltario.jad.jmx;

import static org.junit.Assert.assertEquals;

import com.soltario.jad.cache.CacheManager;
import com.soltario.jad.cache.CommonCacheManager;
import com.soltario.jad.project.WorkspaceManagedProject;
import com.soltario.jad.project.commands.UpdateRssCommand;
import com.soltario.jad.rss.dao.interfaces.RSSFeedDao;
import com.soltario.jad.rss.project.executor.UpdateRssExecutor;
import com.soltario.project.interfaces.ManagedProjectIdImpl;
import com.soltario.project.interfaces.ProjectCommand;
import com.soltario.project.interfaces.ProjectExecutor;

import global.management.MBeansKeyNames;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jmx.export.MBeanExporter;
import org.springframework.jmx.export.naming.KeyNamingStrategy;

/**
 * The project as a JMX client on this machine sees it: its MBean answers its id and runs a
 * project command through the command's executor; the RSS update fans out over JMX to the
 * project's cache manager.
 */
public class ProjectIdentifierMBeanExporterTest {

	@Test
	public void aClientRunsAProjectCommandThatReachesTheProjectsCache() throws Exception {
		// Filled by the DAO proxy below with one "method arg0 arg1" entry per call; the final
		// assertion expects exactly one entry.
		final List<String> feedsRead = new ArrayList<String>();
		// A fresh server rather than the platform one, so nothing else in the JVM shares the
		// object names used here.
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		GenericApplicationContext context = new GenericApplicationContext();
		WorkspaceManagedProject project = new WorkspaceManagedProject();
		CommonCacheManager commonCacheManager = new CommonCacheManager();
		// The cache manager gets the same context that is refreshed below.
		commonCacheManager.setApplicationContext(context);
		UpdateRssExecutor executor = new UpdateRssExecutor();
		executor.setCacheManager(commonCacheManager);
		// The only executor is keyed by the fully qualified name of UpdateRssCommand, the class of
		// the command invoked over JMX below.
		project.setCommandExecutors(Collections.<String, ProjectExecutor> singletonMap(UpdateRssCommand.class.getName(), executor));
		// Registered before refresh so they exist when the exporter is created; "p1" reappears in
		// the ObjectName's Service key and in the Id attribute checked below.
		context.getBeanFactory().registerSingleton("projectId", "p1");
		context.getBeanFactory().registerSingleton("managedProject", project);
		context.getBeanFactory().registerSingleton("mbeanServer", server);
		context.getBeanFactory().registerSingleton("namingStrategy", new KeyNamingStrategy());
		// Registers Spring's annotation processors, so annotation-driven injection and lifecycle
		// callbacks on the exporter bean are handled during refresh.
		AnnotationConfigUtils.registerAnnotationConfigProcessors(context);
		context.registerBeanDefinition("exporter", new RootBeanDefinition(ProjectIdentifierMBeanExporter.class));
		// Refresh creates the exporter bean, which registers the project MBean on the server.
		context.refresh();

		// the project's cache, as ManagementListenerInternal registers it
		CacheManager.getInstance().setRssFeedDao((RSSFeedDao) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { RSSFeedDao.class }, (p, m, a) -> {
					// a[0] and a[1] are the first two arguments of the call; for the command sent
					// below the expected entry is "getRSSFeed news p1". Every method returns null.
					feedsRead.add(m.getName() + " " + a[0] + " " + a[1]);
					return null;
				}));
		MBeansKeyNames names = new MBeansKeyNames();
		// With the project id set, getCacheManagerKey gives the name under which the CacheManager
		// is exported for project p1.
		names.setProjectId("p1");
		MBeanExporter cacheExporter = new MBeanExporter();
		cacheExporter.setServer(server);
		cacheExporter.setBeans(Collections.<String, Object> singletonMap(names.getCacheManagerKey(), CacheManager.getInstance()));
		// Called by hand because this exporter is not a bean of any context; this is the step that
		// registers the cache MBean on the server.
		cacheExporter.afterSingletonsInstantiated();

		// Port 0 lets the RMI connector choose a free port; getAddress then reports the address
		// actually bound, which the client uses.
		JMXConnectorServer connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL("rmi", "localhost", 0), null, server);
		connectorServer.start();
		try (JMXConnector client = JMXConnectorFactory.connect(connectorServer.getAddress())) {
			MBeanServerConnection connection = client.getMBeanServerConnection();
			ObjectName projectName = new ObjectName("SoltarioDomain:componentName=ProjectIdentification,Service=p1");
			// The Id attribute comes back across RMI as a ManagedProjectIdImpl whose name is the
			// projectId bean.
			assertEquals("p1", ((ManagedProjectIdImpl) connection.getAttribute(projectName, "Id")).getName());
			// The signature lists ProjectCommand, the operation's parameter type; JMX matches
			// operations by these type names, not by the argument's runtime class.
			connection.invoke(projectName, "executeCommand", new Object[] { new UpdateRssCommand("news", "p1") },
					new String[] { ProjectCommand.class.getName() });
			// One read only: the command ("news", "p1") became a single getRSSFeed call with the
			// feed name first and the project id second.
			assertEquals(Collections.singletonList("getRSSFeed news p1"), feedsRead);
		} finally {
			// The connector stops before the cache MBean is unregistered and the context closed;
			// resetting the DAO on the CacheManager singleton keeps this proxy and its list out of
			// other tests.
			connectorServer.stop();
			cacheExporter.destroy();
			CacheManager.getInstance().setRssFeedDao(null);
			context.close();
		}
	}
}
