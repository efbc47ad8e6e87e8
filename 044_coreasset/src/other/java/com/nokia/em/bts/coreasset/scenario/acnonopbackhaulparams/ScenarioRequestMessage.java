/*
 * Request that BackhaulParamsScenario sends on each attempt, tagged with the scenario id the
 * connection creates. Its payload is one fixed string, decoded once at class load and returned
 * unchanged by buildPayload. Every instance therefore sends the same body and differs only in its
 * id.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ScenarioRequestMessage extends BtsMessage {
	
	private static final String PAYLOAD = decode("");
	
	public ScenarioRequestMessage(int id) {
		super(id);
	}

	// XOR-decodes an obfuscated string with this class's five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 94;
					break;
				case 1:
					key = 21;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 36;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected String buildPayload() {
		return PAYLOAD;
	}

}
