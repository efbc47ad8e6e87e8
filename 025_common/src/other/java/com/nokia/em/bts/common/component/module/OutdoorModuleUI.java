/*
 * Paints the outdoor cabinet variant of a module system; createUI gives each component its own
 * delegate. paintCabinetBorder fills a header at the top and a footer at the bottom, both the
 * height of the title, and then hands the title drawing to paintTitle. Two Boolean client
 * properties on the cabinet, looked up by the keys in clientProperties, select plain rectangles
 * over rounded shapes and set a flag passed to paintTitle. The label and slot-offset hooks give
 * the base class fixed spacing for this variant.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.laf.util.LafShapes;
import com.nokia.widgets.util.UiScale;

/**
 * UI Delegate for {@link ModuleSystem}
 * 
 *
 */
public class OutdoorModuleUI extends ModuleSystemUI {

    /**
     * Creates the UI delegate.
     * @param component calling
     * @return new delegate
     */
    public static ComponentUI createUI(JComponent component) {
        // Each call returns a new delegate, so each component gets its own delegate.
        return new OutdoorModuleUI();
    }

    /**
     * Shortcut for type cast.
     * @return the {@code JComponent} that uses this UI delegate.
     */
    @Override
    protected Rel4ModuleSystemOutdoor getModuleSystem() {
        return (Rel4ModuleSystemOutdoor) super.getModuleSystem();
    }

    /**
     * Paint top and bottom part of cabinet.
     */
    @Override
    protected void paintCabinetBorder() {
        int bx = BuildFlags.mode;
        ModuleSystem moduleSystem = getModuleSystem();
        // When the clientProperties[1] property is set, both strips are drawn as plain rectangles.
        boolean assignLookAndFeel = Boolean.TRUE.equals(getModuleSystem().getCabinet().getClientProperty(clientProperties[1]));
        if (moduleSystem.getCabinetUnit() != null && moduleSystem.getCabinetUnit().isPresent()) {
            graphics.setColor(ModuleColors.TITLE_BACKGROUND);

            int outdoorModuleHeaderHeight = getModuleSystem().getTitleHeight();

            // The do/while(false) serves as a block that break can leave. With the flag set and
            // mode 0, only the rectangle is filled; otherwise a rounded header follows, drawn only
            // while the component does not own focus.
            do {
                if (assignLookAndFeel) {
                    // fill the top cabinet border
                    int cabinetBorderHeight = outdoorModuleHeaderHeight;
                    graphics.fillRect(
                            moduleSystem.getWidth() - moduleSystem.getInsets().left - moduleSystem.getInsets().right,
                            moduleSystem.getInsets().top,
                            moduleSystem.getWidth() - moduleSystem.getInsets().left - moduleSystem.getInsets().right,
                            cabinetBorderHeight);
                    if (bx == 0) {
                        break;
                    }

                }

                if (!getModuleSystem().isFocusOwner()) {
                    graphics.fill(LafShapes.createRoundedRect(
                            null,
                            (moduleSystem.getWidth() - moduleSystem.getInsets().left - moduleSystem.getInsets().right) / 2,
                            moduleSystem.getInsets().top,
                            moduleSystem.getWidth() - moduleSystem.getInsets().left - moduleSystem.getInsets().right,
                            outdoorModuleHeaderHeight, 10, 5, 7));
                }
            } while (false);

            // The bottom strip, as tall as the header, ends at the bottom inset; the rounded form
            // is rounded only along its bottom corners.
            do {
                if (assignLookAndFeel) {
                    // fill the bottom cabinet border
                    int cabinetBorderHeight = outdoorModuleHeaderHeight;
                    graphics.fillRect(moduleSystem.getInsets().left,
                            moduleSystem.getHeight() - cabinetBorderHeight - moduleSystem.getInsets().bottom,
                            moduleSystem.getWidth() - moduleSystem.getInsets().left - moduleSystem.getInsets().right,
                            cabinetBorderHeight);
                    if (bx == 0) {
                        break;
                    }
                }

                graphics.fill(LafShapes.createBottomRoundedRect(
                        null,
                        moduleSystem.getInsets().left,
                        moduleSystem.getHeight() - outdoorModuleHeaderHeight - moduleSystem.getInsets().bottom,
                        moduleSystem.getWidth() - moduleSystem.getInsets().left
                                - moduleSystem.getInsets().right, outdoorModuleHeaderHeight, 10, 1));
            } while (false);

            // The title receives the flat-style flag, the header height and the
            // clientProperties[0] flag.
            paintTitle(moduleSystem, assignLookAndFeel, outdoorModuleHeaderHeight,
                    Boolean.TRUE.equals(getModuleSystem().getCabinet().getClientProperty(clientProperties[0])));
        }
    }

    /**
     * @param cabinetUnit
     * @param label
     *      Label value
     * @return Width for label.
     */
    @Override
    protected int labelWidth(CabinetUnit cabinetUnit, String label) {
        // Text width plus 8 scaled pixels of padding; a 50-pixel text at scale 1 gives 58.
        return fontMetrics.stringWidth(label) + UiScale.scale(8);
    }

    /**
     * @param cabinetUnit
     * @return Height for label.
     */
    @Override
    protected int labelHeight(CabinetUnit cabinetUnit) {
        // Fixed value whatever the unit.
        return 1;
    }

    /**
     * @param cabinetUnit
     * @return Offset for column.
     */
    @Override
    protected int labelOffset(CabinetUnit cabinetUnit) {
        // Fixed value whatever the unit.
        return 2;
    }

    /**
     * @return Offset for slot.
     */
    @Override
    protected int getSlotOffset() {
        // Returns zero with no cabinet unit; otherwise it returns the FSP base height passed
        // through UiScale.scaleValue and truncated to int.
        int rv = 0;
        if (getModuleSystem().getCabinetUnit() == null) {
            return rv;
        } else {

            rv = (int) UiScale.scaleValue(ModuleBounds.getBaseSize(ModuleFSP.class).getHeight());
        }
        return rv;
    }

    /**
     * Client property keys used by paintCabinetBorder; the static block below fills the array
     * once.
     */
    private static final String[] clientProperties;

    static {
        // decode the client property keys
        String[] encoded = { "", "" };
        String[] decoded = new String[2];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 3;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 115;
                        break;
                    case 3:
                        key = 120;
                        break;
                    default:
                        key = 42;
                }
                // Each character is XORed with a key that cycles through five values by position,
                // and each finished string is interned.
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        clientProperties = decoded;
    }
}
