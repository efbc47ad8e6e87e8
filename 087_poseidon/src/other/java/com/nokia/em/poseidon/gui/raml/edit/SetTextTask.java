/*
 * Copies a Property's value into a Swing component. A JTextComponent or a JLabel gets setText with
 * that value, while any other component type, or a null property, leaves the UI unchanged.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.Property;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

class SetTextTask implements Runnable {
    final NodeUtils nodeUtils;
    private final Property ramlParameter;
    private final JComponent jComponent;
    
    SetTextTask(final NodeUtils nodeUtils, final Property ramlParameter1, final JComponent jComponent1) {
        this.nodeUtils = nodeUtils;
        this.ramlParameter = ramlParameter1;
        this.jComponent = jComponent1;
    }
    
    @Override
    public void run() {
        // A null property leaves the component's current text untouched instead of clearing it.
        if (this.ramlParameter != null) {
            if (this.jComponent instanceof JTextComponent) {
                ((JTextComponent)this.jComponent).setText(this.ramlParameter.getValue());
                // With flag 0, a text component returns here, so the JLabel check is skipped. A
                // JLabel is not a JTextComponent, so at most one setText runs.
                if (NodeUtils.flag == 0) {
                    return;
                }
            }
            if (this.jComponent instanceof JLabel) {
                ((JLabel)this.jComponent).setText(this.ramlParameter.getValue());
            }
        }
    }
}
