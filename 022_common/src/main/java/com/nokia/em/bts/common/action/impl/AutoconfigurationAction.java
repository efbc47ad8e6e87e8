/*
 * Builds the autoconfiguration controller once and binds it to a service. The service is
 * snapshot-backed if a snapshot is being opened when the controller is first created, and the
 * runtime's default service otherwise. The inherited hardware-model hook decides automatic launch,
 * and property changes are ignored, so the automatic check runs only when a hardware model is
 * created.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationController;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationDefaultService;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationService;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.AutoconfigurationSnapshotModeService;
import com.nokia.em.bts.common.autoconnect.autoconfiguration.DefaultAutoconfigurationView;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportSnapshotService;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.beans.PropertyChangeEvent;

/**
 * Provides the "Autoconfiguration" action. The action is also executed automatically as soon as the
 * HW model is created if the operational state is "UNCOMMISSIONED".
 */
public class AutoconfigurationAction extends AutoconAction<AutoconfigurationController>
{
    /**
     * Cached for the life of the action; created lazily by createExecutable.
     */
    private AutoconfigurationController myController;

    public AutoconfigurationAction()
    {
        super(AutoconfigurationAction.class);
    }

    @Override
    protected AutoconfigurationController createExecutable()
    {
        if (myController == null)
        {
            myController = new AutoconfigurationController();
            DefaultAutoconfigurationView view = new DefaultAutoconfigurationView(myController);

            AutoconfigurationService service;

            // The mode is fixed at first creation: because the controller is cached, a later
            // change in snapshot state does not rebind the service.
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
            {
                final ResourceBundle rb = I18n.getI18n().getBundle(
                        AutoconfigurationReportSnapshotService.class);
                // Both arguments are suppliers, so the hardware model service and the file path
                // are looked up only when the service calls them. The path is the snapshot open
                // location, then the directory and file names read from the report snapshot
                // service's resource bundle, joined with CoreAsset.FILE_SEPARATOR.
                service =
                        new AutoconfigurationSnapshotModeService(
                                () -> PoseidonRuntime.getRuntime().getService(
                                        BTSHwModelService.class),
                                () -> ManagerBundle.getSnapshotManager().getSnapshotOpenLocation()
                                        .getPath()
                                        + CoreAsset.FILE_SEPARATOR
                                        + rb.getString("Snapshot_AutoConfigurationDirectory")
                                        + CoreAsset.FILE_SEPARATOR
                                        + rb.getString("Snapshot_AutoConfigurationFileName"));
            }
            else
            {
                service =
                        (AutoconfigurationService) PoseidonRuntime.getRuntime().getService(
                                AutoconfigurationDefaultService.class);
            }

            // The view and the service both report to the controller through the listener
            // registrations below.
            myController.setService(service);
            myController.setAutoconfigurationView(view);
            view.addListener(myController);
            service.addServiceListener(myController);

        }
        return myController;
    }

    protected boolean isExecuteNeeded()
    {
        // True only when a site model exists and its operational state equals the value checked by
        // isUnCommissioned.
        if (getSiteModel() != null && isUnCommissioned())
        {
            return true;
        }
        return false;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // purposefully do nothing
    }

    public void hwModelDestroyed()
    {
        super.hwModelDestroyed();
    }
}
