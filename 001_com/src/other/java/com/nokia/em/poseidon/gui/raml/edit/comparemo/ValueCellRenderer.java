/*
 * Turns the model's column 0 and value objects into display text. A constant shows its value and
 * an entry shows its title. Lists, list arrays, integers and a fixed marker string show as blank,
 * and anything else shows its toString text.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ConstantValue;
import com.nokia.widgets.table.TextCellRenderer;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;

public class ValueCellRenderer extends TextCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        
        // Both object types in column 0 are unwrapped to text before the base text renderer draws
        // them.
        if( value instanceof ConstantValue ) {
            ConstantValue val = (ConstantValue) value;
            return super.getTableCellRendererComponent(table, val.getValue(), isSelected, hasFocus, row, column);
            
        } else if( value instanceof RamlMetadataEntry ) {
            RamlMetadataEntry val = (RamlMetadataEntry) value;
            return super.getTableCellRendererComponent(table, val.getTitle(), isSelected, hasFocus, row, column);

        } else if( ( value instanceof List ) || ( value instanceof List[] ) ||
        		( value instanceof Integer ) || value.toString().equals(emptyMarker) ) {
        	
        	return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);

        } else {
            return super.getTableCellRendererComponent(table, value.toString(), isSelected, hasFocus, row, column);
        }
    }

    /**
     * Built once at class load by combining each character with a key that repeats every five
     * positions, then interned.
     */
    private static final String emptyMarker;
    static {
        // Decode the XOR-obfuscated text
        char[] charBuffer = "".toCharArray();
        int pos = 0;
        do {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 99;
                    break;
            }
            charBuffer[pos] = (char) (charBuffer[pos] ^ key);
            pos++;
        } while (pos < charBuffer.length);

    	emptyMarker = new String(charBuffer).intern();
    }
}
