package com.nokia.em.bts.gui.nora.commissioning.model;

/**
 * Antenna attributes holder
 * 
 *
 */
public class AntennaSettings {

	/** Unit name */
	private String strUnitName;

	/** Main antenna feeder loss */
	private String strMainAntennaFeeder;
	
	/** Main Feeder Voltage */
	private String strMainFeederVoltage;

	/** Main antenna cable length */
	private String strMainAntennaCableLen;

	/** Main antenna velocity factor */
	private String strMainAntennaVelocityFactor;

	/** Main antenna delay */
	private String strMainAntennaDelay;
	
	/** Diversity antenna feeder */
	private String strDivAntennaFeeder;
	
	/** Diversity Feeder Voltage */
	private String strDivFeederVoltage;

	/** Diversity cable length */
	private String strDivAntennaCableLen;

	/** Diversity antenna velocity factor */
	private String strDivAntennaVelocityFactor;

	/** Diversity antenna delay */
	private String strDivAntennaDelay;

	/** Main Duplexer in use */
	private String strMainDiplexer;

	/** Main Triplexer in Use */
	private String strMainTriplexer;

	/** Diversity Duplexer in use */
	private String strDivDiplexer;

	/** Diversity Triplexer in use */
	private String strDivTriplexer;
	
	/** Main Antenna usage */
	private boolean isMainInUse;

	/** Diversity Antenna usage */
	private boolean isDivInUse;

	/** Main Antenna RTT in use */
	private boolean isMainRTTInUse;
	
	/** Diversity Antenna RTT Usage */
	private boolean isDivRTTInUse;
	
	/** Use external gain */
	private boolean blnExtGainUsed;

	
	
	/**
	 * Constructor
	 * 
	 * @param unitName
	 * @param externalGain
	 */
	AntennaSettings(String unitName,  String externalGain) {
		setUnitName(unitName);
		// External gain is passed on but setExternalGain discards it, so this constructor
		// effectively stores only the unit name.
		setExternalGain(externalGain);
	}
	
	/**
	 * Constructor
	 */
	public AntennaSettings() {
	}

	/**
	 * Set antenna external gain; the value is not stored
	 * 
	 * @param strExternalGain
	 *            external gain
	 */
	public final void setExternalGain(String strExternalGain) {

	}

	/**
	 * Set antenna usage
	 * 
	 * @param in_use
	 *            antenna in use
	 * @param p_bMainRx
	 *            main antenna or not
	 */
	public final void setAntennaUsage(boolean in_use, boolean p_bMainRx) {
		// Main and diversity fields are independent; writing one branch never touches the other.
		if (p_bMainRx) {
			isMainInUse = in_use;
		}
		else {
			isDivInUse = in_use;
		}
	}

	/**
	 * Set unit name
	 * 
	 * @param unitName
	 *            the BTS unit name
	 */
	public final void setUnitName(String unitName) {
		this.strUnitName = unitName;
	}

	/**
	 * Set antenna feeder loss
	 * 
	 * @param strFeederLoss
	 *            the feeder loss
	 * @param p_bMain
	 * 			  main antenna or not
	 */
	public final void setFeederLoss(String strFeederLoss, boolean p_bMain) {
		if (p_bMain) {
			strMainAntennaFeeder = strFeederLoss;
		}
		else {
			strDivAntennaFeeder = strFeederLoss;
		}
	}

	/**
	 * Set cable length
	 * 
	 * @param strCableLen
	 *            the cable length
	 * @param p_bMain
	 * 			  main antenna or not
	 */
	public final void setCableLength(String strCableLen, boolean p_bMain) {
		// Stored verbatim; an empty string here is what marks RTT usage in the parser.
		if (p_bMain) {
			strMainAntennaCableLen = strCableLen;
		}
		else {
			strDivAntennaCableLen = strCableLen;
		}
	}

	/**
	 * Set velocity factor
	 * 
	 * @param strVelocityFactor
	 *            the velocity factor
	 * @param p_bMain
	 * 			  main antenna or not
	 */
	public final void setVelocityFactor(String strVelocityFactor, boolean p_bMain) {
		if (p_bMain) {
			strMainAntennaVelocityFactor = strVelocityFactor;
		}
		else {
			strDivAntennaVelocityFactor = strVelocityFactor;
		}
	}

    /**
     * Set antenna delay
     * 
     * @param strDelay
     *            the antenna delay
     * @param p_bMain
     * 			  main antenna or not
     */
    public final void setAntennaDelay(String strDelay, boolean p_bMain) {
        if (p_bMain) {
            strMainAntennaDelay = strDelay;
        }
        else {
            strDivAntennaDelay = strDelay;
        }
    }

    /**
     * Set feeder voltage
     * 
     * @param strFeederVoltage
     *            the feeder voltage
     * @param p_bMain
     * 			  main antenna or not
     */
    public final void setFeederVoltage(String strFeederVoltage, boolean p_bMain) {
        // Stored verbatim; the parser has already stored 12 as 10 before calling this.
        if (p_bMain) {
            strMainFeederVoltage = strFeederVoltage;
        }
        else {
            strDivFeederVoltage = strFeederVoltage;
        }
    }

