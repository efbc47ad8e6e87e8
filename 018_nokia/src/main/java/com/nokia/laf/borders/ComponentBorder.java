/*
 * Paints the border of editable text components: a table-cell frame, an optional leading icon, an
 * outline and lower frame, a filled or gradient body with a focus or pressed outline, and trailing
 * icons such as a side button. getBorderInsets reserves space for these parts, and paintBorder
 * runs them in a fixed order. Each step reads flags stored as client properties under keys from
 * lookupKeys, and colors from UIManager under the same keys. drawInset, which subclasses can
 * switch off, changes how the lower frame and body are drawn.
 */
package com.nokia.laf.borders;




import com.nokia.widgets.util.ComponentChecks;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.laf.Components;
import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;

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

public class ComponentBorder extends BaseBorder
{
    /**
     * When false, paintRoundedFrame draws nothing, the body gradient is one pixel taller, and the
     * body shape's radius argument is not forced to -1.
     */
    protected boolean drawInset = true;
    /**
     * Client-property and UIManager keys, filled once in the static block and read by index
     * throughout; distinct indexes select distinct flags or colors.
     */
    private static final String[] lookupKeys;

    public ComponentBorder()
    {
        super(new Insets(2, 2, 2, 20));
    }

    /* (non-Javadoc)
     * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
     */
    @Override
    public Insets getBorderInsets(Component c)
    {
        // A fresh Insets goes to the two-argument form, but only the last branch there passes it
        // on to the superclass.
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /* (non-Javadoc)
     * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component, java.awt.Insets)
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets)
    {
        // Table-cell wrappers are checked first, so they get wrapperInsets even when styled.
        if(GraphicsUtil.isTableCell(c))
        {
            return wrapperInsets;
        }
        else if(isStyled(c))
        {
            // Styled components get shared static Insets picked by two flags: highlighted and
            // compact gives editorFocusInsets (2,30,1,20), highlighted alone gives editorInsets
            // (2,38,2,20), compact alone gives normalFocusInsets (2,20,1,20), and neither gives
            // normalInsets (2,28,2,20). The wider left insets leave room for the leading icon
            // paintIndicator draws. The same objects are returned on every call, so callers must
            // not modify them.
            return isHighlighted(c) ? ComponentUtil.isCompact(c) ? editorFocusInsets : editorInsets : ComponentUtil.isCompact(c) ? normalFocusInsets
                    : normalInsets;
        }
        else
        {
            // Compact components that are not styled get a new Insets of (2,0,1,10); all others
            // defer to the superclass with the given insets.
            return ComponentUtil.isCompact(c) ? new Insets(2, 0, drawInset && !ComponentUtil.isCompact(c) ? 2
                    : 1, 10) : super.getBorderInsets(c, insets);
        }
    }

    private boolean isStyled(Component c)
    {
        // The cast assumes a JComponent; a plain AWT Component passed here throws
        // ClassCastException.
        return ClientProperties.isSet((JComponent) c, lookupKeys[0]);
    }

    public ComponentBorder(int t, int l, int b, int r)
    {
        super(t, l, b, r);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Graphics2D g2 = (Graphics2D) g;
        Object hints = GraphicsUtil.applyRenderingHints(g2);
        JComponent comp = (JComponent) c;
        boolean isText = comp instanceof JTextComponent;
        if(!isText)
        {
            return;
        }
        // Read-only text components get no border at all.
        if(isText && !((JTextComponent) comp).isEditable())
        {
            return;
        }
        if(c.getParent() instanceof JTable)
        {
            // A cell editor inside a table gets only a focus-colored border inset by one pixel on
            // each side, with no indicator, outline, body or decorations.
            Components.getColorBorder(NokiaLookAndFeel.getFocusColor()).paintBorder(comp, g2, 1, 1, width - 2, height - 2);
            return;
        }
        paintIndicator(g, comp);
        int arc = LafDefaults.getArc(comp);
        boolean hasInset = ClientProperties.isSet(comp, lookupKeys[17]);
        // Outline and lower frame appear only for enabled, non-compact components; the body and
        // decorations are painted in every remaining case.
        if(comp.isEnabled() && !ComponentUtil.isCompact(comp))
        {
            paintOutline(g, comp, x, y, width, height, arc, hasInset);
            paintRoundedFrame(g, comp, x, y, width, height, arc);
        }
        paintBorderBody(g2, comp, x, y, width, height, arc, hasInset);
        if(!(comp.getParent() instanceof JTable) && !GraphicsUtil.isDecorationHidden(comp))
        {
            paintDecorations(g2, comp);
        }
        GraphicsUtil.restoreRenderingState(g2, hints);
    }

    /**
     * if the component has indicator flag set, paint indicator its left side
     */
    protected void paintIndicator(Graphics g, JComponent comp)
    {
        if(!isStyled(comp))
        {
            return;
        }
        Icon miniArrow = IconFactory.getLeadingIcon();
        if(!comp.isEnabled())
        {
            miniArrow = UIManager.getLookAndFeel().getDisabledIcon(comp, miniArrow);
        }
        // The icon is centered vertically; its x is 5 for compact components and 10 otherwise.
        // Example: height 24, icon height 8 gives y = 12 - 4 = 8.
        miniArrow.paintIcon(comp, g, ComponentUtil.isCompact(comp) ? 5 : 10, comp.getHeight() / 2 - miniArrow.getIconHeight() / 2);
    }

    protected void paintOutline(Graphics g, JComponent comp, int x, int y, int width, int height, int arc, boolean hasInset)
    {
        Shape outline;
        g.setColor(UIManager.getColor(lookupKeys[21]));
        Shape oldClip = g.getClip();
        // With an inset, the shape below is 1000 pixels wider than the clip, so its right end is
        // cut off and the outline stays open on that side.
        int adjustedWidth = hasInset ? width : width - 1;
        if(hasInset)
        {
            outline = GraphicsUtil.createRoundedShape(null, x + 1, y + 1, 1000 + width, height - arc / 2, arc - 1, 5, true);
            g.clipRect(x, y, adjustedWidth, height);
        }
        else if(isStyled(comp))
        {
            outline = GraphicsUtil.createRoundedShape(null, x, y + 1, width, height - arc / 2, height - 2, 5, true);
            // Styled components clip to the top half, so only the upper part of the outline is
            // drawn.
            g.clipRect(x, y, adjustedWidth, height / 2);
        }
        else
        {
            outline = GraphicsUtil.createRoundedShape(comp, x + 1, y + 1, width - 1, height - arc / 2, arc - 2, 5, true);
            g.clipRect(x, y, adjustedWidth, height - 4);
        }
        ((Graphics2D) g).draw(outline);
        g.setClip(oldClip);
    }

    /**
     * paint the inset frame along the lower edge, unless a client property disables it or drawInset is off.
     */
    protected void paintRoundedFrame(Graphics g, JComponent comp, int x, int y, int width, int height, int arc)
    {
        int frameX = x;
        int frameWidth = width;
        boolean drawFade;
        if(ClientProperties.isSet(comp, lookupKeys[15]) || !drawInset)
        {
            return;
        }
        drawFade = ComponentChecks.isPressed(comp);
        g.setColor(UIManager.getColor(lookupKeys[16]));
        if(isStyled(comp))
        {
            // Styled components start the frame 4 pixels in and end it 4 pixels early, 8 pixels
            // narrower in all.
            frameX += 4;
            frameWidth = frameWidth - 8;
        }
        Shape oldClip = g.getClip();
        // The clip keeps a 5-pixel band at the bottom edge, so only the lower arc of the round
        // rectangle shows. Example: y 0, height 24 keeps rows 19 to 23.
        g.clipRect(frameX, y + height - 5, frameWidth, height);
        Object prefs = GraphicsUtil.applyRenderingHints(g);
        if(ClientProperties.isSet(comp, lookupKeys[14]))
        {
            g.drawRoundRect(frameX, y, frameWidth + 12, y + height - 1, arc + 2, arc + 2);
            if(countingEnabled)
            {
                g.drawRoundRect(frameX, y, frameWidth - 1, y + height - 1, arc + 2, arc + 2);
            }
        }
        else
        {
            g.drawRoundRect(frameX, y, frameWidth - 1, y + height - 1, arc + 2, arc + 2);
        }
        if(drawFade)
        {
            // While pressed, the frame is drawn again in the first color of the Color[] stored
            // under this key.
            g.setColor(((Color[]) UIManager.get(lookupKeys[13]))[0]);
            g.drawRoundRect(frameX, y, frameWidth - 1, y + height - 1, arc + 2, arc + 2);
        }
        GraphicsUtil.restoreRenderingState(g, prefs);
        g.setClip(oldClip);
    }

    private void paintBorderBody(Graphics2D g, JComponent comp, int x, int y, int width, int height, int arc, boolean hasInset)
    {
        Shape oldClip;
        boolean bgFill;
        boolean isRounded;
        boolean isFlatField;
        int borderRadius;
        RectangularShape shape;
        oldClip = null;
        width = hasInset ? width + 1000 : width;
        height = ClientProperties.isSet(comp, lookupKeys[5]) ? height + 1000 : height;
        bgFill = ClientProperties.isSet(comp, lookupKeys[3]);
        isRounded = ClientProperties.isSet(comp, lookupKeys[2]);
        isFlatField = isFlatComponent(comp);
        boolean isSpinner = GraphicsUtil.isTableCell(comp);
        // The radius starts at 1000 or 0 depending on a flag, but is forced to -1 whenever
        // drawInset is on and the component is not a table cell.
        borderRadius = ClientProperties.isSet(comp, lookupKeys[5]) ? 1000 : 0;
        if(drawInset && !isSpinner)
        {
            borderRadius = -1;
        }
        int dx = 0;
        if(isFlatField)
        {
            // Flat components shift the shape by -34, the same offset sideButtonWidth and
            // paintDecorations use.
            dx = -34;
        }
        if(hasInset && (!isFlatField || countingEnabled))
        {
            dx = 1000;
        }
        shape = GraphicsUtil.createBorderShape(comp, dx, borderRadius);
        boolean isCustom = ComponentUtil.isCompact(comp);
        boolean paintGradient = true;
        // Disabled or compact components get a disabled-colored outline, and the gradient is
        // skipped unless countingEnabled is set.
        if(!comp.isEnabled() || isCustom)
        {
            g.setColor(LafDefaults.getDisabledBorderColor());
            g.draw(shape);
            if(!countingEnabled)
            {
                paintGradient = false;
            }
        }
        // The gradient is painted only when not focused, and, if not rounded, only when not
        // pressed; when bgFill is set the corner arc is the component height minus one, so the
        // ends are fully round.
        if(paintGradient && !comp.isFocusOwner() && (isRounded || !ComponentChecks.isPressed(comp)))
        {
            GraphicsUtil.paintRoundedGradient(g, (Color[]) UIManager.get(lookupKeys[4]), (Color[]) UIManager.get(lookupKeys[6]), x, y, width - 1, height - (drawInset ? 2 : 1),
                    bgFill ? comp.getHeight() - 1 : arc);
        }
        if(ClientProperties.getFlag(comp, lookupKeys[7], true) && ComponentChecks.isComboEditor(comp) && !isSpinner)
        {
            oldClip = g.getClip();
            // For combo editors the clip stops halfway into the side button. Example: width 200,
            // non-compact, not flat gives 200 - 31/2 = 185 pixels.
            g.clipRect(0, 0, comp.getWidth() - sideButtonWidth(comp) / 2, comp.getHeight());
        }
        // A null color means neither pressed nor focused, so no outline is drawn over the body.
        Color color = focusColor(comp, isRounded, isSpinner);
        if(color != null && !isCustom)
        {
            g.setColor(color);
            g.draw(shape);
        }
        if(oldClip != null)
        {
            g.setClip(oldClip);
        }
    }

    private static boolean isFlatComponent(JComponent comp)
    {
        return ClientProperties.isSet(comp, lookupKeys[1]);
    }

    private Color focusColor(JComponent comp, boolean transp, boolean isSpinner)
    {
        // The pressed state takes precedence over focus, except for rounded components and table
        // cells.
        if(ComponentChecks.isPressed(comp) && !transp && !isSpinner)
        {
            return LafDefaults.accentColor;
        }
        if(comp.isFocusOwner() && comp.isEnabled())
        {
            return NokiaLookAndFeel.getCurrentTheme().getFocusColor();
        }
        else
        {
            return null;
        }
    }

    public void paintDecorations(Graphics2D g, JComponent comp)
    {
        // When this flag is on, only the action icon is painted and all later decorations are
        // skipped.
        if(ClientProperties.getFlag(comp, lookupKeys[11], false))
        {
            paintIconAt(g, comp, IconFactory.getActionIcon(), ComponentUtil.isCompact(comp) ? -5 : 0, 0);
            return;
        }
        boolean drawArrow = ClientProperties.getFlag(comp, lookupKeys[10], true);
        Insets insets = comp.getInsets();
        // Example: insets top 2 and bottom 1 give 0; top 2 and bottom 2 give -1.
        int verticalOffset = insets.top - insets.bottom - 1;
        // Decoration icon, side button, popup arrow and action icon are tried in that order; each
        // returns after painting unless countingEnabled is set, so normally at most one is drawn.
        if(ComponentChecks.hasDecorationIcon(comp))
        {
            int xOffset = isFlatComponent(comp) ? -34 : 0;
            if(ComponentUtil.isCompact(comp))
            {
                xOffset += 3;
            }
            GraphicsUtil.paintDecorationIcon(g, comp, xOffset, ComponentUtil.isCompact(comp) ? verticalOffset : 0);
            if(!countingEnabled)
            {
                return;
            }
        }
        if(ComponentChecks.isComboEditor(comp) && drawArrow)
        {
            paintSideButton(g, comp);
            if(!countingEnabled)
            {
                return;
            }
        }
        if(hasPopupFlag(comp))
        {
            paintIconAt(g, comp, IconFactory.forComponent(comp, IconFactory.getArrowIcon()), ComponentUtil.isCompact(comp) ? -4 : 4, verticalOffset);
            if(!countingEnabled)
            {
                return;
            }
        }
        if(ClientProperties.isSet(comp, lookupKeys[9]))
        {
            if(ComponentUtil.isCompact(comp))
            {
                // Compact components get the action icon scaled to 14 and shifted left by 4.
                paintIconAt(g, comp, ImageUtils.scale(IconFactory.getActionIcon(), 14), -4, 0);
                if(!countingEnabled)
                {
                    return;
                }
            }
            paintIconAt(g, comp, IconFactory.getActionIcon(), 4, 0);
        }
    }

    private void paintSideButton(Graphics2D g, JComponent comp)
    {
        RectangularShape sideArea;
        Shape oldClip;
        int buttonWidth;
        if(ClientProperties.isSet(comp, lookupKeys[19]))
        {
            sideArea = new Rectangle(1, 0, comp.getWidth() + 1, comp.getHeight());
        }
        else
        {
            sideArea = GraphicsUtil.createBorderShape(comp, 1, 0);
        }
        oldClip = g.getClip();
        buttonWidth = sideButtonWidth(comp);
        // The clip starts 2 pixels inside the side button and runs past the right edge. Example:
        // width 200, button width 31 gives x = 171.
        g.clipRect(comp.getWidth() - buttonWidth + 2, 0, buttonWidth + 100, comp.getHeight());
        if(comp.isEnabled())
        {
            // Enabled buttons get a gradient background from this key; disabled ones get a flat
            // fill from another key.
            GradientUtil.paintBackground(comp, g, lookupKeys[20], sideArea);
            if(countingEnabled)
            {
                g.setColor(UIManager.getColor(lookupKeys[18]));
                g.fill(sideArea);
            }
        }
        else
        {
            g.setColor(UIManager.getColor(lookupKeys[18]));
            g.fill(sideArea);
        }
        g.setClip(oldClip);
        if(ComponentUtil.isCompact(comp))
        {
            // Compact components show the smaller spinner icon, nudged one pixel left and up,
            // instead of the combo icon.
            paintIconAt(g, comp, spinnerIcon, -1, -1);
            if(!countingEnabled)
            {
                return;
            }
        }
        paintIconAt(g, comp, comboIcon, 0, 0);
    }

    private boolean hasPopupFlag(JComponent comp)
    {
        JComponent parentForSelector;
        parentForSelector = comp;
        if(isEditorWrapped(comp))
        {
            // For an editor inside a spinner or editable combo box, the popup flag is read from
            // that parent rather than the editor.
            parentForSelector = (JComponent) comp.getParent();
        }
        return Boolean.TRUE.equals(parentForSelector.getClientProperty(lookupKeys[12]));
    }

    private boolean isEditorWrapped(JComponent comp)
    {
        // && binds tighter than ||, so any JSpinner parent qualifies, but a JComboBox parent only
        // when it is editable.
        return comp.getParent() instanceof JSpinner || comp.getParent() instanceof JComboBox && ((JComboBox) comp.getParent()).isEditable();
    }

    private void paintIconAt(Graphics2D g, JComponent comp, Icon icon, int xOffset, int yOffset)
    {
        // Icons are placed relative to the side-button area and centered vertically. Example:
        // width 200, button width 31, icon width 16, xOffset 0 gives x = 200 - 31 + 8 = 177.
        icon.paintIcon(comp, g, comp.getWidth() - sideButtonWidth(comp) + icon.getIconWidth() / 2 + xOffset, comp.getHeight() / 2 - icon.getIconHeight() / 2
                + yOffset);
    }

    private static int sideButtonWidth(JComponent comp)
    {
        int xOffset = isFlatComponent(comp) ? -34 : 0;
        // Compact buttons are 21 wide and others 31; flat components add 34. Example: flat and
        // non-compact gives 31 + 34 = 65.
        return (ComponentUtil.isCompact(comp) ? 21 : 31) - xOffset;
    }

    private boolean isHighlighted(Component c)
    {
        return ClientProperties.isSet((JComponent) c, lookupKeys[8]);
    }

    static
    {
        // The key table is built before the icons and insets that follow, and every lookup above
        // depends on it.
        lookupKeys = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
        comboIcon = GraphicsUtil.loadIcon(decode(""));
        // The spinner icon is scaled to 13, smaller than the combo icon, which is used at its
        // loaded size.
        spinnerIcon = ImageUtils.scale(GraphicsUtil.loadIcon(decode("")), 13);
        normalInsets = new Insets(2, 28, 2, 20);
        normalFocusInsets = new Insets(2, 20, 1, 20);
        editorInsets = new Insets(2, 38, 2, 20);
        editorFocusInsets = new Insets(2, 30, 1, 20);
        wrapperInsets = new Insets(2, 0, 2, 0);
    }

    /**
     * XORs each character with a repeating five-step key and interns the result.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // The key cycles through 124, 19, 98, 30 and 9 by index modulo 5, so index 5 uses 124
        // again. Applying the same XOR twice restores the input.
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * These declarations have no initializer, so the values assigned in the static block above are
     * kept.
     */
    private static Icon comboIcon;
    private static Icon spinnerIcon;
    private static Insets normalInsets;
    private static Insets normalFocusInsets;
    private static Insets editorInsets;
    private static Insets editorFocusInsets;
    private static Insets wrapperInsets;
}
