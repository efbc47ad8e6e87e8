/*
 * Groups the transmitter units of one antenna sector and builds, in a PowerManager, the carrier
 * power outputs they offer. When the first TX unit is added, its power values become Power entries
 * under one of three schemes: linear, asymmetric or symmetric. The linear-support flag is checked
 * first, then the manager's asymmetric support. The group also narrows TX frequency ranges across
 * its providers and applies an optional configured limit on how many TXs count as fully used.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TXGroupModel extends RFGroupModel
{

    /**
     * Created per antenna in the constructor, replaceable through setPowerManager, and destroyed
     * with the group.
     */
    private PowerManager myPowerManager;
    private Logger myLogger = Logger.getLogger(this.getClass());
    private boolean myLinearPowerSupport;
    /**
     * Set once the first TX unit has been processed, so later TX units neither recompute nor add
     * power outputs.
     */
    private boolean myIsPowerOuputUpdated;
    
    /**
     * The sentinel value -1 means the configuration puts no limit on the number of TXs.
     */
    public static final int NO_RESTRICTIONS = -1;
    
    private int myRestriction;

    public TXGroupModel(AntennaModel theAntennaModel, String theName, int theSectorId)
    {
        super(theAntennaModel, theName, theSectorId);
        myPowerManager = new PowerManager(theAntennaModel);
        myLinearPowerSupport = false;
        myRestriction = NO_RESTRICTIONS;
    }

    public int getRestriction()
    {
        return myRestriction;
    }

    public void setRestriction(int theRestriction)
    {
        myRestriction = theRestriction;
    }

    public boolean isLinearPowerSupported()
    {
        return myLinearPowerSupport;
    }

    public void setLinearPowerSupport(boolean isSupported)
    {
        myLinearPowerSupport = isSupported;
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.RFGroupModel#isFullyUsed()
     */
    @Override
    public boolean isFullyUsed()
    {
        boolean isFullyUsed;
        // The restriction applies only when it is set and is smaller than the unit count. For
        // example, a restriction of 2 with 4 units is fully used only at exactly 2 cells and never
        // with 0 cells. A restriction of 4 with 4 units falls back to the parent rule.
        if ((myRestriction != NO_RESTRICTIONS) && (myRestriction < getUnits().size()))
        {
            // if amount of txs is restricted by configs
            int cellCount = getCellCount();
            if (cellCount > 0)
            {
                // if cell is created compair amount of used txs to amount
                // restricted by configs
                isFullyUsed = (cellCount == myRestriction) ? true : false;
            }
            else
            {
                // if cell is not configured no one of TXs is used
                isFullyUsed = false;
            }
        }
        else
        {
            // if amount of txs is not restricted
            isFullyUsed = super.isFullyUsed();
        }
        return isFullyUsed;
    }

    public void setPowerManager(PowerManager thePowerManager)
    {
        myPowerManager = thePowerManager;
    }

    /**
     * @see com.nokia.em.bts.common.hwmodel.RFGroupModel#addUnit(com.nokia.em.bts.common.hwmodel.FrequencyProviderModel)
     */
    @Override
    public void addUnit(FrequencyProviderModel theUnit)
    {
        super.addUnit(theUnit);
        // Only TX-type units trigger the one-shot calculation, so the linear flag and the power
        // manager must already be set when the first TX arrives.
        if (theUnit.getType().equals(HWConstants.TX) && myIsPowerOuputUpdated == false)
        {
            updatePowerOutputs((TXModel) theUnit);
            myIsPowerOuputUpdated = true;
        }
    }

    private List<TXModel> getTXModels()
    {
        List<TXModel> txList = new ArrayList<TXModel>(getFrequencyProviders().size());
        for (FrequencyProviderModel txM : getFrequencyProviders())
        {
            if (txM.getType().equals(HWConstants.TX))
            {
                txList.add((TXModel) txM);
            }
        }
        return txList;
    }

    public boolean isUsedInMimoCell()
    {
        boolean ret = false;
        // True as soon as any cell of the group has MIMO in use in its configuration.
        for (CellModel cellModel : getCells())
        {
            if (cellModel.getConfiguration().isMimoInUse())
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public void updatePowerOutputs(TXModel theTXModel)
    {
        // Any exception from a scheme is logged, and the outputs added before the failure stay in
        // the manager.
        try
        {
            if (isLinearPowerSupported())
            {
                updateLinearPowers(theTXModel);
            }
            else if (myPowerManager.isAsymmetricPowerSupported())
            {
                updateAsymmetricPowers(theTXModel);
            }
            else
            {
                updateSymmetricPowers(theTXModel);
            }
        }
        catch (Exception exc)
        {
            myLogger.error("Failed to get carrier powers for: " + getName() + " from siteconf, because: ", exc);
        }
    }

    /**
     * The highest value becomes the max output. Other values become LOW if the manager classes
     * them as low power; otherwise they become ASYMMETRIC with a usage count of how many times
     * they fit into the max wattage, e.g. 20 W into 40 W gives 2.
     */
    private void updateAsymmetricPowers(TXModel theTXModel)
    {
        double[] powerValues = theTXModel.getPowerValues();
        double maxPowerValue = findMaxPositiveValue(powerValues);

        Power max = createPowerOutput(maxPowerValue, Power.Type.ASYMMETRIC, 1);
        myPowerManager.setMaxPowerOutput(max);

        for (double value : powerValues)
            if (value != maxPowerValue)
                if (myPowerManager.isLowPower(value))
                    createPowerOutput(value, Power.Type.LOW, 1);
                else
                {
                    Power power = createPowerOutput(value, Power.Type.ASYMMETRIC, 1);
                    power.setUsageCount(getUsageCount(max.getWatts(), power.getWatts()));
                }
    }

    private void updateLinearPowers(TXModel theTXModel)
    {
        Double minPower = theTXModel.getMinPaPower();
        // A missing minimum PA power defaults to 39.
        double min = (minPower == null) ? 39 : minPower.doubleValue();
        double[] powerValues = theTXModel.getPowerValues();
        double max = findMaxPositiveValue(powerValues);

        Power maxAntennaPower = createPowerOutput(max, Power.Type.ASYMMETRIC, 1);
        myPowerManager.setMaxPowerOutput(maxAntennaPower);

        Power minAntennaPower = createPowerOutput(min, Power.Type.ASYMMETRIC, 1);
        myPowerManager.setMinPaPower(minAntennaPower);

        // Adds an ASYMMETRIC entry for every 0.1 step from min up to, but not including, max.
        for (double value = min; value < max; value += 0.1)
        {
            // Keeps the first four characters of the text to drop floating drift, e.g.
            // 39.300000000000004 becomes 39.3.
            double power = Double.parseDouble(("" + value).substring(0, 4));
            Power stepPower = createPowerOutput(power, Power.Type.ASYMMETRIC, 1);
            // The maximum and the step power are both compared in milliwatts.
            stepPower.setUsageCount(getLinearUsageCount(maxAntennaPower.getMilliWatts(), stepPower.getMilliWatts()));
        }
    }

    /**
     * Counts how many whole multiples of the current power fit into the max. Trace for 40 and 10:
     * the sum goes 20, 30, 40, 50, and the loop stops at 50 with a count of 4.
     */
    private int getUsageCount(int theMaxPower, int theCurrentPower)
    {
        int usageCount = 0;
        int currentPowerTimes = theCurrentPower;
        while (currentPowerTimes <= theMaxPower)
        {
            currentPowerTimes += theCurrentPower;
            usageCount++;
        }
        return usageCount;
    }

    /**
     * Works like getUsageCount but on milliwatt doubles, so fractional powers are counted too.
     */
    private int getLinearUsageCount(double theMaxPower, double theCurrentPower)
    {
        int usageCount = 0;
        double currentPowerTimes = theCurrentPower;
        while (currentPowerTimes <= theMaxPower)
        {
            currentPowerTimes += theCurrentPower;
            usageCount++;
        }
        return usageCount;
    }

    /**
     * The max becomes a HIGH output. A non-low value whose wattage divides the max evenly gets the
     * quotient as its usage count and becomes DUAL when that is above 1. For example, 20 W under a
     * 40 W max gives 2 and DUAL, while 30 W stays HIGH with a count of 1.
     */
    private void updateSymmetricPowers(TXModel theTXModel)
    {
        double[] powerValues = theTXModel.getPowerValues();
        double maxPowerValue = findMaxPositiveValue(powerValues);
        Power max = createPowerOutput(maxPowerValue, Power.Type.HIGH, 1);
        myPowerManager.setMaxPowerOutput(max);

        for (double value : powerValues)
            if (value != maxPowerValue)
                if (myPowerManager.isLowPower(value))
                    createPowerOutput(value, Power.Type.LOW, 1);
                else
                {
                    int usageCount = 1;
                    int currentSymmPowerInWatts = Power.convertDbmToWatts(value);
                    if (max.getWatts() % currentSymmPowerInWatts == 0)
                    {
                        usageCount = getUsageCount(max.getWatts(), Power.convertDbmToWatts(value));
                    }
                    Power.Type usedAmpType = ((usageCount == 1) ? Power.Type.HIGH : Power.Type.DUAL);
                    createPowerOutput(value, usedAmpType, usageCount);
                }
    }

    private void updateMinPaPower(TXModel theTXModel)
    {
        Double minPower = theTXModel.getMinPaPower();
        if (minPower != null)
        {
            Power power = new Power<PowerConsumer>("" + minPower.intValue(), 1, true, Power.Type.HIGH, this);
            myPowerManager.setMinPaPower(power);
        }
    }

    private double findMaxPositiveValue(double[] theValues)
    {
        // Starting from 0 means an empty array or all non-positive values give 0.
        double maxValue = 0;
        for (double value : theValues)
            if (value > maxValue)
                maxValue = value;

        return maxValue;
    }

    private Power<PowerConsumer> createPowerOutput(double thePowerValue, Power.Type thePowerType, int theUsageCount)
    {
        // An existing entry of the same type and value is reused, and the usage count argument
        // applies only to a newly created entry.
        Power power = myPowerManager.getPower(thePowerType, thePowerValue);
        if (power == null)
        {
            power = new Power<PowerConsumer>("" + thePowerValue, theUsageCount, true, thePowerType, this);
            myPowerManager.addPower(power);
        }
        return power;
    }

    public PowerManager getPowerManager()
    {
        return myPowerManager;
    }

    /**
     * getMaxFrequency Antenna group's max frequency is the smallest of all the
     * frequencies of unit in the group
     * 
     * @return double max frequency
     */
    public double getMaxFrequency()
    {
        // Zero or negative maxima are skipped and the smallest positive one wins, e.g. 2170 and
        // 2155 give 2155; with none, the result is 0.
        double max = 0.0;
        for (FrequencyProviderModel unit : getFrequencyProviders())
        {
            if (unit.getMaxTxFrequency() > 0)
            {
                if (max == 0)
                {
                    max = unit.getMaxTxFrequency();
                }
                else
                {
                    max = Math.min(max, unit.getMaxTxFrequency());
                }
            }
        }
        return max;
    }

    public Map<String, Double> getMinMultiBandFrequencies()
    {
        // Only the first provider's multiband ranges are used.
        if (!getFrequencyProviders().isEmpty())
            return getFrequencyProviders().get(0).getMinTxMultiBandFrequencies();

        else
            return new HashMap<String, Double>();
    }

    public Map<String, Double> getMaxMultiBandFrequencies()
    {
        if (!getFrequencyProviders().isEmpty())
            return getFrequencyProviders().get(0).getMaxTxMultiBandFrequencies();

        else
            return new HashMap<String, Double>();
    }

    /**
     * getMinFrequency Antennas group's min frequency is biggest of all the
     * minimum frequency of the units in the group
     * 
     * @return double
     */
    public double getMinFrequency()
    {
        double min = 0.0;
        for (FrequencyProviderModel unit : getFrequencyProviders())
        {
            // Starting from 0, so negative minima never lower the result.
            min = Math.max(min, unit.getMinTxFrequency());
        }
        return min;
    }

    public void destroy()
    {
        super.destroy();
        myPowerManager.destroy();
    }
}
