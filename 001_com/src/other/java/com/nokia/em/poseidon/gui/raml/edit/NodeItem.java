/*
 * Pairs an EditNode with display text that starts as the node's name. toString returns that text,
 * so Swing lists and combo boxes show it, and setText changes the label without touching the node.
 */
package com.nokia.em.poseidon.gui.raml.edit;

public class NodeItem {

    private String text;
    private EditNode node;

    public NodeItem(EditNode node) {
        this.text = node.getName();
        this.node = node;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public EditNode getNode() {
        return node;
    }

    public void setNode(EditNode node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return text;
    }
}
