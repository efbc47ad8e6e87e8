package com.nokia.em.bts.common.component.module;


import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * UI for ModuleSystemSubTRS
 */
public final class ModuleSystemSubTRSUI extends EqObjectUI {
    /**
     * One stateless UI instance is shared by every ModuleSystemSubTRS, so per-object data must
     * come from getObject() at paint time.
     */
    private static final ModuleSystemSubTRSUI THE_UI = new ModuleSystemSubTRSUI();

    private ModuleSystemSubTRSUI() {
        myUseIconShadow = true;
    }

    @Override
    protected ModuleSystemSubTRS getObject() {
        return (ModuleSystemSubTRS) super.getObject();
    }

    /**
     * Create the UI
     * 
     * @param b
     *            the contained button
     * @return the ui
     */
    public static ComponentUI createUI(JComponent b) {
        // The component is ignored, because all components share the same UI.
        return THE_UI;
    }

    @Override
    protected Point getIconPosition(int iconID, Icon icon) {
        if (icon == null) {
            return null;
        }
        // Only the state icon, ID 1, has a position. Other icons are not placed.
        if (iconID == 1) {
        	/*
        	 * State icon is vertically centered and shifted horizontally
        	 * from the center.
        	 */
        	if(getObject().getCabinet().isConfigurationSingleBox()){
        		// Centered, then moved 8 scaled units to the left in single box layouts and 11 to
        		// the right otherwise. For example, a 50 wide area and 12 wide icon gives x = 19 -
        		// 8 = 11 before scaling.
        		myPoint.setLocation((myRect.width - icon.getIconWidth()) / 2 - Tools.getScaled(8), (myRect.height - icon.getIconHeight()) / 2);
        	}else{
        		myPoint.setLocation((myRect.width - icon.getIconWidth()) / 2 + Tools.getScaled(11), (myRect.height - icon.getIconHeight()) / 2);        		
        	}

            return myPoint;
        }
        return null;
    }

    @Override
    protected void drawText() {        
        String text = getObject().getObjectName();
        
        // In a single box configuration whose first BB model has a variant,
        // show the unit type instead of the name.
        if (getObject().getCabinet().hasModel()
                && getObject().getCabinet().getHwModel().isConfigurationSingleBox() &&
                getObject().getCabinet().getHwModel().getBBModels().get(0) != null && 
                getObject().getCabinet().getHwModel().getBBModels().get(0).getVariant().isEmpty() == false) {
            text = getObject().getType();        
        } 
        
        // The font color and anti-aliasing are only changed when there is valid text, and
        // anti-aliasing is switched off again afterwards.
        if (isValid(text)) {
            myGrp.setColor(getFontColor());
            setAnti(true);           
            Tools.drawText(getObject(), myGrp, getObject(), text, -10002, -10001, Tools.X_F_SYSSUB + myOffset, myOffset, false);
            setAnti(false);
          }
    }
}
