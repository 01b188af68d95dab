package com.soltario.jad.reporting.events;

import com.soltario.jad.cti.agent.SessionInformation;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.jad.push.PushHelper;
import com.soltario.jad.reporting.ReportingConstants;
import com.soltario.jad.reporting.events.interfaces.ReportAbortedEvent;
import com.soltario.jad.reporting.events.interfaces.ReportEventListener;
import com.soltario.jad.reporting.events.interfaces.ReportReadyEvent;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

/**
 * The default implementation for {@link ReportEventListener}.
 * <br><br><br>
 * It will push the appropriate message to the UI via PUSH servlet. 
 * <br>Messages will be published to the session related to given {@link SessionInformation}
 * <br>
 * to have data published this Class must Get initialized with {@link SessionInformation} of the
 * session that initiated report generation.
 * 
 *
 */
public class DefaultReportEventListener implements ReportEventListener, Serializable {

	/**
	 * These keys name the client-side function that runs when the push message arrives.
	 */
	private static final String READY_MESSAGE = "reportReady";
	private static final String CANCEL_MESSAGE = "reportCancelled";
	private static final String ERROR_MESSAGE = "reportError";

	private SessionInformation sessionInformation;
	private transient HttpSession session;
	
	
	
	/**
	 * initialized the Session from the passed {@link SessionInformation}.
	 * <br>if {@link SessionInformation} was successfully set before 
	 * <br>{@link DefaultReportEventListener#init()} Gets called this Class {@link ReportEventListener}
	 * <br>implementation is ready to use, other wise it will not publish message to the UI.
	 */
	
	public void init(){
		// The session is read once here. A later setSessionInformation call does not change where
		// messages go until init runs again.
		this.session=sessionInformation.getSession();
	}
	@Override
	public void onReportCancelled(ReportAbortedEvent reportCancelledEvent) {
		LogWrapper.debug("DefaultReportEventListener: onReportCancelled() invoked for reportID: "+reportCancelledEvent.getReportId());
		// The whole event, abort message included, is pushed as the data, so it must stay
		// Serializable.
		PublishMessage(CANCEL_MESSAGE,reportCancelledEvent);
		
	}

	@Override
	public void onReportError(ReportAbortedEvent reportErrorEvent) {
		LogWrapper.debug("DefaultReportEventListener: onReportError() invoked for reportID: "+reportErrorEvent.getReportId());
		PublishMessage(ERROR_MESSAGE,reportErrorEvent);
		
	}
	
	
	
	@Override
	public void onReportReady(ReportReadyEvent reportReadyEvent) {
		LogWrapper.debug("DefaultReportEventListener: onReportReady() invoked for reportID: "+reportReadyEvent.getReportId());
		
		// Unlike the cancel and error cases, only the report ID is pushed, not the event. The
		// Report content is therefore never sent to the client.
		PublishMessage(READY_MESSAGE,reportReadyEvent.getReportId());
	}
	/**
	 * publish Message to om session to the page related to the data  
	 * @param pushMessageKey - Message string define the function to be fired once message is received.
	 * @param data - The data to be published along with the message.
	 */
		private void PublishMessage(String pushMessageKey, Serializable data){
			LogWrapper.debug("DefaultReportEventListener Going to publish to client side with keyword: "+pushMessageKey);
		try{
			 PushHelper.pushMessage(session, pushMessageKey, data);
		}catch(Exception e){
			// The log arguments read the session again through sessionInformation rather than the
			// field set by init.
			LogWrapper.error(ReportingConstants.ReportingErrors.PUBLISH_MESSAGE_FAILED.getErrorCode(), e, new Object[]{pushMessageKey, sessionInformation.getSession().toString()});
		}
	}
		/**
		 * Initialize the implementation with the {@link SessionInformation} where pages that will use the data should be found.
		 * @param sessionInformation
		 */
	public void setSessionInformation(
			SessionInformation sessionInformation) {
		this.sessionInformation = sessionInformation;
	}
	public SessionInformation getSessionInformation() {
		return sessionInformation;
	}
	
	
	
}
