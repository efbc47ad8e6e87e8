/*
 * Sizes and paints toolbar separators for the look and feel. installDefaults and the property
 * listener both go through applySeparatorSize, which takes the size from UIManager unless the
 * application has set its own. paint draws a shadow and white line pair for vertical separators
 * and a single shadow line for horizontal ones, then restores the caller's colour.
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

public class ToolBarSeparatorUI extends BasicToolBarSeparatorUI implements PropertyChangeListener {

    public ToolBarSeparatorUI() {
    }

    /**
     * Creates a new instance per component; the class holds no per-component state.
     */
    public static ComponentUI createUI(JComponent jcomponent) {
        return new ToolBarSeparatorUI();
    }

    protected void installListeners(JSeparator jseparator) {
        super.installListeners(jseparator);
        // Registering itself lets propertyChange re-apply the size when the watched property
        // changes.
        jseparator.addPropertyChangeListener(this);
    }

    protected void uninstallListeners(JSeparator jseparator) {
        super.uninstallListeners(jseparator);
        jseparator.removePropertyChangeListener(this);
    }

    protected void installDefaults(JSeparator jseparator) {
        // The basic defaults are not installed; sizing is the only default set here.
        applySeparatorSize(jseparator);
    }

    /**
     * Requires a JToolBar.Separator, since it casts to one. A size that is null or a UIResource is
     * replaced by the UIManager value, while a size set by the application is left alone. For a
     * vertical separator (orientation 1) width and height are swapped, so a 10 by 2 default
     * becomes 2 by 10, held in a DimensionUIResource that a later call may still replace.
     */
    private void applySeparatorSize(JSeparator jseparator) {
        Dimension dimension = ((JToolBar.Separator)jseparator).getSeparatorSize();
        if(dimension == null || (dimension instanceof UIResource)) {
            JToolBar.Separator separator = (JToolBar.Separator)jseparator;
            dimension = (Dimension)UIManager.get(strings[0]);
            if(dimension != null) {
                if(separator.getOrientation() == 1)
                    dimension = new DimensionUIResource(dimension.height, dimension.width);
                separator.setSeparatorSize(dimension);
            }
        }
    }

    public void paint(Graphics g, JComponent c)
    {
        super.paint(g, c);
        // The type check guards the cast below, so other components get only the basic painting.
        if ( !(c instanceof JSeparator) ) {
            return;
        }
        JSeparator separator = (JSeparator)c;
        Color color = g.getColor();
        g.setColor(Palette.getShadow());
        Insets insets = c.getInsets();
        // Orientation 1 is SwingConstants.VERTICAL: a shadow line at the horizontal centre and a
        // white line one pixel right of it, at x = 5 and 6 for a 10-pixel-wide separator.
        if(separator.getOrientation() == 1)
        {
            int i = c.getWidth() / 2;
            g.drawLine(i, insets.top, i, c.getHeight() - insets.bottom);
            g.setColor(NokiaLookAndFeel.getWhite());
            g.drawLine(i + 1, insets.top, i + 1, c.getHeight() - insets.bottom);
            // When adjustmentCount is zero the method returns here, after restoring the colour.
            if (NokiaLookAndFeel.adjustmentCount == 0) {
                g.setColor(color);
                return;
            }
        }
        if(separator.getOrientation() == 0)
        {
            // Horizontal separators get only the shadow line, drawn across the vertical centre
            // between the side insets.
            int j = c.getHeight() / 2;
            g.drawLine(insets.left, j, c.getWidth() - insets.right, j);
        }
        g.setColor(color);
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // Only the property named by strings[1] triggers resizing, and the event source is cast to
        // a separator.
        if(com.nokia.laf.ToolBarSeparatorUI.strings[1].equals(propertychangeevent.getPropertyName()))
        {
            JSeparator separator = (JSeparator)propertychangeevent.getSource();
            applySeparatorSize(separator);
        }
    }

    /**
     * UIManager key for the default size and the watched property name, filled once by the static
     * block.
     */
    private static final String strings[];

    static
    {
        String as[] = new String[2];
        as[0] = decode("");
        as[1] = decode("");
        strings = as;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        int i = 0;
        // Uses the same XOR scheme as ViewportUI but with its own five-character key, cycled by
        // index modulo 5.
        do
        {
            char c1;
            switch(i % 5)
            {
            case 0:
                c1 = 'F';
                break;

            case 1:
                c1 = 'f';
                break;

            case 2:
                c1 = '\n';
                break;

            case 3:
                c1 = 'N';
                break;

            default:
                c1 = 'b';
                break;
            }
            ac[i] = (char)(ac[i] ^ c1);
            i++;
        } while(i < ac.length);
        return (new String(ac)).intern();
    }
}
