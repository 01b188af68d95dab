/*
 * Tracks the agent's presence status ("Offline", "Online", "In call", "After call work") and sends
 * each change to the agent's supervisors as a "status_changed" message. The login, cleanup and
 * init methods only act when the SupervisorView feature is enabled and the DAO reports CTI status
 * notifications as on. Login records the agent name and groups that every later message carries.
 * Init adds observers that turn CTI notifications into status changes. Failover recovery rebuilds
 * the transient state from the live voice state.
 */
package SYSTEM.global.managers;

import SYSTEM.global.SharedData;

import com.soltario.jad.cti.agent.IVoiceInformation;
import com.soltario.jad.cti.agent.IVoiceOperationProxy;
import com.soltario.jad.cti.voice.state.AbstractVoiceState;
import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.featuresManager.FeatureName;
import com.soltario.jad.featuresManager.FeaturesManager;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.messaging.services.MessagingErrors;
import com.soltario.jad.rap.provider.UsersManager;
import com.soltario.jad.supervisor.SupervisorErrors;
import com.soltario.jad.supervisor.dao.interfaces.SpvControllerDao;
import com.soltario.jad.supervisor.model.PushHelperWrapper;
import com.soltario.jad.supervisor.model.SpvConstants;
import com.soltario.jad.supervisor.model.SpvMessage;
import com.soltario.session.jad.CTIStatus;
import com.soltario.session.jad.util.WorkspaceManagedSessionUtil;

