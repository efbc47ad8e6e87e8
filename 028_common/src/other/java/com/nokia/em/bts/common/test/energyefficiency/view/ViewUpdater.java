/*
 * Turns core events into dialog updates. A data event refills the table and enables Save and Print
 * only when the RM list has rows. A state event disables both buttons while a save or print runs
 * and enables them again when the core is idle.
 */
package com.nokia.em.bts.common.test.energyefficiency.view;

import com.nokia.em.bts.common.test.energyefficiency.core.EnergyEfficiencyCore.RunState;
import com.nokia.em.bts.common.test.energyefficiency.core.EventHandler;

public class ViewUpdater implements EventHandler {

    protected EnergyEfficiencyDialog dialog;

    public ViewUpdater(EnergyEfficiencyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleEvent(MonitoringData data) {
    	// getRmList never returns null, which the isEmpty call in setRMData relies on.
    	boolean hasData = data.getRmList().size() > 0;
        dialog.setRMData(data.getRmList());
        dialog.setSaveButtonEnabled(hasData);
        dialog.setPrintButtonEnabled(hasData);
    }

    @Override
    public void handleEvent(RunState state) {
        // IDLE enables both buttons even if the table is empty. Any state other than the three
        // checked here leaves the buttons as they were.
        if (state == RunState.IDLE_STATE) {
            dialog.setSaveButtonEnabled(true);
            dialog.setPrintButtonEnabled(true);
        }
        if (state == RunState.SAVE_ONGOING_STATE || state == RunState.PRINT_ONGOING_STATE) {
            dialog.setSaveButtonEnabled(false);
            dialog.setPrintButtonEnabled(false);
        }
    }
}
