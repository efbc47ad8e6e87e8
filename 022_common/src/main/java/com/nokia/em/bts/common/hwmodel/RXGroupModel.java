/*
 * Derives the receive-side limits of an RF group from its units: the common Rx frequency window,
 * the multi-band frequency maps and the Rx bandwidth choices. Per-unit data is read from the first
 * unit only for the maps and bandwidth strings; those bandwidth getters cast each unit to RXModel.
 * isFullyUsed replaces the base rule with one that lets each unit serve several cells, scaled by
 * the largest Rx usage multiplier among the antenna's linked cells.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class RXGroupModel extends RFGroupModel {

    /** Class logger */
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Creates a new RXGroupModel
     * @param connector Owner of the group.
     * @param name Name of the group.
     * @param number running number of the group under the owner.
     */
    public RXGroupModel(AntennaModel connector, String name, int number) {
        super(connector, name, number);
    }

    /** Checks all units in this group and determines the largest possible minimum Rx frequency
     * that this group supports so every unit inside the group can support it.
     * @return the min frequency that this Rx group supports. */
    @Override
    public double getMinFrequency() {
        // Takes the largest unit minimum so every unit can reach the result, e.g. unit minimums
        // 700 and 800 give 800; an empty group gives 0.
        double min = 0;
        for (FrequencyProviderModel unit : getFrequencyProviders()) {
            min = Math.max(min, unit.getMinRxFrequency());
        }
        return min;
    }

    @Override
    public double getMaxFrequency() {
        // Takes the smallest positive unit maximum, so units reporting 0 or less are skipped
        // rather than pulling the limit to 0; e.g. maximums 0, 960 and 900 give 900, and if no
        // unit reports a positive maximum the result is 0.
        double max = 0;
        for (FrequencyProviderModel unit : getFrequencyProviders()) {
            if (unit.getMaxRxFrequency() > 0) {
                if (max == 0) {
                    max = unit.getMaxRxFrequency();
                } else {
                    max = Math.min(max, unit.getMaxRxFrequency());
                }
            }
        }
        return max;
    }


    /**
     * Multi-band maps are taken from the first unit only, so all units are expected to share them;
     * an empty group yields a new empty map instead of null.
     */
    public Map<String, Double> getMinMultiBandFrequencies() {
        if (!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMinRxMultiBandFrequencies();
        } else {
            return new HashMap<String, Double>();
        }    }

    public Map<String, Double> getMinMultiBandAntennaFrequencies() {
        if (!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMinRxMultiBandFrequenciesForAntenna();
        } else {
            return new HashMap<String, Double>();
        }
    }

    public Map<String, Double> getMaxMultiBandFrequencies() {
        if (!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMaxRxMultiBandFrequencies();
        } else {
            return new HashMap<String, Double>();
        }    }

    public Map<String, Double> getMaxMultiBandAntennaFrequencies() {
        if (!getFrequencyProviders().isEmpty()) {
            return getFrequencyProviders().get(0).getMaxRxMultiBandFrequenciesForAntenna();
        } else {
            return new HashMap<String, Double>();
        }
    }


    @Override
    public boolean isFullyUsed() {
        // Without an antenna, an antenna owner, or any cell linked to that owner, the group is
        // never reported as full.
        if (getAntennaModel() != null
                && getAntennaModel().getOwner() != null
                && !getAntennaModel().getOwner().getLinkedCells().isEmpty()) {
            // Starts at 1 so cells whose multiplier is 0 or negative still count each unit once.
            int maxRxUsage = 1;
            for (AbstractCellModel cell : getAntennaModel().getLinkedCells()) {
                if (cell.getConfiguration().getRxUsageMultiplier() > maxRxUsage) {
                    maxRxUsage = cell.getConfiguration().getRxUsageMultiplier();
                }
            }
            // Each unit can carry maxRxUsage cells, e.g. 2 units and a largest multiplier of 2
            // make the group full at 4 or more linked cells; with no linked cells it is not full.
            return  getCells().size() > 0 ? getCells().size() >= getFrequencyProviders().size() * maxRxUsage : false;
        }
        return false;
    }

    /**
     * True only when the first unit has a configurable Rx bandwidth list; an empty group gives
     * false.
     */
    public boolean isConfigurableBandwidthSupport(){
        return null != getConfigurableRxBwString();
    }


    private String getConfigurableRxBwString(){
        String configurableRxBwValue = null;
        // Loop body runs at most once, so only the first unit is read and null is returned when
        // there are no units.
        for(FrequencyProviderModel unit : getUnits()){
            RXModel rxModel = (RXModel) unit;
            configurableRxBwValue = rxModel.getConfigurableRxBandwidthString();
            break;
        }
        return configurableRxBwValue;
    }

    public List<String> getBandwidthList(){
        List<String> bwList = new ArrayList<String>();
        String configurableRxBwValue = getConfigurableRxBwString();
        if(configurableRxBwValue != null){
            // Values are comma-separated; the TreeSet sorts them ascending and drops duplicates,
            // e.g. "20,5,10,5" gives "5.0", "10.0", "20.0" because Double.toString is used for
            // output. Entries that fail to parse are logged and skipped.
            String[] rxValues = configurableRxBwValue.split(",");
            Set<Double> orderSet =   new TreeSet<Double>();
            for(int i = 0; i < rxValues.length; i++){
                try{
                orderSet.add(Double.valueOf(rxValues[i]));
                } catch (NumberFormatException e) {
                    myLogger.error("rx Bandwidth value format error" + rxValues[i]);
                }
            }
            for(Double value : orderSet){
                bwList.add(value.toString());
            }
        }
        return bwList;
    }


    /**
     * Like getConfigurableRxBwString, reads only the first unit and returns null for an empty
     * group.
     */
    public String getMaxBandwidth(){
        String maxBw = null;
        for(FrequencyProviderModel unit : getUnits()){
            RXModel rxModel = (RXModel) unit;
            maxBw = rxModel.getMaxBandwidthString();
            break;
        }
        return maxBw;
    }

    /**
     * Returns the first unit's supported Rx bandwidth string, which RXModel falls back to
     * product-code data for when the unit attribute is missing; null for an empty group.
     */
    public String getDefaultBandwidth() {
        String defaultBw = null;
        for(FrequencyProviderModel unit : getUnits()) {
            RXModel rxModel = (RXModel) unit;
            defaultBw = rxModel.getSupportedBandwidthsString();
            break;
        }
        return defaultBw;
    }
}
