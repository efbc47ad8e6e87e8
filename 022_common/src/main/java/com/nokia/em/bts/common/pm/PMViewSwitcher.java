/*
 * Switches navigation to the hardware view, but only while the performance view is the current
 * navigation item.
 */
package com.nokia.em.bts.common.pm;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;

import org.apache.log4j.Logger;

public class PMViewSwitcher {
    protected Logger myLogger = Logger.getLogger(this.getClass());

    public void swithToHwView() {
        SemUI semUI = PoseidonRuntime.getRuntime().getService(SemUI.class);
        // Calling equals on the literal gives false, not an exception, when no item name is set.
        if ("PMViewAction".equals(semUI.getCurrentNavigationItemName())) {
            myLogger.debug("Switch to HW view.");
            semUI.invokeNavigationItem("HWViewAction");
        }
    }     
}
