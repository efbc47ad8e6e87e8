/*
 * Print button action; print() forwards to the tab view, which asks its drilldown view to print
 * the selected drilldowns.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.AbstractPrintAction;

/**
 * Listener for printing visualization items
 */
public class RFFileViewPrintAction extends AbstractPrintAction {

    private RFFilesTabView myFilesTabView;

    public RFFileViewPrintAction(RFFilesTabView filesTabView) {
        myFilesTabView = filesTabView;
    }

    @Override
    public void print() {
        myFilesTabView.printSelectedDrilldowns();
    }
}
