package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * com.nokia.em.bts.common.antenna.ConfirmActionListener
 *
 * helper class connecting callback from 'Confirm' button.
 */
class ConfirmActionListener implements ActionListener
{
    /**
     * Reference to the owner (dialog class)
     */
    final AntennaConfigPanel owner;
    
    /**
     * constructor, creating a ConfirmActionListener instance
     * 
     * @param owner a reference to the dialogs main class
     */
    ConfirmActionListener(AntennaConfigPanel owner)
    {
        this.owner = owner;
    }
    
    /**
     * callback, informing the owner (dialog class) 'Confirm' button was clicked
     * 
     * @param e the event object
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.validateEntries();
    }
}
