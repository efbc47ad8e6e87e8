/*
 * Gives panels a shared background delegate that picks a background color from component
 * properties and paints it as a gradient or a solid fill. createUI hands the same instance to
 * every panel, so the color fields and the registered property listener are shared by all panels
 * using this UI. installUI loads defaults, registers the listener and picks the first color. Later
 * property changes go through propertyChange, which can re-pick the color, change opacity or
 * replace the border. update paints the background, then any BackgroundBorder background, then the
 * overlay, then calls paint.
 */
package com.nokia.laf;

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

import com.nokia.laf.borders.PanelBorder;
import com.jalsalor.laf.borders.BackgroundBorder;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.util.ComponentProperties;

public class PanelBackgroundUI extends BasicPanelUI implements PropertyChangeListener {

    /**
     * The one delegate returned for every panel; it is created at the end of the static block,
     * after strings is assigned, because installDefaults and the other methods read strings by
     * index.
     */
    private static PanelBackgroundUI sharedInstance;

    /**
     * Since the delegate is shared, these colors are shared too: each installDefaults reloads them
     * for all panels, and each uninstallDefaults clears them for all panels at once.
     */
    private Color defaultColor, activeColor, inactiveColor;

    /**
     * Holds the UI keys and property names that the methods below read by fixed index; the static
     * block fills all 11 slots before anything reads them.
     */
    private static final String[] strings;

    // Decodes the string table, then creates the shared instance
    static {
        String[] table = new String[11];
        String[] target = table;
        int index = 0;
        String encoded = "";
        int step = -1;
        // Each pass XORs the characters of one string with a key chosen by position modulo 5, then
        // the switch on step stores the result and picks the next slot. The first pass (step -1)
        // fills slot 0, step 0 fills slot 1, and so on until step 9 fills slot 10 and ends the
        // loop.
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 75;
                                break;
                            case 1:
                                key = 93;
                                break;
                            case 2:
                                key = 80;
                                break;
                            case 3:
                                key = 30;
                                break;
                            default:
                                key = 76;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    mode = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String decoded = new String(buffer).intern();
                    int remaining = limit;
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = table;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = table;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = table;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = table;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = table;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = table;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = table;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = table;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = table;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            // The table is published before the instance is built, so strings is
                            // already set when any method of the new instance reads it.
                            strings = table;
                            sharedInstance = new PanelBackgroundUI();
                            break decode;
                        default:
                            target[index] = decoded;
                            target = table;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
    }

    protected PanelBackgroundUI() {
        super();
    }

    /**
     * Ignores c and always returns the shared instance, so every panel gets the same delegate and
     * listener.
     */
    public static ComponentUI createUI(JComponent c) {
        return sharedInstance;
    }

