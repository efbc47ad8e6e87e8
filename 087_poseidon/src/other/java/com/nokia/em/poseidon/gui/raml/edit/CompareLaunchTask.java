/*
 * Opens a CompareDialog for the stored sibling, using the owner and editor reached through the
 * listener's NodeUtils, then refreshes the nodes and reloads the tree. CompareActionListener
 * queues it with invokeLater.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.gui.raml.edit.comparemo.CompareDialog;

class CompareLaunchTask implements Runnable {
    final CompareActionListener listener;
    private final EditNode sibling;
    
    CompareLaunchTask(final CompareActionListener listener, final EditNode sibling1) {
        this.listener = listener;
        this.sibling = sibling1;
    }
    
    @Override
    public void run() {
        new CompareDialog(this.listener.nodeUtils.owner, this.sibling, this.listener.nodeUtils.editor);
        // The refresh and reload run only after the CompareDialog constructor has returned.
        this.listener.nodeUtils.refreshNodes();
        this.listener.nodeUtils.reloadTree();
    }
}
