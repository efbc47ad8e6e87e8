package com.nokia.em.bts.rp.master.connection;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.message.BtsResponse;

public class BtsConnectionHandler implements BtsConnectionListener,
    ConnectionEventSink {
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Initialises BTS connection handler. Parameter list holds:
     * <ul>
     * <li>pending requests register
     * <li>notification dispatcher
     * <li>message handling classes
     * </ul>
     * The message handling classes will be executed in the same sequence as
     * specified in the list.
     * @param connectionRegistry
     *            pending requests register
     * @param notificationDispatcher
     *            notification dispatcher
     * @param messageHandlers
     *            message handling classes
     */
    public BtsConnectionHandler(ConnectionRegistry connectionRegistry,
        NotificationDispatcher notificationDispatcher,
        List<MessageHandler> messageHandlers) {
        registry = connectionRegistry;
        dispatcher = notificationDispatcher;
        handlers = messageHandlers;
    }

    /**
     * Drops the references to the registry and the dispatcher.
     */
    public void clear() {
        registry = null;
        dispatcher = null;
        return;
    }

    /**
     * Implementation of
     * {@code com.nokia.em.bts.rp.master.connection.ConnectionEventSink} interface. All
     * pending requests are failed when the connection is broken.
     */
    @Override
    public void connectionBroken() {
        logger.debug(strings[0]);
        failPendingRequests(); // fail all pending requests
        return;
    }

    /**
     * Not supported by this handler.
     */
    @Override
    public boolean isConnected() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void xmlReceived(String xml) {
    }

    @Override
    public void connectionStarted() {
    }

    @Override
    public void connectionStopped() {
    }

    @Override
    public void connectionReset() {
    }

    /**
     * Implementation of the {@code BtsConnectionListener} interface. This
     * event will be received when a message has been received.
     * @param msg
     */
    @Override
    public void btsMessageReceived(BtsMessage msg) {
        handleMessage(msg);
    }

    /**
     * Implementation of the {@code BtsConnectionListener} interface. This
     * event will be received to notify that BTS connection has been
     * successfully established. The event is only logged.
     */
    @Override
    public void btsConnected() {
        logger.debug(strings[1]);

        return;
    }

    private void failPendingRequests() {
        int flag = DebugFlags.state;

        // Retrieve all connections from the registry
        Vector con = (Vector)registry.getConnections().clone();

        // Fail every pending request that is not completed yet
        for (int i = 0; i < con.size(); i++) {
            PendingRequest req = (PendingRequest)con.elementAt(i);
            if (!req.isCompleted()) {
                // Wake up the waiting thread without a response
                synchronized (req) {
                    req.setResponse(null);
                    req.notify();
                }

                // Remove the request from the registry
                registry.release(req.getId());
            }
            if (flag != 0) break;
        }
        return;
    }

    private void handleMessage(BtsMessage message) {
        int flag = DebugFlags.state;

        // Only messages with a type are handled
        if (message.hasType()) {
            // Invoke the message handlers in order
            BtsResponse response = null;
            try {
                for (MessageHandler handler : handlers) {
                    response = handler.handle(message);
                    // Stop at the first handler that produced a response
                    if ((response != null) || (flag != 0)) {
                        break;
                    }
                }
            } catch (Exception es) {
                logger.error(strings[5], es);
                return;
            }

            if (response != null) // Response received from one of handlers
            {
                // Look for a registered request waiting for this response
                PendingRequest req = (PendingRequest)registry.find(response.getId());
                if (req != null) {
                    synchronized (req) {
                        req.setResponse(response);
                        req.notify();
                    }
                } else // No one is waiting for the message
                {
                    // Only messages with even ids are dispatched to the
                    // notification listeners
                    if (response.getId() % 2 == 0) {
                        try {
                            dispatcher.dispatch(response);
                        } catch (Exception es) {
                            logger.error(strings[3], es);
                        }
                    } else {
                        logger.debug(strings[6]
                            + response.getClass() + strings[2] + response.getId()
                            + strings[4]);
                    }
                }
            }
        }

        return;
    }

    private ConnectionRegistry registry;
    private NotificationDispatcher dispatcher;
    private List<MessageHandler> handlers;
    private static final String[] strings;
    static {
        String[] decoded = new String[7];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        decode: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int step;
            if (length <= 1) {
                step = 0;
            } else {
                step = 1;
            }
            while (true) {
                if (step == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 98;
                                break;
                            case 1:
                                key = 108;
                                break;
                            case 2:
                                key = 50;
                                break;
                            case 3:
                                key = 56;
                                break;
                            default:
                                key = 115;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    step = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (currentCase) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decode;
                        case 5:
                            target[slot] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                step = 0;
            }
        }
    }
}
