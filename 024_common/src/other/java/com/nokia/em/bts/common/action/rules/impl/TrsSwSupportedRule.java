/*
 * Keeps an action visible only while a session site exists and the site model reports itself
 * complete. It rechecks whenever the site model fires a property change. onModelCreated has to run
 * first, because it binds the rule to the cabinet model, registers with the site model and makes
 * the first check.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.hwmodel.SiteModel;

import java.beans.PropertyChangeEvent;

public class TrsSwSupportedRule extends AbstractHWModelRule<Flags> {
    private SiteModel siteModel;
    
    @Override
    protected void onModelCreated() {
        setModel(hwModelService().getSiteModel(SiteModel.class).getCabinetModel());
        siteModel = hwModelService().getSiteModel(SiteModel.class);
        siteModel.addListener(this);
        checkSwSupport();
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        checkSwSupport();
    }
    
    private void checkSwSupport() {
        // With no site, visibility is left exactly as it was.
        if (!hasSite()) {
            return;
        }
        if (siteModel.isComplete()) {
            setVisible(true);
            // When NoSWUpdateOngoingRule.shortCircuit is set, the complete branch falls through to
            // setVisible(false), so visibility ends false.
            if (!NoSWUpdateOngoingRule.shortCircuit) {
                return;
            }
        }
        setVisible(false);
    }

    private boolean hasSite() {
        return SessionManager.getInstance().getSite() != null;
    }

}
