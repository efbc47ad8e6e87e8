/*
 * Paints a single-box radio module from its hardware model: the model's type is drawn as the name,
 * a shared-connection caption may follow beneath it, and two icons are placed relative to the
 * antenna background.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.RFModel;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Font;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * User Interface for a single-box Radio module
 */
public final class SingleBoxModuleRadioUI extends ModuleRadioUI {

    /** The instance.*/
    private static final SingleBoxModuleRadioUI THE_UI = new SingleBoxModuleRadioUI();

    /**
     * Creates a new instance.
     */
    private SingleBoxModuleRadioUI() {
    }

    /** {@inheritDoc} */
    public static ComponentUI createUI(final JComponent c) {
        // Every component gets the same instance, so the class holds no per-component state of its
        // own.
        return THE_UI;
    }

    /**
     * Draws Unit name.
     */
    protected void drawName() {
        final SingleBoxModuleRadio guio = getObject();
        if (guio == null) {
            return;
        }

        final RFModel rfModel = guio.getHwModel();
        if (rfModel == null) {
            return;
        }
        final String type = rfModel.getType();

        // An empty type draws nothing at all, not even the connection caption.
        if ("".equals(type)) {
            return;
        }

        myGrp.setColor(getFontColor());
        final int x = Tools.MODULE_TEXT_INSETS_LEFT + getOffset();
        // The text baseline sits 5 px below the vertical middle, so for a 40 px tall module it is
        // drawn at y = 25.
        myGrp.drawString(type, x, (myRect.height / 2) + 5);

        // Draws Commissioned Radio Connections under the unit.
        final String commRadioConnections = rfModel.getIPAddressUsage();
        // The caption is drawn only when the usage text exactly matches the resource-bundle text
        // for shared connections; any other value, or null, is skipped.
        if (commRadioConnections != null
                && commRadioConnections.equals(myRB.getString("Unit_CommissionedRadioConnections_Shared_Text"))) {
            final Font oldFont = myGrp.getFont();
            myGrp.setFont(new Font(oldFont.getName(), oldFont.getStyle(), 11));
            myGrp.drawString(commRadioConnections, x, x+ScaleUtils.scale(20));
            // The previous font is restored so later drawing does not inherit the 11-point size.
            myGrp.setFont(oldFont);

        }
    }

    /**
     * Draws Unit number.
     */
    @Override protected void drawNumber() {}

    /** {@inheritDoc} */
    protected Point getIconPosition(final int iconID, final Icon icon) {
        if (icon == null) {
            return null;
        }
        // Icon 0 gets a new Point placed 2 px left of the antenna background; with width 100,
        // background 20, an icon 16 px square and height 40 it lands at (62, 12).
        if (iconID == 0) {
        final Point point = new Point();
        point.x = myRect.width - getAntennaBgWidth() - icon.getIconWidth() - 2;
        point.y = (myRect.height / 2) - (icon.getIconHeight() / 2);
        return point;
        } else if (iconID == 1) {
            // Icon 1 is centred in the width left of the antenna background, then nudged one
            // scaled pixel right.
            final int x = (myRect.width - getAntennaBgWidth() - icon.getIconWidth()) / 2 + ScaleUtils.scale(1);
            final int y = (myRect.height / 2) - (icon.getIconHeight() / 2);
            // This reuses the shared myPoint, so a caller must read it before asking for another
            // position.
            myPoint.setLocation(x, y);
            return myPoint;
        }
        // Any id other than 0 or 1 has no position.
        return null;
    }

    /** {@inheritDoc} */
    @Override protected SingleBoxModuleRadio getObject() {
        // The cast throws ClassCastException if the component is not a single-box radio.
        return (SingleBoxModuleRadio)super.getObject();
    }
}
