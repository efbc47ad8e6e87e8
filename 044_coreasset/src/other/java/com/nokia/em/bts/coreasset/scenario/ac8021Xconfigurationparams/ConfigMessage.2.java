/*
 * Defines a session-bound BTS message whose built payload is always the empty string.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class ConfigMessage extends BtsMessage {
    public ConfigMessage(int sessionId) {
        super(sessionId);
    }

    @Override
    protected String buildPayload() {
        return "";
    }
}
