package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

/**
 * Class <code>ScenarioXmlWriter</code> writes the configuration of RF test scenarios as tagged text.
 * 
 */
public final class ScenarioXmlWriter {

	/**
	 * Returns representation of list of scenarios
	 * @param aScenarios scenarios to write
	 * @return string representation of scenarios
	 */
	static String serializeList(List<RfScenario> aScenarios) {
		StringBuffer stringBuffer = new StringBuffer();
		if (null != aScenarios) {
			for (Iterator<RfScenario> i = aScenarios.iterator(); i.hasNext();) {
				RfScenario scenario = (RfScenario) i.next();
				stringBuffer.append(serializeScenario(scenario));
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Returns representation of one scenario
	 * @param aScenario scenario to write
	 * @return string representation of scenario
	 */
	static String serializeScenario(RfScenario aScenario) {
		StringBuffer stringBuffer = new StringBuffer();
		if (null != aScenario) {
			stringBuffer.append(openTag(strings[15]));
			stringBuffer.append(serializeEntries(aScenario.getEntries()));
			stringBuffer.append(serializeName(aScenario.getName()));
			stringBuffer.append(serializeAttributes(aScenario));
			stringBuffer.append(closeTag(strings[14]));
		}
		return stringBuffer.toString();
	}

	/**
	 * Returns representation of one scenarios attributes
	 * @param aScenario scenario to write
	 * @return string representation of scenarios attributes
	 */
	static String serializeAttributes(RfScenario aScenario) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(formatObjectIfSet(strings[3], aScenario.getFirstAttribute()));
		stringBuffer.append(formatObjectIfSet(strings[4], aScenario.getSecondAttribute()));
		stringBuffer.append(formatObjectIfSet(strings[5], aScenario.getThirdAttribute()));
		return stringBuffer.toString();
	}

	/**
	 * Returns representation of one scenarios name.
	 * @param aName scenario name
	 * @return string representation scenario name
	 */
	static String serializeName(String aName) {
		StringBuffer stringBuffer = new StringBuffer();
		if (null != aName) {
			stringBuffer.append(formatStringIfSet(strings[0], aName));
		}
		return stringBuffer.toString();
	}

	/**
	 * Returns representation of one scenario entry list
	 * @param aEntries scenario entries to write
	 * @return string representation of scenario entries
	 */
	private static String serializeEntries(List<RfScenarioEntry> aEntries) {
		StringBuffer stringBuffer = new StringBuffer();
		if (null != aEntries) {
			stringBuffer.append(openTag(strings[1]));
			for (Iterator<RfScenarioEntry> i = aEntries.iterator(); i.hasNext();) {
				RfScenarioEntry entry = (RfScenarioEntry) i.next();
				stringBuffer.append(serializeEntry(entry));
			}
			stringBuffer.append(closeTag(strings[2]));
		}
		return stringBuffer.toString();
	}

	/**
	 * Returns representation of one scenario entry.
	 * @param aEntry scenario entry to write
	 * @return string representation of scenario entry
	 */
	static String serializeEntry(RfScenarioEntry aEntry) {
		StringBuffer stringBuffer = new StringBuffer();
		if (null != aEntry) {
			stringBuffer.append(openTag(strings[9]));
			stringBuffer.append(formatObjectIfSet(strings[13], aEntry.getFirstAttribute()));
			stringBuffer.append(formatObjectIfSet(strings[11], aEntry.getSecondAttribute()));
			stringBuffer.append(formatObjectIfSet(strings[10], aEntry.getThirdAttribute()));
			stringBuffer.append(formatObjectIfSet(strings[8], aEntry.getFourthAttribute()));
			stringBuffer.append(closeTag(strings[12]));
		}
		return stringBuffer.toString();
	}

	protected static String formatIntIfSet(String aTag, int aValue) {
		return aValue != -1 ? element(aTag, Integer.valueOf(aValue)) : "";
	}

	protected static String formatFloatIfSet(String aTag, float aValue) {
		return aValue != -1.0F ? element(aTag, Float.valueOf(aValue)) : "";
	}

	protected static String formatStringIfSet(String aTag, String aValue) {
		return !strings[7].equals(aValue) ? element(aTag, aValue) : "";
	}

	protected static String formatObjectIfSet(String aTag, Object aObject) {
		return null != aObject ? element(aTag, aObject) : "";
	}

	protected static String openTag(String aName) {
		StringBuilder sb = new StringBuilder();
		sb.append("").append(aName).append("");
		return sb.toString();
	}

	protected static String closeTag(String aName) {
		StringBuilder sb = new StringBuilder();
		sb.append(strings[6]).append(aName).append("");
		return sb.toString();
	}

	protected static String element(String aName, Object aObject) {
		return new StringBuilder()
		.append(openTag(aName))
		.append(aObject)
		.append(closeTag(aName))
		.toString();
	}

	private ScenarioXmlWriter() {
		//NOP
	}

	private static final String[] strings;

	private static final String firstValue;

	private static final String secondValue;

	private static final String thirdValue;

	private static final String fourthValue;

	private static final String fifthValue;

	private static final String sixthValue;

	private static final String seventhValue;

	private static final String eighthValue;

	private static final String ninthValue;

	private static final String tenthValue;

	private static final String eleventhValue;

	static {
		// string constants are stored encoded and decoded at class initialization
		fifthValue = decode("");
		sixthValue = decode("");
		firstValue = decode("");
		tenthValue = decode("");
		eighthValue = decode("");
		ninthValue = decode("");
		fourthValue = decode("");
		seventhValue = decode("");
		eleventhValue = decode("");
		secondValue = decode("");
		thirdValue = decode("");
		strings = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
		};
	}

	private static String decode(String aText) {
		char[] chars = aText.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 89;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 33;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 106;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
