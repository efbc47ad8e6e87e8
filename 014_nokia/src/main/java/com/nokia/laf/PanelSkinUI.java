/*
 * Serves one shared delegate to every panel that sets and paints panel backgrounds from a state
 * value stored on the component. installUI loads three colors from UIManager and applies a
 * background. The listener recomputes it when either of two watched properties changes, and can
 * swap in a border. update fills the background with a gradient or solid color, then the border
 * background and an overlay, before paint. Because the same instance serves all panels, the color
 * fields are shared, and any install or uninstall resets them for every panel.
 */
package com.nokia.laf;


import com.nokia.widgets.util.ComponentProperties;
import java.awt.Color;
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
import com.nokia.laf.borders.PanelBorder2;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.util.ClientPropertyUtil;

/**
 * UI delegate for JPanels
 * 
 */
public class PanelSkinUI extends BasicPanelUI implements PropertyChangeListener {

    /**
     * Background for the neutral state, read in installDefaults and picked by applyBackground.
     */
    private Color neutralColor;

    private Color activeColor;

    private Color inactiveColor;

    /**
     * Created last in the static block and returned by createUI for every component, so its color
     * fields are shared by all panels.
     */
    private static PanelSkinUI instance;

    /**
     * Lookup keys for UIManager colors and component properties, filled once when the class loads.
     */
    private static final String[] strings;

    static {
        String[] values = new String[11];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        values[6] = decode("");
        values[7] = decode("");
        values[8] = decode("");
        values[9] = decode("");
        values[10] = decode("");
        strings = values;
        instance = new PanelSkinUI();
    }

    /**
     * Decodes a string masked with a repeating five-value XOR key.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5; for example,
        // position 7 gives 7 % 5 = 2, so key 35.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded keys one shared String object.
        return new String(chars).intern();
    }

    /**
     * Constructor.
     */
    protected PanelSkinUI() {
    }

    /**
     * Creates a new ui. (create or return a shared-instance of this object)
     * 
     * @param c
     *            a component
     * @return a new UI object
     */
    public static ComponentUI createUI(JComponent c) {
        // The argument is ignored; every panel gets the same delegate.
        return instance;
    }

    /**
     * Installs the default UI
     */
    @Override
    public void installUI(JComponent c) {
        // BasicPanelUI.installUI calls installDefaults, so the colors are loaded before
        // applyBackground below reads them.
        super.installUI(c);
        // One listener object serves all panels, so handlers use the event source to find the
        // panel.
        c.addPropertyChangeListener(this);

        applyBackground(c);
    }

