/*
 * Base rule that shows and enables itself when the cabinet model holds an active unit matching the
 * subclass's test, and hides itself otherwise. initialize does the scan and is rerun on every
 * validation change and on each hardware model add, update or remove, so visibility follows the
 * cabinet's contents.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.util.Iterator;

public abstract class AbstractUpdateHWModelRule
extends AbstractHWModelRule<CabinetModel>
{
    public AbstractUpdateHWModelRule()
    {
    }

    @Override
    public void validationChanged(ValidationResult validationresult)
    {
        initialize();
    }

    @Override
    public void hwModelAdded(HwModel hwmodel)
    {
        initialize();
    }

    @Override
    public void hwModelRemoved(HwModel hwmodel)
    {
        initialize();
    }

    @Override
    public void hwModelUpdated(HwModel hwmodel)
    {
        initialize();
    }

    @Override
    protected void initialize()
    {
        int i = AbstractHWModelRule.ruleCount;
        // With no site the method returns before touching visibility, so the previous visible and
        // enabled state stays.
        if(!hasSite())
            return;
        CabinetModel cabinetmodel = getHwModelService().getCabinetModel(CabinetModel.class);
        if(cabinetmodel != null && cabinetmodel.getUnits() != null) {
            Iterator iterator = cabinetmodel.getUnits().iterator();
            do {
                if(!iterator.hasNext())
                    break;
                CabinetUnit cabinetunit = (CabinetUnit)iterator.next();
                // The rule is added as a listener to each unit it visits, before that unit is
                // tested; later scans call addListener again on the same units.
                cabinetunit.addListener(this);
                // The first active match wins and the method returns, so units after it are not
                // visited in this pass.
                if(cabinetunit.isActive() && matches(cabinetunit)) {
                    setVisible(true);
                    setEnabled(true);
                    return;
                }
            } while(i == 0);
        }
        // Reached when the model or its unit list is null, or when no active unit matched; the
        // enabled state is left as it was.
        setVisible(false);
    }

    private boolean hasSite()
    {
        return CoreContext.getInstance().getSite() != null;
    }

    public abstract boolean matches(CabinetUnit cabinetunit);

}
