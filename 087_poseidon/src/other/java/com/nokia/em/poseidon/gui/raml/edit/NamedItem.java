/*
 * Pairs an EditNode with a display name that is copied from the node and can be changed later;
 * toString returns that name, so Swing lists show it.
 */
package com.nokia.em.poseidon.gui.raml.edit;

public class NamedItem {
    private String name;

    private EditNode node;

    public NamedItem(EditNode node) {
        // The name is read once here; later setNode calls do not change it.
        name = node.getName();
        this.node = node;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EditNode getNode() {
        return node;
    }

    public void setNode(EditNode node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return name;
    }
}
