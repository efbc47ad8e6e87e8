/*
 * Edits a table cell as a Cancel button on rows whose task state is not NO_TASK, and reports the
 * edited row index as the cell value.
 */
package com.nokia.em.elm.gui.sw.panels;

import com.nokia.em.elm.model.sw.SwPackage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;

public class ButtonEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 4038065359432992553L;
    protected JButton button;
    private boolean isPushed;
    /**
     * Row of the last button shown, or -1 once editing ends without a click.
     */
    private int editedRow;

    public ButtonEditor( JCheckBox checkBox ) {
        super( checkBox );
        this.button = new JButton();
        button.setOpaque( true );
        button.setText( "Cancel" );
        button.addActionListener( new ActionListener() {

            @Override
            public void actionPerformed( ActionEvent e ) {
                // A click calls fireEditingStopped directly rather than stopCellEditing, so
                // isPushed is still true when the table reads the value.
                fireEditingStopped();
            }
        } );
    }

    @Override
    public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
        Component retVal = null;
        SwPackage.SwTaskState status = (SwPackage.SwTaskState) value;
        // For NO_TASK no editor component is returned, so such rows show no button.
        if (status != SwPackage.SwTaskState.NO_TASK) {
            if (isSelected) {
                button.setForeground( table.getSelectionForeground() );
                button.setBackground( table.getSelectionBackground() );
            } else {
                button.setForeground( table.getForeground() );
                button.setBackground( UIManager.getColor( "Button.background" ) );
            }
            retVal = button;
            editedRow = row;
            // Marks the button as ready; getCellEditorValue then tells a click from other stops.
            isPushed = true;
        }
        return retVal;
    }

    @Override
    public Object getCellEditorValue() {
        // After a click this clears the flag and returns the row, for example 3; when editing
        // stopped by other means, isPushed is already false, so -1 is returned.
        if (isPushed) {
            isPushed = false;
        } else {
            editedRow = -1;
        }
        return editedRow;
    }

    @Override
    public boolean stopCellEditing() {
        // Clearing the flag before stopping makes an ordinary stop report -1 rather than the row.
        isPushed = false;
        return super.stopCellEditing();
    }

    @Override
    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }
}
