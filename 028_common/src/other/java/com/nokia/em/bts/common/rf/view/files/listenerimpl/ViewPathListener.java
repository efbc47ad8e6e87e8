package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FileController;
import com.nokia.em.bts.common.rf.view.files.listener.PathListener;

import java.nio.file.Path;

/**
 * Listener for setting the selected folder path.
 */
public class ViewPathListener implements PathListener
{
    /**
     * This is where we want to show a path
     */
    private FileController files;

    /**
     * Register the view as listener
     */
    public ViewPathListener(final FileController files)
    {
        this.files = files;
    }

    @Override
    public void onPath(final Path path)
    {
        files.showPath(path);
    }
}
