/*
 * Holds back connection interruptions while a notification with one specific id is being
 * processed. start registers the object with the notification service as both listener and message
 * handler, and processMessage keeps the latest message with that id. eventOccured sets the
 * processing flag when processing starts and clears it when it ends, and joins ConnectionNotifier
 * as a secondary listener only for that span. While it is a listener, connectionInterrupted
 * records the event and reports whether processing is idle. When processing ends, a recorded
 * interruption is resumed through proceed unless the pending message's category matches the first
 * lookup text.
 */
package com.nokia.em.bts.common.util;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionNotifier;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.notification.GuiActionEvent;
import com.nokia.em.poseidon.services.ui.notification.MessageHandler;
import com.nokia.em.poseidon.services.ui.notification.NotificationListener;
import com.nokia.em.poseidon.services.ui.notification.NotificationMessage;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.operations.message.OperationMessage;

import org.apache.log4j.Logger;

/**
 * Class listens to notification service and connection events to decide whether the connection may be closed.
 * While a message is being processed, an interrupted connection is held back and resumed once the message
 * has been processed.
 * 
 */
public class SystemIdleEventFilter implements Service, NotificationListener, ConnectionListener, MessageHandler {
    
    private static final Logger LOG = Logger.getLogger(SystemIdleEventFilter.class);
    
    /**
     * True between the PROCESSING_MESSAGE and MESSAGE_PROCESSED events; connectionInterrupted
     * returns its negation.
     */
    private boolean processing = false;
    /**
     * Set by connectionInterrupted and cleared by connectionResumed or by a new processing start;
     * the held connection is resumed only if this is still true when processing ends.
     */
    private boolean interrupted = false;
    
    /** last message that was put to wait for execution. */
    private OperationMessage pendingMessage = null;
    
    /** latest known connection event. */
    private ConnectionEvent connection = null;

    /** {@inheritDoc} */
    public void eventOccured(final GuiActionEvent e, final int messageId) {
        if(messageId == 234223656) {
            if(e.equals(GuiActionEvent.PROCESSING_MESSAGE)) {
                LOG.debug(LOOKUP_STRINGS[2]);
                processing = true;
                // Clearing the flag here drops any interruption seen before this processing span,
                // so only interruptions that arrive during processing are resumed later.
                interrupted = false;
                ConnectionNotifier.addSecondaryListener(this);
            }
            
            if(e.equals(GuiActionEvent.MESSAGE_PROCESSED)) {
                LOG.debug(LOOKUP_STRINGS[4]);
                processing = false;
                ConnectionNotifier.removeSecondaryListener(this);
                // This uses the message that processMessage stored for the same id before the
                // processed event arrived.
                if(pendingMessage.getCategory().equals(LOOKUP_STRINGS[0])) {
                    LOG.debug(LOOKUP_STRINGS[5]);
                }else {
                    LOG.debug(LOOKUP_STRINGS[1]);
                    if(interrupted) {
                        LOG.debug(LOOKUP_STRINGS[3]);
                        // connection is the event most recently passed to connectionInterrupted;
                        // proceed is handed this filter.
                        connection.proceed(this);
                    }
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void connectionAborted() throws Exception {
    }

    /** {@inheritDoc} */
    @Override
    public boolean connectionInterrupted(final ConnectionEvent connectionEvent) throws Exception {
        LOG.warn(LOOKUP_STRINGS[7]);
        interrupted = true;
        connection = connectionEvent;
        // Returns true only when no message is being processed, and false while one is in
        // progress.
        return !processing;
    }

    /** {@inheritDoc} */
    @Override
    public void connectionResumed() throws Exception {
        LOG.debug(LOOKUP_STRINGS[6]);
        interrupted = false;
    }

    /** {@inheritDoc} */
    public void processMessage(final NotificationMessage message) {
        if(message.getId() == 234223656) {
            // Each matching message overwrites the previous one, so only the latest is kept for
            // the category check.
            pendingMessage = (OperationMessage) (Object) message;
        }
    }

    /** {@inheritDoc} */
    public void start() {
        NotificationService srv = (NotificationService) PoseidonRuntime.getInstance().getService(NotificationService.class);
        srv.addListener(this);
        srv.addMessageHandler(this);
    }

    /** {@inheritDoc} */
    public void stop() {
        NotificationService srv = (NotificationService) PoseidonRuntime.getInstance().
                                                         getService(NotificationService.class);
        // Removal is skipped when the runtime returns no notification service.
        if(srv != null) {
            srv.removeListener(this);
            srv.removeMessageHandler(this);
        }
    }
    
    /** lookup texts. */
    private static final String[] LOOKUP_STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Deciphers an obfuscated lookup text.
     * 
     * @param text ciphered text
     * @return deciphered text
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        // Each character is XORed with a key picked by its index modulo 5; for example, index 7
        // gives 7 % 5 = 2 and uses key 47. Applying the same pass twice returns the input, and
        // intern returns the shared pooled instance.
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 83;
                break;
            case 1:
                key = 25;
                break;
            case 2:
                key = 47;
                break;
            case 3:
                key = 71;
                break;
            default:
                key = 82;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
