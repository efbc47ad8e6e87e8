/*
 * Base rule over the cabinet model that shows and enables an action when some available unit
 * matches the subclass's matchesUnit test. Unit additions, removals, losses and hardware state
 * changes all rerun evaluate. evaluate walks the cabinet's units and subscribes the rule to each
 * unit it visits.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;

import java.util.Iterator;

public abstract class AbstractUpdateHWModelRule extends
        AbstractHWModelRule<CabinetType> {
    public AbstractUpdateHWModelRule() {
    }

    @Override
    public void hwStateChanged(ValidationRegistry validationregistry) {
        // Each hardware event triggers a full rescan, whatever the event carries.
        evaluate();
    }

    @Override
    public void unitAdded(HwModel hwmodel) {
        evaluate();
    }

    @Override
    public void unitRemoved(HwModel hwmodel) {
        evaluate();
    }

    @Override
    public void unitLost(HwModel hwmodel) {
        evaluate();
    }

    @Override
    protected void evaluate() {
        boolean flag = updateCount != 0;
        if(!hasSite())
            return;
        CabinetType cabinettype = getHwModelService().getCabinetModel(com.nokia.em.bts.common.hwmodel.CabinetType.class);
        if(cabinettype == null || cabinettype.getUnits() == null)
        {
            // A missing cabinet or unit list hides the rule but leaves the enabled state
            // unchanged.
            setVisible(false);
            return;
        }
        Iterator iterator = cabinettype.getUnits().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            BtsUnit btsunit = (BtsUnit)iterator.next();
            // The listener is added before matching, so each unit visited is watched whether or
            // not it matches. Units after the first match are not reached.
            btsunit.addListener(this);
            // The first available unit that matches ends the scan with the rule visible and
            // enabled.
            if(btsunit.isAvailable() && matchesUnit(btsunit))
            {
                setVisible(true);
                setEnabled(true);
                return;
            }
        } while(!flag);
        // No match hides the rule. setEnabled(false) is never called here, so the enabled state
        // stays as it was.
        setVisible(false);
    }

    private boolean hasSite() {
        return CoreContext.getConfiguration().getSite() != null;
    }

    public abstract boolean matchesUnit(BtsUnit btsunit);

}
