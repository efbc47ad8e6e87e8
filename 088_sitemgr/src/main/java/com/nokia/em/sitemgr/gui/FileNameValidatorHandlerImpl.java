package com.nokia.em.sitemgr.gui;

import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandlerImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileSelector;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriterFactory;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Tree view command handler whose save action writes the tree only under a file name the site
 * manager can write: the chosen name gets the length and character checks of
 * {@link FileNameCharacterValidator}, and a rejected name is reported to the user instead of
 * written. Printing is the default one.
 */
public class FileNameValidatorHandlerImpl extends PTreeViewCommandHandlerImpl {

    private final Logger myLogger = Logger.getLogger(getClass());

    @Override
    public void handleSaveAction(PTreeViewFileWriter writer, Component parent,
            PAbstractNode root, String title, String fileName) {

        PTreeViewFileWriter treeWriter = writer;
        if (treeWriter == null) {
            // With no writer given, the current writer at index 0 is used.
            treeWriter = PTreeViewFileWriterFactory.getCurrentWriter(0);
        }

        // The selector settings are static, so they must be set before getSelectedFile for the
        // chooser to use this writer's filter, name and extension.
        PTreeViewFileSelector.setFileFilter(treeWriter.getFileFilter());
        PTreeViewFileSelector.setDefaultFileName(treeWriter.getDefaultFileName());
        PTreeViewFileSelector.setDefaultFileExt(treeWriter.getDefaultFileExt());
        PTreeViewFileSelector.setFileChooserTitle(treeWriter.getFileChooserTitle());

        File file = PTreeViewFileSelector.getSelectedFile(parent, title, fileName);
        // A null file means the user cancelled the chooser, so nothing is written.
        if (file == null) {
            return;
        }

        FileNameCharacterValidator validator = new FileNameCharacterValidator(null);
        // Checked before the stream is opened, so a rejected name never creates or truncates a
        // file.
        if (!validator.validateSelection(file)) {
            Map<String, String> messages = validator.getValidationFailMessage();
            // Header and body text come from the validator's messages under these two keys.
            PStaticDialogs.showErrorDialog(parent, title, messages.get("Save.InvalidFileHeader"),
                    messages.get("Save.InvalidFileBody"), null);
            return;
        }

        FileOutputStream outputFileStream;
        try {
            // Opening the stream creates the file or empties an existing one.
            outputFileStream = new FileOutputStream(file);
        } catch (Exception e) {
            myLogger.error("Failure in opening output stream", e);
            // A failure to open is only logged; the user is shown no message.
            return;
        }
        // The stream is handed to the writer, as in the default handler.
        treeWriter.writeTreeInfo(outputFileStream, root, title);
    }
}
