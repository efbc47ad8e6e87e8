/*
 * Keeps an action rule's enabled state in step with a software-update flag and the site's state
 * code. The constructor registers with SoftwareConfig for one property, and onModelChanged
 * attaches the site model and subscribes to another. propertyChange sends update-flag events to
 * updateEnabledState and other events to refreshSiteState. The rule is enabled only when no update
 * is ongoing and the state code is 72, 76 or -1; hwModelDestroyed enables it unconditionally.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.software.SoftwareConfig;

import java.beans.PropertyChangeEvent;

/**
 * Rule for checking is SW update ongoing.
 */
public class NoSWUpdateOngoingRule extends AbstractHWModelRule<HwItem2> {

    /**
     * Public mutable static shared by all instances; when true, an update-flag event also falls
     * through to refreshSiteState after updateEnabledState.
     */
    public static boolean stopAfterFirstMatch;

    /**
     * Entry 0 is subscribed to in onModelChanged, entry 1 is registered with SoftwareConfig, and
     * entry 2 is the event name compared in propertyChange.
     */
    private static final String[] PROPERTY_NAMES;

    // Decodes the string table at class load.
    static {
        // The outer loop fills the array in order 0, 1, 2. Step -1 writes index 0 and moves on to
        // index 1 with step 0; step 0 writes index 1 and moves on to index 2 with step 1; step 1
        // writes index 2 and publishes the array as PROPERTY_NAMES.
        String[] strings = new String[3];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        outer: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            // Phase 0 transforms the character at position with a key chosen by position mod 5 and
            // advances one place; phase 1 finishes the string once position reaches limit.
            while (true) {
                if (phase == 0) {
                    char[] current = buffer;
                    int offset = position;
                    while (true) {
                        char ch = current[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 27;
                                break;
                            case 1:
                                key = 108;
                                break;
                            case 2:
                                key = 21;
                                break;
                            case 3:
                                key = 124;
                                break;
                            default:
                                key = 59;
                                break;
                        }
                        current[offset] = (char) (ch ^ key);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        current = buffer;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    String decoded = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            PROPERTY_NAMES = strings;
                            break outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * Last value of the update flag; false until the first flag event arrives.
     */
    private boolean swUpdateOngoing;

    /**
     * Constructor.
     */
    public NoSWUpdateOngoingRule() {
        super();
        final SoftwareConfig model = SoftwareConfig.getInstance();
        // Registration happens at construction, before a site model is attached, so flag events
        // can arrive while getModel2 is still null.
        model.registerListener(this, PROPERTY_NAMES[1]);
    }

    /**
     * Detect is setup SW updating.
     *
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        final String property = event.getPropertyName();
        if (PROPERTY_NAMES[2].equals(property)) {
            // The new value must be a Boolean; it is unboxed directly.
            updateEnabledState(((Boolean) event.getNewValue()).booleanValue());
            if (!stopAfterFirstMatch) {
                return;
            }
        }
        refreshSiteState();
    }

    /**
     * Updates current enabled state using SW updating attribute value.
     *
     * @param isSwOnUpdate
     *            sw updating flag
     */
    protected void updateEnabledState(final boolean isSwOnUpdate) {
        swUpdateOngoing = isSwOnUpdate;
        // With a site model, the flag is combined with the state code; without one, enabled is
        // just the inverse of the flag.
        if (getModel2() != null) {
            refreshSiteState();
        } else {
            setEnabled(!isSwOnUpdate);
        }
    }

    /**
     * Updates current enabled state from the state code of the site.
     */
    protected void refreshSiteState() {
        // Requires a site model. For example, code 72 with no update enables the rule, code 72
        // during an update disables it, and code 50 disables it.
        final SiteModel site = (SiteModel) getModel2();

        // refresh state
        setEnabled(!swUpdateOngoing && (site.getStateCode() == 72 ||
                site.getStateCode() == 76 ||
                site.getStateCode() == -1));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onModelChanged() {
        // The model is set first so that refreshSiteState reads the new site; the subscription
        // follows.
        setModel(this.hwModelService().getSiteModel(HwItem2.class));
        refreshSiteState();
        subscribe(PROPERTY_NAMES[0]);
    }

    @Override
    public void hwModelDestroyed() {
        // With the hardware model gone there is no state code to check, so the rule is simply
        // enabled.
        setEnabled(true);
    }
}
