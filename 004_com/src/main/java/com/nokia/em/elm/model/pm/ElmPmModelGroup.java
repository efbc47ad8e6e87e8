package com.nokia.em.elm.model.pm;

import com.nokia.em.elm.model.ElmModelGroup;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;

import java.util.List;

/**
 * PM data related functions for a Model Group.
 * 
 */
public interface ElmPmModelGroup extends ElmModelGroup {
    
    /**
     * Refreshes the measurements as requested.
     * 
     * @param progressListener  A progress listener to monitor the progress
     *                          of the refresh operation.
     * @param selectedOperation The operation to be followed.
     */
    public void refreshMeasurements(PProgressListener progressListener, Measurement.Operation selectedOperation);
    
    /**
     * Resets the counters values of the System.
     * 
     * @param progressListener A progress listener to monitor the progress
     *                          of the reset operation.
     */
    public void resetCounters(PProgressListener progressListener);

    /**
     * Returns all measurements, across all supervision blocks. These are the
     * actual measurement objects.  
     *  
     * @return A list of all measurements.
     */
    public List<Measurement> getAllMeasurements();
    
}
