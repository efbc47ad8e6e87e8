package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

import com.nokia.em.sitemgr.gui.GuiColors;

/**
 * Provides a border for Module objects.
 * 
 */
public final class ModuleBorder2 extends AbstractBorder {

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public ModuleBorder2() {
        super();
    }

    /**
     * Checks run in priority order: blocked, then marked, highlighted with rollover, pressed, and
     * finally normal; each drawn case returns so only one border is painted.
     */
    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y,
            final int width, final int height) {
        // The cast runs before the isModule test, so a non-Module component fails here with
        // ClassCastException instead of returning quietly.
        final Module module = (Module) c;
        final ButtonModel m = module.getModel();

        if (!isModule(c)) {
            return;
        }

        if (m == null) {
            return;
        }

        // blocked module
        if (module.isBlocked()) {
            drawDisabledBorder(g, width, height);
            return;
        }

        // Read-only modules and a locked view always get the normal border, whatever their marked
        // or pressed state.
        if (!module.isReadOnly() && !ModuleView.isLocked()) {
            // frame around marked module
            if (module.isMarked()) {
                if (module instanceof ModuleSystem) {
                    ModuleSystem system = (ModuleSystem) module;
                    // A tabbed system gets an outline that follows its tab: the top edge runs to
                    // one third of the width, drops by the tab height, then continues across at
                    // that level.
                    if (system.isTabbed()) {
                        g.setColor(GuiColors.markedFrameColor);
                        g.drawLine(0, 1, 0, height - 2);
                        g.drawLine(1, height - 1, width - 2, height - 1);
                        g.drawLine(1, 0, width / 3, 0);
                        g.drawLine(width - 1, ShapeBuilder.tabHeight, width - 1, height - 2);
                        g.drawLine(width / 3 - 1, 0, width / 3 - 1, ShapeBuilder.tabHeight);
                        g.drawLine(width / 3, ShapeBuilder.tabHeight, width - 2, ShapeBuilder.tabHeight);
                        return;
                    }
                }
                drawColoredFrame(g, width, height, GuiColors.markedFrameColor);
                return;
            } else if (module.isHighlighted()) {
                // A highlight frame is drawn only while the mouse is over the module; otherwise
                // pressed or normal handling continues.
                if (ShapeBuilder.isRollover(m)) {
                    // frame around highlighted module
                    drawColoredFrame(g, width, height, ShapeBuilder.highlightFrameColor);
                    return;
                }
            }

            // pressed module
            if (ShapeBuilder.isPressed(m)) {
                drawHighlightBorder(g, width, height);
                return;
            }

            // normal module
            drawNormalBorder(g, width, height);

        } else {
            drawNormalBorder(g, width, height);
        }
    }

    @Override
    public Insets getBorderInsets(final Component c) {
        // Fixed two-pixel insets on every side, whatever the component.
        return new Insets(2, 2, 2, 2);
    }

    /**
     * Draws a colored frame with cut corners.
     * 
     * @param g
     *            the graphics context
     * @param width
     *            the width of the module
     * @param height
     *            the height of the module
     * @param color
     *            the color used to draw the border
     */
    protected void drawColoredFrame(final Graphics g, final int width, final int height,
            final Color color) {
        g.setColor(color);
        // Each edge stops one pixel short of the corners, leaving the corners cut.
        g.drawLine(1, 0, width - 2, 0);
        g.drawLine(1, height - 1, width - 2, height - 1);
        g.drawLine(0, 1, 0, height - 2);
        g.drawLine(width - 1, 1, width - 1, height - 2);
    }

    /**
     * Draws the normal border using the predefined BorderPainter.
     * 
     * @param g
     *            the graphics context
     * @param width
     *            the width of the module
     * @param height
     *            the height of the module
     */
    protected void drawNormalBorder(final Graphics g, final int width, final int height) {
        BorderPainter.drawRaisedBorder(g, width, height);
    }

    /**
     * Draws the highlight border using the predefined BorderPainter.
     * 
     * @param g
     *            the graphics context
     * @param width
     *            the width of the module
     * @param height
     *            the height of the module
     */
    protected void drawHighlightBorder(final Graphics g, final int width, final int height) {
        BorderPainter.drawSunkenBorder(g, width, height);
    }

    /**
     * Draws the disabled border using the predefined BorderPainter.
     * 
     * @param g
     *            the graphics context
     * @param width
     *            the width of the module
     * @param height
     *            the height of the module
     */
    protected void drawDisabledBorder(final Graphics g, final int width, final int height) {
        BorderPainter.drawEngravedBorder(g, width, height);
    }

    /**
     * Checks if this border is used for a module object.
     * 
     * @param border
     *            the component which uses this border.
     * @return true, if it is a module object
     */
    protected boolean isModule(final Component border) {
        return (border instanceof Module);
    }

}
