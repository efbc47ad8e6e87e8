package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

/**
 * Listener of a RAML node's changes: a parameter value set through the node, and the node's name
 * (its id, and so its distinguished name).
 */
public interface RAMLNodeListener {

    /**
     * Called after the value of the parameter was changed through the node.
     * 
     * @param parameter the changed parameter
     */
    void valueChanged(RAMLParameter parameter);

    /**
     * Called after the node's name was changed.
     */
    void nameChanged();
}
