/*
 * Base rule that feeds the site model's operational state, an int, to a subclass through
 * applyState. evaluate binds the rule to the site model, subscribes to the property held in
 * ruleName and applies the current state. Every later property change event is passed on through
 * propertyChange. Depending on the shared AbstractHWModelRule.updateCount, evaluate also flips the
 * shared ScfUpdateFlags.pending flag.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.beans.PropertyChangeEvent;

public abstract class AbstractBTSOperationalStateRule extends
        AbstractHWModelRule {
    /**
     * Property name registered with the site model in evaluate.
     */
    private static final String ruleName;

    // Decodes the obfuscated string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int phase;
        if (length <= 1) {
            phase = 0;
        } else {
            phase = 1;
        }
        while (true) {
            if (phase == 0) {
                char[] current = buffer;
                int index = pos;
                while (true) {
                    char c = current[index];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 36;
                            break;
                        case 1:
                            key = 39;
                            break;
                        case 2:
                            key = 21;
                            break;
                        case 3:
                            key = 99;
                            break;
                        default:
                            key = 51;
                            break;
                    }
                    current[index] = (char) (c ^ key);
                    pos++;
                    if (limit != 0) {
                        break;
                    }
                    current = buffer;
                    index = limit;
                }
                phase = 1;
                continue;
            }
            if (limit <= pos) {
                ruleName = new String(buffer).intern();
                break;
            }
            phase = 0;
        }
    }

    public AbstractBTSOperationalStateRule() {
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // Events are not filtered by name. The new value must be a non-null Integer, or the cast
        // or unboxing throws.
        applyState(((Integer) propertychangeevent.getNewValue()).intValue());
    }

    @Override
    protected void evaluate() {
        // The counter is sampled before notifyStates, and notifyStates throws when the counter is
        // nonzero. So the flip below is reached only if the counter became nonzero after this
        // line.
        boolean flag = AbstractHWModelRule.updateCount != 0;
        SiteModel sitemodel = getHwModelService().getSiteModel(com.nokia.em.bts.common.hwmodel.SiteModel.class);
        setModel(sitemodel);
        notifyStates( new String[] {ruleName });
        applyState(sitemodel.getOperationalState());
        // Inverting rather than setting means repeated evaluations alternate pending between true
        // and false.
        if(flag)
            ScfUpdateFlags.pending = !ScfUpdateFlags.pending;
    }

    protected abstract void applyState(int i);

}
