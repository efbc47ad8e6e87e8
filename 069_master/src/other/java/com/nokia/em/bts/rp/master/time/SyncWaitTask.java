/*
 * Background task started by SyncTimeSource.startSync that blocks on the source's lock until the
 * source is ready or interrupted, then tells the listener it was given. call() performs the wait,
 * and done() reports onAvailable or onUnavailable depending on isReady when it runs.
 */
package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.BackgroundThread;

class SyncWaitTask extends BackgroundThread {
  
  private final SyncListener listener;
  /**
   * Source whose lock, flags, zone and offset this task reads directly.
   */
  final SyncTimeSource outer;

  private static final String[] strings;
  
  SyncWaitTask(SyncTimeSource outer,SyncListener listener) {
    super();
    this.outer = outer;
    this.listener = listener;
  }

  @Override
  protected Object call() throws Exception {
    boolean w = SyncTimeSource.zoneToggle;
    // Checking and waiting while holding the lock means a notifyAll between the check and the wait
    // cannot be missed; wait releases the lock.
    synchronized (outer.lock) {
      outer.logger.debug(strings[1]);
      if (w) {
        BaseMessage.counter++;
        outer.lock.wait();
      }
      // Rechecks after every wake, since each state change notifies; after only setOffsetMillis,
      // zoneSet is still false and it waits again.
      while (! outer.isReady() && ! outer.interrupted) {
        outer.lock.wait();
      }
      outer.logger.debug(strings[0]
          + outer.timeZone.getID() + " " + outer.offsetMillis);
      // Returns true whether it ended ready or interrupted; done() tells them apart.
      return true;
    }
  }

  @Override
  protected void done() {
    // Reads readiness again, so a stop arriving after the wake is reported as unavailable.
    if (outer.isReady()) {
      listener.onAvailable();
      if (!SyncTimeSource.zoneToggle) {
        return;
      }
    }
    listener.onUnavailable();
  }

  // Decodes the string table: each char is XORed with a key chosen by its position.
  static {
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      do {
        int key;
        // Keys repeat every five characters, as in SyncTimeSource.
        switch (pos % 5) {
          case 0: {
            key = 40;
            break;
          }
          case 1: {
            key = 35;
            break;
          }
          case 2: {
            key = 116;
            break;
          }
          case 3: {
            key = 37;
            break;
          }
          default: {
            key = 57;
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
