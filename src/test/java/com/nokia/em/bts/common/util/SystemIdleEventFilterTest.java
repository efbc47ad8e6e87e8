package com.nokia.em.bts.common.util;

import static org.junit.Assert.assertTrue;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.poseidon.services.ui.notification.NotificationHandlerEvent;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.sitemgr.operations.OperationMessageFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The auto-disconnect dialog holds back a connection loss while it is open; a cancel reports the loss
 * seen during that dialog.
 */
public class SystemIdleEventFilterTest {

    /**
     * The id that the dialog message carries and that both dialog events name; the filter matches
     * them by it.
     */
    private static final int AUTO_DISCONNECT = 234223656;

    /** A loss seen while an earlier dialog was open is not reported when a later dialog is cancelled. */
    @Test
    public void aCancelReportsNoLossFromAnEarlierDialog() throws Exception {
        SystemIdleEventFilter filter = new SystemIdleEventFilter();
        OperationMessageFactory.RespAppMessage message = new OperationMessageFactory.RespAppMessage(
                "Auto disconnect", "", "", PAppMessage.MessageLevel.INFO, "ok", "cancel");
        message.setID(AUTO_DISCONNECT);
        // The filter learns the message first, so the later events with its id refer to this
        // dialog.
        filter.processMessage(message);
        final List<Object> reported = new ArrayList<Object>();
        ConnectionProgressNotifier notifier = new ConnectionProgressNotifier() {
            public void showProgress(Object msg) {
                reported.add(msg);
            }
        };

        // First dialog: a loss arrives while it is open and is held back; then it closes with
        // "ok".
        filter.eventOccured(NotificationHandlerEvent.PROCESSING_MESSAGE, AUTO_DISCONNECT);
        filter.connectionInterrupted(notifier);
        message.setCommand("ok");
        filter.eventOccured(NotificationHandlerEvent.MESSAGE_PROCESSED, AUTO_DISCONNECT);

        // Second dialog: no loss arrives during it, and it is cancelled; the loss from the first
        // dialog must not be reported.
        filter.eventOccured(NotificationHandlerEvent.PROCESSING_MESSAGE, AUTO_DISCONNECT);
        message.setCommand("cancel");
        filter.eventOccured(NotificationHandlerEvent.MESSAGE_PROCESSED, AUTO_DISCONNECT);

        assertTrue(reported.toString(), reported.isEmpty());
    }
}
