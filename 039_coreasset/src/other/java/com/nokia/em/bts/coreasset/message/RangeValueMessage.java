/*
 * Builds the text body of a message holding a count and two float limits. The constructor formats
 * both limits once with a DecimalFormat whose pattern comes from the table. buildContent then
 * interleaves the count and the two formatted limits with four fixed table pieces. The second
 * constructor also sets the target.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.MessageTarget;

public class RangeValueMessage extends BtsMessage {

	private int count;
	private String firstValue;
	private String secondValue;

	public RangeValueMessage(int messageId, int powerCount, float powerLowerLimit, float powerHighestLimit) {
		super(messageId);
		count = powerCount;
						
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		// Forcing '.' keeps the decimal separator the same whatever the default locale is;
		// otherwise a value such as 2.5 could come out with a comma.
		symbols.setDecimalSeparator('.');		
		DecimalFormat df = new DecimalFormat(strings[0], symbols);
		firstValue = df.format(powerLowerLimit);
		secondValue = df.format(powerHighestLimit);				
	}

	public RangeValueMessage(int messageId, int powerCount, float powerLowerLimit, float powerHighestLimit, MessageTarget destinationCU) {
		// Formatting happens in the delegated constructor, and the inherited cu field is assigned
		// afterwards.
		this(messageId, powerCount, powerLowerLimit, powerHighestLimit);
		cu = destinationCU;				
	}

	//
	// From BtsMessage	
	//

	@Override
	public String buildContent() {
		// Table entries 4, 3, 2 and 1 are used here in descending order around the values; entry 0
		// serves only as the number pattern.
		StringBuilder ret = new StringBuilder();
		ret.append(strings[4]);
		// The count is appended as a plain decimal integer, without the number pattern applied to
		// the limits.
		ret.append(count);
		ret.append(strings[3]);
		ret.append(firstValue);
		ret.append(strings[2]);
		ret.append(secondValue);
		ret.append(strings[1]);		
		return ret.toString();
	}

	private static final String[] strings;

	// the strings are stored XOR-masked and unmasked once when the class loads
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[encoded.length];

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 54;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 8;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}

		strings = decoded;
	}	
}