    @Override
    public void installUI(JComponent c) {
        // BasicPanelUI.installUI calls installDefaults, so the three colors are loaded before
        // updateBackground below reads them.
        super.installUI(c);

        // One listener object serves every panel it is installed on; propertyChange uses the event
        // source to find the right panel.
        c.addPropertyChangeListener(this);
        updateBackground(c);
    }

    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);

        // Without this removal the panel would keep notifying the shared delegate after another UI
        // replaces it.
        c.removePropertyChangeListener(this);
    }

    @Override
    public void installDefaults(JPanel p) {
        super.installDefaults(p);

        defaultColor =  UIManager.getColor(strings[0]);
        activeColor = UIManager.getColor(strings[2]);
        inactiveColor = UIManager.getColor(strings[1]);

        // The order of these checks matters: a tree renderer is made opaque first, but a
        // BackgroundBorder then overrides that, so a renderer with such a border ends up
        // non-opaque.
        if (p instanceof TreeCellRenderer) {
            p.setOpaque(true);
        }
        if (p.getBorder() instanceof BackgroundBorder){
            p.setOpaque(false);
        }
    }

    @Override
    public void uninstallDefaults(JPanel p) {
        super.uninstallDefaults(p);

        defaultColor = null;
        activeColor = null;
        inactiveColor = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent ev) {
        String propertyName = ev.getPropertyName();

        // A change to either of these two properties re-runs the color choice for the panel that
        // fired the event.
        if (propertyName.equals(strings[10]) ||
            propertyName.equals(strings[8]))
        {
            JComponent pp = (JComponent) ev.getSource();
            updateBackground(pp);
        }

        // A non-null value of this property on a panel with a BackgroundBorder makes the panel
        // non-opaque, so the border supplies the background. The return skips the
        // border-replacement check for this event.
        if (strings[9].equals(ev.getPropertyName()) && ev.getNewValue() != null) {
            JComponent bd = ((JComponent) ev.getSource());
            if (bd.getBorder() instanceof BackgroundBorder) {
                bd.setOpaque(false);
            }
            return;
        }

        if (strings[7].equals(ev.getPropertyName())) {
            JComponent toSet = (JComponent) ev.getSource();
            // Each matching event installs a new PanelBorder, replacing whatever border the panel
            // had.
            toSet.setBorder (new PanelBorder());
        }
    }

    @Override
    public void update(Graphics g, JComponent c) {
        // update does not call super.update, so this block is the only background fill; non-opaque
        // panels get none of the three fills.
        if (c.isOpaque()) {
            int shadingStyle = ComponentProperties.getDefaultIntegerProperty(c,
                    strings[4]);
            if (ComponentProperties.getBooleanProperty(c,
                            strings[3])) {
                // The base background is painted first, then a gradient inset 2 px from the left
                // and 1 px from the top, 4 px narrower and 4 px shorter. For example, a 100x50
                // panel gets its gradient at (2,1), sized 96x46.
                GradientUtil.paintBackground(c, g, 1);

                GradientUtil.paintGradient(c, g,
                        GraphicsUtil.createRegion((Component) c, 2, 1,
                                c.getWidth() - 4,
                                c.getHeight() - 4));
            } else if (c.getBackground() instanceof UIResource && 
                       !(c.getParent() instanceof CellRendererPane) && 
                       shadingStyle != WidgetConstants.COLOR_DEFAULT.intValue()) {
                // Reached only for a look-and-feel (UIResource) background outside a
                // CellRendererPane whose shading style is not COLOR_DEFAULT. An application-set
                // color, a renderer, or the default style falls through to the solid fill.
                GradientUtil.paintBackground(c, g);
            } else {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
            }
        }

        // Borders of this type are painted over the background
        if( c.getBorder()instanceof BackgroundBorder) {
            ((BackgroundBorder)c.getBorder()).paintBackground(g, c);
        }

        // The overlay goes over the background and any border background, before paint runs.
        GraphicsUtil.paintOverlay(g, c);

        paint(g, c);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // The hints are set on g before the superclass paints, so later drawing with this Graphics
        // uses them.
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paint(g, c);
    }

    /**
     * Replaces only a null or UIResource background, so a color the application set itself is
     * kept. gcp chooses among the three colors loaded by installDefaults. A value matching none of
     * the four constants leaves col as it was, and that color is set back unchanged.
     */
    private void updateBackground(JComponent pp) {

        Integer gcp = ComponentProperties.getDefaultIntegerProperty(pp,
                strings[5]);

        Color col = pp.getBackground();
        if ((col == null) || (col instanceof UIResource)) {
            if (gcp.equals(WidgetConstants.COLOR_INACTIVE)) {
                col = inactiveColor;
            }
            else if (gcp.equals(WidgetConstants.COLOR_ACTIVE)) {
                col = activeColor;
            }
            else if (gcp.equals(WidgetConstants.COLOR_DEFAULT)) {
                col = defaultColor;
            }
            // a boolean client property picks the active or inactive color
            else if (gcp.equals(WidgetConstants.COLOR_FROM_PROPERTY)) {
                Object cp = pp.getClientProperty(strings[6]);
                if ((null != cp) && (cp instanceof Boolean)) {
                    col = ((Boolean) cp).booleanValue() ? activeColor
                            : inactiveColor;
                } else {
                    col = activeColor;
                }
            }

            pp.setBackground(col);
        }
    }
}
