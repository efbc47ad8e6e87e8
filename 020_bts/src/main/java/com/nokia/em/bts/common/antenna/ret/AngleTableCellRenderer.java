package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Angle value cell renderer.
 *
 * Specific features:
 * - Paints and formats angle value according to state of related config. field.
 * - Paint red to invalid entries of editable cells
 */
final class AngleTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Error and normal colours are fixed when the renderer is built, so a look-and-feel change
	 * afterwards does not reach them.
	 */
	private final Color errorBackColor;
	private final Color errorForeColor;
	private final Color normalBackColor;
	private final Color normalForeColor;

	/**
	 * Formatter used to adjust the look of angle values.
	 */
	private final DecimalFormat myFormatter = new DecimalFormat("0.0");

	/**
	 * Text color used with disabled table entries.
	 */
	private static final Color COLOR_DISABLED_TEXT = new Color(153, 153, 153);
    
    /**
     * Set only through setAbsoluteCheckBoxChecked; when true, columns 3 to 5 show the column 2
     * value added to the cell value.
     */
    private boolean validAbsoluteValue = false;
	private static final ResourceBundle myRB = I18n.getI18n().getBundle(RetModel.class);
    private static final String strConfigUseCurrent = myRB.getString("Ret.ConfigCurrent_Text");


	/**
	 * Constructs a new AngleTableCellRenderer.
	 */
	AngleTableCellRenderer() {
		super();
		// make it paint the background
		setOpaque(true);

		// defines space between right-aligned text and the right table cell edge
		setBorder(new EmptyBorder(0, 0, 0, 2));
		// make it right aligned
		setHorizontalAlignment(RIGHT);
		
		// The text field is used only to read the default colours of a decimal editor, so rendered
		// cells look like the editor.
		PTextField editor = TextFieldFactory.createDecimalTextField(1, 0.0, 0.0);
		
		normalBackColor = editor.getBackground();
		normalForeColor = editor.getForeground();

		Color c = UIManager.getColor("TextField.invalidBackground");
		// A new Color is built from the RGB parts, which drops any UIResource subtype. If the
		// UIManager key is missing, c is null and construction fails.
		errorBackColor = new Color(c.getRed(), c.getGreen(), c.getBlue());

		c = UIManager.getColor("TextField.invalidForeground");
		errorForeColor = new Color(c.getRed(), c.getGreen(), c.getBlue());		
	}


	/**
	 * Return a component that has been configured to display the
	 * specified value.
	 * @param tbl 		the <code>JTable</code>.
	 * @param value 	the value to assign to the cell at <code>[row, col]</code>.
	 * @param isSelected true if cell is selected.
	 * @param hasFocus true if cell has focus.
	 * @param row 		the row of the cell to render.
	 * @param col 		the column of the cell to render
	 * @return the component of the cell that has been rendered with proper values.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable tbl, 
			                                       Object value, 
			                                       boolean isSelected, 
			                                       boolean hasFocus, 
			                                       int row, 
			                                       int col) 
	{
		// The renderer assumes the table model is a RetModel; any other model throws
		// ClassCastException here.
		RetModel myTiltData = (RetModel)tbl.getModel();		
		
		if(isValueToBeCleared(myTiltData, value, row, col)){
			setText("");
		}
        else if(validAbsoluteValue && !myTiltData.isCellEmpty(row, 2) && (col == 3 || col == 4 || col == 5)){
        	// Example: a cell value of 1.5 with 2.0 in column 2 gives "3.5". This path uses
        	// BigDecimal.toString, not myFormatter, so the scale follows the operands, and the
        	// value must be a BigDecimal.
        	setText(((BigDecimal)value).add(myTiltData.getAngleAt(row, 2)).toString());        	
        }
		else{
			// Rounds to one decimal, so 2.25 shows as "2.2" (HALF_EVEN). A value that is not a
			// Number makes format throw.
			setText(myFormatter.format(value));
		}
			
		// The text already set is passed as the value, so the superclass shows the formatted
		// string and not the raw object.
		JLabel l = (JLabel) super.getTableCellRendererComponent(tbl,
				                                                getText(),
				                                                isSelected,
				                                                hasFocus,
				                                                row,
				                                                col);
				
		// normal background; non-editable cells get the disabled text color
		l.setBackground(normalBackColor);
		// The foreground is chosen by the model's editability, while the error check below uses
		// the table's, so the two can differ.
		l.setForeground(myTiltData.isCellEditable(row, col) ? normalForeColor
				                                            : COLOR_DISABLED_TEXT);

		// non-empty editable cell can have error coloring (invalid value)
		if (tbl.isCellEditable(row, col) &&
			!myTiltData.isCellEmpty(row, col) &&
			!myTiltData.isCellValueOk(row, col)) {

			l.setBackground(errorBackColor);
			l.setForeground(errorForeColor);
		}
		return l;
	}
	
	/**
	 * Returns true if the angle value need to be cleared.
	 * 
	 * @param myTiltData Data model
	 * @param value		 Angle value
	 * @param row		 Table row
	 * @param col		 Table column
	 * 
	 * @return	true 	if value should be cleared.
	 * 			false	otherwise.
	 */
	private boolean isValueToBeCleared(RetModel myTiltData, Object value, int row, int col){		
		// Columns 3 and 4 are the min and max angle columns and depend on per-unit support. All
		// other columns follow the general rule.
		if(col != 3 && col != 4){			
			return (value == null 
                    || "".equals(value) 
                    || (!myTiltData.isCellEditable(row, col) && col != 5) 
                    || myTiltData.isConfigSelection(row, 2));	//clear value when calibration file is selected
		}
		else{			
			RetDataItem retData = myTiltData.getTiltByRow(row);
			// A missing row, or a unit that does not exist, always clears the min and max angles.
			if(retData == null || !retData.getExist())
				return true;

		    TiltModel tiltModel = retData.getModel();
			Object conf = retData.getCurrentComboValue();	

			String type = (col == 3) ? "minAngle" : "maxAngle";
			boolean unsupported = tiltModel.isParamUnsupported(type);
			return(unsupported 
					|| value == null
					|| "".equals(value)
					|| isNewConfigureFileSelected(retData, conf)
                    || myTiltData.isConfigSelection(row, 2));  //clear value when calibration file is selected
		}		
	}	

	
	/**
	 * Checks whether there is new configure file selected.
	 * 
	 * @param rd            Specified RET data item
	 * @param selConfigFile Selected configure file
	 * 
	 * @return	TRUE	if a new configure file is selected
	 * 			FALSE	otherwise.
	 */
	private boolean isNewConfigureFileSelected(RetDataItem rd, Object selConfigFile){
		Object hwConfigFile = rd.getHwValue(1);
		// Compares against the hardware value at index 1. The "use current" label counts as no new
		// file, and so does a selection equal to the file on the hardware.
		return !selConfigFile.equals(strConfigUseCurrent) && !selConfigFile.equals(hwConfigFile);
	}
    
    public void setAbsoluteCheckBoxChecked(boolean checked){
        validAbsoluteValue = checked;
    }
}
