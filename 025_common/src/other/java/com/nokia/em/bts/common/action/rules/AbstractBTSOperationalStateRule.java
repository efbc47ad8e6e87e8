/*
 * Base rule that feeds a site model's integer operational state to subclasses through
 * applyOperationalState. On initialize it binds to the SiteModel, subscribes to a single property
 * key and applies the current state. Each later property change passes the event's new value
 * straight through. Subclasses turn that state into the rule's behaviour.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.beans.PropertyChangeEvent;

public abstract class AbstractBTSOperationalStateRule extends AbstractHWModelRule
{

    public AbstractBTSOperationalStateRule()
    {
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // There is no property-name check here, so every event reaching this listener is treated
        // as an operational-state change. A null or non-Integer new value fails at the cast or
        // unboxing.
        int i = ((Integer)propertychangeevent.getNewValue()).intValue();
        applyOperationalState(i);
    }

    @Override
    protected void initialize()
    {
        int i = AbstractHWModelRule.ruleCount;
        SiteModel sitemodel = getHwModelService().getSiteModel(SiteModel.class);
        // The model must be set first, because updateSubscriptions throws IllegalStateException
        // when none is held.
        setHwModel((HwModel)sitemodel);
        AbstractBTSOperationalStateRule abtsoperationalstaterule = this;
        String as[] = new String[1];
        as[0] = operationalStateKey;
        abtsoperationalstaterule.updateSubscriptions(as);
        int j = sitemodel.getOperationalState();
        applyOperationalState(j);
        if(i != 0) {
            ScfUpdateState.updateCount++;
        }
    }

    protected abstract void applyOperationalState(int i);

    // XOR-decodes a string constant with this class's key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch(index % 5) {
            case 0:
                key = 39;
                break;
            case 1:
                key = 43;
                break;
            case 2:
                key = 84;
                break;
            case 3:
                key = 45;
                break;
            default:
                key = 6;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    private static final String operationalStateKey;

    static {
        operationalStateKey = decode("");
    }
}
