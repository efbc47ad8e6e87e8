/*
 * Builds three lookup tables that map node-name constants to optical interface parameters, SFP
 * static parameters and measurement types. It also offers reverse lookups from an enum value back
 * to its node name. The constructor fills all three tables, and the getters return the very map
 * instances this object holds, so a resolver that takes them shares them. Each reverse lookup
 * scans the entries of one table and returns the first key whose value equals the argument, or an
 * empty Optional when none does.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Rx Tx Monitoring Map with node name as key and optical interface parameter type as value
 */
public class RxTxMonitoringDataMap
{
    private Map<String, OpticalInterfaceParameter> myOptIfParamNodes = new HashMap<>();
    private Map<String, MeasurementType> myMeasurementNodes = new HashMap<>();
    private Map<String, StaticParameter> myStaticParamNodes = new HashMap<>();


    public Map<String, OpticalInterfaceParameter> getOptIfParamNodeMap()
    {
        return myOptIfParamNodes;
    }

    public Map<String, StaticParameter> getStaticParamNodeMap()
    {
        return myStaticParamNodes;
    }

    public Map<String, MeasurementType> getMeasurementNodeMap()
    {
        return myMeasurementNodes;
    }

    public RxTxMonitoringDataMap()
    {
        // The field initializers have already created the empty maps, so these calls only add
        // entries. Each call writes to its own map, so their order does not matter.
        initializeOptIfParamsMap();
        initializeStaticParamsMap();
        initializeMeasurementParamsMap();
    }

    public Optional<String> getOptIfKey(OpticalInterfaceParameter value)
    {
        // A linear scan over the entries, so its cost grows with the table size. A null argument
        // throws NullPointerException from value.equals.
        return myOptIfParamNodes.entrySet().stream().filter(entry -> value.equals(entry.getValue())).map(Map.Entry::getKey).findFirst();
    }

    public Optional<String> getStaticKey(StaticParameter value)
    {
        return myStaticParamNodes.entrySet().stream().filter(entry -> value.equals(entry.getValue())).map(Map.Entry::getKey).findFirst();
    }

    public Optional<String> getStaticParamUnitKey(StaticParameter value)
    {
        // Searches the static parameter table in the same way as getStaticKey, so it returns the
        // same key for the same argument.
        return myStaticParamNodes.entrySet().stream().filter(entry -> value.equals(entry.getValue())).map(Map.Entry::getKey).findFirst();
    }

    public Optional<String> getMeasurementKey(MeasurementType value)
    {
        return myMeasurementNodes.entrySet().stream().filter(entry -> value.equals(entry.getValue())).map(Map.Entry::getKey).findFirst();
    }


    private void initializeMeasurementParamsMap()
    {
        // The eleven measurement node names. resolveSFP turns a child with any of these names into
        // a diagnostic data entry and reads its _minValue, _currentValue, _histogram and similar
        // children.
        myMeasurementNodes.put(NodeName.NODE_TX_POWER, MeasurementType.TRANSCEIVER_TX_POWER);
        myMeasurementNodes.put(NodeName.NODE_RX_POWER, MeasurementType.TRANSCEIVER_RX_OPTICAL_POWER);
        myMeasurementNodes.put(NodeName.NODE_TEMPERATURE, MeasurementType.MODULE_TEMPERATURE);
        myMeasurementNodes.put(NodeName.NODE_TX_VOLTAGE, MeasurementType.TRANSCEIVER_TX_SUPPLY_VOLTAGE);
        myMeasurementNodes.put(NodeName.NODE_TX_CURRENT, MeasurementType.TRANSCEIVER_TX_BIAS_CURRENT);
        myMeasurementNodes.put(NodeName.NODE_SFP_RX_POWER, MeasurementType.SFP_RX_POWER);
        myMeasurementNodes.put(NodeName.NODE_SFP_TX_POWER, MeasurementType.SFP_TX_POWER);
        myMeasurementNodes.put(NodeName.NODE_SFP_TEMPERATURE, MeasurementType.SFP_TEMPERATURE);
        myMeasurementNodes.put(NodeName.NODE_SFP_TX_VOLTAGE, MeasurementType.SFP_TX_VOLTAGE);
        myMeasurementNodes.put(NodeName.NODE_SFP_BIAS_CURRENT, MeasurementType.SFP_BIAS_CURRENT);
        myMeasurementNodes.put(NodeName.NODE_LINK_ESTIMATED_BER, MeasurementType.LINK_ESTIMATED_BER);
    }

