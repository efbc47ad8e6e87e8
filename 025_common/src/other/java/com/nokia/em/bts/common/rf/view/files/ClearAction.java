/*
 * Action whose perform call asks the owning FilesDockable to clear its files; it keeps no other
 * state.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.ClearingAction;

public class ClearAction extends ClearingAction{

   private FilesDockable owner;

   public ClearAction(FilesDockable dockable) {
      owner = dockable;
   }
   @Override
   public void perform() {
      owner.clearFiles();

   }

}
