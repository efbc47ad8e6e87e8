package com.nokia.em.bts.coreasset.scenario.btstests;

import java.util.EventListener;

/**
 * Interface for notifying certain state changes in initialization scenario. On
 * every step both success and failure case must be implemented.
 */
public interface InitializationListener extends EventListener {
	public static final int STATE_27 = 27;
	
	public static final int STATE_28 = 28;
	
	public static final int STATE_29 = 29;
	
	/**
	 * Code for reset failed.
	 */
	public static final int STATE_30 = 30;
	
	public static final int STATE_31 = 31;
	
	/**
	 * Code for initialized.
	 */
	public static final int STATE_53 = 53;
	
	public static final int STATE_52 = 52;
	
	public static final int STATE_51 = 51;
	
	public static final int STATE_37 = 37;
	
	public static final int STATE_85 = 85;
	
	/**
	 * Code for a rejected request.
	 */
	public static final int STATE_68 = 68;
	
	/**
	 * Notification for starting the reset.
	 */
	void resetStarted();

	/**
	 * Notification for reset failure.
	 * 
	 * @param reason The code about failure reason
	 */
	void resetFailed(int reason);

	/**
	 * Notification for initializing completion.
	 * 
	 * @param state The code about initializing state after reset
	 */
	void initializingCompleted(int state);

	/**
	 * Notification for initializing failure.
	 * 
	 * @param reason The code about failure reason
	 */
	void initializingFailed(int reason);
}
