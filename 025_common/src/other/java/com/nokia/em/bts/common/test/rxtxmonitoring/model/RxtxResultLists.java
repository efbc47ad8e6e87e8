package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.AlarmType;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableField;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;

import java.util.List;

/**
 * Pojo with device records, alarm statuses and counters params
 */
public class RxtxResultLists
{
    /**
     * Records list.
     */
    private List<FieldSpec> devices;
    /**
     * Alarm status list.
     */
    private List<AlarmType> alarms;
    /**
     * Counters list.
     */
    private List<CableField> counters;

    /**
     * @return device records
     */
    public List<FieldSpec> getDevices()
    {
        return devices;
    }

    /**
     * Sets device records
     */
    public void setDevices(List<FieldSpec> devices)
    {
        this.devices = devices;
    }

    /**
     * @return alarm status list
     */
    public List<AlarmType> getAlarms()
    {
        return alarms;
    }

    /**
     * Sets alarm status list
     */
    public void setAlarms(List<AlarmType> alarms)
    {
        this.alarms = alarms;
    }

    /**
     * @return counters list. May be null.
     */
    public List<CableField> getCounters()
    {
        return counters;
    }

    /**
     * Sets counter list. May be null
     */
    public void setCounters(List<CableField> counters)
    {
        this.counters = counters;
    }

}
