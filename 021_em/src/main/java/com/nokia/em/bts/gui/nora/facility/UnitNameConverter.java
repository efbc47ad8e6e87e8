package com.nokia.em.bts.gui.nora.facility;

import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
  * Converts unit names between BTS and unit model formats.
  */
public class UnitNameConverter {

    /**
     *
     * Converts given unit name to VIAVI case.
     *
     * @param strUnitName unit name which is going to be converted.
     * @return converted unit name
     */
    public static String getComName(String strUnitName) {

		String strExtraInfo = "";
		String strUnitType = "";
		int unitNameLength = strUnitName.length();
    	
    	// short names like 'WTR' or 'WTR1' get the TRX1-label
		if (unitNameLength<=4) {
			
			if (strUnitName.startsWith("WTR")) {
				strExtraInfo = 	"-TRX1";
				strUnitType = strUnitName + strExtraInfo;
			} else {
				strUnitType = strUnitName;
			}
		}

    	// long names: unknown units or names with ' ' or '_' separators
		if (unitNameLength >= 10) {
			if (strUnitName.indexOf("Unknown") > -1) {
				// Example: "WSP Unknown3" becomes "WSP3". The type plus the last character are
				// kept.
				strUnitType = strUnitName.substring(0, 3) + strUnitName.substring(strUnitName.length()-1);
			} else {
				if (strUnitName.indexOf(' ') > -1) {
					// The name is assumed to have the layout TTT?V?rest. Example: "WTRA 1 TRX2"
					// becomes "WTR1-TRX2".
					strUnitType = strUnitName.substring(0, 3) +
								  strUnitName.substring(5,6) +
								  '-' +
								  strUnitName.substring(7);
				}
				// When a name has both ' ' and '_', the underscore form wins.
				if (strUnitName.indexOf('_') > -1) {
					strUnitType = strUnitName.substring(0, 3) +
								  strUnitName.substring(4,5) +
								  '-' +
								  strUnitName.substring(6);
				}
			}
		}
		
    	// Finally we add TRX1 for WTR if no other TRX id exists
		if (strUnitName.startsWith("WTR") && strUnitName.indexOf("TRX") == -1) {
			int index = Math.max(3, strUnitName.length() - 1);
			strUnitType = strUnitName.substring(0, 3) + strUnitName.substring(index) + "-TRX1";
		}
				
		// names other than WTR get the type and the last character(s)
		if (!strUnitName.startsWith("WTR")) {

			// WSP board names with 7 characters keep the last 2 characters
			if (strUnitName.startsWith("WSP") && strUnitName.length() == 7) {
				// Example: "WSPC 12" becomes "WSP12".
				strUnitType = strUnitName.substring(0, 3) +
							  strUnitName.substring(strUnitName.length() - 2);
			} else {
				strUnitType = strUnitName.substring(0, 3) +
							  strUnitName.substring(strUnitName.length() - 1);
			}
		}

		return strUnitType;
    }


    /**
     * Converts BTS site native name to unit model name
     */
    public static String getName(String strUnitNameBts) {
    	String strUnitType = "";
    	try {
    		// Any failure, such as a name shorter than 3 characters or a missing service, is
    		// logged, and "" is returned.
    		strUnitType = getName(strUnitNameBts, false);
    	}
    	catch(Exception ex) {
    		Logger.getLogger(UnitNameConverter.class).error("Couldn't get unit name for <" + strUnitNameBts + "> : " + ex.getMessage());
    		Logger.getLogger(UnitNameConverter.class).debug("",ex);
    	}
    	return strUnitType;
    }


