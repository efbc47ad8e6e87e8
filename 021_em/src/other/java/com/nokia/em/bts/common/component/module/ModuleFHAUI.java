package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XMLFont;
import com.nokia.em.bts.common.hwmodel.UnitModel;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Class ModuleFHAUI represents the look of 
 * the FHA component.
 */
public class ModuleFHAUI extends ModuleUI {
	
    /*
     * Making of constructor PRIVATE with intention.
     */
    private ModuleFHAUI() {
    }
    
    private static final ModuleFHAUI THE_UI = new ModuleFHAUI();
    
    /**
     * Method that follows up singleton pattern.
     */
    public static ComponentUI createUI(JComponent c) {
        return THE_UI;
    }    
        
    /**
     * Returns Module object whose graphics this objects implements,
     */
    @Override
    protected ModuleFHA getObject() {
        return (ModuleFHA) super.getObject();  
    }
    
    /**
     * Draws type and variant of the module instead of its name.
     *
     * @see com.nokia.em.bts.common.component.module.ModuleUI#drawName()
     */
    @Override
	protected void drawName() {
        ModuleFHA mFHA = getObject();
        XMLFont f = mFHA.getXML().getFont();
        Font fo = mFHA.getFont();
        UnitModel model = mFHA.getHwModel();
        // Nothing is drawn unless the font, the XML font and the model are all present. An empty
        // type also stops drawing.
        if (fo == null || f == null || model == null) {
            return;
        }
        
        String str = model.getType();
           
        if (str.equals("")) {
                return;  
          }
        
        String variant = model.getVariant();
        // The "Unknown" variant is left out, so only the type is shown.
        if (variant.equals("Unknown")) {
        	variant = "";
        }
        myGrp.setColor(getFontColor());
        int x = 5;
        // The text is centered vertically using half of the ascent, starting five pixels from the
        // left.
        int y = mFHA.getSize().height / 2 + myFm.getAscent() / 2;
        String productName = str + variant;
        
        myGrp.drawString(productName, x + myOffset, y + myOffset);
    }
    
    /**
     * Draws no unit number.
     */
    @Override
    protected void drawNumber() {

    }
}
