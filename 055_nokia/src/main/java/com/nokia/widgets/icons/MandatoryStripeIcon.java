package com.nokia.widgets.icons;

import com.nokia.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A helper class for drawing mandatory stripes.
 */
public class MandatoryStripeIcon implements Icon {

    private boolean myHeightFixed = false;

    private int myHeight = 16;
    private int myWidth = 8;

    public static final Icon ICON_8 = new MandatoryStripeIcon();

    public int getIconHeight() {
        return myHeight;
    }

    public int getIconWidth() {
        return myWidth;
    }

    public void setIconHeight(int height) {
        myHeight = height;
    }

    public void setIconWidth(int width) {
        myWidth = width;
    }

    /**
     * If height property is fixed, stripe height is independent of the component height used in
     * {@link #paintIcon}, and the component height is ignored.
     * 
     * @param heightFixed
     *            Flag if the height is fixed.
     */
    public void setHeightFixed(boolean heightFixed) {
        myHeightFixed = heightFixed;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // The component must be a JComponent, or this cast throws. Unless the height is fixed, the
        // stripe spans the full component height, so myHeight only affects painting when
        // setHeightFixed(true) was called.
        NetUtils.paintMandatoryStripe(g, (JComponent) c, x, y, myWidth,
                myHeightFixed ? getIconHeight() : c.getHeight(), false);
    }
}
