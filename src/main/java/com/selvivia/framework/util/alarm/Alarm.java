package com.selvivia.framework.util.alarm;

/**
 * A point in time at which an AlarmMgr calls the handler.
 */
public class Alarm {
  IAlarmHandler handler;
  private long time;

  public Alarm(IAlarmHandler handler) {
    this.handler = handler;
  }

  /**
   * @param millis milliseconds from now at which the alarm is due.
   */
  public void setTimeFromNow(long millis) {
    time = System.currentTimeMillis() + millis;
  }

  /**
   * @return the time the alarm is due, in milliseconds since 1970.
   */
  public long getTime() {
    return time;
  }
}
