/*
 * Sizes and paints a Swing border for editable text components, choosing shapes, colours and icons
 * from client properties whose keys sit in the strings table. That table is filled once in a
 * static block by decode, and the shared icons and Insets are loaded next to it. getBorderInsets
 * picks reserved space from the same properties that the painting code reads, so insets and
 * drawing agree. paintBorder layers the dropdown arrow, the outline and inner border, the focus
 * state and then the right-hand decorations. Icons drawn by paintIcon are placed against the right
 * edge using getArrowAreaWidth. Only focusRingEnabled varies per instance; everything else is
 * static and shared.
 */
package com.nokia.laf.borders;

import com.nokia.laf.BorderFactory2;
import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ComponentUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * Border for text fields.
 * 
 * <p>
 * For editable spinners and combo boxes the special border property is read from the parent component instead of
 * the editor.
 * </p>
 */
public class TextFieldBorder extends BaseBorder
{
    private static Icon arrowIcon;
    private static Icon spinnerIcon;
    /**
     * Width of the right-hand arrow area for components that are not small; small ones use 21
     * instead (see getArrowAreaWidth).
     */
    private static final int buttonWidth = 31;
    /**
     * Shared Insets objects that getBorderInsets returns by reference, so callers must not modify
     * the result or every component using this border would change.
     */
    private static Insets textInsets, compactInsets, spinnerInsets, spinnerCompactInsets, noBorderInsets;

    /**
     * When false, paintInnerBorder draws nothing and paintFocusState subtracts 1 instead of 2 from
     * the gradient height and keeps the offset passed to createBorderShape from being forced to
     * -1.
     */
    protected boolean focusRingEnabled = true;

    /**
     * Lookup table of property and resource keys, addressed by position (0 to 22) throughout the
     * class.
     */
    private static final String[] strings;

