package com.nokia.em.bts.common.autoconnect.autoconfiguration;

/**
 * Enum class to store Autoconfiguration Step States.
 * Each enum constant will have step state string.
 *
 */
public enum StepState
{

    /**
     * toString returns the label string, not the constant name; SUCCEEDED gives "Completed" and
     * PROBING gives "Current".
     */
    FAILED("Failed"),
    SUCCEEDED("Completed"),
    PROBING("Current"),
    STOPPED("Stopped"),
    SKIPPED("Skipped"),
    NOT_STARTED("NotStarted");

    private String myValue;

    StepState(String value)
    {

        myValue = value;
    }

    /**
     * Returns StepState enum value.
     */
    @Override
    public String toString()
    {
        return myValue;
    }

}
