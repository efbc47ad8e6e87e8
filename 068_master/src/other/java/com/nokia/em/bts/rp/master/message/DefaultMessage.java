/*
 * Base message type that holds the static strictMode switch read by subclass constructors.
 */
package com.nokia.em.bts.rp.master.message;

public class DefaultMessage extends BaseMessage {
	public static boolean strictMode;

	public DefaultMessage(int type) {
		super(type);
	}

	@Override
	protected String getName() {
		return "".intern();
	}
}
