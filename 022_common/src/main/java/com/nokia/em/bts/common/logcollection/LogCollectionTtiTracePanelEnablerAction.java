package com.nokia.em.bts.common.logcollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class to switch between the tti trace panel enabled and disabled state:
 * enabled when all log categories are inactive and the tti trace log checkbox
 * is checked.
 */

public class LogCollectionTtiTracePanelEnablerAction implements ActionListener {

    /** myLogCollectionViewUpdater **/
    private LogCollectionViewUpdater myLogCollectionViewUpdater;

    /** reference to the TTI tracelogging panel */
    private LogCollectionTtiTracePanel myLogCollectionTtiTracePanel;

    /** Constructor **/
    public LogCollectionTtiTracePanelEnablerAction(final LogCollectionViewUpdater logCollectionViewUpdater,
            final LogCollectionTtiTracePanel panel) {
        this.myLogCollectionViewUpdater = logCollectionViewUpdater;
        this.myLogCollectionTtiTracePanel = panel;
    }

    /**
     *
     * @param inputEvent
     *            action event
     *
     */
    @Override
    public void actionPerformed(final ActionEvent inputEvent) {
        // The panel is enabled only when every log category is inactive and the tracing checkbox
        // is checked; any other combination disables it.
        if (myLogCollectionViewUpdater.areAllLogCategoryInactive()
                && myLogCollectionTtiTracePanel.isTtiTracelogCheckBoxChecked()) {
            // Because this is called through the panel's setEnabled override, it toggles only the
            // labels, the combobox and the tables, never the checkbox that triggers it.
            myLogCollectionTtiTracePanel.setEnabled(true);

        } else {
            myLogCollectionTtiTracePanel.setEnabled(false);
        }
    }
}
