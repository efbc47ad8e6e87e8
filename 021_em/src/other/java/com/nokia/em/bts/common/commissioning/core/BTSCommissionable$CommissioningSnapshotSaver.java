package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Worker class for doing the physical file output
 */
class BTSCommissionable$CommissioningSnapshotSaver extends CachedThread {

  private final String destination;
  private final SaverProgressListener listener;
  final BTSCommissionable owner;

  /** Obfuscated string constants used for logging and the thread name */
  private static final String[] STRINGS;

  static {
    STRINGS = new String[] { decode (""), decode (""), decode (""), decode (""), decode ("") };
  }

  private BTSCommissionable$CommissioningSnapshotSaver (final BTSCommissionable this$0, String destination,
                                   final SaverProgressListener listener) {
    super (STRINGS[4]);
    this.owner = this$0;
    this.destination = destination;
    this.listener = listener;
  }

  BTSCommissionable$CommissioningSnapshotSaver (final BTSCommissionable this$0, String destination,
                                   final SaverProgressListener listener, BTSCommissionable$1 marker) {
    this (this$0, destination, listener);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void run () {
    saveElementSnapshots ();
    saveReportSnapshots ();
    listener.saveCompleted (owner);
  }


  /**
   * Stores all binary snapshots for the commissionable elements into the local snapshot
   * folder.
   */
  private void saveElementSnapshots () {
    listener.taskStarted (BTSCommissionable.getPrimaryTaskName (), 7, 30000, false);

    // get CommissionableElements of the BTS HW Model
    List commissionableElements = BTSCommissionable.getCommissionableElementsOf (
      owner);
    // if not set so far, initialize lazily
    if (commissionableElements == null) {
      commissionableElements = owner.createBTSCommissionableElements ();
    }

    File commissionableDir = new File (destination);
    commissionableDir.mkdir ();
    if (commissionableDir.exists ()) {
      // writing operation allowed - iterate over system elements and write the snapshots
      for (Iterator it = commissionableElements.iterator (); it.hasNext ();) {
        // holding the result evaluated while saving
        BTSCommissionableElement element = (BTSCommissionableElement) it.next ();
        BTSCommissionable.getLogger (owner).debug (STRINGS[0] + element.getName ());
        boolean result = element.saveFileSnapshot (listener, 30000, destination);
        if (!result) {
         BTSCommissionable.getLogger (owner).error (STRINGS[0] + element.getName ()
            + STRINGS[2]);
          listener.taskUpdated (BTSCommissionable.getPrimaryTaskName (), 4, false);
          return;
        } else {
         BTSCommissionable.getLogger (owner).debug (STRINGS[0] + element.getName () + STRINGS[1]);
        }
      }
      listener.taskUpdated (BTSCommissionable.getPrimaryTaskName (), 3, false);
    } else {
      listener.taskUpdated (BTSCommissionable.getPrimaryTaskName (), 4, false);
      BTSCommissionable.getLogger (owner).warn (STRINGS[3]);
    }
  }


  /**
   * Iterates over all cached Mediators and requests them to store their
   * commissioning related information as a snapshot.
   *
   */
  private void saveReportSnapshots () {
    listener.taskStarted (BTSCommissionable.getSecondaryTaskName (), 7, 30000, false);
    Collection mediators =
        BTSCommissionable.getMediatorsOf (owner).values ();
    for (Iterator it = mediators.iterator (); it.hasNext (); ) {
      CommissioningMediator commissioningMediator = (CommissioningMediator) it.next ();
      if (!commissioningMediator.saveReportSnapshot (listener, 30000, destination)) {
        listener.taskUpdated (BTSCommissionable.getSecondaryTaskName (), 4, false);
        return;
      }
    }
    listener.taskUpdated (BTSCommissionable.getSecondaryTaskName (), 3, false);
  }

  /**
   * Restores an obfuscated string constant.
   */
  private static String decode (String encoded) {
    char[] chars = encoded.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      chars[i] ^= keyAt (i);
    }
    return new String (chars).intern ();
  }

  private static int keyAt (int index) {
    switch (index % 5) {
      case 0:
        return 64;
      case 1:
        return 43;
      case 2:
        return 66;
      case 3:
        return 85;
      default:
        return 118;
    }
  }

}
