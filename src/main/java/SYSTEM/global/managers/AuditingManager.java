/*
 * Extends the application auditing contract with agent-level auditing: login and logout, CTI
 * operations, and auditing of agent sessions and interactions. It also gives access to the current
 * agent session, the current interaction of a given type, the last ended business interaction, and
 * the login and logout processes. It inherits the shared-data accessors of AbstractManager and
 * makes onCreate part of the contract.
 */
package SYSTEM.global.managers;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.entity.AgentSession;
import com.soltario.jad.auditing.entity.Interaction;
import com.soltario.jad.auditing.exceptions.AuditingException;
import com.soltario.jad.interfaces.ICTIEvent;

import javax.servlet.http.HttpServletRequest;

public interface AuditingManager extends ApplicationAuditingManager, AbstractManager{

	void login(HttpServletRequest request);
	void logout(String loginName);
	public void auditCTIOperation(String operationName, ICTIEvent ctiEvent, AuditingConstants.CtiEventAuditingParent ctiEventAuditingParent);

	public void onCreate();
	public void audit(AgentSession agentSession) throws AuditingException;
	public void audit(Interaction interaction) throws AuditingException;

	AgentSession getAgentSession();
	Interaction getCurrentInteraction(AuditingConstants.InteractionType peek);
	Interaction getLastEndedBusinessInteraction();
	com.soltario.jad.auditing.entity.Process getLoginProcess();
	com.soltario.jad.auditing.entity.Process getLogoutProcess();
		
}
