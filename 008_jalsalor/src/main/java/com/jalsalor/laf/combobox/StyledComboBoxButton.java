/*
 * Paints the arrow button of a Metal-style combo box: the UI delegate's background, the combo
 * icon, a top highlight line, a vertical divider, the arrow or native background, and the selected
 * item drawn through the combo's list cell renderer. paintComponent calls paintContents, which
 * runs paintHighlight, paintDivider and paintSelectedValue in that order, so later steps draw over
 * earlier ones. Colors and client-property keys come from a static string table filled by the
 * static initializer before any instance exists. As a PropertyChangeListener it recomputes
 * icon-only mode on some property changes and copies tooltip changes into a combo client property,
 * with updatingTooltip keeping its own tooltip copying during paint from being echoed back.
 */
package com.jalsalor.laf.combobox;

import com.jalsalor.laf.Palette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.ImageUtils;
import com.nokia.widgets.util.PlatformUtil;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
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

public class StyledComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener {
    /**
     * Arrow icon shared by all instances and drawn by paintSelectedValue for the plain style;
     * loaded once in the static initializer.
     */
    private static Icon dropArrowIcon;
    /**
     * True only while paintContents copies the renderer's tooltip onto the combo box, so
     * propertyChange can skip the change event that copy raises.
     */
    private boolean updatingTooltip = false;

    // Stored XOR-encoded, decoded once when the class is loaded
    private static final String[] strings = new String[] {
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
"",
""}
								;

