/*
 * Builds and drives the Swing panel for VSWR monitoring: a check-box table of RF objects, an
 * interval field, Start and Stop buttons with a progress bar, and a table of monitored values with
 * a row-count footer and a Save As command. Button presses go to AntennaVSWRMonitorModel, which
 * reports progress back as MonitorState values through modelChanged(Object). updateView maps each
 * state to enabled controls, progress bar form, event texts and dialogs. New data arrives through
 * modelChanged(), which builds the value table once a value exists and refreshes the footer. The
 * table models, the interval document, the in-progress flags and the temporary value file are all
 * obtained from the model.
 */
package com.nokia.em.bts.common.antenna.vswr;

import com.nokia.em.bts.common.antenna.vswr.AntennaVSWRMonitorModel.MonitorState;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.Footer;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.PScrollPane;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

public class AntennaVSWRMonitorView extends JPanel implements ActionListener, ModelListener
{
    /**
     * Settings key given to every save chooser model built in createSaveModel.
     */
    private static final String VSWR_MONITORING_SAVE_SETTINGS_KEY = "vswr.monitoring.save.file";
    /**
     * Row counts handed to getTableHeight: the RF table viewport is sized for 4 rows and the value
     * table for 6.
     */
    private static final int RFTABLE_MAX_VISIBLE_ROWS = 4;
    private static final int MONITORTABLE_MAX_VISIBLE_ROWS = 6;
    /**
     * Every label, dialog and event text below is looked up by key in the bundle belonging to this
     * class, so each key used must exist there.
     */
    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(this.getClass());
    private AntennaVSWRView myVswrView;
    private AntennaVSWRMonitorModel myVSWRMonitorModel;
    // Table
    private PTable myMonitorRFTable;

    private PLabel myIntervalLabel;
    private PTextField myIntervalTextField;
    private PLabel myIntervalRangeLabel;

    private PButton myStartButton;
    private PButton myStopButton;
    private PTable myMonitorValueTable;
    private JScrollPane myMonitorRFScrollPane;
    private PScrollPane myMonitorValueScrollPane;
    private VSWRMonitorRFTableModel myMonitorRFTableModel;
    private VSWRMonitorValueTableModel myMonitorValueTableModel;
    // columns
    private TableColumn[] myMonitorRFTableColumns;

    // panels
    private PPanel myMonitorRFTablePanel;
    private PPanel myMonitorIntervalPanel;
    private PPanel myProgressBarPanel;
    private PPanel myMonitorPanel;
    private PPanel myMonitorValueTablePanel;
    private PPanel myMonitorValuePanel;
    private PPanel myMonitorValueTableHoldPane;
    private Action mySaveAsAction;
    private CommandBar myCommandBar;
    // progress
    private ProgressController myProgressController;
    private ProgressBarUI myProgressView;
    private ProgressBarModel myProgressModel;
    private Footer myFooter;
    private PLabel myFooterContent;
    private PLabel myLblRequireLicence;
    /**
     * The dialog fields below are built on first need and then reused; closeAllOpenedDialogs
     * disposes all six.
     */
    private JDialog myStartMonitorFailedDlg;
    private JDialog myStopMonitorFailedDlg;
    private JDialog myStartMonitorFailedNoLicenceDlg;
    private JDialog myStartTimeoutDlg;
    private JDialog myStopTimeoutDlg;
    /**
     * Unlike the other dialogs, this one is rebuilt on each call of
     * getCloseDialogWhenOperationIsOnGoingDlg and is hidden and set to null by any monitor state
     * change.
     */
    private JDialog myCloseDialogWhenOperationIsOnGoingDlg;
    /**
     * Set by the first START_MONITOR_FAILED_NO_LICENCE and not cleared anywhere in this class, so
     * the full no-licence handling runs at most once per view.
     */
    private boolean bNoLicence = false;
    private static final  String DEFAULT_MONITOR_INTERVAL = "60";
    /**
     * Placeholder shown in the value area while there is no value table to show.
     */
    private PEditTable myMonitorValueEmptyTable;
    /**
     * Replaced by a new controller each time createSaveModel runs.
     */
    protected SaveChooserController myChooser;

    /**
     * Components must exist before layout places them, and the view is added as a model listener
     * before INIT is fired, so it is already among the model's listeners when the first state is
     * announced.
     */
    public AntennaVSWRMonitorView(AntennaVSWRMonitorModel monitorModel, AntennaVSWRView vswrView)
    {
        myVswrView = vswrView;
        myVSWRMonitorModel = monitorModel;
        myMonitorValueTableModel = myVSWRMonitorModel.getMonitorValueTableModel();

        createComponents();
        layoutComponents();       
        addListeners();
        myVSWRMonitorModel.fireStateChanged(MonitorState.INIT);
        // The value table is built at once when a snapshot is opening and the file manager already
        // holds latest data, or when a temporary value file from earlier monitoring exists;
        // otherwise the placeholder stays until modelChanged() sees a count of 1.
        if((CoreAsset.isSnapshotOpening()&&!myVSWRMonitorModel.getAntennaVSWRFileManager().getLatestDatas().isEmpty()) || myVSWRMonitorModel.isTempFileExist())
        {
            // init the table columns
            initMonitorValueTable();
            // add rows to the table
            updateMonitorValueTableWithValues();
            // add table footer
            updateTableFooter();        
        }
    }

