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

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

/**
 * An JComboBox which can be used as a cellEditor for JTable.
 * 
 * Once instantiated, the combo box contains buttons. Pressing
 * a button opens the popup menu. This is done for usability
 * reasons: pressing on a combo box is equal to selecting 
 * the combo box cell and then pressing it to open the popup menu.
 * Number of mouse clicks is doubled. Additionally, the border
 * of the contained button can be suppressed, restored or replaced.
 */
public class ColumnComboBox extends JComboBox {
    /**
     * MouseListener for catching mouse press events from the combo box 
     * editor button.
     * 
     * It is registered on editor buttons as a means to open the popup
     * menu of the combo box editor.
     */
    private static class PopupMouseAdapter extends MouseAdapter {
        private JComboBox comboBox;
        private TableColumn column;
        private static final String logPrefix = decode("", new int[] { 118, 8, 52, 98, 15 });
        
        PopupMouseAdapter(ColumnComboBox comboBox, TableColumn column) {
            super();
            this.comboBox = comboBox;
            this.column = column;
        }
        
        public void mousePressed(MouseEvent e) {
            if(!comboBox.isPopupVisible()) {
                column.getCellEditor().stopCellEditing();
            }
        }
        //mousePressed
        
        public void mouseReleased(MouseEvent e) {
            if(!comboBox.isPopupVisible()) {
                try {
                    comboBox.showPopup();
                }
                catch(IllegalComponentStateException icse) {
                    Logger.getLogger(getClass()).error(logPrefix + icse.getMessage());
                    Logger.getLogger(getClass()).debug("", icse);
                }
            }
        }
        //mouseReleased
    }
    //PopupMouseAdapter

    /**
     * FocusAdapter for editor combo box.
     * 
     * Registered on editor buttons. If editor button loses focus, the 
     * CellEditor is notified about this so that it can be returned to
     * nonedited mode.
     */ 
    private static class EditorFocusAdapter extends FocusAdapter {
        private TableColumn column;
        
        EditorFocusAdapter(TableColumn column) {
            super();
            this.column = column;
        }
        public void focusLost(FocusEvent e) {
            column.getCellEditor().stopCellEditing();
        }
    }
    //EditorFocusAdapter
    
    /**
     * Button for opening combo box' popup menu.
     * 
     * Traversal of all components in the combo box. When button is found,
     * MouseListener gets registered on the button. Reference is kept also for
     * the button to allow changing its border.
     */
    private JButton editorButton = null;

    /**
     * An invisible border with the insets of the original border
     */
    private EmptyBorder emptyBorder;
    
    /**
     * Custom border for the editor button
     */
    private Border compoundBorder;
    
    /**
     * Storage for original border
     */
    private Border originalBorder;
    
    /**
     * A flag for storing whether the border is suppressed or not.
     */
    private boolean borderSuppressed;
    
    /**
     * Constructor
     * 
     * @param column Column to which this editor is registered to. Used for stopping cell edit, for example.
     */
    public ColumnComboBox(TableColumn column) {
        this(column, 1.0f);
    }
    
    /**
     * Constructor
     * 
     * @param column Column to which this editor is registered to. Used for stopping cell edit, for example.
     * @param fontSizeRatio Multiplier to the original font size. Adopted for ensuring that editor size
     *  is adopted to the body of the table.
     */
    public ColumnComboBox(TableColumn column, float fontSizeRatio) {
        super();
        int flag = HelpDialog.flag;
        setFont(getFont().deriveFont(Font.PLAIN));
        if(Float.floatToIntBits(fontSizeRatio) != Float.floatToIntBits(1.0f)) {
            setFont(getFont().deriveFont(getFont().getSize() * fontSizeRatio));
        }
        
        // Search editor button and register popup listener for it. 
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++) {
            if(components[i] instanceof JButton) {
                editorButton = (JButton) components[i];
                editorButton.addMouseListener(new PopupMouseAdapter(this, column));
                editorButton.addFocusListener(new EditorFocusAdapter(column));
            }
            if (flag != 0) {
                break;
            }
        }

        // Border handling: store original border, for this is the one that can always be restored
        originalBorder = editorButton.getBorder();

        Insets insets = originalBorder.getBorderInsets(editorButton);
        this.emptyBorder = new EmptyBorder(insets);

        insets.left--;
        insets.right--;
        this.compoundBorder = BorderFactory.createCompoundBorder(
                UIManager.getBorder(borderKey), new EmptyBorder(insets));

        if (ScfUpdateState.flag != 0) {
            flag++;
            HelpDialog.flag = flag;
        }
    }
    //ColumnComboBox
    
    /**
     * Helper for suppressing the border of the combo cell
     * editor button.
     */
    public final void suppressBorder() {
        editorButton.setBorder(emptyBorder);
        borderSuppressed = true;
    }
    
    /**
     * Helper for restoring the original border of the combo
     * cell editor button.
     */
    public final void restoreBorder() {
        editorButton.setBorder(borderSuppressed ? emptyBorder : originalBorder);
    }
    
    /**
     * Helper for applying the custom border to the combo cell
     * editor button.
     */
    public final void applyCompoundBorder() {
        editorButton.setBorder(compoundBorder);
    }

    /**
     * Key for retrieving the border from UIManager.
     */
    private static final String borderKey = decode("", new int[] { 122, 108, 105, 8, 15 });

    /**
     * XORs each character of the given text with the key, cycling through the key.
     */
    private static String decode(String text, int[] key) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % key.length]);
        }
        return new String(chars).intern();
    }

}
//ColumnComboBox
