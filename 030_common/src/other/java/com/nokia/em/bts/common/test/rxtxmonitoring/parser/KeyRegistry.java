/*
 * Maps the parameter names held in ParamNames to enum constants in three groups: link metrics, SFP
 * counters and transceiver power aggregates. The constructor fills all three maps. The find
 * methods do the reverse lookup by scanning map entries for a matching constant and returning its
 * name.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class KeyRegistry {

    /**
     * Holds four entries once the constructor has run. If two ParamNames fields held equal
     * strings, the later put would overwrite the earlier mapping.
     */
    private Map<String, Metric> linkKeys = new HashMap<>();
    private Map<String, Aggregate> transceiverPowerKeys = new HashMap<>();
    private Map<String, Counter> sfpKeys = new HashMap<>();

    /**
     * Returns the live map rather than a copy, so a caller's changes affect later find lookups.
     */
    public Map<String, Metric> getLinkKeys() {
        return linkKeys;
    }

    public Map<String, Counter> getSfpKeys() {
        return sfpKeys;
    }

    public Map<String, Aggregate> getTransceiverPowerKeys() {
        return transceiverPowerKeys;
    }

    public KeyRegistry() {
        populateLinkKeys();
        populateSfpKeys();
        populateTransceiverPowerKeys();
    }

    /**
     * A linear scan over the entries, comparing with key.equals, so a null key throws
     * NullPointerException as soon as an entry exists. If more than one name mapped to the same
     * constant, which name a HashMap scan returns first would be unspecified.
     */
    public Optional<String> findLinkKey(Metric key) {
        return linkKeys.entrySet().stream()
                .filter(e -> key.equals(e.getValue()))
                .map(Map.Entry::getKey)
                .findFirst();
    }

    public Optional<String> findSfpKey(Counter key) {
        return sfpKeys.entrySet().stream()
                .filter(e -> key.equals(e.getValue()))
                .map(Map.Entry::getKey)
                .findFirst();
    }

    /**
     * Matches the given Reading by equals against the Aggregate values of the power map and
     * returns the first name whose value matches.
     */
    public Optional<String> findPowerKey(Reading reading) {
        return transceiverPowerKeys.entrySet().stream()
                .filter(e -> reading.equals(e.getValue()))
                .map(Map.Entry::getKey)
                .findFirst();
    }

    /**
     * Reads ParamNames fields, which class loading has already filled by the time this runs.
     */
    private void populateTransceiverPowerKeys() {
        transceiverPowerKeys.put(ParamNames.txPower, Aggregate.TRANSCEIVER_TX_POWER);
        transceiverPowerKeys.put(ParamNames.rxOpticalPower, Aggregate.TRANSCEIVER_RX_OPTICAL_POWER);
        transceiverPowerKeys.put(ParamNames.moduleTemperature, Aggregate.MODULE_TEMPERATURE);
        transceiverPowerKeys.put(ParamNames.txSupplyVoltage, Aggregate.TRANSCEIVER_TX_SUPPLY_VOLTAGE);
        transceiverPowerKeys.put(ParamNames.txBiasCurrent, Aggregate.TRANSCEIVER_TX_BIAS_CURRENT);
    }

    /**
     * Holds seventeen counters: descriptive fields such as vendor and serial number, and alarm and
     * warning thresholds for tx power, rx power and temperature.
     */
    private void populateSfpKeys() {
        sfpKeys.put(ParamNames.vendor, Counter.VENDOR);
        sfpKeys.put(ParamNames.serialNumber, Counter.SERIAL_NUMBER);
        sfpKeys.put(ParamNames.connectorType, Counter.CONNECTOR_TYPE);
        sfpKeys.put(ParamNames.sfpWavelength, Counter.SFP_WAVELENGTH);
        sfpKeys.put(ParamNames.sfpTransmissionMode, Counter.SFP_TRANSMISSION_MODE);
        sfpKeys.put(ParamNames.sfpTransmissionRate, Counter.SFP_TRANSMISSION_RATE);
        sfpKeys.put(ParamNames.transmissionDistance, Counter.TRANSMISSION_DISTANCE);
        sfpKeys.put(ParamNames.txPowerHighAlarmThreshold, Counter.TX_POWER_HIGH_ALARM_THRESHOLD);
        sfpKeys.put(ParamNames.txPowerLowAlarmThreshold, Counter.TX_POWER_LOW_ALARM_THRESHOLD);
        sfpKeys.put(ParamNames.txPowerHighWarningThreshold, Counter.TX_POWER_HIGH_WARNING_THRESHOLD);
        sfpKeys.put(ParamNames.txPowerLowWarningThreshold, Counter.TX_POWER_LOW_WARNING_THRESHOLD);
        sfpKeys.put(ParamNames.rxPowerHighAlarmThreshold, Counter.RX_POWER_HIGH_ALARM_THRESHOLD);
        sfpKeys.put(ParamNames.rxPowerLowAlarmThreshold, Counter.RX_POWER_LOW_ALARM_THRESHOLD);
        sfpKeys.put(ParamNames.rxPowerHighWarningThreshold, Counter.RX_POWER_HIGH_WARNING_THRESHOLD);
        sfpKeys.put(ParamNames.rxPowerLowWarningThreshold, Counter.RX_POWER_LOW_WARNING_THRESHOLD);
        sfpKeys.put(ParamNames.temperatureHighAlarmThreshold, Counter.TEMPERATURE_HIGH_ALARM_THRESHOLD);
        sfpKeys.put(ParamNames.temperatureLowAlarmThreshold, Counter.TEMPERATURE_LOW_ALARM_THRESHOLD);
    }

    private void populateLinkKeys() {
        linkKeys.put(ParamNames.linkSpeed, Metric.LINK_SPEED);
        linkKeys.put(ParamNames.linkType, Metric.LINK_TYPE);
        linkKeys.put(ParamNames.lineCodeViolations, Metric.LINE_CODE_VIOLATIONS);
        linkKeys.put(ParamNames.bitErrorRate, Metric.BIT_ERROR_RATE);
    }
}
