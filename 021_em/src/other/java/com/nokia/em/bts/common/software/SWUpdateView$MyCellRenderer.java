/*
 * List cell renderer that shows each value's text as both label and tooltip. The background is a
 * theme blue when the cell is selected and white otherwise.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.sitemgr.gui.SiteMgrPalette;
import com.jalsalor.laf.NetTheme;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class SWUpdateView$MyCellRenderer extends DefaultListCellRenderer {
	
	final SWUpdateView view;

	protected SWUpdateView$MyCellRenderer(SWUpdateView view)
	{
		super();
		this.view = view;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		setText(value.toString());
		setToolTipText(value.toString());
		setBackground(isSelected? NetTheme.COLOR_BLUE_7 : SiteMgrPalette.WHITE);
		// Returns this same label for every cell, painted with the settings just made. Focus and
		// foreground are never set here.
		return this;
	}
}
