package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

/**
 ** A convenience base class for the NokiaLookAndFeel borders.
 */

public abstract class BaseBorder extends AbstractBorder implements UIResource {

    protected Insets insets;
    public static boolean countingEnabled;

    /**
     **  Creates an BaseBorder, whose insets are 2 pixels on every side.
     **/
    protected BaseBorder() {
        this(new Insets(2,2,2,2));
    }

    /**
     **  Creates an BaseBorder, whose insets are uniform,
     **  with dimension definied by size.
     **/
    protected BaseBorder(int size) {
        this(new Insets(size, size, size, size));
    }

    /**
     **  Creates an BaseBorder, whose insets are defined by insets
     **/
    protected BaseBorder(Insets insets) {
	this.insets = insets;
    }

    /**
     **  Creates an BaseBorder, with custom insets.
     **/
    protected BaseBorder(int top, int left, int bottom, int right) {
        this.insets = new Insets(top, left, bottom, right);
    }


    /**
     ** Returns the border's dimension.
     ** This implementation of AbstractBorder returns the <code>insets</code> property.
     */
    public Insets getBorderInsets(Component c) { return insets; }

    /**
     ** Returns the border's dimension.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top    = this.insets.top;
        insets.left   = this.insets.left;
        insets.bottom = this.insets.bottom;
        insets.right  = this.insets.right;
        return insets;
    }

    /**
     * @return always false
     */
    public boolean isBorderOpaque() { return false; }
}
