/*
 * Holds one RF report: item lists, descriptive strings, feature options, string properties,
 * labels, and level and value series. The nested Builder collects these through chained setters,
 * and build passes the builder to the private constructor, which takes each builder field by
 * reference. Lists are stored as given and not copied, so later changes to a caller's list show
 * through the getters. Every report built from one builder shares that builder's single properties
 * map.
 */
package com.nokia.em.bts.common.rf.service.dataobject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RfReport {

    /**
     * Static toggle shared by all reports. RfReportFactory.buildDescriptions reads it, and
     * buildFullReport negates it while ScfUpdateState.inverted is set.
     */
    public static boolean flipped;

    private final List<RfItem> primaryItems;
    private final List<RfItem> secondaryItems;
    private final List<RfItem> tertiaryItems;
    private final String description;
    private final String type;
    private final String band;
    private final String site;
    private final String cell;
    private final String technology;
    private final String unit;
    private final String version;
    private final List<RfFeature> options;
    private final Map<String, String> properties;
    private final List<String> labels;
    /**
     * Unlike the other fields these two are not final, but the shown class has no setter for them.
     */
    private List<Double> levels;
    private List<Double> values;

    /**
     * Null for reports built with the two-list Builder constructor, which never sets the tertiary
     * list.
     */
    public List<RfItem> getTertiaryItems() {
        return tertiaryItems;
    }

    public List<RfItem> getPrimaryItems() {
        return primaryItems;
    }

    /**
     * Null for reports built with the single-list Builder constructor.
     */
    public List<RfItem> getSecondaryItems() {
        return secondaryItems;
    }

    @Override
    public String toString() {
        // Delegates to getDescription, so it returns null when no description was stored.
        return getDescription();
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getBand() {
        return band;
    }

    public String getSite() {
        return site;
    }

    public String getCell() {
        return cell;
    }

    public String getTechnology() {
        return technology;
    }

    public String getUnit() {
        return unit;
    }

    public String getVersion() {
        return version;
    }

    public List<RfFeature> getOptions() {
        return options;
    }

    public Set<Map.Entry<String, String>> getPropertyEntries() {
        // HashMap's entry set is a live view, so properties added to the builder after build also
        // appear here.
        return properties.entrySet();
    }

    public String getProperty(String key) {
        // A missing key returns the empty-string default instead of null, but a key explicitly
        // mapped to null still returns null.
        return properties.getOrDefault(key, "");
    }

    public List<String> getLabels() {
        return labels;
    }

    public List<Double> getLevels() {
        return levels;
    }

    public List<Double> getValues() {
        return values;
    }

    /**
     * Takes references from the builder's fields, so the lists and the properties map are shared,
     * not copied.
     */
    private RfReport(Builder builder) {
        this.primaryItems = builder.primary;
        this.secondaryItems = builder.secondary;
        this.description = builder.type;
        this.type = builder.band;
        this.band = builder.site;
        this.tertiaryItems = builder.items;
        this.site = builder.cell;
        this.cell = builder.technology;
        this.technology = builder.unit;
        this.unit = builder.description;
        this.version = builder.version;
        this.options = builder.options;
        this.properties = builder.properties;
        this.labels = builder.labels;
        this.levels = builder.levels;
        this.values = builder.values;
    }

    /**
     * Every setter stores its argument and returns this, so calls can be chained before build.
     */
    public static class Builder {

        private final Map<String, String> properties = new HashMap<>();
        private List<RfItem> primary;
        private List<RfItem> secondary;
        private List<RfItem> items;
        private String type;
        private String band;
        private String site;
        private String cell;
        private String technology;
        private String unit;
        private String description;
        private String version;
        private List<RfFeature> options;
        private List<String> labels;
        private List<Double> levels;
        private List<Double> values;

        /**
         * The single list becomes both the primary and the tertiary items, and the secondary list
         * stays null.
         */
        public Builder(List<RfItem> items) {
            this.items = items;
            this.primary = items;
        }

        /**
         * This form leaves the tertiary items null.
         */
        public Builder(List<RfItem> primaryItems, List<RfItem> secondaryItems) {
            this.primary = primaryItems;
            this.secondary = secondaryItems;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setBand(String band) {
            this.band = band;
            return this;
        }

        public Builder setSite(String site) {
            this.site = site;
            return this;
        }

        public Builder setCell(String cell) {
            this.cell = cell;
            return this;
        }

        public Builder setTechnology(String technology) {
            this.technology = technology;
            return this;
        }

        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setOptions(List<RfFeature> options) {
            this.options = options;
            return this;
        }

        public Builder putProperty(String name, String value) {
            // Putting a name a second time overwrites the earlier value.
            properties.put(name, value);
            return this;
        }

        public Builder setLabels(List<String> labels) {
            this.labels = labels;
            return this;
        }

        public Builder setLevels(List<Double> levels) {
            this.levels = levels;
            return this;
        }

        public Builder setValues(List<Double> values) {
            this.values = values;
            return this;
        }

        /**
         * May be called more than once; each resulting report shares this builder's map and lists.
         */
        public RfReport build() {
            return new RfReport(this);
        }
    }
}
