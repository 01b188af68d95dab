/*
 * Starts WorkSpaceDataAccessContext and checks that the seed data maps number 8000, through
 * getRTNScriptId and getScriptContextPath, to the controller path with its callerId. It then wires
 * a JIMWorkflowManagerImpl and a ScriptManager by hand around the context's DAOs and database and
 * asks for number 9999. The result is read afterwards from the workflow manager's state: the
 * missing script page and an error text that contains the number. The context is closed in
 * finally, so a failed assertion still releases it.
 */
package SYSTEM.global.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import SYSTEM.global.SharedData;

import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.jimworkflow.dao.interfaces.JIMConfigDao;
import com.soltario.jad.jimworkflow.dao.interfaces.PageMappingDao;
import com.soltario.jad.persistence.WorkSpaceDataAccessContext;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * The call script of the start data: the number called finds its script; a number without one shows the
 * missing script page of the side-by-side layout, with the number in its message.
 */
public class ScriptManagerTest {

	@Test
	public void aNumberWithoutScriptShowsTheMissingScriptPageSideBySide() {
		GenericXmlApplicationContext context = WorkSpaceDataAccessContext.start();
		try {
			final JFAPDataBaseAccess dba = context.getBean(JFAPDataBaseAccess.class);
			// Uses the same project id as the SharedData below returns from getProjectId.
			assertEquals("<CurrentInstance>/SYSTEM/flows/Controller.jpf?callerId=8000", dba.getScriptContextPath(dba.getRTNScriptId("", "8000")));

			JIMWorkflowManagerImpl jim = new JIMWorkflowManagerImpl();
			jim.setJimConfigDAO(context.getBean(JIMConfigDao.class));
			jim.setPagemappingDAO(context.getBean(PageMappingDao.class));
			ScriptManager scripts = new ScriptManager();
			scripts.setJimWorkflowManager(jim);
			scripts.setGlobalApp(new SharedData() {
				private static final long serialVersionUID = 1L;

				@Override
				public JFAPDataBaseAccess getJFAPDataBase() {
					return dba;
				}

				@Override
				public String getProjectId() {
					return "";
				}
			});
			HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> "getContextPath".equals(method.getName()) ? "" : null);
			// The return value is not used, because the outcome is read from jim's script URL and
			// error page content.
			scripts.getScript("9999", request);
			assertEquals("/SYSTEM/resources/jsp/missingScript.jsp", jim.getJIMScriptUrl());
			assertTrue(jim.getErrorPageContent().contains("9999"));
		} finally {
			context.close();
		}
	}
}
