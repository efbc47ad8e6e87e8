package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * 
 * Message used to send 802.1X params from configuration params
 *
 */
public class SetConfigMessage extends BtsMessage {
	private ConfigParams params;

	private static final String[] MESSAGES = {
		decode(""),
		decode("")
	};

	/**
	 * Decodes a string stored XOR-masked with a five-value key
	 * @param encoded masked string
	 * @return decoded, interned string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 2;
				break;
			default:
				key = 67;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Create message with params string
	 * @param scenarioId scenario ID
	 * @param params 802.1X telecom params
	 */
	public SetConfigMessage(int scenarioId, ConfigParams params) {
		super(scenarioId);
		this.params = params;
	}

	
	protected String getBody() {
		StringBuilder sb = new StringBuilder();

		sb.append(MESSAGES[0]);
		sb.append(params.toXmlSkippingStatus());   //Skip setting status field.
		sb.append(MESSAGES[1]);

		return sb.toString();
	}

	
	
}
