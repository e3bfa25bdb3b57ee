package com.selvivia.framework.util;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Entries that are neither read through get nor written for the timeout are removed. The check
 * runs every 10 seconds, so an entry can outlive its timeout by up to that long.
 */
public class ExpirationHashtable {

  private final Hashtable hashtable  = new Hashtable();
  private final Hashtable lastAccess = new Hashtable();
  private int timeout = 60 * 60 * 1000;

  /**
   *
   * @param aTimeout Timeout in seconds.
   */
  public ExpirationHashtable(int aTimeout) {
    super();
    // Seconds to milliseconds, e.g. 1800 becomes 1800000. Values above 2147483 overflow int.
    timeout = 1000 * aTimeout;
    // Each instance starts its own daemon thread, which ends once this table is no longer used.
    new CleanupThread(this).start();
  }

  /**
   * Reading through elements or keys does not reset the timeout.
   */
  public Enumeration elements() {
    return hashtable.elements();
  }

  /**
   * Access to an element. The timeout counter starts anew by each call.
   * @param key key
   * @return element
   */
  public synchronized Object get(Object key) {
    if (hashtable.containsKey(key)) {
      lastAccess.put(key, new Long(System.currentTimeMillis()));
      return hashtable.get(key);
    }
    return null;
  }

  public Enumeration keys() {
    return hashtable.keys();
  }

  public synchronized Object put(Object key, Object value) {
    lastAccess.put(key, new Long(System.currentTimeMillis()));
    return hashtable.put(key, value);
  }

  private static class CleanupThread extends Thread {
    private final WeakReference ref;

    public CleanupThread(ExpirationHashtable owner) {
      super();
      this.ref = new WeakReference(owner);
      this.setDaemon(true);
    }

    public void run() {
      for (ExpirationHashtable owner; (owner = (ExpirationHashtable) ref.get()) != null; ) {
        long now = System.currentTimeMillis();
        Enumeration keys = owner.lastAccess.keys();
        while (keys.hasMoreElements()) {
          Object key = keys.nextElement();
          // The entry is dropped from both tables together, with no get or put in between.
          synchronized (owner) {
            long lastAccessTime = ((Long)owner.lastAccess.get(key)).longValue();
            if (lastAccessTime + owner.timeout < now) {
              owner.hashtable.remove(key);
              owner.lastAccess.remove(key);
            }
          }
        }
        owner = null;
        try {
          Thread.sleep(10 * 1000);
        }
        catch (InterruptedException ie) {
        }
      }
    }
  }
}
