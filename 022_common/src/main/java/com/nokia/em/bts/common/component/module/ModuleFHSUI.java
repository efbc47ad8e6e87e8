/*
 * Swing UI delegate that paints a ModuleFHS; one instance, THE_UI, is returned by createUI for
 * every component. drawName paints the unit name, or type plus variant when the name is unknown,
 * near the left inset, and drawNumber centres the unit identifier just above the status icon. Both
 * read the module's FHSModel, and getIconPosition places icons from the component rectangle and
 * border insets.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.FHSModel;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * This class is responsible for drawing of graphical object FHS.
 * 
 */
public class ModuleFHSUI extends ModuleUI {

    /**
     * The single delegate shared by all FHS modules.
     */
    private final static ModuleFHSUI THE_UI = new ModuleFHSUI();

    @Override
    protected ModuleFHS getObject() {
        return (ModuleFHS) super.getObject();
    }

    @Override
    protected void drawName() {
        ModuleFHS moduleFHS = getObject();
        if (moduleFHS == null) {
            return;
        }
        final FHSModel fhsModel = moduleFHS.getHwModel();

        if (fhsModel == null || TextUtils.isNullOrEmpty(fhsModel.getType())) {
            return;
        }
        String type = fhsModel.getType();
        String variant = fhsModel.getVariant();
        // An unknown variant adds nothing to the name.
        if ("Coreasset_Unknown".equals(variant)) {
            variant = "";
        }

        String name;
        String extra = fhsModel.getUnitName();

        // With an unknown unit name, type "A" and an unknown variant paint "A".
        if ("Coreasset_Unknown".equalsIgnoreCase(extra)) {
            // Unit name is unknown, paint the unit type and variant instead
            name = type + variant;
        } else {
            name = extra;
        }
        myGrp.setColor(getFontColor());
        Insets insets = getObject().getBorder().getBorderInsets(getObject());
        // Text starts after the module text inset, the left border inset and the current offset.
        int x = Tools.MODULE_TEXT_INSETS_LEFT + insets.left + getOffset();
        paintText(name, x, x + ScaleUtils.scale(9));
    }

    @Override
    protected void drawNumber() {
        ModuleFHS moduleFhs = getObject();
        FHSModel fhsModel = moduleFhs.getHwModel();
        String number = "";
        if (fhsModel != null) {
            number = fhsModel.getIdentifier();
        }
        int textWidth = myFm.stringWidth(number);
        Icon icon = moduleFhs.getIcon(0);
        if (icon == null) {
            icon = moduleFhs.getResourceIcon("FlexiUnknownLed");
        }
        Point iconPos = getIconPosition(0, icon);
        // The number is centred over the icon, e.g. icon x 40, width 16 and text width 20 give 40
        // + 8 - 10 = 38, and its baseline sits 6 pixels above the icon's top.
        int x = iconPos.x + icon.getIconWidth() / 2 - textWidth / 2;
        int y = iconPos.y - 6;
        myGrp.setColor(getFontColor());
        paintText(number, x + myOffset, y + myOffset);
    }

    @Override
    protected Point getIconPosition(int iconID, Icon icon) {
        if (icon == null) {
            return null;
        }
        int iconH = icon.getIconHeight();
        Insets insets = getObject().getBorder().getBorderInsets(getObject());
        // Icon 0 is centred horizontally and placed above the bottom inset and the LED gap; icon 1
        // is centred in the area inside the insets and raised by 6.
        if (iconID == 0) {
            Point point = new Point();
            point.x = myRect.width / 2 - icon.getIconWidth() / 2;
            point.y = myRect.height - insets.bottom - Tools.G_I_MODULE_LED_B - iconH;
            return point;
        } else if (iconID == 1) {
            int x = myRect.width / 2 - icon.getIconWidth() / 2;
            int y = (myRect.height - insets.top - insets.bottom) / 2 - icon.getIconHeight() / 2 - 6 + insets.top;
            // The same myPoint object is reused and overwritten on every call for icon 1.
            myPoint.setLocation(x, y);
            return myPoint;
        }
        // Any other icon id has no position.
        return null;
    }

    public static ComponentUI createUI(JComponent b) {
        return THE_UI;
    }
}
