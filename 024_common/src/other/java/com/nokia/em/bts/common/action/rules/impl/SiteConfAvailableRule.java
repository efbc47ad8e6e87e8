/*
 * Satisfied while the session manager holds a site. The check runs at model creation and again
 * after the parent handling of each property and hardware state change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.hwmodel.Flags;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.beans.PropertyChangeEvent;

/**
 * Rule to activate actions after sitecon is availabe.
 */
public class SiteConfAvailableRule extends AbstractHWModelRule<Flags> {
    
    public SiteConfAvailableRule() {
        // Here and at model creation super.setSatisfied is called directly, so a subclass override
        // of setSatisfied is not used for these two updates.
        super.setSatisfied(false);
    }
    
    @Override
    protected void onModelCreated() {
        super.onModelCreated();
        
        super.setSatisfied(hasSite());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        setSatisfied(hasSite());
    }

    @Override
    public void hwStateChanged(ValidationResult status) {
        super.hwStateChanged(status);
        setSatisfied(hasSite());
    }

    private boolean hasSite() {
        return (SessionManager.getInstance().getSite() != null);
    }
}
