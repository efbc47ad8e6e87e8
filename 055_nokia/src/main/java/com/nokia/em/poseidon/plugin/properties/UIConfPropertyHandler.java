package com.nokia.em.poseidon.plugin.properties;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Class responsible of loading UI configuration files based on properties.
 */
public class UIConfPropertyHandler implements PropertyHandler, LifecycleListener {

    /**
     *
     * Temporarely holder for uiconfs when nor UI Service or Lifecycle Manager are running.
     */
    private List<String> myUIConfs = new ArrayList<String>();

    /**
     *
     * Handles the existing UIConfs.
     */
    protected void handleConfs() {
        Logger logger = Logger.getLogger(this.getClass());
        // Load all UI Configurations. The list is cleared first, so a conf that cannot be
        // resolved does not leave confs already queued for loading to be loaded again.
        List<String> confs = new ArrayList<String>(myUIConfs);
        myUIConfs.clear();
        for (String conf : confs) {

            logger.trace("Loading UI Configuration file: " + conf);
            final URL url = PFileUtils.parseToURL(conf);

            if (url == null) {
                throw new IllegalArgumentException("The UI Configuration: " + conf + " cannot be resolved to URL.");
            }

            // The UI configurationis loaded to the UI service in EDT
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).loadUIConfiguration(url);
                }
            });
        }
    }

    /**
     *
     * {@inheritDoc}
     */
    public void invoke(List<String> values) throws ConfigurationException {
        myUIConfs.addAll(values);
        // While RUNNING the confs are loaded immediately, while NOT_STARTED they wait for RUNNING,
        // and in any other status they stay queued with no listener added.
        if (LifecycleStatus.RUNNING.equals(LifecycleManager.getInstance().getCurrentStatus())) {
            handleConfs();
        } else if (LifecycleStatus.NOT_STARTED.equals(LifecycleManager.getInstance().getCurrentStatus())) {
            LifecycleManager.getInstance().addLifecycleListener(this);
        }
    }

    /**
     *
     * {@inheritDoc}
     */
    public void lifecycleUpdated(LifecycleStatus status) {
        if (LifecycleStatus.RUNNING.equals(status)) {
            // The listener removes itself after the first RUNNING event, so later RUNNING events
            // do not load confs again.
            LifecycleManager.getInstance().removeLifecycleListener(this);
            handleConfs();
        }
    }
}
