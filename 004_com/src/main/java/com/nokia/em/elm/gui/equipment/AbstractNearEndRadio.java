/*
 * Highlightable toggle button base for near-end radio units. The constructor turns on rollover and
 * fixes the icon keys that subclasses read through getEnabledKey and getDisabledKey: MetroHopper
 * keys for ELM_UNIT_TYPE_MH_OU and FlexiHopper keys otherwise. While highlighted, a red one-pixel
 * frame is drawn over the normal border.
 */
package com.nokia.em.elm.gui.equipment;

import com.nokia.em.elm.gui.equipment.CommonIconCache.IconKey;
import com.nokia.em.elm.model.hw.ElmHwModelTypeDefinitions;
import com.nokia.em.poseidon.util.NokiaPalette;

import java.awt.Graphics;

abstract class AbstractNearEndRadio extends AbstractHighlightable {
    private IconKey enabledKey;
    private IconKey disabledKey;
    protected static final String DEFAULT_BUTTON_LAYOUT = "20px, 25dlu, 20px, 20dlu";
    protected static final int SINGLE_RADIO_BUTTON_HEIGHT = 41;
    protected static final int PROTECTED_RADIO_BUTTON_HEIGHT = 73;
    protected static final int RADIO_BUTTON_WIDTH = 139;

    AbstractNearEndRadio(int actualUnitType) {
        super();
        setRolloverEnabled(true);
        setupIconKeys(actualUnitType);
    }

    /**
     * Keys are chosen once, at construction; nothing here updates them later for another unit
     * type.
     */
    private void setupIconKeys(int actualUnitType) {
        // MetroHopper is shown with the Metrohopper icons
        if (actualUnitType == ElmHwModelTypeDefinitions.ELM_UNIT_TYPE_MH_OU) {
            this.enabledKey = IconKey.NEAREND_METROHOPPER;
            this.disabledKey = IconKey.NEAREND_METROHOPPER_DISABLED;
        } else {
            this.enabledKey = IconKey.NEAREND_FLEXIHOPPER;
            this.disabledKey = IconKey.NEAREND_FLEXIHOPPER_DISABLED;
        }
    }

    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        if (this instanceof Highlightable) {
            Highlightable h = (Highlightable)this;
            int w = getWidth();
            int h2 = getHeight();
            if (h.isHighlighted()) {
                g.setColor(NokiaPalette.RED);
                // Width and height minus one keep the rectangle's right and bottom edges inside
                // the component; a 139 by 41 button gets a frame from (0,0) to (138,40).
                g.drawRect(0, 0, w - 1, h2 - 1);
            }
        }
    }

    protected final IconKey getDisabledKey() {
        return disabledKey;
    }

    protected final IconKey getEnabledKey() {
        return enabledKey;
    }
}
