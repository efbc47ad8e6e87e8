/*
 * Supplies insets and paints the border for text components, spinners and combo boxes, driven by
 * client properties and UIManager entries whose keys sit in resourceKeys and are read by fixed
 * index. The static initializer fills those keys, loads the two button icons and builds the shared
 * inset objects before any instance exists. paintBorder runs the painting in a fixed order:
 * indicator, focus ring and bottom background edge, border shape, then end decorations. Each step
 * saves and restores the clip or rendering hints it changes, so the steps do not affect one
 * another. Several branches depend on BaseBorder.controlFlag; when it is zero, at most one end
 * decoration is painted.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.DefaultsFactory;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.icons.IconFactory;
import com.jalsalor.widgets.icons.IconScaler;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * The standard border for text components, spinners and combo boxes.<br>
 * 
 */
public class TextComponentBorder extends BaseBorder {

    /**
     * Painted at the right end of the button area by paintButtonArea.
     */
    private static Icon buttonIcon;

    /**
     * Used by paintButtonArea instead of buttonIcon for compact components; scaled once here with
     * size argument 13.
     */
    private static Icon spinnerIcon;

    /**
     * Returned as is by getBorderInsets for alt-styled components, so every caller gets the same
     * object and must not modify it.
     */
    private static Insets insetsStandard;

    private static Insets insetsCompact;

    /**
     * The editable variants add 10 pixels of left inset over the standard ones, e.g. 38 against
     * 28, which leaves room for the indicator icon.
     */
    private static Insets insetsEditable;
    private static Insets insetsEditableCompact;
    /**
     * Returned for borderless components; only the top and bottom insets are non-zero.
     */
    private static Insets emptyInsets;
    /**
     * Set to false by TableCellBorder. When false, paintBackground does nothing, the border shape
     * gets no -1 offset, and the gradient is shortened by 1 instead of 2.
     */
    protected boolean offsetEnabled = true;
    /**
     * Holds property and UIManager keys. Every lookup in this class uses a fixed index into this
     * array, so the order of entries must stay as filled below.
     */
    private static final String[] resourceKeys;
    static
    {
        // The array size must cover the highest index used, which is 20 in isSpecialStyled.
        String[] keys = new String[21];
        keys[0] = decode("");
        keys[1] = decode("");
        keys[2] = decode("");
        keys[3] = decode("");
        keys[4] = decode("");
        keys[5] = decode("");
        keys[6] = decode("");
        keys[7] = decode("");
        keys[8] = decode("");
        keys[9] = decode("");
        keys[10] = decode("");
        keys[11] = decode("");
        keys[12] = decode("");
        keys[13] = decode("");
        keys[14] = decode("");
        keys[15] = decode("");
        keys[16] = decode("");
        keys[17] = decode("");
        keys[18] = decode("");
        keys[19] = decode("");
        keys[20] = decode("");
        resourceKeys = keys;
        // The icons are loaded once for the whole class, so every border instance paints the same
        // icon objects.
        buttonIcon = GraphicsUtil.loadIcon(decode(""));
        spinnerIcon = IconScaler.scale(GraphicsUtil.loadIcon(decode("")), 13);
        insetsStandard = new Insets(2, 28, 2, 20);
        insetsCompact = new Insets(2, 20, 1, 20);
        insetsEditable = new Insets(2, 38, 2, 20);
        insetsEditableCompact = new Insets(2, 30, 1, 20);
        emptyInsets = new Insets(2, 0, 2, 0);
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        // Each character is XORed with one of five key values chosen by its position modulo 5, so
        // the sixth character reuses the first key. An empty input yields an empty result.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 17;
                break;
            case 1:
                key = 26;
                break;
            case 2:
                key = 60;
                break;
            case 3:
                key = 107;
                break;
            default:
                key = 77;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal keys share one String instance.
        return new String(chars).intern();
    }

    /**
     * Right inset of 20 leaves space for end decorations; the other sides are 2.
     */
    public TextComponentBorder() {
        super(new Insets(2, 2, 2, 20));
    }

