/*
 * Supplies the border shapes for a Rel4 indoor system module. getRolloverShape picks offsets from
 * the sub rack's stacking slot and from whether an FSP is on port 1, then calls getShape. getShape
 * moves every shape below the module's pluggable slot strip and picks the width and the neighbour
 * and rounding codes from the stack order, twin neighbours and HW selectability, then builds the
 * shape with Tools.getRoundedRect. No top highlight is painted.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.util.List;

public class Rel4SystemModuleEqBorder extends EqBorder{
	
	private static final long serialVersionUID = 621774109048127238L;
	
	/**
	 * Set once in the constructor; its hardware model and slot height drive every shape.
	 */
	private Rel4ModuleSystemIndoor myRel4SystemModule;

	public Rel4SystemModuleEqBorder(Rel4ModuleSystemIndoor model) {
		myRel4SystemModule = model;
	}
	    
	@Override
	protected void paintTopHighlight(Graphics2D g) {
		// No top highlight is painted.
	}
    
	@Override
	protected Shape getRolloverShape() {
		BBModel subRack = myRel4SystemModule.getHwModel();
		// Returns shape for rollover effect
        if (subRack != null && subRack.isRel4IndoorUnit()){
            String orderInStack = subRack.getOrderInStack();
            // Shape is adjusted when an fsp is connected to port 1.
            int yInc = isPort1FspConnected(subRack) ? 1 : 0; 
            int hInc = isPort1FspConnected(subRack) ? -2 : -1;
            // Example: slot 0 with an FSP on port 1 gives getShape(0, 1, -2, -2); slot 1 without
            // one gives getShape(0, 0, -1, -1).
            if (ModuleIndoorSubrack.OrderInStack.SLOT0.getValue().equals(orderInStack)) {
                return getShape(0,yInc,-2,hInc);
            } else if (ModuleIndoorSubrack.OrderInStack.SLOT1.getValue().equals(orderInStack)) {
                return getShape(0,yInc,-1,hInc);
            }
        }
    
        return getShape(0, 0, -2, -2);
    }

	@Override
	protected Shape getShape(int xInc, int yInc, int wInc, int hInc) {
        BBModel subRackModel = myRel4SystemModule.getHwModel();
        Insets insets = getBorderInsets(getComponent());
        
        int xx = xInc;
        int neigbourLocation = -1;
        int roundSide = -1;
        // Shape starts below the pluggable slot
        int yy = yInc + myRel4SystemModule.getPluggableSlotHeight() + 1;
        // The height is reduced by the same slot height that yy is moved down, so the lower edge
        // stays where it was.
        int hh = hInc - myRel4SystemModule.getPluggableSlotHeight();
        int ww = wInc + insets.left + insets.right;
        
        // When the sub rack number is -1, or the order matches neither slot, both the neighbour
        // location and the rounding stay -1.
        if (subRackModel != null) {
			if (subRackModel.getSubRackNumber() != -1) {
				String orderInStack = subRackModel.getOrderInStack();
				if (ModuleIndoorSubrack.OrderInStack.SLOT0.getValue().equals(orderInStack)) {
					neigbourLocation = 1;
					roundSide = 3;
					// Slot 0 widens by 2 when the module has twins at location 3, otherwise by 1.
					ww += Tools.haveTwins(myRel4SystemModule, 3) ? 2 : 1;
				} else if (ModuleIndoorSubrack.OrderInStack.SLOT1.getValue().equals(orderInStack)) {
					neigbourLocation = 1;
					roundSide = 7;
					ww++;
				} 
				
			}
		} else if (Tools.haveTwins(myRel4SystemModule, 3)) {
			neigbourLocation = 3;
			roundSide = 3;
		} else {
			neigbourLocation = 7;
			roundSide = 7;
		}
                
        // Hardware selectable modules use a fixed rounding
        if (myRel4SystemModule.isHWSelectable()){
            // This overrides any rounding chosen above, including -1.
            roundSide = 3;
        }
        
        return Tools.getRoundedRect(myRel4SystemModule, xx, yy, ww, hh, true, neigbourLocation, roundSide);
	}
	
    
    /**
     * Returns true at the first signal processor whose number equals the port 1 value; an empty
     * list gives false.
     */
    private boolean isPort1FspConnected(BBModel subRack) {
        List<SignalProcessorModel> fspModelList = subRack.getSignalProcessors();
        for (SignalProcessorModel signalProcessorModel : fspModelList) {
            if (Rel4ModuleSystemIndoor.SmodPort.PORT1.getValue() == signalProcessorModel.getNumber()) {
                return true;
            }
        }
        return false;
    }
}
