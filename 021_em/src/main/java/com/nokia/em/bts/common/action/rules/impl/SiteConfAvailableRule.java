/*
 * Enables the action only while the configuration manager returns a non-null site. It starts
 * disabled and checks the site again after each hardware-model creation, property change and
 * hardware state change. Each check runs after the superclass handler.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;

import java.beans.PropertyChangeEvent;

/**
 * Enables the action only when a site configuration is available.
 * <br>
 * See super class description  for additional rule details.
 */
 public class SiteConfAvailableRule extends AbstractHWModelRule<ObjectModel> {
     
     public SiteConfAvailableRule() {
         // Keeps the action disabled until the first callback arrives.
         super.setEnabled(false);
     }
     
    @Override
    protected void doHwModelCreated() {
        super.doHwModelCreated();
        super.setEnabled(isSiteConfAvailable());
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Every property change triggers a recheck, whatever the property name.
        setEnabled(isSiteConfAvailable());
    }

    @Override
    public void hwStateChanged(final ValidationResults result) {
        super.hwStateChanged(result);
        setEnabled(isSiteConfAvailable());
    }
     
     private boolean isSiteConfAvailable()
     {        
        return ManagerBundle.getConfigurationManager().getSite() != null;
     }
 }
