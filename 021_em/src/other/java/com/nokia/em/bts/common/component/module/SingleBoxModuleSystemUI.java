/*
 * Paints a single-box system module. It draws the mode text and unit name near the bottom-right
 * icon, the outline and label of the TRS slot when no TRS sub-module is shown, and a mandatory
 * stripe when commissioning expects a TRS that is missing. Icon positions are measured mostly from
 * the bottom-right corner and written into the shared myPoint.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.jalsalor.laf.util.NetUtils;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Class for single box module system
 */
public class SingleBoxModuleSystemUI extends ModuleUI {

    /**
     * Unlike the radio UI, each component gets its own instance.
     */
    public static ComponentUI createUI(final JComponent c) {
        return new SingleBoxModuleSystemUI();
    }

    /** {@inheritDoc} */
    protected SingleBoxModuleSystem getObject() {
        return (SingleBoxModuleSystem)super.getObject();
    }

    protected void drawName() {
        final ModuleSystem guio = getObject();
        final BBModel model = guio.getHwModel();
        if (guio.getFont() == null || model == null) {
            return;
        }
        // When the BTS is not in commissioning and the variant is empty, only the mode text is
        // drawn.
        final boolean isOnlyTRS = !Boolean.TRUE.equals(guio.getClientProperty("hwselection.btsInCommissioning"))
            && model.getVariant().isEmpty();

        final Font oldFont = myGrp.getFont();
        int yOffset = model.isSIMO() ? 2 : 0;
        String type = model.getType();

        if ("".equals(type)) {
            return;
        }
        String variant = model.getVariant();
        // The unknown variant marker is treated as empty, so it never shows in a built name.
        if (variant.equals("Coreasset_Unknown")) {
            variant = "";
        }
        String extra = model.getUnitName();
        // The unit name is used unless it equals the unknown marker (case-insensitive); otherwise
        // the name is type followed by variant.
        String name = !extra.equalsIgnoreCase("Coreasset_Unknown") ? extra : type + variant;

        String mode = guio.getModeText();
        Icon icon = guio.getIcon(0);
        // The fallback icon keeps the icon position and height defined, since both set the text
        // baseline.
        if (icon == null) {
            icon = guio.getResourceIcon("FlexiUnknownLed");
        }
        Point iconPos = getIconPosition(0, icon);

        myGrp.setColor(getFontColor());
        final int x = Tools.MODULE_TEXT_INSETS_LEFT;
        final int y = iconPos.y + icon.getIconHeight();
        // For units that are neither SIMO nor Rel3 indoor, the mode is raised one font line above
        // the name; for the others it is raised by 1 px.
        int modeOffset = !model.isSIMO() && !model.isRel3IndoorUnit() ? myFm.getHeight()  : 1;
        if (isOnlyTRS) {
            myGrp.drawString(mode, x + myOffset, y + myOffset - yOffset);
        } else {
            myGrp.drawString(mode, x + myOffset + 5, y + myOffset - modeOffset - yOffset - 2);
        }

        // Master units have their name drawn in bold.
        if (model.isMaster()) {
            final Font newFont = oldFont.deriveFont(java.awt.Font.BOLD);
            myGrp.setFont(newFont);
        }

        // For SIMO and Rel3 indoor units, the name shares the mode's line, shifted right by the
        // mode text width plus 8 scaled pixels.
        int nameOffset = !model.isSIMO() && !model.isRel3IndoorUnit() ? 0 : myFm.stringWidth(mode) + ScaleUtils.scale(8);
        if (model.isSIMO() || model.isRel3IndoorUnit()) {
            yOffset += modeOffset;
        }
        if (!isOnlyTRS) {
            myGrp.drawString(name, x + myOffset + nameOffset + 6, y + myOffset - yOffset - 2);
        }
        // The original font is restored so a bold master name does not leak into later drawing.
        myGrp.setFont(oldFont);
    }

