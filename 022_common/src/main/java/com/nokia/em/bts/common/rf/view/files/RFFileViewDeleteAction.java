/*
 * Delete button action that does not delete at once. delete() wraps the real deletion of the
 * selected drilldown elements in an inner action and passes it to the tab view's confirmation
 * dialog, which renames it and offers it as the confirm choice.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.AbstractDeleteAction;

import javax.swing.Action;

/**
 * Listener for deleting visualization items
 */
public class RFFileViewDeleteAction extends AbstractDeleteAction {

    private RFFilesTabView myFilesTabView;

    public RFFileViewDeleteAction(RFFilesTabView filesTabView) {
        myFilesTabView = filesTabView;
    }

    @Override
    public void delete() {
        Action deleteAction = new AbstractDeleteAction() {
            @Override
            public void delete() {
                myFilesTabView.deleteSelectedDrilldown();
            }
        };
        myFilesTabView.confirmDeleteDrilldown(deleteAction);
    }

}
