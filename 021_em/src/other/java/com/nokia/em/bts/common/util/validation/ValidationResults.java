package com.nokia.em.bts.common.util.validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ValidationResults
{
    private Map<Object, Result> myResults;
    private Logger myLogger = Logger.getLogger( getClass() );

    /**
     * Constructor for emtpy ValidationResult
     */
    public ValidationResults()
    {
        myLogger.trace( "Creating empty ValidationResult" );
        // A HashMap, so getResults returns results in no fixed order.
        myResults = new HashMap<Object, Result>();
    }

    /**
     * Constructor for ValidationResult initialized with a initial list
     *
     * @param list List
     */
    public ValidationResults( List<Result> list )
    {
        myLogger.trace( "Creating ValidationResult" );
        myResults = new HashMap<Object, Result>();
        addResults( list );
    }

    /**
     * Adds a result
     *
     * @param result Result
     */
    public void addResult( Result result )
    {
        // Don't allow Results that are null
        if( result == null )
        {
            throw new IllegalArgumentException( "Cannot add Result that is null" );
        }

        myLogger.debug( "Adding result: " + result.getKey() + " isValid: " + result.isValid() );
        // A second result with an equal key replaces the first one.
        myResults.put( result.getKey(), result );
    }

    /**
     * Adds several results
     *
     * @param list List
     */
    public void addResults( List<Result> list )
    {
        // A null list throws NullPointerException; a null element throws IllegalArgumentException
        // after the earlier elements were added.
        Iterator<Result> iter = list.iterator();
        while( iter.hasNext() )
        {
            addResult( iter.next() );
        }
    }

    /**
     * Checks if a result exists for a that key
     *
     * @param key Object
     * @return boolean true if Result exists
     */
    public boolean hasResult( Object key )
    {
        return myResults.containsKey( key );
    }

    /**
     * Returns a result for a key or null if hasResult( key ) is false
     *
     * @param key Object
     * @return Result
     */
    public Result getResult( Object key )
    {
        return myResults.get( key );
    }

    /**
     * Checks if a result with <code>key</code> is valid
     *
     * @param key Object
     * @return boolean true if the result was OK
     */
    public boolean isResultOk( Object key )
    {
        // A missing key counts as not OK, the same as a failed result.
        boolean retval = false;
        if( hasResult( key ) )
        {
            retval = myResults.get( key ).isValid();
        }

        return retval;
    }

    /**
     * Checks if all results valid
     *
     * @return boolean true if all Results are valid
     */
    public boolean areAllResultsValid()
    {
        // An empty set of results counts as all valid.
        myLogger.trace( "ValidationResults.areAllResultsValid()" );
        Iterator<Object> iter = getKeyIterator();
        while( iter.hasNext() )
        {
            Result result = myResults.get( iter.next() );
            if( !result.isValid() )
            {
                myLogger.trace( "ValidationResults.areAllResultsValid(), result is not valid: "
                    + result.getKey() );
                return false;
            }
        }

        myLogger.trace( "ValidationResults.areAllResultsValid(), all results are valid" );
        return true;
    }

    public List<Result> getResults()
    {
        List<Result> retval = new ArrayList<Result>();
        Iterator<Object> iter = getKeyIterator();
        while( iter.hasNext() )
        {
            retval.add( myResults.get( iter.next() ) );
        }

        return retval;
    }

    private Iterator<Object> getKeyIterator()
    {
        return myResults.keySet().iterator();
    }
}
