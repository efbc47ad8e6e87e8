/*
 * Builds and drives a modal settings dialog with up to three tabs: log data level, fault diagnosis
 * triggers and log categories. The constructor has the view handler supply the tab panels first.
 * It then lays out the tabbed pane and buttons, and lets the handler decide which parts stay in
 * the dialog. Button clicks, tab changes and window opening are not acted on here; they are
 * forwarded to the registered BTSLogSettingsViewListener objects. A controller then calls back the
 * many public start/success/failure/timeout methods, which move progress bars, show error dialogs
 * and re-enable components through the handler. Shared state is the tab panel fields, the single
 * save snapshot balloon and the list of open error dialogs that closing the view cleans up.
 */
package com.nokia.em.bts.common.faultlog.view;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.faultlog.controller.BTSLogSettingsAbstractController;
import com.nokia.em.bts.common.faultlog.controller.BTSLogSettingsOnlineController;
import com.nokia.em.bts.common.faultlog.events.BTSLogSettingEventsModifcationSource;
import com.nokia.em.bts.common.faultlog.service.FaultTriggerModel;
import com.nokia.em.bts.common.faultlog.service.LogDataLevelModel;
import com.nokia.em.bts.common.faultlog.view.initializeHandler.BTSLogSettingsViewHandler;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * The BTS Log Settings view Graphical user interface.
 */
