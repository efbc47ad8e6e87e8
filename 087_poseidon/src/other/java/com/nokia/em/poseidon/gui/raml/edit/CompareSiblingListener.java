/*
 * Opens a CompareDialog for the stored sibling directly inside the action handler, whereas
 * CompareActionListener defers the same work through invokeLater. Afterwards it refreshes the node
 * list and reloads the tree, so both views are rebuilt once the dialog call returns.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.gui.raml.edit.comparemo.CompareDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompareSiblingListener implements ActionListener {
    final NodeUtils nodeUtils;
    private final EditNode sibling;
    
    CompareSiblingListener(final NodeUtils nodeUtils, final EditNode sibling1) {
        this.nodeUtils = nodeUtils;
        this.sibling = sibling1;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        new CompareDialog(this.nodeUtils.owner, this.sibling, this.nodeUtils.editor);
        this.nodeUtils.refreshNodes();
        this.nodeUtils.reloadTree();
    }
}
