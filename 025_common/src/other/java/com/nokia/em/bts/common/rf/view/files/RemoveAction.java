/*
 * Action whose perform call asks the owning FilesDockable to remove the current selection; it
 * keeps no other state.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.RemovingAction;

public class RemoveAction extends RemovingAction{

   private FilesDockable owner;
   public RemoveAction(FilesDockable dockable) {
      owner = dockable;
   }

   @Override
   public void perform() {
      owner.removeSelected();
   }

}
