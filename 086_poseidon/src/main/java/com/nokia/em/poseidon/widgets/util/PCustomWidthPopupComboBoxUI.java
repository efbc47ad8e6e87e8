/*
 * Combo box UI whose popup can be wider than the combo box, so that long entries are not cut off.
 * createPopup supplies the custom popup. Its show method measures the items with the combo's font
 * and keeps the widest, starting from the combo's own width. It then adds the scroll bar, border
 * and inset widths, pins the scroller to the resulting bounds and opens the popup below the combo.
 * The scroll bar width and the borders come from UIManager and LookAndFeel, looked up by keys held
 * in static fields.
 */
package com.nokia.em.poseidon.widgets.util;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.jalsalor.laf.NetComboBoxUI;
import com.nokia.laf.NetPopupMenuUI;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class PCustomWidthPopupComboBoxUI extends NetComboBoxUI
{
    /**
     * Handing back the inner popup here is what gives every combo using this UI the widened list.
     */
    protected ComboPopup createPopup() {
        return new PCustomWidthPopupComboBoxUI.CustomWidthComboPopup( comboBox );
    }

@SuppressWarnings("serial")
protected class CustomWidthComboPopup extends BasicComboPopup
{
    public CustomWidthComboPopup(JComboBox comboBox) {
        super(comboBox);
    }
    
    public void show() 
    {
    	// Read once so the whole call sees one value; while it is non-zero, no item is measured
    	// and no scroll bar width is added.
    	int z = WidgetResources.stopFlag;
    	
            Dimension popupSize = comboBox.getSize();
            FontMetrics fm = comboBox.getFontMetrics(comboBox.getFont());
            // Starting at the combo width keeps short lists as wide as the combo: with a 120 px
            // combo, a widest entry of 95 px leaves 120, while one of 180 px gives 180.
            int maxWidth = popupSize.width;

            for (int i = 0; i < comboBox.getItemCount() && (z==0); i++) 
            {
                Object obj = comboBox.getItemAt(i);
                boolean isFile = (obj instanceof File);
                // Files are measured by their last name component only, so a File for
                // dir/report.txt counts the width of "report.txt".
                if ((z==0)&&(isFile&&(z==0)&& obj!= null)) 
                {
                    maxWidth = Math.max(maxWidth, fm.stringWidth(((File)obj).getName()));
                    if(z!=0)
        	            ControllerBase.instanceCount++;
                }
                else
                {
                    boolean isImageIcon = (obj instanceof ImageIcon)&&(z==0);
                    if ((isImageIcon&&(z==0))&& obj!=null) 
                    {
                        ImageIcon icon = ((ImageIcon)obj);
                        // Icons count their pixel width plus the text width of their description,
                        // so a 16 px icon with a 60 px description gives 76.
                        maxWidth = Math.max(maxWidth, icon.getIconWidth() + fm.stringWidth(icon.getDescription()));
                        if(z!=0)
                            maxWidth = Math.max(maxWidth, fm.stringWidth(obj.toString()));
                    }
                    else if(z==0)
                    {                
                        // Any other entry is measured by the text of its toString.
                        maxWidth = Math.max(maxWidth, fm.stringWidth(obj.toString()));
                    }
                }
            }

            int sbWidth = 0;
            // Left and right border insets are added so the widest entry fits inside the border.
            Insets popupBorderInsets = getBorder().getBorderInsets(this);
            int popupBorderWidth = popupBorderInsets.left + popupBorderInsets.right;

            if(z==0)
            {
                // A scroll bar is only needed when entries exceed the visible rows: 12 items with
                // a maximum of 8 rows adds its width, and 8 items adds nothing.
                if (comboBox.getItemCount() > comboBox.getMaximumRowCount())
                {
                   sbWidth += UIManager.getInt(lookupKeys[0]);
                }
            }

            Insets insets = getInsets();
            popupSize.setSize(maxWidth + sbWidth + popupBorderWidth +
                              insets.right + insets.left,
                              getPopupHeightForRowCount(comboBox.getMaximumRowCount()));

            // A y equal to the combo height places the popup directly under the combo, and
            // computePopupBounds may adjust the bounds.
            Rectangle popupBounds = computePopupBounds(0,comboBox.getBounds().height,popupSize.width, popupSize.height);
            Dimension scrollSize = popupBounds.getSize();
            Point popupLocation = popupBounds.getLocation();

            // Fixing all three sizes makes layout use the computed width instead of the list's
            // preferred width.
            scroller.setMaximumSize( scrollSize );
            scroller.setPreferredSize( scrollSize );
            scroller.setMinimumSize( scrollSize );

            // The list is revalidated before showing, so it lays out at the new size.
            list.revalidate();
            show(comboBox, popupLocation.x, popupLocation.y);
    }
	
	public void updateUI() { 
		 setUI(new NetComboPopupUI()); 
	}

	@SuppressWarnings("serial")
	private class NetComboPopupUI extends NetPopupMenuUI
	{
		private static final String popupBorderKey = decode(""); //$NON-NLS-1$

		private NetComboPopupUI()
		{
			super();
		}

		/**
		 * The border is installed after the base defaults, so it replaces whatever border those
		 * defaults set.
		 */
		public void installDefaults() {
			super.installDefaults();
			LookAndFeel.installBorder(popupMenu, popupBorderKey); 
		}

		/**
		 * Restores a string stored in encoded form.
		 */
		private static String decode(String encoded) {
			// Each character is XORed with a key that repeats every five positions, so index 7
			// uses the key for 7 % 5 = 2; the result is interned.
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0: key = 83; break;
					case 1: key = 110; break;
					case 2: key = 6; break;
					case 3: key = 120; break;
					default: key = 93; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
	}
	
	 /**
	  * Set after the base configuration so this border is the one left on the popup.
	  */
	 protected void configurePopup() {
		 super.configurePopup();
		 setBorder(UIManager.getBorder(lookupKeys[1]));
	 }
	 
	 /**
	  * Index 0 is the key for the scroll bar width used in show, and index 1 is the key for the
	  * border used in configurePopup.
	  */
	 private static final String[] lookupKeys = {
			 decode(""), //$NON-NLS-1$
			 decode("")}; //$NON-NLS-1$

	 /**
	  * Restores a string stored in encoded form.
	  */
	 private static String decode(String encoded) {
		 char[] chars = encoded.toCharArray();
		 for (int i = 0; i < chars.length; i++) {
			 int key;
			 switch (i % 5) {
				 case 0: key = 50; break;
				 case 1: key = 82; break;
				 case 2: key = 12; break;
				 case 3: key = 23; break;
				 default: key = 46; break;
			 }
			 chars[i] = (char) (chars[i] ^ key);
		 }
		 return new String(chars).intern();
	 }
 }
}
