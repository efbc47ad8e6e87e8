package com.nokia.em.bts.coreasset.configuration;

import java.util.Comparator;

/**
 * <p>
 * Comparator for ordering {@linkplain SubUnit} objects in a configuration tree.
 * </p>
 * <p>
 * Basically subunits must be ordered by
 * <ol>
 * <li>parentId +
 * <li>number
 * </ol>
 * 
 * @see SubUnit#getParentUnitId()
 * @see SubUnit#getNumber()
 * @see Comparator
 * 
 */
public class SubUnitComparator
    implements Comparator
{
    /**
     * Instance of this comparator.
     */
    private static SubUnitComparator myInstance = null;

    /**
     * Constructor hidden to make this class singleton.
     */
    private SubUnitComparator()
    {
        // empty constructor hidden
    }

    /**
     * Get instance of this comparator.
     * 
     * @return instance of this comparator
     */
    public static synchronized SubUnitComparator getInstance()
    {

        // Lazy creation is guarded by the synchronized method, so concurrent callers get the same
        // instance.
        if (myInstance == null)
        {
            myInstance = new SubUnitComparator();
        }
        return myInstance;
    }

    /**
     * @see Comparator#compare(Object, Object)
     */
    public int compare(Object theLeftHandSide, Object theRightHandSide)
    {

        // Orders by parent unit id first, then by number; for example parent 2 number 9 sorts
        // before parent 3 number 1.
        if (theLeftHandSide instanceof SubUnit 
            && theRightHandSide instanceof SubUnit)
        {
            SubUnit unit1 = (SubUnit)theLeftHandSide;
            SubUnit unit2 = (SubUnit)theRightHandSide;
            // Explicit comparisons avoid the overflow a subtraction of ids could produce.
            if (unit1.getParentUnitId() != unit2.getParentUnitId())
            {
                if (unit1.getParentUnitId() < unit2.getParentUnitId())
                {
                    return -1;
                }
                else
                {
                    return 1;
                }
            }
            if (unit1.getNumber() < unit2.getNumber())
            {
                return -1;
            }
            if (unit1.getNumber() > unit2.getNumber())
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
        else
        {
            // Null or non-SubUnit arguments are rejected with ClassCastException.
            throw new ClassCastException(
                "Object(s) not comparable in SubUnitComparator");
        }
    }

    /**
     * @see Comparator#equals(Object)
     */
    public boolean equals(Object theObject)
    {

        // Plain identity equality, which holds for the single instance.
        return super.equals(theObject);
    }

}