    /**
     * Uninstall default settings
     */
    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);
        // The background set by applyBackground is left on the component.
        c.removePropertyChangeListener(this);
    }

    /**
     * Installs needed UI defaults
     */
    @Override
    public void installDefaults(JPanel p) {
        super.installDefaults(p);
        // UIManager.getColor gives null for an absent key, and applyBackground would then pass
        // that null to setBackground.
        neutralColor = UIManager.getColor(strings[6]);
        activeColor = UIManager.getColor(strings[5]);
        inactiveColor = UIManager.getColor(strings[4]);

        // The BackgroundBorder check runs second, so a tree renderer with such a border ends up
        // non-opaque.
        if (p instanceof TreeCellRenderer) {
            p.setOpaque(true);
        }
        if (p.getBorder() instanceof BackgroundBorder) {
            p.setOpaque(false);
        }
    }

    /**
     * Uninstalls the set defaults
     */
    @Override
    public void uninstallDefaults(JPanel p) {
        super.uninstallDefaults(p);
        // Clearing these on the shared instance affects every panel that still uses this delegate.
        neutralColor = null;
        activeColor = null;
        inactiveColor = null;
    }

    /**
     * Listen to changes on the input component and update it's background
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String s = evt.getPropertyName();
        // Either watched property makes the background be recomputed from the current state.
        if (s.equals(strings[3])) {
            applyBackground((JComponent)evt.getSource());
        } else if (s.equals(strings[2])) {
            applyBackground((JComponent)evt.getSource());
        }

        // When this property gets a value, a component with a BackgroundBorder
        // is made non-opaque.
        if ((strings[1]).equals(evt.getPropertyName())) {
            if (evt.getNewValue() != null) {
                JComponent jc = (JComponent)evt.getSource();
                if (jc.getBorder() instanceof BackgroundBorder) {
                    jc.setOpaque(false);
                }
                // When the flag is 0 this returns early and skips the border check below;
                // otherwise it falls through.
                if (NokiaLookAndFeel.abortFlag == 0) {
                    return;
                }
            }
        }

        // A new PanelBorder2 is installed each time this property changes, replacing any earlier
        // border.
        if (strings[0].equals(evt.getPropertyName())) {
            ((JComponent)evt.getSource()).setBorder(new PanelBorder2());
        }
    }

    /**
     * @param g
     *            the input Graphics object
     * @param c
     *            the input JComponent
     */
    @Override
    public void update(Graphics g, JComponent c) {
        // Read once so every branch of this paint pass sees the same value.
        int flag = NokiaLookAndFeel.abortFlag;
        if (c.isOpaque()) {
            int uiType = ComponentProperties.getIntProperty(c, strings[7]);

            boolean stretched = ClientPropertyUtil.getBooleanProperty(c, strings[8]);
            // The gradient is painted twice, first in mode 1 over the component, then over a
            // region sized width minus 4 by height minus 4 (a 100x40 panel gives 96x36).
            if (stretched) {
                GradientUtil.paintBackground(c, g, 1);
                // TODO: Get rid of hardcoded paddings!
                GradientUtil.paintBackground(c, g, GraphicsUtil.createRegion(c, 2, 1, c
                    .getWidth() - 2 * 2, c.getHeight() - 2 * 2));
            }
            // the plain background is skipped after a stretched one unless the flag is set
            if (!stretched || flag != 0) {
                // A solid fill is used when the background was set by the application, when the
                // panel is drawn by a CellRendererPane, or in the neutral state; otherwise a
                // gradient is painted.
                if (!(c.getBackground() instanceof UIResource) || c.getParent() instanceof CellRendererPane
                    || uiType == WidgetKeys.STATE_NEUTRAL.intValue()) {
                    g.setColor(c.getBackground());
                    g.fillRect(0, 0, c.getWidth(), c.getHeight());
                } else {
                    GradientUtil.paintBackground(c, g);
                    if (flag != 0) {
                        g.setColor(c.getBackground());
                        g.fillRect(0, 0, c.getWidth(), c.getHeight());
                    }
                }
            }
        }

        // The border background is painted even when the panel is not opaque.
        if (c.getBorder() instanceof BackgroundBorder) {
            ((BackgroundBorder)c.getBorder()).paintBackground(g, c);
        }

        GraphicsUtil.paintOverlay(g, c);

        paint(g, c);
    }

    /**
     * @param graphics
     *            Graphics object
     * @param jComponent
     *            JComponent to paint
     */
    @Override
    public void paint(Graphics graphics, JComponent jComponent) {
        // Hints are set here, after update has already done its fills.
        NokiaLookAndFeel.applyRenderingHints(graphics);
        super.paint(graphics, jComponent);
    }

    /**
     * Apply background according to the registered role to the given component.
     * Background will be set only if the background hasn't been explicitly been
     * set.
     * 
     * @param c
     *            JComponent to apply background
     */
    private void applyBackground(JComponent c) {
        int flag = NokiaLookAndFeel.abortFlag;
        Color background;
        Integer stateType = ComponentProperties.getIntProperty(c, strings[9]);

        background = c.getBackground();
        // Only a missing or UIResource background is replaced, so colors set by the application
        // are kept.
        if (background == null || background instanceof UIResource) { // non-set or ui resource background
            // With the flag at 0, the first matching state leaves the block; otherwise checking
            // goes on, and a later match overwrites the color.
            roles: {
                if (stateType.equals(WidgetKeys.STATE_INACTIVE)) {
                    background = inactiveColor;
                    if (flag == 0) {
                        break roles;
                    }
                }
                if (stateType.equals(WidgetKeys.STATE_ACTIVE)) {
                    background = activeColor;
                    if (flag == 0) {
                        break roles;
                    }
                }
                if (stateType.equals(WidgetKeys.STATE_NEUTRAL)) {
                    background = neutralColor;
                    if (flag == 0) {
                        break roles;
                    }
                }
                if (stateType.equals(WidgetKeys.STATE_TOGGLED)) {
                    Object toggleProp = c.getClientProperty(strings[10]);
                    // For toggled panels, a Boolean true gives the active color and false the
                    // inactive one; a nonzero flag forces active, and a missing or non-Boolean
                    // value also gives active.
                    if (null != toggleProp && toggleProp instanceof Boolean) {
                        Boolean toggle = (Boolean)toggleProp;
                        background = toggle.booleanValue() ? activeColor : inactiveColor;
                        if (flag != 0) {
                            background = activeColor;
                        }
                    } else {
                        background = activeColor;
                    }
                }
            }
            // When no state matches, the original background is set back unchanged.
            c.setBackground(background);
        }
    }
}
