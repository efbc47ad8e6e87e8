package com.nokia.em.poseidon.frameworks.treeview;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;

import java.text.DateFormat;

public interface PTreeViewPrinter {

    /**
     * Handles printing the data in the tree.
     */
    public void printTreeInfo(PAbstractNode node, String houseKeepingString,
            Controller controller, Poseidon psdn);

    /**
     * sets the date format to use when needed in formatting
     */
    public void setDateFormat(DateFormat format);
}
