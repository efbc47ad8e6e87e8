/*
 * Renders HWSelectionItem values in a Swing list. Selected enabled items get the list's selection
 * colours and a type-specific tooltip set on the list itself, other items get the normal colours,
 * and the item's icon and enabled state are copied onto the label. One item registered through
 * setItemWithUnderLine gets a line along its bottom edge: getListCellRendererComponent sets a flag
 * that paintComponent reads, which works because Swing paints the renderer right after configuring
 * it for each cell.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.model.HwSelectorItemProperty;
import com.nokia.em.bts.common.hwmodel.HWConstants;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

public class HWSelectionItemRenderer extends DefaultListCellRenderer{

	private boolean myPaintingSeparationLineOption = false;
	private HWSelectionItem myItemWithUnderLine=null;
	
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus)
    {
        JLabel renderer = (JLabel) super.getListCellRendererComponent(
                list, value, index, isSelected, hasFocus());

        if (value instanceof HWSelectionItem) {
            HWSelectionItem item = (HWSelectionItem)value;
            
        	myPaintingSeparationLineOption=false;
        	// Identity comparison rather than equals, because equals only compares display text
        	// and several items may share it.
        	if((myItemWithUnderLine!=null)&&(item==myItemWithUnderLine)){
        		myPaintingSeparationLineOption=true;
        	}        	

            if (isSelected && item.isEnabled()) {
            	setToolTipText(list,index,renderer,item);
            } else {
            	// The one renderer instance is reused for every cell, so colours are reset here to
            	// undo those of a previously selected cell.
            	renderer.setBackground(list.getBackground());
                renderer.setForeground(list.getForeground());
            }
            Icon icon = item.getIcon();
            // The superclass call already clears the icon for non-Icon values, so an item without
            // an icon leaves the label without one.
            if (icon != null) {
                renderer.setIcon(icon);
            }

            renderer.setEnabled(item.isEnabled());

        }
        
        return renderer;
    }

	private void setToolTipText(JList list,int index, JLabel renderer, HWSelectionItem item) {
		renderer.setBackground(list.getSelectionBackground());
		renderer.setForeground(list.getSelectionForeground());
		
		String myType = item.getItemType();
		HwSelectorItemProperty itemProperty = item.getItemProperty();
		
		// An item without text is not the remove entry.
		if(index>-1 && !HWSelectionItem.removeText.equals(item.getText())){
			if (itemProperty != null && HWConstants.RADIO.equals(myType)) {
				list.setToolTipText(itemProperty.getdisplayItemPropertyforRadio().toString());
				return;
			} else if (itemProperty != null && "FSM".equals(myType)) {
				list.setToolTipText(itemProperty.getdisplayItemPropertyforSystem().toString());
				return;
			} else if (itemProperty != null && (HWConstants.SIGNAL_PROCESSOR.contains(myType) || HWConstants.SIGNAL_SUBUNIT.contains(myType))) {
				list.setToolTipText(itemProperty.getdisplayItemPropertyforBBPlugIn().toString());
				return;
			} else if (itemProperty != null && HWConstants.TRS.contains(myType)) {
				list.setToolTipText(itemProperty.getdisplayItemPropertyforTRS(item.getHwName()).toString());
				return;
			}
		}
		
		list.setToolTipText(null);
	}

	public void setItemWithUnderLine(HWSelectionItem itemWithUnderLine) {
		this.myItemWithUnderLine = itemWithUnderLine;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if(myPaintingSeparationLineOption){
			g.setColor(UIManager.getColor("Table.UnEditableGridHorizontal1"));
			// Draws on the last pixel row, inset 3 pixels from each side.
			g.drawLine(3, this.getHeight()-1, this.getWidth()-4, this.getHeight()-1);
			
		}
		
	}

}
