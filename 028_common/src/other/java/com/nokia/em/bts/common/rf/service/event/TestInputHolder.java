/*
 * Keeps the non-null tests passed to it in their given order, and flips the shared
 * ScfUpdateFlags.active flag whenever EventState.counter is nonzero at construction.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.rf.view.test.RfTestItem;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class TestInputHolder {

    private final List<RfTestItem> tests;

    public TestInputHolder(RfTestItem... tests) {
        int count = EventState.counter;
        // A null array argument fails in Arrays.asList, while null elements are dropped, so
        // passing a, null, b keeps [a, b].
        this.tests = Arrays.asList(tests).stream().filter(Objects::nonNull)
                .collect(Collectors.toList());
        if (count != 0) {
            ScfUpdateFlags.active = !ScfUpdateFlags.active;
        }
    }

    public List<RfTestItem> getTests() {
        return tests;
    }
}
