package com.nokia.em.bts.coreasset.configuration;

/**
 * Stores the Rack/Shelf/Slot for this unit.
 * Only used for units that have a Rack/Shelf/Slot
 * associated with it.
 */
public class RackShelfSlot implements Cloneable {

    /**
     * Creates a new Rack/Shelf/Slot with values Rack=-1/Shelf=-1/Slot=-1
     **/
    public RackShelfSlot() {
        // -1 lies outside the 0..255 range accepted by the setters, so this marks a position that
        // has not been set.
        this(-1, -1, -1);
    }

    /**
     * Creates a new Rack/Shelf/Slot with the specified values
     **/
    public RackShelfSlot(int aIntRack, int aIntShelf, int aIntSlot) {
        myRack = aIntRack;
        myShelf = aIntShelf;
        mySlot = aIntSlot;
    }

    /**
     * Sets the rack for this unit. 
     **/
    public void setRack(int aIntRack) {
        // Values outside 0..255 are ignored without notice, and the current rack stays as it was.
        if ((aIntRack >= MINIMUM) && (aIntRack <= MAXIMUM)) {
            myRack = aIntRack;
        }
    }

    /**
     * Sets the shelf for this unit.
     **/
    public void setShelf(int aIntShelf) {
        // Same 0..255 rule as setRack; a value out of range leaves the shelf unchanged.
        if ((aIntShelf >= MINIMUM) && (aIntShelf <= MAXIMUM)) {
            myShelf = aIntShelf;
        }
    }

    /**
     * Sets the slot for this unit.
     **/
    public void setSlot(int aIntSlot) {
        // Same 0..255 rule as setRack; a value out of range leaves the slot unchanged.
        if ((aIntSlot >= MINIMUM) && (aIntSlot <= MAXIMUM)) {
            mySlot = aIntSlot;
        }
    }

    /**
     * Gets the rack for this unit.
     **/
    public final int getRack() {
        return myRack;
    }

    /**
     * Gets the slot for this unit.
     **/
    public final int getSlot() {
        return mySlot;
    }

    /**
     * Gets the shelf for this unit.
     **/
    public final int getShelf() {
        return myShelf;
    }

    /**
     * Clones this Rack/Shelf/Slot.
     *
     * @return Object A clone of this
     **/
    public Object clone() {
        try {
            // The three int fields are copied by the shallow Object.clone.
            RackShelfSlot clone = (RackShelfSlot) super.clone();
            return clone;
        } catch (CloneNotSupportedException ex) {
            // Cannot be reached, because the class implements Cloneable.
            return null;
        }
    }
	
    /**
     * Check if this RackShelfSlot is exactly the the same as the one submitted.
     *
     * @param aRackShelfSlot The RackShelf to be checked against
     *
     * @return True if the rack, shelf and slot values are the same. False if not.
     **/
    public boolean isSame(final RackShelfSlot aRackShelfSlot) {
        boolean booleanReturn = false;
        // Throws NullPointerException when the argument is null.
        if (aRackShelfSlot.getRack() == getRack() && aRackShelfSlot.getShelf() == getShelf() &&
                aRackShelfSlot.getSlot() == getSlot()) {
            booleanReturn = true;
        }
        return booleanReturn;
    }

    /**
     * Returns a representation of the object as a string.
     *
     * @return A string format representation of this RackShelfSlot.
     */
    public String toString() {
        // A zero field is shown as "-", but -1 is shown as it is. Rack 0, shelf 2, slot -1 gives
        // "- / 2 / -1".
        String temp = (myRack == 0 ? "-" : Integer.toString(myRack))
                      + " / "
                      + (myShelf == 0 ? "-" : Integer.toString(myShelf))
                      + " / " + (mySlot == 0 ? "-" : Integer.toString(mySlot));
        return temp;
    }

    /**
     * These initial values are replaced by every constructor; the no-argument constructor sets -1.
     */
    private int myRack = 0;
    private int myShelf = 0;
    private int mySlot = 0;

    /**
     * The minimum allowed value for an integer.
     */
    private static final int MINIMUM = 0x00;

    /**
     * The maximum allowed value for an integer.
     */
    private static final int MAXIMUM = 0xFF;

}
