package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Ordering is by descending dBm, and equality uses GeneralUtils.isEqual on dBm, so sorted lists
 * put the strongest level first.
 */
public class Power implements Comparable<Power>
/**
 * <p><h2>Power value representation.</h2>
 * This class handles dBm values of power levels and their conversion to watts and milliwatts.
 */
{
	/**
	 * power level name according to watts values
	 */
	private String myName;
	/** power consumed property name */
	public static final String PROPERTY_CONSUMED = "consumed";
	/** power released property name */
	public static final String PROPERTY_RELEASED = "released";
	/** Unit in Watts */
	public static final String UNIT_WATT = "LCRView.Carrier.Power.Unit";
	/** Unit in Miliwatts */
	public static final String UNIT_MILIWATT = "LCRView.Carrier.Power.Unit.milliWatts";
	private double wattsDoubleValue;
	/**
	 * Milliwatt value is derived straight from dBm with no unit switch, e.g. 20 dBm gives "100"
	 * and 30 dBm gives "1000".
	 */
	double milliWattsDoubleValue;
	
	/**
	 * Power Level value for dBm representation.
	 */
	private double dBmPowerLevel;
	private boolean milliWattsInUse;
	
	/**
	 * Threshold in dBm: below 30 the value is shown in milliwatts, from 30 up in watts (30 dBm is
	 * 1 W).
	 */
	public static final int MILLIWATT_POWER_LEVEL_LIMIT = 30;

	static final double _8_WATTS_DBM_VALUE = 39;
	
	//Hard-coded dBm value for 7.5W
	static final String SEVEN_DOT_FIVE_WATT = "7.5";
	/**
	 * The fixed dBm values go with the watt strings beside them; 38.8 dBm computes to about 7.585
	 * W, not exactly 7.5.
	 */
	static final double SEVEN_DOT_FIVE_WATT_DBM = 38.800;
	
	static final String TWENTYSIX_DOT_SIX_WATT = "26.6";
	static final double TWENTYSIX_DOT_SIX_WATT_DBM = 44.2;
	
	/**
	 * Constructs new power object.
	 * @param powerLevelValue power value, representation of power level in dBm.
	 */
	public Power(double powerLevelValue)
	{
		// The name and wattsDoubleValue both come from convertDbmToWattsName, which divides by
		// 1000 below 30 dBm, e.g. 20 dBm gives 0.1 rather than 100.
		myName = convertDbmToWattsName(powerLevelValue);
		dBmPowerLevel = powerLevelValue;
		// Double.valueOf on the formatted string can lose precision, because getThreeDigit rounds
		// down to three decimals.
		wattsDoubleValue = Double.valueOf(convertDbmToWattsName(dBmPowerLevel));
		milliWattsDoubleValue = Double.valueOf(convertDbmToMilliWatts3digit(dBmPowerLevel));
		// Sets the unit flag with the same threshold used in convertDbmToWattsName and
		// convertToWatts, so all three agree on the unit.
		if(dBmPowerLevel < MILLIWATT_POWER_LEVEL_LIMIT){
			milliWattsInUse = true;
		}
		else{
			milliWattsInUse = false;
		}
		
	}
	
	
	/**
	 * Returns power level value in Watts or Milliwatts, depending on the unit in use
	 * @return value in Watts or Milliwatts of this power object
	 */
	public double getWattValue() {
		// On WCDMA-based products milliwatts are rebuilt from the truncated watt value, e.g. 0.100
		// * 1000 = 100; otherwise the separately truncated milliwatt value is used.
		if (ProductInfo.isWCDMABased()) {
			return isMilliWattsInUse() ? (double) wattsDoubleValue * 1000
					: wattsDoubleValue;
		}
		
		return isMilliWattsInUse() ? milliWattsDoubleValue : wattsDoubleValue;
	}
	
	/**
	 * Returns power level value in dBm
	 * @return value in dBm of this power object
	 */
	public  double getDbm(){
		return dBmPowerLevel;
	}

	
	/**
	 * Returns power level value in Watts
	 * @return	value in Watts of this power object
	 */
	public double getWattDoubleValue() {
		return wattsDoubleValue;
	}
	
	/**
	 * check whether it uses milliWatts
	 * @return	true if the POWER unit is milliWatts, false if watts
	 */
	public boolean isMilliWattsInUse() {
		return milliWattsInUse;
	}

	/**
	 * get power in watts used in user interface
	 * 
	 * @param dBm the value in dBm to be converted to watts used in user interface
	 * 
	 * @return the power name string of watts
	 */
	public static String convertDbmToWattsName(double dBm){
		// Below 30 dBm convertToWatts returns milliwatts, so dividing by 1000 gives real watts; at
		// 30 dBm and above it already returns watts.
		double wattValue = convertToWatts(dBm);
		
		//in milliwatts or not
		if(dBm < MILLIWATT_POWER_LEVEL_LIMIT){
			wattValue = wattValue / 1000;
		}
		
		return getThreeDigit(wattValue);
	}

	/**
	 * get power in watts/MilliWatts 3 digit string
	 * @param dBm the value in dBm
	 * @return the power in watts/MilliWatts with 3 digits at most 
	 */
	public static String convertDbmToWattsMilliWatts3digit(double dBm)
	{
		// Gives milliwatts below 30 dBm and watts from 30 up, e.g. 20 dBm gives "100" and 40 dBm
		// gives "10".
		double wattValue = convertToWatts(dBm);
		if(ProductInfo.isWCDMABased()){
			return String.format("%.3f",wattValue);
		} 
		return getThreeDigit(wattValue);

	}

	/**
	 * get power in MilliWatts 3 digit string
	 * @param dBm the value in dBm
	 * @return the power in MilliWatts with 3 digits at most 
	 */
	public static String convertDbmToMilliWatts3digit(double dBm)
	{
		double milliWattValue = Math.pow(10.0, dBm / 10.0);
		return getThreeDigit(milliWattValue);
	}

	
	/**
	 * Keeps at most three decimals, truncating rather than rounding, and drops the fraction when
	 * the value is whole: 3.55678 gives "3.556", 10.0 gives "10".
	 */
	public static String getThreeDigit(double watt){
	    String result = String.valueOf(watt);
	    
	    //the length of result string after . is larger than 4 ( such as 3.55678)
	    if (result.indexOf(".") >= 0 && (result.substring(result.indexOf(".")).length()  > 4)){
	    	DecimalFormat df = new DecimalFormat("#0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
	    	df.setRoundingMode(RoundingMode.DOWN);
	    	result = df.format(watt);	
	    }
	    
	    if (TextUtils.isInteger(result)){
	    	// Works only when the string holds a "."; it strips the fraction so a whole value such
	    	// as "10.0" becomes "10".
	    	result = String.valueOf(Integer.parseInt(result.substring(0,result.lastIndexOf("."))));
	    }

	    return result;
	    
	}

	/**
	 * Converts the dBm to real watts value
	 * @param dbm the dBm value to converted
	 * @return the double value as watts
	 */
	private static double convertToWatts(double dbm){
		double dBm = dbm;
		double wattValue = Math.pow(10.0, dBm / 10.0);
		
		//in milliwatts or not
		if(dBm >= MILLIWATT_POWER_LEVEL_LIMIT){
			wattValue = wattValue / 1000;
		}
		
		return wattValue;
	}
	
	/**
	 * Convert pseudo watt value (integer) to dbm value rounded to a whole number, with a scale of one decimal
	 * @param watts Watts value to be converted in dBm
	 * @return decimal dBm power level
	 */
	public static double convertWattsToDecimalDbm(int watts) {
	    // The input is watts, so it is multiplied by 1000 to get mW before the log, and rounded to
	    // a whole dBm: 8 W gives 39.0, 20 W gives 43.0.
	    double tmp = Math.round(10.0 * Math.log10(watts * 1000));
	    BigDecimal bd = new BigDecimal(tmp);
	    BigDecimal newBd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
	    return newBd.doubleValue();		
	}
	
	
	/**
	 * Converts power values between Watts and dBm values, rounded to a whole number.
	 * @param watts value of power in Watts
	 * @return value of power in dBm 
	 */
	public static float convertWattsToDbm(float watts) {
		// Rounds to a whole dBm, e.g. 7.5 W gives 38.75, stored as 39.0.
		float dBm = (float)Math.round((Math.log10(1000.0F * watts) * 10.0F));
		return dBm;
	}
	
	/**
	 * check whether power level to kind of 8W 
	 * @param dBm a dBm value to check
	 * @return true if it is 39dBm 
	 */
	public static boolean is8WattPower(double dBm){
		return GeneralUtils.isEqual(dBm, _8_WATTS_DBM_VALUE);
	}
	
	/**
	 * Converts milliwatts to dBm value.
	 * @param watts	value of power in milliwatts
	 * @return	value of power in dBm
	 */
	public static double watts2Dbm(double watts){
        // The parameter is taken in milliwatts despite its name: 1000 gives 30 dBm, and 0 gives
        // negative infinity.
        return (10*Math.log10(watts));  
	}
	
	/**
	 * Converts dBm to milliwatts value.
	 * @param dBm	value of power in dBm
	 * @return		value of power in milliwatts
	 */
	public static double dbm2Watts(double dBm){
        return ( Math.pow(10, dBm/10));  
	}
	
	/**
	 * implement equals
	 */
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if(o != null && o instanceof Power) {
			Power p = (Power) o;
			equals = GeneralUtils.isEqual(this.getDbm(), p.getDbm());
		}
		return equals ;
	}
	
	@Override
	public int hashCode() {
		// Consistent with equals only when equal Powers have exactly the same dBm; equals
		// tolerates what GeneralUtils.isEqual allows.
		return 29 + (myName.hashCode()) + (new Double(getDbm())).hashCode();
	}
	
	public String getUnitString() {
		String result = "";
		if(isMilliWattsInUse()){
			result = UNIT_MILIWATT;
		} else {
			result = UNIT_WATT;
		}
		return result;
	}
	
	/**
	 * Save to compare with given entries
	 * 
	 * @param first
	 *            first value
	 * @param second
	 *            second value
	 * @return first is smaller or equal to second
	 */
	public static boolean isSmallerEqual(double first, double second) {
		return !(first > second);
	}
	
	@Override
	public String toString() {
		return myName;
	}
	
	@Override
	public int compareTo(Power power) {
		if(this == power){
			return 0;
		} else {
			// The arguments are swapped so higher dBm sorts first.
			return new Double(power.getDbm()).compareTo(new Double(this.getDbm()));
		}
	}
}
