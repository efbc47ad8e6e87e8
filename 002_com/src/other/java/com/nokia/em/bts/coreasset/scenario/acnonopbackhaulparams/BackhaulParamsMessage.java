/*
 * Wraps a BackhaulParams as a BTS message under a given transaction id, building the payload as
 * STRINGS[1], then the params' toXml output, then STRINGS[0].
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class BackhaulParamsMessage extends BtsMessage {

	/**
	 * Not null-checked here; buildPayload calls toXml on it directly.
	 */
	private BackhaulParams params;

	private static final String[] STRINGS = { decode(""), decode("") };

	public BackhaulParamsMessage(int transactionId, BackhaulParams params) {
		super(transactionId);
		this.params = params;
	}

	@Override
	protected String buildPayload() {
		StringBuilder payload = new StringBuilder();
		payload.append(STRINGS[1]);
		payload.append(params.toXml());
		payload.append(STRINGS[0]);
		return payload.toString();
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value mask
	private static String decode(String value) {
		// Same scheme as the other classes but with its own five masks, so strings encoded for one
		// class do not decode in another.
		char[] chars = value.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			switch (k % 5) {
			case 0:
				mask = 52;
				break;
			case 1:
				mask = 61;
				break;
			case 2:
				mask = 70;
				break;
			case 3:
				mask = 63;
				break;
			default:
				mask = 85;
				break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}
}
