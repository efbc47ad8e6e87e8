/*
 * Visualize button action, localized from the given key and disabled when created. visualize()
 * starts visualization of the selected elements and then recomputes which buttons are enabled, so
 * their state reflects the selection after the request.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.AbstractVisualizeAction;

/**
 * Listener for visualizing selected RF scan map files
 */
public class RFFileViewVisualizeAction extends AbstractVisualizeAction {

    private RFFilesTabView myFilesTabView;

    public RFFileViewVisualizeAction(RFFilesTabView filesTabView, String localizedTextKey) {
        super(localizedTextKey);
        myFilesTabView = filesTabView;
    }

    @Override
    public void visualize() {
        myFilesTabView.visualizeSelectedElements();
        myFilesTabView.updateEnabledState();
    }

}
