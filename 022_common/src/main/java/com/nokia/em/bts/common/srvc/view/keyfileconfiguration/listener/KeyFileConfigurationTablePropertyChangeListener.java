package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler.KeyFileConfigurationTableHandler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Follows the "ancestor" property of the key file table: the error balloon of an edited cell is
 * hidden while the table is out of its window and shown again when the table is back.
 */
public class KeyFileConfigurationTablePropertyChangeListener implements PropertyChangeListener
{
    private KeyFileConfigurationTableHandler myHandler;

    public KeyFileConfigurationTablePropertyChangeListener(KeyFileConfigurationTableHandler handler)
    {
        myHandler = handler;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Any property with a null new value hides the balloon, and any other value shows it. This
        // relies on the listener being registered for "ancestor" only.
        if (evt.getNewValue() == null)
        {
            myHandler.hideErrorBallon();
        }
        else
        {
            myHandler.showHiddenErrorBalloon();
        }
    }
}
