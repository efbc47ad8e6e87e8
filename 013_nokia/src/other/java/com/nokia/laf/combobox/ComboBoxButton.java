/*
 * Paints a Metal-based combo box button and keeps its icon-only mode and tooltip in step with the
 * combo box. paintButton draws in a fixed order: the UI delegate background, the icon placed by
 * text direction and icon-only mode, an idle top line, the separator, arrow decorations for
 * non-editable boxes, and finally the selected value, rendered through the combo's list cell
 * renderer and stamped by the renderer pane. propertyChange recomputes icon-only mode for three
 * property names and mirrors a fourth into a client property. The settingToolTip flag is shared
 * between them so paintButton's own tooltip update is not mirrored back. The static resourceKeys
 * table supplies every key, name and color string used here.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.laf.util.PaintHelper;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ImageFactory;
import com.nokia.widgets.util.NumberUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RectangularShape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;

/**
 * Button which shows the currently selected value.
 */
public class ComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {

    /**
     * Width in pixels of the arrow area. paintDecorations clips to the rightmost ARROW_WIDTH
     * pixels, and ARROW_WIDTH - 29 = 23 caps the arrow offset and separator inset.
     */
    private static final int ARROW_WIDTH = 52;

    /**
     * Shared by all instances, loaded once by the static initializer and painted only when the
     * combo box is highlighted.
     */
    private static Icon arrowIcon;

