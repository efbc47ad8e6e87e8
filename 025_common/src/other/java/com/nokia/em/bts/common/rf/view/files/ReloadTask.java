/*
 * Task handed to runAction; perform reaches the dockable through the action's owner field and
 * calls reload.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.BasicAction;

class ReloadTask extends BasicAction {

    final ReloadAction action;

    ReloadTask(ReloadAction action) {
        this.action = action;
    }

    @Override
    public void perform() {
        action.owner.reload();
    }

}
