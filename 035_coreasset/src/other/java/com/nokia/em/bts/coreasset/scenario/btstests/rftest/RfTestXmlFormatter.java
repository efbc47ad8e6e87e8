/*
 * Builds an XML-style text from a tree of RfTestCase steps and from RfTestParameter values by
 * joining strings. formatSteps walks a list, and formatStep recurses into each case's child steps
 * before it appends that case's own int, float and string fields. Each field helper skips a
 * sentinel value (-1 for numbers, a table entry for strings), so unset fields produce no output.
 * Tag names come from static constants that the class initializer fills once through decode.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

public final class RfTestXmlFormatter {
	
	private static final String idTag;
	private static final String paramTag;
	private static final String unitTag;
	private static final String resultTag;
	private static final String stepTag;
	private static final String nameTag;
	private static final String scenarioTag;
	private static final String typeTag;
	private static final String valueTag;
	private static final String startTag;
	private static final String endTag;
	/**
	 * Tag names are looked up by position, so the index used at each call site decides which tag
	 * is written, and reordering the sixteen entries changes the output.
	 */
	private static final String[] tagTable;

	static {
		stepTag = decode("");
		startTag = decode("");
		endTag = decode("");
		paramTag = decode("");
		unitTag = decode("");
		resultTag = decode("");
		idTag = decode("");
		valueTag = decode("");
		nameTag = decode("");
		typeTag = decode("");
		scenarioTag = decode("");
		String[] strings = new String[16];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		tagTable = strings;
	}

	/**
	 * Reverses the XOR encoding of the string constants.
	 */
	private static String decode(final String encoded) {
		// Each character is XORed with a key that cycles through five values by index mod 5, so
		// index 7 uses the key for 7 % 5 = 2, which is 121, and index 5 reuses the key for index
		// 0.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 101;
				break;
			case 2:
				key = 121;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 67;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning lets the decoded constants share one instance with equal string literals.
		return new String(chars).intern();
	}
	
	private RfTestXmlFormatter() {/*Prevent instantiation*/}
	
	
	/**
	 * A null list yields an empty string, and the steps are written in list order.
	 */
	static String formatSteps(final List<RfTestCase> steps) {
		StringBuffer xml = new StringBuffer();
		if (steps!=null) {
			for(final RfTestCase rfTestCase : steps) {
				xml.append(formatStep(rfTestCase));
			}
		}
		return xml.toString();
	}

	/**
	 * A null case yields an empty string. Through formatSteps this recursion is depth-first, so a
	 * case's child steps are written before its own detail fields.
	 */
	static String formatStep(final RfTestCase rfTestCase) {
		StringBuffer xml = new StringBuffer();
		if (rfTestCase!=null) {
			xml.append(openTag(tagTable[8]));
			// The case's own name is used as a tag here, not as a value.
			xml.append(openTag(rfTestCase.getName()));
			{
				xml.append(formatSteps(rfTestCase.getSteps()));
				xml.append(formatStepDetails(rfTestCase));
			}
			xml.append(closeTag(tagTable[7]));
		}
		return xml.toString();		
	}

	/**
	 * rfTestCase is dereferenced without a check, so callers must pass a non-null case, as
	 * formatStep does inside its null guard.
	 */
	static String formatStepDetails(final RfTestCase rfTestCase) {
		StringBuffer xml = new StringBuffer();
		xml.append(formatIntField(tagTable[2], rfTestCase.getIntValue()));
		xml.append(formatFloatField(tagTable[3], rfTestCase.getFloatValue()));
		xml.append(formatStringField(tagTable[1], rfTestCase.getStringValue()));
		return xml.toString();
	}

	static String formatName(final String scenarioName) {
		StringBuffer xml = new StringBuffer();
		if (scenarioName!=null) {
			// A null name produces no element at all.
			xml.append(formatStringField(tagTable[15], scenarioName));
		}
		return xml.toString();		
	}

	private static String formatParams(final List<RfTestParameter> parameters) {
		StringBuffer xml = new StringBuffer();
		if (parameters!=null) {
			xml.append(openTag(tagTable[4]));
			
			for (final RfTestParameter parameter : parameters) {
				xml.append(formatParam(parameter));
			}
			
			xml.append(closeTag(tagTable[5]));
		}
		return xml.toString();		
	}

	static String formatParam(final RfTestParameter param) {
		StringBuffer xml = new StringBuffer();
		if (param!=null) {
			xml.append(openTag(tagTable[10]));
			{
				// The parameter's fields are written in a fixed order: name, string value, int
				// value, float value.
				xml.append(formatStringField(tagTable[9],  param.getName()));
				xml.append(formatStringField(tagTable[12], param.getStringValue()));
				xml.append(formatIntField(   tagTable[14], param.getIntValue()));
				xml.append(formatFloatField( tagTable[11], param.getFloatValue()));
			}
			xml.append(closeTag(tagTable[13]));
		}
		return xml.toString();		
	}

	protected static String formatIntField(final String tag, final int value) {
		StringBuffer xml = new StringBuffer();
		// -1 marks an unset int, so 0 is written but -1 is omitted, and a real value of -1 can
		// never appear in the output.
		if (value!=-1) {	
			xml.append(wrapValue(tag, Integer.valueOf(value)));
		}
		return xml.toString();		
	}

	protected static String formatFloatField(final String tag, final float value) {
		StringBuffer xml = new StringBuffer();
		// This is an exact float comparison: -1.0f is omitted, while -0.99f is written.
		if (value!=-1.0f) {
			xml.append(wrapValue(tag, Float.valueOf(value)));
		}
		return xml.toString();		
	}	

	protected static String formatStringField(final String tag, final String value) {
		StringBuffer xml = new StringBuffer();
		// String.equals returns false for null, so a null value passes this test and is written as
		// the text "null" by the string concatenation in wrapValue.
		if (!(tagTable[0].equals(value))) {
			xml.append(wrapValue(tag, value));
		}
		return xml.toString();	
	}

	protected static String formatObjectField(final String tag, final Object value) {
		StringBuffer xml = new StringBuffer();
		// Unlike the other field helpers, this one uses null as its sentinel.
		if (value!=null) {
			xml.append(wrapValue(tag, value));
		}
		return xml.toString();		
	}

	protected static String openTag(final String tag) {
		return ""+tag+"";
	}

	protected static String closeTag(final String tag) {
		// The closing form is the table's prefix entry followed by the tag name.
		return tagTable[6]+tag+"";
	}

	protected static String wrapValue(final String tag, final Object value) {
		// The value becomes text through string concatenation, so Integer 5 is written as 5 and
		// Float 2.5f as 2.5.
		return openTag(tag)+value+closeTag(tag);
	}

}
