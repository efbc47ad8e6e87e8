/*
 * An action that passes its path to the superclass and, on execute, asks the controller to refresh
 * and then reload, in that order.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.AbstractRefreshAction;

@SuppressWarnings("serial")
public class RefreshAction extends AbstractRefreshAction{
    
    private FileController controller;

    public RefreshAction(FileController controller, String path) {
        super(path);
        this.controller = controller;
    }
    
    @Override
    public void execute() {
        controller.refresh();
        controller.reload();
    }

}
