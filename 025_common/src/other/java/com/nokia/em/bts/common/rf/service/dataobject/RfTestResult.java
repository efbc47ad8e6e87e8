/*
 * Holds the immutable description of one tested unit: measurement lists, naming and site details,
 * enabled test modes, and free-form string properties. The nested Builder assembles these, and the
 * private constructor copies them field by field. A public static flag lives here too, and its
 * value changes how RfMeasurementFactory parses cell strings.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class RfTestResult {

    private final List<RfCellMeasurement> cells;
    /**
     * Null unless the two-list Builder constructor was used.
     */
    private final List<RfCellMeasurement> extraCells;
    private final String name;
    private final String description;
    private final String type;
    /**
     * The same list object as cells when the one-list Builder constructor was used, and null with
     * the two-list one.
     */
    private final List<RfCellMeasurement> selectedCells;
    private final String version;
    private final String site;
    private final String region;
    private final String owner;
    private final String status;
    /**
     * Null unless withItems or withItemArray was called.
     */
    private final List<RfTestMode> items;
    /**
     * The constructor stores the builder's own map, so withProperty calls made on the same builder
     * after build() also change results already built.
     */
    private final Map<String, String> properties;

    // shared toggle read and flipped by the factories of this package
    public static boolean stateFlag;

    public List<RfCellMeasurement> getSelectedCells() {
        return selectedCells;
    }

    public List<RfCellMeasurement> getCells() {
        return cells;
    }

    public List<RfCellMeasurement> getExtraCells() {
        return extraCells;
    }

    @Override
    public String toString() {
        return getName();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getSite() {
        return site;
    }

    public String getRegion() {
        return region;
    }

    public String getOwner() {
        return owner;
    }

    public String getStatus() {
        return status;
    }

    public List<RfTestMode> getItems() {
        return items;
    }

    public Set<Map.Entry<String, String>> getPropertyEntries() {
        return properties.entrySet();
    }

    public String getProperty(final String name) {
        // A missing key gives an empty string, but a key stored with a null value returns null, as
        // HashMap.getOrDefault does.
        return properties.getOrDefault(name, "");
    }

    private RfTestResult(Builder builder) {
        this.cells = builder.cells;
        this.extraCells = builder.extraCells;
        this.name = builder.name;
        this.description = builder.description;
        this.type = builder.type;
        this.selectedCells = builder.selectedCells;
        this.version = builder.version;
        this.site = builder.site;
        this.region = builder.region;
        this.owner = builder.owner;
        this.status = builder.status;
        this.items = builder.items;
        this.properties = builder.properties;
    }

    public static class Builder {

        private List<RfCellMeasurement> cells;
        private List<RfCellMeasurement> extraCells;
        private List<RfCellMeasurement> selectedCells;
        private String name;
        private String description;
        private String type;
        private String version;
        private String site;
        private String region;
        private String owner;
        private String status;
        private List<RfTestMode> items;
        private final Map<String, String> properties = new HashMap<>();

        public Builder(List<RfCellMeasurement> cells) {
            // Both fields receive the same list reference, so a change through either getter shows
            // in the other.
            this.selectedCells = cells;
            this.cells = cells;
        }

        public Builder(List<RfCellMeasurement> cells, List<RfCellMeasurement> extraCells) {
            // selectedCells stays null with this constructor.
            this.cells = cells;
            this.extraCells = extraCells;
        }

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withType(String type) {
            this.type = type;
            return this;
        }

        public Builder withVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder withSite(String site) {
            this.site = site;
            return this;
        }

        public Builder withRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder withOwner(String owner) {
            this.owner = owner;
            return this;
        }

        public Builder withStatus(String status) {
            this.status = status;
            return this;
        }

        public Builder withItems(List<RfTestMode> items) {
            this.items = items;
            return this;
        }

        public Builder withItemArray(RfTestMode... modes) {
            // Null entries are dropped, and any earlier items are replaced; no arguments give an
            // empty list.
            this.items = Arrays.asList(modes)
                    .stream()
                    .filter(Objects::nonNull)
                    .collect(Collectors.toList());
            return this;
        }

        public Builder withProperty(String name, String value) {
            // A later value for the same name replaces the earlier one.
            this.properties.put(name, value);
            return this;
        }

        public RfTestResult build() {
            return new RfTestResult(this);
        }
    }
}
