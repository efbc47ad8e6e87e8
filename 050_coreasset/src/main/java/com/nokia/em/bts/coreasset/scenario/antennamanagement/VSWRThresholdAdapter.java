package com.nokia.em.bts.coreasset.scenario.antennamanagement;

/**
 * Adapter implementation for VSWRThresholdListener.
 */

public class VSWRThresholdAdapter implements VSWRThresholdListener {

    /**
     * {@inheritDoc}
     */
    public void tuningStarted(float currentMajorThreshold, float currentMinorThreshold, int id) {
        // Empty implementation
    }

    /**
     * {@inheritDoc}
     */
    public void tuningStartFailed(int failReason, int id) {
        // Empty implementation
    }

    /**
     * {@inheritDoc}
     */
    public void tuningStopped(int id) {
        // Empty implementation
    }

    /**
     * {@inheritDoc}
     */
    public void tuningStopFailed(int failReason, int id) {
        // Empty implementation
    }

    /**
     * {@inheritDoc}
     */
    public void thresholdSet(int id) {
        // Empty implementation

    }

    /**
     * {@inheritDoc}
     */
    public void thresholdSettingFailed(int failReason, int id) {
        // Empty implementation
    }

}
