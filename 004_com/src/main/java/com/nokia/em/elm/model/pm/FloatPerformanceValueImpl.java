package com.nokia.em.elm.model.pm;

import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

/**
 * Implementation of the {@link PerformanceValue}  
 * dealing with float values.
 *
 */
public class FloatPerformanceValueImpl extends AbstractPerformanceValue {
    
    /**
     * Needed by persistence.
     * Constructor.
     */
    public FloatPerformanceValueImpl() { }

    /**
     * Constructor. The object id will normally be the SDN of the corresponding
     * measurement + some internal unique value based on time or such.
     * 
     * @param id         The object id of this mobject (globally unique).
     * @param modelGroup The model group where this object intends to be added. 
     */
    public FloatPerformanceValueImpl(Object id, ModelGroupImpl modelGroup) {
        super(id, modelGroup);
    }
    
    public void setFloatValue(float aValue) {
        // The value is always stored boxed as a Float, which getFloatValue relies on.
        setValue(new Float(aValue));
    }

    public float getFloatValue() {
       // This throws a ClassCastException if the stored value is not a Float, and a
       // NullPointerException on unboxing if no value was set.
       return (Float)getValue();
    }
}
