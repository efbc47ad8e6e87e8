/*
 * Paints the outline, highlight and fill of Swing buttons and sizes their insets, with icon-only
 * buttons getting a uniform 4 px margin. paintBorder first clips group buttons. It then picks a
 * fill colour and an optional highlight colour from the model's enabled, rollover and pressed
 * states, with menu buttons overriding both. Finally it paints a background, the highlight, and
 * either a pressed outline or the normal fill. Colour and flag keys come from the strings table,
 * and the static sharedFlag in ComponentBorder switches on extra painting in several branches.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.LabelConstants;
import com.nokia.widgets.buttons.PopupButton;
import com.nokia.widgets.util.ComponentProperties;
import com.nokia.widgets.util.ComponentUtil;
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

/**
 * Border class for buttons
 */
public class ButtonBorder extends ComponentBorder {
    
    public ButtonBorder() {
        // Default insets for buttons with text: top 2, left 3, bottom 4, right 3.
        super(new Insets(2, 3, 4, 3));
    }
    
    /**
     * Fills the caller's Insets: icon-only buttons get 4 on every side; others get the stored
     * insets, with the bottom cut from 4 to 3 when the component flag at strings[0] is set.
     */
    public Insets getBorderInsets(Component c, Insets insets) {
        if (ComponentUtil.isIconOnly((JComponent) c)) {
            insets.top = 4;
            insets.bottom = 4;
            insets.left = 4;
            insets.right = 4;
            return insets;
        } else {
            insets = super.getBorderInsets(c, insets);
            if (ComponentProperties.isFlagSet((JComponent) c, strings[0])) {
                insets.bottom = 3;
            }
            return insets;
        }
    }

    /**
     * Icon-only buttons get a fresh Insets; others receive the Insets object held by
     * ComponentBorder itself, which callers must not modify.
     */
    public Insets getBorderInsets(Component c) {
        if (ComponentUtil.isIconOnly((JComponent) c)) {
            return new Insets(4, 4, 4, 4);
        } else {
            return super.getBorderInsets(c);
        }
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        boolean ef = sharedFlag != 0;
        // Saved because the group clips below narrow the clip on the shared Graphics; it is
        // restored at the end of the method.
        Shape oldClip = g.getClip();
       
        boolean isGroupButton = ComponentProperties.isFlagSet((JComponent) c, strings[11]);
        boolean isTrialingGroupButton = ComponentProperties.isFlagSet((JComponent) c, strings[8]);
        boolean isWeightButton = Boolean.TRUE.equals(((JComponent) c).getClientProperty(LabelConstants.IS_PRESSED_FADE));
        if (isGroupButton) { // leading group buttons
            g.clipRect(x, y, width, height - 4);
        }
        // A button flagged both leading and trailing gets only the leading clip unless sharedFlag
        // is set, in which case the two clips intersect and cut both the top row and the bottom 4
        // rows.
        if ((!isGroupButton || ef) && isTrialingGroupButton) { // trailing group buttons
            g.clipRect(x, y + 1, width, height);
        }
        
        AbstractButton b = (AbstractButton) c;
        ButtonModel m = b.getModel();
        
        Color fillColor = UIManager.getColor(strings[3]);
        Color drawColor = LafPalette.getHighlightColor();
        // Counts as pressed only while the model is also armed, so a button dragged off while held
        // paints as unpressed.
        boolean isPressed = isArmedAndPressed(b);
        boolean isMenuButton = isAbstractButton(c);
        boolean isIconed = ComponentUtil.isIconOnly(b);
        
        // Disabled or inactive buttons get the disabled fill and no highlight, and none of the
        // rollover or press logic runs.
        if (!m.isEnabled() || ComponentUtil.isInactive(b)) {
            // disabled color
            fillColor = LafPalette.getDisabledColor();
            drawColor = null;
        } else {
            boolean isHS = m.isRollover();
            if (isGroupButton) {
                drawColor = UIManager.getColor(strings[5]);
            }
            if (isHS && !isPressed) {
                // set hover (mouse over) color
                fillColor = LafPalette.getRolloverColor();
            }
            if (isPressed) {
                // set pressed color
                drawColor = UIManager.getColor(strings[7]);
            }
            // Menu buttons override the choices above: the highlight from strings[1] is kept only
            // for buttons with text that are unpressed or a PopupButton, and the fill from
            // strings[4] applies unless the button is hovered without a press.
            if (isMenuButton) {
                if (!isPressed || c instanceof PopupButton) {
                    if (!isIconed) {
                        drawColor = UIManager.getColor(strings[1]);
                    } else {
                        drawColor = null;
                    }
                } else {
                    drawColor = null;
                }
                if (!isHS || isPressed) {
                    fillColor = UIManager.getColor(strings[4]);
                }
            }
        }
        
        // The background is painted only for enabled, active, unpressed buttons with text; plain
        // style draws a frame from the Color[] at strings[2], one pixel taller than the border,
        // and adds the normal background only when sharedFlag is set.
        if (!isPressed && b.isEnabled() && !ComponentUtil.isInactive(b) && !isIconed) {
            if (!LafUtils.isPlainStyle(b)) {
                LafUtils.paintButtonBackground(g, b, x, y, width, height);
            } else {
                LafUtils.paintFrame((Graphics2D) g, (Color[]) UIManager.get(strings[2]),
                        new Insets(1, 1, 2, 1), x, y, width, height + 1, 8);
                if (ef) {
                    LafUtils.paintButtonBackground(g, b, x, y, width, height);
                }
            }
        }
        
        // Buttons whose IS_PRESSED_FADE client property is true never get a highlight or the
        // pressed outline.
        if (drawColor != null && !isWeightButton) {
            paintButtonHighlight(g, (JComponent) c, width, height, b,
                    drawColor, isIconed);
        }
        
        // Pressed non-menu buttons get two inner lines and a gradient outline; e.g. width 80,
        // height 30 draws lines from (5,3) to (74,3) and (7,25) to (71,25). The fill is painted
        // after them only when sharedFlag is set.
        if (isPressed && !isMenuButton && !isWeightButton) {
            g.setColor(UIManager.getColor(strings[10]));
            g.drawLine(5, 3, width - 6, 3);
            g.setColor(UIManager.getColor(strings[9]));
            g.drawLine(7, height - 5, width - 9, height - 5);
            Graphics2D g2 = (Graphics2D) g;
            Color[] colors = (Color[]) UIManager.get(strings[6]);
            // The gradient runs from colors[0] at the top to colors[1] at height - 1, so the
            // Color[] at strings[6] needs at least two entries.
            g2.setPaint(new GradientPaint(0, 0, colors[0], 0, height - 1,
                    colors[1]));
            // The value from beginPaint is handed back to endPaint around drawing the outline.
            Object aa = LafUtils.beginPaint(g2);
            g2.draw(LafUtils.getButtonShape(b));
            LafUtils.endPaint(g2, aa);
            if (ef)
                paintButtonFill(g, b, fillColor, x, y, width, height);
        } else {
            paintButtonFill(g, b, fillColor, x, y, width, height);
        }
        g.setClip(oldClip);
    }
    
