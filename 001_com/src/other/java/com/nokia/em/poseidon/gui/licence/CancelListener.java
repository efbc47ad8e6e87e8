package com.nokia.em.poseidon.gui.licence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles dialogs cancel functionality.
 *
 */
class CancelListener implements ActionListener
{
    
    //~ Instance/static variables -------------------------------------------------------------------------------------
    
    final LicenceDialog dialog;
    
    //~ Constructor ---------------------------------------------------------------------------------------------------
    
    /**
     * Creates a new CancelListener object.
     *
     * @param dialog  licence dialog.
     */
    CancelListener( LicenceDialog dialog )
    {
        super(  );
        
        this.dialog = dialog;
    }
    
    //~ Methods -------------------------------------------------------------------------------------------------------
    
    /**
     * Save the dialog bounds and forward the cancel to the listener.
     *
     * @param event  action event.
     */
    @Override
	public void actionPerformed( ActionEvent event )
    {
        dialog.saveBounds(  );
        dialog.listener.cancel(  );
    }
}