    protected void drawChildren() {
        SingleBoxModuleSystem eq = (SingleBoxModuleSystem)getObject();
        BBModel bbModel = eq.getHwModel();
        // A Rel3 system module with a TRS model uses the external-TRS-connected flag in place of
        // hasSubModule.
        boolean sub = eq.hasSubModule();
        if (bbModel != null && bbModel.isRel3SystemModule()
                && getObject().getHwModel() != null && getObject().getHwModel().getTRSModel() != null) {
            sub = getObject().getHwModel().getTRSModel().isExternalTRSUnitConnected();
        }
        final boolean isHWSelection = Boolean.TRUE.equals(getObject().getCabinet().getClientProperty("hwselection"));
        if (!sub) {
            Rectangle subRect = eq.getTRSRect();
            // The slot is drawn one pixel shorter and starts one pixel into the radio's bottom
            // edge, matching the overlap used in layout.
            subRect.height -= 1;
            int radioModuleHeight = eq.getRadioSubModule() == null
                ? 0 : eq.getRadioSubModule().getHeight() - 1;
            subRect.setLocation(eq.getWidth() - subRect.width, radioModuleHeight);
            myGrp.setColor(EqColors.C_BO_OUTER);
            myGrp.draw(subRect);
            myGrp.setColor(getFontColor());
            final boolean hasSubModule = eq.hasSubModule();
            final String trsName = eq.getHwModel().getCoreEditableModel().getCustomAttributeValue("hwselection.trsName");
            // In HW selection the TRS text is shown while the TRS is in commissioning or a
            // sub-module exists; otherwise the custom trsName attribute is shown, if it is set.
            if (isHWSelection
                && (Boolean.TRUE.equals(eq.getClientProperty("hwselection.trsInCommissioning")) || hasSubModule)) {
                Tools.drawText(myGrp, subRect, eq.getTrsText(), -10001, -10001, myOffset, myOffset);
                if (isTrsMissing(eq)) {
                    drawMandatoryStripeForSubTRS(subRect);
                }
            } else if (trsName != null) {
                Tools.drawText(myGrp, subRect, trsName, -10001, -10001, myOffset, myOffset);
            }
        }
    }

    /**
     * True only when the commissioning property is Boolean TRUE, there is no sub-module, a model
     * exists, and it is not a Rel3 system module; an absent or non-Boolean property gives false.
     */
    protected boolean isTrsMissing(ModuleSystem eq) {
        Object property = eq.getClientProperty("hwselection.trsInCommissioning");
        if (property != null && property instanceof Boolean) {
            return ((Boolean)property && !eq.hasSubModule() && getObject().hasModel()
                && !getObject().getHwModel().isRel3SystemModule());
        } else {
            return false;
        }
    }

    /**
     * The 9 px stripe starts 8 px left of the slot, covering its left border, and its height adds
     * back the pixel trimmed from the slot.
     */
    private void drawMandatoryStripeForSubTRS(final Rectangle r) {
        NetUtils.paintMandatoryStripe(
            myGrp,
            getObject(),
            r.x - 8,
            r.y, 9,
            r.height + 1,
            true);
    }

    /**
     * Icon 2 is centred at one seventh of the width and one fifth of the height, and icon 0 sits
     * 19 px in from the right edge and 9 px up from the bottom.
     */
    protected Point getIconPosition(final int iconID, final Icon icon) {
        if (iconID == 2) {
            final int x = myRect.width / 7 - icon.getIconWidth() / 2;
            final int y = myRect.height / 5 - icon.getIconHeight() / 2;
            myPoint.setLocation(x, y);
        } else if (iconID == 0) {
            final int x = myRect.width - icon.getIconWidth() - 19;
            final int y = myRect.height - icon.getIconHeight() - 9;
            myPoint.setLocation(x, y);
        } else if (iconID == 1) {
            // At scale 1 with width 200, height 100 and an icon 16 px square, icon 1 lands at
            // (146, 75).
            final int x = myRect.width - icon.getIconWidth() - ScaleUtils.scale(46 - 3);
            final int y = myRect.height - icon.getIconHeight() - ScaleUtils.scale(12);
            myPoint.setLocation(x + ScaleUtils.scale(5), y + ScaleUtils.scale(3));
        } else {
            // Other ids are passed to the superclass, and the shared myPoint is returned in every
            // case.
            super.getIconPosition(iconID, icon);
        }
        return myPoint;
    }

    /**
     * The background is painted through the superclass, but false is returned whatever it reports.
     */
    @Override
    protected boolean drawBack() {
        super.drawBack();
        return false;
    }

    /** {@inheritDoc} */
    public boolean contains(final JComponent c, final int x, final int y) {
        return super.contains(c, x, y);
    }


}
