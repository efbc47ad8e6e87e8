/*
 * Paints the border of module unit buttons, picking one style from the component's state in a
 * fixed order of priority. Components that are neither ModuleUnit nor ModuleUnitView get no
 * border, and views go through paintModule. Units are cast to ModuleView and to AbstractButton.
 * The raised, sunken and engraved styles come from BorderPainter, while highlight and focus use a
 * coloured frame drawn here.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.border.AbstractBorder;

import com.nokia.em.sitemgr.gui.GuiColors;

/**
 * Single module border class.
 *
 */
public final class ModuleBorder3 extends AbstractBorder {

	private static final long serialVersionUID = 1L;

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
        if (!isBorderTarget(c)) {
            return;
        }

        if (c instanceof ModuleUnitView) {
            paintModule((ModuleUnitView) c, g, w, h);
            return;
        }

        // Highlight is read first, but the later checks win: an updating unit is engraved and a
        // gone or locked unit is raised, even when it is highlighted.
        boolean selected = isSelectedUnit(c);
        ModuleView mv = (ModuleView) c;
        if (mv.isUpdating()) {
            paintDisabled(g, w, h);
            return;
        }
        if (mv.isGone() || ModuleView.isLocked()) {
            paintPlain(g, w, h);
            return;
        }

        if (selected) {
            paintColoredFrame(g, w, h, GuiColors.highlightColor);
            return;
        }

        ButtonModel model = ((AbstractButton) c).getModel();
        if (mv.isInService() && ColorPalette.isSelectedModel(model)) {
            paintColoredFrame(g, w, h, ColorPalette.focusColor);
            return;
        }

        if (ColorPalette.isArmedModel(model)) {
            paintSunken(g, w, h);
            return;
        }
            
        paintPlain(g, w, h);
    }

    protected boolean isBorderTarget(Component c) {
        return c instanceof ModuleUnit || c instanceof ModuleUnitView;
    }

    protected boolean isSelectedUnit(Component c) {
        return (c instanceof ModuleUnit) ? ((ModuleUnit) c).isHighlighted() : false;
    }

    /**
     * Views skip the updating, gone and highlight checks. Locking flattens a view only when its
     * module is not visible; otherwise the selected, armed and plain cases follow in the same
     * order as for units.
     */
    protected void paintModule(ModuleUnitView mv, Graphics g, int w, int h) {
        if (ModuleView.isLocked() && !mv.isModuleVisible()) {
            paintPlain(g, w, h);
            return;
        }

        ButtonModel model = mv.getModel();
        if (mv.isInService() && ColorPalette.isSelectedModel(model)) {
            paintColoredFrame(g, w, h, ColorPalette.focusColor);
            return;
        }

        if (ColorPalette.isArmedModel(model)) {
            paintSunken(g, w, h);
            return;
        }
        
        paintPlain(g, w, h);
    }

    protected void paintPlain(Graphics g, int w, int h) {
        BorderPainter.drawRaisedBorder(g, w, h);
    }

    protected void paintSunken(Graphics g, int w, int h) {
        BorderPainter.drawSunkenBorder(g, w, h);
    }

    protected void paintDisabled(Graphics g, int w, int h) {
        BorderPainter.drawEngravedBorder(g, w, h);
    }

    /**
     * The frame is drawn from the origin rather than from x and y, and each of its four lines
     * stops one pixel short of the corners. With w = 10, the top line covers x 1 to 8 and leaves
     * the corner pixels unpainted.
     */
    protected void paintColoredFrame(Graphics g, int w, int h, Color c) {
        g.setColor(c);
        g.drawLine(1, 0, w - 2, 0);
        g.drawLine(1, h - 1, w - 2, h - 1);
        g.drawLine(0, 1, 0, h - 2);
        g.drawLine(w - 1, 1, w - 1, h - 2);
    }
}
