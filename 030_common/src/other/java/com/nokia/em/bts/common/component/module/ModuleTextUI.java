/*
 * Draws the text of hardware modules: paintText turns antialiasing on, draws the name line and
 * then the module number, and turns it off again. Both steps anchor to the state-0 icon position,
 * and load an icon by a decoded key when the module has none. getIconPosition also places the
 * state-1 icon, and isSubrackVisible reads a Boolean client property from a system module. The
 * keys are built once at class load by the XOR decode helper.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Point;

import javax.swing.Icon;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;

/**
 * Module field renderer.
 */
public abstract class ModuleTextUI extends ModuleBaseUI {

    protected com.nokia.em.poseidon.frameworks.i18n.MessageBundle translator = com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory.getInstance().getBundle(getClass());

    /**
     * Get current module instance.
     *
     * @return module, automagically cast to a more specific class.
     */
    @Override
    protected Module getModule() {
        return (Module) super.getModule();
    }

    @Override
    protected void paintText() {
        setAntialias(true);
        paintModuleName();
        paintModuleNumber();
        setAntialias(false);
    }

    protected void paintModuleName() {

        Module lModule = getModule();
        if (lModule == null) {
            return;
        }

        HardwareUnit lModel = lModule.getModuleModel();
        if (lModel == null) {
            return;
        }

        String primaryText   = lModel.getPrimaryText();
        if ("".equals(primaryText))
            return;

        String secondaryText = lModel.getSecondaryText();

        // A secondary text equal to the first key is blanked; comparing from the key side does not
        // throw on a null secondary text.
        if (labelKeys[0].equals(secondaryText)) {
            secondaryText = "";
        }

        String DXXText = primaryText + secondaryText;

        Icon   LNASIcon  = lModule.getIcon(0);

        if (LNASIcon == null) {
            LNASIcon  = lModule.loadIcon(labelKeys[1]);
        }
        // In this class state 0 yields a new Point rather than the shared location, so later icon
        // lookups cannot overwrite it.
        Point LNASPosition = getIconPosition(0, LNASIcon);

        graphics2D.setColor(getForeground());

        // text starts at a fixed x, its baseline at the bottom of the icon
        int x = ShapeBuilder.NAME_TEXT_X + offset;
        int y = LNASPosition.y + LNASIcon.getIconHeight() + offset;
        drawText(DXXText, x, y);
    }

    protected void paintModuleNumber() {

        Module lModule = getModule();
        String moduleNumberStr = "";
        // The number is shown only while the module accepts events; otherwise an empty string is
        // measured and drawn.
        if (lModule.isAcceptingEvents()) {
            moduleNumberStr = String.valueOf(lModule.getModuleModel().getModuleNumber());
        }

        // The measured width is subtracted so the number ends NUMBER_TEXT_GAP left of the icon,
        // e.g. icon x 80, gap 4 and width 12 give x 64, drawn at 66 plus offset.
        int moduleNumberLength = fontMetrics.stringWidth(moduleNumberStr);
        Icon   eleICON = lModule.getIcon(0);

        if (eleICON == null) {
            eleICON = lModule.loadIcon(labelKeys[2]);
        }
        Point eleICONPosition = getIconPosition(0, eleICON);
        graphics2D.setColor(getForeground());

        // right-aligned to the left of the icon
        int x = eleICONPosition.x - ShapeBuilder.NUMBER_TEXT_GAP - moduleNumberLength;
        int y = eleICONPosition.y + eleICON.getIconHeight() - 1;
        drawText(moduleNumberStr, x + offset + 2, y + offset);
    }

    @Override
    protected Point getIconPosition(int aState, Icon aIcon) {
        if (aIcon == null) {
            return null;
            }

        final int w  = aIcon.getIconWidth();
        final int h2 = aIcon.getIconHeight();

        switch (aState) {
        case 1:
            // The state-1 icon is centred horizontally, shifted by twice ALARM_ICON_SHIFT, and
            // sits ALARM_ICON_BOTTOM_MARGIN above the bottom, in the shared location point.
            int x = (bounds.width - aIcon.getIconWidth()) / 2 + 2 * ShapeBuilder.ALARM_ICON_SHIFT;
            int y = bounds.height - aIcon.getIconHeight() - ShapeBuilder.ALARM_ICON_BOTTOM_MARGIN;

            location.setLocation(x, y);
            return location;

        case 0:
            Point lPoint = new Point();

            // The state-0 icon sits in the bottom-right corner, inset by the POWER_ICON margins.
            lPoint.x = bounds.width - ShapeBuilder.POWER_ICON_RIGHT_MARGIN - w;
            lPoint.y = bounds.height - ShapeBuilder.POWER_ICON_BOTTOM_MARGIN - h2;
            return lPoint;
        }

        return null;
    }
     
    /**
     * Check the Boolean client property of the system module against the
     * state of this module.
     * 
     * @param system system module instance
     * @return <tt>true</tt> if the property is set and the module's cabinet
     *   unit allows it; <tt>false</tt> otherwise
     */
    protected boolean isSubrackVisible(final ModuleSystem system) {
        final Object value = system.getClientProperty(labelKeys[3]);
        // True only if the property is a Boolean true, the system is not minimized, the module
        // accepts events, and its model is a cabinet unit without manual power.
        if (value != null && value instanceof Boolean && getModule().isAcceptingEvents()) {
            HardwareUnit lHWModule = getModule().getModuleModel();
            if (lHWModule instanceof CabinetUnit) {
                CabinetUnit lCabinetUnit = (CabinetUnit) lHWModule;
                return (Boolean) value && !system.isMinimized() && getModule().isAcceptingEvents()
                    && !lCabinetUnit.isManualPower();
            }
        }
        return false;
    }

    /**
     * Index 0 is compared with secondary text, 1 and 2 are fallback icon names, and 3 is the
     * client property key.
     */
    private static final String [] labelKeys = new String []
        {
        decode(""),
        decode(""),
        decode(""),
        decode("")
        };

    /**
     * Reverse the XOR encoding of the string constants.
     *
     * @param aText encoded text
     * @return decoded, interned text
     */
    private static String decode(final String aText) {
        // Each character is XORed with one of five keys, chosen by its index modulo 5, and the
        // result is interned.
        final char[] lChars = aText.toCharArray();
        for (int i = 0; i < lChars.length; i++) {
            final int lKey;
            switch (i % 5) {
                case 0:
                    lKey = 18;
                    break;
                case 1:
                    lKey = 40;
                    break;
                case 2:
                    lKey = 81;
                    break;
                case 3:
                    lKey = 9;
                    break;
                default:
                    lKey = 69;
                    break;
            }
            lChars[i] = (char) (lChars[i] ^ lKey);
        }
        return new String(lChars).intern();
    }
}
