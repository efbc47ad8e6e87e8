/*
 * Confirms the dialog under a wait cursor: it passes the tree's current selection and both include
 * checkbox states to every registered listener, closes the help window and the dialog, and then
 * restores the default cursor.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener
    implements ActionListener {
    final RamlEditDialog dialog;
    
    OkListener(RamlEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        this.dialog.listeners.forEach(l -> {l.selectionConfirmed(dialog.tree.getSelection(), this.dialog.includeSubtypes.isSelected(), this.dialog.includeAttributes.isSelected());});
        this.dialog.closeHelp();
        this.dialog.onClose();
        this.dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));            
    }
}