    @Override
    public Insets getBorderInsets(Component component) {
        // A fresh zero Insets is passed, but the two-argument overload returns one of the shared
        // static objects in most branches.
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    /**
     * The checks are ordered: borderless first, then the alt style (with its editable variant),
     * then compact, and otherwise the insets held by BaseBorder. The passed insets are used only
     * in the last case.
     */
    @Override
    public Insets getBorderInsets(Component component, final Insets insets) {

        // borderless components get no side insets
        if (GraphicsUtil.isBorderless(component)) {
            return emptyInsets;
        }
        // isAltStyled casts to JComponent, so any component reaching this point must be a
        // JComponent.
        if (isAltStyled(component)) {
            if (isSpecialStyled(component)) {
                return ComponentUtil.isCompact(component) ? insetsEditableCompact : insetsEditable;
            }
            return ComponentUtil.isCompact(component) ? insetsCompact : insetsStandard;
        }
        if (ComponentUtil.isCompact(component)) {
            return new Insets(2, 0, (offsetEnabled && !ComponentUtil.isCompact(component)) ? 2 : 1, 10);
        }
        return super.getBorderInsets(component, insets);

    }

    /**
     * Presence of the property at index 16 selects the wider insets, the indicator icon and the
     * alt-shaped focus ring.
     */
    private boolean isAltStyled(Component component) {
        return PropertyUtil.isPropertySet((JComponent) component, resourceKeys[16]);
    }

    /**
     * Creates a TextComponentBorder with the specified insets.
     * 
     * @param top
     * the top inset of the Border
     * @param left
     * the left inset of the Border
     * @param bottom
     * the bottom inset of the Border
     * @param right
     * the right inset of the Border
     */
    public TextComponentBorder(int top, int left, int bottom, int right) {
        super(top, left, bottom, right);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Assumes a Graphics2D; the hints object returned here is handed back to
        // restoreRenderingHints at the end.
        Graphics2D g2d = (Graphics2D) g;
        Object renderingHints = GraphicsUtil.applyRenderingHints(g2d);

        // only editable text components get a border
        JComponent jc = (JComponent) c;
        // Only editable JTextComponents are painted. Spinners and combo boxes are handled through
        // their text editor, which reaches the parent checks in isMarkedOnEditor.
        boolean isText = jc instanceof JTextComponent;
        if (!isText) {
            return;
        }
        if (isText && !((JTextComponent) jc).isEditable()) {
            return;
        }
        // inside a table only a simple focus border is painted
        if (c.getParent() instanceof JTable) {
            // The color border is drawn 1 pixel inside on every side, e.g. a 100x20 cell gets a
            // 98x18 frame at (1,1).
            DefaultsFactory.getColorBorder(CustomMetalLookAndFeel.getFocusColor())
                    .paintBorder(jc, g2d, 1, 1, width - 2, height - 2);
            return;
        }
        // The indicator is painted before the focus ring and border, so those are drawn over it.
        paintIndicator(g, jc);
        int round = Palette.getCornerRadius(jc);
        boolean isRight = PropertyUtil.isPropertySet(jc, resourceKeys[15]);
        // Disabled and header components skip both the focus ring and the background edge and go
        // straight to the border shape.
        if (jc.isEnabled() && !ComponentUtil.isHeader(jc)) {
            paintFocusRing(g, jc, x, y, width, height, round, isRight);
            paintBackground(g, jc, x, y, width, height, round);
        }
        paintBorderShape(g2d, jc, x, y, width, height, round, isRight);
        // Table children returned early above, so here this is the only check that can suppress
        // the end decorations.
        if (!(jc.getParent() instanceof JTable) && !GraphicsUtil.hidesDecorations(jc)) {
            paintDecorations(g2d, jc);
        }
        GraphicsUtil.restoreRenderingHints(g2d, renderingHints);
    }

    protected void paintIndicator(Graphics g, JComponent jc) {
        if ( !isAltStyled(jc)) {
            return;
        }
        Icon indicator = IconFactory.getIndicatorIcon();
        if ( !jc.isEnabled()) {
            indicator = UIManager.getLookAndFeel().getDisabledIcon(jc, indicator);
        }
        indicator.paintIcon(jc, g, ComponentUtil.isCompact(jc) ? 5 : 10, jc.getHeight() / 2 - indicator.getIconHeight() / 2);
    }

    /**
     * The focus shape has one of three geometries. A right-flagged component gets a shape 1000
     * pixels wider than the clip, so its right end is cut off. An alt-styled component keeps only
     * the top half of the height. The default case trims 4 pixels from the bottom, e.g. height 24
     * clips to 20.
     */
    protected void paintFocusRing(Graphics g, JComponent jc, int x, int y, int width, int height, int round, boolean right) {
        g.setColor(UIManager.getColor(resourceKeys[0]));
        Shape focus, clip = g.getClip();
        int clipY = y;
        int clipHeight = height;
        int clipWidth = right ? width : width - 1;
        if (right) {
            focus = GraphicsUtil.createRoundShape(null, x + 1, y + 1, width + 1000, height - round / 2, round - 1, 5, true);
            g.clipRect(x, clipY, clipWidth, clipHeight);
        }
        else if (isAltStyled(jc)) {
            focus = GraphicsUtil.createRoundShape(null, x, y + 1, width, height - round / 2, height - 2, 5, true);
            clipHeight /= 2;
            g.clipRect(x, clipY, clipWidth, clipHeight);
        }
        else {
            focus = GraphicsUtil.createRoundShape(jc, x + 1, y + 1, width - 1, height - round / 2, round - 2, 5, true);
            clipHeight -= 4;
            g.clipRect(x, clipY, clipWidth, clipHeight);
        }
        ((Graphics2D) g).draw(focus);
        // The clip is restored so that the clipRect calls above do not limit the later painting
        // steps.
        g.setClip(clip);

    }

    protected void paintBackground(Graphics g, JComponent jc, int x, int y, int width, int height, int round) {
        // Nothing is painted when the property at index 11 is set, or when offsetEnabled is false,
        // e.g. for TableCellBorder.
        if (PropertyUtil.isPropertySet(jc, resourceKeys[11]) || !offsetEnabled) {
            return;
        }

        boolean disabled = ComponentUtil.isStyleDisabled(jc);
        g.setColor(UIManager.getColor(resourceKeys[12]));
        if (isAltStyled(jc)) {
            // Alt-styled components are narrowed by 4 pixels on each side, e.g. x 0 and width 100
            // become x 4 and width 92.
            x += 4;
            width -= 8;
        }
        Shape clip = g.getClip();
        // The clip starts 5 pixels above the bottom, so of each round rectangle drawn below, only
        // its lower edge shows.
        g.clipRect(x, y + height - 5, width, height);
        Object oldHints = GraphicsUtil.applyRenderingHints(g);
        // paint the bottom edge of a rounded rectangle
        if (PropertyUtil.isPropertySet(jc, resourceKeys[14])) {
            g.drawRoundRect(x, y, width + 12, y + height - 1, round + 2, round + 2);
            if (BaseBorder.controlFlag != 0) {
                g.drawRoundRect(x, y, width - 1, y + height - 1, round + 2, round + 2);
            }
        }
        else {
            g.drawRoundRect(x, y, width - 1, y + height - 1, round + 2, round + 2);
        }

        // overpaint the edge in another color if the style is disabled
        if (disabled) {
            g.setColor(((Color[]) UIManager.get(resourceKeys[13]))[0]);
            g.drawRoundRect(x, y, width - 1, y + height - 1, round + 2, round + 2);
        }
        GraphicsUtil.restoreRenderingHints(g, oldHints);
        // Hints are restored before the clip, the reverse of the order in which they were set.
        g.setClip(clip);
    }

    private void paintBorderShape(Graphics2D g2d, JComponent c, int x, int y, int width, int height, int round, boolean right) {
        boolean isThin = PropertyUtil.isPropertySet(c, resourceKeys[7]);
        boolean isSquare = PropertyUtil.isPropertySet(c, resourceKeys[9]);
        boolean noColor = PropertyUtil.isPropertySet(c, resourceKeys[8]);

        // push the right edge out of view
        if (right) {
            width = width + 1000;
        }
        if (isThin) {
            // push the bottom edge out of view
            height = height + 1000;
        }

        boolean flat = GraphicsUtil.isBorderless(c);
        // A thin border gets offset 1000 to move that edge out of view. The -1 below overrides it
        // whenever offsetEnabled is set and the component is not borderless.
        int offset = isThin ? 1000 : 0;
        if (offsetEnabled && !flat) {
            offset = -1;
        }
        // shape of the border
        RectangularShape s = GraphicsUtil.createBorderShape(c, right ? 1000 : 0, offset);

        boolean isHeader = ComponentUtil.isHeader(c);
        boolean paintGradient = true;
        if (!c.isEnabled() || isHeader) {

            // paint an opaque gray border
            g2d.setColor(Palette.getDisabledBorderColor());
            g2d.draw(s);
            // After the gray border, the gradient is painted only when BaseBorder.controlFlag is
            // non-zero.
            paintGradient = BaseBorder.controlFlag != 0;
        }
        // Focused components never get the gradient. A style-disabled component gets it only when
        // the property at index 8 is set.
        if (paintGradient && !c.isFocusOwner() && (noColor || !ComponentUtil.isStyleDisabled(c))) {

            // paint a light gradient
            GraphicsUtil.paintGradient(g2d, (Color[]) UIManager.get(resourceKeys[5]), (Color[]) UIManager.get(resourceKeys[4]), x, y, width - 1, height - (offsetEnabled
                    ? 2 : 1), isSquare ? c.getHeight() - 1 : round);

        }

        // exclude the button area from the border color
        Shape savedClip = null;
        // The property defaults to true when absent, so the button area is excluded unless it is
        // explicitly turned off.
        boolean isMacLook = PropertyUtil.getBooleanProperty(c, resourceKeys[6], true);
        if (ComponentUtil.hasArrowArea(c) && isMacLook && !flat) {
            savedClip = g2d.getClip();

            // Clipping to width minus half the button width keeps the colored line out of the
            // right part of the button, e.g. width 120 and non-compact give 120 - 31/2 = 105.
            g2d.clipRect(0, 0, c.getWidth() - getButtonWidth(c) / 2, c.getHeight());
        }
        // paint a 1 pixel border in the focus or marked color
        Color borderColor = focusColorFor(c, noColor, flat);
        // Headers never get the colored line. A null color means no line at all.
        if (borderColor != null && !isHeader) {

            g2d.setColor(borderColor);
            g2d.draw(s);
        }

        // if we have a clip, then restore the original clip
        if (savedClip != null) {
            g2d.setClip(savedClip);
        }

    }

    private Color focusColorFor(JComponent c, boolean noColor, boolean flat) {
        // The style-disabled color takes precedence over focus, unless the property at index 8 is
        // set or the component is borderless.
        if (ComponentUtil.isStyleDisabled(c) && !noColor && !flat) {
            return Palette.getStyleDisabledColor();
        }
        else if (c.isFocusOwner() && c.isEnabled()) {
            return CustomMetalLookAndFeel.getCurrentTheme().getFocusColor();
        }
        return null;
    }

    public void paintDecorations(Graphics2D g2d, JComponent c) {
        int controlFlag = BaseBorder.controlFlag;
        // When this property is true, only the overlay icon is painted and all other decorations
        // are skipped.
        if (PropertyUtil.getBooleanProperty(c, resourceKeys[1], false)) {
            paintIconAtEnd(g2d, c, IconFactory.getOverlayIcon(), ComponentUtil.isCompact(c) ? -5 : 0, 0);
            return;
        }
        boolean isMacStyle = PropertyUtil.getBooleanProperty(c, resourceKeys[2], true);
        Insets insets = c.getInsets();
        // Used as a vertical shift, e.g. insets top 2 and bottom 1 give 0, while top 2 and bottom
        // 2 give -1.
        int offset = insets.top - insets.bottom - 1;
        // Decorations are tried in order: clear button, arrow area, marker, trailing icon. When
        // controlFlag is zero, the first one that applies ends the method.
        if (ComponentUtil.hasClearButton(c)) {
            GraphicsUtil.paintEndDecoration(g2d, c, ComponentUtil.isCompact(c) ? 3 : 0, ComponentUtil.isCompact(c) ? offset : 0);
            if (controlFlag == 0) {
                return;
            }
        }
        if (ComponentUtil.hasArrowArea(c) && isMacStyle) {
            paintButtonArea(g2d, c);
            if (controlFlag == 0) {
                return;
            }
        }
        if (isMarkedOnEditor(c)) {
            Icon icon = IconFactory.adaptIcon(c, IconFactory.getMarkerIcon());
            boolean isJDS = ComponentUtil.isCompact(c);
            paintIconAtEnd(g2d, c, icon, isJDS ? -4 : 4, offset);
            if (controlFlag == 0) {
                return;
            }
        }
        // For compact components with a non-zero controlFlag, both the scaled and the unscaled
        // trailing icon are painted.
        if (PropertyUtil.isPropertySet(c, resourceKeys[3])) {

            if (ComponentUtil.isCompact(c)) {
                paintIconAtEnd(g2d, c, IconScaler.scale(IconFactory.getTrailingIcon(), 14), -4, 0);
                if (controlFlag == 0) {
                    return;
                }
            }
            paintIconAtEnd(g2d, c, IconFactory.getTrailingIcon(), 4, 0);
        }

    }

    private void paintButtonArea(Graphics2D g2d, JComponent c) {
        int controlFlag = BaseBorder.controlFlag;
        int x = 1;
        int y = 0;
        // fill the area up to the right part of clip
        RectangularShape rect = PropertyUtil.isPropertySet(c, resourceKeys[19]) ? new Rectangle(x, y, c.getWidth() + x, c.getHeight())
                : GraphicsUtil.createBorderShape(c, x, y);
        Shape savedClip = g2d.getClip();
        // The clip starts 2 pixels inside the button's left edge and reaches past the right edge,
        // e.g. width 120 and button width 31 give a clip from x = 91.
        int width = getButtonWidth(c);
        g2d.clipRect(c.getWidth() - width + 2, 0, width + 100, c.getHeight());

        // Enabled components get the painter keyed at index 18. The flat fill with the color at
        // index 17 is used when disabled, and also on top of the painter when controlFlag is
        // non-zero.
        if (c.isEnabled()) {
            BackgroundPainter.paintShape(c, g2d, resourceKeys[18], rect);
            if (controlFlag != 0) {
                g2d.setColor(UIManager.getColor(resourceKeys[17]));
                g2d.fill(rect);
            }
        }
        else {

            // paint the opaque background
            g2d.setColor(UIManager.getColor(resourceKeys[17]));
            g2d.fill(rect);
        }

        // The clip is restored before the icon is painted, so the icon itself is not cut by the
        // button-area clip.
        g2d.setClip(savedClip);
        // paint the button icon
        if (ComponentUtil.isCompact(c)) {
            // For compact components, the smaller spinnerIcon is shifted 1 pixel up and left. With
            // controlFlag zero, buttonIcon is then not painted.
            paintIconAtEnd(g2d, c, spinnerIcon, -1, -1);
            if (controlFlag == 0) {
                return;
            }
        }
        paintIconAtEnd(g2d, c, buttonIcon, 0, 0);
    }

    private boolean isMarkedOnEditor(JComponent c) {
        JComponent checkedComponent = c;
        // An editor inside a spinner or an editable combo box reads the marker property from its
        // parent, so the marker can be set on the outer control.
        if (hasEditableParent(c)) {
            checkedComponent = (JComponent) c.getParent();
        }
        // Only a stored Boolean.TRUE counts; an absent or non-Boolean value means not marked.
        return Boolean.TRUE.equals(checkedComponent.getClientProperty(resourceKeys[10]));
    }

    private boolean hasEditableParent(JComponent c) {
        return c.getParent() instanceof JSpinner || c.getParent() instanceof JComboBox && ((JComboBox) c.getParent()).isEditable();
    }

    private void paintIconAtEnd(Graphics2D g2d, JComponent c, Icon icon, int xOffset, int yOffset) {
        // The icon is centered vertically and placed relative to the button area's left edge, e.g.
        // width 120, button width 31 and a 16-pixel icon give x = 120 - 31 + 8 = 97 before
        // xOffset.
        icon.paintIcon(c, g2d, c.getWidth() - getButtonWidth(c) + icon.getIconWidth() / 2 + xOffset, c.getHeight() / 2 - icon.getIconHeight()
                / 2 + yOffset);
    }

    private static int getButtonWidth(JComponent c) {
        // This single width drives the border clip, the button-area clip and every icon position
        // at the end.
        return ComponentUtil.isCompact(c) ? 21 : 31;
    }

    private boolean isSpecialStyled(Component component) {
        // Checked only for alt-styled components, where it selects the editable insets.
        return PropertyUtil.isPropertySet((JComponent) component, resourceKeys[20]);
    }

}
