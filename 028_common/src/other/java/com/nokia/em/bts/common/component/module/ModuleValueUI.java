/*
 * Paints a module as the text of its hardware item's value and places a type-1 icon just right of
 * that text. A single shared instance serves every component, and paintOverlay repeats paintLabels
 * with overlay mode switched on.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.HardwareItem;

public class ModuleValueUI extends AbstractIndoorSubrackUI {

    private static final ModuleValueUI INSTANCE = new ModuleValueUI();

    /**
     * Creates a UI for the module.
     * @param c Component to paint
     */
    public static ComponentUI createUI(JComponent c){
        // Every component receives the same INSTANCE.
        return INSTANCE;
    }

    @Override
    protected ModuleSFNANT getModule() {
        return (ModuleSFNANT) super.getModule();
    }

    @Override
    protected void paintOverlay() {
        // Overlay mode is switched on only for this extra label pass and reset to false
        // afterwards.
        setOverlayMode(true);
        paintLabels();
        setOverlayMode(false);
    }

    /**
     * Paint only the value for this module
     */
    @Override
    protected void paintLabels() {
        ModuleSFNANT m = getModule();
        if (m == null)
            return;

        HardwareItem hwItem = m.getHardwareItem();
        if (hwItem == null)
            return;

        String value = String.valueOf(hwItem.getValue());
        graphics.setColor(getLabelColor());
        // The baseline sits 5 pixels below the vertical centre given by getTextY.
        drawLabel(value, BorderShapes.TEXT_MARGIN, getTextY() + 5);
    }

    public int getTextY() {
        // Vertical center of the area inside the default insets
        Insets i = BorderUtil.getDefaultInsets();
        // For example, a height of 30 with top and bottom insets of 2 gives (30 - 4) / 2 + 2 = 15.
        return (bounds.height - i.top - i.bottom) / 2 + i.top;
    }
    
    @Override
    protected Point getIconLocation(int type, Icon icon) {
        if (icon == null)
            return null;
        
        // The value is formatted the same way as in paintLabels, so the icon lands just past the
        // drawn text. Type 1 goes two margins right of the text width, centred on getTextY; a null
        // icon or any other type gives null.
        String value = String.valueOf(getModule().getHardwareItem().getValue());
        Font f = graphics.getFont();
        FontMetrics fm = graphics.getFontMetrics(f);
        int width = SwingUtilities.computeStringWidth(fm, value);
        
        if (type == 1) {
            int x, y;
            x = width + BorderShapes.TEXT_MARGIN * 2;
            y = getTextY() - icon.getIconHeight() / 2;
            point.setLocation(x, y);
            return point;
        }
        
        return null;
    }
}
