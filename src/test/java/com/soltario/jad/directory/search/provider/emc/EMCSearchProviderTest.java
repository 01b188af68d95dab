package com.soltario.jad.directory.search.provider.emc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltario.jad.agentDisposition.emc.dao.DispositionCodeDAO;
import com.soltario.jad.agentDisposition.emc.domain.DispositionSubmitValues;
import com.soltario.jad.conversationHistory.dao.ConversationDAO;
import com.soltario.jad.conversationHistory.result.ConversationRecord;
import com.soltario.jad.conversationHistory.search.customer.DefaultCustomerConversationSearchParameters;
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
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The EMC beans of WEB-INF/mmContext.xml over the EMC tables and procedures of db/data-emc.sql on H2.
 */
public class EMCSearchProviderTest {

	private JdbcConnectionPool dataSource;
	private GenericXmlApplicationContext context;

	@Before
	public void start() {
		dataSource = JdbcConnectionPool.create("jdbc:h2:mem:emc;DB_CLOSE_DELAY=-1;CASE_INSENSITIVE_IDENTIFIERS=TRUE", "sa", "");
		new ResourceDatabasePopulator(new ClassPathResource("db/data-emc.sql")).execute(dataSource);
		context = new GenericXmlApplicationContext();
		AnnotationConfigUtils.registerAnnotationConfigProcessors(context);
		context.getBeanFactory().registerSingleton("dataSource", dataSource);
		context.getBeanFactory().registerSingleton("licenseManager", new LicenseManagerImpl());
		context.load("file:src/main/webapp/WEB-INF/mmContext.xml");
		context.refresh();
	}

	@After
	public void stop() {
		context.close();
		new JdbcTemplate(dataSource).execute("DROP ALL OBJECTS");
		dataSource.dispose();
	}

	@Test
	public void contactSearchFindsTheEMCContactsByTheirColumns() {
		SearchProvider provider = context.getBean("emcSearchProvider", SearchProvider.class);

		ContactSearchResult byName = provider.searchContactByName("smith", false);
		List<Object> ids = new ArrayList<Object>();
		for (ContactRecord record : byName.getContacts()) {
			ids.add(record.getAttributes().get(provider.getContactIdAttribute()));
		}
		assertEquals(2, ids.size());
		assertTrue(ids.contains("C-1001") && ids.contains("C-1003"));

		ContactRecord mary = provider.loadContact("C-1002").firstRecord();
		assertEquals("mary.johnson@example.com", mary.getAttributes().get("EmailAddress"));
		assertEquals(0, provider.searchContacts("nobody").getTotalCount());

		List<?> named = (List<?>) context.getBean(ContactsStoredProcedure.class).findContacts("mary johnson").get("RESULT_LIST");
		assertEquals("C-1002", ((ContactRecord) named.get(0)).getAttributes().get("ContactId"));
		List<?> addressed = (List<?>) context.getBean(ContactByEmailStoredProcedure.class).loadContact("JOHN.SMITH@example.com").get("RESULT_LIST");
		assertEquals("C-1001", ((ContactRecord) addressed.get(0)).getAttributes().get("ContactId"));
	}

	@Test
	public void workCodeIsStoredAndConversationHistoryIsLimitedByAge() {
		DispositionSubmitValues values = new DispositionSubmitValues();
		values.setInteractionId("I-2001");
		values.setDate(new Date());
		values.setKey("wrapUp");
		values.setTopic("Sales");
		values.setValue("Order placed");
		values.setAgentId("agent1");
		context.getBean(DispositionCodeDAO.class).submit(values);
		Map<String, Object> stored = new JdbcTemplate(dataSource).queryForMap("SELECT * FROM \"WorkCodes\"");
		assertEquals("Order placed", stored.get("Value"));
		assertEquals("agent1", stored.get("AgentId"));

		DefaultCustomerConversationSearchParameters search = new DefaultCustomerConversationSearchParameters();
		search.setCustomerId("C-1002");
		search.setNumberOfRows(10);
		ConversationDAO conversations = context.getBean(ConversationDAO.class);
		List<ConversationRecord> all = conversations.findCustomerConversation(search);
		assertEquals(1, all.size());
		assertEquals("+1 555 0201", all.get(0).getAttributes().get("fromAddress"));
		search.setDaysOld(30);
		assertEquals(0, conversations.findCustomerConversation(search).size());
	}
}
