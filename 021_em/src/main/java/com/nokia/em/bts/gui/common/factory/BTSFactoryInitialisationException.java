package com.nokia.em.bts.gui.common.factory;

/**
 * BTSFactoryInitialisationException.
 */
public class BTSFactoryInitialisationException extends RuntimeException {

	/** myIsUnsupportedCabinetType */
	private boolean myIsUnsupportedCabinetType;
	
    
	/**
	 * Constructor for BTSFactoryInitialisationException.
	 * @param theException Throwable
	 * @param theIsUnsupportedCabinet boolean
	 */
	public BTSFactoryInitialisationException(Throwable theException, boolean theIsUnsupportedCabinet) {
		// Unchecked, so callers of newInstance are not forced to catch it; the cause is kept for
		// diagnosis.
		super(theException);
		// Lets callers tell an unsupported cabinet type apart from other construction failures.
		myIsUnsupportedCabinetType = theIsUnsupportedCabinet;
	}

	/**
	 * Method is cabinet type unsupported.
	 * @return boolean myIsUnsupportedCabinetType.
	 */
	public boolean isCabinetTypeUnsupported() {
		return myIsUnsupportedCabinetType;
	}
}
