/*
 * Renders numeric cells of a RetTableModel as right-aligned text and colours them by editability
 * and validity. The text is chosen first: it is blank for null, empty or flagged cells and for
 * non-editable cells outside column 5. In absolute mode, columns 3 to 5 show the value plus the
 * row's column-2 decimal; all other cells show the formatted value. The colours are then reset to
 * the text-field defaults and replaced by highlight colours for editable, non-empty cells that the
 * model reports as invalid. setAbsoluteCheckBoxChecked switches absolute mode for later repaints.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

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

final class RetValueCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * Highlight colours for invalid editable cells, rebuilt as plain Color instances from the red,
	 * green and blue components of UIManager colours.
	 */
	private final Color editableBackground;
	private final Color editableForeground;
	/**
	 * Taken from a freshly created numeric PTextField, so normal cells use that field's colours.
	 */
	private final Color defaultBackground;
	private final Color defaultForeground;

	/**
	 * The pattern comes from the string table; the static initializer always runs before any
	 * instance field initializer.
	 */
	private final DecimalFormat numberFormat = new DecimalFormat( strings[2] );

	/**
	 * Grey used for the text of cells the model marks as not editable.
	 */
	private static final Color disabledForeground = new Color( 153, 153, 153 );
	/**
	 * False by default, so absolute values appear only after setAbsoluteCheckBoxChecked(true).
	 */
	private boolean absoluteCheckBoxChecked = false;

	private static final String []strings;
	static {
		final String encoded[] = { "", "", "" };
		String temp0[] = new java.lang.String[3];
		for( int temp1 = 0; temp1 < encoded.length; temp1++ ) {
			temp0[temp1] = decode( encoded[temp1] );
		}
		strings = temp0;
	}

	// Undoes the XOR encoding of the string table, using a key that repeats every five characters
	private static String decode( final String encoded ) {
		// Applying the same XOR again restores the input, and the result is interned.
		char chars[] = encoded.toCharArray();
		for( int index = 0; index < chars.length; index++ ) {
			int mask;
			switch( index % 5 ) {
			case 0:
				mask = 76;
				break;
			case 1:
				mask = 109;
				break;
			case 2:
				mask = 122;
				break;
			case 3:
				mask = 15;
				break;
			default:
				mask = 33;
				break;
			}
			chars[index] = (char) ( chars[index] ^ mask );
		}
		return new String( chars ).intern();
	}

	RetValueCellRenderer()
	{
		setOpaque( true );
		setBorder( new EmptyBorder( 0, 0, 0, 2 ) );
		setHorizontalAlignment( SwingConstants.RIGHT );

		final PTextField textField = TextFieldFactory.createNumericField( 1, 0.0, 0.0 );
		defaultBackground = textField.getBackground();
		defaultForeground = textField.getForeground();

		// UIManager.getColor returns null for an unknown key, and getRed would then throw here.
		Color temp = UIManager.getColor( strings[1] );
		editableBackground = new Color( temp.getRed(), temp.getGreen(), temp.getBlue() );

		temp = UIManager.getColor( strings[0] );
		editableForeground = new Color( temp.getRed(), temp.getGreen(), temp.getBlue() );
	}

	@Override
	public Component getTableCellRendererComponent( final JTable table, final Object value,
	                                                final boolean isSelected, final boolean hasFocus,
	                                                final int row, final int column ) {
		boolean flag = RetSetupDialog.flag2;
		RetTableModel model = (RetTableModel) table.getModel();
		block1:{
			if( isBlankCell( model, value, row, column ) ) {
				setText( "" );
				if( !flag )
					break block1;
			}
			// Absolute mode adds the row's column-2 decimal to the value; for example, a value of
			// 1.5 with an offset of 2.0 shows 3.5. The value must be a BigDecimal for the cast to
			// succeed.
			if( absoluteCheckBoxChecked && ! model.isCellEmpty( row, 2 ) &&
					( column == 3 || column == 4 || column == 5 )) {
				BigDecimal offset = model.getCellDecimal( row, 2 );
				setText( ((BigDecimal) value).add( offset ).toString() );
				if(flag) {
					setText( numberFormat.format( value ) );
				}
			}else
				setText( numberFormat.format( value ) );
		}
		// The chosen text, not the raw value, is handed to the superclass; any selection colours
		// it applies are replaced by the lines below.
		final JLabel renderer = (JLabel) super.getTableCellRendererComponent( table, getText(),
		                                                                                 isSelected, hasFocus, row, column );
		renderer.setBackground( defaultBackground );
		renderer.setForeground( model.isCellEditable( row, column ) ? defaultForeground
		                                       : disabledForeground );
		// An empty cell never gets the highlight, even if the model reports it as invalid.
		if( table.isCellEditable( row, column ) && ! model.isCellEmpty( row, column ) &&
		    ! model.isCellValid( row, column ) ) {
			renderer.setBackground( editableBackground );
			renderer.setForeground( editableForeground );
		}
		return renderer;
	}

	private boolean isBlankCell( final RetTableModel model, final Object value, final int row, final int column ) {
		// Because && binds tighter than ||, a cell is blank if its value is null or empty, if it
		// is not editable and not in column 5, or if hasFlag(row, 2) is true.
		boolean result = value == null || "".equals( value ) ||
				!model.isCellEditable( row, column ) && column != 5 ||
				model.hasFlag( row, 2 );
		return result;
	}

	public void setAbsoluteCheckBoxChecked( boolean checked )
	{
		this.absoluteCheckBoxChecked = checked;
	}
}
