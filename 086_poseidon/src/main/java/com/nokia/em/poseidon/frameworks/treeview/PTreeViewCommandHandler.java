package com.nokia.em.poseidon.frameworks.treeview;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;

import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;

import java.awt.Component;

/**
 * Interface for handling print and save events.
 */
public interface PTreeViewCommandHandler {

    /**
     * Handles a save action
     * 
     * @param writer
     *            the file writer
     * @param psdn
     *            the psdn
     * @param parent
     *            parent
     * @param node
     *            the node
     * @param defaultFileName
     *            filename
     * @param defaultFileExt
     *            file extension
     */
    public void handleSaveAction(PTreeViewFileWriter writer, Poseidon psdn, Component parent,
            PAbstractNode node, String defaultFileName, String defaultFileExt);

    /**
     * Handles a print action
     * 
     * @param controller
     *            the controller
     * @param psdn
     *            the psdn
     * @param printer
     *            the printer
     * @param node
     *            the node
     * @param houseKeepingString
     *            housekeeping string
     */
    public void handlePrintAction(Controller controller, Poseidon psdn, PTreeViewPrinter printer,
            PAbstractNode node, String houseKeepingString);
}
