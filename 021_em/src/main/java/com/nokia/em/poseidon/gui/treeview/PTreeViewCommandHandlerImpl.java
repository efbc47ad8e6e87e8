/*
 * Carries out tree save and print requests. A save uses the given writer, or the factory's writer
 * at index 0 when none is given. It copies that writer's filter, default name, extension and
 * chooser title into the static file selector, asks for a file, and passes an opened stream plus
 * the tree to the writer. Printing likewise falls back to the factory's printer at index 0.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.log4j.Logger;

/**
 * Default implementation for handling save and print options
 * 
 * 
 */

public class PTreeViewCommandHandlerImpl implements PTreeViewCommandHandler {

    Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Default constructor
     */
    public PTreeViewCommandHandlerImpl() {
    }

    /**
     * Implementation for default writer factory
     */
    public void handleSaveAction(PTreeViewFileWriter writer, Component parent,
            PAbstractNode root, String title, String fileName) {

        PTreeViewFileWriter treeWriter = writer;
        if (writer == null) {
            treeWriter = PTreeViewFileWriterFactory.getCurrentWriter(0);
        }

        // These static selector settings are applied immediately before getSelectedFile, so the
        // dialog reflects the writer chosen for this save.
        PTreeViewFileSelector.setFileFilter(treeWriter.getFileFilter());
        PTreeViewFileSelector.setDefaultFileName(treeWriter
                .getDefaultFileName());
        PTreeViewFileSelector.setDefaultFileExt(treeWriter.getDefaultFileExt());
        PTreeViewFileSelector.setFileChooserTitle(treeWriter
                .getFileChooserTitle());

        File file = PTreeViewFileSelector.getSelectedFile(parent, title,
                fileName);

        // A null file ends the save with nothing written.
        if (file == null) {
            return;
        }

        FileOutputStream outputFileStream = null;

        try {
            outputFileStream = new FileOutputStream(file);
        } catch (Exception e) {
            // Any failure while opening the file is logged, and the writer is not called.
            myLogger.error("Failure in opening output stream", e);
            return;
        }
        treeWriter.writeTreeInfo(outputFileStream, root, title);
    }

    /**
     * Implementation for default printer factory
     */
    public void handlePrintAction(PTreeViewPrinter treePrinter,
            PAbstractNode node, String title) {
        if (treePrinter == null) {
            PTreeViewPrinter tree = PTreeViewPrinterFactory.getCurrentPrinter(0);
            tree.printTreeInfo(node, title);
        } else {
            treePrinter.printTreeInfo(node, title);
        }
    }
}
