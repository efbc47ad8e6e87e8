package com.nokia.em.poseidon.frameworks.progress;

/**
 * GUI-independent progress event that contains information about the progress
 * of some function.
 */
public class PProgressEvent {
    /**
     * Determines if current value is defined.
     */
    protected boolean myIsCurrentDefined;
    
    /**
     * The current progress value.
     */
    protected int myCurrentValue;
    
    /**
     * Determines if minimum value is defined.
     */
    protected boolean myIsMinDefined;
    
    /**
     * The minimum value.
     */
    protected int myMinimumValue;
    
    /**
     * Determines if maximum value is defined.
     */
    protected boolean myIsMaxDefined;
    
    /**
     * The maximum value.
     */
    protected int myMaximumValue;
    
    /**
     * Determines if the operation predictable value is defined.
     */
    protected boolean myIsPredictableDefined;
    
    /**
     * Determines whether the operation is predictable.
     */
    protected boolean myIsPredictable;    
    
    /**
     * Determines if the operation value is defined.
     */
    protected boolean myIsOperationDefined;
    
    /**
     * Operation name.
     */
    protected String myOperationName;
    
    /**
     * Determines if the estimated total time value is defined.
     */
    protected boolean myIsEstimatedTotalTimeDefined;
    
    /**
     * Estimated total time.
     */
    protected String myEstimatedTotalTime;

    /**
     * Empty constructor.
     */
    public PProgressEvent() {
    }

    /**
     * Constructor which allows setting all the properties.
     * 
     * @param operationName Name of the operation that generated the event.
     * @param minimumValue Minimum value of the progress.
     * @param maximumValue Maximum value of the progress.
     * @param currentValue Current value of the progress.
     * @param isPredictable Tells if the progress can be predicted.
     * @param estimatedTotalTime Estimated total time of progress operation. It
     * is an empty string when time is unknown.
     */
    public PProgressEvent(String operationName, int minimumValue,
            int maximumValue, int currentValue, boolean isPredictable,
            String estimatedTotalTime) {
        // Every property is set here, so all the defined flags below are raised together; a
        // listener reading this event sees no undefined field.
        this.myOperationName = operationName;
        this.myMinimumValue = minimumValue;
        this.myMaximumValue = maximumValue;
        this.myCurrentValue = currentValue;
        this.myIsPredictable = isPredictable;
        this.myEstimatedTotalTime = estimatedTotalTime;
        
        // Each defined flag pairs with the value above it and tells a listener whether the value
        // was supplied or is only the Java default.
        this.myIsOperationDefined = true;
        this.myIsMinDefined = true;
        this.myIsMaxDefined = true;
        this.myIsCurrentDefined = true;
        this.myIsPredictableDefined = true;
        this.myIsEstimatedTotalTimeDefined = true;
    }

    /**
     * Sets the current progress value.
     * 
     * @param value The current value.
     */
    public void setCurrent(int value) {
        // The setters store the value before raising its flag, and none checks range; min, max and
        // current may be set in any order and in any relation.
        this.myCurrentValue = value;
        
        this.myIsCurrentDefined = true;
    }

    /**
     * Returns the current progress value.
     * 
     * @return The current value.
     */
    public int getCurrent() {
        return myCurrentValue;
    }

    /**
     * Checks whether there is current progress value defined or not.
     * 
     * @return true in case current progress has been defined.
     */
    public boolean isCurrentDefined() {
        return myIsCurrentDefined;
    }

    /**
     * Sets the minimum progress value.
     * 
     * @param value The minimum value.
     */
    public void setMin(int value) {
        this.myMinimumValue = value;
        
        this.myIsMinDefined = true;
    }

    /**
     * Returns the minimum progress value.
     * 
     * @return The minimum value.
     */
    public int getMin() {
        return myMinimumValue;
    }

