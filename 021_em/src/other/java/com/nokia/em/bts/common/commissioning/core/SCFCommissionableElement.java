/*
 * Represents the BTS as an element that can be commissioned from an SCF file. The file name prefix
 * is chosen when the object is built, depending on whether a snapshot is being opened. When
 * online, the commissioned status follows the site model's operational state, and changes to that
 * state trigger a status refresh. When offline, the element always counts as commissioned. The
 * element also declares the RNW element as a dependency.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Class that implements the CommissionableElement interface that is used to commission a BTS.
 * 
 */
public class SCFCommissionableElement extends BTSCommissionableElement {

    /**
     * default constructor
     */
    public SCFCommissionableElement() {
        super(ELEMENT_NAME_BTS, SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL);

        // When a snapshot is opening, the upload prefix passed to the superclass is replaced by
        // the download prefix.
        if (CoreAsset.isSnapshotOpening()) {
            this.setSCFFileName(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_DNL);
        }
    }

    /**
     * {@inheritdoc}
     */
    @Override
    protected void init() {
        super.init();

        // The listener is only registered online, because offline elements never consult the site
        // model.
        if (isOnlineState()) {
            BTSHwModelService hwModelService =
                    (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

            hwModelService.getSiteModel(SiteModel.class).addPropertyChangeListener("operationalState",
                    new PropertyChangeListener() {
                        @Override
                        public void propertyChange(PropertyChangeEvent evt) {
                            // Each operationalState change re-evaluates isCommissioned below.
                            SCFCommissionableElement.this.updateCommissionedStatus();
                        }
                    });
        }
    }

    /**
     * {@inheritdoc}
     */
    @Override
    protected boolean isCommissioned() {
        if (isOnlineState()) {
            BTSHwModelService hwModelService =
                    (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);

            // Any operational state other than 37 counts as commissioned.
            return hwModelService.getSiteModel(SiteModel.class).getOperationalState() != 37;
        } else {
            return true; // offline element is treated as commissioned
        }

    }

    /**
     * {@inheritdoc}
     */
    @Override
    public void connectionResumed() throws Exception {
        // Re-running init repeats the online check and the listener registration after the
        // connection comes back.
        init();
    }

    /**
     * {@inheritdoc}
     */
    @Override
    protected String getSCFRootMOClassName() {
        ResourceBundle rb = I18n.getI18n().getBundle(SCFCommissionableElement.class);
        // SCF major version is read from the resource bundle.
        String majorVersionSCF = rb.getString("SCFMajorVersion");
        // The class name comes from the root managed object in the RAML metadata for that major
        // version.
        return RAMLUtils.getRAMLMetaDataFile(majorVersionSCF).getRootMetaManagedObject().getClassName();
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public List<String> getDependenciesList() {
        List<String> dependencies = super.getDependenciesList();
        // This adds to the superclass list, so that list must be modifiable.
        dependencies.add(ELEMENT_NAME_RNW);
        return dependencies;
    }

}
