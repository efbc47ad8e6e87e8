package com.nokia.em.elm.gui.equipment.xc;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.elm.gui.equipment.AbstractToggleButtonUI;
import com.nokia.em.elm.gui.equipment.CommonIconCache;
import com.nokia.em.elm.gui.equipment.NetworkElementButtonUI;
import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.util.Map;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Class for XC Plugin Unit JButtons UI class.
 */
public final class XCPluginToggleButtonUI extends AbstractToggleButtonUI {
    /** Singleton instance of this class.*/
    private static final XCPluginToggleButtonUI THE_INSTANCE = new XCPluginToggleButtonUI();
    /**
     * Rendering hints for graphics2d.
     */
    private final Map<RenderingHints.Key, Object> renderingHints = ElmUtils.getAntiAliasing();
    /** Insets for button.*/
    private static Insets INSETS = new Insets(-1, -1, -2, -2);

    /**
     * Private constructor.
     */
    private XCPluginToggleButtonUI() {
    }

    /**
     * Return singleton instance of this class.
     * @param button provided button whose UI is to be created
     * @return the shared UI object
     */
    public static XCPluginToggleButtonUI createUI(final XCPluginToggleButton button) {
        // Every button shares this one stateless instance, so per-button state must never be
        // stored in fields of this class.
        return THE_INSTANCE;
    }

    @Override
    public void installUI(final JComponent component) {
        super.installUI(component);
        // The painting below fills only some states (a missing fan or an unknown plugin), so
        // elsewhere the parent panel has to show through.
        component.setOpaque(false);
    }

    @Override
    protected Insets getSpecialInsets() {
        // The negative values let content reach past the usual border area: one pixel on the top
        // and left, two on the bottom and right.
        return INSETS;
    }

