/*
 * Reports one step of an ongoing RF test as an event type plus an optional file path.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.rf.service.util.RFTestEventEnum;

/**
 * Event for an ongoing RF Test
 */
public class RFTestServiceEvent {

    private RFTestEventEnum myTestEventEnum;
    private String myFilePath;

    public RFTestServiceEvent(RFTestEventEnum eventEnum) {
        // The path defaults to an empty string, so events built this way never return null from
        // getFilePath.
        this(eventEnum, "");
    }

    public RFTestServiceEvent(RFTestEventEnum eventEnum, String filePath) {
        this.myTestEventEnum = eventEnum;
        this.myFilePath = filePath;
    }

    public RFTestEventEnum getEventEnum() {
        return myTestEventEnum;
    }

    public String getFilePath() {
        return myFilePath;
    }
}
