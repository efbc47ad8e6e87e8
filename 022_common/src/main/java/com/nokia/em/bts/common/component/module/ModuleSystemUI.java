/*
 * Paints a system module as a Swing UI delegate: its name and mode text, a TRS plug-in slot in the
 * top right corner and a strip of pluggable signal-processor slots, and it limits hit-testing
 * inside that strip. The painting overrides drawBack, drawName and drawChildren share the graphics
 * context myGrp, font metrics myFm, the rectangles myRect and myWorkRect and the reusable point
 * myPoint. Flags on the hardware model (SIMO, Rel3 indoor or outdoor, master) and the cabinet
 * client property "hwselection" choose between layouts. Indoor units keep the pluggable strip at
 * the top, and other models keep it at the bottom. Icons are lifted by the height the strip takes,
 * which getIconYOffsetForPluggableFSPs computes.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.NetUtils;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * This is the class which will draw the System Module,
 * including the TRS slot and the slots for pluggable FSPs.
 */
public class ModuleSystemUI extends ModuleUI {

    /**
     * Ignores the component and builds a new delegate on every call, so no painting state is
     * shared between modules.
     */
    public static ComponentUI createUI(final JComponent s) {
        return new ModuleSystemUI();
    }

    /**
     * Always returns the equipment as a ModuleSystem
     *
     * @return a ModuleSystem
     */
    protected ModuleSystem getObject() {
        // A component that is not a ModuleSystem fails here with a ClassCastException; contains
        // still allows for a null result.
        return (ModuleSystem) super.getObject();
    }

    @Override
    public boolean contains(final JComponent c, final int x, final int y) {

        //Inside the pluggable slot area only clicks on child components count
        Insets insets = SizeUtils.getBorderInsets(getObject());

        // First case: the point lies in the bottom strip of height getPluggableSlotHeight, on an
        // outdoor or SIMO model that is taller than its preferred size plus the vertical border
        // insets. With height 100 and a slot height of 30, y = 75 passes and y = 60 does not.
        if (getObject() != null
                && y > (getObject().getHeight() - (getObject().getPluggableSlotHeight()))
                && getObject().getHwModel() != null
                && (getObject().getHwModel().isRel3OutdoorUnit() || getObject().getHwModel().isSIMO())
                && getObject().getNormalSize().getHeight() > SizeUtils.getPreferredSize(ModuleSystem.class).height + insets.top + insets.bottom) {
            final Point point = new Point(x, y);
            // Child bounds are in this component's coordinates, so the point can be tested against
            // them without translation.
            for (final Component comp : getObject().getComponents()) {
                if (comp.getBounds().contains(point)) {
                    return super.contains(c, x, y);
                }
            }
            // An empty spot inside the strip reports the point as outside the module, so only
            // plugged-in children respond there.
            return false;
        } else if (getObject() != null
                && y < getObject().getPluggableSlotHeight()
                && getObject().getHwModel() != null
                && getObject().getHwModel().isRel3IndoorUnit()) {
            final Point point = new Point(x, y);
            for (final Component comp : getObject().getComponents()) {
                if (comp.getBounds().contains(point)) {
                    return super.contains(c, x, y);
                }
            }
            return false;
        }
        return super.contains(c, x, y);
    }

