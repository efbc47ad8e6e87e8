/*
 * Reacts to selection changes in the files tab drill-down by refreshing the view's item count
 * label and then its enabled state.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.RFFilesTabView;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener for ListSelectionEvent gathered by {@link com.nokia.widgets.drilldown.Drilldown} in {@link RFFilesTabView}.
 *
 */
public class RFVisualizeListSelectionListener implements ListSelectionListener {

    private RFFilesTabView myFilesTabView;

    public RFVisualizeListSelectionListener(final RFFilesTabView filesTabView) {
        this.myFilesTabView = filesTabView;
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        // Runs on every selection event, including intermediate ones while a selection is still
        // adjusting, because getValueIsAdjusting is not checked.
        myFilesTabView.updateItemCountLabel();
        myFilesTabView.updateEnabledState();
    }
}
