/*
 * Fills the antenna, MHA and BTU parts of an AntennaUsage for one receive branch, main or
 * diversity, from values that a subclass supplies through the abstract parse hooks.
 * readAntAntennaInformation checks feeder loss, cable length and round trip delay against the
 * static ranges of AntennaLineSettingsModel. Where a value fails, it substitutes a default, or a
 * delay computed from cable length. The MHA and BTU readers copy values across with little
 * checking. The subclass must assign myModel before any reader runs, because delay recomputation
 * and the BTU reader call it.
 */
package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.gui.nora.facility.Tools;

/**
 * Abstract Antenna data parser
 * 
*/

public abstract class AntennaParser {

	/**
	 * Marker searched for inside the BTS id; when present, the main branch takes its feeder loss
	 * from parseWOUFeeder without any range check.
	 */
	private static final String S_WOU = "WOU";
	private static final String S_MAIN = "Main";
	private static final String S_DIVERSITY = "Diversity";
    /**
     * Provides cable length and velocity factor parsing, the delay calculation and the parent
     * commissioning type; the constructor leaves it null, so subclasses must set it.
     */
    protected AntennaLineSettingsModel myModel;
    
	/**
	 * Constructor
	 * 
	 */
	public AntennaParser() {
	}

	/**
	 * Method to set antenna parameter data.
	 * 
	 * @param btsId
	 *            BTS name
	 * @param trx
	 *            Antenna usage data model to fill
	 * @param wafAntennaId
	 *            WafAntennaId
	 * @return Antenna usage data model
	 */
	public abstract AntennaUsage setAntennaInformation(String btsId, AntennaUsage trx, String wafAntennaId);
	
	/**
	 * Overwrites every field of one branch, with p_bMainAntenna picking the main or diversity
	 * slots, so calling it for main and then diversity fills both halves of the same
	 * AntennaSettings.
	 */
	protected void readAntAntennaInformation(String btsId, AntennaUsage trx, boolean p_bMainAntenna) {
		
		AntennaSettings antenna = trx.getAntennaSettings();
		antenna.setUnitName(btsId);
		antenna.setAntennaUsage(parseAntennaUsage(), p_bMainAntenna);
		
		// Feeder loss
		if (p_bMainAntenna && (btsId.indexOf(S_WOU) > -1)){
			// The WOU value is stored as given, even when empty or out of range.
			antenna.setFeederLoss(parseWOUFeeder(), true);
		} else {
			String strTemp;
			double dDecimal;
			int iPosition;
			try {
				strTemp = parseAntennaFeeder();
				// Any failure here, including null or non-numeric text, lands in the catch and
				// stores the default.
				dDecimal = Double.parseDouble(strTemp); 
				if(dDecimal < AntennaLineSettingsModel.getMinFeederLoss() || 
						dDecimal > AntennaLineSettingsModel.getMaxFeederLoss()) {
					antenna.setFeederLoss(Double.toString(AntennaLineSettingsModel.getDefaultFeederLoss()), p_bMainAntenna);
				}
				else {
					// Only values with at most one digit after the point in their Double text are
					// kept: 2.5 and 2.0 are kept, while 2.55 is replaced by the default.
					iPosition = Double.toString(dDecimal).indexOf('.');
					if(Double.toString(dDecimal).substring(iPosition+1).length() <= 1)
						antenna.setFeederLoss(Double.toString(dDecimal), p_bMainAntenna);
					else
						antenna.setFeederLoss(Double.toString(AntennaLineSettingsModel.getDefaultFeederLoss()), p_bMainAntenna);
				}
			}
			catch(Exception e) {
				antenna.setFeederLoss(Double.toString(AntennaLineSettingsModel.getDefaultFeederLoss()), p_bMainAntenna);
			}
		}

		// No External Gain provided by BTS SC data
		antenna.setExternalGain("");
		
		// Cable Length
		String strCableLength = parseAntennaCableLength();
		// Null is treated as empty so the equals check cannot fail; an empty length is stored as
		// empty, not defaulted.
		if(null == strCableLength) {
			strCableLength = "";
		}

		if(!strCableLength.equals("")) {
			// Text that Tools.isInteger rejects is replaced by the default length, and so is an
			// integer outside the model range.
			if(Tools.isInteger(strCableLength)) {
				int iCableLength;
				iCableLength = Tools.parseInt(strCableLength);
				if(iCableLength < AntennaLineSettingsModel.getMinCableLength() ||
						iCableLength > AntennaLineSettingsModel.getMaxCableLength()) {
					strCableLength = String.valueOf(AntennaLineSettingsModel.getDefaultCableLength());
				}
			}
			else {
				strCableLength = String.valueOf(AntennaLineSettingsModel.getDefaultCableLength());
			}
		}
		antenna.setCableLength(strCableLength, p_bMainAntenna);
		
		// Velocity Factor
		antenna.setVelocityFactor(parseAntennaVelocityFactor(), p_bMainAntenna);

		// Diplexer / Triplexer
		antenna.setDiplexerInUse(parseAntennaDuplexer(), p_bMainAntenna); 
		antenna.setTriplexerInUse(parseAntennaTriplexer(), p_bMainAntenna);

		// Antenna Delay
		double dRTTDelay, dTemp;
        int iPosition;
		// Passing through Float.toString turns a float such as 1.3f into 1.3 rather than its wider
		// binary expansion, which the one-digit check below relies on; the cable length passed in
		// is the normalized one.
		dRTTDelay =  Double.parseDouble(Float.toString(Tools.parseFloat(parseAntennaRoundTripDelay(strCableLength, parseAntennaVelocityFactor()))));
        if((dRTTDelay < AntennaLineSettingsModel.getMinRTTDelay() ||
               dRTTDelay > AntennaLineSettingsModel.getMaxRTTDelay())) {
	        int iCableLength = myModel.parseCableLength(strCableLength);
	        double dVelocityFactor = myModel.parseVelocityFactor(parseAntennaVelocityFactor());
	        dTemp = myModel.calculateAntennaDelayFromCableLength(dVelocityFactor, iCableLength);
	        dRTTDelay = dTemp;
        }
        else {
            // An in-range delay with more than one decimal digit (1.35, unlike 1.3) is also
            // recomputed from cable length; the recomputed value gets no further range or digit
            // check.
            iPosition = Double.toString(dRTTDelay).indexOf('.');
            if(Double.toString(dRTTDelay).substring(iPosition+1).length() > 1) {
                int iCableLength = myModel.parseCableLength(strCableLength);
                double dVelocityFactor = myModel.parseVelocityFactor(parseAntennaVelocityFactor());
                dTemp = myModel.calculateAntennaDelayFromCableLength(dVelocityFactor, iCableLength);
                dRTTDelay = dTemp;
            }
        }
		antenna.setAntennaDelay(Double.toString(dRTTDelay), p_bMainAntenna);

		// Feeder Voltage (12 is stored as 10)
		if (parseFeederVoltage().equals("12"))
			antenna.setFeederVoltage("10", p_bMainAntenna);
		else
			antenna.setFeederVoltage(parseFeederVoltage(), p_bMainAntenna);

	}

