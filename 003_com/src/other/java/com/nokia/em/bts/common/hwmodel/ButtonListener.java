package com.nokia.em.bts.common.hwmodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultButtonModel;

/**
 * Listener for the checkbox state which notifies the cell of the owner that the checkbox for this
 * antenna has changed state.
 */
class ButtonListener implements ActionListener
{

    final AntennaCheckBox owner;

    final DefaultButtonModel buttonModel;


    ButtonListener( final AntennaCheckBox onwer,
        final DefaultButtonModel buttonModel )
    {
        super();
        this.owner = onwer;
        this.buttonModel = buttonModel;
    }


    @Override
    public void actionPerformed( final ActionEvent event )
    {
		if( !buttonModel.isSelected() )
		{
			owner.cell.removeAntenna( owner.antenna );
			if (HwModel.breakLoops)
			{
				return;
			}
		}
		owner.cell.addAntenna( owner.antenna );
	}

}
