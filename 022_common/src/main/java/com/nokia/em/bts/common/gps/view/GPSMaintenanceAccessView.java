/*
 * Provides the modal dialog that switches a GPS unit into or out of takeover mode, opens or
 * releases its port, launches external GPS tools and edits the list of those tools. The Connect
 * and Disconnect buttons call changeGpsMode, which shows progress, marks the operation ONGOING,
 * stores the requested mode and calls handleModeChanges. That method either runs a mode-change
 * scenario that reports back through GPSTakeOverModeHandler or calls the handler at once; the
 * handler then runs connect or disconnect, which set the final status, progress and messages.
 * Model notifications, SCF deliveries and GPS-model property changes re-enter through modelUpdated
 * and propertyChange, which refresh fields and buttons and can start an automatic reconnect. Most
 * methods that touch Swing components re-post themselves onto the event dispatch thread when
 * called from another thread.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.action.rules.impl.GpsCtrlBlockForCoLocatedBtsRule;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.gps.com_over_tcp.Result;
import com.nokia.em.bts.common.gps.model.GPSApplication;
import com.nokia.em.bts.common.gps.model.GPSApplicationsModel;
import com.nokia.em.bts.common.gps.model.GPSApplicationsTableModel;
import com.nokia.em.bts.common.gps.model.GPSMaintenanceAccessModel;
import com.nokia.em.bts.common.gps.model.GPSMaintenanceAccessModel.OperationStatus;
import com.nokia.em.bts.common.gps.model.GPSUIModel;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GPSTakeOverModeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.nokia.em.poseidon.services.ui.action.RuleRegistry;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.AbstractProgressUI;
import com.jalsalor.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * The main view for containing components for applicationslist, actions and status.
 */
