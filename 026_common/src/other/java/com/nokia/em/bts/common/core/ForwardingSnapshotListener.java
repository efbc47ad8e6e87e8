/*
 * Passes each snapshot callback on to the snapshot object held by CoreRegistry, but drops it while
 * that object's getScenario() returns true. The registry object is looked up again on every call,
 * so each check and forwarded call use whatever the registry holds at that moment.
 */
package com.nokia.em.bts.common.core;

public class ForwardingSnapshotListener implements com.nokia.em.bts.rp.master.snapshot.SnapshotListener {
   @Override
   public void notifyStatus(String message, int status, boolean l10nRequired) {
      // All five methods use the same guard, and nothing is queued, so callbacks that arrive
      // during a scenario are lost.
      if (!CoreRegistry.getSnapshot().getScenario()) {
         CoreRegistry.getSnapshot().notifyStatus(message, status, l10nRequired);
      }

   }

   @Override
   public void notifyProgress(String message, int status, int saveTime, boolean l10nKey) {
      if (!CoreRegistry.getSnapshot().getScenario()) {
         CoreRegistry.getSnapshot().notifyProgress(message, status, saveTime, l10nKey);
      }

   }

   @Override
   public void notifyFile(String fullPath, String message) {
      if (!CoreRegistry.getSnapshot().getScenario()) {
         CoreRegistry.getSnapshot().notifyFile(fullPath, message);
      }

   }

   @Override
   public void saverFinished(com.nokia.em.bts.rp.master.snapshot.SnapshotSaver saver) {
      if (!CoreRegistry.getSnapshot().getScenario()) {
         CoreRegistry.getSnapshot().saverFinished(saver);
      }

   }

   @Override
   public void saverStopped(com.nokia.em.bts.rp.master.snapshot.SnapshotSaver saver) {
      if (!CoreRegistry.getSnapshot().getScenario()) {
         CoreRegistry.getSnapshot().saverStopped(saver);
      }

   }
}