    @Override
    public void paint(final Graphics graphics, final JComponent component) {
        // The base class paints first, and everything below is drawn over it.
        super.paint(graphics, component);
        // Painting works on a copy so that the font, hints, colour and translate set here do not
        // leak into the caller's Graphics object.
        final Graphics2D g2 = (Graphics2D) graphics.create();
        g2.setFont(UIManager.getFont("Label.font"));
        g2.setRenderingHints(renderingHints);
        final XCPluginToggleButton button = (XCPluginToggleButton)component;
        final ButtonModel model = button.getModel();
        final int width = button.getWidth();
        final int height = button.getHeight();
        // The last drawable pixel is one less than the size; for example, a width of 40 gives
        // border lines at x = 0 and x = 39.
        final int maxX = width - 1;
        final int maxY = height - 1;
        final XCIndoorUnitPanel.PluginType pluginType = button.getPluginType();
        boolean pressedOffset = false; // used to shift drawing to pressed button look.
        if (!XCIndoorUnitPanel.PluginType.UNKNOWN_UNIT.equals(pluginType)) { // paint unit
            if (model.isEnabled()) {
                if (button.isInstalled() && button.isPresent()) {
                    // A press counts only while the mouse is still over the button (armed), while
                    // a selected toggle stays drawn as pressed.
                    if ((model.isPressed() && model.isArmed()) || model.isSelected()) { // selected or pressed down
                        this.paintPressedBorders(g2, button, maxX, maxY);
                        this.paintAlarmHilight(g2, button);
                        pressedOffset = true;
                    } else { // enabled, neither pressed nor selected
                        this.paintNormalBorders(g2, button, maxX, maxY);
                        this.paintAlarmHilight(g2, button);
                    }
                    // The colour set in each branch is the one used later for the label text.
                    g2.setColor(NokiaPalette.BLACK);
                } else if (!button.isInstalled() && !button.isPresent()) { // neither installed nor present == not in rack
                    if (XCIndoorUnitPanel.PluginType.FAN_UNIT.equals(pluginType)) { // fan not present, draw rect
                        g2.setColor(NokiaPalette.GRAY16);
                        g2.fillRect(0, 0, width, height);
                        g2.setColor(NokiaPalette.BLACK);
                    }
                } else { // either installed but not present, or present but not installed
                    g2.setColor(NokiaPalette.GRAY14);
                }
                // The rollover highlight and focus are drawn after the borders, so they sit on top
                // in every enabled state.
                super.drawRolloverHighlight(button, g2);
                if (button.isFocusOwner() && button.isFocusPainted()) {
                    this.paintFocus(g2, button);
                }
            } else { // disabled
                g2.setColor(NokiaPalette.GRAY14);
            }
            // The label and icon shift one pixel right and down so the contents look pushed in
            // along with the pressed borders.
            if (pressedOffset) { // moves the plugin name label and icon to pressed button look, when appropriate
                g2.translate(1, 1);
            }
            final FontMetrics fontMetrics = g2.getFontMetrics();
            if (XCIndoorUnitPanel.PluginType.FAN_UNIT.equals(pluginType)) { // Draw "Fan" text from top, one letter per line
                final String fan = "Fan";
                for (int charIndex = 0; charIndex < fan.length(); ++charIndex) {
                    // Each letter goes one maximum-ascent lower than the last: with an ascent of
                    // 12 the baselines are y = 15, 27 and 39.
                    g2.drawString(String.valueOf(fan.charAt(charIndex)), 4,
                            ((fontMetrics.getMaxAscent() * (charIndex + 1)) + 3));
                }
            } else {
                // The label stays null for any plugin type not listed here, so nothing is drawn.
                String label = null;
                if (XCIndoorUnitPanel.PluginType.MAIN_UNIT.equals(pluginType)) { // draw Hici status icon on top of main unit plugin
                    paintMainPlugin(g2, button);
                    label = "Main";
                } else if (XCIndoorUnitPanel.PluginType.LIC_UNIT.equals(pluginType)) { // No icons for LIC plugin
                    label = "LIC";
                } else if (XCIndoorUnitPanel.PluginType.FORTY_E1_UNIT.equals(pluginType)) {
                    final Icon icon = CommonIconCache.getIcon(CommonIconCache.IconKey.XC_40E1_PLUGIN);
                    if (null != icon) {
                        // Icons are placed relative to the bottom edge, so they stay near the
                        // bottom as the button height changes.
                        icon.paintIcon(button, g2, 10, (height - 15));
                    }
                    label = "40E1";
                } else if (XCIndoorUnitPanel.PluginType.EIGHT_E1_UNIT.equals(pluginType)) {
                    final Icon icon = CommonIconCache.getIcon(CommonIconCache.IconKey.XC_8E1_PLUGIN);
                    if (null != icon) {
                        icon.paintIcon(button, g2, 10, (height - 15));
                    }
                    label = "8E1";
                } else if (XCIndoorUnitPanel.PluginType.CCU_UNIT.equals(pluginType)) {
                    final Icon icon = CommonIconCache.getIcon(CommonIconCache.IconKey.XC_CCU_PLUGIN);
                    if (null != icon) {
                        icon.paintIcon(button, g2, 10, (height - 25));
                    }
                    label = "CCU";
                } else if (XCIndoorUnitPanel.PluginType.XFBU_UNIT.equals(pluginType)) {
                    final Icon icon = CommonIconCache.getIcon(CommonIconCache.IconKey.XC_XFBU_PLUGIN);
                    if (null != icon) {
                        icon.paintIcon(button, g2, 10, (height - 17));
                    }
                    label = "FB";
                }
                if (null != label) {
                    // The baseline sits three pixels below one maximum ascent, so the label's top
                    // is about three pixels from the top edge.
                    g2.drawString(label, 4, (fontMetrics.getMaxAscent() + 3));
                }
            }
            // This undoes the earlier translate. g2 is a copy, so this only matters for drawing
            // done after this point.
            if (pressedOffset) { // don't forget to move drawing back to normal origin
                g2.translate(-1, -1);
            }
        } else { // unknown plugin
            // An unknown plugin gets only a grey fill and no border, label or focus, and it is
            // drawn the same whether enabled or not.
            g2.setColor(NokiaPalette.GRAY16);
            g2.fillRect(0, 0, width, height);
        }
        g2.dispose();
    }

