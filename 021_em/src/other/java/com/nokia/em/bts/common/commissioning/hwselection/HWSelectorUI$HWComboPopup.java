/*
 * Combo-box popup for the hardware selector. Its sizing, placement and mouse selection branch on
 * the shared HWSelectionItem.plainMode flag. show builds the popup size from the combo's size, its
 * maximum row count and client properties, and can widen the popup to the widest item text that
 * computePopupWidth measures. It then places the popup relative to the combo or to the combo's
 * parent. updateUI installs the NetComboPopupUI delegate, and configurePopup applies a UIManager
 * border.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.hwmodel.ObjectModel;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.ListModel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboPopup;

public class HWSelectorUI$HWComboPopup extends BasicComboPopup {
    final HWSelectorUI selectorUI;
    private static final String[] lookupKeys;

    public HWSelectorUI$HWComboPopup(HWSelectorUI selectorUI, JComboBox combo) {
        super(combo);
        this.selectorUI = selectorUI;
    }

    public void updateUI() {
        setUI(new HWSelectorUI$HWComboPopup$NetComboPopupUI(this, null));
    }
        
    /**
     * Starts at 40 and grows to the widest toString of any non-null item, measured with the list
     * box's font metrics. A numeric offset is then added; non-numeric offsets are ignored. For
     * example, items measuring 30 and 72 with offset "8" give 80. In plainMode with a non-empty
     * model nothing is measured, and the first element is parsed as the offset.
     */
    protected int computePopupWidth() {
        boolean b = HWSelectionItem.plainMode;
        ListModel model = HWSelectorUI.getListBox(selectorUI).getModel();
        int maxWidth = 40;
        Object widthAdjustInteger;
        
        if (b && model.getSize() > 0) {
            widthAdjustInteger = model.getElementAt(0);
        } else {
            for (int index = 0; index < model.getSize(); index++) {
                Object element = model.getElementAt(index);
                
                if (element != null) {
                    int width = HWSelectorUI.getListBoxForMetrics(selectorUI).getFontMetrics(HWSelectorUI.getListBoxForFont(selectorUI).getFont()).stringWidth(element.toString());
                    
                    if (width > maxWidth)
                        maxWidth = width;
                }
            }
            widthAdjustInteger = comboBox.getClientProperty(lookupKeys[5]);
        }
        
        // Outside plainMode, a missing offset property returns the measured width unchanged.
        if (!b && widthAdjustInteger == null) {
            return maxWidth;
        }
        try {
            maxWidth += Integer.parseInt(widthAdjustInteger.toString());
        } catch (NumberFormatException e) {}
        
        return maxWidth;
    }

    public void show() {
        boolean b = HWSelectionItem.plainMode;
        Dimension popupSize = comboBox.getSize();
        Insets insets = getBorder().getBorderInsets(this);
        int borderWidth = insets.left + insets.right;
        // Outside plainMode the height comes from the maximum row count. The border width grows by
        // a UIManager integer when there are more items than rows.
        if (!b) {
            if (comboBox.getItemCount() > comboBox.getMaximumRowCount()) {
                borderWidth += UIManager.getInt(lookupKeys[1]);
            }
            popupSize.setSize(popupSize.width,
                getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
        }
        Rectangle popupBounds = computePopupBounds(0,
            comboBox.getBounds().height, popupSize.width, popupSize.height);
        popupSize = popupBounds.getSize();
        int nPopupWidth;
        // A missing or non-numeric width property throws here, and the fixed width falls back to
        // 100.
        try {
			nPopupWidth = Integer.parseInt(comboBox.getClientProperty(lookupKeys[4]).toString());
  	 	} catch (Exception e) {
			nPopupWidth = 100;
		 }
		boolean isAdjustWidth = Boolean.TRUE.equals(comboBox.getClientProperty(lookupKeys[2]));
		boolean isAdjustWidthHHMaxminum = Boolean.TRUE.equals(comboBox.getClientProperty(lookupKeys[3]));
		
		// Outside plainMode with the adjust flag set, the width is the measured width plus 15,
		// plus 20 more when the second flag is also set. For example, a measured 80 gives 95 or
		// 115. Without the adjust flag the fixed width is used. In plainMode the fixed width is
		// used only when the adjust flag is set.
		if (!b) {
		    if (isAdjustWidth) {
		        popupSize.width = computePopupWidth() + 15;
		        if (isAdjustWidthHHMaxminum) {
		            popupSize.width += 20;
		        }
		    } else {
		        popupSize.width = nPopupWidth;
		    }
		} else if (isAdjustWidth) {
		    popupSize.width = nPopupWidth;
		}
        
        Point popupLocation = popupBounds.getLocation();
        // Align the popup's right edge with the combo box
        popupLocation.x -= (popupSize.width - comboBox.getSize().width);
        // Move the popup up by one pixel onto the combo box's bottom edge
        popupLocation.y--;
        // Minimum, preferred and maximum are all set to one size so the scroller keeps exactly the
        // computed size.
        scroller.setMaximumSize(popupSize);
        scroller.setPreferredSize(popupSize);
        scroller.setMinimumSize(popupSize);
        list.revalidate();
        boolean showUnderParent = isAdjustWidth;
        // Outside plainMode an adjusted width cancels the right-edge shift, leaving the left edges
        // aligned. Placement under the parent then depends only on the second flag.
        if (!b) {
            if (isAdjustWidth) {
                popupLocation.x += (popupSize.width - comboBox.getSize().width);
            }
            showUnderParent = isAdjustWidthHHMaxminum;
        }
        
        if (showUnderParent) { 
            // Places the popup at x 0, just below the combo, in the parent's coordinates. In
            // plainMode it is then shown again at the combo-relative location.
            show(comboBox.getParent(), 0, comboBox.getY() + comboBox.getHeight());
            if (b) {
                show(comboBox, popupLocation.x, popupLocation.y);
            }
        }
        else {
            show(comboBox, popupLocation.x, popupLocation.y);
        }
        
        // With ObjectModel.defaultFlag set, each show flips plainMode, so successive shows
        // alternate between the two layouts.
        if (ObjectModel.defaultFlag) {
            HWSelectionItem.plainMode = !b;
        }
    }

    public boolean isOpaque() {
        return false;
    }

    protected void configurePopup() {
        super.configurePopup();
        setBorder(UIManager.getBorder(lookupKeys[0]));
    }

    /**
     * Outside plainMode, a pointer above the list selects row 0 and one below it selects the last
     * row. The selection is left unchanged if it already matches or the row is a disabled
     * HWSelectionItem. In plainMode nothing is selected; an HWSelectionItem row is only scrolled
     * into view.
     */
    protected void updateListBoxSelectionForEvent(MouseEvent e, boolean focus) {
        boolean b = HWSelectionItem.plainMode;
        Point location = e.getPoint();
        
        if (!b && list == null) {
            return;
        }
        
        int index = list.locationToIndex(location);
        
        if (b) {
            if (index == -1) {
                return;
            }
            if (list.getModel().getElementAt(index) instanceof HWSelectionItem) {
                list.ensureIndexIsVisible(index);
            }
            return;
        }
    
        if (index == -1) {
           if (location.y < 0) {
              index = 0;
           } else {
              index = comboBox.getModel().getSize() - 1;
           }
        }
    
        if (list.getSelectedIndex() == index) {
            return;
        }
        
        Object item = list.getModel().getElementAt(index);
    
        if (item instanceof HWSelectionItem && !((HWSelectionItem) item).isEnabled()) {
            return;
        }
        
        list.setSelectedIndex(index);
        if (focus) {
            list.ensureIndexIsVisible(index);
        }
    }
    
    static {
        // Slots as used: 0 is the border, 1 is the UIManager integer added to the border width, 2
        // and 3 are the width flags, 4 is the fixed width and 5 is the width offset.
        String[] temp = new String[6];
        temp[0] = decode("");
        temp[1] = decode("");
        temp[2] = decode("");
        temp[3] = decode("");
        temp[4] = decode("");
        temp[5] = decode("");
        lookupKeys = temp;
    }

    // Restores a string literal stored XOR-encoded with a five-character key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
