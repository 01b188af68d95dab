/*
 * Starts a repeating KeepAliveMediaTimerTask for a media process object when the action executes.
 * The task is built from the injected command dispatcher, the session, the party's context id and
 * the media type. It is stored on the process object and scheduled on a Timer owned by this action
 * instance, so every item scheduled through one instance shares a single background thread. The
 * dispatcher and session information must be injected before execute runs.
 */
package com.soltario.jad.cti.sm.actions.media;

import com.soltario.jad.cti.agent.SessionInformation;
import com.soltario.jad.cti.command.MediaCommandDispatcher;
import com.soltario.jad.cti.sm.media.KeepAliveMediaTimerTask;
import com.soltario.jad.cti.sm.media.MediaProcessObject;
import com.soltario.jad.logging.LogWrapper;
import com.soltario.sm.framework.action.AbstractAction;
import com.soltario.sm.framework.process.ProcessObject;

import java.util.Timer;

import org.apache.log4j.Level;

/**
 * This action schedules a keep alive timer task in order to prolong the life of
 * the media item.
 * 
 */
public class ScheduleKeepAliveAction extends AbstractAction {

  protected MediaCommandDispatcher commandDispatcher;
  protected SessionInformation sessionInformation;

  /**
   * Passing true makes it a daemon thread, so pending keep-alives do not keep the JVM running.
   */
  private Timer timer = new Timer("KeepAliveMediaTimer", true);

  @Override
  public void execute(ProcessObject processObject, Object triggerEvent) {
    // The cast requires a MediaProcessObject, or it throws ClassCastException.
    scheduleKeepAlive((MediaProcessObject) processObject);
  }

  protected void scheduleKeepAlive(MediaProcessObject po) {
    if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
      LogWrapper.debug(LogWrapper.CTI, "ScheduleKeepAliveAction scheduling keep alive task");
    }
    KeepAliveMediaTimerTask task = new KeepAliveMediaTimerTask(commandDispatcher, getSessionInformation().getSession(),
        po.getPartyInfo().getContextId(), po.getMediaType());
    po.setKeepAliveTimerTask(task);
    // schedule timer task to run at 5/6 of the keep alive timer interval in
    // order to always keep it alive
    int interval = po.getDataObject().getKeepAliveInterval();
    // The first run comes after 10 seconds, and then the task repeats every interval*1000*5/6 ms
    // in integer arithmetic. For example, 60 gives 50000 ms and 1 gives 833 ms. An interval of 0
    // or less makes the period non-positive, and Timer.schedule then throws
    // IllegalArgumentException.
    timer.schedule(task, 10000L, interval * 1000 * 5 / 6);
    if (LogWrapper.isEnabledFor(LogWrapper.CTI, Level.DEBUG)) {
      LogWrapper.debug(LogWrapper.CTI, "ScheduleKeepAliveAction.scheduleKeepAlive. " + "Starting keep alive "
          + "task for " + po.getId() + " with interval " + interval + " to run every " + interval * 1000 * 5 / 6
          + " ms.");
    }
  }

  public MediaCommandDispatcher getCommandDispatcher() {
    return commandDispatcher;
  }

  public void setCommandDispatcher(MediaCommandDispatcher commandDispatcher) {
    this.commandDispatcher = commandDispatcher;
  }

  public SessionInformation getSessionInformation() {
    return sessionInformation;
  }

  public void setSessionInformation(SessionInformation sessionInformation) {
    this.sessionInformation = sessionInformation;
  }
}
