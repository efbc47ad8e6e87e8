/*
 * Checked exception for conversion failures; its package-private constructors take nothing, a
 * message, or a message with its cause.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

public class ConvertSCFDException extends Exception {

	private static final long serialVersionUID = 1L;

	ConvertSCFDException() {
	}

	ConvertSCFDException(String message) {
		super(message);
	}

	ConvertSCFDException(String message, Throwable t) {
		super(message, t);
	}

}
