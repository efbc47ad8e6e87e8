package com.nokia.em.bts.common.component.module;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Class ModuleCellGroupUI represents the look of 
 * ModuleCellGroup
 */
public class ModuleCellGroupUI extends EqObjectUI {

	// To complete Singleton pattern
    private static final ModuleCellGroupUI THE_UI = new ModuleCellGroupUI();
    
    /*
     * Making of constructor PRIVATE with intention.
     */
    private ModuleCellGroupUI() {
    }
    
    /**
     * @see javax.swing.plaf.ComponentUI#createUI(JComponent)
     */
    public static ComponentUI createUI(JComponent c) {
        // One shared instance is used for every component, so no per-component state may be kept
        // in fields.
        return THE_UI;
    }    
        
    /**
     * Returns ModuleCellGroup that this UI represents.
     * 
     * @return ModuleCellGroup that this UI represents.
     */
    @Override
    public ModuleCellGroup getObject() {
        return (ModuleCellGroup) super.getObject();  
    }
    
    /**
     * Draws ModuleCellGroupNumberText
     * 
     */
    @Override
    protected void drawText() {
        myGrp.setColor(getFontColor());
        int number = getObject().getHwModel().getCellGroupId();

        setAnti(true);
        // The number is the cell group id of the hardware model, so the model must be present when
        // painting.
        Tools.drawText(myGrp, myRect, String.valueOf(number), -10001, 
                -10001, myOffset, myOffset);
        setAnti(false);
    }
}