    /**
     * Icon-only buttons only have the colour set; a pressed model gets one line at y = 2 and stops
     * there unless sharedFlag is set.
     */
    private void paintButtonHighlight(Graphics g, JComponent parent, int width, int height, AbstractButton b, Color color, boolean iconed) {
        boolean ef = sharedFlag != 0;
        g.setColor(color);
        if (iconed)
            return;
        if (b.getModel().isPressed()) {
            g.drawLine(5, 2, width - 6, 2);
            if (!ef)
                return;
        }
        // Default or focused JButtons get no top highlight unless
        // NumberUtil.paintsFocusHighlight() returns true.
        if ((b instanceof JButton)
                && (((JButton) b).isDefaultButton() || ((JButton) b)
                        .isFocusOwner()) && !NumberUtil.paintsFocusHighlight())
            return;
        Shape oldClip = g.getClip();
        // Clipping to the top 5 rows means only the upper curve of the full-height round rectangle
        // shows.
        g.clipRect(0, 0, width, 5);
        Object aa = LafUtils.beginPaint(g);
        int arc = LafPalette.getArc(parent);
        int heightOffset = 0;
        // Plain style shifts the straight line one pixel up and widens its span.
        if (LafUtils.isPlainStyle(parent)) {
            heightOffset = 1;
        }
        // White gets a straight line instead of the curve; e.g. arc 8 and width 80 give x 6 to 75
        // at y = 1 in plain style, and x 7 to 73 at y = 2 otherwise.
        if (NokiaLookAndFeel.getWhite().equals(color)) {
            g.drawLine(arc / 2 + 3 - heightOffset, 2 - heightOffset, width - arc + 1 + 2 * heightOffset, 2 - heightOffset);
            if( ef )
                g.drawRoundRect(3, 2, width - 6, height, arc - 2, arc - 2);
        } else {
            g.drawRoundRect(3, 2, width - 6, height, arc - 2, arc - 2);
        }
        LafUtils.endPaint(g, aa);
        g.setClip(oldClip);
        
    }
    
    /**
     * True only while the model is both pressed and armed.
     */
    protected boolean isArmedAndPressed(AbstractButton b) {
        ButtonModel m = b.getModel();
        return m.isPressed() && m.isArmed();
    }
    
    /**
     * Returns false for any component that is not an AbstractButton; otherwise
     * LafUtils.isMenuButton decides.
     */
    protected boolean isAbstractButton(Component c) {
        return (c instanceof AbstractButton) ? LafUtils
                .isMenuButton((AbstractButton) c) : false;
    }
    
    /**
     * Delegates to LafUtils.fillButton with only the button and colour; overriding subclasses also
     * receive the bounds.
     */
    protected void paintButtonFill(Graphics g, AbstractButton b, Color c, int x, int y, int width, int height) {
        LafUtils.fillButton(g, b, c);
    }
    
    /**
     * Twelve keys decoded at class load: entries 1, 3, 4, 5, 7, 9 and 10 are read as UIManager
     * colours, 2 and 6 as Color arrays, and 0, 8 and 11 as component flags.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };
    
    /**
     * XORs each character with one of five fixed values picked by its position modulo 5,
     * concatenates them in order and interns the result.
     */
    private static String decode(String param) {
        String ret = "";
        java.util.ArrayList al = new java.util.ArrayList();
        char c;
        char[] cArr = param.toCharArray();
        for (int i = 0, j = cArr.length; i < j; ++i) {
            switch (i % 5) {
                case 0 :
                    c = (char) (cArr[i] ^ 21);
                    break;
                case 1 :
                    c = (char) (cArr[i] ^ 110);
                    break;
                case 2 :
                    c = (char) (cArr[i] ^ 79);
                    break;
                case 3 :
                    c = (char) (cArr[i] ^ 99);
                    break;
                default :
                    c = (char) (cArr[i] ^ 95);
                    break;
            }
            al.add(String.valueOf(c));
        }
        for (int i = 0, j = al.size(); i < j; ++i) {
            ret += ((String) al.get(i));
        }
        return ret.intern();
    }
}
