package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.software.SWUpdateController;

import java.beans.PropertyChangeEvent;

/**
 * Rule to check that there is not update ongoing
 */
public class NoSWUpdateOngoingRule extends AbstractHWModelRule<SiteModel> {

    private volatile boolean swUpdateOngoing;

    public NoSWUpdateOngoingRule() {
        // Listens in the constructor, so update events can arrive before any hardware model
        // exists.
        SWUpdateController.getInstance().addPropertyChangeListener(this, "PROPERTY_SWUPDATE_ONGOING");
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("PROPERTY_SWUPDATE_ONGOING".equals(evt.getPropertyName())) {
            // An update in progress disables; other events re-evaluate the update source together
            // with the update state.
            updateBTSSMUpdateState((Boolean)evt.getNewValue());
        } else {
            updateRuleEnabledState();
        }
    }

    protected void updateBTSSMUpdateState(boolean ongoing) {
        swUpdateOngoing = ongoing;
        updateRuleEnabledState();
    }

    protected void updateRuleEnabledState() {
        SiteModel siteModel = getObjectModel();
        if (siteModel == null) {
            setEnabled(!swUpdateOngoing);
            return;
        }
        // Enabled only for update sources 72 and 76, and only while no update is ongoing.
        setEnabled(!swUpdateOngoing && (siteModel.getSWUpdateSource() == 72
                || siteModel.getSWUpdateSource() == 76));
    }

    @Override
    protected void doHwModelCreated() {
        final SiteModel siteModel = getHWModelService().getSiteModel(SiteModel.class); 
        setObjectModel(siteModel);
        // The source is evaluated before listening begins, so the action has a state from the
        // start.
        updateRuleEnabledState();
        listenProperties("swUpdateSource");
    }
}
