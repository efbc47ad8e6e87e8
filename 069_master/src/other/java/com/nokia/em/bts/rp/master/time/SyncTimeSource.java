/*
 * Supplies calendars in a chosen time zone, shifted by a synchronised clock offset, and counts as
 * ready once both an offset and a zone have been set. setOffsetMillis, setTimeZone, clearTimeZone,
 * stop and initialize each change state under the shared lock object and call notifyAll, so a
 * SyncWaitTask started by startSync, waiting on that same lock, rechecks readiness. The readiness
 * flags, zone, offset and interrupted flag are state shared with that task. getCalendar reads the
 * zone and offset without taking the lock.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.apache.log4j.Logger;

public class SyncTimeSource implements TimeSource,TimeZoneListener {

  private static final String[] strings;
  /**
   * Monitor shared with SyncWaitTask, which waits on it directly; package-private for that reason.
   */
  Object lock = new Object();
  private SyncListener listener;
  private boolean timeSet;
  private boolean zoneSet;
  /**
   * Set by stop and clearTimeZone so a waiting task leaves its loop even when not ready; only
   * initialize clears it.
   */
  boolean interrupted;
  Logger logger = Logger.getLogger(getClass());
  TimeZone timeZone;
  long offsetMillis;
  /**
   * Static, so one value is shared by every instance and read by SyncWaitTask.
   */
  public static boolean zoneToggle;

  public SyncTimeSource() {
    super();
    initialize();
  }

  @Override
  public Calendar getCalendar() {
    Calendar calendar = Calendar.getInstance();
    // With the context enabled but not ready, the result is the current time in the stored zone
    // with no offset.
    if (MasterContext.isEnabled() && ! isReady()) {
      calendar.setTimeZone(timeZone);
      return calendar;
    }
    // When not ready and the context is disabled, this is skipped, leaving the platform default
    // zone and no offset.
    if (isReady()) {
      calendar.setTimeZone(timeZone);
      // Calendar.add takes an int, so only offsets within int range are added as milliseconds; for
      // example 3,000,000,000 ms is added instead as 3,000,000 seconds.
      if (offsetMillis <= Integer.MAX_VALUE && offsetMillis >= Integer.MIN_VALUE) {
        calendar.add(Calendar.MILLISECOND, (int) offsetMillis);
      } else {
        calendar.add(Calendar.SECOND, (int) (offsetMillis / 1000));
        if (zoneToggle) {
          calendar.add(Calendar.MILLISECOND, (int) offsetMillis);
        }
      }
    }
    return calendar;
  }

  @Override
  public void setOffsetMillis(long offsetMillis) {
    synchronized (lock) {
      this.offsetMillis = offsetMillis;
      timeSet = true;
      // Wakes any waiting task so it rechecks isReady.
      lock.notifyAll();
    }
    logger.debug(strings[1] + offsetMillis);
  }

  @Override
  public void stop() {
    synchronized (lock) {
      timeSet = false;
      // Clearing timeSet as well makes the woken task's done() see isReady false and report
      // unavailable.
      interrupted = true;
      lock.notifyAll();
    }
    logger.debug(strings[4]);
  }

  @Override
  public void setTimeZone(TimeZone timeZone) {
    boolean z = SyncTimeSource.zoneToggle;
    synchronized (lock) {
      this.timeZone = timeZone;
      zoneSet = true;
      lock.notifyAll();
    }
    // This listener comes from setListener and is called outside the lock; it is separate from the
    // one passed to startSync.
    if (listener != null) {
      listener.onAvailable();
    }
    logger.debug(strings[2] + this.timeZone.getID());
    if (BaseMessage.counter != 0) {
      SyncTimeSource.zoneToggle = !z;
    }
  }

  @Override
  public void clearTimeZone() {
    synchronized (lock) {
      zoneSet = false;
      interrupted = true;
      lock.notifyAll();
    }
    logger.debug(strings[3]);
  }

  @Override
  public synchronized void startSync(SyncListener listener) {
    logger.debug(getClass().toString());
    // Each call starts a new task holding the given listener, so repeated calls leave several
    // tasks waiting.
    SyncWaitTask run = new SyncWaitTask(this, listener);
    run.start();
  }

  @Override
  public boolean isReady() {
    synchronized (lock) {
      return timeSet && zoneSet;
    }
  }

  @Override
  public boolean isAvailable() {
    // Always throws; callers must use isReady instead.
    throw new UnsupportedOperationException();
  }

  @Override
  public void handleEvent(String event) {}

  @Override
  public void reset() {
    initialize();
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void btsConnected() {
  }

  @Override
  public void onReset() {
  }

  private void initialize() {
    logger.debug(strings[0]);
    synchronized(lock) {
      // Woken threads cannot reacquire the lock until this block ends, so they see the reset state
      // and, with interrupted cleared, wait again.
      lock.notifyAll();
      // Gives getCalendar a zone before any setTimeZone call.
      timeZone = TimeZone.getDefault();
      offsetMillis = 0;
      zoneSet = false;
      timeSet = false;
      interrupted = false;
    }
  }

  @Override
  public void setListener(SyncListener listener) {
    this.listener = listener;

  }

  // Decodes the string table: each char is XORed with a key chosen by its position.
  static {
    String[] encoded = { "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      do {
        int key;
        // Keys repeat every five characters, so character 5 uses the same key as character 0.
        switch (pos % 5) {
          case 0: {
            key = 45;
            break;
          }
          case 1: {
            key = 34;
            break;
          }
          case 2: {
            key = 80;
            break;
          }
          case 3: {
            key = 101;
            break;
          }
          default: {
            key = 110;
          }
        }
        chars[pos] = (char) (chars[pos] ^ key);
        ++pos;
      } while (pos < chars.length);
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }
}
