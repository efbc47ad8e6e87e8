/*
 * Paints a button's border in layers chosen from the button model's state: an optional gradient or
 * plain frame when idle, a highlight along the top, a pressed-state inset with a gradient outline,
 * and finally an outline via paintFill. Colours come from UIManager entries keyed by
 * decodedStrings and from ColorScheme, adjusted for rollover, pressed, pressed-style, compact,
 * disabled and read-only buttons. Compact buttons get fixed 4-pixel insets from both
 * getBorderInsets overloads. paintBorder narrows the clip for two client properties and restores
 * the saved clip at the end. Subclasses can change state detection and the final fill through the
 * protected methods.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.WidgetKeys;
import com.nokia.widgets.buttons.MenuButton;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.PlatformUtil;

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
 * Border for buttons.
 */

public class ButtonBorder extends BaseBorder {

    /**
     * Keys for client properties and UIManager entries, filled once by the static block. Methods
     * below use fixed indices, so the array order must not change.
     */
    private static final String decodedStrings[];

    // Strings are stored XOR-encoded with a repeating five-value key
    static 
    {
        String as[] = new String[] {"", "", "", "", "", "", "", "", "", "", "", ""};
        for (int n = 0; n < as.length; n++) {
            char ac[] = as[n].toCharArray();
            for (int index = 0; index < ac.length; index++) {
                int key;
                // The key cycles with index % 5, so index 7 uses the same key as index 2.
                switch (index % 5) {
                    case 0:
                        key = 31;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 20;
                        break;
                    case 3:
                        key = 7;
                        break;
                    default:
                        key = 124;
                        break;
                }
                ac[index] = (char) (ac[index] ^ key);
            }
            as[n] = new String(ac).intern();
        }
        decodedStrings = as;
    }

