/*
 * Provides one shared UI delegate for RAE module components and changes two parts of their
 * painting. When the model is not editable, another RAE on the same antenna is faulty, and the
 * unit is not alarmed, the text is skipped if the unit is unselected and the state icon is
 * centred.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.RAEModel;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * class is UI of <code>ModuleRaeImpl</code> 
 *
 */
public class ModuleRaeUI extends ModuleUnitUI
{
    /**
     * Instance 
     */
    private static final ModuleRaeUI THE_FAKE_UI =new ModuleRaeUI();
    /**
     * creates UI for the module
     * @param b 
     */
    public static ComponentUI createUI(JComponent b) 
    {
        // The same instance serves every component, so per-component data must come from
        // getObject() while painting.
        return THE_FAKE_UI;
    }
    
    /**
     * draws the text 
     */
    protected void drawText()
    {
        ModuleRaeImpl raeImpl = (ModuleRaeImpl) getObject();
        RAEModel model = raeImpl.getHwModel();
        
        // All four conditions must hold to skip the text, so selecting the unit or raising an
        // alarm on it brings the text back.
        if( !raeImpl.isSelected() && !model.isEditable() && raeImpl.isAnyRAEOnSameAntFaulty() 
                && !raeImpl.isAlarmed() )
        {
            return;
        }
        super.drawText();
    }
    
    protected int getStateIconXPosition(Icon i)
    {
        ModuleRaeImpl raeImpl = (ModuleRaeImpl) getObject();
        RAEModel model = raeImpl.getHwModel();
        
        if( !model.isEditable() && raeImpl.isAnyRAEOnSameAntFaulty() 
                && !raeImpl.isAlarmed() )
        {
            // Centres the icon in the unit's rectangle, e.g. width 40 and icon width 16 give x =
            // 12.
            return (myRect.width - i.getIconWidth())/2;
        }
        else
        {
            return super.getStateIconXPosition(i);
        }
        
    }
}
