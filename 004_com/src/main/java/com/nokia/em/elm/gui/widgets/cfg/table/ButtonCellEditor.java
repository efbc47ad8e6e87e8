/*
 * Lets a table cell act as a clickable button by returning one shared button as the editor for
 * every cell it edits. Editing stops as soon as the button is no longer armed. The caller's action
 * listener runs afterwards on the event thread. The editor keeps no value of its own.
 */
package com.nokia.em.elm.gui.widgets.cfg.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

public class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor {
    
    private final AbstractButton button;

    public ButtonCellEditor(AbstractButton button, ActionListener buttonActionListener) {
        this.button = button;
        // When the model stops being armed, because the press ends or the pointer leaves, editing
        // is stopped so that the cell goes back to its renderer.
        button.getModel().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!button.getModel().isArmed()) {
                    stopCellEditing();
                }
            }
        }); 
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The caller's listener is queued with invokeLater so that it runs after the
                // current mouse event has been fully handled, including the disarm that stops
                // editing.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                       buttonActionListener.actionPerformed(e);
                    }
                });
            }
        });
    }

    public AbstractButton getButton() {
        return button;
    }
    
    @Override
    public Object getCellEditorValue() {
        // Always null, so the table's setValueAt receives null when editing stops; the button's
        // effect goes through the action listener instead.
        return null;
    } 
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A Boolean cell value sets the selected state; any other value leaves that state
        // unchanged.
        if (value instanceof Boolean) {
            button.setSelected((Boolean) value);
        } 
            
        // The border is painted while the button is being edited; TableCellButton starts with
        // border painting switched off.
        button.setBorderPainted(true);
        return button;
    }
    
}
