package com.nokia.em.bts.common.antenna.ret;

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
 * Renderer for the Angle column managing also the coloring needed 
 * whenever the content of a cell is invalid.
 * 
 */
final class AngleTableCellRenderer extends DefaultTableCellRenderer
{
	private final Color errorBackColor;
	private final Color errorForeColor;

	private final Color normalBackColor;
	private final Color normalForeColor;
	
	// Formatter for the angle values
	private final DecimalFormat myFormatter = new DecimalFormat("0.0"); 

	/** The disabled color for the text fields */
	private final static Color COLOR_DISABLED_TEXT = new Color(153,153,153);

	/** Flag used to show the adjusted absolute value of the Angle values */
	private	boolean	validAbsoluteValue = false;

	AngleTableCellRenderer()
	{
		super();
		this.setOpaque(true);
		this.setBorder(new EmptyBorder(0, 0, 0, 2));
		this.setHorizontalAlignment(JLabel.RIGHT);

		// The colors are taken from a decimal text field so that read-only cells look like the
		// matching editor.
		final PTextField editor = TextFieldFactory.createDecimalTextField(1, 0.0, 0.0);
		normalBackColor = editor.getBackground();
		normalForeColor = editor.getForeground();

		// Use the invalid content colors of our current Look-and-feel
		Color c = UIManager.getColor("TextField.invalidBackground");
		// The look-and-feel colors are copied into plain Color objects; if either key is missing,
		// c is null and construction fails here.
		errorBackColor = new Color(c.getRed(),c.getGreen(),c.getBlue()); //Background of invalid content 
		c = UIManager.getColor("TextField.invalidForeground");
		errorForeColor = new Color(c.getRed(),c.getGreen(),c.getBlue()); //Foreground of invalid content
    }

	/*
	 * (non-Javadoc)
	 * @see
	 * javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent
	 * (javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable tbl, Object value, boolean isSelected, boolean hasFocus, int row,
			int col)
	{
		// The table model must be a RetModel; any other model throws a ClassCastException here.
		final RetModel	myTiltData = (RetModel)tbl.getModel(); 
		
		if (isValueToBeCleared(myTiltData, value, row, col))
		{
			this.setText("");
		}
		else if (validAbsoluteValue && !myTiltData.isCellEmpty(row, 2) && 
				(col==3 || col==4 || col==5))
		{
			// If the Absolute checkbox is checked, the value shown in
			// columns 3 to 5 is the cell value plus the angle of column 2.
			
			this.setText(((BigDecimal)value).add(myTiltData.getAngleAt(row,2)).toString());
		}
		else
		{
			// A non-numeric value makes the formatter throw, so only numbers reach this branch.
			this.setText(myFormatter.format(value));
		}
		
		// The text already set is passed on so the base renderer does not overwrite it with the
		// raw value.
		final JLabel l= (JLabel)super.getTableCellRendererComponent(tbl, this.getText(), isSelected, hasFocus, row, col);
		l.setBackground(this.normalBackColor);
		l.setForeground(myTiltData.isCellEditable(row, col)?this.normalForeColor:COLOR_DISABLED_TEXT);
		
		// Error colors apply only to editable non-empty cells that fail validation, and they
		// replace the normal colors set above.
		if (tbl.isCellEditable(row, col) && !myTiltData.isCellEmpty(row, col) && !myTiltData.isCellValueOk(row, col))
		{
			l.setBackground(this.errorBackColor);
			l.setForeground(this.errorForeColor);
		}

		return l;
	}

	/**
	 * Method which tells if the given value is to be cleared. 
	 * <p>
	 * The clear attribute is used for Angle column cells which are
	 * in Tilt transition columns where no Angle data is allowed or
	 * in case the value itself is empty or there's no value
	 * 
	 * @param	myTiltData	The model holding the cell
	 * @param	value	The value to be checked 
	 * @param	row		The row where the cell resides
	 * @param	col		The column of the cell
	 * 
	 * @return <code>true</code> if the value is to be cleared, <code>false</code> otherwise
	 */
	private boolean isValueToBeCleared(RetModel myTiltData, Object value, int row, int col)
	{
		// Column 5 stays visible even when not editable, while a config selection in column 2
		// clears every angle cell of that row.
		return value==null || "".equals(value) ||
			((!myTiltData.isCellEditable(row, col) && col!=5) || myTiltData.isConfigSelection(row,2));
	}
	
	/**
	 * Method called for setting the display of the Angle values correct according to
	 * the status of the Absolute checkbox  
	 *
	 * @param	selected	<code>true</code> if the Absolute checkbox is checked,
	 * 						<code>false</code> otherwise
	 */
	public void setAbsoluteCheckBoxChecked(final boolean selected)
	{
		this.validAbsoluteValue = selected;
	}
	
	
}
