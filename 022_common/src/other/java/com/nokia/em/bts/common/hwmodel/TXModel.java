/*
 * Models a transmit unit by reading values from its custom attributes at init: carrier power
 * values, the carrier group name and, on Lite BTS, maximum output power safety limits. Both power
 * arrays are sorted in descending order. When an attribute cannot be read, the error is logged and
 * an empty array or an empty group name is used. The multi-band power map starts empty, and its
 * protected initialiser, like the others, can be overridden. Bandwidth strings are read on demand,
 * and supported bandwidths fall back to a product-code lookup.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TXModel extends FrequencyProviderModel {
    /**
     * Descending after init; reInitialisePowerValuesWithMaxValue can later replace it with a
     * trimmed copy.
     */
    private double[] myPowerValues;

    private Map<String, List<Double>> myMultiBandPowerValues;

    private String myGroupName;

    /** Holds reference of Maximum Power Safety Limit Values. **/
    private double[] myMaxPowerSaftyLimitValues;
    
    public TXModel(Unit txUnit) {
        super(txUnit);
    }

    protected TXModel(Unit txUnit, long timeStamp) {
        super(txUnit, timeStamp);
    }

    @Override
    protected void init(BTSConfigObject caUnit) {
        // super.init runs first, before any custom attribute is read.
        super.init(caUnit);
        myPowerValues = initialisePowerValues();
        myMultiBandPowerValues = initialiseMultiBandPowerValues();
        myGroupName = initialiseGroupName();
        if (StaticInfo.isLiteBTS()) {
        	myMaxPowerSaftyLimitValues = initialiseMaxPowerSaftyLimitValues();
        }
    }
    
    /**
     * Gets the max power among various values in multi-band power values
     * @return maximum power value
     */
    public Double getMaxPowerInMultiBandPowerValues(){
    	Double maxPower = 0.0;
    	// Returns 0.0 for a null or empty map; negative powers never exceed that starting value.
    	if(myMultiBandPowerValues == null) {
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
    	return new HashMap<String, List<Double>>();
    }

    protected double[] initialisePowerValues() {

        double[] retValues = null;
        try {
            // Example: "40,46,43" sorts to [40, 43, 46] and reverses to [46, 43, 40].
            retValues = readCustomAttributeDoubleArray("Tx.Carrier.Max.Pa.Power", ",");
            Arrays.sort(retValues);
            reverse(retValues);
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
            // An empty array lets callers iterate without null checks.
            retValues = new double[0];
        }
        return retValues;
    }

    /**
     * This method reads "Max Power Safety Limit" values from CA.
     *
     * @return Array of safety limit values.
     */
    protected double[] initialiseMaxPowerSaftyLimitValues() {
        double[] maxPowerSaftyLimitValues = null;
        try {
            // Uses the same parse, sort and reverse steps as the power values, so the result is
            // descending too.
            maxPowerSaftyLimitValues = readCustomAttributeDoubleArray("Max.Output.Power.Safety.Limit", ",");
            Arrays.sort(maxPowerSaftyLimitValues);
            reverse(maxPowerSaftyLimitValues);
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
            maxPowerSaftyLimitValues = new double[0];
        }
        return maxPowerSaftyLimitValues;

    }
    
    /**
     * Keeps values at or below maxValue in their existing order, so the descending order holds and
     * a value equal to the cap is kept.
     */
    protected void reInitialisePowerValuesWithMaxValue(double maxValue) {
    	List<Double> list  = new ArrayList<Double>();
    	for(double powerValue : myPowerValues) {
    		if(powerValue <= maxValue){
    			list.add(powerValue);
    		}
    	}
    	double[] retValues = new double[list.size()];
    	for (int i = 0; i < list.size(); i++) {
            retValues[i] = list.get(i);
        }
    	myPowerValues = retValues;
    }
    
    /**
     * Fills a reversed temporary copy and then writes it back, reversing the array in place; an
     * empty array is left unchanged.
     */
    protected void reverse(final double[] array) {
        int i = array.length;
        int j = 0;
        double[] tmp = new double [i];
        while (i > 0) {
            tmp[j] = array[i - 1];
            i--;
            j++;
        }
        for (int n = 0; n < array.length; n++) {
            array[n] = tmp[n];
        }
    }

    protected String initialiseGroupName() {
        String retVal = null;
        try {
            retVal = readCustomAttribute("Carrier.Group");
            myLogger.trace(getInstanceName() + " group name is: " + retVal);
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
            // On a read error the group name becomes an empty string, not null.
            retVal = "";
        }
        return retVal;
    }

    public double[] getPowerValues() {
        return myPowerValues;
    }

    public Map<String, List<Double>> getMultiBandPowerValues() {
    	return myMultiBandPowerValues;
    }

    public String getTxGroupName() {
        return myGroupName;
    }

    /**
     * Gets the supported Tx bandwidths information.
     *
     * @return bandwidth value of the unit
     */
    @Override
    protected String getSupportedBandwidthsString() {
        String supportOfTxBandWidth = myUnit.getCustomAttributeValue("Support.Of.Tx.Bandwidth");
        // Falls back to the product-code lookup when the attribute is missing, empty or
        // "Coreasset_Unknown".
        if(supportOfTxBandWidth == null || supportOfTxBandWidth.isEmpty() || "Coreasset_Unknown".equals(supportOfTxBandWidth)){
            supportOfTxBandWidth = BPFHelper.getSpecifyParameterValueByProductCode(myUnit.getProductCode(),"Support.Of.Tx.Bandwidth");
        }
        return supportOfTxBandWidth;
    }

    /**
     * Gets the Configurable Support Of Tx Bandwidth List.
     *
     * @return the Configurable Support Of Tx Bandwidth List
     */
    protected String getConfigurableTxBandwidthString() {
        return myUnit.getCustomAttributeValue("Support.Of.Tx.Bandwidth.List");
    }

    /**
     * Gets the MaxTx Carrier Bandwidth value.
     *
     * @return the Max Tx Carrier Bandwidth value
     */
    protected String getMaxBandwidthString() {
        return myUnit.getCustomAttributeValue("Max.Bandwidth");
    }
    
    /**
     * Gets the maximum safety limit values.
     *
     * @return the maximum safety limits values
     */
    public double[] getMaxPowerSaftyLimitValues() {
        return myMaxPowerSaftyLimitValues;
    }
    
	@Override
	public boolean equals(Object o) {
		// Equality and hashing delegate to the superclass; the power and group fields take no
		// part.
		return super.equals(o);
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
