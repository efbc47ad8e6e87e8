package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.cm.ValidationResult;

import org.apache.log4j.Logger;

/**
 * Integer-valued item. Minimum and maximum are optional bounds held as Long, and null means
 * unbounded on that side.
 */
public class CfgInt extends CfgItemImpl{
	private Long minimum = null;
	private Long maximum = null;

    private String unit;

	public void setMinimum(Long minimum) {
        if (minimum == null) {
            this.minimum = null;
        } else if (!(minimum.equals(this.minimum))) {
			this.minimum = minimum;
			// if got this far, we have a new value...
			revalidate();
			fireItemPropertiesChanged();
		}
	}

	public void setMaximum(Long maximum) {
        if (maximum == null) {
            this.maximum = null;
        } else if (!(maximum.equals(this.maximum))) {
			this.maximum = maximum;
			// if got this far, we have a new value...
			revalidate();
			fireItemPropertiesChanged();
		}
	}

	public Long getMinimum() {
		return minimum;
	}

	public Long getMaximum() {
		return maximum;
	}
	
	@Override
	public void resetToDefaultValue() {
		// A default outside the current bounds is replaced by the minimum (or the maximum when no
		// minimum is set) for this reset only; the stored default is kept. For example, default 50
		// with range 0 - 10 resets to 0.
		Long value = (Long) myDefaultValue;
		if (minimum != null && value < minimum || maximum != null && value > maximum) {
			value = minimum != null ? minimum : maximum;
		}
		setValue(value);
	}

    /**
     * @param unit the unit to set
     */
    public void setUnitString(String unit) {
        if (this.unit != unit) {
            this.unit = unit;
            fireItemPropertiesChanged();
        }
    }

    /**
     * @return the unit
     */
    public String getUnitString() {
        return unit;
    }

	@Override
    public ValidationResult validate(Object value) {
    	if (value == null) {
    	    return ValidationResult.ERROR;
    	} else if (minimum == null && maximum == null) {
    	    return ValidationResult.OK;
    	} else {
            long v = (Long) value;
    	    if ((minimum == null || v >= minimum) && (maximum == null || v <= maximum)) {
                return ValidationResult.OK;
            } else {
                Logger.getLogger(this.getClass()).warn("Validation failed (CfgInt): value is outside valid range for this item(" + getObjectId() + ")");

                return new ValidationResult(false,"Number must be in the range " + minimum + " - " + maximum + ".");
            }
    	}
    }

	@Override
	protected Object decodeValue(String value) {
        try {
            return new Long(value);
        } catch (NumberFormatException e) {
            // Rethrows a parse failure as the IllegalArgumentException the string setters declare,
            // prefixed with this item's id.
            throw new IllegalArgumentException(this.getObjectId().toString()+ ": Number format exception",e);
        }
    }

	@Override
	protected String encodeValue(Object value) {
        Long l = (Long) value;
        return String.valueOf(l);
    }

    @Override
    public String getAsRAML() {
        return null;
    }

	/**
	 * A convenience method which returns the contained value as a long.
	 * @return the contained value.
	 */
	public long getValueLong() {
		return (long)(Long)super.getValue();
	}

	@Override
	protected void cloneFieldsTo(CfgItemImpl aClonedItem) {
		CfgInt myClonedItem = (CfgInt) aClonedItem;
		myClonedItem.maximum = maximum;
		myClonedItem.minimum = minimum;
		myClonedItem.unit = unit;
	}

    @Override
    public String getValueAsText() {
        // Appends the unit after a space, so 5 with unit "ms" gives "5 ms". Without a unit only
        // the number is shown.
        return getValue() + (unit != null ? " " + unit : "");
    }

    @Override
    public int compareValueTo(String aStringValue) {
        // Decodes the argument with the same parser as stored values, so a non-numeric string
        // throws IllegalArgumentException.
        return ((Long) super.getValue()).compareTo((Long) decodeValue(aStringValue));
    }
}
