package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JFrame;

/**
 * The name under which the program's framework, tools and screens install and query the look and
 * feel (the user interface service hands it the main frame). It is the {@link NokiaLookAndFeel},
 * with the members named as those callers name them.
 */
public class NetLookAndFeel extends NokiaLookAndFeel {

    /** Sets the program's main frame, as {@link #setMainFrame(JFrame)}. */
    public static void setDefaultMainFrame(JFrame frame) {
        // Pure aliases: behaviour lives in NokiaLookAndFeel, and these must follow if those
        // members are renamed.
        setMainFrame(frame);
    }

    /** The font size delta, as {@link #getFontSizeDelta()}. */
    public static int getFontSizeIncrement() {
        // The same value as getFontSizeDelta, under the name callers use.
        return getFontSizeDelta();
    }

    /** Applies the look and feel's text rendering hints, as {@link #applyRenderingHints(Graphics)}. */
    public static void toggleTextAntialiasing(Graphics g) {
        // Applies the hints on every call rather than switching them on and off.
        applyRenderingHints(g);
    }
}
