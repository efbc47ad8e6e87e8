/*
 * Holds one hardware unit's RF configuration, and is built only through the nested
 * CellRfConfigBuilder. A factory picks a builder constructor that sets the unit lists, chains
 * setters for the text fields, features and properties, and then calls build. Build hands every
 * builder field to the private constructor by plain assignment, so the lists and the property map
 * are shared with the builder, not copied. The public static counter is a mutable value that the
 * RF factories read and write, and it changes how later units are parsed.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class CellRfConfig {

    /**
     * The main unit list; which of the other two lists is also set depends on the builder
     * constructor used.
     */
    private final List<RfUnit> units;
    /**
     * Set only by the one-argument builder constructor, where it is the same list object as units;
     * null otherwise.
     */
    private final List<RfUnit> extraUnits;
    /**
     * Set only by the two-argument builder constructor; null for configs built with the
     * one-argument constructor.
     */
    private final List<RfUnit> otherUnits;

    private final String label;
    private final String code;
    private final String description;
    private final String region;

    private final String type;
    private final String status;
    private final String owner;
    private final String source;

    // Feature values
    private final List<Feature> features;

    // Additional properties
    private final Map<String, String> properties;

    /**
     * A mutable static shared by all configs. buildFull increments it, and RfUnitFactory checks
     * whether it is zero to pick its parsing branches, so its value changes how later units are
     * built.
     */
    public static int counter;

    private CellRfConfig(CellRfConfigBuilder builder) {
        this.units = builder.units;
        this.otherUnits = builder.otherUnits;
        this.label = builder.label;
        this.code = builder.code;
        this.description = builder.description;
        this.extraUnits = builder.extraUnits;
        this.region = builder.region;
        this.type = builder.type;
        this.status = builder.status;
        this.owner = builder.owner;
        this.source = builder.source;
        this.features = builder.features;
        this.properties = builder.properties;
    }

    public List<RfUnit> getExtraUnits() {
        return extraUnits;
    }
    public List<RfUnit> getUnits() {
        return units;
    }

    public List<RfUnit> getOtherUnits() {
        return otherUnits;
    }

    /**
     * Returns the label as stored, so the result is null when no label was set.
     */
    public String toString() {
        return getLabel();
    }

    public String getLabel() {
        return label;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getRegion() {
        return region;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getOwner() {
        return owner;
    }

    public String getSource() {
        return source;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    /**
     * Returns the live entry set of the map shared with the builder, so later putProperty calls on
     * that builder show up here.
     */
    public Set<Map.Entry<String, String>> getPropertyEntries() {
        return properties.entrySet();
    }

    /**
     * A missing key gives an empty string, but a key stored with a null value gives null, because
     * HashMap.getOrDefault falls back only for absent keys.
     */
    public String getProperty(String key) {
        return properties.getOrDefault(key, "");
    }

    public static class CellRfConfigBuilder {

        private List<RfUnit> units;
        private List<RfUnit> extraUnits;
        private List<RfUnit> otherUnits;


        private String label;
        private String code;
        private String description;
        private String region;

        private String type;
        private String status;
        private String owner;
        private String source;

        private List<Feature> features;

        /**
         * Created once per builder and handed to every config it builds, so configs built from the
         * same builder share one property map.
         */
        private final Map<String, String> properties = new HashMap<>();


        /**
         * The same list object becomes both units and extraUnits; otherUnits stays null.
         */
        public CellRfConfigBuilder(List<RfUnit> extraUnits) {
            //noinspection SuspiciousNameCombination
            this.units = extraUnits;
            this.extraUnits = extraUnits;
        }

        /**
         * Leaves extraUnits null.
         */
        public CellRfConfigBuilder(List<RfUnit> units, List<RfUnit> otherUnits) {
            this.units = units;
            this.otherUnits = otherUnits;
        }

        public CellRfConfigBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public CellRfConfigBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        public CellRfConfigBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public CellRfConfigBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        public CellRfConfigBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public CellRfConfigBuilder setStatus(String status) {
            this.status = status;
            return this;
        }

        public CellRfConfigBuilder setOwner(String owner) {
            this.owner = owner;
            return this;
        }


        public CellRfConfigBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * Stores the list as given, including null.
         */
        public CellRfConfigBuilder setFeatures(List<Feature> features) {
            this.features = features;
            return this;
        }

        /**
         * Copies the varargs into a new list and drops null entries, so setFeatures(a, null, b)
         * stores [a, b].
         */
        public CellRfConfigBuilder setFeatures(Feature... features) {
            this.features = Arrays.asList(features)
                                  .stream()
                                  .filter(Objects::nonNull)
                                  .collect(Collectors.toList());
            return this;
        }

        /**
         * Follows HashMap rules: a repeated key replaces the earlier value, and null keys and
         * values are accepted.
         */
        public CellRfConfigBuilder putProperty(String key, String value) {
            this.properties.put(key, value);
            return this;
        }

        /**
         * Can be called more than once; each result shares this builder's lists and property map.
         */
        public CellRfConfig build() {
            return new CellRfConfig(this);
        }
    }
}
