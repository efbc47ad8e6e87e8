/*
 * Holds a hardware map and a software map from licence to allocation count, both kept by reference
 * from the constructor. Changes made through setSwAllocationCount therefore show up in the map the
 * caller passed in. Only the software map has a setter.
 */
package com.nokia.em.elm.gui.licence.xc.allocationstable;

import com.nokia.em.elm.gui.licence.xc.Licence;

import java.util.Map;

/**
 * Contains Maps for hardware and software allocations 
 * which map licence instance to its allocation count.
 */
public abstract class LicenceAllocations 
{
   // ========================= FIELDS ================================
    
    private Map<Licence, Integer> hwAllocations;
    private Map<Licence, Integer> swAllocations;
    
    
    // ========================= METHODS ================================

    public LicenceAllocations(Map<Licence, Integer> hw,
            Map<Licence, Integer> sw){
        this.hwAllocations = hw;
        this.swAllocations = sw;
    }
    
    public Map<Licence, Integer> getSwLicenceAllocations()
    {
        return swAllocations;
    }

    public Map<Licence, Integer> getHwLicenceAllocations()
    {
        return hwAllocations;
    }

    public void setSwAllocationCount(Licence licence, int count)
    {
        // Negative counts are clamped to zero, so -3 is stored as 0. An existing entry for the
        // same licence is replaced.
        if (count < 0){
            count = 0;
        }
        swAllocations.put(licence, count);
    }
    
}
