/*
 * Paints the frame of Swing buttons and sizes its insets. getBorderInsets gives dialog buttons 4
 * pixels on every side and other buttons the base insets. paintBorder reads the button model and
 * client properties to pick a fill colour and a pressed colour. Later checks override earlier
 * ones. It then paints, in order, a shadow or base shape, the pressed-state edges, an armed
 * outline and the background. Clipping is narrowed for toolbar and top-clipped buttons and
 * restored once painting ends.
 */
package com.nokia.laf.borders;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.PropertyKeys;
import com.nokia.widgets.buttons.DropDownButton;
import com.nokia.widgets.util.ClientProperties;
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
 * A border for buttons.
 * 
 */
public class ButtonBorder extends BaseBorder

{

    /**
     * Twelve keys decoded once at class load. Entries 3, 7 and 11 are read as client-property
     * names; the others are UIManager keys for colours or colour arrays.
     */
    private static final String[] strings;

    static {
        strings = new String[12];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
    }

    /**
     * Default insets handed to BaseBorder; buttons that are not dialog buttons fall back on them
     * through super.getBorderInsets.
     */
    public ButtonBorder() {
        super(new Insets(2, 3, 4, 3));
    }

    /**
     * Decodes a string stored in masked form.
     */
    private static String decode(final String encoded) {
        // Each char is XORed with a key from mask, so decoding an already decoded string gives
        // back the masked form; intern makes equal results share one instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            chars[index] ^= mask(index);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * The keys repeat with period five: index 7 uses the same key as index 2 because 7 % 5 == 2.
     */
    private static char mask(final int index) {
        switch (index % 5) {
            case 0:
                return 55;
            case 1:
                return 55;
            case 2:
                return 30;
            case 3:
                return 94;
            default:
                return 82;
        }
    }

    /**
     * Fills and returns the caller's Insets object, not a new one. The component must be a
     * JComponent because of the casts. Dialog buttons get 4 on every side; other buttons take the
     * base insets, with bottom set to 3 when client property strings[11] is present.
     */
    @Override
    public Insets getBorderInsets(final Component c, final Insets insets) {
        // give even margins
        if (ComponentUtil.isDialogButton((JComponent)c)) {
            insets.top = 4;
            insets.bottom = 4;
            insets.left = 4;
            insets.right = 4;
            return insets;
        } else {
            Insets retInsets = super.getBorderInsets(c, insets);
            if (ClientProperties.hasProperty((JComponent)c, strings[11])) {
                retInsets.bottom = 3;
            }
            return retInsets;
        }
    }

    /**
     * Builds a new Insets object for dialog buttons on each call, so callers may change the result
     * freely.
     */
    @Override
    public Insets getBorderInsets(final Component c) {
        // give even margins
        if (ComponentUtil.isDialogButton((JComponent)c)) {
            return new Insets(4, 4, 4, 4);
        } else {
            return super.getBorderInsets(c);
        }
    }

    /**
     * The component must be an AbstractButton and a JComponent, since it is cast to both.
     */
    @Override
    public void paintBorder(final Component component, final Graphics g, final int x, final int y, final int width,
            final int height) {

        // Saved because clipRect below only narrows the clip; restoring it at the end keeps later
        // painting on the same Graphics from losing rows.
        Shape oldClip = g.getClip();

        boolean isToolBarButton = ClientProperties.hasProperty((JComponent)component, strings[3]);
        boolean clipTopEdge = ClientProperties.hasProperty((JComponent)component, strings[7]);
        boolean isIndicatorButton = Boolean.TRUE.equals(((JComponent)component)
                .getClientProperty(PropertyKeys.INDICATOR_BUTTON));

        // clip the border edges
        if (isToolBarButton) {
            // For toolbar buttons the bottom four rows are cut away: with y 0 and height 30, only
            // rows 0 to 25 stay paintable.
            g.clipRect(x, y, width, height - 4);
        }
        // clipRect intersects with any earlier clip. A toolbar button with the top clip, under
        // countingEnabled, loses both its first row and its last four.
        if (clipTopEdge && (!isToolBarButton || countingEnabled)) {
            g.clipRect(x, y + 1, width, height);
        }

        AbstractButton button = (AbstractButton)component;

        ButtonModel model = button.getModel();

        Color fillColor = UIManager.getColor(strings[9]);
        Color pressedColor = LafDefaults.getPressedColor();

        // determine pressed state
        final boolean pressedAndArmed = isPressedAndArmed(button);
        // This is the selected state as reported by GraphicsUtil.isSelectedButton, separate from
        // the model's pressed flag used above.
        final boolean pressed = isPressed2(component);

        final boolean isDialogButton = ComponentUtil.isDialogButton(button);

        // paint button states and background
        if (!model.isEnabled() || ComponentUtil.isInactive(button)) {
            fillColor = LafDefaults.getDisabledColor();
            pressedColor = null;
        } else {
            final boolean rollover = model.isRollover();
            if (isToolBarButton) {
                pressedColor = UIManager.getColor(strings[0]);
            }
            // A rollover without press and arm gives the rollover fill. Pressed and armed gives
            // the strings[2] colour. Otherwise a toolbar button keeps the strings[0] colour.
            if (rollover && !pressedAndArmed) {
                fillColor = LafDefaults.getRolloverColor();
            } else if (pressedAndArmed) {
                pressedColor = UIManager.getColor(strings[2]);
            }
            /*
             * active background
             */
            if (pressed) {
                // A selected button drops its pressed colour when it is a dialog button, or when
                // it is pressed and armed and not a DropDownButton; otherwise it takes strings[8].
                if ((pressedAndArmed && !(component instanceof DropDownButton)) || isDialogButton) {
                    pressedColor = null;
                } else {
                    pressedColor = UIManager.getColor(strings[8]);
                }
                // A selected button that is only hovered keeps the rollover fill; every other
                // selected case switches to strings[4].
                if (!rollover || pressedAndArmed) {
                    fillColor = UIManager.getColor(strings[4]);
                }
            }
        }

        // shape for button is not used for dialog buttons or if it has pressed&armed state
        if (!pressedAndArmed) {
            // Shadow and base are painted only for enabled, active, non-dialog buttons that are
            // not pressed and armed.
            if (button.isEnabled() && !ComponentUtil.isInactive(button) && !isDialogButton) {
                if (GraphicsUtil.hasEdge(button)) {
                    // The shadow area is one pixel taller than the border rectangle. After it, the
                    // base is painted only under countingEnabled, while buttons without an edge
                    // always get the base.
                    GraphicsUtil.paintShadow(
                            (Graphics2D)g,
                            (Color[])UIManager.get(strings[6]),
                            new Insets(1, 1, 2, 1),
                            x,
                            y,
                            width,
                            height + 1,
                            8);
                    if (countingEnabled) {
                        GraphicsUtil.paintButtonBase(g, button, x, y, width, height);
                    }

                } else {
                    GraphicsUtil.paintButtonBase(g, button, x, y, width, height);
                }
            }
        }

        // Indicator buttons never get pressed-state drawing, whatever colour was chosen.
        if (pressedColor != null && !isIndicatorButton) {
            paintPressedState(g, (JComponent)component, width, height, button, pressedColor, isDialogButton);
        }

        // paint armed state
        if (pressedAndArmed && !pressed && !isIndicatorButton) {
            // Armed but not selected: with width 80 and height 30, the first line runs from x 5 to
            // 74 at y 3 and the second from x 7 to 71 at y 25.
            g.setColor((UIManager.getColor(strings[10])));
            g.drawLine(5, 3, width - 6, 3);
            g.setColor((UIManager.getColor(strings[1])));
            g.drawLine(7, height - 5, width - 9, height - 5);

            final Graphics2D g2 = (Graphics2D)g;
            // The UIManager entry must be a Color array with at least two entries. The gradient
            // runs from the first colour at y 0 to the second at y height-1.
            final Color[] bgPaint = (Color[])UIManager.get(strings[5]);
            g2.setPaint(new GradientPaint(0, 0, bgPaint[0], 0, height - 1, bgPaint[1]));

            // Hints are applied only around the outline and restored right after, so the
            // background fill below uses the caller's rendering state.
            final Object objRoH = GraphicsUtil.applyRenderingHints(g2);
            g2.draw(GraphicsUtil.getDefaultShape(button));
            GraphicsUtil.restoreRenderingState(g2, objRoH);
            // In this branch the background is painted only under countingEnabled; every other
            // case reaches the call at 220.
            if (countingEnabled) {
                paintBackground(g, button, fillColor, x, y, width, height);
            }

        } else {
            paintBackground(g, button, fillColor, x, y, width, height);
        }

        g.setClip(oldClip);

    }

    /**
     * Sets g's colour to pressedColor before any early return, so the colour stays set on g either
     * way.
     */
    private void paintPressedState(final Graphics g, final JComponent c, int width, final int height,
            final AbstractButton button, final Color pressedColor, final boolean isDialogButton) {
        g.setColor(pressedColor);
        // no pressed background nor edges for dialog buttons
        if (isDialogButton) {
            return;
        }
        // A pressed model draws a straight top edge at y 2 from x 5 to width-6; without
        // countingEnabled the method ends there.
        if (button.getModel().isPressed()) {
            // draw top edge
            g.drawLine(5, 2, width - 6, 2);
            if (!countingEnabled) {
                return;
            }
        }
        // A default or focus-owning JButton gets no outline when PlatformUtil.isFocusPainted
        // returns false.
        if (button instanceof JButton) {
            if (((JButton)button).isDefaultButton() || ((JButton)button).isFocusOwner()) {
                if (!PlatformUtil.isFocusPainted()) {
                    return;
                }
            }
        }
        Shape oldClip = g.getClip();
        // Clips to rows 0 to 4, so the round rectangle below, though as tall as the button, shows
        // only its upper band from y 2 to 4.
        g.clipRect(0, 0, width, 6 - 1);
        final Object objRoH = GraphicsUtil.applyRenderingHints(g);
        int radiusOfCurve = LafDefaults.getArcSize(c);
        // compensate radius of curve
        int clrOffset = GraphicsUtil.hasEdge(c) ? 1 : 0;

        // A white pressed colour draws the straight line and adds the outline only under
        // countingEnabled; any other colour gets just the outline.
        if (NokiaLookAndFeel.getWhite().equals(pressedColor)) {
            // draw top edge
            g.drawLine(radiusOfCurve / 2 + 3 - clrOffset, 2 - clrOffset, width - radiusOfCurve + 1 + 2
                    * clrOffset, 2 - clrOffset);
            // draw area edge
            if (countingEnabled) {
                g.drawRoundRect(3, 2, width - 6, height, radiusOfCurve - 2, radiusOfCurve - 2);
            }
        } else {
            g.drawRoundRect(3, 2, width - 6, height, radiusOfCurve - 2, radiusOfCurve - 2);
        }
        GraphicsUtil.restoreRenderingState(g, objRoH);

        g.setClip(oldClip);

    }

    /**
     * Checks if the button is pressed and armed.
     * 
     * @param button Pressed state of this button is checked.
     * @return true if button is pressed and armed otherwise false.
     */
    protected boolean isPressedAndArmed(final AbstractButton button) {
        // In Swing's ButtonModel, pressed plus armed means the mouse is held down and releasing it
        // would fire the button.
        final ButtonModel model = button.getModel();
        return model.isPressed() && model.isArmed();
    }

    /**
     * Checks if the component is a button in active state.
     * 
     * @param component State of this component is checked.
     * @return true if component is an active button otherwise false.
     */
    protected boolean isPressed2(final Component component) {
        // Non-button components never count as selected.
        if (component instanceof AbstractButton) {
            return GraphicsUtil.isSelectedButton((AbstractButton)component);
        } else {
            return false;
        }
    }

    protected void paintBackground(Graphics g, AbstractButton button, Color fillColor, int x, int y, int width,
            int height) {
        // Subclasses can override this hook; this version passes only the button and colour to
        // GraphicsUtil.fillButton.
        GraphicsUtil.fillButton(g, button, fillColor);

    }

}
