/*
 * Groups the transmit frequency providers of one antenna connector and derives power and frequency
 * data from them. When the first unit that is a TXModel of type "TX" is added, its power values
 * are capped by the antenna maximum if one is set. Those values then become Power objects in the
 * PowerManager: the highest value with usage count 1, the others with counts relative to it. On
 * Lite BTS the same unit also yields maximum output safety limit powers. Frequency limits combine
 * all providers, while multi-band maps and bandwidth strings come from the first provider or unit
 * only.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.factory.StaticInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class TXGroupModel extends RFGroupModel {

    /** No restrictions. */
    public static final int NO_RESTRICTIONS = -1;

    private PowerManager myPowerManager;

    /** Holds reference of MaximumOutputSaftyLimitPowerManager. **/
    private MaximumOutputSaftyLimitPowerManager myMaximumSaftyLimitPowerManager;

    /**
     * Either NO_RESTRICTIONS or a cell count limit that isFullyUsed compares against.
     */
    private int myRestriction;
    
    /**
     * Set after the first qualifying TX unit, so units added later never rebuild the power
     * outputs.
     */
    private boolean isPowerOuputUpdated;
    
    /**
     * A value of zero or below disables the power capping in addUnit.
     */
    private double myAntMaxPower;
    
    private Logger myLogger = Logger.getLogger(getClass());

    public TXGroupModel(AntennaModel connector, String groupName, int groupNumber, double antMaxPower) {
        super(connector, groupName, groupNumber);
        myPowerManager = new PowerManager(connector);
        myRestriction = NO_RESTRICTIONS;
        myAntMaxPower = antMaxPower;
        myMaximumSaftyLimitPowerManager = new MaximumOutputSaftyLimitPowerManager();
    }

    /**
     * Gets the restriction for the RF group.
     *
     * @return restriction value
     */
    public int getRestriction() {
        return myRestriction;
    }

    /**
     * Sets the restriction For RF group.
     *
     * @param restriction
     *            restriction for RF group
     */
    public void setRestriction(final int restriction) {
        myRestriction = restriction;
    }

    @Override
    public boolean isFullyUsed() {
        // The restriction applies only when it is smaller than the unit count. The group is then
        // fully used exactly when its cell count equals the restriction, and never when it has no
        // cells. Example: restriction 2 with 4 units and 2 cells gives true, while 1 cell gives
        // false.
        if (myRestriction != NO_RESTRICTIONS && myRestriction < getUnits().size()) {
            int cells = getCellCount();
            if (cells > 0) {
	            return cells == myRestriction;
            } else {
            	return false;
            }
        }
        return super.isFullyUsed();
    }

    /**
     * Sets the power manager
     *
     * @param manager
     *            Power manager in which all power instances are stored
     */
    public void setPowerManager(final PowerManager manager) {
        // Replaces the manager built in the constructor; power outputs created later and destroy
        // both use the new one.
        myPowerManager = manager;
    }

    @Override
    public void addUnit(FrequencyProviderModel unit) {
        super.addUnit(unit);

        // Only the first unit that is a TXModel of type "TX" drives power setup.
        if (unit instanceof TXModel && unit.getType().equals("TX") && !isPowerOuputUpdated)  {
            TXModel txModel = (TXModel) unit;
            // Drops power values above the antenna maximum before outputs are built; for example
            // {46, 43, 40} capped at 43 becomes {43, 40}.
            if(myAntMaxPower > 0) {
            	txModel.reInitialisePowerValuesWithMaxValue(myAntMaxPower);
            }
            updatePowerOutputs(txModel);
            if (StaticInfo.isLiteBTS()) {
                generateMaximumOutputSafetyLimitPowers(txModel);
            }
            isPowerOuputUpdated = true;
        }
    }

    /**
     * Check whether TXGroup used in MIMO cell.
     *
     * @return true, if used in MIMO cell
     */
    public boolean isUsedInMimoCell() {
        for (AbstractCellModel cell : getCells()) {
            if (cell.getConfiguration().isMimoInUse()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates model power outputs from the provided units.
     *
     * @param txModel
     *            TXModel
     */
    public void updatePowerOutputs(TXModel txModel) {

        // Largest positive value, or 0.0 if the array is empty or has no positive entry.
        double maxValue = findMaxPositiveValue(txModel.getPowerValues());

        // The highest power always gets usage count 1 and becomes the manager's maximum output.
        Power maxPower = createPowerOutput(maxValue, 1);
        myPowerManager.setMaxPowerOutput(maxPower);
        for (double powerDbm : txModel.getPowerValues()) {
            // Bit-pattern comparison skips exactly the entry equal to the maximum, which was
            // created above.
            if (Double.doubleToLongBits(powerDbm) != Double.doubleToLongBits(maxValue)) {
                // 8-watt powers get usage count 1 whatever the maximum is.
                if (Power.is8WattPower(powerDbm)) {
                    createPowerOutput(powerDbm, 1);
                } else {
                    // Other powers get a count of how many times their wattage fits within the
                    // maximum wattage.
                    int usageCount = getUsageCount(maxPower.getWattDoubleValue(),
                            Double.valueOf(Power.convertDbmToWattsName(powerDbm)));
                    createPowerOutput(powerDbm, usageCount);
                }
            }
        }
    }

    /**
     * Counts whole multiples of power that stay at or below max, which is floor(max / power) for
     * positive power. Example: max 20, power 6 steps 6, 12, 18, 24 and stops, giving 3; max 20,
     * power 5 gives 4; a power above max gives 0.
     */
    private int getUsageCount(double max, double power) {
        int count = 0;

        double value = power;
        while (!(value > max)) {
            value = value + power;
            count++;
        }
        return count;
    }

    /**
     * Entries at or below zero never replace the initial 0.0.
     */
    private double findMaxPositiveValue(double[] values) {
        double max = 0.0;
        for (double val : values) {
            if (val > max) {
                max = val;
            }
        }
        return max;
    }

    /**
     * An existing Power with the same dBm is reused unchanged, so usageCount applies only to newly
     * created objects.
     */
    private Power createPowerOutput(final double dBm, final int usageCount) {
        Power power = myPowerManager.getPower(dBm);
        if (power == null) {
            power = new Power(dBm, usageCount, this);
            myPowerManager.addPower(power);
        }
        return power;
    }

    /**
     * Gets power manager
     *
     * @return power manager in which all power instances are stored
     */
    public PowerManager getPowerManager() {
        return myPowerManager;
    }

    /** {@inheritDoc} */
    @Override
    public double getMaxFrequency() {
        // Takes the smallest positive maximum TX frequency among providers and skips those
        // reporting 0 or less. Example: 2170, 0, 2155 gives 2155; with no positive value it
        // returns 0.
        double max = 0;
        for (FrequencyProviderModel unit : getFrequencyProviders()) {
            if (unit.getMaxTxFrequency() > 0) {
                // A value still exactly 0 means no frequency has been taken yet, so the first
                // positive value is used directly.
                if (Double.doubleToLongBits(max) == Double.doubleToLongBits(0)) {
                    max = unit.getMaxTxFrequency();
                } else {
                    max = Math.min(max, unit.getMaxTxFrequency());
                }
            }
        }
        return max;
    }

    /**
     * This method extracts min multi-band frequencies from {@link FrequencyProviderModel#getMinTxMultiBandFrequencies()}
     * map.
     *
     * @return The min multi-band frequencies {@link Map}
     */
    public Map<String, Double> getMinMultiBandFrequencies() {
        // Only the first provider is consulted; an empty group gets a new empty map.
        if (!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMinTxMultiBandFrequencies();
        }
        return new HashMap<String, Double>();
    }
    
    /**
     * Same first-provider rule, applied to the antenna-specific minimum frequencies.
     */
    public Map<String, Double> getMinMultiBandAntennaFrequencies() {
        if(!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMinTxMultiBandFrequenciesForAntenna();
        }
        return new HashMap<String, Double>();
    }

    /**
     * This method extracts max multi-band frequencies from
     * {@link FrequencyProviderModel#getMaxTxMultiBandFrequencies()} map.
     *
     * @return The max multi-band frequencies {@link Map}
     */
    public Map<String, Double> getMaxMultiBandFrequencies() {
        if (!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMaxTxMultiBandFrequencies();
        }
        return new HashMap<String, Double>();
    }

    public Map<String, Double> getMaxMultiBandAntennaFrequencies() {
        if(!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMaxTxMultiBandFrequenciesForAntenna();
        }
        return new HashMap<String, Double>();
    }

    /** {@inheritDoc} */
    @Override
    public double getMinFrequency() {
        // Largest minimum TX frequency across providers. Together with getMaxFrequency this gives
        // the range that every provider supports; starting at 0 means negative values are ignored.
        double min = 0;
        for (FrequencyProviderModel unit : getFrequencyProviders()) {
            min = Math.max(min, unit.getMinTxFrequency());
        }
        return min;
    }

    /** {@inheritDoc} */
    @Override
    public void destroy() {
        super.destroy();
        // Both power managers are released after the superclass teardown.
        myPowerManager.destroy();
        myMaximumSaftyLimitPowerManager.destroy();
    }

    /**
     * Gets whether configurable bandwidth enable.
     *
     * @return {@code true}, if configurable bandwidth enable
     */
    public boolean isConfigurableBandwidthSupport() {
        // True when the first unit has a Support.Of.Tx.Bandwidth.List attribute value.
        return null != getConfigurableTxBwString();
    }

    private String getConfigurableTxBwString() {

        String txBandwidthValue = null;

        // Reads only the first unit and then breaks out of the loop; with no units the result is
        // null.
        for (FrequencyProviderModel unit : getUnits()){
            TXModel txModel = (TXModel) unit;
            txBandwidthValue = txModel.getConfigurableTxBandwidthString();
            break;
        }
        return txBandwidthValue;
    }

    /**
     * Gets the configurable Tx bandwidths in ascending order.
     *
     * @return the configurable Tx bandwidth values
     */
    public List<String> getBandwidthList() {
        List<String> txBwList = new ArrayList<String>();
        String txBandwidthValue = getConfigurableTxBwString();

        if (txBandwidthValue != null) {
            // Comma-split values are parsed into a TreeSet, which sorts them ascending and drops
            // duplicates. Unparsable entries are logged and skipped; for example "10,5,5,x" yields
            // ["5.0", "10.0"].
            String[] txValues = txBandwidthValue.split(",");
            Set<Double> orderSet = new TreeSet<Double>();
            for (int i = 0; i < txValues.length; i++) {
                try {
                    orderSet.add(Double.valueOf(txValues[i]));                    
                } catch (NumberFormatException e) {
                    myLogger.error("tx Bandwidth value format error" + txValues[i]);                    
                }
            }

            for (Object value : orderSet) {
                // Double.toString formats the values, so "5" comes back as "5.0".
                txBwList.add(((Double) value).toString());
            }
        }

        return txBwList;
    }

    /**
     * Gets Max Bandwidth Value.
     *
     * @return the Max Tx Carrier Bandwidth value
     */
    public String getMaxBandwidth() {

        String maxBw = null;

        // First unit only; the result is null when the group has no units.
        for (FrequencyProviderModel unit : getUnits()) {
            TXModel txModel = (TXModel) unit;
            maxBw = txModel.getMaxBandwidthString();
            break;
        }
        return maxBw;
    }
    
    /**
     * Gets Default Bandwidth Value.
     *
     * @return the Default Tx Carrier Bandwidth value
     */
    public String getDefaultBandwidth() {

        String defaultBw = null;

        // Uses the first unit's supported bandwidths string, which TXModel may take from the
        // product-code lookup.
        for (FrequencyProviderModel unit : getUnits()) {
            TXModel txModel = (TXModel) unit;
            defaultBw = txModel.getSupportedBandwidthsString();
            break;
        }
        return defaultBw;
    }
    
    /**
     * Gets the maximum output safety limit power manager.
     *
     * @return the maximum output safety limit power manager
     */
    public MaximumOutputSaftyLimitPowerManager getMaximumSaftyLimitPowerManager() {
        return myMaximumSaftyLimitPowerManager;
    }

    /**
     * This method generates Maximum Safety Limit Power objects.
     *
     * @param txModel
     *            TX model
     */
    private void generateMaximumOutputSafetyLimitPowers(final TXModel txModel) {

        // TXModel fills this array only on Lite BTS, which is also the only case in which addUnit
        // calls this method.
        double[] powerValues = txModel.getMaxPowerSaftyLimitValues();
        
        if (powerValues.length != 0) {

            for (double powerDBm : txModel.getMaxPowerSaftyLimitValues()) {
                createMaximumSafetyLimitPower(powerDBm);
            }
        }
    }

    /**
     * An existing object for the same value is reused, so duplicate limit values yield a single
     * object.
     */
    private MaximumOutputSafetyLimitPower createMaximumSafetyLimitPower(final double maxSafetyLimitPower) {
        MaximumOutputSafetyLimitPower power = myMaximumSaftyLimitPowerManager.getPower(maxSafetyLimitPower);
        if (power == null) {
            power = new MaximumOutputSafetyLimitPower(maxSafetyLimitPower);
            myMaximumSaftyLimitPowerManager.addMaximumOutputSafetyLimitPower(power);
        }
        return power;
    }
}
