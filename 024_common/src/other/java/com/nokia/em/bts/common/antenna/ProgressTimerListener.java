package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * com.nokia.em.bts.common.antenna.ProgressTimerListener
 *
 * Timer callback advancing the progress bar of one antenna row.
 */
class ProgressTimerListener implements ActionListener
{
        
    /**
     * Reference to the owner (dialog class)
     */
    final AntennaConfigPanel owner;
    
    /**
     * Index of the antenna row
     */
    final int antennaIndex;
    
    /**
     * constructor, creating a ProgressTimerListener instance
     * 
     * @param owner a reference to the dialogs main class
     * @param antennaIndex index of the antenna row
     */
    ProgressTimerListener(AntennaConfigPanel owner, int antennaIndex)
    {
        this.owner = owner;
        this.antennaIndex = antennaIndex;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.advanceProgress(antennaIndex);
    }
}
