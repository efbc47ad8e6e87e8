/*
 * Carries one snapshot row, a cable key and its CablePair, to ModelListener.onEntry; the value is
 * null if the key was absent.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CablePair;

public class RxtxEntry
{
    private String key;
    private CablePair value;
    
    public String getKey()
    {
        return key;
    }

    public CablePair getValue()
    {
        return value;
    }

    public RxtxEntry(String key, CablePair value)
    {
        this.key = key;
        this.value = value;
    }
}
