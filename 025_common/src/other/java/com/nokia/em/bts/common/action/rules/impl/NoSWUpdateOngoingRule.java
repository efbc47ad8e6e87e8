/*
 * Rule that enables an action only while no software update runs and the site model's operational
 * state is 72, 76 or -1. It listens to SoftwareUpdateService for one property and, through
 * updateSubscriptions, to the hardware model for another. propertyChange sends update-state events
 * to updateEnabled and every other event to refreshState. The three property names are built in
 * the static block before any instance exists.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.software.SoftwareUpdateService;

import java.beans.PropertyChangeEvent;

public class NoSWUpdateOngoingRule extends AbstractHWModelRule<HwModel> {

    /**
     * While zero, an update-state event ends after updateEnabled and does not run refreshState
     * again.
     */
    public static int loopGuard;
    private static final String[] PROPERTY_NAMES;

    // Decodes the property names.
    static {
        // Fills slots 0, 1 and 2 in turn, with next choosing the following slot, then publishes
        // the array as PROPERTY_NAMES.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 97;
                                break;
                            case 1:
                                key = 115;
                                break;
                            case 2:
                                key = 70;
                                break;
                            case 3:
                                key = 29;
                                break;
                            default:
                                key = 78;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = limit;
                    }
                    state = 1;
                    continue;
                }
                // When every character is processed, the string is interned and stored, and
                // current decides the next slot or the end.
                if ((limit = limit) <= position) {
                    String value = new String(buffer).intern();
                    int offset = limit;
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            PROPERTY_NAMES = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Last value given to updateEnabled; refreshState keeps the rule disabled while it is true.
     */
    private boolean swUpdateOngoing;

    /**
     * Instantiates a new sW update is ongoing rule.
     */
    public NoSWUpdateOngoingRule() {
        // The constructor registers only PROPERTY_NAMES[1]; PROPERTY_NAMES[0] is the name
        // propertyChange treats as the update-state event.
        SoftwareUpdateService.getInstance().addPropertyListener(this, PROPERTY_NAMES[1]);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // The new value of this event must be a Boolean, since it is cast and unboxed.
        if (PROPERTY_NAMES[0].equals(evt.getPropertyName())) {
            updateEnabled(((Boolean)evt.getNewValue()).booleanValue());
            if (loopGuard == 0) {
                return;
            }
        }
        refreshState();
    }

    /**
     * Enables the rule unless an update is ongoing.
     */
    protected void updateEnabled(final boolean ongoing) {
        swUpdateOngoing = ongoing;
        if (getHwModel() != null) {
            refreshState();
        } else {
            setEnabled(!ongoing);
        }
    }

    /**
     * Refresh state.
     */
    protected void refreshState() {
        // Requires a SiteModel to be set. Example: no update and state 76 enables the rule; state
        // 10, or any state during an update, disables it.
        final SiteModel hwModel = (SiteModel) getHwModel(); 

        if (!swUpdateOngoing && (hwModel.getOperationalState() == 72 ||
             hwModel.getOperationalState() == 76 ||
                hwModel.getOperationalState() == -1)) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    @Override
    protected void initialize() {
        // The model must be set before refreshState reads it; the PROPERTY_NAMES[2] subscription
        // follows.
        setHwModel(getHwModelService().getSiteModel(HwModel.class));
        refreshState();
        updateSubscriptions(new String[] { PROPERTY_NAMES[2] });
    }
    
    @Override
    public void hwModelDestroyed() {
    	// With the model gone, the rule falls back to enabled whatever the update state.
    	setEnabled(true);
    }
}
