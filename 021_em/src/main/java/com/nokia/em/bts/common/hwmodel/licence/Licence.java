package com.nokia.em.bts.common.hwmodel.licence;

/**
 * <pre>
 * Generic interface for licence needs.
 * </pre>
 */

public class Licence<T> {
    
    /** Licence identification. */
    private String myName;


    /** The item this licence is for. */
    private T myItem;
    
    /**
     * @param aName Licence identification.
     * @param aItem The item this licence is for.
     */
    public Licence(String aName, T aItem) {
        myName = aName;
        myItem = aItem;
    }
    
    
    /** @return the item. */
    public T getItem() {
        return myItem;
    }


    /**
     * @param aItem Given item.
     * @return True if this licence is for the given item, else false. */
    public boolean isMatch(T aItem) {
        // The stored item must be non-null, or this throws NullPointerException; matching uses the
        // item's equals.
        return myItem.equals(aItem);
    }
    
    /** @return licence's name. */
    public String getName() {
        return myName;
    }
}
