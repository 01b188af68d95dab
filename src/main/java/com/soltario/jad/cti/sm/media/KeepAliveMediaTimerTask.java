/*
 * On each timer run, tells the media command dispatcher to keep one context's media item alive for
 * its channel type, inside an emulated request context bound to the stored HTTP session.
 * Cancelling clears a flag, so a run that still fires afterwards returns at once. Any exception
 * during a run is logged as an error and cancels the task, which stops further runs.
 */
package com.soltario.jad.cti.sm.media;

import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.spring.web.context.request.RequestContextListenerEmulator;

import java.util.TimerTask;

import javax.servlet.http.HttpSession;

public class KeepAliveMediaTimerTask extends TimerTask {
	
	protected MediaCommandDispatcher commandDispatcher;
	private String contextId;
	private HttpSession session;
	private String channelType;
	private boolean active = true;

	public KeepAliveMediaTimerTask(MediaCommandDispatcher commandDispatcher,  HttpSession session, String contextId, String channelType) {
		this.contextId = contextId;
		this.commandDispatcher = commandDispatcher;
		this.session = session;
		this.channelType = channelType;
	}
	
	@Override
	public boolean cancel() {
		active = false;
		if (LogWrapper.isDebugEnabled(LogWrapper.CTI))
			LogWrapper.debug(LogWrapper.CTI,"Keep Alive task for "+contextId+" is cancelled.");
		return super.cancel();
	}

	@Override
	public void run() {

		try {
			if (!active) {
				if (LogWrapper.isDebugEnabled(LogWrapper.CTI))
					LogWrapper.debug(LogWrapper.CTI, "Keep Alive task was activated after cancellation. contextId: "+contextId);
				return;
			}
			
			// The emulation is stopped in the finally block, so it ends whether or not the
			// keep-alive dispatch succeeds.
			RequestContextListenerEmulator emulator = new RequestContextListenerEmulator();
			emulator.emulate(session);
			try {
				if (LogWrapper.isDebugEnabled(LogWrapper.CTI)) {
					LogWrapper.debug(LogWrapper.CTI, "Running Keep Alive for contextId: "+contextId);
				}
				
				commandDispatcher.keepAliveMediaItem(contextId, channelType);
			} finally {
				emulator.stopEmulation();
			}
		
		} catch (Exception e) {
			LogWrapper.error(LogWrapper.CTI,"Failed to send keepAlive to "+contextId+". Stopping.", e);
			
			// cancel task
			this.cancel();
		}
	}
}
