/*
 * Groups the transmitter units bound to one antenna connector and works out the group's power and
 * frequency ranges from them. When the first TX unit joins, addUnit trims that unit's regular
 * power list to the antenna maximum if one is set. It then copies the chosen power list into the
 * PowerManager and, on LiteBTS, the safety-limit values into their own manager. A flag stops later
 * units from repeating this until the group becomes empty. Frequency limits combine all providers,
 * while bandwidth strings and multi-band maps come from the first unit only.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * The class represents the TX Group. This class extends RFGroupModel.
 * <p/>
 *
 */

public class TXGroupModel extends RFGroupModel {

    /**
     * A constant indicating the group having no restrictions on
     * the number of cells it can host.
     */
    public static final int NO_RESTRICTIONS = -1;

    /**
     * Built for the connector and replaceable through setPowerManager. updatePowerOutputs and
     * destroy act on whichever manager is current.
     */
    private PowerManager myPowerManager;
    /**
     * Holds at most one MaximumOutputSafetyLimitPower per value, because
     * createMaximumSafetyLimitPower looks a value up before adding it.
     */
    private MaximumOutputSaftyLimitPowerManager myMaximumSaftyLimitPowerManager;

    private int myRestriction;
    /**
     * Set once a TX unit has filled the managers. Only removeUnit clears it, when the group
     * becomes empty, so the next TX unit added fills them again.
     */
    private boolean isPowerOuputUpdated;
    private double myAntMaxPower;
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * The method constructs the class instance.
     *
     * @param connector The antenna connector to which the group is bound.
     */
    public TXGroupModel(AntennaModel connector, String groupName, int groupNumber, double antMaxPower) {
        super(connector, groupName, groupNumber);
        myPowerManager = new PowerManager(connector);
        myRestriction = NO_RESTRICTIONS;
        myAntMaxPower = antMaxPower;
        myMaximumSaftyLimitPowerManager = new MaximumOutputSaftyLimitPowerManager();
    }

    /**
     * The method returns the numeric restriction that needs to be
     * checked for "realness" of the TX Group.
     *
     * @return The numeric restriction that needs to be
     *         checked for "realness" of the TX Group.
     */
    public int getRestriction() {
        return myRestriction;
    }

    /**
     * The method sets the numeric restriction that needs to be
     * checked for "realness" of the TX Group.
     *
     * @param restriction The numeric restriction that needs to be
     *                    checked for "realness" of the TX Group.
     */
    public void setRestriction(int restriction) {
        myRestriction = restriction;
    }

    /**
     * <p>The method returns the boolean flag indicating if the TX Group
     * is fully used.</p>
     * <p>If the group is restricted to fewer cells than it has units, it is
     * fully used when it hosts at least one LTE real cell and the number of
     * LTE real cells equals the restriction. Otherwise the superclass decides.</p>
     *
     * @return The boolean flag indicating if the TX Group is fully used.
     */
    @Override
    public boolean isFullyUsed() {
        // Example: a restriction of 1 with 2 units is fully used when there is exactly one LTE
        // real cell, and not when there is none. A restriction of 2 with 2 units is not smaller
        // than the unit count, so the superclass decides, as it does for NO_RESTRICTIONS.
        if (myRestriction != NO_RESTRICTIONS &&
                myRestriction < getUnits().size()) {
            int cells = getLTERealCellCount();
            return (cells > 0) ? cells == myRestriction : false;
        }

        return super.isFullyUsed();
    }

    /**
     * Only replaces the reference; values already added to the previous manager are not copied
     * over.
     */
    public void setPowerManager(PowerManager powerManager) {
        myPowerManager = powerManager;
    }

    @Override
    public void addUnit(FrequencyProviderModel unit) {
        // The parent registers the unit first, so getUnits counts it even when it is not a TX unit
        // or the managers are already filled.
        super.addUnit(unit);

        if (unit instanceof TXModel && unit.getType().equals("TX") && !isPowerOuputUpdated) {
            TXModel txModel = (TXModel) unit;

            // Rewrites the unit's own regular list before it is copied, e.g. a cap of 43 turns
            // {46, 43, 40} into {43, 40}. A cap of 0 or less applies no trimming.
            if (myAntMaxPower > 0) {
                txModel.reInitialisePowerValuesWithMaxValue(myAntMaxPower);
            }
            updatePowerOutputs(txModel);
            if (StaticInfo.isLiteBTS()) {
                generateMaximumOutputSafetyLimitPowers(txModel);
            }
            isPowerOuputUpdated = true;
        }
    }

