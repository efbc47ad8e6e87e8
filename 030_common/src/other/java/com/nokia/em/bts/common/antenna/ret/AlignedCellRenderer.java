/*
 * Decorates another table cell renderer so that cells get a fixed horizontal alignment chosen by
 * column index. The delegate builds the component and its content, and this class only adjusts the
 * alignment afterwards, overriding whatever alignment the delegate set on a label or button.
 * Components of any other type are returned unchanged.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

final class AlignedCellRenderer extends DefaultTableCellRenderer
{
	/**
	 * Renderer that produces the actual component; it is supplied once at construction and reused
	 * for every cell.
	 */
	private final TableCellRenderer delegate;

	AlignedCellRenderer( final TableCellRenderer delegate )
	{
		this.delegate = delegate;
	}

	@Override
	public Component getTableCellRendererComponent( final JTable table, final Object value,
	                                                final boolean isSelected, final boolean hasFocus,
	                                                final int row, final int column ) {
		boolean flag = RetSetupDialog.flag2;
		final Component renderer = delegate.getTableCellRendererComponent( table, value,
		                                                                   isSelected, hasFocus, row, column );
		final int alignment;
		block2:{
			// Columns 0 and 2 to 5 are right-aligned, column 6 is centred, and every other index,
			// including 1 and 7, is left-aligned; for example, column 4 gives RIGHT.
			if( column == 0 || column == 2 || column == 3 || column == 4 || column == 5 ) {
				alignment = SwingConstants.RIGHT;
			}else
				if( column == 6 ) {
					alignment = SwingConstants.CENTER;
				}else
					alignment = SwingConstants.LEFT;
			// The alignment is applied through whichever Swing type exposes
			// setHorizontalAlignment; when RetSetupDialog.flag2 is false, a label skips the button
			// check.
			if( renderer instanceof JLabel ) {
				((JLabel) renderer).setHorizontalAlignment( alignment );
				if(!flag)
					break block2;
			}
			if( renderer instanceof AbstractButton ) {
				((AbstractButton) renderer).setHorizontalAlignment( alignment );
			}
		}
		return renderer;
	}
}
