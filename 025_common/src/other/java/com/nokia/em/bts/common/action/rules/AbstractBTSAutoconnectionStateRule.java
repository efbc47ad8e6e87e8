/*
 * Base rule that passes a site model's autoconnection state to subclasses through
 * applyAutoconnectionState. When the hardware model is created, initialize binds the rule to the
 * SiteModel, subscribes to one lookup name and applies the current state at once. Later property
 * changes re-read the state from the site model, but only when the event's name matches the second
 * lookup name. Subclasses decide what each state string means for the rule.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;

import java.beans.PropertyChangeEvent;

public abstract class AbstractBTSAutoconnectionStateRule extends AbstractHWModelRule
{

    public AbstractBTSAutoconnectionStateRule()
    {
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        // Events for other properties are ignored. The state is read from the model rather than
        // from the event, so the event's values are not used.
        if(lookupNames[1].equals(propertychangeevent.getPropertyName())) {
            SiteModel sitemodel = getHwModelService().getSiteModel(SiteModel.class);
            applyAutoconnectionState(sitemodel.getAutoconnectionState());
        }
    }

    @Override
    protected void initialize()
    {
        int i = AbstractHWModelRule.ruleCount;
        SiteModel sitemodel = getHwModelService().getSiteModel(SiteModel.class);
        // The model has to be set before updateSubscriptions, which throws IllegalStateException
        // when no model is held.
        setHwModel((HwModel)sitemodel);
        AbstractBTSAutoconnectionStateRule abtsautoconnectionstaterule = this;
        String as[] = new String[1];
        as[0] = lookupNames[0];
        abtsautoconnectionstaterule.updateSubscriptions(as);
        // Applying the current state here means subclasses start in step with the model without
        // waiting for the first change event.
        applyAutoconnectionState(sitemodel.getAutoconnectionState());
        if(ScfUpdateState.updateCount != 0)
            AbstractHWModelRule.ruleCount = i + 1;
    }

    protected abstract void applyAutoconnectionState(String s);

    // XOR-decodes a string constant with this class's key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch(index % 5) {
            case 0:
                key = 23;
                break;
            case 1:
                key = 48;
                break;
            case 2:
                key = 19;
                break;
            case 3:
                key = 102;
                break;
            default:
                key = 77;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Holds two property names: the first is subscribed to in initialize, and the second is the
     * only one propertyChange reacts to.
     */
    private static final String lookupNames[];

    static {
        String as[] = new String[2];
        as[0] = decode("");
        as[1] = decode("");
        lookupNames = as;
    }
}
