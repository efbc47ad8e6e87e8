/*
 * Single shared delegate that paints a ModuleUnit's hardware unit number and places its icons. All
 * components use the one INSTANCE, so any state used while painting comes from the inherited
 * bounds, location, graphics2D and offset fields. Position 1 has its own placement rule, and it
 * suppresses the other icon positions whenever the module has an icon at index 1.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HardwareUnit;

/**
 * Paints the unit number in the module view
 */
public class ModuleUnitNumberUI extends ModuleBaseUI {

    private static final ModuleUnitNumberUI INSTANCE = new ModuleUnitNumberUI();

    public static ComponentUI createUI(final JComponent c) {
        return INSTANCE;
    }

    @Override
    protected ModuleUnit getModule() {
        return (ModuleUnit) super.getModule();
    }

    @Override
    protected Point getIconPosition(final int pos, final Icon icon) {

        // A null icon has no position.
        if (icon == null) {
            return null;
        }

        if (pos == 1) {
            final int modmargin = 4;
            final int verticalDivisor = 2;

            // Icon 1 is right-aligned with a 4 px margin and lifted to half the remaining height.
            // For example, a height of 40 and a 16 px icon give y = 24, so the icon is placed at
            // 24 - 12 - 1 = 11.
            final int x = bounds.width - icon.getIconWidth() - modmargin;
            final int y = bounds.height - icon.getIconHeight();
            location.setLocation(x, y - (y / verticalDivisor) - 1);

            return location;
        }

        // While an icon exists at index 1, icons at other positions are not placed.
        if (getModule().getIcon(1) != null) {
            return null;
        }

        return super.getIconPosition(pos, icon);
    }

    @Override
    protected void paintText() {

        final ModuleUnit module = getModule();
        final HardwareUnit unit = module.getHwData();

        if (unit == null) {
            return;
        }

        final String s = String.valueOf(unit.getNumber());
        graphics2D.setColor(getForeground());

        // Antialiasing is on only while the number is drawn and is switched off afterwards.
        setAntialias(true);

        final int modsize = 2;
        // The number is shifted left by half the module width, for example by 30 px for a module
        // 60 px wide.
        final int off = module.getWidth() / modsize;

        final int order = -10003;
        ShapeBuilder.drawString(getModule(), graphics2D, getModule(), s, order, -10001, offset - off, offset, false);
        setAntialias(false);
    }

}