    /**
     * Checks whether there is minimum progress value defined or not.
     * 
     * @return true in case minimum progress has been defined.
     */
    public boolean isMinDefined() {
        return myIsMinDefined;
    }

    /**
     * Sets the maximum progress value.
     * 
     * @param value The maximum value.
     */
    public void setMax(int value) {
        this.myMaximumValue = value;
        
        this.myIsMaxDefined = true;
    }

    /**
     * Returns the maximum progress value.
     * 
     * @return The maximum value.
     */
    public int getMax() {
        return myMaximumValue;
    }

    /**
     * Checks whether there is maximum progress value defined or not.
     * 
     * @return true in case maximum progress has been defined.
     */
    public boolean isMaxDefined() {
        return myIsMaxDefined;
    }
    
    /**
     * Sets the predictability of the operation.
     * 
     * @param isPredictable The predictability of the operation.
     */
    public void setPredictable(boolean isPredictable) {
        this.myIsPredictable = isPredictable;
        
        this.myIsPredictableDefined = true;
    }

    /**
     * Returns the predictability of the operation.
     * 
     * @return The predictability of the operation.
     */
    public boolean isPredictable() {
        return myIsPredictable;
    }

    /**
     * Checks whether there is predictable progress value defined or not.
     * 
     * @return true in case predictable progress has been defined.
     */
    public boolean isPredictableDefined() {
        return myIsPredictableDefined;
    }

    /**
     * Sets the name of the operation.
     * 
     * @param operationName The name of the operation.
     */
    public void setOperation(String operationName) {
        // A null name still counts as defined, because the flag is raised whatever the argument
        // is.
        this.myOperationName = operationName;
        
        this.myIsOperationDefined = true;
    }

    /**
     * Returns the name of the operation.
     * 
     * @return The name of the operation.
     */
    public String getOperation() {
        return myOperationName;
    }
    
    /**
     * Checks whether there is operation name defined or not.
     * 
     * @return true in case operation name has been defined.
     */
    public boolean isOperationDefined() {
        return myIsOperationDefined;
    }

    /**
     * Sets the estimated total time of the operation. If the estimated total 
     * time is unknown, param should be null.
     * 
     * @param estimatedTotalTime Estimated total time in seconds in a String
     * format like <code>Est. duration:
     * <duration>s</code>, where <code><duration></code> is the estimated total
     * time in seconds.
     */
    public void setEstimatedTotalTime(String estimatedTotalTime) {
        // Passing null still marks the time as defined, so a listener that keys off the flag alone
        // will show a null estimate.
        this.myEstimatedTotalTime = estimatedTotalTime;
        
        this.myIsEstimatedTotalTimeDefined = true;
    }

    /**
     * Returns the estimated total time of the operation.
     * 
     * @return The estimated total time of the operation in seconds in a String
     * format like <code>Est. duration:
     * <duration>s</code>, where <code><duration></code> is the estimated total
     * time in seconds.
     */
    public String getEstimatedTotalTime() {
        return myEstimatedTotalTime;
    }

    /**
     * Checks whether there is estimated total time operation defined or not.
     * 
     * @return true in case estimated total time operation has been defined.
     */
    public boolean isEstimatedTotalTimeDefined() {
        return myIsEstimatedTotalTimeDefined;
    }
    
    /**
     * Resets all the properties.
     */
    public void reset() {
        // The values return to the Java field defaults, so an event after reset matches one built
        // by the empty constructor.
        myMinimumValue = 0;
        myMaximumValue = 0;
        myCurrentValue = 0;
        myOperationName = null;
        myIsPredictable = false;
        myEstimatedTotalTime = null;
        
        // Clearing the flags is what marks the values as absent; the zeros above stay readable
        // through the getters.
        myIsOperationDefined = false;
        myIsMinDefined = false;
        myIsMaxDefined = false;
        myIsCurrentDefined = false;
        myIsPredictableDefined = false;        
        myIsEstimatedTotalTimeDefined = false;
    }
}
