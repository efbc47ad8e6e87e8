/*
 * Shows the handler's balloon when the watched component becomes visible, and hides it, if
 * showing, when the component is hidden.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationHandler;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class VisibilityListener extends ComponentAdapter {

    /**
     * Shared counter that BrowseActionListener, OverwriteConfirmer and TableMouseListener read,
     * and that BrowseActionListener increments.
     */
    public static int sharedFlag;

    public VisibilityListener(KeyFileConfigurationHandler handler) {
        this.handler = handler;
    }

    private KeyFileConfigurationHandler handler;

    @Override
    public void componentShown(ComponentEvent e) {
        handler.showBalloon();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        handler.hideBalloonIfShowing();
    }
}
