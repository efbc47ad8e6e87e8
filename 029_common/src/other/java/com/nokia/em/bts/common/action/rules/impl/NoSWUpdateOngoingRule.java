/*
 * Keeps an action rule applicable only when no software update is running and the site model's
 * operational state is 72, 76 or -1. The constructor subscribes to the software manager for one
 * property. propertyChange passes that property's Boolean value to setUpdateOngoing and recomputes
 * applicability for other events. initialize binds the site model, computes the first result and
 * registers a second watched property, so later site changes also reach propertyChange.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.software.SoftwareManager;

import java.beans.PropertyChangeEvent;

/**
 * Not applicable while a software update is ongoing.
 */
public class NoSWUpdateOngoingRule extends AbstractHWModelRule<HwModel> {
    public static boolean updateOngoing;
    private static final String[] TEXTS;

    static {
        // strings are stored XOR-masked with a five-step key
        String[] encoded = {"", "", ""};
        // Each entry is unmasked once, at class load, with a mask that repeats every five
        // characters (pos % 5).
        TEXTS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 69;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 95;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            TEXTS[index] = new String(chars).intern();
        }
    }

    private boolean swUpdateOngoing;

    public NoSWUpdateOngoingRule() {
        SoftwareManager.getInstance().addListener(this, TEXTS[0]);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only events named by TEXTS[1] are cast to Boolean; any other event skips straight to
        // recomputing from the site state.
        if (TEXTS[1].equals(evt.getPropertyName())) {
            setUpdateOngoing(((Boolean) evt.getNewValue()).booleanValue());
            if (!updateOngoing) {
                return;
            }
        }
        updateFromSiteState();
    }

    protected void setUpdateOngoing(boolean isOngoing) {
        swUpdateOngoing = isOngoing;
        if (getModel() != null) {
            updateFromSiteState();
        } else {
            // Without a model there is no site state to read, so only the update flag decides.
            setApplicable(!isOngoing);
        }
    }

    protected void updateFromSiteState() {
        SiteModel site = (SiteModel) getModel();
        // Example: with no update ongoing, state 76 makes the rule applicable; with an update
        // ongoing it is never applicable, whatever the state.
        setApplicable(!swUpdateOngoing && (site.getOperationalState() == 72 || site.getOperationalState() == 76
                || site.getOperationalState() == -1));
    }

    @Override
    protected void initialize() {
        // The model must be set before updateFromSiteState, which casts it to SiteModel and reads
        // it.
        setHwModel(getHwModelService().getSiteModel(HwModel.class));
        updateFromSiteState();
        addPropertyNames(new String[] {TEXTS[2]});
    }

    @Override
    public void hwModelDestroyed() {
        // Once the model is gone the rule no longer blocks the action.
        setApplicable(true);
    }
}
