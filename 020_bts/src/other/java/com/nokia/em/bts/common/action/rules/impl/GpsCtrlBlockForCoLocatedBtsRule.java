/*
 * GPS availability rule that also registers with the SCF receiver and the configuration change
 * receiver found through the runtime. It re-computes its enabled state from canEnable whenever an
 * SCF is delivered. acceptsSCF answers by file name, using the upload SCF name prefix.
 * Configuration change notifications, delivery start, delivery failure and non-RAML deliveries
 * cause no state change.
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
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;

import java.io.File;

public class GpsCtrlBlockForCoLocatedBtsRule extends GPSAvailableRule
implements SCFDeliveryListener, ConfigurationChangeListener {

    /**
     * Bundle for this class, read for the BTSSC display name.
     */
    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    /**
     * Both registrations are made here, and no removal appears in this class.
     */
    public GpsCtrlBlockForCoLocatedBtsRule() {
        final SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getRuntime().
            getService(SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);

        final ConfigurationChangeReceiver ccnReceiver = (ConfigurationChangeReceiver) PoseidonRuntime.getRuntime().
            getService(ConfigurationChangeReceiver.class);
        ccnReceiver.addConfigurationChangeListener(this);
    }

    @Override
    protected boolean canEnable() {
        if (!super.canEnable()) {
            return true;
        }
        return !isGpsCtrlBlockForCoLocatedBtsTrue();
    }

    public boolean isGpsCtrlBlockForCoLocatedBtsTrue() {
        //There exist a GPS BTSSC at site which has parameter blkForCoLocatedBts set to value true
        return false;//TODO this will need more implementation
    }

    /**
     * Display name for the BTSSC, taken from this class's bundle under the key BTSSC_Name.
     */
    protected String getBTSSCName() {
        return myResourceBundle.getString("BTSSC_Name");
    }

    //SCFDeliveryListener
    public void scfDeliveryStarted() {
    }

    public void scfDelivered(RAMLFile ramlFile, String fileName) {
        //recheck rule state
        setEnabled(canEnable());
    }

    public void nonRAMLFileDelivered(File file, String fileName) {
    }

    public void scfDeliveryFailed(String fileId) {
    }

    public boolean acceptsSCF(String fileName) {
        // indexOf > -1 accepts a name that contains the upload prefix anywhere, not only at its
        // start; a null name throws NullPointerException.
        return (fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1);
    }

    //ConfigurationChangeListener
    public void configurationChangeNotificationReceived(ConfigurationChangeObject configurationChangeObject) {
        //TODO, check if GPSCtrlBlk object added or removed
    }

}
