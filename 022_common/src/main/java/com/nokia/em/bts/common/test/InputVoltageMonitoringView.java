package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * "Input voltage monitoring" dialog view.
 * 
 */
public class InputVoltageMonitoringView extends ManagerDialogView implements ActionListener, ModelListener {
    private static final long serialVersionUID = 1L;

    private final ResourceBundle myRB;

    // Table data model.
    private InputVoltageMonitoringTableModel myTableModel;
    // The table component.
    private PEditTable myTable;
    // Table columns array.
    private TableColumn[] myColumns;
    // The scroll pane.
    private JScrollPane myScrollPane;
    // Progress bar components.
    private ProgressController myProgressController;
    private ProgressBarUI myProgressView;
    private ProgressBarModel myProgressModel;
    private PLabel myProgressLabel;
    // Buttons.
    private JButton myStopButton;
    private JButton myMonitoringButton;
    // Model for the dialog.
    private InputVoltageMonitoringModel myModel;
    // Balloon message displayed to the user.
    private RFModel myRadioWithBalloonMessage;
    private Balloon myBalloonMessage = null;
    // Parameters.
    private static final String INPUT_VOLTAGE_MONITORING_HELPID = "BTS_InputVoltageMonitoring";
    // Current state of the operation.
    private InputVoltageMonitoringModel.MonitoringState myState;
    // Constants for column widths.
    private final static int INPUTVOLTAGE_COLUMN_WIDTH = 180;
    private final static int RF_COLUMN_WIDTH = 130;
    private final static int MONITOR_COLUMN_WIDTH = 80;
    private static final int DIALOG_WIDTH = 300;
    private static final int DIALOG_HEIGHT = 340;

    /**
     * Constructor.
     * 
     * @param controller
     *            The controller object that must listen to the dialog events.
     * @param model
     *            The model object that contains the dialog contents.
     */
    public InputVoltageMonitoringView(final InputVoltageMonitoringController controller,
            final InputVoltageMonitoringModel model) {
        super(controller, INPUT_VOLTAGE_MONITORING_HELPID);
        myRB = I18n.getI18n().getBundle(getClass());
        myModel = model;
        // The view registers as a model listener before its components exist, so a model event
        // fired during construction would reach null fields.
        myModel.addModelListener(this);
        createComponents();
        layoutComponents();
        // Buttons are set for the idle state before listeners are attached, so the Monitoring
        // button is enabled only if the model already has a radio module selected.
        updateButtonsStatus(false);
        addListeners();
        setTitle(myRB.getString("InputVoltageMonitoring.Title"));
        setResizable(true);
        setModal(true);
        Dimension dialogDimension = new Dimension(ScaleUtils.scale(DIALOG_WIDTH), ScaleUtils.scale(DIALOG_HEIGHT));
        setPreferredSize(dialogDimension);
        setMinimumSize(dialogDimension);
        setLocation(Tools.getCenterLocation(this));
    }

