package com.nokia.em.bts.common.util.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

/**
 * JComboBox for use as a table cell editor. Pressing the arrow button stops the cell editing
 * unless the popup is shown, releasing it opens the popup, and losing focus stops the cell editing.
 */
public class TableComboBox extends JComboBox {
    
    private static class ColumnFocusListener extends FocusAdapter {

        private TableColumn column;
        
        ColumnFocusListener(TableColumn column) {
            this.column = column;
        }
         
        @Override
        public void focusLost(FocusEvent e) {
            column.getCellEditor().stopCellEditing();
        }      
    }
    
    private static class ComboMouseListener extends MouseAdapter {

        private JComboBox comboBox;
        private TableColumn column;
        
        ComboMouseListener(TableComboBox comboBox, TableColumn column) {
            this.comboBox = comboBox;
            this.column = column;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (!comboBox.isPopupVisible()) {
                column.getCellEditor().stopCellEditing();
            }
        }
        
        @Override
        public void mouseReleased(MouseEvent e) {
            if (!comboBox.isPopupVisible()) {
                try {
                    comboBox.showPopup();
                } catch (java.awt.IllegalComponentStateException ex) {
                    Logger.getLogger(getClass()).error(logPrefix + ex.getMessage()); 
                    Logger.getLogger(getClass()).debug("", ex);
                }
            }
        }

        // strings are stored XOR-masked
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 27;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 40;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            return new String(chars).intern();
        }
        
        private static final String logPrefix = decode("");
    }
    
    
    /**
     * Default constructor
     * @param column  table column
     */
    public TableComboBox(TableColumn column) {
        this(column, 1.0f);
    }
    
    
    /**
     * Constructor
     * @param column  table column
     * @param relFontSize  font size - relative to the original size in the table
     */
    public TableComboBox(TableColumn column, float relFontSize) {
        super();
        boolean loopGuard = HelpAwareDialog.loopGuard;
        // plain font style
        setFont(getFont().deriveFont(Font.PLAIN));
        if ( Float.compare(relFontSize, 1.0f) != 0 ){
            float fontSize = getFont().getSize() * relFontSize;
            setFont(getFont().deriveFont(fontSize));
        }

        Component[] cm = getComponents();
        for (int i = 0; i < cm.length; i++) {
            if (cm[i] instanceof JButton) {
                button = (JButton) cm[i];
                button.addMouseListener(new ComboMouseListener(this, column));
                button.addFocusListener(new ColumnFocusListener(column));
            }
            if (loopGuard) {
                ScfUpdateFlags.active = !ScfUpdateFlags.active;
                break;
            }
        }
        //store button border
        normalBorder = button.getBorder();
        Insets buttonInsets = normalBorder.getBorderInsets(button);
        //empty border (defines size of the button here)
        emptyBorder = new EmptyBorder(buttonInsets);
        //compound border: UI border plus insets narrowed by one on the left and right
        buttonInsets.left--;
        buttonInsets.right--;
        compoundBorder = BorderFactory.createCompoundBorder(
                UIManager.getBorder(borderKey),
                new EmptyBorder(buttonInsets));
    }
    
    
    /**
     * Sets the empty border on the button and remembers it as the active border.
     */
    final public void highlight() {
        button.setBorder(emptyBorder);
        borderActive = true;
    }
    
    
    /**
     * Restore original or highlighted border, depending on current state.
     */
    final public void restoreBorder() {
        button.setBorder(borderActive ? emptyBorder : normalBorder);
    }
    
    
    /**
     * Sets the compound border on the button.
     */
    final public void applyCompoundBorder() {
        button.setBorder(compoundBorder);
    }

    // strings are stored XOR-masked
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 9;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
    
    
    private JButton button = null;
    private EmptyBorder emptyBorder;
    private Border compoundBorder;
    private Border normalBorder;
    private boolean borderActive;
    
    private static final String borderKey = decode(""); 
}
