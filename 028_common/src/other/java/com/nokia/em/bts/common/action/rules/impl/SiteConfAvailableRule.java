/*
 * Enables an action only while the core configuration holds a site. It starts disabled and
 * re-checks at initialization and after each property or hardware state change handled by the base
 * class.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.validation.ValidationRegistry;

import java.beans.PropertyChangeEvent;

/**
 * Restrict actions when a site configuration is available. Observes the
 * {@link HwModel} state.
 *
 */
public class SiteConfAvailableRule extends AbstractHWModelRule<HwModel> {

    public SiteConfAvailableRule() {
        super.setEnabled(false);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // super.setEnabled is called here and in the constructor, which bypasses any subclass
        // override of setEnabled; the later handlers use the overridable setEnabled.
        super.setEnabled(hasSite());
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);
        setEnabled(hasSite());
    }

    @Override
    public void hwStateChanged(ValidationRegistry validationRegistry) {
        super.hwStateChanged(validationRegistry);
        setEnabled(hasSite());
    }

    private boolean hasSite() {
        return CoreContext.getConfiguration().getSite() != null;
    }
}
