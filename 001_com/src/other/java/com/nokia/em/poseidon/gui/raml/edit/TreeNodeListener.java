/*
 * Receives the node added, removed and selected notices that RamlTreeModel sends to its edit
 * listeners.
 */
package com.nokia.em.poseidon.gui.raml.edit;

public interface TreeNodeListener {
    void onNodeAdded(EditNode node);
    void onNodeRemoved(EditNode node);
    void onNodeSelected(EditNode node);
}
