package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FileController;
import com.nokia.em.bts.common.rf.view.files.visualize.FileDetailPanel;
import com.nokia.widgets.drilldown.DrillDownEvent;
import com.nokia.widgets.drilldown.DrillDownListener;

/**
 * Listener for the drilldownlist which interacts with the {@link FileController}
 */
public class DrillDownSelectionListener implements DrillDownListener
{
    /**
     * {@link FileController} to interact with
     */
    private FileController files;

    public DrillDownSelectionListener(final FileController filesView)
    {
        this.files = filesView;
    }

    /**
     * @param event
     *            The event emitted by the drill-down list
     */
    @Override
    public void onItemSelected(final DrillDownEvent event)
    {
        final FileDetailPanel panel = (FileDetailPanel) event.getSource();
        files.select(panel);
        files.updateDetail();
    }

    /**
     * @param event
     *            The event emitted by the drill-down list
     */
    @Override
    public void onItemDeselected(final DrillDownEvent event)
    {

    }
}
