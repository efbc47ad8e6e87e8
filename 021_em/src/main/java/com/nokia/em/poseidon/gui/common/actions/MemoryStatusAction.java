/*
 * Action that builds a fresh memory status dialog each time it is executed and shows it; no dialog
 * instance is kept between executions.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.poseidon.util.debugging.MemoryStatusDialog;

import java.awt.event.ActionEvent;

public class MemoryStatusAction extends PoseidonAction {

    public MemoryStatusAction() {
        super(MemoryStatusAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent event) {
        MemoryStatusDialog dlg = new MemoryStatusDialog();
        dlg.setVisible(true);
    }

}