	/**
	 * Set Diplexer in use
	 * 
	 * @param strDlxr
	 *            the duplexer
	 * @param p_bMain
	 * 			  main antenna or not
	 */
	public final void setDiplexerInUse(String strDlxr, boolean p_bMain) {
		// Values are "1", "0" or empty as written by the parser; diplexer and triplexer are never
		// both "1".
		if (p_bMain) {
			strMainDiplexer = strDlxr;
		}
		else {
			strDivDiplexer = strDlxr;
		}
	}

	/**
	 * Set Triplexer in use
	 * 
	 * @param strTriplr
	 * 			  the triplexer
	 * @param p_bMain
	 * 			  main antenna or not
	 */
	public final void setTriplexerInUse(String strTriplr, boolean p_bMain) {
		if (p_bMain) {
			strMainTriplexer = strTriplr;
		}
		else {
			strDivTriplexer = strTriplr;
		}
	}

	/**
	 * Set antenna RTT usage
	 * 
	 * @param p_bUsage
	 *            RTT usage state
	 * @param p_bMain
	 * 			  main antenna or not
	 */
    public final void setAntennaRTTUsage(boolean p_bUsage, boolean p_bMain) {
        // Set by the parser from the cable length: true when the stored cable length is empty.
        if (p_bMain) {
            isMainRTTInUse = p_bUsage;
        }
        else {
            isDivRTTInUse = p_bUsage;            
        }
    }
	
	/**
	 * Set external gain usage
	 * 
	 * @param useExternalGain
	 *            external gain usage state
	 */
	public final void setExternalGainUsage(boolean useExternalGain) {
		// The only way to mark external gain in use; no setter here stores a gain value.
		blnExtGainUsed = useExternalGain;
	}

	/**
	 * Get unit name
	 * 
	 * @return return the unit name
	 */
	public final String getUnitName() {
		return strUnitName;
	}

	/**
	 * Get feeder loss
	 * 
	 * @param p_bMain
	 * 			  main antenna or not
	 * @return return the feeder loss
	 */
	public final String getFeederLoss(boolean p_bMain) {
		if (p_bMain) {
			return strMainAntennaFeeder;
		}
		else {
			return strDivAntennaFeeder;			
		}
	}

	
	/**
     * Get Feeder Voltage
     * 
     * @param p_bMain
     *          main antenna or not
     * @return return the feeder voltage
     */
    public final String getFeederVoltage(boolean p_bMain) {
        if (p_bMain) {
            return strMainFeederVoltage;
        }
        else {
            return strDivFeederVoltage;            
        }
    }
	
	/**
	 * Get cable length
	 * 
	 * @param p_bMain
	 * 			  main antenna or not
	 * @return return the cable length
	 */
	public final String getCableLength(boolean p_bMain) {
		// May return null when nothing was stored for that branch; the parser trims the result,
		// which would then throw.
		if (p_bMain) {
			return strMainAntennaCableLen;
		}
		else {
			return strDivAntennaCableLen;
		}
	}

	/**
	 * Get velocity factor
	 * 
	 * @param p_bMain
	 * 			  main antenna or not
	 * @return return the velocity factor
	 */
	public final String getVelocityFactor(boolean p_bMain) {
		if (p_bMain) {
			return strMainAntennaVelocityFactor;
		}
		else {
			return strDivAntennaVelocityFactor;			
		}
	}

    /**
     * Get Antenna Delay
     * 
     * @param p_bMain
     *            main antenna or not
     * @return return the antenna delay
     */
    public final String getAntennaDelay(boolean p_bMain) {
        if (p_bMain) {
            return strMainAntennaDelay;
        }
        else {
            return strDivAntennaDelay;          
        }
    }
	
	/**
	 * Get diplexer in use
	 * 
	 * @param p_bMain
	 * 			  main antenna or not
	 * @return return the diplexer in use
	 */
	public final String getDiplexerInUse(boolean p_bMain) {
		if (p_bMain) {
			return strMainDiplexer;
		}
		else {
			return strDivDiplexer;			
		}
	}

	/**
	 * Get triplexer in use
	 * 
	 * @param p_bMain
	 * 			  main antenna or not
	 * @return return the triplexer in use
	 */
	public final String getTriplexerInUse(boolean p_bMain) {
		if (p_bMain) {
			return strMainTriplexer;
		}
		else {
			return strDivTriplexer;			
		}
	}
	
	/**
	 * Get antenna usage
	 * 
	 * @param p_bMainRx
	 * 			  Main or diversity
	 * @return return antenna usage
	 */
	public final boolean getAntennaUsage(boolean p_bMainRx) {
		if (p_bMainRx) {
			return isMainInUse;
		}
		else {
			return isDivInUse;			
		}
	}	

    /**
     * Get antenna RTT usage
     * 
     * @param p_bMainRx
     *            Main or diversity
     * @return return antenna RTT usage
     */
    public final boolean isAntennaRTTUsed(boolean p_bMainRx) {
        // Defaults to false until setAntennaRTTUsage is called for that branch.
        if (p_bMainRx) {
            return isMainRTTInUse;
        }
        else {
            return isDivRTTInUse;            
        }
    }   

    /**
	 * Is external gain in use
	 * 
	 * @return return the external gain usage
	 */
	public final boolean isExternalInUse() {
		return blnExtGainUsed;
	}

}
