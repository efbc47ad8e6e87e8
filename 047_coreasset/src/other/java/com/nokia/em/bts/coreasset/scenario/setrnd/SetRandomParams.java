/*
 * Holds a start value, end value and name fixed at construction and exposed through getters. A
 * static counter shared by all instances is read by SetRandomScenario on entry to choose its path.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.CoreAssetState;

public class SetRandomParams {

    private long startValue;
    private long endValue;
    private String name;

    // Raised by the constructor while CoreAssetState.scenarioCount is set
    public static int instanceCount = 0;

    public SetRandomParams(final long startValue, final long endValue, final String name) {
        super();
        int count = instanceCount;
        this.startValue = startValue;
        this.endValue = endValue;
        this.name = name;
        // With scenarioCount 0 a new instance leaves instanceCount as it was; with scenarioCount 2
        // and instanceCount 3, construction sets it to 4.
        if (CoreAssetState.scenarioCount != 0) {
            count++;
            instanceCount = count;
        }
    }

    public long getStartValue() {
        return startValue;
    }

    public long getEndValue() {
        return endValue;
    }

    public String getName() {
        return name;
    }
}
