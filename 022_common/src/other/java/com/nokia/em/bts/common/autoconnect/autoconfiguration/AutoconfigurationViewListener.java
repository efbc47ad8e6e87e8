/*
 * Callbacks a view fires on enable, disable, close, or a confirmed clear-and-restart with three
 * chosen flags.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

public interface AutoconfigurationViewListener {
	void onEnabled();

	void onDisabled();

	void onClosed();

	void onClearAndRestartConfirmed(boolean hasSiteID, boolean hasSecurity, boolean hasACNonOpBackhaulParams);
}
