/*
 * Models a transmitter unit on top of FrequencyProviderModel and keeps the lists of output powers
 * it can offer. init reads the unit's custom attributes and fills these fields: a regular power
 * list, fixed-range lists built by stepping from a minimum to a maximum, an optional precision
 * list, a multi-band map, the group name and, on LiteBTS, safety-limit values. A failed attribute
 * read is logged and leaves an empty array, an empty string or zero rather than throwing.
 * TXGroupModel reads these arrays through the getters when a unit joins a group, and may first
 * trim the regular list with reInitialisePowerValuesWithMaxValue. Bandwidth strings are read from
 * the unit on each call.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.exception.CustomAttributeException;
import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The class represents the transmitter (TX) unit.
 * <p/>
 * <p>The class extends the {@link FrequencyProviderModel} and provides in addition
 * the power values supported by the unit.</p>
 * <p/>
 */

public class TXModel extends FrequencyProviderModel {

    /**
     * Regular list from Tx.Carrier.Max.Pa.Power, held in descending order; it is the only list
     * that reInitialisePowerValuesWithMaxValue trims.
     */
    private double[] myPowerValues;
    private double[] mySpecialPowerValuesForDASOrMRORadio; //Special Power values for DAS / MRO Radios. Supports 60 to 0 dB range.
    /**
     * Stays null unless isTxCarrierPrecisionNeeded returned true when init ran.
     */
    private double[] mySpecialPowerValuesForAllPrecisionRadio; //Special Power values for All Precision Radios.
    private double[] mySpecialPowerValuesForFZMRadio; //Special Power values for FZM Radios.

    private Map<String, List<Double>> myMultiBandPowerValues;
    private String myGroupName;
    /**
     * Stays null unless StaticInfo.isLiteBTS() held when init ran.
     */
    private double[] myMaxPowerSaftyLimitValues;


    /**
     * Minimum then maximum, stepped by getPowerStep (0.1): (60.0 - 0.0) / 0.1 + 1 = 601 values,
     * from 60.0 down to 0.0.
     */
    private static String DAS_OR_MRO_POWER_VALUES = "0.0, 60.0";
    /**
     * Stepped by getFZMPowerStep (1.0): (43.0 - 11.0) / 1.0 + 1 = 33 values, from 43.0 down to
     * 11.0.
     */
    private static String DAS_OR_MRO_POWER_VALUES_FZM = "11.0, 43.0";

    /**
     * The method creates the class instance.
     *
     * @param txUnit The TX unit reference.
     */
    public TXModel(Unit txUnit) {
        super(txUnit);
    }

    protected TXModel(Unit txUnit, long timeStamp) {
        super(txUnit, timeStamp);
    }

    /**
     * The method constructs the object and reads the information
     * available at the Configurator for this library.
     *
     * @param caUnit The TX unit reference.
     */
    @Override
    protected void init(BTSConfigObject caUnit) {
        super.init(caUnit);
        myPowerValues = initialisePowerValues();
        mySpecialPowerValuesForDASOrMRORadio = initialiseSpecialPowerValues(DAS_OR_MRO_POWER_VALUES);
        mySpecialPowerValuesForFZMRadio = initialiseSpecialPowerValuesForFZM(DAS_OR_MRO_POWER_VALUES_FZM);
        // The precision attribute is checked only here, so a later change to it does not build
        // this list.
        if (isTxCarrierPrecisionNeeded()) {
            mySpecialPowerValuesForAllPrecisionRadio = initialiseSpecialPowerValues(getPrecisionRadioPowerValuesString());
        }
        myMultiBandPowerValues = initialiseMultiBandPowerValues();
        myGroupName = initialiseGroupName();
        if (StaticInfo.isLiteBTS()) {
            myMaxPowerSaftyLimitValues = initialiseMaxPowerSaftyLimitValues();
        }
    }

    /**
     * Builds a "min, max" string for initialiseSpecialPowerValues. The minimum is fixed at 0.1 and
     * the maximum is the last element of the attribute array. Locale.ROOT keeps a dot as the
     * decimal separator, which Double.parseDouble needs. Example: values 20 and 46 give "0.1,
     * 46.0". Fewer than two values, or a failed read, return an empty string, which the expansion
     * turns into an empty array.
     */
    protected String getPrecisionRadioPowerValuesString() {
        try {
            double[] minMaxValue = readCustomAttributeDoubleArray("Tx.Carrier.Max.Pa.Power", ",");

            if (minMaxValue.length >= 2) {
                return String.format(Locale.ROOT, "0.1, %.1f", minMaxValue[minMaxValue.length - 1]);
            } else {
                myLogger.error("Tx.Carrier.Max.Pa.Power parameter of TX is wrong");
            }
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }

        return "";
    }

