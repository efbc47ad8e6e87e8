package com.nokia.em.poseidon.gui.licence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles use external -checkbox in licence dialog.
 *
 */
class UseExternalListener implements ActionListener
{
    
    //~ Instance/static variables -------------------------------------------------------------------------------------
    
    final LicenceDialog dialog;
    
    //~ Constructor ---------------------------------------------------------------------------------------------------
    
    /**
     * Creates a new UseExternalListener object.
     *
     * @param dialog  licence dialog.
     */
    UseExternalListener( LicenceDialog dialog )
    {
        super();
        
        this.dialog = dialog;
    }
    
    //~ Methods -------------------------------------------------------------------------------------------------------
    
    /**
     * Tell dialog the use external -checkbox state has changed.
     *
     * @param event  action event.
     */
    @Override
	public void actionPerformed( ActionEvent event )
    {
        dialog.onUseExternalChanged(  );
    }
}
