/*
 * Holds the commissioning data and SCF entry for the quick-change GUI and keeps them current by
 * listening to the configuration-change and SCF-delivery services. The constructor creates a
 * QuickChangeManager, initialises and fills it from the data, then registers itself with both
 * services from PoseidonRuntime, which keep a reference to it from then on. A change notification
 * or a finished SCF delivery applies changes to the commissioning data and fires one model-changed
 * event so views can refresh. Both are ignored while the data or its source is null.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfItem;
import com.nokia.em.bts.common.quicklychange.raml.QuickChangeManager;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeProcessor;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;

import java.io.File;
import java.util.List;

/**
 * This class represents the connection point between the SCF and the quickly change GUI.
 */
public class QuicklyChangeReceiver extends AbstractModel implements
        ConfigurationChangeListener, SCFListener {
            /** quickly change model*/
    protected QuickChangeManager quicklyChangeModel;
    /** SCF entry object*/        
    protected RamlConfiguration scfEntry;
    /** commissioning data object*/    
    protected RamlScfItem commissioningData;

    /**
     * Returns the commissioning data.
     * @return the commissioning data.
     */
    public RamlScfItem getCommissioningData() {
        return commissioningData;
    }

    /**
     * Returns the SCF entry.
     * @return the SCF entry.
     */
    public RamlConfiguration getScfEntry() {
        return scfEntry;
    }

    /**
     * Constructor.
     * @param data the commissioning data.
     * @param scf the scf configuration entry.
     */
    public QuicklyChangeReceiver(RamlScfItem data, RamlConfiguration scf) {
        // The fields are set and the manager is filled before the listeners are registered, so a
        // notification can never reach a half-built object.
        commissioningData = data;
        quicklyChangeModel = new QuickChangeManager();
        quicklyChangeModel.init(commissioningData);
        quicklyChangeModel.populate(commissioningData);
        scfEntry = scf;
        ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class))
                .addConfigurationChangeListener(this);
        ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class))
                .addSCFDeliveryListener(this);
    }

    /**
     * Returns the quickly change model.
     * @return the quickly change model.
     */
    public QuickChangeManager getQuicklyChangeModel() {
        return quicklyChangeModel;
    }

    /**
     * {@inheritDoc}
     */
    public void configurationChangeNotificationReceived(
            ConfigurationChangeProcessor changeProcessor) {
        // A change can only be applied to data that has a source; otherwise nothing is handled and
        // no event is fired.
        if (commissioningData != null && commissioningData.getSource() != null) {
            changeProcessor.handleNotification(commissioningData);
            fireModelChanged(this);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public void scfDeliveryStarted() {
    }
    
    /**
     * {@inheritDoc}
     */
    public void scfDelivered(RamlFile scfFile, String sourceSite) {
        int flag = QuicklyChangeWizard.flowFlag;
        // The file and site name passed in are not used; the entry comes from the receiver service
        // instead, and is applied only when that service reports the SCF as received and no
        // transfer in progress.
        if (commissioningData != null && commissioningData.getSource() != null) {
            SCFReceiver scfReceiver = (SCFReceiver)
                    PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            RamlConfiguration sfcEntry = scfReceiver.getSCFEntry();
            if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
                if (sfcEntry != null) {
                    List list = sfcEntry.getDocument().getContent().getNodes();
                    // Each top-level node gets its own ConfigurationChangeProcessor, which applies
                    // it to the data; when flowFlag is nonzero, only the first node is handled. A
                    // single model-changed event follows all the nodes.
                    for (Object currentSiteBasic : list) {
                        ConfigurationChangeProcessor changeProcessor = new ConfigurationChangeProcessor(
                                (com.nokia.em.poseidon.frameworks.raml.RamlNode) currentSiteBasic);
                        changeProcessor.handleNotification(commissioningData);
                        if (flag != 0) {
                            break;
                        }
                    }
                    fireModelChanged(this);
                }
            }
        }        
    }

    /**
     * {@inheritDoc}
     */
    public void scfDeliveryFailed(String message) {
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean acceptsSCF(String scfFileName) {
        // Every SCF file name is accepted.
        return true;
    }
    
    /**
     * {@inheritDoc}
     */
    public void nonRAMLFileDelivered(File deliveredFile, String fileType) {
    }
}
