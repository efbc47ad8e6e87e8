package com.nokia.em.bts.trs.model.sync;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.List;

/**
 * Model interface for the synchronization object. Container for timing sources within a synchronization block.
 * Operations that can be done on this object:
 * <ul>
 * <li>{@link #createRecoveredClock()}
 * <li>{@link #createExternalClock()}
 * <li>{@link #createBtsClock()}
 * <li>{@link #addTimingSource(TimingSource)}
 * <li>{@link #getActiveSource()}
 * <li>{@link #getPrimarySource()}
 * <li>{@link #getTimingSources()}
 * <li>{@link #getTimingSources(int)}
 * <li>{@link #getInternalClockMode()}
 * <li>{@link #getSelectionPolicy()}
 * <li>{@link #setSelectionPolicy(int)}
 * <li>{@link #isOperational()}
 * </ul>
 * 
 * See also {@link com.nokia.em.bts.trs.model.ModelObject}
 * 
 * @see com.nokia.em.bts.trs.model.ModelObject
 */
public interface Synchronization extends ModelObject {

    /**
     * Selection policy codes: the priority policy matches ordering by PriorityComparator, and the
     * quality policy matches ordering by QualityComparator.
     */
    public final static int SELECTION_POLICY_UNKNOWN   = 0;
    public final static int SELECTION_POLICY_PRIORITY  = 1;
    public final static int SELECTION_POLICY_QUALITY   = 2;

    // Internal clock modes
    public final static int INTERNAL_CLOCK_MODE_UNKNOWN  = 0;
    /**
     * Internal clock mode codes returned by getInternalClockMode; 0 means the mode is unknown.
     */
    public final static int INTERNAL_CLOCK_MODE_HOLDOVER = 1;
    public final static int INTERNAL_CLOCK_MODE_FREERUN  = 2;

    /**
     * Returns the currently active timing source
     * 
     * @return the active timing source
     */
    TimingSource getActiveSource();

    /**
     * Returns the currently primary timing source
     * 
     * @return the primary timing source
     */
    TimingSource getPrimarySource();

    /**
     * Returns the clock mode the BTS is currently in
     * 
     * @return the internal clock mode describes the state of the system clock
     */
    int getInternalClockMode();

    /**
     * Returns the currently selected synchronization timing source selection policy.
     * 
     * @return The selected timing source selection policy.
     */
    int getSelectionPolicy();

    /**
     * Sets the synchronization timing source selection policy.
     * 
     * @param selectionPolicy Selection policy to be set.
     */
    void setSelectionPolicy(int selectionPolicy);

    /**
     * Creates a new RecoveredClock instance and adds it to the synchronization hierarchy.
     * 
     * @return A new created RecoveredClock instance.
     */
    RecoveredClock createRecoveredClock();

    /**
     * Creates a new ExternalClock instance.
     * see {@link #createRecoveredClock()}
     * 
     * @return A new created ExternalClock instance.
     */
    ExternalClock createExternalClock();

    /**
     * Creates a new BtsClock instance.
     * see {@link #createRecoveredClock()}
     * 
     * @return A new created BtsClock instance.
     */
    BtsClock createBtsClock();

    /**
     * Adds a new timing source to the synchronization object.
     * 
     * @param timingSource Timing source to add.
     */
    void addTimingSource(TimingSource timingSource);

    /**
     * Returns all timing sources in this synchronization element.
     * 
     * @return A list of all timing source instances or an empty list.
     */
    List<TimingSource> getTimingSources();

    /**
     * Returns all timing sources of the given type in this synchronization element.
     * 
     * @param type Timing source type to retrieve.
     * 
     * @return A list of all instances of the given type or an empty list.
     */
    List<TimingSource> getTimingSources(int type);

    /**
     * Returns whether the synchronization is operational
     * 
     * @return the operational state
     */
    boolean isOperational();
}
