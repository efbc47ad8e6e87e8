/*
 * Records snapshot completion as events. The level defaults to MOST_IMPORTANT_DATA until
 * setSnapshotLevel changes it. Success picks an event key by level and passes the application
 * short name. A partial save logs the localized partial-save text instead.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.event.SnapshotCompletionEventListener;

/**
 * Send Snapshot complete status as event.
 *
 */
public class SnapshotCompletionEventHandler
    implements SnapshotCompletionEventListener {

  private ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());
  private PSnapshotConst.SNAPSHOT_LEVEL mySnapshotLevel = PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA;

  public SnapshotCompletionEventHandler() {
  }

  public void setSnapshotLevel(PSnapshotConst.SNAPSHOT_LEVEL level) {
    this.mySnapshotLevel = level;
  }

  public void updateEventSnapshotCompletedSuccessfully() {
    // ALL_DATA and MOST_IMPORTANT_DATA have their own keys; every other level logs the
    // current-data completion key.
    if (mySnapshotLevel.equals(PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA)) {
      StaticInfo.addEvent("Snapshot.All.Completed", myRB.getString("AppShortName"));
    }
    else if (mySnapshotLevel.equals(PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA)) {
      StaticInfo.addEvent("Snapshot.MostImportant.Completed", myRB.getString("AppShortName"));
    }
    else {
      StaticInfo.addEvent("Snapshot.Current.Completed", myRB.getString("AppShortName"));
    }
  }

  public void updateEventSnapshotCompletedPartially() {
    StaticInfo.addEvent(myRB.getString("Snapshot.Saved.Partial"));
  }

}
