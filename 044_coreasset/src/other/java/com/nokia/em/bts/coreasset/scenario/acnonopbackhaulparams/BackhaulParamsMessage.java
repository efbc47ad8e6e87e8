/*
 * Builds the text payload of a BTS message by placing the content of a NodeParams object between
 * two fixed parts. The two parts are decoded once, when the class loads, and kept in a static
 * array. buildPayload then joins prefix, content and suffix each time it is called.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class BackhaulParamsMessage extends BtsMessage {
	private NodeParams params;
	private static final String[] PAYLOAD_PARTS = { decode(""), decode("") };
	
	public BackhaulParamsMessage(int id, NodeParams params) {
		super(id);
		this.params = params;
	}

	// XOR-decodes an obfuscated string with this class's five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 70;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 122;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected String buildPayload() {
		StringBuilder sb = new StringBuilder();
		sb.append(PAYLOAD_PARTS[0]);
		// params is dereferenced here, so it must be non-null by the time the payload is built.
		sb.append(params.getContent());
		sb.append(PAYLOAD_PARTS[1]);
		
		return sb.toString();
	}

}
