/*
 * Controller variant that refuses every change. Send, restore-defaults, reload and settings
 * requests only show an operation-not-allowed message. execute still refreshes data, and incoming
 * events are displayed.
 */
package com.nokia.em.bts.common.faultlog.controller;

import com.nokia.em.bts.common.faultlog.controller.initializationhandler.InitializationHandler;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.common.faultlog.service.FaultLogService;

import java.util.Map;

public class DisabledFaultLogController extends FaultLogController {

    public void execute() {
        // Unlike the default controller, this does not make the view visible; that happens when
        // events arrive.
        refreshIfIdle();
    }

    public DisabledFaultLogController(FaultLogService service, InitializationHandler handler) {
        super(service, handler);
    }

    public void sendFaultTriggers(boolean record, Map<Long, Long> validityMap) {
        this.view.showOperationNotAllowed();
    }

    public void onRestoreDefaults() {
        this.view.showOperationNotAllowed();
    }

    public void onOpenSettings() {
        this.view.showOperationNotAllowed();
    }

    public void sendDataLogLevel(FaultLogEvents.EventKind eventKind, FaultLogEvents.EventPayload payload) {
        this.view.showOperationNotAllowed();
    }

    public void onReload() {
        this.view.showOperationNotAllowed();
    }

    public void onEventsReceived(FaultLogEvents events) {
        // In this class, the view becomes visible only here, after the received events are shown.
        this.view.showEvents(events);
        this.view.setVisible(true);
    }

    public void onAbortFinished() {
    }
}
