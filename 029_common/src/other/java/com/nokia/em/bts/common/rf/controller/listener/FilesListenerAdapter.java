/*
 * Forwards the view's file open, close, refresh and busy queries to the SiteController given at
 * construction. The public static stateCounter is read and written by the other listener adapters.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.rf.controller.SiteController;
import com.nokia.em.bts.common.rf.view.files.listener.EventSink;
import com.nokia.em.bts.common.rf.view.files.visualize.FileEvent;

public class FilesListenerAdapter implements EventSink {

    /**
     * Shared by all instances. SimulationListenerAdapter increments it while
     * ScfUpdateState.inverted is set, and a nonzero value makes TestListenerAdapter flip that
     * flag.
     */
    public static int stateCounter = 0;

    private SiteController controller;

    public FilesListenerAdapter(SiteController controller) {
        this.controller = controller;
    }

    @Override
    public void onOpen(FileEvent event) {
        controller.open(event);
    }

    @Override
    public void onClose(FileEvent event) {
        controller.close(event);
    }

    @Override
    public void onRefresh() {
        controller.refresh();
    }

    @Override
    public boolean isBusy() {
        return controller.isBusy();
    }

}
