/*
 * Parses slash-separated distinguished names whose segments look like CLASS-NUMBER, for example
 * "FHXC-1/XCIU-2/XCOU-1", and turns them into display text. getUnit takes the last segment, and
 * getClass and the MO-number helpers split that text at its last hyphen. The long and short text
 * builders tokenize the whole name and map each segment's class to a phrase.
 */
package com.nokia.em.elm;

import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class SDNParser {
  
    /**
     * isRadioIndoorUnit compares these classes without regard to case.
     */
    public static final String[] INDOOR_RADIO_UNITS = { "XCIU", "XFBU" };

	public static int getMoNumber(String sdn) {
		// The last hyphen of the whole string is used. For example, "XCIU-2/XCOU-1" gives 1, while
		// "A-1/B" gives the text "1/B" and throws NumberFormatException.
		int start = sdn.lastIndexOf("-") + 1;

		if (start == 0) {
			return -1;
		}

		return Integer.parseInt(sdn.substring(start, sdn.length()));

	}

	// returns the MO number as text, so numbers with more than one digit are kept as they are
	public static String getMoNumberAsString(String sdn) {
		int start = sdn.lastIndexOf("-") + 1;

		if (start == 0) {
			return "";
		}

		// For example, "XHOP-011031" yields "011031", keeping the leading zero that getMoNumber
		// would drop.
		return sdn.substring(start, sdn.length());
	}

	// return parent MO distinguished name or empty string if no parent
	public static String getParent(String sdn) {
		if (sdn == null || "".equals(sdn)) {
			return "";
		}

		// Only the last segment is dropped: "A-1/B-2/C-3" gives "A-1/B-2", and a single segment
		// gives "".
		int end = sdn.lastIndexOf("/");

		if (end == -1) {
			return "";
		}

		return (sdn.substring(0, end));
	}

	// return current MO class identifier
	public static String getUnit(String sdn) {
		if (sdn == null || "".equals(sdn)) {
			return "";
		}

		// A single segment is returned whole; a trailing slash yields "".
		int end = sdn.lastIndexOf("/");

		if (end == -1) {
			return sdn;
		}

		return (sdn.substring(end + 1, sdn.length()));
	}

	// return current MO unit class
	public static String getClass(String sdn) {
		if (sdn == null || "".equals(sdn)) {
			return "";
		}

		String complete = getUnit(sdn);
		// Splits the last segment at its last hyphen, so "FHXC-1/XCIU-2" gives "XCIU" and
		// "16xE1-1" gives "16xE1"; a segment without a hyphen is returned whole.
		int end = complete.lastIndexOf("-");

		if (end == -1) {
			return complete;
		}

		return (complete.substring(0, end));
	}

	public static boolean validate(String sdn) {
		if (sdn == null || sdn.length() == 0) {
			return false;
		}

		// Format: UnitXX/UnitXX/.../UnitXX

		String unit;
		StringTokenizer tokenizer;

		// StringTokenizer skips empty segments, so doubled or trailing slashes pass, and a string
		// made only of slashes has no tokens and returns true.
		tokenizer = new StringTokenizer(sdn, "/");

		while (tokenizer.hasMoreTokens()) {
			unit = tokenizer.nextToken();

			// Each token must start with a letter, end with a digit and contain "-"
			if (!Character.isLetter(unit.charAt(0)) || !Character.isDigit(unit.charAt(unit.length() - 1))
				|| (unit.indexOf("-") == -1)) {
				return false;
			}

		}

		return true;
	}

	public static String getLongSdnToText(String sdn) {
		StringBuffer sb = new StringBuffer();
		String unit;
		StringTokenizer tokenizer;

		// A bare NE name gets a fixed label. Otherwise each segment appends its phrase, FHXC-1 and
		// NE segments add nothing, and segments of unknown class are skipped.
		if (sdn.equals("FHXC-1") || sdn.equals("NE")) {
			sb.append("Network element");
		} else {

			tokenizer = new StringTokenizer(sdn, "/");

			while (tokenizer.hasMoreTokens()) {
				unit = tokenizer.nextToken();

				if (unit.equals("FHXC-1") || unit.equals("NE")) {
					// Don't do anything in this cases
				} else if (getClass(unit).equals("IU")) {
					sb.append("Indoor unit");
				} else if (getClass(unit).equals("SLOT")) {
					sb.append(", Slot " + getMoNumberAsString(unit));
				} else if (getClass(unit).equals("16xE1")) {
					sb.append(", E1 interfaces");
				} else if (getClass(unit).equals("Exu")) {
					sb.append(", Expansion unit");
				} else if (getClass(unit).equals("OU")) {
					sb.append(", Flexbus " + getMoNumberAsString(unit)  + ", Outdoor unit");
				} else if (getClass(unit).equals("XCIU")) {
          sb.append("Main slot " + getMoNumberAsString(unit));
				} else if (getClass(unit).equals("XFBU")) {
				  sb.append("Flexbus PIU slot " + getMoNumberAsString(unit));
				} else if (getClass(unit).equals("CIF")) {
					sb.append(", Flexbus " + getMoNumberAsString(unit));
				}  else if (getClass(unit).equals("XCOU") ||
				    getClass(unit).equals("XFHP") || getClass(unit).equals("XFH4") ||
				    getClass(unit).equals("XFHO")) {
				  sb.append(", Flexbus " + getMoNumberAsString(unit)  + ", Outdoor unit");
				} else if (getClass(unit).equals("XHOP")) {
				  // XHOP digits are read by position. In "XHOP-011031", characters 1, 2, 4 and 5
				  // give slot 1, flexbus 1 and slot 3, flexbus 1. Any other length uses characters
				  // 1 and 2 only, so fewer than three digits throws
				  // StringIndexOutOfBoundsException.
				  String sdnNumber = getMoNumberAsString(unit);
				  if (sdnNumber.length() == 6) {
				    sb.append("Protected hop (Slot " + sdnNumber.charAt(1) + ", Flexbus " + sdnNumber.charAt(2) + 
				        " and Slot " + sdnNumber.charAt(4) + ", Flexbus " + sdnNumber.charAt(5) + ")");
				  } else {
				    sb.append("Radio Hop (Slot " + sdnNumber.charAt(1) + ", Flexbus " + sdnNumber.charAt(2) + ")");
				  }
				}
				
			}
		}
		// When no segment produced text, the input name is returned unchanged.
		if(StringUtils.isBlank(sb.toString())){
		  return sdn;
		}
		return sb.toString();

	}

	/**
	 * Same walk as getLongSdnToText with short labels; for example, "FHXC-1/XCIU-2/XCOU-1" becomes
	 * "Main-2, FB-1, OU".
	 */
	public static String getShortSdnToText(String sdn) {
		StringBuffer sb = new StringBuffer();
		String unit;
		StringTokenizer tokenizer;

		if (sdn.equals("FHXC-1") || sdn.equals("NE")) {
			sb.append("NE");
		} else {

			tokenizer = new StringTokenizer(sdn, "/");

			while (tokenizer.hasMoreTokens()) {
				unit = tokenizer.nextToken();

				if (unit.equals("FHXC-1") || unit.equals("NE")) {
					// Don't do anything in this cases
				} else if (getClass(unit).equals("IU")) {
					sb.append("IU");
				} else if (getClass(unit).equals("SLOT")) {
				  sb.append(", Slot " + getMoNumberAsString(unit));
				} else if (getClass(unit).equals("16xE1")) {
					sb.append(", E1");
				} else if (getClass(unit).equals("Exu")) {
					sb.append(", EXU");
				} else if (getClass(unit).equals("OU")) {
					sb.append(", OU " + getMoNumberAsString(unit));
				} else if (getClass(unit).equals("XCIU")) {
				  sb.append("Main-" + getMoNumberAsString(unit));
				} else if (getClass(unit).equals("XFBU")) {
				  sb.append("FBPIU-" + getMoNumberAsString(unit));
				} else if (getClass(unit).equals("CIF")) {
				  sb.append(", FB-" + getMoNumberAsString(unit));
				} else if (getClass(unit).equals("XCOU") ||
				    getClass(unit).equals("XFHP") || getClass(unit).equals("XFH4") ||
				    getClass(unit).equals("XFHO")) {
				  sb.append(", FB-" + getMoNumberAsString(unit)  + ", OU");
				} else if (getClass(unit).equals("XHOP")) {
				  String sdnNumber = getMoNumberAsString(unit);
				  if (sdnNumber.length() == 6) {
				    sb.append("Hop (Slot-" + sdnNumber.charAt(1) + ", FB-" + sdnNumber.charAt(2) + 
				        " & Slot-" + sdnNumber.charAt(4) + ", FB-" + sdnNumber.charAt(5) + ")");
				  } else {
				    sb.append("Hop (Slot-" + sdnNumber.charAt(1) + ", FB-" + sdnNumber.charAt(2) + ")");
				  }
				} 
			}
		}
		if(StringUtils.isBlank(sb.toString())){
		  return sdn;
		}
		return sb.toString();
	}
	
	public static boolean isRadioIndoorUnit(String sdn) {
	  // The input may hold several names separated by semicolons. The result is true as soon as
	  // one of them has XCIU or XFBU as its last segment's class; for example,
	  // "FHXC-1/XCIU-1;FHXC-1/XFBU-3/XFHP-1" is true through its first part.
	  String[] sdns = sdn.split(";");
	  for (String segSdn : sdns) {
	    for (String indoorUnit : SDNParser.INDOOR_RADIO_UNITS) {
	      if (SDNParser.getClass(segSdn).equalsIgnoreCase(indoorUnit)) {
	        return true;
	      }
	    }
	  }
	  return false;
	}
}
