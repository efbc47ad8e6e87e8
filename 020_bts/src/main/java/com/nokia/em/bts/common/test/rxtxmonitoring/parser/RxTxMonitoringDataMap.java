package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
*
* Responsible for mapping between names of nodes parsed from
* RxTxMonitoringProperties xml file and their names on platform.
*
*/
public class RxTxMonitoringDataMap {

    /** Map of Optical Interface Parameters Nodes. */
    private Map<String, OpticalInterfaceParameter> myOptIfParamNodes = new HashMap<>();
    /** Map of Measurement Nodes. */
    private Map<String, MeasurementType> myMeasurementNodes = new HashMap<>();
    /** Map of Static Parameters Nodes. */
    private Map<String, StaticParameter> myStaticParamNodes = new HashMap<>();

    /**
     * @return Map of Optical Interface Parameters Nodes.
     */
    public Map<String, OpticalInterfaceParameter> getOptIfParamNodeMap() {
        // Returns the live map, so changes by callers affect every later lookup through this
        // instance.
        return myOptIfParamNodes;
    }

    /**
     * @return Map of Static Parameters Nodes.
     */
    public Map<String, StaticParameter> getStaticParamNodeMap() {
        return myStaticParamNodes;
    }

    /**
     * @return Map of Measurement Nodes.
     */
    public Map<String, MeasurementType> getMeasurementNodeMap() {
        return myMeasurementNodes;
    }

    /**
     * Default constructor. It fills the maps.
     */
    public RxTxMonitoringDataMap() {
        // Each map is filled once here; all key lookups below depend on these entries.
        initializeOptIfParamsMap();
        initializeStaticParamsMap();
        initializeMeasurementParamsMap();
    }

    /**
     * Return Key in Optical Interface Parameter Map based on Optical Interface Parameter value.
     *
     * @param value
     *            Optical Interface Parameter value
     * @return Optical Interface Parameter Map key.
     */
    public Optional<String> getOptIfKey(final OpticalInterfaceParameter value) {
        // Reverse lookup by linear scan. With several keys for one value, which key comes first
        // depends on HashMap iteration order. Throws NullPointerException when value is null.
        return myOptIfParamNodes.entrySet().stream()
                .filter((x) -> value.equals(x.getValue())).map(Map.Entry::getKey).findFirst();
    }

    /**
     * Return Key in Static Parameter Map based on Static Parameter value.
     *
     * @param value
     *            Static Parameter value
     * @return Static Parameter Map key.
     */
    public Optional<String> getStaticKey(final StaticParameter value) {
        return myStaticParamNodes.entrySet().stream()
                .filter((x) -> value.equals(x.getValue())).map(Map.Entry::getKey).findFirst();
    }

    /**
     * The method, which is returning key in the Static Parameter map based on Static Parameter value.
     * @param value
     *          Static Parameter value
     * @return The Static Parameter Map key
     */
    public Optional<String> getStaticParamUnitKey(final StaticParameter value) {
        // Same search as getStaticKey: units share the node names of their static parameters.
        return myStaticParamNodes.entrySet().stream()
                .filter((x) -> value.equals(x.getValue())).map(Map.Entry::getKey).findFirst();
    }

    /**
     * Return Key in MeasurementType Parameter Map based on MeasurementType Parameter value.
     *
     * @param value
     *            Measurement Parameter value
     * @return Measurement Map key.
     */
    public Optional<String> getMeasurementKey(final MeasurementType value) {
        // Empty when the measurement type was never mapped, for example a type missing from
        // initializeMeasurementParamsMap.
        return myMeasurementNodes.entrySet().stream()
                .filter((x) -> value.equals(x.getValue())).map(Map.Entry::getKey).findFirst();
    }

    /**
     * Method to map Measurement Parameters Nodes.
     */
    private void initializeMeasurementParamsMap() {
        // Node names not listed here have no measurement type, so getMeasurementNodeMap().get
        // returns null for them.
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

    /**
     * Method to map Static Parameters Nodes.
     */
    private void initializeStaticParamsMap() {
        myStaticParamNodes.put(NodeName.NODE_VENDOR, StaticParameter.VENDOR);
        myStaticParamNodes.put(NodeName.NODE_SERIAL_NUMBER, StaticParameter.SERIAL_NUMBER);
        myStaticParamNodes.put(NodeName.NODE_TYPE, StaticParameter.CONNECTOR_TYPE);
        myStaticParamNodes.put(NodeName.NODE_PHYSICAL_PORT, StaticParameter.SFP_PHYSICAL_PORT);
        myStaticParamNodes.put(NodeName.NODE_WAVELENGTH, StaticParameter.SFP_WAVELENGTH);
        myStaticParamNodes.put(NodeName.NODE_TRANSMISSION_MODE, StaticParameter.SFP_TRANSMISSION_MODE);
        myStaticParamNodes.put(NodeName.NODE_TRANSMISSION_RATE, StaticParameter.SFP_TRANSMISSION_RATE);
        myStaticParamNodes.put(NodeName.NODE_TRANSMISSION_DISTANCE, StaticParameter.TRANSMISSION_DISTANCE);

        // Distance limits per fibre or cable kind; each node name keeps its own enum entry.
        myStaticParamNodes.put(NodeName.NODE_MAX_TRANSMISSION_DISTANCE_SMF_KM, StaticParameter.MAX_TRANSMISSION_DISTANCE_SMF_KM);
        myStaticParamNodes.put(NodeName.NODE_MAX_TRANSMISSION_DISTANCE_SMF, StaticParameter.MAX_TRANSMISSION_DISTANCE_SMF);
        myStaticParamNodes.put(NodeName.NODE_MAX_TRANSMISSION_DISTANCE_50U, StaticParameter.MAX_TRANSMISSION_DISTANCE_50U);
        myStaticParamNodes.put(NodeName.NODE_MAX_TRANSMISSION_DISTANCE_625U, StaticParameter.MAX_TRANSMISSION_DISTANCE_625U);
        myStaticParamNodes.put(NodeName.NODE_MAX_TRANSMISSION_DISTANCE_COPPER, StaticParameter.MAX_TRANSMISSION_DISTANCE_COPPER);
        myStaticParamNodes.put(NodeName.NODE_MAX_TRANSMISSION_DISTANCE_OM3, StaticParameter.MAX_TRANSMISSION_DISTANCE_OM3);

        // Alarm and warning thresholds are static parameters, not measurements, so they belong in
        // this map.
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

    /**
     * Method to map Optical Interface Parameters Nodes.
     */
    private void initializeOptIfParamsMap() {
        // Only these five child nodes of a Cablink map to optical interface parameters.
        myOptIfParamNodes.put(NodeName.NODE_LINK_SPEED, OpticalInterfaceParameter.LINK_SPEED);
        myOptIfParamNodes.put(NodeName.NODE_LINK_TYPE, OpticalInterfaceParameter.LINK_TYPE);
        myOptIfParamNodes.put(NodeName.NODE_LINE_CODE_VIOLATIONS, OpticalInterfaceParameter.LINE_CODE_VIOLATIONS);
        myOptIfParamNodes.put(NodeName.NODE_BIT_ERROR_RATE, OpticalInterfaceParameter.BIT_ERROR_RATE);
        myOptIfParamNodes.put(NodeName.NODE_LINK_CABLE_DELAY, OpticalInterfaceParameter.LINK_CABLE_DELAY);
    }
}
