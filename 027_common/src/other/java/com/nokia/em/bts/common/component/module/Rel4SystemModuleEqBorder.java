/*
 * Border for a Rel4ModuleSystemIndoor whose rollover and outline shapes cover only the area below
 * the pluggable-slot band. getRolloverShape picks offsets from the stack order and from whether an
 * FSP sits on port 1, then hands them to getShape. getShape chooses straight-edge arguments from
 * the stack order, twins and hardware-selectable state, then builds the shape with
 * Tools.getRoundedRect. The top highlight is switched off.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.util.List;

/**
 *
 * <code>Rel4SystemModuleEqBorder</code> Will paint three FSPs as a whole. 
 * 
 */
public class Rel4SystemModuleEqBorder extends EqBorder 
{
    private static final long serialVersionUID = 621774109048127238L;
    private Rel4ModuleSystemIndoor myRel4SystemModule;
    
    public Rel4SystemModuleEqBorder(Rel4ModuleSystemIndoor rel4SystemModule)
    {
        myRel4SystemModule = rel4SystemModule;
    }

    @Override
    protected void paintTopHighlight(Graphics2D g)
    {
    }
    
    @Override
    protected Shape getRolloverShape()
    { 
        BBModel bbModel = myRel4SystemModule.getHwModel();
        
        // With an FSP on port 1, the shape moves down 1 and loses 2 pixels of height instead of 1.
        // SLOT1 trims one width pixel, while SLOT0 and subrack cases trim two; any other order
        // falls through to the default.
        if (bbModel != null && bbModel.isRel4IndoorUnit()) {
            String orderInStack = bbModel.getOrderInStack();
            int yInc = isPort1FspConnected(bbModel) ? 1 : 0;
            // When an FSP is connected to port 1, cut out 2 pixels, otherwise 1 pixel from bottom. 
            int hInc = isPort1FspConnected(bbModel) ? -2 : -1;

            if (ModuleIndoorSubrack.OrderInStack.SLOT0.getValue().equals(orderInStack)) {
                return getShape(0, yInc, -2, hInc);
            } else if (ModuleIndoorSubrack.OrderInStack.SLOT1.getValue().equals(orderInStack)) {
                return getShape(0, yInc, -1, hInc);
            } else if (myRel4SystemModule.isSubrackConfiguration()) {               
                return getShape(0, yInc, -2, hInc);
            }
        }
        
        // Covers non-Rel4 units, a missing model and unmatched orders, each inset by 2 on width
        // and height.
        return getShape(0, 0, -2, -2);
    }
    
    @Override
    protected Shape getShape(int xInc, int yInc, int wInc, int hInc)
    {
        BBModel bbModel = myRel4SystemModule.getHwModel();
        Insets insets = getBorderInsets(getComponent());
        boolean isRound = true;
        int firstStraightEdge = -1;
        int secondStraightSegment = -1;
        int x = xInc;
        // Both values are shifted by the slot band. For example, a band of 90 with yInc 1 and hInc
        // -2 gives y 91 and height -91.
        int y = yInc + myRel4SystemModule.getPluggableSlotHeight();
        int height = hInc - myRel4SystemModule.getPluggableSlotHeight() + 1;
        int width = wInc + insets.left + insets.right;

        if (bbModel != null) {
            // Stack-order edges apply only outside a subrack configuration and when the subrack
            // number is not -1; with no model, twins choose 3/3 and anything else 7/7.
            if (!myRel4SystemModule.isSubrackConfiguration()
                    && bbModel.getSubRackNumber() != -1) 
            {
                String orderInStack = bbModel.getOrderInStack();
                
                if (ModuleIndoorSubrack.OrderInStack.SLOT0.getValue().equals(orderInStack)) {
                    firstStraightEdge = 1;
                    secondStraightSegment = 3;
                    int offset = Tools.haveTwins(myRel4SystemModule, 3) ? 1 : 0;
                    width = width + offset + 1;
                } else if (ModuleIndoorSubrack.OrderInStack.SLOT1.getValue().equals(orderInStack)) {
                    firstStraightEdge = 1;
                    secondStraightSegment = 7;
                    width ++;
                }
            }
        } else {
            if (Tools.haveTwins(myRel4SystemModule, 3)) {
                firstStraightEdge = 3;
                secondStraightSegment = 3;
            } else {
                firstStraightEdge = 7;
                secondStraightSegment = 7;
            }
        }

        // Hardware-selectable modules force the second segment to 3; the -1 defaults remain when
        // no branch set them.
        if (myRel4SystemModule.isHWSelectable()) {
            secondStraightSegment = 3;
        }
        
        // In a subrack configuration the width grows by 1, or by 2 with twins, and the flag-based
        // overload is used, so the straight-edge values are ignored.
        if (myRel4SystemModule.isSubrackConfiguration()) {
            int offset = Tools.haveTwins(myRel4SystemModule, 3) ? 1 : 0;
            width = width + offset + 1;
            return Tools.getRoundedRect(myRel4SystemModule, x, y, width, height, 
                    true, true, false, false);
        }
        
        return Tools.getRoundedRect(myRel4SystemModule, x, y, width, height, isRound, 
                firstStraightEdge, secondStraightSegment);
    }

    /**
     * Returns true when any signal processor's number equals PORT1's value; an empty list gives
     * false.
     */
    private boolean isPort1FspConnected(BBModel bbModel) {
        List<SignalProcessorModel> fsps = bbModel.getSignalProcessors();
        
        for (SignalProcessorModel fsp : fsps) {
            if (Rel4ModuleSystemIndoor.SmodPort.PORT1.getValue() == fsp.getNumber()) {
                return true;
            }
        }
        
        return false;
    }
}
