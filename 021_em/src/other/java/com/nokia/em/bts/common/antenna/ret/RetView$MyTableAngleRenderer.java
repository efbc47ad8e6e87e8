/*
 * Paints angle cells as right-aligned text and marks invalid values with error colours. The text
 * is blank when shouldShowEmpty says so; otherwise the value is formatted. When the checkbox is
 * selected and column 2 holds an angle, columns 3 to 5 show the stored value plus that angle,
 * matching the editor's shift. The foreground is greyed for cells the model does not allow
 * editing. Editable, non-empty cells that fail the model's check get the error colours.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Class which is used to paint table cells content 
 */
final class RetView$MyTableAngleRenderer extends DefaultTableCellRenderer {

    /**
     * Default colours come from a throwaway decimal text field, so rendered cells look like the
     * editor.
     */
    private final Color defaultBackground;
    private final Color defaultForeground;
    private final Color errorBackground;
    private final Color errorForeground;
    final RetView view;
    
    private static final String errorForegroundColour = decode("");
    private static final String errorBackgroundColour = decode("");
    private static final String decimalFormat = decode("");
    
    /**
     * One formatter per renderer, built from a decoded pattern constant.
     */
    private final DecimalFormat formatter = new DecimalFormat(decimalFormat);

    /**
     * Creates the renderer for the given view
     */
    RetView$MyTableAngleRenderer(RetView retTab) {
    	this.view = retTab;
        setOpaque(true);
        // Leaves a 2-pixel gap on the right edge of right-aligned text.
        setBorder(new EmptyBorder(0,0,0,2));
        setHorizontalAlignment(SwingConstants.RIGHT);
        PTextField ptf = TextFieldFactory.createDecimalTextField(1, 0.0, 0.0);
        defaultBackground = ptf.getBackground();
        defaultForeground = ptf.getForeground();
        
        Color background = UIManager.getColor(errorBackgroundColour);
        // Rebuilding from red, green and blue gives a plain opaque Color with no alpha.
        errorBackground = new Color(background.getRed(), background.getGreen(), background.getBlue());
        
        Color foreground = UIManager.getColor(errorForegroundColour);
        errorForeground = new Color(foreground.getRed(), foreground.getGreen(), foreground.getBlue());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	
    	if (shouldShowEmpty(value, row, column)) {
    		this.setText(""); //$NON-NLS-1$
    	}
    	else {
    		if (RetView.getCheckBox(view).isSelected()) {
    			if (!RetView.getModel(view).isCellEmpty(row, 2)) {
    				if ((column == 3)||(column ==4)||(column == 5)) {
    					BigDecimal temp = (BigDecimal)value;
    					// Stored 2.5 with column 2 at 3.0 shows "5.5". BigDecimal.toString keeps
    					// the sum's scale instead of using the formatter.
    					temp = temp.add(RetView.getModel(view).getAngleAt(row, 2));
    					setText(temp.toString());
    				}
    				else {
    					setText(formatter.format(value));
    				}
    			}
    			else {
    				setText(formatter.format(value));
    			}  
    		}
    		else {
    			setText(formatter.format(value));
    		}
    	}
    	
    	// The text goes back through the superclass so selection and focus styling apply; the
    	// background is then overwritten.
    	JLabel temp = (JLabel)super.getTableCellRendererComponent(table, this.getText(), isSelected, hasFocus, row, column);
    	temp.setBackground(defaultBackground);
    	
        temp.setForeground(RetView.getModel(view).isCellEditable(row, column) ?  defaultForeground : RetView.getDisabledColor());
        
    	// Editability here is the table's, not the model's; cells the table will not edit skip the
    	// error check.
    	if (!table.isCellEditable(row, column)) {
    		return temp;
    	}
    	
    	if (!RetView.getModel(view).isCellEmpty(row, column)) {
    		if (!RetView.getModel(view).isCellValueOk(row, column)) {
    			temp.setBackground(errorBackground);
    			temp.setForeground(errorForeground);
    		}
    	}
		return temp;
	}
    
    /**
     * This method checks if empty string should be painted
     * @param value of cell
     * @param row number of row
     * @param column number of column
     * @return if empty string should be painted for given parameters
     */

    private boolean shouldShowEmpty(final Object value, final int row, final int column)
    {
    	// Null or "" is blank. A non-editable cell is blank unless it is column 5. Otherwise the
    	// value is hidden exactly when the model reports a config selection at column 2 of the
    	// row.
    	boolean result = false;
    	
    	result = (value == null || value.equals("")); //$NON-NLS-1$
    	if(!result)
    	{
    		if(!RetView.getModel(view).isCellEditable(row, column) && column != 5)
    		{
				result = true;
    		}
    		else
    		{
				result = RetView.getModel(view).isConfigSelection(row, 2);
    		}
    	}
    	
    	return result;
    }

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(String encoded) {
        // Same five-key cycle as a position-modulo-5 XOR, but with fixed keys; the result is
        // interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
