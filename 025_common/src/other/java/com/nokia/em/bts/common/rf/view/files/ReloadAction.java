/*
 * Action that defers reloading: perform wraps itself in a ReloadTask and passes it to the owner's
 * runAction.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.BasicAction;

public class ReloadAction extends BasicAction {

    FilesDockable owner;

    public ReloadAction(FilesDockable dockable) {
        owner = dockable;
    }

    @Override
    public void perform() {
        ReloadTask task = new ReloadTask(this);
        owner.runAction(task);
    }

}