    public double getAntMaxPower() {
        return myAntMaxPower;
    }


    @Override
    public void removeUnit(FrequencyProviderModel unit) {
        super.removeUnit(unit);
        // While other units remain, the managers keep their values, including those that came from
        // the removed unit.
        if(getUnits().size() == 0 && isPowerOuputUpdated){
            isPowerOuputUpdated = false;
        }
    }

    public boolean isUsedInMimoCell() {
        for (AbstractCellModel cell : getLTERealCells()) {
            if (cell.getConfiguration().isMimoInUse()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Depends on addPowerIfAbsent to skip values the manager already holds, so repeated calls do
     * not add the same value twice.
     */
    public void updatePowerOutputs(TXModel txModel) {

        for (double powerDbm : getPowerValuesOfTxModel(txModel)) {
            myPowerManager.addPowerIfAbsent(powerDbm);
        }
    }

    /**
     * Picks one list in this priority order. First is FZM, when the owner of the manager's owner
     * supports additional TX gain. Next is a DAS or MRO unit name, then a precision-enabled unit
     * on LTE macro that is not an MAA radio. Otherwise the regular list is used. The precision
     * branch requires isTxCarrierPrecisionNeeded, the same check under which TXModel.init builds
     * that list.
     */
    private double[] getPowerValuesOfTxModel(TXModel txModel) {
        double[] powerValues;

        if (ProductInfo.isFZM() && myPowerManager.getOwner().getOwner().isAdditionalTxGainSupported()) {
            powerValues = txModel.getSpecialPowerValuesForFZMRadio();
            return powerValues;
        }

        if (UnitHelper.isDASorMRORadio(myPowerManager.getOwner().getOwner().getUnitName())) {
            powerValues = txModel.getSpecialPowerValuesForDASRadio();
        } else if (txModel.isTxCarrierPrecisionNeeded() && ProductInfo.isLTEMacro() && !getAntennaModel().getOwner().isMAARadio()) {
            powerValues = txModel.getSpecialPowerValuesForAllPrecisionRadio();
        } else {
            powerValues = txModel.getPowerValues();
        }

        return powerValues;
    }

    public PowerManager getPowerManager() {
        return myPowerManager;
    }

    /**
     * Uses the smallest positive maximum so that the result fits every unit; units reporting 0 or
     * less are skipped. Example: 2170, 0 and 2155 give 2155. When no value is positive, the result
     * is 0.
     */
    @Override
    public double getMaxFrequency() {
        double max = 0;
        for (FrequencyProviderModel unit : getFrequencyProviders()) {
            if (unit.getMaxTxFrequency() > 0) {
                if (max == 0) {
                    max = unit.getMaxTxFrequency();
                } else {
                    max = Math.min(max, unit.getMaxTxFrequency());
                }
            }
        }
        return max;
    }

    /**
     * This method and the three below use only the first provider's map, and return a new empty
     * map when there are no providers.
     */
    public Map<String, Double> getMinMultiBandFrequencies() {
        if (!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMinTxMultiBandFrequencies();
        } else {
            return new HashMap<String, Double>();
        }
    }

    public Map<String, Double> getMinMultiBandAntennaFrequencies() {
        if (!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMinTxMultiBandFrequenciesForAntenna();
        } else {
            return new HashMap<String, Double>();
        }
    }

    public Map<String, Double> getMaxMultiBandFrequencies() {
        if (!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMaxTxMultiBandFrequencies();
        } else {
            return new HashMap<String, Double>();
        }
    }

    public Map<String, Double> getMaxMultiBandAntennaFrequencies() {
        if (!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMaxTxMultiBandFrequenciesForAntenna();
        } else {
            return new HashMap<String, Double>();
        }
    }

    @Override
    public double getMinFrequency() {
        // Takes the largest minimum across providers, starting from 0 so that negative minimums
        // never lower it: 1805 and 1810 give 1810. An empty group gives 0.
        double min = 0;
        for (FrequencyProviderModel unit : getFrequencyProviders()) {
            min = Math.max(min, unit.getMinTxFrequency());
        }
        return min;
    }

    @Override
    public void destroy() {
        super.destroy();
        myPowerManager.destroy();
        myMaximumSaftyLimitPowerManager.destroy();
    }

    public boolean isConfigurableBandwidthSupport() {
        // Checks the first unit only, so an empty group gives null and therefore false.
        return null != getConfigurableTxBwString();
    }

    private String getConfigurableTxBwString() {
        String txBandwidthValue = null;
        // The loop ends after its first pass, so only the first unit is read. The cast requires
        // that unit to be a TXModel; the same holds in getMaxBandwidth and getDefaultBandwidth.
        for (Iterator iterator = getUnits().iterator(); iterator.hasNext();) {
            FrequencyProviderModel unit = (FrequencyProviderModel) iterator.next();
            TXModel txModel = (TXModel)unit;
            txBandwidthValue = txModel.getConfigurableTxBandwidthString();
            break;
        }
        return txBandwidthValue;
    }

    /**
     * A TreeSet sorts the values numerically and drops duplicates, and each Double prints with a
     * decimal part, so "20, 5,10,5" gives ["5.0", "10.0", "20.0"]. Entries that cannot be parsed
     * are logged and skipped. A null string gives an empty list.
     */
    public List<String> getBandwidthList() {
        List<String> txBwList = new ArrayList<String>();
        String txBandwidthValue = getConfigurableTxBwString();
        if (txBandwidthValue != null) {
            String[] txValues = txBandwidthValue.split(",");
            Set orderSet = new TreeSet();
            for (int i = 0; i < txValues.length; i++) {
                try {
                    orderSet.add(Double.valueOf(txValues[i]));
                } catch (NumberFormatException e) {
                    myLogger.error("tx Bandwidth value format error" + txValues[i]);
                }
            }
            for (Object value : orderSet) {
                txBwList.add(value.toString());
            }
        }
        return txBwList;
    }

    public String getMaxBandwidth() {
        String maxBw = null;
        for (Iterator iterator = getUnits().iterator(); iterator.hasNext();) {
            FrequencyProviderModel unit = (FrequencyProviderModel) iterator.next();
            TXModel txModel = (TXModel)unit;
            maxBw = txModel.getMaxBandwidthString();
            break;
        }
        return maxBw;
    }

    /**
     * Goes through getSupportedBandwidthsString, so a missing value falls back to the lookup by
     * product code.
     */
    public String getDefaultBandwidth() {
        String defaultBw = null;
        for (Iterator iterator = getUnits().iterator(); iterator.hasNext();) {
            FrequencyProviderModel unit = (FrequencyProviderModel) iterator.next();
            TXModel txModel = (TXModel)unit;
            defaultBw = txModel.getSupportedBandwidthsString();
            break;
        }
        return defaultBw;
    }

    public MaximumOutputSaftyLimitPowerManager getMaximumSaftyLimitPowerManager() {
        return myMaximumSaftyLimitPowerManager;
    }

    /**
     * Called only under LiteBTS, the same condition under which TXModel.init fills the
     * safety-limit array.
     */
    private void generateMaximumOutputSafetyLimitPowers(TXModel txModel) {
        double[] powerValues = txModel.getMaxPowerSaftyLimitValues();
        if (powerValues.length != 0) {
            for (double powerDBm : txModel.getMaxPowerSaftyLimitValues()) {
                createMaximumSafetyLimitPower(powerDBm);
            }
        }
    }

    /**
     * Returns the existing power object for a value when there is one; otherwise it creates a new
     * one, registers it and returns it.
     */
    private MaximumOutputSafetyLimitPower createMaximumSafetyLimitPower(double maxSafetyLimitPower) {
        MaximumOutputSafetyLimitPower power = myMaximumSaftyLimitPowerManager.getPower(maxSafetyLimitPower);
        if (power == null) {
            power = new MaximumOutputSafetyLimitPower(maxSafetyLimitPower);
            myMaximumSaftyLimitPowerManager.addMaximumOutputSafetyLimitPower(power);
        }
        return power;
    }
}
