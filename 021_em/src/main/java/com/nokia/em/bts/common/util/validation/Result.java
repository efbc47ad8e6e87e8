/*
 * Pairs a key object with a boolean validity flag, both set once by the constructor and only read
 * afterwards.
 */
package com.nokia.em.bts.common.util.validation;

public class Result
{
    private Object myKey;
    private boolean myResult;

    public Result( Object key, boolean result )
    {
        myKey = key;
        myResult = result;
    }

    public Object getKey()
    {
        return myKey;
    }

    public boolean isValid()
    {
        return myResult;
    }
}
