/*
 * Collects validation Result objects in a hash map keyed by each result's own key, and answers
 * whether a given key, or every stored result, is valid. Both constructors start from an empty
 * map; the list constructor then passes each element through addResult, which rejects null. A
 * later result with the same key replaces the earlier one.
 */
package com.nokia.em.bts.common.util.validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Class that encapsulates and holds collection of Results
 * Results can e.g. be returned by Validators
 * 
 */
public class ValidationResults {

	/**
	 * A HashMap, so the iteration used by areAllResultsValid and getResults follows no insertion
	 * order.
	 */
	private Map <Object,Result> myResults;
	private Logger myLogger = Logger.getLogger(this.getClass());
	
	
	/**
	 * Default constructor
	 *
	 */
	public ValidationResults(){
		myLogger.trace("Creating empty ValidationResult");
        myResults = new HashMap<Object,Result>();
	}
	
	/**
	 * Contructor with result list
	 * @param validationResults
	 */
	public ValidationResults(List <Result> validationResults){
		myLogger.trace("Creating ValidationResult");
		myResults = new HashMap<Object,Result>();
		// A null list fails with NullPointerException in the for-each loop; a null element fails
		// with IllegalArgumentException, and any elements before it have already been added.
		addResults(validationResults);		
	}
	
	public void addResult(Result result){
		if(result == null){
			throw new IllegalArgumentException("Cannot add Result that is null");
		}
		myLogger.debug("Adding result: " + result.getKey() + " isValid: " + result.isValid());
		// put replaces an existing entry: adding a valid result with key "x" and then an invalid
		// one with key "x" leaves only the invalid one.
		this.myResults.put(result.getKey(),result);
	}
	
	public void addResults(List <Result> validationResults){
		for(Result result: validationResults){
			this.addResult(result);
		}
	}
	
	public boolean hasResult(Object resultKey) {
		return this.myResults.containsKey(resultKey);
	}

    /**
     * A missing key counts as ok here (true), while hasResultOk returns false for it; for a stored
     * key both return that result's isValid.
     */
    public boolean isResultOk(Object resultKey) {
        if(this.hasResult(resultKey)){
            return this.myResults.get(resultKey).isValid(); 
        }
        return true; 
    }

    public boolean hasResultOk(Object resultKey) {
        if(this.hasResult(resultKey)){
            return this.myResults.get(resultKey).isValid();
        }
        return false; 
    }    
	
	/**
	 * An empty collection counts as all valid; the loop stops at the first invalid result it meets
	 * in the map's key order.
	 */
	public boolean areAllResultsValid() {
	    myLogger.trace("ValidationResults.areAllResultsValid()");
		   Iterator<Object> iter = this.getKeyIterator();
		     while(iter.hasNext()) {
		         Result tmp = this.myResults.get(iter.next());
		         if(! tmp.isValid()){
		             myLogger.trace("ValidationResults.areAllResultsValid(), result is not valid: " + tmp.getKey());
		             return false;
		         }
		     }
		   myLogger.trace("ValidationResults.areAllResultsValid(), all results are valid"); 
		   return true;
	}

	/**
	 * Builds a new list on each call, so changing it leaves the stored map untouched.
	 */
	public List<Result> getResults() {
	   List<Result> tmp = new ArrayList<Result>();
	     Iterator<Object> iter = this.getKeyIterator();
	     while(iter.hasNext()) {
	       tmp.add(this.myResults.get(iter.next()));
	     }
	     return tmp;
	}
	
	
	private Iterator<Object> getKeyIterator() {
	     Set<Object> keys = this.myResults.keySet();
	     return keys.iterator();
	}



}
