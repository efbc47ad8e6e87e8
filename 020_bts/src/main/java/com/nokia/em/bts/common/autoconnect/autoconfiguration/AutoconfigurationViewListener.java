/*
 * Callbacks for view events: enabled, disabled, closed, and a confirmed clear-and-restart carrying
 * the same four flags as clearAndRestartRequest.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

public interface AutoconfigurationViewListener {

    public void onEnabled();

    public void onDisabled();

    public void onClosed();

    public void onClearAndRestartConfirmed(boolean hasSiteID, boolean hasSecurity, boolean hasACNonOpBackhaulParams,
            boolean hasAC8021XConfParams);
}
