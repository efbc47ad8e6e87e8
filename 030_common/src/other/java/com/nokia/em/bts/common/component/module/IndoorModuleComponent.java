/*
 * Builds the outline shape for an indoor module's border from the subrack slot its cabinet unit
 * occupies. getSlotShape picks top, width and height offsets from the slot and from whether a port
 * 1 address exists, then passes them to computeShape. computeShape shifts the shape below the
 * module header, widens it by the border insets, and chooses start and end corner styles from the
 * slot, a neighbour on side 3 and the flat-corner flag, before handing everything to
 * ShapeBuilder.createShape. No background is painted.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import javax.swing.JComponent;

import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.AddressModel;

public class IndoorModuleComponent extends ModuleBorder {

    private static final long serialVersionUID = 621774109048127238L;

    /**
     * Supplies the cabinet unit, header height and flat-corner flag, and is also passed to the
     * neighbour check and to the shape builder.
     */
    private Rel4ModuleSystemIndoor indoorModule;

    public IndoorModuleComponent(final Rel4ModuleSystemIndoor indoorModuleParam) {
        indoorModule = indoorModuleParam;
    }

    @Override
    protected void paintBackground(final Graphics2D g2) {
    }

    @Override
    protected Shape getSlotShape() {
        final CabinetUnit unit = indoorModule.getCabinetUnit();
        if ((unit != null) && unit.hasSlot()) {
            final String slot = unit.getSlot();
            // With port 1 present, the shape starts one pixel lower and is one pixel shorter than
            // without it.
            final int topOffset = hasPort1(unit) ? 1 : 0;
            final int heightOffset = hasPort1(unit) ? -2 : -1;
            if (ModuleIndoorSubrack.Slot.SLOT0.getValue().equals(slot)) {
                return computeShape(0, topOffset, -2, heightOffset);
            } else if (ModuleIndoorSubrack.Slot.SLOT1.getValue().equals(
                    slot)) {
                return computeShape(0, topOffset, -1, heightOffset);
            }
        }
        // Used when there is no unit, no slot, or a slot other than SLOT0 or SLOT1.
        return computeShape(0, 0, -2, -2);
    }

    @Override
    protected Shape computeShape(final int x, final int y, final int w, final int h) {
        final int verticalFrontSide = ModuleView.verticalFrontSide;
        final CabinetUnit unit = indoorModule.getCabinetUnit();
        final Insets insets = getBorderInsets(getModuleComponent());

        final boolean closed = true;
        int startStyle = -1;
        int endStyle = -1;
        final int shapeX = x;
        // The shape begins one pixel below the header and its height loses the header height.
        final int shapeY = (y + indoorModule.getHeaderHeight()) + 1;
        final int shapeHeight = h - indoorModule.getHeaderHeight();
        int shapeWidth = (w + insets.left) + insets.right;

        // Breaking out of this block skips the neighbour-based style choice below, but the
        // flat-corner override still applies.
        goOut: {
            if (unit != null) {
                // no slot position: keep the initial styles
                if (unit.getSlotNumber() == -1) {
                    break goOut;
                }
                final String slot = unit.getSlot();
                slotCheck: {
                    if (ModuleIndoorSubrack.Slot.SLOT0.getValue().equals(slot)) {
                        startStyle = 1;
                        endStyle = 3;
                        // SLOT0 widens by one pixel, plus one more when a neighbour exists on side
                        // 3.
                        shapeWidth = shapeWidth
                                + (ShapeBuilder.hasNeighbor((JComponent) indoorModule, 3) ? 1 : 0) + 1;
                        if (verticalFrontSide == 0) {
                            break slotCheck;
                        }
                    }
                    if (ModuleIndoorSubrack.Slot.SLOT1.getValue().equals(slot)) {
                        startStyle = 1;
                        endStyle = 7;
                        shapeWidth++;
                    }
                }
                // When verticalFrontSide is 0 the slot styles are kept; otherwise the neighbour
                // block below replaces them.
                if (verticalFrontSide == 0) {
                    break goOut;
                }
            }
            // A neighbour on side 3 gives style 3 at both ends only when verticalFrontSide is 0;
            // every other case gives style 7.
            if (ShapeBuilder.hasNeighbor((JComponent) indoorModule, 3)) {
                startStyle = 3;
                endStyle = 3;
                if (verticalFrontSide != 0) {
                    startStyle = 7;
                    endStyle = 7;
                }
            } else {
                startStyle = 7;
                endStyle = 7;
            }
        }
        // A flat corner forces end style 3 whatever was chosen above.
        if (indoorModule.hasFlatCorner()) {
            endStyle = 3;
        }
        return ShapeBuilder.createShape(indoorModule, shapeX, shapeY, shapeWidth, shapeHeight, closed,
                startStyle, endStyle);
    }

    /**
     * Checks whether the port 1 is available for the indoor module.
     * 
     * @param unit
     *            the cabinet unit
     * @return true if port 1 exists
     */
    private boolean hasPort1(final CabinetUnit unit) {
        final int verticalFrontSide = ModuleView.verticalFrontSide;
        for (final AddressModel address : unit.getAddresses()) {
            if (Rel4ModuleSystemIndoor.Port.PORT1.getValue() == address
                    .getPortNumber()) {
                return true;
            }
            // When verticalFrontSide is nonzero only the first address is examined.
            if (verticalFrontSide != 0) {
                break;
            }
        }
        return false;
    }

}
