/*
 * Holds the XML node and element names that the parser matches against, as public static strings
 * filled once by the static initializer when the class is first used. The initializer walks a
 * chain of stored strings, XORs each one in place a character at a time with a key that rotates by
 * position, and stores the result in the next field of a fixed order, from recordNodeName through
 * txBiasCurrent. KeyRegistry uses these fields as map keys, and XmlRecordParser compares DOM node
 * names against recordNodeName and entityNodeName, so class loading fills them before either reads
 * them.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

public class ParamNames {

	/**
	 * XmlRecordParser turns a child node with this name into a link record.
	 */
	public static String recordNodeName;
	public static String firstLinkAttribute;
	public static String secondLinkAttribute;
	public static String linkType;
	public static String linkSpeed;
	public static String lineCodeViolations;
	public static String bitErrorRate;
	/**
	 * XmlRecordParser turns a child node with this name into an entity.
	 */
	public static String entityNodeName;
	public static String firstEntityAttribute;
	public static String secondEntityAttribute;
	public static String vendor;
	public static String serialNumber;
	public static String connectorType;
	public static String sfpWavelength;
	public static String sfpTransmissionMode;
	public static String sfpTransmissionRate;
	public static String transmissionDistance;
	public static String txPowerHighAlarmThreshold;
	public static String txPowerLowAlarmThreshold;
	public static String txPowerHighWarningThreshold;
	public static String txPowerLowWarningThreshold;
	public static String rxPowerHighAlarmThreshold;
	public static String rxPowerLowAlarmThreshold;
	public static String rxPowerHighWarningThreshold;
	public static String rxPowerLowWarningThreshold;
	public static String temperatureHighAlarmThreshold;
	public static String temperatureLowAlarmThreshold;
	public static String txPower;
	public static String rxOpticalPower;
	public static String moduleTemperature;
	public static String txSupplyVoltage;
	public static String txBiasCurrent;

	// decodes each stored name with a rotating XOR key and assigns it in turn
	static {
		// encoded holds the stored string being decoded, and index picks the field that receives
		// it. The starting value -1 falls to the default case, which fills recordNodeName.
		String encoded = "";
		int index = -1;
		decode: while (true) {
			// target keeps the index for this string so that the switch at the end knows which
			// field to fill.
			int target = index;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int state;
			// State 0 decodes one character and state 1 checks whether the buffer is finished.
			// Strings of at most one character start by decoding, and longer ones start with the
			// check.
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] current = buffer;
					int at = pos;
					while (true) {
						char ch = current[at];
						int key;
						// The key is chosen by position modulo 5, so position 7 gives 7 % 5 = 2
						// and uses 31, while position 5 wraps back to 91.
						switch (pos % 5) {
							case 0:
								key = 91;
								break;
							case 1:
								key = 37;
								break;
							case 2:
								key = 31;
								break;
							case 3:
								key = 17;
								break;
							default:
								key = 5;
								break;
						}
						// The XOR changes the char array returned by toCharArray, which is a new
						// array, so encoded itself is left unchanged.
						current[at] = (char) (ch ^ key);
						pos++;
						// end is the string length, so for any non-empty buffer this exits after
						// one character and each state-0 pass handles exactly one character before
						// the finished check.
						if (end != 0) {
							break;
						}
						current = buffer;
						at = end;
					}
					state = 1;
					continue;
				}
				// Once pos reaches end, every character has been XORed. intern() returns the
				// pooled canonical copy of the result.
				if (end <= pos) {
					String value = new String(buffer).intern();
					// Each case stores the value, loads the next stored string, advances index and
					// restarts the decode loop. Case 30 is the last step and leaves the loop with
					// break decode.
					switch (target) {
						case 0:
							firstLinkAttribute = value;
							encoded = "";
							index = 1;
							continue decode;
						case 1:
							secondLinkAttribute = value;
							encoded = "";
							index = 2;
							continue decode;
						case 2:
							linkType = value;
							encoded = "";
							index = 3;
							continue decode;
						case 3:
							linkSpeed = value;
							encoded = "";
							index = 4;
							continue decode;
						case 4:
							lineCodeViolations = value;
							encoded = "";
							index = 5;
							continue decode;
						case 5:
							bitErrorRate = value;
							encoded = "";
							index = 6;
							continue decode;
						case 6:
							entityNodeName = value;
							encoded = "";
							index = 7;
							continue decode;
						case 7:
							firstEntityAttribute = value;
							encoded = "";
							index = 8;
							continue decode;
						case 8:
							secondEntityAttribute = value;
							encoded = "";
							index = 9;
							continue decode;
						case 9:
							vendor = value;
							encoded = "";
							index = 10;
							continue decode;
						case 10:
							serialNumber = value;
							encoded = "";
							index = 11;
							continue decode;
						case 11:
							connectorType = value;
							encoded = "";
							index = 12;
							continue decode;
						case 12:
							sfpWavelength = value;
							encoded = "";
							index = 13;
							continue decode;
						case 13:
							sfpTransmissionMode = value;
							encoded = "";
							index = 14;
							continue decode;
						case 14:
							sfpTransmissionRate = value;
							encoded = "";
							index = 15;
							continue decode;
						case 15:
							transmissionDistance = value;
							encoded = "";
							index = 16;
							continue decode;
						case 16:
							txPowerHighAlarmThreshold = value;
							encoded = "";
							index = 17;
							continue decode;
						case 17:
							txPowerLowAlarmThreshold = value;
							encoded = "";
							index = 18;
							continue decode;
						case 18:
							txPowerHighWarningThreshold = value;
							encoded = "";
							index = 19;
							continue decode;
						case 19:
							txPowerLowWarningThreshold = value;
							encoded = "";
							index = 20;
							continue decode;
						case 20:
							rxPowerHighAlarmThreshold = value;
							encoded = "";
							index = 21;
							continue decode;
						case 21:
							rxPowerLowAlarmThreshold = value;
							encoded = "";
							index = 22;
							continue decode;
						case 22:
							rxPowerHighWarningThreshold = value;
							encoded = "";
							index = 23;
							continue decode;
						case 23:
							rxPowerLowWarningThreshold = value;
							encoded = "";
							index = 24;
							continue decode;
						case 24:
							temperatureHighAlarmThreshold = value;
							encoded = "";
							index = 25;
							continue decode;
						case 25:
							temperatureLowAlarmThreshold = value;
							encoded = "";
							index = 26;
							continue decode;
						case 26:
							txPower = value;
							encoded = "";
							index = 27;
							continue decode;
						case 27:
							rxOpticalPower = value;
							encoded = "";
							index = 28;
							continue decode;
						case 28:
							moduleTemperature = value;
							encoded = "";
							index = 29;
							continue decode;
						case 29:
							txSupplyVoltage = value;
							encoded = "";
							index = 30;
							continue decode;
						case 30:
							txBiasCurrent = value;
							break decode;
						// Only the starting index -1 reaches this case. It fills recordNodeName
						// and moves on to index 0.
						default:
							recordNodeName = value;
							encoded = "";
							index = 0;
							continue decode;
					}
				}
				// Not finished yet, so the loop goes back to decode the next character.
				state = 0;
			}
		}
	}
}