    /**
     * Draws the name of the equipment.
     */
    @Override protected void drawName() {
        final ModuleSystem module = getObject();
        final Font oldFont = myGrp.getFont();

        final BBModel model = module.getHwModel();
        // Nothing is painted without a font or a hardware model, and the font is not yet changed,
        // so there is nothing to restore.
        if (module.getFont() == null || model == null) {
            return;
        }

        // Only the exact value "FALSE" selects the mode-text-only layout; a missing attribute or
        // any other value draws the name as well.
        final boolean isOnlyTRS = "FALSE".equals(model.getCoreEditableModel().getCustomAttributeValue("hwselection.btsInCommissioning"));
        int yOffset = getYOffsetDrawName(model);
        String modeText;

        final String type = model.getType();
        if ("".equals(type)) {
            return;
        }
        // The unit name is used when it is known. Otherwise type and variant are joined, with an
        // unknown variant treated as empty. For example, type "A" with an unknown variant and unit
        // name gives "A".
        String name = model.getVariant();
        if (name.equals("Coreasset_Unknown")) {
            name = "";
        }
        modeText = model.getUnitName();
        if (!modeText.equalsIgnoreCase("Coreasset_Unknown")) {
            name = modeText;
        } else {
            name = type +
                name;
        }

        // The same variable now holds the module's mode text, which is drawn first.
        modeText = module.getModeText();

        Icon icon = module.getIcon(0);
        if (icon == null) {
            icon = module.getResourceIcon("FlexiUnknownLed");
        }

        // The label baseline is tied to the bottom of icon 0, so the text moves with that icon and
        // with its pluggable-slot lift.
        final Point iconPos = getIconPosition(0, icon);

        myGrp.setColor(getFontColor());

        final Insets insets = getObject().getBorder().getBorderInsets(getObject());

        int w = Tools.MODULE_TEXT_INSETS_LEFT + insets.left;
        int h = iconPos.y + icon.getIconHeight();

        // For SIMO and indoor units the offset is 1, and the name later goes on the same row to
        // the right of the mode text. Other models use the font height, so the mode text sits one
        // line above the name. For example, with h = 50 and a font height of 14, the mode text is
        // drawn at 36 and the name at 50.
        int offset = getNameOffsetDrawName(model);

        if (isOnlyTRS) {
            paintText(modeText, w + myOffset, h + myOffset - yOffset);
        } else {
            paintText(modeText, w + myOffset, h + myOffset - offset - yOffset);
        }

        // Bold is applied after the mode text is painted, so only the name is bold, and the old
        // font is restored at the end.
        if (model.isMaster()) {
            final Font newFont = oldFont.deriveFont(Font.BOLD);
            myGrp.setFont(newFont);
        }
        w += getNameOffsetDrawName(model, modeText);
        // Adding the offset to yOffset puts the name on the mode text's baseline. For SIMO, both
        // are drawn at h - 3.
        if (model.isSIMO() || model.isRel3IndoorUnit()) {
            yOffset += offset;
        }
        if (!isOnlyTRS) {
            paintText(name, w + myOffset, h + myOffset - yOffset);
        }

        myGrp.setFont(oldFont);
    }

    protected int getNameOffsetDrawName(final BBModel model, final String modeText) {
        // Horizontal shift of the name: the mode text width plus a scaled gap of 8 for SIMO and
        // indoor units, otherwise 0, since those units stack the lines instead.
        final int w = model.isSIMO() || model.isRel3IndoorUnit() ? myFm.stringWidth(modeText) + ScaleUtils.scale(8) : 0;
        return w;
    }

    protected int getNameOffsetDrawName(final BBModel model) {
        // Vertical lift of the mode text above the name baseline, used in drawName.
        final int offset = model.isSIMO() || model.isRel3IndoorUnit() ? 1 : myFm.getHeight();
        return offset;
    }

    protected int getYOffsetDrawName(final BBModel model) {
        // An extra upward shift of 2 pixels applies only to SIMO models.
        final int yOffset = model.isSIMO() ? 2 : 0;
        return yOffset;
    }

    /**
     * Draws the children of the equipment
     *
     */
    @Override protected void drawChildren() {
        final ModuleSystem equipment = getObject();
        final BBModel bbModel = equipment.getHwModel();
        // For Rel3 system modules with a TRS model, an external TRS unit replaces the sub-module
        // check when deciding whether the empty TRS slot is drawn.
        boolean sub = equipment.hasSubModule();
        if (bbModel != null && bbModel.isRel3SystemModule() && getObject().getHwModel() != null && getObject().getHwModel().getTRSModel() != null) {
            sub = getObject().getHwModel().getTRSModel().isExternalTRSUnitConnected();
        }

        final boolean isHWSelection = Boolean.TRUE.equals(getObject().getCabinet().getClientProperty("hwselection"));
        if (!sub
            && bbModel != null
            && bbModel.isTRSPlugInSlotShown()) {
            drawTRSBack(equipment, isHWSelection);
        }


        // The strip is filled first, and the labels and dividers are painted over it in
        // drawChildrenHWSelection.
        if (equipment.getHwModel() != null && equipment.getHwModel().supportsPluggableSignalProcessors()) {
            myGrp.setColor(EqColors.C_B_DEFAUT);
            int fspSlotHeight = getObject().getPluggableSlotHeight();
            // Indoor units have the strip at the top, so it is filled below the top inset and
            // closed by a separator line at its lower edge.
            if (equipment.getHwModel().isRel3IndoorUnit()) {
                myGrp.fillRect(equipment.getInsets().left,
                                        equipment.getInsets().top,
                                        equipment.getWidth() - equipment.getInsets().left - equipment.getInsets().right - 1,
                                        fspSlotHeight);
                myGrp.setColor(EqColors.C_BO_OUTER);
                myGrp.drawLine(equipment.getInsets().left,
                                           fspSlotHeight + equipment.getInsets().top,
                                           getObject().getWidth() - equipment.getInsets().right - 1,
                                           fspSlotHeight + equipment.getInsets().top);
            } else {
                // In hardware selection the bottom strip is a plain rectangle; otherwise it has
                // rounded corners.
                if (isHWSelection) {
                    myGrp.fillRect(equipment.getInsets().left,
                                            equipment.getHeight() - fspSlotHeight - equipment.getInsets().bottom,
                                            equipment.getWidth() - equipment.getInsets().left - equipment.getInsets().right,
                                            fspSlotHeight);
                } else {
                    myGrp.fill(NetUtils.getRoundedRect(null, equipment.getInsets().left,
                                                                    equipment.getHeight() - fspSlotHeight - equipment.getInsets().bottom,
                                                                    equipment.getWidth() - equipment.getInsets().left - equipment.getInsets().right,
                                                                    fspSlotHeight, 10, 1));
                }
            }
            final boolean fspSelectorVisible = Boolean.TRUE.equals(getObject().getCabinet().getClientProperty("hwselection.fspSelectorVisible"));


            drawChildrenHWSelection(equipment, isHWSelection, fspSlotHeight, fspSelectorVisible);
        }
    }

