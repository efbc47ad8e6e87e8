/*
 * Re-reads the container's site model from its model, then asks the container to refresh with
 * delay Integer.MAX_VALUE - 1.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An <code>ActionListener</code> whose main purpose is to perform refresh
 */
class RefreshActionListener implements ActionListener {

    private final ContainerRef containerRef;    

    RefreshActionListener(final ContainerRef containerRef) {
        this.containerRef = containerRef;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Fetched first so the refresh works on the current site model.
        containerRef.siteModel = containerRef.model.getSiteModel3();
        containerRef.refreshWithDelay(Integer.MAX_VALUE - 1);
    }
}
