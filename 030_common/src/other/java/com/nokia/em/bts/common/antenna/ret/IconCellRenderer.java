/*
 * Renders table cells through EditTableCellRenderer and shows the marker icon in column 8 whenever
 * that cell holds a non-empty value. In every other case the icon is set to null, so a label
 * returned for several cells does not keep an icon from an earlier one.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;

import com.nokia.em.poseidon.gui.common.edittable.renderers.EditTableCellRenderer;
import com.nokia.widgets.icons.Icons;

class IconCellRenderer extends EditTableCellRenderer
{
	/**
	 * Fetched once in the constructor and shared by every rendered cell.
	 */
	private final Icon icon;

	public IconCellRenderer()
	{
		super( 2 );
		this.icon = Icons.getMarkerIcon();
	}

	@Override
	public Component getTableCellRendererComponent( final JTable table,
	                                                final Object value,
	                                                final boolean isSelected,
	                                                final boolean hasFocus,
	                                                final int row,
	                                                final int column )
	{
		boolean flag = RetSetupDialog.flag2;
		final JLabel iconLabel = (JLabel) super.getTableCellRendererComponent( table,
		                                                                                 value, isSelected, hasFocus, row, column );

		block1:{
			// Null and the empty string both count as no value, so such column-8 cells get no
			// icon.
			if( column == 8 && value != null && !"".equals(value)) {
				iconLabel.setIcon( icon );
				if(!flag)
					break block1;
			}
			iconLabel.setIcon( null );
		}
		return iconLabel;
	}
}
