/*
 * Sends the user to another view when the window showing the performance view is closed or its
 * component is hidden. The controller is fetched from the runtime on each event; move, resize and
 * show events are ignored.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.apache.log4j.Logger;

public class PMViewSwitchListener extends WindowAdapter implements ComponentListener {
    protected Logger myLogger = Logger.getLogger(this.getClass());
    public void windowClosed(WindowEvent event) {
        myLogger.debug("Window Closed by PMViewSwitcher.");
        getMainController().switchToOtherView();
    }
    public void componentHidden(ComponentEvent event) {
        myLogger.debug("Component Hidden by PMViewSwitcher.");
        getMainController().switchToOtherView();
    }
    public void componentMoved(ComponentEvent event) {
    }
    public void componentResized(ComponentEvent event) {
    }
    public void componentShown(ComponentEvent event) {
    }
    /**
     * Looked up on each call rather than cached.
     */
    private PMMainController getMainController(){
        return PoseidonRuntime.getRuntime().getService(PMMainController.class);
    }
}
