/*
 * Edits the RET table's angle cells through a right-aligned decimal field, built with bounds
 * minAngle to maxAngle and mandatory by default. On each edit start it reads the row from
 * RetTableModel and may shift the shown value by the row's column 2 offset. It then narrows the
 * document bounds so that column 3 stays 0.1 below column 4, column 4 stays 0.1 above column 3,
 * column 5 lies between them, and column 2 stays within ±90. Last, it decides whether the cell may
 * be left empty.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;

class RetCellEditor extends DefaultCellEditor
{
	private static final double MIN_DEFAULT_TILT = -90.0;
	private static final double MAX_DEFAULT_TILT = 90.0;

	private PTextField textField = null;
	private boolean offsetEnabled = false;
	private static int minAngle = -180;
	private static int maxAngle = 180;
	
	RetCellEditor()
	{
		super( TextFieldFactory.createDecimalField( 1,minAngle,maxAngle ) );
		textField = (PTextField) getComponent();
		textField.setMandatoryEntry(true);
		textField.putClientProperty(CLIENT_PROPERTY_KEY, true);
		textField.setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		boolean debugMode = RetDialog.debugMode;

		RetTableModel ret_table_model = (RetTableModel) table.getModel(); 

		/* set dynamic minimum and maximum */
		BigDecimal offset = new BigDecimal(0);
		BigDecimal max_value = (BigDecimal) value;  
		// The offset applies only to columns other than 2, only after setOffsetEnabled(true), and
		// only when the row's column 2 is filled; otherwise it stays 0.
		if ( column != 2 && offsetEnabled )
			if ( ! ret_table_model.isEmpty(row,2) ) offset = ret_table_model.getDecimal(row,2);

		/* always use offsetted-value for regular values */
		if ( value != null && ! "".equals(value) )
			max_value = max_value.add(offset);

		/* set dynamic min & max */
		DecimalDocument doc = ((DecimalDocument) (((PTextField) getComponent()).getDocument()));
		if ( column == 3 )
		{
			doc.setMinimum(MIN_DEFAULT_TILT+offset.doubleValue());
			if ( ! ret_table_model.isEmpty(row,4) )
			{
				// For example, column 4 = 10.0 with offset 2.0 gives column 3 a maximum of 11.9.
				// Debug mode replaces this with 90 plus offset.
				doc.setMaximum(ret_table_model.getDecimal(row,4).add(offset).subtract(BigDecimal.valueOf(.1)).doubleValue());
				if(debugMode) doc.setMaximum(MAX_DEFAULT_TILT+offset.doubleValue());
			}else
			{
				doc.setMaximum(MAX_DEFAULT_TILT+offset.doubleValue());
			}
		}else if ( column == 4 )
		{
			if ( ! ret_table_model.isEmpty(row,3) )
			{
				// For example, column 3 = 5.0 with offset 2.0 gives column 4 a minimum of 7.1,
				// keeping the two bounds 0.1 apart.
				doc.setMinimum(ret_table_model.getDecimal(row,3).add(offset).add(BigDecimal.valueOf(.1)).doubleValue());
				if(debugMode) doc.setMinimum(MIN_DEFAULT_TILT+offset.doubleValue());
			}else
				doc.setMinimum(MIN_DEFAULT_TILT+offset.doubleValue());
			doc.setMaximum(MAX_DEFAULT_TILT+offset.doubleValue());
		}else if ( column == 5 )
		{
			// With the feature, an empty bound falls back to the fixed ±90 limit with no offset
			// added. Without the feature, columns 3 and 4 are read directly.
			if ( ret_table_model.getAntenna(row).hasFeature() )
			{
				doc.setMinimum((ret_table_model.isEmpty(row,3) ? MIN_DEFAULT_TILT : ret_table_model.getDecimal(row,3).add(offset).doubleValue()));
				doc.setMaximum((ret_table_model.isEmpty(row,4) ? MAX_DEFAULT_TILT : ret_table_model.getDecimal(row,4).add(offset).doubleValue()));
				if(debugMode)
				{
					doc.setMinimum(ret_table_model.getDecimal(row,3).add(offset).doubleValue());
					doc.setMaximum(ret_table_model.getDecimal(row,4).add(offset).doubleValue());
				}
			}else
			{
				doc.setMinimum(ret_table_model.getDecimal(row,3).add(offset).doubleValue());
				doc.setMaximum(ret_table_model.getDecimal(row,4).add(offset).doubleValue());
			}
		}else if ( column == 2 )
		{
			// Column 2 supplies the offset itself, so its range is fixed at ±90 and never shifted.
			doc.setMinimum(MIN_DEFAULT_TILT);
			doc.setMaximum(MAX_DEFAULT_TILT);
		}

		/* entry is mandatory when the opposite bound is set or the antenna lacks the feature */
		((PTextField) getComponent()).setMandatoryEntry((column == 3 && ! ret_table_model.isEmpty(row,4))||(column == 4 && ! ret_table_model.isEmpty(row,3))||! ret_table_model.getAntenna(row).hasFeature());
		// The editor opens on the offset-adjusted value, so typed input is in the same shifted
		// frame as the bounds just set.
		return super.getTableCellEditorComponent(table, max_value, isSelected, row, column);
	}

	/**
	 * Read only when editing starts, so a change takes effect from the next edit.
	 */
	public void setOffsetEnabled(boolean offsetEnabled) 
	{
		this.offsetEnabled = offsetEnabled;
	}

	public PTextField getTextField() 
	{
		return textField;
	}

	private static final String CLIENT_PROPERTY_KEY = decode("");

	/* stored strings are XOR-encoded with a five-value key */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0: key = 58; break;
				case 1: key = 28; break;
				case 2: key = 49; break;
				case 3: key = 75; break;
				default: key = 57; break;
			}
			// Decoding matches RetAntenna's scheme but uses its own five keys.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
