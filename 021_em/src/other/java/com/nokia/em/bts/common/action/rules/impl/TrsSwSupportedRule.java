package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

/**
 * This class is Active if Trs software is supported else it is Disabled
 */
public class TrsSwSupportedRule extends AbstractHWModelRule < ObjectModel > {
	
	/**
	 * Stays null until the hardware model is created; property events before that would fail.
	 */
	private SiteModel mySiteModel;
	/**
	 * Constructor.
	 */
	public TrsSwSupportedRule() {
	}
	
	/**
	 * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#doHwModelCreated()
	 */
	@Override
	protected void doHwModelCreated() {
		// The cabinet is the observed object model, but the supported flag is read from the site
		// model.
		setObjectModel( getHWModelService().getSiteModel( SiteModel.class ).getCabinet() );
		// Create an object of site model to invoke the method isTrsSwSupported to find whether software is supported or not 
		mySiteModel = getHWModelService().getSiteModel( SiteModel.class);
		//Add this class as listener to listen the event when software is supported or not
		mySiteModel.addPropertyChangeListener(this);
		// Sets the initial state at creation, since no change event may follow.
		if (mySiteModel.isTrsSwSupported() ) {   // If Transport software is supported set the action as enable
			setEnabled( true );
		}
		else {
			setEnabled( false );  // Disable if Transport software is not supported
		}
	}

	/**
	 * @see com.nokia.em.bts.common.action.rules.AbstractHWModelRule#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent aEvt ) {
		// Any site model property change re-reads the flag; the event content is not used.
		if (mySiteModel.isTrsSwSupported()) {
			setEnabled( true );
		}
		else {
			setEnabled( false );
		}

	}
	
}
