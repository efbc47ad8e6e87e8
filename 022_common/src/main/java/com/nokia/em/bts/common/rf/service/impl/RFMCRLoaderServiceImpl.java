/*
 * Wraps one RFMCRLoader: installation and loading status and the RFViewUtils instance come
 * straight from the loader. runMatlabLoader makes this service the loader's listener and starts
 * it, and when the loader calls matlabLoadingCompleted the event is forwarded to every registered
 * service listener.
 */
package com.nokia.em.bts.common.rf.service.impl;

import com.nokia.em.bts.common.rf.service.RFMCRLoaderService;
import com.nokia.em.bts.common.rf.service.listener.RFMCRLoaderServiceListener;
import com.nokia.em.bts.common.rf.utils.RFMCRLoader;
import com.nokia.em.bts.common.rf.utils.RFMCRLoaderListener;
import com.nokia.em.bts.rfview.RFViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for loading Matlab beans in a separate thread.
 *
 *
 */
public class RFMCRLoaderServiceImpl implements RFMCRLoaderService, RFMCRLoaderListener {

    private List<RFMCRLoaderServiceListener> myListeners = new ArrayList<>();
    private final RFMCRLoader myMCRLoader = new RFMCRLoader();

    @Override
    public boolean isMatlabInstalled() {
        return myMCRLoader.isMatLabInstalled();
    }

    @Override
    public boolean isMatlabLoaded() {
        return myMCRLoader.isMatlabLoaded();
    }

    @Override
    public RFViewUtils getRFScan() {
        return myMCRLoader.getRFScan();
    }

    @Override
    public void runMatlabLoader() {
        // The listener is set before start so that the completion callback reaches this service.
        myMCRLoader.setMatlabLoaderListener(this);
        myMCRLoader.start();
    }

    @Override
    public void addRFMCRLoaderServiceListener(RFMCRLoaderServiceListener listener) {
        myListeners.add(listener);
    }

    @Override
    public void removeRFMCRLoaderServiceListener(RFMCRLoaderServiceListener listener) {
        myListeners.remove(listener);
    }

    @Override
    public void matlabLoadingCompleted() {
        // Only listeners registered at the moment of completion are notified; there is no replay
        // for listeners added later.
        myListeners.forEach(RFMCRLoaderServiceListener::loadingMatlabCompleted);
    }

}