    protected void drawChildrenHWSelection(ModuleSystem equipment, final boolean isHWSelection, int fspSlotHeight, final boolean fspSelectorVisible) {
        // Labels and dividers appear only when both the hardware selection and the
        // signal-processor selector properties are TRUE.
        if (isHWSelection && fspSelectorVisible) {
            myGrp.setColor(Color.BLACK);

            String addFSPText = equipment.getFSPText();
            int addFSPTextXLocation = ScaleUtils.scale(6) + equipment.getInsets().left;
            // The default baseline sits a scaled 6 pixels above the bottom inset, near the
            // bottom-left corner of the strip.
            int addFSPTextYLocation = getObject().getHeight() - equipment.getInsets().bottom - ScaleUtils.scale(6) - 1;


            if (equipment.getHwModel().isRel3IndoorUnit()) {
                // Indoor units use a fixed baseline inside the top strip, raised one more pixel
                // when the look-and-feel font size is increased.
                addFSPTextYLocation = ScaleUtils.scale(41) - 1;

                addFSPTextYLocation -= NetLookAndFeel.getFontSizeIncrement() > 0 ? 1 : 0;
            }
            paintText(addFSPText, addFSPTextXLocation, addFSPTextYLocation);

            myGrp.setColor(EqColors.C_BO_OUTER);

            // The divider sits a scaled 17 above the first label and is drawn only while no
            // signal-processor sub-module occupies index 2.
            addFSPTextYLocation -= ScaleUtils.scale(17);
            if (getObject().getFSPSubModule(2) == null) {
                myGrp.drawLine(equipment.getInsets().left,
                                    addFSPTextYLocation,
                                    getObject().getWidth() - equipment.getInsets().left - equipment.getInsets().right,
                                    addFSPTextYLocation);
            }

            // The second label goes 6 scaled pixels above the divider, a total of 23 scaled above
            // the first baseline.
            addFSPTextYLocation -= ScaleUtils.scale(6);
            myGrp.setColor(Color.BLACK);
            if (equipment.getHwModel().isRel3IndoorUnit()) {
                if (equipment.getHwModel().isMaster()) {
                    final boolean externalTRSConnected = equipment.getHwModel().getTRSModel() != null
                            && equipment.getHwModel().getTRSModel().isExternalTRSUnitConnected();
                    final boolean trsInCommissioning = Boolean.TRUE.equals(equipment.getClientProperty("hwselection.trsInCommissioning"))
                            || externalTRSConnected;
                    final String text = trsInCommissioning ? myRB.getString("HWSelection.AddTRSOrFSP") : equipment.getFSPText();
                    paintText(text, addFSPTextXLocation, addFSPTextYLocation);
                } else {
                    paintText(equipment.getFSPText(), addFSPTextXLocation, addFSPTextYLocation);
                }
            } else if (equipment.getHwModel().isRel3OutdoorUnit()) {
                // Adding back the scaled 23 returns the "Add" label to the first baseline,
                // starting at mid-width.
                paintText(myRB.getString("HWSelection.Add"),
                                   addFSPTextXLocation + equipment.getWidth() / 2,
                                   addFSPTextYLocation + ScaleUtils.scale(23));
                myGrp.setColor(EqColors.C_BO_OUTER);
                final Insets insets = SizeUtils.getBorderInsets(getObject());
                int realWidth = equipment.getWidth() - insets.left - insets.right;
                // The two vertical lines span the full strip height: one 13 scaled pixels left of
                // the inner centre, and one 14 scaled pixels from the right edge.
                myGrp.drawLine(realWidth / 2 - ScaleUtils.scale(13) + insets.left,
                                    equipment.getHeight() - fspSlotHeight,
                                        realWidth / 2 - ScaleUtils.scale(13) + insets.left,
                                       equipment.getHeight());
                myGrp.drawLine(equipment.getWidth() - ScaleUtils.scale(14) - 1,
                                    equipment.getHeight() - fspSlotHeight,
                                    equipment.getWidth() - ScaleUtils.scale(14) - 1,
                                equipment.getHeight());
            } else {
                // Other models repeat the signal-processor text at the upper position.
                paintText(addFSPText, addFSPTextXLocation, addFSPTextYLocation);
            }
        }
    }


