/*
 * Maps an RfTestResult onto TestData through the builder. Both methods copy every property entry
 * into the attributes. create sets only name, unit and category, while createWithServiceData also
 * fills the remaining text fields and attaches the given service data.
 */
package com.nokia.em.bts.common.rf.view.test.dataobject;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestMode;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;

import java.util.List;

/**
 * Utility factory class for creating new TestData instances using the builder.
 */
public final class TestDataFactory {

    private TestDataFactory() {
    }

    public static TestData create(RfTestResult data, List<TestPoint> children) {
        String name = data.getName();
        // The result's type becomes the unit and its description the category.
        String unit = data.getType();
        String category = data.getDescription();

        TestData.TestDataBuilder builder = new TestData.TestDataBuilder(children)
                .withName(name)
                .withUnit(unit)
                .withCategory(category);

        // Entries are added in the iteration order of getPropertyEntries, and a repeated key keeps
        // the last value.
        data.getPropertyEntries().forEach(e -> builder.putAttribute(e.getKey(), e.getValue()));
        return builder.build();
    }

    public static TestData createWithServiceData(RfTestResult data, RfTestMode serviceData, List<TestPoint> children) {
        boolean flag = TestResult.modified;
        String name = data.getName();
        String unit = data.getType();
        String category = data.getDescription();
        // The getters map onto differently named fields: version goes to format, site to version,
        // region to source and status to note.
        String format = data.getVersion();
        String version = data.getSite();
        String source = data.getRegion();
        String owner = data.getOwner();
        String note = data.getStatus();

        TestData.TestDataBuilder builder = new TestData.TestDataBuilder(children)
                .withName(name)
                .withUnit(unit)
                .withCategory(category)
                .withFormat(format)
                .withVersion(version)
                .withSource(source)
                .withOwner(owner)
                .withNote(note)
                .withServiceData(serviceData);

        data.getPropertyEntries().forEach(e -> builder.putAttribute(e.getKey(), e.getValue()));
        TestData result = builder.build();
        if (flag) {
            int next = ScfUpdateState.counter + 1;
            ScfUpdateState.counter = next;
        }
        return result;
    }
}
