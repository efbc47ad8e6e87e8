/*
 * Pairs a log4j logger with a label, and isReady is true only when both are non-null; the public
 * static count is shared by every instance and is read by SnapshotWriter.
 */
package com.nokia.em.bts.rp.master.snapshot.saving;

import org.apache.log4j.Logger;

public class SnapshotLogProgress {
  private Logger logger;
  private String label;

  public SnapshotLogProgress(Logger logger, String label) {
    this.logger = logger;
    this.label  = label;
  }

  public String getLabel() {
    return label;
  }

  public Logger getLogger() {
    return logger;
  }

  public boolean isReady() {
    boolean ready = false;

    if( getLogger() != null ) {
      if( getLabel() != null ) {
        ready = true;
      }
    }

    return ready;
  }

  public static int count = 0;
}
