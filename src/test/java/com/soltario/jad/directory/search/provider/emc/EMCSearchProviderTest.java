/*
 * Starts, for each test, an H2 in-memory database filled from db/data-emc.sql and a Spring context
 * from the program's mmContext.xml. The data source, a license manager, the provider-type setting
 * and the needed controllers are registered by hand. The tests fetch the search provider, the
 * stored-procedure beans and the controllers from that context and check their results against the
 * fixture's rows. After each test the database objects are dropped and the pool is disposed, so
 * each test starts again from the fixture.
 */
package com.soltario.jad.directory.search.provider.emc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltario.jad.agentDisposition.emc.controller.DispositionCodeController;
import com.soltario.jad.agentDisposition.emc.domain.DispositionSubmitValues;
import com.soltario.jad.configuration.settings.SettingsProvider;
import com.soltario.jad.conversationHistory.controller.ConversationHistoryController;
import com.soltario.jad.conversationHistory.result.ConversationRecord;
import com.soltario.jad.conversationHistory.search.ConversationSearchProviderFactory;
import com.soltario.jad.conversationHistory.search.EMCConversationSearchProvider;
import com.soltario.jad.conversationHistory.search.customer.DefaultCustomerConversationSearchParameters;
import com.soltario.jad.cti.CTINotificationManager;
import com.soltario.jad.directory.search.ContactInfoUpdate;
import com.soltario.jad.directory.search.DefaultDirectorySearchManager;
import com.soltario.jad.directory.search.provider.SearchProvider;
import com.soltario.jad.directory.search.provider.emc.dao.sp.ContactByEmailStoredProcedure;
import com.soltario.jad.directory.search.provider.emc.dao.sp.ContactsStoredProcedure;
import com.soltario.jad.directory.search.result.ContactRecord;
import com.soltario.jad.directory.search.result.ContactSearchResult;
import com.soltario.license.LicenseManagerImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.h2.jdbcx.JdbcConnectionPool;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The EMC beans of WEB-INF/mmContext.xml, and the controllers over them, on the EMC tables and procedures of
 * db/data-emc.sql on H2.
 */
public class EMCSearchProviderTest {

	/**
	 * Kept as the pool type so that stop can dispose it.
	 */
	private JdbcConnectionPool dataSource;
	private GenericXmlApplicationContext context;

	@Before
	public void start() {
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while no connection is open,
		// so it lasts until stop drops its objects.
		dataSource = JdbcConnectionPool.create("jdbc:h2:mem:emc;DB_CLOSE_DELAY=-1;CASE_INSENSITIVE_IDENTIFIERS=TRUE", "sa", "");
		// Loaded before the context exists, so the tables and procedures are already there when
		// beans are created at refresh.
		new ResourceDatabasePopulator(new ClassPathResource("db/data-emc.sql")).execute(dataSource);
		context = new GenericXmlApplicationContext();
		// Registers the annotation processors, so the annotations in the classes registered by
		// hand are handled at refresh.
		AnnotationConfigUtils.registerAnnotationConfigProcessors(context);
		// Registered as finished singletons before the XML is loaded, so references to these bean
		// names resolve at refresh.
		context.getBeanFactory().registerSingleton("dataSource", dataSource);
		context.getBeanFactory().registerSingleton("licenseManager", new LicenseManagerImpl());
		context.load("file:src/main/webapp/WEB-INF/mmContext.xml");
		// The controllers and the conversation provider of the program's component scans; the provider type of the settings
		context.getBeanFactory().registerSingleton("conversationSearchProviderType", new SettingsProvider() {
			@Override
			public Object getObject() {
				return "emc";
			}
		});
		// Plain bean definitions, which the context creates and wires at refresh.
		context.registerBeanDefinition("conversationSearchProviderFactory", new RootBeanDefinition(ConversationSearchProviderFactory.class));
		context.registerBeanDefinition("emcConversationSearchProvider", new RootBeanDefinition(EMCConversationSearchProvider.class));
		context.registerBeanDefinition("conversationHistoryController", new RootBeanDefinition(ConversationHistoryController.class));
		context.registerBeanDefinition("dispositionCodeController", new RootBeanDefinition(DispositionCodeController.class));
		// A GenericXmlApplicationContext can be refreshed only once, so every bean must be
		// registered before this line.
		context.refresh();
	}

	@After
	public void stop() {
		// Closed before the tables are dropped. DROP ALL OBJECTS then empties the database, which
		// DB_CLOSE_DELAY=-1 would otherwise keep for the next test.
		context.close();
		new JdbcTemplate(dataSource).execute("DROP ALL OBJECTS");
		dataSource.dispose();
	}

