package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.alarmsview.AlarmsViewService;
import com.nokia.em.poseidon.services.ui.action.DelegatingAction;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.awt.event.ActionEvent;

public class ShowMajorAlarmsAction extends DelegatingAction {

    public ShowMajorAlarmsAction() {
        super(ShowMajorAlarmsAction.class.getSimpleName());
    }

    @Override
    public void performAction(final ActionEvent event) {
        final boolean toggled = ShowWarningAlarmsAction.toggled;
        final AlarmsViewService alarmsViewService = PoseidonRuntime.getInstance().getService(AlarmsViewService.class);
        alarmsViewService.showMajorAlarms(!alarmsViewService.getFilteringCriteria().isMajorHidden());
        
        if (NamedThread.trackThreads) ShowWarningAlarmsAction.toggled = !toggled;
    }
}
