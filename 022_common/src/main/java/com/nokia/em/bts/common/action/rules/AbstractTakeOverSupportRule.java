package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.core.ManagerBundle;

/**
 * The Class AbstractTakeOverSupportRule.
 */
public abstract class AbstractTakeOverSupportRule extends AbstractHWModelRule {

    /** The Constant TAKEOVERSUPPORT_NODE identifies the take over support node. */
    protected static final String TAKEOVERSUPPORT_NODE = "TakeOverSupport";
    
    /** The Constant FYG. */
    protected static final String FYG = "FYG";

    /** {@inheritDoc} */

    @Override
    protected void doHwModelCreated() {
        super.doHwModelCreated();
        // Enabled only when a site configuration exists and the subclass reports take over
        // support.
        super.setEnabled(isSiteConfAvailable() && this.isTakeOverSupported());
    }

    /**
     * Checks if is take over supported.
     *
     * @return true, if is take over supported
     */
    public abstract boolean isTakeOverSupported();
    
    /**
     * Checks if is site conf available.
     *
     * @return true, if is site conf available
     */
    protected boolean isSiteConfAvailable() {
        return ManagerBundle.getConfigurationManager().getSite() != null; 
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "TakeOverSupportRule";
    }

}
