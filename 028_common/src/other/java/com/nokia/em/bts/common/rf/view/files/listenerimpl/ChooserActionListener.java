package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.FileController;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;

import java.awt.event.ActionEvent;

public class ChooserActionListener extends FileChooserActionListener
{
    /**
     * View with file actions.
     */
    private FileController filesView;

    public ChooserActionListener(final FileController files, final FileComboBox filechooser)
    {
        super(filechooser);
        filesView = files;
        registerListeners();
    }

    /**
     * A method to register the listeners for the action listener.
     */
    private void registerListeners()
    {

        /**
         * Register a listener for keeping track of the path of the selected
         * directory.
         */
        this.addListener(new DirectoryWatchRegistrar(filesView));
        this.addListener(new ViewPathListener(filesView));
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        filesView.beginSelection();
        super.actionPerformed(e);
        filesView.refresh();
    }
}
