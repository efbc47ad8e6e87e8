/*
 * Builds the outgoing message that writes the 802.1X-related parameters to the BTS for one
 * session. The body is the parameter XML from ConfigParams.toXmlSkippingStatus, wrapped between
 * two fixed strings from the decoded table.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ConfigMessage extends BtsMessage {
	private ConfigParams params;

	public ConfigMessage(int sessionId, ConfigParams params) {
		super(sessionId);
		this.params = params;
	}

	/**
	 * The ConfigParams.toggled flag, read at the time this runs, decides whether the client status
	 * parameter appears in the body.
	 */
	protected String buildContent() {
		StringBuilder sb = new StringBuilder();
		sb.append(strings[0]);

		sb.append(params.toXmlSkippingStatus());

		sb.append(strings[1]);
		return sb.toString();
	}

	private static final String[] strings;
	static {
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			// each character is XORed with a five-step key
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 22;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

}
