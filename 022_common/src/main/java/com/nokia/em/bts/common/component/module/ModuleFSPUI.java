/*
 * Paints ModuleFSP components through one shared delegate. It draws the label from the unit name,
 * or from type plus variant when the name is unknown, places the info, state and alarm icons near
 * the bottom, and paints its own background in HW selection for units inside a
 * Rel4ModuleSystemIndoor. Outside that case the inherited drawing is used.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.commissioning.hwselection.HWSelectionRel4IndoorModuleView;
import com.nokia.em.bts.common.hwmodel.SignalProcessorModel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class ModuleFSPUI extends ModuleUI {
    /**
     * createUI returns this same instance for every component.
     */
    private static final ModuleFSPUI THE_UI = new ModuleFSPUI();


    public static ComponentUI createUI(JComponent component) {
        return THE_UI;
    }

    @Override
    protected ModuleFSP getObject() {
        return (ModuleFSP) super.getObject();
    }

    @Override
    protected void drawName() {
        ModuleFSP moduleFSP = getObject();
        Font font = moduleFSP.getFont();
        SignalProcessorModel model = moduleFSP.getHwModel();

        if (font == null || model == null){
            return;
        }

        String type = model.getType();
        if("".equals(type)){
            return;
        }
        String variant = model.getVariant();
        if (variant.equals("Coreasset_Unknown")) {
            variant = "";
        }

        myGrp.setColor(getFontColor());


        //make FSPs a bit more to the right in hwselection
        int x;
    	// Text starts 4 scaled pixels from the left, or 6 when the parent is a
    	// Rel4ModuleSystemIndoor.
    	x = ScaleUtils.scale(4);

    	Container container = moduleFSP.getParent();
		if (container != null && container instanceof Rel4ModuleSystemIndoor) {			
			x = ScaleUtils.scale(6);
		}
		
        // Unlike the FHA label, insets are ignored here; for height 30 and ascent 10, y = 15 + 5 =
        // 20.
        final int y = moduleFSP.getSize().height/2 + myFm.getAscent()/2;
        
        String extra = model.getUnitName();
		// The unit name is preferred unless it equals "Coreasset_Unknown" ignoring case, in which
		// case type plus variant is painted.
		String name = !extra.equalsIgnoreCase("Coreasset_Unknown") ? extra : type+variant;
        paintText(name, x+myOffset,y+myOffset);
        
    }

    @Override
    protected Point getIconPosition(int iconID, Icon icon){

        // By default an icon's bottom sits 5 scaled pixels above the rect bottom; the state icon
        // uses 4. Info sits 4 from the right edge, state 22 from it, alarm is centred and shifted
        // right by twice MODULE_INSETS_LEFT, and any other id gets x = 0; the same myPoint object
        // is returned on every call.
        int y = myRect.height - icon.getIconHeight() - ScaleUtils.scale(5);     
        int x = 0;
        // 0 = info, 1 = state, 2 = alarm icon
        if (iconID == 0) {
            x = myRect.width - icon.getIconWidth() - ScaleUtils.scale(4);
        }else
        if (iconID == 1) {
            x = myRect.width - icon.getIconWidth() - ScaleUtils.scale(22);
            y = myRect.height - icon.getIconHeight() - ScaleUtils.scale(4);
        }
        else
        if (iconID == 2) {
            x = (myRect.width - icon.getIconWidth())/2 + 2*Tools.MODULE_INSETS_LEFT;
        }

        myPoint.setLocation(x, y);

        return myPoint;

    }
    
    /**
     * draw background, if this is in the hwselection UI, then draw border here also
     * @return if paint interface border should be done
     */
    protected boolean drawBack() {
   	
        ModuleFSP moduleFSP = getObject();
        int fspHeight = moduleFSP.getHeight();
        int fspWidth = moduleFSP.getWidth();
        
        // The custom path needs the cabinet's "hwselection" property to be Boolean.TRUE and a
        // Rel4ModuleSystemIndoor parent; it returns false, which skips the interface border,
        // including the modeless case, which paints nothing.
        Object isHWSelection = moduleFSP.getCabinet().getClientProperty("hwselection");
        Module module = (Module)moduleFSP.getParent();
        if (Boolean.TRUE.equals(isHWSelection) && module instanceof Rel4ModuleSystemIndoor)
        {        	
        	if ( moduleFSP.isModeless() ) {
                return false;
            }
        	        	        	        	
        	Container container = module.getParent();
        	int unitSelectorWidth = 0;
        	// The position is known only when the grandparent is a HWSelectionRel4IndoorModuleView;
        	// any other container gives an empty position.
        	String fsmPosition = "";
			if (container instanceof HWSelectionRel4IndoorModuleView) {
				HWSelectionRel4IndoorModuleView rel4IndoorModuleView = (HWSelectionRel4IndoorModuleView) container;
				unitSelectorWidth = rel4IndoorModuleView.getUnitSelector().getWidth();				
				fsmPosition = rel4IndoorModuleView.getPosition();
        	}
        	// With no unit selector width, the FSP is stretched to its parent's width; the width
        	// and height were read earlier, so this paint still uses the old size.
        	if (unitSelectorWidth == 0) {
        		moduleFSP.setSize(module.getWidth(), fspHeight);
        	}     	
        	int fspNum = moduleFSP.getHwModel().getNumber();     
        	Insets insets = getObject().getInsets();
        	       	
        	// Every branch below fills with this light grey.
        	myGrp.setColor(new Color(245, 245, 245));   
        	
        	// Only FSP 3 in the left position, and FSP 3 with no unit selector, get a rounded
        	// outline with different corner arguments; every other unit gets a plain fill offset
        	// by 1.
        	if (fspNum == 3 && fsmPosition.equals("FSM_Rel4_left")) {
        		Tools.getRoundedRect(moduleFSP, 1, 1, fspWidth - 3, fspHeight - 3, true, 6, 3);
        		myGrp.fillRect(insets.left + 2, insets.top + 2, fspWidth - 3, fspHeight - 3);
        	}        	
        	else {
        		if (unitSelectorWidth == 0 && fspNum == 3) {        			
        			Tools.getRoundedRect(moduleFSP, 1, 1, fspWidth - 4, fspHeight - 3, true, 5, 7);    
        			myGrp.fillRect(insets.left + 1, insets.top + 1, fspWidth - 3, fspHeight - 3);
        		}
        		else {
        			myGrp.fillRect(insets.left + 1, insets.top + 1, fspWidth - 3, fspHeight - 3);
        		}        		     		
        	}
        	
        	return false;
        }else
        {        
        	return super.drawBack(); // has the interface borders
        }
    }
}
