/*
 * Action that reads the critical-alarms-filtered flag from the alarm view service's filtering
 * criteria and passes its negation back to showCriticalAlarms.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class ShowCriticalAlarmsAction extends PoseidonAction {

    public ShowCriticalAlarmsAction() {
         super(ShowCriticalAlarmsAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent event) {
        PAlarmViewService alarmViewService = PoseidonRuntime.getRuntime().getService(PAlarmViewService.class);
        // Filtered true calls showCriticalAlarms(false); filtered false calls
        // showCriticalAlarms(true).
        alarmViewService.showCriticalAlarms(!alarmViewService.getFilteringCriteria().isCriticalAlarmsFiltered());
    }
}
