package com.nokia.em.poseidon.gui.treeview;

import java.text.DateFormat;

/**
 * Prints the data of a tree view.
 */
public interface PTreeViewPrinter {

    /**
     * Prints the given node and its children under the given title.
     */
    public void printTreeInfo(PAbstractNode node, String title);

    /**
     * Sets the date format to use when needed in formatting.
     */
    public void setDateFormat(DateFormat format);
}
