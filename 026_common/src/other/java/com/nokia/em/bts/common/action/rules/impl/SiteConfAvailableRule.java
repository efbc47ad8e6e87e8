/*
 * Enables an action only while a site configuration exists in the core registry. The constructor
 * starts it disabled. Initialize, property changes and hardware state changes each run the
 * parent's handling first and then recheck the site.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreRegistry;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.ValidationResult;

import java.beans.PropertyChangeEvent;

/**
 * Rule that enables an action only when a site configuration exists.
 * 
 * 
 */
public class SiteConfAvailableRule extends AbstractHWModelRule<HwModel> {

    public SiteConfAvailableRule() {
        super();

        super.setEnabled(false);
    }

    @Override
    protected void initialize() {
        super.initialize();
        super.setEnabled(hasSite());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Parent handling runs first, so the site check is the last thing to set the enabled
        // state.
        super.propertyChange(evt);
        setEnabled(hasSite());
    }

    @Override
    public void hwStateChanged(ValidationResult v) {
        super.hwStateChanged(v);
        setEnabled(hasSite());
    }

    private boolean hasSite() {
        return CoreRegistry.getConfiguration().getSite() != null;
    }

}