    static {
        // Each entry is replaced in place by its decoded form, so every later strings[i] lookup
        // sees decoded text; static initialization finishes before any constructor or method can
        // read the table.
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decode(strings[i]);
        }
        dropArrowIcon = GraphicsUtil.loadIcon(decode(""));
    }

    /**
     * XORs each char with a key picked by its index mod 5 from five fixed values, so the key
     * pattern repeats every five characters; XOR is its own inverse, so the same routine maps both
     * ways. The result is interned, so equal decoded strings share one instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public StyledComboBoxButton(JComboBox comboBox, Icon comboIcon, boolean iconOnly, CellRendererPane rendererPane, JList listBox, boolean skipPopup) {
        super(comboBox, comboIcon, iconOnly, rendererPane, listBox);

        // Rollover changes colors that paintContents and paintDivider draw, so the whole combo box
        // is repainted on enter and exit, not just this button.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                comboBox.repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                comboBox.repaint();
            }
        });

        // Sets the initial icon-only state from the combo's enabled, compact and editable flags
        // before the first paint.
        updateIconOnly();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Re-enabling restores the background from the UIManager key at index 24; disabling leaves
        // the current background as it is.
        if (enabled) {
            setBackground(UIManager.getColor(strings[24]));
        }
    }

    public void paintContents(Graphics g) {
        // skipColors mirrors a static flag on ThemedComboBox; it changes several branch choices
        // here and in the helpers, and lets them continue past points where they would otherwise
        // return.
        boolean skipColors = ThemedComboBox.skipChecks;

        boolean rtl = ComponentUtil.isRightToLeft((Component) comboBox);

        if (ui != null) {
            // The delegate paints on a copy of the graphics so color, clip or transform changes it
            // makes do not leak into the drawing below; the copy is disposed even if update
            // throws.
            Graphics scratchGraphics = (g == null) ? null : g.create();
            try {
                ui.update(scratchGraphics, this);
            } finally {
                if (scratchGraphics != null) {
                    scratchGraphics.dispose();
                }
            }
        }

        Insets insets = getInsets();

        int width = getWidth() - (insets.left + insets.right);
        int height = getHeight() - (insets.top + insets.bottom);

        // Only a negative width (insets wider than the button) paints the icon, at x 0 and
        // vertically centred; a zero width or a non-positive height paints nothing.
        if (height <= 0 || width <= 0) {
            // Too little room for the contents: paint just the icon
            if (width < 0) {
                comboIcon.paintIcon(this, g, 0, getHeight() / 2 - comboIcon.getIconHeight() / 2);
            }

            return;
        }

        int left = insets.left;
        int top = insets.top;
        // right and bottom are inclusive last-pixel coordinates, hence the minus one; left 2 and
        // width 20 give right 21.
        int right = left + (width - 1);
        int bottom = top + (height - 1);

        int iconWidth = 0;
        int iconLeft = (rtl) ? right : left;

        boolean compactMode = ComponentUtil.isCompact((Component) comboBox);

        //Paint Icon
        if (comboIcon != null) {
            // Icon-only buttons centre the icon; otherwise it sits at the leading edge
            iconWidth = comboIcon.getIconWidth();
            int iconHeight = comboIcon.getIconHeight();
            int iconTop = 0;

            if (iconOnly && !skipColors) {
                // Centred with a small bias: a 20x20 button and an 8x8 icon give iconLeft 10 - 4 -
                // 2 = 4 and iconTop 10 - 4 + 1 = 7.
                iconLeft = getWidth() / 2 - iconWidth / 2 - 2;
                iconTop = getHeight() / 2 - iconHeight / 2 + 1;
            } else {
                iconTop = top + ((bottom - top) / 2) - iconHeight / 2;

                if (rtl) {
                    // Right-to-left moves the icon to the trailing side, pulled in by a quarter of
                    // the height; left 2, width 40 and height 20 give 2 + 39 - 5 + 1 = 37.
                    iconLeft = left + (width - 1) - getHeight() / 4 + 1;

                    if (compactMode) {
                        iconLeft += 2;
                        iconLeft = Math.max(2, iconLeft);

                        if (skipColors)
                            iconLeft = left;
                    }
                } else {
                    iconLeft = left;
                }
            }

            comboIcon.paintIcon(this, g, iconLeft, iconTop);
        }

        // The top highlight line is skipped when the combo is highlighted, disabled or compact, or
        // its popup is open.
        if (!GraphicsUtil.isHighlighted(comboBox) && comboBox.isEnabled() && !ComponentUtil.isCompact(comboBox) && !comboBox.isPopupVisible()) {
            paintHighlight(g);
        }

        paintDivider(g, compactMode, width, height);

        //Paint Label
        if (!comboBox.isEditable()) {
            paintSelectedValue((Graphics2D) g, this, comboBox.getSelectedItem());
        }

        if (!iconOnly && comboBox != null) {
            ListCellRenderer renderer = comboBox.getRenderer();
            boolean pressed = getModel().isPressed() || GraphicsUtil.isHighlighted(comboBox);
            // Index -1 asks the renderer for the combo's display area rather than a list row;
            // pressed is passed as isSelected, so a pressed or highlighted combo renders like a
            // selected item.
            Component c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, pressed, false);

            if (c instanceof JComponent) {
                ((JComponent) c).setOpaque(false);
            }

            // The renderer component also serves the popup list, so the opacity, enabled state and
            // client properties changed here are put back after painting.
            c.setFont(rendererPane.getFont());

            boolean armedPressed = model.isArmed() && model.isPressed();

            if (armedPressed && isOpaque()) {
                c.setBackground(UIManager.getColor(strings[11]));
            }

            // Outside an armed press, colors follow the enabled state; with skipColors, an armed
            // press on an opaque button also takes this path, replacing the pressed background set
            // just above.
            if (!armedPressed || (isOpaque() && skipColors)) {
                if (!comboBox.isEnabled()) {
                    if (isOpaque()) {
                        c.setBackground(UIManager.getColor(strings[6]));
                    }

                    c.setForeground(UIManager.getColor(strings[12]));

                    if (skipColors)
                        c.setBackground(comboBox.getBackground());
                } else {
                    c.setBackground( comboBox.getBackground());
                }
            }

            // Rollover and press colors are set after the state colors so they override them;
            // pressed wins over rollover because it is applied last.
            if (getModel().isRollover()) {
                c.setForeground(GraphicsUtil.isHighlighted(comboBox) ? CustomMetalLookAndFeel.getWhite() : Palette.getRolloverForeground());
            }

            if (pressed) {
                c.setForeground(CustomMetalLookAndFeel.getWhite());
            }

            // The renderer gets the content width minus the icon width and, in left-to-right
            // layout, starts just after the icon.
            int cWidth = width - iconWidth;
            int cHeight = height;
            boolean shouldValidate = false;
            boolean enabledState = c.isEnabled();

            // Panels are validated by the renderer pane so their children are laid out before
            // painting; labels instead get highlight and color hints as client properties and
            // temporarily take the combo's enabled state.
            if (c instanceof JPanel) {
                shouldValidate = true;
            } else if (c instanceof JLabel) {
                ((JLabel) c).putClientProperty(strings[15], GraphicsUtil.isHighlighted(comboBox));
                c.setEnabled(comboBox.isEnabled());
                if (comboBox.isEnabled())
                    ((JLabel) c).putClientProperty(strings[14], GraphicsUtil.isHighlighted(comboBox) ? Color.BLACK : Palette.getLabelTextColor());
            }

            if (rtl) {
                // The icon sits at the trailing side in right-to-left layout, so the renderer
                // starts at the left inset; with skipColors it is painted again at the
                // left-to-right offset.
                rendererPane.paintComponent(g, c, this, left, top, cWidth, cHeight, shouldValidate);

                if (skipColors) {
                    rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, cHeight, shouldValidate);
                }
            } else {
                rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, cHeight, shouldValidate);
            }

            //Restore the renderer's enabled state
            c.setEnabled(enabledState);

            if (c instanceof JComponent) {
                JComponent jc = (JComponent) c;

                // Opacity is set back to true whatever it was before painting, and several client
                // properties on the renderer are reset so they do not carry over to its next use.
                jc.setOpaque(true); //Reset to normal

                jc.putClientProperty(strings[9], false);
                ((JComponent) c).putClientProperty(strings[13], null);

                if (comboBox.getClientProperty(strings[10]) == null) { //mirror the renderer's tooltip on the combo box
                    // While the flag is set, propertyChange ignores events for the key at index 5,
                    // so a change raised by this assignment is not stored back into the combo's
                    // client property.
                    updatingTooltip = true;
                    comboBox.setToolTipText(jc.getToolTipText());
                    updatingTooltip = false;
                }

                jc.putClientProperty(strings[8], null);
                jc.putClientProperty(strings[7], null);
            }
        }
    }

    /**
     * Draws a one-pixel white line on row 1. Editable combos draw from x 0 to width - arrowWidth/2
     * - 3 and return unless skipChecks is set; otherwise the line is inset by half the arrow width
     * at both ends, e.g. width 100 and arrowWidth 20 give 11 to 89.
     */
    private void paintHighlight(Graphics g) {
        int arrowWidth = Palette.getArrowWidth(comboBox);

        g.setColor(CustomMetalLookAndFeel.getWhite());

        if (comboBox.isEditable()) {
            g.drawLine(0, 1, getWidth() - (arrowWidth / 2) - 3, 1);

            if (!ThemedComboBox.skipChecks) {
                return;
            }
        }

        g.drawLine((arrowWidth / 2) + 1, 1, getWidth() - (arrowWidth / 2) - 1, 1);
    }

    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);

        // Hover color is applied only while the popup is closed, and the previous color is
        // restored so later painting is unaffected.
        if (comboBox.isEditable() && comboBox.isEnabled() && (getModel().isRollover() || isEditorInteractive()) && !comboBox.getUI().isPopupVisible(comboBox)) {
            Color originalColor = g.getColor();

            g.setColor(Palette.getHoverBorderColor());

            // Show the left border of the editable combo box button
            g.drawLine(0, 0, 0, 0);
            g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);

            g.setColor(originalColor);
        }
    }

    /**
     * Paints the arrow area in up to three styles: a native-look background, a plain style with a
     * clipped background plus the shared arrow icon, or a generated arrow when a client property
     * enables it. Without skipChecks the first style that applies returns; with it, later styles
     * paint over earlier ones.
     */
    public void paintSelectedValue(Graphics2D g, JComponent comboBox, Object selectedItem) {
        boolean skipColors = ThemedComboBox.skipChecks;

        boolean hasProperty = PropertyUtil.getBooleanProperty(comboBox, strings[20], true);
        // adjust shifts the arrow left by the height capped at 23, minus 7: a height of 23 or more
        // gives -16, a height of 15 gives -8.
        int adjust = -(Math.min(23, getHeight()) - 7);

        if (ComponentUtil.usesNativeLook(this.comboBox)) {
            if (this.comboBox.getParent() instanceof JTable) { //Inside a JTable painting is left to the table's renderer.
                return;
            }

            GraphicsUtil.paintBackground(g, comboBox, adjust, 1);

            if (!skipColors)
                return;
        }

        if (ComponentUtil.isPlainStyle(this.comboBox) && hasProperty) {
            RectangularShape area = GraphicsUtil.createShape(comboBox, 1, 0);
            Shape clip = g.getClip();
            // The clip keeps the background to the rightmost 52 pixels; the 152 width only needs
            // to reach past the right edge. The old clip is restored before the arrow is drawn.
            g.clipRect(comboBox.getWidth() - 52, 0, 152, comboBox.getHeight());

            if (comboBox.isEnabled()) {
                BackgroundPainter.paint(comboBox, g, strings[19], area);

                if (skipColors) {
                    g.setColor(UIManager.getColor(strings[17]));
                    g.fill(area);
                }
            } else {
                g.setColor(UIManager.getColor(strings[17]));
                g.fill(area);
            }

            g.setClip(clip);
            paintIconAt(g, comboBox, dropArrowIcon, adjust, 0);

            if (!skipColors)
                return;
        }

        boolean use_combo_icons = Boolean.TRUE.equals(this.comboBox.getClientProperty(strings[18]));

        if (use_combo_icons && !this.comboBox.isEditable()) {
            ImageIcon arrowIcon = IconFactory.createIcon(comboBox, IconFactory.defaultArrow());

            // Focused combos get a tinted arrow, except on Mac.
            if (this.comboBox.isFocusOwner() && !PlatformUtil.isMac()) {
                arrowIcon = ImageUtils.tintIcon(comboBox, arrowIcon, Color.decode(strings[16]));
            }

            paintIconAt(g, comboBox, arrowIcon, adjust, 0);
        }
    }

    /**
     * Places the icon from the right edge, shifted by adjustX and vertically centred plus adjustY;
     * width 100 and adjustX -16 give x = 100 - 21 - 16 + 2 = 65.
     */
    private static void paintIconAt(Graphics2D g, JComponent c, Icon icon, int adjustX, int adjustY) {
        icon.paintIcon(c, g, c.getWidth() - 21 + adjustX + 2, c.getHeight() / 2 - icon.getIconHeight() / 2 + adjustY);
    }

    /**
     * Draws the divider at computeDividerX and, when enabled and not compact, a second line one
     * pixel to its left. Edge color: the disabled color when disabled or compact; otherwise the
     * hover color when hovered, replaced by the focus key's color when focused and not hovered, or
     * always when focused under skipChecks.
     */
    private void paintDivider(Graphics g, boolean compactMode, int width, int height) {
        boolean skipColors = ThemedComboBox.skipChecks;

        Color edgeColor = UIManager.getColor(strings[23]);

        boolean inactive = !comboBox.isEnabled() || ComponentUtil.isCompact(comboBox);

        if (inactive) {
            edgeColor = Palette.getDisabledColor();
        }

        if (!inactive || skipColors) {
            boolean hovered = (getModel().isRollover() || isEditorInteractive()) && !comboBox.getUI().isPopupVisible(comboBox) && (!(GraphicsUtil.isCompact(comboBox)) || (this.comboBox.getParent() instanceof JTableHeader));

            if (hovered) {
                edgeColor = Palette.getHoverBorderColor();
            }

            if ((!hovered || skipColors) && comboBox.isFocusOwner()) {
                edgeColor = UIManager.getColor(strings[22]);
            }
        }

        g.setColor(edgeColor);

        int x = computeDividerX();
        g.drawLine(x, 0, x, height);

        // Second-line color: the theme focus color when focused (white instead under skipChecks if
        // enabled), white when enabled and unfocused; it is only drawn when enabled and not
        // compact.
        if (comboBox.isFocusOwner()) {
            g.setColor(CustomMetalLookAndFeel.getCurrentTheme().getFocusColor());

            if (skipColors && comboBox.isEnabled()) {
                g.setColor(CustomMetalLookAndFeel.getWhite());
            }
        } else if (comboBox.isEnabled()) {
            g.setColor(CustomMetalLookAndFeel.getWhite());
        }

        if (comboBox.isEnabled() && !ComponentUtil.isCompact(comboBox)) {
            g.drawLine(x - 1, 0, x - 1, height);
        }
    }

    /**
     * Compact non-editable: 14 pixels from the right edge. Editable, enabled and not compact: x 0.
     * Otherwise one arrow cell from the right, the cell being the height capped at 23, so width
     * 100 and height 20 give 81.
     */
    private int computeDividerX() {
        if (GraphicsUtil.isCompact(comboBox) && !comboBox.isEditable()) {
            return getWidth() - 14;
        }

        if (comboBox.isEditable() && comboBox.isEnabled() && !ComponentUtil.isCompact(comboBox)) {
            return 0;
        }

        return getWidth() - Math.min(getHeight(), 23) + 1;
    }

    /**
     * True for an editable combo whose editor is a text-editor JComponent lacking the property at
     * index 21; used like rollover to trigger hover styling.
     */
    private boolean isEditorInteractive() {
        Component c = comboBox.getEditor().getEditorComponent();
        return comboBox.isEditable() && c instanceof JComponent && ComponentUtil.isTextEditor((JComponent) c) && !PropertyUtil.hasProperty((JComponent) c, strings[21]);
    }

    @Override
    public void paintComponent(Graphics g) {
        paintContents(g);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Changes to any of the keys at indices 1 to 3 recompute icon-only mode; without
        // skipChecks they are not also checked against the tooltip key.
        if (evt.getPropertyName().equals(strings[2]) || strings[1].equals(evt.getPropertyName()) || strings[3].equals(evt.getPropertyName())) {
            updateIconOnly();

            if (!ThemedComboBox.skipChecks) {
                return;
            }
        }

        if (evt.getPropertyName().equals(strings[5]) && !updatingTooltip) { //Ignore the tooltip changes made while painting.
            comboBox.putClientProperty(strings[4], evt.getNewValue());
        }
    }

    @Override
    public String getUIClassID() {
        // The decoded entry at index 0 is the key UIManager uses to pick this button's UI
        // delegate.
        return strings[0];
    }

    /**
     * Disabled or compact editable combos turn icon-only off and, without skipChecks, stop there.
     * Otherwise an editable combo is icon-only exactly when not compact, and a non-editable one
     * keeps its setting; every path revalidates so the layout picks up the change.
     */
    private void updateIconOnly() {
        if (!comboBox.isEnabled() || ComponentUtil.isCompact(comboBox)) {
            if (comboBox.isEditable()) {
                setIconOnly(false);

                if (!ThemedComboBox.skipChecks) {
                    comboBox.revalidate();
                    return;
                }
            }
        }

        if (comboBox.isEditable())
            setIconOnly(!ComponentUtil.isCompact(comboBox));

        comboBox.revalidate();
    }
}
