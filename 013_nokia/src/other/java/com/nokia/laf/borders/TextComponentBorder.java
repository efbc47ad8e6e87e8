/*
 * Paints the border of editable text components in the themed look and feel and reports insets
 * that leave room for leading and trailing decorations. getBorderInsets picks one of several
 * shared Insets from client properties and the compact state. paintBorder then paints, in order,
 * the leading icon, the shadow and separator (enabled, non-compact only), the frame with its
 * gradient and focus ring, and the trailing icons. Client property and UIManager keys come from
 * stringTable, which is filled once at class load. Trailing-icon positions all derive from
 * getArrowAreaWidth, so the right insets and the icon offsets must change together.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafPalette;
import com.nokia.laf.LafTableRenderer;
import com.nokia.laf.ThemedLookAndFeel;
import com.nokia.laf.util.PaintUtils;
import com.nokia.laf.util.ThemePainter;
import com.nokia.widgets.icons.IconScaler;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentStates;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class TextComponentBorder extends ComponentBorder {

    /**
     * The unscaled arrow is drawn for non-compact components; arrowIcon, scaled to 13, is drawn
     * for compact ones.
     */
    private static Icon plainArrowIcon;
	private static Icon arrowIcon;
    /**
     * Non-compact width of the right-hand arrow area; compact components use 21, and extended
     * components add 34 to either.
     */
    private static final int ARROW_AREA_WIDTH = 31;

    /**
     * Built once in the static block; getBorderInsets returns these same instances to every caller
     * instead of filling the passed Insets.
     */
    private static Insets defaultInsets, compactInsets, wideInsets, wideCompactInsets, noSideInsets;

    /**
     * When false, paintSeparator draws nothing, paintFrame keeps its vertical offset at 0 or 1000,
     * and the gradient border loses 1 pixel of height instead of 2.
     */
    protected boolean separatorEnabled = true;

    /**
     * Keys are looked up by position, so reordering entries changes which property every index
     * reads.
     */
    private static final String[] stringTable;

    // The lookup keys are stored encoded and decoded once when the class loads.
    static {
        stringTable = new String[] { decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode("") };

        plainArrowIcon = PaintUtils.loadIcon(decode(""));
        arrowIcon = IconScaler.scale(PaintUtils.loadIcon(decode("")), 13);

        // Sides are top, left, bottom, right: the wide variants add 10 pixels of left room, the
        // compact variants trim left by 8 and bottom by 1, and the right 20 keeps room for
        // trailing icons.
        defaultInsets = new Insets(2, 28, 2, 20);
        compactInsets = new Insets(2, 20, 1, 20);
        wideInsets = new Insets(2, 38, 2, 20);
        wideCompactInsets = new Insets(2, 30, 1, 20);
        noSideInsets = new Insets(2, 0, 2, 0);
    }

    // XOR with a rotating five-value key.
    private static String decode(String encoded) {
        // The key is chosen from the character index modulo 5; for example, index 7 gives 7 % 5 =
        // 2 and uses 112, and index 10 wraps back to 19.
        char[] data = encoded.toCharArray();

        for (int index = 0; index < data.length; index++) {
            int key;

            switch (index % 5) {
            case 0:
                key = 19;
                break;

            case 1:
                key = 29;
                break;

            case 2:
                key = 112;
                break;

            case 3:
                key = 51;
                break;

            default:
                key = 25;
            }

            data[index] = (char) (data[index] ^ key);
        }

        // Interning lets equal decoded keys share one String instance.
        return new String(data).intern();
    }

    public TextComponentBorder() {
        // The right inset of 20 reserves space for the trailing icon area.
        super(new Insets(2, 2, 2, 20));
    }

    public TextComponentBorder(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // A fresh Insets is passed, but the two-argument overload may ignore it and return a
        // shared instance.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {

        // Borderless is checked first, so it overrides any leading icon.
        if (PaintUtils.isBorderless(c))
            return noSideInsets;

        // Four combinations: for example, a wide leading area on a compact component gives (2, 30,
        // 1, 20).
        if (hasLeadingIcon(c)) {
            return hasWideLeadingArea(c) ? (ComponentStates.isCompact(c) ?
                    wideCompactInsets : wideInsets) : (ComponentStates
                    .isCompact(c) ? compactInsets : defaultInsets);
        }

        // Compact components without a leading icon get a new Insets; because compact is true, the
        // bottom works out to 1, giving (2, 0, 1, 10). Otherwise the superclass fills the passed
        // Insets.
        return ComponentStates.isCompact(c) ? new Insets(2, 0, separatorEnabled
                && !ComponentStates.isCompact(c) ? 2 : 1, 10) : super.getBorderInsets(
                c, insets);
    }

    private boolean hasLeadingIcon(Component c) {
        return ClientProperties.isSet((JComponent) c, stringTable[22]);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width,
            int height) {

        Graphics2D g2 = (Graphics2D) g;
        // The hints saved here are restored at the end of the full painting path.
        Object savedHints = PaintUtils.setAntialiasing(g2);

        JComponent component = (JComponent) c;

        boolean isText = component instanceof JTextComponent;

        // Only text components that are editable get any border painted.
        if (!isText)
            return;

        if (isText && !((JTextComponent) component).isEditable())
            return;

        // Inside a table, only a focus border inset by 1 pixel on every side is drawn, and the
        // rest of the decoration is skipped.
        if (c.getParent() instanceof JTable) {
            LafTableRenderer.createFocusBorder(ThemedLookAndFeel.getFocusColor())
                    .paintBorder(component, g2, 1, 1, width - 2, height - 2);
            return;
        }

        paintLeadingIcon(g, component);

        // The theme arc size drives corner rounding for the shadow, the separator and the
        // gradient.
        int clipping = LafPalette.getArcSize(component);

        // This focus state comes from a client property; the focus ring itself is decided
        // separately from isFocusOwner.
        boolean isFocused = ClientProperties.isSet(component, stringTable[13]);

        if (component.isEnabled() && !ComponentStates.isCompact(component)) {
            paintShadow(g, component, x, y, width, height, clipping, isFocused);
            paintSeparator(g, component, x, y, width, height, clipping);
        }

        // The frame is drawn after the shadow and separator, so it lies on top of them.
        paintFrame(g2, component, x, y, width, height, clipping, isFocused);

        if (!(component.getParent() instanceof JTable) && !PaintUtils.isIconPaintingDisabled(component))
            paintTrailingIcons(g2, component);

        PaintUtils.restoreAntialiasing(g2, savedHints);
    }

    protected void paintLeadingIcon(Graphics g, JComponent component) {
        if (!hasLeadingIcon((Component) component))
            return;

        Icon icon = getLeadingIcon(component);

        if (!component.isEnabled()) {
            // Disabled components get the look and feel's disabled rendering of the icon.
            icon = UIManager.getLookAndFeel().getDisabledIcon(component, icon);
        }

        // The icon is vertically centred; for example, height 30 with a 16-pixel icon gives y = 15
        // - 8 = 7, at x 10, or 5 when compact.
        icon.paintIcon(component, g,
                ComponentStates.isCompact((Component) component) ? 5 : 10,
                component.getHeight() / 2 - icon.getIconHeight() / 2);
    }

    private ImageIcon getLeadingIcon(JComponent component) {
        return ClientProperties.isSet(component, stringTable[9]) ? Icons
                .getAlternateLeadingIcon() : Icons.getLeadingIcon();
    }

    protected void paintShadow(Graphics g, JComponent component, int x, int y, int width,
            int height, int clipping, boolean isFocused) {
        g.setColor(UIManager.getColor(stringTable[4]));

        Shape rect = null;

        Shape oldClip = g.getClip();

        // Unfocused shadows are clipped 1 pixel short of the right edge.
        int clipWidth = isFocused ? width : width - 1;

        if (isFocused) {
            // Adding 1000 to the width pushes the rectangle's right end past the clip, so only the
            // left, top and bottom arcs show, leaving the shape open to the right.
            rect = PaintUtils.createRoundRect(null, x + 1, y + 1, width + 1000,
                    height - clipping / 2, clipping - 1, 5, true);
            g.clipRect(x, y, clipWidth, height);
        }

        else {
            if (hasLeadingIcon((Component) component)) {
                // With a leading icon, the arc uses the full height minus 2, and the clip keeps
                // only the upper half.
                rect = PaintUtils.createRoundRect(null, x, y + 1, width,
                        height - clipping / 2, height - 2, 5, true);
                g.clipRect(x, y, clipWidth, height / 2);
            } else {
                rect = PaintUtils.createRoundRect(component, x + 1, y + 1,
                        width - 1, height - clipping / 2, clipping - 2, 5, true);
                // Clipping 4 pixels off the bottom keeps the shadow from drawing over the
                // separator line.
                g.clipRect(x, y, clipWidth, height - 4);

            }
        }

        ((Graphics2D) g).draw(rect);

        g.setClip(oldClip);

    }

    protected void paintSeparator(Graphics g, JComponent component, int x, int y,
            int width, int height, int clipping) {

        // Suppressed by the stringTable[3] property or by separatorEnabled being false.
        if (ClientProperties.isSet(component, stringTable[3])
                || !separatorEnabled)
            return;

        boolean isPressed = ComponentStates.isPressed(component);

        int rx = x;
        int rwidth = width;

        g.setColor(UIManager.getColor(stringTable[1]));

        // A leading icon shortens the line by 4 pixels on each side; for example, width 100 gives
        // rx = x + 4 and rwidth = 92.
        if (hasLeadingIcon((Component) component)) {

            rx += 4;
            rwidth -= 8;
        }

        Shape oldClip = g.getClip();

        // The clip keeps only the bottom 5 rows, so the full round rectangle shows up as a single
        // bottom line with rounded ends.
        g.clipRect(rx, y + height - 5, rwidth, height);

        Object savedHints = PaintUtils.setAntialiasing(g);

        if (ClientProperties.isSet(component, stringTable[0])) {
            // The extra 12 pixels run the right end past the clip, so this line has no rounded
            // right corner.
            g.drawRoundRect(rx, y, rwidth + 12, y + height - 1, clipping + 2,
                    clipping + 2);

            if (sharedFlag != 0)
                g.drawRoundRect(rx, y, rwidth - 1, y + height - 1, clipping + 2,
                        clipping + 2);

        } else {
            g.drawRoundRect(rx, y, rwidth - 1, y + height - 1, clipping + 2,
                    clipping + 2);
        }

        // When pressed, draw a second line in the first of the configured colors.
        if (isPressed) {
            // The property must hold a Color array with at least one element, or the cast or index
            // fails.
            Color[] borderColors = (Color[]) UIManager.get(stringTable[2]);
            g.setColor(borderColors[0]);

            g.drawRoundRect(rx, y, rwidth - 1, y + height - 1, clipping + 2,
                    clipping + 2);
        }

        PaintUtils.restoreAntialiasing(g, savedHints);
        g.setClip(oldClip);
    }

    private void paintFrame(Graphics2D g2, JComponent c, int x, int y, int width,
            int height, int clipping, boolean isFocused) {
        int flag = sharedFlag;

        int w = width;
        int h = height;

        boolean hasSpecialShape = ClientProperties.isSet(c, stringTable[18]);

        boolean isEditable = ClientProperties.isSet(c, stringTable[17]);

        boolean special = ClientProperties.isSet(c, stringTable[21]);
        boolean isExtended = isExtended(c);

        // The widened w only feeds the gradient border, pushing its right side out of view while
        // the component is focused.
        if (isFocused)
            w += 1000;

        if (hasSpecialShape)
            h += 1000;

        boolean noSide = PaintUtils.isBorderless((Component) c);

        // The special shape moves the outline 1000 pixels down, but a visible separator on a
        // bordered component overrides that to -1.
        int yoffset = hasSpecialShape ? 1000 : 0;

        if (separatorEnabled && !noSide)
            yoffset = -1;

        // Focus overrides the extended shift unless the component is extended and flag is 0; for
        // example, extended, focused and flag 0 keeps -34.
        int xoffset = 0;
        if (isExtended)
            xoffset = -34;
        if ((!isExtended || flag != 0) && isFocused)
            xoffset = 1000;

        Shape shape = PaintUtils.createBorderShape(c, xoffset,
                yoffset);

        boolean gridded = ComponentStates.isCompact(c);

        // Disabled or compact components get a flat outline in the disabled colour.
        if (!c.isEnabled() || gridded) {
            g2.setColor(LafPalette.getDisabledBorderColor());
            g2.draw(shape);
        }

        if ((c.isEnabled() && !gridded) || flag != 0) {
            // The gradient is skipped for the focus owner and, unless the special property is set,
            // while pressed; both UIManager values must be Color arrays.
            if (!c.isFocusOwner() && (special || !ComponentStates.isPressed(c))) {
                Color[] topColors = (Color[]) UIManager.get(stringTable[16]);
                Color[] bottomColors = (Color[]) UIManager.get(stringTable[19]);
                PaintUtils.paintGradientBorder(g2, topColors, bottomColors, x, y, w - 1, h
                        - (separatorEnabled ? 2 : 1), isEditable ? c.getHeight() - 1 : clipping);
            }
        }

        Shape oldClip = null;
        boolean removable = ClientProperties.isSetOrDefault(c,
                stringTable[20], true);

        if (ComponentStates.hasArrowButton(c) && removable && !noSide) {

            oldClip = g2.getClip();
            // The focus ring stops halfway into the arrow area; for example, width 200 and an
            // arrow width of 31 clip at 200 - 15 = 185.
            g2.clipRect(0, 0, c.getWidth()
                    - getArrowAreaWidth(c) / 2, c.getHeight());
        }

        // Pressed (unless special or borderless) gives the highlight colour; otherwise an enabled
        // focus owner gives the theme focus colour; otherwise null, and no ring is drawn.
        Color color = getFocusRingColor(c, special, noSide);

        if ((color != null) && !gridded) {
            g2.setColor(color);
            g2.draw(shape);
        }

        if (oldClip != null)
            g2.setClip(oldClip);

    }

    private static boolean isExtended(JComponent c) {
        return ClientProperties.isSet(c, stringTable[15]);
    }

    private Color getFocusRingColor(JComponent c, boolean special,
            boolean noSide) {
        if (ComponentStates.isPressed(c) && !special && !noSide)
            return LafPalette.getHighlightColor();
        if (c.isFocusOwner() && c.isEnabled())
            return ThemedLookAndFeel.getCurrentTheme().getFocusColor();
        return null;
    }

    public void paintTrailingIcons(Graphics2D g2, JComponent component) {
        int flag = sharedFlag;

        // The replacement icon property draws only that icon and skips every other trailing
        // decoration.
        if (ClientProperties.isSetOrDefault(component, stringTable[7], false)) {
            paintTrailingIcon(g2, component,
                    Icons.getReplacementIcon(), ComponentStates
                            .isCompact((Component) component) ? -5 : 0, 0);
            return;
        }

        boolean removable = ClientProperties.isSetOrDefault(component,
                stringTable[8], true);

        Insets insets = component.getInsets();
        int top = insets.top;
        int bottom = insets.bottom;

        // For example, insets with top 2 and bottom 1 give yOffset 0, and compact insets with top
        // 2 and bottom 1 give the same.
        int yOffset = top - bottom - 1;

        // With flag 0, only the first match is drawn, in the order indicator, arrow area, status
        // icon, marker.
        if (ComponentStates.hasIndicator(component)) {
            int xOffset = 0;

            if (isExtended(component)) {
                xOffset = -34;
            }

            PaintUtils.paintIndicator(g2, component,
                    xOffset + (ComponentStates.isCompact((Component) component) ? 3 : 0),
                    ComponentStates.isCompact((Component) component) ? yOffset : 0);

            if (flag == 0)
                return;
        }

        if (ComponentStates.hasArrowButton(component) && removable) {
            paintArrowRegion(g2, component);

            if (flag == 0)
                return;
        }

        if (isFlagged(component)) {
            paintTrailingIcon(g2, component, Icons.adaptToComponent(component,
                    Icons.getStatusIcon()), ComponentStates.isCompact((Component) component) ? -4
                    : 4, yOffset);

            if (flag == 0)
                return;
        }

        if (ClientProperties.isSet(component, stringTable[6])) {
            if (ComponentStates.isCompact((Component) component)) {
                // Compact components get the marker scaled to 14; with flag 0 the full-size marker
                // below is skipped.
                paintTrailingIcon(g2, component, IconScaler.scale(
                        Icons.getMarkerIcon(), 14), -4, 0);

                if (flag == 0)
                    return;
            }
            paintTrailingIcon(g2, component,
                    Icons.getMarkerIcon(), 4, 0);
        }
    }

    private void paintArrowRegion(Graphics2D g2, JComponent component) {
        int flag = sharedFlag;

        // The stringTable[10] property selects a plain rectangle starting at x = 1 and wider than
        // the component; otherwise the border shape is shifted right by 1.
        Shape area = ClientProperties.isSet(component, stringTable[10]) ? new Rectangle(
                1, 0, component.getWidth() + 1, component.getHeight())
                : PaintUtils.createBorderShape(component, 1, 0);

        Shape oldClip = g2.getClip();
        int w = getArrowAreaWidth(component);
        // The clip covers the arrow area from 2 pixels inside its left edge; for example, width
        // 200 and w = 31 start it at x = 171, running past the right edge.
        g2.clipRect(component.getWidth() - w + 2, 0, w + 100,
                component.getHeight());

        if (component.isEnabled()) {
            ThemePainter.paint(component, g2, stringTable[12], area);
            if (flag != 0) {
                g2.setColor(UIManager.getColor(stringTable[11]));
                g2.fill(area);
            }
        } else {
            // Disabled components get a flat fill in the stringTable[11] colour instead of the
            // themed paint.
            g2.setColor(UIManager.getColor(stringTable[11]));
            g2.fill(area);
        }

        // The clip is restored before the arrow icon is painted, so the icon is never clipped to
        // the area.
        g2.setClip(oldClip);

        if (ComponentStates.isCompact((Component) component)) {
            paintTrailingIcon(g2, component, arrowIcon, -1, -1);
            if (flag == 0)
                return;
        }

        paintTrailingIcon(g2, component, plainArrowIcon, 0, 0);
    }

    private boolean isFlagged(JComponent component) {
        JComponent source = component;

        // An editor inside a JSpinner or an editable JComboBox reads the flag from its parent.
        if (isNestedEditor(source)) {
            source = (JComponent) source.getParent();
        }

        // Only Boolean.TRUE counts; a missing value or any other object yields false.
        return Boolean.TRUE.equals(source
                .getClientProperty(stringTable[14]));
    }

    private boolean isNestedEditor(JComponent component) {
        return component.getParent() instanceof JSpinner
                || ((component.getParent() instanceof JComboBox) && ((JComboBox) component
                        .getParent()).isEditable());
    }

    private void paintTrailingIcon(
            Graphics2D g2,
            JComponent component,
            Icon icon, int xOffset, int yOffset) {

        // x is the start of the arrow area plus half the icon width; for example, width 200, area
        // 31 and a 16-pixel icon give 200 - 31 + 8 = 177 before xOffset.
        icon.paintIcon(
                component,
                g2,
                component.getWidth() - getArrowAreaWidth(component) + (icon.getIconWidth() / 2) + xOffset,
                component.getHeight() / 2 - (icon.getIconHeight() / 2) + yOffset);
    }

    private static int getArrowAreaWidth(JComponent component) {
        int r = 0;
        if (isExtended(component)) {
            r = -34;
        }
        // r is negative when extended, so subtracting it adds 34: 31 + 34 = 65, or 21 + 34 = 55
        // when compact.
        return (ComponentStates.isCompact((Component) component) ? 21 : ARROW_AREA_WIDTH) - r;
    }

    private boolean hasWideLeadingArea(Component c) {
        return ClientProperties.isSet((JComponent) c, stringTable[5]);
    }
}
