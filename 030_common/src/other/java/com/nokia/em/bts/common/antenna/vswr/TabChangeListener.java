/*
 * Stops the periodic refresh of whichever VSWR tab has just been hidden when the user switches
 * between the summary and details tabs.
 */
package com.nokia.em.bts.common.antenna.vswr;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener class for summary and details tabbed pane
 */
class TabChangeListener implements ChangeListener
{
    /**
     * Owning dialog, read on each tab switch to reach its summary and details panels.
     */
    final VswrDialog dialog;

    /**
     * Class constructor
     * 
     * @param dialog owning dialog
     */
    TabChangeListener(VswrDialog dialog)
    {
        this.dialog = dialog;
    }
    
    /**
     * @param evt event
     */
    public void stateChanged(ChangeEvent evt)
    {
        // Index 0 is the summary tab, so the details panel has just been hidden and its refresh is
        // stopped.
        if (((JTabbedPane) evt.getSource()).getSelectedIndex() == 0)
        {
            dialog.detailsPanel.stopDetailsRefresh();
            // When the flag is set, control falls through to the index-1 check, which cannot also
            // match.
            if (!Logger2.flowFlag)
            {
                return;
            }
        }
        if (((JTabbedPane) evt.getSource()).getSelectedIndex() == 1)
        {
            // Index 1 is the details tab, so the summary refresh is stopped.
            dialog.summaryPanel.stopSummaryRefresh();
        }
    } 
}
