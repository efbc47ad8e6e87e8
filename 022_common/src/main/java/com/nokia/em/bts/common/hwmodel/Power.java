/*
 * Represents one transmit power level given in dBm and derives its watt and milliwatt forms once,
 * in the constructor. The display name comes from convertDbmToWattsName, and the watt double is
 * parsed back from that name. Levels below 30 dBm are flagged to be shown in milliwatts. On
 * WCDMA-based products, fixed names from the two special-value tables override the formula. The
 * object also keeps the cells using it against a maximum usage count, and consume and release
 * notify Observers after the list has already changed.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;

public class Power extends Observable {
	
	/**
	 * Keyed by the dBm double, so convertDbmToWattsName finds an entry only for a value equal to
	 * the key as a Double.
	 */
	public static final Map<Double, String> COMMON_SPECIAL_VALUE = new HashMap<Double, String>();
	/**
	 * Consulted only for lite BTS or small cell, where its entries win over COMMON_SPECIAL_VALUE;
	 * for example 32.0 is listed only here.
	 */
	public static final Map<Double, String> LITE_SPECIAL_VALUE = new HashMap<Double, String>();
	private String myName;
	/**
	 * isUsed turns true once the usage list reaches this count, so with 0 (the one-argument
	 * constructor) the level always counts as used.
	 */
	private int myMaxUsageCount;
	private List<AbstractCellModel> myUsages;
	public static final String PROPERTY_CONSUMED = "consumed";
	public static final String PROPERTY_RELEASED = "released";
	public static final String UNIT_WATT = "LCRView.Carrier.Power.Unit";
	public static final String UNIT_MILIWATT = "LCRView.Carrier.Power.Unit.milliWatts";
	private static final int RESERVE_DECIMAL = 2;
	private double wattsDoubleValue;
	private double dBmPowerLevel;
	private TXGroupModel myTxGroup;
	private boolean milliWattsInUse;
	/**
	 * Levels strictly below this dBm stay in milliwatts in convertToWatts and set milliWattsInUse.
	 */
	public static final int MILLIWATT_POWER_LEVEL_LIMIT = 30;	
	
	static final double _8_WATTS_DBM_VALUE = 39;
	/** WCDMABased consts */
	static final String SEVEN_DOT_FIVE_WATT = "7.5";
	static final double SEVEN_DOT_FIVE_WATT_DBM = 38.8;
	static final String TWENTYSIX_DOT_SIX_WATT = "26.6";
	static final double TWENTYSIX_DOT_SIX_WATT_DBM = 44.2;
	
	/** dBm levels whose watt names are fixed instead of calculated */
	static {
		COMMON_SPECIAL_VALUE.put(7.0, "0.005");
		COMMON_SPECIAL_VALUE.put(32.2, "1.6");
		COMMON_SPECIAL_VALUE.put(34.0, "2.5");
		COMMON_SPECIAL_VALUE.put(35.2, "3.3");
		COMMON_SPECIAL_VALUE.put(38.2, "6.6");
		// By formula 38.8 dBm is about 7.59 W and would round to 8, so the table fixes the name to
		// 7.5.
		COMMON_SPECIAL_VALUE.put(SEVEN_DOT_FIVE_WATT_DBM, SEVEN_DOT_FIVE_WATT);
		COMMON_SPECIAL_VALUE.put(TWENTYSIX_DOT_SIX_WATT_DBM, TWENTYSIX_DOT_SIX_WATT);
		COMMON_SPECIAL_VALUE.put(49.0, "80");
		LITE_SPECIAL_VALUE.put(29.0, "0.8");
		LITE_SPECIAL_VALUE.put(28.0, "0.63");
		LITE_SPECIAL_VALUE.put(27.0, "0.5");
		LITE_SPECIAL_VALUE.put(26.0, "0.4");
		LITE_SPECIAL_VALUE.put(25.0, "0.315");
		LITE_SPECIAL_VALUE.put(24.0, "0.25");
		LITE_SPECIAL_VALUE.put(23.0, "0.2");
		LITE_SPECIAL_VALUE.put(22.0, "0.16");
		LITE_SPECIAL_VALUE.put(21.0, "0.125");
		LITE_SPECIAL_VALUE.put(34.0, "2.5");
		LITE_SPECIAL_VALUE.put(32.0, "1.6");
		LITE_SPECIAL_VALUE.put(31.0, "1.2");
	}
	
	public Power (double powerLevelValue, int powerUsageCount, TXGroupModel txGroup) {
		
		myName = Power.convertDbmToWattsName(powerLevelValue);
		myMaxUsageCount = powerUsageCount;
		myUsages = new ArrayList<AbstractCellModel>();
		dBmPowerLevel = powerLevelValue;
		// Parsed from the name, so it carries the name's rounding: on WCDMA 43 dBm is named 20 and
		// stores 20.0, not 19.95.
		wattsDoubleValue = Double.valueOf(Power.convertDbmToWattsName(dBmPowerLevel));
		// Computed from the unscaled 10^(dBm/10), which is milliwatts for every level.
		milliWattsDoubleValue = Double.valueOf(Power.convertDbmToMilliWatts3digit(dBmPowerLevel));
		myTxGroup = txGroup;
		milliWattsInUse = (dBmPowerLevel < MILLIWATT_POWER_LEVEL_LIMIT);
		
	}
	
	/**
	 * A power level value on its own, belonging to no TX group and offering no usages.
	 * 
	 * @param powerLevelValue power value, representation of power level in dBm.
	 */
	public Power(double powerLevelValue) {
		this(powerLevelValue, 0, null);
	}
	
	public TXGroupModel getGroup() {
		return myTxGroup;
	}

    /** Returns power in watts, or in milliwatts when milliwatts are in use */
    public double getWattValue() {
    	// WCDMA scales the rounded watt value back up, so 20 dBm named 0.1 gives about 100; other
    	// products use the separately computed milliwatt value.
    	if (ProductInfo.isWCDMABased()) {
    		return (isMilliWattsInUse())? wattsDoubleValue*1000 : wattsDoubleValue;
    	}
		return (isMilliWattsInUse())? milliWattsDoubleValue : wattsDoubleValue;
    }

	/** Returns power in dBm */
    public double getDbm() {
    	return dBmPowerLevel;
    }

	double milliWattsDoubleValue;

	/**
	 * Returns power in whole watts, rounded from the dBm value; for example 43 dBm gives 20.
	 */
	public int getWatts() {
		return convertDbmToWatts(dBmPowerLevel);
	}

    public double getWattDoubleValue() {
    	return wattsDoubleValue;
    }
    
	public boolean isMilliWattsInUse() {
		return milliWattsInUse;
	}
    
    public static String convertDbmToWattsName(double dBm) {
    	if (ProductInfo.isWCDMABased()) {
    		String resultInWatt = COMMON_SPECIAL_VALUE.get(dBm);
				// For lite BTS or small cell, a lite entry replaces the common one for the same
				// dBm, such as 34.0.
				if ((StaticInfo.isLiteBTS() || StaticInfo.isSmallCell())&& LITE_SPECIAL_VALUE.get(dBm) != null) {
					resultInWatt = LITE_SPECIAL_VALUE.get(dBm);
				}
    		if (null == resultInWatt) {
    			resultInWatt = convertDbmToWattUsingFormula(dBm);    			
    		}	 			
    		return resultInWatt;
    	}
    	double wattValue = convertToWatts(dBm);
    	// convertToWatts leaves values below the limit in milliwatts, so this division brings both
    	// cases to watts; 43 dBm gives 19.952... and is named 19.952.
    	if(dBm < MILLIWATT_POWER_LEVEL_LIMIT) {
    		wattValue = wattValue/1000.0;
    	}
		return getThreeDigit(wattValue);
    }

	/**
	 * Converts decibels into whole watts.
	 * 
	 * @param decibels dbm value to be converted to watts.
	 * @return Value in watts, rounded; for example 43 dBm is about 19.95 W, which becomes 20.
	 */
	public static int convertDbmToWatts(double decibels) {
		return (int) Math.round(Math.pow(10, decibels / 10) / 1000);
	}

	/**
	 * Below 30 dBm the name is watts rounded half-up to two decimals, so 20 dBm (100 mW) gives
	 * 0.1. Otherwise it is whole watts, so 43 dBm (19.95 W) gives 20.
	 */
	private static String convertDbmToWattUsingFormula(double dBm) {
		double wattValue = convertToWatts(dBm);
		int valueInWatsRounded = (int) Math.round(wattValue);
		String result = String.valueOf(valueInWatsRounded);
		if (dBm < MILLIWATT_POWER_LEVEL_LIMIT) {
			wattValue = wattValue / 1000.0;
			// BigDecimal built from the double keeps its exact binary value before rounding to
			// RESERVE_DECIMAL places.
			java.math.BigDecimal bd = new BigDecimal(wattValue);
			java.math.BigDecimal newBd = bd.setScale(RESERVE_DECIMAL, java.math.BigDecimal.ROUND_HALF_UP);
			result = String.valueOf(newBd.doubleValue());
		}
		return result;
	}
	    
    /**
     * The unit follows convertToWatts: milliwatts below 30 dBm and watts from 30 up. The %.3f
     * format uses the default locale's decimal separator.
     */
    public static String convertDbmToWattsMilliWatts3digit(double dBm) {
    	double wattValue = convertToWatts(dBm);
    	if(ProductInfo.isWCDMABased()) {
    		return String.format("%.3f", wattValue);
    	}
		return getThreeDigit(wattValue);
    }
    
    public static String convertDbmToMilliWatts3digit(double dBm) {
    	double milliWattValue = Math.pow(10.0, dBm/10.0);
		return getThreeDigit(milliWattValue);
    }
    
    /**
     * The value is truncated toward zero to three places, with a dot separator from Locale.ROOT,
     * only when String.valueOf shows more than three fractional digits; 19.952623 becomes 19.952.
     * A string that TextUtils.isInteger accepts is then cut at its last dot and reparsed as an
     * int.
     */
    public static String getThreeDigit(double watt) {
		String result = String.valueOf(watt);
		if (result.indexOf(".") >= 0
				&& result.substring(result.indexOf(".")).length() > 4) {
			DecimalFormat df = new DecimalFormat("#0.000", DecimalFormatSymbols.getInstance(Locale.ROOT));
			df.setRoundingMode(RoundingMode.DOWN);
			result = df.format(watt);
		}
		if (TextUtils.isInteger(result)) {
			result = String.valueOf(Integer.parseInt(result.substring(0,result.lastIndexOf("."))));
		}
    	return result;
    }
    
    /**
     * Returns milliwatts below MILLIWATT_POWER_LEVEL_LIMIT and watts from it up: 20 dBm gives 100,
     * and 40 dBm gives 10.
     */
    private static double convertToWatts(double dbm) {
    	double dBm = dbm;
    	double wattValue =  Math.pow(10.0, dBm/10.0);
    	if(dBm >= MILLIWATT_POWER_LEVEL_LIMIT) {
    		wattValue = wattValue/1000.0;
    	}
    	return wattValue;
    }

    public static double convertWattsToDecimalDbm(int watts) {        
        
        /** Calculation */
        double tmp = Math.round(10 * java.lang.Math.log10(watts * 1000));
        
         /** Round to one decimal */
        java.math.BigDecimal bd = new BigDecimal(tmp);
        // The value was already rounded to a whole dBm above, so 20 W gives 10*log10(20000) ≈
        // 43.01, then 43.0.
        java.math.BigDecimal newBd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        
        return newBd.doubleValue();
    }
    
	public static float convertWattsToDbm(float watts) {
		// Math.round on the float yields an int that widens back to float; 20 W gives 43.
		return Math.round(10 * java.lang.Math.log10(watts * 1000));
	}
	
    public static boolean is8WattPower(double dBm) {
    	return GeneralUtils.isEqual(dBm, _8_WATTS_DBM_VALUE);
    }
    /**
     * These two have no 1000 factor, so the linear side is milliwatts: watts2Dbm(1000) is 30, and
     * dbm2Watts(30) is 1000.
     */
    public static double watts2Dbm(double watts) {
    	return 10*(java.lang.Math.log10(watts));
    }
    
    public static double dbm2Watts(double dBm) {
    	return Math.pow(10, dBm/10);
    }
    
    /**
     * Equality is by dBm through GeneralUtils.isEqual only; PowerManager.addPower relies on it to
     * reject duplicate levels.
     */
    public boolean equals(Object o) {
    	boolean equals = false;
    	if (o != null && o instanceof Power) {
    		Power p = (Power)o;
    		equals = GeneralUtils.isEqual(getDbm(), p.getDbm());
    	}
        return equals;
    }
    
    public int hashCode() {
    	// The hash mixes the name and the exact dBm double.
    	return 29 + myName.hashCode() + new Double(getDbm()).hashCode();    
    }

	public String getUnitString() {
		return (isMilliWattsInUse())? UNIT_MILIWATT : UNIT_WATT;		
	}
	
	public static boolean isSmallerEqual(double first, double second) {
		// Because it is written as a negated greater-than, a NaN on either side also yields true.
		return ! (first  > second);
	}

	public String toString() {
		return myName;
	}

	public boolean isUsed() {
		return myUsages.size() >= myMaxUsageCount;
	}

	public void consume(AbstractCellModel whereIsUsed) {
		// The list changes before observers run, so an observer reading getUsages sees the new
		// state; clearChanged then resets the flag. The same cell can be added twice.
		myUsages.add(whereIsUsed);
		setChanged();
		notifyObservers(PROPERTY_CONSUMED);
		clearChanged();
	}

	public void release(AbstractCellModel whereWasUsed) {
		// Only the first equal entry is removed. A cell that is not in the list leaves the list
		// unchanged, but PROPERTY_RELEASED is still sent.
		myUsages.remove(whereWasUsed);
		setChanged();
		notifyObservers(PROPERTY_RELEASED);
		clearChanged();
	}

	public boolean isPartlyUsed() {
		int size = myUsages.size();
		// True only strictly between zero and the maximum; with a maximum of 2, one cell is partly
		// used and two cells are used.
		return ((size > 0) && (size < myMaxUsageCount));
	}

	void destroy() {
		deleteObservers();
		myUsages.clear();
	}
	
	/**
	 * Returns the live list; PowerManager reads its size for usage totals and its cells for the 8
	 * W check.
	 */
	List<AbstractCellModel> getUsages() {
		return myUsages;
	}
}
