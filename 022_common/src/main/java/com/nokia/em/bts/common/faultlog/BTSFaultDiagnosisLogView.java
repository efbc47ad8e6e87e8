/*
 * Builds and runs the modal dialog for log level, fault diagnosis trigger and log category
 * settings, with one panel per settings model and a button panel that adds Save Snapshot and
 * Restore Defaults beside the inherited Close and Help buttons. The constructor stores the three
 * models and creates the panels, then calls initialize and restoreSettings in that order. Outside
 * LTE mode the panels sit in a tabbed pane; in LTE mode only the log level panel is shown. Button
 * clicks go through actionPerformed, which refuses all actions while a snapshot is opening.
 * Closing checks the models for sends in progress and unsent edits before the observers are
 * removed and the controller is destroyed.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * The main view for the fault diagnosis and log category handling for
 * BTS manager.
 */
public final class BTSFaultDiagnosisLogView extends ManagerDialogView implements ActionListener, WindowListener,
ChangeListener {

    private Logger myLogger = Logger.getLogger(this.getClass());

    // Fault Diagnosis

    private TriggerTableModel myTriggerTableModel;

    // Log level model

    private LogDataLevelModel myLogLevelModel;

    // Error dialogs
    private List<JDialog> myErrorDialogs = new ArrayList<JDialog>();

    // Log categories
    private LogCategoriesTableModel myLogCategoriesTableModel;

    /**
     * Holds the tab panels, but it is placed in the upper panel only when StaticInfo.isLTE is
     * false, and initialize may remove the log categories or fault diagnosis tab from it.
     */
    private PTabbedPane myMainPane;
    
    /**
     * The superclass's upper panel, kept here after initialize restyles it and gives it a
     * single-cell layout.
     */
    private PPanel myUpperPanel;
    
    protected JButton myCloseButton;

    protected JButton myHelpButton;

    private JButton myRestoreDefaultsButton;

    private JButton mySaveSnapshotButton;

    // Log categories
    private LogCategoriesTabPanel myLogCategoriesTabPanel;

    // Trigger
    private FaultDiagnosisTabPanel myFaultDiagnosisTabPanel;

    // Log level
    private LogDataLevelTabPanel myLogDataLevelTabPanel;

    // Option dialog handler
    private OptionDialogHandler myOptionDialogHandler;

    /**
     * Created in the constructor and handed out through getCloseWarningDialogHandler; it is
     * separate from the lazily created handler returned by getOptionDialogHandler.
     */
    private OptionDialogHandler myCloseWarningDialogHandler;
    
    /**
     * Latest balloon shown over the Save Snapshot button. It stays null until
     * displayNewLogAvailable first shows one, and each new balloon replaces the reference.
     */
    private Balloon myBalloon;

    /**
     * The default constructor
     * @param controller
     * @param parent
     * @param helpSetID
     * @param triggerTableModel
     * @param logLevelModel
     * @param logCategoriesTableModel
     */
    public BTSFaultDiagnosisLogView(BTSFaultDiagnosisLogController controller, JFrame parent,
            String helpSetID, TriggerTableModel triggerTableModel, LogDataLevelModel logLevelModel,
            LogCategoriesTableModel logCategoriesTableModel) {
        super(controller, parent, helpSetID);

        // The field is inherited and untyped; getMyController casts it back to
        // BTSFaultDiagnosisLogController, which works because this typed parameter is what gets
        // stored.
        myController = controller;
        myCloseWarningDialogHandler = new OptionDialogHandler();
        // The inherited closeButton and helpButton exist once the super call returns, so they can
        // be copied into protected fields here.
        myCloseButton = closeButton;
        myHelpButton = helpButton;
        myTriggerTableModel = triggerTableModel;
        myLogLevelModel = logLevelModel;
        myLogCategoriesTableModel = logCategoriesTableModel;
        // The models must be set before this point because each panel is built on its model;
        // destroyControllerAndObserver later removes these same panels as observers of those
        // models.
        myLogCategoriesTabPanel = new LogCategoriesTabPanel(this, getMyController(),
                myLogCategoriesTableModel);
        myFaultDiagnosisTabPanel = new FaultDiagnosisTabPanel(this, getMyController(),
                myTriggerTableModel);
        myLogDataLevelTabPanel = new LogDataLevelTabPanel(this, getMyController(), myLogLevelModel);

        // initialize must come after the panels exist because it adds them to the pane and asks
        // the controller about version support; restoreSettings then runs on the finished layout.
        initialize();
        restoreSettings();
        myLogger.debug("BTS Fault Diagnosis Log View initialized.");
    }

    /**
     * Getter for close warning dialog handler
     * @return the close warning dialog handler
     */
    public OptionDialogHandler getCloseWarningDialogHandler() {
        return myCloseWarningDialogHandler;
    }

    /**
     * Getter for take snapShot button
     * @return save snapshot button
     */
    public JButton getSaveSnapshotButton() {
        return mySaveSnapshotButton;
    }

    /**
     * Displays error message
     * @param title
     * @param header
     * @param msg
     */
    public void showErrorMessage(final String title, final String header, final String msg) {
        // The anonymous Runnable needs this view as the dialog owner; inside the Runnable, this
        // would refer to the Runnable itself.
        final BTSFaultDiagnosisLogView instance = this;
        // The dialog is built and shown later on the event dispatch thread, so callers may be on
        // any thread. Each dialog is recorded so closeErrorDialogs can hide it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JDialog dlg = StaticDialogs.getErrorDialogBox(instance, title, header, msg, new String[] {
                    "ManagerDialogView.CloseButton" }, 0, null);
                myErrorDialogs.add(dlg);
                dlg.setVisible(true);
            }
        });
    }
    
    /**
     * Closes the current balloon if it's present.
     */
    public void closeBalloon()
    {
        // Unlike actionPerformed and stateChanged, this does not check visibility before calling
        // close; a null balloon is simply skipped.
        if (null != myBalloon) {
            myBalloon.close();
        }
    }

    /**
     * Getter for the single message dialog.
     * 
     * @return Returns the one and only object for the single message dialog
     *         for this class.
     */
    protected OptionDialogHandler getOptionDialogHandler() {
        // Created lazily on the first call, then the same handler is returned on every later call.
        if (myOptionDialogHandler == null) {
            myOptionDialogHandler = new OptionDialogHandler();
        }
        return myOptionDialogHandler;
    }

    /**
     * Close button action
     */
    @Override
    protected void closeButton_actionPerformed() {
        // Without a controller, the send and unsent-edit checks below cannot run, so the view just
        // closes.
        if (getMyController() != null) {
            // A send in progress on any model is checked before unsent edits. If the user chooses
            // to close anyway, the superclass close runs directly, without
            // destroyControllerAndObserver.
            if (myLogLevelModel.isSending() || myTriggerTableModel.isSending()
                    || myLogCategoriesTableModel.isSending()) {

                if (myCloseMessage.closeAndContinueRequested(this, getTitle(), getString("BTS_FDL.Send_text"))) {
                    super.closeButton_actionPerformed();
                }

            } else if (myTriggerTableModel.isModified() || myLogLevelModel.isRadParamsModified()
                    || myLogCategoriesTableModel.isAnyCategoryChanged()) {

                // The discard question is skipped while a snapshot is opening.
                // askCloseConfirmation returns true only for DiscardAndCloseButton, so Cancel
                // keeps the dialog open with its edits.
                if (ManagerBundle.getSnapshotManager().isSnapshotOpening() || askCloseConfirmation()) {
                    // Observers are detached and the controller is destroyed before the window
                    // closes.
                    destroyControllerAndObserver();
                    closeView();
                }
            } else {
                destroyControllerAndObserver();
                closeView();
            }
        } else {
            // Without a controller the rules above cannot be applied.
            closeView();
        }
    }

    /**
     * Close error dialogs
     */
    protected void closeErrorDialogs() {
        // Only visible dialogs are hidden. Clearing the list afterwards keeps later calls from
        // touching the same dialogs again.
        for (JDialog dlg : myErrorDialogs) {
            if (dlg != null && dlg.isVisible()) {
                dlg.setVisible(false);
            }
        }
        myErrorDialogs.clear();
    }

    /**
     * Shows a balloon on the Save Snapshot button when the trigger model reports an available log
     * and no snapshot is open. Closing that balloon may release a log level balloon that was
     * waiting.
     */
    protected void displayNewLogAvailable(final boolean isSnapshotOpen) {
        final boolean logAvailable = myTriggerTableModel.isLogAvailable();
        
        if (logAvailable && !isSnapshotOpen) {
            BalloonListener listener = new BalloonListener() {

                @Override
                public void userClosedBalloon() {
                    // Deferred to the event dispatch thread. Focus moves back to Save Snapshot,
                    // and if the log level panel has a pending balloon and is visible, its flag is
                    // cleared and its balloon is shown now.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            mySaveSnapshotButton.requestFocusInWindow();
                            
                            if(myLogDataLevelTabPanel.isWaitShow() && myLogDataLevelTabPanel.isVisible()) {
                    
                                    myLogDataLevelTabPanel.setWaitShow(false);
                                    myLogDataLevelTabPanel.showBalloonMessage();
                            }
                        }
                    });
                }
            };
            
            // The log counts as new only when the controller's site trigger number differs from
            // the static TriggerTableModel.myTempLogTrigger. For example, 4 against 5 is new,
            // while 5 against 5 suppresses the balloon.
            boolean isNewLog = (TriggerTableModel.myTempLogTrigger != getMyController().getSiteTriggeredNumber());
            
            // A new balloon is created when none is showing, or when the trigger model is in
            // SAVE_SNAPSHOT_FAILED even though one is showing. In both cases the log must also be
            // new.
            if ((!isBalloonShowing()||BTSLogSettingsModel.State.SAVE_SNAPSHOT_FAILED.equals(myTriggerTableModel
                    .getState())) && isNewLog) {
                myBalloon = new Balloon(mySaveSnapshotButton, this,
                        getString("BTS_FDL.Constant.Text.Message_3_Text_Text"),
                        getString("BTS_FDL_Constant.Text.Message_3_Head_Text"), 0, 0);
                myBalloon.addBalloonWidgetListener(listener);
                myBalloon.showBalloon();
            }
        }
    }
    
    /**
     * Returns false before the first balloon is created.
     */
    public boolean isBalloonShowing(){
        return null != myBalloon && myBalloon.isShowing();
    }

    protected void showSnapshotDataMissing() {
        StaticDialogs.showSnapshotDataMissing(this, getString("BTS_FDL.View.Caption_Title"));
    }

    /**
     * Closes the view.
     */
    protected void closeView() {
        super.closeButton_actionPerformed();
    }

    /**
     * Toggles button panel
     */
    protected void toggleButtonPanel() {
        // Does nothing without a controller, so the buttons keep whatever state they had.
        if (getMyController() != null) {
            // Close, Restore Defaults and both send buttons are disabled while any controller
            // operation runs. Save Snapshot has its own rule: for example, with an operation
            // running that is not restore defaults, and with a log and a trigger available, Close
            // is disabled but Save Snapshot stays enabled.
            boolean isEnabled = !getMyController().isAnyOperationOngoing();
            boolean isSaveSnapshotEnabled = !getMyController().isRestoreDefaultsOperationOngoing()
                    && myTriggerTableModel.isLogAvailable() && myTriggerTableModel.isTriggerAvailable();

            myRestoreDefaultsButton.setEnabled(isEnabled);
            closeButton.setEnabled(isEnabled);
            mySaveSnapshotButton.setEnabled(isSaveSnapshotEnabled);
            myFaultDiagnosisTabPanel.setSendButtonEnabled(isEnabled);
            myLogDataLevelTabPanel.setSendLogLevelButtonEnabled(isEnabled);
        }
    }

    /**
     * Sets the state of "Save Snapshot" button in the
     * Fault Diagnosis dialog.
     * @param isEnabled true, if the button is enabled.
     */
    protected void enableSaveSnapshotButton(boolean isEnabled) {
        // Sets the button directly; the next toggleButtonPanel call recomputes it from the
        // controller and the trigger model.
        mySaveSnapshotButton.setEnabled(isEnabled);
    }

    /**
     * Destroy controller and observer.
     */
    protected void destroyControllerAndObserver() {
        // All three panels are detached before the controller is destroyed, so later model updates
        // no longer reach them.
        myLogCategoriesTableModel.removeObserver(myLogCategoriesTabPanel);
        myTriggerTableModel.removeObserver(myFaultDiagnosisTabPanel);
        myLogLevelModel.removeObserver(myLogDataLevelTabPanel);

        myController.destroy();
    }

    /**
     * Calls the <code>operationFinished</code> method in the close message
     * class that removes the close message from the screen (if it is present).
     */
    protected void closeCloseMessage() {
        myCloseMessage.operationFinished(this);
    }

    /**
     * This method initializes this component
     * 
     */
    private void initialize() {

        setName("BTS_FDL.View.Caption");
        // Modal, so the owner frame is blocked until this dialog is closed.
        setModal(true);
        // Registered so windowOpened can tell the controller; the other window callbacks do
        // nothing.
        addWindowListener(this);

        setBackground(getUpperPanel().getBackground());

        // JButton default actions
        setDefaultButton(closeButton);

        myMainPane = new PTabbedPane();
        myMainPane.putClientProperty("OrangeTouch.paintedContentBorderSegments", new int[] { 1 });
        myMainPane.add(getString("BTS_FDL.View.Tab.LogLevel_Text"), myLogDataLevelTabPanel);
        // Mnemonic indexes 0, 1 and 2 follow the order in which the tabs are added. Reordering the
        // add calls means updating these indexes too.
        myMainPane.setMnemonicAt(0, getMnemonic("BTS_FDL.View.Tab.LogLevel_Mnemonic"));
        
        myMainPane.add(getString("BTS_FDL.View.Tab.FaultDiagnosis_Text"), myFaultDiagnosisTabPanel);
        myMainPane.setMnemonicAt(1, getMnemonic("BTS_FDL.View.Tab.FaultDiagnosis_Mnemonic"));
        
        myMainPane.add(getString("BTS_FDL.View.Tab.LogCategories_Text"), myLogCategoriesTabPanel);
      
        myMainPane.setMnemonicAt(2, getMnemonic("BTS_FDL.View.Tab.LogCategories_Mnemonic"));

        // All panels and this view hear tab switches; this view's stateChanged closes a visible
        // balloon on each switch.
        myMainPane.addChangeListener(myLogCategoriesTabPanel);
        myMainPane.addChangeListener(myFaultDiagnosisTabPanel);
        myMainPane.addChangeListener(myLogDataLevelTabPanel);
        myMainPane.addChangeListener(this);
        
        myUpperPanel = this.getUpperPanel();
        myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        // One growing cell, so the single child added below fills the whole upper panel.
        myUpperPanel.setLayout(new MigLayout("insets 0, fill", "[grow]", "[grow]"));
        
        // In LTE mode the log level panel is added directly with no top inset and the tabbed pane
        // is never shown. Otherwise the pane goes in with a 12-pixel top inset.
        if(StaticInfo.isLTE()){
            
            myUpperPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
            myUpperPanel.add(myLogDataLevelTabPanel, "grow");
            
        } else{
            myUpperPanel.setBorder(new EmptyBorder(12, 0, 0, 0));
            myUpperPanel.add(myMainPane, "grow");
        }
       
        // Both extra buttons are created with names and with this view as their listener before
        // being placed in the button panel.
        initRestoreDefaultsButton("BTS_FDL.View.Component.RestoreDefault");
        initTrigSave("BTS_FDL.View.Component.TrigSave");
        
        // Save Snapshot is added only outside LTE mode, so in LTE mode the button exists but is
        // never displayed.
        if (!StaticInfo.isLTE()) {
        	getButtonPanel().add(mySaveSnapshotButton, "West");
        }
        getButtonPanel().add(myRestoreDefaultsButton, "West");

        // Remove tabs depending on release and version
        if (!getMyController().isVersionSupported()) {
            // When the controller reports the version as unsupported, the log categories panel is
            // fully detached: from its model, from tab-change events and from the pane.
            myLogCategoriesTableModel.removeObserver(myLogCategoriesTabPanel);
            myMainPane.removeChangeListener(myLogCategoriesTabPanel);
            myMainPane.remove(myLogCategoriesTabPanel);
        }
        
        if(StaticInfo.isLTE()){
            // In LTE mode the fault diagnosis panel is detached in the same way, even though the
            // pane itself is not displayed.
            myTriggerTableModel.removeObserver(myFaultDiagnosisTabPanel);
            myMainPane.removeChangeListener(myFaultDiagnosisTabPanel);
            myMainPane.remove(myFaultDiagnosisTabPanel);
        }

        // Locale this view
        localise(this);

        // Set real size
        setResizable(true);
        // pack sizes the dialog to its content, then it is centred, and the packed size becomes
        // the minimum so the user can enlarge it but not shrink it.
        pack();
        this.setLocation(Tools.getCenterLocation(this));

        setMinimumSize(getSize());
    }

    private void initRestoreDefaultsButton(final String name) {
        myRestoreDefaultsButton = new JButton();
        myRestoreDefaultsButton.setName(name);
        myRestoreDefaultsButton.addActionListener(this);
    }

    private void initTrigSave(final String name) {
        mySaveSnapshotButton = new JButton();
        mySaveSnapshotButton.setName(name);
        mySaveSnapshotButton.addActionListener(this);
    }

    /**
     * Gets the controller
     * @return the controller as BTSFaultDiagnosisLogController
     */
    private BTSFaultDiagnosisLogController getMyController() {
        // Works because the constructor stores a BTSFaultDiagnosisLogController in the inherited
        // field.
        return (BTSFaultDiagnosisLogController) myController;
    }

    /**
     * Ask if close is OK.
     * @return true if OK
     */
    private boolean askCloseConfirmation() {
        final String boxTitle = getString("BTS_FDL.View.Caption_Title");
        String result;
        // Any result other than the first key, including CancelButton, makes the method return
        // false.
        final String[] buttons = { "DiscardAndCloseButton", "CancelButton" };

        result = StaticDialogs.getConfirmationDialog(this, TextUtils.format("ClosingTitleBar_Text", boxTitle),
                getString("CloseAndDiscardHeadline_Text"), TextUtils.format("CloseAndDiscardUnsentContent_Text",
                        boxTitle), buttons, 1, null);

        return buttons[0].equals(result);
    }

    /**
     * Opens SaveSnapshotView. Check first if unsent configurations exist.
     */
    private void openSaveSnapshotView() {
        // With unsent edits, the user must confirm discarding them unless a snapshot is opening;
        // declining returns before any snapshot controller is built.
        if ((myTriggerTableModel.isModified() || myLogLevelModel.isRadParamsModified() || myLogCategoriesTableModel
                .isAnyCategoryChanged()) && !ManagerBundle.getSnapshotManager().isSnapshotOpening()
                && !askCloseConfirmation()) {
            return;
        }

        // The AVAILABLE_DATA snapshot level is passed as a disabled level to the snapshot
        // controller.
        final List disabledLevels = new ArrayList();
        disabledLevels.add(PSnapshotConst.SNAPSHOT_LEVEL.AVAILABLE_DATA);

        final PSaveSnapshotController saveSnapshotController = new PSaveSnapshotController(disabledLevels);
        
        // If the snapshot controller reports a snapshot in progress, the observers and the
        // controller are torn down; the window itself is not closed here.
        if (saveSnapshotController.isSnapshotOngoing()
                && getMyController() != null) {
            destroyControllerAndObserver();
        }
    }

    @Override
    public void windowActivated(final WindowEvent event) {
        // Do nothing
    }

    @Override
    public void windowClosed(final WindowEvent event) {
        // Do nothing
    }

    @Override
    public void windowClosing(final WindowEvent event) {
        // Do nothing
    }

    @Override
    public void windowDeactivated(final WindowEvent event) {
        // Do nothing
    }

    @Override
    public void windowDeiconified(final WindowEvent event) {
        // Do nothing
    }

    @Override
    public void windowIconified(final WindowEvent event) {
        // Do nothing
    }

    @Override
    public void windowOpened(final WindowEvent event) {
        // Swing fires this once, when the window first becomes visible, and it is passed on to the
        // controller.
        getMyController().setWindowOpened(true);
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        final Object obj = ae.getSource();

        // Sources that are not components are ignored.
        if (!(obj instanceof Component)) {
            return;
        }

        // While a snapshot is opening, every button action is refused with an error dialog before
        // any dispatch happens.
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(this, getString("BTS_FDL.View.Caption_Title"));
            return;
        }
        
        if (obj.equals(mySaveSnapshotButton)) {
            openSaveSnapshotView();
        } else if (obj.equals(myRestoreDefaultsButton)) {
            // A visible balloon is closed before the restore defaults request goes to the
            // controller.
            if(null != myBalloon && myBalloon.isVisible()){
                myBalloon.close();
            }
            getMyController().restoreDefaultsToBTS();
        } 
    }
    
    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // Any tab switch closes a visible balloon.
        if(null!= myBalloon && myBalloon.isVisible()){
            myBalloon.close();
        }
    }
}
