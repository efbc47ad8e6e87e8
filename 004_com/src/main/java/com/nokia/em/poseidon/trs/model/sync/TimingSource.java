package com.nokia.em.poseidon.trs.model.sync;

import com.nokia.em.poseidon.trs.model.ModelObject;

/**
 * Model interface of the timing source. Timing source represent the external
 * device, configured trough the synchronization interface of the TRS.
 */
public interface TimingSource extends ModelObject {
    /**
     * Synchronization status message quality definition types
     */

    /** Synchronization status message quality is unknown. Can not be used */
    public static final int SSM_QUALITY_UNKNOWN = 0;

    /** G.811 (FITS_gt 1e-11) - Primary Reference Clock */
    public static final int SSM_G811_PRIMARY = 1;

    /** G.812 Transit (FITS_lt 1e-11 and FITS_gt 1e-9) - Transit Node Clock */
    public static final int SSM_G812_TRANSIT = 2;

    /** G.812 Local (FITS_lt 1e-9) - Local Node Clock */
    public static final int SSM_G812_LOCAL = 3;

    /** G.813 - SDH equipment clock */
    public static final int SSM_G813 = 4;

    /**
     * Returns the ssm threshold value of the TimingSource. lower values from
     * this threshold are not considered. The higher the value is the quality is
     * lower.
     * 
     * @return the ssm threshold value.
     */
    public int getSsmThreshold();
    
    /**
     * Sets the ssm threshold value. Lower then this value ssm values are not
     * accepted. If ssm is not supported by the equipment, this value should be
     * set to accept all received ssm qualities. ssm value should be set to the
     * non SSM_QUALITY_UNKNOWN value.
     * 
     * @param threshold The new ssm threshold to set
     */
    public void setSsmThreshold(int threshold);

    /**
     * Returns current ssm quality of the TimingSource.
     * 
     * @return the current ssm information
     */
    public int getSsmValue();

    /**
     * Returns the priority of the time source in the synchronization.
     * 
     * @return the priority of the timing source.
     */
    public int getPriority();

    /**
     * Sets the priority of the timing source in the synchronization. Timing
     * source priority represents the priority by which TRS shall consider
     * automatically switching from the current reference signal to another one
     * in case of selection by priority.
     * 
     * @param priority The new priority for this TimingSource
     */
    public void setPriority(int priority);

    /**
     * Returns if the timing source is active source. This means if this is the current selected source in the synchronization.
     * 
     * @return true if this is the active timing source, false otherwise
     */
    public boolean isActive();

    /**
     * Returns if the TimingSource is operational in sense that there is the cable connected to the timing port. 
     * 
     * @return true if the time source is operational
     */
    public boolean isOperational();
}
