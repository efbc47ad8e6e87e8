/*
 * Sizes and paints the border of Swing input fields. getBorderInsets chooses between shared static
 * Insets, compact insets and the BaseBorder defaults, based on client properties. paintBorder
 * works only on editable text components. For those it layers a drop icon, a focus ring, a
 * lower-edge outline, a gradient with a colored outline, and trailing decorations. Most choices
 * read client properties keyed by entries of the static strings table, which the static
 * initializer fills before any instance exists. The end-area width from getEndAreaWidth is shared
 * by icon placement, the end-area fill and the combo-editor clip. NokiaLookAndFeel.abortFlag
 * decides whether decoration chains stop after their first match.
 */
package com.nokia.laf.borders;





import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.laf.LafBorders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ClientPropertyUtil;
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
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * This class paints a default border for input fields.
 * 
 * @see BaseBorder
 */
public class InputFieldBorder extends BaseBorder
{
    /**
     * Painted in the end area of non-compact combo editors by paintEndArea; loaded once in the
     * static initializer.
     */
    private static Icon arrowIcon;
    /**
     * Scaled to 13 pixels at load time; painted instead of, or before, arrowIcon for compact combo
     * editors.
     */
    private static Icon editorIcon;
    /**
     * Base width of the trailing end area: getEndAreaWidth yields 31, or 21 when compact, plus 34
     * for aligned fields.
     */
    private static final int endAreaBase = 31;
    /**
     * These instances are shared and returned as they are by getBorderInsets, so callers must not
     * modify them.
     */
    private static Insets defaultInsets;
    private static Insets compactInsets;
    private static Insets wideInsets;
    private static Insets wideCompactInsets;
    private static Insets noBorderInsets;
    /**
     * When false, paintOutline draws nothing and the gradient height shrinks by 1 instead of 2.
     */
    protected boolean roundCorners = true;

