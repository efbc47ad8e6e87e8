/*
 * Adapts file view callbacks to an RfVisualizeController, so open, close, refresh and the
 * readiness check reach the file service through that controller. It adds no logic beyond this
 * delegation.
 */
package com.nokia.em.bts.common.rf.controller.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.controller.RfVisualizeController;
import com.nokia.em.bts.common.rf.view.files.listener.FileEventListener;
import com.nokia.em.bts.common.rf.view.files.visualize.FileVisualizeEvent;

public class RfFileListener implements FileEventListener {

    private RfVisualizeController controller;
    
    public static int listenerCount = 0;

    /**
     * The controller is not checked for null; a null controller fails on the first callback.
     */
    public RfFileListener(RfVisualizeController controller) {
        int count = listenerCount;
        this.controller = controller;
        if (ScfUpdateState.counter != 0) {
            count++;
            listenerCount = count;
        }
    }

    @Override
    public void open(final FileVisualizeEvent event) {
        controller.open( event);
    }

    @Override
    public void close(final FileVisualizeEvent event) {
        controller.close( event);
    }

    @Override
    public void refresh() {
        controller.refresh();
    }

    @Override
    public boolean isControlReady() {
        return controller.isControlReady();
    }

}
