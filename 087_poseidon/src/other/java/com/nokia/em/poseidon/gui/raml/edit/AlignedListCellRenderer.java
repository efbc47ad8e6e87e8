/*
 * Renders list cells as the default renderer does, then fixes the label alignment: the closed
 * display cell is centered only when ViewFlags.mode is 0, and all other cells are left-aligned.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class AlignedListCellRenderer extends DefaultListCellRenderer
{
	
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
  {
  	Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
  	// Index -1 is the combo box's closed display cell, not a list row.
  	if(-1 == index) 
  	{
  		((JLabel)component).setHorizontalAlignment(JLabel.CENTER);
  		if(ViewFlags.mode == 0) {return component;}
  	}
  	((JLabel)component).setHorizontalAlignment(JLabel.LEFT);
    return component;
  }
  
}
