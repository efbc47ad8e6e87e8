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
 * Handles -uiconf parameter and sets the uiconf to be loaded to the user interface. If the Poseidon is running does 
 * it immediately, otherwise it adds it first to UIConfs list which is handled by a LifeCycleListener when the Poseidon reaches the 
 * LifeCycleStatus.RUNNING status
 */
public class UIConfPropertyHandler implements PropertyHandler, LifecycleListener {

    private List<String> myUIConfs = new ArrayList<String>();

    /* 
     * Handles all the UI Configurations that are gathered to the list
     */
    protected void handleConfs() {
        Logger logger = Logger.getLogger(getClass());
        // The list is cleared before the files are resolved, so an unresolvable entry
        // does not leave entries already queued for loading to be loaded again.
        List<String> uiConfs = new ArrayList<String>(myUIConfs);
        myUIConfs.clear();
        for (String uiConf : uiConfs) {
            logger.trace("Loading UI Configuration file: " + uiConf);
            final URL uiConfURL = PFileUtils.parseToURL(uiConf);

            if (uiConfURL != null) {
                /* The UI configuration is loaded later on the event dispatch thread. */
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        PoseidonRuntime.getRuntime().getService(UserInterface.class).loadUIConfiguration(uiConfURL);
                    }
                });
            } else {
                throw new IllegalArgumentException("The UI Configuration: " + uiConf + " cannot be resolved to URL.");
            }

        }
    }

    public void invoke(List<String> parameterValues) throws ConfigurationException {
        // Values accumulate until the status is RUNNING, across several invocations.
        myUIConfs.addAll(parameterValues);
        /* in order for user interface library to be loaded, 
         * the lifecycle status must be running. If it hasn't started yet, the UIConfs are kept
         * in the list and loaded when the lifecycle sets it's status to RUNNING.
         */
        if (LifecycleStatus.RUNNING.equals(LifecycleManager.getInstance().getCurrentStatus())) {
            handleConfs();
        } else if (LifecycleStatus.NOT_STARTED.equals(LifecycleManager.getInstance().getCurrentStatus())) {
            // Adding the same handler twice has no effect because the listener set ignores
            // duplicates.
            LifecycleManager.getInstance().addLifecycleListener(this);
        }
    }

    public void lifecycleUpdated(LifecycleStatus newStatus) {
        if (LifecycleStatus.RUNNING.equals(newStatus)) {
            // Removal during notification is allowed because the listener set is copy-on-write.
            LifecycleManager.getInstance().removeLifecycleListener(this);
            handleConfs();
        }
    }
}