    /**
     * Each branch sets which of Start, Stop and the interval controls are enabled, adjusts the
     * progress bar, and for every state but INIT and START_MONITOR_READY adds a text through
     * StaticInfo.addEvent; failure branches also open a dialog. A state without a case skips the
     * switch but still runs the common tail.
     */
    private void updateView(MonitorState state)
    {
        switch(state)
        {
            case INIT:
                // INIT and START_MONITOR_READY differ only in whether Start is enabled;
                // intervalValueChanged picks between them from the model's checks.
                updateViewComponents(false, false, true);
                myProgressModel.setProgressState(2);
                myProgressModel.setElapsedTime(0);
                myProgressModel.setProgressText(" ");
                break;
            // createStoppedProgressBar stops the controller and sets state 1, then the next line
            // sets state 2, with zero elapsed time and a blank text.
            case START_MONITOR_READY:
                updateViewComponents(true, false, true);
                createStoppedProgressBar();
                myProgressModel.setProgressState(2);
                myProgressModel.setElapsedTime(0);
                myProgressModel.setProgressText(" ");
                break;
            // While starting, every control is disabled and the bar switches to its animated form,
            // so neither Start nor a new interval can be entered until a success or failure state
            // arrives.
            case START_MONITOR_INPROGRESS:
                StaticInfo.addEvent(myResourceBundle.getString("VSWRMonitor.StartingVSWRMonitorEvent_Text"));
                updateViewComponents(false, false, false);
                createActiveProgressBar();
                myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.StartingMonitoring_Text"));
                break;
            // The model's temporary value file is initialised only after a start has succeeded and
            // the widgets show the monitoring layout.
            case START_MONITOR_OK:
                StaticInfo.addEvent(myResourceBundle.getString("VSWRMonitor.VSWRMonitorStartedEvent_Text"));
                updateForStartMonitorOK();
                myVSWRMonitorModel.initTempFile();
                break;
            // The three start failures log the same cannot-start text; only their handlers differ.
            case START_MONITOR_FAILED_NO_LICENCE:
                StaticInfo.addEvent(myResourceBundle.getString("VSWRMonitor.CannotStartVSWRMonitorEvent_Text"));
                updateForStartMonitorFailedNoLicense();
                break;
            case START_MONITOR_FAILED:
                StaticInfo.addEvent(myResourceBundle.getString("VSWRMonitor.CannotStartVSWRMonitorEvent_Text"));
                updateForStartMonitorFailed();
                break;
            case START_MONITOR_FAILED_TIMEOUT:
                StaticInfo.addEvent(myResourceBundle.getString("VSWRMonitor.CannotStartVSWRMonitorEvent_Text"));
                updateForStartMonitorFailedTimeout();
                break;
            case STOP_MONITOR_INPROGRESS:
                StaticInfo.addEvent(myResourceBundle.getString("VSWRMonitor.StoppingVSWRMonitorEvent_Text"));
                updateForStopMonitorInProgress();
                break;
            case STOP_MONITOR_OK:
                StaticInfo.addEvent(myResourceBundle.getString("VSWRMonitor.VSWRMonitorStoppedEvent_Text"));
                updateForStopMonitorOk();
                break;
            // Both stop failures keep the layout used after START_MONITOR_OK, with only Stop
            // enabled and the monitoring text; they differ in the dialog shown.
            case STOP_MONITOR_FAILED:
                StaticInfo.addEvent(myResourceBundle.getString("VSWRMonitor.CannotStopVSWRMonitorEvent_Text"));
                updateForStopMonitorFailed();
                break;
            case STOP_MONITOR_FAILED_TIMEOUT:
                StaticInfo.addEvent(myResourceBundle.getString("VSWRMonitor.CannotStopVSWRMonitorEvent_Text"));
                updateForStopMonitorFailedTimeout();
                break;
        }
        // Every state change hides and forgets a pending close-and-continue confirmation; validate
        // and repaint then make the new enabled flags and rebuilt progress bar visible.
        closeCloseDialogWhenOperationIsOnGoingDialog();
        validate();
        repaint();
    }

    /**
     * The field is nulled after hiding, so closeAllOpenedDialogs later has nothing left to dispose
     * for it.
     */
    private void closeCloseDialogWhenOperationIsOnGoingDialog()
    {
        if(myCloseDialogWhenOperationIsOnGoingDlg != null)
        {
            myCloseDialogWhenOperationIsOnGoingDlg.setVisible(false);
            myCloseDialogWhenOperationIsOnGoingDlg = null;
        }
    }

    /**
     * The view is taken out of its holder, the model is fetched again from the controller and set
     * to indeterminate with the animation file, the controller is started, and the same view is
     * added back and validated. myProgressModel is reassigned here, so later setProgressText calls
     * go to the controller's model.
     */
    private void createActiveProgressBar()
    {
        myProgressBarPanel.remove(myProgressView);
        myProgressModel = (ProgressBarModel)myProgressController.getModel();
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setUseIndeterminatedAnimationFile(true);
        myProgressController.start();
        layoutProgressBarPanel();
        myProgressBarPanel.validate();
    }

    /**
     * Static bar in state 1; see createStaticProgressBar.
     */
    private void createStoppedProgressBar()
    {
        createStaticProgressBar(1);
    }

    /**
     * Static bar in state 3, used by all three start-failure handlers.
     */
    private void createFailedProgressBar()
    {
        createStaticProgressBar(3);
    }

    /**
     * Stops the controller, stores the state on the current model, then removes and re-adds the
     * same view after fetching the controller's model again. A caller that wants another state
     * afterwards, as the START_MONITOR_READY branch does, overwrites it on myProgressModel.
     */
    private void createStaticProgressBar(int state)
    {
        // create static progress bar
        myProgressController.stop();
        myProgressModel.setProgressState(state);

        myProgressBarPanel.remove(myProgressView);
        myProgressModel = (ProgressBarModel)myProgressController.getModel();
        myProgressModel.setIndeterminated(true);
        layoutProgressBarPanel();
        myProgressBarPanel.validate();
    }

    /**
     * Both in-progress flags are cleared before only Stop is enabled, so updateSaveAsAction, which
     * runs right after updateView, sees the start as finished.
     */
    private void updateForStartMonitorOK()
    {
        myVSWRMonitorModel.setStartMonitorInProgress(false);
        myVSWRMonitorModel.setStopMonitorInProgress(false);
        updateViewComponents(false, true, false);
        myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.Monitoring_Text"));
    }

    /**
     * Start and the interval are re-enabled so the user can retry, the failed bar is shown, and
     * the reusable error dialog is opened.
     */
    private void updateForStartMonitorFailed()
    {
        myVSWRMonitorModel.setStartMonitorInProgress(false);
        myVSWRMonitorModel.setStopMonitorInProgress(false);
        updateViewComponents(true, false, true);
        createFailedProgressBar();
        myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.StartingMonitoringFailed_Text"));
        showStartFailedErrorDialog();
    }

    private void updateForStartMonitorFailedNoLicense()
    {
        myVSWRMonitorModel.setStartMonitorInProgress(false);
        myVSWRMonitorModel.setStopMonitorInProgress(false);
        // The first no-licence result disables every control, shows the failed bar, marks the
        // licence invalid in the model and opens the information dialog; a repeated one only
        // clears the flags and resets the text, leaving the controls as they are.
        if(!bNoLicence)
        {
            bNoLicence = true;
            updateViewComponents(false, false, false);
            createFailedProgressBar();
            myVSWRMonitorModel.setLicenceValid(false);
            showNoLicenceInfoDialog();
        }
        myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.StartingMonitoringFailed_Text"));
    }

