/*
 * Action that looks up the alarm view service in the runtime and asks it to save the alarms; no
 * arguments are passed, so what and where to save is decided by the service.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class SaveAlarmsAction extends PoseidonAction {

    public SaveAlarmsAction() {
        super(SaveAlarmsAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent event) {
        PAlarmViewService alarmsService = PoseidonRuntime.getRuntime().getService(PAlarmViewService.class);
        alarmsService.saveAlarms();
    }

}
