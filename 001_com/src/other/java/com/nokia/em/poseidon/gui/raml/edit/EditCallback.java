package com.nokia.em.poseidon.gui.raml.edit;

/**
 * Callback for changes of an edit node.
 */
public interface EditCallback {

    void onValueChanged(EditNode oldNode, EditNode newNode, boolean newObject, boolean selectNode);

}
