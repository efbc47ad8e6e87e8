package com.nokia.em.bts.trs.model.atm;

import com.nokia.em.bts.trs.model.ModelObject;

/**
 * The ATM network element, holding on/off states for the UBR+ and VCC Bundle features.
 */
public interface AtmNe extends ModelObject
{   
    /**
     * Set current state of the "UBR+ " -feature.
     * <p>
     * Is used for indicating the AMFC current state of the "UBR+ " -feature.
     * <p>
     * @param   ubrPlusState  The state of the feature: true (enabled) or false (disabled).
     * @throws  IllegalStateException If the atm ne is not modifiable.
     */
    void setUbrPlusState(boolean ubrPlusState);
    
    /**
     * Get the current state of the "UBR+ " -feature.
     * <p>
     * @return The "UBR+ " state: true (enabled) or false (disabled).
     */
    boolean isUbrPlusEnabled();
    
    /**
     * Set current state of the "VCC Bundle " -feature.
     * <p>
     * Is used for indicating the AMFC current state of the "VCC Bundle " -feature.
     * <p>
     * @param   vccBundleState  The state of the feature: true (enabled) or false (disabled).
     * @throws  IllegalStateException If the atm ne is not modifiable.
     */
    void setVccBundleState(boolean vccBundleState);
    
    /**
     * Get the current state of the "VCC Bundle " -feature.
     * <p>
     * @return The "VCC Bundle " state: true (enabled) or false (disabled).
     */
    boolean isVccBundleEnabled();
}