    /**
     * Converts given unit name to WN2.0 like name that is used for identifying
     * units from the file
     * @param strUnitNameBts BTS like name for it
     * @return WN2.0 like name
     */
    public static String convertNameForWN20(String strUnitNameBts) {
    	String unitName = "";
		String tempString = "";
		int nameLength = strUnitNameBts.length();
		// At least 6 characters are required, or substring throws. Example: "WTRA 1" becomes
		// "WTR1", and "WTRB 2 TRX3" becomes "WTRB2_TRX3".
		String unitType = strUnitNameBts.substring(0, 4);
    	String variantType = strUnitNameBts.substring(3, 4);
    	String extraInfo = strUnitNameBts.substring(5, 6);
    	if(nameLength == 11){
    		extraInfo += "_" + strUnitNameBts.substring(7);
    	}

    	if(variantType.equalsIgnoreCase("A")){
    		unitType = unitType.substring(0, 3);
    	}
		unitName = unitType + extraInfo +tempString;


		return unitName;

    }


    /**
     * Converts all unit names to comNames. And skip those that doesn't exist.
     */
    public static Vector convertUnitNamesToComNames(Vector vecUnitNames) {
    	String tempUnitName = "", comName = "";
    	Vector vecComNames = new Vector();
		for (int i = 0, max = vecUnitNames.size(); i < max; i++) {
			comName = UnitNameConverter.getComName(vecUnitNames.get(i).toString());
			// Empty names are skipped. A name that makes getComName throw aborts the whole
			// conversion.
			if (!comName.equalsIgnoreCase("")) {
				vecComNames.add(comName);
			}
		}
		return vecComNames;
    }


    /**
     * Converts BTS site native name to unit model name. If also suffix is
     * needed, it can be requested.
     * @param strUnitNameBts  Bts site name
     * @param blnSuffixNeeded suffix request
     */
    private static String getName(String strUnitNameBts, boolean blnSuffixNeeded) {

    	String unitName = "";
    	String comName = "";
    	String extraInfo = "";
    	int nameLength = strUnitNameBts.length();
    	String strUnitNameConverted = "";
    	String unitType = getUnitType(strUnitNameBts);

    	// Short names carry the unit id after the type
    	if(nameLength == 4 || nameLength == 5){
    		if(strUnitNameBts.startsWith("WSMF")){
    			comName = strUnitNameBts.substring(4);
    		}else{
    			comName = strUnitNameBts.substring(3);
    		}

    		// This overrides the caller's request, so short names never get a suffix.
    		blnSuffixNeeded = false;
    	}
    	// Convert the format
    	else if(nameLength == 9){
    		comName = strUnitNameBts.substring(3, 4);
    		extraInfo = strUnitNameBts.substring(5);
    	}

    	// Seach correct name by checking that can the comName given by unit model.
    	UltraBTSHwModelService hwModelService = PoseidonRuntime.getRuntime().getService(UltraBTSHwModelService.class);
    	for (UnitModel unitModel : hwModelService.getSiteModel().getCabinet().getUnitModels()) {

    		// Matching is containment of the type, so the first model whose name includes it and
    		// whose id tail equals comName wins.
    		if (unitModel.getName().indexOf(unitType.trim()) < 0) {
    			continue;
    		}
    		unitName = unitModel.getName();
    		// A 7-character model name is compared on its last 2 characters, and any other length
    		// on its last 1.
    		if (unitName.length() == 7) {
    			strUnitNameConverted = unitName.substring(unitName.length() - 2);
    		} else {
    			strUnitNameConverted = unitName.substring(unitName.length() - 1);
    		}
    		if(!comName.equalsIgnoreCase(strUnitNameConverted)){
    			unitName = "";
    			continue;
    		}
    		// WTR variant A gets no suffix
    		if(unitModel.getType().equalsIgnoreCase("WTR")	&& unitModel.getVariant().equalsIgnoreCase("A")){
     			blnSuffixNeeded = false;
    		}

    		break;
    	}

    	// If no model matched, unitName is "" and the suffix is still added when requested, giving
    	// " " plus extraInfo.
    	if(blnSuffixNeeded && !extraInfo.equalsIgnoreCase("")){
    		unitName = unitName + " " + extraInfo;
    	}

    	return unitName;
    }


     /**
     * Returns the unit type, the first three characters of the name.
     * @param strUnitNameBts BTS like name for it
     * @return unit type
     */
    private static String getUnitType(String strUnitNameBts) {
    	return strUnitNameBts.substring(0, 3);
    }
}
