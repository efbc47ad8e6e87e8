/*
 * Paints a selection icon at the right edge of a button, centred vertically, when a client
 * property is present and its string differs, ignoring case, from the string of the button's
 * selection state. Unselected radio buttons never get it. The right inset is kept only while
 * ClientProperties.hasPropertyValue holds for the key strings[1].
 */
package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;

/**
 * Paints an icon on the right hand side of the button when a client property
 * is set and its string form differs (ignoring case) from the string form of
 * the button's selection state. Radio buttons only get the icon while they
 * are selected.
 */
public class RadioIconBorder extends BaseBorder {
    
    private static final int rightInset = 10;
    private static final int iconOffsetX = -2;

	public RadioIconBorder() {
        super(new Insets(0,0,0,rightInset));
    }

	@Override
	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0,0,0,0));
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		Insets in = super.getBorderInsets(c, insets);
		// c must be a JComponent. When the key is absent, only the right side is set to 0 and the
		// other sides keep what BaseBorder reported.
		if (!ClientProperties.hasPropertyValue((JComponent)c, strings[1])) {
			in.right = 0;
		}
		return in;
	}
	
	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
	    
	    Graphics2D g2d = (Graphics2D)g;
	    JComponent jc = (JComponent)c;
	    
	    Object property = jc.getClientProperty(strings[0]);
	    if (null == property || getSelectionState(jc) == null) {
	        return;
	    }
	    else {
	        // The state is a Boolean, so it compares as "true" or "false". A selected button whose
	        // property is "false" differs and gets the icon, while "TRUE" on a selected button
	        // matches and paints nothing.
	        if (!getSelectionState(jc).toString().equalsIgnoreCase(property.toString())) {
	            if (c instanceof JRadioButton) {
	                if (!((JRadioButton)c).isSelected()) {
	                    return;
	                }
	            }
	            Icon icon = IconFactory.getIcon(jc, IconFactory.selectionIconKey());
	            paintIcon(g2d, jc, icon, iconOffsetX, -1); 
	        }
	        else {
	            return;
	        }
	    }
	}
	
	private void paintIcon(Graphics2D g2d, JComponent c, Icon icon, int x, int y) {
	    // The icon's right edge sits x pixels from the component's right edge and its centre sits
	    // y pixels off the middle. With width 100, height 24, a 16 by 16 icon, x of -2 and y of
	    // -1, it paints at (82, 3).
	    icon.paintIcon(c, g2d, c.getWidth() - icon.getIconWidth() + x, c.getHeight() / 2 - icon.getIconHeight() / 2 + y);
	}
	
	/**
	 * This is a hook for subclasses. The cast requires an AbstractButton, and a null result makes
	 * paintBorder paint nothing.
	 */
	protected Object getSelectionState(JComponent c) {
	    return ((AbstractButton)c).isSelected();
	}
	
	private final static String[] strings = decode(new String[] { "", "" });

	// Constant strings are kept XOR-masked and unmasked when the class is loaded
	private static String[] decode(String[] encoded) {
	    String[] decoded = new String[encoded.length];
	    for (int i = 0; i < encoded.length; i++) {
	        char[] chars = encoded[i].toCharArray();
	        for (int j = 0; j < chars.length; j++) {
	            int mask;
	            switch (j % 5) {
	            case 0:
	                mask = 56;
	                break;
	            case 1:
	                mask = 119;
	                break;
	            case 2:
	                mask = 117;
	                break;
	            case 3:
	                mask = 34;
	                break;
	            default:
	                mask = 31;
	                break;
	            }
	            chars[j] = (char) (chars[j] ^ mask);
	        }
	        decoded[i] = new String(chars).intern();
	    }
	    return decoded;
	}
}
