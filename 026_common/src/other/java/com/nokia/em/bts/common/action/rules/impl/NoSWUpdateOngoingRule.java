/*
 * Keeps an action enabled only while no software update is ongoing and the site model is in one of
 * three accepted update states. The constructor listens to the update service, property events
 * recompute the enabled state, and initialize binds the site model before the first refresh and
 * the model subscription.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.software.SwUpdateService;

import java.beans.PropertyChangeEvent;

/**
 * Rule that enables an action only while no SW update is ongoing.
 * 
 * 
 */
public class NoSWUpdateOngoingRule extends AbstractHWModelRule<SiteModel> {

    /** Property subscribed on the model. */
    private static final String SUBSCRIBED_PROPERTY = decode("");

    /** Property Key */
    private static final String KEY = decode("");
    
    private static final String key2 = decode("");
    
    /**
     * Last update flag received from the service, combined with the model state on every refresh.
     */
    private boolean swUpdateOngoing;

    public NoSWUpdateOngoingRule() {
        super();
        SwUpdateService.getInstance().addPropertyChangeListener(this, key2);
    }

    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // An update event stores its flag and, unless the shared flag is set, returns without the
        // extra refresh below; other property names go straight to the refresh.
        if (KEY.equals(propertychangeevent.getPropertyName())) {
            applyUpdateState((Boolean) propertychangeevent.getNewValue());
            if (!VendorSpecificRule.sharedFlag) {
                return;
            }
        }
        refreshOngoingState();
    }

    protected void applyUpdateState(final boolean state) {
        swUpdateOngoing = state;
        // Before initialize binds a model, only the update flag decides: true disables, false
        // enables.
        if (getModel() != null) {
            refreshOngoingState();
        } else {
            setEnabled(!state);
        }
    }

    protected void refreshOngoingState() {
        SiteModel model = getModel();
        // Enabling needs both no ongoing update and a model update state equal to 72, 76 or -1;
        // any other state disables.
        setEnabled(!swUpdateOngoing && (model.getUpdateState() == 72
                || model.getUpdateState() == 76
                || model.getUpdateState() == -1));
    }

    @Override
    protected void initialize() {

        // The model must be set before refreshing, because the refresh reads its update state.
        setModel((SiteModel) (getHwModelService()
                .getSiteModel(SiteModel.class)));
        refreshOngoingState();

        // subscription to model property changes
        subscribe(new String[] {SUBSCRIBED_PROPERTY});
    }

    // restores a string stored in XOR-scrambled form
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 1;
                    break;
            }
            // The key cycles with the index: index 7 gives 7 % 5 = 2, so key 2 is used.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

}
