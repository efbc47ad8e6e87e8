/*
 * Renders RET dialog list entries. File values show the model's display name, ImageIcon values
 * show the icon with its description as text, and anything else gets default rendering. A tooltip
 * with the full text is set only when the measured text is wider than the list's parent minus a
 * small margin. The measured text is trimmed after its last backslash and widened by any icon.
 * Debug mode always suppresses the tooltip.
 */
package com.nokia.em.bts.common.antenna.ret;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;

class FileCellRenderer extends DefaultListCellRenderer
{
	private RetTableModel model;
	
	public FileCellRenderer (RetTableModel m)
	{
		model = m;
	}
	
	@Override
	public Component getListCellRendererComponent(JList list, 
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
	{
		boolean debugMode = RetDialog.debugMode;
		JLabel l;

		if ( value != null && value instanceof File )
		{
			File f = (File) value;
			l = (JLabel) super.getListCellRendererComponent(list, model.getDisplayName(f), index, isSelected, cellHasFocus);
		}else
		{
			if ( value instanceof ImageIcon )
			{
				ImageIcon icon = (ImageIcon) value;
				l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				l.setIcon(icon);
				l.setText(icon.getDescription());
			}else
				l = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}

		if ( value != null && list.getParent() != null )
		{
			String text = String.valueOf(value);
            String rest_text = text;
            // Usable width is the parent's width less 4 pixels, so a 200-pixel parent allows 196
            // pixels of text.
            int list_width = list.getParent().getWidth() - 4;
            int stringPixels = 0;
            if ( text.contains("\\") )
            {
                // Only the part after the last backslash is measured: for example, C:\ret\a.bin
                // measures as a.bin. rest_text keeps the full string for the tooltip. For a File
                // this is String.valueOf of the file, not the display name shown in the cell.
                stringPixels = text.lastIndexOf("\\");
                text = text.substring(stringPixels+1);
            }

            stringPixels = SwingUtilities.computeStringWidth(list.getFontMetrics(getFont()), text);
            // An icon adds its own width plus a 2-pixel gap to the measured width.
            if ( value instanceof ImageIcon ) stringPixels = stringPixels + ((ImageIcon) value).getIconWidth() + 2;

            if ( stringPixels > list_width )
            {
                /* show the full text as tooltip when it does not fit */
            	l.setToolTipText(rest_text);
            	if ( debugMode ) l.setToolTipText(null);
            }else
            	l.setToolTipText(null);
		}else
            l.setToolTipText(null);

        return l;
	}
}
