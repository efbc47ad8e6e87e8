/*
 * Holds two named PSettings stores: an internal one, and a public one that carries install folders
 * and the IP address list location behind typed getters and setters. Both stores are created in
 * start, so every accessor assumes start has already run. Registering as a lifecycle listener
 * makes both stores save when the application reports CLOSED, while stop does nothing. The
 * constructor and start also set process-wide connection parameters.
 */
package com.jalsalor.sb.application;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.PSettings;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Holds the internal and public settings of the application.
 * 
 */
public class SBProperties extends ModelBase implements LifecycleListener, Service {
    /**
     * Keys within the public store only.
     */
    private static final String BTSSM_INSTALL_FOLDER = "BTSSM.Install.Folder";
    private static final String IP_ADDRESS_LIST_LOCATION = "Ip.Address.List.Location";
    private static final String AXCEM_INSTALL_FOLDER = "AXCEM.Install.Folder";
    
    /**
     * Default for both install-folder getters when their key is unset, built with the platform's
     * File.separator.
     */
    private static final String BTSMANAGER_HOME = "C:" + File.separator + "Program Files" + File.separator +
                                                  "Nokia Siemens Networks" + File.separator + "Managers" + File.separator + 
                                                  "BTS Site" + File.separator + "BTS Site Manager";
    
    private PSettings myInternalProperties;
    private PSettings myPublicProperties;
    
    public SBProperties() {
        // A JVM-wide system property read by the standard HTTPS client, so it affects every HTTPS
        // connection in the process, not only those of this class.
        System.setProperty("https.protocols", "TLSv1.2,TLSv1.1,TLSv1");
    }
    
    public PSettings getInternalProperties() {
        return myInternalProperties;
    }
    
    public PSettings getPublicProperties() {
        return myPublicProperties;
    }
    
    public String getIpAddressListLocation() {
        // Falls back to the user's home directory when no location was stored.
        return myPublicProperties.get(IP_ADDRESS_LIST_LOCATION, System.getProperty("user.home"));
    }
    
    public void setIpAddressListLocation(String location) {
        myPublicProperties.set(IP_ADDRESS_LIST_LOCATION, location);
        // Only this setter notifies observers; the two folder setters change the store without
        // notifying.
        notifyObservers(this);
    }
    
    public String getBTSSiteManagerInstallationFolder() {
        return myPublicProperties.get(BTSSM_INSTALL_FOLDER, BTSMANAGER_HOME);
    }
    
    public void setBTSSiteManagerInstallationFolder(String location) {
        myPublicProperties.set(BTSSM_INSTALL_FOLDER, location);
    }
    
    public void setAXCManagerInstallationFolder(String location) {
        myPublicProperties.set(AXCEM_INSTALL_FOLDER, location);
    }
    
    public String getAXCManagerInstallationFolder() {
        // Uses the same default as the site manager folder when the key is unset.
        return myPublicProperties.get(AXCEM_INSTALL_FOLDER, BTSMANAGER_HOME);
    }
    
    /**
     * Writes the public store first, then the internal one; nothing here guards against start not
     * having run.
     */
    public void save() {
        myPublicProperties.save();
        myInternalProperties.save();
    }
    
    @Override
    public void lifecycleUpdated(LifecycleStatus event) {
        // All lifecycle statuses other than CLOSED are ignored.
        if(LifecycleStatus.CLOSED.equals(event)) {
            save();
        }
    }
    
    @Override
    public void start() {
        // Until this runs both fields are null, so start must precede any getter, setter or save.
        myInternalProperties = PSettings.getInstance("SBInternalProperties");
        myPublicProperties = PSettings.getInstance("SBPublicProperties");
        
        /*
         * Listen to lifecycle changes so the settings get saved when the
         * application closes.
         */
        LifecycleManager.getInstance().addLifecycleListener(this);
        
        try {
            // Stores a null value under "acceptAllCerts". Any exception is only logged, so start
            // still finishes with both stores loaded and the listener registered.
            PoseidonRuntime.getRuntime().getParameters().storeParamValues("acceptAllCerts", null);
        } catch (Exception e) {
            Logger.getLogger(getClass()).error("Failed to completely init SBProperties!");
        }
    }
    
    @Override
    public void stop() {
        
    }
    
}
