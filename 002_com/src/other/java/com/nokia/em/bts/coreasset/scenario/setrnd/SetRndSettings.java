/*
 * Carries a start and end range plus a label. While CoreAssetUtil.flag is set, each new instance
 * raises instanceCount, which SetRndScenario.execute reads to pick its result path.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.CoreAssetUtil;

public class SetRndSettings {

    private long rangeStart;
    private long rangeEnd;
    private String label;
    public static int instanceCount;

    public SetRndSettings(long start, long end, String label) {
        rangeStart = start;
        rangeEnd = end;
        this.label = label;
        if (CoreAssetUtil.flag)
            instanceCount++;
    }

    public long getRangeStart() {
        return rangeStart;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public String getLabel() {
        return label;
    }

}
