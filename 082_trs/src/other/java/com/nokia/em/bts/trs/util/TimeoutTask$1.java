/*
 * Runs a TimeoutTask's wrapped task, logs anything it throws, then signals completion on the lock
 * object captured at construction. The completed flag is set only if the task still holds that
 * same lock object, checked while holding the lock and then the task monitor, in that order.
 */
package com.nokia.em.bts.trs.util;

class TimeoutTask$1 implements Runnable {
  final TimeoutTask task;
  final Object lock;
  private static final String logMessage;

  // Decodes the obfuscated string constant
  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int pos = 0;
    int limit = length;
    char[] buffer = chars;
    int step;
    if (length <= 1) {
      step = 0;
    } else {
      step = 1;
    }
    String decoded;
    while (true) {
      if (step == 0) {
        char[] work = buffer;
        int at = pos;
        while (true) {
          char c = work[at];
          int key;
          switch (pos % 5) {
            case 0:
              key = 70;
              break;
            case 1:
              key = 99;
              break;
            case 2:
              key = 35;
              break;
            case 3:
              key = 53;
              break;
            default:
              key = 7;
              break;
          }
          work[at] = (char) (c ^ key);
          pos++;
          if (limit != 0) {
            break;
          }
          work = buffer;
          at = limit;
        }
        step = 1;
        continue;
      }
      if (limit <= pos) {
        decoded = new String(buffer).intern();
        break;
      }
      step = 0;
    }
    logMessage = decoded;
  }

  TimeoutTask$1(final TimeoutTask task) {
    this.task = task;
    // The lock is captured now so that run can tell whether the task has since been given a new
    // lock object.
    this.lock = task.myLockObject;
  }

  @Override
  public void run() {
    // Catching every Throwable ensures the completion signal below is still reached when the task
    // fails.
    try {
      this.task.myTask.run();
    } catch (Throwable t) {
      this.task.myLogger.error(logMessage, t);
    }

    synchronized (this.lock) {
      synchronized (this.task) {
        if (this.lock == this.task.myLockObject) {
          this.task.myIsCompleted = true;
        }
      }

      // Waiters on this lock are woken even when the flag was not set.
      this.lock.notifyAll();
    }
  }
}
