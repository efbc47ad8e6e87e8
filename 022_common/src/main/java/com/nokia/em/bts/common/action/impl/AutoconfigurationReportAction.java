/*
 * Assembles a fresh autoconfiguration report stack on every request: controller, view, a default
 * saver backed by a report writer, and a report service. When a snapshot is being opened, the
 * service reads the report from the snapshot directory; otherwise the runtime's default report
 * service is used. The controller listens to both the service and the view and is given the saver,
 * view and service.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportController;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportDefaultSaver;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportDefaultService;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportSaver;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportService;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportSnapshotService;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportView;
import com.nokia.em.bts.common.autoconnect.autoconfreport.AutoconfigurationReportWriter;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;

public class AutoconfigurationReportAction extends BTSAction<AutoconfigurationReportController>
{
    private static final long serialVersionUID = 1L;

    public AutoconfigurationReportAction()
    {
        super(AutoconfigurationReportAction.class);
        putValue(NAME, myBundle.getString("AutoconfigurationReportAction_Text"));
    }

    @Override
    protected AutoconfigurationReportController createExecutable()
    {
        // Nothing is cached here, so each call builds new objects and registers a new controller
        // as a service listener.
        AutoconfigurationReportController controller = new AutoconfigurationReportController();
        AutoconfigurationReportView view = new AutoconfigurationReportView(controller);
        AutoconfigurationReportSaver saver =
                new AutoconfigurationReportDefaultSaver(new AutoconfigurationReportWriter());
        AutoconfigurationReportService service;

        if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
        {
            final ResourceBundle myRB = I18n.getI18n().getBundle(
                    AutoconfigurationReportSnapshotService.class);
            // The file is built inside a supplier, so the snapshot location is read when the
            // service asks for the file, not here. Its path is the location's file part, then the
            // directory and report file names from the bundle, separated by
            // CoreAsset.FILE_SEPARATOR.
            service =
                    new AutoconfigurationReportSnapshotService(
                            () -> new File(ManagerBundle.getSnapshotManager()
                                    .getSnapshotOpenLocation().getFile()
                                    + CoreAsset.FILE_SEPARATOR
                                    + myRB.getString("Snapshot_AutoConfigurationDirectory")
                                    + CoreAsset.FILE_SEPARATOR
                                    + myRB.getString("Snapshot_AutoConfigurationReportFileName")));
        }
        else
        {
            service =
                    (AutoconfigurationReportService) PoseidonRuntime.getRuntime().getService(
                            AutoconfigurationReportDefaultService.class);
        }
        // The controller is registered with the service and the view before its saver, view and
        // service are set.
        service.addListener(controller);
        view.addListener(controller);
        controller.setReportSaver(saver);
        controller.setView(view);
        controller.setService(service);

        return controller;
    }

}
