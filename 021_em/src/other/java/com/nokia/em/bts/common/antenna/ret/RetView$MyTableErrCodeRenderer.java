/*
 * Renders label cells and shows an icon in column 8 when its value is non-null and non-empty. The
 * superclass sets the text first, then the icon is set or cleared. Every other column gets its
 * icon cleared, because the same label component is reused for each cell painted.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Shows an icon in the error code column when it has a value
 */
class RetView$MyTableErrCodeRenderer extends PDefaultTableCellRenderer {

    /**
     * iconName is static, so it is set at class initialisation before this instance field reads
     * it, even though it is declared later.
     */
    private final Icon icon = RetView.getIconProvider().getImageIcon(iconName);
    
    private static final String iconName = decode("");
    
    final RetView view;
    
    /**
     * Creates the renderer for the given view
     */
    
    public RetView$MyTableErrCodeRenderer(RetView refRetView){
        super(2);
        
        view = refRetView; 
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                    
        // Text and base styling come from the superclass; only the icon is decided here.
        JLabel temp = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        if (column == 8) {
            if (value == null) {
                temp.setIcon(null);
            }
            else {
                if (value.equals("")) { //$NON-NLS-1$
                    temp.setIcon(null);
                }
                else {
                    temp.setIcon(icon);
                }
            }                
            
        }
        else {
        
            // Clearing is needed because the label may still hold the icon from a column 8 cell
            // painted earlier.
            temp.setIcon(null);
        }
        return temp;
    }

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(String encoded) {
        // XORs each character with the key for its position modulo 5, using fixed keys, and
        // interns the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
