package com.nokia.em.elm.gui.sw.panels;

import com.nokia.em.elm.model.sw.SwPackage;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a button in task-state cells, using the table's selection colors when selected and the
 * standard button background otherwise.
 */
public class ButtonRenderer extends JButton implements TableCellRenderer {

    private static final long serialVersionUID = -778048721543680937L;

    /**
     * The text passed in stays as the button caption for every cell it draws.
     */
    public ButtonRenderer( String text ) {
        super( text );
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ) {
        Component retVal = null;
        SwPackage.SwTaskState status = (SwPackage.SwTaskState) value;
        // For NO_TASK no component is returned, so only rows with a task show a button.
        if (status != SwPackage.SwTaskState.NO_TASK) {
            if (isSelected) {
                setForeground( table.getSelectionForeground() );
                setBackground( table.getSelectionBackground() );
            } else {
                setForeground( table.getForeground() );
                setBackground( UIManager.getColor( "Button.background" ) );
            }
            // The same button instance is recolored and returned for each cell.
            retVal = this;
        }
        return retVal;
    }
}
