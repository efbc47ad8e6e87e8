package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.hwmodel.configuration.Configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * RXGroupModel contains functionality for handling antenna systems RX groups:
 * RX frequency ranges and usage.
 * 
  */
public class RXGroupModel extends RFGroupModel
{
    public RXGroupModel(AntennaModel owner, String groupType, int groupNumber)
    {
        super(owner, groupType, groupNumber);
    }

    /**
     * The group range is the overlap of the units, so the lowest frequency is the highest unit
     * minimum.
     */
    public double getMinFrequency()
    {
        double minFreq = 0;
        for(FrequencyProviderModel rxUnit : getFrequencyProviders())
        {
            minFreq = Math.max(minFreq, rxUnit.getMinRxFrequency());
        }
        return minFreq;
    }

    public double getMaxFrequency()
    {
        double maxFreq = 0;
        for(FrequencyProviderModel rxUnit : getFrequencyProviders())
        {
            if(rxUnit.getMaxRxFrequency() > 0)
            {   // Some rx units has no frequency and that will give max frequency
                // to be always 0
                if(maxFreq == 0)
                {
                    maxFreq = rxUnit.getMaxRxFrequency();
                }
                else
                {
                    maxFreq = Math.min(maxFreq, rxUnit.getMaxRxFrequency());
                }
            }
        }
        return maxFreq;
    }

    public Map<String, Double> getMinMultiBandFrequencies()
    {
        //Multiband frequencies are same to all RX units
        return !getFrequencyProviders().isEmpty() ? getFrequencyProviders().get(0).getMinRxMultiBandFrequencies() : new HashMap();
    }

    /**
     * Only the first unit's values are read. An empty group gives an empty map.
     */
    public Map<String, Double> getMaxMultiBandFrequencies()
    {
        //Multiband frequencies are same to all RX units
        return !getFrequencyProviders().isEmpty() ? getFrequencyProviders().get(0).getMaxRxMultiBandFrequencies() : new HashMap();
    }

    /**
     * Each unit can serve cfg.getRxUsageMultiplier() cells. For example, 2 units with a multiplier
     * of 2 need 4 cells. Without an owner or configuration it is never fully used.
     */
    public boolean isFullyUsed()
    {
        if(getAntennaModel() == null || getAntennaModel().getOwner() == null ||
                getAntennaModel().getOwner().getConfiguration() == null)
        {
            return false;
        }
        Configuration cfg = getAntennaModel().getOwner().getConfiguration();
        return getCells().size() > 0 ? getCells().size() >= (getFrequencyProviders().size() * cfg.getRxUsageMultiplier()) : false;
    }
}
