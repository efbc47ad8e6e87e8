package com.nokia.em.bts.coreasset.configuration;

/**
 * <p><code>RackShelfSlot</code> contain the rack shelf slot info.</p>
 */
public class RackShelfSlot implements Cloneable {
	/**
	 * These initial 0 values are always replaced by the constructor.
	 */
	private int myRack = 0;
	private int myShelf = 0;
	private int mySlot = 0;

	private static final int MINIMUM = 0;
	/**
	 * Setters accept only 0 to 255; values outside that range are ignored without any error.
	 */
	private static final int MAXIMUM = 0xFF;
	
	/**
	 * Default constructor. Creates a default rack shelf slot information.
	 */
	public RackShelfSlot() {
		// The constructors set -1 directly, skipping the range check that the setters apply.
		this(-1, -1, -1);
	}
	
	/**
	 * Public constructor. This constructor can be used to set a rack shelf slot
	 * information.
	 * 
	 * @param theRack the rack.
	 * @param theShelf the shelf.
	 * @param theSlot the slot.
	 */
	public RackShelfSlot(final int theRack, final int theShelf, final int theSlot) {
		myRack = theRack;
		myShelf = theShelf;
		mySlot = theSlot;
	}

	/**
	 * Sets the rack if it is within the valid range.
	 */
	public void setRack(final int theRack) {
		if (MINIMUM <= theRack && theRack <= MAXIMUM) {
			myRack = theRack;
		}
	}

	/**
	 * Sets the shelf if it is within the valid range.
	 */
	public void setShelf(final int theShelf) {
		if (MINIMUM <= theShelf && theShelf <= MAXIMUM) {
			myShelf = theShelf;
		}
	}

	/**
	 * Sets the slot if it is within the valid range.
	 */
	public void setSlot(final int theSlot) {
		if (MINIMUM <= theSlot && theSlot <= MAXIMUM) {
			mySlot = theSlot;
		}
	}

	public final int getRack() {
		return myRack;
	}

	public final int getSlot() {
		return mySlot;
	}
	
	public final int getShelf() {
		return myShelf;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object clone() {
		try {
			return super.clone();
		} 
		catch(final CloneNotSupportedException e) {
			// Cannot happen here, because the class implements Cloneable; the clone is shallow,
			// which is enough for int fields.
			return null;
		}
	}
	
	/**
	 * <p>Method for checking if two rack shelf slots are in the same location.</p>
	 * 
	 * @param theRackShelfSlot The rack shelf slot to check if it is same location.
	 * 
	 * @return true if the two rack shelf slots are in the same location. otherwise false.  
	 */
	public boolean isSame(final RackShelfSlot theRackShelfSlot) {
		// Throws NullPointerException when given null.
		if (theRackShelfSlot.getRack() == getRack() &&
			theRackShelfSlot.getShelf() == getShelf() &&
			theRackShelfSlot.getSlot() == getSlot()) {
			return true;
		}
		
		return false;
	}
	
	/**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Shows 0 as "-", but -1 is printed as a number, so the default prints "-1 / -1 / -1" and
        // (0,2,3) prints "- / 2 / 3".
        return ((myRack==0)?"-":Integer.toString(myRack)) + 
        	" / " + ((myShelf==0)?"-":Integer.toString(myShelf)) + 
        	" / " + ((mySlot==0)?"-":Integer.toString(mySlot));
    }
}
