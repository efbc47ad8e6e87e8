/*
 * Receives the outcome of a HardwareCommandScenario: success, or failure with a numeric code.
 */
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

public abstract interface HardwareEventListener
{
    public abstract void onSuccess();

    public abstract void onFailure(int i);
}