    /**
     * Same layout as a plain start failure; only the dialog differs.
     */
    private void updateForStartMonitorFailedTimeout()
    {
        myVSWRMonitorModel.setStartMonitorInProgress(false);
        myVSWRMonitorModel.setStopMonitorInProgress(false);
        updateViewComponents(true, false, true);
        createFailedProgressBar();
        myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.StartingMonitoringFailed_Text"));
        showStartTimeoutInfoDialog();
    }

    /**
     * The in-progress flags are left as they are and the bar keeps its current form; only the
     * enabled flags and the text change.
     */
    private void updateForStopMonitorInProgress()
    {
        updateViewComponents(false, false, false);
        myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.StoppingMonitoring_Text"));
    }

    /**
     * After a successful stop the panel returns to the ready layout, with Start and the interval
     * enabled and a static bar in state 1 showing the completed text.
     */
    private void updateForStopMonitorOk()
    {
        myVSWRMonitorModel.setStartMonitorInProgress(false);
        myVSWRMonitorModel.setStopMonitorInProgress(false);
        updateViewComponents(true, false, true);
        createStoppedProgressBar();
        myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.MonitoringCompleted_Text"));
    }

    /**
     * Stop stays enabled and the progress text returns to the monitoring text before the
     * stop-failed dialog opens.
     */
    private void updateForStopMonitorFailed()
    {
        myVSWRMonitorModel.setStartMonitorInProgress(false);
        myVSWRMonitorModel.setStopMonitorInProgress(false);
        updateViewComponents(false, true, false);
        myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.Monitoring_Text"));
        showStopMonitorFailedMessage();
    }

    private void updateForStopMonitorFailedTimeout()
    {
        myVSWRMonitorModel.setStartMonitorInProgress(false);
        myVSWRMonitorModel.setStopMonitorInProgress(false);
        updateViewComponents(false, true, false);
        myStartButton.requestFocus();
        myProgressModel.setProgressText(myResourceBundle.getString("VSWRMonitor.Monitoring_Text"));
        showStopTimeoutInfoDialog();
    }

    /**
     * Each of the four dialog helpers follows one pattern: the dialog is built on first use from
     * bundle strings and kept in its field, and later calls make it visible again only when it is
     * not already showing, so a repeated failure reuses the one instance.
     */
    private void showStartFailedErrorDialog()
    {
        if (myStartMonitorFailedDlg != null)
        {
            if (!myStartMonitorFailedDlg.isShowing())
            {
                myStartMonitorFailedDlg.setVisible(true);
            }
        }
        else
        {
            // Create new dialog
            String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
            String headline = myResourceBundle.getString("VSWRMonitor.MsgDlgStartFailedHeader_Text");
            String text = myResourceBundle.getString("VSWRMonitor.MsgDlgStartFailedMsg_Text");
            String[] arrButtonName = {myResourceBundle.getString("VSWRMsgDlgStartFailedButton_Close")};
            myStartMonitorFailedDlg =
                StaticDialogs.getErrorDialogBox(this, title, headline, text, arrButtonName, 0, null);
            myStartMonitorFailedDlg.setVisible(true);
        }
    }

    /**
     * An information dialog with its default button, not an error box with a close-button key.
     */
    private void showNoLicenceInfoDialog()
    {
        if(myStartMonitorFailedNoLicenceDlg != null)
        {
            if(!myStartMonitorFailedNoLicenceDlg.isShowing())
            {
                myStartMonitorFailedNoLicenceDlg.setVisible(true);
            }
        }
        else
        {
            // Create new dialog
            String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
            String headline = myResourceBundle.getString("VSWRMonitor.MsgDlgNoLicenceHeader_Text");
            String text = myResourceBundle.getString("VSWRMonitor.MsgDlgNoLicenceMsg_Text");
            myStartMonitorFailedNoLicenceDlg = StaticDialogs.getInformationDialog(this, title, headline, text, null);
            myStartMonitorFailedNoLicenceDlg.setVisible(true);
        }
    }

    /**
     * Shares the not-responding headline and text keys with showStopTimeoutInfoDialog; only the
     * close button key and the stored field differ.
     */
    private void showStartTimeoutInfoDialog()
    {
        if (myStartTimeoutDlg != null)
        {
            if (!myStartTimeoutDlg.isShowing())
            {
                myStartTimeoutDlg.setVisible(true);
            }
        }
        else
        {
            // Create new dialog
            String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
            String headline = myResourceBundle.getString("BTSNotRespondErrorHeadLine");
            String text = myResourceBundle.getString("BTSNotRespondErrorText");
            String[] arrButtonName = {myResourceBundle.getString("VSWRMsgDlgStartTimeoutButton_Close")};
            myStartTimeoutDlg = StaticDialogs.getErrorDialogBox(this, title, headline, text, arrButtonName, 0, null);
            myStartTimeoutDlg.setVisible(true);
        }
    }

    private void showStopMonitorFailedMessage()
    {
        if (myStopMonitorFailedDlg != null)
        {
            if (!myStopMonitorFailedDlg.isShowing())
            {
                myStopMonitorFailedDlg.setVisible(true);
            }
        }
        else
        {
            // Create new dialog
            String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
            String headline = myResourceBundle.getString("VSWRMonitor.MsgDlgStopFailedHeader_Text");
            String text = myResourceBundle.getString("VSWRMonitor.MsgDlgStopFailedMsg_Text");
            // The button label reuses the start-failed close key.
            String[] arrButtonName = {myResourceBundle.getString("VSWRMsgDlgStartFailedButton_Close")};
            myStopMonitorFailedDlg =
                StaticDialogs.getErrorDialogBox(this, title, headline, text, arrButtonName, 0, null);
            myStopMonitorFailedDlg.setVisible(true);
        }
    }
    
    /**
     * Unlike the helpers above, it builds a new confirmation on every call, overwrites the stored
     * reference and shows the dialog before returning it. The operation fills the title and
     * headline, and together with the bundle's parent dialog name, the message's two placeholders.
     * The stored reference is what updateView hides and closeAllOpenedDialogs disposes.
     */
    public JDialog  getCloseDialogWhenOperationIsOnGoingDlg(String operation)
    {
    	String parentDialogName = myResourceBundle.getString("VSWRMonitor.ParentDialogBoxName_Text");
    	String title = TextUtils.format(myResourceBundle.getString("CloseAndContinueHeadline_Text"),operation);
    	String headline = TextUtils.format(myResourceBundle.getString("CloseAndContinueHeadline_Text"),operation);
    	String message = TextUtils.format(myResourceBundle.getString("CloseAndContinueContent_Text"),new Object[]{operation,parentDialogName});
		String [] buttonNames = {myResourceBundle.getString("ContinueAndCloseButton"), myResourceBundle.getString("Cancel")};
		myCloseDialogWhenOperationIsOnGoingDlg = StaticDialogs.getConfirmationDialogBox(title,headline, message,buttonNames,1,null);
		myCloseDialogWhenOperationIsOnGoingDlg.setVisible(true);
		
		return myCloseDialogWhenOperationIsOnGoingDlg;
    }

