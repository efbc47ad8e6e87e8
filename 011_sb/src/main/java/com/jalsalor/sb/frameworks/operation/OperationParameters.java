package com.jalsalor.sb.frameworks.operation;

import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters given to an operation: values by key, a list of values in order, and the observers the
 * operation gets when the parameters are set on it.
 */
public class OperationParameters
{
    /**
     * Keyed and positional values are kept apart: setParameter values never appear in
     * getParameters(), and addParameter values are never found by key.
     */
    private final Map<String, Object> myParameterMap = new HashMap<String, Object>();
    private final List<Object> myParameters = new ArrayList<Object>();
    private final List<ModelObserver> myOperationObservers = new ArrayList<ModelObserver>();

    public OperationParameters()
    {
    }

    public OperationParameters(final Object... aParameters)
    {
        for (Object o : aParameters)
            myParameters.add(o);
    }

    public void setParameter(final String aKey, final Object aValue)
    {
        // A key set twice keeps the last value; a null value reads back the same as an absent key.
        myParameterMap.put(aKey, aValue);
    }

    public Object getParameter(final String aKey)
    {
        return myParameterMap.get(aKey);
    }

    public void addParameter(final Object aValue)
    {
        myParameters.add(aValue);
    }

    public List<Object> getParameters()
    {
        // The live list is returned, so changes made by a caller alter these parameters.
        return myParameters;
    }

    public void addOperationObserver(final ModelObserver aObserver)
    {
        myOperationObservers.add(aObserver);
    }

    public List<ModelObserver> getOperationObservers()
    {
        return myOperationObservers;
    }
}
