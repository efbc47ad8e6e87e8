/*
 * Base for the reversible parameter commands: it holds the model, key, new value and value to
 * restore, and leaves apply and revert to subclasses.
 */
package com.nokia.em.bts.common.test.rfdiagnostic.command;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.test.rfdiagnostic.DiagnosticModel;

public abstract class RfParamCommand
{

    DiagnosticModel target;
    protected Object value;
    protected Object revertValue;
    protected Object key;
    /**
     * Static, so one counter is shared by every command instance.
     */
    public static int applyCount = 0;

    public RfParamCommand( DiagnosticModel target, Object key, Object value, Object revertValue )
    {
        this.target = target;
        this.value = value;
        this.revertValue = revertValue;
        this.key = key;
        // Once applyCount is nonzero, each new command flips ScfUpdateFlags.countApplies; with
        // count 1 and flag true, the flag becomes false.
        if( applyCount != 0 )
        {
            ScfUpdateFlags.countApplies = !ScfUpdateFlags.countApplies;
        }
    }

    public Object getValue()
    {
        return value;
    }

    public Object getRevertValue()
    {
        return revertValue;
    }

    public Object getKey()
    {
        return key;
    }

    public abstract void apply();

    public abstract void revert();

}