    protected void drawTRSBack(final ModuleSystem equipment, final boolean isHWSelection) {
        final Rectangle subRect = getTRSRect();
        // getTRSRect returns a new rectangle, so shrinking it by 1 and moving it to the top right
        // corner does not affect other callers.
        subRect.height = subRect.height - 1;
        subRect.setLocation(equipment.getWidth() - equipment.getInsets().left - subRect.width,
                                                equipment.getInsets().top);
        myGrp.setColor(EqColors.C_BO_OUTER);

        if (isHWSelection) {
            myGrp.draw(new Rectangle(subRect.x, subRect.y, subRect.width - 1, subRect.height));
        } else {
            myGrp.draw(NetUtils.getRoundedRect(null, subRect.x, subRect.y, subRect.width, subRect.height,
                                                                                                            10, 5, 7));
        }

        // The slot is filled only while the module is connected or editable and is not
        // highlighted, down or lost. The rounded fill is also skipped when the module owns focus.
        if ((!EqObject.isDisconnected() || getObject().isEditable())
                && !isHighlighted()
                && !isDown()
                && !isLost()) {
            myGrp.setColor(EqColors.C_B_DEFAUT);
            if (isHWSelection) {
                myGrp.fillRect(subRect.x + 1, subRect.y, subRect.width - 1, subRect.height);
            } else if (!getObject().isFocusOwner()) {
                myGrp.fill(NetUtils.getRoundedRect(null, subRect.x + 1, subRect.y,
                                    subRect.width, subRect.height, 10, 5, 7));
            }
        }

        myGrp.setColor(getFontColor());
        final boolean hasSubModule = equipment.hasSubModule();
        // The TRS text appears only in hardware selection, and only when TRS commissioning is
        // flagged or a sub-module exists.
        if (isHWSelection
                    && (Boolean.TRUE.equals(equipment.getClientProperty("hwselection.trsInCommissioning"))
                            || hasSubModule)) {
            myGrp.setColor(Color.BLACK);
            Tools.drawText(getObject(), myGrp, subRect, equipment.getTrsText(), -10001,
                -10001, myOffset, myOffset, !isDown() || !isRollover());
            myGrp.setColor(getFontColor());

            // A missing TRS adds the mandatory marker next to the slot, using the slot height for
            // placement.
            if (isTrsMissing(equipment)) {
                drawMandatoryStripeForSubTRS(subRect);
            }
        }
    }

    protected Rectangle getTRSRect() {
        // A new rectangle on each call, scaled from the normal size of the sub-TRS module. SIMO
        // replaces its height with the signal-processor module height before scaling.
        final Rectangle result = new Rectangle(SizeUtils.getNormalSize(ModuleSystemSubTRS.class));
        final ModuleSystem equipment = getObject();
        if (equipment != null && equipment.getHwModel() != null && equipment.getHwModel().isSIMO()) {
            //SIMO uses the FSP slot height
            result.height = (int) SizeUtils.getNormalSize(ModuleFSP.class).getHeight();
            result.height = ScaleUtils.scale(result.height);
            result.width = ScaleUtils.scale(result.width);
        } else {
            result.height = ScaleUtils.scale(result.height);
            result.width = ScaleUtils.scale(result.width);
        }
        return result;
    }

    protected void drawMandatoryStripeForSubTRS(final Rectangle r) {
        // The vertical argument is minus half of the height left below the slot. For example, a
        // height of 100 and a slot of 40 give -30.
        NetUtils.paintMandatoryAsterisk(myGrp, getObject(), 5, -(getObject().getHeight() - r.height) / 2 );
    }