	@Test
	public void contactSearchFindsTheEMCContactsByTheirColumns() {
		SearchProvider provider = context.getBean("emcSearchProvider", SearchProvider.class);

		// A surname alone matches two contacts. The ids are read through the provider's own id
		// attribute name, not a fixed column.
		ContactSearchResult byName = provider.searchContactByName("smith", false);
		List<Object> ids = new ArrayList<Object>();
		for (ContactRecord record : byName.getContacts()) {
			ids.add(record.getAttributes().get(provider.getContactIdAttribute()));
		}
		assertEquals(2, ids.size());
		assertTrue(ids.contains("C-1001") && ids.contains("C-1003"));

		ContactRecord mary = provider.loadContact("C-1002").firstRecord();
		assertEquals("mary.johnson@example.com", mary.getAttributes().get("EmailAddress"));
		// A term that matches no contact gives a total count of 0, not an error.
		assertEquals(0, provider.searchContacts("nobody").getTotalCount());

		// The procedure beans return their rows under RESULT_LIST, as ContactRecord objects whose
		// attributes use the fixture's column names, such as ContactId.
		List<?> named = (List<?>) context.getBean(ContactsStoredProcedure.class).findContacts("mary johnson").get("RESULT_LIST");
		assertEquals("C-1002", ((ContactRecord) named.get(0)).getAttributes().get("ContactId"));
		List<?> addressed = (List<?>) context.getBean(ContactByEmailStoredProcedure.class).loadContact("JOHN.SMITH@example.com").get("RESULT_LIST");
		assertEquals("C-1001", ((ContactRecord) addressed.get(0)).getAttributes().get("ContactId"));
	}

	@Test
	public void aNameOfThreeWordsIsSearchedByItsFirstAndLastWord() {
		SearchProvider provider = context.getBean("emcSearchProvider", SearchProvider.class);
		// Only one contact is expected for the three-word name, though its surname alone matched
		// two.
		List<ContactRecord> found = provider.searchContactByName("John Q Smith", false).getContacts();
		assertEquals(1, found.size());
		assertEquals("C-1001", found.get(0).getAttributes().get(provider.getContactIdAttribute()));
	}

	@Test
	public void workCodeIsStoredAndCustomerHistoryIsNewestFirstAndLimitedByAge() {
		DispositionSubmitValues values = new DispositionSubmitValues();
		values.setInteractionId("I-2001");
		values.setDate(new Date());
		values.setKey("wrapUp");
		values.setTopic("Sales");
		values.setValue("Order placed");
		values.setAgentId("agent1");
		// The controller must answer 200 OK and write the row. queryForMap fails unless the table
		// holds exactly one row, and the table name is quoted so that its mixed case is kept.
		assertEquals(HttpStatus.OK, context.getBean(DispositionCodeController.class).submit(values).getStatusCode());
		Map<String, Object> stored = new JdbcTemplate(dataSource).queryForMap("SELECT * FROM \"WorkCodes\"");
		assertEquals("Order placed", stored.get("Value"));
		assertEquals("agent1", stored.get("AgentId"));

		ConversationHistoryController history = context.getBean(ConversationHistoryController.class);
		DefaultCustomerConversationSearchParameters search = new DefaultCustomerConversationSearchParameters();
		search.setCustomerId("C-1001");
		// Ten rows is more than the two conversations expected below, so the row limit does not
		// cut them.
		search.setNumberOfRows(10);
		List<ConversationRecord> john = history.searchCustomerConversation(search).getBody().getConversations();
		assertEquals(2, john.size());
		// Newest first: index 0 holds the later conversation.
		assertEquals("CV-2003", john.get(0).getAttributes().get("conversationId"));
		search.setCustomerId("C-1002");
		assertEquals("+1 555 0201", history.searchCustomerConversation(search).getBody().getConversations().get(0).getAttributes().get("fromAddress"));
		// The same parameters, still for customer C-1002, limited to the last 30 days must find
		// nothing.
		search.setDaysOld(30);
		assertEquals(0, history.searchCustomerConversation(search).getBody().getTotalCount());
	}
	@Test
	public void theCallersNumberFindsTheCustomerOfTheCall() {
		final CTINotificationManager notifications = new CTINotificationManager();
		final List<Object> loaded = new ArrayList<Object>();
		// Collects every contact update published under CUSTOMER_INFO_LOADED.
		notifications.addObserver((o, contact) -> loaded.add(contact), "CUSTOMER_INFO_LOADED");
		// An anonymous subclass whose instance initializer sets the manager's search provider and
		// notification manager fields directly, with no Spring wiring.
		DefaultDirectorySearchManager manager = new DefaultDirectorySearchManager() {
			{
				customerSearchProvider = context.getBean("emcSearchProvider", SearchProvider.class);
				ctiNotificationManager = notifications;
			}
		};
		manager.handleSearchResults(manager.searchCustomerByPhone("+1 555 0101"), "SIM-1", "voice", "SIM-1", false);
		// The caller number must resolve to C-1001, and handleSearchResults must publish it as a
		// ContactInfoUpdate.
		assertEquals("C-1001", ((ContactInfoUpdate) loaded.get(0)).getContactId());
		// A number with no match must publish nothing, so the list still holds only the first
		// update.
		manager.handleSearchResults(manager.searchCustomerByPhone("5550000"), "SIM-2", "voice", "SIM-2", false);
		assertEquals(1, loaded.size());
	}
}
