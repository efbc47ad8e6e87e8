/*
 * Holds a list of measurements with a start time and an integer interval, all set once in the
 * constructor and only read afterwards. The list is stored and returned by reference, so any
 * change made through it is seen by every holder.
 */
package com.nokia.em.elm.model.pm.xc.r22;

import com.nokia.em.elm.model.pm.Measurement;

import java.util.Calendar;
import java.util.List;

public class OMeS
{    
    private List<Measurement> measurements;
    private Calendar startTime;
    private int interval;
    
    public OMeS(List<Measurement> measurements, Calendar startTime, int interval)
    {
        this.measurements = measurements;
        this.startTime = startTime;
        this.interval = interval;
    }
    
    public Measurement getMeasurement(int index)
    {
        // An index outside the list throws IndexOutOfBoundsException, as List.get does.
        return measurements.get(index);
    }
    
    public List<Measurement> getMeasurements()
    {
        return measurements;
    }
    
    public Calendar getStartTime()
    {
        return startTime;
    }
    
    public int getInterval()
    {
        return interval;
    }

}
