/*
 * Tracks whether an operation message is being processed and holds back a connection interruption
 * until that processing ends. start registers the object with the notification service as both
 * listener and message handler. processMessage keeps the latest operation message of the matching
 * type, and eventOccured sets or clears the processing flag while subscribing to or unsubscribing
 * from ConnectionMonitor. connectionInterrupted records the interruption and its ConnectionEvent,
 * and when MESSAGE_PROCESSED arrives for an interrupted connection, that event is given this
 * object to handle. The four instance fields carry this state between the callbacks.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionMonitor;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.MessageHandler;
import com.nokia.em.poseidon.services.ui.notification.NotificationEvent;
import com.nokia.em.poseidon.services.ui.notification.NotificationListener;
import com.nokia.em.poseidon.services.ui.notification.NotificationMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.operations.messages.OperationMessage;

import org.apache.log4j.Logger;

public class SystemIdleEventFilter implements Service, NotificationListener, ConnectionListener, MessageHandler {

    private static final Logger LOG;
    private boolean processing = false;
    private boolean interrupted = false;
    private OperationMessage lastMessage = null;
    private ConnectionEvent connectionHandler = null;
    private static final String[] strings;

    /**
     * Reacts only to notifications with the same type code that processMessage filters on.
     * PROCESSING_MESSAGE sets processing, drops any earlier interruption and subscribes to
     * connection events. MESSAGE_PROCESSED unsubscribes and, if an interruption came in meanwhile,
     * passes this object to the saved ConnectionEvent. When StringUtil.enabled is false, the
     * method returns right after the PROCESSING_MESSAGE branch. It also returns early when the
     * last message status equals strings[0], and that early return skips the deferred handling.
     */
    public void eventOccured(final NotificationEvent event, final int n) {
        final boolean flag = StringUtil.enabled;
        if (n == 234223656) {
            if (event.equals(NotificationEvent.PROCESSING_MESSAGE)) {
                SystemIdleEventFilter.LOG.debug(SystemIdleEventFilter.strings[5]);
                this.processing = true;
                this.interrupted = false;
                ConnectionMonitor.addPendingListener(this);
                if (!flag) {
                    return;
                }
            }
            if (event.equals(NotificationEvent.MESSAGE_PROCESSED)) {
                SystemIdleEventFilter.LOG.debug(SystemIdleEventFilter.strings[3]);
                this.processing = false;
                ConnectionMonitor.removePendingListener(this);
                // Precondition: processMessage must have stored an operation message before
                // MESSAGE_PROCESSED arrives, otherwise lastMessage is still null here.
                if (this.lastMessage.getStatus().equals(SystemIdleEventFilter.strings[0])) {
                    SystemIdleEventFilter.LOG.debug(SystemIdleEventFilter.strings[1]);
                    if (!flag) {
                        return;
                    }
                }
                SystemIdleEventFilter.LOG.debug(SystemIdleEventFilter.strings[4]);
                if (this.interrupted) {
                    SystemIdleEventFilter.LOG.debug(SystemIdleEventFilter.strings[2]);
                    // connectionHandler was saved by the same connectionInterrupted call that set
                    // interrupted, so the deferred interruption is handled only now, after
                    // processing finished.
                    this.connectionHandler.handle(this);
                }
            }
        }
    }

    @Override
    public void connectionAborted() throws Exception {
    }

    @Override
    public boolean connectionInterrupted(final ConnectionEvent connectionHandler) throws Exception {
        try {
            SystemIdleEventFilter.LOG.warn(SystemIdleEventFilter.strings[6]);
            this.interrupted = true;
            this.connectionHandler = connectionHandler;
            return !this.processing;
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    public void connectionResumed() throws Exception {
        SystemIdleEventFilter.LOG.debug(SystemIdleEventFilter.strings[7]);
        // With the flag cleared, a following MESSAGE_PROCESSED no longer hands the earlier
        // interruption to its ConnectionEvent.
        this.interrupted = false;
    }

    public void processMessage(final NotificationMessage lastMessage) {
        // The cast assumes every message carrying this type code is an OperationMessage.
        if (lastMessage.getType() == 234223656) {
            this.lastMessage = (OperationMessage)(Object)lastMessage;
        }
    }

    public void start() {
        // start expects the notification service to be registered, while stop tolerates its
        // absence.
        final NotificationService service = (NotificationService)PoseidonRuntime.getInstance().getService(NotificationService.class);
        service.addListener(this);
        service.addMessageHandler(this);
    }

    public void stop() {
        final NotificationService service = (NotificationService)PoseidonRuntime.getInstance().getService(NotificationService.class);
        if (service != null) {
            service.removeListener(this);
            service.removeMessageHandler(this);
        }
    }

    /** Restores a string literal stored in XOR-masked form. */
    private static String decode(final String masked) {
        // Each character is XORed with a key chosen by its index modulo 5 from 111, 46, 104, 2 and
        // 5. For example, index 6 gives 6 % 5 = 1, so the key is 46. Interning makes equal results
        // share one String instance.
        final char[] charArray = masked.toCharArray();
        int n3 = 0;
        do {
            int n4;
            switch (n3 % 5) {
                case 0: {
                    n4 = 111;
                    break;
                }
                case 1: {
                    n4 = 46;
                    break;
                }
                case 2: {
                    n4 = 104;
                    break;
                }
                case 3: {
                    n4 = 2;
                    break;
                }
                default: {
                    n4 = 5;
                    break;
                }
            }
            charArray[n3] = (char) (charArray[n3] ^ n4);
            ++n3;
        } while (n3 < charArray.length);
        return new String(charArray).intern();
    }

    static {
        // Eight log messages used by the callbacks, ready once class initialization has run.
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
        LOG = Logger.getLogger(SystemIdleEventFilter.class);
    }
}
