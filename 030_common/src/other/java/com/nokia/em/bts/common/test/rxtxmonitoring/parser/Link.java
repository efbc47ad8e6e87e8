/*
 * A read-only view of a link: a name, two entities, Metric properties for each side and an active
 * flag, implemented by LinkImpl.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.Serializable;
import java.util.Optional;

public interface Link extends Serializable {

    String getName();

    Entity getFirstEntity();

    Entity getSecondEntity();

    Optional<String> getFirstProperty(Metric key);

    Optional<String> getSecondProperty(Metric key);

    boolean isActive();
}
