/*
 * Copies synchronization settings between the BTS settings of a RAML Configuration and a
 * SynchronizationSettingsModel. Reading ignores a null or skipped configuration, then fills
 * address, port, selected value and enabled state, delegates user, token and count fields to
 * readSyncSettings, and finishes with host, domain and realm. Writing sets clock source and
 * enabled state when BTS settings exist, then runs writeSyncSettings, which chains timing
 * parameters, optional flags and visibility, before the required, optional and read-only flags.
 * The class also owns the static breakFlag that the other processors here read and that
 * RetScfProcessor.loadFromScf increments when SCF update is enabled.
 */
package com.nokia.em.bts.common.commissioning.model.scfprocessor;

import com.nokia.em.bts.common.commissioning.model.ScfProcessor;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.commissioning.model.SynchronizationSettingsModel;
import com.nokia.em.bts.common.commissioning.scf.CommissioningItem;
import com.nokia.em.bts.common.commissioning.scf.raml.Configuration;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlBtsSettings;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

/**
 * Utility object to copy Synchronization settings from SCF model to the generic SynchronizationSettingsModel.
 */
public class SynchronizationScfProcessor implements ScfProcessor {
    /**
     * Shared flag read by the SCF processors; when non-zero their node loops stop after the first element.
     */
    public static int breakFlag = 0;

    @Override
    public void readFromScf(CommissioningItem item, SettingsModel model) {
        Configuration configuration = (Configuration) item;
        SynchronizationSettingsModel settings = (SynchronizationSettingsModel) model;

        RamlBtsSettings application = null;
        // A skipped configuration is treated like a missing one and leaves the model untouched.
        if (configuration != null && !configuration.isSkipped()) {
            application = configuration.getBtsSettings();
        }
        if (application != null) {
            // The address comes from the configuration's own document and the port from the BTS
            // settings' document; each is copied only when its document exists, so an absent one
            // keeps the model's previous value.
            RamlDocument address = configuration.getRamlDocument();
            if (address != null) {
                settings.setAddress(address.getContent());
            }
            RamlDocument port = application.getRamlDocument();
            if (port != null) {
                settings.setPort(port.getContent());
            }
            settings.setSelectedValue(application.getSelectedValue());
            settings.setEnabled(application.getEnabled());
            // readSyncSettings repeats the null and skip checks because it is protected and may be
            // called on its own.
            readSyncSettings(settings, configuration);
            settings.setHostName(application.getHostName());
            settings.setDomain(application.getDomain());
            settings.setRealm(application.getRealm());
        }
    }

    /**
     * Read synchronization settings.
     * @param settings Target model instance
     * @param item Source item
     */
    protected void readSyncSettings(SynchronizationSettingsModel settings, Configuration item) {
        RamlBtsSettings application = null;
        if (item != null && !item.isSkipped()) {
            application = item.getBtsSettings();
        }
        if (application != null) {
            String userValue = application.getUser();
            String passValue = application.getPassword();
            // Presence flags count only non-null, non-empty strings, so a user of "" gives false;
            // these flags later gate writeOptionalFlags, where extraFlag decides whether the
            // suffix is written and active whether the count is.
            boolean userOn = userValue != null && userValue.length() != 0;
            boolean passOn = passValue != null && passValue.length() != 0;
            settings.setLabel(application.getCount2());
            settings.setLabel(application.getLabel());
            settings.setSuffix(application.getSuffix());
            settings.setExtraFlag(userOn);
            settings.setSuffix(userValue);
            settings.setActive(passOn);
            settings.setCount(application.getCount());
            // The model's user and password take the token name and value, not the user and
            // password read above, which only drive the two presence flags.
            settings.setUser(application.getTokenName());
            settings.setPassword(application.getTokenValue());
        }
    }

    @Override
    public void writeToScf(CommissioningItem item, SettingsModel model) {
        // Unlike reading, the item must be non-null here, since getBtsSettings is called on it
        // without a check.
        Configuration configuration = (Configuration) item;
        RamlBtsSettings application = configuration.getBtsSettings();
        if (application != null) {
            SynchronizationSettingsModel settings = (SynchronizationSettingsModel) model;
            application.setClockSource(settings.getSelectedValue());
            application.setEnabled(settings.getEnabled());
            writeSyncSettings(configuration, settings);
            application.setRequired(settings.isRequired());
            application.setOptional(settings.isOptional());
            application.setReadOnly(settings.isReadOnly());
        }
    }

    /**
     * Write synchronization settings.
     * @param item ScF item consumer
     * @param model Synchronization settings
     */
    protected void writeSyncSettings(Configuration item, SynchronizationSettingsModel model) {
        // Timing parameters, including the optional flags, are written first, then visibility,
        // then the editable flag.
        RamlBtsSettings application = item.getBtsSettings();
        if (application != null) {
            writeTimingParams(application, model);
            writeClockSource(application, model);
            application.setEditable(model.isEditable());
        }
    }

    /**
     * Write source visibility.
     * @param application ScF item consumer
     * @param model Synchronization settings
     */
    protected void writeClockSource(RamlBtsSettings application, SynchronizationSettingsModel model) {
        application.setVisible(model.isVisible());
    }

    /**
     * Write timing parameter values.
     * @param application ScF item consumer
     * @param model Synchronization settings
     */
    protected void writeTimingParams(RamlBtsSettings application, SynchronizationSettingsModel model) {
        // Primary and secondary are written unconditionally, while the optional-flags step writes
        // suffix and count only when their model flags are set.
        application.setPrimary(model.getPrimary());
        application.setSecondary(model.getSecondary());
        writeOptionalFlags(application, model);
    }

    /**
     * Write optional flags.
     * @param application ScF item consumer
     * @param model Synchronization settings
     */
    protected void writeOptionalFlags(RamlBtsSettings application, SynchronizationSettingsModel model) {
        // A cleared flag leaves the existing suffix or count in the BTS settings as it was.
        if (model.isExtraFlag()) {
            application.setSuffix(model.getSuffix());
        }
        if (model.isActive()) {
            application.setCount(model.getCount());
        }
    }
}
