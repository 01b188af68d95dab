package com.soltario.jad.external.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.config.AuditingConfigurationImpl;
import com.soltario.jad.auditing.config.dao.AuditingPointDao;
import com.soltario.jad.auditing.config.dao.AuditingSettingDao;
import com.soltario.jad.helpers.Encrypter;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;
import com.soltario.jad.rap.dao.interfaces.RapDao;
import com.soltario.jad.rap.provider.JpaUserDetailsManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * The start data (db/schema.sql and db/data*.sql, run after Hibernate has created the entity
 * tables) gives what an agent's login reads: the user agent1, its role, its phone, the CTI profile
 * and the auditing configuration; and the JDBC tables take the rows of a login.
 */
public class StartDataTest {

	private static GenericXmlApplicationContext context;
	private static JFAPDataBaseAccess dba;

	@BeforeClass
	public static void start() {
		// the development key of .mvn/jvm.config, with which db/data.sql holds the password
		System.setProperty(Encrypter.KEY_PROPERTY, "zWRk5dtX4Msiz1WiV4M8GA==");
		context = WorkSpaceDataAccessContext.start();
		dba = context.getBean(JFAPDataBaseAccess.class);
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	@Test
	public void agentLogsInWithItsPasswordAndTheAgentRole() {
		JpaUserDetailsManager manager = new JpaUserDetailsManager();
		manager.setRapDao(context.getBean(RapDao.class));
		manager.setCiphering(Encrypter.getInstance());
		UserDetails agent = manager.loadUserByUsername("agent1");
		assertEquals("agent1", agent.getPassword());
		assertTrue(AuthorityUtils.authorityListToSet(agent.getAuthorities()).contains("AgentRole"));
	}

	@Test
	public void agentHasAManualCTIProfileAndAPhone() {
		assertEquals("manual", dba.getCTISettingValue(true, "*", "DEFAULT", "CTIProvider"));
		JFAPDataBaseAccess.CTIUser phone = dba.getCTIUser("agent1");
		assertEquals("1001", phone.getExtNumber());
		assertTrue(dba.isValidCTIProfile(phone.getCTIProfile()));
		assertEquals("en", dba.getGlobalSettingValue("DefaultLocale"));
	}

	@Test
	public void auditingIsOnWithTheLoginPoint() {
		AuditingConfigurationImpl configuration = new AuditingConfigurationImpl();
		configuration.setSettingDao(context.getBean(AuditingSettingDao.class));
		configuration.setPointDao(context.getBean(AuditingPointDao.class));
		configuration.init();
		assertTrue(configuration.isAuditorEnabled(AuditingConstants.Auditor.DB_AUDITOR));
		assertTrue(configuration.isAuditingPointEnabled(AuditingConstants.AuditingPoint.LOGIN_PROCESS));
	}

	@Test
	public void loginIsKeptInTheActiveUsers() {
		dba.addUser("", "agent1", "agent1", "null", "", 1234L, "s1");
		JFAPDataBaseAccess.User user = dba.getActiveUser("", "agent1");
		// a terminal stored as the text "null" is read as no terminal
		assertEquals("", user.getTerminalId());
		assertEquals(1234L, user.getCreationTime());
		assertEquals("s1", user.getSessionId());
		dba.deleteUser("", "agent1");
		assertEquals(0, dba.countActiveUsers(""));
	}
}
