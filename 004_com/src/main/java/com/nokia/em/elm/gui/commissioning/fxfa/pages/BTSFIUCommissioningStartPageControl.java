/*
 * Drives the first commissioning wizard page: it builds the view over the hardware group, runs a
 * hardware scan on request, and on Next appends the finalizing pages. A scan is a grouped
 * operation whose progress feeds two listeners. One is a progress controller bound to the view's
 * progress panel. The other shows the error or reloads the table, then clears the scan-ongoing
 * flag and refreshes the UI state. A new scan is refused while any SearchHardwareOperation is
 * still ongoing in the model root.
 */
package com.nokia.em.elm.gui.commissioning.fxfa.pages;

import com.nokia.em.elm.comm.SearchHardwareOperation;
import com.nokia.em.elm.comm.q1.commissioning.SearchHardwareQ1Operation;
import com.nokia.em.elm.comm.q1.hw.InstallAllOperation;
import com.nokia.em.elm.comm.q1.hw.ReReadHwOperation;
import com.nokia.em.elm.gui.commissioning.CommissioningMainControl;
import com.nokia.em.elm.gui.commissioning.CommissioningStartPageControl;
import com.nokia.em.elm.gui.commissioning.ConfigurationPage;
import com.nokia.em.elm.gui.commissioning.HopStatusPageControl;
import com.nokia.em.elm.gui.commissioning.ItemHandler;
import com.nokia.em.elm.gui.commissioning.ReportPageControl;
import com.nokia.em.elm.gui.commissioning.SendSettingsPageControl;
import com.nokia.em.elm.model.LazyGroupOperation;
import com.nokia.em.elm.model.hw.xc.FHXCModelImpl;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.gui.progress.PProgressController;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelProgressEvent;

import java.util.ArrayList;
import java.util.List;

public class BTSFIUCommissioningStartPageControl extends CommissioningStartPageControl implements ConfigurationPage {
	protected ItemHandler itemHandler;

	/* Create a new Controller instance and sets it's view. */
	public BTSFIUCommissioningStartPageControl(CommissioningMainControl mainControl) {
		super(mainControl);

		// hwGroup comes from the superclass. All wizard buttons start disabled, and
		// controller-created listeners are notified only after the view is in place.
		commissioningStartView = new BTSFIUComissioningStartPageView(this, hwGroup);
		setView(commissioningStartView);
		setBackEnabled(false);
		setFinishEnabled(false);
		setNextEnabled(false);
		fireControllerCreated();
	}

	@Override
	public void scanButtonPressed(List<String> pRuIDs) {
		// Returns silently when a search is already running anywhere in the model root, so
		// repeated presses neither overlap scans nor reset the view.
		if (null != hwGroup.getModelRootImpl().findOngoingOperation(SearchHardwareOperation.class)) {
			// Scan is already ongoing!
			return;
		}

		commissioningStartView.setHwScanOngoing(true);
		commissioningStartView.updateUIState();
		// DO scan for hw:
		final LazyGroupOperation groupOp = new LazyGroupOperation(hwGroup);
		List<ModelOperationImpl> subOperations = new ArrayList<ModelOperationImpl>();

		// Non-FHXC elements get search, install and re-read in that order, followed by two
		// refreshes registered as creators so that the group, not this method, builds them. For
		// FHXC elements no operations are added here.
		if (!(hwGroup.getNetworkElement() instanceof FHXCModelImpl)) {
			SearchHardwareQ1Operation op = new SearchHardwareQ1Operation(hwGroup, pRuIDs);
			InstallAllOperation op2 = new InstallAllOperation(hwGroup);
			ReReadHwOperation op3 = new ReReadHwOperation(hwGroup, false);
			groupOp.addOperation(op);
			groupOp.addOperation(op2);
			groupOp.addOperation(op3);
			groupOp.addOperationCreator(new LazyGroupOperation.OperationCreator() {

				public ModelOperationImpl create() {
					return cmGroup.getOperationFactory().createNewMOsRefreshOperation();
				}
			});
			groupOp.addOperationCreator(new LazyGroupOperation.OperationCreator() {

				public ModelOperationImpl create() {
					return ((ModelGroupImpl) lmGroup).createRefreshOperation(null);
				}
			});

		}

		PProgressController progressController = new PProgressController(getProgressParent(), "dada");
		commissioningStartView.getProgressPanel().setController(progressController);
		progressController.setProgressView(commissioningStartView.getProgressPanel());
		groupOp.addProgressListener(progressController);
		groupOp.addProgressListener(new PProgressListener() {

			public void operationUpdated(PProgressEvent event) {
			}

			// Runs once the whole group ends: an error goes to the view, otherwise the table is
			// reloaded. Either way progress is hidden and the UI state is refreshed from the
			// cleared scan flag.
			public void operationCompleted(PProgressEvent event) {
				Throwable error = ((ModelProgressEvent) event).getError();
				if (error != null) {
					commissioningStartView.showError(error);
				} else {
					commissioningStartView.updateTable();
				}

				commissioningStartView.showProgress(false);
				commissioningStartView.setHwScanOngoing(false);
				commissioningStartView.updateUIState();
			}
		});

		// progress must be shown before operation is started!
		progressController.start(false);

		groupOp.upgradePriority(1073741823);
		groupOp.run();
	}

	@Override
	public boolean allowReturn() {
		return false;
	}

	@Override
	public void controllerCreated(ControllerEvent ce) {
		// The progress panel is shown on creation and hidden on destruction, each before the
		// superclass handles the event.
		commissioningStartView.showProgress(true);
		super.controllerCreated(ce);
	}

	@Override
	public void controllerDestroyed(ControllerEvent ce) {
		commissioningStartView.showProgress(false);
		super.controllerDestroyed(ce);
	}

	@Override
	protected boolean onNext() {

		// Pages appear in the order added: send settings, an optional hop status page, then the
		// report.
		PWizardGroup finalizingGroup = new PWizardGroup("Finalizing");

		// Send settings page:
		SendSettingsPageControl sendingPage = new SendSettingsPageControl(getMainControl());
		finalizingGroup.addPage(sendingPage);

		// Check hops check page
		List<String> selectedSdns = getSelectedRadioUnitSdns();

		// The hop status page is added only when at least one radio unit is selected; with none,
		// sending is followed directly by the report.
		if (selectedSdns.size() > 0) {
			if (hwGroup.getNetworkElement() instanceof FHXCModelImpl) {
				finalizingGroup.addPage(new HopStatusPageControl(getMainControl(),selectedSdns));
			} else {
				finalizingGroup.addPage(new HopStatusPageControl(getMainControl(), selectedSdns));
			}
		}

		// Report page:
		finalizingGroup.addPage(new ReportPageControl(getMainControl()));

		// Get the wizard model:
		getMainControl().getWizardModel().addGroup(finalizingGroup);

		// Returning true lets the wizard advance into the appended group.
		return true;
	}

}