    /**
     * Expands a two-value "min, max" string into every value from min to max in steps of
     * getPowerStep. The space after the comma is accepted because Double.parseDouble trims
     * whitespace. Example: "0.1, 46.0" gives (46.0 - 0.1) / 0.1 + 1 = 460 values, returned as
     * 46.0, 45.9 ... 0.1. An empty string, or any count other than two, logs an error and returns
     * an empty array.
     */
    protected double[] initialiseSpecialPowerValues(String powerValuesString) {
        BigDecimal step = new BigDecimal(String.valueOf(getPowerStep()));

        String value = powerValuesString;
        String[] array = value.isEmpty() ? new String[0] : value.split(",");
        double[] retValue = new double[array.length];
        for (int i = 0; i < array.length; i++) {
            retValue[i] = Double.parseDouble(array[i]);
        }
        double[] minMaxValue = retValue;
        if (minMaxValue.length == 2) {
            // Going through String.valueOf makes the BigDecimal hold the short decimal text, such
            // as 0.1, instead of the binary double, so repeated adds of the step do not drift.
            BigDecimal minValue = new BigDecimal(String.valueOf(minMaxValue[0]));
            BigDecimal maxValue = new BigDecimal(String.valueOf(minMaxValue[1]));
            int size = maxValue.subtract(minValue).divide(step).intValue() + 1;
            double[] powerValues = new double[size];
            BigDecimal powerValue = minValue;
            for (int i = 0; maxValue.compareTo(powerValue) >= 0; i++) {
                powerValues[i] = powerValue.doubleValue();
                powerValue = powerValue.add(step);
            }

            // Values are produced in ascending order, so sorting and then reversing makes the list
            // descending, like the regular list.
            Arrays.sort(powerValues);
            reverse(powerValues);

            return powerValues;

        } else {
            myLogger.error("Tx.Carrier.Max.Pa.Power parameter of TX is wrong");
        }

        return new double[0];
    }

    /**
     * Same expansion, but stepped by getFZMPowerStep and with no empty-string check; init passes
     * it the DAS_OR_MRO_POWER_VALUES_FZM constant.
     */
    protected double[] initialiseSpecialPowerValuesForFZM(String powerValuesString) {
        BigDecimal step = new BigDecimal(String.valueOf(getFZMPowerStep()));

        String value = powerValuesString;
        String[] array = value.split(",");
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
            BigDecimal powerValue = minValue;
            for (int i = 0; maxValue.compareTo(powerValue) >= 0; i++) {
                powerValues[i] = powerValue.doubleValue();
                powerValue = powerValue.add(step);
            }

            Arrays.sort(powerValues);
            reverse(powerValues);

            return powerValues;

        } else {
            myLogger.error("initialiseSpecialPowerValuesForFZM parsing failed");
        }

