package SYSTEM.global.managers;

import SYSTEM.global.SharedData;

import com.soltario.jad.auditing.AuditingConstants;
import com.soltario.jad.auditing.AuditingConstants.AuditingPoint;
import com.soltario.jad.auditing.AuditingConstants.InteractionType;
import com.soltario.jad.auditing.AuditingUtils;
import com.soltario.jad.auditing.auditor.Auditor;
import com.soltario.jad.auditing.entity.Action;
import com.soltario.jad.auditing.entity.AgentSession;
import com.soltario.jad.auditing.entity.Interaction;
import com.soltario.jad.auditing.entity.InteractionAction;
import com.soltario.jad.auditing.entity.Process;
import com.soltario.jad.auditing.exceptions.AuditingException;
import com.soltario.jad.auditing.observer.AuditingCtiObserver;
import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.failover.FailOverAware;
import com.soltario.jad.interfaces.ICTIEvent;
import com.soltario.logging.LogWrapper;

import java.security.Principal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class is the internal implementation of the {@link AuditingManager}.<br>
 * The Templates Framework uses this manager to audit events.<br>
 * <br>
 * The manager uses observers. The AuditingManagerImpl is notified of any new incoming/started business calls
 * (inbound or outbound). End events notify the manager that the call has finished. <br>
 * Disposition events are audited on the last ended business interaction.
 * If there is no such interaction, the event will not be audited.
 * <br>
 * Action CTI events must be reported with the call they belong to:
 * <li> AgentSession: audited as part of agent session.
 * <li> VoiceInteraction: audited as part of business interaction. If no call exists, the event is saved and logged as part of the next call interaction.
 * <li> CustomItemInteraction: audited as part of a Custom item interaction. If none exists, the event is saved instead of being audited.
 */
public class AuditingManagerImpl extends ApplicationAuditingManagerImpl implements AuditingManager, ApplicationAuditingManager, AuditingCtiObserver, FailOverAware, CloneableManager {
	/**
	 * Holds at most one open interaction per type. Actions raised before their interaction exists
	 * are parked in ctiActions. Disposition actions go to lastEndedBusinessInteraction.
	 */
	private static final long serialVersionUID = 1L;
    private transient SharedData globalApp;
	private AgentSession agentSession;
	/**
	 * Starting a type that is already open replaces the stored entry without ending it.
	 */
	private final Map<InteractionType, Interaction> interactions = new HashMap<InteractionType, Interaction>();
	/**
	 * Keys are lower-cased operation names. A second parked action with the same name overwrites
	 * the first. Only the "start", "startoutbound", "dial" and load-script keys are ever claimed
	 * by the call-start methods below.
	 */
	private final Map<String, com.soltario.jad.auditing.entity.InteractionAction> ctiActions = new HashMap<String, com.soltario.jad.auditing.entity.InteractionAction>(); // actions happening when the interaction does not exist yet
	/**
	 * Set by endBusinessCall and endManualCall and cleared by endDisposition. It stays null when
	 * there is nothing for a disposition to attach to.
	 */
	private Interaction lastEndedBusinessInteraction;

	private Process loginProcess;
	private Process logoutProcess;
	private transient ICTINotificationManager<String> notificationManager;

