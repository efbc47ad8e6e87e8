/*
 * Transfers synchronization settings between an SCF RamlDocument and a
 * SynchronizationSettingsModel. applyScf copies the container's entry identifiers, sync source,
 * GNSS and satellite-system state, cable delay and per-system flags into the model, and resets
 * those fields to defaults when there is no usable container. revertScf writes the model back into
 * the container through the protected writeBasics, writeOptional and writeFlag steps, which
 * subclasses can override. The shared ProcessorFlags.sessionFlag decides whether a successful copy
 * is followed by the reset.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ScfHandler;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlContainer;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;

/**
 * ScfProcessor for Synchronization Settings
 */
public class SynchronizationSettingsScfProcessor implements ScfHandler {

    @Override
    public void applyScf(CommissioningTarget scfSource, CommissioningModel model) {
        RamlDocument document = (RamlDocument) scfSource;
        SynchronizationSettingsModel modelSync = (SynchronizationSettingsModel) model;

        RamlContainer container = null;
        // A null or removed document leaves the container null, so control goes straight to the
        // reset below.
        if (document != null && !document.isRemoved()) {
        container = document.getContainer();
        }

        if (container != null) {

            // Identifiers are copied only when their entries exist; otherwise the model keeps its
            // earlier identifiers, and the reset below leaves them untouched too.
            RamlEntry synchronizationSettings =
                    document.getSettingsEntry();
            if (synchronizationSettings != null) {
                modelSync.setSettingsIdentifier(synchronizationSettings.getIdentifier());
            }

            RamlEntry gnssModule =
                    container.getGnssModuleEntry();
            if (gnssModule != null) {
                modelSync.setGnssModuleIdentifier(gnssModule.getIdentifier());
            }



            modelSync.setSyncSource(container.getSyncSource());
            modelSync.setGnssUsed(container.isGnssUsed());

            String requestedSatelliteSystems = container.getRequestedSatelliteSystems();
            String activeSatelliteSystems = container.getActiveSatelliteSystems();
            // Present means non-null and non-empty, so "" gives false just as null does. Only the
            // requested systems text is stored; the active text only feeds its presence flag.
            boolean requestedSatellitePresent = (requestedSatelliteSystems != null)
                    && (requestedSatelliteSystems.length() != 0);
            boolean activeSatellitePresent = (activeSatelliteSystems != null)
                    && (activeSatelliteSystems.length() != 0);
            modelSync.setGnssReceiverPresent(container.hasGnssReceiver());
            modelSync.setGnssReceiverPresent(container.isGnssReceiverPresent());
            modelSync.setExternalSyncEnabled(container.isExternalSyncEnabled());
            modelSync.setRequestedSystemsPresent(requestedSatellitePresent);
            modelSync.setRequestedSatelliteSystems(requestedSatelliteSystems);
            modelSync.setActiveSystemsPresent(activeSatellitePresent);
            modelSync.setCableDelay(container.getCableDelay());
            modelSync.setPhaseSyncEnabled(container.isPhaseSyncEnabled());
            modelSync.setGpsEnabled(container.isGpsEnabled());
            modelSync.setGlonassEnabled(container.isGlonassEnabled());
            modelSync.setGalileoEnabled(container.isGalileoEnabled());
            modelSync.setBeidouEnabled(container.isBeidouEnabled());
            // With the flag false the copied values are kept; with it true, control falls through
            // and the reset overwrites them.
            if (ProcessorFlags.sessionFlag == false) {
                return;
            }
        }

        // Reached when no container was found, or after the copy when the flag is set; sets every
        // flag false, the texts null and the cable delay 0.
        modelSync.setSyncSource((String) null);
        modelSync.setGnssUsed(false);
        modelSync.setGnssReceiverPresent(false);
        modelSync.setExternalSyncEnabled(false);
        modelSync.setRequestedSystemsPresent(false);
        modelSync.setRequestedSatelliteSystems(null);
        modelSync.setActiveSystemsPresent(false);
        modelSync.setCableDelay(0);
        modelSync.setPhaseSyncEnabled(false);
        modelSync.setGpsEnabled(false);
        modelSync.setGlonassEnabled(false);
        modelSync.setGalileoEnabled(false);
        modelSync.setBeidouEnabled(false);
    }

    @Override
    public void revertScf(CommissioningTarget scfTarget, CommissioningModel model) {

        // Expects a non-null document; nothing is written when its container is null.
        RamlDocument document = (RamlDocument) scfTarget;
        RamlContainer container = document.getContainer();

        if (container != null) {
            SynchronizationSettingsModel modelSync = (SynchronizationSettingsModel) model;

            container.setSyncSource(modelSync.getSyncSource());
            container.setGnssUsed(modelSync.isGnssUsed());
            writeBasics(container, modelSync);

            writeFlag(container, modelSync);
            container.setGpsEnabled(modelSync.isGpsEnabled());
            container.setGlonassEnabled(modelSync.isGlonassEnabled());
            container.setGalileoEnabled(modelSync.isGalileoEnabled());
            container.setBeidouEnabled(modelSync.isBeidouEnabled());
        }
    }


    protected void writeFlag(RamlContainer container, SynchronizationSettingsModel modelSync) {
        container.setPhaseSyncEnabled(modelSync.isPhaseSyncEnabled());
    }

    /**
     * Reference source and mode are always written; holdover time and phase offset go through
     * writeOptional.
     */
    protected void writeBasics(RamlContainer container, SynchronizationSettingsModel modelSync) {
        container.setReferenceSource(modelSync.getReferenceSource());
        container.setReferenceMode(modelSync.getReferenceMode());
        writeOptional(container, modelSync);
    }


    /**
     * Each optional value is written only when the model marks it as set; otherwise the container
     * keeps its existing value.
     */
    protected void writeOptional(RamlContainer container, SynchronizationSettingsModel modelSync) {
        if (modelSync.isHoldoverTimeSet()) {
            container.setHoldoverTime(modelSync.getHoldoverTime());
        }


        if (modelSync.isPhaseOffsetSet()) {
            container.setPhaseOffset(modelSync.getPhaseOffset());
        }
    }
}
