/*
 * Sizes and paints button borders. Insets follow a borderless check, then an icon-button check,
 * then BaseBorder plus a property tweak. Painting saves the clip, narrows it from client
 * properties, and picks an edge colour and an inner-frame colour from model state and UIManager
 * entries. It then layers a shadow, the inner frame and either a normal edge or a pressed-look
 * outline, and finally restores the clip.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.PanelTypes;
import com.jalsalor.widgets.buttons.SplitButton;
import com.jalsalor.widgets.util.ComponentUtil;
import com.jalsalor.widgets.util.DoubleUtil;
import com.jalsalor.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;

public class ButtonBorder extends BaseBorder
{

    /**
     * Names are read by position; index 3 serves both the insets test and the checked flag in
     * paintBorder.
     */
    private static final String[] lookupKeys = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    public ButtonBorder()
    {
        super(new Insets(2, 3, 4, 3));
    }

    // Strings are stored XOR-encoded with a five-byte rolling key.
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 56;
                break;
            case 1:
                key = 109;
                break;
            case 2:
                key = 69;
                break;
            case 3:
                key = 2;
                break;
            default:
                key = 109;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public Insets getBorderInsets(Component c, Insets borderInsets)
    {
        // The borderless test runs first, so a borderless icon button gets 1-pixel insets, not 4.
        if(c instanceof JComponent && Boolean.TRUE.equals(((JComponent)c).getClientProperty(PanelTypes.BORDERLESS)))
        {
            borderInsets.top = 1;
            borderInsets.left = 1;
            borderInsets.bottom = 1;
            borderInsets.right = 1;
            return borderInsets;
        }
        // Icon buttons get uniform 4-pixel insets, overwriting whatever borderInsets held.
        if(ComponentUtil.isIconButton((JComponent)c))
        {
            borderInsets.top = 4;
            borderInsets.bottom = 4;
            borderInsets.left = 4;
            borderInsets.right = 4;
            return borderInsets;
        }
        borderInsets = super.getBorderInsets(c, borderInsets);
        // With the property present, bottom is set to 3 whatever value BaseBorder gave.
        if(PropertyUtil.hasProperty((JComponent)c, lookupKeys[3]))
            borderInsets.bottom = 3;
        return borderInsets;
    }

    @Override
    public Insets getBorderInsets(Component c)
    {
        // This overload repeats the first two checks of the two-argument one but returns new
        // Insets objects.
        if(c instanceof JComponent && Boolean.TRUE.equals(((JComponent)c).getClientProperty(PanelTypes.BORDERLESS)))
            return new Insets(1, 1, 1, 1);
        if(ComponentUtil.isIconButton((JComponent)c))
            return new Insets(4, 4, 4, 4);
        else
            return super.getBorderInsets(c);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        int debugFlag = BaseBorder.debugFlag;
        // The clip is restored at the end, undoing both clipRect calls below.
        Shape oldClip = g.getClip();
        boolean drawChecked = PropertyUtil.hasProperty((JComponent)c, lookupKeys[0]);
        boolean drawDefaultFrame = PropertyUtil.hasProperty((JComponent)c, lookupKeys[2]);
        boolean enabled = !Boolean.TRUE.equals(((JComponent)c).getClientProperty(PanelTypes.BORDERLESS));
        boolean checked = Boolean.TRUE.equals(((JComponent)c).getClientProperty(lookupKeys[3]));
        if(drawChecked)
        {
            // This drops the bottom 4 rows of the border area from painting.
            g.clipRect(x, y, w, h - 4);
        }
        // clipRect intersects, so with debugFlag set and both properties present, only rows y+1 to
        // y+h-4 remain paintable.
        if((!drawChecked || debugFlag != 0) && drawDefaultFrame)
        {
            g.clipRect(x, y + 1, w, h);
        }
        AbstractButton btn = (AbstractButton)c;
        ButtonModel model = btn.getModel();
        Color drawColor = UIManager.getColor(lookupKeys[5]);
        Color drawInnerFrame = ColorPalette.getInnerFrameColor();
        boolean pressed = isPressedAndArmed(btn);
        boolean active = isActiveButton(c);
        boolean iconButton = ComponentUtil.isIconButton(btn);
        // Enabled, non-inactive buttons refine the UIManager defaults; otherwise the edge uses the
        // disabled colour and no inner frame is drawn.
        if(model.isEnabled() && !ComponentUtil.isInactive(btn))
        {
            boolean rollover = model.isRollover();
            if(drawChecked)
                drawInnerFrame = UIManager.getColor(lookupKeys[4]);
            if(rollover && !pressed)
                drawColor = ColorPalette.getRolloverColor();
            else
            if(pressed)
                drawInnerFrame = UIManager.getColor(lookupKeys[4]);
            // For active buttons, the inner frame comes from key 8 unless the button is pressed
            // (split buttons excepted) or is an icon button, in which case none is drawn. The edge
            // reverts to key 1 unless the button is rolled over without being pressed.
            if(active)
            {
                if((!pressed || (c instanceof SplitButton)) && !iconButton)
                    drawInnerFrame = UIManager.getColor(lookupKeys[8]);
                else
                    drawInnerFrame = null;
                if(!rollover || pressed)
                    drawColor = UIManager.getColor(lookupKeys[1]);
            }
        } else
        {
            drawColor = ColorPalette.getDisabledColor();
            drawInnerFrame = null;
        }
        // Here enabled means not borderless, which differs from btn.isEnabled.
        if(!pressed && btn.isEnabled() && !iconButton && enabled)
            GraphicsUtil.paintButtonShadow(g, btn, x, y, w, h);
        if(drawInnerFrame != null && enabled)
            paintPressedEdge(g, (JComponent)c, w, h, btn, drawInnerFrame, iconButton);
        // Unpressed, active or borderless buttons get the normal edge. Otherwise a pressed look is
        // drawn: a top line unless checked, a bottom line, and a gradient outline.
        if(!pressed || active || !enabled)
        {
            paintButtonEdge(g, btn, drawColor, x, y, w, h);
        } else
        {
            if(!checked)
            {
                g.setColor(UIManager.getColor(lookupKeys[6]));
                g.drawLine(6, 3, w - 7, 3);
            }
            g.setColor(UIManager.getColor(lookupKeys[9]));
            g.drawLine(7, h - 5, w - 9, h - 5);
            Graphics2D g2d = (Graphics2D)g;
            // The entry must be a Color array with at least two elements; colors[0] at the top
            // fades to colors[1] at h-1.
            Color colors[] = (Color[])(Color[])UIManager.get(lookupKeys[7]);
            g2d.setPaint(new GradientPaint(0.0F, 0.0F, colors[0], 0.0F, h - 1, colors[1]));
            // Antialiasing is switched on only for the shape outline and then restored.
            Object savedState = GraphicsUtil.enableAntialiasing(g2d);
            g2d.draw(GraphicsUtil.createButtonShape(btn));
            GraphicsUtil.restoreAntialiasing(g2d, savedState);
            if(debugFlag != 0)
                paintButtonEdge(g, btn, drawColor, x, y, w, h);
        }
        g.setClip(oldClip);
    }

    private void paintPressedEdge(Graphics g, JComponent c, int w, int h, AbstractButton btn, 
            Color edgeColor, boolean iconButton)
    {
        int debugFlag = BaseBorder.debugFlag;
        // The colour is set before the icon-button return, so the caller's Graphics keeps
        // edgeColor even when nothing is drawn here.
        g.setColor(edgeColor);
        if(iconButton)
            return;
        // A pressed model gets a single top line, and without debugFlag the method ends there.
        if(btn.getModel().isPressed())
        {
            g.drawLine(5, 2, w - 6, 2);
            if(debugFlag == 0)
                return;
        }
        // A default or focus-owning JButton gets the rounded edge only when
        // DoubleUtil.shouldPaintFocus allows it.
        boolean hasFocus = (btn instanceof JButton) && (((JButton)btn).isDefaultButton() || ((JButton)btn).isFocusOwner());
        if(!hasFocus || DoubleUtil.shouldPaintFocus())
        {
            Shape oldClip = g.getClip();
            // Clipping to the top 5 rows leaves only the upper arc of the h-tall round rectangle
            // visible.
            g.clipRect(0, 0, w, 5);
            Object savedState = GraphicsUtil.enableAntialiasing(g);
            int arc = ColorPalette.getArcSize(c);
            // A white edge gets a straight line inset by half the arc; arc 8 and w 60 give a line
            // from x=7 to x=53.
            if(CustomMetalLookAndFeel.getWhite().equals(edgeColor))
            {
                g.drawLine(arc / 2 + 3, 2, w - arc + 1, 2);
                if(debugFlag != 0)
                    g.drawRoundRect(3, 2, w - 6, h, arc - 2, arc - 2);
            } else
            {
                g.drawRoundRect(3, 2, w - 6, h, arc - 2, arc - 2);
            }
            GraphicsUtil.restoreAntialiasing(g, savedState);
            g.setClip(oldClip);
        }
    }

    /**
     * Both flags are required, so a press dragged off the button, which disarms it, no longer
     * counts.
     */
    protected boolean isPressedAndArmed(AbstractButton btn)
    {
        ButtonModel model = btn.getModel();
        return model.isPressed() && model.isArmed();
    }

    protected boolean isActiveButton(Component c)
    {
        return (c instanceof AbstractButton) && GraphicsUtil.isActiveButton((AbstractButton)c);
    }

    /**
     * x, y, w and h are only passed through for subclasses; the default ignores them.
     */
    protected void paintButtonEdge(Graphics g, AbstractButton b, Color edgeColor, int x, int y, int w, int h)
    {
        GraphicsUtil.paintButtonEdge(g, b, edgeColor);
    }

}
