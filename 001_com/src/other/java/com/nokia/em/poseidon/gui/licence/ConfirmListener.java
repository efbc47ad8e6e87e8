package com.nokia.em.poseidon.gui.licence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles dialogs confirm functionality.
 *
 */
class ConfirmListener implements ActionListener
{
    
    //~ Instance/static variables -------------------------------------------------------------------------------------
    
    final LicenceDialog dialog;
    
    //~ Constructor ---------------------------------------------------------------------------------------------------
    
    /**
     * Creates a new ConfirmListener object.
     *
     * @param dialog  licence dialog.
     */
    ConfirmListener( LicenceDialog dialog )
    {
        super();
        
        this.dialog = dialog;
    }
    
    //~ Methods -------------------------------------------------------------------------------------------------------
    
    /**
     * Save the dialog bounds and let the listener save the settings.
     *
     * @param event  action event.
     */
    @Override
	public void actionPerformed( ActionEvent event )
    {
        dialog.saveBounds();
        dialog.listener.saveSettings();
    }
}
