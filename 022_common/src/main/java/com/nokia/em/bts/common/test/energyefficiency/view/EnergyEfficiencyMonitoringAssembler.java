package com.nokia.em.bts.common.test.energyefficiency.view;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.test.energyefficiency.controller.EnergyEfficiencyMonitoringController;
import com.nokia.em.bts.common.test.energyefficiency.core.AbstractEnergyEfficiencyMonitoringService;
import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringSnapshotService;
import com.nokia.em.bts.common.test.energyefficiency.service.OnlineEnergyEfficiencyMonitoringService;
import com.nokia.em.bts.common.test.energyefficiency.service.print.EnergyEfficiencyMonitoringPrintPrinter;
import com.nokia.em.bts.common.test.energyefficiency.service.save.DefaultEnergyEfficiencyMonitoringFileSaver;
import com.nokia.em.bts.common.test.energyefficiency.snapshot.EnergyEfficiencyMonitoringSnapshotFilePath;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * Class for connecting classes when Energy Efficiency Monitoring is opened. There are
 * services, model, view, view mediator, view listener and view.
 * 
 * 
 */
public class EnergyEfficiencyMonitoringAssembler implements BTSExecutable {

	/**
	 * Build order matters: the mediator must be registered on the service before the view is
	 * shown, so the first report received is not dropped.
	 */
	public void execute() {
		EnergyEfficiencyMonitoringView view = getView();
		DefaultEnergyEfficiencyMonitoringFileSaver saver = getSaver();
		EnergyEfficiencyMonitoringPrintPrinter printer = getPrinter();

		AbstractEnergyEfficiencyMonitoringService service = getService();
		EnergyEfficiencyMonitoringViewMediator vm = getViewMediator(view);

		// The mediator is wrapped by CoreUtils.spinOver before registration; the service calls the
		// wrapper, never the mediator directly.
		service.addServiceListener(CoreUtils.spinOver(vm));

		EnergyEfficiencyMonitoringController controller = new EnergyEfficiencyMonitoringController(
				service, saver, printer);

		// set listeners for the view
		view.addViewListener(controller);
		// The view is modal (see layoutUI), so this call does not return until the dialog is
		// hidden; every listener must already be attached.
		view.setVisible(true);
	}

	/**
	 * Create the mediator to the view. May be overwritten in subclasses
	 * 
	 * @param view
	 *            The view to which the mediator will be created
	 * @return EnergyEfficiencyMonitoringViewMediator
	 */
	protected EnergyEfficiencyMonitoringViewMediator getViewMediator(
			EnergyEfficiencyMonitoringView view) {
		return new EnergyEfficiencyMonitoringViewMediator(view);
	}

	/**
	 * Create the ee monitoring print printer. May be overwritten in subclasses.
	 * 
	 * @return EnergyEfficiencyMonitoringPrintPrinter
	 */
	protected EnergyEfficiencyMonitoringPrintPrinter getPrinter() {
		return new EnergyEfficiencyMonitoringPrintPrinter();
	}

	/**
	 * Create the ee monitoring file saver. May be overwritten in subclasses
	 * 
	 * @return DefaultEnergyEfficiencyMonitoringFileSaver
	 */
	protected DefaultEnergyEfficiencyMonitoringFileSaver getSaver() {
		return new DefaultEnergyEfficiencyMonitoringFileSaver();
	}

	/**
	 * 
	 * @return EnergyEfficiencyMonitoringView
	 */
	protected EnergyEfficiencyMonitoringView getView() {
		// A null controller is passed on purpose; subclasses that need a dialog controller
		// override this method.
		return new EnergyEfficiencyMonitoringView(null);
	}

	/**
	 * 
	 * @return AbstractEnergyEfficiencyMonitoringService
	 */
	protected AbstractEnergyEfficiencyMonitoringService getServiceInstance() {
		return (AbstractEnergyEfficiencyMonitoringService) PoseidonRuntime
				.getRuntime().getService(
						OnlineEnergyEfficiencyMonitoringService.class);
	}

	/**
	 * Get the appropriate EEM service. Return an EEMSnapshot service if a
	 * snapshot is being opened. Otherwise, return a EEMOnlineService.
	 * 
	 * @return AbstractEnergyEfficiencyMonitoringService
	 */
	private AbstractEnergyEfficiencyMonitoringService getService() {
		AbstractEnergyEfficiencyMonitoringService service;
		SnapshotManager snapshotManager = ManagerBundle.getSnapshotManager();

		// When a snapshot is being opened, data comes from the snapshot file instead of the live
		// runtime service.
		if (snapshotManager.isSnapshotOpening()) {
			// The file path is resolved lazily through the supplier, at read time rather than now.
			// A single-thread pool keeps snapshot reads in submission order.
			service = new EnergyEfficiencyMonitoringSnapshotService(
					() -> new File(
							EnergyEfficiencyMonitoringSnapshotFilePath
									.getEEMFilePathInSnapshot(snapshotManager)),
					Executors.newFixedThreadPool(1));
		} else {
			// Online mode reuses the service registered in the runtime, so every open dialog
			// shares one instance.
			service = getServiceInstance();
		}
		return service;
	}
}
