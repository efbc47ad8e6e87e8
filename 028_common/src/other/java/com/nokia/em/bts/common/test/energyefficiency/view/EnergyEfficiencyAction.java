/*
 * Builds the energy-efficiency report dialog, connects it to a data source, and shows it. execute
 * creates the dialog, text writer and printer, then chooses a core. When a snapshot is being
 * opened, the core is a SnapshotRestorer reading the snapshot file; otherwise it is the online
 * monitoring service. A ViewUpdater is registered on the core so that core events refresh the
 * dialog. A ReportController is added so that Save and Print clicks reach the core, writer and
 * printer. The protected factory methods let a subclass replace any of these pieces.
 */
package com.nokia.em.bts.common.test.energyefficiency.view;

import com.nokia.em.bts.common.action.ExecutableAction;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.test.energyefficiency.controller.ReportController;
import com.nokia.em.bts.common.test.energyefficiency.core.EnergyEfficiencyCore;
import com.nokia.em.bts.common.test.energyefficiency.service.OnlineEnergyEfficiencyMonitoringService;
import com.nokia.em.bts.common.test.energyefficiency.service.SnapshotRestorer;
import com.nokia.em.bts.common.test.energyefficiency.service.print.ReportPrinter;
import com.nokia.em.bts.common.test.energyefficiency.service.save.TextReportWriter;
import com.nokia.em.bts.common.test.energyefficiency.snapshot.SnapshotPaths;
import com.nokia.em.bts.rp.master.snapshot.MasterSnapshot;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.util.concurrent.Executors;

public class EnergyEfficiencyAction implements ExecutableAction
{
    @Override
    public void execute()
    {
        EnergyEfficiencyDialog dialog = createDialog();
        TextReportWriter saver = createSaveService();
        ReportPrinter printer = createPrinter();
        EnergyEfficiencyCore service = resolveService();

        // The presenter is wrapped by CoreUtils before it is registered. Data and run-state events
        // from the core then update the dialog's table and buttons.
        service.addEventHandler(CoreUtils.wrapHandler(createPresenter(dialog)));

        dialog.addController(new ReportController(service, saver, printer));
        // The dialog makes itself modal during layout, so this call blocks until the dialog is
        // hidden or disposed. All wiring above must therefore be done before this call.
        dialog.setVisible(true);
    }

    protected ViewUpdater createPresenter(EnergyEfficiencyDialog dialog)
    {
        return new ViewUpdater(dialog);
    }

    protected ReportPrinter createPrinter()
    {
        return new ReportPrinter();
    }

    protected TextReportWriter createSaveService()
    {
        return new TextReportWriter();
    }

    protected EnergyEfficiencyDialog createDialog()
    {
        return new EnergyEfficiencyDialog(null);
    }

    protected EnergyEfficiencyCore createMonitoringService()
    {
        // The service is looked up by the online monitoring class and cast, so the registered
        // object must also implement EnergyEfficiencyCore.
        return (EnergyEfficiencyCore) PoseidonRuntime.getInstance().getService(OnlineEnergyEfficiencyMonitoringService.class);
    }

    // Reads from the snapshot file while a snapshot is being opened, otherwise uses the online monitoring service
    private EnergyEfficiencyCore resolveService()
    {
        MasterSnapshot snapshot = CoreContext.getSnapshotManager();
        if (snapshot.isSnapshotOpening())
        {
            // The file path is passed as a supplier, so it is worked out from the snapshot only
            // when the restorer asks for it. Each call gets a fresh single-thread executor.
            EnergyEfficiencyCore service = new SnapshotRestorer(() -> new File(SnapshotPaths.getSnapshotFilePath(snapshot)),
                    Executors.newFixedThreadPool(1));
            return service;
        }

        return createMonitoringService();
    }

}
