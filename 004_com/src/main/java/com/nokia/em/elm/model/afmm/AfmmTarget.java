package com.nokia.em.elm.model.afmm;

/**
 * Target, uniquely identified ODU and possibly PI.
 * 
 */
public class AfmmTarget {
    
	/**
	 * Radio SDN
	 */
    public String radioSDN;
    
    /**
     * HSB flag for PI
     */
    public boolean isHSBTarget;
    
    /**
     * Creates a new instance of the AfmmTarget object.
     *
     * @param pRadioSDN the current radio SDN
     * @param pIsHSB a flag whether this target is HSB or not
     */
    public AfmmTarget(String pRadioSDN, boolean pIsHSB) {
        this.radioSDN = pRadioSDN;
        this.isHSBTarget = pIsHSB;
    }

    /**
     * Set the rules for this class
     *
     * @see java.lang.Object#equals(Object)
     */
    public boolean equals(Object pObject) {
        // Two targets are equal when they have the same SDN and the same HSB flag; a target with a
        // null SDN throws here.
        if (pObject instanceof AfmmTarget) {
            AfmmTarget other = (AfmmTarget) pObject;
            return other.radioSDN.equals(this.radioSDN) && other.isHSBTarget == this.isHSBTarget; 
        }
        
        return false;
    }
    
    /**
     * Set the rules for this class
     *
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
    	// Hash is consistent with equals because it is built only from the SDN and the flag, e.g.
    	// "ABCtrue".
    	return (radioSDN + isHSBTarget).hashCode();
    }

	/**
	 * @return a string representation of this object
	 */
	public String toString() {
		return "AfmmTarget SDN=" + radioSDN + " HSB mode=" + isHSBTarget;
	}
}