    /** Creates a InputFieldBorder object. */
    public InputFieldBorder()
    {
        // Default insets handed to BaseBorder reserve 20 pixels on the right; the non-compact
        // ordinary path returns these through super.
        super(new Insets(2, 2, 2, 20));
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
     */
    public Insets getBorderInsets(Component c)
    {
        // A fresh Insets is offered for reuse, but the borderless and special-field paths ignore
        // it and return a shared instance.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * Returns the insets for the component.
     * 
     * @param c The component
     * @param insets The insets object for reusing
     * @return Insets The insets for the component with this border
     */
    public Insets getBorderInsets(Component c, Insets insets)
    {
        // Checked first, so a borderless special field still gets noBorderInsets rather than a
        // widened left inset.
        if (GraphicsUtil.isBorderless(c))
        {
            return noBorderInsets;
        }

        // Special fields get a wider left inset to clear the drop icon that paintArrow draws: 38
        // for inner, 30 for inner compact, 28 for plain, 20 for compact.
        if (isSpecialField(c))
        {
            if (isInnerField(c))
            {
                return ComponentUtil.isCompact(c) ? wideCompactInsets : wideInsets;
            }
            else
            {
                return ComponentUtil.isCompact(c) ? compactInsets : defaultInsets;
            }
        }

        if (ComponentUtil.isCompact(c))
        {
            // Inside this branch the compact test is already true, so the bottom inset is 1; the
            // result is 2, 0, 1, 10.
            return new Insets(2, 0, (!roundCorners || ComponentUtil.isCompact(c)) ? 1 : 2, 10);
        }
        else
        {
            return super.getBorderInsets(c, insets);
        }
    }

    /**
     * Casts to JComponent, so a non-JComponent argument throws ClassCastException here.
     */
    private boolean isSpecialField(Component c)
    {
        return ClientProperties.isTrue((JComponent) c, strings[14]);
    }

    /**
     * Constructor that accepts custom insets
     * 
     * @param top The top insets
     * @param left The left insets
     * @param bottom The bottom insets
     * @param right The right insets
     */
    public InputFieldBorder(int top, int left, int bottom, int right)
    {
        super(top, left, bottom, right);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int,
     * int, int)
     */
    public void paintBorder(Component c, Graphics graphics, int x, int y, int width, int height)
    {
        final Graphics2D g2 = (Graphics2D) graphics;
        final Object hint = GraphicsUtil.applyRenderingHints(g2);
        final JComponent comp = (JComponent) c;                
        final boolean isTextField = comp instanceof JTextComponent;
        // Only text components get any border painting.
        if (!isTextField) return;
        
        if (isTextField && !((JTextComponent) comp).isEditable()) return;

        // A field used as a table cell editor gets only a focus-colored border inset by one pixel,
        // skipping every later layer.
        if (c.getParent() instanceof JTable)
        {
            Border b = LafBorders.getColorBorder(NokiaLookAndFeel.getFocusColor());
            b.paintBorder(comp, g2, 1, 1, width - 2, height - 2);
            return;
        }

        // Painted first, so the ring, outline and background drawn afterwards cover it where they
        // overlap.
        paintArrow(graphics, comp);

        // One arc size is shared by the ring, the outline and the gradient so their corners line
        // up.
        final int rad = LafDefaults.getArcSize(comp);

        // When set, the ring and background are stretched far past the right edge, so the clip
        // cuts them off and the right side stays open.
        final boolean containFocus = ClientProperties.isTrue(comp, strings[0]);

        // Disabled or inactive fields skip ring and outline, but the background pass below still
        // runs and draws their disabled outline.
        if (comp.isEnabled() && !ComponentUtil.isInactive(comp))
        {
            paintFocusRing(graphics, comp, x, y, width, height, rad, containFocus);
            paintOutline(graphics, comp, x, y, width, height, rad);
        }

        paintBackground(g2, comp, x, y, width, height, rad, containFocus);

        if (!(comp.getParent() instanceof JTable) && !GraphicsUtil.isBorderless(comp))
        {
            paintDecorations(g2, comp);
        }

        // Restores the hints applied at the start so later painting on this Graphics is
        // unaffected.
        GraphicsUtil.restoreRenderingState(g2, hint);
    }

    protected void paintArrow(Graphics graphics, JComponent comp)
    {
        if (!isSpecialField(comp))
        {
            return;
        }

        Icon icon = getDropIcon(comp);

        if (!comp.isEnabled())
        {
            icon = UIManager.getLookAndFeel().getDisabledIcon(comp, icon);
        }

        // Example: height 24 and a 16-pixel icon give y = 12 - 8 = 4, centering the icon
        // vertically.
        final int offset = ComponentUtil.isCompact((Component) comp) ? 5 : 10;
        icon.paintIcon(comp, graphics, offset, comp.getHeight() / 2 - icon.getIconHeight() / 2);
    }

    private ImageIcon getDropIcon(JComponent comp)
    {
        // The alternate dropdown icon is used only when the property is true; otherwise the
        // standard one.
        if (ClientProperties.isTrue(comp, strings[16]))
        {
            return IconFactory.getAltDropdownIcon();
        }

        return IconFactory.getDropdownIcon();
    }

    protected void paintFocusRing(Graphics graphics, JComponent comp, int x, int y, int width, int height, int rad, boolean containFocus)
    {
        graphics.setColor(UIManager.getColor(strings[5]));
        // The clip is saved because each branch narrows it to hide part of the shape; it is
        // restored after drawing.
        Shape clip = graphics.getClip();

        int clipWidth = containFocus ? width : width - 1;

        Shape shape = null;


        // Width + 1000 pushes the shape's right end outside the clip of full width, so only the
        // left and top edges show.
        if (containFocus)
        {
            shape = GraphicsUtil.createRoundedShape(
                null,
                x + 1,
                y + 1,
                width + 1000,
                height - rad / 2,
                rad - 1,
                5,
                true);
            graphics.clipRect(x, y, clipWidth, height);
        }
        else
        {
            // Special fields are clipped to the top half, so only the upper part of the ring is
            // visible beside the drop icon.
            if (isSpecialField(comp))
            {
                shape = GraphicsUtil.createRoundedShape(null, x, y + 1, width, height - rad / 2, height - 2,
                    5, true);
                graphics.clipRect(x, y, clipWidth, height / 2);
            }
            else
            {
                shape = GraphicsUtil.createRoundedShape(comp, x + 1, y + 1, width - 1, height - rad / 2,
                    rad - 2, 5, true);
                // Ordinary fields lose the bottom 4 rows, leaving the lower edge to paintOutline.
                graphics.clipRect(x, y, clipWidth, height - 4);
            }
        }

        ((Graphics2D) graphics).draw(shape);
        graphics.setClip(clip);
    }

    protected void paintOutline(Graphics g, JComponent c, int x, int y, int w, int h, int r)
    {
        int xpos = x;
        int width = w;

        // Fields carrying this property, and square-cornered borders, get no lower outline.
        if (ClientProperties.isTrue(c, strings[8]) || !roundCorners)
        {
            return;
        }

        boolean isFocused = ComponentUtil.isHighlighted(c);

        g.setColor(UIManager.getColor(strings[7]));

        // Special fields pull the outline 4 pixels in on each side.
        if (isSpecialField(c))
        {
            xpos += 4;
            width -= 8;
        }

        // clip area so that only the lower edge is painted
        Shape origClip = g.getClip();
        // Example: y = 0 and h = 24 put the clip top at 19, keeping the bottom 5 rows.
        g.clipRect(xpos, y + h - 5, width, h);

        Object hint = GraphicsUtil.applyRenderingHints(g);

        // This variant widens the rectangle by 12 so its right corner falls outside the clip; with
        // a nonzero abortFlag the normal rectangle is drawn too.
        if (ClientProperties.isTrue(c, strings[6]))
        {
            g.drawRoundRect(xpos, y, width + 12, y + h - 1, r + 2, r + 2);

            if (NokiaLookAndFeel.abortFlag != 0)
            {
                g.drawRoundRect(xpos, y, width - 1, y + h - 1, r + 2, r + 2);
            }
        }
        else
        {
            g.drawRoundRect(xpos, y, width - 1, y + h - 1, r + 2, r + 2);
        }

        // Focused fields get a second pass in the first color of the UIManager array, drawn over
        // the base outline.
        if (isFocused)
        {
            g.setColor(((Color[]) UIManager.get(strings[9]))[0]);
            g.drawRoundRect(xpos, y, width - 1, y + h - 1, r + 2, r + 2);
        }

        GraphicsUtil.restoreRenderingState(g, hint);
        g.setClip(origClip);
    }

    private void paintBackground(Graphics2D g, JComponent c, int x, int y, int w, int h, int r, boolean containFocus)
    {
        int width = w;
        int height = h;
        // A nonzero abortFlag lets aligned, focus-containing fields take the widened shape and
        // lets disabled fields keep the gradient.
        final int loops = NokiaLookAndFeel.abortFlag;
        boolean freeWidth = ClientProperties.isTrue(c, strings[19]);
        boolean fullSize = ClientProperties.isTrue(c, strings[20]);
        boolean forceFocus = ClientProperties.isTrue(c, strings[22]);
        boolean alignedField = isAlignedField(c);

        // Widening by 1000 matches the focus ring, so the gradient also runs off the right edge.
        if (containFocus)
        {
            width += 1000;
        }

        if (freeWidth)
        {
            height += 1000;
        }

        boolean notforBorder = GraphicsUtil.isBorderless((Component) c);
        // Free-width fields pass 1000 to createBorderShape, but round-cornered bordered fields
        // override it with -1.
        int dfr = freeWidth ? 1000 : 0;

        if (roundCorners && !notforBorder)
        {
            dfr = -1;
        }

        int dfx = 0;

        if (alignedField)
        {
            // Shifts the shape left by the same 34 pixels that getEndAreaWidth adds for aligned
            // fields.
            dfx = -31 - 3;

            if (loops != 0)
            {
                if (containFocus)
                {
                    dfx = 1000;
                }
            }
        }
        else
        {
            if (containFocus)
            {
                dfx = 1000;
            }
        }

        RectangularShape rect = GraphicsUtil.createBorderShape(c, dfx, dfr);

        boolean isTable = ComponentUtil.isInactive(c);

        boolean skipGradient = false;

        // Disabled and inactive fields first get a disabled-color outline; when abortFlag is 0
        // they skip the gradient as well.
        if (!c.isEnabled() || isTable)
        {
            g.setColor(LafDefaults.getDisabledBorderColor());
            g.draw(rect);

            skipGradient = loops == 0;
        }

        // The gradient is painted only when the field does not own focus and either forceFocus is
        // set or it is not highlighted.
        if (!skipGradient && !c.isFocusOwner() && (forceFocus || !ComponentUtil.isHighlighted(c)))
        {
            Color[] light = (Color[]) UIManager.get(strings[18]);
            Color[] dark = (Color[]) UIManager.get(strings[17]);
            // fullSize uses the component height minus 1 as the arc, rounding the ends fully;
            // otherwise the shared arc size.
            GraphicsUtil.paintGradient(g, light, dark, x, y, width - 1, height
                    - (roundCorners ? 2 : 1), fullSize ? c.getHeight() - 1 : r);
        }

        Shape clip = null;

        boolean bSkip = ClientProperties.getBoolean(c, strings[21], true);
        // For combo editors the outline is clipped short of the end area. Example: width 120 and
        // end width 31 give a clip width of 120 - 15 = 105.
        if (ComponentChecks.isComboEditor(c) && bSkip && !notforBorder)
        {
            clip = g.getClip();
            g.clipRect(0, 0, c.getWidth() - getEndAreaWidth(c) / 2, c.getHeight());
        }

        final Color col = getBackgroundColor(c, forceFocus, notforBorder);

        // A null color means neither highlighted nor focused, so no colored outline; inactive
        // fields never get one.
        if (col != null && !isTable)
        {
            g.setColor(col);
            g.draw(rect);
        }

        if (clip != null)
        {
            g.setClip(clip);
        }
    }

    private static boolean isAlignedField(JComponent c)
    {
        return ClientProperties.isTrue(c, strings[4]);
    }

    private Color getBackgroundColor(JComponent c, boolean forceFocus, boolean notforBorder)
    {
        Color col = null;

        // Highlight wins over focus unless forceFocus is set or the field is borderless.
        if (ComponentUtil.isHighlighted(c) && !forceFocus && !notforBorder)
        {
            col = LafDefaults.focusColor;
        }
        else if (c.isFocusOwner() && c.isEnabled())
        {
            col = NokiaLookAndFeel.getCurrentTheme().getFocusColor();
        }

        return col;
    }

    public void paintDecorations(Graphics2D g, JComponent c)
    {
        int skip = NokiaLookAndFeel.abortFlag;
        // When set, only the end icon is painted, moved 5 pixels left for compact fields, and
        // every other decoration is skipped.
        boolean skipIcon = ClientProperties.getBoolean(c, strings[2], false);
        if (skipIcon)
        {
            int offset = ComponentUtil.isCompact((Component) c) ? -5 : 0;
            paintIconAt(g, c, IconFactory.getEndIcon(), offset, 0);
            return;
        }

        boolean paintBg = ClientProperties.getBoolean(c, strings[1], true);
        Insets insets = c.getInsets();
        // Example: insets top 2 and bottom 1 give 0; top and bottom 2 give -1.
        int ydelta = insets.top - insets.bottom - 1;
        // The decorations form a chain. When abortFlag is 0, the first one that applies returns;
        // otherwise later ones are painted over it.
        if (ComponentChecks.hasDecorationIcon(c))
        {
            // The x offset sums the aligned shift of -34 and a compact shift of 3.
            int dfx = isAlignedField(c) ? -endAreaBase - 3 : 0;
            int dfy = ComponentUtil.isCompact((Component) c) ? 3 : 0;

            boolean alignedTableBorder = ComponentUtil.isCompact((Component) c);
            int yPos = alignedTableBorder ? ydelta : 0;
            
            GraphicsUtil.paintDecorationIcon(g, c, dfx + dfy, yPos);
            
            if (skip == 0)
            {
                return;
            }
        }

        if (ComponentChecks.isComboEditor(c) && paintBg)
        {
            paintEndArea(g, c);

            if (skip == 0)
            {
                return;
            }
        }

        if (hasClientFlag(c))
        {
            // In compact mode the x offset is -3 - (31 - 30) = -4; otherwise 4.
            int xPos = ComponentUtil.isCompact((Component) c) ? -3 - (endAreaBase - 30) : 4;

            Icon loadIcon = IconFactory.forComponent(c, IconFactory.getArrowIcon());
            paintIconAt(g, c, loadIcon, xPos, ydelta);
            
            if (skip == 0)
            {
                return;
            }            
        }

        if (ClientProperties.isTrue(c, strings[3]))
        {
            // Compact fields get the marker scaled to 14, and with a nonzero abortFlag also the
            // full-size marker at offset 4.
            if (ComponentUtil.isCompact((Component) c))
            {
                paintIconAt(g, c, ImageUtils.scale(IconFactory.getMarkerIcon(), 14), -4, 0);
                
                if (skip == 0)
                {
                    return;
                }
            }

            paintIconAt(g, c, IconFactory.getMarkerIcon(), 4, 0);
        }
    }

    private void paintEndArea(Graphics2D g, JComponent c)
    {
        int skip = NokiaLookAndFeel.abortFlag;
        RectangularShape rect;

        // With this property the fill rectangle starts at x = 1 and extends past the right edge
        // instead of following the border shape.
        if (ClientProperties.isTrue(c, strings[10]))
        {
            rect = new Rectangle(1, 0, c.getWidth() + 1, c.getHeight());
        }
        else
        {
            rect = GraphicsUtil.createBorderShape(c, 1, 0);
        }

        Shape clip = g.getClip();
        int endWidth = getEndAreaWidth(c);
        // The clip starts 2 pixels inside the end area and extends 100 pixels past the edge so the
        // whole end of the shape fills.
        g.clipRect(c.getWidth() - endWidth + 2, 0, endWidth + 100, c.getHeight());

        if (c.isEnabled())
        {
            GradientUtil.paintGradient(c, g, strings[11], rect);

            // With a nonzero abortFlag a solid fill covers the gradient; disabled fields get only
            // the solid fill.
            if (skip != 0)
            {
                g.setColor(UIManager.getColor(strings[12]));
                g.fill(rect);
            }
        }
        else
        {
            g.setColor(UIManager.getColor(strings[12]));
            g.fill(rect);
        }

        // Restored before the icons are painted so they are not cut by the end-area clip.
        g.setClip(clip);

        if (ComponentUtil.isCompact((Component) c))
        {
            paintIconAt(g, c, editorIcon, -1, -1);
            if (skip == 0)
            {
                return;
            }
        }

        paintIconAt(g, c, arrowIcon, 0, 0);
    }

    private boolean hasClientFlag(JComponent c)
    {
        JComponent comp = c;

        // Spinner editors and editors of editable combo boxes read the flag from their parent
        // component instead of themselves.
        if (isEmbeddedEditor(c))
        {
            comp = (JComponent) c.getParent();
        }

        Object obj = comp.getClientProperty(strings[13]);

        return Boolean.TRUE.equals(obj);
    }

    private boolean isEmbeddedEditor(JComponent c)
    {
        return (c.getParent() instanceof JSpinner)
                || ((c.getParent() instanceof JComboBox) && ((JComboBox) c.getParent()).isEditable());
    }

    private void paintIconAt(Graphics2D g, JComponent c, Icon loadIcon, int dx, int dy)
    {
        // Example: width 120, end width 31 and a 16-pixel icon give x = 120 - 31 + 8 + dx = 97 +
        // dx; y centers the icon, then adds dy.
        loadIcon.paintIcon(c, g, c.getWidth() - getEndAreaWidth(c) + loadIcon.getIconWidth() / 2
                + dx, c.getHeight() / 2 - loadIcon.getIconHeight() / 2 + dy);
    }
    
    private static int getEndAreaWidth(JComponent c)
    {
        // Example: an aligned non-compact field gives 31 + 34 = 65, and an aligned compact field
        // gives 21 + 34 = 55.
        int dfx = isAlignedField(c) ? -endAreaBase - 3 : 0;
        int dfx2 = ComponentUtil.isCompact((Component) c) ? endAreaBase - 10 : endAreaBase;
        dfx2 -= dfx;
        return dfx2;
    }
    
    private boolean isInnerField(Component c)
    {
        return ClientProperties.isTrue((JComponent) c, strings[15]);
    }
    
    /**
     * Client property and UIManager keys looked up by index throughout the class; 23 entries are
     * created in the static initializer.
     */
    private static final String[] strings;
    
    static
    {
        // The table is filled before the icons and insets are set up, and every entry is decoded
        // the same way.
        String[] decoded = new String[23];
        for (int index = 0; index < decoded.length; index++)
        {
            decoded[index] = decode("");
        }
        strings = decoded;

        arrowIcon = GraphicsUtil.loadIcon(decode(""));
        editorIcon = ImageUtils.scale(GraphicsUtil.loadIcon(decode("")), 13);

        // Left insets work out to 28, 20, 38 and 30; all four keep a right inset of 20.
        defaultInsets = new Insets(2, 2 + 26, 2, 20);
        compactInsets = new Insets(2, 2 + 18, 1, 20);

        wideInsets = new Insets(2, 2 + 36, 2, 20);
        wideCompactInsets = new Insets(2, 2 + 28, 1, 20);
        noBorderInsets = new Insets(2, 0, 2, 0);
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String encoded)
    {
        // Each char is XORed with one of five keys, chosen by its index modulo 5. Because XOR
        // undoes itself, the same routine both encodes and decodes.
        char[] cs = encoded.toCharArray();
        for (int keyIndex = 0; keyIndex < cs.length; keyIndex++)
        {
            int key;
            switch (keyIndex % 5)
            {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 94;
                    break;
            }
            cs[keyIndex] = (char) (cs[keyIndex] ^ key);
        }
        // Interned, so equal results share one String instance.
        return new String(cs).intern();
    }
}
