/*
 * A mutable Entity that the parser fills: a name, two maps of text values keyed by Counter, and at
 * most one Measurement per Aggregate kind. Linker and XmlRecordParser cast Entity to this class to
 * add or clear measurements.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class EntityImpl implements Entity {

    private static final long serialVersionUID = -4551572153065760943L;
    private String name;
    private Map<Counter, String> primaryValues = new HashMap<>();
    private Map<Counter, String> secondaryValues = new HashMap<>();
    /**
     * Keyed by each measurement's own kind, so adding a second measurement of the same kind
     * replaces the first.
     */
    private Map<Aggregate, Measurement> measurements = new HashMap<>();

    public String getName() {
        return name;
    }

    public Optional<String> getPrimaryValue(Counter key) {
        return Optional.ofNullable(primaryValues.get(key));
    }

    public Optional<String> getSecondaryValue(Counter key) {
        return Optional.ofNullable(secondaryValues.get(key));
    }

    public Measurement getMeasurement(Aggregate kind) {
        // Returns null rather than an empty Optional when no measurement of that kind was added.
        return measurements.get(kind);
    }

    public Collection<Measurement> getMeasurements() {
        // A read-only view backed by the map, so measurements added or removed later show up in
        // it.
        return Collections.unmodifiableCollection(measurements.values());
    }

    public void setName(String name) {
        this.name = name;
    }

    public void putPrimaryValue(Counter key, String value) {
        primaryValues.put(key, value);
    }

    public void putSecondaryValue(Counter key, String value) {
        secondaryValues.put(key, value);
    }

    public void addMeasurement(Measurement measurement) {
        Aggregate kind = measurement.getKind();
        measurements.put(kind, measurement);
    }

    public void removeMeasurement(Aggregate kind) {
        measurements.remove(kind);
    }

    public void clearMeasurements() {
        measurements.clear();
    }

}
