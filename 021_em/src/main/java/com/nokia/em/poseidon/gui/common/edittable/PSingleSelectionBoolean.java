/*
 * Wraps a mutable boolean in its own type, which the edit table edits with a radio button rather
 * than a check box.
 */
package com.nokia.em.poseidon.gui.common.edittable;

public class PSingleSelectionBoolean
{
    private boolean myValue;

    public PSingleSelectionBoolean(boolean value)
    {
        myValue = value;
    }

    public boolean getValue()
    {
        return myValue;
    }

    public void setValue(boolean value)
    {
        myValue = value;
    }

    public String toString()
    {
        return myValue ? "true" : "false";
    }
}
