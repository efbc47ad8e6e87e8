package com.nokia.em.poseidon.gui.treeview;

import java.awt.Component;

/**
 * Handles the save and print actions of a tree view.
 */
public interface PTreeViewCommandHandler {

    /**
     * Saves the given node with the given writer (the default writer when
     * null).
     */
    public void handleSaveAction(PTreeViewFileWriter writer, Component parent,
            PAbstractNode node, String title, String fileName);

    /**
     * Prints the given node with the given printer (the default printer when
     * null).
     */
    public void handlePrintAction(PTreeViewPrinter printer, PAbstractNode node,
            String title);
}
