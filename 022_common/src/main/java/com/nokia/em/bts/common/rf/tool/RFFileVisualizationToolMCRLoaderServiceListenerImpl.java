/*
 * Shows the tool's window once the MCR loader reports completion, posting the call to the Swing
 * event thread whatever thread reports it.
 */
package com.nokia.em.bts.common.rf.tool;

import com.nokia.em.bts.common.rf.service.listener.RFMCRLoaderServiceListener;

import javax.swing.SwingUtilities;

public class RFFileVisualizationToolMCRLoaderServiceListenerImpl implements RFMCRLoaderServiceListener {

    private RFFileVisualizationToolView myView;

    public RFFileVisualizationToolMCRLoaderServiceListenerImpl(final RFFileVisualizationToolView view) {
        myView = view;
    }

    @Override
    public void loadingMatlabCompleted() {
        // The window is built on the event thread because Swing components must be created and
        // shown there.
        SwingUtilities.invokeLater(() -> {
                myView.showWindow();
        });
    }

}
