/*
 * Renders each entry of a combo box list whose values come from one table column, so that each
 * entry reads as the table would show it. Index 0 and index -1 get one fixed label, and an entry
 * whose base text is empty gets another. Entries of Boolean columns reuse the table's own cell
 * renderer, and other entries take their text from the model row holding the value. The divider
 * flag is set while rendering and read later by paintComponent, so the line is only drawn when
 * rendering has run first.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import com.nokia.laf.combobox.NetComboBoxRenderer;
import com.nokia.widgets.util.Messages;

/**
 * List cell renderer that shows the values of a table column
 *
 */
public class ComboBoxTableCellRenderer extends NetComboBoxRenderer {
	
	private JTable table;
	/**
	 * Model column index; it is converted to a view index before the table is asked for a class or
	 * a renderer.
	 */
	private int column;
	private boolean showDivider = false;
	
	public ComboBoxTableCellRenderer( final JComboBox comboBox, final JTable table, final int column ) {
		super( comboBox );
		this.table = table;
		this.column = column;
	}
	
	@Override
	public Component getListCellRendererComponent( final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus ) {
		// Reset first so a reused renderer does not carry a divider over from an earlier entry.
		showDivider = false;
		super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
		// Index -1 is what a combo box passes when it paints its current value outside the list,
		// so that value gets the same label as the first entry.
		if ( index <= 0 ) {
			// the first entry gets its own text and a divider below it
			setText( Messages.getString( strings[ 1 ] ) );
			showDivider = !isSelected;
			return this;
		}
		if (( "".equals( getText() ) )) {
			setText( Messages.getString( strings[ 2 ] ) );
			return this;
		} else {
			final int viewColumn = table.convertColumnIndexToView( column );
			final Class columnClass = table.getColumnClass( viewColumn );
			final RowMappingTableModel model = (RowMappingTableModel) table.getModel();
			// A negative result means no row holds the value, which the check below relies on.
			final int row = model.findRow( value, column );
			if ( columnClass == Boolean.class ) {
				final TableCellRenderer renderer = table.getCellRenderer( index, viewColumn );
				final Component rendererComp = renderer.getTableCellRendererComponent( table, value, isSelected, cellHasFocus, row, viewColumn );
				// The superclass call already set this label's background for the selection state;
				// copying it keeps Boolean entries matching the rest of the list.
				rendererComp.setBackground( getBackground() );
				return rendererComp;
			} else {
				if ( row >= 0 ) {
					// A negative mapped index leaves the text that the superclass set.
					final int realRowIndex = model.convertRowIndex( row );
					if ( realRowIndex >= 0 ) setText( model.getCellText( realRowIndex, column ) );
				}
			}
		}
		return this;
	}
	
	@Override
	protected void paintComponent( final Graphics g ) {
		super.paintComponent( g );
		if ( showDivider ) {
			g.setColor( UIManager.getColor( strings[ 0 ] ) );
			// The line sits on the bottom pixel row and runs from x = 3 to width - 4, leaving a
			// small inset on each side.
			g.drawLine( 3, getHeight() - 1, getWidth() - 4, getHeight() - 1 );
		}
	}
	
	private static final String[] strings;
	
	static {
		final String[] encoded = { "", "", "" };
		strings = new String[ encoded.length ];
		for ( int i = 0; i < encoded.length; i++ )
			strings[ i ] = decode( encoded[ i ] );
	}
	
	// Strings are stored XOR-masked with a five-character key.
	private static String decode( final String encoded ) {
		final char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			final int mask;
			switch ( i % 5 ) {
				case 0: mask = 91; break;
				case 1: mask = 105; break;
				case 2: mask = 91; break;
				case 3: mask = 61; break;
				default: mask = 87; break;
			}
			chars[ i ] = ( char ) ( chars[ i ] ^ mask );
			i++;
		} while ( i < chars.length );
		return new String( chars ).intern();
	}
}
