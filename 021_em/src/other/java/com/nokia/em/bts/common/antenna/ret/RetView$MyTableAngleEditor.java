/*
 * Edits tilt angle cells in the view's table through one shared decimal text field. The
 * constructor makes the field mandatory and right-aligned, and adds a key listener. On every key
 * release, the listener parses the text and converts a shown value back to a stored one. It tries
 * that value in the model to decide whether the apply button is enabled, then puts the old value
 * back. getTableCellEditorComponent does the reverse shift for display and resets the field's
 * min/max bounds for each cell, keeping column 3 at or below column 4 and column 5 between them.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Editor used to edit tilt angle values in the table
 */
class RetView$MyTableAngleEditor extends DefaultCellEditor {

    /**
     * The field returned by the superclass, kept typed so both the key listener and the editor
     * setup work on the same instance.
     */
    private PTextField textField = null;

    /**
     * Gives access to the table, model, checkbox and apply button through RetView's static
     * accessors.
     */
    final RetView view;
    
    private static final String clientPropertyKey = decode("", 79, 11, 101, 32, 76);
    private static final String errorMessage = decode("", 71, 52, 8, 99, 122);
    
    /**
     * Creates the editor for the given view
     */
    RetView$MyTableAngleEditor(RetView view) {
        // The -255.0 to 254.9 limits are the same full range the editor later restores for column
        // 2 and for uncalibrated column 5.
        super(TextFieldFactory.createDecimalTextField(1, -255.0, 254.9));
        this.view = view;
        // DefaultCellEditor returns the field that was passed to super, so this is that same
        // field.
        textField = (PTextField) getComponent();
    
        // Force the field to mandatory.
        textField.setMandatoryEntry(true);
        textField.putClientProperty(clientPropertyKey, Boolean.TRUE);
        
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        textField.addKeyListener(new KeyAdapter() {
        	@Override
        	public void keyReleased(KeyEvent e) {
        		// The row and column are read when the key is released; JTable reports -1 for both
        		// when no edit is active.
        		int row = RetView.getTable(view).getEditingRow();
                int col = RetView.getTable(view).getEditingColumn();
        		String value = textField.getText();
                
                // Empty text in a mandatory cell disables apply and stops. Empty text in a
                // non-mandatory cell skips the whole block, so the button keeps its state.
                if (value.equals("") && RetView.getModel(view).isMandatory(row, col)) {
                    RetView.getApplyButton(view).setEnabled(false);
                    return;
                }
                
                if(!value.equals("")) {
                    BigDecimal newValue  = null;
                    
                    // Partly typed text such as a lone "-" fails to parse; the error is logged and
                    // apply is disabled until the text parses.
                    try {
                        newValue = new BigDecimal(value);
                    }
                    catch(Exception ex) {
                        RetView.getLogger().error(errorMessage);
                        RetView.getApplyButton(view).setEnabled(false);
                        return;
                    }
                
                	// Holds the model's current value so it can be put back after the trial write
                	// below.
                	Object temp = RetView.getModel(view).getValueAt(row, col);
                
                    // With the checkbox selected, the field shows stored value plus column 2's
                    // angle, so that angle is taken off. For example, with column 2 at 3.0, typing
                    // 5.5 in column 3 stores 2.5.
                    if(RetView.getCheckBox(view).isSelected()) {
                        if (col == 3) {
                    	    newValue = newValue.subtract(RetView.getModel(view).getAngleAt(row, 2));
                        }
                        else if (col == 4) {
                    	    newValue = newValue.subtract(RetView.getModel(view).getAngleAt(row, 2));
                        }
                        else if (col == 5) {
                    	    newValue = newValue.subtract(RetView.getModel(view).getAngleAt(row, 2));
                        }
                    }
                    // Writes the typed value only so that isDataReadyToSend judges it; the next
                    // step restores the old value, so a keystroke leaves the model as it was.
                    RetView.getModel(view).setValueAt(newValue, row, col);
                
                	RetView.getApplyButton(view).setEnabled(RetView.getModel(view).isDataReadyToSend());
                	RetView.getModel(view).setValueAt(temp, row, col);
                }
            }
        });
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    	// Stays zero unless the checkbox is selected and column 2 holds an angle; it shifts both
    	// the shown value and the bounds.
    	BigDecimal offset = new BigDecimal(0);
        BigDecimal newValue = (BigDecimal)value;
        PTextField field = null;
        
        // Every branch picks the same component; only the checkbox branch changes newValue and
        // offset. For example, stored 2.5 with column 2 at 3.0 shows 5.5 with offset 3.0.
        if (column == 2) {
            field = (PTextField) getComponent();
        }
        else if(value == null || value.equals("")) {
            field = (PTextField) getComponent();
        } 
        else if (RetView.getCheckBox(view).isSelected()) { 
            if (!RetView.getModel(view).isCellEmpty(row, 2)) {
                BigDecimal e_tilt = RetView.getModel(view).getAngleAt(row, 2);
                newValue = newValue.add(e_tilt);
                offset = e_tilt;
                field = (PTextField) getComponent();
            }
            else {
                field = (PTextField) getComponent();
            }
        }
        else {
            field = (PTextField) getComponent();
        }
        
        // One document serves every cell, so its bounds must be reset on each call; columns other
        // than 2 to 5 keep whatever bounds the last cell set.
        DecimalDocument document = (DecimalDocument)field.getDocument();
        
        // Column 3 may not exceed column 4. With offset 3.0 and column 4 stored as 4.0, the
        // maximum is 7.0.
        if (column == 3) {
            document.setMinValue(-255.0 + offset.doubleValue());
            
            if (! RetView.getModel(view).isCellEmpty(row, 4)) {
                document.setMaxValue(RetView.getModel(view).getAngleAt(row, 4).add(offset).doubleValue());
            }
            else {
                document.setMaxValue(254.9 + offset.doubleValue());
            }
        }
        else if (column == 4) {
            
            // Column 4 may not go below column 3, shifted by the same offset.
            if (! RetView.getModel(view).isCellEmpty(row, 3)) {
                document.setMinValue(RetView.getModel(view).getAngleAt(row, 3).add(offset).doubleValue());
            }
            else {
                document.setMinValue(-255.0 + offset.doubleValue());
            }
            
            document.setMaxValue(254.9 + offset.doubleValue());
        }
        else if (column == 5) {
            // Full range when not calibrated and both limit cells are empty
            if (RetView.getModel(view).getTiltByRow(row).hasNotCalibratedError()
                    && RetView.getModel(view).isCellEmpty(row, 3) && RetView.getModel(view).isCellEmpty(row, 4)) {
                document.setMinValue(-255.0);
                document.setMaxValue(254.9);
            }
            else {
                // Column 5 is bounded by columns 3 and 4 plus the offset.
                document.setMinValue(RetView.getModel(view).getAngleAt(row, 3).add(offset).doubleValue());
                document.setMaxValue(RetView.getModel(view).getAngleAt(row, 4).add(offset).doubleValue());
            }
        }
        else if (column == 2) {
            // Column 2 is never shifted, because the first branch above leaves offset at zero for
            // it.
            document.setMinValue(-255.0);
            document.setMaxValue(254.9);
        }
        
        PTextField textField = (PTextField)getComponent();
        
        // A limit column is mandatory whenever its partner limit is filled in.
        if (column == 3 && !RetView.getModel(view).isCellEmpty(row, 4)) {
            textField.setMandatoryEntry(true);
            return super.getTableCellEditorComponent(table, newValue, isSelected, row, column);
        }
        else if (column == 4 && !RetView.getModel(view).isCellEmpty(row, 3)) {
            textField.setMandatoryEntry(true);
            return super.getTableCellEditorComponent(table, newValue, isSelected, row, column);
        }
        
        // Otherwise entry is mandatory only when the row's tilt has no not-calibrated error. The
        // shifted newValue is what the field shows.
        boolean notCalibrated = RetView.getModel(view).getTiltByRow(row).hasNotCalibratedError();
        boolean isEditable = !notCalibrated; 
        textField.setMandatoryEntry(isEditable);
        return super.getTableCellEditorComponent(table, newValue, isSelected, row, column);
    }

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
        // Each character is XORed with one of five keys picked by its position modulo 5. Positions
        // 0 and 5 use k0, and position 7 uses k2; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
