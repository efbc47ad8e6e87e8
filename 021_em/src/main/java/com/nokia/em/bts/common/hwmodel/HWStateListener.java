package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.validation.ValidationResults;

/**
 * Interface for registering to receive changes in HW state.
 * This interface shall be used for functions that may not change HW structure, but may change functionality
 * of the HW. For example BTS is unlocked when it was locked.
 */
public interface HWStateListener 
{
	/**
	 * Notifies about changed HW state.
	 */
	public void hwStateChanged(ValidationResults aState);
}