	/**
	 * This method is used to read information for MHA Antenna
	 * @param btsId - BTS id for WAFId
	 * @param antennaModel - antenna obj of AntennaUsage for MHA data
	 * @param p_bRxUsage - main or diversity usage
	 */
	protected void readMHAAntennaInformation(String btsId, AntennaUsage antennaModel, boolean p_bRxUsage) {
		// The flag selects the main or diversity MHA setting of the usage model, and the same flag
		// picks the Main or Diversity label below.
		MHASetting mhaSetting = antennaModel.getMHAAntenna(p_bRxUsage); 
		
		mhaSetting.setWAFId(btsId);
		if (p_bRxUsage) {
			mhaSetting.setRXUsage(S_MAIN);
		} else {
			mhaSetting.setRXUsage(S_DIVERSITY);
		}
		
		boolean inUse = parseMHAUsage();
		mhaSetting.setInUse(inUse);
		
		float mhaGain = Tools.parseFloat(parseMHAGain());
		String mhaType = parseMHAType();
											
		mhaSetting.setMHAGain(mhaGain);
		mhaSetting.setSerialNumber(parseMHASerialNumber());
		mhaSetting.setProductCode(parseMHAProductCode());
		mhaSetting.setType(mhaType);
		mhaSetting.setUplinkDelay(parseUplinkDelay());
		mhaSetting.setDownlinkDelay(parseDownlinkDelay());			
		
		float fAlarm = parseMHAAlarmDetection();
		mhaSetting.setMHAAlarmsEnabled(fAlarm);
		mhaSetting.setWMHCPort(parseWMHCPort());
	}

	/**
	 * This method is used to read information for BTU Antenna
	 * @param btsId - BTS id for WAFId
	 * @param antennaModel - antenna obj of AntennaUsage for BTU data
	 * @param p_bRxUsage - main or diversity usage
	 */
	protected void readBTUAntennaInformation(String btsId, AntennaUsage antennaModel, boolean p_bRxUsage) {
		BTUSetting btuSetting = antennaModel.getBTUAntenna(p_bRxUsage); 
		
		btuSetting.setWAFId(btsId);
		if (p_bRxUsage) {
			btuSetting.setRxUsage(S_MAIN);
		} else {
			btuSetting.setRxUsage(S_DIVERSITY);
		}
		
		// Manual commissioning forces the BTU out of use whatever the parsed data says; the alarm,
		// product and serial fields are still read.
		if("Manual".equals(myModel.getParentModel().getCommissioningType()))
			btuSetting.setInUse(false);
		else
			btuSetting.setInUse(parseBTUUsage());
		
		btuSetting.setAlarmDetection(parseBTUAlarmDetection());
		btuSetting.setProductCode(parseBTUProductCode());
		btuSetting.setSerialNumber(parseBTUSerialNumber());
	}	
	
	// Abstract read functions for antenna and related information
	
	protected abstract boolean parseAntennaUsage();
	/**
	 * These hooks read from whatever source is current when a reader runs;
	 * parseAntennaVelocityFactor and parseFeederVoltage may be called more than once per pass.
	 */
	protected abstract String parseWOUFeeder();
	protected abstract String parseAntennaFeeder();
	protected abstract String parseAntennaCableLength();
	protected abstract String parseAntennaVelocityFactor();
	protected abstract String parseAntennaDuplexer();
	protected abstract String parseAntennaTriplexer();
	protected abstract String parseAntennaRoundTripDelay(String cableLength, String velocityFactor);
	protected abstract String parseFeederVoltage();
	
	// MHA parse
	protected abstract String parseMHAType();
	protected abstract boolean parseMHAUsage();
	protected abstract String parseMHAProductCode();
	protected abstract String parseMHASerialNumber();
	protected abstract String parseWMHCPort();
	protected abstract float parseMHAAlarmDetection();
	protected abstract String parseMHAGain();
	protected abstract String parseDownlinkDelay();
	protected abstract String parseUplinkDelay();
    
	// BTU parse
	protected abstract boolean parseBTUUsage();
	protected abstract boolean parseBTUAlarmDetection();
	protected abstract String parseBTUSerialNumber();
	protected abstract String parseBTUProductCode();
}
