/*
 * Runs the performance monitoring subview. It declares the model groups it needs and builds the
 * summary, reports, measurements and, when allowed, configuration child controls, each registered
 * as a tab in PmSubviewView. The user starts a refresh from the refresh button: refreshPmRequest
 * creates a progress dialog and a ProgressAdapter, then starts the PM model group's refresh with
 * this object as listener. Progress events go to the adapter. Completion destroys the dialog and
 * adapter, reports any error and re-enables the button. myCurrentProgress and myProgAdapter are
 * shared by these methods and must be created before the refresh starts.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.arieltrs.gui.main.ArielSubviewControlBase;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.arieltrs.gui.main.ReadingDataPropertyControl;
import com.nokia.em.arieltrs.gui.newpm.configuration.PmConfigurationControl;
import com.nokia.em.arieltrs.gui.newpm.measurements.PmMeasurementsControl;
import com.nokia.em.arieltrs.gui.newpm.reports.PmReportsControl;
import com.nokia.em.arieltrs.gui.newpm.summary.PmSummaryControl;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.gui.util.StaticDialogs;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.SaveChangesOperation;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.pm.PmMeasurement;
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroup;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.poseidon.widgets.progress.ProgressDialogController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.models.ProgressDialogModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarDialog;
import com.nokia.widgets.progress.views.ProgressDialogCloseListener;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class PmSubviewControl extends ArielSubviewControlBase implements PProgressListener {

	/**
	 * Default dimensions of progress dialog
	 */
	protected static final int DEFAULT_PROGRESS_WIDTH = 460;
	/**
	 * Used with the width as the dialog's preferred size in createProgressController, and the
	 * dialog is then made non-resizable.
	 */
	protected static final int DEFAULT_PROGRESS_HEIGHT = 95;

	/**
	 * Passed to the view as its settings base, so the stored divider key becomes
	 * "PMGUI.topbottom.splitpos".
	 */
	private static final String COMPONENT_NAME = "PMGUI";

	/**
	 * Group that the refresh button reads. It is handed to every child control and is null after
	 * doDestroy.
	 */
	private com.nokia.em.bts.trs.model.pm.PmModelGroup myPmModelGroup;

	/**
	 * Created at field initialisation, so it already exists when the constructor calls setView.
	 */
	private PmSubviewView myView = new PmSubviewView(this, COMPONENT_NAME);

	/**
	 * Kept in a field because showMeasureDetailsRequest must select this exact control before
	 * forwarding to it.
	 */
	private PmMeasurementsControl myPmMeasurementsControl;

	/** Read PM progress */
	protected ProgressDialogController myCurrentProgress;

	/** Progress handler */
	protected ProgressAdapter myProgAdapter;

	public PmSubviewControl(EmMainControlImpl aMainControl) {
		super(aMainControl);

		setView(myView);

		ModelRoot root = aMainControl.getModelRoot();

		// Must be assigned before createChildControllers, because each child control receives it.
		myPmModelGroup = root
				.getModelGroup(PmModelGroup.class);
		addRequiredModelGroup(myPmModelGroup);
		addRequiredModelGroup(root.getModelGroup(HwModelGroup.class));
		addRequiredModelGroup(root.getModelGroup(ImaModelGroup.class));
		addRequiredModelGroup(root.getModelGroup(AtmModelGroup.class));
		addRequiredModelGroup(root.getModelGroup(DcnModelGroup.class));
		// PmconfModelGroup is required only when the flag manager reports PM configuration
		// support.
		if (FlagManager.isPmConfigurationSupported()) {
			addRequiredModelGroup(root.getModelGroup(PmconfModelGroup.class));
		}

		createChildControllers();

		myLogger.debug("PM Properties initialised");
	}

	/**
	 * The order of the addPropertyView calls fixes the tab order: summary, reports, measurements,
	 * then configuration. The configuration tab appears only on an LN product with PM
	 * configuration supported.
	 */
	private void createChildControllers() {

		PmSummaryControl aSummaryControl = new PmSummaryControl(this,
				myMainControl, myPmModelGroup);

		myView.addPropertyView("PmGui.SummaryView", aSummaryControl
				.getPropertiesView());
		PmReportsControl aReportsControl = new PmReportsControl(this,
				myMainControl, myPmModelGroup);
		myView.addPropertyView("PmGui.ReportsView", aReportsControl
				.getPropertiesView());

		myPmMeasurementsControl = new PmMeasurementsControl(this,
				myMainControl, myPmModelGroup);

		myView.addPropertyView("PmGui.MeasurementsView",
				myPmMeasurementsControl.getPropertiesView());

		if (myMainControl.isLnProduct() && FlagManager.isPmConfigurationSupported()) {
			PmConfigurationControl configurationControl = new PmConfigurationControl(
					this, myMainControl, myPmModelGroup);
			myView.addPropertyView("PmGui.ConfiguraitonView",
					configurationControl.getPropertiesView());
		}

	}

	@Override
	public void doDestroy() {
		myLogger.debug("PM Properties destroyed");
		myPmModelGroup = null;
		myView = null;
		myView = null;

		// Releases a progress dialog and adapter that are still open when the subview is destroyed
		// during a refresh.
		destroyProgress();

		myPmMeasurementsControl = null;

		super.doDestroy();
	}

	/**
	 * Destroys the progress dialog and the progress adapter of a refresh, where they exist.
	 */
	private void destroyProgress() {
		if (null != myCurrentProgress) {
			myCurrentProgress.destroy();
			myCurrentProgress = null;
		}

		if (null != myProgAdapter) {

			myProgAdapter.destroy();
			myProgAdapter = null;
		}
	}

	/**
	 * Maps the type of the active child control to a help topic. A configuration control opens no
	 * help, and any other type is only logged.
	 */
	public void showHelpRequest() {
		ControlBase activeChildControl = getActiveChildControl();
		if (activeChildControl instanceof PmSummaryControl) {
			((EmMainControlImpl) getMainControl())
					.helpRequested("TRS_PerformanceMonitoring_Summary");
		} else if (activeChildControl instanceof PmReportsControl) {
			((EmMainControlImpl) getMainControl())
					.helpRequested("TRS_ PerformanceMonitoring_Reports");
		} else if (activeChildControl instanceof PmMeasurementsControl) {
			((EmMainControlImpl) getMainControl())
					.helpRequested("TRS_ PerformanceMonitoring_Counters");
		} else if (activeChildControl instanceof PmConfigurationControl) {

		} else {
			myLogger.error("Cannot show PM help: Unknown PM controller type");
		}
	}

	public void showMeasureDetailsRequest(PmMeasurement aMeasurement) {
		// Selecting the measurements control first brings its tab to the front before it shows the
		// details.
		setSelectedItem(myPmMeasurementsControl);
		myPmMeasurementsControl.showMeasureDetailsRequest(aMeasurement);
	}

	public JPanel getCenterPanel() {
		return myView;
	}

	@Override
	protected ControlBase getDefaultPropertyControl() {
		return findChildControl(PmSummaryControl.class);
	}

	/**
	 * Called when the refresh finishes, whether it succeeded, failed or was cancelled. The adapter
	 * gets the final event first, because the adapter is destroyed and nulled further down.
	 */
	public void operationCompleted(PProgressEvent anEvent) {

		myProgAdapter.updateProgress(anEvent);

		ModelProgressEvent ev = (ModelProgressEvent) anEvent;
		Throwable err = ev.getError();
		ModelOperation op = ev.getModelOperation();

		if (null != err) {
			// Cancellations and errors from a SaveChangesOperation are not logged. Any other error
			// is logged.
			if (!((err instanceof PCancelledException) || (op instanceof SaveChangesOperation))) {
				myLogger.error("PM Refresh operation failed", err);
			}
		}

		if (null != myCurrentProgress) {

			// The progress controller is stopped before the dialog is destroyed.
			myCurrentProgress.getProgressController().stop();
			myCurrentProgress.destroy();
			myCurrentProgress = null;
		}

		if (null != myProgAdapter) {

			myProgAdapter.destroy();
			myProgAdapter = null;
		}

		// Only PException and FtpException errors reach the user as a dialog. Any other error is
		// only logged above.
		if (err != null) {
			if (err instanceof PException) {
				showErrorDialog(err);
			} else if (err instanceof FtpException) {
				showErrorDialog(err);
			}
		}

		// Re-enables the button that refreshPmRequest disabled, then lets updateGuiState apply the
		// current mode and permissions.
		myView.getRefreshButton().setEnabled(true);
		updateGuiState();
	}

	/**
	 * Relies on myProgAdapter having been created by refreshPmRequest before the refresh started.
	 * There is no null check.
	 */
	public void operationUpdated(PProgressEvent anEvent) {
		myProgAdapter.updateProgress(anEvent);
	}

	public void refreshPmRequest() {

		// disable refresh button, will be enabled again when the refresh
		// operation completes
		myView.getRefreshButton().setEnabled(false);

		// In snapshot mode no data is read, so the button is enabled again straight away.
		if (myMainControl.isSnapshotMode()) {
			myView.getRefreshButton().setEnabled(true);
		} else {

			ResourceBundle rb = I18n.getI18n().getBundle(getClass());
			String title = rb.getString("PerformanceMonitoringView_Title");

			// The dialog and adapter must exist before refresh(this) runs, because progress events
			// from it go straight into myProgAdapter.
			createProgressController(title);

			try {
				PProgressSource src = myPmModelGroup.refresh(this);
				startProgress(src);
			} catch (Throwable err) {
				myLogger.error("PM Refresh cannot be initiated", err);

				destroyProgress();
				myView.getRefreshButton().setEnabled(true);
				showErrorDialog(err);
			}

			updateGuiState();
		}

	}

	@Override
	public void refresh() {
		// The button stays disabled unless the check below finds the view online, not in snapshot
		// mode, and with a complete PM model group.
		myView.getRefreshButton().setEnabled(false);

		// Check if tabs Data is loaded or if there was an exception during
		// data loading

		List<ControlBase> subcontrollers = (List<ControlBase>) (List) getSubControllers();
		ReadingDataPropertyControl readingDataControl = null;
		// Uses only the first ReadingDataPropertyControl among the subcontrollers. Its stored
		// loading error is shown once, cleared, and the UI then navigates through the
		// "ShowHwViewAction" item.
		for (ControlBase contoller : subcontrollers) {
			if (contoller instanceof ReadingDataPropertyControl) {
				readingDataControl = (ReadingDataPropertyControl) contoller;
				break;
			}
		}

		if (readingDataControl != null) {
			if (readingDataControl.hasError()) {
				if (readingDataControl.getError() instanceof PException
						|| readingDataControl.getError() instanceof FtpException) {
					showErrorDialog(readingDataControl.getError());
					// Clear exception field
					readingDataControl.clear();
					SemUI ui = PoseidonRuntime.getRuntime().getService(
							SemUI.class);
					ui.invokeNavigationItem("ShowHwViewAction");
				}

			}

		}

		if (!isOfflineMode() && !isSnapshotMode()
				&& myPmModelGroup.isComplete()) {
			myView.getRefreshButton().setEnabled(true);
		}

		// The base refresh runs last, after the button state has been decided.
		super.refresh();
	}

	/**
	 * Acts only on "state" changes while this subview is active. New state values 1 and 6 disable
	 * the refresh button, and all other values leave it as it is. The super call runs for every
	 * event, including null.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent anEvent) {

		if (anEvent != null) {
			if ("state".equals(anEvent.getPropertyName())) {

				if (isActive()) {
					// check state changed and do necessary actions
					int state = ((Integer) anEvent.getNewValue()).intValue();

					switch (state) {
					case 1:
					case 6:
						myView.getRefreshButton().setEnabled(false);
						break;
					default:
					}
				}
			}
		}
		super.propertyChange(anEvent);
	}

	/**
	 * The message is the localized "Pm.ErroMain_Text" prefix followed by the exception message. An
	 * FtpException whose message is exactly "550 Failed to open file." gets the dedicated
	 * "Pm.ErrorCode_550_Text" message instead.
	 */
	public void showErrorDialog(Throwable aException) {

		ResourceBundle bundle = I18n.getI18n().getBundle(getClass());

		String message = bundle.getString("Pm.ErroMain_Text")
				+ aException.getMessage();

		if (aException instanceof FtpException) {
			if (aException.getMessage().equals("550 Failed to open file.")) {
				message = bundle.getString("Pm.ErrorCode_550_Text");
			}
		}

		// A modal warning with a single "Close" button, which is also the default choice at index
		// 0.
		StaticDialogs.getWarningDialog(bundle
				.getString("PerformanceMonitoringView_Title"), bundle
				.getString("Pm.ErrorHeadline_Text"), message,
				new String[] { "Close" }, 0, true, null).setVisible(true);
	}

	public boolean isPmModelGroupAvailable() {
		return myPmModelGroup.isAvailable();
	}

	public boolean isOfflineMode() {
		return myMainControl.isOfflineMode();
	}

	public boolean isSnapshotMode() {
		return myMainControl.isSnapshotMode();
	}

	/**
	 * Delegates to isLicenceActive with the same version string.
	 */
	protected boolean isBtsFirewallSupported(String aBTSVersion) {
		return isLicenceActive(aBTSVersion);
	}

	@Override
	public void licencesChanged() {
		super.licencesChanged();
	}

	/**
	 * Creates the progress dialog
	 * 
	 * @param aTitle
	 *            - title of the progress dialog
	 */
	private void createProgressController(String aTitle) {

		final ResourceBundle bundle = I18n.getI18n().getBundle(getClass());

		ProgressDialogModel props = new ProgressDialogModel();
		props.setTitle(aTitle);
		props.setAutoCloseDelay(1);
		props.setActionButtonVisible(false);

		UserInterface ui = PoseidonRuntime.getRuntime()
				.getService(UserInterface.class);
		myCurrentProgress = ProgressFactory.createProgressBarDialog(ui
				.getFrame(), props);
		// A close request made after the progress has started only opens an information dialog
		// saying the refresh cannot be cancelled. Nothing is stopped.
		myCurrentProgress.setCloseListener(new ProgressDialogCloseListener() {
			public void closeRequest() {
				if (myCurrentProgress != null) {
					if (myCurrentProgress.getProgressController().isStarted()) {
						StaticDialogs
								.getInformationDialog(
										bundle
												.getString("PerformanceMonitoringView_Title"),
										bundle
												.getString("PmGui.PmRefreshCannotCancelOperationHead"),
										bundle
												.getString("PmGui.PmRefreshCannotCancelOperationText"),
										new String[] { "Close" }, 0, null)
								.setVisible(true);
					}
				}

			}
		});

		ProgressBarModel model = ((ProgressBarModel) myCurrentProgress
				.getProgressControllerModel());

		model.setLeftIcon(bundle.getImageIcon("Progress_Bts_Normal_Icon")
				.getImage());
		model.setRightIcon(bundle.getImageIcon("Progress_Pc_Normal_Icon")
				.getImage());

		model.setActionButtonVisible(false);
		model.setActionButtonEnabled(false);
		model.setEstimatedDurationVisible(false);
		model.setProgressTextVisibile(true);
		model.setIndeterminated(true);

		model.setProgressText(bundle.getString("PmModel.ReadPmConfig_Text"));

		// The adapter links the dialog model and the bar model, with animation prevented, and
		// later receives the model group's progress events.
		myProgAdapter = new ProgressAdapter(myCurrentProgress.getModel(),
				model, ProgressAdapter.OperDirection.AnimationPrevented);

		// Fixing progress dialog size, non-resizeable
		ProgressBarDialog dlg = (ProgressBarDialog) myCurrentProgress.getView();
		dlg.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH,
				DEFAULT_PROGRESS_HEIGHT));

		dlg.setResizable(false);
		// Centres using the dialog's current size, not the preferred size set just above.
		centerToMainView(dlg);

	}

	/**
	 * Registers the progress source and shows the progress dialog
	 * 
	 * @param aBohaProgressSource
	 *            - source of the progress events
	 */
	private void startProgress(PProgressSource aBohaProgressSource) {
		// The source is registered before the dialog is shown, so the adapter follows events from
		// the start.
		myProgAdapter.addSource(aBohaProgressSource);
		myCurrentProgress.show();
	}

	/**
	 * Positions the dialog window to the center of the main view
	 * 
	 * @param aDlg
	 *            - dialog to position
	 */
	private void centerToMainView(JDialog aDlg) {
		Dimension dialogSize = aDlg.getSize();
		UserInterface ui = PoseidonRuntime.getRuntime()
				.getService(UserInterface.class);
		Rectangle mainGuiBounds = ui.getFrame().getBounds();
		// Example: a frame at x=100 that is 1000 wide, with a dialog 460 wide, gives x = (1000 -
		// 460) / 2 + 100 = 370. Y is computed the same way.
		Rectangle dimensions = new Rectangle(
				(mainGuiBounds.width - dialogSize.width) / 2 + mainGuiBounds.x,
				(mainGuiBounds.height - dialogSize.height) / 2
						+ mainGuiBounds.y, dialogSize.width, dialogSize.height);
		aDlg.setBounds(dimensions);

	}

	@Override
	public void activateNotify() {
		super.activateNotify();
	}

	public PmMeasurementsControl getPmMeasurementsControl() {
		return myPmMeasurementsControl;
	}

}
