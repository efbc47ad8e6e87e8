/*
 * Wraps an RfViewThread helper as the RF view service: readiness, running state and view utilities
 * come straight from the helper. refresh first registers this object as the helper's callback,
 * then starts the helper. fireListeners, the callback method, calls onChange on every registered
 * state listener in the order they were added.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.service.listener.StateListener;
import com.nokia.em.bts.common.rf.utils.RfViewCallback;
import com.nokia.em.bts.common.rf.utils.RfViewThread;
import com.nokia.em.bts.rfview.RFViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RfViewServiceImpl implements com.nokia.em.bts.common.rf.service.RfViewService, RfViewCallback {

    /**
     * Unsynchronized list; duplicates are kept, so a listener added twice gets onChange twice.
     */
    private List<StateListener> listeners = new ArrayList<>();
    private final RfViewThread helper;

    public RfViewServiceImpl() {
        helper = new RfViewThread();
    }

    @Override
    public boolean isReady() {
        return helper.isReady();
    }

    @Override
    public boolean isRunning() {
        return helper.isRunning();
    }

    @Override
    public RFViewUtils getViewUtils() {
        return helper.getViewUtils();
    }

    @Override
    public void refresh() {
        // The callback is set before start so that it is already in place when the helper begins
        // running.
        helper.setCallback(this);
        helper.start();
    }

    @Override
    public void addListener(StateListener stateListener) {
        listeners.add(stateListener);
    }

    @Override
    public void removeListener(StateListener stateListener) {
        listeners.remove(stateListener);
    }

    @Override
    public void fireListeners() {
        listeners.forEach(listener -> listener.onChange());
    }
}
