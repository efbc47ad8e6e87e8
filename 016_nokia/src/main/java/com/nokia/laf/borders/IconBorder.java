package com.nokia.laf.borders;

import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentProperties;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 *  A border that paints an icon at the right edge of a button.
 */

public class IconBorder extends BaseBorder {

    private static final String[] strings;
    static {
        strings = new String[2];
        strings[0] = "z)Tz '%>[G|q".intern();
        strings[1] = "RG(GQ^~55=.pR+z\u007f".intern();
    }
    private static final int rightInset = 10;
    private static final int iconOffsetX = -2;
    /**
     **  Creates an IconBorder with a right inset of rightInset.
     **/
    public IconBorder() {
        super(new Insets(0,0,0,rightInset));
    }


    /**
     * @param c the component for which this border insets value applies
     */
    public Insets getBorderInsets(Component c) {
	return getBorderInsets(c, new Insets(0,0,0,0));
    }


    public Insets getBorderInsets(Component c, Insets insets) {
    	super.getBorderInsets(c, insets);
    	
        if (!ComponentProperties.hasClientProperty((JComponent)c, strings[0]))
            insets.right = 0;
    	
    	return insets;
    }


    /**
     ** Paint the border
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		Graphics2D g2 = (Graphics2D) g;
		JComponent jc = (JComponent) c;
			
    	Object intData = jc.getClientProperty(strings[1]);

    	if ( intData != null && getSelectedState(jc) != null) {
	    
    		if (getSelectedState(jc).toString().equalsIgnoreCase(intData.toString()))
                    return;

    		// A JRadioButton is only painted when selected
			if (c instanceof JRadioButton)
				if (!((JRadioButton)c).isSelected()) 
					return;
			
	    	Icon i = IconFactory.getIcon(jc, IconFactory.selectionMarker());

                // Move some pixels
		paintIcon(g2, jc, i,
                        iconOffsetX,
			-1);
    	}
    }


    private void paintIcon(Graphics2D g2,
                           JComponent  c,
                           Icon        i,
                           int         dx,
                           int         dy) {

        // Centered vertically
        i.paintIcon(c, g2,
                c.getWidth() - i.getIconWidth() +  dx,
		c.getHeight() / 2 - i.getIconHeight() / 2 + dy);
    }


    protected Object getSelectedState(JComponent c) {
        return Boolean.valueOf(((AbstractButton)c).isSelected());
    }
}
