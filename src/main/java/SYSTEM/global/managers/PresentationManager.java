/*
 * Keeps the user's personalization object and welcome-page settings for a session. login creates a
 * ConditionFactory, then obtains the personalization, stores it in the HTTP session under
 * "__JAD_PERSONALIZATION_TAG__" and puts the welcome timeout on the request. initPersonalization
 * reuses the instance already held, then the one in the session, and only creates a
 * PortalPersonalization when both are missing. failoverRecovery runs the same lookup to rebuild
 * the transient field after the manager is restored.
 */
package SYSTEM.global.managers;

import SYSTEM.global.PortalPersonalization;
import SYSTEM.global.SharedData;
import SYSTEM.global.conditions.ConditionFactory;

import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.personalization.IPersonalization;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PresentationManager implements AbstractManager, CloneableManager {
	private static final long serialVersionUID = 1L;
	private transient SharedData globalApp;

	/**
	 * Transient, so it is lost on serialization and restored from the session by
	 * initPersonalization.
	 */
	private transient IPersonalization personalization = null;
	private String pushTopicName = null;
	private boolean displayWelcomePage = true;

	@Override
	public SharedData getGlobalApp() {
		return this.globalApp;
	}

	@Override
	public void setGlobalApp(final SharedData globalApp) {
		this.globalApp = globalApp;
	}

	public void setPushTopicName(final String name) {
		this.pushTopicName = name;
	}

	public String getPushTopicName() {
		return this.pushTopicName;
	}

	public void failoverRecovery(final HttpServletRequest request, final HttpServletResponse response) {
		this.initPersonalization(request);
	}

	public void startCall(final HttpServletRequest request, final String callId) throws Exception {
	}

	public void onCreate() {
		this.setPushTopicName("soltario.push.topic");
	}

	public void login(final HttpServletRequest request) {
		// The new instance is not kept; only its construction with the request and globalApp
		// happens here.
		new ConditionFactory(request, getGlobalApp());

		this.initPersonalization(request);

		// Stores the object under the same session key that getPersonalization(request) reads
		// back.
		request.getSession().setAttribute("__JAD_PERSONALIZATION_TAG__", this.getPersonalization());

		this.initWelcome(request);
	}

	protected IPersonalization initPersonalization(final HttpServletRequest request) {
		if (this.personalization == null) {
			// Tries the session copy first, so an existing personalization wins over creating a
			// new one.
			this.personalization = this.getPersonalization(request);
		}
		if (this.personalization == null) {
			this.personalization = this.createPersonalization(request);
			request.getSession().setAttribute("__JAD_PERSONALIZATION_TAG__", this.personalization);
		}
		// init runs on every call, including when the object was reused from the field or the
		// session.
		this.personalization.init(request);
		return this.personalization;
	}

	public IPersonalization createPersonalization(final HttpServletRequest request) {
		return new PortalPersonalization(this.getGlobalApp(), request);
	}

	public IPersonalization getPersonalization() {
		return this.personalization;
	}

	public IPersonalization getPersonalization(final HttpServletRequest request) {
		return (IPersonalization) request.getSession().getAttribute("__JAD_PERSONALIZATION_TAG__");
	}

	public void initWelcome(final HttpServletRequest request) {
		// Kept as the timeout when the setting lookup throws; the exception is only logged.
		String welcomeTimeout = "60";
		try {
			welcomeTimeout = this.getGlobalApp().getJFAPDataBase().getGlobalSetting("welcomeTimeoutInSeconds").Value;
		} catch (final Exception e) {
			LogWrapper.error(e);
		}
		request.setAttribute("__WELCOME_TIMOUT_IN_SECONDS", welcomeTimeout);
	}

	public boolean isDisplayWelcomePage() {
		return this.displayWelcomePage;
	}

	public void setDisplayWelcomePage(final boolean displayWelcomePage) {
		this.displayWelcomePage = displayWelcomePage;
	}

	@Override
	public void copyFrom(AbstractManager manager) {
		if ((manager != null) && PresentationManager.class.isAssignableFrom(manager.getClass())) {
			PresentationManager copyManager = (PresentationManager) manager;
			// The personalization is shared by reference with the source manager; globalApp is not
			// copied.
			this.personalization = copyManager.getPersonalization();
			this.displayWelcomePage = copyManager.displayWelcomePage;
			this.pushTopicName = copyManager.pushTopicName;
		}
	}
}
