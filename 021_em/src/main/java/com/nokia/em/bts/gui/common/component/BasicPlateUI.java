/*
 * Paints a plate as a flat fill of the component's background over the area inside its insets,
 * then draws its name from the XML font settings either across or down the plate. paint computes
 * myViewRect first because both fill methods read it, and draws the name last so it lands on top
 * of the fill. One instance is shared by all components, and myViewRect is rewritten on every
 * paint.
 */
package com.nokia.em.bts.gui.common.component;

import com.nokia.em.bts.common.component.xml.XMLFont;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

public class BasicPlateUI extends BasicButtonUI {

    private static final BasicPlateUI UNIT_UI = new BasicPlateUI();

    /**
     * Shared by every component using this UI; it is only valid during the paint call that filled
     * it.
     */
    private Rectangle myViewRect = new Rectangle();

    public static ComponentUI createUI(JComponent c) {
        return UNIT_UI;
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        final UnitOperational unit = (UnitOperational) c;
        final ButtonModel model = unit.getModel();
        // The metrics are taken before the component font is set on the graphics below, so they
        // describe whatever font g held on entry.
        final FontMetrics fm = g.getFontMetrics();
        final Insets i = c.getInsets();

        myViewRect.x = i.left;
        myViewRect.y = i.top;
        // These are the inner width and height after insets: for example, a 60x100 plate with
        // 2-pixel insets on every side gives a 56x96 rectangle at (2,2).
        myViewRect.width = unit.getWidth() - (i.right + myViewRect.x);
        myViewRect.height = unit.getHeight() - (i.bottom + myViewRect.y);

        g.setFont(c.getFont());
        // Uses the same down test as BasicCellGroupUI.isDown. Both fills are identical here, but
        // the split lets a subclass override one of them.
        if (model.isArmed() && model.isPressed() || model.isSelected()) {
            paintButtonPressed(g, unit);
        }
        else {
            paintButtonUp(g, unit);
        }

        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        drawName(g, unit, fm);
        ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    protected void paintButtonUp(final Graphics g, final UnitOperational unit) {

        ((Graphics2D) g).setPaint(getFillPaint(unit));
        g.fillRect(myViewRect.x, myViewRect.y, myViewRect.width, myViewRect.height);
    }

    protected Paint getFillPaint(final UnitOperational unit) {
        return unit.getBackground();
    }

    protected void paintButtonPressed(final Graphics g, final UnitOperational unit) {
        ((Graphics2D) g).setPaint(getFillPaint(unit));
        g.fillRect(myViewRect.x, myViewRect.y, myViewRect.width, myViewRect.height);
    }

    protected void drawName(final Graphics g, final UnitOperational unit, final FontMetrics fm) {

        final XMLFont font = unit.getXML().getFont();
        // With no component font or no XML font, no name is drawn at all.
        if (unit.getFont() == null || font == null) {
            return;
        }

        g.setColor(font.getFontColor());

        // Orientation 1 stacks the letters vertically; any other value draws a single horizontal
        // line.
        if (font.getOrientation() == 1) {
            drawNameVertical(g,unit,fm,unit.getDistance());
        }
        else {
            drawNameHorizontal(g,unit,fm,unit.getDistance());
        }
    }

    private void drawNameVertical(final Graphics g, final UnitOperational unit, final FontMetrics fm, final int distance) {
        final String text = unit.getText();
        if (text.length() == 0) return;
        final char[] character = new char[1];

        for (int i = 0; i < text.length(); i++) {

            character[0] = text.charAt(i);

            // Each character is centered on the plate's middle column and placed one font size
            // below the last, starting distance pixels from the top. For example, distance 5 and
            // size 10 put the baselines at 15, 25 and 35.
            g.drawChars(
                character,
                0,
                1,
                (unit.getWidth() / 2) - fm.charWidth(character[0]) / 2,
                distance + unit.getFont().getSize() * (i+1));

        }
    }

    private void drawNameHorizontal(final Graphics g, final UnitOperational unit, final FontMetrics fm, final int distance) {
        final String text = unit.getText();
        if (text.length() == 0) return;

        int x;
        int y;

        // try to center text
        if (unit.getWidth() < unit.getHeight()) {
            // On tall plates the line is centered across the width and its baseline sits one font
            // size below distance.
            x = unit.getWidth() / 2 - fm.stringWidth(text) / 2;
            y = distance + unit.getFont().getSize();
        }
        else { // TODO: center text also on wide units
            // On wide or square plates the text starts distance pixels in, with its baseline half
            // a font size below the middle of the view rectangle.
            x = distance;
            y = myViewRect.height / 2  + unit.getFont().getSize() / 2;
        }

        g.drawString(text, x, y);
    }

}
