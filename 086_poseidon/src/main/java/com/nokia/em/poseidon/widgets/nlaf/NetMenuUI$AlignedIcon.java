/*
 * Wraps another icon and reports its size unchanged. When painted it ignores the x it is given and
 * pins the icon to the component's leading inset edge, keeping y.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.widgets.util.ComponentUtils;

import com.nokia.laf.util.NetUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

/**
 * An icon that wraps another icon and aligns it horizontally
 */
public class NetMenuUI$AlignedIcon implements Icon, UIResource
{
    /**
     * Every method delegates to this icon, so it must not be null.
     */
    Icon baseIcon;
    
    public NetMenuUI$AlignedIcon ( final Icon icon )
    {
        this.baseIcon = icon;
    }
    
    public Icon getIcon ()
    {
        return this.baseIcon;
    }
    
    public int getIconHeight ()
    {
        return this.baseIcon.getIconHeight ();
    }
    
    public int getIconWidth ()
    {
        return this.baseIcon.getIconWidth ();
    }
    
    public void paintIcon ( final Component c, final Graphics g, final int x, final int y )
    {
        // The component must be a JComponent, because the cast is needed to read its insets.
        final Insets insets = ( (JComponent)c ).getInsets ();
        if ( ComponentUtils.isLeftToRight ( c ) ) {
            this.baseIcon.paintIcon ( c, g, insets.left, y );
        }
        else {
            // Right-to-left puts the icon's right edge at the inner right border: width 100, right
            // inset 4 and icon width 16 give x = 80.
            this.baseIcon.paintIcon ( c, g, c.getWidth () - insets.right - this.getIconWidth (), y );
        }
    }
}
