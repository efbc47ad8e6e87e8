package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Follows the key file configuration tab: the error balloon of a key table is hidden while the
 * tab is hidden and shown again with the tab.
 */
public class KeyFileConfigurationViewVisibilityListener extends ComponentAdapter
{
    private KeyFileConfigurationTableHandler myHandler;

    public KeyFileConfigurationViewVisibilityListener(KeyFileConfigurationTableHandler handler)
    {
        myHandler = handler;
    }

    @Override
    public void componentShown(ComponentEvent e)
    {
        // componentShown and componentHidden follow setVisible of the tab itself, not the
        // visibility of its parents.
        myHandler.showHiddenErrorBalloon();
    }

    @Override
    public void componentHidden(ComponentEvent e)
    {
        myHandler.hideErrorBallon();
    }
}
