/*
 * Paints push-button borders: it chooses a fill colour and a pressed-edge colour from the model's
 * enabled, rollover, armed and pressed states, then draws a focus-ring gradient or face, the
 * pressed edge, an armed-press highlight and the fill, in that order. Client properties keyed from
 * the strings table trim the top or bottom of the clip and change colours and insets. The clip is
 * saved on entry and restored at the end so those trims don't reach later painting. Compact
 * components get fixed 4-pixel insets and skip the focus ring, face and pressed edge.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.Palette;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.ButtonPanelHints;
import com.nokia.widgets.buttons.SplitPopupButton;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.ComponentUtils;
import com.nokia.widgets.util.NumberUtil;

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

public class ButtonBorder
    extends BaseBorder
{

    private static final String[] strings;

    public ButtonBorder()
    {
        super(new Insets(2, 3, 4, 3));
    }

    @Override
    public Insets getBorderInsets(Component comp, Insets insets)
    {
        // Compact buttons overwrite the caller's Insets with 4 on each side, ignoring the
        // constructor's 2, 3, 4, 3.
        if(ComponentUtils.isCompact((JComponent)comp))
        {
            insets.top = 4;
            insets.bottom = 4;
            insets.left = 4;
            insets.right = 4;
            return insets;
        } else
        {
            Insets borderInsets = super.getBorderInsets(comp, insets);
            // With this property the bottom inset shrinks from 4 to 3.
            if(ClientProperties.hasProperty((JComponent)comp, strings[11]))
                borderInsets.bottom = 3;
            return borderInsets;
        }
    }

    @Override
    public Insets getBorderInsets(Component component)
    {
        if(ComponentUtils.isCompact((JComponent)component))
            return new Insets(4, 4, 4, 4);
        else
            return super.getBorderInsets(component);
    }

    @Override
    public void paintBorder(Component comp, Graphics g, int x, int y, int w, int h)
    {
        // Copies the inherited flag; when it is false the labelled blocks break after their first
        // matching branch. Example: with both clip properties set, a false flag applies only the
        // bottom trim (h - 4), while a true flag also intersects the top trim, losing 4 pixels at
        // the bottom and 1 at the top.
        boolean pathFlag = flag;
        Shape clip=g.getClip();
        boolean clipBottom = ClientProperties.hasProperty((JComponent)comp, strings[9]);
        boolean clipTop = ClientProperties.hasProperty((JComponent)comp, strings[0]);
        boolean hideEdge = Boolean.TRUE.equals(((JComponent)comp).getClientProperty(ButtonPanelHints.HIDE_PRESSED_EDGE));
        clipBlock:
        {
            if(clipBottom)
            {
                g.clipRect(x, y, w, h - 4);
                if(!pathFlag)
                    break clipBlock;
            }
            if(clipTop)
                g.clipRect(x, y + 1, w, h);
        }
        AbstractButton button = (AbstractButton)comp;

		ButtonModel model = button.getModel();
        // Defaults that the state checks below override: fill from a UIManager key, edge from the
        // palette's normal colour.
        Color color = UIManager.getColor(strings[10]);
        Color edgeColor = Palette.getNormalColor();
        boolean armedPressed = isArmedAndPressed(button);
        boolean pressedState = isPressedButton(comp);
        boolean compact = ComponentUtils.isCompact(button);
        if(model.isEnabled() && ! ComponentUtils.isInactive(button))
        {
            boolean rollover = model.isRollover();
            if(clipBottom)
                edgeColor = UIManager.getColor(strings[8]);
            // Hovering without an armed press switches to the rollover fill; an armed press gets
            // its own edge colour instead.
            rolloverBlock:
            {
                if(rollover && !armedPressed)
                {
                    color = Palette.getRolloverColor();
                    if(!pathFlag)
                        break rolloverBlock;
                }
                if(armedPressed)
                    edgeColor = UIManager.getColor(strings[6]);
            }
            
            // Evaluated as (armed press on anything but a SplitPopupButton) or compact, either of
            // which removes the edge. The fill changes unless the button is merely hovered without
            // an armed press.
            if(pressedState)
            {
                if (armedPressed && !(comp instanceof SplitPopupButton) || compact) {
                    edgeColor = null;
                } else {
                    edgeColor = UIManager.getColor(strings[1]);
                }

                if(!rollover || armedPressed) {
                    color = UIManager.getColor(strings[3]);
                }
            }
        } else
        {
            // Disabled or inactive buttons get the disabled fill and no edge.
            color = Palette.getDisabledColor();
            edgeColor = null;
        }
        // Skipped during an armed press and for disabled, inactive or compact buttons. The ring
        // gradient is drawn one pixel taller than h; the face follows it only when the flag is
        // true.
        if(!armedPressed && button.isEnabled() && !ComponentUtils.isInactive(button) && !compact){
            if(LafPaintUtil.hasFocusRing(button))
            {
                LafPaintUtil.paintGradientEdge((Graphics2D)g,
                                               (Color[])UIManager.get(strings[5]),
                                               new Insets(1, 1, 2, 1), x, y, w, h + 1, 8);
                if(pathFlag)
                    LafPaintUtil.paintFace(g, button, x, y, w, h);
            } else
            {
                LafPaintUtil.paintFace(g, button, x, y, w, h);
            }
        }
        // A HIDE_PRESSED_EDGE value of TRUE suppresses both the pressed edge and the armed
        // highlight.
        if(edgeColor != null && !hideEdge)
            paintPressedEdge(g, (JComponent)comp, w, h, (AbstractButton)comp, edgeColor, compact);
        // An armed press not already in the pressed state draws two highlight lines at y 3 and y h
        // - 5, then a top-to-bottom gradient outline; the UIManager array must hold at least two
        // colours.
        if(armedPressed && !pressedState && !hideEdge) {
            g.setColor(UIManager.getColor(strings[4]));
            g.drawLine(5, 3, w - 6, 3);
            g.setColor(UIManager.getColor(strings[7]));
            g.drawLine(7, h - 5, w - 9, h - 5);
            
            Graphics2D g2 = (Graphics2D)g;
            Color colors[] = (Color[])UIManager.get(strings[2]);
            g2.setPaint(new GradientPaint(0.0F, 0.0F, colors[0], 0.0F, h - 1, colors[1]));
            Object state = LafPaintUtil.saveState(g2);
            g2.draw(LafPaintUtil.buttonOutline(button));
            LafPaintUtil.restoreState(g2, state);
            // With a false flag this branch leaves the button unfilled; the else branch always
            // fills.
            if(pathFlag)
                paintButtonBackground(g, button, color, x, y, w, h);
        } else
        {
            paintButtonBackground(g, button, color, x, y, w, h);
        }
        // Restores the clip saved on entry, undoing the top and bottom trims.
        g.setClip(clip);
    }

    private void paintPressedEdge(Graphics g, JComponent comp, int w, int h, AbstractButton button, Color color, boolean compact)
    {
        boolean pathFlag = flag;
        // The colour is set before the compact check, so compact callers still have the graphics
        // colour changed.
        g.setColor(color);
        if(compact)
            return;
        // A pressed model gets a line at y 2; with a false flag that line is all that is drawn.
        if(button.getModel().isPressed())
        {
            g.drawLine(5, 2, w - 6, 2);
            if(!pathFlag)
                return;
        }
        boolean defaultOrFocused = (button instanceof JButton) && (((JButton)button).isDefaultButton() || ((JButton)button).isFocusOwner());
        // Default or focus-owning JButtons get no rounded edge unless legacy mode is on.
        if(defaultOrFocused && !NumberUtil.isLegacyMode())
            return;
        Shape shape = g.getClip();
        // Limits drawing to the top 5 rows so only the upper arc of the rounded rectangle shows.
        g.clipRect(0, 0, w, 5);
        Object state = LafPaintUtil.saveState(g);
        int i = Palette.getArcSize(comp);
        int j = LafPaintUtil.hasFocusRing(comp) ? 1 : 0;
        if(NokiaLookAndFeel.getWhite().equals(color))
        {
            // Example: arc 8, focus ring present (j 1), w 60: the line runs from x 6 to x 55 at y
            // 1; the rounded rectangle follows only when the flag is true.
            g.drawLine(3 + i / 2 - j, 2 - j, (w - i) + 1 + 2 * j, 2 - j);
            if(pathFlag)
                g.drawRoundRect(3, 2, w - 6, h, i - 2, i - 2);
        } else
        {
            g.drawRoundRect(3, 2, w - 6, h, i - 2, i - 2);
        }
        LafPaintUtil.restoreState(g, state);
        g.setClip(shape);
    }

    protected boolean isArmedAndPressed(AbstractButton button)
    {
        ButtonModel model = button.getModel();
        return model.isPressed() && model.isArmed();
    }

    protected boolean isPressedButton(Component component)
    {
        return (component instanceof AbstractButton) && LafPaintUtil.isPressedState((AbstractButton)component);
    }

    /**
     * Ignores the bounds arguments and passes only the chosen colour; subclasses can override the
     * fill.
     */
    protected void paintButtonBackground(Graphics g, AbstractButton button, Color color, int x, int y, int w, int h)
    {
        LafPaintUtil.paintButtonFill(g, button, color);
    }


    // the strings are stored XOR-masked and unmasked once at class load
    static 
    {
        String[] str = new String[12];
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        // Same five-value cyclic XOR as the other borders, with this class's own key values.
        for(int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean first = length <= 1;
            while(first || pos < length)
            {
                first = false;
                char ch = chars[pos];
                int mask;
                switch(pos % 5)
                {
                case 0:
                    mask = 114;
                    break;

                case 1:
                    mask = 68;
                    break;

                case 2:
                    mask = 38;
                    break;

                case 3:
                    mask = 23;
                    break;

                default:
                    mask = 3;
                    break;
                }
                chars[pos] = (char)(ch ^ mask);
                pos++;
            }
            str[index] = (new String(chars)).intern();
        }
        strings = str;
    }
}
