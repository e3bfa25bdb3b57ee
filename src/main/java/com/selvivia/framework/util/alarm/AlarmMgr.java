package com.selvivia.framework.util.alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls the handler of each scheduled alarm when it is due. It runs in a thread of its own;
 * alarms may be scheduled from any thread, the handlers included.
 */
public class AlarmMgr implements Runnable {
  /** Scheduled alarms, ordered by time. */
  private List alarms = new ArrayList();

  public synchronized void schedule(Alarm alarm) {
    int i = 0;
    while (i < alarms.size() && ((Alarm) alarms.get(i)).getTime() <= alarm.getTime())
      i++;
    alarms.add(i, alarm);
    notify();
  }

  public void run() {
    while (true) {
      Alarm due;
      synchronized (this) {
        try {
          while (alarms.isEmpty())
            wait();
          long delay = ((Alarm) alarms.get(0)).getTime() - System.currentTimeMillis();
          if (delay > 0) {
            wait(delay);
            continue;
          }
        } catch (InterruptedException e) {
          return;
        }
        due = (Alarm) alarms.remove(0);
      }
      // called outside the lock, because handlers schedule again
      due.handler.handleAlarm(due);
    }
  }
}
