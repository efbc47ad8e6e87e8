/*
 * Paints a cell group module as its group number, drawn inside the module bounds in the foreground
 * colour the base class picks. One shared instance serves every component, so the fields it reads
 * (graphics2D, bounds, offset) are those filled by the base prepare step for the component being
 * painted.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Cell group UI delegate.
 */
public final class ModuleCellGroupUI extends ModuleBaseUI {
    private static final ModuleCellGroupUI INSTANCE = new ModuleCellGroupUI();

    private ModuleCellGroupUI() {}

    public static ComponentUI createUI(JComponent c) {
      return INSTANCE;
    }

    @Override
    public ModuleCellGroup getModule() {
        return (ModuleCellGroup) super.getModule();
    }

    @Override
    protected void paintText() {
        graphics2D.setColor(getForeground());

        final int lOMUSIG  = getModule().getGroup().getGroupNumber();

        setAntialias(true);
        Insets lInsets = getModule().getTextInsets();
        int x = offset;
        // The left inset is added and the right inset subtracted only when the module reports
        // them.
        int y = offset + lInsets.top - 1;
        if (getModule().hasLeftInset()) {
            x += lInsets.left;
            }
        if (getModule().hasRightInset()) {
            x -= (lInsets.right - 1);
            }
        // The last argument is false only when the module is both selected and armed.
        ShapeBuilder.drawTextInBounds(
            getModule(),
            graphics2D,
            bounds,
            String.valueOf(lOMUSIG),
            -10001,
            -10001,
            x,
            y,
            !isSelected() || !isArmedModel());
        setAntialias(false);
    }
}