	@Override
    public void login(HttpServletRequest request) {
		if (!configuration.isAuditingEnabled())
			return;

		// save agent object instance properties
		agentSession = new AgentSession();
		// Every later entry point reads agentSession without a null check, so login must run
		// before them, or copyFrom must supply the session.
		agentSession.setSessionId(request.getSession().getId());
		agentSession.setProjectId(this.getGlobalApp().getProjectId());
		Principal principal = request.getUserPrincipal();
		String agentId = null;
		if (null != principal) {
			agentId = principal.getName().trim();
		} else {
			// no authenticated user on the request
			agentId = "Anonymous";
		}
		agentSession.setAgentId(agentId);

		// audit agent session
		try {
			audit(agentSession);
		} catch (Exception e) {
			LogWrapper.error(AuditingConstants.AuditingErrors.SESSION_AUDIT_ERR.getErrorCode(), agentSession.getAgentId());
			LogWrapper.error(e);
			// Turning auditing off makes every later entry point return early, because they would
			// all hang off a session that was never recorded.
			configuration.setAuditingEnabled(false);
			return; // rest of auditing disabled
		}
		
		if (configuration.isAuditingPointEnabled(AuditingConstants.AuditingPoint.LOGIN_PROCESS)) {
			// add login process to agent session
			AgentSession session = getAgentSession();
			// The login process is added only after the agent session itself was audited
			// successfully.
			loginProcess = session.addProcess(AuditingConstants.AuditingPoint.LOGIN_PROCESS.getPointName());

			// audit login process
			try {
				audit(loginProcess);
	        } catch (Exception e) {
	            LogWrapper.error(AuditingConstants.AuditingErrors.PROCESS_AUDIT_ERR.getErrorCode(), loginProcess.getName());
	            LogWrapper.error(e);
	        }
		}
	}

	@Override
    public void logout(String reason) {
		if (!configuration.isAuditingEnabled())
			return;
		
		if (configuration.isAuditingPointEnabled(AuditingConstants.AuditingPoint.LOGOUT_PROCESS)) {
			// add process to agent session
			AgentSession session = getAgentSession();
			// getAgentSession() is null here if login never created a session.
			logoutProcess = session.addProcess(AuditingConstants.AuditingPoint.LOGOUT_PROCESS.getPointName());
			logoutProcess.addProcessParam("Reason", reason);

			// audit logout process
			try {
				audit(logoutProcess);
	        } catch (Exception e) {
	            LogWrapper.error(AuditingConstants.AuditingErrors.PROCESS_AUDIT_ERR.getErrorCode(), logoutProcess.getName());
	            LogWrapper.error(e);
	        }
		}
	}

	@Override
    public void auditCTIOperation(String ctiOperation, ICTIEvent event, AuditingConstants.CtiEventAuditingParent parent) {
		// ctiOperation must be non-null. Its lower-cased form is both the auditing point name and
		// the parked-action key.
		if (!configuration.isAuditingEnabled() || !configuration.isAuditingPointEnabled(ctiOperation.toLowerCase()))
			return;
		Action action = null;
		boolean audit = true;
		// A null parent is treated the same as AGENT_SESSION.
		if ((null != parent) && (AuditingConstants.CtiEventAuditingParent.AGENT_SESSION != parent)) {
			Interaction interaction = null;
			if (AuditingConstants.CtiEventAuditingParent.CUSTOM_ITEM_INTERACTION == parent) {
				interaction = getCurrentInteraction(InteractionType.CUSTOM_ITEM);
			} else if (AuditingConstants.CtiEventAuditingParent.VOICE_INTERACTION == parent) {
				interaction = getCurrentBusinessInteraction();
			}

			if (null != interaction) {
				action = interaction.addAction(ctiOperation);
			} else {
				// save for next interaction
				LogWrapper.debug("Auditing: No business interaction exists. CTI action " + ctiOperation + "will be saved for next interaction.");
				// The parked action is not attached to any interaction and not audited now. The
				// event parameters below are still added, so they go out when a call start claims
				// it.
				action = new InteractionAction(ctiOperation);
				ctiActions.put(ctiOperation.toLowerCase(), (InteractionAction)action);
				audit = false;
			}
		} else {
			action = getAgentSession().addAction(ctiOperation);
		}

		// adding CTI event parameters
		Map<String, String> params = event.getParams();
		Iterator<String> iterator = params.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			action.addActionParam(key, params.get(key));
		}

