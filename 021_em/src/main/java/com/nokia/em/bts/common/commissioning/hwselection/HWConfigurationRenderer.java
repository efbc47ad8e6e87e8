package com.nokia.em.bts.common.commissioning.hwselection;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 *  Name:		HWConfigurationRenderer.java
 *
 *  Purpose:	Renderer for HW configuration list items. 
 */

public class HWConfigurationRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(
			JList list,
			Object value,            // value to display
			int index,               // cell index
			boolean isSelected,      // is the cell selected
			boolean cellHasFocus)    // the list and the cell have the focus


    { 
    	// Get the renderer component from parent class
    	JLabel label = (JLabel)
			super.getListCellRendererComponent(list, value, index,isSelected, cellHasFocus);

    	// Values other than HWConfiguration are drawn by the default renderer unchanged.
    	if( value instanceof HWConfiguration )
    	{
    		Icon icon = ((HWConfiguration)value).getIcon();
    		// A null icon leaves the label's icon as the default renderer set it, so no icon from
    		// a previous cell is forced here.
    		if( icon != null )
    		{
    			label.setIcon( icon );
    		}
    	}

    // Return the modified component
    // to be drawn in the list
    return label;
    }
}
