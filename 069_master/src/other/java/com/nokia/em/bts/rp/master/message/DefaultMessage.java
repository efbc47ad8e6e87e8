/*
 * Concrete BaseMessage built from a destination address alone; getType returns one constant
 * string.
 */
package com.nokia.em.bts.rp.master.message;

public class DefaultMessage extends BaseMessage {

	public  static       boolean skipChecks;

	public DefaultMessage(int destinationAddress) {
		super(destinationAddress);
	}

	@Override
	protected String getType() {
		return "";
	}

}