		if (audit) {
			auditAction(action);
		}
	}

	/**
	 * Called when bean is created.<br>
	 * Perform the validations to see that the auditors are working correctly
	 * Sign up as an observer for incoming and outgoing business calls 
	 */
	@Override
	public void onCreate() {
		if (!configuration.isAuditingEnabled())
			return; // rest of auditing disabled

		checkAuditors();
		registerForCTINotifications();
	}

	/**
	 * Most observers cast args to a Map and read "DNIS" or "interactionId". Null or non-map args
	 * will throw. END_INTERNAL_CALL is the one handler that accepts null args.
	 */
	private void registerForCTINotifications() {
		// add observers
		notificationManager.addObserver(new Observer() { // new call
			@Override
            public void update(Observable observer, Object args) {
				String dnis = (String)((Map<?,?>)args).get("DNIS");
				incomingBusinessCall(dnis);
			}
		}, "INCOMING_BUSINESS_CALL");
		notificationManager.addObserver(new Observer() { // new call
			@Override
            public void update(Observable observer, Object args) {
				String dnis = (String)((Map<?,?>)args).get("DNIS");
				outgoingBusinessCall(dnis);
			}
		}, "OUTGOING_BUSINESS_CALL");
		notificationManager.addObserver(new Observer() { // call ended
			@Override
            public void update(Observable observer, Object args) {
				endBusinessCall();
			}
		}, "END_BUSINESS_CALL");

		Observer observer;

		// new internal call
		observer  = new Observer() {
			@Override
            public void update(Observable observer, Object args) {
				String dnis = (String)((Map<?,?>)args).get("DNIS");
				startInternalCall(dnis);
			}
		};
		notificationManager.addObserver(observer, "INCOMING_INTERNAL_CALL");
		notificationManager.addObserver(observer, "OUTGOING_INTERNAL_CALL");

		// internal call ended
		notificationManager.addObserver(new Observer() {
			@Override
            public void update(Observable observer, Object args) {
				boolean becameBusiness = false;
				String dnis = "";
				if (args != null) {
					@SuppressWarnings("unchecked")
					Map<String, String> data = (Map<String, String>)args;
					dnis = data.get("DNIS");
					// Only the presence of a TRANSFER value matters; its content is not used.
					becameBusiness = (null != data.get("TRANSFER")); // if there is another call party then treat as new business call
				}
				endInternalCall(becameBusiness, dnis);
			}
		}, "END_INTERNAL_CALL");

		// manual dial
		notificationManager.addObserver(new Observer() {
			@Override
            public void update(Observable observer, Object args) {
				String dnis = (String)((Map<?,?>)args).get("DNIS");
				startManualCall(dnis);
			}
		}, "START_MANUAL_CALL");

		notificationManager.addObserver(new Observer() {
			@Override
            public void update(Observable observer, Object args) {
				endManualCall();
			}
		}, "END_MANUAL_CALL");

		notificationManager.addObserver(new Observer() {
			@Override
            public void update(Observable observer, Object args) {
				String interactionId = (String)((Map<?,?>)args).get("interactionId");
				incomingCustomItem(interactionId);
			}
		}, "INCOMING_CUSTOM_ITEM");

		notificationManager.addObserver(new Observer() {
			@Override
            public void update(Observable observer, Object args) {
				customItemDone();
			}
		}, "CUSTOM_ITEM_DONE");

		notificationManager.addObserver(new Observer() {
			@Override
            public void update(Observable observer, Object args) {
				startDisposition();
			}
		}, "START_DISPOSITION");

		notificationManager.addObserver(new Observer() {
			@Override
            public void update(Observable observer, Object args) {
				endDisposition();
			}
		}, "END_DISPOSITION");

		notificationManager.addObserver(new Observer() {
			@Override
            public void update(Observable observer, Object args) {
				String dnis = (String)((Map<?,?>)args).get("DNIS");
				startBusinessCall(dnis);
			}
		}, "START_BUSINESS_CALL");
	}

	/**
	 * Recovery repeats onCreate. notificationManager must be set first, and every observer is
	 * registered again on it.
	 */
	public void failoverRecovery(HttpServletRequest httpServletRequest, HttpServletResponse response) {
		onCreate();
	}

	@Override
	public void audit(Process process) throws AuditingException {
		// Auditors run in map order, and the first exception stops the remaining auditors for this
		// item. The three overloads below follow the same rule.
		Collection<Auditor> auditorCollection = auditors.values();
		Iterator<Auditor> iterator = auditorCollection.iterator();
		while (iterator.hasNext()) {
			Auditor abstractAuditor = iterator.next();
			abstractAuditor.audit(process);
		}
	}

	@Override
	public void audit(Action action) throws AuditingException {
		Collection<Auditor> auditorCollection = auditors.values();
		Iterator<Auditor> iterator = auditorCollection.iterator();
		while (iterator.hasNext()) {
			Auditor abstractAuditor = iterator.next();
			abstractAuditor.audit(action);
		}
	}

	@Override
	public void audit(AgentSession agentSession) throws AuditingException {
		Collection<Auditor> auditorCollection = auditors.values();
		Iterator<Auditor> iterator = auditorCollection.iterator();
		while (iterator.hasNext()) {
			Auditor abstractAuditor = iterator.next();
			abstractAuditor.audit(agentSession);
		}
	}

	@Override
	public void audit(Interaction interaction) throws AuditingException {
		Collection<Auditor> auditorCollection = auditors.values();
		Iterator<Auditor> iterator = auditorCollection.iterator();
		while (iterator.hasNext()) {
			Auditor abstractAuditor = iterator.next();
			abstractAuditor.audit(interaction);
		}
	}

	/**
	 * Gets the current agent session for this application.
	 * @return agent session object.
	 */
	@Override
	public AgentSession getAgentSession() {
		return agentSession;
	}

	/**
	 * Gets the current interaction. Only supports one interaction per type at a time.
	 * @param interactionType the type of interaction
	 * @return interaction object.
	 */
	@Override
	public Interaction getCurrentInteraction(InteractionType interactionType) {
		return interactions.get(interactionType);
	}

	@Override
	public Process getLoginProcess() {
		return loginProcess;
	}

	@Override
	public Process getLogoutProcess() {
		return logoutProcess;
	}

    /**
     * @return Returns the globalApp.
     */
	@Override
    public SharedData getGlobalApp() {
        return globalApp;
    }

    /**
     * @param globalApp
     *            The globalApp to set.
     */
	@Override
    public void setGlobalApp(SharedData globalApp) {
        this.globalApp = globalApp;
    }

    /**
     * Notification - CTI end business call.
     */
	@Override
    public void endBusinessCall() {
    	// Precedence is OUTBOUND, then INBOUND, then MANUAL.
    	Interaction interaction = getCurrentBusinessInteraction();
    	if (null == interaction) {
    		LogWrapper.warn(AuditingConstants.AuditingErrors.INTERACTION_AUDIT_ERR.getErrorCode());
    		return; // interaction does not exist
    	}

    	// Only INBOUND and OUTBOUND are ended here. A MANUAL interaction found above stays open
    	// for endManualCall but still becomes the disposition target.
    	if (interaction.getType().equals(InteractionType.INBOUND.toString())) {
    		endInteraction(InteractionType.INBOUND);
    	} else if (interaction.getType().equals(InteractionType.OUTBOUND.toString())) {
    		endInteraction(InteractionType.OUTBOUND);
    	}

    	lastEndedBusinessInteraction = interaction;
    }

    /**
     * Notification - CTI end internal call.
     * @param dnis number used if a business call is started
     * @param becameBusiness indicates if there is a business party on the call. If true a business call will be started.
     */
	@Override
    public void endInternalCall(boolean becameBusiness, String dnis) {
    	// A transfer turns the ended internal call into a new INBOUND interaction on the given
    	// dnis.
    	endInteraction(InteractionType.INTERNAL);
    	if (becameBusiness) {
    		startInteraction(InteractionType.INBOUND, dnis);
    	}
    }

    /**
     * Notification - CTI end manual call.
     */
	@Override
    public void endManualCall() {
    	// Captured before endInteraction removes it from the map. It is null when no manual call
    	// is open.
    	lastEndedBusinessInteraction = getCurrentInteraction(InteractionType.MANUAL);
    	endInteraction(InteractionType.MANUAL);
    }

    /**
     * Notification - CTI start manual call.
     * @param dnis called party
     */
	@Override
    public void startManualCall(String dnis) {
        Interaction interaction = startInteraction(InteractionType.MANUAL, dnis);
        if (null != interaction) {
        	// A "start" action parked while no interaction existed is attached to the manual call
        	// and audited now.
        	InteractionAction action = ctiActions.remove("start".toLowerCase());
        	if (null != action) {
	        	interaction.addAction(action);
	        	auditAction(action);
        	}
        }
    }

    /**
     * Notification - incoming business call. 
     * It is ended by endBusinessCall().
     * @param dnis number being called
     */
	@Override
    public void incomingBusinessCall(String dnis) {
    	startInteraction(InteractionType.INBOUND, dnis);
    }

    /**
     * Notification - outgoing business call. 
     * It is ended by endBusinessCall().
     * @param dnis number being called
     */
	@Override
    public void outgoingBusinessCall(String dnis) {
        // startInteraction returns null when auditing is disabled, and then no parked action is
        // claimed.
        Interaction interaction = startInteraction(InteractionType.OUTBOUND, dnis);
        if (null != interaction) {
        	// Parked actions are claimed in this order: startOutbound, dial, then load script.
        	// Each is removed, attached and audited.
        	InteractionAction action = this.ctiActions.remove("startOutbound".toLowerCase());
        	if (null != action) {
	        	interaction.addAction(action);
	        	auditAction(action);
        	}
        	action = ctiActions.remove("dial".toLowerCase());
        	if (null != action) {
	        	interaction.addAction(action);
	        	auditAction(action);
        	}
        	action = ctiActions.remove(AuditingPoint.LOAD_SCRIPT.getPointName().toLowerCase());
        	if (null != action) {
	        	interaction.addAction(action);
	        	auditAction(action);
        	}
        }
    }

    /**
     * Notification - custom item done. 
     */
	@Override
    public void customItemDone() {
    	endInteraction(InteractionType.CUSTOM_ITEM);
    }

    /**
     * Notification - incoming custom interaction. 
     * @param interactionId custom interaction identifier
     */
	@Override
    public void incomingCustomItem(String interactionId) {
    	startInteraction(InteractionType.CUSTOM_ITEM, interactionId);
    }

    /**
     * Notification - start internal call. 
     * It is ended by endInternalCall().
     * @param dnis dialed number
     */
	@Override
    public void startInternalCall(String dnis) {
    	startInteraction(InteractionType.INTERNAL, dnis);
    }

    /**
     * Notification - start disposition. 
     */
	@Override
    public void startDisposition() {
    	// Start-disposition actions are dropped when no business interaction has ended since the
    	// last endDisposition.
    	if (!configuration.isAuditingPointEnabled(AuditingPoint.START_DISPOSITION))
    		return;

    	if (null != lastEndedBusinessInteraction) {
    		Action action = lastEndedBusinessInteraction.addAction(AuditingPoint.START_DISPOSITION.getPointName());
    		auditAction(action);
    	}
    }

    /**
     * Notification - end disposition. 
     */
	@Override
    public void endDisposition() {
    	if (!configuration.isAuditingPointEnabled(AuditingPoint.END_DISPOSITION))
    		return;

    	if (null != lastEndedBusinessInteraction) {
    		Action action = lastEndedBusinessInteraction.addAction(AuditingPoint.END_DISPOSITION.getPointName());
    		auditAction(action);
    	}

    	// Reached only when END_DISPOSITION is enabled. Otherwise the last ended interaction is
    	// kept and a later disposition attaches to it again.
    	lastEndedBusinessInteraction = null;
    }

    private Interaction getCurrentBusinessInteraction() {
    	Interaction interaction = null;
    	interaction = getCurrentInteraction(InteractionType.OUTBOUND);
		if (null == interaction) {
			interaction = getCurrentInteraction(InteractionType.INBOUND);
		}
		if (null == interaction) {
			interaction = getCurrentInteraction(InteractionType.MANUAL);
		}
    
		return interaction;
    }

    /**
     * Returns null when auditing is disabled, so callers must check the result. An audit failure
     * is only logged, and the interaction is still tracked and returned.
     */
    private Interaction startInteraction(InteractionType interactionType, String number) {
    	if (!configuration.isAuditingEnabled())
    		return null;
    	
    	// Requires an agent session.
    	Interaction interaction = getAgentSession().addInteraction(interactionType);
		interaction.setNumber(number);
		interactions.put(interactionType, interaction);
		
		// audit interaction without the end date
		try {
			audit(interaction);
		} catch (AuditingException e) {
            LogWrapper.error(AuditingConstants.AuditingErrors.INTERACTION_AUDIT_ERR.getErrorCode(), interaction.getType());
            LogWrapper.error(e);
		}
		return interaction;
    }

    private void endInteraction(InteractionType interactionType) {
    	if (!configuration.isAuditingEnabled())
    		return;
    	
    	// The interaction is removed before auditing, so a failed audit does not leave it open.
    	Interaction interaction = interactions.remove(interactionType);
    	if (null == interaction) {
    		LogWrapper.warn(AuditingConstants.AuditingErrors.INTERACTION_AUDIT_ERR.getErrorCode(), interactionType);
    		return; // could not find active interaction of this type
    	}

    	try {
			// The start audit had no end date; this second audit carries it.
			interaction.setEnd(AuditingUtils.getCurrentTime());
    		audit(interaction);
    	} catch (AuditingException e) {
    		LogWrapper.warn(AuditingConstants.AuditingErrors.INTERACTION_AUDIT_ERR.getErrorCode(), interaction.getType());
    		LogWrapper.warn(e.getMessage());
    	}
    }

    /**
     * Action audit failures are logged as warnings and never propagate to the caller.
     */
    private void auditAction(Action action) {
		try {
			audit(action);
		} catch (AuditingException e) {
            LogWrapper.warn(AuditingConstants.AuditingErrors.ACTION_AUDIT_ERR.getErrorCode(), action.getName());
            LogWrapper.warn(e.getMessage());
		}
    }

    /**
     * Notification - CTI start business call.
     */
	@Override
    public void startBusinessCall(String dnis) {
    	// does not start a business call if there is a manual or business call active
    	Interaction interaction = getCurrentBusinessInteraction();
    	// No new interaction is started while an outbound, inbound or manual interaction is open.
    	if (null == interaction) {
    		startInteraction(InteractionType.INBOUND, dnis);
    	}
    }

	@Override
	public void copyFrom(AbstractManager mgr) {
		// isAssignableFrom also accepts subclasses of AuditingManagerImpl.
		if ((mgr == null) || (!AuditingManagerImpl.class.isAssignableFrom(mgr.getClass())))
			return;
		
		AuditingManagerImpl copyFrom = (AuditingManagerImpl)mgr;
		this.setConfiguration(copyFrom.getConfiguration());
		// Auditors, session, interactions and processes are shared by reference with mgr.
		this.setAuditors(copyFrom.auditors);
		this.agentSession = copyFrom.agentSession;
		// putAll adds the source entries to this manager's maps. Entries already here with other
		// keys remain.
		this.ctiActions.putAll(copyFrom.ctiActions);
		this.interactions.putAll(copyFrom.interactions);
		this.lastEndedBusinessInteraction = copyFrom.lastEndedBusinessInteraction;
		this.loginProcess = copyFrom.loginProcess;
		this.logoutProcess = copyFrom.logoutProcess;
	}

	/**
	 * Returns the live map, so changes made through it affect this manager.
	 */
	protected Map<InteractionType, Interaction> getInteractions() {
		return interactions;
	}

	protected Map<String, InteractionAction> getCtiActions() {
		return ctiActions;
	}

	@Override
	public Interaction getLastEndedBusinessInteraction() {
		return lastEndedBusinessInteraction;
	}
	
    /**
     * Sets the notification manager
     * @param notificationManager the new notification manager
     */
    public void setNotificationManager(ICTINotificationManager<String> notificationManager) {
    	this.notificationManager = notificationManager;
    }
}