    /**
     * If the model has pluggable FSPs the icon should be "move" up, we will return the offset
     * @return the vertical offset for the icons
     */
    protected int getIconYOffsetForPluggableFSPs() {
        final int result = 0;

        final BBModel systemModule = getObject().getHwModel();
        if (systemModule == null) {
            return result;
        }


        final int maxNumberOfPluggableFSPs = systemModule.getMaxNumberOfPluggableFSPs();
        // SIMO lifts icons by the whole stack of slots, and outdoor units by one slot height. For
        // example, a scaled height of 20 and at most 3 slots give 60 for SIMO and 20 for outdoor;
        // all other cases give 0.
        if (maxNumberOfPluggableFSPs > 0 && systemModule.supportsPluggableSignalProcessors()) {
            final int fspHeight = (int) ScaleUtils.scale(SizeUtils.getNormalSize(ModuleFSP.class).getHeight());
            if (systemModule.isSIMO()) {
                return (fspHeight * maxNumberOfPluggableFSPs);
            } else if (systemModule.isRel3OutdoorUnit()) {
                return fspHeight;
            }
        }

        return result;
    }

    /**
     * Computes the icon position, moved up by the space taken by the pluggable FSPs.
     */
    @Override protected Point getIconPosition(final int iconID, final Icon icon) {
        final Insets insets = getObject().getBorder().getBorderInsets(getObject());

        final int pluggableFSPOffset = getIconYOffsetForPluggableFSPs();
        if (iconID == 2) {
            // The status icon is centered at one seventh of the width and one fifth of the height
            final int x = (myRect.width - insets.left - insets.right) / 7 - icon.getIconWidth() / 2 + insets.left;
            final int y = (myRect.height - insets.top - insets.bottom) / 5 - icon.getIconHeight() / 2 + insets.top;

            myPoint.setLocation(x, y);
        } else if (iconID == 0) {
            // Icon 0 sits in the bottom-right corner with fixed, unscaled margins of 4 and 5. Icon
            // 1 is placed a scaled 24 from the right, to the left of icon 0.
            final int x = myRect.width - insets.right - icon.getIconWidth() - 4;
            final int y = myRect.height - insets.bottom - icon.getIconHeight() - 5;
            myPoint.setLocation(x, y);
        } else if (iconID == 1) {
            final int x = myRect.width - insets.right - icon.getIconWidth() - ScaleUtils.scale(24);
            final int y = myRect.height - insets.bottom - icon.getIconHeight() - ScaleUtils.scale(5);
            myPoint.setLocation(x, y);

        } else {
            super.getIconPosition(iconID, icon);
        }
        // The lift applies only when y exceeds it, so the icon never goes above the top. For
        // example, y 80 with a lift of 60 gives 20, while y 50 stays at 50.
        if(myPoint.y > pluggableFSPOffset) {
            myPoint.y -= pluggableFSPOffset;
        }
        // The same myPoint object is returned on each call, so the next call overwrites any
        // earlier result that was kept.
        return myPoint;
    }


    /**
     * Draw FSP slots if required.
     * The FSP slots will appear according to the number of modules the System Module supports.
     */
    @Override protected boolean drawBack() {

        // The base background is painted first, and the hollow slot area is painted over it.
        super.drawBack();

        // Modeless modules stop after the base background and skip slots and markers.
        if (getObject().isModeless()) {
            return false;
        }

        final int maxNumberOfPluggableFSPs = getObject().getHwModel().getMaxNumberOfPluggableFSPs();
        final Insets insets = getObject().getInsets();
        final boolean isHWSelection = Boolean.TRUE.equals(getObject().getCabinet().getClientProperty("hwselection"));
        if (maxNumberOfPluggableFSPs > 0) {
            final double fspHeight = SizeUtils.getNormalSize(ModuleFSP.class).getHeight();
            myGrp.setColor(EqColors.C_B_HOLLOW);
            if (!isHWSelection) {
                // Outside hardware selection, the hollow area starts at the work height minus the
                // number of slots times the unscaled module height.
                myGrp.fillRect(insets.left, (int) (myWorkRect.height - (maxNumberOfPluggableFSPs * fspHeight)), myWorkRect.width, myWorkRect.height);
            }
        }
        final boolean btsInCommissioning = "TRUE".equals(getObject().getHwModel().getCoreEditableModel().getCustomAttributeValue("hwselection.btsInCommissioning"));
        // A blank variant after trimming marks the module as a placeholder. Together with
        // commissioning and hardware selection, this adds the mandatory asterisk at half the TRS
        // slot height.
        final boolean isFakeFSM = getObject().getHwModel().getVariant().trim().isEmpty();
        if (btsInCommissioning && isHWSelection && isFakeFSM && getObject().isVisible()) {
            NetUtils.paintMandatoryAsterisk(myGrp, getObject(), insets.left, getTRSRect().height / 2);
        }

        // Every path returns false.
        return false;
    }
}
