/*
 * Ties a component's visibility to the handler's balloon: showing the component shows the balloon
 * and hiding it hides the balloon.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigHandler;

public class ComponentVisibilityListener extends ComponentAdapter
{
    /**
     * Static, so one value is shared by every instance; the other listeners read it, and
     * BrowseActionListener may flip it.
     */
    public static boolean toggleFlag;
    private KeyFileConfigHandler handler;

    public ComponentVisibilityListener(KeyFileConfigHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void componentShown(ComponentEvent e)
    {
        handler.showBalloon();
    }

    @Override
    public void componentHidden(ComponentEvent e)
    {
        handler.hideBalloon();
    }

}
