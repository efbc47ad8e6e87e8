package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Passes a change of the extra check box on to the current item.
 */
class ClearAction extends AbstractAction {
    private static final long serialVersionUID = 1L;
	final AbstractSettingsView owner;

    ClearAction(AbstractSettingsView view) {
        owner=view;
    }

    @Override
	public void actionPerformed( ActionEvent e ) {
    	final CommissioningItem currentItem = owner.getSettingsModel(  ).getCurrentItem(  );
        if ( currentItem != null ) {
            currentItem.toggleExtra(  );
        }
    }
}
