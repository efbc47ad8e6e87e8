/*
 * Paints a cell module: its cell ID as text on the left and one state-1 icon in a right-hand
 * column, and limits hit testing to the module's outline shape. The base prepare step fills bounds
 * through the updateBounds override, which shrinks them by the insets. paintText and getIconX then
 * measure from that reduced width, so text and icon share one area. A single shared instance
 * serves every cell component.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Insets;
import java.awt.Point;
import java.awt.geom.Ellipse2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * ModuleCell UI delegate.
 */
public final class ModuleCellUI extends ModuleBaseUI {
    private static final ModuleCellUI INSTANCE = new ModuleCellUI();

    /** Text-icon margin */
    private static final int MARGIN = 8;

    /** Minimum area width to accommodate icons */
    private static final int MIN_WIDTH = 22;

    /** Reusable ellipse */
    protected Ellipse2D.Double ellipse = new Ellipse2D.Double();

    private ModuleCellUI() {}

    public static ComponentUI createUI(JComponent c) {
      return INSTANCE;
    }

    @Override
    protected ModuleCell getModule() {
        return (ModuleCell) super.getModule();
    }

    @Override
    protected void updateBounds(final ModuleView aModule) {
        super.updateBounds(aModule);

        // fit into geometry
        bounds.setSize(aModule.getSize());
        // The origin moves by the left and top insets, and width and height lose the right or
        // bottom inset plus the new origin; e.g. width 100 with left 3 and right 2 gives x 3 and
        // width 95.
        bounds.x += insets.left;
        bounds.y += insets.top;
        bounds.width -= insets.right + bounds.x;
        bounds.height -= insets.bottom + bounds.y;
    }

    @Override
    protected void paintText() {
        final ModuleCell lCell = getModule();
        if (lCell.isLabelHidden()) {
            return;
            }

        final int lCellID  = lCell.getCell().getCellId();

        graphics2D.setColor(getForeground());

        final String lCellIDStr  = String.valueOf(lCellID);
        final Insets lCellInsets = DimensionUtil.getModuleInsets(getModule());
        // The text area is the full width minus the scaled icon column and the right inset, so the
        // label area stops before the icon column.
        textBounds.setBounds(
            0,
            lCellInsets.top,
            bounds.width - ShapeBuilder.scale(MIN_WIDTH) - lCellInsets.right,
            bounds.height - lCellInsets.top - lCellInsets.bottom);

        setAntialias(true);
        ShapeBuilder.drawTextInBounds(
            getModule(),
            graphics2D,
            textBounds,
            lCellIDStr,
            -10001,
            -10001,
            offset,
            offset,
            ! isArmedModel() || ! isSelected());
        setAntialias(false);
    }

    @Override
    protected Point getIconPosition(int aState, Icon aIcon) {
        if (aState == 1) {
            location.setLocation(getIconX(aIcon), getIconY(aIcon));
            return location;
            }
        return null;
    }

    protected int getIconX(final Icon aIcon) {
        // The icon column is icon width plus margin, but at least the scaled minimum; at a scale
        // that leaves values unchanged, a 10-pixel icon needs 18, so the column is 22 and x is
        // bounds.width - 22.
        int lSpace = aIcon.getIconWidth() + ShapeBuilder.scale(MARGIN);
        if (lSpace < ShapeBuilder.scale(MIN_WIDTH)) {
            lSpace = ShapeBuilder.scale(MIN_WIDTH);
            }
        return bounds.width - lSpace;
    }

    protected int getIconY(final Icon aIcon) {
        final Insets lCellInsets = DimensionUtil.getModuleInsets(getModule());
        return (bounds.height - aIcon.getIconHeight() - lCellInsets.bottom) / 2;
    }

    @Override
    public boolean contains(final JComponent c, final int x, final int y) {
        // Negative coordinates are rejected before the outline test, and the module is still null
        // until a paint has run prepare.
        if (x < 0 || y < 0) {
            return false;
            }

        final ModuleView lModule = getModule();
        if (null == lModule)
            return false;
        return lModule.getOutlineShape().contains(x, y);
    }
}
