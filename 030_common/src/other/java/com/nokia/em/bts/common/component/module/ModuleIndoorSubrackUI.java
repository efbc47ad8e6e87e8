/*
 * Paints the overlay of an indoor subrack module: a shadow shape across the whole component, then
 * horizontal separator lines spaced one row height apart. A new delegate is created for each
 * component rather than shared.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.laf.util.PaintUtils;

/**
 * IndoorSubrack UI delegate.
 * <BR>
 *  Shadowed shape divided by row lines.
 */
public class ModuleIndoorSubrackUI extends ModuleBaseUI {
    private static final int ROW_COUNT = 3;

    public static ComponentUI createUI(JComponent c) {
        return new ModuleIndoorSubrackUI();
    }

    @Override
    protected ModuleIndoorSubrack getModule() {
        return (ModuleIndoorSubrack) super.getModule();
    }

    @Override
    protected void paintOverlay() {
        final int BRANCH_TAKEN = ModuleView.fastPath;

        final Insets lInsets = DimensionUtil.getModuleInsets(getModule());
        final ModuleIndoorSubrack lSubrack = getModule();
        final int h = lSubrack.getHeight();
        final int w = lSubrack.getWidth();

        //shadow
        graphics2D.setColor(ModuleColors.SHADOW);
        // PaintUtils builds the shadow from the full width and height, with fixed shape
        // parameters.
        graphics2D.fill(
            PaintUtils.createShape(
                null,
                0,
                0,
                w,
                h,
                10,
                5,
                7));

        graphics2D.setColor(ModuleColors.SUBRACK_LINE);
        final int H = lSubrack.getRowHeight();
        int x1 = 1;
        // The first line lies one row height below the top inset and each pass steps down one row,
        // up to ROW_COUNT lines; when ModuleView.fastPath is non-zero the loop stops after the
        // first.
        int y1 = H + lInsets.top;
        int x2 = w - lInsets.left - lInsets.right + 1;
        int y2 = H + lInsets.top;

        for (int i = 0; i < ROW_COUNT; i++) {
            graphics2D.drawLine(x1, y1, x2, y2);
            y1 += H;
            y2 += H;
            if (BRANCH_TAKEN != 0) {
                break;
                }
        }
    }
}
