/*
 * Checks a capacity item against a modulation item that lives on a separate managed object, which
 * is looked up by id in the capacity item's model group on every validation. When that modulation
 * value is "1", only capacity values "3" or "4" pass, and any other capacity fails with a message.
 * If the managed object cannot be found, the check is skipped and passes. The dependency is
 * registered with the capacity item alone, and that item is the only one it is responsible for.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;

import org.apache.log4j.Logger;

/**
 * Implements constraint on capacity and outdoor unit modulation.
 *
 * Only capacities "3" and "4" can be used when the outdoor unit modulation is 16-state.
 */
public class CapacityExtModulationDependency extends Dependency
{
	private final CfgItem capacityItem;
	/**
	 * The outdoor unit and its modulation item are stored as ids rather than items, so they are
	 * resolved again on each validation.
	 */
	private final String ouMoId;
    private final String modulationItemId;

    public CapacityExtModulationDependency(CfgItem capacity, String outdoorUnitMoId, String modulationItemId)
    {
        super(new CfgItem[]{capacity}, new CfgItem[]{capacity});

        capacityItem = capacity;
        ouMoId = outdoorUnitMoId;
        this.modulationItemId = modulationItemId;
    }

    @Override
    public ValidationResult doValidate()
    {
    	CfgItem modulationItem = getModulationItem(getCMModelGroup(capacityItem));
        // getModulationItem returns null when the managed object is absent, and the constraint is
        // then not applied.
        if (modulationItem == null)
        {
            Logger.getLogger(getClass()).trace("Couldn't find outdoor unit MO");
            return ValidationResult.OK;
        }

    	if (modulationItem.compareValueTo("1") == 0)	// external 16-state modulation
    	{
    		if (capacityItem.compareValueTo("3") == 0 ||	// capacities allowed with external
    			capacityItem.compareValueTo("4") == 0)		// 16-state modulation
    		{
    			return ValidationResult.OK;
    		}
    		return new ValidationResult(false, "This capacity can not be used with the\n" +
    			"current outdoor unit modulation (16-state).");
    	}

        return ValidationResult.OK;
    }

    private CfgItem getModulationItem(CMModelGroup cmModelGroup)
    {
        CMModelObject outdoorUnitMO = cmModelGroup.getManagedObject(ouMoId);
        if (outdoorUnitMO != null)
        {
            return outdoorUnitMO.getCfgItem(modulationItemId);
        }
        return null;
    }

    private static CMModelGroup getCMModelGroup(CfgItem item)
    {
        // The casts require the item to be a CfgItemImpl whose model group is a CMModelGroup; any
        // other type throws ClassCastException.
        return (CMModelGroup) ((CfgItemImpl)item).getModelGroup();
    }
}
