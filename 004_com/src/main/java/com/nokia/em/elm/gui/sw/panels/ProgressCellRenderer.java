package com.nokia.em.elm.gui.sw.panels;

import com.nokia.em.elm.model.sw.SwPackage;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a single shared progress panel in cells whose task state is EXECUTING, and feeds it
 * elapsed time and progress events.
 */
public class ProgressCellRenderer implements TableCellRenderer {

    private final PProgressPanelView progressPanel = new PProgressPanelView();

    public ProgressCellRenderer() {
        // The panel is shown and validated once, so its preferred size is ready for the first
        // row-height check.
        progressPanel.showRequest();
        progressPanel.validate();
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col ) {
        Component retVal = null;
        // Values that are not task states, or states other than EXECUTING, get no component.
        if (value instanceof SwPackage.SwTaskState) {
            SwPackage.SwTaskState state = (SwPackage.SwTaskState) value;
            if (SwPackage.SwTaskState.EXECUTING.equals( state )) {
                retVal = progressPanel;
                Rectangle cellQuad = table.getCellRect( row, col, false );
                // If the panel is taller than the cell, the height of every row is raised to the
                // panel height plus the row margin; it is never lowered here.
                if (retVal.getPreferredSize().height > cellQuad.height) {
                    table.setRowHeight( retVal.getPreferredSize().height + table.getRowMargin() );
                }
            }
        }
        return retVal;
    }

    public void reset() {
        progressPanel.reset();
    }

    public void setState( PProgressEvent event, int hours, int dbgMinutes, int dbgSeconds ) {
        // Once hours exceed zero the format changes from "mm:ss" to "hh:mm:ss" and stays so until
        // the panel's own reset, if that restores it; for example 1, 2, 5 then shows in the hour
        // format.
        if (hours > 0 && progressPanel.getElapsedTimeFormat().equals( "mm:ss" )) {
            progressPanel.setElapsedTimeFormat( "hh:mm:ss" );
        }
        progressPanel.setTimeElapsed( hours, dbgMinutes, dbgSeconds );
        progressPanel.updateProgress( event );
    }
}