public class GPSMaintenanceAccessView extends ManagerDialogView implements ModelObserver, SCFDeliveryListener, PropertyChangeListener
         {
    /**
     * Receives the outcome of a takeover-mode change. The scenario started in handleModeChanges
     * calls it, and handleModeChanges and propertyChange also call modeChanged directly when the
     * unit is already in the requested mode. Every branch reads isTakeoverModeRequested, so
     * changeGpsMode must set that flag before the change is started.
     */
    protected class GPSTakeOverModeHandler implements GPSTakeOverModeListener {

        public void modeChangeAcknowledged() {
            myLogger.debug("Request in changing GPS TakeOver mode acknowledged.");
        }

        public void modeChanged() {
            myLogger.debug("Changing of GPS TakeOver mode successful.");
            // A successful change toward takeover opens the port; a successful change back to
            // normal releases it.
            if (myModel.isTakeoverModeRequested()) {
                connect();
            } else {
                disconnect();
            }
        }

        public void modeChangeFailed(int reason) {
            myLogger.debug("Request in changing GPS TakeOver mode failed. Reason: " + reason);

            // Rolls the status back to what it was before the request: a failed connect leaves the
            // dialog IDLE, and a failed disconnect leaves it CONNECTED so Disconnect can be tried
            // again.
            OperationStatus tmp = myModel.isTakeoverModeRequested() ? OperationStatus.IDLE
                    : OperationStatus.CONNECTED;
            myModel.setOperationStatus(tmp);
            progressFailed();
            // Reason code 68 during a connect is reported with the same message as a failed IP
            // connection, through showMessages, which shows the connection-lost dialog instead if
            // an automatic reconnect is under way. Other reasons get a generic cannot-enable
            // dialog when connecting, or a cannot-disable dialog when disconnecting.
            if (reason == 68 && myModel.isTakeoverModeRequested()) {
                StaticInfo.addEvent("GPSMaintenanceAccess.Event.Failed", null, false);
                showMessages(Result.ERROR_COULD_NOT_CONNECT_TO_IP);
            } else if (myModel.isTakeoverModeRequested()) {
                StaticInfo.addEvent("GPSMaintenanceAccess.Event.Failed", null, false);
                StaticDialogs.getErrorDialog(
                        getString("GPSMaintenanceAccess.Error.Title"),
                        getString("GPSMaintenanceAccess.Error.CannotEnableHeadLine_Text"),
                        getString("GPSMaintenanceAccess.Error.CannotEnableMsg_Text"),
                        new String[] { "CloseButton" }, 0, null);
            } else {
                StaticInfo.addEvent("GPSMaintenanceAccess.Event.DisconnectFailed", null, false);
                StaticDialogs.getErrorDialog(
                        getString("GPSMaintenanceAccess.Error.Title"),
                        getString("GPSMaintenanceAccess.Error.CannotDisableHeadLine_Text"),
                        getString("GPSMaintenanceAccess.Error.CannotDisableMsg_Text"),
                        new String[] { "CloseButton" }, 0, null);
            }
        }
    }

    /**
     * Extra dialog height added when the configure area is shown. It grows by 7 pixels per
     * font-size increment; for example, an increment of 2 gives 274 + 14 = 288.
     */
    private final int myConfigureAreaHeight = 274 + (7 * (NetLookAndFeel.getFontSizeIncrement())); //Dialog height with configure demo area

    /**
     * True while a launched tool's process is running. While it is true, Connect, Disconnect and
     * Launch stay disabled, the status label reads Running and the cursor is the wait cursor.
     */
    protected boolean myApplicationRun;
    protected PComboBox myApplicationsList;
    private PEditTable myApplicationTable;
    private JButton myConnectButton;
    /**
     * Starts true. connectionInterrupted clears it, and the end of an SCF delivery, successful or
     * not, sets it again. An automatic reconnect is held back while it is false.
     */
    private boolean myIsSCFDeliveryDone = true;
    private PLabel myConnectionProgressLabel;
    /**
     * Holds the progress label above the progress bar. It is created once and added back on every
     * layout pass.
     */
    private PPanel myRightPanel = new PPanel();
    private ProgressBarModel myConnectionProgressModel;
    private AbstractProgressUI myConnectionProgressUI;
    /**
     * At most one error balloon is kept. A new error balloon replaces it, and modelUpdated or
     * closing the dialog closes it.
     */
    private Balloon myErrorBalloon;
    protected JButton myLaunchButton;
    protected Logger myLogger;
    protected GPSMaintenanceAccessModel myModel;
    private final int myDialogWidth = 510;
    private PLabel mySerialPortField;
    /**
     * Toggled by the configure button. When it is true, layoutUI adds the application table with
     * its save bar and the extra height.
     */
    protected boolean myShowConfigure;
    private PLabel myStatusField;
    private PLabel myGPSToolStatusField;
    private PLabel myAddressField;
    private final GPSUIModel myUiModel;

    private JButton myDisconnectButton;
    private JButton myConfigureButton;
    private AbstractAction mySaveAction;
    /**
     * True from the moment modelUpdated schedules an automatic reconnect until connect has made
     * its attempt. While it is true, showMessages shows the connection-lost dialog instead of the
     * per-result messages, and modelUpdated leaves any error balloon open.
     */
    private boolean myReconnect;
    /**
     * One handler instance is shared by the scenario callback, handleModeChanges and
     * propertyChange.
     */
    private final GPSTakeOverModeHandler myGPSTakeOverModeHandler = new GPSTakeOverModeHandler();

    private OptionDialogHandler myOptionDialogHandler;
    private CommandBar myCommandBar;
    private Balloon myInfoBalloon;
    /**
     * disconnect updates the progress indicator only while this is set, and then clears it, so
     * port releases that were not started by the Disconnect button leave the indicator unchanged.
     */
    private boolean myIsDisconnectButtonPressed;

    /**
     * Set through setGpsUnitAvailable. False disables the application list, the table, the
     * configure button and, through canButtonBeEnabled, Connect, Disconnect and Launch.
     */
    private boolean myIsGpsUnitAvailable = true;
    /**
     * Lets the first layoutUI call measure the panel height after localisation. Later calls
     * measure it before the configure components are added.
     */
    private boolean myFirstShow = true;
    private Balloon myDuplicateErrorBalloon;
    /**
     * Ensures the dialog registers as a property listener on the GPS model only once.
     * connectionInterrupted resets it so a later modelUpdated registers again.
     */
    private boolean myIsPropertyChangeListener;

    /**
     * The serial port is created before buildUI reads its name, and the progress model exists
     * before buildUI builds the progress bar on it. Layout is posted to the event queue, so it
     * runs after construction has finished.
     */
    public GPSMaintenanceAccessView(Controller dlgController, GPSUIModel uiModel) {
        super(dlgController, "BTS_GPSmaintenanceaccess"); //$NON-NLS-1$
        myLogger = Logger.getLogger(this.getClass());
        myUiModel = uiModel;
        myModel = myUiModel.getModel();
        myModel.createSerialPort();
        myUiModel.addObserver(this);
        initProgressModel();
        buildUI();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                layoutUI();
            }
        });

        final SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(
                SCFReceiver.class);
        scfReceiver.addSCFDeliveryListener(this);
        // When the port is already available, one modelUpdated pass brings the fields and buttons
        // up to date without waiting for a model notification.
        if (myModel.isPortAvailable()) {
            modelUpdated(null);
        }
        setLocation(Tools.getCenterLocation(this));
    }

    /** Builds corresponding view components. */
    protected void buildUI() {
        // Only creates components and fills in their first values. layoutUI places them, and it
        // can be called again to rebuild the panel.
        myLogger.debug("buildUI()");
        setModal(true);
        setResizable(true);
        setTitle(getString("GPSMaintenanceAccess.Title_Text"));

        createReceiverComboBox();
        myStatusField = createLabel("GPSMaintenanceAccess.Label.Status.Disconnect",
                ClientProperties.LABEL_VALUE_TEXT);

        myGPSToolStatusField = createLabel("GPSMaintenanceAccess.Label.Status.NotRunning",
                ClientProperties.LABEL_VALUE_TEXT);

        createApplicationsList();

        mySerialPortField = new PLabel();
        myAddressField = new PLabel();

        // The model is checked here even though the constructor has already used it; without a
        // model both labels stay empty.
        if (this.myModel != null) {
            mySerialPortField.setText(myModel.getSerialPortName());
            myAddressField.setText(myModel.getBTSAddress());
        }

        mySerialPortField.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        myAddressField.setLabelType(ClientProperties.LABEL_VALUE_TEXT);

        createConnectButton();
        createLaunchButton();
        createApplicationTable();
        createConnectionProgress();
    }

    /**
     Hook for subclasses that provide a receiver combo box.
     */
    protected void createReceiverComboBox () {
        //no action
    }

    /**
     * Shows the snapshot-mode error dialog as a side effect before returning true, so callers use
     * it only to block a user action.
     */
    protected boolean isSnapshotMode() {
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            StaticDialogs.showSnapshotModeError(this,
                    getString("GPSMaintenanceAccess.Title_Text"));
            return true;
        }
        return false;
    }

    /**
     * Like isSnapshotMode, this shows its read-only error dialog itself whenever it returns true.
     */
    protected boolean isReadOnlyMode() {
        if (ManagerBundle.getReadOnlyAccess()) {
            StaticDialogs.showReadOnlyModeError(this,
                    getString("GPSMaintenanceAccess.Title_Text"));
            return true;
        }

        return false;
    }

    /**
     *  Helper method that calls handleModeChanges() in a safe way.
     *  @param takeOverMode
     */
    public void changeGpsMode(boolean takeOverMode) {
        // Without a GPS model the request is dropped silently: no progress is shown and the status
        // stays unchanged.
        GPSModel gpsModel = myModel.getGPSModel();
        if (gpsModel == null) {
            return;
        }
        // The progress indicator is set first. The status and requested mode are then stored
        // before handleModeChanges, because the handler, propertyChange and updateButtonsState all
        // read them.
        if (takeOverMode) {
            progressConnecting();
        } else {
            progressDisconnecting();
        }

        myModel.setOperationStatus(OperationStatus.ONGOING);
        myModel.setTakeoverModeRequested(takeOverMode);
        handleModeChanges(gpsModel);
    }

    /**
     * This method handles GPS mode changes between normal and TakeOver mode taking into account
     * actual and requested (through user interaction) settings.
     * 
     * @param gpsModel
     */
    protected void handleModeChanges(GPSModel gpsModel) {

        // A change is needed when the unit's normal flag equals the takeover request. For example,
        // a unit in normal mode (true) with a connect request (true) runs the scenario; a unit
        // already in takeover (false) with a connect request (true) skips the scenario and opens
        // the port at once. A unit in takeover (false) with a disconnect request (false) runs the
        // scenario back to normal.
        boolean takeoverRequested = myModel.isTakeoverModeRequested();
        // Mode should be changed only when desired mode differs from current state
        if (gpsModel.isModeNormal() == takeoverRequested) {
            // invoke change mode in Scenario layer
            ManagerBundle
                    .getScenarioManager()
                    .getChangeGPSTakeOverModeScenario(
                            CoreUtils.spinOver(myGPSTakeOverModeHandler), gpsModel.getId(),
                            takeoverRequested).execute();
        } else {
            // no need to change, the port is opened or released at once
            myGPSTakeOverModeHandler.modeChanged();
        }
    }

    /**
     * Connects to the port and updates the progress state.
     */
    protected void connect() {

        // The returned Result only selects the message to show. Success or failure is decided by
        // isPortOperationOk.
        Result state = myModel.onConnect();
        // myReconnect is cleared before showMessages is called here, so errors from this attempt
        // get the per-result messages rather than the connection-lost dialog.
        myReconnect = false;

        if (myModel.isPortOperationOk()) {
            myModel.setOperationStatus(OperationStatus.CONNECTED);
            progressComplete();
        } else {
            myModel.setOperationStatus(OperationStatus.IDLE);
            progressFailed();
        }

        showMessages(state);
    }

    /**
     * modelUpdated calls this every time, so the early return keeps the combo box and its model
     * from being replaced.
     */
    private void createApplicationsList() {
        if (myApplicationsList != null) { //Not created multiple times
            return;
        }

        myApplicationsList = new PComboBox();
        myApplicationsList.setEditable(false);
        myApplicationsList.setModel(myUiModel.createApplicationsComboBoxModel());

        // The prototype fixes the combo box's preferred width to the width of this text, whatever
        // the entries are.
        myApplicationsList.setPrototypeDisplayValue("WWWWWWWWWWWWW"); //$NON-NLS-1$
    }

    private void createApplicationTable() {
        if (myApplicationTable != null) {
            return;
        }

        AbstractTableModel tableModel = myUiModel.getApplicationsTableModel();
        // Any edit, add, delete or save in the table re-evaluates the Save state and the buttons,
        // and closes the duplicate balloon once no duplicates are left.
        tableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                GPSApplicationsModel applicationsModel = myModel.getApplicationsModel();
                myCommandBar.setEnabled(isSaveEnabled(applicationsModel));
                getUpperPanel().repaint();
                updateButtonsState();
                removeDuplicationBalloon();
            }

            // Save is allowed only when the list is modified, passes the model's validation and
            // the table has no duplicate and no missing field.
            private boolean isSaveEnabled(GPSApplicationsModel applicationsModel) {
                return applicationsModel.isApplicationsModified()
                        && applicationsModel.validateApplicationsList()
                        && hasValidApplicationEntries();
            }

            private boolean hasValidApplicationEntries() {
                GPSApplicationsTableModel gpsModel = (GPSApplicationsTableModel) myApplicationTable
                        .getModel();
                return gpsModel.hasNoDuplicate() && gpsModel.hasNoMissingField();
            }
        });

        myApplicationTable = new PEditTable(tableModel);
        myApplicationTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        PComboValueEditor comboEditor = new PComboValueEditor();
        // Renders the path combo box. An ImageIcon entry is drawn with the folder-open icon and
        // its description as the text. A String entry is an absolute path: the tooltip shows the
        // full path and the cell shows only its last element.
        comboEditor.setRenderer(new DefaultListCellRenderer() {

            /** @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean) */
            public Component getListCellRendererComponent(JList list, Object objValue, int index,
                    boolean isSelected, boolean cellHasFocus) {

                Object value = objValue;
                if (value instanceof ImageIcon) {
                    ImageIcon icon = (ImageIcon) value;
                    JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index,
                            isSelected, cellHasFocus);
                    label.setIcon(CommonIcons.getFolderOpenIcon());
                    label.setText(icon.getDescription());
                    list.setToolTipText(null);
                    return label;
                } else if (value instanceof String) {
                    String absolutePath = (String) value;
                    list.setToolTipText(absolutePath);
                    // String.split takes a regular expression, so on Windows the backslash
                    // separator is doubled to match a literal backslash. For example,
                    // C:\tools\gps.exe splits into C:, tools and gps.exe, and gps.exe is shown.
                    String windowsSeparator = "\\";
                    final String[] paths = absolutePath.split(File.separator
                            .equals(windowsSeparator) ? File.separator + File.separator
                            : File.separator);
                    value = paths[paths.length - 1];
                }

                return super.getListCellRendererComponent(list, value, index, isSelected,
                        cellHasFocus);
            }
        });
        // Both the path editor and the name editor carry this focus listener, so duplicates are
        // checked when either column is edited.
        comboEditor.addFocusListener(new GPSTableDuplicateEntryFocusListener(this));

        myApplicationTable.setDefaultEditor(String.class, getNameCellEditor());
        myApplicationTable.setDefaultEditor(PComboValue.class, comboEditor);

        // Column 0 is fixed to the width of the modified-marker icon plus 5 pixels.
        TableColumn column = myApplicationTable.getColumnModel().getColumn(0);
        int width = (getImageIcon("GPSMaintenanceAccess.ApplicationTable.Icon.Modified").getIconWidth() + 5);

        column.setMaxWidth(width);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
        // Column 3 gets the delete icon as its header, sized to the icon width plus 15 pixels on
        // each side.
        setIconHeader(myApplicationTable, 3, CommonIcons.getDeleteIcon(), 15);
        // Column moves are disabled because columns are addressed by fixed index here and in
        // showDuplicationBalloon.
        myApplicationTable.getTableHeader().setReorderingAllowed(false);

    }

    /**
     * Text editor for the name column. It starts editing on a single click, and its focus listener
     * checks for duplicates.
     */
    private TableCellEditor getNameCellEditor() {
        PTextField textField = new PTextField();
        textField.addFocusListener(new GPSTableDuplicateEntryFocusListener(this));

        textField.setHorizontalAlignment(JTextField.LEFT);

        PDefaultCellEditor editor = new PDefaultCellEditor(textField);
        editor.setClickCountToStart(1);

        return editor;
    }

    /**
     * A new button is made on every layout pass. Its name is switched between the show and hide
     * keys, and each click flips myShowConfigure and rebuilds the whole layout, which adds or
     * removes the configure area.
     */
    private JButton createConfigureButton() {
        myConfigureButton = new JButton();
        myConfigureButton.setName(myShowConfigure ? "GPSMaintenanceAccess.Button.Configure_hide"
                : "GPSMaintenanceAccess.Button.Configure_show");
        myConfigureButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent ae) {
                myShowConfigure = !myShowConfigure;
                myConfigureButton
                        .setName(myShowConfigure ? "GPSMaintenanceAccess.Button.Configure_hide"
                                : "GPSMaintenanceAccess.Button.Configure_show");

                layoutUI();
            }
        });
        return myConfigureButton;
    }

    /**
     * Called once from buildUI. Clicking does nothing when a snapshot is opening or access is
     * read-only; the check methods show their own error dialogs.
     */
    private void createConnectButton() {
        if (myConnectButton == null) {
            myConnectButton = new JButton();
        }
        myConnectButton.setName("GPSMaintenanceAccess.Button.Connect");

        myConnectButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                if (!isSnapshotMode() && !isReadOnlyMode()) {
                    StaticInfo.addEvent("GPSMaintenanceAccess.Event.Connecting", null, false);
                    changeGpsMode(true);
                }
            }
        });
    }

    /**
     * Reads the co-location rule from the rule registry, and a missing rule counts as false. A
     * true result disables Connect and makes reconnect refuse to connect.
     */
    protected boolean isGpsCtrlBlockForCoLocatedBtsTrue() {
        GpsCtrlBlockForCoLocatedBtsRule gpsCoLocatioRule = (GpsCtrlBlockForCoLocatedBtsRule) RuleRegistry
                .getInstance().get(GpsCtrlBlockForCoLocatedBtsRule.class);
        return (gpsCoLocatioRule != null && gpsCoLocatioRule.isGpsCtrlBlockForCoLocatedBtsTrue());
    }

    /**
     * The label starts disabled with a single space instead of empty text, so it keeps a line of
     * height before any progress text appears.
     */
    private void createConnectionProgress() {
        myConnectionProgressLabel = new PLabel();
        myConnectionProgressLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        myConnectionProgressLabel.setEnabled(false);
        myConnectionProgressLabel.setText(" "); //$NON-NLS-1$

        ProgressController progressController = ProgressFactory
                .createProgressBarControl(myConnectionProgressModel);
        myConnectionProgressUI = progressController.getView();

    }

    /**
     * Rebuilt on every layout pass. Its listener calls changeGpsMode(false) and then sets
     * myIsDisconnectButtonPressed.
     */
    private JButton createDisonnectButton() {
        myDisconnectButton = new JButton();
        myDisconnectButton.setName("GPSMaintenanceAccess.Button.Disconnect");

        myDisconnectButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                if (!isSnapshotMode() && !isReadOnlyMode()) {
                    StaticInfo.addEvent("GPSMaintenanceAccess.Event.Disconnecting", null, false);

                    changeGpsMode(false);

                    myIsDisconnectButtonPressed = true;
                }
            }
        });
        return myDisconnectButton;
    }

    protected PLabel createLabel(String key, Integer type) {
        PLabel label = new PLabel(getString(key));
        label.setLabelType(type);
        return label;
    }

    /**
     * Launching runs on a worker thread, so the dialog stays usable while the tool runs.
     */
    private void createLaunchButton() {
        myLaunchButton = new JButton();
        myLaunchButton.setName("GPSMaintenanceAccess.Button.Launch");

        myLaunchButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent ae) {
                launchGPSApplication();
            }
        });

    }

    /**
     * A new bar is built on each layout of the configure area. Saving persists the list and then
     * fires a data change, so the table listener recomputes the Save state against the saved list.
     */
    private CommandBar createCommandBar() {
        myCommandBar = new CommandBar();

        mySaveAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                myModel.getApplicationsModel().saveApplicationsList();
                ((AbstractTableModel) myApplicationTable.getModel()).fireTableDataChanged();
            }
        };

        mySaveAction.putValue(Action.NAME, getString("GPSMaintenanceAccess.Button.Save_Text"));
        mySaveAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_S);
        mySaveAction.putValue(Action.SMALL_ICON, CommonIcons.getSaveIcon());
        myCommandBar.add(mySaveAction, BorderLayout.EAST);

        // The initial Save state checks only that the list is modified and valid; the table
        // listener adds the duplicate and missing-field checks on the next change.
        myCommandBar.setEnabled(myModel != null
                && myModel.getApplicationsModel() != null
                && myModel.getApplicationsModel().isApplicationsModified()
                && myModel.getApplicationsModel().validateApplicationsList());

        return myCommandBar;
    }

    /**
     * A missing GPS model counts as no GPS, which keeps Connect, Disconnect and the receiver hook
     * disabled.
     */
    protected boolean isGPSExist() {
        if (myModel.getGPSModel() != null) {
            return myModel.getGPSModel().exists();
        }
        return false;
    }

    /**
     * Recomputes all enabled states from the model and the view flags, and re-posts itself when it
     * is called off the event dispatch thread. For example, when the unit is connected in takeover
     * mode with nothing ongoing, the UI enabled, the unit available and no tool running,
     * Disconnect is enabled, Connect is disabled, and Launch is enabled if an application is
     * selected.
     */
    private void updateButtonsState() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    updateButtonsState();
                }
            });
            return;
        }

        // Without a GPS model the mode counts as not normal.
        final boolean isNormalMode = myModel.getGPSModel() != null
                && myModel.getGPSModel().isModeNormal();
        final boolean enableUi = myModel.isEnableUI();
        final boolean operationNotOngoing = (!myModel.hasOperationOngoing());
        final boolean isUiEnabledAndGpsUnitAvailable = isUiEnabledAndGpsUnitAvailable(enableUi);
        final boolean canBeEnabled = canButtonBeEnabled(enableUi, operationNotOngoing) && isGPSExist();

        myLogger.debug("Button state conditions track -" + " Enable:" + enableUi
                + ", operationNotOngoing:" + operationNotOngoing + ", isGpsUnitAvailable "
                + myIsGpsUnitAvailable + ", myApplicationRun:" + myApplicationRun
                + ", myIsNormalMode:" + isNormalMode);

        // Closing is blocked only while a connect or disconnect is ongoing.
        if (closeButton != null) {
            closeButton.setEnabled(operationNotOngoing);
        }
        if (myDisconnectButton != null) {
            // Disconnect needs the unit out of normal mode and the port connected.
            myDisconnectButton.setEnabled(!isNormalMode && myModel.isConnectedToPort()
                    && canBeEnabled);
        }
        // Subclasses may let the receiver be changed only while the port is not connected and the
        // common conditions hold.
        updateGPSReceiverState(!myModel.isConnectedToPort() && canBeEnabled);
        if (myConnectButton != null) {
            // Connect needs normal mode, no open port, the common conditions, and the co-location
            // rule not blocking.
            myConnectButton.setEnabled(isNormalMode && !myModel.isConnectedToPort() && canBeEnabled
                    && !isGpsCtrlBlockForCoLocatedBtsTrue());
        }
        if (myApplicationsList != null) {
            myApplicationsList.setEnabled(isUiEnabledAndGpsUnitAvailable);
        }
        if (myLaunchButton != null) {
            // Launch needs an open port, no tool already running, an enabled list with a
            // selection, and at least one application in the model.
            myLaunchButton.setEnabled(myModel.isConnectedToPort()
                    && !myApplicationRun
                    && myApplicationsList.isEnabled()
                    && myApplicationsList.getSelectedIndex() > -1
                    && (myModel.getApplicationsModel().getApplications().size() > 0)
                    && isUiEnabledAndGpsUnitAvailable(enableUi));
        }
        if (this.myConfigureButton != null) {
            this.myConfigureButton.setEnabled(isUiEnabledAndGpsUnitAvailable);
        }
        if (this.myApplicationTable != null) {
            this.myApplicationTable.setEnabled(isUiEnabledAndGpsUnitAvailable);
        }

    }

    /**
     * created for enabling or disabling gps combo box
     */
    protected void updateGPSReceiverState(boolean enabled) {
        // no Action
    }

    /**
     * Shared condition for Connect, Disconnect and the receiver hook: nothing ongoing, no tool
     * running, the UI enabled and the unit available.
     */
    private boolean canButtonBeEnabled(boolean enable, boolean operationNotOngoing) {
        return operationNotOngoing && !myApplicationRun
                && isUiEnabledAndGpsUnitAvailable(enable);
    }
  
    private boolean isUiEnabledAndGpsUnitAvailable(boolean enable) {
        return enable && myIsGpsUnitAvailable;
    }

    /**
     * The port is released through the model, and the status follows the release result: IDLE on
     * success, CONNECTED on failure. Only a Disconnect-button release also updates the progress
     * indicator.
     */
    protected void disconnect() {

        // Release port
        myModel.onDisconnect();

        if (myModel.isPortOperationOk()) {
            myModel.setOperationStatus(OperationStatus.IDLE);
            if (myIsDisconnectButtonPressed) {
                progressComplete();
                myIsDisconnectButtonPressed = false;
            }
        } else {
            myModel.setOperationStatus(OperationStatus.CONNECTED);
            if (myIsDisconnectButtonPressed) {
                progressFailed();
                myIsDisconnectButtonPressed = false;
            }
        }

    }

    /**
     * The progress controller is created here before the model exists, and buildUI creates the
     * label and the controller again once the model is set. The values used are 2 here and on
     * reset, 0 while working, 1 on completion and 3 on failure.
     */
    private void initProgressModel() {
        createConnectionProgress();
        myConnectionProgressLabel.setText(" ");
        myConnectionProgressModel = new ProgressBarModel();
        myConnectionProgressModel.setProperty("animation", true);
        myConnectionProgressModel.setProperty("progresstate", 2);
        myConnectionProgressModel.setActionButtonVisible(false);
    }

    /**
     * The selected application's path is read on the calling thread. The file check, the launch
     * and the wait run on a new thread, because waitFor blocks until the tool exits.
     */
    protected void launchGPSApplication() {
        GPSApplication app = (GPSApplication) myApplicationsList.getSelectedItem();
        final String path = app.getPath();
        final String ToolsNotFoundTitle = getString("GPSMaintenanceAccess.Error.ToolsNotFound.Title");
        final String ToolsNotFoundText = getString("GPSMaintenanceAccess.Error.ToolsNotFound");
        Thread runnable = new Thread() {
            public void run() {
                try {
                    File pathFile = new File(path);
                    // A missing file only shows the not-found balloon and logs the path; the
                    // running state is never set.
                    if (!pathFile.exists()) {
                        showErrorBalloon(myLaunchButton, ToolsNotFoundTitle, ToolsNotFoundText);
                        myLogger.error(ToolsNotFoundText + ": " + path);
                        return;
                    }

                    // Marks the tool as running before exec, so the buttons and cursor change at
                    // once; launchWithCommand clears the flag when the process ends.
                    updateButtonAndCursorState(true);
                    String[] command = new String[1];
                    command[0] = path;
                    launchWithCommand(command);

                } catch (Exception e) {
                    // Branches on the text of the cause's message. One process-creation error code
                    // shows the cannot-be-launched balloon, another retries the launch through
                    // cmd.exe, and any other failure resets the running state and shows the
                    // not-found balloon.
                    if (e.getCause().getMessage().contains("CreateProcess error=193")) {
                        showToolsCannotBeLaunchedBalloon(path, e);
                    } else if (e.getCause().getMessage().contains("CreateProcess error=740")) {
                        excuteApplicationWithCMD(path, ToolsNotFoundTitle, ToolsNotFoundText, e);
                    } else {
                        updateButtonAndCursorState(false);
                        myLogger.error("Can not launch GPSApplication", e);
                        showErrorBalloon(myLaunchButton, ToolsNotFoundTitle, ToolsNotFoundText);
                    }
                }
            }

            // Retries the launch through the command interpreter with /C. If that also fails, it
            // logs the first exception, e, and shows the not-found balloon.
            private void excuteApplicationWithCMD(final String appPath, final String title, final String text,
                    Exception e) {
                String[] command = new String[3];
                command[0] = "cmd.exe";
                command[1] = "/C";
                command[2] = appPath;
                try {
                    launchWithCommand(command);
                } catch (Exception ex) {
                    updateButtonAndCursorState(false);
                    myLogger.error("Can not launch GPSApplication", e);
                    showErrorBalloon(myLaunchButton, title, text);
                }
            }

            private void showToolsCannotBeLaunchedBalloon(final String appPath, Exception e) {
                final String ToolsCannotBeLaunchedTitle = getString("GPSMaintenanceAccess.Error.ToolsCannotBeLaunched.Title");
                // Uses the text after the last backslash as the file name and wraps the message at
                // 65 characters with the platform line separator. For example, C:\tools\gps.exe
                // gives gps.exe.
                final String ToolsCannotBeLaunchedText = TextUtils.textWrap(TextUtils.format(
                        getString("GPSMaintenanceAccess.Error.ToolsCannotBeLaunched"),
                        appPath.substring(appPath.lastIndexOf("\\") + 1)), System
                        .getProperty("line.separator"), 65);
                updateButtonAndCursorState(false);
                showErrorBalloon(myLaunchButton, ToolsCannotBeLaunchedTitle,
                        ToolsCannotBeLaunchedText);
                myLogger.error(ToolsCannotBeLaunchedText, e);
            }

            // Sets the running flag and then refreshes the buttons, the tool status label and the
            // cursor. It is called from the worker thread; the button and cursor updates re-post
            // themselves to the event dispatch thread.
            private void updateButtonAndCursorState(boolean ApplicationRun) {
                myApplicationRun = ApplicationRun;
                updateButtonsState();
                updateGPSToolState();
                setCursor();
            }

            // Blocks until the launched process exits, then clears the running state; the exit
            // code is not checked.
            private void launchWithCommand(final String[] command) throws Exception {
                Process process = Runtime.getRuntime().exec(command);
                process.waitFor();
                updateButtonAndCursorState(false);
            }
        };
        runnable.start();
    }

    /**
     * Adds the configure title, a new save bar and the scrollable application table below the
     * launch components.
     */
    private void layoutConfigureComponents() {
        getUpperPanel()
                .add(
                        createLabel("GPSMaintenanceAccess.Label.Title.Configure",
                                ClientProperties.LABEL_TITLE), "gaptop 10, span, wrap");
        getUpperPanel().add(createCommandBar(), "span 4, align right, wrap");
        getUpperPanel().add(new JScrollPane(myApplicationTable), "span,grow, wrap");
    }

    /**
     * Fills the four-column MigLayout row by row, with the receiver hook first, then the status,
     * port, address and connect rows, then the tool section.
     */
    private void layoutLaunchComponents() {

        layoutReceiverComponents();

        //up
        getUpperPanel().add(createLabel("GPSMaintenanceAccess.Label.Status",
                ClientProperties.LABEL_SYSTEM_TEXT));
        getUpperPanel().add(myStatusField);
        myRightPanel.setLayout(new MigLayout());
        myRightPanel.add(myConnectionProgressLabel, "wrap");
        myRightPanel.add(myConnectionProgressUI);
        // The progress panel spans one column and four rows, so the port, address and button rows
        // sit to its left.
        getUpperPanel().add(myRightPanel, "span 1 4, wrap");

        getUpperPanel().add(createLabel("GPSMaintenanceAccess.Label.Port",
                ClientProperties.LABEL_SYSTEM_TEXT));
        getUpperPanel().add(mySerialPortField, "wrap");

        getUpperPanel().add(createLabel("GPSMaintenanceAccess.Label.Address",
                ClientProperties.LABEL_SYSTEM_TEXT));
        getUpperPanel().add(myAddressField, "wrap");

        getUpperPanel().add(myConnectButton);
        // Each layout adds a freshly made Disconnect button, and updateButtonsState then works on
        // that instance.
        getUpperPanel().add(createDisonnectButton(), "wrap");

        //down
        getUpperPanel().add(
                createLabel("GPSMaintenanceAccess.Label.Title.Start",
                        ClientProperties.LABEL_TITLE),
                "gaptop 10, span, wrap");

        getUpperPanel().add(createLabel("GPSMaintenanceAccess.Label.Status",
                ClientProperties.LABEL_SYSTEM_TEXT));
        getUpperPanel().add(myGPSToolStatusField, "wrap");

        getUpperPanel().add(myApplicationsList, "span 2, grow, wrap");
        getUpperPanel().add(myLaunchButton);
        getUpperPanel().add(createConfigureButton(), "span 3,align right, wrap");

    }

    /**
     * Hook for subclasses to lay out receiver components before the launch components.
     */
    protected void layoutReceiverComponents() {
        //no Action
    }

    /**
     * Rebuilds the panel from scratch and sizes the dialog. For example, with a 200 px panel, a 40
     * px button panel and a scale of 45 at 1x, the height is 285, or 559 with the configure area
     * and no font increment; the width stays 510.
     */
    protected void layoutUI() {
        myLogger.debug("layoutUI()");
        getUpperPanel().setLayout(new MigLayout("", "[][][grow][]", ""));
        getUpperPanel().removeAll();
        layoutLaunchComponents();

        int upperPanelWithOutConfigureHeight = 0;
        // On later calls the height is measured before the configure components are added, so the
        // table area is counted only through myConfigureAreaHeight.
        if (!myFirstShow) {
            upperPanelWithOutConfigureHeight = this.getUpperPanel().getPreferredSize().height;
        }
        if (myShowConfigure) {
            layoutConfigureComponents();
        }

        // Localisation runs after the rebuild so the new components get their texts. On the first
        // show the height is measured after localisation.
        localise(this);
        updateButtonsState();
        if (myFirstShow) {
            myFirstShow = false;
            upperPanelWithOutConfigureHeight = this.getUpperPanel().getPreferredSize().height;
        }
        int panelHeight = upperPanelWithOutConfigureHeight
                + getButtonPanel().getPreferredSize().height + ScaleUtils.scale(45);
        Dimension preferredSize = new Dimension(myDialogWidth, myShowConfigure ? panelHeight
                + myConfigureAreaHeight : panelHeight);

        // Setting the minimum size to the computed size stops the dialog from being shrunk below
        // it.
        this.setMinimumSize(preferredSize);
        this.setSize(preferredSize);
        this.setPreferredSize(preferredSize);
    }

    // Implementing ModelObserver
    /** @see ModelObserver#modelUpdated(Model) */
    public void modelUpdated(Model model) {
        // Runs on model notifications, from the constructor and after SCF delivery. Without a
        // model or a GPS model nothing is updated.
        if (myModel == null || myModel.getGPSModel() == null) {

            return;
        }

        BTSHwModelService service = PoseidonRuntime.getRuntime().getService(
                BTSHwModelService.class);
        // Registers on the GPS model's property changes once a cabinet model is available; the
        // flag keeps this to a single registration until connectionInterrupted resets it.
        if ((service.getCabinetModel(AbstractCabinetModel.class) != null) && (!myIsPropertyChangeListener)) {
            myIsPropertyChangeListener = true;
            myModel.getGPSModel().addPropertyChangeListener(this );
        }

        // Port errors are shown only while the dialog is visible. An error balloon is closed once
        // the port is available, unless an automatic reconnect is running.
        if (!myModel.isPortAvailable() && isVisible()) {
            showMessages(myModel.getPortState());
        } else if (myErrorBalloon != null && !myReconnect) {
            myErrorBalloon.close();
            myErrorBalloon = null;
        }
        updateFields();

        createApplicationsList();
        getUpperPanel().repaint();
        updateButtonsState();

        // Tells the close-message handler that no operation is ongoing any longer.
        if (!myModel.hasOperationOngoing()) {
            myCloseMessage.operationFinished(this);
        }

        // The reconnect is posted to the event queue, and the dialog is made visible if it is
        // hidden so the reconnect progress can be seen.
        if (isAutoReconnectGPSNeeded()) {
            myReconnect = true;
            Runnable runnable = new Runnable() {
                public void run() {
                    reconnect();
                }
            };
            SwingUtilities.invokeLater(runnable);
            if (!isVisible()) {
                setVisible(true);
            }
        }
    }

    protected boolean isAutoReconnectGPSNeeded() {
        // Both conditions must hold, so no reconnect starts between an interrupted connection and
        // the end of the next SCF delivery.
        return myModel.isMaintenanceReconnectNeeded() && myIsSCFDeliveryDone;
    }

    /**
     * When the co-location rule blocks GPS control, the reconnect is abandoned: the status goes
     * back to IDLE, the progress is reset to its initial state and the connection-lost dialog is
     * shown.
     */
    protected void reconnect() {
        if (isGpsCtrlBlockForCoLocatedBtsTrue()) {
            myModel.setOperationStatus(OperationStatus.IDLE);
            myConnectionProgressLabel.setEnabled(false);
            myConnectionProgressModel.setProgressState(2);
            StaticDialogs.getErrorDialog((Component) myController.getView(), getString("GPSMaintenanceAccess.Error.Title"), getString("GPSMaintenanceAccess.Error.ConLost.Headline"), getString("GPSMaintenanceAccess.Error.ConLost.Text"), new String[] {
                    "CloseButton" }, 0, null);
        } else {
            reconnectSuccess();
        }
    }

    protected void reconnectSuccess() {
        // The status is set to ONGOING here before changeGpsMode shows progress and starts the
        // change toward takeover.
        myModel.setOperationStatus(OperationStatus.ONGOING);
        changeGpsMode(true);
    }

    /**
     * Each progress method re-posts itself when called off the event dispatch thread. Completion
     * stops the elapsed-time timer and shows the completed text.
     */
    protected void progressComplete() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressComplete();
                }
            });
        } else {
            myConnectionProgressLabel.setEnabled(true);
            myConnectionProgressLabel.setText(getString("GPSMaintenanceAccess.Progress.Text.Completed")); //$NON-NLS-1$
            myConnectionProgressModel.stopElapsedTimeTimer();
            myConnectionProgressModel.setProgressState(1);
            updateButtonsState();
            this.getUpperPanel().repaint();
        }
    }

    protected void progressConnecting() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressConnecting();
                }
            });
        } else {
            myConnectionProgressLabel.setEnabled(true);
            // Shows the reconnecting text when the model reports an earlier connection, and the
            // connecting text otherwise.
            myConnectionProgressLabel
                    .setText(getString(myModel.hasConnected() ? "GPSMaintenanceAccess.Progress.Text.Reconnecting"
                            : "GPSMaintenanceAccess.Progress.Text.Connecting")); //$NON-NLS-1$
            myConnectionProgressModel.startElapsedTimeTimer();
            myConnectionProgressModel.setProgressState(0);
            updateButtonsState();
            myConnectionProgressLabel.repaint();
        }
    }

    protected void progressDisconnecting() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressDisconnecting();
                }
            });
        } else {
            myConnectionProgressLabel.setEnabled(true);
            myConnectionProgressLabel
                    .setText(getString("GPSMaintenanceAccess.Progress.Text.Disconnecting")); //$NON-NLS-1$
            myConnectionProgressModel.startElapsedTimeTimer();
            myConnectionProgressModel.setProgressState(0);
            updateButtonsState();
            getUpperPanel().repaint();
        }
    }

    /**
     * Clears the elapsed time, state and label only while the timer is stopped, so a running
     * operation's progress survives closing the dialog.
     */
    public void resetUIComponents() {
        if (!myConnectionProgressModel.isTimerStarted()) {
            myConnectionProgressModel.setElapsedTime(0);
            myConnectionProgressModel.setProperty("progresstate", 2);
            myConnectionProgressUI.updateTime();
            myConnectionProgressLabel.setText(" ");
        }
    }

    /**
     * Stops the timer and shows the failed state. Button states are refreshed so they reflect the
     * status the caller has just set.
     */
    protected void progressFailed() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    progressFailed();
                }
            });
        } else {
            myConnectionProgressLabel.setEnabled(true);
            myConnectionProgressLabel.setText(getString("GPSMaintenanceAccess.Progress.Text.Failed")); //$NON-NLS-1$
            myConnectionProgressModel.stopElapsedTimeTimer();
            myConnectionProgressModel.setProgressState(3);
            updateButtonsState();
            getUpperPanel().repaint();
        }
    }

    /**
     * The extensions come from a resource string split on semicolons, and each is matched against
     * the lower-cased file name, so extensions must be written in lower case. For example, GPS.EXE
     * matches .exe. Returns the chosen absolute path after passing it to the applications model,
     * or null if the user cancels.
     */
    public String selectFile() {
        final String description = getString("GPSMaintenanceAccess.FileChooser.Support.Description");
        final String[] fileExtensions = getString("GPSMaintenanceAccess.FileChooser.Support").split(";");

        FileChooserBase chooser = new FileChooserBase();
        chooser.setCurrentDirectory(new File(PoseidonRuntime.getRuntime().getUserHome()));
        chooser.setDialogTitle(getString("GPSMaintenanceAccess.FileChooser.Title"));
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    return true;
                }
                for (String ext : fileExtensions) {
                    if (f.getName().toLowerCase().endsWith(ext)) {
                        return true;
                    }
                }
                return false;
            }

            public String getDescription() {
                return description;
            }
        });

        int sel = chooser.showOpenDialog(this);
        if (sel == JFileChooser.APPROVE_OPTION) {
            String selectedFile = chooser.getSelectedFile().getAbsolutePath();
            myModel.getApplicationsModel().updateSelectedFiles(selectedFile);
            return selectedFile;
        }
        return null;
    }

    /**
     * The default cursor is shown only while the UI is enabled and no tool is running; otherwise
     * the wait cursor is shown.
     */
    private void setCursor() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setCursor();
                }
            });
            return;
        }
        boolean defCursor = myModel.isEnableUI() && !myApplicationRun;
        getContentPane().setCursor(new Cursor(defCursor ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
        getUpperPanel().repaint();
    }

    private void updateGPSToolState() {
        if (myGPSToolStatusField != null) {
            myGPSToolStatusField.setText(myApplicationRun ? getString("GPSMaintenanceAccess.Label.Status.Running")
                    : getString("GPSMaintenanceAccess.Label.Status.NotRunning"));
        }
    }

    /**
     * Puts the icon in the header of the given column and fixes the column width to the icon width
     * plus columnWidth on each side; a 16 px icon with 15 gives 46.
     */
    private void setIconHeader(JTable table, int columnIndex, ImageIcon icon, final int columnWidth) {
        PIconHeaderRenderer header = new PIconHeaderRenderer();
        header.setIcon(icon);

        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        column.setHeaderValue(icon);
        column.setHeaderRenderer(header);
        int width = icon.getIconWidth() + 2 * columnWidth;
        column.setMaxWidth(width);
        column.setMinWidth(width);
        column.setPreferredWidth(width);
    }

    /**
     * Closes any open option dialog and the previous error balloon before showing the new one;
     * type 2 is used for errors and type 0 for info balloons.
     */
    private void showErrorBalloon(JComponent component, String title,
            String message, int direction) {
        getOptionDialogHandler().closeDialog(null);

        if (myErrorBalloon != null) {
            myErrorBalloon.close();
            myErrorBalloon = null;
        }
        myErrorBalloon = new Balloon(component, this, message, title, 2, direction);
        myErrorBalloon.showBalloon();
    }

    /**
     * The balloon is shown only when the dialog is visible and the connect button exists;
     * otherwise it is dropped.
     */
    private void showErrorBalloon(final JComponent component, final String title,
            final String message) {
        if (SwingUtilities.isEventDispatchThread()) {
            getOptionDialogHandler().closeDialog(null);

            if (myConnectButton != null && isVisible()) {
                showErrorBalloon(component, title, message, 0);
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showErrorBalloon(component, title, message);
                }
            });
        }

    }

    /**
     * Same threading and visibility rules as the error balloon, but it replaces only the info
     * balloon.
     */
    private void showInfoBalloon(final JButton component, final String title, final String message) {
        if (SwingUtilities.isEventDispatchThread()) {
            getOptionDialogHandler().closeDialog(null);

            if (myConnectButton != null && isVisible()) {
                showInfoBalloon(component, title, message, 0);
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showInfoBalloon(component, title, message);
                }
            });
        }
    }

    private void showInfoBalloon(final JButton component, final String title, final String message, int direction) {
        getOptionDialogHandler().closeDialog(null);
        if (myInfoBalloon != null) {
            myInfoBalloon.close();
            myInfoBalloon = null;
        }
        myInfoBalloon = new Balloon(component, this, message, title, 0, direction);
        myInfoBalloon.showBalloon();
    }

    /**
     * SUCCESSFUL shows nothing. During an automatic reconnect any other result shows the
     * connection-lost dialog, owned by the controller's view; otherwise the result is mapped by
     * connectButtonPressedMessages.
     */
    protected void showMessages(final Result result) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showMessages(result);
                }
            });
            return;
        }

        if (result == Result.SUCCESSFUL) {
            return;
        }

        if (myReconnect) {

            StaticDialogs.getErrorDialog((Component) myController.getView(), getString("GPSMaintenanceAccess.Error.Title"), getString("GPSMaintenanceAccess.Error.ConLost.Headline"), getString("GPSMaintenanceAccess.Error.ConLost.Text"), new String[] {
                    "CloseButton" }, 0, null);
        } else {
            connectButtonPressedMessages(result);
        }
    }

    /**
     * Driver and library problems, initialisation errors and UNKNOWN share the no-driver dialog,
     * and IP resolution and connection errors share the no-connect dialog. A busy driver gets an
     * info balloon on Connect, and any other result shows nothing.
     */
    protected void connectButtonPressedMessages(final Result result) {
        switch (result) {
        case ERROR_INITIALIZING:
        case ERROR_COULD_NOT_CONNECT_TO_DRIVER:
        case ERROR_COULD_NOT_FIND_LIBRARY:
        case UNKNOWN:
            StaticDialogs
                    .getErrorDialog(this,
                            getString("GPSMaintenanceAccess.Error.Title"),
                            getString("GPSMaintenanceAccess.Error.NoDriver.Headline"),
                            getString("GPSMaintenanceAccess.Error.NoDriver.Text"),
                            new String[] {
                                "CloseButton" }, 0, null);
            break;
        case ERROR_COULD_NOT_RESOLVE_IP:
        case ERROR_COULD_NOT_CONNECT_TO_IP:
            StaticDialogs
                    .getErrorDialog(this,
                            getString("GPSMaintenanceAccess.Error.Title"),
                            getString("GPSMaintenanceAccess.Error.NoConnect.Headline"),
                            getString("GPSMaintenanceAccess.Error.NoConnect.Text"),
                            new String[] {
                                "CloseButton" }, 0, null);
            break;
        case ERROR_DRIVER_BUSY:
            showInfoBalloon(myConnectButton,
                    getString("GPSMaintenanceAccess.Error.DriverInUse.Title"),
                    getString("GPSMaintenanceAccess.Error.DriverInUse"));
            break;
        default:
            break;
        }
    }

    /**
     * Refreshes the connection status and the port name. The address is refreshed in setVisible.
     */
    private void updateFields() {
        if (myStatusField != null) {
            myStatusField.setText(myModel.isConnectedToPort() ? getString("GPSMaintenanceAccess.Label.Status.Connected")
                    : getString("GPSMaintenanceAccess.Label.Status.Disconnect"));
        }
        if (mySerialPortField != null) {
            mySerialPortField.setText(myModel.getSerialPortName());
        }

    }

    /**
     * Column 1 gets the same-name message and column 2 the same-path message, anchored on the
     * edited cell. Any open duplicate balloon is closed first.
     */
    public void showDuplicationBalloon(int row, int col) {
        closeDuplicationBalloon();
        if (col == 1) {
            myDuplicateErrorBalloon = new Balloon(myApplicationTable, row, col, myApplicationTable,
                    "", getString("GPSMaintenanceAccess.Balloon.Same.Name.Text"), 2); //$NON-NLS-1$
        } else if (col == 2) {
            myDuplicateErrorBalloon = new Balloon(myApplicationTable, row, col, myApplicationTable,
                    "", getString("GPSMaintenanceAccess.Balloon.Same.Path.Text"), 2); //$NON-NLS-1$
        }
        if (myDuplicateErrorBalloon != null) {
            myDuplicateErrorBalloon.showBalloon();
        }

    }

    /**
     * The balloon stays open while the table still reports a duplicate.
     */
    public void removeDuplicationBalloon() {
        GPSApplicationsTableModel gpsModel = (GPSApplicationsTableModel) myApplicationTable
                .getModel();
        if (gpsModel.hasNoDuplicate()) {
            closeDuplicationBalloon();
        }
    }

    public void closeDuplicationBalloon() {
        if (myDuplicateErrorBalloon != null) {
            myDuplicateErrorBalloon.close();
        }
    }

    public PEditTable getApplicationsTable() {
        return myApplicationTable;
    }

    /**
     * The BTS address is refreshed whenever the dialog is shown or hidden.
     */
    public void setVisible(boolean visible) {
        myAddressField.setText(myModel.getBTSAddress());
        super.setVisible(visible);
    }

    /**
     * Resets both flags, so the property listener is added again on the next model update and an
     * automatic reconnect waits for the next SCF delivery; it always returns true.
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
            throws Exception {
        myIsPropertyChangeListener = false;
        myIsSCFDeliveryDone = false;

        return true;
    }

    /**
     * The new availability takes effect on the controls at once.
     */
    public void setGpsUnitAvailable(boolean availability) {
        myIsGpsUnitAvailable = availability;
        updateButtonsState();
    }

    // Implementing SCFDeliveryListener
    /** @see SCFDeliveryListener#scfDeliveryStarted()*/
    public void scfDeliveryStarted() {
        //no action
    }

    /** @see SCFDeliveryListener#scfDelivered(RAMLFile,String)*/
    public void scfDelivered(RAMLFile ramlFile, String fileName) {
        // Marks the delivery as done and re-runs modelUpdated, which may then start an automatic
        // reconnect.
        myIsSCFDeliveryDone = true;
        modelUpdated(myModel);
    }

    /** @see SCFDeliveryListener#nonRAMLFileDelivered(File,String)*/
    public void nonRAMLFileDelivered(File file, String fileName) {
        //no action
    }

    /** @see SCFDeliveryListener#scfDeliveryFailed(String)*/
    public void scfDeliveryFailed(String fileId) {
        // A failed delivery also ends the wait, so an automatic reconnect is not held back for
        // good.
        myIsSCFDeliveryDone = true;
        modelUpdated(myModel);
    }

    /** @see SCFDeliveryListener#acceptsSCF(String)*/
    public boolean acceptsSCF(String fileName) {
        // Accepts any file name that contains the SCF upload prefix anywhere in it.
        return fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1;
    }

    // Override closeButton
    /** @see ManagerDialogView#closeButton_actionPerformed() */
    protected void closeButton_actionPerformed() {
        // While an operation is ongoing, the user must confirm in a close-and-continue dialog;
        // otherwise the dialog closes at once. Closing resets the stopped progress display and
        // closes the error balloon first.
        boolean shouldClose = true;
        if (myModel.hasOperationOngoing()) {
            shouldClose = showContinueAndCloseConfirmationDialog();
        }
        if (shouldClose) {
            resetUIComponents();
            if (myErrorBalloon != null) {
                myErrorBalloon.close();
                myErrorBalloon = null;
            }
            super.closeButton_actionPerformed();
        }
    }

    private boolean showContinueAndCloseConfirmationDialog() {
        // The confirmation names the ongoing operation from the requested mode: connecting when
        // takeover was requested, disconnecting otherwise.
        String operation = myModel.isTakeoverModeRequested()
         ? getString("GPSMaintenanceAccess.CloseDialog.Operation.Connecting_Text")
                         : getString("GPSMaintenanceAccess.CloseDialog.Operation.Disconnecting_Text");
        return myCloseMessage.closeAndContinueRequested(this, getTitle(), operation);
    }

    /**
     * Created on first use and kept, so every balloon closes the same option dialog handler.
     */
    private OptionDialogHandler getOptionDialogHandler() {
        if (myOptionDialogHandler == null) {
            myOptionDialogHandler = new OptionDialogHandler();
        }
        return myOptionDialogHandler;
    }

    /**
     * For example, after a connect request the unit leaves normal mode, !false equals true, and
     * modeChanged opens the port even if the scenario callback has not yet come in.
     */
    public void propertyChange(PropertyChangeEvent event) {
        // The GPS model reports normal mode, so "not normal" equals takeover; when that matches
        // the requested mode, the change is treated as finished and handled as a success. Any
        // property change on the GPS model triggers this check, so it is acted on only while an
        // operation is ongoing.
        if (myModel.hasOperationOngoing()
                && (!myModel.getGPSModel().isModeNormal()) == myModel.isTakeoverModeRequested()) {
            // GPS mode now matches the requested one
            myGPSTakeOverModeHandler.modeChanged();
        }
    }
}
