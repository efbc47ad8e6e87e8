/*
 * Base rule that mirrors the site model's autoconnection state into a subclass through applyName.
 * evaluate binds the rule to the site model, registers for one named property and pushes the
 * current state at once. propertyChange then pushes each later value of the watched property. It
 * also reads and writes the shared static counter AbstractHWModelRule.updateCount and the
 * ScfUpdateFlags.pending flag, which the sibling rules use as well.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.beans.PropertyChangeEvent;

public abstract class AbstractBTSAutoconnectionStateRule extends
        AbstractHWModelRule {
    /**
     * Two entries: entry 0 is compared with the property name of incoming change events, and entry
     * 1 is the property passed to notifyStates in evaluate.
     */
    private static final String [] names;
    
    // Decodes the obfuscated string constants.
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int step = next;
            char[] chars = encoded.toCharArray();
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
                                key = 50;
                                break;
                            case 1:
                                key = 123;
                                break;
                            case 2:
                                key = 114;
                                break;
                            case 3:
                                key = 74;
                                break;
                            default:
                                key = 122;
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
                    String value = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[slot] = value;
                            names = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    public AbstractBTSAutoconnectionStateRule() {
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // Only events whose name equals names[0] are handled. The value is then read fresh from
        // the site model rather than taken from the event.
        if(names[0].equals(propertychangeevent.getPropertyName()))
            applyName(getHwModelService().getSiteModel(com.nokia.em.bts.common.hwmodel.SiteModel.class).getAutoconnectionState());
    }

    @Override
    protected void evaluate() {
        // The counter is read before notifyStates. notifyStates requires it to be zero and throws
        // IllegalStateException otherwise, so evaluate only gets past that call when it started at
        // zero.
        int count = AbstractHWModelRule.updateCount;
        SiteModel sitemodel = getHwModelService().getSiteModel(com.nokia.em.bts.common.hwmodel.SiteModel.class);
        setModel(sitemodel);
        // setModel must come first, because notifyStates throws IllegalStateException when no
        // model is set.
        notifyStates(new String[] {
            names[1]
        });
        applyName(sitemodel.getAutoconnectionState());
        // When pending is true, the counter becomes the value read at entry plus one (for example
        // 0 becomes 1). Any change made to it in between is overwritten.
        if(ScfUpdateFlags.pending) {
            count++;
            AbstractHWModelRule.updateCount = count;
        }
    }

    protected abstract void applyName(String s);

}
