package com.nokia.widgets.infotip;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * The info tip of the widgets under their own package name: the balloon-like popup of the other
 * widget library (com.jalsalor.widgets.infotip.InfoTip) that shows a text or a component near
 * its invoker.
 */
public class InfoTip extends com.jalsalor.widgets.infotip.InfoTip {

    public InfoTip(Component invokerComponent, JComponent tipContent) {
        super(invokerComponent, tipContent);
    }

    public InfoTip(Component invokerComponent, String tipContent) {
        super(invokerComponent, tipContent);
    }

    /** The client property that holds the x of the tip's arrow, read by the tip's border. */
    public static final String ARROW_X_LOCATION = "InfoTip.arrowXLocation";

    /** Where, from the left of the tip, its arrow points at the invoker. */
    public void setArrowXLocation(int x) {
        putClientProperty(ARROW_X_LOCATION, Integer.valueOf(x));
        repaint();
    }

    /** The x of the arrow, -1 when it was not set. */
    public int getArrowXLocation() {
        Object x = getClientProperty(ARROW_X_LOCATION);
        return x instanceof Integer ? ((Integer) x).intValue() : -1;
    }
}
