package com.nokia.em.elm;

import com.nokia.em.elm.model.hw.ElmHwModelGroup;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public final class CommonSdns {

	public static final String SDN_NE = "NE";
	
	// EM will always have one IU under NE
	public static final String[] SDN_INDOOR_UNIT = { "NE/IU-1" };
	public static final String[] SDN_OUTDOOR_UNIT = { "NE/IU-1/OU-1", "NE/IU-1/OU-2", "NE/IU-1/SLOT-3/OU-3",
    "NE/IU-1/SLOT-3/OU-4" };
  public static final String[] SDN_IU_FLEXBUS = { "NE/IU-1/Flexbus 1", "NE/IU-1/Flexbus 2", "NE/IU-1/SLOT-3/Flexbus 3",
      "NE/IU-1/SLOT-3/Flexbus 4" };
  public static final String[] SDN_RADIOLINK = { "NE/LINK-1", "NE/LINK-2" };
	public static final String SDN_FAR_END_PREFIX = "FAR-";
	
  public static final String LINK_PREFIX = "HOPS-X";
  public static final String SDN_SINGLE_LINK1 = LINK_PREFIX + "/FHXC-1/XHOP-011"; 
  public static final String SDN_SINGLE_LINK2 = LINK_PREFIX + "/FHXC-1/XHOP-031"; 
  public static final String SDN_PROTECTED_LINK1 = LINK_PREFIX + "/FHXC-1/XHOP-011031"; 
  public static final String FB_PREFIX = "XFBU-";
	
	/**
	 * Gives characterization for a FAR END NE.
	 */
	private static final Pattern SDN_FAR_END_PATTERN = Pattern.compile("FAR-([12])");

	/**
	 * Common prefix for Conf MOs.
	 */
	private static final String SDN_CM_PREFIX = "CM/";

	/**
	 * Defines the ordering for SDN comparator.
	 */
	private static final String[] SDN_SORTING_ORDER =
	{ "XCIU", "XCOU", "XHOP", "X4LI", "X4IF", "XCCU", "XFBU" };

	/**
	 * Compares two MO Distinguished names. Used solely for ordering objects in
	 * the entity browser children list.
	 * 
	 */
	public static final Comparator<String> SDN_COMPARATOR = new Comparator<String>() {

		// Nulls sort before every non-null name; two nulls also return -1, so the ordering is not
		// symmetric for them.
		public int compare(String sdn1, String sdn2) {
			if (sdn1 == null) {
				return -1;
			}

			if (sdn2 == null) {
				return 1;
			}

			// All far-end names sort after all near-end names before any class ordering applies.
			boolean isFar1 = isFarEndSdn(sdn1);
			boolean isFar2 = isFarEndSdn(sdn2);
			if (isFar1 != isFar2) {
				return isFar1 ? 1 : -1;
			}

			// The first class in SDN_SORTING_ORDER that appears in only one name decides the
			// order, e.g. an XCIU name sorts before an XHOP name. Once both contain the same class
			// they are compared as plain strings.
			for (String comparedSdn : SDN_SORTING_ORDER) {
				int index1 = sdn1.contains(comparedSdn) ? 1 : -1;
				int index2 = sdn2.contains(comparedSdn) ? 1 : -1;
				if (index1 != index2) {
					return index1 == 1 ? -1 : 1;
				}
				if (index1 == 1 && index2 == 1) {
					return sdn1.compareTo(sdn2);
				}
			}
			// compare only if no specific order defined
			return sdn1.compareTo(sdn2);
		}
	};

	/**
	 * Is specified Managed Object Distinguished Name marked to be related to
	 * FarEnd MO. Not very descriptive, but for now be it so....
	 * 
	 * @param sdn
	 *            Checked Managed Object Distinguished Name
	 * @return True is the specified distinguished name belongs to FAR_END_NE,
	 *         false otherwise.
	 */
	public static boolean isFarEndSdn(String sdn) {
		// Only a leading "FAR-" counts here, whereas isFarEndMO accepts the prefix anywhere, e.g.
		// after a "CM/" prefix.
		return sdn.startsWith(SDN_FAR_END_PREFIX);
	}

	/**
	 * Is specified Managed Object distinguished name marked to be related to
	 * FarEnd MO. Not very descriptive, but for now be it so....
	 * 
	 * @param mo
	 *            Checked managed object
	 * @return True is the specified distinguished name belongs to FAR_END_NE,
	 *         false otherwise.
	 */
	public static boolean isFarEndMO(String mo) {
		return mo.contains(SDN_FAR_END_PREFIX);
	}

	/**
	 * Parses hop number for Far End Managed Object's distinguished name.
	 * 
	 * @param mo
	 *            FarEnd MO's distinguished name
	 * @return Hop number or 0 if not found.
	 */
	public static int getHopNumber(String mo) {
		int hop = 0;
		// Only FAR-1 and FAR-2 match, so any other hop yields 0.
		Matcher m = SDN_FAR_END_PATTERN.matcher(mo);
		if (m.find()) {
			hop = Integer.parseInt(m.group(1));
		}
		return hop;
	}

	/**
	 * Tells whether an SDN lies at or under an end point's SDN. Matching is by prefix, so a
	 * parent SDN also matches its sub-elements ("A-1" matches "A-1/3"), but a digit following a
	 * trailing digit ends the match, so "A-1" does not match "A-10". An empty end point matches
	 * every SDN.
	 */
	public static boolean matchesEndPointSdn(String aSdn, String aEndPointSdn) {
		if (!aSdn.startsWith(aEndPointSdn)) {
			return false;
		}
		int len = aEndPointSdn.length();
		if (len == 0 || aSdn.length() == len) {
			return true;
		}
		return !(Character.isDigit(aEndPointSdn.charAt(len - 1)) && Character.isDigit(aSdn.charAt(len)));
	}

	/**
	 * Return Outdoor Unit SDN for Frame Adapter SDN prefixed with flex bus
	 * number
	 * 
	 * @param flexBusNo
	 *            flex bus number
	 * @return Outdoor Unit SDN
	 */
	public static String getOuSDNForFlexBusNumber(int flexBusNo) {
		if (flexBusNo == 1) {
			return SDN_OUTDOOR_UNIT[0];
		} else if (flexBusNo == 2) {
			return SDN_OUTDOOR_UNIT[1];
		} else if (flexBusNo == 3) {
			return SDN_OUTDOOR_UNIT[2];
		} else if (flexBusNo == 4) {
			return SDN_OUTDOOR_UNIT[3];
		}

		return null;
	}

	/**
	 * Get flex bus number from SDN.
	 * 
	 * @param sdn
	 *            OU Managed Object Distinguished Name
	 * @return flex bus number
	 */
	public static int getFlexBusNumber(String sdn) {
		// Checked Managed Object from FAR-END NE
		if (CommonSdns.isFarEndSdn(sdn)) {
			// Drops the "FAR-n/" head so the same near-end names below can match.
			sdn = sdn.substring(sdn.indexOf('/') + 1);
		}
		// First match wins; outdoor unit, flexbus and radio link names all map to 1 or 2. Units 3
		// and 4 are not recognised and give 0.
		if (sdn.indexOf(SDN_OUTDOOR_UNIT[0]) != -1) {
			return 1;
		}else if (sdn.indexOf(SDN_OUTDOOR_UNIT[1]) != -1) {
			return 2;
		} else if (sdn.indexOf(SDN_IU_FLEXBUS[0]) != -1) {
      return 1;
    } else if (sdn.indexOf(SDN_IU_FLEXBUS[1]) != -1) {
      return 2;
    } else if (sdn.indexOf(SDN_RADIOLINK[0]) != -1) {
      return 1;
    } else if (sdn.indexOf(SDN_RADIOLINK[1]) != -1) {
      return 2;
    }
		return 0;
	}

	/**
	 * Get the FE
	 * 
	 * @param sdn
	 *            SDN of OU or under
	 * @return the hcr1 e.g. "FE/NE/IU-1/OU-1" return "NE/IU-1/OU-1"
	 */
	public static String getFeFromSDN(String sdn) {
		String hcr1 = "";

		// The prefix-free name is kept only when no OU-1 or OU-2 name is contained; otherwise it
		// is replaced by the bare outdoor unit name.
		hcr1 = removeCMPrefix(sdn);

		if (sdn.contains(SDN_OUTDOOR_UNIT[0])) {
			hcr1 = SDN_OUTDOOR_UNIT[0];
		} else if (sdn.contains(SDN_OUTDOOR_UNIT[1])) {
			hcr1 = SDN_OUTDOOR_UNIT[1];
		}

		if (isFarEndMO(sdn) && !isFarEndSdn(hcr1)) {
			// Example: "CM/FAR-2/NE/IU-1/OU-1/X" gives "FAR-2/NE/IU-1/OU-1".
			hcr1 = SDN_FAR_END_PREFIX + getHopNumber(sdn) + "/" + hcr1;
		}

		return hcr1;
	}

	public static String removeCMPrefix(String sdn) {
		// replaceFirst treats the prefix as a regex and removes its first occurrence anywhere, not
		// only at the start.
		return sdn.replaceFirst(SDN_CM_PREFIX, "").trim();
	}

  public static String addCMPrefix(String sdn) {

    // Trimming first keeps a leading-space name from getting a second prefix.
    sdn = sdn.trim();

    if (sdn.startsWith(SDN_CM_PREFIX)) {
      return sdn;
    }

    return SDN_CM_PREFIX + sdn;
  }

  /**
   * Get Outdoor unit SDNs that are associated with given XHOP SDN
   * 
   * @param xHopSdn
   *            - XHOP SDN
   * @param group
   *            - ElmHwModelGroup containing actual physical connectivity
   *            information
   * @return Outdoor Unit SDNs
   */
  public static String[] getOuSdnsFromXHOP(String xHopSdn, ElmHwModelGroup group) {
    if (xHopSdn == null || group == null) {
      throw new IllegalArgumentException();
    }

    // check whether protected hop - protected will have six chars after last "-"
    int sdnStartsAt = xHopSdn.length() - xHopSdn.lastIndexOf('-') - 1;
    boolean protectedHop = sdnStartsAt == 6;

    String[] outdoorUnits = protectedHop ? new String[2] : new String[1];

    for (int i = 0; i < outdoorUnits.length; i++) {
      char slotNum = 0;
      char ouNum = 0;

      if (i == 0) {
        // The first digit of the number is skipped; the next two are slot and OU, e.g. "011" gives
        // slot 1, OU 1.
        slotNum = xHopSdn.charAt(xHopSdn.length() - sdnStartsAt + 1);
        ouNum = xHopSdn.charAt(xHopSdn.length() - sdnStartsAt + 2);
      } else {
        // A protected hop's second pair is its last two characters, e.g. "011031" gives slot 3, OU
        // 1.
        slotNum = xHopSdn.charAt(xHopSdn.length() - 2);
        ouNum = xHopSdn.charAt(xHopSdn.length() - 1);
      }
      // Candidate unit classes are tried in a fixed order and the first one present in the group
      // is used.
      String sdn = "FHXC-1/XCIU-" + slotNum + "/XCOU-" + ouNum;
      Object unit = group.getUnitBySDN(sdn);
      if (unit != null) {
        outdoorUnits[i] = sdn;
      } else {
        sdn = "FHXC-1/XFBU-" + slotNum + "/XFHP-" + ouNum;
        unit = group.getUnitBySDN(sdn);
        if (unit != null)  {
          outdoorUnits[i] = sdn;
        } else {
          sdn = "FHXC-1/XFBU-" + slotNum + "/XFHO-" + ouNum;
          unit = group.getUnitBySDN(sdn);
          if (unit != null)  {
            outdoorUnits[i] = sdn;
          } else {
            sdn = "FHXC-1/XFBU-" + slotNum + "/XFH4-" + ouNum;
            unit = group.getUnitBySDN(sdn);
            if (unit != null)  {
              outdoorUnits[i] = sdn;
            } 
            // otherwise this XHOP has no matching outdoor unit and the entry stays null
          }
        }
      }
    }
    return outdoorUnits;
  }
  
  /**
   * get relevant XHOP Sdn from outdoor unit sdn
   */
  public static String parseXHOPSdnFromOUSdn(String ouSdn) {
    String thisPrefix = "FHXC-1/XHOP-";
    int suffix = SDNParser.getMoNumber(ouSdn);
    int prefix = SDNParser.getMoNumber(SDNParser.getParent(ouSdn));
    // Builds the reverse of getOuSdnsFromXHOP, e.g. "FHXC-1/XCIU-1/XCOU-2" gives
    // "FHXC-1/XHOP-012". A slot of 10 or more gives no leading zero, so the number gets longer.
    String pref = (prefix < 10) ? "0" + prefix : prefix + "";
    return thisPrefix + pref + suffix;
  }
  
  /**
   * convert the radio link sdns to XHOP sdns
   * 
   * @param sdn
   *            named HOPS-X/FHXC-1/XHOP-011
   * @return EM sdn
   */
  public static String convertRadioLinkSDNtoXHOP(String sdn) {
    if (StringUtils.isNotBlank(sdn)) {
      // Removes every occurrence of "HOPS-X/", not just the leading one.
      return sdn.replace("HOPS-X/", "");
    }
    return null;

  }

  public static String convertXHOPtoRadioLinkSdn(String sdn) {
    if (StringUtils.isNotBlank(sdn)) {
      return "HOPS-X/" + sdn;
    }
    return null;
  }
}