    static {
        // client property keys and resource names are stored XOR-encoded
        String[] toDecode = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "" };
        // Each entry is decoded once at class initialisation, so painting never pays the decode
        // cost.
        String[] decoded = new String[toDecode.length];
        for (int index = 0; index < toDecode.length; index++) {
            decoded[index] = decode(toDecode[index]);
        }
        strings = decoded;
    }

    static {
        // Icons are loaded once and shared by all instances; the spinner icon is passed through
        // ImageUtils.scale with 13 for small components.
        arrowIcon = GraphicsUtil.loadIcon(decode(""));
        spinnerIcon = ImageUtils.scale(GraphicsUtil.loadIcon(decode("")), 13);
        // Dropdown insets reserve extra left space for the arrow painted by paintArrowIcon at x 10
        // (or 5 when small); the right value 20 leaves room for decorations.
        textInsets = new Insets(2, 28, 2, 20);
        compactInsets = new Insets(2, 20, 1, 20);
        spinnerInsets = new Insets(2, 38, 2, 20);
        spinnerCompactInsets = new Insets(2, 30, 1, 20);
        noBorderInsets = new Insets(2, 0, 2, 0);
    }

    /**
     * Creates a new TextFieldBorder.
     */
    public TextFieldBorder()
    {
        // Default insets keep 20 pixels on the right for the decoration icons.
        super(new Insets(2, 2, 2, 20));
    }

    @Override
    public Insets getBorderInsets(Component c)
    {
        // Delegates to the two-argument form with a fresh Insets, which that method may ignore in
        // favour of a shared instance.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets)
    {
        // Order matters: a borderless component gets noBorderInsets even if it also has a dropdown
        // arrow. Example: dropdown, compact and small yields spinnerCompactInsets (2, 30, 1, 20).
        if (GraphicsUtil.isBorderless(component)) {
            return noBorderInsets;
        }
        if (hasDropdownArrow(component)) {
            if (isCompactComponent(component)) {
                return ComponentUtil.isSmall(component) ? spinnerCompactInsets : spinnerInsets;
            }
            return ComponentUtil.isSmall(component) ? compactInsets : textInsets;
        }
        if (ComponentUtil.isSmall(component)) {
            // Small components without a dropdown get a new Insets on each call; in this branch
            // the expression yields (2, 0, 1, 10).
            return new Insets(2, 0, focusRingEnabled && !ComponentUtil.isSmall(component) ? 2 : 1, 10);
        } else {
            // Falls back to the insets given to the constructor, for example (2, 2, 2, 20) for the
            // no-argument form.
            return super.getBorderInsets(component, insets);
        }
    }

    /**
     * Checks if the component has a dropdown arrow.
     *
     * @param component
     *            the component to check
     * @return true if the component has a dropdown arrow
     */
    private boolean hasDropdownArrow(Component component)
    {
        // The cast requires a JComponent; the same property decides both the dropdown insets and
        // whether paintArrowIcon draws anything.
        return ClientProperties.isTrue((JComponent) component, strings[16]);
    }

    /**
     * Creates a text field border with the given insets.
     */
    public TextFieldBorder(int top, int left, int bottom, int right)
    {
        super(top, left, bottom, right);
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        // Requires a Graphics2D; antialiasing is switched on here and the previous setting
        // restored at the end.
        Graphics2D g2d = (Graphics2D) graphics;
        Object alias = GraphicsUtil.enableAntialiasing(g2d);

        JComponent c = (JComponent) component;
        boolean text = c instanceof JTextComponent;
        // Only editable JTextComponents are painted; anything else returns before any drawing.
        if (!text) {
            return;
        } else if (text && !((JTextComponent) c).isEditable()) {
            return;
        } else if (component.getParent() instanceof JTable) {
            // Inside a table only a focus-coloured border inset by one pixel on each side is
            // drawn, with no outline, focus state or decorations.
            BorderFactory2.getColorBorder(NokiaLookAndFeel.getFocusColor()).paintBorder(c, g2d, 1, 1,
                    width - 2, height - 2);
            return;
        }

        // The arrow is painted first so the outline and focus layers drawn afterwards lie on top
        // of it.
        paintArrowIcon(graphics, c);

        int arc = LafDefaults.getArc(c);
        // This one flag is passed both as fullCorner to paintOutline and as inactive to
        // paintFocusState.
        boolean text2 = ClientProperties.isTrue(c, strings[21]);
        // Outline and inner border appear only for enabled components that are not small; disabled
        // or small ones get just the focus-state drawing.
        if (c.isEnabled() && !ComponentUtil.isSmall(c)) {
            paintOutline(graphics, c, x, y, width, height, arc, text2);
            paintInnerBorder(graphics, c, x, y, width, height, arc);
        }
        paintFocusState(g2d, c, x, y, width, height, arc, text2);

        if (!(c.getParent() instanceof JTable) && !GraphicsUtil.isDecorationHidden(c)) {
            paintDecorations(g2d, c);
        }

        GraphicsUtil.restoreAntialiasing(g2d, alias);
    }

    /**
     * Paints the dropdown arrow for the component when it has the
     * corresponding client property set to true.
     *
     * @param graphics
     *            graphics to use
     * @param component
     *            the component to paint
     */
    protected void paintArrowIcon(Graphics graphics, JComponent component)
    {
        // Nothing is drawn unless the dropdown property is set.
        if (!hasDropdownArrow(component)) {
            return;
        }

        Icon icon = getArrowIcon(component);

        if (!component.isEnabled()) {
            // Disabled components get the look and feel's disabled variant of the icon.
            icon = UIManager.getLookAndFeel().getDisabledIcon(component, icon);
        }
        // Vertically centred: for height 28 and a 16-pixel icon, y = 14 - 8 = 6.
        icon.paintIcon(component, graphics,
                ComponentUtil.isSmall(component) ? 5 : 10, component.getHeight() / 2 - icon.getIconHeight() / 2);
    }

    private ImageIcon getArrowIcon(JComponent component)
    {
        if (ClientProperties.isTrue(component, strings[17])) {
            return IconFactory.getAltDropdownIcon();
        } else {
            return IconFactory.getDropdownIcon();
        }
    }

    protected void paintOutline(Graphics graphics, JComponent c, int x, int y, int width, int height, int bordercorner,
            boolean fullCorner)
    {
        // Outline colour comes from UIManager under the key at strings[15].
        graphics.setColor(UIManager.getColor(strings[15]));
        Shape oldClip = graphics.getClip();
        Shape shape;
        // Full-corner mode clips at the full width; otherwise the last column is excluded.
        int clippedWidth = fullCorner ? width : width - 1;
        if (fullCorner) {
            // The shape is made 1000 pixels wider than the component so its right-hand rounded
            // corners fall outside the clip and only the left corners show.
            shape = GraphicsUtil.createRoundRect(null, x + 1, y + 1, width + 1000, height - (bordercorner / 2),
                    bordercorner - 1, 5, true);
            graphics.clipRect(x, y, clippedWidth, height);
        } else if (hasDropdownArrow(c)) {
            // With a dropdown the arc equals height - 2, giving pill-shaped ends, and only the top
            // half is clipped in.
            shape = GraphicsUtil.createRoundRect(null, x, y + 1, width, height - (bordercorner / 2), height - 2, 5,
                    true);
            graphics.clipRect(x, y, clippedWidth, height / 2);
        } else {
            shape = GraphicsUtil.createRoundRect(c, x + 1, y + 1, width - 1, height - (bordercorner / 2),
                    bordercorner - 2, 5, true);
            // Default case clips away the bottom 4 rows, leaving the lower edge to
            // paintInnerBorder.
            graphics.clipRect(x, y, clippedWidth, height - 4);
        }
        ((Graphics2D)graphics).draw(shape);
        // The clip is restored so later layers are not confined to the outline area.
        graphics.setClip(oldClip);
    }

    protected void paintInnerBorder(Graphics g, JComponent component, int x, int y, int width, int height, int arc)
    {

        if (ClientProperties.isTrue(component, strings[0]) || !focusRingEnabled) {
            return;
        }

        boolean defaultborder = ComponentUtil.isHighlighted(component);

        g.setColor(UIManager.getColor(strings[1]));
        // With a dropdown the inner border is narrowed by 4 pixels on each side.
        if (hasDropdownArrow(component)) {
            x += 4;
            width -= 8;
        }
        Shape oldClip = g.getClip();
        // The clip keeps only the bottom 5 rows, so just the lower edge of each rounded rectangle
        // is drawn.
        g.clipRect(x, y + height - 5, width, height);
        Object alias = GraphicsUtil.enableAntialiasing(g);
        
        if (ClientProperties.isTrue(component, strings[2])) {
            // Drawing 12 pixels wider pushes the right-hand corner outside the clip; with
            // countingEnabled the normal-width edge is drawn as well.
            g.drawRoundRect(x, y, width + 12, y + height - 1, arc + 2, arc + 2);
            if (BaseBorder.countingEnabled) {
                g.drawRoundRect(x, y, width - 1, y + height - 1, arc + 2, arc + 2);
            }
        } else {
            g.drawRoundRect(x, y, width - 1, y + height - 1, arc + 2, arc + 2);
        }
        
        if (defaultborder) {
            // Highlighted components get a second pass in the first colour of the array stored
            // under strings[3].
            g.setColor(((Color[]) UIManager.get(strings[3]))[0]);
            g.drawRoundRect(x, y, width - 1, y + height - 1, arc + 2, arc + 2);
        }
        GraphicsUtil.restoreAntialiasing(g, alias);
        g.setClip(oldClip);
    }

    private void paintFocusState(Graphics2D g, JComponent c, int paintX, int paintY, int width, int height, int arc,
            boolean inactive)
    {
        int paintWidth = width;
        int paintHeight = height;

        boolean noFocusRing = ClientProperties.isTrue(c, strings[10]);
        boolean inputError = ClientProperties.isTrue(c, strings[12]);
        boolean defaultBorder = ClientProperties.isTrue(c, strings[9]);
        boolean compact = isCompact(c);
        
        // Adding 1000 to width (inactive) or height (no focus ring) pushes that gradient edge out
        // of view.
        if (inactive) {
            paintWidth = paintWidth + 1000;
        }
        if (noFocusRing) {
            paintHeight = paintHeight + 1000;
        }

        boolean ninePiece = GraphicsUtil.isBorderless(c);
        
        // A focus ring on a non-borderless component forces -1 regardless of noFocusRing; example:
        // noFocusRing true, focusRingEnabled true, not borderless gives -1.
        int offset = noFocusRing ? 1000 : 0;
        if (focusRingEnabled && !ninePiece) {
            offset = -1;
        }
        
        int xSub = 0;
        if (compact) {
            xSub = -34;
        }
        // Inactive overrides the compact value of -34 with 1000, except for a compact component
        // when countingEnabled is off.
        if (inactive && (!compact || BaseBorder.countingEnabled)) {
            xSub = 1000;
        }
        RectangularShape focusOutline = GraphicsUtil.createBorderShape(c, xSub, offset);

        // Disabled or small components get an outline in the disabled border colour.
        if (!c.isEnabled() || ComponentUtil.isSmall(c)) {
            g.setColor(LafDefaults.getDisabledBorderColor());
            g.draw(focusOutline);
        }
        // The gradient fill is skipped while focused, and for highlighted components unless
        // defaultBorder is set; with inputError the corner radius becomes the full height minus
        // one.
        if ((BaseBorder.countingEnabled || (c.isEnabled() && !ComponentUtil.isSmall(c)))
                && !c.isFocusOwner() && (defaultBorder || !ComponentUtil.isHighlighted(c))) {
            
            GraphicsUtil.paintGradient(g, (Color[])UIManager.get(strings[11]), 
                    (Color[])UIManager.get(strings[13]), 
                    paintX, paintY, paintWidth - 1, paintHeight - (focusRingEnabled ? 2 : 1), 
                    inputError ? c.getHeight() - 1 : arc);
        }
        
        // Defaults to true when the property is absent.
        boolean keyVisInput = ClientProperties.getBoolean(c, strings[14], true);
        Shape originalClip = null;
        
        // Clips off the right half of the arrow area so the focus outline stops at the button; for
        // width 200 and a 31-pixel area the clip width is 200 - 15 = 185.
        if(ComponentUtil.hasArrowArea(c) && keyVisInput && ! ninePiece) {
            originalClip = g.getClip();
            g.clipRect(0, 0,
                c.getWidth() - getArrowAreaWidth(c) / 2,
                c.getHeight());
        }
        
        Color borderColor = getBorderColor(c, defaultBorder, ninePiece);
            
        // A null colour (neither highlighted nor focused) means no focus outline is drawn.
        if (borderColor != null && !ComponentUtil.isSmall(c)) {
            g.setColor(borderColor);
            g.draw(focusOutline);
        }
        
        if(originalClip != null) {
            g.setClip(originalClip);
        }
    }

    private static boolean isCompact(JComponent c)
    {
        return ClientProperties.isTrue(c, strings[7]);
    }
    
    private Color getBorderColor(JComponent component, boolean defaultBorder, boolean ninePiece)
    {
        // Highlight colour takes precedence over focus colour unless defaultBorder is set or the
        // component is borderless.
        if (ComponentUtil.isHighlighted(component) && !defaultBorder && !ninePiece) {
            return LafDefaults.getHighlightColor();
        } else if (component.isFocusOwner() && component.isEnabled()) {
            return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
        }
        
        return null;
    }

    public void paintDecorations(Graphics2D g, JComponent c)
    {
        // The end-icon property is exclusive: when set, only that icon is drawn. In the later
        // branches each return is skipped under countingEnabled, so several decorations can then
        // be layered.
        if (ClientProperties.getBoolean(c, strings[19], false)) {
            paintIcon(g, c, IconFactory.getEndIcon(), ComponentUtil.isSmall(c) ? -5 : 0, 0);
            return;
        }
        boolean drawGradient = ClientProperties.getBoolean(c, strings[20], true);
        Insets ins = c.getInsets();
        // Vertical correction from the insets: top 2 and bottom 1 give 0, top 2 and bottom 2 give
        // -1.
        int adjust = (ins.top - ins.bottom) - 1;

        if (ComponentChecks.hasDecorationIcon(c)) {
            int offset = isCompact(c) ? -34 + 0 : 0;
            GraphicsUtil.paintMarker(g, c, (ComponentUtil.isSmall(c) ? 3 : 0) + offset,
                    ComponentUtil.isSmall(c) ? adjust : 0);
            if (!BaseBorder.countingEnabled) {
                return;
            }
        }

        if (ComponentUtil.hasArrowArea(c) && drawGradient) {
            paintArrowArea(g, c);
            if (!BaseBorder.countingEnabled) {
                return;
            }
        }

        // Draws additional details in case the text field has
        // special border.
        if (isSpecialBorderEnabled(c)) {
            paintIcon(g, c, IconFactory.forComponent(c, IconFactory.getArrowIcon()),
                    ComponentUtil.isSmall(c) ? -4 : 4, adjust);
            if (!BaseBorder.countingEnabled) {
                return;
            }
        }
        
        // Small components get the trailing icon scaled with 14 and shifted 4 pixels left; with
        // countingEnabled the full-size icon is drawn too.
        if(ClientProperties.isTrue(c, strings[18])) {
            if (ComponentUtil.isSmall(c)) {
                paintIcon(g, c, ImageUtils
                        .scale(IconFactory.getTrailingIcon(), 14), -4, 0);
                if (!BaseBorder.countingEnabled) {
                    return;
                }
            }
            paintIcon(g, c, IconFactory.getTrailingIcon(), 4, 0);
        }
    }

    private void paintArrowArea(Graphics2D g2d, JComponent c)
    {
        RectangularShape gradientRect;
        // The property at strings[4] selects a plain rectangle from x = 1 that runs one pixel past
        // the width; otherwise the border shape is used.
        if(ClientProperties.isTrue(c, strings[4])) {
            gradientRect = new Rectangle(1, 0, c.getWidth() + 1, c.getHeight());
        } else { 
            gradientRect = GraphicsUtil.createBorderShape(c, 1, 0);
        }

        Shape oldClip = g2d.getClip();
        // Clip starts 2 pixels inside the arrow area and runs 100 pixels past it: width 200 and
        // area 31 give clip x 171.
        int buttonWidth = getArrowAreaWidth(c);
        g2d.clipRect(c.getWidth() - buttonWidth + 2, 0, buttonWidth + 100, c.getHeight());
        // Enabled components get the named gradient (and also a flat fill with countingEnabled);
        // disabled ones get only the flat colour under strings[5].
        if (c.isEnabled()) {
            GradientUtil.paintGradient(c, g2d, strings[6], gradientRect);
            if (BaseBorder.countingEnabled) {
                g2d.setColor(UIManager.getColor(strings[5]));
                g2d.fill(gradientRect);
            }
        } else {
            g2d.setColor(UIManager.getColor(strings[5]));
            g2d.fill(gradientRect);
        }
        g2d.setClip(oldClip);
        
        if (ComponentUtil.isSmall(c)) {
            // Small components use the scaled spinner icon nudged up and left by one pixel.
            paintIcon(g2d, c, spinnerIcon, -1, -1);
            if (!BaseBorder.countingEnabled) {
                return;
            }
        }
        paintIcon(g2d, c, arrowIcon, 0, 0);
        
    }
    
    private boolean isInEditableEditor(JComponent c) 
    {
        // Any spinner parent counts, but a combo box parent only when it is editable.
        return (c.getParent() instanceof JSpinner)
                || (c.getParent() instanceof JComboBox && ((JComboBox)c.getParent()).isEditable());
    }

    /**
     * Checks whether special border is enabled.
     * 
     * Note, if the given component is child of combo box or spinner the value
     * is searched from the parent component.
     * 
     * @param c
     *            component to check
     * @return true when special border is enabled
     */
    private boolean isSpecialBorderEnabled(JComponent c)
    {
        JComponent comp = c;
        if (isInEditableEditor(c)) {
            // Inside such an editor the property is read from the parent spinner or combo box.
            comp = (JComponent) c.getParent();
        }
        // Only Boolean.TRUE enables it; a missing or non-Boolean value counts as disabled.
        return Boolean.TRUE.equals(comp.getClientProperty(strings[22]));
    }

    /**
     * Paints icon at the end of layout.
     * 
     * @param g2d
     *            graphics context
     * @param c
     *            component
     * @param icon
     *            icon to draw
     * @param xOffset
     *            x offset
     * @param yOffset
     *            y offset
     */
    private void paintIcon(Graphics2D g2d, JComponent c, Icon icon, int xOffset, int yOffset)
    {
        // x is measured from the arrow area's left edge: width 200, area 31 and a 16-pixel icon
        // give 200 - 31 + 8 = 177 plus xOffset; y centres the icon.
        icon.paintIcon(c, g2d, c.getWidth() - getArrowAreaWidth(c) + icon.getIconWidth() / 2 + xOffset,
                c.getHeight() / 2 - icon.getIconHeight() / 2 + yOffset);
    }

    private static int getArrowAreaWidth(JComponent c)
    {
        // Compact components subtract -34, widening the area: 31 + 34 = 65, or 21 + 34 = 55 when
        // small.
        int xOffSet = isCompact(c)? -34+0 : 0;
        return (ComponentUtil.isSmall(c) ? 21 : buttonWidth) - xOffSet;
    }
    
    /**
     * Checks whether the component uses the wider spinner insets.
     * 
     * @param component
     *            the component
     * @return true when the spinner insets apply
     */
    private boolean isCompactComponent(Component component)
    {
        // The cast requires a JComponent; the property at strings[8] selects the spinner insets in
        // getBorderInsets.
        return ClientProperties.isTrue((JComponent) component, strings[8]);
    }

    /**
     * Reverses the XOR encoding of an embedded string.
     */
    private static String decode(String toDecodeData)
    {
        // XORs each character with a key chosen by its index modulo 5 (24, 117, 3, 72, 49), so
        // index 6 uses 117. Because XOR undoes itself, applying the same keys again restores the
        // input.
        char[] currArr = toDecodeData.toCharArray();
        int pointer = 0;
        do {
            char toCipher = currArr[pointer];
            int cipherKey;
            switch (pointer % 5) {
                case 0: {
                    cipherKey = 24;
                    break;
                }
                case 1: {
                    cipherKey = 117;
                    break;
                }
                case 2: {
                    cipherKey = 3;
                    break;
                }
                case 3: {
                    cipherKey = 72;
                    break;
                }
                default: {
                    cipherKey = 49;
                }
            }
            currArr[pointer] = (char) (toCipher ^ cipherKey);
            pointer++;
        } while (pointer < currArr.length);
        // Interning makes equal decoded keys share one String instance.
        return new String(currArr).intern();
    }
}
