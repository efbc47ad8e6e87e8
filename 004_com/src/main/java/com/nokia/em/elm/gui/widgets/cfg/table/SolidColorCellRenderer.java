/*
 * Draws every cell it is assigned to as one opaque panel filled with the colour given at
 * construction. The same instance is returned for each cell, and value, selection and focus are
 * ignored, so those cells show no content.
 */
package com.nokia.em.elm.gui.widgets.cfg.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SolidColorCellRenderer extends JPanel implements TableCellRenderer {
    
    public SolidColorCellRenderer(Color background) {
        // Without opacity the panel would not fill its background and the table would show
        // through.
        setOpaque(true);
        setBackground(background);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, 
                                                   Object value,
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, 
                                                   int column) {
        return this;
    }
    
}
