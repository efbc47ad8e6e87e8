/*
 * Save button action; save() forwards to the tab view, which asks for a target folder and saves
 * the selected drilldowns there, or saves nothing if that dialog is not confirmed.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.AbstractSaveAction;

/**
 * Listener for saving visualization items as images
 */
public class RFFileViewSaveAction extends AbstractSaveAction {

    private RFFilesTabView myFilesTabView;

    public RFFileViewSaveAction(RFFilesTabView filesTabView) {
        myFilesTabView = filesTabView;
    }

    @Override
    public void save() {
        myFilesTabView.saveSelectedDrilldowns();
    }

}
