package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Capacity vs. modulation constraint.
 *
 * 16 state modulation can only be used with 8 and 16E1 capacities.
 * Only 8 and 16E1 capacities can be used with 16 state modulation.
 */
public class CapacityModulationDependency extends Dependency
{
    private CfgItem capacityItem;
    private CfgItem modulationItem;
    private Map<String,String> errorMessageMap;

    public CapacityModulationDependency(CfgItem capacity, CfgItem modulation)
    {
        // Both items are involved and responsible, so a change to either re-runs the check and
        // both can show the error.
        super(new CfgItem[]{capacity, modulation}, new CfgItem[]{capacity, modulation});

        capacityItem = capacity;
        modulationItem = modulation;
        errorMessageMap = new HashMap<String,String>();
        // The map is keyed by item id so each item shows its own message through
        // DependencyValidationResult.
        errorMessageMap.put(modulation.getItemId(), "16-state modulation can only be used with 8xE1 or 16xE1 capacity.");
        errorMessageMap.put(capacity.getItemId(), "Only 8xE1 and 16xE1 capacities can be used with 16-state modulation.");
    }

    @Override
    public ValidationResult doValidate()
    {
    	// Modulation "1" allows only capacity "3" or "4"; other modulation values accept every
    	// capacity.
    	if (modulationItem.compareValueTo("1") == 0)	// 16-state modulation
    	{
    		if (capacityItem.compareValueTo("3") == 0 ||	// 8xE1
    			capacityItem.compareValueTo("4") == 0)		// 16xE1
    		{
    			return ValidationResult.OK;
    		}
            return new DependencyValidationResult(errorMessageMap);
    	}

        return ValidationResult.OK;
    }
}
