/*
 * Wraps a RamlNode so that any code showing it through toString displays the node's name.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.gui.raml.edit.RamlNode;

public class NodeWrapper {

    RamlNode node;

    public NodeWrapper(RamlNode node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return node.getName();
    }

    public RamlNode getNode() {
        return node;
    }
}