    /**
     * Paint main plugin icon
     * @param graphics graphics context for painting
     * @param button button to paint
     */
    private void paintMainPlugin(final Graphics graphics, final XCPluginToggleButton button) {
        final int width = button.getWidth();
        final int height = button.getHeight();
        // The status icon goes in the bottom-right corner with a 7-pixel margin, measured from the
        // icon's own size.
        Icon icon = CommonIconCache.getIcon(CommonIconCache.IconKey.HICI_ENABLED);
        if (null != icon) {
            icon.paintIcon(button, graphics, (width - icon.getIconWidth() - 7), height - icon.getIconHeight() - 7);
        }
        icon = CommonIconCache.getIcon(CommonIconCache.IconKey.XC_MAIN_PLUGIN);
        if (null != icon) {
            // The main-unit icon uses the same offset from the bottom as the 40E1 and 8E1 icons.
            icon.paintIcon(button, graphics, 10, height - 15);
        }
    }

    /**
     * Paints the face of a normal 'unpressed' button.
     * @param graphics graphics context to paint with
     * @param button provided button to paint
     * @param maxX maximum X value used in drawing
     * @param maxY maximum Y value used in drawing
     */
    @SuppressWarnings("unused")
    private void paintNormalButton(final Graphics graphics, final XCPluginToggleButton button, final int maxX,
                                   final int maxY) {
        // The fill stops at maxX and maxY, so the border lines drawn next cover the last row and
        // column.
        graphics.setColor(NetworkElementButtonUI.BLUE_TOUCH_BUTTON_COLOR);
        graphics.fillRect(0, 0, maxX, maxY);
        graphics.setColor(UIManager.getColor("Button.toolBorderHighlight"));
        graphics.drawLine(0, 0, maxX, 0);
        graphics.drawLine(0, 1, 0, maxY);
        graphics.setColor(UIManager.getColor("Button.toolBorderShadow"));
        graphics.drawLine(maxX, 1, maxX, maxY);
        // The bottom line starts at x = 1 and ends at maxX - 1, so it does not redraw the corners
        // the other lines already cover.
        graphics.drawLine(1, maxY, (maxX - 1), maxY);
        this.paintAlarmHilight(graphics, button);
        super.drawRolloverHighlight(button, graphics);
        if (button.isFocusOwner() && button.isFocusPainted()) {
            this.paintFocus(graphics, button);
        }
    }

    /**
     * Paints the borders for 'normal' button state.
     * @param graphics graphics looked upon
     * @param button button being painted
     * @param maxX maximum X value for painting
     * @param maxY maximum Y value for painting
     */
    private void paintNormalBorders(final Graphics graphics, final XCPluginToggleButton button, final int maxX,
                                    final int maxY) {
        // The highlight on the top and left, with the shadow on the bottom and right, gives a
        // raised look. The pressed borders swap this.
        graphics.setColor(UIManager.getColor("Button.toolBorderHighlight"));
        graphics.drawLine(0, 0, maxX, 0);
        graphics.drawLine(0, 1, 0, maxY);
        graphics.setColor(UIManager.getColor("Button.toolBorderShadow"));
        graphics.drawLine(maxX, 1, maxX, maxY);
        graphics.drawLine(1, maxY, (maxX - 1), maxY);
    }

    /**
     * Paints the borders of a pressed down button.
     * @param graphics graphics context looked upon
     * @param button button being painted
     * @param maxX maximum X value for painting
     * @param maxY maximum Y value for painting
     */
    private void paintPressedBorders(final Graphics graphics, final XCPluginToggleButton button, final int maxX,
                                     final int maxY) {
        // A dark top-left and a white bottom-right make the button look sunken.
        graphics.setColor(NokiaPalette.GRAY4);
        graphics.drawLine(0, 0, maxX, 0);
        graphics.drawLine(0, 1, 0, maxY);
        graphics.setColor(NokiaPalette.WHITE);
        graphics.drawLine(maxX, maxY, 1, maxY);
        graphics.drawLine(maxX, maxY, maxX, 1);
    }
}