        return new double[0];
    }


    /**
     * On FZM the attribute may hold two or more values, and the result is the smallest and largest
     * after sorting: 40, 46, 43 give {40, 46}. Elsewhere exactly two values must be present, and
     * they are returned in the order read. Any other count, or a failed read, gives {0.0, 0.0}.
     */
    public double[] getMinMaxPower() {
        try {
            double[] minMaxValue = readCustomAttributeDoubleArray("Tx.Carrier.Max.Pa.Power", ",");

            if (ProductInfo.isFZM()) {
                if (minMaxValue.length >= 2) {
                    Arrays.sort(minMaxValue);
                    return new double[]{minMaxValue[0], minMaxValue[minMaxValue.length - 1]};
                }
            } else {

                if (minMaxValue.length == 2) {
                    return minMaxValue;
                }
            }

        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return new double[]{0.0, 0.0};
    }

    /**
     * Starts at 0.0, so a null or empty map, or only negative entries, give 0.0. Otherwise the
     * result is the largest value across all bands.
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

    /**
     * Overridable hook. This version returns an empty map, which makes
     * getMaxPowerInMultiBandPowerValues return 0.0.
     */
    protected Map<String, List<Double>> initialiseMultiBandPowerValues() {
        return new HashMap<String, List<Double>>();
    }

    /**
     * Returns the attribute values in descending order, e.g. 43, 46, 40 become 46, 43, 40. A
     * failed read gives an empty array, as it does for the safety-limit values below.
     */
    protected double[] initialisePowerValues() {
        try {
            double[] retValues = readCustomAttributeDoubleArray("Tx.Carrier.Max.Pa.Power", ",");
            Arrays.sort(retValues);
            reverse(retValues);
            return retValues;
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return new double[0];
    }

    protected double[] initialiseMaxPowerSaftyLimitValues() {
        try {
            double[] maxPowerSaftyLimitValues = readCustomAttributeDoubleArray("Max.Output.Power.Safety.Limit", ",");
            Arrays.sort(maxPowerSaftyLimitValues);
            reverse(maxPowerSaftyLimitValues);
            return maxPowerSaftyLimitValues;
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return new double[0];
    }

    /**
     * Keeps only values at or below maxValue and leaves them in their existing order: {46, 43, 40}
     * with 43 give {43, 40}. A cap below every entry leaves an empty array. The special lists are
     * left as they are.
     */
    protected void reInitialisePowerValuesWithMaxValue(double maxValue) {
        List<Double> list = new ArrayList<Double>();
        for (double powerValue : myPowerValues){
            if (powerValue <= maxValue) {
                list.add(powerValue);
            }
        }

        double[] retValues = new double[list.size()];

        for(int i=0; i<list.size(); i++) {
            retValues[i] = list.get(i);
        }
        myPowerValues = retValues;
    }

    /**
     * The method reverses the array, starting with the last element of an array and ending with the first one.
     *
     * @param array The array holding the values.
     */
    protected void reverse(double[] array) {
        // The temporary copy is needed because the result is written back into the same array. An
        // empty array stays unchanged.
        double[] tmp = new double[array.length];
        for (int i = array.length, j = 0; i > 0; i--, j++) {
            tmp[j] = array[i - 1];
        }
        for (int i = 0; i < array.length; i++) {
            array[i] = tmp[i];
        }
    }

    protected String initialiseGroupName() {
        String retVal = "";
        try {
            retVal = readCustomAttribute("Carrier.Group");
            myLogger.trace(getInstanceName() + " group name is: " + retVal);
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return retVal;
    }

    /**
     * The method returns the power values supported by the unit.
     *
     * @return The power values supported by the unit.
     */
    public double[] getPowerValues() {
        return myPowerValues;
    }

    /**
     * Returns null only when the attribute read fails. The index must lie inside the parsed array,
     * because an out-of-range index is not caught here.
     */
    public Double getCarrierMaxPower(int index) {
        try {
            return readCustomAttributeDoubleArray("Unlicensed.Carrier.Max.Power", ",")[index];
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return null;
    }

    /**
     * Returns zero when the attribute cannot be read; getTxUnlicensed2CPowerDerate below does the
     * same.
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

    public double getTxUnlicensed2CPowerDerate() {
        double txUnlicensed2CPowerDerate = 0;
        try {
            txUnlicensed2CPowerDerate = readCustomAttributeDouble("Tx.Unlicensed.2C.Power.Derate");
        } catch (CustomAttributeException e) {
            logCustomAttributeError(e);
        }
        return txUnlicensed2CPowerDerate;
    }

    public Map<String, List<Double>> getMultiBandPowerValues() {
        return myMultiBandPowerValues;
    }

    public String getTxGroupName() {
        return myGroupName;
    }

    public double[] getMaxPowerSaftyLimitValues() {
        return myMaxPowerSaftyLimitValues;
    }

    @Override
    protected String getSupportedBandwidthsString() {
        //Get the value from the unit, if not available read from BPF
        String supportOfTxBandWidth =  myUnit.getCustomAttributeValue("Support.Of.Tx.Bandwidth");

        // A null value, an empty value or the unknown placeholder all count as missing and trigger
        // the lookup by product code. Whatever that lookup returns is passed on as is.
        if(supportOfTxBandWidth == null || supportOfTxBandWidth.isEmpty() || "Coreasset_Unknown".equals(supportOfTxBandWidth)){
            supportOfTxBandWidth = BPFHelper.getSpecifyParameterValueByProductCode(myUnit.getProductCode(), "Support.Of.Tx.Bandwidth");
        }

        return supportOfTxBandWidth;
    }

    /**
     * May be null; TXGroupModel reads null as meaning that configurable bandwidth is not
     * supported.
     */
    protected String getConfigurableTxBandwidthString() {
        return myUnit.getCustomAttributeValue("Support.Of.Tx.Bandwidth.List");
    }

    protected String getMaxBandwidthString() {
        return myUnit.getCustomAttributeValue("Max.Bandwidth");
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Both steps are overridable and set the list lengths. For example, a step of 0.5 over 0.0 to
     * 60.0 would give 121 values.
     */
    protected double getPowerStep(){
        return 0.1d;
    }
    protected double getFZMPowerStep(){
        return 1.0d;
    }

    /**
     * Returns the stored array itself, so the caller shares it with this model.
     */
    public double[] getSpecialPowerValuesForDASRadio() {
        return mySpecialPowerValuesForDASOrMRORadio;
    }

    public double[] getSpecialPowerValuesForAllPrecisionRadio() {
        return mySpecialPowerValuesForAllPrecisionRadio;
    }

    public double[] getSpecialPowerValuesForFZMRadio() {
        return mySpecialPowerValuesForFZMRadio;
    }

    /**
     * Matches "TRUE" without regard to case; null or any other value gives false.
     */
    public boolean isTxCarrierPrecisionNeeded() {
        String value = myUnit.getCustomAttributeValue("Tx.Carrier.Precision");
        if (value != null && value.equalsIgnoreCase("TRUE")) {
            return true;
        }

        return false;
    }

}
