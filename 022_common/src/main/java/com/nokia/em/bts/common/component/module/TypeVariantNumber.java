package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Unit;

/**
 * TypeVariantNumber, a class for describing the types of plug-in units in a technology independent way.
 */
public final class TypeVariantNumber implements Cloneable {

    /** type */
    private String myType = null;

    /** variant */
    private String myVariant = null;

    /** number */
    private int    myNumber = 0;
    
    
    /**
     * Second number, kept apart from the type, variant and number triple: hashCode, equals and
     * clone all ignore it, so two instances differing only here are equal and a clone resets it to
     * 0.
     */
    private int    myFSPNumber = 0;
    
 
    public int getFSPNumber() {
		return myFSPNumber;
	}

	public void setFSPNumber(int number) {
		myFSPNumber = number;
	}

    /** The number of the FHS the unit hangs on (0: none); kept apart like the FSP number. */
    private int    myFHSNumber = 0;

    public int getFHSNumber() {
		return myFHSNumber;
	}

	public void setFHSNumber(int number) {
		myFHSNumber = number;
	}

	/** reference to the Unit this is mapped to */
    private Unit myUnit = null;

    /**
     * Constructor.
     */
    public TypeVariantNumber() {
    }

    /**
     * Constructor. Sets the values according to the Unit.
     * 
     * @param mUnit The Unit to base the values on.
     */
    public TypeVariantNumber(final Unit mUnit) {
        // The Unit's type, variant and number are copied once here; later changes to the Unit are
        // not reflected in this object.
        this(mUnit.getUnitType(), mUnit.getVariant(), mUnit.getNumber());
        // Only this constructor sets the Unit reference, so getUnit() returns null for instances
        // built any other way, including clones.
        myUnit = mUnit;
    }

    /**
     * Constructor. Sets the values according to the Cell.
     * 
     * @param mCell The Cell to base the values on.
     */
    public TypeVariantNumber(final Cell mCell) {
        // Cell is not a Unit so the type is somewhat stored here.
        this("Cell", "", mCell.getGlobalCellId());
    }

    /**
     * Constructor. Sets the values.
     * 
     * @param type
     *            The type to set.
     * @param variant
     *            The variant to set.
     * @param number
     *            The number to set.
     */
    public TypeVariantNumber(final String type, final String variant, final int number) {
        myType = type;
        myVariant = variant;
        myNumber = number;
    }

    /**
     * Setter for the type of the Unit.
     * 
     * @param type
     *            The type of the Unit.
     */
    public void setType(final String type) {
        myType = type;
    }

    /**
     * Setter for the variant of the Unit.
     * 
     * @param variant
     *            The variant of the Unit.
     */
    public void setVariant(final String variant) {
        myVariant = variant;
    }

    /**
     * Setter for the number of the Unit.
     * 
     * @param number
     *            The number of the Unit.
     */
    public void setNumber(final int number) {
        myNumber = number;
    }

    /**
     * Getter for the type.
     * 
     * @return The type.
     */
    public String getType() {
        return myType;
    }

    /**
     * Getter for the variant.
     * 
     * @return The variant.
     */
    public String getVariant() {
        return myVariant;
    }

    /**
     * Getter for the number.
     * 
     * @return The number.
     */
    public int getNumber() {
        return myNumber;
    }

    /**
     * Getter for the Unit. Note, this is can be null.
     * 
     * @return The Unit or null, if the TypeVariantNumber is not set by a Unit.
     */
    public Unit getUnit() {
        return myUnit;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash combines number, type and variant with the usual factor 31; null strings count as
        // 0, matching the null handling in equals.
        result = prime * result + myNumber;
        result = prime * result + ((myType == null) ? 0 : myType.hashCode());
        result = prime * result + ((myVariant == null) ? 0 : myVariant.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @SuppressWarnings("PMD:CyclomaticComplexity")
    @Override
    public boolean equals(final Object obj) {
        // Equality covers exactly the fields used by hashCode: number, type and variant. The Unit
        // reference and the FSP number are ignored.
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (getClass() != obj.getClass()) {
            return false;
        }
        final TypeVariantNumber other = (TypeVariantNumber) obj;
        if (myNumber != other.myNumber) {
            return false;
        } else if (myType == null) {
            if (other.myType != null) {
                return false;
            }
        } else if (!myType.equals(other.myType)) {
            return false;
        }
        if (myVariant == null) {
            if (other.myVariant != null) {
                return false;
            }
        } else if (!myVariant.equals(other.myVariant)) {
            return false;
        }
        return true;
    }

    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // Builds through the three-value constructor instead of super.clone(), so the copy carries
        // no Unit reference and an FSP number of 0.
        return new TypeVariantNumber(myType, myVariant, myNumber);
    }
}
