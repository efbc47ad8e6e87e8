package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import java.util.HashMap;
import java.util.Map;

/**
 * help to cache calculation results for cyclic conversion, need a explicit method to clear cache
 * 
 */
public class ConverterHelper {

    /**
     * Static and unsynchronized, so one cache is shared by every converter in the process; callers
     * clear it around each conversion run.
     */
    private static Map<String, Object> myEvalCache = new HashMap<String, Object>();

    private static int myHit = 0;

    private static int myTotal = 0;

    /**
     * counts the lookup attempt
     * 
     * @param expression
     * @return whether a result for the expression is cached
     */
    public static boolean inCache(String expression) {
        // Every lookup attempt is counted here, so getTotal minus getHit gives the misses, e.g. 10
        // lookups with 7 hits means 3 misses.
        myTotal++;
        return myEvalCache.containsKey(expression);
    }

    /**
     * getter that also counts the hit
     * 
     * @param expression
     * @return cached result
     */
    public static Object getEvalResultFromCache(String expression) {
        // Hits are counted only when the caller fetches after a positive inCache, so fetching
        // without checking first skews the statistics.
        myHit++;
        return myEvalCache.get(expression);
    }

    /**
     * as plain setter
     * 
     * @param expression
     * @param result
     */
    public static void putEvalResultToCache(String expression, Object result) {
        myEvalCache.put(expression, result);
    }

    /**
     * clear cache and reset statistics variables
     */
    public static void clear() {
        myHit = 0;
        myTotal = 0;
        myEvalCache.clear();
    }

    /**
     * @return how many times hit in cache
     */
    public static int getHit() {
        return myHit;
    }

    /**
     * @return how many times tries to hit
     */
    public static int getTotal() {
        return myTotal;
    }

    /**
     * @return how many (distinct) entries in cache
     */
    public static int getCacheSize() {
        return myEvalCache.size();
    }
}
