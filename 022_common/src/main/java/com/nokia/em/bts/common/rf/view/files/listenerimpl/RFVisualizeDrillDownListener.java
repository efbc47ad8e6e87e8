package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.RFFilesTabView;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElement;
import com.nokia.widgets.drilldown.DrilldownEvent;
import com.nokia.widgets.drilldown.DrilldownListener;

/**
 * Responsible for handling opening and closing events of drill-down panel.
 *
 */
public class RFVisualizeDrillDownListener implements DrilldownListener {

    private RFFilesTabView myFilesTabView;

    public RFVisualizeDrillDownListener(final RFFilesTabView filesTabView) {
        this.myFilesTabView = filesTabView;
    }

    @Override
    public void drilldownOpened(final DrilldownEvent event) {
        // The event source is taken to be the opened visualization element.
        final RFVisualizationElement element = (RFVisualizationElement) event.getSource();
        myFilesTabView.visualizeElement(element);
        // Enabled state is refreshed after the visualization request, so controls reflect it.
        myFilesTabView.updateEnabledState();
    }

    @Override
    public void drilldownClosed(final DrilldownEvent event) {
        // No need to perform any operation in drill-down's close event.
    }
}