    /**
     * Create a button.
     */
    public ComboBoxButton(JComboBox comboBox, Icon icon, boolean paintPopup, CellRendererPane rendererPane,
        JList list, boolean isEditable) {
        super(comboBox, icon, paintPopup, rendererPane, list);

        // Hover changes the colors chosen in paintButton, paintSeparator and paintTopLine, so the
        // whole combo box is repainted on enter and exit, not just this button.
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                comboBox.repaint();
            }
            public void mouseExited(MouseEvent e) {
                comboBox.repaint();
            }
        });

        // Sets the initial icon-only mode from the editable, enabled and active state, using the
        // comboBox field the superclass constructor assigned.
        updateIconOnly();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only enabling resets the background from the UIManager; disabling keeps whatever
        // background was last set.
        if (enabled) {
            setBackground(UIManager.getColor(resourceKeys[23]));
        }
    }

    /** used to track (silently) setting the tool tip on the comboBox */
    private boolean settingToolTip = false;

    /**
     * Draws everything itself: paintComponent calls only this, so the order below decides what
     * overpaints what, with the selected value drawn last.
     */
    public void paintButton(Graphics g) {

        boolean isRtl = ComponentUtil.isRtl(comboBox);

        // Let UI delegate paint the background, if applicable.
        if (ui != null) {
            // A copy of g is handed to the UI delegate so its color, font or transform changes
            // cannot leak into the painting below; the copy is disposed even if update throws.
            Graphics scratchGraphics = (g == null) ? null : g.create();
            try {
                ui.update(scratchGraphics, this);
            }
            finally {
                if (scratchGraphics != null) {
                    scratchGraphics.dispose();
                }
            }
        }

        Insets insets = getInsets();

        int w = getWidth() - (insets.left + insets.right);
        int h = getHeight() - (insets.top + insets.bottom);

        // Nothing fits, so painting stops here; only a negative width still draws the icon, at x 0
        // and vertically centered (height 20, icon 8 gives y 6).
        if (h <= 0 || w <= 0) {
            if (w < 0){
                comboIcon.paintIcon(this, g, 0, getHeight() / 2 - comboIcon.getIconHeight() / 2);
            }
            return;
        }

        int x1 = insets.left;
        int y1 = insets.top;
        // x2 and y2 are the last pixel inside the insets, inclusive.
        int x2 = x1 + (w - 1);
        int y2 = y1 + (h - 1);

        int iconWidth = 0;

        int middle = (isRtl) ? x2 : x1;

        // Despite its name, this holds ComponentUtil.isActive for the combo box, not the text
        // direction; it only affects the right-to-left branches.
        boolean leftToRight = ComponentUtil.isActive(comboBox);

        // Paint the icon.
        if (comboIcon != null) {
            iconWidth = comboIcon.getIconWidth();

            int iconHeight = comboIcon.getIconHeight();

            int iconLeft;
            int iconTop;

            if (iconOnly) {
                // Centers the icon on the whole button, nudged 2 left and 1 down: width 40 with
                // icon width 10 gives 13, height 24 with icon height 8 gives 9.
                iconLeft = getWidth() / 2 - iconWidth / 2 - 2;
                iconTop = getHeight() / 2 - iconHeight / 2 + 1;
                // When ComboBoxPanel.flag is nonzero, the centered position is replaced by the
                // same placement the non-icon-only branch uses.
                if (ComboBoxPanel.flag != 0) {
                    iconTop = y1 + (y2 - y1) / 2 - iconHeight / 2;
                    if (isRtl) {
                        iconLeft = x1 + (w - 1) - (getHeight() / 4) + 1;
                        if (leftToRight) {
                            iconLeft = iconLeft + 2;
                            iconLeft = Math.max(2, iconLeft);
                            if (ComboBoxPanel.flag != 0) {
                                iconLeft = x1;
                            }
                        }
                    }
                    else {
                        iconLeft = x1;
                    }
                }
            }
            else {
                // Vertically centered within the insets: y1 2, y2 21 and icon height 8 give 2 + 9
                // - 4 = 7.
                iconTop = y1 + (y2 - y1) / 2 - iconHeight / 2;
                if (isRtl) {
                    // Right-to-left puts the icon near the right inset, a quarter of the height
                    // back: x1 2, w 100 and height 24 give 2 + 99 - 6 + 1 = 96; when active it
                    // moves 2 further and is clamped to at least 2.
                    iconLeft = x1 + (w - 1) - (getHeight() / 4) + 1;
                    if (leftToRight) {
                        iconLeft = iconLeft + 2;
                        iconLeft = Math.max(2, iconLeft);
                        if (ComboBoxPanel.flag != 0) {
                            iconLeft = x1;
                        }
                    }
                }
                else {
                    iconLeft = x1;
                }
            }

            comboIcon.paintIcon(this, g, iconLeft, iconTop);
        }

        // The white top line is drawn only in the idle state: not hovered, enabled, not active and
        // with the popup closed.
        if (!LafUtils.isHovered(comboBox) && comboBox.isEnabled() && !ComponentUtil.isActive(comboBox) && !comboBox.isPopupVisible()) {
            paintTopLine(g);
        }

        paintSeparator(g, h);

        // Arrow decorations are only for non-editable boxes; editable ones leave that area to the
        // editor.
        if (!comboBox.isEditable()) {
            paintDecorations((Graphics2D) g, this, comboBox.getSelectedItem());
        }

        // Paint the currently selected value.
        if (!iconOnly && comboBox != null) {
            // Index -1 tells the renderer it is drawing the combo's display area rather than a
            // popup row.
            ListCellRenderer renderer = comboBox.getRenderer();
            // Passed as isSelected, so pressing or hovering makes the renderer use selected
            // colors; the foreground is later forced to white for the same case.
            boolean            renderPressed = (getModel().isPressed()
                                                || LafUtils.isHovered(comboBox));
            Component c = renderer.getListCellRendererComponent(listBox,
                                                                comboBox.getSelectedItem(),
                                                                -1,
                                                                renderPressed,
                                                                false);

            // Made transparent so the button background shows through; it is set opaque again
            // after painting because the same renderer component also serves the popup list.
            if (c instanceof JComponent) {
                ((JComponent)c).setOpaque(false);
            }
            c.setFont(rendererPane.getFont());

            // An armed and pressed opaque button gets the pressed background. Otherwise, colors
            // follow the enabled state unless ComboBoxPanel.flag is nonzero.
            boolean armedPressed = model.isArmed() && model.isPressed();
            boolean pressedBackground = armedPressed && isOpaque();
            if (pressedBackground) {
                c.setBackground(UIManager.getColor(resourceKeys[17]));
            }
            if (!armedPressed || (pressedBackground && ComboBoxPanel.flag != 0)) {
                if (!comboBox.isEnabled()) {
                    if (isOpaque()) {
                        c.setBackground(UIManager.getColor(resourceKeys[11]));
                    }
                    c.setForeground(UIManager.getColor(resourceKeys[16]));
                    if (ComboBoxPanel.flag != 0) {
                        c.setBackground(comboBox.getBackground());
                    }
                }
                else {
                    c.setBackground(comboBox.getBackground());
                }
            }

            // Rollover sets the foreground first, and renderPressed below overrides it with white,
            // so this order decides the final color.
            if (getModel().isRollover()) {
                c.setForeground(LafUtils.isHovered(comboBox) ? NokiaLookAndFeel.getWhite()
                    : LafPalette.getRolloverForeground());
            }

            if (renderPressed) {
                c.setForeground(NokiaLookAndFeel.getWhite());
            }

            // Text gets the content width left after the icon, whichever side the icon is on.
            int textWidth = w - iconWidth;

            boolean shouldValidate = false;
            boolean enabled = c.isEnabled();
            // Only JPanel renderers are validated by the renderer pane so their child components
            // are laid out before stamping.
            if (c instanceof JPanel) {
                shouldValidate = true;
            }
            if (!shouldValidate || ComboBoxPanel.flag != 0) {
                // JLabel renderers get the hover state and, when enabled, a text color as client
                // properties; their enabled flag temporarily follows the combo box and is restored
                // after painting.
                if (c instanceof JLabel) {
                    ((JLabel)c).putClientProperty(resourceKeys[14],
                                                  LafUtils.isHovered(comboBox));
                    c.setEnabled(comboBox.isEnabled());
                    if (comboBox.isEnabled()) {
                        ((JLabel)c).putClientProperty(resourceKeys[13],
                                                      (LafUtils.isHovered(comboBox) ? Color.BLACK : LafPalette.getTextColor()));
                    }
                }
            }

            // Right-to-left stamps the text from x1, because the icon sits on the right;
            // left-to-right shifts it past the icon width.
            if (isRtl) {
                rendererPane.paintComponent(g, c, this, x1, y1, textWidth, h, shouldValidate);
                if (ComboBoxPanel.flag != 0) {
                    rendererPane.paintComponent(g, c, this, x1 + iconWidth, y1, textWidth, h, shouldValidate);
                }
            }
            else {
                rendererPane.paintComponent(g, c, this, x1 + iconWidth, y1, textWidth, h, shouldValidate);
            }
            // Restores the renderer's own enabled state, since the component is shared with the
            // list.
            c.setEnabled(enabled);

            // Resets the state this method put on the shared renderer component so the popup list
            // does not inherit it.
            if (c instanceof JComponent) {
                JComponent jc = (JComponent)c;
                jc.setOpaque(true);
                jc.putClientProperty(resourceKeys[12],
                                     false);
                ((JComponent)c).putClientProperty(resourceKeys[15], null);
                // Copies the renderer's tooltip to the combo box unless the client property under
                // resourceKeys[8] is set. settingToolTip is raised around the call so
                // propertyChange does not copy this change into resourceKeys[18].
                if (comboBox.getClientProperty(resourceKeys[8]) == null) {
                    // keep propertyChange from forwarding this change
                    settingToolTip = true;
                    comboBox.setToolTipText(jc.getToolTipText());
                    settingToolTip = false;
                }
                jc.putClientProperty(resourceKeys[10], null);
                jc.putClientProperty(resourceKeys[9], null);
            }
        }
    }

    /**
     * Draws a one-pixel white line at y 1. With width 120 and arrow width 20, editable boxes get 0
     * to 107, others 11 to 109; editable boxes stop after the first line unless ComboBoxPanel.flag
     * is nonzero.
     */
    private void paintTopLine(Graphics g) {
        int arrowWidth = LafPalette.getArrowWidth(comboBox);

        g.setColor(NokiaLookAndFeel.getWhite());
        if (comboBox.isEditable()) {
            g.drawLine(0, 1, getWidth() - arrowWidth / 2 - 3, 1);
            if (ComboBoxPanel.flag == 0) {
                return;
            }
        }

        g.drawLine(arrowWidth / 2 + 1, 1, getWidth() - arrowWidth / 2 - 1, 1);
    }

    /**
     * After the normal border, an enabled editable box on rollover with the popup closed gets its
     * two left corner pixels (top and bottom at x 0) recolored; the previous graphics color is
     * restored.
     */
    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);

        if (comboBox.isEditable()) {
            if (comboBox.isEnabled()) {
                if ((getModel().isRollover() || hasEditorRollover())
                    && !comboBox.getUI().isPopupVisible(comboBox)) {
                    Color oldColor = g.getColor();

                    g.setColor(LafPalette.getBorderColor());
                    g.drawLine(0, 0, 0, 0);
                    g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);

                    g.setColor(oldColor);
                }
            }
        }
    }

    /**
     * Paints the left edge, the highlighted arrow background with arrowIcon, and an optional
     * default icon. Each earlier stage returns unless ComboBoxPanel.flag is nonzero. Height 30
     * gives xOffset -(min(23, 30) - 7) = -16.
     */
    public void paintDecorations(Graphics2D g2d, JComponent c, Object elem) {
        boolean paint = ComponentProperties.getBooleanProperty(c, resourceKeys[6],
                                                               true);

        int xOffset = -(Math.min(ARROW_WIDTH - 29, getHeight()) - 7);

        // Left-aligned boxes get only an edge, and nothing at all when the parent is a JTable.
        if (ComponentUtil.isLeftAligned(comboBox)) {
            Container parent = comboBox.getParent();
            if (parent instanceof JTable) {
                return;
            }
            LafUtils.paintEdge(g2d, c, xOffset, 1);
            if (ComboBoxPanel.flag == 0) {
                return;
            }
        }
        boolean highlighted = ComponentUtil.isHighlighted(comboBox);
        // The property under resourceKeys[6] defaults to true, so highlighting paints unless it is
        // explicitly turned off.
        if (highlighted && paint) {
            RectangularShape hb = LafUtils.createArrowShape(c,
                                                            1, 0);
            Shape oldClip = g2d.getClip();
            // Clips to the rightmost ARROW_WIDTH pixels; the extra 100 only extends past the right
            // edge. The old clip is restored before the icon is drawn.
            g2d.clipRect(c.getWidth() - ARROW_WIDTH, 0, ARROW_WIDTH + 100,
                         c.getHeight());
            if (c.isEnabled()) {
                PaintHelper.paintShapeGradientVerticalByKey(c, g2d,
                                                            resourceKeys[5], hb);
                if (ComboBoxPanel.flag != 0) {
                    g2d.setColor(UIManager.getColor(resourceKeys[4]));
                    g2d.fill(hb);
                }
            }
            else {
                g2d.setColor(UIManager.getColor(resourceKeys[4]));

                g2d.fill(hb);
            }
            g2d.setClip(oldClip);
            paintArrowIcon(g2d, c, arrowIcon, xOffset, 0);
            if (ComboBoxPanel.flag == 0) {
                return;
            }
        }

        Object iconFlag = comboBox.getClientProperty(resourceKeys[7]);
        // The client property must be exactly Boolean.TRUE; any other value, including null, skips
        // the icon.
        if (Boolean.TRUE.equals(iconFlag) && !comboBox.isEditable()) {
            ImageIcon icon = IconFactory.createIcon(c,
                                                    IconFactory.getDefaultIconKey());

            // A focused combo box on a non-large screen gets the icon tinted with a color parsed
            // by Color.decode from resourceKeys[3].
            if (comboBox.isFocusOwner() && !NumberUtil.isLargeScreen()) {
                icon = ImageFactory.tint(c, icon,
                                         Color.decode(resourceKeys[3]));
            }

            paintArrowIcon(g2d, c, icon, xOffset, 0);
        }

    }

    private static void paintArrowIcon(Graphics2D g2d, JComponent c, Icon icon,
                                       int xOffset, int yOffset) {
        // Anchored 19 pixels in from the right edge plus xOffset, and vertically centered plus
        // yOffset: width 120 with xOffset -16 gives x 85.
        icon.paintIcon(c,
                       g2d,
                       c.getWidth() - 21 + xOffset + 2,
                       c.getHeight() / 2 - icon.getIconHeight() / 2 + yOffset);
    }

    /**
     * Color priority: the UIManager base color, or the disabled color when disabled or active.
     * Otherwise, rollover (popup closed, and not flat unless inside a table header) uses the
     * border color, and focus overrides it when there is no rollover. An inner line one pixel to
     * the left is drawn only when enabled and not active: white unless focused, or the focus color
     * when focused.
     */
    private void paintSeparator(Graphics g, int h) {
        Color borderColor = UIManager.getColor(resourceKeys[0]);

        boolean disabled = !comboBox.isEnabled() || ComponentUtil.isActive(comboBox);
        if (disabled) {
            borderColor = LafPalette.getDisabledColor();
        }
        if (!disabled || ComboBoxPanel.flag != 0) {
            boolean isRollover = getModel().isRollover() || hasEditorRollover();
            boolean showRollover = isRollover && !comboBox.getUI().isPopupVisible(comboBox) &&
                !(LafUtils.isFlat(comboBox) && !(comboBox.getParent() instanceof JTableHeader));
            if (showRollover) {
                borderColor = LafPalette.getBorderColor();
            }
            if ((!showRollover || ComboBoxPanel.flag != 0) && comboBox.isFocusOwner()) {
                borderColor = UIManager.getColor(resourceKeys[1]);
            }
        }

        g.setColor(borderColor);
        int sep_x = getSeparatorX();
        g.drawLine(sep_x, 0, sep_x, h);

        boolean focused = comboBox.isFocusOwner();
        if (focused) {
            g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
        }
        if ((!focused || ComboBoxPanel.flag != 0) && comboBox.isEnabled()) {
            g.setColor(NokiaLookAndFeel.getWhite());
        }

        if (comboBox.isEnabled() && !ComponentUtil.isActive(comboBox)) {
            g.drawLine(sep_x - 1, 0, sep_x - 1, h);
        }
    }

    /**
     * Flat non-editable boxes put the separator at 14 from the right edge, and enabled idle
     * editable boxes at 0. Otherwise it is width - min(height, 23) + 1, so width 120 and height 30
     * give 98.
     */
    private int getSeparatorX() {
        int sep_x = 0;
        if (LafUtils.isFlat(comboBox) && !comboBox.isEditable()) {
            sep_x = getWidth() - 14;
        }
        else {
            if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtil.isActive(comboBox)) {
                sep_x = 0;
            }
            else {
                sep_x = getWidth() - Math.min(getHeight(), ARROW_WIDTH - 29) + 1;
            }
        }
        return sep_x;
    }

    private boolean hasEditorRollover() {
        // The editor is fetched before the editable check; the result is true only for an editable
        // box whose editor is a text-editor JComponent without the resourceKeys[2] property.
        // paintBorder and paintSeparator treat this like button rollover.
        Component c = comboBox.getEditor().getEditorComponent();
        return (comboBox.isEditable() && (c instanceof JComponent) &&
                (ComponentUtil.isTextEditor((JComponent)c)) &&
                !ComponentProperties.hasProperty((JComponent)c, resourceKeys[2]));
    }

    @Override
    public void paintComponent(Graphics g) {
        paintButton(g);
    }

    public void propertyChange(final PropertyChangeEvent evt) {
        // Any of these three property names can change editable, enabled or active state, so
        // icon-only mode is recomputed; the tooltip check below runs only when ComboBoxPanel.flag
        // is nonzero.
        if (resourceKeys[22].equals(evt.getPropertyName()) ||
            resourceKeys[19].equals(evt.getPropertyName()) ||
            resourceKeys[21].equals(evt.getPropertyName())) {
            updateIconOnly();
            if (ComboBoxPanel.flag == 0) {
                return;
            }
        }
        if (evt.getPropertyName().equals(resourceKeys[20])) {
            // Skipped while paintButton itself is setting the tooltip, so only outside changes
            // reach the client property under resourceKeys[18].
            if (!settingToolTip) {
                comboBox.putClientProperty(resourceKeys[18], evt.getNewValue());
            }
        }
    }

    @Override
    public String getUIClassID() { return resourceKeys[24]; }

    private void updateIconOnly() {
        // Editable boxes that are disabled or active lose icon-only mode. Otherwise, editable
        // boxes are icon-only exactly when not active, and non-editable boxes keep their current
        // mode; the combo box is revalidated in each case so it is laid out again.
        if ((!comboBox.isEnabled() || ComponentUtil.isActive(comboBox)) && comboBox.isEditable()) {
            setIconOnly(false);
            if (ComboBoxPanel.flag == 0) {
                comboBox.revalidate();
                return;
            }
        }
        if (comboBox.isEditable()) {
            setIconOnly(!ComponentUtil.isActive(comboBox));
        }
        comboBox.revalidate();
    }

    /** Reverses the XOR encoding of the string table entries. */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys chosen by its index mod 5 (index 7 uses
        // the key for 2); the length is unchanged, and the result is interned so equal strings
        // share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Filled once by the static initializer during class initialization, before any instance
     * exists. Entries serve as UIManager keys, client property and property-change names, a color
     * string and the UI class id, so indices must stay aligned with their uses above.
     */
    private static final String[] resourceKeys = new String[25];

    static {
        resourceKeys[0] = decode("");
        resourceKeys[1] = decode("");
        resourceKeys[2] = decode("");
        resourceKeys[3] = decode("");
        resourceKeys[4] = decode("");
        resourceKeys[5] = decode("");
        resourceKeys[6] = decode("");
        resourceKeys[7] = decode("");
        resourceKeys[8] = decode("");
        resourceKeys[9] = decode("");
        resourceKeys[10] = decode("");
        resourceKeys[11] = decode("");
        resourceKeys[12] = decode("");
        resourceKeys[13] = decode("");
        resourceKeys[14] = decode("");
        resourceKeys[15] = decode("");
        resourceKeys[16] = decode("");
        resourceKeys[17] = decode("");
        resourceKeys[18] = decode("");
        resourceKeys[19] = decode("");
        resourceKeys[20] = decode("");
        resourceKeys[21] = decode("");
        resourceKeys[22] = decode("");
        resourceKeys[23] = decode("");
        resourceKeys[24] = decode("");
        // Loaded once here through LafUtils.loadIcon and shared by every button for the
        // highlighted arrow.
        arrowIcon = LafUtils.loadIcon(decode(""));
    }
}
