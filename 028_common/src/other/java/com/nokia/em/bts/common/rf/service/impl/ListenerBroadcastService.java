/*
 * Registers itself as an extra connection listener on construction and relays connection
 * interruptions and resumptions to every RfListener added, in insertion order. connected is set
 * true by connectionInterrupted and false by connectionResumed, and isConnected returns that flag,
 * which stays false until the first interruption.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.rf.service.RfService;
import com.nokia.em.bts.common.rf.service.listener.RfListener;

import java.util.ArrayList;
import java.util.List;

public class ListenerBroadcastService extends ConnectionListener implements RfService {

    private boolean connected;
    /**
     * Duplicates are allowed; removeListener drops only the first matching entry.
     */
    private List<RfListener> listeners = new ArrayList<>();

    public ListenerBroadcastService() {
        ConnectionListenerRegistry.addExtraListener(this);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void addListener(RfListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(RfListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
        connected = true;
        // The flag is updated before listeners run, so a listener calling isConnected sees the new
        // value.
        listeners.forEach(RfListener::onConnectionInterrupted);
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        connected = false;
        listeners.forEach(RfListener::onConnectionResumed);
    }
}