    private void initializeStaticParamsMap()
    {
        // The 26 static parameter names. resolveSFP stores their text as static parameters, and
        // one of these names followed by _unit sets that parameter's unit.
        myStaticParamNodes.put(NodeName.NODE_VENDOR, StaticParameter.VENDOR);
        myStaticParamNodes.put(NodeName.NODE_SERIAL_NUMBER, StaticParameter.SERIAL_NUMBER);
        myStaticParamNodes.put(NodeName.NODE_TYPE, StaticParameter.CONNECTOR_TYPE);
        myStaticParamNodes.put(NodeName.NODE_PHYSICAL_PORT, StaticParameter.SFP_PHYSICAL_PORT);
        myStaticParamNodes.put(NodeName.NODE_WAVELENGTH, StaticParameter.SFP_WAVELENGTH);
        myStaticParamNodes.put(NodeName.NODE_TRANSMISSION_MODE, StaticParameter.SFP_TRANSMISSION_MODE);
        myStaticParamNodes.put(NodeName.NODE_TRANSMISSION_RATE, StaticParameter.SFP_TRANSMISSION_RATE);
        myStaticParamNodes.put(NodeName.NODE_TRANSMISSION_DISTANCE, StaticParameter.TRANSMISSION_DISTANCE);
        myStaticParamNodes.put(NodeName.NODE_TX_POWER_HIGH_ALARM_THRESHOLD, StaticParameter.TX_POWER_HIGH_ALARM_THRESHOLD);
        myStaticParamNodes.put(NodeName.NODE_TX_POWER_LOW_ALARM_THRESHOLD, StaticParameter.TX_POWER_LOW_ALARM_THRESHOLD);
        myStaticParamNodes.put(NodeName.NODE_TX_POWER_HIGH_WARNING_THRESHOLD, StaticParameter.TX_POWER_HIGH_WARNING_THRESHOLD);
        myStaticParamNodes.put(NodeName.NODE_TX_POWER_LOW_WARNING_THRESHOLD, StaticParameter.TX_POWER_LOW_WARNING_THRESHOLD);
        myStaticParamNodes.put(NodeName.NODE_RX_POWER_HIGH_ALARM_THRESHOLD, StaticParameter.RX_POWER_HIGH_ALARM_THRESHOLD);
        myStaticParamNodes.put(NodeName.NODE_RX_POWER_LOW_ALARM_THRESHOLD, StaticParameter.RX_POWER_LOW_ALARM_THRESHOLD);
        myStaticParamNodes.put(NodeName.NODE_RX_POWER_HIGH_WARNING_THRESHOLD, StaticParameter.RX_POWER_HIGH_WARNING_THRESHOLD);
        myStaticParamNodes.put(NodeName.NODE_RX_POWER_LOW_WARNING_THRESHOLD, StaticParameter.RX_POWER_LOW_WARNING_THRESHOLD);
        myStaticParamNodes.put(NodeName.NODE_TEMPERATURE_HIGH_ALARM_THRESHOLD, StaticParameter.TEMPERATURE_HIGH_ALARM_THRESHOLD);
        myStaticParamNodes.put(NodeName.NODE_TEMPERATURE_LOW_ALARM_THRESHOLD, StaticParameter.TEMPERATURE_LOW_ALARM_THRESHOLD);
        myStaticParamNodes.put(NodeName.NODE_PART_NUMBER, StaticParameter.PART_NUMBER);
        myStaticParamNodes.put(NodeName.NODE_REVISION, StaticParameter.REVISION);
        myStaticParamNodes.put(NodeName.NODE_COMPLIANCE_CODE, StaticParameter.COMPLIANCE_CODE);
        myStaticParamNodes.put(NodeName.NODE_RX_POWER_MEASUREMENT, StaticParameter.RX_POWER_MEASUREMENT);
        myStaticParamNodes.put(NodeName.NODE_NOMINAL_BIT_RATE, StaticParameter.NOMINAL_BIT_RATE);
        myStaticParamNodes.put(NodeName.NODE_LOWER_BIT_RATE_LIMIT, StaticParameter.LOWER_BIT_RATE_LIMIT);
        myStaticParamNodes.put(NodeName.NODE_UPPER_BIT_RATE_LIMIT, StaticParameter.UPPER_BIT_RATE_LIMIT);
        myStaticParamNodes.put(NodeName.NODE_LINK_BIT_RATE, StaticParameter.LINK_BIT_RATE);
    }

    private void initializeOptIfParamsMap()
    {
        // The five cable-link parameter names, which resolveCabLink uses both for values and for
        // names with the _unit suffix.
        myOptIfParamNodes.put(NodeName.NODE_LINK_SPEED, OpticalInterfaceParameter.LINK_SPEED);
        myOptIfParamNodes.put(NodeName.NODE_LINK_TYPE, OpticalInterfaceParameter.LINK_TYPE);
        // resolveCabLink handles the line code violation name before it consults this table. This
        // entry therefore serves the reverse lookup and the resolution of the matching _unit name,
        // not plain value storage.
        myOptIfParamNodes.put(NodeName.NODE_LINE_CODE_VIOLATIONS, OpticalInterfaceParameter.LINE_CODE_VIOLATIONS);
        myOptIfParamNodes.put(NodeName.NODE_BIT_ERROR_RATE, OpticalInterfaceParameter.BIT_ERROR_RATE);
        myOptIfParamNodes.put(NodeName.NODE_LINK_CABLE_DELAY, OpticalInterfaceParameter.LINK_CABLE_DELAY);
    }
}
