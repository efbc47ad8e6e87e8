package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * SubUnitComparator is used for comparing two SubUnit objects by the parent unit id and then by the subunit number.
 */
public class SubUnitComparator implements Comparator {
    
    /**
     * Singleton design pattern, myInstance is the instance for this class.
     */
    private static SubUnitComparator myInstance = null;
    
    /**
     * Constructor
     */
    private SubUnitComparator() {
        
    }
    
    /**
     * @return instance for SubUnitComparator, creates a new instance if needed
     */
    public static synchronized SubUnitComparator getInstance(){
        // Lazy creation, guarded by the synchronized method so that only one instance is ever
        // created.
        if(myInstance == null) {
            myInstance = new SubUnitComparator();
        }
        return myInstance;
    }
    
    /**
     * Compares two objects for order.
     * @param aObject1 the Object to be compared.
     * @param aObject2 the Object to be compared.
     * @return a negative integer, zero, or a positive integer as the first object is less than, equal to, or greater than the second object.
     */
    public int compare(Object aObject1, Object aObject2) {
        // Both arguments must be SubUnit; anything else, null included, throws ClassCastException.
        if(aObject1 instanceof SubUnit && aObject2 instanceof SubUnit) {
            SubUnit subUnit1 = (SubUnit) aObject1;
            SubUnit subUnit2 = (SubUnit) aObject2;
            // The ints are compared explicitly instead of subtracted, so large ids of opposite
            // sign cannot overflow.
            if(subUnit1.getParentUnitId() != subUnit2.getParentUnitId()) {
                if(subUnit1.getParentUnitId() < subUnit2.getParentUnitId()) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                if(subUnit1.getNumber() < subUnit2.getNumber()) {
                    return -1;
                } else if(subUnit1.getNumber() > subUnit2.getNumber()) {
                    return 1;
                } else {
                    // Equal parent id and equal number count as the same position, which sorted
                    // sets and maps then treat as duplicates.
                    return 0;
                }
            }
        } else {
            throw new ClassCastException("Object(s) not comparable in SubUnitComparator");
        }
    }
    
}
