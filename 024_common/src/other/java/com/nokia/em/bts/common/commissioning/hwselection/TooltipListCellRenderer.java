/*
 * Renders HwCandidate list cells with selection colours, an icon and an enabled state that follows
 * availability, and sets the list's tooltip from the model details of a selected available
 * candidate. The tooltip text depends on the candidate type: cabinet, extension, module or extra
 * module, or subunit, and is cleared otherwise. One candidate can be marked by
 * setItemWithUnderLine; each render sets the underlined flag for the current cell, and
 * paintComponent reads that flag to draw a line under the cell.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

import com.nokia.em.bts.common.commissioning.model.ModelDetails;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;

/**
 * Displays tooltip in HW lists.
 */
public class TooltipListCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		JLabel list_item = (JLabel) super.getListCellRendererComponent(
				list, value, index, isSelected, hasFocus());

		if (value instanceof HwCandidate) {

			HwCandidate item = (HwCandidate) value;
			
			// The renderer component is reused for every cell, so the flag is reset on each call
			// to stop one cell's underline leaking into the next.
			underlined = false;
			// Matches by identity, not equals, so only the exact object passed to
			// setItemWithUnderLine is underlined.
			if (underlinedItem != null && item == underlinedItem) {
				underlined = true;
			}

			// Selected but unavailable candidates fall through to normal colours and leave the
			// list tooltip unchanged.
			if (isSelected && item.isAvailable()) {
			    list_item.setBackground( list.getSelectionBackground() );
			    list_item.setForeground( list.getSelectionForeground() );
			    
			    String extensionType = item.getType();
				ModelDetails selectedModelDetails = item.getModelDetails();
			    // A negative index or the none candidate clears the tooltip instead of describing
			    // a model.
			    if(index > -1 && !item.getId().equals(HwCandidate.NONE_ID)) { 
					if (selectedModelDetails != null && DeviceProperty.CABINET_TYPE.equals(extensionType)) {
						// The tooltip is set on the whole list, so the last selected available
						// candidate rendered decides what the list shows.
						list.setToolTipText(selectedModelDetails.getCabinetDescription().toString());
					} else if(selectedModelDetails != null && DeviceProperty.EXTENSION_TYPE.equals(extensionType)) {
						list.setToolTipText(selectedModelDetails.getExtensionDescription().toString());
					} else if(selectedModelDetails != null && (DeviceProperty.MODULE_TYPE.contains(extensionType) ||
							DeviceProperty.EXTRA_MODULE_TYPE.contains(extensionType))) {
						list.setToolTipText(selectedModelDetails.getModuleDescription().toString());
					} else if(selectedModelDetails != null && DeviceProperty.SUBUNIT_TYPE.contains(extensionType)) {
						list.setToolTipText(selectedModelDetails.getSubunitDescription(item.getName()).toString());
					} else {
						list.setToolTipText(null);
					}
			    } else {
			    	list.setToolTipText(null);
			    }
			} else {
			    list_item.setBackground( list.getBackground() );
			    list_item.setForeground( list.getForeground() );
			}

			Icon icon = item.getIcon();
			if (icon != null) {
				list_item.setIcon(icon);
			}

			// Unavailable candidates render disabled whether or not they are selected.
			list_item.setEnabled(item.isAvailable());
		}
		return list_item;
	}

	private HwCandidate underlinedItem;
	/**
	 * Passing null turns underlining off for all cells.
	 */
	public void setItemWithUnderLine(HwCandidate sourceItem) {
		underlinedItem = sourceItem;
	}

	private boolean underlined = false;
	private static final String underlineColorKey = decode("");

	// Strings are stored XOR-masked with a five-character cycle
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 100;
				break;
			case 1:
				mask = 30;
				break;
			case 2:
				mask = 4;
				break;
			case 3:
				mask = 97;
				break;
			default:
				mask = 41;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (underlined) {
            g.setColor(UIManager.getColor(underlineColorKey));
            // Draws along the bottom pixel row, inset 3 pixels on the left and 4 on the right; for
            // a cell 100 pixels wide the line runs from x 3 to x 96.
            g.drawLine(2 + 1, this.getHeight() - 1, this.getWidth() - 2 - 2, this.getHeight() - 1);
        }
    }

}
