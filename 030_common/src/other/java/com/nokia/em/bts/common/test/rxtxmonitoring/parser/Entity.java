package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.Serializable;
import java.util.Collection;
import java.util.Optional;

/** An entity is a class of data belonging to a specific link */
public interface Entity extends Serializable {

    String getName();
    Optional<String> getPrimaryValue(Counter key);

    Optional<String> getSecondaryValue(Counter key);

    Measurement getMeasurement(Aggregate kind);

    Collection<Measurement> getMeasurements();
}
