/*
 * Holds one test's descriptive texts, its test points, optional service data and a map of
 * free-form attributes, none of which can be reassigned once built. Values are gathered on
 * TestDataBuilder through chained with-calls and putAttribute, and build passes the builder to the
 * private constructor, which takes over every field reference. The built instance shares the
 * builder's attribute map and the caller's children list rather than copying them, so later
 * putAttribute calls on the same builder show up in instances already built.
 */
package com.nokia.em.bts.common.rf.view.test.dataobject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.nokia.em.bts.common.rf.service.dataobject.RfTestMode;

/**
 * The immutable TestData class. Instances are created with the TestDataBuilder.
 */
public final class TestData {

    private final List<TestPoint> children;
    private final String name;
    private final String category;
    private final String unit;
    private final String format;
    private final String version;
    private final String source;
    private final String owner;
    private final String note;
    private final RfTestMode serviceData;
    private final Map<String, String> attributes;

    /**
     * @return the list of test points
     */
    public List<TestPoint> getChildren() {
        // Returns the list given to the builder itself, so changes made through it are seen by
        // every holder of that list.
        return children;
    }

    @Override
    public String toString() {
        // Shows the name alone, which is null when withName was never called.
        return this.getName();
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getUnit() {
        return unit;
    }

    public String getFormat() {
        return format;
    }

    public String getVersion() {
        return version;
    }

    public String getSource() {
        return source;
    }

    public String getOwner() {
        return owner;
    }

    public String getNote() {
        return note;
    }

    public RfTestMode getServiceData() {
        return serviceData;
    }

    public Set<Map.Entry<String, String>> getAttributeEntries() {
        // The set is a view of the shared map, so it reflects attributes put later through the
        // builder that made this instance.
        return attributes.entrySet();
    }

    public String getAttribute(String key) {
        // A missing key gives an empty string rather than null, but a key stored with a null value
        // still returns null.
        return attributes.getOrDefault(key, "");
    }

    /**
     * Each field except the attribute map stays null if its with-call is skipped, and a repeated
     * call of the same method overwrites the earlier value.
     */
    public static class TestDataBuilder {

        private final Map<String, String> attributes;
        private List<TestPoint> children;
        private String name;
        private String category;
        private String unit;
        private String format;
        private String version;
        private String source;
        private String owner;
        private String note;
        private RfTestMode serviceData;

        public TestDataBuilder(List<TestPoint> children) {
            this.attributes = new HashMap<>();
            this.children = children;
        }

        public TestDataBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public TestDataBuilder withCategory(String category) {
            this.category = category;
            return this;
        }

        public TestDataBuilder withUnit(String unit) {
            this.unit = unit;
            return this;
        }

        public TestDataBuilder withFormat(String format) {
            this.format = format;
            return this;
        }

        public TestDataBuilder withVersion(String version) {
            this.version = version;
            return this;
        }

        public TestDataBuilder withSource(String source) {
            this.source = source;
            return this;
        }

        public TestDataBuilder withOwner(String owner) {
            this.owner = owner;
            return this;
        }

        public TestDataBuilder withNote(String note) {
            this.note = note;
            return this;
        }

        public TestDataBuilder withServiceData(RfTestMode serviceData) {
            this.serviceData = serviceData;
            return this;
        }

        public TestDataBuilder putAttribute(String key, String value) {
            // A repeated key replaces the earlier value.
            this.attributes.put(key, value);
            return this;
        }

        public TestData build() {
            return new TestData(this);
        }
    }

    /**
     * Takes the builder's map itself, so the instance and its builder share one map.
     */
    private TestData(TestDataBuilder builder) {
        this.children = builder.children;
        this.name = builder.name;
        this.category = builder.category;
        this.unit = builder.unit;
        this.format = builder.format;
        this.version = builder.version;
        this.source = builder.source;
        this.owner = builder.owner;
        this.note = builder.note;
        this.serviceData = builder.serviceData;
        this.attributes = builder.attributes;
    }
}
