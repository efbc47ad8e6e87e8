/*
 * Unchecked IllegalArgumentException subtype whose only state is the description passed in.
 */
package com.nokia.em.bts.common.setrnd.exception;

public class SetRNDLineFormatException extends IllegalArgumentException {

	public SetRNDLineFormatException(String desc) {
		super(desc);
	}

}
