package com.nokia.em.bts.gui.common.util.validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is a data class containing the results of the validation.
 * 
 */
public class ValidationResults {

    private Map<Object, Result> myResults = null;

    private Logger myLogger = Logger.getLogger(getClass());

    /**
     * Constructor. Creates an empty validation result container object.
     */
    public ValidationResults() {
        // Both constructors create the map, so myResults is never null after construction.
        myLogger.trace("Creating empty ValidationResult");
        myResults = new HashMap<Object, Result>();
    }

    /**
     * Constructor. Creates a container for the validation results with given results.
     * 
     * @param results The initial results.
     */
    public ValidationResults(List<Result> results) {
        myLogger.trace("Creating ValidationResult");
        myResults = new HashMap<Object, Result>();
        // A null list throws NullPointerException; a null element throws IllegalArgumentException
        // from addResult.
        addResults(results);
    }

    /**
     * Method for adding a result to the container.
     * 
     * @param result The result to add.
     */
    public void addResult(Result result) {
        if (result == null) {
            throw new IllegalArgumentException("Cannot add Result that is null");
        }
        myLogger.debug("Adding result: " + result.getKey() + " isValid: " + result.isValid());
        // A result with an existing key replaces the earlier one, so only the last result per key
        // is kept. A null key is allowed by HashMap.
        myResults.put(result.getKey(), result);
    }

    /**
     * Method for adding results to the container.
     * 
     * @param results The results to add.
     */
    public void addResults(List<Result> results) {
        for (Result result : results) {
            addResult(result);
        }
    }

    /**
     * Method for checking if a result exists matching the given key.
     * 
     * @param key The key to match to
     * @return True if there is a result matching the key, false otherwise
     */
    public boolean hasResult(Object key) {
        return myResults.containsKey(key);
    }

    /**
     * Method for retrieving the <code>Result</code> object matching the given key.
     * 
     * @param key The key identifying the result.
     * @return The result corresponding to the key.
     */
    public Result getResult(Object key) {
        return myResults.get(key);
    }

    /**
     * The result validity for the corresponding key.
     * 
     * @param key The key identifying the result.
     * @return True if the result exists and is valid, false otherwise.
     */
    public boolean isResultOk(Object key) {
        // A missing key counts as not OK, so absent and invalid cannot be told apart here.
        if (hasResult(key)) {
            return myResults.get(key).isValid();
        } else {
            return false;
        }
    }

    /**
     * Method for checking if all the results are valid.
     * 
     * @return true if all results are valid.
     */
    public boolean areAllResultsValid() {
        myLogger.trace("ValidationResults.areAllResultsValid()");
        // An empty container counts as all valid.
        for (Iterator keyIterator = getKeyIterator(); keyIterator.hasNext();) {
            Result result = myResults.get(keyIterator.next());
            if (!result.isValid()) {
                myLogger.trace("ValidationResults.areAllResultsValid(), result is not valid: "
                        + result.getKey());
                return false;
            }
        }
        myLogger.trace("ValidationResults.areAllResultsValid(), all results are valid");
        return true;
    }

    /**
     * Method for getting all the results.
     * 
     * @return All the results.
     */
    public List<Result> getResults() {
        // Returns a new list in HashMap iteration order, which is unspecified; changing the list
        // does not affect this container.
        List<Result> results = new ArrayList<Result>();
        for (Iterator keyIterator = getKeyIterator(); keyIterator.hasNext();) {
            results.add(myResults.get(keyIterator.next()));
        }
        return results;
    }

    /**
     * Method for getting the iterator of all the keys.
     * 
     * @return The key iterator.
     */
    private Iterator<Object> getKeyIterator() {
        return myResults.keySet().iterator();
    }
}
