/*
 * Supplies a toolbar separator delegate that sizes separators from a UIManager entry and paints a
 * groove line over the basic rendering. installDefaults applies the size once, and
 * installListeners registers the delegate itself so that a change of the watched property applies
 * it again. A size is only replaced when the separator's current size is null or a UIResource, so
 * sizes set by application code are kept.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

/**
 *
 * UI of Separator.
 */
public class ToolBarSeparatorUI extends BasicToolBarSeparatorUI implements PropertyChangeListener
{
    /**
     * Two keys built once at class load: index 0 is the UIManager key for the default separator
     * size, index 1 the property name that propertyChange reacts to.
     */
    private static final String[] strings=new String[]{
	decode(""),decode("")
	};

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5, so
        // index 5 reuses the key of index 0; the result is interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c) {
        return new ToolBarSeparatorUI();
    }

    /**
     * Registers listeners.
     */
    protected void installListeners(JSeparator s) {
        super.installListeners(s);
        // The delegate itself is the listener, so uninstallListeners must remove this same
        // instance.
        s.addPropertyChangeListener(this);
    }

    /**
     * Un-registers listeners.
     */
    protected void uninstallListeners(JSeparator s) {
        super.uninstallListeners(s);
        s.removePropertyChangeListener(this);
    }

    /**
     * Installs defaults.
     */
    protected void installDefaults(JSeparator s) {
        // super.installDefaults is not called, so the size set by applySeparatorSize is the only
        // default installed here.
        applySeparatorSize(s);
    }

    /**
     * Sets the UI defined size, if one exists.
     */
    private void applySeparatorSize(JSeparator s) {
	    // Precondition: s must be a JToolBar.Separator, or this cast throws ClassCastException.
	    JToolBar.Separator tbs = (JToolBar.Separator)s;
        // Set the size, only if the current one is null, or an instance
        // of UIResource.
        Dimension size = tbs.getSeparatorSize();
        if (size == null || (size instanceof UIResource)) {
                size = (Dimension)UIManager.get(strings[0]);
                if (size != null) {
                    if (tbs.getOrientation() == JSeparator.VERTICAL) {
                        // The UI default is swapped for vertical separators, e.g. 10x6 becomes
                        // 6x10, and wrapped as DimensionUIResource so later calls still treat it
                        // as replaceable.
                        size = new DimensionUIResource(size.height, size.width);
                    }
                    tbs.setSeparatorSize(size);
                }
        }
    }

    public void paint(Graphics g, JComponent c) {
	    super.paint(g,c);
	    if (!(c instanceof JSeparator)){
            return;
        }
        JSeparator s = (JSeparator)c;
	    Color oldcolor = g.getColor();
	    // The vertical case draws a two-pixel groove: a shadow line, then a white line one pixel
	    // to its right.
	    g.setColor( LafDefaults.getShadowColor() );
	    Insets ins = c.getInsets();
	    if (s.getOrientation()==JSeparator.VERTICAL) {
            int midY = 0;
            int minY = ins.top;
            int width = c.getWidth();
            // The x position (held in midY) is half the width: width 8 puts the shadow line at x 4
            // and the white line at x 5, each from the top inset down to height minus the bottom
            // inset.
            midY = width / 2;

            g.drawLine(midY, minY, midY, c.getHeight() - ins.bottom);
            g.setColor(NokiaLookAndFeel.getWhite());
            g.drawLine(midY + 1, minY, midY + 1, c.getHeight() - ins.bottom);
            // On both paths the caller's colour is restored; a vertical separator fails the
            // horizontal check below.
            if (NokiaLookAndFeel.abortFlag==0) {
                g.setColor(oldcolor);
                return;
            }
        }
        if (s.getOrientation()==JSeparator.HORIZONTAL){
            int midX = 0;
            int minX = ins.left;
            int height = c.getHeight();
            // Horizontal separators get one shadow line at y = height / 2, e.g. height 7 gives y
            // 3, from the left inset to width minus the right inset.
            midX = height / 2;
            g.drawLine(minX, midX, c.getWidth()-ins.right, midX);
        }
	    g.setColor(oldcolor);
    }

    /**
     * Upon a change of the watched property, this method re-applies the UI
     * defined size if the current size is either null, or a UIResource.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // The event source is cast to JSeparator here and then to JToolBar.Separator inside
        // applySeparatorSize.
        if (strings[1].equals(e.getPropertyName())) {
            applySeparatorSize((JSeparator)e.getSource());
        }
    }
}
