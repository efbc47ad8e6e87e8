/*
 * Timer callback that starts one fault-trigger-and-validity fetch on the service each time it
 * fires; the handler's timer fires it once.
 */
package com.nokia.em.bts.common.faultlog.controller.initializationhandler;

import com.nokia.em.bts.common.faultlog.service.FaultLogService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FaultTriggerTimerListener implements ActionListener {

    final FaultLogService service;

    final FaultTriggerInitializationHandler owner;

    FaultTriggerTimerListener(FaultTriggerInitializationHandler owner, FaultLogService service) {
        this.owner = owner;
        this.service = service;
    }

    public void actionPerformed(ActionEvent e) {
        // javax.swing.Timer delivers this call on the Swing event thread.
        this.service.fetchFromBTSFaultTriggerAndValidity();
    }
}
