/*
 * Labeled action whose perform call asks the owning FilesDockable to view the selection and then
 * refresh its view, in that order.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.LabeledAction;

public class ViewAction extends LabeledAction{

   private FilesDockable owner;

   public ViewAction(FilesDockable dockable, String iconId) {
      super(iconId);
      owner = dockable;
   }

   @Override
   public void perform() {
      owner.viewSelected();
      owner.refreshView();
   }

}
