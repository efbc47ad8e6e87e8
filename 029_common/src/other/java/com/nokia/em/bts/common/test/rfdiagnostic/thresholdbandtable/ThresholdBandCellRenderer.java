/*
 * Renders right-aligned cells of a Swing table and shows a flag icon on each row the
 * CommandHandler reports as flagged; everything else about the cell comes from
 * DefaultTableCellRenderer.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import com.nokia.em.bts.common.test.rfdiagnostic.CommandHandler;
import com.nokia.widgets.icons.IconFactory;

@SuppressWarnings( "serial" )
public class ThresholdBandCellRenderer extends DefaultTableCellRenderer {

	private CommandHandler controller;

	public ThresholdBandCellRenderer(CommandHandler controller){
		super();
		this.controller = controller;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
	
	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column ){
		// DefaultTableCellRenderer hands back the same JLabel for every cell. The icon must
		// therefore be set or cleared on each call, or a flag drawn for one row would stay on the
		// rows painted after it.
		final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if( controller.isRowFlagged( row ) ){
			label.setIcon( IconFactory.getFlagIcon() );
			if( !ThresholdBandTableModel.debugMode ) return label;
		}
		label.setIcon( null );		
		return label;
	}

}
