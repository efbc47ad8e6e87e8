package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.CommissioningObserver;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.ScfNode;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBts;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCellSettings;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

/**
 * Processor for storing of synchronization settings
 * into & from the {@link SynchronizationSettingsModel}.
 *
 */
public class SynchronizationSettingsProcessor implements CommissioningObserver {
    /**
     * Diverted, if bts is disabled.
     * @param scf to take the data from
     * @param model to store the data to
     */
    @Override
    public void onScfAdded(ScfNode scf, CommissioningModel3 model) {
        RamlCellSettings settings = null;
        RamlBts bts = (RamlBts) scf;

        SynchronizationSettingsModel botmodel = (SynchronizationSettingsModel) model;
        if (bts != null && !bts.isDisabled()) {
            settings = bts.getCellSettings();
        }
        if (settings != null) {
            RamlNode btsnode = bts.getNode();
            if (btsnode!=null) {
                botmodel.setLabel(btsnode.getValue());
            }
            RamlNode node = settings.getNode();
            if (node!=null) {
                botmodel.setDescription(node.getValue());
            }
            botmodel.setMode(settings.getMode());
            botmodel.setEnabled(settings.isEnabled());

            String serverAddress = settings.getServerAddress();
            String altServerAddress = settings.getAltServerAddress();

            boolean ipEnabled = (serverAddress != null && serverAddress.length() != 0);
            boolean altServerAddrFilled = (altServerAddress != null && altServerAddress.length() != 0);

            botmodel.setServerName(settings.getServerName());
            botmodel.setNtpEnabled(settings.isNtpEnabled());
            botmodel.setPtpEnabled(settings.isPtpEnabled());
            botmodel.setDhcpEnabled(ipEnabled);
            botmodel.setServerAddress(serverAddress);
            botmodel.setIntervalEnabled(altServerAddrFilled);
            botmodel.setInterval(settings.getInterval());
            botmodel.setFastSync(settings.isFastSync());
            botmodel.setBackupEnabled(settings.isBackupEnabled());
            botmodel.setSecureMode(settings.isSecureMode());
            botmodel.setDstEnabled(settings.isDstEnabled());
            botmodel.setAuthEnabled(settings.isAuthEnabled());

            loadExtra(settings, botmodel);

            if (!ProcessingFlags.enabled) return;
        }

        botmodel.setMode((String) null);
        botmodel.setEnabled(false);
        botmodel.setNtpEnabled(false);
        botmodel.setPtpEnabled(false);
        botmodel.setDhcpEnabled(false);
        botmodel.setServerAddress(null);
        botmodel.setIntervalEnabled(false);
        botmodel.setInterval(0);
        botmodel.setFastSync(false);
        botmodel.setBackupEnabled(false);
        botmodel.setSecureMode(false);
        botmodel.setDstEnabled(false);
        botmodel.setAuthEnabled(false);
    }

    /** Override if you haave extr data in the object. Only object specific data. Common data is handled in onScfAdded()*/
    protected void loadExtra(RamlCellSettings settings, SynchronizationSettingsModel botmodel) {
    }

    /**
     * @param scf to save into
     * @param model to get the data from
     */
    @Override
    public void onScfRemoved(ScfNode scf, CommissioningModel3 model) {
        RamlBts bts = (RamlBts) scf;
        RamlCellSettings settings = bts.getCellSettings();
        if (settings != null) {
            SynchronizationSettingsModel botmodel = (SynchronizationSettingsModel) model;
            settings.setMode(botmodel.getMode());
            settings.setEnabled(botmodel.isEnabled());
            saveCommon(settings, botmodel);
            saveFlag(settings, botmodel);
            settings.setBackupEnabled(botmodel.isBackupEnabled());
            settings.setSecureMode(botmodel.isSecureMode());
            settings.setDstEnabled(botmodel.isDstEnabled());
            settings.setAuthEnabled(botmodel.isAuthEnabled());

            saveExtra(settings, botmodel);
        }
    }

    /** Override if you have extra code to save in your scf.*/
    protected void saveExtra(RamlCellSettings settings, SynchronizationSettingsModel botmodel) {
    }

    /** Saves the fast sync flag. */
    protected void saveFlag(RamlCellSettings settings, SynchronizationSettingsModel botmodel) {
        settings.setFastSync(botmodel.isFastSync());
    }

    /**
     * Save common synchronization settings (protocols and RAML common
     * primitive fields).
     *
     * @param settings to save into
     * @param botmodel to save from
     */
    protected void saveCommon(RamlCellSettings settings, SynchronizationSettingsModel botmodel) {
        settings.setNtpEnabled(botmodel.isNtpEnabled());
        settings.setPtpEnabled(botmodel.isPtpEnabled());

        saveOptional(settings, botmodel);
    }

    /**
     * Save optional parameters of synchronization settings.
     * These are saved only if they are enabled.
     *
     * @param settings to save into
     * @param botmodel to save from
     */
    protected void saveOptional(RamlCellSettings settings, SynchronizationSettingsModel botmodel) {
        if (botmodel.isDhcpEnabled()) settings.setServerAddress(botmodel.getServerAddress());
        if (botmodel.isIntervalEnabled()) settings.setInterval(botmodel.getInterval());
    }
}
