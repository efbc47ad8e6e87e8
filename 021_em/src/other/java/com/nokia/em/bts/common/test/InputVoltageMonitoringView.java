/*
 * Shows a modal dialog for starting and stopping input voltage monitoring of radio modules, with a
 * three-column table of modules, a status label, a progress bar, and Monitor, Stop and Close
 * buttons. Button presses call startMonitoring or stopMonitoring on an
 * InputVoltageMonitoringModel, and the model answers through modelChanged with a MonitoringState,
 * which updateUI maps to label text, button enablement and the progress animation. The model also
 * holds the current error dialog, which the view shows only while it is itself showing. Balloon
 * messages point at the table row of a lost radio, one at a time.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.DialogStateEvent;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class InputVoltageMonitoringView extends ManagerDialogView implements ActionListener, ModelListener
{
    private static final long serialVersionUID = 1L;  
    
    /**
     * Every visible string, including titles, headers and progress texts, is looked up in this
     * bundle, which is resolved for this class.
     */
    private final ResourceBundle myRB;

    // Components
    private InputVoltageMonitoringTableModel myTableModel;
    private PEditTable myTable;
    private TableColumn[] myColumns;
    private JScrollPane myScrollPane;
    private ProgressController myProgressController;
    private ProgressBarUI myProgressView;
    private ProgressBarModel myProgressModel;
    private PLabel myProgressLabel; 
    private JButton myStopButton;
    private JButton myMonitoringButton;
    
    private InputVoltageMonitoringModel myModel;

    /**
     * The radio most recently passed to showBalloonMessage; updateBalloonMessage compares against
     * it by reference to decide whether the shown balloon belongs to the radio that changed.
     */
    private RFModel myRadioWithBalloonMessage;
    /**
     * Null until a balloon is built. At most one balloon is shown, because showBalloonMessage
     * returns early while this one is showing.
     */
    private Balloon myBalloonMessage = null;
    
    private static final String INPUT_VOLTAGE_MONITORING_HELPID = "BTS_InputVoltageMonitoring"; //$NON-NLS-1$

    /// constants --------------------------------------
    private InputVoltageMonitoringModel.MonitoringState myState;
    
    /**
     * Used both as the dialog's minimum size and, scaled by ten, as the scroll pane's preferred
     * size.
     */
    private static final int DIALOG_WIDTH = 320;
    private static final int DIALOG_HEIGHT = 349;
    private static final int BUTTON_WIDTH = 68;
    private static final int BUTTON_HEIGHT = 24;
    private static final int INPUTVOLTAGE_COLUMN_WIDTH = 180;
    private static final int RF_COLUMN_WIDTH = 130;    
    private static final int MONITOR_COLUMN_WIDTH = 80;
 
    
    /**
     * Constructor
     */
    public InputVoltageMonitoringView(InputVoltageMonitoringController controller, InputVoltageMonitoringModel model)
    {
        super(controller, INPUT_VOLTAGE_MONITORING_HELPID);
        myRB = I18n.getI18n().getBundle(this.getClass());
        myModel = model;
        // Registering here routes later model events to modelChanged and modelChanged(Object).
        myModel.addModelListener(this);
        createComponents();
        layoutComponents();
        // Starts in the idle state: Monitor is enabled only if a radio module is already selected,
        // Stop is disabled and Close is enabled.
        updateButtonsStatus(false);
        addListeners();
        setTitle(myRB.getString("InputVoltageMonitoring.Title"));
        setResizable(true);  // Dialogs can be zoomed
        setModal(true);
        setMinimumSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
        setLocation(Tools.getCenterLocation(this));
    }
    
    private void createComponents()
    {
        myTableModel = myModel.getTableModel();
        myTable = new PEditTable(myTableModel);
        myTable.setName("InputVoltageMonitoringTable");
        myScrollPane = new JScrollPane(myTable);
        // The preferred size asks for ten times the dialog size; layoutComponents then fixes the
        // height at 138 and lets the width grow, so in practice this only pushes the width to fill
        // the row.
        myScrollPane.setPreferredSize(new Dimension(DIALOG_WIDTH * 10, DIALOG_HEIGHT * 10));
        initTable();

        myStopButton = new JButton();
        myStopButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        myStopButton.setName("InputVoltageMonitoring.StopButton");

        myMonitoringButton = new JButton();
        myMonitoringButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        myMonitoringButton.setName("InputVoltageMonitoring.MonitoringButton");

        // A single space keeps the label one text line high before any status is set; modelChanged
        // and disableProgressBar reset it to the same space.
        myProgressLabel = new PLabel(" ");
        myProgressLabel.setLabelType(ClientProperties.LABEL_VALUE_TEXT);

        initProgressBar();
    }
    
    private void initTable()
    {
        // Reordering and resizing are disabled so the columns keep the order and widths set in
        // initTableColumns.
        myTable.getTableHeader().setReorderingAllowed(false);
        myTable.getTableHeader().setResizingAllowed(false);
        myColumns = initTableColumns();
        myTable.setTableColumnArray(myColumns);
        myTable.packHeader();
    }
    
    private TableColumn[] initTableColumns()
    {
        // Model column 0 is the monitor checkbox. Its header renderer is built on myTable, so the
        // table must exist before this method runs, which createComponents ensures.
        TableColumn monitorColumn = new TableColumn(0);
        monitorColumn.setHeaderValue(myRB.getString("InputVoltageMonitoringTableHeader_Monitor"));
        monitorColumn.setPreferredWidth(MONITOR_COLUMN_WIDTH);
        // add header renderer:
        monitorColumn.setHeaderRenderer(new CheckBoxHeaderRenderer(myTable));
        
        TableColumn radioModuleColumn = new TableColumn(1);
        radioModuleColumn.setHeaderValue(myRB.getString("InputVoltageMonitoringTableHeader_RadioModule"));
        radioModuleColumn.setPreferredWidth(RF_COLUMN_WIDTH);
        
        TableColumn inputVoltageColumn = new TableColumn(2);
        inputVoltageColumn.setHeaderValue(myRB.getString("InputVoltageMonitoringTableHeader_InputVoltage"));
        inputVoltageColumn.setPreferredWidth(INPUTVOLTAGE_COLUMN_WIDTH);
        
        TableColumn[] columns = { monitorColumn, radioModuleColumn, inputVoltageColumn };
        return columns;
    }
    
    private void initProgressBar()
    {
        myProgressModel = new ProgressBarModel();
        myProgressModel.setActionButtonVisible(false);
        // The bar animates without a measurable percentage; the controller built from this model
        // starts and stops the animation, and its view is the component placed in the layout.
        myProgressModel.setIndeterminated(true);
        myProgressModel.setUseIndeterminatedAnimationFile(true);
        myProgressModel.setProgressTextVisibile(false);
        myProgressModel.setProgressState(2);
        myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
        myProgressView = (ProgressBarUI) myProgressController.getView();
    }
    
    private void layoutComponents()
    {
        JPanel upperPanel = getUpperPanel();
        upperPanel.setLayout(new MigLayout("insets 12"));
        // The scroll pane spans the whole first row, grows horizontally and is fixed at 138 pixels
        // high. The label ends its row, and the progress view shares the next row with the
        // right-aligned Stop button.
        upperPanel.add(myScrollPane, "span, growx, height 138:138:138");
        upperPanel.add(myProgressLabel, "wrap");
        upperPanel.add(myProgressView);
        upperPanel.add(myStopButton, "align right");
        // Monitor goes into the inherited button panel. Localisation runs after every component
        // has been added, so all of them are covered.
        addButtonsToButtonPanel(new JButton[]{myMonitoringButton});
        localise(this);
    }
    
    private void addListeners()
    {
        myMonitoringButton.addActionListener(this);
        myStopButton.addActionListener(this);
    }

    private void updateUI(final InputVoltageMonitoringModel.MonitoringState monitoringState)
    {
        switch(monitoringState) 
        {
            case STARTING:
            {
                myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_Starting"));
                disableAllButtons();
                break;
            }
            case START_FAILED:
            {
                // monitoring of at least one module failed 
                // check if monitoring is running (at least one module is monitored)     
                if (!myModel.isMonitoringOngoing())
                {
                    myTableModel.enableAvailableRadios();
                    myProgressController.stop();
                    myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_StartFailed"));
                    updateButtonsStatus(false);
                }
                // The error dialog is requested in both branches, but it appears only if the model
                // holds one and this view is showing.
                showErrorDialog();
                break;
            }
            case MONITORING:
            {
                myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_Monitoring"));
                updateButtonsStatus(true);
                break;
            }
            case STOPPING:
            {
                myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_Stopping"));
                disableAllButtons();
                break;
            }
            case STOP_FAILED:
            {
                // monitoring of at least one module failed 
                myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_Monitoring"));
                updateButtonsStatus(true);
                showErrorDialog();
                break;
            }   
            case STOPPED:
            {
                myTableModel.enableAvailableRadios();
                myProgressLabel.setText(myRB.getString("InputVoltageMonitoring_ProgressText_Stopped"));
                myProgressController.stop();
                updateButtonsStatus(false);
                break;
            }
            default:
            {
                break;
            }
        }

        // Runs after every state, including unhandled ones. Whenever the model reports that
        // nothing is being monitored, the close message is told the operation has finished.
        if (!myModel.isMonitoringOngoing())
        {
            myCloseMessage.operationFinished(this);
        }
    }

    private void closeBalloonMessage()
    {
        // A balloon that is no longer showing is left referenced; showBalloonMessage treats it as
        // closed because it checks isShowing.
        if ((myBalloonMessage != null) && (myBalloonMessage.isShowing()))
        {
            myBalloonMessage.close();
            myBalloonMessage = null;
        }
    }
    
    private void closeErrorDialog()
    {
        if (myModel.getDialog() != null)
        {
            myModel.getDialog().setVisible(false);
            // The dialog is hidden and disposed, but the model keeps its reference.
            myModel.getDialog().dispose();
        }
    }
    
    private void showErrorDialog()
    {
        // A dialog reported after this view has been hidden stays invisible.
        if (this.isShowing() && (myModel.getDialog() != null))
        {
            myModel.getDialog().setVisible(true);
        }
    }

    private void updateDefaultButton()
    {
        // Monitor takes precedence as the default button. If neither button is enabled, the
        // previous default is left unchanged.
        if (myMonitoringButton.isEnabled())
        {
            this.getRootPane().setDefaultButton(myMonitoringButton);
        }
        else if (myStopButton.isEnabled())
        {
            this.getRootPane().setDefaultButton(myStopButton);
        }
    }

    public void updateButtonsStatus(boolean monitoringRunning)
    {
        // Example: with monitoringRunning false and no radio selected, Monitor and Stop are both
        // disabled and only Close is enabled.
        myMonitoringButton.setEnabled(!monitoringRunning && myModel.hasRadioModuleSelected());
        myStopButton.setEnabled(monitoringRunning);
        closeButton.setEnabled(!monitoringRunning);
        updateDefaultButton();
    }
    
    public void disableAllButtons()
    {
        // Used for the STARTING and STOPPING transitions. The default button is not changed here.
        myMonitoringButton.setEnabled(false);
        myStopButton.setEnabled(false);
        closeButton.setEnabled(false);
    }
    
    public void disableProgressBar()
    {
        // Stops the animation, blanks the label and puts the bar back into state 2, the same state
        // modelChanged uses when monitoring ends.
        myProgressController.stop();
        myProgressLabel.setText(" ");
        myProgressModel.setProgressState(2);
    }
    
    public void showBalloonMessage(RFModel radio)
    {
        // An open balloon is never replaced. The next lost radio gets its balloon through
        // updateBalloonMessage once this one closes.
        if ((myBalloonMessage != null) && (myBalloonMessage.isShowing()))
        {
            return;
        }
        
        // A row of -1 means the radio is not in the table, and then no new balloon is built.
        int row = myModel.getRowOfRadioModule(radio);
        myRadioWithBalloonMessage = radio;
        
        // column 1 has cell content
        int column = 1;

        if (row > -1)
        {
            Object[] message = new Object[1];
            message[0] = radio.getName();
            // The radio's name is passed to MessageFormat as argument 0 of the headline pattern.
            String headline = MessageFormat.format(myRB.getString("InputVoltageMonitoring_RadioLostMessage_Headline"), message);
            // The cell is scrolled into view first, so the balloon anchors to a visible cell in
            // column 1.
            myTable.scrollRectToVisible(myTable.getCellRect(row, column, true));
            myBalloonMessage = new Balloon(myTable, row, column, this, myRB.getString("InputVoltageMonitoring_RadioLostMessage_Text"), headline, 0, 0);
        }
        
        if (myBalloonMessage != null)
        {
            myBalloonMessage.showBalloon();
        }
    }
    
    public void updateBalloonMessage(RFModel radio)
    {
        // The balloon is moved on only if the changed radio is the one it points at and it is
        // still showing.
        if (radio == myRadioWithBalloonMessage) 
        {
            if ((myBalloonMessage != null) && myBalloonMessage.isShowing())
            {
                closeBalloonMessage();
                // show balloon for next lost radio
                RFModel firstLostRadio = myModel.getFirstLostRadio();
                if (firstLostRadio != null)
                {
                    showBalloonMessage(firstLostRadio);
                }
            }    
        }
    }
    
    public int getElapsedTime()
    {
        // Elapsed time lives in the progress model; modelChanged resets it to 0 when monitoring
        // ends.
        return myProgressModel.getElapsedTime();
    }
    
    public void setElapsedTime(int time)
    {
        myProgressModel.setElapsedTime(time);
    }
    
    public void repaintTable()
    {
        //force re-render of table
        myTable.repaint();
    }
    
    @Override
    protected final void closeButton_actionPerformed()
    {
        // Closing while monitoring asks for confirmation first. Only when the user confirms is
        // monitoring stopped and the dialog hidden; otherwise it stays open.
        if (myModel.isMonitoringOngoing())
        {
            if (myCloseMessage.closeAndStopRequested(this,
                    myRB.getString("InputVoltageMonitoring.Title"),
                    myRB.getString("InputVoltageMonitoring_Operation_Text")))
            {
                myModel.stopMonitoring();
                setVisible(false);
            }
        }
        else
        {
            setVisible(false);
        }
        // The balloon is closed even when the user declines to close the dialog.
        closeBalloonMessage();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == myStopButton)
        {
            // Stop is disabled at once, so a second press cannot reach the model before it answers
            // with STOPPING.
            myProgressController.start();
            myStopButton.setEnabled(false);
            myModel.stopMonitoring();
        }
        if (e.getSource() == myMonitoringButton)
        {            
            // Monitoring cannot start while a snapshot is opening. The user gets an information
            // dialog and nothing else changes.
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
            {
                StaticDialogs.getInformationDialog(
                        this,
                        myRB.getString("InputVoltageMonitoring.Title"), 
                        myRB.getString("Snapshot_OpenError_Header"),
                        myRB.getString("Snapshot_OpenError_Text"),
                        null)
                    .setVisible(true);
                return;
            }
            // Monitor is disabled before the model is called, so it cannot be pressed twice.
            myMonitoringButton.setEnabled(false);
            myProgressController.start();
            myModel.startMonitoring();
        }
    }
    
    /**
     * When an option dialog opens, it is stored in the model, where showErrorDialog and
     * closeErrorDialog later find it.
     */
    private class MyDialogHandler extends OptionDialogHandler
    {
        @Override
        public void dialogOpened(Object sender, DialogStateEvent evtArgs)
        {
            super.dialogOpened(sender, evtArgs);
            myModel.setDialog(evtArgs.getDialog());
        }
    }

    @Override
    public void modelChanged()
    {
        // While monitoring is ongoing, only the table is repainted. Otherwise the label, progress
        // state, elapsed time and buttons are all reset to idle.
        if (myModel.isMonitoringOngoing())
        {
            // Do nothing
        }
        else
        {
            myProgressLabel.setText(" ");
            myProgressModel.setProgressState(2);
            myProgressModel.setElapsedTime(0);
            updateButtonsStatus(false);
        }
        repaintTable();
    }

    @Override
    public void modelChanged(Object source)
    {
        // Only MonitoringState sources drive the UI; any other source is ignored.
        if((source instanceof InputVoltageMonitoringModel.MonitoringState)) 
        {
            myState = (InputVoltageMonitoringModel.MonitoringState)source;
            updateUI(myState);
            repaintTable();
         }
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier)
            throws Exception
    {
        // The error dialog is closed before the inherited connection-interruption handling runs,
        // and that handling's result is returned.
        closeErrorDialog();
        return super.connectionInterrupted(progressNotifier);
    }
}
