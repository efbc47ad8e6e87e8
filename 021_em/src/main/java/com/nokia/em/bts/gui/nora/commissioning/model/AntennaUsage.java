package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.nora.commissioning.UnitModel;

import java.util.StringTokenizer;

/**
 * AntennaUsage is a class that represents the used antenna settings (antenna, MHA 
 * and BTU) for a certain antenna.
 */
public class AntennaUsage {

	/**
	 * Flag is antenna used or not.
	 */
	private boolean blnUsed = false;
	/**
	 * Main MHA setting for this antenna. 
	 */
	private MHASetting mhaMain = null;
	/**
	 * Diversity MHA  setting for this antenna.
	 */
	private MHASetting mhaDiv = null;
	/**
	 * Main BTU  setting for this antenna.
	 */	
	private BTUSetting btuMain = null;
	/**
	 * Diversity BTU setting for this antenna.
	 */
	private BTUSetting btuDiv = null;
	/**
	 * Antenna setting.
	 */
	private AntennaSettings antenna = null;
	/**
	 * WAF name.
	 */
	private String waf = null;
	
	/**
	 * WAF name in commissioning format.
	 */
	private String wafCommissioning = "";
	
	/**
	 * WAF antenna number.
	 */
	private String strAntenna = "1";
	
	/** Unit model container **/
	private UnitModel antennaModel = null;

	private static final String S_ANT = "ANT";
	
	/** 
	 * Constructor of the class, each antenna either's configured or not, will create a antenna
	 * usage.
	 * @param strWAF WAF name.
	 */
	public AntennaUsage(final String strWAF) {
		// The WAF name is the identity used by equals and hashCode, and toString dereferences it,
		// so a null name makes those calls throw.
		waf = strWAF;
		mhaMain = new MHASetting();
		mhaDiv = new MHASetting();
		btuMain = new BTUSetting();
		btuDiv = new BTUSetting();
		antenna = new AntennaSettings();
		// Falls back to "1" when the name has no "ANT" or its last whitespace token is not an
		// integer, so strAntenna is never null. For example "WAF ANT 3" gives "3".
		strAntenna = parseAntennaNumber(strWAF);
	}
	
	/**
	 * Sets antenna unit model.
	 * @param model unit model.
	 */
	public void setAntennaUnitModel(final UnitModel model) {
		antennaModel = model;
	}
	
	/**
	 * Returns unit model for this antenna.
	 * @return antenna unit model
	 */
	public UnitModel getAntennaUnitModel() {
		return antennaModel;
	}
	
	/**
	 * Sets BTU settings for diversity antenna.
	 * @param setting BTU settings
	 */
	public void setBTUDiversityAntenna(final BTUSetting setting) {
		btuDiv = setting;
	}
	
	/**
	 * Sets BTU settings for main antenna.
	 * @param setting BTU settings
	 */
	public void setBTUMainAntenna(final BTUSetting setting) {
		btuMain = setting;
	}
	
	/**
	 * Gets BTU settings for either main or diversity antenna.
	 * @param blnMain main or diversity BTU
	 * @return BTU settings
	 */
	public BTUSetting getBTUAntenna(final boolean blnMain) {
		if (blnMain) {
			return btuMain;
		} else {
			return btuDiv;
		}
	}

	/**
	 * Gets MHA settings for either main or diversity antenna.
	 * @param blnMain main or diversity MHA
	 * @return MHA settings
	 */
	public MHASetting getMHAAntenna(final boolean blnMain) {
		if (blnMain) {
			return mhaMain;
		} else {
			return mhaDiv;
		}
	}
	
	/**
	 * Sets MHA settings for main antenna.
	 * @param setting MHA settings
	 */
	public void setMHAMainAntenna(final MHASetting setting) {
		mhaMain = setting;
	}
	
	/**
	 * Sets MHA settings for diversity antenna.
	 * @param setting MHA settings
	 */
	public void setMHADiversityAntenna(final MHASetting setting) {
		mhaDiv = setting;
	}
	
	/**
	 * Sets antenna settings for this antenna.
	 * @param setting antenna  settings
	 */
	public void setAntennaSettings(final AntennaSettings setting) {
		antenna = setting;
	}
	
	/**
	 * Gets antenna settings for this antenna.
	 * @return antenna settings
	 */
	public AntennaSettings getAntennaSettings() {
		return antenna;
	}
	
	/**
	 * Gets is this antenna used or not.
	 * @return <code>true</code> if used, otherwise <code>false</code>
	 */
	public boolean isSelected() {
        return blnUsed;
    }
	
	/** 
	 * Sets antenna in use or not.
	 * @param blnIsSelected <code>true</code> if used, otherwise <code>false</code>
	 */
	public void setSelected(final boolean blnIsSelected) {
        this.blnUsed = blnIsSelected;
    }
	
	/**
	 * Returns WAF name.
	 * @return WAF name
	 */
	public String getWAFName() {
		return waf;
	}

	/**
	 * Returns string represantation of this antenna usage.
	 * @return string represantation of this antenna usage.
	 */
	public String toString() {
		// Pads the name with one space on each side, so " WAF 1 " comes from "WAF 1"; this throws
		// if the WAF name is null.
		return " " + waf.toString() + " ";
	}

    /**
     * Returns is this object equal to another object.
     * @param object object to compare
     * @return <code>true</code> if equal, otherwise <code>false</code>
     */
    public boolean equals(final Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof AntennaUsage)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final AntennaUsage rhs = (AntennaUsage) object;
        // Two usages with the same WAF name are equal even when their MHA, BTU, antenna settings
        // or selection differ.
        if (waf.equals(rhs.getWAFName())) {
        	return true;
        }
        return false;
    }
    
    /**
     * Returns hashcode of this object.
     * @return hashcode
     */
    public int hashCode() {
        // equality is based on the WAF name only
        return waf.hashCode();
    }

    /**
     * Sets WAF commissioning format string.
     * @param strWAFCommissioning WAF commissioning string
     */
	public void setWAFCommissioningFormat(final String strWAFCommissioning) {
		wafCommissioning = strWAFCommissioning;
	}
	
	/**
	 * Gets WAF commissioning format string.
	 * @return WAF commissioning format string
	 */
	public String  getWAFCommissioningFormat() {
		return wafCommissioning;
	}
	
	/**
	 * Gets WAF antenna number.
	 * @return WAF antenna number
	 */
	public String  getWAFAntenna() {
		return strAntenna;
	}
	
	/*
     parses antenna number from the last token of the WAF name, defaults to "1".
	 */
    private String parseAntennaNumber(final String strWAF) {
        try {
            // Only names containing "ANT" are tokenized, and only the last whitespace token is
            // parsed; an earlier numeric token is ignored.
            if (strWAF.indexOf(S_ANT) != -1) {
                StringTokenizer st = new StringTokenizer(strWAF);
                String str = "";
                while (st.hasMoreTokens()) {
                    str = st.nextToken();
                    if (!st.hasMoreTokens()) {
                        int nAnt = Integer.parseInt(str);
                        // Re-rendering the parsed int normalises the text, so a last token "03"
                        // yields "3"; a sign is kept, so "-2" yields "-2".
                        return nAnt + "";
                    }
                }
            }
            return "1";
        } catch (NumberFormatException e) {
            return "1";
        }
    }
}
