package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * A comparator for sub units.
 * Sub units are sorted first by comparing their parent unit identifiers
 * and then by comparing their numbers.
 */
public class SubUnitComparator implements Comparator {

    /**
     * Created lazily on first getInstance call; the synchronized getter keeps two threads from
     * creating separate instances.
     */
    private static SubUnitComparator myInstance = null;
    
    /**
     * Private so that getInstance is the only way to obtain the comparator.
     */
    private SubUnitComparator() {}
    
    /**
     * Gets singleton instance of the comparator.
     * @return Singleton instance of the comparator.
     */
    public static synchronized SubUnitComparator getInstance() {
        // The null check sits inside a synchronized method, so no two threads can both see null
        // and each create an instance.
        if (myInstance == null) {
            myInstance = new SubUnitComparator();
        }
        return myInstance;
    }
    /**
     * Compares two sub units.
     * First subunits' parent units ids are compared and then possibly their
     * numbers. If both operands, object1 and object2, are not sub units,
     * a ClassCastException is thrown.
     */
    public int compare(Object object1, Object object2) {
        // Both arguments must be SubUnit; a null or any other type ends in ClassCastException
        // instead of being ordered.
        if (object1 instanceof SubUnit && object2 instanceof SubUnit) {
            SubUnit subUnit1 = (SubUnit)object1;
            SubUnit subUnit2 = (SubUnit)object2;
            // Parent unit id is the primary key, so all sub units of one unit sort together, e.g.
            // (unit 3, no 9) comes before (unit 4, no 1).
            if (subUnit1.getParentUnitId() != subUnit2.getParentUnitId()) {
                // Compared with < instead of subtraction, so ids of opposite sign cannot overflow
                // int and flip the result.
                if (subUnit1.getParentUnitId() < subUnit2.getParentUnitId()) {
                    return -1;
                }
                else { return 1; }
            }
            else {
                // Sub unit number is the secondary key, used only when parent ids are equal.
                if (subUnit1.getNumber() < subUnit2.getNumber()) {
                    return -1;
                }
                else if (subUnit1.getNumber() > subUnit2.getNumber()) {
                    return 1;
                }
                else {
                    // Same parent and same number count as equal even if ids or names differ, so a
                    // sorted set keeps only one of them.
                    return 0;
                }
            }
        }
        else {
            // Raised for any non-SubUnit operand, including null, as the Comparator contract
            // allows.
            throw new ClassCastException("Object(s) not comparable in SubUnitComparator");
        }
    }
    /**
     * Identity equality: only the singleton compares equal to itself.
     */
    public boolean equals(Object object) {
        return super.equals(object);
    }

}