    public ButtonBorder()
    {
        // Insets of top 2, left 3, bottom 4 and right 3 apply to non-compact buttons.
        super(new Insets(2, 3, 4, 3));
    }



    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        // Compact buttons overwrite the caller's Insets with 4 on every side. They skip both the
        // base insets and the bottom adjustment below.
        if (ComponentUtil.isCompact((JComponent) c)) {
            insets.top = 4;
            insets.bottom = 4;
            insets.left = 4;
            insets.right = 4;
            return insets;
        }
        Insets borderInsets = super.getBorderInsets(c, insets);
        // A set property keyed by decodedStrings[0] lowers the bottom inset to 3, for example from
        // the default 4.
        if (ClientPropertyUtil.isPropertySet((JComponent) c, decodedStrings[0])) {
            borderInsets.bottom = 3;
        }
        return borderInsets;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        if (ComponentUtil.isCompact((JComponent) c)) {
            // Matches the compact case of the two-argument overload, but returns a new object
            // instead of filling one in.
            return new Insets(4, 4, 4, 4);
        }
        return super.getBorderInsets(c);
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        int flowFlag = BaseBorder.flowFlag;
        // The clip is saved so the clipRect calls here and in paintHighlight can be undone by
        // setClip at the end.
        Shape clip = g.getClip();
        boolean clipBottom = ClientPropertyUtil.isPropertySet((JComponent) c, decodedStrings[11]);
        boolean clipTop = ClientPropertyUtil.isPropertySet((JComponent) c, decodedStrings[9]);
        boolean suppressed = Boolean.TRUE.equals(((JComponent) c).getClientProperty(WidgetKeys.suppressPaintKey));
        // clipBottom cuts the last 4 pixels off the border. When flowFlag is zero it ends the
        // block, so the top clip applies only if clipBottom is unset or flowFlag is nonzero.
        clipping: {
            if (clipBottom) {
                g.clipRect(x, y, width, height - 4);
                if (flowFlag == 0) {
                    break clipping;
                }
            }
            if (clipTop) {
                g.clipRect(x, y + 1, width, height);
            }
        }
        AbstractButton button = (AbstractButton) c;
        ButtonModel model = button.getModel();
        Color borderColor = UIManager.getColor(decodedStrings[5]);
        Color highlightColor = ColorScheme.getHighlightColor();
        boolean pressed = isPressedAndArmed(button);
        // pressedStyle comes from the button's style, not from its current model state, so it can
        // hold while pressed is false.
        boolean pressedStyle = isPressedButton(c);
        boolean compact = ComponentUtil.isCompact(button);
        // Enabled, editable buttons pick colours from their state. Disabled or read-only buttons
        // get the disabled border colour and no highlight.
        if (model.isEnabled() && !ComponentUtil.isReadOnly(button)) {
            boolean rollover = model.isRollover();
            if (clipBottom) {
                // A bottom-clipped button starts from the highlight colour keyed by
                // decodedStrings[7] instead of the scheme's.
                highlightColor = UIManager.getColor(decodedStrings[7]);
            }
            colors: {
                // Rollover without a press uses the rollover border colour. The early break skips
                // only the pressed branch, which could not apply because pressed is false on that
                // path.
                if (rollover && !pressed) {
                    borderColor = ColorScheme.getRolloverBorderColor();
                    if (flowFlag == 0) {
                        break colors;
                    }
                }
                if (pressed) {
                    highlightColor = UIManager.getColor(decodedStrings[1]);
                }
            }
            // Pressed-style buttons override both colours. The highlight is dropped when the
            // button is compact, or when it is pressed and not a MenuButton. The border takes the
            // colour keyed by decodedStrings[6] unless the button is hovered and not pressed.
            if (pressedStyle) {
                if (pressed && !(c instanceof MenuButton) || compact) {
                    highlightColor = null;
                } else {
                    highlightColor = UIManager.getColor(decodedStrings[2]);
                }
                if (!rollover || pressed) {
                    borderColor = UIManager.getColor(decodedStrings[6]);
                }
            }
        } else {
            borderColor = ColorScheme.getDisabledBorderColor();
            highlightColor = null;
        }
        // The frame is painted only for idle, enabled, editable, non-compact buttons. Rounded
        // styles use a gradient one pixel taller with an 8-pixel arc, and add the plain frame only
        // when flowFlag is nonzero.
        if (!pressed && button.isEnabled() && !ComponentUtil.isReadOnly(button) && !compact) {
            if (LookAndFeelUtil.isRoundedStyle(button)) {
                LookAndFeelUtil.paintGradientBorder((Graphics2D) g, (Color[]) UIManager.get(decodedStrings[10]),
                        new Insets(1, 1, 2, 1), x, y, width, height + 1, 8);
                if (flowFlag != 0) {
                    LookAndFeelUtil.paintButtonFrame(g, button, x, y, width, height);
                }
            } else {
                LookAndFeelUtil.paintButtonFrame(g, button, x, y, width, height);
            }
        }
        // suppressed, read from WidgetKeys.suppressPaintKey, skips the highlight and the pressed
        // decorations, but not the frame or the fill.
        if (highlightColor != null && !suppressed) {
            paintHighlight(g, button, width, height, button, highlightColor, compact);
        }
        // A pressed button without pressed style gets an inset look: a line at y 3, a line at
        // height - 5, and its shape stroked with a vertical gradient from colors[0] to colors[1].
        // The array keyed by decodedStrings[4] therefore needs at least two colours.
        if (pressed && !pressedStyle && !suppressed) {
            g.setColor(UIManager.getColor(decodedStrings[8]));
            g.drawLine(5, 3, width - 6, 3);
            g.setColor(UIManager.getColor(decodedStrings[3]));
            g.drawLine(7, height - 5, width - 9, height - 5);
            Graphics2D g2 = (Graphics2D) g;
            Color[] colors = (Color[]) UIManager.get(decodedStrings[4]);
            g2.setPaint(new GradientPaint(0.0F, 0.0F, colors[0], 0.0F, height - 1, colors[1]));
            Object hints = LookAndFeelUtil.enableAntialiasing(g2);
            g2.draw(LookAndFeelUtil.getButtonShape(button));
            LookAndFeelUtil.restoreAntialiasing(g2, hints);
            // On this path paintFill runs only when flowFlag is nonzero; every other case reaches
            // it through the else branch.
            if (flowFlag != 0) {
                paintFill(g, button, borderColor, x, y, width, height);
            }
        } else {
            paintFill(g, button, borderColor, x, y, width, height);
        }
        // Restores the clip saved at the start, undoing the bottom and top clipping.
        g.setClip(clip);
    }

    /**
     * flag carries the compact state: the colour is set but nothing is drawn. A pressed model gets
     * one line at y 2 and, when flowFlag is zero, nothing more.
     */
    private void paintHighlight(Graphics g, JComponent jcomponent, int w, int h, AbstractButton abstractbutton, Color highlightColor, boolean flag) {
        int flowFlag = BaseBorder.flowFlag;
        g.setColor(highlightColor);
        if (flag) {
            return;
        }
        if (abstractbutton.getModel().isPressed()) {
            g.drawLine(5, 2, w - 6, 2);
            if (flowFlag == 0) {
                return;
            }
        }
        // A default or focused JButton gets no top highlight when the platform does not paint a
        // focus highlight.
        if (abstractbutton instanceof JButton
                && (((JButton) abstractbutton).isDefaultButton() || ((JButton) abstractbutton).isFocusOwner())
                && !PlatformUtil.paintsFocusHighlight()) {
            return;
        }
        Shape clip = g.getClip();
        // The clip keeps only the top 5 pixels, so the round rectangle, drawn h pixels tall, shows
        // just its upper curve.
        g.clipRect(0, 0, w, 5);
        Object hints = LookAndFeelUtil.enableAntialiasing(g);
        int arc = ColorScheme.getArcSize(jcomponent);
        int offset = LookAndFeelUtil.isRoundedStyle(jcomponent) ? 1 : 0;
        if (NokiaLookAndFeel.getWhite().equals(highlightColor)) {
            // For a white highlight with arc 8, rounded style (offset 1) and w 100, the line runs
            // from x 4+3-1=6 to 100-8+1+2=95 at y 1.
            g.drawLine(arc / 2 + 3 - offset, 2 - offset, w - arc + 1 + 2 * offset, 2 - offset);
            if (flowFlag != 0) {
                g.drawRoundRect(3, 2, w - 6, h, arc - 2, arc - 2);
            }
        } else {
            g.drawRoundRect(3, 2, w - 6, h, arc - 2, arc - 2);
        }
        LookAndFeelUtil.restoreAntialiasing(g, hints);
        g.setClip(clip);
    }

    protected boolean isPressedAndArmed(AbstractButton abstractbutton) {
        // Both pressed and armed must hold, so a press dragged off the button is not drawn as
        // pressed.
        ButtonModel model = abstractbutton.getModel();
        return model.isPressed() && model.isArmed();
    }

    protected boolean isPressedButton(Component component) {
        // Components that are not buttons never count as pressed style.
        if (component instanceof AbstractButton) {
            return LookAndFeelUtil.isPressedStyle((AbstractButton) component);
        }
        return false;
    }

    protected void paintFill(Graphics g, AbstractButton jcomponent, Color color, int x, int y, int width, int height) {
        // The bounds are ignored: the outline follows the button's own shape in the given colour.
        LookAndFeelUtil.paintOutline(g, jcomponent, color);
    }
}
