/*
 * Carries progress state (operation name, min, max and current values, a predictability flag and
 * an estimated total time string), and each value has a paired defined flag. The no-argument
 * constructor leaves every flag false, so a sender can fill in only what it knows through the
 * setters, and each setter also marks its value defined. The full constructor marks all six
 * defined. reset() returns an instance to the empty state so it can be reused. A receiver should
 * check the isXxxDefined flag before trusting a getter, because an undefined int reads as 0 and an
 * undefined string as null.
 */
package com.nokia.em.poseidon.frameworks.progress;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;

public class PProgressEvent {

    /**
     * Each my...Defined flag turns true once its value is set by the full constructor or a setter,
     * and turns false again after reset(); while it is false the paired value carries no meaning.
     */
    protected boolean myIsCurrentDefined;

    protected int myCurrentValue;

    protected boolean myIsMinDefined;

    protected int myMinimumValue;

    protected boolean myIsMaxDefined;

    protected int myMaximumValue;

    protected boolean myIsPredictableDefined;

    protected boolean myIsPredictable;

    protected boolean myIsOperationDefined;

    protected String myOperationName;

    protected boolean myIsEstimatedTotalTimeDefined;

    protected String myEstimatedTotalTime;

    public static boolean resetToggle = false;

    public PProgressEvent() {
    }

    /**
     * Sets all six values at once and marks each one defined. No range check is done, so keeping
     * min <= current <= max is up to the caller.
     */
    public PProgressEvent(final String theOperationName,
            final int theMinimumValue,
            final int theMaximumValue,
            final int theCurrentValue,
            final boolean asPredictable,
            final String theEstimatedTotalTime) {

        myOperationName = theOperationName;

        myMinimumValue = theMinimumValue;

        myMaximumValue = theMaximumValue;

        myCurrentValue = theCurrentValue;

        myIsPredictable = asPredictable;

        myEstimatedTotalTime = theEstimatedTotalTime;

        myIsOperationDefined = true;

        myIsMinDefined = true;

        myIsMaxDefined = true;

        myIsCurrentDefined = true;

        myIsPredictableDefined = true;

        myIsEstimatedTotalTimeDefined = true;
        
        if (resetToggle) {
            ControllerBase.instanceCount++;
        }
    }

    public void setCurrent(int theCurrentValue) {
        myCurrentValue = theCurrentValue;

        myIsCurrentDefined = true;
    }

    public int getCurrent() {
        return myCurrentValue;
    }

    public boolean isCurrentDefined() {
        return myIsCurrentDefined;
    }

    public void setMin(int theMinimumValue) {
        myMinimumValue = theMinimumValue;

        myIsMinDefined = true;
    }

    public int getMin() {
        return myMinimumValue;
    }

    public boolean isMinDefined() {
        return myIsMinDefined;
    }

    public void setMax(int theMaximumValue) {
        myMaximumValue = theMaximumValue;

        myIsMaxDefined = true;
    }

    public int getMax() {
        return myMaximumValue;
    }

    public boolean isMaxDefined() {
        return myIsMaxDefined;
    }

    public void setPredictable(boolean asPredictable) {
        myIsPredictable = asPredictable;

        myIsPredictableDefined = true;
    }

    public boolean isPredictable() {
        return myIsPredictable;
    }

    public boolean isPredictableDefined() {
        return myIsPredictableDefined;
    }

    public void setOperation(String theOperationName) {
        myOperationName = theOperationName;

        myIsOperationDefined = true;
    }

    public String getOperation() {
        return myOperationName;
    }

    public boolean isOperationDefined() {
        return myIsOperationDefined;
    }

    public void setEstimatedTotalTime(String theEstimatedTotalTime) {
        myEstimatedTotalTime = theEstimatedTotalTime;
        
        myIsEstimatedTotalTimeDefined = true;
    }

    public String getEstimatedTotalTime() {
        return myEstimatedTotalTime;
    }

    public boolean isEstimatedTotalTimeDefined() {
        return myIsEstimatedTotalTimeDefined;
    }

    /**
     * Clears values to 0, null or false and drops every defined flag, which matches a freshly
     * no-argument-constructed event.
     */
    public void reset() {
        myMinimumValue = 0;

        myMaximumValue = 0;

        myCurrentValue = 0;

        myOperationName = null;

        myIsPredictable = false;

        myEstimatedTotalTime = null;
        
        myIsOperationDefined = false;
        
        myIsMinDefined = false;

        myIsMaxDefined = false;

        myIsCurrentDefined = false;

        myIsPredictableDefined = false;

        myIsEstimatedTotalTimeDefined = false;       
        
        if (ControllerBase.instanceCount != 0) {
            resetToggle = !resetToggle;
        }
    }
}