    private void showStopTimeoutInfoDialog()
    {
        if (myStopTimeoutDlg != null)
        {
            if (!myStopTimeoutDlg.isShowing())
            {
                myStopTimeoutDlg.setVisible(true);
            }
        }
        else
        {
            // Create new dialog
            String title = myResourceBundle.getString("VSWRMsgDlgTitle_Text");
            String headline = myResourceBundle.getString("BTSNotRespondErrorHeadLine");
            String text = myResourceBundle.getString("BTSNotRespondErrorText");
            String[] arrButtonName = {myResourceBundle.getString("VSWRMsgDlgStopTimeoutButton_Close")};
            myStopTimeoutDlg = StaticDialogs.getErrorDialogBox(this, title, headline, text, arrButtonName, 0, null);
            myStopTimeoutDlg.setVisible(true);
        }
    }

    /**
     * Order matters: initMonitorRFTable runs first because getTableHeight, used by all three
     * tables, reads the RF table's row height; initProgressBar creates the holder panel that
     * layoutProgressBarPanel later fills.
     */
    private void createComponents()
    {
        initMonitorRFTable();
        initMonitorInterval();
        initProgressBar();
        initMonitorValueComponents();
    }

    /**
     * The RF table uses the model's RF table model with two explicitly built columns, model index
     * 0 with the check-box header and model index 1 under the RF header; the user can neither
     * reorder nor resize them.
     */
    private void initMonitorRFTable()
    {
        myMonitorRFTableModel = myVSWRMonitorModel.getMonitorRFTableModel();
        myMonitorRFTable = new PEditTable(myMonitorRFTableModel);
        myMonitorRFTable.getTableHeader().setReorderingAllowed(false);
        myMonitorRFTable.getTableHeader().setResizingAllowed(false);
        // create each column explicitly
        TableColumn monitorColumn = new TableColumn(0);
        monitorColumn.setHeaderValue(myResourceBundle.getString("VSWRMonitorRFTableHeader_Monitor_Text"));
        monitorColumn.setHeaderRenderer(new CheckBoxHeaderRenderer(myMonitorRFTable));
        TableColumn rfColumn = new TableColumn(1);
        rfColumn.setHeaderValue(myResourceBundle.getString("VSWRMonitorRFTableHeader_RF_Text"));
        // register all columns
        myMonitorRFTableColumns = new TableColumn[] {monitorColumn, rfColumn};
        myMonitorRFTable.setTableColumnArray(myMonitorRFTableColumns);

        myMonitorRFTable.setEmptyText(myResourceBundle.getString("VSWRMonitorMonitorRFTableEmpty_Text"));
        // set columns size
        initRFTableColumnSize();
        // Viewport width is the sum of preferred widths plus 30, height four rows plus one pixel;
        // for example, preferred widths of 75 and 75 with a 20-pixel row give 180 by 81.
        myMonitorRFTable.setPreferredScrollableViewportSize(new Dimension(getMonitorRFTableWidth(), getTableHeight(RFTABLE_MAX_VISIBLE_ROWS) + 1));
        // Columns are packed after the viewport size was taken, so that size comes from the widths
        // set before packing.
        Tools.packTableColumns(myMonitorRFTable);
    }

    private void initRFTableColumnSize()
    {
        // set column size
        myMonitorRFTable.getColumnModel().getColumn(0).setMinWidth(50);
        // JTable keeps these columns from shrinking below 50 and 120 pixels.
        myMonitorRFTable.getColumnModel().getColumn(1).setMinWidth(120);
    }

    private void initMonitorInterval()
    {
        myIntervalLabel = new PLabel();
        myIntervalLabel.setName("VSWRMonitorInterval");
        myIntervalTextField = new PTextField();

        // The factory field is made for the range 10 to 3600, and its document is then replaced by
        // the model's integer document, so the model holds the document the user types into.
        myIntervalTextField = TextFieldFactory.createIntegerTextField(10, 3600);
        myIntervalTextField.setDocument(myVSWRMonitorModel.getMonitorIntegerDocument());
        myIntervalTextField.setColumns(4);
        // The default text is set before the listener below is attached, so it fires no
        // intervalValueChanged; the constructor's INIT fire sets the first state instead.
        myIntervalTextField.setText(DEFAULT_MONITOR_INTERVAL);
        myIntervalLabel.setLabelFor(myIntervalTextField);

        // add listener to interval text field
        myIntervalTextField.addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                intervalValueChanged();
            }

            public void removeUpdate(DocumentEvent e)
            {
                intervalValueChanged();
            }

