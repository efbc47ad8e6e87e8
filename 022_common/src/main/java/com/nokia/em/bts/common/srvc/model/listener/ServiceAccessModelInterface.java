package com.nokia.em.bts.common.srvc.model.listener;

/**
 * 
 * Interface for Service Access model that handles failures in the sending of parameters
 *
 */
public interface ServiceAccessModelInterface {
	
	/**
	 * Show error dialog with text errorText.
	 * 
	 * @param errorText
	 *            Error text to show
	 */
	void showFailedDialog(String errorText);
	/**
     * Send command to do send SCF to BTS.
     */
	public void send();

}
