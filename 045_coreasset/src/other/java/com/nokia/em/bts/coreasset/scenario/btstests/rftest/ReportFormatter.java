/*
 * Builds a nested text report from a list of RfTestPoint objects by putting open and close tags
 * around each point's entries, name and details. All tag texts come from the strings table, which
 * the static initializer fills once. A field equal to its absent marker is left out: -1 for
 * numbers, null for objects and strings[12] for strings. The static RfTestRun.stopRequested flag
 * is read once per list and cuts list formatting short after the current item.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

public final class ReportFormatter {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private ReportFormatter() {
	}
	
	/**
	 * The stop flag is read once before the loop, so a stop requested during formatting is not
	 * seen here. If the flag is already set, only the first scenario is written: three scenarios
	 * with the flag set yield the first one's text alone. A null list gives an empty string.
	 */
	static String formatScenarios(List<RfTestPoint> scenarios) {
        boolean stopRequested = RfTestRun.stopRequested;
        StringBuffer releasingXml = new StringBuffer();
        if(scenarios != null) {
        	for(RfTestPoint scenario : scenarios) {
        		releasingXml.append(formatScenario(scenario));
        		if(stopRequested)
        			break;
        	}
        }
        
        return releasingXml.toString();
    }
	
	/**
	 * Writes the open tag from slot 3, then the entries from b(), the name from a() and the
	 * details, then the close tag from slot 2. A null scenario gives an empty string.
	 */
	static String formatScenario(RfTestPoint scenario) {
        StringBuffer releasingXml = new StringBuffer();
        if(scenario != null) {
        	releasingXml.append(wrapOpen(strings[3]));
        	releasingXml.append(formatEntries(scenario.b()));
            releasingXml.append(formatName(scenario.a()));
            releasingXml.append(formatScenarioDetails(scenario));
            releasingXml.append(wrapClose(strings[2]));
        }
        
        return releasingXml.toString();
	}
	
	/**
	 * The output order is c(), e(), d(), using slots 13, 15 and 14. Each value is dropped when it
	 * equals its absent marker, so the result may be empty.
	 */
	static String formatScenarioDetails(RfTestPoint scenario) {
		StringBuffer details = new StringBuffer();
		details.append(formatOptional(strings[13], scenario.c()));
		details.append(formatOptional(strings[15], scenario.e()));
		details.append(formatOptional(strings[14], scenario.d()));
		return details.toString();
	}
	
	/**
	 * A null name is dropped here, and the String overload also drops a name equal to strings[12].
	 */
	static String formatName(String name) {
		StringBuffer releasingXml = new StringBuffer();
		if(name != null) {
			releasingXml.append(formatOptional(strings[0], name));
		}
		return releasingXml.toString();
	}
	
	/**
	 * A null list writes nothing, while an empty list still writes the open (slot 10) and close
	 * (slot 11) tags. The stop flag is read once, as in formatScenarios.
	 */
	private static String formatEntries(List<RfTestEntry> entries) {
        boolean stopRequested = RfTestRun.stopRequested;
        StringBuffer releasingXml = new StringBuffer();
        if(entries != null) {
        	releasingXml.append(wrapOpen(strings[10]));
        	for(RfTestEntry entry : entries) {
        		releasingXml.append(formatEntry(entry));
        		if(stopRequested)
        			break;
        	}
        	releasingXml.append(wrapClose(strings[11]));
        }
        
        return releasingXml.toString();
	}
	
	 /**
	  * Wraps the four fields a() to d() between open slot 8 and close slot 6. The compiler picks
	  * the formatOptional overload for each field from its accessor's declared type.
	  */
	 static String formatEntry(RfTestEntry entry) {
        StringBuffer releasingXml = new StringBuffer();
        if(entry != null) {
        	releasingXml.append(wrapOpen(strings[8]));
        	releasingXml.append(formatOptional(strings[7], entry.a()));
        	releasingXml.append(formatOptional(strings[4], entry.b()));
        	releasingXml.append(formatOptional(strings[5], entry.c()));
        	releasingXml.append(formatOptional(strings[9], entry.d()));
            releasingXml.append(wrapClose(strings[6]));
        }
        
        return releasingXml.toString();
	}
	
    
    /**
     * -1 marks an absent int; 0 and other negative values are written.
     */
    protected static String formatOptional(String name, int value) {
        if (value != -1) {
            return wrapValue(name, value);
        }
        return "";
    }

    /**
     * The int -1 widens to -1.0f for the comparison, so only exactly -1.0f is dropped. NaN
     * compares unequal and is written.
     */
    protected static String formatOptional(String name, float value) {
        if (value != -1) {
            return wrapValue(name, value);
        }
        return "";
    }

    /**
     * Only a value equal to strings[12] is dropped. A null value is not equal to it, so it is
     * written, and concatenation in wrapValue renders it as the text null.
     */
    protected static String formatOptional(String name, String value) {
        if (!strings[12].equals(value)) {
            return wrapValue(name, value);
        }
        return "";
    }

    /**
     * Covers all other reference types; null means absent.
     */
    protected static String formatOptional(String name, Object value) {
        if (value != null) {
            return wrapValue(name, value);
        }
        return "";
    }

    /**
     * Concatenating the empty strings returns the name text itself.
     */
    protected static String wrapOpen(String name) {
        return "" + name + "";
    }

    /**
     * Puts strings[1] in front of the name.
     */
    protected static String wrapClose(String name) {
        return strings[1] + name + "";
    }

    /**
     * For example, wrapValue(n, 5) gives n, then 5, then strings[1] followed by n. Concatenation
     * turns the value into text with String.valueOf.
     */
    protected static String wrapValue(String name, Object value) {
        return wrapOpen(name) + value + wrapClose(name);
    }
    
	private static final String scenarioTag;
	private static final String name;
	private static final String idTag;
	private static final String detailsTag;
	private static final String resultTag;
	private static final String entryTag;
	private static final String stepTag;
	private static final String valueTag;
	private static final String optionalTag;
	private static final String closeTag;
	private static final String runTag;
	private static final String[] strings;

	static {
		name = decode("");
		idTag = decode("");
		entryTag = decode("");
		valueTag = decode("");
		detailsTag = decode("");
		stepTag = decode("");
		runTag = decode("");
		resultTag = decode("");
		scenarioTag = decode("");
		optionalTag = decode("");
		closeTag = decode("");
		// The format methods read all sixteen slots: 0 name, 1 close prefix, 3 and 2 scenario open
		// and close, 8 and 6 entry open and close, 4, 5, 7 and 9 entry fields, 10 and 11 entries
		// open and close, 12 the absent-string marker, and 13 to 15 details.
		String[] s = new String[16];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		s[9] = decode("");
		s[10] = decode("");
		s[11] = decode("");
		s[12] = decode("");
		s[13] = decode("");
		s[14] = decode("");
		s[15] = decode("");
		strings = s;
	}

	// Undoes the XOR masking of the stored string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int mask;
			// The mask is chosen by the index modulo 5, so the five masks repeat along the string.
			// For example, index 7 gives 7 % 5 = 2, so that character is XORed with 76.
			switch(index % 5) {
			case 0:
				mask = 88;
				break;
			case 1:
				mask = 29;
				break;
			case 2:
				mask = 76;
				break;
			case 3:
				mask = 74;
				break;
			default:
				mask = 46;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		} while(index < chars.length);
		// Interned, so equal results share one String instance.
		return new String(chars).intern();
	}
}
