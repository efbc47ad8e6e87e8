/*
 * Action that asks the alarm view service to show alarm history, passing the history-filtered flag
 * from its filtering criteria unchanged, unlike the severity actions, which negate their flag.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class ShowAlarmHistoryAction extends PoseidonAction {

    public ShowAlarmHistoryAction() {
         super(ShowAlarmHistoryAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent event) {
        PAlarmViewService alarmViewService = PoseidonRuntime.getRuntime().getService(PAlarmViewService.class);
        alarmViewService.showHistory(alarmViewService.getFilteringCriteria().isAlarmHistoryFiltered());
    }
}
