package com.nokia.em.arieltrs.gui.main;

import com.nokia.em.sitemgr.services.appcom.AppCommMessageIdDefinitions.CommissioningStatus;

import javax.swing.event.ChangeEvent;

/**
 * {@link CommissioningStateEvent} is an event which indicates a commissioning state change.
 * 
 * It contains the new commissioning status.
 * 
 */
public class CommissioningStateEvent extends ChangeEvent {
	/**
	 * Held unchanged for the life of the event.
	 */
	private CommissioningStatus myCommissioiningStatus;
	
	public CommissioningStateEvent(final Object source, final CommissioningStatus commissioiningStatus) {
		super(source);
		
		myCommissioiningStatus = commissioiningStatus;
	}
	
	/**
	 * @return the {@link CommissioningStatus}
	 */
	public CommissioningStatus getCommissioiningStatus() {
		return myCommissioiningStatus;
	}

	/**
	 * @return {@code true} if commissioned, otherwise {@code false}
	 */
	public boolean isCommissioned() {
		// Only COMMISSIONED counts; every other status, including null, returns false.
		return myCommissioiningStatus == CommissioningStatus.COMMISSIONED;
	}
}
