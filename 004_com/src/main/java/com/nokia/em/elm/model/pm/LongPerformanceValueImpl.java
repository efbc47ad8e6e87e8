package com.nokia.em.elm.model.pm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Implementation of the {@link PerformanceValue}  
 * dealing with long values.
 * 
 */
public class LongPerformanceValueImpl extends AbstractPerformanceValue {

    /**
     * Needed by persistence.
     * Constructor.
     */
    public LongPerformanceValueImpl() { }

    /**
     * Constructor. The object id will normally be the SDN of the corresponding
     * measurement + some internal unique value based on time or such.
     * 
     * @param id         The object id of this mobject (globally unique).
     * @param modelGroup The model group where this object intends to be added. 
     */
    public LongPerformanceValueImpl(Object id, ModelGroupImpl modelGroup) {
        super(id, modelGroup);
    }
    
    public void setLongValue(long aValue) {
        // The value is always stored boxed as a Long, which getLongValue relies on.
        setValue(new Long(aValue));
    }

    public long getLongValue() {
       // This throws a ClassCastException if the stored value is not a Long, and a
       // NullPointerException on unboxing if no value was set.
       return (Long)getValue();
    }
}
