/*
 * Paints a transmission unit in three steps. It fills the area inside the insets with a paint
 * chosen from connection, pressed, rollover, highlight and lost state, then draws vertical slot
 * dividers when the unit holds more than one transmission unit, then draws the name across or down
 * the unit. paint sets myViewRect first, and every fill and slot-line routine reads it. When the
 * unit is down, the name and the slot lines are shifted by one pixel. One instance is shared by
 * all components.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class BasicTransmissionUI extends BasicButtonUI {

    private static final BasicTransmissionUI UNIT_UI = new BasicTransmissionUI();

    private Rectangle myViewRect = new Rectangle();

    public static ComponentUI createUI(JComponent c) {
        return UNIT_UI;
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        final UnitOperational unit = (UnitOperational) c;
        final ButtonModel model = unit.getModel();
        final FontMetrics fm = g.getFontMetrics();
        final Insets i = c.getInsets();
        // The offset applied to the name is 0 when the unit is up and 1 when it is down.
        int o = 0;

        myViewRect.x = i.left;
        myViewRect.y = i.top;
        myViewRect.width = unit.getWidth() - (i.right + myViewRect.x);
        myViewRect.height = unit.getHeight() - (i.bottom + myViewRect.y);

        g.setFont(c.getFont());
        // The down test is taken from the unit itself. The four branches fill the same way and
        // differ only in whether the slot lines take the pressed shift.
        if (unit.isDown()) {
            o = 1;
            if (model.isRollover()) {
                paintButtonPressedRollover(g, unit);
            }
            else {
                paintButtonPressed(g, unit);
            }
        }
        else {
            if (model.isRollover()) {
                paintButtonUpRollover(g, unit);
            }
            else {
                paintButtonUp(g, unit);
            }
        }

        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        drawName(g, unit, fm, o);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    protected void paintButtonUp(final Graphics g, final UnitOperational unit) {

        ((Graphics2D) g).setPaint(getFillPaint(unit));
        g.fillRect(myViewRect.x, myViewRect.y, myViewRect.width, myViewRect.height);

        drawSlotLines(g, getSlotCount(unit), false);
    }

    protected void paintButtonUpRollover(final Graphics g, final UnitOperational unit) {
        ((Graphics2D) g).setPaint(getFillPaint(unit));
        g.fillRect(myViewRect.x, myViewRect.y, myViewRect.width, myViewRect.height);

        drawSlotLines(g, getSlotCount(unit), false);
    }

    protected void paintButtonPressed(final Graphics g, final UnitOperational unit) {
        ((Graphics2D) g).setPaint(getFillPaint(unit));
        g.fillRect(myViewRect.x, myViewRect.y, myViewRect.width, myViewRect.height);

        drawSlotLines(g, getSlotCount(unit), true);
    }

    protected Paint getFillPaint(final UnitOperational unit) {
        // The gradient is anchored at the unit's local origin, so it lines up with the fill
        // rectangle in local coordinates.
        final int x = 0;
        final int y = 0;
        // The gradient spans the full component height: for example, a 50-pixel unit blends from
        // the top color at y 0 to the bottom color at y 50, repeating cyclically beyond that.
        final int h = unit.getHeight();
        // Global disconnection wins over every per-unit state. After it, pressed wins over
        // rollover, rollover over highlight, and highlight over lost; the lost state reuses the
        // disconnected colors for just this unit.
        if (ObjectOperational.isInterrupted()) {
            return new GradientPaint(
                x, y, ColorUtils.C_B_TOP_U_LOST,
                x, y + h, ColorUtils.C_B_BOT_U_LOST, true);
        }
        else if (unit.isDown()) {
            if (unit.isRollover()) {
                return new GradientPaint(
                    x, y, ColorUtils.C_B_TOP_D_R,
                    x, y + h, ColorUtils.C_B_BOT_D_R, true);
            }
            return new GradientPaint(
                x, y, ColorUtils.C_B_TOP_D,
                x, y + h, ColorUtils.C_B_BOT_D, true);
        }
        else {
            if (unit.isRollover()) {
                return new GradientPaint(
                    x, y, ColorUtils.C_B_TOP_U_R,
                    x, y + h, ColorUtils.C_B_BOT_U_R, true);
            }
            else if (unit.isHighlighted()) {
                return ColorUtils.C_B_HIGH;
            }
            else if(unit.isLost()) {   
                return new GradientPaint(
                    x, y, ColorUtils.C_B_TOP_U_LOST,
                    x, y + h, ColorUtils.C_B_BOT_U_LOST, true);
            }
            else {
                return new GradientPaint(
                    x, y, ColorUtils.C_B_TOP_U,
                    x, y + h, ColorUtils.C_B_BOT_U, true);
            }
        }

    }
    protected void paintButtonPressedRollover(final Graphics g, final UnitOperational unit) {
        ((Graphics2D) g).setPaint(getFillPaint(unit));
        g.fillRect(myViewRect.x, myViewRect.y, myViewRect.width, myViewRect.height);
        drawSlotLines(g, getSlotCount(unit), true);
    }

    protected void drawName(final Graphics g, final UnitOperational unit, final FontMetrics fm, final int o) {
        // Both draw methods set the XML font color again before drawing, so that is the color the
        // text ends up in.
        g.setColor(unit.getFontColor());
        // Orientation 1 draws the name vertically and 0 horizontally; any other value draws no
        // name.
        if (unit.getFontOrientation() == 1) {
            drawNameVertical(g,unit,fm, o, unit.getDistance());
        }
        else if (unit.getFontOrientation() == 0) {
            drawNameHorizontal(g,unit,fm, o, unit.getDistance());
        }
    }

    private void drawNameVertical(final Graphics g, final UnitOperational unit, final FontMetrics fm, final int o, final int distance) {
        final String text = unit.getText();
        if (text.length() == 0) return;
        final char[] character = new char[1];

        for (int i = 0; i < text.length(); i++) {
            character[0] = text.charAt(i);
            // Each letter is centered on the middle column and placed one font size below the
            // previous one, both shifted by o. For example, width 30, character width 6 and o 1
            // give x 13.
            int x = (unit.getWidth() / 2 - fm.charWidth(character[0]) / 2) + o;
            int y = distance + unit.getFont().getSize() * (i+1) + o;
            g.setColor(unit.getXML().getFont().getFontColor());
            g.drawChars(character, 0, 1, x, y);
        }
    }

    private void drawNameHorizontal(final Graphics g, final UnitOperational unit, final FontMetrics fm, final int o, final int distance) {
        final String text = unit.getText();
        if (text.length() == 0) return;

        int x;
        int y;

        // try to center text
        if (unit.getWidth() < unit.getHeight()) {
            // Tall units center the line across the width. Wider or square units start it distance
            // pixels in and center the baseline vertically using half a font size. Both cases are
            // moved by o.
            x = unit.getWidth() / 2 + o - fm.stringWidth(text) / 2;
            y = distance + o + unit.getFont().getSize();
        }
        else { // TODO: center text also on wide units
            x = distance + o;
            y = myViewRect.height / 2  + o + unit.getFont().getSize() / 2;
        }

        g.setColor(unit.getXML().getFont().getFontColor());
        g.drawString(text, x, y);
    }

    private void drawSlotLines(final Graphics g, final int numberOfSlots, boolean pressed) {
        // Zero or one slot needs no divider, so single-unit and non-transmission units get none.
        if (numberOfSlots <= 1) return;
        // n slots get n-1 dividers, each drawn one pixel left of a slot boundary. For example,
        // width 90 with 3 slots and a left inset of 0 gives lines at x 29 and 59.
        final double slotWidth = (double)myViewRect.width / (double)numberOfSlots;
        double x = myViewRect.x - 1 + slotWidth;

        for (int i = 1; i < numberOfSlots; ++i) {

            drawSlotLine((Graphics2D)g, x, pressed);

            x += slotWidth;
        }
    }

    private void drawSlotLine(final Graphics2D g, double x, boolean pressed) {

        // Pressed dividers move one pixel right, in step with the text offset.
        x += pressed ? 1 : 0;

        g.setColor(NokiaPalette.GRAY10);
        // Each divider is a two-line pair: the first line in a fixed palette color, and the second
        // one pixel to the right in a color chosen by the pressed state.
        g.draw(new Line2D.Double(x, myViewRect.y, x, myViewRect.height));
        g.setColor(pressed ? ColorUtils.C_SLOT_LINE : ColorUtils.C_WHITE);
        g.draw(new Line2D.Double(x + 1.0, myViewRect.y, x + 1.0, myViewRect.height));
    }

    private int getSlotCount(final UnitOperational unit) {
        // Only transmission units report a slot count; every other unit counts as one slot and so
        // gets no dividers.
        if(unit instanceof UnitTransmissionOperational) {
            return ((UnitTransmissionOperational)unit).getNumberOfTRSUnits();
        }
        return 1;
    }
}
