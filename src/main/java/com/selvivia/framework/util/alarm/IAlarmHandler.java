package com.selvivia.framework.util.alarm;

/**
 * Called by the AlarmMgr when an alarm of this handler is due.
 */
public interface IAlarmHandler {

  /**
   * Runs in the AlarmMgr's thread without a lock held, so it may schedule the alarm again.
   */
  public void handleAlarm(Alarm alarm);
}
