/*
 * Builds the modal Rx/Tx monitoring dialog around tab panels obtained from the factory, adds Save
 * As and Print buttons, and forwards model events to the panels through a
 * RxTxMonitoringTabPanelAggregate. Besides forwarding, the monitoring-event handlers keep two
 * pieces of state: whether an operation is ongoing and which localized text describes it. Together
 * these decide whether pressing Close asks the user for confirmation. Save writes to a file picked
 * in a save chooser, and Print asks the controller for a report, which arrives through printReady.
 * A global mouse listener closes the tabs' balloons on any mouse press inside the dialog.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.common.test.rxtxmonitoring.controller.RxTxMonitoringController;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.DataUpdateEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ModelSubscriptionEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.RxTxMonitoringModelEventListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.SpecificDataUpdateEvent;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringPrintListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.report.RxTxMonitoringPrintableDoc;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * RxTxMonitoringView displays Rx, Tx Monitoring information in the form of
 * various tabs. Each tab panel in RxTxMonitoringView is governed by
 * RxTxMonitoringTabPanel interface.
 */
public class RxTxMonitoringView extends ManagerDialogView implements
		RxTxMonitoringPrintListener, RxTxMonitoringModelEventListener {
	/**
	 * Resource keys for the operation text shown in the close confirmation, resolved through
	 * getString on each state change.
	 */
	private static final String RX_TX_MONITORING_OPERATION_STOPPING_TEXT = "RxTxMonitoring.Operation.Stopping_Text";
	private static final String RX_TX_MONITORING_OPERATION_STARTING_TEXT = "RxTxMonitoring.Operation.Starting_Text";
	private static final String RX_TX_MONITORING_OPERATION_ONGOING_TEXT = "RxTxMonitoring.Operation.Ongoing_Text";
	/**
	 * Passed as settings keys to the print dialog and to the save chooser model.
	 */
	private static final String RX_TX_MONITORING_PRINT_SETTINGS_KEY = "rx.tx.monitoring.print.file";
	private static final String RX_TX_MONITORING_SAVE_SETTINGS_KEY = "rx.tx.monitoring.save.file";
	private static final String SAVE_DATE_FORMAT = "yyyyMMdd";
	private static final long serialVersionUID = -8605913278916145122L;
	/**
	 * Together with MAX_WIDTH this is the minimum dialog size, and it is also the baseline for the
	 * height offset sent to the panels on resize.
	 */
	private static final int PREFERRED_HEIGHT = 710;
	private static final int MAX_WIDTH = 960;
	private static final int MAX_LENGTH = 858;
	private Logger myLogger = Logger.getLogger(this.getClass());
	private RxTxMonitoringTabPanelAggregate myPanelAggregate;
	private RxTxMonitoringPanelViewBuilder myPanelViewBuilder;
	private PPanel myUpperPanel;
	private PButton mySaveAsButton;
	private PButton myPrintButton;
	/**
	 * Static, so one value is shared by every instance. It is written on each resize and read by
	 * resizeDailog.
	 */
	private static int myWidth;
	/**
	 * Always this, so the inner listener classes can pass the dialog as a parent.
	 */
	private RxTxMonitoringView myInstance;
	/**
	 * Holds the chooser from the last Save As so onConnectionInterruption can close it. It stays
	 * null until Save As is first used.
	 */
	private SaveChooserController mySaveController;
	/**
	 * Set true by a start request, and false after a start failure or timeout, a stop success or a
	 * connection interruption. It is true again after a stop failure or timeout. Close asks for
	 * confirmation only while it is true.
	 */
	private boolean myIsOperationOngoing;
	/**
	 * Text passed to the close confirmation. It is cleared to empty whenever the close prompt is
	 * told that the operation finished.
	 */
	private String myOperationString = "";

	/**
	 * Creates Rx/Tx monitoring view.
	 * 
	 * @param controller
	 *            controller being used.
	 * @param viewFactory
	 *            view factory instance
	 * @param helpId
	 *            helpId to be displayed.
	 */
	public RxTxMonitoringView(Controller controller,
			RxTxMonitoringViewFactory viewFactory, String helpId) {
		super(controller, helpId);
		this.myInstance = this;
		this.myPanelViewBuilder = new RxTxMonitoringPanelViewBuilder();
		// The aggregate must exist before initialise, which lays out its panels and installs the
		// resize listener that uses it. The factory receives this view while it is still being
		// constructed.
		this.myPanelAggregate = new RxTxMonitoringTabPanelAggregate(
				viewFactory.createTabPanels(this));
		initialise();
		super.closeButton.requestFocus();
	}

	private void initialise() {
		setName("RxTxMonitoring.Dialog");
		setModal(true);
		setBackground(this.getUpperPanel().getBackground());
		initialiseUpperPanel();
		initialiseButtons();
		initaliseGlobalMouseListener();
		localise(this);
		setResizable(true);
		pack();
		// Applied after pack, so the user cannot resize the dialog below MAX_WIDTH by
		// PREFERRED_HEIGHT.
		setMinimumSize(new Dimension(MAX_WIDTH, PREFERRED_HEIGHT));
		// Runs before centering so the centered location is computed from the final size.
		resizeDailog();
		setLocation(GUIHelper.getCenterLocation(this));
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// Offset from PREFERRED_HEIGHT. A shrink is divided by 12 with integer truncation,
				// so height 650 gives -60 and then -5, while height 800 gives 90 unchanged.
				int heightDiff = getHeight() - PREFERRED_HEIGHT;
				myWidth = getWidth();
				if (heightDiff < 0)
					heightDiff = heightDiff / 12;
				myPanelAggregate.resizeScrollPaneSize(myWidth, heightDiff);
			}
		});
	}

	private void resizeDailog() {
		// Applies only when the look and feel enlarges fonts. The dialog then gets a fixed
		// MAX_WIDTH by MAX_LENGTH size, is shifted horizontally by the shared myWidth minus
		// MAX_WIDTH, and is moved up by MAX_LENGTH. Otherwise the packed size stays.
		if(NetLookAndFeel.getFontSizeIncrement() != 0){
			this.setBounds(getLocation().x+(myWidth - MAX_WIDTH), getLocation().y-MAX_LENGTH, MAX_WIDTH, MAX_LENGTH);
		}
	}

	private void initialiseUpperPanel() {
		myUpperPanel = this.getUpperPanel();
		myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		// A single growing cell, so the panel built from the tab panels fills the whole upper
		// area.
		myUpperPanel.setLayout(new MigLayout("insets 0, fill", "[grow]",
				"[grow]"));
		myUpperPanel.add(myPanelViewBuilder.buildPanelView(this,
				myPanelAggregate.getTabPanels()), "grow");
	}

	private void initialiseButtons() {
		mySaveAsButton = createButton("RxTxMonitoring.SaveAs");
		myPrintButton = createButton("RxTxMonitoring.Print");
		// Both buttons start disabled. setSavePrintButton uses these fields, so it can only work
		// after this method has run.
		setSavePrintButton(false);
		mySaveAsButton.addActionListener(new SaveActionListener());
		myPrintButton.addActionListener(new PrintActionListener());

		this.getButtonPanel().add(mySaveAsButton, "West");
		this.getButtonPanel().add(myPrintButton, "West");
	}

	private void initaliseGlobalMouseListener() {
		// The cast holds because the listener is registered only with MOUSE_EVENT_MASK. A press in
		// any component whose window is this dialog closes the tab balloons, and other mouse
		// events are ignored.
		final AWTEventListener listener = new AWTEventListener() {
			public void eventDispatched(final AWTEvent event) {
				MouseEvent me = (MouseEvent) event;
				Component c = me.getComponent();
				if (SwingUtilities.getWindowAncestor(c) == RxTxMonitoringView.this
						&& (event.getID() == MouseEvent.MOUSE_PRESSED))
					closeBalloon();
			}
		};
		// Registered at construction and again each time the dialog is shown. It is removed when
		// the dialog is hidden, so a hidden dialog stops reacting to global mouse events.
		Toolkit.getDefaultToolkit().addAWTEventListener(listener,
				AWTEvent.MOUSE_EVENT_MASK);
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				Toolkit.getDefaultToolkit().addAWTEventListener(listener,
						AWTEvent.MOUSE_EVENT_MASK);
			}

			public void componentHidden(ComponentEvent e) {
				Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
			}
		});
	}

	/**
	 * Sets Save and Print button state.
	 * 
	 * @param enabled
	 */
	public void setSavePrintButton(boolean enabled) {
		mySaveAsButton.setEnabled(enabled);
		myPrintButton.setEnabled(enabled);
	}

	@Override
	protected void closeButton_actionPerformed() {
		// With no controller, the dialog closes at once. While an operation is ongoing, it closes
		// only if the user confirms the prompt built from myOperationString. Otherwise the
		// progress bar timers of all tabs are reset before closing.
		if (this.getController() != null) {
			if (myIsOperationOngoing) {
				if (myCloseMessage.closeAndContinueRequested(RxTxMonitoringView.this, getString("RxTxMonitoring.Dialog_Text"), myOperationString))
					super.closeButton_actionPerformed();
				// Focus returns to the close button whether or not the user confirmed.
				super.closeButton.requestFocus();
				return;
			} else
				myPanelAggregate.resetProgressBarTimer();
		}
		super.closeButton_actionPerformed();
		super.closeButton.requestFocus();
	}

	private PButton createButton(String name) {
		PButton button = new PButton();
		button.setName(name);
		return button;
	}

	@Override
	public void printReady(RxTxMonitoringPrintableDoc report) {
		String title = getString("RxTxMonitoring.Print.Title_Text");
		String settingsKey = RX_TX_MONITORING_PRINT_SETTINGS_KEY;

		PrintDialogFactory.showPrintdialog(report, title, settingsKey);
	}

	/**
	 * Asks the controller to build the report. myController must be a RxTxMonitoringController, or
	 * the cast throws ClassCastException.
	 */
	private final class PrintActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			((RxTxMonitoringController) myController).onPrint();
		}
	}

	private final class SaveActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			String title = getString("RxTxMonitoring.Save.Title_Text");
			String description = getString("RxTxMonitoring.Save.FileDesc_Text");
			String settingsKey = RX_TX_MONITORING_SAVE_SETTINGS_KEY;
			String userHome = PoseidonRuntime.getRuntime().getUserHome();
			String siteNameWithoutSpaces = StaticInfo.getSiteNameWithoutSpaces();
			// Falls back to a localized placeholder when the site name is null or empty.
			String siteNameInSave = siteNameWithoutSpaces != null
					&& !siteNameWithoutSpaces.isEmpty() ? siteNameWithoutSpaces
					: getString("RxTxMonitoring.Save.UnknownBTSFileName_Text");
			DateFormat saveDateFormat = new SimpleDateFormat(SAVE_DATE_FORMAT);
			String saveDate = saveDateFormat.format(new Date());
			// The localized pattern receives the site name as argument 0 and the date as argument
			// 1, written as eight digits for year, month and day.
			String defaultFileName = MessageFormat.format(
					getString("RxTxMonitoring.Save.DefaultFileName_Text"),
					siteNameInSave, saveDate);

			// A new chooser is created on each click, and the field keeps the latest one so a
			// connection loss can close it.
			mySaveController = new SaveChooserController();
			final SaveChooserModel saveModel = mySaveController.getModel();
			SaveChooserView saveView = new SaveChooserView(mySaveController,
					myInstance);
			mySaveController.setView(saveView);

			saveModel.setSettingsKey(settingsKey);
			saveModel.setDefaultPath(userHome);
			saveModel.setDefaultFileName(defaultFileName);
			// The chooser asks before overwriting, filters to .txt files with the localized
			// description, and checks file name characters with FileNameCharacterValidator.
			saveModel.setOverwriteQuery(true);
			saveModel.setDialogTitle(title);
			saveModel.setFileFilter(new PFileFilter("txt", description));
			saveModel.setFileValidator(new FileNameCharacterValidator(saveModel));

			mySaveController.setVisible(true);
			// Null means no file was selected, and nothing is written.
			final File selectedFile = mySaveController.selectFile();
			if (selectedFile != null) {
				FileOutputStream fileOutputStream = null;
				try {
					// The stream is opened here and handed to the controller's onSave. This method
					// does not close it.
					fileOutputStream = new FileOutputStream(selectedFile);
				} catch (FileNotFoundException e1) {
					// The failure is logged and shown to the user, and nothing is saved.
					myLogger.error(
							"Cannot save Rx/Tx monitoring data to file", e1);
					StaticDialogs.getErrorDialog(myInstance, title, "", e1.getLocalizedMessage(), null);
					return;
				}
				((RxTxMonitoringController) myController)
						.onSave(fileOutputStream);
			}
		}
	}

	private void closeBalloon() {
		myPanelAggregate.closeBalloon();
	}

	@Override
	public int getMnemonic(String key) {
		return super.getMnemonic(key);
	}

	@Override
	public void onSnapshotModeError() {
		// Shows the snapshot-mode error and ends the close prompt state. The tab panels are not
		// notified.
		StaticDialogs.showSnapshotModeError(RxTxMonitoringUtility
				.getString("RxTxMonitoring.Dialog_Title"));
		closeContinueAndCloseDialog();
	}

	@Override
	public void onDataUpdate(final DataUpdateEvent e) {
		myPanelAggregate.onDataUpdate(e);
	}

	@Override
	public void onSpecificDataUpdate(final SpecificDataUpdateEvent e) {
		myPanelAggregate.onSpecificDataUpdate(e);
	}

	@Override
	public void onSubscribe(ModelSubscriptionEvent e) {
		myPanelAggregate.onSubscribe(e);
	}

	@Override
	public void onMonitoringStartPending() {
		// A start request marks an operation as ongoing, so Close now asks for confirmation using
		// the starting text.
		myIsOperationOngoing = true;
		myPanelAggregate.onMonitoringStartPending();
		myOperationString = getString(RX_TX_MONITORING_OPERATION_STARTING_TEXT);
	}

	@Override
	public void onMonitoringStartFailure() {
		myIsOperationOngoing = false;
		myPanelAggregate.onMonitoringStartFailure();
		// After a failed start, the close prompt is ended and the operation text is cleared.
		closeContinueAndCloseDialog();
	}

	@Override
	public void onMonitoringStartSuccess() {
		// The flag stays true from the start request, and only the prompt text changes to the
		// ongoing text.
		myPanelAggregate.onMonitoringStartSuccess();
		myOperationString = getString(RX_TX_MONITORING_OPERATION_ONGOING_TEXT);
	}

	@Override
	public void onMonitoringStopPending() {
		// The flag stays true, and the close prompt now shows the stopping text.
		myPanelAggregate.onMonitoringStopPending();
		myOperationString = getString(RX_TX_MONITORING_OPERATION_STOPPING_TEXT);
	}

	@Override
	public void onMonitoringStopSuccess() {
		// Monitoring has ended, so Close no longer asks for confirmation.
		myIsOperationOngoing = false;
		myPanelAggregate.onMonitoringStopSuccess();
		closeContinueAndCloseDialog();
	}

	@Override
	public void onMonitoringStopFailure() {
		// After a failed stop, monitoring counts as ongoing again, so the flag and the ongoing
		// text are restored.
		myIsOperationOngoing = true;
		myPanelAggregate.onMonitoringStopFailure();
		myOperationString = getString(RX_TX_MONITORING_OPERATION_ONGOING_TEXT);
	}

	@Override
	public void onMonitoringStartTimeout() {
		// Handled like a start failure.
		myIsOperationOngoing = false;
		myPanelAggregate.onMonitoringStartTimeout();
		closeContinueAndCloseDialog();
	}

	@Override
	public void onMonitoringStopTimeout() {
		// Handled like a stop failure.
		myIsOperationOngoing = true;
		myPanelAggregate.onMonitoringStopTimeout();
		myOperationString = getString(RX_TX_MONITORING_OPERATION_ONGOING_TEXT);
	}

	@Override
	public void onConnectionInterruption() {
		myIsOperationOngoing = false;
		// Closes open static dialogs, ends the close prompt and dismisses the last save chooser
		// before the panels are notified.
		PStaticDialogs.closeOpenDialogs();
		myCloseMessage.operationFinished(RxTxMonitoringView.this);
		if (mySaveController != null) {
			mySaveController.closeSaveChooserView();
		}
		myPanelAggregate.onConnectionInterruption();
	}

	/**
	 * Add Rx, Tx monitoring view listener.
	 * 
	 * @param listener
	 *            RxTxMonitoringViewListener instance.
	 */
	public void addRxTxViewListener(RxTxMonitoringViewListener listener) {
		// Registers the listener on each tab panel. The view itself keeps no listener list.
		myPanelAggregate.addRxTxViewListener(listener);
	}

	private void closeContinueAndCloseDialog() {
		// Shared ending for a start failure, a start timeout, a stop success and a snapshot-mode
		// error.
		myCloseMessage.operationFinished(RxTxMonitoringView.this);
		myOperationString = "";
	}
}
