package com.nokia.em.bts.common.antenna;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * This class activates the cell editor of the selected table row
 */
class EditorActivator implements ActionListener {
    /**
     * Outer class reference
     */
    private final AntennaTablePanel context;

    /**
     * Constructor
     * 
     * @param instance
     *            of outer class
     */
    EditorActivator(final AntennaTablePanel instance) {
        this.context = instance;
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(final ActionEvent evt) {

        this.context.table.editCellAt(this.context.selectedRow, 0);
        
        Component editorComponent = this.context.table.getEditorComponent();
        ( (JTextField) editorComponent).getCaret().setVisible(true);
        editorComponent.requestFocus();
    }
}
