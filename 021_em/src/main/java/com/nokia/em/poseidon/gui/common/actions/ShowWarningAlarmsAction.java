/*
 * Action that reads the warnings-filtered flag from the alarm view service's filtering criteria
 * and passes its negation back to showWarnings.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class ShowWarningAlarmsAction extends PoseidonAction {

    public ShowWarningAlarmsAction() {
         super(ShowWarningAlarmsAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent event) {
        PAlarmViewService alarmViewService = PoseidonRuntime.getRuntime().getService(PAlarmViewService.class);
        // Filtered true calls showWarnings(false); filtered false calls showWarnings(true).
        alarmViewService.showWarnings(!alarmViewService.getFilteringCriteria().isWarningsFiltered());
    }
}
