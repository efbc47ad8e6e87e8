/*
 * Reads a transmit unit's power, group and bandwidth data from its custom attributes when the unit
 * is initialised, keeping power lists sorted from highest to lowest. Besides the normal power list
 * it builds two special lists by expanding a "min, max" string in steps of a configured power
 * step: a fixed range and, for units that need carrier precision, a range ending at the unit's
 * last listed maximum power. Safety-limit powers are read only on a lite BTS, and the group model
 * later picks which list to use. Attribute errors are logged and turned into empty arrays, empty
 * strings, zero or null rather than thrown.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TXModel extends FrequencyProviderModel {

	private double[] myPowerValues;
	private double[] mySpecialPowerValuesForDASOrMRORadio;
	private double[] mySpecialPowerValuesForAllPrecisionRadio;
	private Map<String,List<Double>> myMultiBandPowerValues;
	private String myGroupName;
	private double[] myMaxPowerSaftyLimitValues;
	/**
	 * Fixed "min, max" range expanded by initialiseSpecialPowerValues for DAS or MRO radios.
	 */
	private static String DAS_OR_MRO_POWER_VALUES = "0.0, 60.0";

	public TXModel(Unit txUnit) {
		super(txUnit);
	}

	protected TXModel(Unit txUnit, long timeStamp) {
		super(txUnit,timeStamp);
	}

	/**
	 * Each list is computed once here; the precision list stays null unless the unit needs carrier
	 * precision, and the safety-limit list stays null unless the BTS is a lite BTS.
	 */
	@Override
	protected void init(BTSConfigObject caUnit) {
		super.init(caUnit);
		myPowerValues = initialisePowerValues();
		mySpecialPowerValuesForDASOrMRORadio = initialiseSpecialPowerValues(DAS_OR_MRO_POWER_VALUES);
		if(isTxCarrierPrecisionNeeded()){
			mySpecialPowerValuesForAllPrecisionRadio = initialiseSpecialPowerValues(getPrecisionRadioPowerValuesString());
		}
		myMultiBandPowerValues = initialiseMultiBandPowerValues();
		myGroupName = initialiseGroupName();
		if (StaticInfo.isLiteBTS()) {
			myMaxPowerSaftyLimitValues = initialiseMaxPowerSaftyLimitValues();
		}
	}
	
	/**
	 * Builds a "min, max" string from the last value of the attribute, e.g. [10.0, 46.0] gives
	 * "0.1, 46.0"; Locale.ROOT keeps the decimal point a dot. Fewer than two values, or a read
	 * error, give an empty string.
	 */
	protected String getPrecisionRadioPowerValuesString() {
		try {

			double[] minMaxValue = readCustomAttributeDoubleArray("Tx.Carrier.Max.Pa.Power", ",");
			if(minMaxValue.length >= 2){
				return String.format(Locale.ROOT, "0.1, %.1f", minMaxValue[minMaxValue.length-1]);
			}
			myLogger.error("Tx.Carrier.Max.Pa.Power parameter of TX is wrong");
		} catch (CustomAttributeException e) {
			logCustomAttributeError(e);

		}
		return "";
	}
	
	/**
	 * Expects exactly two values and expands them to every step between them; e.g. "0.0, 60.0"
	 * with step 0.5 gives 121 values from 60.0 down to 0.0. An empty string yields an empty array
	 * without logging; any other count is logged and yields an empty array.
	 */
	protected double[] initialiseSpecialPowerValues(String powerValuesString) {
		if (powerValuesString.trim().isEmpty()) {
			return new double[0];
		}
		// BigDecimal built from strings keeps repeated step additions exact, so the loop ends on
		// the max value instead of drifting past it.
		BigDecimal step = new BigDecimal(String.valueOf(getPowerStep()));
		String[] array = powerValuesString.split(",");
		double[] retValue = new double[array.length];
		for (int i = 0; i < array.length; i++) {
			retValue[i] = Double.parseDouble(array[i]);
		}
		
		double[] minMaxValue = retValue;
		if (minMaxValue.length == 2) {
			BigDecimal minValue = new BigDecimal(String.valueOf(minMaxValue[0]));
			BigDecimal maxValue = new BigDecimal(String.valueOf(minMaxValue[1]));
			int size = maxValue.subtract(minValue).divide(step).intValue() + 1;
			double[] powerValues = new double[size];
			int i = 0;
			BigDecimal powerValue = minValue;
			while (maxValue.compareTo(powerValue) >= 0) {
				powerValues[i] = powerValue.doubleValue();
				powerValue = powerValue.add(step);
				i++;
			}
			Arrays.sort(powerValues);
			reverse(powerValues);
			return powerValues;
		}
		myLogger.error("Tx.Carrier.Max.Pa.Power parameter of TX is wrong");
		return new double[0];
	}

	/**
	 * Starts at 0.0, so the result is never below zero, and a null or empty map returns 0.0.
	 */
	public Double getMaxPowerInMultiBandPowerValues() {
		Double maxPower = 0.0;
		if (myMultiBandPowerValues == null) {
			return maxPower;
		}
		Collection<List<Double>> bandPowers = myMultiBandPowerValues.values();
		for (List<Double> powers : bandPowers) {
			for (Double power : powers) {
				maxPower = Math.max(maxPower, power);
			}
		}
		return maxPower;
	}
	
	protected Map<String,List<Double>> initialiseMultiBandPowerValues() {
		Map<String,List<Double>> maxPowers = new HashMap<String,List<Double>>();
		return maxPowers;
	}

	/**
	 * Sorting ascending and then reversing leaves the list from highest to lowest power, the order
	 * other lists here keep too.
	 */
	protected double[] initialisePowerValues() {

		try{
			double[] retValues = readCustomAttributeDoubleArray("Tx.Carrier.Max.Pa.Power",",");
			Arrays.sort(retValues);
			reverse(retValues);
			return retValues;
		} catch (CustomAttributeException e) {
			logCustomAttributeError(e);
		}

		return new double[0];
	}

	protected double[] initialiseMaxPowerSaftyLimitValues() {

		try{
			double[] maxPowerSaftyLimitValues = readCustomAttributeDoubleArray(
			"Max.Output.Power.Safety.Limit", ",");
			Arrays.sort(maxPowerSaftyLimitValues);
			reverse(maxPowerSaftyLimitValues);
			return maxPowerSaftyLimitValues;
		} catch (CustomAttributeException e) {
			logCustomAttributeError(e);
		}
		return new double[0];
	}

	/**
	 * Keeps only powers not above maxValue, order unchanged; e.g. [46, 43, 40] with 43 gives [43,
	 * 40].
	 */
	protected void reInitialisePowerValuesWithMaxValue(double maxValue){
		List<Double> list = new ArrayList<Double>();
		for(double powerValue: myPowerValues){
			if(powerValue <= maxValue){
				list.add(powerValue);
			}
		}
		double[] retValues = new double[list.size()];
		for(int i=0;i<list.size();i++){
			retValues[i]=list.get(i);
		}
		myPowerValues = retValues;
	}

	/**
	 * Copies the elements into a temporary array back to front and writes them back, so the given
	 * array is reversed in place.
	 */
	protected void reverse(double[] array) {
		int startIndex = array.length;
		int insertIndex = 0;

		double[] tmp = new double[startIndex];
		while (startIndex > 0) {
			tmp[insertIndex] = array[startIndex - 1];
			startIndex--;
			insertIndex++;
		}

		for (int i = 0; i < array.length; i++) {
			array[i] = tmp[i];
		}
	}

	protected String initialiseGroupName() {
		String retVal;
		try {
			retVal = readCustomAttribute("Carrier.Group");
			myLogger.trace(getInstanceName()+" group name is: "+retVal);
		} catch (CustomAttributeException e) {
			logCustomAttributeError(e);
			retVal = "";
		}
		return retVal;
	}

	public double[] getPowerValues() {
		return myPowerValues;
	}

	/**
	 * Returns null when the attribute cannot be read.
	 */
	public Double getCarrierMaxPower(int index) {
		try {
			return readCustomAttributeDoubleArray("Unlicensed.Carrier.Max.Power", ",")[index];
		} catch (CustomAttributeException e) {
			logCustomAttributeError(e);
			return null;
		}
	}

	/**
	 * Falls back to 0 when the attribute cannot be read.
	 */
	public double gettxBand252PowerDera() {
		double txBand252PowerDerate = 0;
		try {
			txBand252PowerDerate = readCustomAttributeDouble("Tx.Band252.Power.Derate");
		} catch (CustomAttributeException e) {
			logCustomAttributeError(e);
		}
		return txBand252PowerDerate;
	}

	 public double getTxUnlicensed2CPowerDerate(){
		double txUnlicensed2CPowerDerate = 0;
		 try {
			txUnlicensed2CPowerDerate = readCustomAttributeDouble("Tx.Unlicensed.2C.Power.Derate");
		} catch (CustomAttributeException e) {
			logCustomAttributeError(e);
		}
		 return txUnlicensed2CPowerDerate;
	}
	
	public Map<String,List<Double>> getMultiBandPowerValues(){
		return myMultiBandPowerValues;
	}

	public String getTxGroupName() {
		return myGroupName;
	}

	public double[] getMaxPowerSaftyLimitValues() {
		return myMaxPowerSaftyLimitValues;
	}

	/**
	 * Uses the product-code lookup when the attribute is missing, empty or "Coreasset_Unknown".
	 */
	@Override
	protected String getSupportedBandwidthsString() {
		String supportOfTxBandWidth = myUnit.getCustomAttributeValue("Support.Of.Tx.Bandwidth");
		if (supportOfTxBandWidth == null || supportOfTxBandWidth.isEmpty()
				|| "Coreasset_Unknown".equals(supportOfTxBandWidth)) {
			supportOfTxBandWidth = BPFHelper.getSpecifyParameterValueByProductCode(myUnit.getProductCode(),
					"Support.Of.Tx.Bandwidth");
		}
		return supportOfTxBandWidth;
	}

	protected String getConfigurableTxBandwidthString() {
		return myUnit.getCustomAttributeValue("Support.Of.Tx.Bandwidth.List");
	}

	protected String getMaxBandwidthString(){
		return myUnit.getCustomAttributeValue("Max.Bandwidth");
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Read from the resource bundle on each call and parsed as a double.
	 */
	protected double getPowerStep(){
		return Double.parseDouble(myRB.getString("LTE.LCR.Power.PMax.Step"));
	}

	public double[] getSpecialPowerValuesForDASRadio() {
		return mySpecialPowerValuesForDASOrMRORadio;
	}

	public double[] getSpecialPowerValuesForAllPrecisionRadio() {
		return mySpecialPowerValuesForAllPrecisionRadio;
	}
	
	/**
	 * True only for the text "TRUE" in any letter case; a missing attribute gives false.
	 */
	public boolean isTxCarrierPrecisionNeeded() {
		String value = myUnit.getCustomAttributeValue("Tx.Carrier.Precision");
		if (value != null && value.equalsIgnoreCase("TRUE")) {
			return true;
		}
		return false;
	}
}
