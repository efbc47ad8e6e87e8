package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableField;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;

import java.util.List;

/**
 * Read only common results class.
 */
public class RxtxResultView
{
    /**
     * Common result lists.
     */
    private RxtxResultLists result;
    /**
     * Test completion status.
     */
    private boolean complete;

    public RxtxResultView(RxtxResultLists result, boolean complete)
    {
        this.result = result;
        this.complete = complete;
    }

    /**
     * @return device records
     */
    public List<FieldSpec> getRecords()
    {
        return result.getDevices();
    }

    /**
     * @return measure counters list
     */
    public List<CableField> getCounters()
    {
        return result.getCounters();
    }

    /**
     * @return alarm statuses list
     */
    public List<AlarmType> getStatuses()
    {
        return result.getAlarms();
    }

    /**
     * @return status of test completion
     */
    public boolean isComplete()
    {
        return complete;
    }
}
