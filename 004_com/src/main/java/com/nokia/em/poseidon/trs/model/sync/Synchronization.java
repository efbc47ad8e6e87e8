package com.nokia.em.poseidon.trs.model.sync;

import com.nokia.em.poseidon.trs.model.ModelObject;

import java.util.Collection;

/**
 * Synchronization settings of the network element: the internal clock mode,
 * the source selection policy and the timing sources.
 * This class enables the creation of the timing sources within the current object. 
 */
public interface Synchronization extends ModelObject
{
    /**
     * Marks source selection policy to unknown.
     */
    public static final int SELECTION_POLICY_UNKNOWN = 0;
    
    /**
     * Marks source selection policy to priority.
     */
    public static final int SELECTION_POLICY_PRIORITY = 1;
    
    /**
     * Marks source selection policy to quality.
     */
    public static final int SELECTION_POLICY_QUALITY = 2;
    
    /**
     * Marks internal clock mode to unknown.
     */
    public static final int INTERNAL_CLOCK_MODE_UNKNOWN = 0;
    
    /**
     * Marks internal clock mode to holdover.
     */
    public static final int INTERNAL_CLOCK_MODE_HOLDOVER = 1;
    
    /**
     * Marks internal clock mode to freerun.
     */
    public static final int INTERNAL_CLOCK_MODE_FREERUN = 2;
    
    /**
     * Gets the synchronization source that is currently activated.
     * 
     * @return TimingSource returns current active timing source
     */
    public TimingSource getActiveSource();
    
    /**
     * Gets the current internal clock mode.
     * 
     * @return int returns current internal clock mode
     */
    public int getInternalClockMode();
    
    /** 
     * Gets the current synchronization source selection policy read from the configuration.
     * 
     * @return int returns current configured synchronization source selection policy
     */
    public int getSelectionPolicy();
    
    /**
     * Sets the synchronization source selection policy so that new sources can be selected according to it.
     * 
     * @param selectionPolicy The selection policy to set.
     */
    public void setSelectionPolicy(int selectionPolicy);
    
    /**
     * Creates recovered clock.
     * 
     * @return RecoveredClock returns created recovered clock 
     */
    public RecoveredClock createRecoveredClock();

    /**
     * Creates external clock.
     * 
     * @return ExternalClock returns created external clock 
     */
    public ExternalClock createExternalClock();
    
    /**
     * Creates BTS clock.
     * 
     * @return BtsClock returns created BTS clock 
     */
    public BtsClock createBtsClock();
    
    /**
     * Adds timing source.
     * 
     * @param source The timing source to add.
     */
    public void addTimingSource(TimingSource source);
    
    /**
     * Gets all timing sources in configured order.
     * 
     * @return Collection returns all timing sources in configured order
     */
    
    public Collection getTimingSources();
    /**
     * Gets all timing sources in the defined order.
     * 
     * @param selectionPolicy The selection policy according to which
     *                        the sources are sorted.
     * @return Collection returns all timing sources in the defined order
     */
    public Collection getTimingSources(int selectionPolicy);
}
