/*
 * Controller variant that acts on user requests. execute refreshes the view only when no send,
 * restore or pending abort dialog is in the way, and then shows the view. Restore, send, reload
 * and settings requests go to the service or the view. Reload waits for a discard-changes
 * confirmation, and settings require an authenticated session.
 */
package com.nokia.em.bts.common.faultlog.controller;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.faultlog.controller.initializationhandler.InitializationHandler;
import com.nokia.em.bts.common.faultlog.service.FaultLogEvents;
import com.nokia.em.bts.common.faultlog.service.FaultLogService;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.util.Map;

public class DefaultFaultLogController extends FaultLogController {

    public DefaultFaultLogController(FaultLogService service, InitializationHandler handler) {
        super(service, handler);
    }

    public void execute() {
        // refreshIfIdle may skip the refresh, but the view is made visible either way.
        refreshIfIdle();
        this.view.setVisible(true);
    }

    public void onRestoreDefaults() {
        // The modified state is cleared before the service restore, so a later confirmClose does
        // not ask about edits made before the restore.
        view.clearModifiedState();
        service.restoreLogLevelFaultTriggersAndValidityToDefault();
    }

    public void onReload() {
        // confirmClose is true when there are no unsaved changes or the user agrees to discard
        // them; otherwise nothing is reloaded.
        if (confirmClose()) {
            view.reload();
        }
    }

    public void sendDataLogLevel(FaultLogEvents.EventKind eventKind, FaultLogEvents.EventPayload payload) {
        service.sendToBTSDataLogLevelAndValidity(eventKind, payload);
    }

    public void sendFaultTriggers(boolean record, Map<Long, Long> validityMap) {
        boolean flag = toggleState;
        // The service gets mode 3 when record is true and mode 2 otherwise; e.g.
        // sendFaultTriggers(true, map) sends mode 3 with the same validity map.
        int mode = 2;
        if (record) {
            mode = 3;
        }
        service.sendToBTSFaultTriggerAndValidity(mode, validityMap);
		if (ScfUpdateFlags.scfUpdateFlag) {
			toggleState = !flag; }
    }

    public void onOpenSettings() {
        // Settings open only for an authenticated session; otherwise the call does nothing.
        if (CoreContext.isAuthenticated()) {
            view.openSettings();
        }
    }

    public void onEventsReceived(FaultLogEvents events) {
        this.view.showEvents(events);
    }

    public void onAbortFinished() {
    }
}
