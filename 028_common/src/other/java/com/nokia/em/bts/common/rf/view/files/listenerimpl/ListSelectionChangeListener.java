package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FileController;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * We want to listen for selection changes in the list.
 */
public class ListSelectionChangeListener implements ListSelectionListener
{
    /**
     * The view to which we will be forwarding selection changes.
     */
    private FileController files;

    public ListSelectionChangeListener(final FileController files)
    {
        this.files = files;
    }

    @Override
    public void valueChanged(final ListSelectionEvent event)
    {
        files.updateSelection();
        files.updateDetail();
    }
}