    /**
     * Create dialog components.
     */
    private void createComponents() {
        myTableModel = myModel.getTableModel();
        myTable = new PEditTable(myTableModel);
        myTable.setName("InputVoltageMonitoringTable");
        myScrollPane = new JScrollPane(myTable);
        initTable();
        myStopButton = new JButton();
        myStopButton.setName("InputVoltageMonitoring.StopButton");
        myMonitoringButton = new JButton();
        myMonitoringButton.setName("InputVoltageMonitoring.MonitoringButton");
        myProgressLabel = new PLabel(" ");
        myProgressLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);
        initProgressBar();
    }

    /**
     * Initialize the table: no column reordering nor resizing is allowed.
     * Column widths are set.
     */
    private void initTable() {
        myTable.getTableHeader().setReorderingAllowed(false);
        myTable.getTableHeader().setResizingAllowed(false);
        myColumns = initTableColumns();
        myTable.setTableColumnArray(myColumns);
        myTable.packHeader();
    }

    /**
     * Initialize the table columns.
     * 
     * @return the table columns array.
     */
    private TableColumn[] initTableColumns() {

        // Column model indices 0, 1 and 2 must match the column order of the table model; the
        // array order below fixes the on-screen order, which is the same because reordering is
        // disabled.
        TableColumn monitorColumn = new TableColumn(0);
        monitorColumn.setHeaderValue(myRB.getString("InputVoltageMonitoringTableHeader_Monitor"));
        monitorColumn.setPreferredWidth(MONITOR_COLUMN_WIDTH);
        // The monitor column header is drawn as a check box bound to this table, so myTable must
        // already exist when the columns are built.
        monitorColumn.setHeaderRenderer(new CheckBoxHeaderRenderer(myTable));
        TableColumn radioModuleColumn = new TableColumn(1);
        radioModuleColumn.setHeaderValue(myRB.getString("InputVoltageMonitoringTableHeader_RadioModule"));
        radioModuleColumn.setPreferredWidth(RF_COLUMN_WIDTH);
        TableColumn inputVoltageColumn = new TableColumn(2);
        inputVoltageColumn.setHeaderValue(myRB.getString("InputVoltageMonitoringTableHeader_InputVoltage"));
        inputVoltageColumn.setPreferredWidth(INPUTVOLTAGE_COLUMN_WIDTH);

        TableColumn[] cols = { monitorColumn, radioModuleColumn, inputVoltageColumn };
        return cols;
    }

    /**
     * Initialize progress bar.
     */
    private void initProgressBar() {
        myProgressModel = new ProgressBarModel();
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setProgressTextVisibile(false);
        myProgressModel.setEstimatedDurationVisible(false);
        // The progress bar is indeterminate because the operation reports no percentage; start and
        // stop only toggle the animation.
        myProgressModel.setIndeterminated(true);
        myProgressModel.setProperty("animation", Boolean.valueOf(true));
        // State 2 is also set by disableProgressBar and modelChanged when monitoring is idle, so
        // all three places must keep the same value.
        myProgressModel.setProgressState(2);
        myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
        myProgressView = (ProgressBarUI) myProgressController.getView();
    }

    /**
     * Layout the user interface.
     */
    private void layoutComponents() {
        JPanel upperPanel = getUpperPanel();

        // Progress bar panel.
        PPanel bottomPanel = new PPanel(new MigLayout("insets 0 0 0 0"));
        bottomPanel.add(myProgressLabel, "wrap 0");
        bottomPanel.add(myProgressView);
        bottomPanel.add(myStopButton, "align left top");

        upperPanel.setLayout(new MigLayout("fill, insets 12"));
        upperPanel.add(myScrollPane, "spanx, grow");
        upperPanel.add(bottomPanel);

        // The manager-dialog manages the lower panels, add the new buttons.
        addButtonsToButtonPanel(new JButton[] { myMonitoringButton });

        localise(this);
    }

    /**
     * Register listeners.
     * 
     */
    private void addListeners() {
        myMonitoringButton.addActionListener(this);
        myStopButton.addActionListener(this);
    }

    /**
     * Update the UI.
     * 
     */
    private void updateUI(final InputVoltageMonitoringModel.MonitoringState pMonitoringState) {
        switch (pMonitoringState) {
        case STARTING:
            myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_Starting"));
            disableAllButtons();
            break;
        case START_FAILED:
            // A failed start may leave monitoring running on some radios; the table and buttons go
            // back to idle only when nothing is still being monitored, while the error dialog is
            // shown in both cases.
            if (!myModel.isMonitoringOngoing()) {
                myTableModel.enableAvailableRadios();
                myProgressController.stop();
                myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_StartFailed"));
                updateButtonsStatus(false);
            }
            showErrorDialog();
            break;
        case MONITORING:
            myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_Monitoring"));
            updateButtonsStatus(true);
            break;
        case STOPPING:
            myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_Stopping"));
            disableAllButtons();
            break;
        case STOP_FAILED:
            // The Stopping text is set before the error dialog is shown, and the Monitoring text
            // afterwards. If the dialog is modal it blocks here, so the label reads Stopping until
            // the user dismisses it.
            myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_Stopping"));
            updateButtonsStatus(true);
            showErrorDialog();
            myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_Monitoring"));
            break;
        case STOPPED:
            myTableModel.enableAvailableRadios();
            myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_Stopped"));
            // Stop progress and update button visibility
            myProgressController.stop();
            updateButtonsStatus(false);
            break;
        default:
            break;
        }
        // This runs after every state change, not only after STOPPED, so the close handler is told
        // the operation finished whenever nothing is being monitored.
        if (!myModel.isMonitoringOngoing()) {
            myCloseMessage.operationFinished(this);
        }
    }

    /**
     * Helper method to close balloon message.
     * 
     */
    private void closeBalloonMessage() {
        // The field is cleared only for a balloon that is showing; a balloon that was closed some
        // other way stays referenced.
        if ((myBalloonMessage != null) && myBalloonMessage.isShowing()) {
            myBalloonMessage.close();
            myBalloonMessage = null;
        }
    }

    /**
     * Helper method to close error dialog.
     * 
     */
    private void closeErrorDialog() {
        if (myModel.getDialog() != null) {
            myModel.getDialog().setVisible(false);
            myModel.getDialog().dispose();
        }
    }

    /**
     * Helper method to show error dialog.
     * 
     */
    private void showErrorDialog() {
        // The error dialog comes from the model and is shown only while this view is on screen, so
        // an error that arrives after the dialog is hidden stays hidden.
        if (isShowing() && (myModel.getDialog() != null)) {
            myModel.getDialog().setVisible(true);
        }
    }

    /**
     * Method to set default button.
     * 
     * 
     */
    private void updateDefaultButton() {
        // If neither button is enabled, the previous default button is left unchanged.
        if (myMonitoringButton.isEnabled()) {
            getRootPane().setDefaultButton(myMonitoringButton);
        } else {
            if (myStopButton.isEnabled()) {
                getRootPane().setDefaultButton(myStopButton);
            }
        }
    }

    /**
     * Utility method to update button states.
     * 
     */
    public void updateButtonsStatus(final boolean monitoringRunning) {
        // Monitoring can start only when it is idle and at least one radio module is selected.
        // Close is disabled while monitoring runs so the user must stop first or confirm through
        // closeButton_actionPerformed.
        myMonitoringButton.setEnabled(!monitoringRunning && myModel.hasRadioModuleSelected());
        myStopButton.setEnabled(monitoringRunning);
        closeButton.setEnabled(!monitoringRunning);
        updateDefaultButton();
    }

    /**
     * Disable all buttons.
     * 
     */
    public void disableAllButtons() {
        myMonitoringButton.setEnabled(false);
        myStopButton.setEnabled(false);
        closeButton.setEnabled(false);
    }

    /**
     * Disable the progress bar object.
     * 
     */
    public void disableProgressBar() {
        myProgressController.stop();
        myProgressLabel.setText(" ");
        myProgressModel.setProgressState(2);
    }

    /**
     * Show a balloon message to the user.
     * 
     * @param radio
     *            The radio module with (lost connection to Main BTS) that
     *            causes a balloon message to be displayed
     */
    public void showBalloonMessage(final RFModel radio) {
        // Only one balloon is shown at a time; a later lost radio is ignored here and is picked up
        // through updateBalloonMessage when the current balloon closes.
        if ((myBalloonMessage != null) && myBalloonMessage.isShowing()) {
            return;
        }
        int row = myModel.getRowOfRadioModule(radio);

        // Next radio with lost connection to Main BTS.
        myRadioWithBalloonMessage = radio;

        // Column 1 is the radio module column, so the balloon points at the radio's name.
        int column = 1;
        // getRowOfRadioModule returns a negative value when the radio is not in the table; in that
        // case no new balloon is created.
        if (row > -1) {
            String headLine = "";
            Object[] messageArguments = { radio.getInstanceName() };
            MessageFormat headLineFormat = new MessageFormat(
                    myRB.getString("InputVoltageMonitoring_RadioLostMessage_Headline"));
            headLine = headLineFormat.format(messageArguments);

            myTable.scrollRectToVisible(myTable.getCellRect(row, column, true));

            // Show the balloon message if not already active
            myBalloonMessage = new Balloon(myTable, row, column, this,
                    myRB.getString("InputVoltageMonitoring_RadioLostMessage_Text"), headLine, 0,
                    0);
        }
        // When row is -1 this can show a balloon kept from before, because closeBalloonMessage
        // clears the field only if the balloon was showing.
        if (myBalloonMessage != null) {
            myBalloonMessage.showBalloon();
        }
    }

    /**
     * This method is used to update balloon.
     * 
     * @param radio
     *            Radio module to be updated.
     */
    public void updateBalloonMessage(final RFModel radio) {

        // Identity comparison is used, so only the same RFModel instance that opened the balloon
        // can close it.
        if (radio == myRadioWithBalloonMessage) {
            // Close old balloon message.
            if ((myBalloonMessage != null) && myBalloonMessage.isShowing()) {
                closeBalloonMessage();
                // Show next balloon.

                RFModel firstLostRadio = myModel.getFirstLostRadio();
                if (firstLostRadio != null) {
                    showBalloonMessage(firstLostRadio);
                }
            }
        }
    }

    /**
     * Return elapsed time.
     * 
     * @return elapsed time.
     */
    public int getElapsedTime() {
        return myProgressModel.getElapsedTime();
    }

    /**
     * Set elapsed time.
     * 
     * @param time
     *            New value for elapsed time.
     */
    public void setElapsedTime(final int time) {
        myProgressModel.setElapsedTime(time);
    }

    /**
     * Force the table to repaint itself.
     * 
     */
    public void repaintTable() {
        myTable.repaint();
    }

    /**
     * The close button of the dialog has been pressed. The dialog is closed.
     * If monitoring is ongoing, the user is asked to confirm stopping it
     * before the dialog is closed.
     * 
     */
    @Override
    protected final void closeButton_actionPerformed() {
        // While monitoring runs, the dialog closes only if the user confirms. The stop request is
        // sent before hiding, and if the user cancels, the dialog stays open.
        if (myModel.isMonitoringOngoing()) {
            if (myCloseMessage.closeAndStopRequested(this, myRB.getString("InputVoltageMonitoring.Title"),
                    myRB.getString("InputVoltageMonitoring_Operation_Text"))) {
                myModel.stopMonitoring();
                setVisible(false);
            }
        } else {
            setVisible(false);
        }
        // Close the possible popup balloon message and nullify the object.
        closeBalloonMessage();
    }

    /**
     * Handle button actions.
     * 
     * @param e
     *            Event to be handled.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        // In read-only mode neither start nor stop is sent to the model.
        if (ManagerBundle.getReadOnlyAccess()) {
            StaticDialogs.showReadOnlyModeError(myRB.getString("InputVoltageMonitoring.Title"));
            return;
        }
        if (e.getSource() == myStopButton) {
            myProgressController.start();
            // The Stop button is disabled at once so a second click cannot send a second stop
            // before the STOPPING state disables all buttons.
            myStopButton.setEnabled(false);
            myModel.stopMonitoring();
        }
        if (e.getSource() == myMonitoringButton) {
            // If the execution check fails, nothing changes, so the button stays enabled and the
            // progress bar does not start.
            if (!ManagerBundle.isExecutable(this, myRB.getString("InputVoltageMonitoring.Title"))) {
                return;
            }
            myMonitoringButton.setEnabled(false);
            myProgressController.start();
            myModel.startMonitoring();
        }
    }

    /**
     * This method is called when model has changed.
     * 
     */
    @Override
    public void modelChanged() {
        // When monitoring is idle, the progress bar and elapsed time are reset and the buttons are
        // set for idle on every plain model change.
        if (!myModel.isMonitoringOngoing()) {
            myProgressLabel.setText(" ");
            myProgressModel.setProgressState(2);
            myProgressModel.setElapsedTime(0);
            updateButtonsStatus(false);
        }
        repaintTable();
    }

    /**
     * This method is called when model has changed.
     * 
     * @param source
     *            Source to be handled.
     */
    @Override
    public void modelChanged(final Object source) {
        // Only MonitoringState values drive the state machine; any other source object is ignored
        // here.
        if (source instanceof InputVoltageMonitoringModel.MonitoringState) {
            myState = (InputVoltageMonitoringModel.MonitoringState) source;
            updateUI(myState);
            repaintTable();
        }
    }

    /**
     * Overridden to close an existing error dialog.
     * 
     * @return the result of the superclass implementation
     * @param progressNotifier
     *            The <CODE>ConnectionProgressNotifier</CODE> object used
     *            for getting the status of the current flow/connection progress.
     * @exception Exception
     *                when the connection is interrupted
     */
    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier) throws Exception {
        // The model's error dialog is disposed before the superclass handles the interruption, so
        // it cannot stay open over the lost-connection handling.
        closeErrorDialog();
        return super.connectionInterrupted(progressNotifier);
    }
}
