package com.nokia.em.elm.gui.ts.fxfa;

import com.nokia.em.elm.gui.BasicSubviewControl;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.ts.TsSubviewControl;

/**
 * Subview wrapper holding one TsPanelControl_FxFA and forwarding activation changes to it.
 */
public class TsSubviewControl_FxFA extends BasicSubviewControl implements TsSubviewControl 
{
    protected TsPanelControl_FxFA myChildControl;


    public TsSubviewControl_FxFA (ElmMainControlImpl controller)
    {
        super(controller, "TsView");
        
        /////////////////////////////////////////////////////////////////////////////
        // Create TS panel control
        /////////////////////////////////////////////////////////////////////////////
        myChildControl = new TsPanelControl_FxFA (this);
        setPropertyController(myChildControl);
        fireControllerCreated();
    }
    
    
    /**
     * Activates this controller and its child control.
     */
    @Override
    public void activateNotify() 
    {
        super.activateNotify();
        
        // Pass notification to other controllers.
        myChildControl.activateNotify();
    }
    
    /**
     * Deactivates this controller and its child control.
     */
    @Override
    public void deactivateNotify() 
    {
        super.deactivateNotify();
        
        // Pass notification to other controllers.
        myChildControl.deactivateNotify();
    }

}
