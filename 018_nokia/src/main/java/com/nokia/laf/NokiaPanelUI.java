/*
 * Gives Swing panels a background chosen from a state property and painted as a solid fill or a
 * gradient, and keeps it current as properties change. createUI hands every panel the one instance
 * built in the static block, so the three state colours live on that shared object. installUI
 * loads those colours through installDefaults before applyBackground reads them, then registers
 * the UI as the panel's property listener. update paints the background, any BackgroundBorder
 * background and an overlay, then delegates to paint, which applies rendering hints first.
 */
package com.nokia.laf;


import com.nokia.widgets.util.ComponentProperties;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

import com.jalsalor.laf.borders.BackgroundBorder;
import com.nokia.laf.borders.PanelBorder;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.util.ClientProperties;

public class NokiaPanelUI extends BasicPanelUI implements PropertyChangeListener {
    private static NokiaPanelUI sharedInstance;
    private Color inactiveColor;
    private Color activeColor;
    private Color disabledColor;

    protected NokiaPanelUI() {}

    /**
     * Returns the shared instance rather than a new one, so it is created in the static block only
     * after the key table is filled.
     */
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    public void installUI(JComponent c) {
        super.installUI(c);

        c.addPropertyChangeListener(this);

        // Runs after super.installUI, which calls installDefaults, so the state colours are
        // already loaded here.
        applyBackground(c);
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);

        c.removePropertyChangeListener(this);
    }

    public void installDefaults(JPanel panel) {
        super.installDefaults(panel);

        inactiveColor = UIManager.getColor(strings[4]);

        activeColor = UIManager.getColor(strings[3]);

        disabledColor = UIManager.getColor(strings[2]);

        // Forced opaque first; a BackgroundBorder is checked second, so a panel matching both ends
        // up non-opaque.
        if ((panel instanceof TreeCellRenderer))
            panel.setOpaque(true);
        if ((panel.getBorder() instanceof BackgroundBorder))
            panel.setOpaque(false);
    }

    public void uninstallDefaults(JPanel panel) {
        super.uninstallDefaults(panel);

        inactiveColor = null;
        activeColor = null;
        disabledColor = null;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String str = evt.getPropertyName();

        // Either of these two keys recomputes the background from the current state property.
        if ((str.equals(strings[8])) || (str.equals(strings[10]))) {
            applyBackground((JComponent) evt.getSource());
        }

        if ((strings[7]
                .equals(evt.getPropertyName()))
                && (evt.getNewValue() != null)) {
            JComponent component = (JComponent) evt
                    .getSource();
            if ((component.getBorder() instanceof BackgroundBorder)) {
                component.setOpaque(false);
            }
            // This return skips the border check below for this event, even when the border is not
            // a BackgroundBorder.
            return;
        }

        if (strings[9].equals(evt.getPropertyName())) {
            ((JComponent) evt.getSource())
                    .setBorder(new PanelBorder());
        }
    }

    /**
     * Replaces the default background fill: the background is painted only when opaque, but a
     * BackgroundBorder background, the overlay and children are painted either way.
     */
    public void update(Graphics g, JComponent c) {
        if (c.isOpaque()) {
            int localInteger = ComponentProperties.getIntegerProperty(
                    c,
                    strings[1]);

            if (ClientProperties.getBooleanProperty(c, strings[0])) {
                // The gradient is painted twice, once over the whole panel and once over an inset
                // region; for a 100x50 panel that region starts at (2,1) and is 96x46.
                GradientUtil.paintBackground(c, g, 1);

                GradientUtil.paintBackground(
                        c,
                        g,
                        GraphicsUtil.createRegion(
                                (Component) c,
                                2,
                                1,
                                c.getWidth() - 4,
                                c.getHeight() - 4));
            } else if ((!(c.getBackground() instanceof UIResource))
                    || ((c.getParent() instanceof CellRendererPane))
                    || (localInteger == LabelConstants.HIGHLIGHT.intValue())) {
                g.setColor(c.getBackground());
                g.fillRect(
                        0,
                        0,
                        c.getWidth(),
                        c.getHeight());
            } else {
                GradientUtil.paintBackground(c, g);
            }
        }

        if ((c.getBorder() instanceof BackgroundBorder)) {
            ((BackgroundBorder) c.getBorder()).paintBackground(
                    g,
                    c);
        }

        GraphicsUtil.paintOverlay(g, c);

        paint(g, c);
    }

    public void paint(Graphics g, JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paint(g, c);
    }

    /**
     * Chooses a colour from the state property, but only replaces a null or UIResource background,
     * so a colour set by the application is kept; an unmatched state sets the current colour back
     * unchanged.
     */
    private void applyBackground(JComponent c) {

        Integer localInteger = ComponentProperties.getIntegerProperty(
                c,
                strings[6]);

        Color color = c.getBackground();

        if ((color == null) || ((color instanceof UIResource))) {
            if (localInteger.equals(LabelConstants.DISABLED)) {
                color = disabledColor;

            } else if (localInteger.equals(LabelConstants.NORMAL)) {
                color = activeColor;

            } else if (localInteger.equals(LabelConstants.HIGHLIGHT)) {
                color = inactiveColor;

            } else if (localInteger.equals(LabelConstants.TOGGLE)) {
                Object localObject = c
                        .getClientProperty(strings[5]);
                // A missing or non-Boolean flag counts as true; false picks disabledColor and true
                // picks activeColor.
                if ((localObject == null)
                        || (!(localObject instanceof Boolean))) {
                    color = activeColor;
                } else {
                    color = !((Boolean) localObject).booleanValue() ? disabledColor
                            : activeColor;
                }
            }

            c.setBackground(color);
        }
    }

    /**
     * Keys are decoded once here and reached by index everywhere else in the class.
     */
    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        String[] a = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            a[i] = decode(encoded[i]);
        }
        strings = a;
        sharedInstance = new NokiaPanelUI();
    }

    // Reverses the XOR encoding of the property keys.
    private static String decode(String value) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // keys repeat every five characters and applying this twice returns the input; the result
        // is interned.
        char[] c = value.toCharArray();
        for (int j = 0; j < c.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 32;
                    break;
            }
            c[j] = (char) (c[j] ^ key);
        }
        return new String(c).intern();
    }

}