            public void changedUpdate(DocumentEvent e)
            {
                intervalValueChanged();
            }
        });

        myIntervalRangeLabel = new PLabel();
        // The range shown uses the same literals 10 and 3600 passed to the factory above; changing
        // one requires changing the other.
        myIntervalRangeLabel.setText(TextUtils.format(myResourceBundle.getString("VSWRMonitorIntervalRange_Text"), new Object[]{String.valueOf(10), String.valueOf(3600)}));
    }

    /**
     * Fires START_MONITOR_READY only when no start is in progress, monitoring has not started, at
     * least one RF object is selected and the interval is valid; any other combination, or an
     * exception from one of these checks, fires INIT. For example, with one RF object ticked,
     * clearing the field gives INIT if the model reports the interval invalid, and typing 30 gives
     * READY once it reports it valid.
     */
    private void intervalValueChanged()
    {
        try
        {
            if (!myVSWRMonitorModel.isStartMonitorInProgress() && !myVSWRMonitorModel.isMonitorStarted() && myVSWRMonitorModel.isAtleastOneMonitorObjectSelect() && myVSWRMonitorModel.isIntervalValid())
            {
                myVSWRMonitorModel.fireStateChanged(MonitorState.START_MONITOR_READY);
            }
            else
            {
                myVSWRMonitorModel.fireStateChanged(MonitorState.INIT);
            }
        }
        catch (Exception e2)
        {
            myVSWRMonitorModel.fireStateChanged(MonitorState.INIT);
        }
    }

    private void initProgressBar()
    {
        // Button width grows by 10 pixels per font size increment: an increment of 2 gives 70 + 20
        // = 90 by 24, and Stop copies that size.
        int scaler = 10 * NetLookAndFeel.getFontSizeIncrement();
        // button
        myStartButton = new PButton();
        myStartButton.setName(myResourceBundle.getString("VSWRMonitor.StartButton"));
        myStartButton.setPreferredSize(new Dimension(70 + scaler, 24));
        myStopButton = new PButton();
        myStopButton.setName(myResourceBundle.getString("VSWRMonitor.StopButton"));
        myStopButton.setPreferredSize(myStartButton.getPreferredSize());
        // progress bar
        myProgressModel = new ProgressBarModel();
        // Starts indeterminate with the animation file, no action button, text visible but blank,
        // and state 2, the same values INIT sets again.
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setIndeterminated(true);
        myProgressModel.setUseIndeterminatedAnimationFile(true);
        myProgressModel.setProgressTextVisibile(true);
        myProgressModel.setProgressState(2);
        myProgressModel.setStringPaintedOnTrack(false);
        myProgressModel.setProgressText(" ");

        // The controller creates the view from this model; myProgressView keeps that view for the
        // life of the panel and is the object removed and re-added whenever the bar changes form.
        myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
        myProgressView = (ProgressBarUI) myProgressController.getView();

        myProgressBarPanel = new PPanel();
        // createActiveProgressBar and createStaticProgressBar remove the view from this holder and
        // add it back.
        myProgressBarPanel.setLayout(new MigLayout("inset 0"));
    }

    private void initMonitorValueComponents()
    {
        // Save As passes false to saveMonitoredValues, whereas the save-before-restart prompt
        // passes true, then re-checks whether the action stays enabled.
        mySaveAsAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                saveMonitoredValues(false);
                updateSaveAsAction();
            }
        };
        // Stays disabled until updateSaveAsAction finds a temporary value file and no starting or
        // running monitoring.
        mySaveAsAction.setEnabled(false);
        mySaveAsAction.putValue(Action.NAME, myResourceBundle.getString("VSWRMonitor.SaveAs_Text"));
        mySaveAsAction.putValue(Action.MNEMONIC_KEY, 97);
        mySaveAsAction.putValue(Action.SMALL_ICON, CommonIcons.getSaveAsIcon());
        myCommandBar = new CommandBar();
        myCommandBar.add(mySaveAsAction);

        myFooter = new Footer();
        myFooterContent = PLabel.createValueText();
        myFooter.add(myFooterContent);

        // initiate the empty monitor value table
        initMontiorValueEmptyTable();

        myLblRequireLicence = new PLabel(myResourceBundle.getString("VSWRRequireLicence_Text"));
        ImageIcon icon = CommonIcons.getLicenceInfoIcon();
        myLblRequireLicence.setIcon(icon);
        myLblRequireLicence.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // The licence hint under the value table is hidden when licences are not supported.
        if (!StaticInfo.isLicenseSupported())
        {
            myLblRequireLicence.setVisible(false);
        }
    }

    /**
     * when there is no previous monitored values found, this table will show below the monitor value label
     */
    private void initMontiorValueEmptyTable()
    {
        // A table without a model, so only its empty text shows; the viewport is 600 wide and
        // eight rows high, e.g. 160 pixels for a 20-pixel row.
        myMonitorValueEmptyTable = new PEditTable();
        myMonitorValueEmptyTable.setEmptyText(myResourceBundle.getString("VSWRMonitorMonitorValueTableEmpty_Text"));
        myMonitorValueEmptyTable.setPreferredScrollableViewportSize(new Dimension(600, getTableHeight(8)));
    }

    /**
     * Creates the monitor value table from the column names of the monitor value table model.
     */
    private void initMonitorValueTable()
    {
        // create each column explicitly
        myMonitorValueTableModel.initColumnNames();

        // initColumnNames runs before the table is built so it sees the current column set; the
        // model is wrapped in PTableModelSorter, so view rows may be ordered differently from
        // model rows.
        myMonitorValueTable = new PEditTable(new PTableModelSorter(myMonitorValueTableModel));
        myMonitorValueTable.getTableHeader().setReorderingAllowed(false);
        // Unlike the RF table, columns may be resized but still not reordered, so column indexes
        // stay aligned with the header groups added next.
        myMonitorValueTable.getTableHeader().setResizingAllowed(true);

        initMonitorValueTableHeaderGroup();
        initMonitorValueTableColumnSize();
        // Width is the total column width capped at 600, height six rows minus 7 pixels; with a
        // 20-pixel row that is 113.
        myMonitorValueTable.setPreferredScrollableViewportSize(new Dimension(getMonitorValueTableWidth(), getTableHeight(MONITORTABLE_MAX_VISIBLE_ROWS) - 7));
        // Auto-resize starts off; setAutoResizeModeForMonitorValueTable changes it once the scroll
        // pane has a real size.
        myMonitorValueTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    private void initMonitorValueTableHeaderGroup()
    {
        // add the table header groups
        myMonitorValueTable.addHeaderGroup(0, "");
        // Column 0 gets an unnamed group, and antenna i of the monitored list maps to column i +
        // 1. For example, RF1 ANT1, RF1 ANT2, RF2 ANT1 give group RF1 at column 1 and RF2 at
        // column 3, because the second name starts with RF1.
        if (myMonitorValueTableModel.getMonitoredAntennaList() != null)
        {
            String radioName = null;
            for (int i = 0; i < myMonitorValueTableModel.getMonitoredAntennaList().size(); i++)
            {
                String antName = myMonitorValueTableModel.getMonitoredAntennaList().get(i);
                if (radioName == null || !antName.startsWith(radioName))
                {
                    // a new group starts for each radio, named by the part before "ANT"
                    radioName = antName.substring(0, antName.indexOf("ANT")).trim();
                    // Each name must contain ANT; otherwise indexOf returns -1 and substring
                    // throws StringIndexOutOfBoundsException.
                    myMonitorValueTable.addHeaderGroup(i + 1, radioName);
                }
            }
        }
    }

    private void initMonitorValueTableColumnSize()
    {
        // set column size
        for (int i = 0; i < myMonitorValueTable.getColumnCount(); i++)
        {
            // Column 0 gets a minimum of 150 pixels, every other column 50; these minimums also
            // bound user resizing.
            TableColumn column = myMonitorValueTable.getColumnModel().getColumn(i);
            if (i == 0)
            {
                column.setMinWidth(150);
            }
            else
            {
                column.setMinWidth(50);
            }
        }
    }

    private void layoutComponents()
    {
        // One growing column and four rows, only the last of which, the value area, grows; the
        // four panels are added below in that row order, each wrapping to the next row.
        this.setLayout(new MigLayout("", "[grow]", "[][][][grow]"));
        layoutMonitorRFTable();
        layoutMonitorInterval();
        layoutProgressBarPanel();
        layoutMonitorOperations();
        layoutMonitorValueTable();

        add(myMonitorRFTablePanel, "wrap");
        add(myMonitorIntervalPanel, "wrap");
        add(myMonitorPanel, "wrap");
        add(myMonitorValuePanel, "grow");
    }

    private void layoutMonitorRFTable()
    {
        // Inside a JScrollPane the table shows its header, and with it the check-box header
        // renderer.
        myMonitorRFScrollPane = new JScrollPane(myMonitorRFTable);
        myMonitorRFTablePanel = new PPanel(new MigLayout("inset 0"));
        myMonitorRFTablePanel.add(myMonitorRFScrollPane, "wrap, grow");
    }

    private void layoutMonitorInterval()
    {
        myMonitorIntervalPanel = new PPanel(new MigLayout("inset 0"));
        // Label, field and range hint sit on one row in that order.
        myMonitorIntervalPanel.add(myIntervalLabel);
        myMonitorIntervalPanel.add(myIntervalTextField);
        myMonitorIntervalPanel.add(myIntervalRangeLabel);
    }

    private void layoutMonitorOperations()
    {
        myMonitorPanel = new PPanel();
        myMonitorPanel.setLayout(new MigLayout("inset 0"));
        // Start sits alone on the first row; the progress bar holder and Stop share the second.
        myMonitorPanel.add(myStartButton, "wrap");
        myMonitorPanel.add(myProgressBarPanel, "");
        myMonitorPanel.add(myStopButton);
    }

    /**
     * Adds the current progress view to its holder; the create methods call it only after removing
     * the same view.
     */
    private void layoutProgressBarPanel()
    {
        myProgressBarPanel.add(myProgressView);
    }

   private void layoutMonitorValueTable()
    {
        myMonitorValuePanel = new PPanel();
        myMonitorValuePanel.setLayout(new MigLayout("inset 0"));
        myMonitorValueTablePanel = new PPanel(new MigLayout("insets 0", "", "[]0[]"));
        //Set the monitor value label (bold)
        myMonitorValueTablePanel.add(PLabel.createTitle(myResourceBundle.getString("VSWRMonitor.MonitorValues_Text")));
        myMonitorValueTablePanel.add(myCommandBar,"wrap");
        //MonitorValueTable
        if(myVSWRMonitorModel.isTempFileExist())
        {
            // With a temporary value file the scroll pane wraps the value table and carries the
            // row-count footer and the resize listener; otherwise it wraps the placeholder table.
            myMonitorValueScrollPane = new PScrollPane(myMonitorValueTable);

            myMonitorValueScrollPane.addComponentListener(new ComponentAdapter()
            {
                public void componentResized(ComponentEvent e)
                {
                    setAutoResizeModeForMonitorValueTable();
                }
            });
            myMonitorValueScrollPane.setFooter(myFooter);
        }
        else
        {
            myMonitorValueScrollPane = new PScrollPane(myMonitorValueEmptyTable);
        }
        // updateMonitorValueTableWithValues and updateMonitorValueTableWithEmpty swap the scroll
        // pane inside this hold pane, leaving the title and command bar in place.
        myMonitorValueTableHoldPane = new PPanel(new MigLayout("inset 0"));
        myMonitorValueTableHoldPane.add(myMonitorValueScrollPane, "span, wrap, grow, push");
        
        myMonitorValueTablePanel.add(myMonitorValueTableHoldPane, "span, wrap, grow, push");
        // The top gap is 6 scaled through ScaleUtils and appended directly after gaptop.
        myMonitorValuePanel.add(myMonitorValueTablePanel, "span,grow, push, gaptop" + ScaleUtils.scale(6));
        
        myMonitorValuePanel.add(myLblRequireLicence);
    }

    private void setAutoResizeModeForMonitorValueTable()
    {
        // When the columns together are wider than the pane, auto-resize is turned off and the
        // pane can scroll sideways; otherwise extra width goes to the following columns. For
        // example, 900 pixels of columns in a 600-pixel pane gives AUTO_RESIZE_OFF, 450 gives
        // AUTO_RESIZE_SUBSEQUENT_COLUMNS.
        if (myMonitorValueTable.getColumnModel().getTotalColumnWidth() > myMonitorValueScrollPane.getWidth())
        {
            myMonitorValueTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        }
        else
        {
            myMonitorValueTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        }
    }

    /**
     * Most state handlers set the enabled flags of Start, Stop and the three interval widgets only
     * through this method, before they touch the progress bar.
     */
    private void updateViewComponents(boolean bBtnStart, boolean bBtnStop, boolean monitorInterval)
    {
        myStartButton.setEnabled(bBtnStart);
        myStopButton.setEnabled(bBtnStop);

        myIntervalLabel.setEnabled(monitorInterval);
        myIntervalTextField.setEnabled(monitorInterval);
        myIntervalRangeLabel.setEnabled(monitorInterval);

        // The RF table is refreshed on every enabled-state change.
        updateTableView();
    }

    private void addListeners()
    {
        myVSWRMonitorModel.addModelListener(this);
        myStartButton.addActionListener(this);
        myStopButton.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == myStartButton)
        {
            // Start must pass the executability check and then the read-only check; failing either
            // returns without touching the model.
            if (!ManagerBundle.isExecutable(this, myResourceBundle.getString("VSWRMsgDlgTitle_Text")))
            {
                return;
            }

            if (ManagerBundle.getReadOnlyAccess())
            {
                StaticDialogs.showReadOnlyModeError(this, myResourceBundle.getString("VSWRMsgDlgTitle_Text"));
                return;
            }
            if (myVSWRMonitorModel.isTempFileExist())//if monitor values exist, always should ask user to keep them, or not
            {
                // With earlier values present, the start depends on the prompt: a null result or
                // Cancel leaves monitoring stopped, while Save As after a successful save, or
                // Don't Save, goes on to start.
                JButton selectedButton = showSavePreviousMonitoringDataDialog();
                //If user didn't press cancel we'll continue start button handling
                if((selectedButton != null) && (!"VSWRMonitor.SavePreviousMonitorValueCancel".equals(selectedButton.getName())))
                {
                    myVSWRMonitorModel.startMonitorVSWR();
                }            
            }
            else
            {
                // Without earlier values the value area is reset to the placeholder before the
                // start request.
                updateMonitorValueTableWithEmpty();
                myVSWRMonitorModel.startMonitorVSWR();
            }
        }
        else if (source == myStopButton)
        {
            // Stop goes straight to the model; the access checks for Start are not repeated here.
            myVSWRMonitorModel.stopMonitorVSWR();
        }
    }

    // Asks whether the previous monitored values are saved before new monitoring starts; returns the pressed button.
    private JButton showSavePreviousMonitoringDataDialog()
    {
        // The same three strings are passed as button names here and compared by name in
        // showConfirmationDialog and actionPerformed; renaming one means changing each comparison.
        String title = myResourceBundle.getString("VSWRMonitor.SavePreviousMonitorValueTitle_Text");
        String headline = myResourceBundle.getString("VSWRMonitor.SavePreviousMonitorValueHeadline_Text");
        String msg = myResourceBundle.getString("VSWRMonitor.SavePreviousMonitorValueMessage_Text");
        String[] arrButtonName =
        {"VSWRMonitor.SavePreviousMonitorValueSaveAs", "VSWRMonitor.SavePreviousMonitorValueDontSave", "VSWRMonitor.SavePreviousMonitorValueCancel"};
        // JOptionPane.YES_OPTION is passed as the default option.
        JDialog confirmationDialog =
            StaticDialogs.getConfirmationDialogBox(this, title, headline, msg, arrButtonName, JOptionPane.YES_OPTION, null);

        return showConfirmationDialog(confirmationDialog);
    }
    
    
    // Shows the dialog again while saving is not completed; returns the finally pressed button
    private JButton showConfirmationDialog(JDialog confirmationDialog)
    {
        // A null dialog yields null, which actionPerformed treats like Cancel.
        if (confirmationDialog != null)
        {
            confirmationDialog.setVisible(true);
            
            // The option pane is taken as the first component of the dialog's content pane; when
            // its value is not a JButton, as when the dialog is closed without a button, the
            // method returns null.
            JOptionPane optionPane = (JOptionPane)confirmationDialog.getContentPane().getComponent(0);
    
            if(optionPane.getValue() instanceof JButton)
            {
                JButton selectedButton = (JButton) optionPane.getValue();
                if(selectedButton != null && "VSWRMonitor.SavePreviousMonitorValueSaveAs".equals(selectedButton.getName()))
                {
                    // Passing true makes saveMonitoredValues call deleteTempFile with true; after
                    // a successful save the value area is reset to the placeholder.
                    boolean isSucess = saveMonitoredValues(true);
                    if(isSucess)//saved, show the empty table
                    {
                        updateMonitorValueTableWithEmpty();
                    }
                    else//keep asking for either a file save or cancelling
                    {
                        // A cancelled file chooser shows the same dialog again by recursion, so
                        // the prompt repeats until a file is saved or another button ends it.
                        return showConfirmationDialog(confirmationDialog);
                    }
                }
                else if(selectedButton != null && "VSWRMonitor.SavePreviousMonitorValueDontSave".equals(selectedButton.getName()))
                {
                    // Don't Save deletes the temporary file with true and clears the value area
                    // without writing anything.
                    myVSWRMonitorModel.deleteTempFile(true);
                    updateMonitorValueTableWithEmpty();
                }
                // The pressed button is returned for every named choice, Cancel included, and
                // actionPerformed decides from it whether to start.
                return selectedButton;
            }
           
        }
        
        return null;
    }

    /**
     * Sums the columns' preferred widths and adds 30; initMonitorRFTable gives a worked value.
     */
    private int getMonitorRFTableWidth()
    {
        int width = 0;
        for (int i = 0; i < myMonitorRFTable.getColumnModel().getColumnCount(); i++)
        {
            width = width + myMonitorRFTable.getColumnModel().getColumn(i).getPreferredWidth();
        }

        return width + 30;
    }

    /**
     * Caps the total column width at 600: 820 gives 600, 450 gives 450.
     */
    private int getMonitorValueTableWidth()
    {
        int i;
        if (myMonitorValueTable.getColumnModel().getTotalColumnWidth() > 600)
        {
            i = 600;
        }
        else
        {
            i = myMonitorValueTable.getColumnModel().getTotalColumnWidth();
        }
        return i;
    }

    /**
     * Uses the RF table's row height for every table. The font size increment is added only when
     * it exceeds 2: a 20-pixel row with increment 3 becomes 23, so 4 rows give 92; with increment
     * 2 it stays 20 and gives 80.
     */
    private int getTableHeight(int maxVisibleRows)
    {
        int rowHeight = myMonitorRFTable.getRowHeight();
        if (NetLookAndFeel.getFontSizeIncrement() > 2)
        {
            rowHeight += NetLookAndFeel.getFontSizeIncrement();
        }

        int totalTableHeight = rowHeight * maxVisibleRows;

        return totalTableHeight;
    }

    /**
     * Disposes each dialog field that is not null but keeps the references, so the reusable
     * dialogs can be shown again later by their helpers.
     */
    public void closeAllOpenedDialogs()
    {
        closePopUpDialog(myStartMonitorFailedNoLicenceDlg);
        closePopUpDialog(myStartMonitorFailedDlg);
        closePopUpDialog(myStartTimeoutDlg);
        closePopUpDialog(myStopTimeoutDlg);
        closePopUpDialog(myCloseDialogWhenOperationIsOnGoingDlg);
        closePopUpDialog(myStopMonitorFailedDlg);
    }

    private void closePopUpDialog(JDialog dlg)
    {
        if (dlg != null)
        {
            dlg.dispose();
        }
    }

    /**
     * @return true if monitor values saved successfully, false if cancelled.
     *  The saved file will be removed from TEMP.
     */
    private boolean saveMonitoredValues(boolean isDataClear)
    {
        // A new chooser controller and model are built on every save, so the dated default file
        // name is produced anew each time.
        SaveChooserModel saveModel = createSaveModel();        

        PFileFilter filter = new PFileFilter(myResourceBundle.getString("FileExtension"), myResourceBundle.getString("FileFilterDescription"));
        saveModel.setFileFilter(filter);
        myChooser.setVisible(true);
        // selectFile gives the chosen file, or null when the user cancels, in which case nothing
        // is copied or deleted.
        File destination = myChooser.selectFile();
        if(destination != null)
        {
            // The copy comes before the delete, so the temporary values are removed only after the
            // copy call returns; isDataClear goes to deleteTempFile unchanged.
            myVSWRMonitorModel.copyTempFile(destination);
            myVSWRMonitorModel.deleteTempFile(isDataClear);
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Fills a fresh chooser model: a default file name from the bundle with a date added by
     * CoreUtils, the user's home folder as start path, the shared settings with the monitoring
     * save key, and a validator for file name characters.
     */
    private SaveChooserModel createSaveModel()
    {
        String titleName = myResourceBundle.getString("VSWRMonitor.SaveVSWRMonitorValueDialogTitle_Text");
        String defaultName = myResourceBundle.getString("VSWRMonitor.SaveVSWRMonitorValueFileName_Text");
        String extension = myResourceBundle.getString("FileFilterExtension");
        
        myChooser = SaveChooserFactory.createFileChooserController(new SaveChooserModel());
        SaveChooserModel saveModel = myChooser.getModel();
        saveModel.setDefaultFileName(CoreUtils.addDateToFileName(defaultName, extension));
        saveModel.setSettings(PSettings.getInstance());
        saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        saveModel.setDialogTitle(titleName);
        saveModel.setSettingsKey(VSWR_MONITORING_SAVE_SETTINGS_KEY);
        FileNameCharacterValidator fileValidator = new FileNameCharacterValidator(saveModel);
        saveModel.setFileValidator(fileValidator);

        return saveModel;
    }

    /**
     * Data update: the RF table is refreshed and the value table model pulls new data first. When
     * the file manager's value count is exactly 1, the value table is then built with its columns
     * and header groups and swapped in; at counts of 2 or more only the data and the footer
     * change.
     */
    public void modelChanged()
    {
        updateTableView();
        myMonitorValueTableModel.updateTableData();
        if (myVSWRMonitorModel.getAntennaVSWRFileManager().getTotalValuesCount() == 1)
        {
            // init the table columns
            initMonitorValueTable();
            // add rows to the table
            updateMonitorValueTableWithValues();
        }
        // add table footer
        updateTableFooter();
    }

    private void updateMonitorValueTableWithValues()
    {
        // Removes whichever scroll pane is current, placeholder or earlier value table, and wraps
        // the value table in a new one; the resize listener and footer are attached again because
        // they belonged to the old scroll pane.
        myMonitorValueTableHoldPane.remove(myMonitorValueScrollPane);
        
        myMonitorValueScrollPane = new PScrollPane(myMonitorValueTable);
        
        myMonitorValueScrollPane.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                setAutoResizeModeForMonitorValueTable();
            }
        });

        myMonitorValueScrollPane.setFooter(myFooter);
        myMonitorValueTableHoldPane.add(myMonitorValueScrollPane, "wrap, grow, push");
        
    }

    private void updateTableFooter()
    {
        int totalRows = myVSWRMonitorModel.getAntennaVSWRFileManager().getTotalValuesCount();
        // Footer text by total value count: 31 or more uses the more-than-30 message, 30 or fewer
        // the other, each with the count filled in.
        if (totalRows > 30)
        {
            myFooterContent.setText(TextUtils.format(myResourceBundle
                .getString("VSWRMonitor.MonitorTableFooterMoreThan30Rows_Text"), new Object[]
            {Integer.valueOf(totalRows)}));
        }
        else
        {
            myFooterContent.setText(TextUtils.format(myResourceBundle
                .getString("VSWRMonitor.MonitorTableFooterNoMoreThan30Rows_Text"), new Object[]
            {Integer.valueOf(totalRows)}));
        }
    }

    /**
     * Replaces the monitor value table with the empty table.
     */
    private void updateMonitorValueTableWithEmpty()
    {
        // Only the scroll pane is swapped for one wrapping the placeholder; the value table object
        // and the footer are left as they are.
        myMonitorValueTableHoldPane.remove(myMonitorValueScrollPane);
        myMonitorValueScrollPane = new PScrollPane(myMonitorValueEmptyTable);
        myMonitorValueTableHoldPane.add(myMonitorValueScrollPane, "wrap, grow, push");
        this.repaint();
        this.validate();
    }

    private void updateTableView()
    {
        // Repaint and revalidate let the RF table show changes made through its shared model.
        myMonitorRFTable.repaint();
        myMonitorRFTable.revalidate();
    }

    public void modelChanged(Object source)
    {
        // Only MonitorState sources are handled; others are ignored. Save As is re-checked after
        // each state, so it follows the flags the handlers have just cleared.
        if (source instanceof MonitorState)
        {
            MonitorState state = (MonitorState) source;
            updateView(state);
            updateSaveAsAction();
        }
    }

    private void updateSaveAsAction()
    {
        // Enabled only with a temporary value file, no start in progress and monitoring not
        // started; for example, it turns on after STOP_MONITOR_OK once values were recorded.
        if (myVSWRMonitorModel.isTempFileExist() && !myVSWRMonitorModel.isStartMonitorInProgress() && !myVSWRMonitorModel.isMonitorStarted())
        {
            mySaveAsAction.setEnabled(true);
        }
        else
        {
            mySaveAsAction.setEnabled(false);
        }
    }

    public void onSwitchTab()
    {
    // do nothing
    }


    public void handleRFLost(RFModel rf)
    {
    	
    	// The row of the lost RF object is redrawn, and then the whole table is repainted whether
    	// or not a row matched.
    	updateMonitorRFTableRow(rf);
        
        myMonitorRFTable.repaint();
    }
    
    private void updateMonitorRFTableRow(RFModel rf)
    {
    	// Linear search over the monitor objects by RF id; null entries are skipped and only the
    	// first matching row gets an update event.
    	int monitorObjSize = myMonitorRFTableModel.getListMonitorObjects().size();
    	for (int row = 0; row < monitorObjSize; row++)
        {
            VSWRMonitorObject monitorObject = myMonitorRFTableModel.getListMonitorObjects().get(row);
            if(monitorObject != null)
            {    
                if(monitorObject.getRFModel().getId() == rf.getId())
                {
                    myMonitorRFTableModel.fireTableRowsUpdated(row, row);
                    break;
                }
            }       
        }
    }

}
