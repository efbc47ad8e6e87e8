package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FileController;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Element count and selection updates
 */
public class ListModelChangeListener implements ListDataListener
{
    /**
     * The {@link FileController} is told about changes in the list
     * model to update selection and detail.
     */
    private FileController files;

    public ListModelChangeListener(final FileController files)
    {
        this.files = files;
    }

    @Override
    public void intervalAdded(final ListDataEvent e)
    {
        files.updateSelection();
        files.updateDetail();
    }

    @Override
    public void intervalRemoved(final ListDataEvent e)
    {
        intervalAdded(e);
    }

    @Override
    public void contentsChanged(final ListDataEvent e)
    {
        intervalAdded(e);
    }
}
