/*
 * Builds a modal Swing dialog that puts a GPS unit into takeover mode and opens a serial-port
 * connection to it, then lets the user launch and configure external GPS tools. A Connect or
 * Disconnect click goes through changeGpsMode, which records the request in the shared
 * GPSMaintenanceAccessModel. When the unit's mode must change, changeGpsMode runs a scenario whose
 * result comes back through the inner GPSTakeOverModeHandler, and that handler then opens or
 * closes the port on a background thread. Background threads report back through the progress and
 * message methods, which queue themselves onto the event dispatch thread. Model notifications
 * arrive in modelUpdated, and updateButtonsState derives the enabled state of the buttons, list,
 * table and close button from the model plus the myApplicationRun flag.
 */
package com.nokia.em.bts.common.gps.view;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.gps.com_over_tcp.Result;
import com.nokia.em.bts.common.gps.model.GPSMaintenanceAccessModel;
import com.nokia.em.bts.common.gps.model.GPSUIModel;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GPSTakeOverModeListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.edittable.PComboValue;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.editors.PComboValueEditor;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.gui.common.file.FileChooserBase;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * GPS Maintenance Access View. Changes in the view are propagated to
 * the model.
 *
 */
public class GPSMaintenanceAccessView extends ManagerDialogView implements
        ModelObserver {

    /**
     * Set true by the launch thread while an external tool runs. While it is true, the connect,
     * disconnect, save and launch buttons stay disabled and the wait cursor is shown.
     */
    protected boolean myApplicationRun;
    protected PComboBox myApplicationsList;
    private PEditTable myApplicationTable;
    /**
     * Shared by every button sized through setButtonSize. With a font size increment of 0 each
     * button is 105 by 24 pixels, and each increment step adds one pixel to both dimensions.
     */
    private Dimension myButtonDimension = new Dimension(105 +
            NetLookAndFeel.getFontSizeIncrement(),
            24 + NetLookAndFeel.getFontSizeIncrement());
    /**
     * Extra height added to myPanelHeight while the configure area is visible; with increment 0
     * the dialog grows from 300 to 450 pixels.
     */
    private int myConfigureAreaHeight =
            150 + 7 * NetLookAndFeel.getFontSizeIncrement();
    private JButton myConnectButton;
    private PLabel myConnectionProgressLabel;
    private ProgressBarModel myConnectionProgressModel;
    private AbstractProgressUI myConnectionProgressUI;
    /**
     * The one error balloon currently open, or null; replaced by showErrorBalloon and closed by
     * modelUpdated once the port is available again.
     */
    private Balloon myErrorBalloon;
    protected JButton myLaunchButton;
    protected Logger myLogger;
    /**
     * Port and operation state read and written both by the event dispatch thread and by the
     * connect, disconnect and launch worker threads; taken from myUiModel in the constructor.
     */
    protected GPSMaintenanceAccessModel myModel;
    private int myPanelHeight =
            300 + 7 * NetLookAndFeel.getFontSizeIncrement();
    private PLabel mySerialPortField;
    /**
     * Toggled by the Configure button; decides whether layoutUI adds the applications table and
     * Save button, and which height it uses.
     */
    protected boolean myShowConfigure;
    private PLabel myStatusField;
    /**
     * Source of the combo box and table models, and the model this view observes for updates.
     */
    private GPSUIModel myUiModel;
    private JButton myDisconnectButton;
    private JButton myConfigureButton;
    private JButton mySaveButton;
    /**
     * Set in modelUpdated when the model asks for a maintenance reconnect and cleared by the
     * connect thread. While it is set, modelUpdated keeps the connection-lost balloon open instead
     * of closing it.
     */
    private boolean myReconnect;
    /**
     * A single listener instance serves every takeover mode change, so the scenario result and the
     * in-sync shortcut in handleModeChanges both end in the same connect or disconnect logic.
     */
    private GPSTakeOverModeHandler myGPSTakeOverModeHandler =
            new GPSTakeOverModeHandler();

    /**
     * Create a GPS Maintenance Access View for Launching GPS External Application
     *
     * @param controller
     * @param gpsUIModel
     */
    public GPSMaintenanceAccessView(final Controller controller,
            final GPSUIModel gpsUIModel) {
        super(controller, "BTS_GPSmaintenanceaccess");

        myLogger = Logger.getLogger(this.getClass());
        myUiModel = gpsUIModel;
        myModel = myUiModel.getModel();
        // The serial port is created before buildUI because buildUI reads its name into the port
        // label.
        myModel.createSerialPort();

        initProgressModel();
        buildUI();
        layoutUI();

        // Registration comes after buildUI and layoutUI, so incoming notifications find every
        // component they touch already built.
        myUiModel.addObserver(this);

        // When the port is already available, this syncs fields, buttons and cursor once at
        // start-up. modelUpdated ignores its argument, so null is an acceptable argument.
        if (myModel.isPortAvailable()) {
            modelUpdated(null);
        }
    }

    /**
     * Builds the UI for the GPSMaintenanceAccess.
     */
    private void buildUI() {
        myLogger.debug("buildUI()");

        setLocation(Tools.getCenterLocation(this));
        // Being modal, the dialog blocks whoever shows it until it is closed.
        setModal(true);

        myStatusField =
                createLabel("GPSMaintenanceAccess.Label.Status.Disconnect",
                ClientProperties.LABEL_VALUE_TEXT);
        createApplicationsList();

        mySerialPortField = new PLabel();
        if (myModel != null) {
            mySerialPortField.setText(myModel.getSerialPortName());
        }
        mySerialPortField.setLabelType(ClientProperties.LABEL_VALUE_TEXT);

        createConnectButton();
        createLaunchButton();
        createApplicationTable();
        // This runs again after the call made in initProgressModel, now with
        // myConnectionProgressModel set, so the label and progress view kept in the fields are the
        // ones bound to that model.
        createConnectionProgress();
    }

    /**
     * Calculates the width for the UI
     *
     * @return Ui width
     */
    private int calculateUiWidth() {
        // Width is two button widths, plus the progress view's preferred width, plus an 80-pixel
        // margin; with 105-pixel buttons and a 200-pixel progress view the dialog is 490 pixels
        // wide. myConnectionProgressUI must already exist, so this can run only after
        // createConnectionProgress.
        return 2 * (int) myButtonDimension.getWidth() +
                (int) myConnectionProgressUI.getPreferredSize().getWidth() + 80;
    }

    /**
     * Checks if snapshot mode is active. Error is shown if this is the case.
     *
     * @return true if snaphot mode is open, false otherwise
     */
    protected boolean isSnapshotMode() {
        // Check that snapshot mode is not active
        if (ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            // Callers treat true as a reason to ignore the click; the user sees an error dialog
            // instead.
            StaticDialogs.showSnapshotModeError(
                    getString("GPSMaintenanceAccess.Title_Text"));
            return true;
        }
        return false;
    }

    /**
     * Change GPS Mode
     *
     * @param setOn true -> turn on, false -> turn off
     */
    protected void changeGpsMode(boolean setOn) {
        // Without a GPS hardware model nothing happens: no progress is shown and the operation
        // status is left unchanged.
        GPSModel gpsModel = myModel.getGPSModel();
        if (gpsModel == null) {
            return;
        }
        if (setOn) {
            // The progress display switches before the mode change starts, so the user gets
            // feedback while the scenario runs.
            progressConnecting();
        } else {
            progressDisconnecting();
        }
        // The status recorded here is later replaced with IDLE or CONNECTED, either by the connect
        // or disconnect thread or by modeChangeFailed.
        myModel.setOperationStatus(GPSMaintenanceAccessModel.OperationStatus.ONGOING);
        // The direction is stored in the model because the handler callbacks read it back, both to
        // choose between connect and disconnect and to pick the failure message.
        myModel.setTakeoverModeRequested(setOn);
        handleModeChanges(gpsModel);
    }

    /**
     * Handle possible mode changes of GPS
     *
     * @param gpsModel The gps model.
     */
    protected void handleModeChanges(GPSModel gpsModel) {
        boolean takeOverModeRequested = myModel.isTakeoverModeRequested();
        boolean modeBefore = gpsModel.isModeNormal();
        // Equal flags are the out-of-sync case: normal mode while takeover is requested, or
        // takeover while a return to normal is requested. For example, a Connect click sets the
        // request to true. If isModeNormal is also true the scenario runs; if it is false the unit
        // is already in takeover and the handler connects at once.
        if (modeBefore == takeOverModeRequested) {
            // gps mode differs from the requested one, the scenario
            // will do rest..
            ManagerBundle.getScenarioManager().getChangeGPSTakeOverModeScenario(
                    CoreUtils.spinOver(myGPSTakeOverModeHandler),
                    gpsModel.getId(), takeOverModeRequested).execute();
        } else {
            // gps mode already in sync
            myGPSTakeOverModeHandler.modeChanged();
        }
    }

    /**
     * Opens the port on a new thread because onConnect blocks. The outcome sets the status to
     * CONNECTED or back to IDLE, updates the progress display, and turns the Result into an error
     * balloon where one applies.
     */
    protected void connect() {

        final GPSMaintenanceAccessView thisView = this;
        new Thread() {
            public void run() {
                Result result = myModel.onConnect();
                // Cleared once an attempt finishes, whatever the outcome, so the next model update
                // may close the connection-lost balloon again.
                myReconnect = false;

                if (myModel.isPortOperationOk()) {
                    myModel.setOperationStatus(
                            GPSMaintenanceAccessModel.OperationStatus.CONNECTED);
                    progressComplete();
                } else {

                    myModel.setOperationStatus(
                            GPSMaintenanceAccessModel.OperationStatus.IDLE);
                    progressFailed();
                }
                thisView.showMessages(result);
            };
        }.start();
    }

    /**
     * Create applications combo box
     */
    private void createApplicationsList() {
        // modelUpdated calls this on every update, so the combo box is created only once and keeps
        // its current selection.
        if (myApplicationsList != null) {
            return;
        }

        myApplicationsList = new PComboBox();
        myApplicationsList.setEditable(false);
        myApplicationsList.setModel(myUiModel.createApplicationsComboBoxModel());
        // The prototype value sets the combo box's preferred width from the width of that text,
        // not from the longest application name.
        myApplicationsList.setPrototypeDisplayValue("WWWWWWWWWWWWW");
    }

    /**
     * Create applications table
     */
    private void createApplicationTable() {
        if (myApplicationTable != null) {
            return;
        }

        // Find applications table from model
        AbstractTableModel model = myUiModel.getApplicationsTableModel();

        // Every change to the applications table repaints the panel and re-evaluates the buttons.
        // This is how Save becomes enabled after an edit and Launch after the first application is
        // added.
        model.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                // A bit of hack to get table rendered
                getUpperPanel().repaint();
                updateButtonsState();
            }
        });

        myApplicationTable = new PEditTable(model);
        PComboValueEditor comboEditor = new PComboValueEditor();

        // An ImageIcon entry in the combo cell editor is rendered as the icon plus its description
        // text; any other value falls back to the default text rendering.
        comboEditor.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value,
                    int index, boolean isSelected, boolean cellHasFocus) {
                if (value instanceof ImageIcon) {
                    ImageIcon icon = (ImageIcon) value;
                    JLabel label =
                            (JLabel) super.getListCellRendererComponent(list, value, index,
                            isSelected, cellHasFocus);
                    label.setIcon(icon);
                    label.setText(icon.getDescription());

                    return label;
                }
                return super.getListCellRendererComponent(list,
                        value, index, isSelected, cellHasFocus);
            }
        });
        // Applies the combo editor to every cell whose column class is PComboValue.
        myApplicationTable.setDefaultEditor(PComboValue.class, comboEditor);

        // Columns 0 and 3 get icon headers; setIconHeader derives their fixed widths from the icon
        // width and the padding given here.
        setIconHeader(myApplicationTable, 0,
                getImageIcon("GPSMaintenanceAccess.ApplicationTable.Icon.Modified"), -1);
        setIconHeader(myApplicationTable, 3,
                getImageIcon("GPSMaintenanceAccess.ApplicationTable.Icon.Remove"), 15);
    }

    /**
     * Creates button for showing additional configuration components. Button name
     * is changed depending on visible status. Component visibility can be changed
     * with this button.
     *
     * @return Configure Button
     */
    private JButton createConfigureButton() {
        // Called from layoutLaunchComponents on every layoutUI run, so each relayout builds a new
        // button with a fresh listener and replaces the field. By then removeAll has already
        // detached the old button.
        myConfigureButton = new JButton();
        // The name holds a resource key and is set again on every toggle. layoutUI calls localise
        // on the dialog after all components have been added.
        myConfigureButton.setName(myShowConfigure ?
                "GPSMaintenanceAccess.Button.Configure_hide" :
                "GPSMaintenanceAccess.Button.Configure_show");
        myConfigureButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                // Toggle configure value
                myShowConfigure = !myShowConfigure;
                // Update button name
                myConfigureButton.setName(myShowConfigure ?
                        "GPSMaintenanceAccess.Button.Configure_hide" :
                        "GPSMaintenanceAccess.Button.Configure_show");
                // If configure is enabled show additional components
                layoutUI();
            }
        });

        return myConfigureButton;
    }

    /**
     * Creates button for connecting the GPS device.
     */
    private void createConnectButton() {
        // Unlike the Disconnect, Save and Configure buttons, this one is created only in buildUI
        // and reused by every relayout, so its listener is attached once.
        if (myConnectButton == null) {
            myConnectButton = new JButton();
        }
        myConnectButton.setName("GPSMaintenanceAccess.Button.Connect");
        myConnectButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                // A Connect click during snapshot opening only shows the snapshot error; no mode
                // change starts.
                if (!isSnapshotMode()) {
                    changeGpsMode(true);
                }
            }
        });
        setButtonSize(myConnectButton);
    }

    /**
     * Creates the progress bar component
     */
    private void createConnectionProgress() {

        // The single space keeps the label's text height reserved in the layout before any
        // progress text appears.
        myConnectionProgressLabel = new PLabel();
        myConnectionProgressLabel.setEnabled(false);
        myConnectionProgressLabel.setText(" ");

        myConnectionProgressUI =
                ProgressFactory.createProgressBarControl(myConnectionProgressModel).getView();
    }

    /**
     * Creates button for disconnecting the GPS device.
     *
     * @return Disconnect Button
     */
    private JButton createDisonnectButton() {
        // Re-created on each layoutUI run, like the Configure button, so the field always points
        // at the instance currently in the panel.
        myDisconnectButton = new JButton();
        myDisconnectButton.setName("GPSMaintenanceAccess.Button.Disconnect");
        myDisconnectButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                // A Disconnect click during snapshot opening is likewise ignored apart from the
                // error dialog.
                if (!isSnapshotMode()) {
                    changeGpsMode(false);
                }
            }
        });
        setButtonSize(myDisconnectButton);

        return myDisconnectButton;
    }

    /**
     * Create label component.
     *
     * @param key
     * @param type
     */
    private PLabel createLabel(String key, Integer type) {
        PLabel label = new PLabel(getString(key));
        label.setLabelType(type);

        return label;
    }

    /**
     * Create launcher button. Button status is changed depending on the program
     * state. Program/Batch selected from the combo-box will be launched if
     * the button is pressed.
     */
    private void createLaunchButton() {
        // Created once in buildUI; whether it is enabled is decided only by updateButtonsState.
        myLaunchButton = new JButton();
        myLaunchButton.setName("GPSMaintenanceAccess.Button.Launch");
        myLaunchButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                launchGPSApplication();
            }
        });
        setButtonSize(myLaunchButton);
    }

    /**
     * Create Save button. Button shall be disabled initially. If something was
     * modified enable button.
     *
     * @return Save Button
     */
    private JButton createSaveButton() {
        // Created only when layoutConfigureComponents runs, so the field stays null until the
        // configure area has been shown once.
        mySaveButton = new JButton();
        mySaveButton.setName("GPSMaintenanceAccess.Button.Save");
        mySaveButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent e) {
                // Saving goes through the applications model; the modified flag read by
                // updateButtonsState controls whether this button can be clicked.
                myModel.getApplicationsModel().saveApplicationsList();
            }
        });
        setButtonSize(mySaveButton);

        return mySaveButton;
    }

    /**
     *  Under certain circumstances certain buttons shall be disable and
     *  enabled depending on the state of the operation and the state of
     *  the applications list.
     */
    private void updateButtonsState() {
        // Calls made from background threads are queued onto the event dispatch thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    updateButtonsState();
                }
            });
        }

        // Disconnect and Connect depend on isConnectedToPort in opposite ways, and both need the
        // UI enabled, no external tool running and no operation ongoing. Save needs a modified
        // application list; Launch needs a connection plus at least one configured application.
        // For example, when connected with an unmodified empty list, Disconnect is the only one of
        // the four that is enabled.
        boolean enabledUI = myModel.isEnableUI();
        boolean noOps = !myModel.hasOperationOngoing();

        // Null checks are needed because the table listener can call this during buildUI, before
        // layout has created the Disconnect, Configure and Save buttons.
        if (myDisconnectButton != null) {
            myDisconnectButton.setEnabled(myModel.isConnectedToPort() &&
                    enabledUI && !myApplicationRun && noOps);
        }
        if (myConnectButton != null) {
            myConnectButton.setEnabled(!myModel.isConnectedToPort() &&
                    enabledUI && !myApplicationRun && noOps);
        }
        if (mySaveButton != null) {
            mySaveButton.setEnabled(myModel.getApplicationsModel().isApplicationsModified() &&
                    enabledUI && !myApplicationRun);
        }
        if (myLaunchButton != null) {
            myLaunchButton.setEnabled(myModel.isConnectedToPort() &&
                    enabledUI && !myApplicationRun &&
                    myModel.getApplicationsModel().getApplications().size() > 0);
        }
        if (myConfigureButton != null) {
            myConfigureButton.setEnabled(enabledUI);
        }
        if (myApplicationsList != null) {
            myApplicationsList.setEnabled(enabledUI);
        }
        if (myApplicationTable != null) {
            myApplicationTable.setEnabled(enabledUI);
        }
        // The dialog's inherited close button follows the same flag, so it cannot be used while
        // the model reports the UI as disabled.
        if (closeButton != null) {
            closeButton.setEnabled(enabledUI);
        }
    }

    /**
     * Closes the port on a new thread. On success the status goes to IDLE; on failure it is set
     * back to CONNECTED. Unlike connect, no Result is turned into a message here.
     */
    protected void disconnect() {
        new Thread() {
            public void run() {
                myModel.onDisconnect();
                if (myModel.isPortOperationOk()) {
                    myModel.setOperationStatus(GPSMaintenanceAccessModel.OperationStatus.IDLE);
                    progressComplete();
                } else {
                    myModel.setOperationStatus(
                            GPSMaintenanceAccessModel.OperationStatus.CONNECTED);
                    progressFailed();
                }
            };
        }.start();

    }

    /**
     * Creates the progress bar model
     */
    private void initProgressModel() {
        // The label is created first so the setText below has a target; buildUI later calls
        // createConnectionProgress again, and the label and view from that second call are the
        // ones kept.
        createConnectionProgress();
        myConnectionProgressLabel.setText(" ");
        // The model is configured here, before buildUI builds the progress view from it.
        myConnectionProgressModel = new ProgressBarModel();
        myConnectionProgressModel.setProperty("animation", true);
        myConnectionProgressModel.setProperty("progresstate", 2);
        myConnectionProgressModel.setActionButtonVisible(false);
    }

    /**
     * Start the application pointed by selected file path. The buttons stay
     * disabled until the application exits.
     *
     */
    protected void launchGPSApplication() {
        // The selection is read on the event dispatch thread at click time and resolved to a path
        // before the worker thread starts.
        String gpsApplicationName = (String) myApplicationsList.getSelectedItem();

        final String path = myModel.getApplicationsModel().getGPSApplicationPath(
                gpsApplicationName);
        final String eTitle = getString("GPSMaintenanceAccess.Error.ToolsNotFound.Title");
        final String eText = getString("GPSMaintenanceAccess.Error.ToolsNotFound");

        new Thread() {

            @Override
            public void run() {
                try {

                    // The flag is raised before the process starts, so buttons and cursor switch
                    // to the running state immediately.
                    myApplicationRun = true;
                    updateButtonsState();
                    setCursor();
                    // The command goes through cmd.exe /c, and each space in the path is replaced
                    // by a quote, space, quote sequence; C:\My Tools\run.bat therefore becomes
                    // C:\My" "Tools\run.bat.
                    String command = "cmd.exe /c " + path.replace(" ", "\" \"");
                    Process p = Runtime.getRuntime().exec(command);
                    // waitFor blocks this worker thread until the tool exits, which keeps buttons
                    // and cursor in the running state for the whole run.
                    p.waitFor();
                    myApplicationRun = false;
                    updateButtonsState();
                    setCursor();

                } catch (Exception ex) {
                    // Any exception restores buttons and cursor, logs the error and shows the
                    // tools-not-found balloon at the Launch button. This includes the exception
                    // from replace when the path is null.
                    myApplicationRun = false;
                    updateButtonsState();
                    setCursor();
                    myLogger.error("Can not launch GPSApplication", ex);
                    showErrorBalloon(myLaunchButton, eTitle, eText);
                }
            }
        }.start();
    }

    /**
     * Lays out the applications table, where applications can be added or
     * removed, and the save button for the applications list.
     *
     * @param layout
     */
    private void layoutConfigureComponents(ExtendedGridBagConstraints layout) {
        // Continues the grid below the launch rows with the same constraints object, so it must
        // run after layoutLaunchComponents.
        layout.setAnchor(GridBagConstraints.NORTHWEST);
        nextRow(layout, 3, 1);
        getUpperPanel().add(createLabel("GPSMaintenanceAccess.Label.Title.Configure",
                ClientProperties.LABEL_TITLE), layout);

        // The table spans five columns and gets weighty 1.0, so it takes the full width and all
        // spare height; weighty is reset before the Save row.
        nextRow(layout, 5, 1);
        layout.weighty = 1.0;
        layout.setAnchor(GridBagConstraints.CENTER);
        layout.fillBoth();
        layout.setRightInset(12);
        getUpperPanel().add(new JScrollPane(myApplicationTable), layout);

        nextRow(layout);
        layout.weighty = 0.0;
        layout.setAnchor(GridBagConstraints.NORTHWEST);
        layout.fillNone();
        layout.setTopInset(6);
        layout.setBottomInset(12);
        getUpperPanel().add(createSaveButton(), layout);
    }

    /**
     * Create GPS application launch features. Serial port and BTS address
     * are always shown to user.
     * There is one status field for user to tell if port is opened or not.
     *
     * A GPS application can be launched from combo box list items. Launch
     * button starts the application specified in the selected list item.
     *
     * A Configure button can be used to make additional components visible
     * and/or invisible.
     *
     * @param layout
     */
    private void layoutLaunchComponents(ExtendedGridBagConstraints layout) {
        layout.setAnchor(GridBagConstraints.NORTHWEST);

        // Status
        nextRow(layout);
        layout.setTopInset(12);
        getUpperPanel().add(createLabel(
                "GPSMaintenanceAccess.Label.Status",
                ClientProperties.LABEL_SYSTEM_TEXT), layout);

        layout.useNormalInsets();
        layout.nextColumn();
        layout.setTopInset(12);
        getUpperPanel().add(myStatusField, layout);

        // A blank label spanning one column and four rows, with weightx 1.0, absorbs the extra
        // width and keeps the status and port fields at their preferred width.
        nextColumn(layout, 1, 4);
        layout.weightx = 1.0;
        layout.setTopInset(12);
        getUpperPanel().add(new PLabel(""), layout);

        // Serial Port
        layout.weightx = 0.0;
        nextRow(layout);
        getUpperPanel().add(createLabel(
                "GPSMaintenanceAccess.Label.Port",
                ClientProperties.LABEL_SYSTEM_TEXT), layout);

        layout.useNormalInsets();
        layout.nextColumn();
        getUpperPanel().add(mySerialPortField, layout);

        // Connection progress label
        layout.jumpToColumn(4);
        getUpperPanel().add(myConnectionProgressLabel, layout);

        // IP Address
        nextRow(layout);
        getUpperPanel().add(createLabel(
                "GPSMaintenanceAccess.Label.Address",
                ClientProperties.LABEL_SYSTEM_TEXT), layout);

        layout.useNormalInsets();
        layout.nextColumn();
        getUpperPanel().add(new PLabel(myModel.getBTSAddress()), layout);

        // Connection progress UI
        layout.jumpToColumn(4);
        // The progress view spans two rows, the address row and the Connect and Disconnect row, in
        // column 4 beside the progress label above it.
        layout.setColumnHeight(2);
        layout.setRightInset(12);
        getUpperPanel().add(myConnectionProgressUI, layout);

        // Connect and Disconnect buttons
        nextRow(layout);
        layout.setTopInset(6);
        getUpperPanel().add(myConnectButton, layout);

        layout.useNormalInsets();
        layout.nextColumn();
        layout.setTopInset(6);
        // A new Disconnect button is made on every layout pass; see createDisonnectButton.
        getUpperPanel().add(createDisonnectButton(), layout);

        // Title for launch section
        nextRow(layout, 3, 1);
        layout.setTopInset(12);
        getUpperPanel().add(createLabel(
                "GPSMaintenanceAccess.Label.Title.Start",
                ClientProperties.LABEL_TITLE), layout);

        // Application List and Launch button
        nextRow(layout, 2, 1);
        layout.fillHorizontal();
        getUpperPanel().add(myApplicationsList, layout);
        layout.fillNone();
        // The Launch row and the Configure button share weighty 0.1, so they take spare height
        // when the configure area is hidden. The weight is reset to 0 afterwards so the configure
        // rows start unweighted.
        layout.weighty = 0.1;
        nextRow(layout, 3, 1);
        layout.setTopInset(6);
        getUpperPanel().add(myLaunchButton, layout);

        // Configure Button
        layout.jumpToColumn(4);
        layout.setAnchor(GridBagConstraints.NORTHEAST);
        layout.setTopInset(6);
        layout.setRightInset(12);
        // The Configure button sits on the same row as Launch, anchored to the top-right of column
        // 4.
        getUpperPanel().add(createConfigureButton(), layout);
        layout.weighty = 0.0;
    }

    /**
     * Layout everything to panel
     */
    protected void layoutUI() {
        myLogger.debug("layoutUI()");

        setTitle(getString("GPSMaintenanceAccess.Title_Text"));

        getUpperPanel().setLayout(new GridBagLayout());
        ExtendedGridBagConstraints layout = new ExtendedGridBagConstraints();
        // removeAll lets this method run repeatedly, at construction and on every Configure
        // toggle, rebuilding the panel from scratch each time.
        getUpperPanel().removeAll();

        layout.anchor = GridBagConstraints.NORTHWEST;
        layoutLaunchComponents(layout);
        if (myShowConfigure) {
            layoutConfigureComponents(layout);
        }

        // The size is recomputed on every call, so toggling Configure grows or shrinks the dialog
        // by myConfigureAreaHeight.
        setSize(new Dimension(calculateUiWidth(), myShowConfigure ?
                myPanelHeight + myConfigureAreaHeight : myPanelHeight));
        // Runs after every component has been added, including the buttons re-created in this
        // pass.
        localise(this);
        updateButtonsState();
        repaint();
    }

    /**
     * Model Update is called when the model has changed which requires a redraw.
     *
     * @param notify the model that has changed.
     */
    public void modelUpdated(final Model notify) {
        // The argument is never read; the view always queries its own model.
        if (myModel == null) {
            return;
        }

        // An unavailable port turns the model's port state into an error balloon. Once the port is
        // back, an open balloon is closed unless a reconnect is pending, so the connection-lost
        // warning survives the reconnect's own updates.
        if (!myModel.isPortAvailable()) {
            showMessages(myModel.getPortState());
        } else {
            if (myErrorBalloon != null && !myReconnect) {
                myErrorBalloon.close();
                myErrorBalloon = null;
            }
        }

        updateFields();
        createApplicationsList();
        // FIXME: A bit of hack to get the list rendered
        getUpperPanel().repaint();
        // Update all button availabilities
        updateButtonsState();
        setCursor();
        // When the model reports a lost maintenance connection, the warning balloon and a fresh
        // connect request are queued on the event dispatch thread. The dialog is shown if it is
        // hidden.
        if (myModel.isMaintenanceReconnectNeeded()) {
            myReconnect = true;
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showErrorBalloon(myConnectionProgressLabel,
                            getString("GPSMaintenanceAccess.Error.ConLost.Title"),
                            getString("GPSMaintenanceAccess.Error.ConLost"),
                            3);
                    changeGpsMode(true);
                }
            });
            if (!isVisible()) {
                setVisible(true);
            }
        }
    }

    /**
     * Move to next column and set width and height
     *
     * @param layout
     * @param width
     * @param height
     */
    private void nextColumn(ExtendedGridBagConstraints layout, int width,
            int height) {
        // Insets are reset first so those set for the previous cell do not carry over.
        layout.useNormalInsets();
        layout.nextColumn();
        layout.setColumnWidth(width);
        layout.setColumnHeight(height);
    }

    /**
     * Move to next row so that width and height are set to 1.
     *
     * @param layout
     */
    private void nextRow(ExtendedGridBagConstraints layout) {
        nextRow(layout, 1, 1);
    }

    /**
     * Move to next row and set width and height
     *
     * @param layout
     * @param width
     * @param height
     */
    private void nextRow(ExtendedGridBagConstraints layout, int width, int height) {
        // Every row restarts from normal insets with a 12-pixel left margin, so insets set for one
        // row never leak into the next.
        layout.useNormalInsets();
        layout.setLeftInset(12);
        layout.nextRow();
        layout.setColumnWidth(width);
        layout.setColumnHeight(height);
    }

    /**
     * Stops the elapsed-time timer and shows the completed text; used after both a successful
     * connect and a successful disconnect. Like the other progress methods, it queues itself onto
     * the event dispatch thread when called from a worker.
     */
    protected void progressComplete() {

        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    progressComplete();
                }
            });
        }

        myConnectionProgressLabel.setEnabled(true);
        myConnectionProgressLabel.setText(
                getString("GPSMaintenanceAccess.Progress.Text.Completed"));
        myConnectionProgressModel.stopElapsedTimeTimer();
        myConnectionProgressModel.setProgressState(2);
        updateButtonsState();

        // A bit hack to get progress bar rendered
        getUpperPanel().repaint();
    }

    protected void progressConnecting() {

        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    progressConnecting();
                }
            });
        }

        myConnectionProgressLabel.setEnabled(true);
        // After an earlier successful connection the label reads as reconnecting instead of
        // connecting.
        myConnectionProgressLabel.setText(
                getString(myModel.hasConnected() ? "GPSMaintenanceAccess.Progress.Text.Reconnecting" : "GPSMaintenanceAccess.Progress.Text.Connecting"));
        // Starts the elapsed-time timer that progressComplete or progressFailed later stops.
        myConnectionProgressModel.startElapsedTimeTimer();
        myConnectionProgressModel.setProgressState(0);
        updateButtonsState();

        // A bit hack to get progress bar rendered
        myConnectionProgressLabel.repaint();
    }

    /**
     * Show progress as ongoing while disconnection is ongoing
     *
     */
    protected void progressDisconnecting() {

        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    progressDisconnecting();
                }
            });
        }

        myConnectionProgressLabel.setEnabled(true);
        myConnectionProgressLabel.setText(
                getString("GPSMaintenanceAccess.Progress.Text.Disconnecting"));
        // Disconnecting uses the same running timer and state as connecting; only the text
        // differs.
        myConnectionProgressModel.startElapsedTimeTimer();
        myConnectionProgressModel.setProgressState(0);
        updateButtonsState();

        // A bit hack to get progress bar rendered
        getUpperPanel().repaint();
    }

    /**
     * Mirrors progressComplete with the failed text. It is reached from a failed connect or
     * disconnect thread and from modeChangeFailed.
     */
    protected void progressFailed() {

        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    progressFailed();
                }
            });
        }

        myConnectionProgressLabel.setEnabled(true);
        myConnectionProgressLabel.setText(
                getString("GPSMaintenanceAccess.Progress.Text.Failed"));
        myConnectionProgressModel.stopElapsedTimeTimer();
        myConnectionProgressModel.setProgressState(2);
        updateButtonsState();

        // A bit hack to get progress bar rendered
        getUpperPanel().repaint();
    }

    /**
     * Opens a file chooser in the user's home directory and returns the chosen file's absolute
     * path, or null when the dialog is not approved.
     */
    public String selectFile() {
        final String description =
                getString("GPSMaintenanceAccess.FileChooser.Support.Description");
        // Accepted extensions come from a semicolon-separated resource string.
        final String[] fileExtensions = getString(
                "GPSMaintenanceAccess.FileChooser.Support").split(";");
        FileChooserBase fileChooser = new FileChooserBase();

        fileChooser.setCurrentDirectory(new File(
                PoseidonRuntime.getRuntime().getUserHome()));

        fileChooser.setDialogTitle(getString(
                "GPSMaintenanceAccess.FileChooser.Title"));
        fileChooser.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File file) {
                // Directories always pass so the user can navigate. A file passes when its
                // lowercased name ends with one of the extensions, so with .exe listed both
                // tool.exe and TOOL.EXE match.
                if (file.isDirectory()) {
                    return true;
                }
                for (String extension : fileExtensions) {
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public String getDescription() {
                return description;
            }
        });
        int returnVal = fileChooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return fileChooser.getSelectedFile().getAbsolutePath();
        }
        return null;
    }

    /**
     * Set minimum, maximum and preferred dimensions for the button
     *
     * @param button
     */
    private void setButtonSize(JButton button) {
        // Equal minimum, maximum and preferred sizes stop the layout from stretching or shrinking
        // the buttons, whatever their text length.
        button.setMaximumSize(myButtonDimension);
        button.setMinimumSize(myButtonDimension);
        button.setPreferredSize(myButtonDimension);
    }

    /**
     * Change cursor type depending on the state of the operation and the state
     * of models ui.
     *
     */
    private void setCursor() {

        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    setCursor();
                }
            });
        }

        // The wait cursor shows while the model disables the UI or an external tool runs; the
        // default cursor shows otherwise.
        boolean enabled = myModel.isEnableUI() && !myApplicationRun;
        setCursor(new Cursor(enabled ?
                Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));

        // A bit hack to get cursor updated instantly to screen
        getUpperPanel().repaint();
    }

    /**
     * Shows the icon in the header of the given column and fixes the column
     * width to the icon width plus padding on both sides.
     *
     * @param table
     * @param column
     * @param icon
     * @param paddingWidth
     */
    private void setIconHeader(JTable table, int column, ImageIcon icon,
            int paddingWidth) {
        PIconHeaderRenderer renderer = new PIconHeaderRenderer();
        renderer.setIcon(icon);

        TableColumn tableColumn =
                table.getColumnModel().getColumn(column);
        tableColumn.setHeaderValue(icon);
        tableColumn.setHeaderRenderer(renderer);
        // Padding applies on both sides: a 16-pixel icon gives 46 pixels with padding 15 and 14
        // pixels with padding -1. Equal minimum, maximum and preferred widths keep the column from
        // being resized.
        int width = icon.getIconWidth() + 2 * paddingWidth;
        tableColumn.setMaxWidth(width);
        tableColumn.setMinWidth(width);
        tableColumn.setPreferredWidth(width);
    }

    /**
     * Show error balloon at component, with title and text.
     *
     * @param comp
     * @param title
     * @param text
     * @param balloonType
     */
    protected void showErrorBalloon(JComponent comp, String title, String text,
            int balloonType) {

        // Only one balloon is kept in myErrorBalloon, so any open one is closed before the new one
        // replaces it.
        if (myErrorBalloon != null) {
            myErrorBalloon.close();
            myErrorBalloon = null;
        }

        myErrorBalloon = new Balloon(comp,
                this, text, title, 2, balloonType);
        myErrorBalloon.showBalloon();
    }

    /**
     * Error Balloon
     *
     * @param comp
     * @param title
     * @param text
     */
    protected void showErrorBalloon(final JComponent comp,
            final String title, final String text) {

        // Passes 0 as the balloon type. The message is dropped when the Connect button does not
        // exist yet or the dialog is hidden; off the event dispatch thread, the call first
        // re-posts itself there.
        if (SwingUtilities.isEventDispatchThread()) {
            if (myConnectButton != null && isVisible()) {
                showErrorBalloon(comp, title, text, 0);
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showErrorBalloon(comp, title, text);
                }
            });
        }
    }

    /**
     * Maps a port Result to a balloon at the Connect button. Initialisation, driver and library
     * errors and UNKNOWN share one message; IP resolution and connection failures share another; a
     * busy driver gets a third. Any other value shows nothing.
     */
    protected void showMessages(Result result) {

        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showMessages(result);
                }
            });
        }


        switch (result) {
            case ERROR_INITIALIZING:
            case ERROR_COULD_NOT_CONNECT_TO_DRIVER:
            case ERROR_COULD_NOT_FIND_LIBRARY:
            case UNKNOWN:

                showErrorBalloon(myConnectButton,
                        getString("GPSMaintenanceAccess.Error.NoDriver.Title"),
                        getString("GPSMaintenanceAccess.Error.NoDriver"));
                break;

            case ERROR_COULD_NOT_RESOLVE_IP:
            case ERROR_COULD_NOT_CONNECT_TO_IP:

                showErrorBalloon(myConnectButton,
                        getString("GPSMaintenanceAccess.Error.NoConnect.Title"),
                        getString("GPSMaintenanceAccess.Error.NoConnect"));
                break;

            case ERROR_DRIVER_BUSY:

                showErrorBalloon(myConnectButton,
                        getString("GPSMaintenanceAccess.Error.DriverInUse.Title"),
                        getString("GPSMaintenanceAccess.Error.DriverInUse"));
                break;

            default:
                break;
        }
    }

    /**
     * Update values changed to GUI
     */
    private void updateFields() {
        // The status text follows isConnectedToPort, and the port name is read again on every
        // update.
        if (myStatusField != null) {
            myStatusField.setText(myModel.isConnectedToPort() ?
                    getString("GPSMaintenanceAccess.Label.Status.Connected") :
                    getString("GPSMaintenanceAccess.Label.Status.Disconnect"));
        }

        if (mySerialPortField != null) {
            mySerialPortField.setText(myModel.getSerialPortName());
        }
    }

    /**
     * Receives the outcome of a takeover mode change and continues with the port operation that
     * matches the request stored in the model.
     */
    protected class GPSTakeOverModeHandler implements GPSTakeOverModeListener {

        public void modeChangeFailed(int reason) {
            // A failed switch into takeover means connect never ran, so the status goes to IDLE. A
            // failed switch back means disconnect never ran, so it goes to CONNECTED.
            GPSMaintenanceAccessModel.OperationStatus status = myModel.isTakeoverModeRequested() ? 
                GPSMaintenanceAccessModel.OperationStatus.IDLE : GPSMaintenanceAccessModel.OperationStatus.CONNECTED;
            myModel.setOperationStatus(status);
            progressFailed();
            if (myModel.isTakeoverModeRequested()) {
                // Records a failure event and shows the balloon at the button the user clicked:
                // Connect for a takeover request, Disconnect for a release.
                StaticInfo.addEvent("GPSMaintenanceAccess.Event.Failed", null, false);
                showErrorBalloon(myConnectButton, 
                        getString("GPSMaintenanceAccess.Error.CannotEnableHeadLine_Text"), 
                        getString("GPSMaintenanceAccess.Error.CannotEnableMsg_Text"));
            } else {
                StaticInfo.addEvent("GPSMaintenanceAccess.Event.DisconnectFailed", null, false);
                showErrorBalloon(myDisconnectButton,
                        getString("GPSMaintenanceAccess.Error.CannotDisableHeadLine_Text"), 
                        getString("GPSMaintenanceAccess.Error.CannotDisableMsg_Text"));
            }
        }

        /**
         * Called on success of the scenario, or directly by handleModeChanges when no change is
         * needed; starts the matching background port operation.
         */
        public void modeChanged() {
            if (myModel.isTakeoverModeRequested()) {
                connect();
            } else {
                disconnect();
            }
        }
    }

    /**
     * Always reports true, without acting on the notifier.
     */
    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier dialog) throws Exception {
        return true;
    }
}
