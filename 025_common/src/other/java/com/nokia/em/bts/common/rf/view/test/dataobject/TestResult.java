/*
 * Wraps one TestData together with its first and optional second test point, an RfMode and a map
 * of attributes. TestResultBuilder picks the two points from the data's children when it is
 * constructed and then collects attributes. build passes the builder to the private constructor,
 * which takes over the builder's map instead of copying it.
 */
package com.nokia.em.bts.common.rf.view.test.dataobject;

import com.nokia.em.bts.common.rf.RfMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The immutable TestResult class, built with the TestResultBuilder.
 */
public final class TestResult {

    private final TestData data;
    private final TestPoint primary;
    private final TestPoint secondary;
    private final Map<String, String> attributes;
    private RfMode context;

    public TestData getData() {
        return data;
    }

    public TestPoint getPrimary() {
        return primary;
    }

    public TestPoint getSecondary() {
        return secondary;
    }

    public Set<Map.Entry<String, String>> getAttributeEntries() {
        return attributes.entrySet();
    }

    public String getAttribute(String key) {
        // Absent keys give an empty string instead of null.
        return attributes.getOrDefault(key, "");
    }

    public RfMode getContext() {
        return context;
    }

    /**
     * Helper builder class for building TestResult classes.
     */
    public static class TestResultBuilder {

        private final TestData data;
        private final TestPoint primary;
        private final TestPoint secondary;
        private final Map<String, String> attributes;
        private RfMode context;

        public TestResultBuilder(TestData data, RfMode context) {
            this.attributes = new HashMap<>();
            this.data = data;
            List<TestPoint> children = data.getChildren();
            // The children list must not be empty, since get(0) throws on an empty list; building
            // a result needs at least one test point.
            this.primary = children.get(0);
            // With exactly one child the secondary point stays null, and any children after the
            // second are ignored.
            this.secondary = children.size() > 1 ? children.get(1) : null;
            this.context = context;
        }

        public TestResultBuilder putAttribute(String key, String value) {
            attributes.put(key, value);
            return this;
        }

        public TestResult build() {
            return new TestResult(this);
        }
    }

    private TestResult(TestResultBuilder builder) {
        this.data = builder.data;
        this.primary = builder.primary;
        this.secondary = builder.secondary;
        this.context = builder.context;
        // The map is shared with the builder, so a later putAttribute on that builder also changes
        // this result.
        this.attributes = builder.attributes;
    }

    public static boolean modified;
}
