/*
 * Paints the two-pixel border of ModuleSystemSubTRS components. Each paintBorder call first copies
 * the component, graphics, size and button state into fields through captureState, and the draw
 * helpers read those fields instead of taking parameters, so one instance must not paint two
 * components at the same time. The style is picked by priority: updating, then gone or locked,
 * highlighted, in service, armed, and raised as the default.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

import com.nokia.em.sitemgr.gui.GuiColors;

public final class ModuleSystemBorder extends AbstractBorder {

	private static final long serialVersionUID = 1L;
	
    // These fields are for conveniency only!
    // Their values are valid during single call of paintBorder().
    protected ModuleSystemSubTRS target = null;
    protected Graphics graphics = null;
    protected int x = 0;
    protected int y = 0;
    protected int width = 0;
    protected int height = 0;
    protected boolean highlighted = false;
    protected boolean inService = false;
    protected ButtonModel model = null;
    protected boolean armed = false;

    /**
     * Casts the component to ModuleSystemSubTRS, so this border belongs on that type only. The x
     * and y offsets are stored, but the helpers draw from the origin.
     */
    public void captureState(Component c, Graphics g, int x, int y, int w, int h) {
        target = (ModuleSystemSubTRS) c;
        graphics = g;
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        
        highlighted = target.isHighlighted();
        model = target.getModel();
        armed = ColorPalette.isArmedModel(model);
        inService = target.isInService();
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        captureState(c, g, x, y, w, h);
        
        // Without a button model nothing is painted, not even the raised default.
        if (model == null) {
            return;
        }
        
        if (target.isUpdating()) {
            drawFocusBorder();
            return;
        }
        if (target.isGone() || ModuleView.isLocked()) {
            drawRaisedBorder();
            return;
        }
        
        if (highlighted) {
            drawHighlightBorder(GuiColors.highlightColor);
            return;
        }

        // Unlike ModuleBorder3, an in-service unit gets the focus frame whenever it is not armed,
        // whether or not its model is selected. An armed in-service unit falls through to the
        // pressed look.
        if (inService && !armed) {
        	drawHighlightBorder(ColorPalette.focusColor);
            return;
        }

        if (armed) {
            drawPressedBorder();
            return;
        } 
            
        drawRaisedBorder();
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Two pixels on each side match the outer and inner lines drawn by the pressed and raised
        // styles.
        return new Insets(2, 2, 2, 2);
    }

    /**
     * Draws one light outline whose lines run to width - 1 and height - 1, so the top-left corner
     * pixel is the only one left unpainted.
     */
    protected void drawFocusBorder() {
        graphics.setColor(ColorPalette.lightColor);
        graphics.drawLine(1, 0, width - 1, 0);
        graphics.drawLine(0, 1, 0, height - 1);
        graphics.drawLine(width - 1, height - 1, 0, height - 1);
        graphics.drawLine(width - 1, height - 1, width - 1, 0);
    }

    protected void drawHighlightBorder(Color highlightcolor){
        graphics.setColor(highlightcolor);
        graphics.drawLine(1, 0, width - 2, 0);
        
        graphics.drawLine(1, height - 1, width - 2, height - 1);
        graphics.drawLine(0, 1, 0, height - 2);
        graphics.drawLine(width - 1, 1, width - 1, height - 2);
    }

    protected void drawPressedBorder() {

        graphics.setColor(ColorPalette.lightColor);
        graphics.drawLine(1, 0, width - 2, 0);
        graphics.drawLine(0, 1, 0, height - 2);

        graphics.setColor(Color.black);
        graphics.drawLine(1, 1, width - 2, 1);
        graphics.drawLine(1, 1, 1, height - 2);
        graphics.setColor(ColorPalette.lightColor);

        graphics.drawLine(width - 2, height - 1, 1, height - 1);
        graphics.drawLine(width - 1, height - 2, width - 1, 1);
        graphics.setColor(GuiColors.pressedColor);
        graphics.drawLine(width - 2, height - 2, 2, height - 2);
        graphics.drawLine(width - 2, height - 2, width - 2, 2);
    }

    /**
     * Uses the same geometry as drawPressedBorder with a light outer ring, but the inner ring is
     * pressedColor at top and left and shadowColor at bottom and right. The inner colours are the
     * only difference between the two styles.
     */
    protected void drawRaisedBorder() {
        graphics.setColor(ColorPalette.lightColor);
        graphics.drawLine(1, 0, width - 2, 0);
        graphics.drawLine(0, 1, 0, height - 2);
        
        graphics.setColor(GuiColors.pressedColor);
        graphics.drawLine(1, 1, width - 2, 1);
        graphics.drawLine(1, 1, 1, height - 2);
        graphics.setColor(ColorPalette.lightColor);

        graphics.drawLine(width - 2, height - 1, 1, height - 1);
        graphics.drawLine(width - 1, height - 2, width - 1, 1);
        graphics.setColor(ColorPalette.shadowColor);
        graphics.drawLine(width - 2, height - 2, 2, height - 2);
        graphics.drawLine(width - 2, height - 2, width - 2, 2);
    }
}
