/*
 * Fails validation when the Flexbus 2 boolean item is selected and the licence group does not
 * accept that item's true value. The licence group is fetched once, under the key "lm", from the
 * model root.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgBoolean;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.licence.LMModelGroup;

public class Flexbus2LicenceDependency extends Dependency
{
    public Flexbus2LicenceDependency(CfgItem fb2InUseItem)
    {
        super(new CfgItem[]{fb2InUseItem}, new CfgItem[]{fb2InUseItem});

        this.fb2InUseItem = (CfgBoolean)fb2InUseItem;
        // The constructor requires a CfgBoolean and an LMModelGroup; anything else throws
        // ClassCastException.
        licenceGroup = (LMModelGroup) this.fb2InUseItem.getModelGroup().getModelRoot().getModelGroup("lm");
    }

    @Override
    protected ValidationResult doValidate()
    {
        // Short-circuit evaluation: the licence is queried only when the item is selected.
        if (fb2InUseItem.isSelected() && !licenceOK())
        {
            return new ValidationResult(false, "Licence is not installed for Flexbus 2.");
        }

        return ValidationResult.OK;
    }

    private boolean licenceOK()
    {
        return licenceGroup.isLicenceOK(fb2InUseItem, fb2InUseItem.getTrueString());
    }

    private final CfgBoolean fb2InUseItem;
    private final LMModelGroup licenceGroup;
}
