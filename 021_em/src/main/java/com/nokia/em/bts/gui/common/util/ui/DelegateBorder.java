/*
 * Wraps the border registered under a UI defaults key and forwards painting, insets and opacity to
 * it, so a look-and-feel border can be used wherever a Border object is expected.
 */
package com.nokia.em.bts.gui.common.util.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

public class DelegateBorder implements Border
{

    Border myBorder;

    public DelegateBorder(String uiKey)
    {
        // The border is resolved once here, so a later change to the UIManager defaults does not
        // reach an existing instance.
        this.myBorder = UIManager.getBorder(uiKey);

        if (null == myBorder)
        {
            throw new IllegalArgumentException("No border exists for UI defaults key " + uiKey);
        }
    }
    
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        myBorder.paintBorder(c, g, x, y, width, height);
    }

    public Insets getBorderInsets(Component c)
    {
        return myBorder.getBorderInsets(c);
    }

    public boolean isBorderOpaque()
    {
        return myBorder.isBorderOpaque();
    }
    
}
