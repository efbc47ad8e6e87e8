/*
 * Passes the result of a site retrieval back to a thread waiting on the ConfigurationManager's
 * monitor. The one-element site array is the slot that waiter reads, and each callback ends by
 * waking one waiter.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.configuration.BtsConfiguration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationListener;
import com.nokia.em.bts.coreasset.configuration.ConfigurationManager;

class ToolBase$3
extends ConfigurationListener {
    final ToolBase toolBase;
    private final BtsConfiguration[] site;
    private final ConfigurationManager configurationManager;

    ToolBase$3(ToolBase toolBase, BtsConfiguration[] site, ConfigurationManager configurationManager) {
        super();
        this.toolBase = toolBase;
        this.site = site;
        this.configurationManager = configurationManager;
    }

    public void onSiteRetrieved() {
        // site[0] is written before the notify, so a woken waiter finds it already set.
        this.site[0] = this.configurationManager.getSite();
        ConfigurationManager configurationManager = this.configurationManager;
        // notify needs this monitor held, and without the synchronized block it would throw
        // IllegalMonitorStateException.
        synchronized (configurationManager) {
            this.configurationManager.notify();
            return;
        }
    }

    /**
     * On error site[0] is left as it was, so the waiter sees whatever that slot held before.
     */
    public void onError() {
        ConfigurationManager configurationManager = this.configurationManager;
        synchronized (configurationManager) {
            this.configurationManager.notify();
            return;
        }
    }
}
