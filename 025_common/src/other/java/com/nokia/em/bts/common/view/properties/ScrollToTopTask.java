/*
 * Runnable that scrolls the view in the properties scroll pane back to its top-left corner. The
 * view queues it with invokeLater.
 */
package com.nokia.em.bts.common.view.properties;

import java.awt.Rectangle;

import javax.swing.JComponent;

class ScrollToTopTask implements Runnable
{
    final DevicePropertiesView view;

    ScrollToTopTask(DevicePropertiesView view)
    {
        this.view = view;
    }

    public void run()
    {
        ((JComponent)this.view.scrollPane.getViewport().getView()).
            scrollRectToVisible(new Rectangle(0, 0));
    }
}
