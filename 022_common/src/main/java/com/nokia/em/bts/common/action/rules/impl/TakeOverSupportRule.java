/*
 * Decides, once the hardware model is created, whether the rule is enabled by scanning the site's
 * FYG units for a true TakeOverSupport attribute.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.configuration.Unit;

import java.util.Iterator;

/**
 * Enabled when the site configuration is available and at least one FYG unit
 * has the custom attribute "TakeOverSupport" set to true.
 */
public class TakeOverSupportRule extends AbstractHWModelRule {
    private static final String TAKEOVERSUPPORT_NODE = "TakeOverSupport";
    private static final String FYG = "FYG";

    @Override
    protected void  doHwModelCreated() {
        super.doHwModelCreated();
        
        // The site check comes first so the && short-circuit keeps the unit scan from calling into
        // a null site.
        super.setEnabled(isSiteConfAvailable() && isTakeOverSupported()); 
    }

    private boolean isTakeOverSupported() {
        Iterator<Unit> unitsIterator = ManagerBundle.getConfigurationManager().getSite().getUnitsByType(FYG).iterator();
        while(unitsIterator.hasNext()) {
            final Unit currentUnit = unitsIterator.next();
            // Boolean.valueOf gives true only for "true" in any letter case; a missing (null)
            // attribute or any other text counts as false.
            final boolean takeOverSupport = Boolean.valueOf(currentUnit.getCustomAttributeValue(TAKEOVERSUPPORT_NODE)).booleanValue();
            if (takeOverSupport) {
                // The first flagged unit decides; later units are not examined.
                return true;
            }
        }
        return false;
    }

    private boolean isSiteConfAvailable() {
        return ManagerBundle.getConfigurationManager().getSite() != null;
    }
}
