package com.nokia.em.bts.rp.master.connection;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.message.BaseMessage;

/**
 * Event processor that is notified of the BTS events. Passes {@link BtsMessage}s to the message handlers
 * and delivers the results either to the waiting requests or to the registered listeners.
 */
public class MessageDispatcher implements BtsMessageListener, BtsConnectionListener {
    private List<MessageHandler> handlers;
    private Logger logger = Logger.getLogger(getClass());
    private ListenerRegistry registry;
    private RequestRegistry requests;

    /**
     * Creates a dispatcher.
     * @param requests Request registry.
     * @param listeners Listener registry.
     * @param handlers List of message handlers.
     */
    public MessageDispatcher(RequestRegistry requests, ListenerRegistry listeners, List<MessageHandler> handlers) {
        this.requests = requests;
        this.registry = listeners;
        this.handlers = handlers;
    }

    public void release() {
        this.requests = null;
        this.registry = null;
    }

    /**
     * Wakes every waiter whose request is not completed with an empty response and releases its identifier.
     */
    private void failPending() {
        @SuppressWarnings("unchecked")
        Vector requestList = (Vector)(requests.snapshot()).clone();
        for (int i = 0, count = requestList.size(); i < count; i++) {
            RequestEntry entry = (RequestEntry)requestList.elementAt(i);
            if (!entry.isCompleted()) {
                synchronized (entry) {
                    entry.setResponse(null);
                    entry.notify();
                }
                requests.release(entry.getId());
            }
        }
    }

    private void handleMessage(BtsMessage msg) {
        if (!msg.hasPayload()) {
            return;
        }
        BaseMessage unmarshalled = null;
        try {
            for (MessageHandler one : handlers) {
                if ((unmarshalled = one.unmarshal(msg)) != null) {
                    break;
                }
            }
        } catch (Exception ex) {
            logger.error(STRINGS[4], ex);
            return;
        }
        if (unmarshalled == null) {
            return;
        }

        RequestEntry waiter = requests.find(unmarshalled.getRequestId());
        if (waiter != null) {
            synchronized (waiter) {
                waiter.setResponse(unmarshalled);
                waiter.notify();
            }
        } else {
            // messages with even identifiers and no waiter go to the listeners
            if (unmarshalled.getRequestId() % 2 == 0) {
                try {
                    registry.dispatch(unmarshalled);
                } catch (Exception ex) {
                    logger.error(STRINGS[1], ex);
                    return;
                }
            } else {
                logger.debug(new StringBuilder(STRINGS[3]).
                        append(unmarshalled.getClass()).append(STRINGS[0]).append(
                                unmarshalled.getRequestId()).append(STRINGS[2]).toString());
            }
        }
    }

    @Override
    public void onMessage(BtsMessage message) {
        handleMessage(message);
    }

    @Override
    public void onConnectionLost() {
        logger.debug(STRINGS[5]);
        failPending();
    }

    @Override
    public void btsConnected() {
        logger.debug(STRINGS[6]);
    }

    @Override
    public boolean isAlive() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStatus(String arg0) { /*not handled*/ }
    @Override
    public void onReconnect() { /*not handled*/ }
    @Override
    public void onDisconnect() { /*not handled*/ }
    @Override
    public void onTimeout() { /*not handled*/ }

    private static final String[] STRINGS;
    static {
        String[] values = { "", "", "", "", "", "", "" };
        for (int index = 0; index < values.length; index++) {
            char[] c = values[index].toCharArray();
            for (int i = 0, j = c.length; i < j; i++) {
                c[i] ^= (i % 5) == 0 ? 0x75 :
                (i % 5) == 1 ? 0x7F :
                (i % 5) == 2 ? 0x35 :
                (i % 5) == 3 ? 0x04 :
                0x27;
            }
            values[index] = new String(c).intern();
        }
        STRINGS = values;
    }
    
}
