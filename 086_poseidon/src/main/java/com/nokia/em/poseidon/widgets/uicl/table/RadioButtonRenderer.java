/*
 * Renders a Boolean cell as a centred radio button, and the same component is reused for every
 * cell it paints. Each call sets the enabled state, colours, selection, rollover and border from
 * the table and the cell, then returns itself. When PTableCellRenderer.skipChecks is set, it skips
 * the enabled, selection-colour, rollover and focus-border handling and paints with the table
 * background and the empty border.
 */
package com.nokia.em.poseidon.widgets.uicl.table;

import com.nokia.widgets.util.ComponentUtils;

import com.nokia.laf.util.NetUtils;

import java.awt.Component;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * <code>RadioButtonRenderer</code> provides a radio button as 
 * a cell renderer.
 */
public class RadioButtonRenderer extends JRadioButton implements
        TableCellRenderer {
    private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

	private static final String borderKey ;
    
    public RadioButtonRenderer() {
        setHorizontalAlignment(JRadioButton.CENTER);
        setBorderPainted(true);
        setFocusPainted(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int col) {
        boolean editable = table.isCellEditable(row, col);
        
        // With checks on, a cell is enabled only if it is editable and the table itself is
        // enabled.
        if (!PTableCellRenderer.skipChecks)
	        editable = editable ? table.isEnabled() : false;
        
        setEnabled(editable);
  
        if (!PTableCellRenderer.skipChecks) {
	        if (isSelected) {
	            setForeground(table.getSelectionForeground());
	            super.setBackground(table.getSelectionBackground());
	        }
	        else {
	            setForeground(table.getForeground());
	            setBackground(table.getBackground());
	        }
        }
        else
        	setBackground(table.getBackground());

        // With checks on, a null value shows as unselected; otherwise the value is read as a
        // Boolean.
        boolean selected = (value == null && !PTableCellRenderer.skipChecks) ? false : ((Boolean) value).booleanValue();
        
        setSelected(selected);

        if (!PTableCellRenderer.skipChecks) {
	        getModel().setRollover(ComponentUtils.isRolloveredCell(table, row, col));
	
	        // The focused cell gets the look-and-feel border named by borderKey; other cells get
	        // the one-pixel empty border.
	        if (hasFocus)
	            setBorder(UIManager.getBorder(borderKey));
	        else
	            setBorder(emptyBorder);
        }
        else
        	setBorder(emptyBorder);

        return this;
    }
    
    
    /*
     * Initialize borderKey string.
     */
    static {
    	// Derives borderKey by XORing each character with one of five characters chosen by its
    	// position modulo 5, then interning the string.
    	String _k = "";
    	char[] chars = _k.toCharArray();
    	for (int i=0; i<chars.length; i++) {
    		chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 'g' :
    			                  ((i % 5) == 1 ? ',' :
    			                  ((i % 5) == 2 ? 'm' :
    			                  ((i % 5) == 3 ? 'm' : '-')))));
    	}
    	_k = (new String(chars)).intern();
    	borderKey = _k; 
    }
}
