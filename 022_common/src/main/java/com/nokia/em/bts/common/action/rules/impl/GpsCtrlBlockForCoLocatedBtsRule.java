/*
 * Enables an action according to GPS presence and the gpsCtrlBlockForCoLocatedBts parameter of the
 * BTSSC managed object. The inherited hardware hooks and SCF deliveries both recompute the state
 * through canEnable, which reads the last delivered file, while change notifications set the state
 * straight from the changed object.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.File;

public class GpsCtrlBlockForCoLocatedBtsRule extends GPSAvailableRule implements SCFDeliveryListener,
    ConfigurationChangeListener {
    
    /**
     * Last RAML file accepted through acceptsSCF; while it is null the parameter reads as false.
     */
    private RAMLFile myRamlFile;

    /**
     * Keyed by the runtime class, so a subclass looks up BTSSC_Name through its own bundle.
     */
    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
    
    
    public GpsCtrlBlockForCoLocatedBtsRule() {
        SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);
        ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime.getRuntime()
            .getService(ConfigurationChangeReceiver.class);
        ccnReceiver.addConfigurationChangeListener(this);
    }

    @Override
    protected boolean canEnable() {
        if (!super.canEnable()) {
            // With no GPS present the action stays enabled whatever the parameter says; with GPS
            // present, a value of "TRUE" in any letter case disables it.
            return true;
        }
        return !isGpsCtrlBlockForCoLocatedBtsTrue();
    }

    public boolean isGpsCtrlBlockForCoLocatedBtsTrue() {
        if (myRamlFile != null) {
            for (RAMLCMData cm : myRamlFile.getCMData()) {
                // Returns at the first BTSSC object carrying the parameter, so later objects and
                // CM data blocks are not consulted; absence everywhere yields false.
                for (RAMLManagedObject ramlObj : cm.getMOsByClass(getBTSSCName())) {
                    RAMLParameter ramlParam = ramlObj.getParameter("gpsCtrlBlockForCoLocatedBts");
                    if (ramlParam != null) {
                        return "true".equalsIgnoreCase(ramlParam.getValue());
                    }
                }
            }
        }
        return false;
    }

    protected String getBTSSCName() {
        return myResourceBundle.getString("BTSSC_Name");
    }

    @Override
    public void scfDeliveryStarted() {
    }

    @Override
    public void scfDelivered(RAMLFile ramlFile, String fileName) {
        myRamlFile = ramlFile;
        setEnabled(canEnable());
    }

    @Override
    public void nonRAMLFileDelivered(File file, String fileName) {
    }

    @Override
    public void scfDeliveryFailed(String fileId) {
    }

    @Override
    public boolean acceptsSCF(String fileName) {
        // Matches the prefix anywhere in the file name, not only at its start.
        return fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1;
    }

    @Override
    public void configurationChangeNotificationReceived(
            ConfigurationChangeObject configurationChangeObject) {
        RAMLManagedObject ramlObj = configurationChangeObject.getManagedObject();
        
        if (getBTSSCName().equals(ramlObj.getMOClass())) {
            RAMLParameter ramlParam = ramlObj.getParameter("gpsCtrlBlockForCoLocatedBts");
            if (ramlParam != null) {
                // The GPS check of canEnable is not applied here and myRamlFile is not updated, so
                // the next hardware event or delivery recomputes the state from the delivered
                // file.
                setEnabled(!"true".equalsIgnoreCase(ramlParam.getValue()));
            }
        }
    }
}
