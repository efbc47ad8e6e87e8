/*
 * Makes a menu action that serves as its own executable. createExecutable returns the action
 * itself, and execute builds a ScfPddbClVersionsMapperController on the main UI frame without
 * keeping a reference to it.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.action.impl.developer.versionsmapper.ScfPddbClVersionsMapperController;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

/**
 * Action that opens the SCF / PDDB / CL versions mapper.
 *
 */

public class ScfPddbClVersionsMapperAction extends BTSAction implements BTSExecutable
{
   
    private UserInterface myUI;
    
    
    public ScfPddbClVersionsMapperAction() 
    {
    	
        super( ScfPddbClVersionsMapperAction.class );
        
        // The user interface service is looked up once here, so execute has the frame at hand.
        myUI = PoseidonRuntime.getRuntime().getService( UserInterface.class );        
    }
    
    @Override
    public void execute()
    {
    	// Constructing the controller is the whole effect of execute; the instance is then
    	// discarded.
    	@SuppressWarnings("unused")
		ScfPddbClVersionsMapperController scfPddbClVersionsMapperController = new ScfPddbClVersionsMapperController(myUI.getFrame());	    	
    }
    
    @Override
    protected ScfPddbClVersionsMapperAction createExecutable()
    {
        return this;
    }
   
}
