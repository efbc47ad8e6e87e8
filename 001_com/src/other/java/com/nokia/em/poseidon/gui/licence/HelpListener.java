package com.nokia.em.poseidon.gui.licence;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the help button of the licence dialog.
 */
class HelpListener implements ActionListener
{

    
    //~ Instance/static variables -------------------------------------------------------------------------------------
    
    /** the licence dialog. */
    final LicenceDialog dialog;
    
    //~ Constructor ---------------------------------------------------------------------------------------------------
    
    /**
     * Creates a new HelpListener object.
     *
     * @param dialog  licence dialog.
     */
    HelpListener( LicenceDialog dialog )
    {
        
        this.dialog = dialog;
    }
    
    //~ Methods -------------------------------------------------------------------------------------------------------
    
    /**
     * Forward a help request to the dialog's listener.
     *
     * @param e  the ActionEvent
     */
    @Override
	public void actionPerformed( ActionEvent e )
    {
        dialog.listener.requestHelp( );
    }
}