import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SupervisedAgentManager implements AbstractManager, FailOverAware{

	private static final long			serialVersionUID	= 1L;

	private transient SpvControllerDao	spvDao;
	private transient CTIManager		ctiManager;
	private transient SharedData		sharedDate;
	private transient UsersManager		usersManager;
	private transient FeaturesManager	featuresManager;
	/**
	 * Starts as "Offline"; being transient, it is not kept through serialization and is rebuilt by
	 * failoverRecovery.
	 */
	private transient String			currentStatus		= "Offline";
	/**
	 * agentId and groups are not transient, so a serialized manager keeps the agent identity set
	 * at login.
	 */
	private String							agentId				= null;
	private Set<String>						groups;
	/**
	 * Defaults to the shared singleton; failoverRecovery fetches it again because the field is
	 * transient.
	 */
	private transient PushHelperWrapper	pushWrraper			= PushHelperWrapper.getInstance();

	public void setPushWrraper(PushHelperWrapper pushWrraper) {
		this.pushWrraper = pushWrraper;
	}

	public void setUsersManager(UsersManager usersManager) {
		this.usersManager = usersManager;
	}

	public void setCtiManager(CTIManager ctiManager) {
		this.ctiManager = ctiManager;
	}

	/**
	 * Moves to "Offline" and reports the previous status as the old one, e.g. "In call" to
	 * "Offline".
	 */
	public void cleanup() {
		if (featuresManager.isEnabled(FeatureName.SupervisorView) && spvDao.isCTIStatusNotificationEnabled()) {
			String oldStatus = currentStatus;
			currentStatus = "Offline";
			pushStatusChanges("Offline", oldStatus);
		}
	}

	public void init() {
		// Registers one observer for each of the nine notification names below, each mapped to a
		// status in subscribeToCtiNotification.
		if (featuresManager.isEnabled(FeatureName.SupervisorView) && spvDao.isCTIStatusNotificationEnabled()) {
			//subscribe to cti notifications
			subscribeToCtiNotification("START_BUSINESS_CALL");
			subscribeToCtiNotification("START_INTERNAL_CALL");
			subscribeToCtiNotification("START_MANUAL_CALL");

			subscribeToCtiNotification("END_BUSINESS_CALL");
			subscribeToCtiNotification("END_INTERNAL_CALL");
			subscribeToCtiNotification("END_MANUAL_CALL");

			subscribeToCtiNotification("START_DISPOSITION");
			subscribeToCtiNotification("END_DISPOSITION");

			subscribeToCtiNotification("LOGIN");
		}
	}

	/**
	 * Each call adds a separate observer bound to one notification name; the observed state
	 * argument is ignored and only the name decides the new status.
	 */
	private void subscribeToCtiNotification(String notification) {
		ctiManager.getCtiNotificationManager().addObserver(new Observer() {
			@Override
			public void update(Observable o, Object state) {
				String status = null;
				String oldStatus = currentStatus;
				// For example, START_DISPOSITION while "In call" pushes "After call work" with old
				// status "In call".
				if (notification == "START_BUSINESS_CALL" || notification == "START_INTERNAL_CALL" || notification == "START_MANUAL_CALL") {
					status = "In call";
				} else if (notification == "END_BUSINESS_CALL" || notification == "END_INTERNAL_CALL" || notification == "END_MANUAL_CALL" || notification == "END_DISPOSITION" || notification == "LOGIN") {
					status = "Online";
				} else if (notification == "START_DISPOSITION") {
					status = "After call work";
				}
				// A name outside these lists leaves status null, so nothing changes and nothing is
				// pushed.
				if (null != status) {
					currentStatus = status;
					pushStatusChanges(currentStatus, oldStatus);
				}
			}
		} , notification);
	}

	public void setSpvControllerDao(SpvControllerDao dao) {
		this.spvDao = dao;
	}

	public void logout(HttpServletRequest request) {
		if (featuresManager.isEnabled(FeatureName.SupervisorView) && spvDao.isCTIStatusNotificationEnabled()) {
			// Pushes "Offline" with the current status as the old one, but leaves currentStatus
			// itself unchanged.
			pushStatusChanges("Offline", currentStatus);
		}
	}

	public void login(HttpServletRequest request) {
		if (featuresManager.isEnabled(FeatureName.SupervisorView) && spvDao.isCTIStatusNotificationEnabled()) {
			// Sets the agent name and groups before the first push, since pushStatusChanges reads
			// both.
			agentId = usersManager.getCurrentUserName();
			groups = spvDao.getUserGroups(agentId);
			String oldStatus = currentStatus;
			currentStatus = "Online";
			pushStatusChanges(currentStatus, oldStatus);
		}
	}

	/**
	 * This method does not check the feature flags itself; the callers in this class check them
	 * before calling. A null supervisor list means no message is sent.
	 */
	public void pushStatusChanges(String status, String oldStatus) {
		String[] supervisorNames = spvDao.getAllSupervisors(agentId);
		if (supervisorNames == null) {
			return;
		}

		for (int i = 0; i < supervisorNames.length; i++) {
			try {
				// A supervisor whose name matches the current user, ignoring case, is skipped so
				// the agent gets no message about itself.
				if (supervisorNames[i].equalsIgnoreCase(usersManager.getCurrentUserName())) {
					LogWrapper.debug("SupervisedAgentManager.pushStatusChanges: User is his own supervisor. No need to send status changed to self");
				} else {
					// A fresh message is built for each supervisor, with the extension taken from
					// the agent party's DN.
					SpvMessage msg = new SpvMessage();
					msg.setName(agentId);
					msg.setStatus(status);
					msg.setExtension(ctiManager.getVoiceOperationProxy().getPartyManagerInfo().getAgentPartyInfo().getDN());
					msg.setOldStatus(oldStatus);
					msg.setGroups(groups);
					HttpSession session = ctiManager.getSessionInformation().getSession();
					pushWrraper.publishMessageToAgent(session, supervisorNames[i], "status_changed", msg);
				}
			} catch (Exception e) {
				LogWrapper.error(MessagingErrors.FAILED_TO_PUBLISH_A_MESSAGE_TO_ALL.getErrorCode(), new Object[]{"status_changed"});
				LogWrapper.error(e);
			}
		}
	}

	public void onCreate() {
	}

	@Override
	public SharedData getGlobalApp() {
		return sharedDate;
	}

	@Override
	public void setGlobalApp(SharedData sharedDate) {
		this.sharedDate = sharedDate;
	}

	/**
	 * Re-subscribes only when the feature checks in init pass, but always recomputes the status
	 * from the voice state, without pushing it.
	 */
	public void failoverRecovery(HttpServletRequest request, HttpServletResponse response) {
		//Subscribe to notifications and init pushWrapper object
		init();
		pushWrraper = PushHelperWrapper.getInstance();
		currentStatus = getStatusAfterFailover();
	}	
	
	public void setFeaturesManager(FeaturesManager featuresManager) {
		this.featuresManager = featuresManager;		
	}
	
	public FeaturesManager getFeaturesManager() {
		return featuresManager;
	}
	
	/**
	 * Falls back to CTIStatus.NotAvailable when voice information or a state machine is missing,
	 * then maps the CTI status to a status string through SpvConstants.
	 */
	private String getStatusAfterFailover(){
		LogWrapper.debug("SupervisedAgentManager - Getting status after failover");
		CTIStatus ctiStatus = CTIStatus.NotAvailable;
		String status = null;
		IVoiceInformation voiceInformation = ctiManager.getVoiceInformation();
		if (voiceInformation != null) {
			IVoiceOperationProxy voiceOperationProxy = ctiManager.getVoiceOperationProxy();
			if (voiceOperationProxy != null && voiceOperationProxy.hasStateMachine()) {
				AbstractVoiceState currentState = voiceOperationProxy.getCurrentState();
				LogWrapper.debug("The state is " + currentState);
				ctiStatus = WorkspaceManagedSessionUtil.getCtiStatus(currentState);
			}
			else{
				LogWrapper.warn(SupervisorErrors.FAILOVER_RECOVERY_STATEMACHINE_NULL.getErrorCode(), new Object[0]);
			}
		}
		else{
			LogWrapper.warn(SupervisorErrors.FAILOVER_RECOVERY__VOICEINFORMATION_NULL.getErrorCode(), new Object[0]);
		}
		
		status = SpvConstants.getStatus(ctiStatus);
		return status;
	}
}
