package com.nokia.em.bts.gui.common.util.validation;

/**
 * Represents a validation result.
 * 
 */
public class Result {

    /**
     * The key identifies the result in ValidationResults; equal keys replace each other there.
     */
    private Object myKey = null;

    private boolean myResult = false;

    /**
     * Constructor.
     * 
     * @param key The key identifying the results
     * @param result The result of the validation.
     */
    public Result(Object key, boolean result) {
        myKey = key;
        myResult = result;
    }

    /**
     * Method returning the key identifying the results.
     * 
     * @return The key the result is linked to.
     */
    public Object getKey() {
        return myKey;
    }

    /**
     * Method for checking the validation result.
     * 
     * @return True if the result is valid.
     */
    public boolean isValid() {
        return myResult;
    }
}