public class BTSLogSettingsView extends ManagerDialogView
		implements ActionListener, WindowListener, ChangeListener, BTSLogSettingEventsModifcationSource {
	/** The logger */
	private Logger myLogger;

	/** The error dialogs are add in this list, these are closed in close view */
	private List<JDialog> myErrorDialogs;

	// ** GUI Components start ** /

	/** The main panel, which has three tabs */
	private PTabbedPane myMainPane;

	/** The panel which consists of Tab panels for Upper panel */
	private PPanel myUpperPanel;

	/** The Restore Defaults button. */
	private JButton myRestoreDefaultsButton;

	/** The Save Snapshot button. */
	private JButton mySaveSnapshotButton;

	/** The Tab panel for Log Categories tab. */
	private LogCategoriesTabPanel myLogCategoriesTabPanel;

	/** The Tab panel for Fault Triggering tab. */
	private FaultDiagnosisTabPanel myFaultDiagnosisTabPanel;

	/** The Tab panel for Log Level tab. */
	private LogDataLevelTabPanel myLogDataLevelTabPanel;

	/** For Dialog options, when messages are displayed and waiting for user respond. */
	private OptionDialogHandler myOptionDialogHandler;

	/** Close warning dialog handler */
	private OptionDialogHandler myCloseWarningDialogHandler;

	/**
	 * The one balloon anchored on the save snapshot button; null until the first is shown.
	 * isBalloonShowing reads it so a new-log balloon is not opened while one is up, and so the log
	 * data balloon waits its turn.
	 */
	private Balloon myBalloon;

	/**
	 * Receives close, save snapshot, restore default, window-open and tab-change notifications;
	 * every notification walks the list in registration order, and a listener added twice is
	 * called twice.
	 */
	private List<BTSLogSettingsViewListener> myViewListeners = new ArrayList<BTSLogSettingsViewListener>();

	/**
	 * A supplier rather than a bundle, so getResourceString looks the bundle up afresh on each
	 * call through getResourceBundle.
	 */
	private Supplier<ResourceBundle> myResourceBundle;

	/**
	 * Package-private function field holding the check that actionPerformed runs before forwarding
	 * any button click, so code in the same package can swap the check.
	 */
	BiFunction<Component, String, Boolean> isExecutableFunction = (parent, title) -> ManagerBundle
			.isExecutable(parent, title);

	/**
	 * Package-private function field used by initialize to place the dialog; like
	 * isExecutableFunction it can be swapped by code in the same package.
	 */
	Function<Component, Point> getCenterLocationFunction = (component) -> Tools.getCenterLocation(component);

	// holds the initializer that initializes the subcomponents and resets the UI.
	private BTSLogSettingsViewHandler myViewInitializer;

	/**
	 *
	 * @param controller
	 *            {@code BTSLogSettingsAbstractController}
	 * @param viewInitializer
	 *            initializes the sub panels and the view
	 * @param validTriggerList
	 *            the valid triggers passed to the sub panel initialization
	 */
	public BTSLogSettingsView(BTSLogSettingsAbstractController controller, BTSLogSettingsViewHandler viewInitializer,
			List<Integer> validTriggerList) {

		// The frame from the runtime's UserInterface service becomes the owner of this dialog.
		super(controller, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(),
				"BTS_BTSFaultDiagnosisLog");
		this.myResourceBundle = getResourceBundle();
		myLogger = Logger.getLogger(getClass());
		myErrorDialogs = new ArrayList<>();

		myCloseWarningDialogHandler = new OptionDialogHandler();
		myViewInitializer = viewInitializer;
		// Must run before initialize(), which adds all three tab panel fields to the tabbed pane
		// and later calls the handler's initializeView with the same view.
		myViewInitializer.initializeSubPanels(this, validTriggerList);
		initialize();
		// Runs only after initialize() has built, localised and packed every component.
		restoreSettings();

		myLogger.debug("BTS Fault Diagnosis Log View initialized.");
	}

	/**
	 * Sets the Log categories panel.
	 *
	 */
	public void setLogCategoriesTabPanel(LogCategoriesTabPanel panel) {
		this.myLogCategoriesTabPanel = panel;
	}

	public void closeWarningDialogHandler() {
		myCloseWarningDialogHandler.closeDialog();
	}

	public JButton getSaveSnapshotButton() {
		return mySaveSnapshotButton;
	}

	/**
	 * Building the dialog is posted to the Swing event thread, so this can be called from any
	 * thread; each dialog is recorded so closeErrorDialogs can hide it when the view closes.
	 */
	public void showErrorMessage(String title, String header, String msg) {
		SwingUtilities.invokeLater(() -> {
			JDialog dlg = StaticDialogs.getErrorDialogBox(this, title, header, msg,
					new String[] { "ManagerDialogView.CloseButton" }, 0, null);
			// Added to the list before it is shown, so the dialog is tracked even while setVisible
			// is still running.
			myErrorDialogs.add(dlg);
			dlg.setVisible(true);
		});
	}

	/*
	 * closes the balloon, if there was any open one before
	 */
	public void closeBalloon() {
		// Guards the case where no balloon was ever created; close() is called whether or not the
		// balloon is still showing.
		if (null != myBalloon) {
			myBalloon.close();
		}
	}

	protected OptionDialogHandler getOptionDialogHandler() {
		// Created lazily on first use; every later call returns the same handler.
		if (myOptionDialogHandler == null) {
			myOptionDialogHandler = new OptionDialogHandler();
		}

		return myOptionDialogHandler;
	}

	/**
	 * Notifies the listeners that the close button was clicked
	 *
	 */
	@Override
	protected void closeButton_actionPerformed() {
		// Does not close the dialog itself; listeners decide, and close it through
		// closeButtonHandledByManagerDialog or closeView, which call the superclass handler
		// directly.
		myViewListeners.forEach(BTSLogSettingsViewListener::onCloseButtonClick);
	}

	/**
	 * Check the modifications
	 *
	 * @return boolean True if any module panel is modified
	 */
	public boolean arePanelsModified() {
		// Short-circuits, so the fault trigger panel is not queried when the log data level is
		// already modified.
		return isLogDataLevelModified() || isFaultTriggerModified();
	}

	@Override
	public boolean isLogDataLevelModified() {
		// Unlike the fault trigger check there is no null guard, so the log data panel must have
		// been set by the handler before this is called.
		return myLogDataLevelTabPanel.isLogDataPanelModified();
	}

	@Override
	public boolean isFaultTriggerModified() {
		// The fault diagnosis panel may be absent; a null panel counts as not modified.
		return null != myFaultDiagnosisTabPanel && myFaultDiagnosisTabPanel.isPanelModified();
	}

	/**
	 * displays the requested box for closing the view
	 */
	public boolean getCloseMessageAndContinueRequested() {
		// myCloseMessage is inherited; the dialog title and the send text are passed to its
		// close-and-continue prompt.
		return myCloseMessage.closeAndContinueRequested(this, getTitle(), getString("BTS_FDL.Send_text"));
	}

	public void closeButtonHandledByManagerDialog() {
		// Calls the superclass version to bypass the override above, so the dialog really closes
		// instead of notifying listeners again.
		super.closeButton_actionPerformed();
	}

	private void stopProgressBars() {
		// The handler knows which panels are present, so stopping their progress bars is delegated
		// to it.
		myViewInitializer.stopProgressBars(this);
	}

	/**
	 * if there are any error dialogs visible the parent view just closes them when view is closed.
	 */
	public void closeErrorDialogs() {
		// Only non-null, visible dialogs are hidden; the list is then cleared even of hidden ones,
		// so a later close does not touch the same dialogs again.
		myErrorDialogs.stream().filter((dlg) -> (dlg != null && dlg.isVisible())).forEachOrdered((dlg) -> {
			dlg.setVisible(false);
		});
		myErrorDialogs.clear();
	}

	/**
	 * Display the balloon telling that a new log is available
	 */
	protected void displayBalloonWhenNewLogAvailable() {
		// The balloon points at the save snapshot button with zero offsets, and its new reference
		// replaces any earlier one held in myBalloon.
		myBalloon = new Balloon(mySaveSnapshotButton, this,
				getString("BTS_FDL.Constant.Text.Message_3_Text_Text"),
				getString("BTS_FDL_Constant.Text.Message_3_Head_Text"), 0, 0);
		myBalloon.addBalloonWidgetListener(createBalloonMessageListener());
		myBalloon.showBalloon();
	}

	/*
	 * Creates the balloon listener which shows a waiting log data balloon once this balloon is closed
	 */
	private BalloonListener createBalloonMessageListener() {
		// Implements the balloon listener's single callback. When the user closes the new-log
		// balloon, focus returns to the save snapshot button. If showLogDataLevelBalloon had
		// deferred the log data balloon (wait flag set) and that panel is visible, the flag is
		// cleared and the deferred balloon is shown now, so the two balloons never overlap.
		return () -> {
			SwingUtilities.invokeLater(() -> {
				mySaveSnapshotButton.requestFocusInWindow();
				if (myLogDataLevelTabPanel.isWaitShow() && myLogDataLevelTabPanel.isVisible()) {
					myLogDataLevelTabPanel.setWaitShow(false);
					myLogDataLevelTabPanel.showBalloonMessage();
				}
			});
		};
	}

	/*
	 * This is check the balloon is visible or its already created and it showing to user or not.
	 */
	private boolean isBalloonShowing() {
		// True only when a balloon exists and is still on screen; a balloon closed by the user
		// makes this false again.
		return null != myBalloon && myBalloon.isShowing();
	}

	/*
	 * Display the SnapShotDataMissing message
	 */
	public void showSnapshotDataMissing() {
		StaticDialogs.showSnapshotDataMissing(this, getString("BTS_FDL.View.Caption_Title"));
	}

	public void closeView() {
		// Same superclass close as closeButtonHandledByManagerDialog; closeViewPanelsWithReset
		// uses this as its last step.
		super.closeButton_actionPerformed();
	}

	/*
	 * add the listener
	 */
	public void addListener(BTSLogSettingsViewListener listener) {
		// Besides storing the listener, registers this view and the log data panel as tab-change
		// listeners; calling this twice registers them twice on the pane, doubling every
		// onStateChanged call.
		myViewListeners.add(listener);
		myLogDataLevelTabPanel.addListener(listener);
		myMainPane.addChangeListener(this);
		myMainPane.addChangeListener(myLogDataLevelTabPanel);
	}

	public void addFaultTriggerListener(BTSLogSettingsViewListener listener) {
		// Requires the fault diagnosis panel to be set; its tab-change listener is removed again
		// by removeMainPaneListeners.
		myFaultDiagnosisTabPanel.addListener(listener);
		myMainPane.addChangeListener(myFaultDiagnosisTabPanel);
	}

	public void addLogCategoryPanelListener(BTSLogSettingsViewListener listener) {
		// Requires the log categories panel to be set; its tab-change listener is removed again by
		// removeLogCategories.
		myLogCategoriesTabPanel.addListener(listener);
		myMainPane.addChangeListener(myLogCategoriesTabPanel);
	}

	public void closeMessages() {
		// Tells the inherited close-message helper that the current operation has finished; most
		// controller callbacks below call this first.
		myCloseMessage.operationFinished(this);
	}

	/*
	 * initialize the required GUI components
	 */
	private void initialize() {
		// Set this dialog name
		setName("BTS_FDL.View.Caption");
		// Modal, so the owner frame is blocked while the settings are open.
		setModal(true);

		// attach window listener
		addWindowListener(this);
		// The dialog background follows the superclass upper panel, which later hosts either the
		// tabbed pane or the log data panel alone.
		setBackground(getUpperPanel().getBackground());
		setDefaultButton(closeButton);

		/*
		 * Main pane with all the tabs
		 */
		myMainPane = new PTabbedPane();
		myMainPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[] { 1 });
		// Tab indexes 0, 1 and 2 follow the order of add calls, so each setMnemonicAt index must
		// match its add; removing a tab later shifts the indexes of the tabs after it.
		myMainPane.add(getString("BTS_FDL.View.Tab.LogLevel_Text"), myLogDataLevelTabPanel);
		myMainPane.setMnemonicAt(0, getMnemonic("BTS_FDL.View.Tab.LogLevel_Mnemonic"));
		myMainPane.add(getString("BTS_FDL.View.Tab.FaultDiagnosis_Text"), myFaultDiagnosisTabPanel);
		myMainPane.setMnemonicAt(1, getMnemonic("BTS_FDL.View.Tab.FaultDiagnosis_Mnemonic"));
		myMainPane.add(getString("BTS_FDL.View.Tab.LogCategories_Text"), myLogCategoriesTabPanel);
		myMainPane.setMnemonicAt(2, getMnemonic("BTS_FDL.View.Tab.LogCategories_Mnemonic"));

		myUpperPanel = getUpperPanel();
		myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		// No insets, fill, and one growing column and row, so the single component later added
		// with "grow" takes the whole panel.
		myUpperPanel.setLayout(new MigLayout("insets 0, fill", "[grow]", "[grow]"));

		// Both buttons are created here, before the handler's initializeView, so any button method
		// the handler calls on this view finds them non-null.
		initRestoreDefaultsButton("BTS_FDL.View.Component.RestoreDefault");
		initTrigSave("BTS_FDL.View.Component.TrigSave");

		// The handler decides the layout, such as which of addLogDataPanelToUpperPanel or
		// addMainPaneToUpperPanel to call and which tabs to remove.
		myViewInitializer.initializeView(this);
		getButtonPanel().add(myRestoreDefaultsButton, "West");

		// Runs after every component, including the handler-added ones, is in place.
		localise(this);
		setResizable(true);

		// Centring and the minimum size are taken from the preferred size before pack(), so the
		// dialog cannot be shrunk below its first layout.
		this.setLocation(getCenterLocationFunction.apply(this));
		this.setMinimumSize(getPreferredSize());
		this.setSize(getMinimumSize());

		pack();
	}

	/**
	 * Adds the log data level panel to the upper panel.
	 *
	 */
	public void addLogDataPanelToUpperPanel() {
		// Single-panel layout: the log data panel fills the upper panel with no border.
		myUpperPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		myUpperPanel.add(myLogDataLevelTabPanel, "grow");
	}

	public void addMainPaneToUpperPanel() {
		// Tabbed layout: a 12 pixel top border separates the tabs from the dialog's top edge.
		myUpperPanel.setBorder(new EmptyBorder(12, 0, 0, 0));
		myUpperPanel.add(myMainPane, "grow");
	}

	public void addSaveSnapshotButton() {
		getButtonPanel().add(mySaveSnapshotButton, "West");
	}

	public void removeMainPaneListeners() {
		// The change listener is removed before the tab, so the panel no longer hears tab switches
		// once it is gone.
		myMainPane.removeChangeListener(myFaultDiagnosisTabPanel); // Remove the listeners for fault Trigger tab
		myMainPane.remove(myFaultDiagnosisTabPanel);
	}

	public void removeLogCategories() {
		myMainPane.removeChangeListener(myLogCategoriesTabPanel); // Remove the listeners for Category tab
		// Removing a tab shifts the indexes of any tabs after it, so the mnemonics set in
		// initialize may no longer match their tabs.
		myMainPane.remove(myLogCategoriesTabPanel);
	}

	private void initRestoreDefaultsButton(String name) {
		myRestoreDefaultsButton = new JButton();
		myRestoreDefaultsButton.setName(name);
		// This view's actionPerformed handles the click.
		myRestoreDefaultsButton.addActionListener(this);
	}

	private void initTrigSave(String name) {
		mySaveSnapshotButton = new JButton();
		mySaveSnapshotButton.setName(name);
		// This view's actionPerformed handles the click, and displayBalloonWhenNewLogAvailable
		// anchors the balloon on this button.
		mySaveSnapshotButton.addActionListener(this);
	}

	/**
	 *
	 * @return boolean True if it is OK to close
	 */
	public boolean askCloseConfirmation() {
		String boxTitle = getString("BTS_FDL.View.Caption_Title");
		// Index 1, Cancel, is passed as the default choice.
		String[] buttons = { "DiscardAndCloseButton", "CancelButton" };

		String result = StaticDialogs.getConfirmationDialog(this, TextUtils.format("ClosingTitleBar_Text", boxTitle),
				getString("CloseAndDiscardHeadline_Text"),
				TextUtils.format("CloseAndDiscardUnsentContent_Text", boxTitle), buttons, 1, null);

		// True only when the discard button was chosen; Cancel, or any other result such as
		// closing the dialog, gives false.
		return buttons[0].equals(result);
	}

	/**
	 * Open the save snapshot view with the available data level disabled.
	 */
	public void openSaveSnapshotView() {
		List disabledLevels = new ArrayList();
		// The available data level is the only one disabled in the save snapshot controller.
		disabledLevels.add(PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA);
		PSaveSnapshotController saveSnapshotController = new PSaveSnapshotController(disabledLevels);
		// Listeners hear about the save only when the controller reports a snapshot in progress
		// after construction; otherwise nothing is sent.
		if (saveSnapshotController.isSnapshotOngoing()) {
			myViewListeners.forEach(BTSLogSettingsViewListener::onSnapshotWindowSaveButtonClick);
		}
	}

	/**
	 * Window activated
	 */
	@Override
	public void windowActivated(WindowEvent event) {
		// Not used
	}

	/**
	 * Window closed
	 */
	@Override
	public void windowClosed(WindowEvent event) {
		// Not used
	}

	/**
	 * Window closing
	 */
	@Override
	public void windowClosing(WindowEvent event) {
		// Not used
	}

	/**
	 * Window deactivated
	 */
	@Override
	public void windowDeactivated(WindowEvent event) {
		// Not used
	}

	/**
	 * Window deiconified
	 */
	@Override
	public void windowDeiconified(WindowEvent event) {
		// Not used
	}

	/**
	 * Window iconified
	 */
	@Override
	public void windowIconified(WindowEvent event) {
		// Not used
	}

	/**
	 * Window opened
	 */
	@Override
	public void windowOpened(WindowEvent event) {
		// The only window event used: listeners are told once the window opens.
		myViewListeners.forEach(BTSLogSettingsViewListener::onWindowStateChange);
	}

	/**
	 * Receive notification of action
	 *
	 * @param ae
	 *            ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {

		final Object obj = ae.getSource();

		// Events from non-Component sources are ignored before any check or dialog.
		if (!(obj instanceof Component)) {
			return;
		}

		// Do nothing if view is not executable
		if (!isExecutableFunction.apply(this, "BTS_FDL.View.Caption_Title")) {
			// The executable check runs before either button is handled, so a failing check blocks
			// both.
			return;
		}

		if (obj.equals(mySaveSnapshotButton)) {
			myViewListeners.forEach(BTSLogSettingsViewListener::onSaveSnapshotButtonClick);
		} else if (obj.equals(myRestoreDefaultsButton)) {
			// Check if logged in with readonly access privileges
			if (ManagerBundle.getReadOnlyAccess()) {
				displayReadOnlyModeError();
				return;
			}
			myViewListeners.forEach(BTSLogSettingsViewListener::onRestoreDefaultButtonClick);
		}
	}

	public FaultDiagnosisTabPanel getFaultDiagnosisTabPanel() {
		return myFaultDiagnosisTabPanel;
	}

	/**
	 * Receive the change Listener information
	 *
	 */
	@Override
	public void stateChanged(ChangeEvent changeEvent) {
		// Fired for tab switches on the main pane, because addListener registered this view as its
		// change listener.
		myViewListeners.forEach(BTSLogSettingsViewListener::onStateChanged);
	}

	public void enableRestoreDefaultsButton() {
		myRestoreDefaultsButton.setEnabled(true);
	}

	public void disableRestoreDefaultsButton() {
		myRestoreDefaultsButton.setEnabled(false);
	}

	public void enableCloseButton() {
		closeButton.setEnabled(true);
	}

	public void disableCloseButton() {
		closeButton.setEnabled(false);
	}

	public void removeLogDataLevelLabelForLTE() {
		myLogDataLevelTabPanel.removeLogDataLevelLabelForLTE();
	}

	public void displayLogDataRestoreDefaultFailure() {
		// On failure the progress shows the failed text, the error is shown, and only then are the
		// panel buttons enabled again.
		myLogDataLevelTabPanel.stopProgressCompleteState(getString("BTS_FDL.View.LogLevel.Progress.RestoreFailed"));
		myLogDataLevelTabPanel.displayRestoreErrorMessage();
		myLogDataLevelTabPanel.enableLogDataPanelButtons();
	}

	public void showLogDataLevelReadingErrorMessage() {
		showErrorMessage(getString("BTS_FDL.View.Caption_Title"),
				getString("BTS_FDL.View.LogLevel.Error.CannotRead.Title"),
				getString("BTS_FDL.View.LogLevel.Error.CannotRead.Text"));
	}

	public void showLogDataLevelSenddingErrorMessage() {
		showErrorMessage(getString("BTS_FDL.View.Caption_Title"),
				getString("BTS_FDL.View.LogLevel.Error.CannotSend.Title"),
				getString("BTS_FDL.View.LogLevel.Error.CannotSend.Text"));
	}

	/*
	 * This is used to display the log info of the trigger table model in the trigger tab
	 *
	 */
	public void displayNewLogAvailable() {
		// Log info is turned on before it is updated from the trigger table model's available flag
		// and log trigger.
		myFaultDiagnosisTabPanel.setLogInfoEnabled(true);
		myFaultDiagnosisTabPanel.updateLogInfo(myFaultDiagnosisTabPanel.getTriggerTableModel().isLogAvailable(),
				myFaultDiagnosisTabPanel.getTriggerTableModel().getLogTrigger());

		repaint();
	}

	/*
	 * This is used to display the balloon message after log available
	 */
	public void displayNewLogAvailableBalloon() {

		// A balloon is considered only when the trigger table model reports a log available;
		// otherwise nothing happens.
		final boolean logAvailable = myFaultDiagnosisTabPanel.getTriggerTableModel().isLogAvailable();

		if (logAvailable) {
			// Same behaviour as createBalloonMessageListener: on close, focus goes back to the
			// save snapshot button and any deferred log data balloon is shown.
			BalloonListener listener = new BalloonListener() {
				@Override
				public void userClosedBalloon() {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							mySaveSnapshotButton.requestFocusInWindow();
							if (myLogDataLevelTabPanel.isWaitShow() && myLogDataLevelTabPanel.isVisible()) {
								myLogDataLevelTabPanel.setWaitShow(false);
								myLogDataLevelTabPanel.showBalloonMessage();
							}
						}
					});
				}
			};
			// Differentiates between the old and the new log.
			final boolean isNewLog = myFaultDiagnosisTabPanel.getTriggerTableModel()
					.getTempLogTrigger() != myFaultDiagnosisTabPanel.getTriggerTableModel().getLogTrigger();
			// Both conditions must hold. If the temporary and current log triggers match, the log
			// is not new and no balloon appears. If a balloon is already up, it is not replaced.
			if (!isBalloonShowing() && isNewLog) {
				myBalloon = new Balloon(mySaveSnapshotButton, this,
						getString("BTS_FDL.Constant.Text.Message_3_Text_Text"),
						getString("BTS_FDL_Constant.Text.Message_3_Head_Text"), 0, 0);
				myBalloon.addBalloonWidgetListener(listener);
				myBalloon.showBalloon();
			}
		}
	}

	/**
	 * Updates the UI when sending the categories.
	 *
	 */
	public void updateLogCategoriesUIWhenSending() {
		// Shows the sending progress text, then disables the panel's components with both flags
		// false until a completion or failure method runs.
		myLogCategoriesTabPanel.startProgress(getString("BTS_LC.View.Component.Progress.SendActive_Text"), 0);
		myLogCategoriesTabPanel.updateUIComponents(false, false);
	}

	/**
	 * Updates the UI when reading the categories.
	 *
	 */
	public void updateLogCategoriesUIWhenReading() {
		// Shows the reading progress text, then disables the components as for sending.
		myLogCategoriesTabPanel.startProgress(getString("BTS_LC.View.Component.Progress.ReadActive_Text"), 1);
		myLogCategoriesTabPanel.updateUIComponents(false, false);
	}

	/**
	 * Updates the UI when restoring the categories.
	 *
	 */
	public void updateLogCategoriesUIWhenRestoring() {
		// No progress text here; restore progress is started by the handler's restoreDefaultStart.
		myLogCategoriesTabPanel.updateUIComponents(false, false);
	}

	/**
	 * Updates the UI when restore is completed/
	 *
	 */
	public void updateLogCategoriesUIWhenRestoreCompleted() {
		// The first flag goes back to true; the second follows the categories table model, so it
		// is true only if any category changed.
		myLogCategoriesTabPanel.updateUIComponents(true, myLogCategoriesTabPanel.getCategoriesTableModel().isAnyCategoryChanged());
	}

	/**
	 * Updates the UI during reading error.
	 *
	 */
	public void updateLogCategoriesUIDuringReadingTimeout() {
		// Progress stops in the failed state before the components are re-enabled and the error
		// dialog is posted.
		myLogCategoriesTabPanel.stopProgressFailedState(getString("BTS_LC.View.Component.Progress.ReadFailed_Text"));
		myLogCategoriesTabPanel.updateUIComponents(true, myLogCategoriesTabPanel.getCategoriesTableModel().isAnyCategoryChanged());
		showErrorMessage(getString("BTSLogCategories.Constant.Text.Error_Title_Text"),
				getString("BTSLogCategories.Constant.Text.Error_2_Head_Text"), getString(""));
	}

	/**
	 * Updates the UI during sending error.
	 *
	 */
	public void updateLogCategoriesUIDuringSendingTimeout() {
		myLogCategoriesTabPanel.stopProgressFailedState(getString("BTS_LC.View.Component.Progress.SendFailed_Text"));
		myLogCategoriesTabPanel.updateUIComponents(true, myLogCategoriesTabPanel.getCategoriesTableModel().isAnyCategoryChanged());
		showErrorMessage(getTitle(), getString("BTSLogCategories.Constant.Text.Error_1_Head_Text"),
				getString("BTSLogCategories.Constant.Text.Error_1_Failed_Text"));
	}

	/**
	 * Updates the UI when no log categories are available.
	 *
	 */
	public void updateLogCategoriesUIDuringNoData() {
		myLogCategoriesTabPanel
				.stopProgressFailedState(getString("BTS_LC.View.Component.Progress.NoLogCategories_Text"));
		// Empty categories are shown and the table is disabled; the UI components are not
		// re-enabled here.
		myLogCategoriesTabPanel.displayEmptyCategories();
		myLogCategoriesTabPanel.getCategoriesTable().setEnabled(false);
	}

	/**
	 * Updates the UI during no snapshot.
	 *
	 */
	public void updateLogCategoriesUIDuringNoSnapshot() {
		// A null message stops the progress without failure text, and the bar is then reset.
		myLogCategoriesTabPanel.stopProgressFailedState(null);
		myLogCategoriesTabPanel.resetProgress();
		myLogCategoriesTabPanel.updateUIComponents(true, myLogCategoriesTabPanel.getCategoriesTableModel().isAnyCategoryChanged());
	}

	public void resetPanelDefaults() {
		// The handler resets only the panels it set up; closeViewPanelsWithReset calls this first.
		myViewInitializer.resetPanelToDefaults(this);
	}

	public void resetLogDataUI() {
		myLogDataLevelTabPanel.resetLogDataPanelTab();
		// Also closes the log data panel's own balloon, separate from myBalloon.
		myLogDataLevelTabPanel.closeMyBalloon();
	}

	public void resetFaultTriggerUI() {
		myFaultDiagnosisTabPanel.resetFaultTriggerPanelTab();
	}

	/** Log data view update methods **/

	public void logDataLevelFetchstart() {
		// Order matters: old messages close, the tab resets, the handler disables everything for
		// the ongoing operation, and only then does the reading progress start.
		closeMessages();
		myLogDataLevelTabPanel.resetLogDataPanelTab();
		myViewInitializer.disableAllForAnyOngoingOperation(this);
		myLogDataLevelTabPanel.startProgress(getString("BTS_FDL.View.LogLevel.Progress.Reading"), 1);
	}

	public void logDataLevelFetchsuccessful(LogDataLevelModel logLevelModel) {
		closeMessages();
		myLogDataLevelTabPanel
				.stopProgressCompleteState(getString("BTS_FDL.View.LogLevel.Progress.ReadSuccessfully"));
		// A customised level shows its balloon and enables the send button; a non-custom level
		// leaves both alone.
		if (logLevelModel.isLogDataLevelStatus()) {
			myLogDataLevelTabPanel.showCustomizedLevelBalloonMsg();
			myLogDataLevelTabPanel.enableSendLogLevelButton();
		}
		// Copies the model's level into the radio buttons and unmodified value before the trigger
		// and balloon state are refreshed and the components re-enabled.
		updateLogDataPanelButtons(logLevelModel);
		displayNewTriggerIfAvailable();
		myViewInitializer.enableComponentsAfterOperation(this);
	}

	public void logDataLevelFetchFailure() {
		closeMessages();
		myLogDataLevelTabPanel.stopProgressFailedState(getString("BTS_FDL.View.LogLevel.Progress.ReadFailed"));
		showErrorMessage(getString("BTS_FDL.View.Caption_Title"),
				getString("BTS_FDL.View.LogLevel.Error.CannotRead.Title"),
				getString("BTS_FDL.View.LogLevel.Error.CannotRead.Text"));
		displayNewTriggerIfAvailable();
		// After a read failure the level is treated as custom.
		myLogDataLevelTabPanel.setIsCustomLogData(true);
		myViewInitializer.enableComponentsAfterOperation(this);

	}

	public void logDataLevelFetchTimeoutFailure() {
		closeMessages();
		myLogDataLevelTabPanel.stopProgressFailedState(getString("BTS_LC.View.Component.Progress.NoRespond_Text"));
		showErrorMessage(getTitle(), getString("BTSNotRespondErrorHeadLine"), getString("BTSNotRespondErrorText"));
		displayNewTriggerIfAvailable();
		myLogDataLevelTabPanel.setIsCustomLogData(true);
		myViewInitializer.enableComponentsAfterOperation(this);
	}

	/**
	 * No closeMessages here, unlike the fetch start; only the disable and progress steps run.
	 */
	public void logDataLevelSendStart() {
		myViewInitializer.disableAllForAnyOngoingOperation(this);
		myLogDataLevelTabPanel.startProgress(getString("BTS_FDL.View.LogLevel.Progress.Sending"), 0);
	}

	public void logDataLevelSendSuccessful() {
		closeMessages();
		myLogDataLevelTabPanel.stopProgressCompleteState(getString("BTS_FDL.View.LogLevel.Progress.SendSuccessfully"));
		// UI changes are committed only on a successful send; the failure and timeout paths leave
		// them as they are.
		myLogDataLevelTabPanel.commitUIChanges();
		displayNewTriggerIfAvailable();
		myViewInitializer.enableComponentsAfterOperation(this);
	}

	public void logDataLevelSendFailure() {
		closeMessages();
		myLogDataLevelTabPanel.stopProgressFailedState(getString("BTS_FDL.View.LogLevel.Progress.SendFailed"));
		showErrorMessage(getString("BTS_FDL.View.Caption_Title"),
				getString("BTS_FDL.View.LogLevel.Error.CannotSend.Title"),
				getString("BTS_FDL.View.LogLevel.Error.CannotSend.Text"));
		displayNewTriggerIfAvailable();
		myViewInitializer.enableComponentsAfterOperation(this);
	}

	public void logDataLevelSendingTimeout() {
		closeMessages();
		myLogDataLevelTabPanel.stopProgressFailedState(getString("BTS_LC.View.Component.Progress.NoRespond_Text"));
		showErrorMessage(getTitle(), getString("BTSNotRespondErrorHeadLine"), getString("BTSNotRespondErrorText"));
		// Like every send and fetch outcome here, the trigger and balloon state are refreshed
		// before the handler re-enables the components.
		displayNewTriggerIfAvailable();
		myViewInitializer.enableComponentsAfterOperation(this);
	}

	public void logDataLevelRestoreDefaultStart() {
		// The log data restore methods only move this panel's progress; disabling and re-enabling
		// components is left to restoreDefaultStart and the failures below.
		myLogDataLevelTabPanel.startProgress(getString("BTS_FDL.View.LogLevel.Progress.Restoring"), 0);
	}

	public void logDataLevelRestoreDefaultSuccess() {
		myLogDataLevelTabPanel
				.stopProgressCompleteState(getString("BTS_FDL.View.LogLevel.Progress.RestoreSuccessfully"));
	}

	public void logDataLevelRestoreDefaultFailure() {
		myLogDataLevelTabPanel.stopProgressFailedState(getString("BTS_FDL.View.LogLevel.Progress.RestoreFailed"));
	}

	public void logDataLevelRestoreDefaultTimeOutFailure() {

		// The timeout message is shown before the progress stops in the failed state.
		myLogDataLevelTabPanel.displayTimeOutMessage();
		myLogDataLevelTabPanel.stopProgressFailedState(getString("BTS_FDL.View.LogLevel.Progress.BTSDoesNotRespond"));
	}

	public void setLogDataTabPanel(LogDataLevelTabPanel panel) {
		myLogDataLevelTabPanel = panel;
	}

	public void showLogDataLevelBalloon() {
		if (isBalloonShowing()) {
			// While the new-log balloon is up, the log data balloon only sets its wait flag; the
			// new-log balloon's close listener shows it later.
			myLogDataLevelTabPanel.setWaitShow(true);
		} else {
			myLogDataLevelTabPanel.setWaitShow(false);
			myLogDataLevelTabPanel.showBalloonMessage();
		}
	}

	public boolean isLogDataBalloonVisible() {
		return myLogDataLevelTabPanel.isBalloonVisible();
	}

	public LogDataLevelTabPanel getLogDataLevelPanel() {
		return myLogDataLevelTabPanel;
	}

	public void closeLogDataBalloon() {
		myLogDataLevelTabPanel.closeMyBalloon();
	}

	public void updateLogDataSendButton() {
		myLogDataLevelTabPanel.updateSendButtonStatus();
	}

	public void disableLogDataLevelTabPanelSendButton() {
		myLogDataLevelTabPanel.disableSendLogLevelButton();
	}

	public void selectLogDataExtendedValidityRadioButton() {
		myLogDataLevelTabPanel.selectLogDataExtendedValidityRadioButton();
	}

	public void updateLogDataPanelButtons(LogDataLevelModel logLevelModel) {
		// The model's initial level and current level are stored separately on the panel; the
		// current one drives the radio buttons and becomes the unmodified value.
		LogDataLevelModel.Loglevel initLoglevel = logLevelModel.getLoglevelInit();
		LogDataLevelModel.Loglevel loglevel = logLevelModel.getLevel();
		setLogDataLevelUIValue(loglevel);
		myLogDataLevelTabPanel.setLogDataLevelUnmodifiedValue(loglevel);
		myLogDataLevelTabPanel.setInitLogLevel(initLoglevel);
		myLogDataLevelTabPanel.setIsCustomLogData(logLevelModel.isLogDataLevelStatus());
	}

	private void setLogDataLevelUIValue(LogDataLevelModel.Loglevel loglevel) {
		// Each of the three constants selects its own radio button; any other constant leaves the
		// selection unchanged.
		switch (loglevel) {
		case DISABLED:
			myLogDataLevelTabPanel.selectLogDataLevelDisableRadioButton();
			break;
		case NORMAL:
			myLogDataLevelTabPanel.selectLogDataLevelNormalRadioButton();
			break;
		case EXTENDED:
			myLogDataLevelTabPanel.selectLogDataLevelExtendedRadioButton();
			break;
		}
	}

	public void logDataLevelNoSnapShot() {
		showSnapshotDataMissing();
	}

	public void resetLogDataProgress() {
		myLogDataLevelTabPanel.resetProgress();
	}

	public void disableLogDataPanelOptions() {
		myLogDataLevelTabPanel.disableLogDataPanelButtons();
	}

	public void enableLogDataPanelOptions() {
		myLogDataLevelTabPanel.enableLogDataPanelButtons();
	}

	public void restoreDefaultStart() {
		// The handler starts the restore on its panels before disabling everything, so the restore
		// progress is set up first.
		myViewInitializer.restoreDefaultStart(this);
		myViewInitializer.disableAllForAnyOngoingOperation(this);
	}

	public void restoreDefaultTimeOutFailure() {
		closeMessages();
		// Here components are re-enabled before the handler's timeout step; restoreDefaultFailure
		// below re-enables them last, after the error message.
		myViewInitializer.enableComponentsAfterOperation(this);
		myViewInitializer.restoreDefaultTimeOutFailure(this);
	}

	public void restoreDefaultFailure() {
		closeMessages();
		myViewInitializer.restoreDefaultFailure(this);
		myLogDataLevelTabPanel.displayRestoreErrorMessage();
		myViewInitializer.enableComponentsAfterOperation(this);
	}

	// ----------- fault trigger view update methods ---------------------------

	public void faultTriggerFetchStart(FaultTriggerModel triggerModel) {
		// The tab is reset and everything disabled first; log availability and the trigger from
		// the model are then shown while the read progress starts.
		myFaultDiagnosisTabPanel.resetFaultTriggerPanelTab();
		myViewInitializer.disableAllForAnyOngoingOperation(this);
		myFaultDiagnosisTabPanel.setIsLogAvailable(triggerModel.isLogAvailable());
		myFaultDiagnosisTabPanel.setLogTrigger(triggerModel.getLogTrigger());
		myFaultDiagnosisTabPanel.updateLogInfo(triggerModel.isLogAvailable(), triggerModel.getLogTrigger());
		myFaultDiagnosisTabPanel.startOperation(getString("BTS_FDL.View.Component.Progress.ReadTrigActive_Text"), 0);

	}

	public void faultTriggerFetchSuccessful(FaultTriggerModel triggerModel) {
		// The trigger map from the model fills the table; completing the read disables the send
		// button until something changes.
		myFaultDiagnosisTabPanel.setFaultTriggerModel(triggerModel.getTriggerMap());
		updateFaulTriggerUIWhenReadingCompleted();
		myViewInitializer.enableComponentsAfterOperation(this);
	}

	public void faultTriggerFetchFailure() {
		myFaultDiagnosisTabPanel
				.stopOperationFailedState(getString("BTS_FDL.View.Component.Progress.ReadTrigFailed_Text"));
		showErrorMessage(getString("BTS_FDL.View.Caption_Title"), getString("BTS_FDL.Constant.Text.Error_1_Head_Text"),
				getString("BTS_FDL.Constant.Text.Error_1_Text_Text"));
		myViewInitializer.enableComponentsAfterOperation(this);
	}

	public void faultTriggerFetchTimeOutFailure() {
		// The timeout text comes from the log categories resources, the same one used for the log
		// data timeouts.
		updateFaultTriggerUIDuringWhenTimeout();
		showErrorMessage(getTitle(), getString("BTSNotRespondErrorHeadLine"), getString("BTSNotRespondErrorText"));
		myViewInitializer.enableComponentsAfterOperation(this);
	}

	public void faultTriggerSendStart() {
		myViewInitializer.disableAllForAnyOngoingOperation(this);
		myFaultDiagnosisTabPanel.startOperation(getString("BTS_FDL.View.Component.Progress.SendTrigActive_Text"), 0);
	}

	public void faultTriggerSendSuccessful() {
		closeMessages();
		// Table changes are committed before progress completes and the fault dialog validity is
		// updated.
		myFaultDiagnosisTabPanel.commitTableChanges();
		myFaultDiagnosisTabPanel.stopProgressCompleteState(
				getString("BTS_FDL.View.Component.Progress.SendTrigFinished_Text"));
		myFaultDiagnosisTabPanel.updateFaultDialogValidity();
		displayNewTriggerIfAvailable();
		myViewInitializer.enableComponentsAfterOperation(this);

	}

	public void faultTriggerSendFailure() {
		closeMessages();
		myFaultDiagnosisTabPanel
				.stopOperationFailedState(getString("BTS_FDL.View.Component.Progress.SendTrigFailed_Text"));
		showErrorMessage(getString("BTS_FDL.View.Caption_Title"), getString("BTS_FDL.Constant.Text.Error_2_Head_Text"),
				getString("BTS_FDL.Constant.Text.Error_2_Text_Text"));
		displayNewTriggerIfAvailable();
		myViewInitializer.enableComponentsAfterOperation(this);
	}

	public void faultTriggerSendTimeOutFailure() {
		closeMessages();
		myFaultDiagnosisTabPanel.stopOperationFailedState(getString("BTS_LC.View.Component.Progress.NoRespond_Text"));
		showErrorMessage(getTitle(), getString("BTSNotRespondErrorHeadLine"), getString("BTSNotRespondErrorText"));
		displayNewTriggerIfAvailable();
		myViewInitializer.enableComponentsAfterOperation(this);
	}

	public void faultTriggerRestoreDefaultStart() {
		// Only the fault tab's progress moves; component enabling is handled by the restoreDefault
		// methods.
		myFaultDiagnosisTabPanel.startOperation(
				getString("BTS_FDL.View.Component.Progress.RestoreFactoryDefaults_Text"), 0);
	}

	public void faultTriggerRestoreDefaultTimeOutFailure() {
		myFaultDiagnosisTabPanel
				.stopProgressFailedState(getString("BTS_FDL.View.LogLevel.Progress.BTSDoesNotRespond"));
	}

	public void faultTriggerRestoreDefaultFailure() {
		myFaultDiagnosisTabPanel.stopProgressFailedState(getString("BTS_FDL.View.LogLevel.Progress.RestoreFailed"));
	}

	public void faultTriggerRestoreDefaultSuccessful() {
		myFaultDiagnosisTabPanel.stopProgressCompleteState(
				getString("BTS_FDL.View.Component.Progress.RestoreFactoryDefaultsFinished_Text"));
	}

	public void setFaultTriggerTabPanel(FaultDiagnosisTabPanel panel) {
		myFaultDiagnosisTabPanel = panel;
	}

	public void enableSaveSnapShotButton() {
		mySaveSnapshotButton.setEnabled(true);
	}

	public void disableSaveSnapShotButton() {
		mySaveSnapshotButton.setEnabled(false);
	}

	public void enableFaultTriggerSendButton() {
		myFaultDiagnosisTabPanel.enableFaultTriggerSendButton();
	}

	public void disableFaultTriggerSendButton() {
		myFaultDiagnosisTabPanel.disableFaultTriggerSendButton();
	}

	public void updateFaultTriggerClearAllButtonStatus() {
		myFaultDiagnosisTabPanel.updateTriggerButton();
	}

	public void updateFaulTriggerUIWhenReadingCompleted() {
		myFaultDiagnosisTabPanel.stopProgressCompleteState(
				getString("BTS_FDL.View.Component.Progress.ReadTrigFinished_Text"));
		myFaultDiagnosisTabPanel.disableFaultTriggerSendButton();
	}

	public void updateFaultTriggerUIDuringWhenTimeout() {
		myFaultDiagnosisTabPanel.stopOperationFailedState(getString("BTS_LC.View.Component.Progress.NoRespond_Text"));
	}

	public void updateFaultTriggerUIDuringNoSnapshot() {
		myFaultDiagnosisTabPanel.stopOperationFailedState(null);
		myFaultDiagnosisTabPanel.resetProgress();
	}

	public void udpateFaultTriggerDuringRestore() {
		myFaultDiagnosisTabPanel.setLogInfoEnabled(false);
		myFaultDiagnosisTabPanel.getTriggerInfoTable().clearSelection();
		myFaultDiagnosisTabPanel.disableClearButton();
		myFaultDiagnosisTabPanel.disableTriggerOptions();
		myFaultDiagnosisTabPanel.disableTriggerLabel();
	}

	public void clearFaultTriggerTableModel() {
		myFaultDiagnosisTabPanel.clearFaultTriggerTableModel();
	}

	public void resetFaultTriggerProgress() {
		myFaultDiagnosisTabPanel.resetProgress();
	}

	public boolean isFaultTriggerModelChanged() {
		// A missing fault diagnosis panel counts as no change.
		if (null == myFaultDiagnosisTabPanel) {
			return false;
		}

		return myFaultDiagnosisTabPanel.isTriggerTableModelChanged();
	}

	public void disableFaultTriggerOption() {
		myFaultDiagnosisTabPanel.disableTriggerOptions();
	}

	public void disableFaultTriggerClearButton() {
		myFaultDiagnosisTabPanel.disableClearButton();
	}

	public void setFaultTriggerLogInfoEnabled() {
		myFaultDiagnosisTabPanel.setLogInfoEnabled(true);
	}

	public void disableFaultTriggerInfoTable() {
		myFaultDiagnosisTabPanel.disableTriggerInfoTable();
	}

	public void enableFaultTriggerInfoTable() {
		myFaultDiagnosisTabPanel.enableTriggerInfoTable();
	}

	public void updateSaveSnapshotButtonStatus() {
		// The button is enabled only while the trigger table model reports a log available.
		mySaveSnapshotButton.setEnabled(myFaultDiagnosisTabPanel.getTriggerTableModel().isLogAvailable());
	}

	public void displayNewTriggerIfAvailable() {
		// Without a fault diagnosis panel nothing happens. Otherwise the log info is refreshed, a
		// balloon is shown if the log is new, and the save snapshot button is made to match log
		// availability.
		if (null != myFaultDiagnosisTabPanel) {
			displayNewLogAvailable();
			displayNewLogAvailableBalloon();
			updateSaveSnapshotButtonStatus();
		}
	}

	/**
	 * Displays error message when user has read only access privileges
	 */
	public void displayReadOnlyModeError() {
		// The log data panel is the parent, and the caption is read through the resource bundle
		// supplier rather than getString.
		StaticDialogs.showReadOnlyModeError(getLogDataLevelPanel(), getResourceString("BTS_FDL.View.Caption_Title"));
	}

	/**
	 * Display error message if snapshot used
	 */
	public void displayOperationNotSupportedForSnapshotMode() {
		StaticDialogs.showSnapshotModeError(getLogDataLevelPanel(), getResourceString("BTS_FDL.View.Caption_Title"));
	}

	private String getResourceString(String key) {
		// Each call resolves the bundle again through the supplier.
		return this.myResourceBundle.get().getString(key);
	}


	private static Supplier<ResourceBundle> getResourceBundle() {
		// Static, and tied to the online controller's bundle whichever controller built the view.
		return () -> I18n.getI18n().getBundle(BTSLogSettingsOnlineController.class);
	}

	public void faultTriggerNoSnapshot() {
		showSnapshotDataMissing();
	}

	/**
	 * Returns false and changes nothing when there is no fault diagnosis panel; otherwise copies
	 * the log trigger, availability and temporary trigger and returns true.
	 */
	public boolean updateLogTriggerInfo(FaultTriggerModel faultTriggerModel) {
		if (null != myFaultDiagnosisTabPanel) {
			myFaultDiagnosisTabPanel.setLogTrigger(faultTriggerModel.getLogTrigger());
			myFaultDiagnosisTabPanel.setIsLogAvailable(faultTriggerModel.isLogAvailable());
			myFaultDiagnosisTabPanel.setTempLogTrigger(faultTriggerModel.getTempLogTrigger());
			return true;
		}
		return false;
	}

	public void closeVisibleBalloons() {
		// Closes the balloon only while it is still showing, unlike closeBalloon which closes any
		// balloon that was ever created.
		if (isBalloonShowing()) {
			closeBalloon();
		}
	}

	public void updatefaultTriggerSendButton() {
		myFaultDiagnosisTabPanel.updateTriggerButton();
		// The send button state depends on whether the fault panel reports a modification.
		myFaultDiagnosisTabPanel.updateFaultTriggerPanelButtons(myFaultDiagnosisTabPanel.isPanelModified());
	}

	/**
	 * Close view panel with reset the changes.
	 *
	 */
	public void closeViewPanelsWithReset() {
		// Reset the Changes
		resetPanelDefaults();
		// Discard messages
		closeErrorDialogs();
		// Closing Balloon messages
		closeBalloon();
		// Stop the progress bars
		stopProgressBars();
		// closing of the view.
		closeView();
	}
}
