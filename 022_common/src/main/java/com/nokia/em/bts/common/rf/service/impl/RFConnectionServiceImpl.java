/*
 * Tracks whether the connection is interrupted and forwards each interruption and resumption to
 * the registered RF connection listeners. The constructor registers the instance permanently with
 * StatusListenerHandler, which calls connectionInterrupted and connectionResumed; these set the
 * flag that isConnectionInterrupted returns, and a new instance reports false until the first
 * interruption.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusAdapter;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.rf.service.RFConnectionService;
import com.nokia.em.bts.common.rf.service.listener.RFConnectionServiceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks connection interruption and resumption and notifies RF connection service listeners.
 *
 *
 */
public class RFConnectionServiceImpl extends ConnectionStatusAdapter implements RFConnectionService {

    /**
     * Starts false and changes only in the two connection callbacks.
     */
    private boolean myIsConnectionInterrupted;
    private List<RFConnectionServiceListener> myRFConnectionServiceListeners;

    public RFConnectionServiceImpl() {
        myRFConnectionServiceListeners = new ArrayList<RFConnectionServiceListener>();
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    @Override
    public boolean isConnectionInterrupted() {
        return myIsConnectionInterrupted;
    }

    @Override
    public void addConnectionServiceListener(RFConnectionServiceListener listener) {
        myRFConnectionServiceListeners.add(listener);
    }

    @Override
    public void removeConnectionServiceListener(RFConnectionServiceListener listener) {
        myRFConnectionServiceListeners.remove(listener);
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        // The flag is set before listeners are notified, so a listener querying
        // isConnectionInterrupted sees true.
        myIsConnectionInterrupted = true;
        myRFConnectionServiceListeners.forEach(RFConnectionServiceListener::connectionInterrupted);
        // True is returned to the status handler on every interruption.
        return true;
    }

    @Override
    public void connectionResumed() throws Exception {
        // Cleared before notifying, so listeners see the resumed state when asked.
        myIsConnectionInterrupted = false;
        myRFConnectionServiceListeners.forEach(RFConnectionServiceListener::connectionResumed);
    }

}
