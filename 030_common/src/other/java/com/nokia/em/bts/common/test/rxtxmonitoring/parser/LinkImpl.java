/*
 * A mutable Link that the parser fills through setters and put methods. Properties are kept
 * separately for each side, and a missing key comes back as an empty Optional.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class LinkImpl implements Link {

    private static final long serialVersionUID = -387901119021327799L;
    private String name;
    private Entity firstEntity;
    private Entity secondEntity;
    private Map<Metric, String> firstProperties = new HashMap<>();
    private Map<Metric, String> secondProperties = new HashMap<>();
    /**
     * Starts false, so a new link takes part in Linker's entity matching, which skips active
     * links, until something sets it true.
     */
    private boolean active = false;

    public String getName() {
        return name;
    }

    public Entity getFirstEntity() {
        return firstEntity;
    }

    public Entity getSecondEntity() {
        // Stays null for the single-entity links that XmlRecordParser.convertEntities builds,
        // because only the first entity is set there.
        return secondEntity;
    }

    public Optional<String> getFirstProperty(Metric key) {
        return Optional.ofNullable(firstProperties.get(key));
    }

    public Optional<String> getSecondProperty(Metric key) {
        return Optional.ofNullable(secondProperties.get(key));
    }

    public boolean isActive() {
        return active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstEntity(Entity firstEntity) {
        this.firstEntity = firstEntity;
    }

    public void setSecondEntity(Entity secondEntity) {
        this.secondEntity = secondEntity;
    }

    /**
     * A later put for the same key replaces the earlier value on that side.
     */
    public void putFirstProperty(Metric key, String value) {
        firstProperties.put(key, value);
    }

    public void putSecondProperty(Metric key, String value) {
        secondProperties.put(key, value);
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
