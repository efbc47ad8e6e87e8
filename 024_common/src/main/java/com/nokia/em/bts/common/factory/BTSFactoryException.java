/*
 * Checked exception that wraps the cause of a failure to create a BTS factory.
 */
package com.nokia.em.bts.common.factory;

public class BTSFactoryException extends Exception {

	public BTSFactoryException(Throwable cause, boolean warningOnly){
		super(cause);
	}
}
