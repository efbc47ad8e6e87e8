package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.layout.PMatrixLayout;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.layout.RowAlignLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Class implementing view for loop test dialog.
 */
public class LoopTestView extends ManagerDialogView implements ActionListener, ItemListener, LoopTestModelListener,
                                                        PropertyChangeListener, ChangeListener
{
    /** Value for padding for I column in failure table. */
    private static final int I_FAIL_CELL_PAD = 5;

    /** List of loop durations in seconds. */

    private static final String[] DURA_VALUES = new String[] {"1", "3", "10"};

    /** Number of sequence bits. */
    private static final int I_SEQ_BITS = 512;

    /** Indexes of fields in failure and report rows. */
    private static final int IDX_RADIO        = 0;
    private static final int IDX_ANT          = 1;
    private static final int IDX_TX           = 2;
    private static final int IDX_RX           = 3;
    private static final int IDX_SYSTEM       = 4;
    private static final int IDX_BASEBAND     = 5;
    private static final int IDX_BBFUNCTION   = 6;
    private static final int IDX_SOURCE       = 7;
    private static final int IDX_DESCRIPTION  = 8;

    /** Index of success after connection test in save report table. */
    private static final int IDX_CONN_SUCCESS = 7;

    private static final int NUM_FAILURE_FIELDS = IDX_DESCRIPTION + 1;

    /** Overall number of values in a line of report. */
    private static final int NUM_SAVE_FIELDS = 12;

    /** Index of loop success. */
    private static final int IDX_LOOP_SUCCESS = 0;

    /** Index of setup tab. */
    private static final int IDX_SETUP = 0;

    /** Index of summary tab. */
    private static final int IDX_SUMMARY = 1;

    /** Initial text for progress bar. */
    private static final String S_ZERO_PERCENT = " 0% ";

    /** Result was ok. */
    protected static final int I_STATUS_OK = 1;

    /** Result was fail. */
    protected static final int I_STATUS_FAILED = 2;

    /** Result was not done. */
    protected static final int I_STATUS_NOT_DONE = 3;

    /** Common part of names of columns in failure table. */
    private static final String[] unitTexts = new String[] {HWConstants.RADIO_COMMISSIONG_TYPE,
                                                            "ANT",
                                                            "TX",
                                                            "RX",
                                                            "FSM",
                                                            HWConstants.SIGNAL_PROCESSOR,
                                                            HWConstants.SIGNAL_SUBUNIT};
    private static String[] columnTexts;

    /** Scales font. */
    private static final float F_FONT_SCALER = 1.0f;

    /** Column index of antenna. */
    public static final int COL_ANTENNA = 0;

    /** Column index of total run loops. */
    public static final int COL_TOTAL   = 1;

    /** Column index of not done loops. */
    public static final int COL_NOT_DONE = 2;

    /** Column index of failed loops. */
    public static final int COL_FAILED  = 3;

    /** Number of summary table columns. */
    private static final int I_SUMMARY_TAB_COLUMN_LEN = 4;

    /** Small gap size. */
    private static final int I_GAP_SMA= 5;
    /** Normal gap size. */
    private static final int I_GAP_NOR = 12;

    /** Maximum number of radio modules shown in dialog setup panel. */
    private static final int I_MAX_NUM_RADIO_MODULES = 3;

    /** Maximum number of antennas in radio module shown in dialog setup panel. */
    private static final int I_MAX_ANT_IN_RADIO_MODULE = 4;

    /** Width of preview tab size. */
    private static final int I_PREVIEW_VIEW_WIDTH = 850;

    /** Height of preview tab size. */
    private static final int I_PREVIEW_VIEW_HEIGHT = 400;

    /** Width of preview pane. Needs to be positive, as it effects to width of whole preview dialog. */
    private static final int I_REPORT_TAB_WIDTH = 500;

    /** Height of preview pane. Needs to be positive, as it effects to height of whole preview dialog. */
    private static final int I_REPORT_TAB_HEIGHT = 221;

    /** Logger for this class. */
    private static final Logger theLogger = Logger.getLogger(LoopTestView.class);

    /** List of scopes where product related connection part loop test is made. */
    private static final List<String> reportScopes = new ArrayList<String>();

    /** List of sources where product related connection part loop test is made. */
    private static List<String> sourceTexts = new ArrayList<String>(3);

    /** List of success names where product related connection part loop test is made. */
    private static List<String> successTexts = new ArrayList<String>(3);

    /** List of value lengths to be shown in preview panel. */
    private static List<Integer> valueLengths = new ArrayList<Integer>(2);

    /** Operation specific string representing RD test mode. */
    private static final String strDurationOther;

    /** Variable storing information whether the test was stopped. */
    private boolean myStoppedState;

    /** Controller connected to this view. */
    private final LoopTestController myLoopTestController;

    /** Model connected to this view. */
    private final LoopTestModel myModel;

    /** Container of view's selections. */
    private final LoopTestSnapshotData mySnapshotData = new LoopTestSnapshotData();

    /** Check box for selecting all checkboxes. */
    private final JCheckBox mySelectAllChkBx = new JCheckBox();

    /** Check box for activating optimising. */
    private final JCheckBox myOptiCbox = new JCheckBox();

    /** Array of radio buttons for loop duration selection. */
    private final JRadioButton[] myDuraRbtns = new JRadioButton[StaticInfo.isRdMode() ?
                                                                DURA_VALUES.length + 1 :
                                                                DURA_VALUES.length];

    /** Button group for loop duration selection. */
    private final ButtonGroup myDuraGroup = new ButtonGroup();

    /** PTextfield for entering custom time in RD mode*/
    private PTextField myRDCustomValueField;
    /** PLabel for entering custom time in RD mode*/
    private PLabel myRDCustomValueLabel;
    /** Table for holding data when test is failed. */
    private final JTable myFailureTable = new PTable();

    /** Data model of failure table. */
    private DefaultTableModel myFailureModel;

    /** Table for holding data information of test summary. */
    private final JTable mySummaryTable = new PTable();

    /** Data model of summary table. */
    private final SummaryTableModel mySummaryModel = new SummaryTableModel();

    /** Header of summary table in order to be able to make it invisible. */
    private final JTableHeader mySummaryHeader = mySummaryTable.getTableHeader();

    /** Scroll pane coupled to summary table. */
    private JScrollPane summaryScrollPane = null;

    /** Table for holding data for report file. Must contain all data from failure tables and also
     *  statuses of connecting parts.
     */
    private JTable mySaveReportTable;

    /** Data model of mySaveReportTable. */
    private DefaultTableModel mySaveReportModel;

    /** Helper array for fields in mySaveReportModel. */
    private final Object[] mySaveReportFields = new Object[NUM_SAVE_FIELDS];

    /** Start button of loop test. */
    private final JButton myStartButton = new JButton();

    /** Stop button of loop test. */
    private final JButton myStopButton = new JButton();

    /** Save button for loop test report. */
    private final JButton mySaveButton = new JButton();

    /** Preview button for loop test report. */
    private final JButton myViewButton = new JButton();

    /** Length of test data. */
    private int myTestDataLength;

    /** Flag for recording automated actions. */
    private boolean isSelfCaused = false;

    /** List of all antenna check boxes. */
    private final List<AntennaBox> antennaBoxes = new ArrayList<AntennaBox>();

    /** Radio module names. */
    private final List<String> radioModuleNames = new ArrayList<String>(3);

    /** Model of the progress bar. */
    private ProgressBarModel myProgressModel = null;

    /** controller for the progress bar. */
    private ProgressController myProgressController = null;

    /** Index of last row in failure table which has at least one bad test case. */
    private int indexLastBadRow;

    /** Index of last row in failure table which has at least one not done test case. */
    private int indexLastNotDoneRow;

    /** Number of good loops. */
    private int myNumOkLoops;

    /** Number of bad loops. */
    private int myNumBadLoops;

    /** Number of not done loops. */
    private int myNumNotDoneLoops;

    /** Main tabbed pane in report dialog. */
    private final JTabbedPane myTabbedPane = new JTabbedPane();

    /** Label showing total number of loops in report. */
    private final PLabel myTotalCountLabel = new PLabel();

    /** Label showing total number of not done loops in report. */
    private final PLabel myNotDoneCountLabel = new PLabel();

    /** Label showing total number of failed loops in report. */
    private final PLabel myFailedCountLabel = new PLabel();

    /** Label showing text resulting from all tests in report. */
    private final PLabel myResultTextLabel = new PLabel();

    /** Label showing icon resulting from all tests in report. */
    private final PLabel myResultIconLabel = new PLabel();

    /** Components containing radio module names. */
    private final List<PPanel> myRadioModuleNamePanels = new ArrayList<PPanel>();

    /** Label above test settings group. */
    private final PLabel myTestSettingsLabel = new PLabel();

    /** Label above loop duration group. */
    private final PLabel myDuraLabel = new PLabel();

    /** Label above test scopes. */
    private final PLabel myTestScopeLabel = new PLabel();

    /** Label describing the test duration. */
    private final PLabel myDurationText = new PLabel();

    private PPanel upperGroupPanel;

    private boolean grp5CompState = true;

    /** Value of current test running state. */
    private int myState = 0;

    /** Service which is used for retrieving information from HW model */
    private final BTSHwModelService myHwService;

    /** Instance variable holding loop test end percentage of state change.  Used to accurately cancel progress. */
    private int endPercentage;

    /** Variable storing information about test's running state. */
    private static boolean isTestRunning;

    /** Value of option which has been defaulted to default button when dialog is closed by timeout. */
    private String myDefaultOptionDialogResult;

    /** Option dialog handler used for showing dialogs with closing timer. */
    private OptionDialogHandler myOptionDialogHandler;

    /**
     * static initializer
     */
    static
    {
        ResourceBundle rb = I18n.getI18n().getBaseBundle();

        sourceTexts.add(rb.getString("LoopTest.ConnectionSource_Text"));
        successTexts.add(rb.getString("LoopTest.SaveSuccess_Text"));
        String separator = rb.getString("LoopTest.VariableSeparator");

        StringTokenizer st
                = new StringTokenizer(rb.getString("LoopTest.TestScopes"), separator);
        while (st.hasMoreTokens())
        {
            String scope = st.nextToken();

            reportScopes.add(scope);
            // Index 0 of the source and success lists holds the connection entry, so scope n is at
            // index n in both lists.
            sourceTexts.add(scope.toUpperCase());
            successTexts.add(scope.toUpperCase() + " " + rb.getString("LoopTest.SaveSuccess_Text"));
        }

        st = new StringTokenizer(rb.getString("LoopTest.ValueLengths"), separator);
        while (st.hasMoreTokens())
        {
            // Each value length must be an integer; a bad entry throws while the class is being
            // initialized.
            int length = Integer.parseInt(st.nextToken());

            valueLengths.add(Integer.valueOf(length));
        }

        strDurationOther = rb.getString("LoopTest.RdModeRadioButton_Text");
        String ssColumn = rb.getString("LoopTest.SignalSubunitColumn_Text");
        columnTexts = new String[] {HWConstants.RADIO_COMMISSIONG_TYPE,
                                    "ANT",
                                    "TX",
                                    "RX",
                                    "FSM",
                                    HWConstants.SIGNAL_PROCESSOR,
                                    ssColumn};
    }

    /**
     * Constructor of LoopTestView. Initializes dialog presentation.
     *
     * @param ctrlr Controller of this view.
     * @param model Reference to instance holding data model for the loop test.
     *
     *@throws Exception Exception is per definition thrown by component initialization.
     */
    LoopTestView(LoopTestController ctrlr, LoopTestModel model) throws Exception
    {
        super(ctrlr, (String) null);
        myLoopTestController = ctrlr;
        myModel = model;
        model.addModelListener(this);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        try
        {
            initView(model.getTestObjects());
        }
        catch (Exception e)
        {
            theLogger.error("Initialization failed: " + e.getMessage());

            throw e;
        }
        // get reference to BTS model service
        myHwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    
    /**
     * Method for returning table model.
     *
     * @return current table model.
     */
    public TableModel getResultModel()
    {
        return mySummaryTable.getModel();
    }

    /**
     * Method for showing earlier situation from snapshot data.
     *
     * @param ssData container holding data from earlier loop test.
     */
    protected final void showSnapshotData(LoopTestSnapshotData ssData)
    {
        //Before values to GUI check if it is proper
        clearDialog();
        // Boxes are matched by owner instance name and box text; forcing them on lets antennas
        // that are now disabled still be shown as selected.
        for(String radioModule : ssData.getAntennaSettings().keySet())
        {
            for(AntennaBox ab : antennaBoxes)
            {
                if(ab.getTestObject().getAntennaModel().getOwner().getInstanceName().equals(radioModule) &&
                        ssData.getAntennaSettings().get(radioModule).contains(ab.getText()))
                {
                    ab.setForcedEnable(true);
                    ab.setSelected(true);
                }
            }
        }

        myOptiCbox.setSelected(ssData.isOptimised());

        // Select the first one
        myDuraGroup.getElements().nextElement().setSelected(true);

        //A radio button with this action command will be selected if there is one otherwise the first will be selected
        String strDuration = ssData.getDuration();        
        Enumeration<AbstractButton> duraOptions = myDuraGroup.getElements();

        while (duraOptions.hasMoreElements())
        {
            AbstractButton ab = duraOptions.nextElement();

            if (ab.getActionCommand().equals(strDuration))
            {
                ab.setSelected(true);

                break;
            }
            else if(StaticInfo.isRdMode() && (strDuration.equals(strDurationOther)))
            {
                // Set the custom duration value
                myRDCustomValueField.setText(ssData.getRdDurationValue());
            }
        }

        // Update elapsed time text
        myProgressModel.setElapsedTime(ssData.getElapsedTime());

        if(ssData.getRunningState().equals(getString("LoopTest.Stopped")))
        {
            myStoppedState = true;
        }
        else
        {
            myStoppedState = false;
        }

        // Update GUI
        stateUpdated(5, 1, null);

        FileInputStream fins = null;

        try
        {
            // The stored report name is read as a URL and converted to a file.
            File file = new File(new URL(ssData.getReportFileName()).toURI());

            fins = new FileInputStream(file);
            showReport(fins);
        }
        catch(Exception e)
        {
            theLogger.error("Error in creating report file input stream from snapshot data: "
                                + e.getMessage());
        }
        finally
        {
            if(fins != null)
            {
                try
                {
                    fins.close();
                }
                catch (IOException ex)
                {
                    theLogger.debug("failed to close file input stream", ex);
                }
            }
        }

        super.setVisible(true);
    }

    /**
     * Method for returning updated snapshot data container.
     *
     * @return Container holding current view selections.
     */
    protected final LoopTestSnapshotData getSnapshotData()
    {
        mySnapshotData.setReportModel(mySaveReportTable.getModel());

        return mySnapshotData;
    }

    /**
     *  {@inheritDoc}
     */
    public void showRequest()
    {
        AbstractSiteModel site = myHwService.getSiteModel(AbstractSiteModel.class);

        site.addPropertyChangeListener("clockSync", this);
        clearDialog();
        super.setVisible(true);
    }

    /**
     * Interface method for reacting to closing action of X button.
     */
    protected final void closeButton_actionPerformed()
    {
        AbstractSiteModel site = myHwService.getSiteModel(AbstractSiteModel.class);
        
        // States 0, 1 and 5 close at once; in any other state the user is asked first, and a stop
        // is sent only in state 3.
        if (myState == 0 || myState == 1 || myState == 5)
        {
            site.removePropertyChangeListener("clockSync", this);
            setVisible(false);
        }
        else
        {
            String[] buttons = new String[] {"StopAndCloseButton", "CancelButton"};

            // The cancel option is kept so that showUserError can close this dialog with that
            // answer when it times out.
            myDefaultOptionDialogResult = buttons[1];

            String title = TextUtils.format("ClosingTitleBar_Text", getString("LoopTest.Title"));
            String headline = TextUtils.format("CloseAndStopHeadline_Text", getString(
                    "LoopTest.CloseDialog.Operation_Text"));
            String text = TextUtils.format("CloseAndStopContent_Text", getString(
                    "LoopTest.CloseDialog.Operation_Text"), getString(
                    "LoopTest.CloseDialog.OperationName_Text"));
            String answer = StaticDialogs.getWarningDialog(this, title, headline, text,
                                                           buttons, -1, getOptionDialogHandler());

            if(buttons[0].equals(answer))
            {
                if(myState == 3)
                {
                    myModel.stoTest();
                }
                site.removePropertyChangeListener("clockSync", this);
                setVisible(false);
            }
        }
    }

    /**
     * Lazily creates and returns an option dialog handler.
     */
    private OptionDialogHandler getOptionDialogHandler()
    {
        if (myOptionDialogHandler == null)
        {
            myOptionDialogHandler = new OptionDialogHandler();
        }
        return myOptionDialogHandler;
    }


    /**
     * {@inheritDoc}
     */
    protected void helpButton_actionPerformed()
    {
        int tab = myTabbedPane.getSelectedIndex();
        // Tab 0 maps to the setup help topic, tab 1 to summary, and any other tab to failure
        // details.
        String strTopic = "BTS_WCDMABTSLoopTest_" +
                (tab == 0 ?  "TestSetup" : tab == 1 ? "TestSummary" : "FailureDetails");
        PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(this, strTopic);
    }

    /**
     * Method for setting dialogs design according to software design.
     *
     * @param testObjects List of all test objects from radio modules.
     *
     * @throws Exception Exception is thrown when GUI initialization generates error.
     */
    private void initView(Map<String, List<LoopableObject>> testObjects) throws Exception
    {
        // Create tabs
        PPanel setupPanel;
        PPanel failurePanel;
        PPanel summaryPanel;

        setupPanel = createSetupPanel(testObjects);
        failurePanel = createFailurePanel();
        summaryPanel = createSummaryPanel();
        createSaveReportTable();

        // Combine tabs to tabbed pane.
        myTabbedPane.add(setupPanel, getString("LoopTest.SetupPaneHeader_Text"));
        myTabbedPane.add(summaryPanel, getString("LoopTest.SummaryPaneHeader_Text"));
        myTabbedPane.add(failurePanel, getString("LoopTest.FailurePaneHeader_Text"));
        myTabbedPane.setMnemonicAt(IDX_SETUP,
                                   Character.toUpperCase(getMnemonic("LoopTest.SetupPane_Mnemonic")));
        myTabbedPane.setMnemonicAt(IDX_SUMMARY,
                                   Character.toUpperCase(getMnemonic("LoopTest.SummaryPane_Mnemonic")));
        myTabbedPane.setMnemonicAt(2,
                                   Character.toUpperCase(getMnemonic("LoopTest.FailurePane_Mnemonic")));
        myTabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                // The default button is changed later on the event thread, once the tab switch has
                // finished; on the failure tab it stays as it was.
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Change default button when the selected tab changes
                        if (myTabbedPane.getSelectedIndex() == 0)
                        {
                            getRootPane().setDefaultButton(myStartButton);
                        }
                        else if (myTabbedPane.getSelectedIndex() == 1)
                        {
                            getRootPane().setDefaultButton(mySaveButton);
                        }
                    }
                });
            }
        });
        
        PPanel upperPanel = getUpperPanel();

        upperPanel.setLayout(new BorderLayout(0, 0));
        upperPanel.setBorder(new EmptyBorder(12,
                          0, 0, 0));
        upperPanel.setVisibleUpperEdge(true);

        // Add all sub-parts in View
        upperPanel.add(myTabbedPane, BorderLayout.CENTER);

        PPanel buttonPanel = getButtonPanel();

        buttonPanel.setVisibleUpperEdge(true);
        
        setTitle(getString("LoopTest.Title"));
        // The dialog is modal except in RD mode.
        setModal(!StaticInfo.isRdMode());
        localise(this);
        
        pack();
        setLocation(Tools.getCenterLocation(this));
        updateProgressBar(S_ZERO_PERCENT);
        myProgressModel.setProgressState(2);
        mySelectAllChkBx.setEnabled(isAnyCheckBoxEnabled());
    }

    /**
     * Method for creating setup panel.
     * @param testObjects List of all test objects from all radios.
     *
     * @return Instance presenting setup pane.
     */
    private PPanel createSetupPanel(Map<String, List<LoopableObject>> testObjects) throws Exception
    {
        // Build components for setup panel
        mySelectAllChkBx.setName("LoopTest.AllOption");
        mySelectAllChkBx.setSelected(false);
        mySelectAllChkBx.addItemListener(this);
        mySelectAllChkBx.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                myProgressModel.setProgressText(
                        getString("CabinetTestsView.ZeroPercent_Text"));
                myProgressModel.setCurrentValue(0);
            }
        });

        for (int i = 0; i < DURA_VALUES.length; i++)
        {
            myDuraRbtns[i] = new JRadioButton(DURA_VALUES[i] + " "
                           + getString("LoopTest." + ("1".equals(DURA_VALUES[i]) ? "Second_Text" : "Seconds_Text")));
            myDuraRbtns[i].setActionCommand(DURA_VALUES[i]);
            myDuraRbtns[i].addItemListener(this);
            myDuraRbtns[i].addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    myProgressModel.setProgressText(
                            getString("CabinetTestsView.ZeroPercent_Text"));
                    myProgressModel.setCurrentValue(0);
                }
            });
            myDuraGroup.add(myDuraRbtns[i]);
        }

        // isSelfCaused blocks itemStateChanged so that setting the default selection does not
        // recompute the state or the data length.
        isSelfCaused = true;
        myDuraRbtns[0].setSelected(true);
        isSelfCaused = false;

        myOptiCbox.setName("LoopTest.Optimization");

        boolean blnOptimisingUsed = "true".equals(I18n.getI18n().getBaseBundle().
          getString("LoopTest.OptimisingUsed").toLowerCase());

        myOptiCbox.setSelected(blnOptimisingUsed);
        myOptiCbox.addItemListener(this);
        myOptiCbox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                myProgressModel.setProgressText(
                        getString("CabinetTestsView.ZeroPercent_Text"));
                myProgressModel.setCurrentValue(0);
            }
        });
        // build View
        upperGroupPanel = new PPanel(new BorderLayout(12, 12));

        upperGroupPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        // add radio modules and antennas panel
        upperGroupPanel.add(createModulesPanel(testObjects), BorderLayout.CENTER);

        // Panel containing optimising and duration options of test
        PPanel optiPanel = new PPanel(new PVerticalLayout(0, 12, 12, 12));

        myTestSettingsLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myTestSettingsLabel.setText(getString("LoopTest.Settings_Text"));

        optiPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        optiPanel.add(myTestSettingsLabel);

        if (blnOptimisingUsed)
        {
            optiPanel.add(myOptiCbox);
        }

        int horMargin = blnOptimisingUsed ? 12 : 0;
        PPanel duraPanel = new PPanel(new PMatrixLayout(3, 0, 0, 12, horMargin));

        myDuraLabel.setText(getString("LoopTest.DurationLabel_Text"));
        myDuraLabel.setDisplayedMnemonic(getMnemonic("LoopTest.DurationLabel_Mnemonic"));
        // The mnemonic underline sits at a fixed character index 7 of the label text.
        myDuraLabel.setDisplayedMnemonicIndex(7);
        myDuraLabel.setLabelFor(myDuraRbtns[0]);
        myDuraLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        duraPanel.add(myDuraLabel);
        duraPanel.add(Box.createHorizontalStrut(12));	// More space before first column

        duraPanel.add(myDuraRbtns[0]);
        duraPanel.add(Box.createHorizontalStrut(1));
        duraPanel.add(Box.createHorizontalStrut(1));
        duraPanel.add(myDuraRbtns[1]);
        duraPanel.add(Box.createHorizontalStrut(1));
        duraPanel.add(Box.createHorizontalStrut(1));
        duraPanel.add(myDuraRbtns[2]);

        duraPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        // Radio button to select duration time in RD mode
        if(StaticInfo.isRdMode())
        {
          addRdComponents(duraPanel);
        }

        PPanel progPanel = new PPanel(new PVerticalLayout(0, 5, 0, 12));

        progPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        myProgressModel = new ProgressBarModel();
        myProgressModel.setProperty("progresstate", 2);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setIndeterminated(false);
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
        ProgressBarUI progBar = (ProgressBarUI)myProgressController.getView();
        progBar.setPreferredSize(new Dimension(250, 60));
        myStartButton.setName("LoopTest.View.StartButton");
        myStartButton.addActionListener(this);
        myStartButton.setEnabled(false);
        getRootPane().setDefaultButton(myStartButton);
        myStopButton.setName("LoopTest.View.StopButton");
        myStopButton.addActionListener(this);
        myStopButton.setEnabled(false);
        
        // add state change listener to all antenna boxes
        for (AntennaBox antennaBox : antennaBoxes)
        {
            antennaBox.addChangeListener(this);
        }

        myDurationText.setText(getString("LoopTest.DurDescription_Text"));
        myDurationText.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        PPanel startButtonPanel = new PPanel(new PHorizontalLayout(0, 0, 12, 0));
        startButtonPanel.add(myStartButton);
        progPanel.add(startButtonPanel);
        progPanel.add(Box.createVerticalStrut(1));
        progPanel.add(Box.createVerticalStrut(1));

        PPanel barPanel = new PPanel(new PHorizontalLayout(0, 12, 12, 0));
        barPanel.add(progBar);
        barPanel.add(myStopButton);
        progPanel.add(barPanel);
        progPanel.add(Box.createVerticalStrut(1));
        progPanel.add(Box.createVerticalStrut(1));

        PPanel stopButtonPanel = new PPanel(new PVerticalLayout(0, 12, 12, 0));
        stopButtonPanel.add(myDurationText);
        progPanel.add(stopButtonPanel);

        // finish building View
        PPanel setupPanel = new PPanel(new PMatrixLayout(2, 0, 0, 0, 0));

        setupPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        PPanel setupPanelLeft = new PPanel(new PVerticalLayout(0, 12, 12, 0));
        PPanel setupPanelRight = new PPanel(new PVerticalLayout(0, 0, 0, 0));
        PPanel scopePanel;
        myTestScopeLabel.setLabelType(ClientProperties.LABEL_TITLE);
        myTestScopeLabel.setText(getString("LoopTest.Scope_Text"));
        scopePanel = new PPanel(new PVerticalLayout(0, 12, 0, 12));
        scopePanel.add(myTestScopeLabel);
        scopePanel.add(mySelectAllChkBx);
        setupPanelLeft.add(scopePanel);
        setupPanelLeft.add(upperGroupPanel);
        setupPanelRight.add(optiPanel);
        setupPanelRight.add(duraPanel);
        setupPanelRight.add(progPanel);
        setupPanel.add(setupPanelLeft);
        setupPanel.add(setupPanelRight);
        
        return setupPanel;
    }

    /**
     * Method to add rd mode related componenets.
     */
    private void addRdComponents(JPanel duraPanel)
    {
        myDuraRbtns[DURA_VALUES.length] = new JRadioButton(strDurationOther);
        myDuraRbtns[DURA_VALUES.length].setActionCommand(strDurationOther);
        myDuraRbtns[DURA_VALUES.length].addItemListener(this);
        myDuraGroup.add(myDuraRbtns[DURA_VALUES.length]);
        duraPanel.add(Box.createHorizontalStrut(1));
        // The two struts fill the cells before the RD button so it lines up with the matrix
        // columns of the fixed buttons.
        duraPanel.add(Box.createHorizontalStrut(1));
        duraPanel.add(myDuraRbtns[DURA_VALUES.length]);

        //rd component
        myRDCustomValueField = TextFieldFactory.createIntegerTextField(0, Integer.MAX_VALUE);
        myRDCustomValueField.setMandatoryEntry(true);
        myRDCustomValueField.setColumns(6);
        myRDCustomValueField.setVisible(true);
        myRDCustomValueField.setEnabled(false);
        myRDCustomValueField.addFocusListener(new FocusAdapter()
          {
              public void focusLost(FocusEvent e)
              {
                  handleCheckBoxSelection();
              }
          });
        myRDCustomValueField.addDocumentListener(new RdDurationDocumentHandler());

        myRDCustomValueLabel = new PLabel(getString("LoopTest.Seconds_Text"));

        PPanel rdPanel = new PPanel(new PHorizontalLayout(2, 6, 22, 0));
        rdPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        rdPanel.add(myRDCustomValueField);
        rdPanel.add(myRDCustomValueLabel);
        duraPanel.add(Box.createHorizontalStrut(1));
        duraPanel.add(Box.createHorizontalStrut(1));
        duraPanel.add(rdPanel);        
    }
    
    /**
     * Method for creating failure details tabs.
     *
     * @return Instance presenting failure tab.
     */
    private PPanel createFailurePanel()
    {
        // build View
        JScrollPane failureScrollPane = new JScrollPane(myFailureTable);

        failureScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        myFailureModel = new DefaultTableModel()
        {
            public final boolean isCellEditable(int row, int col)
            {
                return false;
            }

            public final Class<?> getColumnClass(int columnIndex)
            {
                // Only the source and description columns are text; the unit columns are numbers.
                return columnIndex == IDX_SOURCE || columnIndex == IDX_DESCRIPTION ?
                        String.class : Integer.class;
            }
        };

        for (int i = 0; i < columnTexts.length; i++)
        {
            myFailureModel.addColumn(columnTexts[i]);
        }

        myFailureModel.addColumn(getString("LoopTest.SourceHeader_Text"));
        myFailureModel.addColumn(getString("LoopTest.DescriptionHeader_Text"));

        myFailureTable.setModel(myFailureModel);
        myFailureTable.setRowSelectionAllowed(false);
        myFailureTable.setColumnSelectionAllowed(false);
        myFailureTable.getTableHeader().setReorderingAllowed(false);
        myFailureTable.getTableHeader().setResizingAllowed(false);

        JTableHeader failureHeader = myFailureTable.getTableHeader();
        Font headerFont = failureHeader.getFont();

        failureHeader.setFont(headerFont.deriveFont(F_FONT_SCALER * headerFont.getSize()));

        int sourceTextWidth
          = Math.max(Tools.getWidestTextInArray(myFailureTable.getFont(),
                                                sourceTexts.toArray(new String[0])),
                     Tools.getWidestTextInArray(failureHeader.getFont(),
                                                new String[] {getString("LoopTest.SourceHeader_Text")}))
            + 20;
        int numColumns = myFailureModel.getColumnCount();
        TableColumnModel tcm = myFailureTable.getColumnModel();

        for (int i = 0; i < numColumns; i++)
        {
            TableColumn tc = tcm.getColumn(i);

            // Unit columns are fixed to their header width plus 20 pixels; the source column fits
            // its widest label; the description column takes the remaining width.
            if (i < IDX_SOURCE)
            {
                int w = Tools.getWidestTextInArray(failureHeader.getFont(), new String[]{columnTexts[i]});
                w += 20;
                tc.setMaxWidth(w);
                tc.setMinWidth(w);
            }
            else if (i == IDX_SOURCE)
            {
                tc.setMaxWidth(sourceTextWidth);
                tc.setMinWidth(sourceTextWidth);
            }
        }

        // build View
        PPanel failurePanel = new PPanel(new BorderLayout());

        failurePanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        failurePanel.add(failureScrollPane, BorderLayout.CENTER);
        failurePanel.putClientProperty("contentBorderPainted", false);
        
        return failurePanel;
    }

    /**
     * Method for creating summary tab for Loop test dialog.
     *
     * @return Instance presenting summary tab.
     */
    private PPanel createSummaryPanel()
    {
        // Build View
        PPanel summaryTablePanel = new PPanel();

        summaryScrollPane = new JScrollPane(mySummaryTable);

        summaryTablePanel.add(summaryScrollPane);
        mySummaryTable.getTableHeader().setReorderingAllowed(false);
        mySummaryTable.getTableHeader().setResizingAllowed(false);
        mySummaryTable.setRowSelectionAllowed(false);
        mySummaryTable.setColumnSelectionAllowed(false);

        mySaveButton.setName("LoopTest.SaveButton");
        mySaveButton.addActionListener(this);
        mySaveButton.setEnabled(false);

        myViewButton.setName("LoopTest.ViewButton");
        myViewButton.addActionListener(this);
        myViewButton.setEnabled(false);

        PPanel reportButtonPanel = new PPanel();

        reportButtonPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        reportButtonPanel.setLayout(new RowAlignLayout());
        reportButtonPanel.add(mySaveButton, BorderLayout.WEST);
        reportButtonPanel.add(myViewButton);

        PPanel summaryPanelRight = new PPanel(new PVerticalLayout(2, 0, 12, 0));

        summaryPanelRight.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        summaryPanelRight.setBorder(new EmptyBorder(12, 12, 12, 12));
        summaryPanelRight.add(summaryTablePanel);
        summaryPanelRight.add(reportButtonPanel);

        // Two columns of label and count, with a 24 pixel gap (12 shifted left by one) between
        // rows.
        PPanel summaryInfoPanel = new PPanel(new PMatrixLayout(2, I_GAP_NOR, 0, I_GAP_NOR << 1, I_GAP_NOR));

        PLabel totalLabel = new PLabel(getString("LoopTest.PassInfoTotal_Text"));
        PLabel notexLabel = new PLabel(getString("LoopTest.PassInfoNotDone_Text"));
        PLabel failedLabel = new PLabel(getString("LoopTest.PassInfoFailed_Text"));

        totalLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        notexLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        failedLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // The wide sample text fixes the size of all three count labels so the layout does not
        // move when counts change; the text is cleared again after sizing.
        myTotalCountLabel.setText("88888");

        Dimension dimCounts = myTotalCountLabel.getPreferredSize();

        myTotalCountLabel.setPreferredSize(dimCounts);
        myTotalCountLabel.setMinimumSize(dimCounts);
        myTotalCountLabel.setMaximumSize(dimCounts);

        myNotDoneCountLabel.setPreferredSize(dimCounts);
        myNotDoneCountLabel.setMinimumSize(dimCounts);
        myNotDoneCountLabel.setMaximumSize(dimCounts);

        myFailedCountLabel.setPreferredSize(dimCounts);
        myFailedCountLabel.setMinimumSize(dimCounts);
        myFailedCountLabel.setMaximumSize(dimCounts);

        myTotalCountLabel.setText("");
        summaryInfoPanel.add(totalLabel);
        summaryInfoPanel.add(myTotalCountLabel);
        summaryInfoPanel.add(notexLabel);
        summaryInfoPanel.add(myNotDoneCountLabel);
        summaryInfoPanel.add(failedLabel);
        summaryInfoPanel.add(myFailedCountLabel);

        PPanel summaryIconPanel = new PPanel(new PHorizontalLayout(0, 12, 0, 0));

        summaryIconPanel.add(myResultIconLabel);
        summaryIconPanel.add(myResultTextLabel);

        PPanel summaryPanelLeft = new PPanel(new PVerticalLayout(0, 12, 12, 12));

        summaryPanelLeft.add(summaryIconPanel);
        summaryPanelLeft.add(summaryInfoPanel);

        // Row and column alignment
        PPanel summaryPanel = new PPanel(new BorderLayout(12, 12));

        summaryPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        summaryPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        summaryPanel.add(summaryPanelLeft, BorderLayout.WEST);
        summaryPanel.add(summaryPanelRight, BorderLayout.CENTER);
        
        return summaryPanel;
    }

    /**
     * Method for creating list for radio modules.
     *
     * @param testObjectLists Test objects related to radiomodules having data
     * to construct panel.
     *
     * @return Panel containing radio modules and their antennas selectable.
     */
    private PPanel createModulesPanel(Map<String, List<LoopableObject>> testObjectLists)
    {
        PPanel radioModulePanel = null;
        List<PPanel> allRadioModules = new ArrayList<PPanel>();
        String[] keys = testObjectLists.keySet().toArray(new String[0]);
        
        // Radio modules are sorted by map key so their display order does not depend on the map.
        Arrays.sort(keys);

        for (String key : keys)
        {
            List<LoopableObject> testObjects = testObjectLists.get(key);

            for (final LoopableObject testObject : testObjects)
            {
                if (testObject.isHeader())
                {
                    PLabel radioLabel = new PLabel();

                    radioLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
                    radioLabel.setName("LoopTest.RadioModule");

                    PLabel radioName = new PLabel();

                    radioName.setLabelType(ClientProperties.LABEL_DEFAULT);
                    radioName.setText(testObject.getViewableName());

                    PPanel radioNamePanel = new PPanel(new PHorizontalLayout(0, 6, 0, 0));

                    radioNamePanel.setBorder(BorderFactory.createCompoundBorder(radioNamePanel.getBorder(), new EmptyBorder(
                      0, 0, 0, 12)));
                    radioNamePanel.add(radioLabel);
                    radioNamePanel.add(radioName);
                    myRadioModuleNamePanels.add(radioNamePanel);

                    radioModulePanel = new PPanel(new PVerticalLayout(0, 0, 0, 0));
                    radioModulePanel.add(radioNamePanel);
                    allRadioModules.add(radioModulePanel);

                    radioModuleNames.add(testObject.getViewableName());
                }
                else
                {
                    final AntennaBox tempBox = new AntennaBox(testObject);

                    // Antenna entries are added to the panel of the header before them, so each
                    // list must start with a header object.
                    radioModulePanel.add(tempBox);
                    antennaBoxes.add(tempBox);
                    
                    // add action listener
                    tempBox.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent e)
                        {
                            myProgressModel.setProgressText(
                                    getString("CabinetTestsView.ZeroPercent_Text"));
                            myProgressModel.setCurrentValue(0);
                        }
                    });

                    for (AbstractCellModel cm : testObject.getAntennaModel().getLinkedCells())
                    {
                        cm.addPropertyChangeListener("activityState", new PropertyChangeListener()
                        {
                            public void propertyChange(PropertyChangeEvent pce)
                            {
                                if (pce.getPropertyName().equals("activityState") && grp5CompState)
                                {
                                    // When a linked cell changes its activity, the box follows the
                                    // cell state and a box that becomes inactive is cleared, so an
                                    // antenna that cannot be tested stays unselected.
                                    boolean blnActive = testObject.isInActiveCell();

                                    tempBox.setEnabled(blnActive);

                                    if (!blnActive && tempBox.isSelected())
                                    {
                                        tempBox.setSelected(false);
                                    }

                                    handleCheckBoxSelection();
                                    // The select all box is updated under the self caused flag so
                                    // this does not trigger selecting every antenna.
                                    isSelfCaused = true;
                                    mySelectAllChkBx.setSelected(areAllCheckBoxesSelected());
                                    isSelfCaused = false;
                                    updateFunctionality();
                                }
                            }
                        });
                    }
                }
            }
        }

        PPanel allRadioModulesPanel = new PPanel(new PMatrixLayout(6, 0, 0, 0, 0));

        allRadioModulesPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        for (PPanel radioPanel : allRadioModules)
        {
            allRadioModulesPanel.add(Box.createHorizontalStrut(1));
            allRadioModulesPanel.add(radioPanel);
        }

        return allRadioModulesPanel;
    }

    /**
     * Method for initializing report table. Used for saving, previewing and
     * taking snapshot of the report.
     */
    private void createSaveReportTable()
    {
        mySaveReportModel = new DefaultTableModel()
        {
            public final boolean isCellEditable(int row, int col)
            {
                return false;
            }

            public Class<?> getColumnClass(int col)
            {
                // Every column from the loop success onward holds text.
                return col >= IDX_SOURCE ? String.class : Integer.class;
            }
        };

        for (int i = 0; i < columnTexts.length; i++)
        {
            mySaveReportModel.addColumn(columnTexts[i]);
        }

        // The loop success column comes first; each following scope adds a success column and a
        // value column, so the column count is the unit columns plus one plus two per scope.
        mySaveReportModel.addColumn(successTexts.get(0));

        for (int i = 1; i < successTexts.size(); i++)
        {
            mySaveReportModel.addColumn(successTexts.get(i));
            mySaveReportModel.addColumn(sourceTexts.get(i));
        }

        // Used to present values that are probably too long to show in table
        mySaveReportTable = new PTable(mySaveReportModel)
        {
            private int latestRow = -1;
            private int x = 0;
            private int y = 0;

            public final String getToolTipText(MouseEvent e)
            {
                int row = rowAtPoint(e.getPoint());
                int col = columnAtPoint(e.getPoint());

                // The tooltip shows the cell text only when it is wider than the column minus 6
                // pixels, that is, when the cell cuts it off.
                String s = getValueAt(row, col).toString();

                if (Tools.getStringWidth(getFont(), s) + 6
                    < getColumnModel().getColumn(col).getWidth())
                {
                    latestRow = -1;

                    return null;
                }

                if (latestRow == -1)
                {
                    // A value of -2 marks a shown tooltip whose position is not yet set, so
                    // getToolTipLocation picks up the next mouse point.
                    latestRow = -2;
                }

                return s;
            }

            // Returns the location of the tooltip, kept in place while the mouse stays on the same row
            public Point getToolTipLocation(MouseEvent me)
            {
                // -1 means no tooltip is shown, and null lets Swing choose the default position.
                if (latestRow == -1)
                {
                    return null;
                }

                Point point = me.getPoint();
                int row = rowAtPoint(point);

                // The tooltip position is fixed the first time the mouse enters a row and stays
                // put while the mouse moves within that row, 20 pixels below the entry point.
                if (row != latestRow)
                {
                    x = point.x;
                    y = point.y + 20;
                    latestRow = row;
                }

                return new Point(x, y);
            }
        };

        mySaveReportTable.setPreferredScrollableViewportSize(
                new Dimension(I_REPORT_TAB_WIDTH, I_REPORT_TAB_HEIGHT));
        
        mySaveReportTable.getTableHeader().setReorderingAllowed(false);
        mySaveReportTable.getTableHeader().setResizingAllowed(false);
        mySaveReportTable.setRowSelectionAllowed(false);
        mySaveReportTable.setColumnSelectionAllowed(false);

        // Set initial widths for table columns by the header texts
        int numCols = mySaveReportModel.getColumnCount();
        TableColumnModel tcm = mySaveReportTable.getColumnModel();
        Font headerFont = mySaveReportTable.getTableHeader().getFont();

        for (int i = 0; i < numCols; i++)
        {
            TableColumn tc = tcm.getColumn(i);
            int width = tc.getPreferredWidth();

            if (i < IDX_SOURCE)
            {
                width = Tools.getWidestTextInArray(headerFont, new String[]{columnTexts[i]}) + 20;
            }
            else if (i > IDX_SOURCE)
            {
                // Columns after the source index alternate between a scope success and a scope
                // value; an odd offset is a success column (offset 1 maps to successTexts index
                // 1), an even offset is a value column (offset 2 maps to sourceTexts index 1 and
                // value length index 0).
                int postSuccessIndex = i - IDX_SOURCE;

                if ((postSuccessIndex & 1) == 1)
                {
                    width = Tools.getWidestTextInArray(headerFont, new String[]{successTexts.get(postSuccessIndex / 2 + 1)}) + 20;
                }
                else
                {
                    // Value columns are as wide as the wider of the header and a run of zeros as
                    // long as the configured value length, plus 20 pixels of padding.
                    width = Math.max(Tools.getWidestTextInArray(headerFont, new String[]{sourceTexts.get(postSuccessIndex / 2)}),
                                     Tools.getWidestTextInArray(mySaveReportTable.getFont(), new String[]{createValueExample((postSuccessIndex / 2) - 1)}))
                            + 20;
                }
            }

            // The source index here is the loop success column, whose width is left free so the
            // table can take up the remaining space.
            if (i != IDX_SOURCE)
            {
                tc.setMaxWidth(width);
                tc.setMinWidth(width);
            }
        }
    }

    /**
     * Method for creating value example from value length.
     *
     * @param index Index to value length list instance.
     *
     * @return example string for sizing report view.
     */
    private String createValueExample(int index)
    {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < valueLengths.get(index).intValue(); i++)
        {
            sb.append("0");
        }

        return sb.toString();
    }

    /**
     * ActionPerformed -method for start button.
     */
    private void startButton_actionPerformed()
    {
        boolean isRadioShared = false;
        String strContinue = "LoopTest.View.ContinueButton";
        String strCancel = "LoopTest.View.CancelButton";

        for(AntennaBox ab : antennaBoxes)
        {
            if(ab.isSelected() && ab.getTestObject().getAntennaModel().getOwner().isShared())
            {
                isRadioShared = true;
            }
        }

        AbstractSiteModel site = myHwService.getSiteModel(AbstractSiteModel.class);

        // For operational state 41 with a shared radio selected, the test starts only if the user
        // picks continue; closing the dialog counts as cancel.
        if(site.getOperationalState() == 41 && isRadioShared)
        {
            String answer = StaticDialogs.getWarningDialog(this, getString("LoopTest.Title"),
                                                           getString("LoopTest.StartNoticeRFShared_Text"),
                                                           getString("LoopTest.StartNotice_Text"),
                                                           new String[]{strContinue, strCancel},
                                                           0, null);
            if (!strContinue.equals(answer))
            {
                return;
            }
        }
        myModel.startTest(myTestDataLength, myOptiCbox.isSelected());
        // Old results are cleared after the start request, and the stopped flag is reset so the
        // next report reads as complete.
        clearTestResults();
        myStoppedState = false;
    }

    /**
     * Method for returning is this test running.
     *
     * @return true means that there is already one test run on.
     */
    static boolean isTestRunning()
    {
        return isTestRunning;
    }

    /**
     * Method for finding selected items by scanning all check boxes for
     * antennas and duration options.
     */
    private void takeSnapshot()
    {
        mySnapshotData.clear();

        for(String radioName : radioModuleNames)
        {
            List<String> antennas = new ArrayList<String>(4);

            for(AntennaBox ab : antennaBoxes)
            {
                if(ab.getTestObject().getAntennaModel().getOwner().getInstanceName().equals(radioName) &&
                        ab.isSelected())
                {
                    antennas.add(ab.getText());
                }
            }

            if(!antennas.isEmpty())
            {
                mySnapshotData.addAntennaSettings(radioName, antennas);
            }
        }

        mySnapshotData.setOptimised(myOptiCbox.isSelected());

        // Only one is selected so take its value
        String rbSelection = myDuraGroup.getSelection().getActionCommand();
        mySnapshotData.setDuration(rbSelection);
        if(rbSelection.equals(strDurationOther))
        {
            mySnapshotData.setRdDurationValue(myRDCustomValueField.getText());
        }
    }

    /**
     * ActionPerformed -method for stop button.
     */
    private void stopButton_actionPerformed()
    {
        // Update dialog functionality
        myStopButton.setEnabled(false);
        // Initiate abort
        myModel.stoTest();
        myStoppedState = true;
    }

    /**
     * Method returning antenna unique name.
     *
     * @param moduleNum The number of the master or slave unit.
     * @param antennaNum Number of antenna in unit.
     *
     * @return Unique antenna name ("{owner instance name} {antenna name}"). Null
     * is returned if the antenna cannot be found.
     */
    private String getAntennaName(String moduleNum, int antennaNum)
    {
        List<LoopableObject> testObjects = myModel.getTestObjects().get(moduleNum);

        if(testObjects != null)
        {
            for (LoopableObject testObject : testObjects)
            {
                if(!testObject.isHeader())
                {
                    AntennaModel model = testObject.getAntennaModel();

                    if(antennaNum == model.getNumber())
                    {
                        return model.getOwner().getInstanceName() + " " + testObject.getViewableName();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Method for updating functionalities based on dialog status and state of
     * dialog superclass (possible error situations).
     */
    private void updateFunctionality()
    {
        updateFunctionality(myState);
    }

    /**
     * Method for updating functionalities based on dialog status and state of
     * dialog superclass (possible error situations).
     *
     * @param state State according to which components are enabled.
     */
    private void updateFunctionality(int state)
    {
        boolean grp1CompState = false;
        boolean grp2CompState = false;
        boolean grp3CompState = false;
        boolean grp4CompState = false;
        // Group 5 holds the setup controls and is reset on every call; when it is false, cell
        // activity listeners stop changing the antenna boxes.
        grp5CompState = false;
        switch (state)
        {
        case 0:
            grp5CompState = true;
            break;
        case 1:
            // States 1 and 5 clear the running flag and states 2 and 4 set it; the other states
            // leave it unchanged.
            isTestRunning = false;
            grp5CompState = true;
            grp1CompState = isTestStartAllowed();
            grp3CompState = true;
            grp4CompState = mySummaryTable.getModel().getRowCount() > 0;
            break;
        case 2:
        case 4:
            isTestRunning = true;
            grp3CompState = true;
            break;
        case 3:
            grp2CompState = true;
            grp3CompState = true;
            break;
        case 5:
            isTestRunning = false;
            grp1CompState = true;
            grp4CompState = true;
            grp5CompState = true;
            break;
        case 6:
        case 7:
            grp3CompState = true;
            break;
        default :
            // Unknown states return before any component is touched, so the previous enabled
            // states stay as they were.
            return;
        }
        // The activity flag is updated on the test object of every antenna box.
        for (AntennaBox box : antennaBoxes)
        {
            box.getTestObject().setActivityFlagValue(grp5CompState);
        }
        // Group 1
        myStartButton.setEnabled(grp1CompState);
        // Group 2
        myStopButton.setEnabled(grp2CompState);

        if(grp2CompState)
        {
            getRootPane().setDefaultButton(myStopButton);
        }

        // Group 3
        myProgressController.getView().setEnabled(grp3CompState);
        // Group 4
        mySaveButton.setEnabled(grp4CompState);
        myViewButton.setEnabled(grp4CompState);
        // Group 5
        closeButton.setEnabled(grp5CompState);

        for (int i = 0; i < DURA_VALUES.length; i++)
        {
            myDuraRbtns[i].setEnabled(grp5CompState);
        }

        if(StaticInfo.isRdMode())
        {
            myDuraRbtns[DURA_VALUES.length].setEnabled(grp5CompState);

            if((myDuraGroup.getSelection().getActionCommand().equals(
                    getString("LoopTest.RdModeRadioButton_Text"))))
            {
                myRDCustomValueLabel.setEnabled(grp5CompState);
                myRDCustomValueField.setEnabled(grp5CompState);
                myRDCustomValueField.setMandatoryEntry(grp5CompState);
            }
            else
            {
                myRDCustomValueLabel.setEnabled(false);
                myRDCustomValueField.setEnabled(false);
                myRDCustomValueField.setMandatoryEntry(false);
            }
        }

        myOptiCbox.setEnabled(grp5CompState);
        myTestSettingsLabel.setEnabled(grp5CompState);
        myDuraLabel.setEnabled(grp5CompState);
        myTestScopeLabel.setEnabled(grp5CompState);

        for (PPanel radioNamePanel : myRadioModuleNamePanels)
        {
            int count = radioNamePanel.getComponentCount();

            for (int j = 0; j < count; j++)
            {
                radioNamePanel.getComponent(j).setEnabled(grp5CompState);
            }
        }

        for (AntennaBox antenna : antennaBoxes)
        {
            // An antenna box stays enabled only when it already was, so a box disabled for cell
            // activity stays disabled when the setup is unlocked.
            antenna.setEnabled(grp5CompState && antenna.isEnabled());
        }

        mySelectAllChkBx.setEnabled(grp5CompState && isAnyCheckBoxEnabled());
    }

    /**
     * Method checks whether loop test can be started.
     */
    private boolean isTestStartAllowed()
    {
        AbstractSiteModel site
            = myHwService.getSiteModel(AbstractSiteModel.class);

        return (site == null) ? false : site.isLoopTestStartAllowed();
    }

    /**
     * Method for updating progress bar.
     *
     * @param str Text to be printed in progress bar.
     */
    private void updateProgressBar(String str)
    {
        myProgressModel.setProgressText(str);
        myProgressController.stop();
    }

    /**  Method for completing operation and updating progress bar.
     */
    private void operationCompleted()
    {
        myProgressController.stop();
        myProgressModel.setCurrentValue(99);
        mySnapshotData.setElapsedTime(myProgressController.getModel().getElapsedTime());
        mySnapshotData.setRunningState(myProgressModel.getProgressText());
    }

    /** Method for completing operation and updating progress bar based on
     *  aborted status.
     */
    private void operationCompletedAfterFailure()
    {
        myProgressController.stop();
        myProgressModel.setCurrentValue(endPercentage);
    }

    /**
     * Method for showing user error.
     *
     * @param headline Headline of the dialog.
     * @param strMsg Message shown on dialog.
     */
    private void showUserError(final String headline, final String strMsg)
    {
        if (isVisible())
        {
            // An open warning dialog is closed first with the stored default answer, so the error
            // dialog is not stacked on top of it.
            getOptionDialogHandler().closeDialog(myDefaultOptionDialogResult);

            // The error dialog is shown later on the event thread, after the closing dialog has
            // gone.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    StaticDialogs.getErrorDialog((Component) myLoopTestController.getView(),
                                                 getString("LoopTest.Title"),
                                                 headline, strMsg, null);
                }
            });
        }
    }

    /**
     * Method for handling check box selection. It is used for solving whether
     * to enable/disable start button.
     */
    private void handleCheckBoxSelection()
    {
        int singleLoopTime = Integer.parseInt(DURA_VALUES[0]);
        String actionCommand = myDuraGroup.getSelection().getActionCommand();

        if (myModel.getSelectedTestObjects().size() == 0)
        {
            myState = 0;
            myTestDataLength = 0;
        }
        else
        {
            myState = 1;

            if(StaticInfo.isRdMode() && myDuraGroup.getSelection().getActionCommand().equals(
            getString("LoopTest.RdModeRadioButton_Text")))
            {
                String value = myRDCustomValueField.getText();

                if(value == null || "".equals(value))
                {
                    myState = 0;
                }
                else
                {
                    singleLoopTime = Integer.parseInt(myRDCustomValueField.getText());
                }
            }
            else
            {
                singleLoopTime = Integer.parseInt(actionCommand);
            }

            // The data length is the loop time in seconds times 29, so the 10 second option gives
            // 290 and an RD value of 7 gives 203; zero antennas selected leaves it at 0.
            myTestDataLength = singleLoopTime * 29;
        }
    }

    /**
     * Save button action performed.
     */
    private void saveButton_actionPerformed()
    {
        myLoopTestController.saveResults(mySaveReportTable.getModel());
    }

    /**
     * Preview button action performed.
     */
    private void viewButton_actionPerformed()
    {
        LoopTestPreviewController pc = new LoopTestPreviewController();
        LoopTestPreviewView pv = new LoopTestPreviewView(mySaveReportTable, pc);

        pc.setView(pv);
        pv.setSize(new Dimension(I_PREVIEW_VIEW_WIDTH, I_PREVIEW_VIEW_HEIGHT));
        pv.setLocationRelativeTo(this);
        pv.setVisible(true);
    }

    /**
     * Method for updating both success and failure data models.
     *
     * @param allData All the data left from the loop test report.
     */
    private void updateTables(List<LoopTestSingleLoopData> allData)
    {
        while (mySaveReportModel.getRowCount() > 0)
        {
            mySaveReportModel.removeRow(0);
        }

        indexLastBadRow = 0;
        myNumOkLoops = 0;
        myNumBadLoops = 0;
        myNumNotDoneLoops = 0;
        indexLastNotDoneRow = 0;

        for (LoopTestSingleLoopData loopData : allData)
        {
            int loopResult = I_STATUS_OK;

            // Check loop success
            String loopSuccess = loopData.getSuccess("loop");

            // Rows whose connection is not done, or that were skipped or had a pooling mismatch,
            // are left out of every table and every count.
            if (!loopData.getConnectionStatus().equals("Done")
                || loopSuccess.equals("Skipped")
                || loopSuccess.equals("Pooling Mismatch"))
            {
                // Skip not done or skipped rows
                continue;
            }
            else if (loopSuccess.equals("Resources Not Reserved")
                     || loopSuccess.equals("High Cell Load")
                     || loopSuccess.equals("Loop Level Unfounded")
                     || loopSuccess.equals("Common Channels Reserved")
                     || loopSuccess.equals("Physical Shared Channels Reserved")
                     || loopSuccess.equals("Resources Not Configured In Use"))
            {
                loopResult = I_STATUS_NOT_DONE;
            }
            else if (!loopSuccess.equalsIgnoreCase("OK")
                     || !checkProductConnectionSuccesses(loopData))
            {
                addFailureRow(loopData);
                loopResult = I_STATUS_FAILED;
            }

            addSaveReportRow(loopData, loopResult);
            mySummaryModel.updateSummaryModel(loopData.getResourceNumber(HWConstants.RADIO_COMMISSIONG_TYPE),
                                              loopData.getAntennaNumber(), loopResult == I_STATUS_NOT_DONE,
                                              loopResult == I_STATUS_FAILED);
        }

        mySummaryModel.updateDataVector();
        mySummaryTable.setModel(mySummaryModel);

        // Set renderer for number of failed column
        TableColumn tc = mySummaryTable.getColumnModel().getColumn(COL_FAILED);

        tc.setCellRenderer(new ErrorColoredCellRenderer(DefaultTableCellRenderer.RIGHT));
        mySummaryModel.fireTableDataChanged();

        // Update summary header visibility
        mySummaryHeader.setPreferredSize(null);
        mySummaryHeader.revalidate();

        // Scroll pane update
        summaryScrollPane.getViewport().setPreferredSize(
          new Dimension(summaryScrollPane.getViewport().getPreferredSize().width, mySummaryTable.getPreferredSize().height));

        // Update summary statistics
        myTotalCountLabel.setText(String.valueOf(myNumOkLoops + myNumBadLoops + myNumNotDoneLoops));
        myNotDoneCountLabel.setText(String.valueOf(myNumNotDoneLoops));
        myFailedCountLabel.setText(String.valueOf(myNumBadLoops));

        /* Result text and icon update */
        boolean blnOk = myNumNotDoneLoops + myNumBadLoops == 0;

        myResultTextLabel.setText(blnOk ? getString("LoopTest.PassStatusOk_Text")
                                       : getString("LoopTest.PassStatusBad_Text"));
        myResultTextLabel.setPreferredSize(null);
        myResultIconLabel.setIcon(blnOk ? getImageIcon("LoopTest.SummaryAllOk_Icon")
                                       : CommonIcons.getWarningIcon());
    }

    /**
     * Method for checking is connection to product successfully made in all the
     * cases.
     *
     * @param data Single loop data instance containing all statuses.
     *
     * @return true if all scopes have succeeded, otherwise false.
     */
    private boolean checkProductConnectionSuccesses(LoopTestSingleLoopData data)
    {
        for (String scope : reportScopes)
        {
            if (!data.getSuccess(scope).equalsIgnoreCase("OK"))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Method for adding failure rows on failure model. These are added at the
     * end of the model.
     *
     * @param data Single loop data containing all loop statuses and all
     * connection statuses.
     */
    private void addFailureRow(LoopTestSingleLoopData data)
    {
        Object[] failureRow = new Object[NUM_FAILURE_FIELDS];

        failureRow[0] = data.getResourceNumber(unitTexts[0]);
        failureRow[1] = data.getAntennaNumber();
        failureRow[2] = data.getResourceNumber(unitTexts[2]);
        failureRow[3] = data.getResourceNumber(unitTexts[3]);
        failureRow[4] = data.getResourceNumber(unitTexts[4]);
        failureRow[5] = data.getResourceNumber(unitTexts[5]);
        failureRow[6] = data.getResourceNumber(unitTexts[6]);
        failureRow[IDX_SOURCE] = sourceTexts.get(0);
        failureRow[IDX_DESCRIPTION] = data.getSuccess("loop");

        myFailureModel.addRow(failureRow);
        // Continuation rows leave the unit columns empty so each scope line sits under its loop
        // line; the same array is reused, relying on the model copying each row.
        failureRow = new Object[]{"", "", "", "", "", "", "", "", ""};

        int scopeCounter = 1;

        for (String scope : reportScopes)
        {
            // Scope source labels start at index 1 because index 0 holds the connection source
            // label used in the first row.
            failureRow[IDX_SOURCE] = sourceTexts.get(scopeCounter++);
            failureRow[IDX_DESCRIPTION] = data.getSuccess(scope);
            myFailureModel.addRow(failureRow);
        }
    }

    /**
     * Method for adding values to save report model. Failed cases are added on
     * top, followed by not done cases, and good cases at the end of the table.
     *
     * @param data Loop test single loop data.
     * @param connResult Result status of the loop.
     */
    private void addSaveReportRow(LoopTestSingleLoopData data, int connResult)
    {
        mySaveReportFields[IDX_RADIO] = data.getResourceNumber(unitTexts[0]);
        mySaveReportFields[IDX_ANT] = data.getAntennaNumber();
        mySaveReportFields[IDX_TX] = data.getResourceNumber(unitTexts[2]);
        mySaveReportFields[IDX_RX] = data.getResourceNumber(unitTexts[3]);
        mySaveReportFields[IDX_SYSTEM] = data.getResourceNumber(unitTexts[4]);
        mySaveReportFields[IDX_BASEBAND] = data.getResourceNumber(unitTexts[5]);
        mySaveReportFields[IDX_BBFUNCTION] = data.getResourceNumber(unitTexts[6]);
        mySaveReportFields[IDX_CONN_SUCCESS] = data.getSuccess("loop");

        // Per scope two columns follow the loop success, the scope success and then its value,
        // matching the column order built in createSaveReportTable.
        int fieldIndex = IDX_CONN_SUCCESS + 1;

        for (String scope : reportScopes)
        {
            mySaveReportFields[fieldIndex++] = data.getSuccess(scope);
            mySaveReportFields[fieldIndex++] =
                                    data.getValue(scope) == null ? "" : data.getValue(scope);
        }

        if (connResult == I_STATUS_OK)
        {
            // The same field array is reused for every row; DefaultTableModel copies it into its
            // own row vector, so overwriting it for the next loop does not change rows already
            // added.
            mySaveReportModel.addRow(mySaveReportFields);
            myNumOkLoops++;
        }
        else if (connResult == I_STATUS_FAILED)
        {
            // Failed rows are inserted at the top in arrival order; each one also pushes the not
            // done block down by one, so indexLastNotDoneRow is advanced together with
            // indexLastBadRow.
            mySaveReportModel.insertRow(indexLastBadRow++, mySaveReportFields);
            myNumBadLoops++;
            indexLastNotDoneRow++;
        }
        else
        {
            // Not done rows go right after the failed block and before the OK rows, which are
            // appended at the end; with 2 failed and 1 not done so far, the next not done row goes
            // to index 3.
            mySaveReportModel.insertRow(indexLastNotDoneRow++, mySaveReportFields);
            myNumNotDoneLoops++;
        }

        // The model is told the running totals after every row, so it always holds counts that
        // match the rows shown so far.
        myModel.updateLoopCounts(myNumOkLoops, myNumBadLoops, myNumNotDoneLoops);
    }

    /**
     * Method for converting logically unknown status strings to text
     * representations.
     *
     * @param allData Loop test data instances containing all loop statuses and
     * product connection statuses.
     */
    private void convertStatusTexts(List<LoopTestSingleLoopData> allData)
    {
        for (LoopTestSingleLoopData loopData : allData)
        {
            if(loopData.getSuccess("loop").equals("Void"))
            {
                loopData.setSuccess("loop", "");
            }

            for (String scope : reportScopes)
            {
                if(loopData.getSuccess(scope).equals("Void"))
                {
                    loopData.setSuccess(scope, "");
                }
            }
        }
    }

    /** Method for checking are all enabled check boxes selected.
     *
     * @return true means when there is at least one enabled antenna box and no non-selected
     * antenna boxes.
     */
    private boolean areAllCheckBoxesSelected()
    {
        boolean atLeastOneEnabled = false;

        for (AntennaBox box : antennaBoxes)
        {
            // Only enabled boxes count, so disabled unselected boxes do not clear select all, and
            // with no enabled box the result is false.
            if(box.getModel().isEnabled())
            {
                atLeastOneEnabled = true;

                if(!box.isSelected())
                {
                    return false;
                }
            }
        }

        return atLeastOneEnabled;
    }

    /**
     * Method for checking are there any items left to select when using select all.
     *
     * @return true if at least on enabled antenna box is out there.
     */
    private boolean isAnyCheckBoxEnabled()
    {
        for (AntennaBox box : antennaBoxes)
        {
            if(box.isEnabled())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Method for showing abort failure.
     *
     * @param reason Identification for cause prompted down the stream
     */
    private void showAbortFailure(String reason)
    {
        // Only an abort timeout keeps the progress text; a completion timeout resets the bar to
        // 0%, and any other reason also sets the bar back to the last progress.
        if ("AbortTimeout".equalsIgnoreCase(reason))
        {
            myProgressController.stop();
            showUserError(getString("LoopTest.StopError_Header"), getString("LoopTest.StopTimeoutError_Text"));
        }
        else if ("TestCompletedTimeout".equalsIgnoreCase(reason))
        {
            updateProgressBar(S_ZERO_PERCENT);
            showUserError(getString("LoopTest.Fail_Header"), getString("LoopTest.Fail_Text"));
        }
        else
        {
            updateProgressBar(S_ZERO_PERCENT);
            operationCompletedAfterFailure();
        }
    }

    /**
     * Method for showing start failure.
     */
    private void showStartFailure()
    {
        if (ManagerBundle.isExecutable(this, getString("LoopTest.Title")))
        {
            showUserError(getString("LoopTest.StartError_Header"),
            getString("LoopTest.StartError_Text"));
        }
    }

    /**
     * Method for showing successful abort.
     */
    private void showAbortSuccess()
    {
        operationCompletedAfterFailure();
    }

    /**
     * Method for showing report.
     *
     * @param strFileName File name of report file of test results.
     */
    private void showReport(String strFileName)
    {
        FileInputStream fins = null;

        try
        {
            fins = new FileInputStream(strFileName);
            showReport(fins);
            // The file name is stored only after the report was read without an exception.
            mySnapshotData.setReportFileName(strFileName);
        }
        catch (Exception e)
        {
            theLogger.error("Error in creating input stream for test report: ", e);
        }
        finally
        {
            if(fins != null)
            {
                try
                {
                    fins.close();
                }
                catch (IOException e)
                {
                    theLogger.debug("Failed to close file input stream", e);
                }
            }
        }
    }

    /**
     * Method for showing report.
     *
     * @param inputStream Input stream of the loop test.
     */
    private void showReport(FileInputStream inputStream)
    {
        List<LoopTestSingleLoopData> myLoopData = new ArrayList<LoopTestSingleLoopData>(0);

        try
        {
            // The reader class name is read from the resources; if it cannot be loaded or read,
            // the error is logged and shown as a report receive failure.
            Class readerClass = Class.forName(getString("LoopTest.ReportReaderClass"));
            LoopTestReportReader reader = (LoopTestReportReader) readerClass.newInstance();

            reader.readLoopTestResults(inputStream);
            myLoopData = reader.getLoopData();
        }
        catch (Exception e)
        {
            theLogger.error("Error in parsing test report: ", e);
            showReportReceiveFailure();
            return;
        }

        // The stopped flag chooses between the stopped and complete labels; operationCompleted
        // then stores that label as the running state in the snapshot.
        if(!myStoppedState)
        {
            updateProgressBar(getString("LoopTest.Complete"));
        }
        else
        {
            updateProgressBar(getString("LoopTest.Stopped"));
        }

        convertStatusTexts(myLoopData);
        updateTables(myLoopData);
        operationCompleted();
        myTabbedPane.setSelectedIndex(IDX_SUMMARY);
        mySaveButton.requestFocusInWindow();
    }

    /**
     * Method for showing report receive failure.
     */
    private void showReportReceiveFailure()
    {
        operationCompletedAfterFailure();
        showUserError(getString("LoopTest.ReportReceiveError_Header"),
                      getString("LoopTest.ReportCommunicationError_Text"));
    }

    /**
     * Method for showing test failure.
     */
    private void showFailure()
    {
        myProgressController.stop();
        showUserError(getString("LoopTest.Fail_Header"), getString("LoopTest.Fail_Text"));        
    }

    /**
     * Method for showing test progress.
     *
     * @param percentage Current percentage of test progress.
     */
    private void showTestProgress(int percentage)
    {
        myProgressModel.setMinimumValue(0);
        myProgressModel.setMaximumValue(99);
        // The percentage is scaled onto the 0 to 99 range; 50% gives a value of 49, and 99 is set
        // only once the operation is complete.
        myProgressModel.setCurrentValue(percentage * 99 / 100);
        myProgressModel.setProgressText(percentage + "%");
        if(!myProgressController.isStarted())
        {
            myProgressController.getView().setEnabled(true);
            myProgressController.start();
        }
    }

    /**
     * Method for showing scenario break.
     *
     * @param strFailReason reason written in string format.
     */
    private void showScenarioBreak(String strFailReason)
    {
        String strHealine = null;
        String strMsg = null;
        
        // An unknown reason leaves both keys null, and they are passed to getString as null.
        if(strFailReason.equalsIgnoreCase("StartTimeout"))
        {
            strHealine = "LoopTest.TimeoutError_Header";
            strMsg = "LoopTest.TimeoutError_Text";
        }
        else if(strFailReason.equalsIgnoreCase("ProgressTimeout"))
        {
            strHealine = "LoopTest.Fail_Header";
            strMsg = "LoopTest.Fail_Text";
        }
        else if(strFailReason.equalsIgnoreCase("ReportTimeout"))
        {
            strHealine = "LoopTest.ReportReceiveError_Header";
            strMsg = "LoopTest.ReportCommunicationError_Text";
        }

        myProgressController.stop();
        showUserError(getString(strHealine), getString(strMsg));
    }

    /**
     * Method for reacting to start situation updating also progress bar.
     */
    private void showProgressingStart()
    {
        /* Clear failure table */
        int rows = myFailureModel.getRowCount();

        // Rows are removed from the last to the first so the remaining indexes do not shift during
        // removal.
        while (--rows > -1)
        {
            myFailureModel.removeRow(rows);
        }

        /* Clear summary table */
        rows = mySummaryTable.getModel().getRowCount();

        while (--rows > -1)
        {
            ((SummaryTableModel) mySummaryTable.getModel()).removeRow(rows);
        }

        // A zero size header hides the summary header until results arrive; updateTables resets
        // the size to null so it is shown again.
        mySummaryHeader.setPreferredSize(new Dimension(0, 0));
        mySummaryHeader.revalidate();

        /* Hide pass info and result */
        myTotalCountLabel.setText("");
        myNotDoneCountLabel.setText("");
        myFailedCountLabel.setText("");
        myResultTextLabel.setText("");
        myResultIconLabel.setIcon(null);

        /* Reset progress */
        progressUpdated(0);
    }

    /**
     * Method for clearing test results from both summary and failure tables.
     */
    private void clearTestResults()
    {
        mySummaryModel.clearModel();

        while (myFailureModel.getRowCount() > 0)
        {
            myFailureModel.removeRow(0);
        }

        while (mySaveReportModel.getRowCount() > 0)
        {
            mySaveReportModel.removeRow(0);
        }
    }

    /**
     * Method for clearing dialog from previous selections.
     */
    private void clearDialog()
    {
        clearTestResults();
        isSelfCaused = true;

        for (AntennaBox box : antennaBoxes)
        {
            box.setSelected(false);
        }

        // The default duration and the cleared boxes are set while self caused is on, so no item
        // handling runs until updateFunctionality at the end.
        myDuraRbtns[0].setSelected(true);
        mySelectAllChkBx.setSelected(false);

        boolean blnOptimisingUsed = "true".equals(I18n.getI18n().getBaseBundle().
          getString("LoopTest.OptimisingUsed").toLowerCase());

        myOptiCbox.setSelected(blnOptimisingUsed);
        myTabbedPane.setSelectedIndex(IDX_SETUP);
        isSelfCaused = false;
        isTestRunning = false;
        myTotalCountLabel.setText("");
        myNotDoneCountLabel.setText("");
        myFailedCountLabel.setText("");
        myResultTextLabel.setText("");
        myResultIconLabel.setIcon(null);
        myProgressModel.setProgressText(
                        getString("CabinetTestsView.ZeroPercent_Text"));
        myProgressModel.setCurrentValue(0);
        myProgressModel.setElapsedTime(0);

        myState = 0;

        updateFunctionality();
    }

    /* Event handlers */
    /**
     * {@inheritDoc}
     */
    public final void actionPerformed(ActionEvent ae)
    {
        Object objSource = ae.getSource();
        
        if (objSource.equals(myStartButton))
        {
            startButton_actionPerformed();
        }
        else if (objSource.equals(myStopButton))
        {
            stopButton_actionPerformed();
        }
        else if (objSource.equals(mySaveButton))
        {
            saveButton_actionPerformed();
        }
        else if (objSource.equals(myViewButton))
        {
            viewButton_actionPerformed();
        }
    }

    /**
     * Handles click actions on check boxes and disables/enables appropriate
     * components.
     *
     * @param ie ItemEvent used as basis for selecting appropriate response.
     */
    public final void itemStateChanged(ItemEvent ie)
    {
        // Changes made by the code itself set isSelfCaused, which stops the select all box and the
        // antenna boxes from setting each other off in a loop.
        if (isSelfCaused)
        {
            return;
        }

        if (ie.getSource().equals(mySelectAllChkBx))
        {
            boolean selection = ie.getStateChange() == ItemEvent.SELECTED;

            isSelfCaused = true;

            for (AntennaBox box : antennaBoxes)
            {
                // Select all changes only enabled boxes; disabled ones are always cleared.
                box.setSelected(box.isEnabled() ? selection : false);
            }

            isSelfCaused = false;
        }
        else if (!ie.getSource().equals(myOptiCbox)
                 && !ie.getSource().getClass().equals(JRadioButton.class))
        {
            isSelfCaused = true;
            mySelectAllChkBx.setSelected(areAllCheckBoxesSelected());
            isSelfCaused = false;
        }

        handleCheckBoxSelection();
        updateFunctionality();
    }

    /** {@inheritDoc} */
    public final void stateUpdated(int newState, int cause, String failureInfo)
    {
        // Call related actions depending on incoming state and cause
        switch (newState)
        {
        case 1:
            if (cause == 7)
            {
                showReportReceiveFailure();
            }
            else if (cause == 3)
            {
                showAbortFailure(failureInfo);
            }
            else if (cause == 4)
            {
                showStartFailure();
            }
            else if (cause == 5)
            {
                showFailure();
            }
            else if (cause == 6)
            {
                showScenarioBreak(failureInfo);
            }
            break;
        case 3:
            if (cause == 3)
            {
                showAbortFailure(failureInfo);
            }
            else if (cause == 1)
            {
                // The selections are captured when the test starts (state 3, cause 1), so the
                // snapshot shows what was actually run.
                takeSnapshot();
                showProgressingStart();
            }
            break;
        case 4:
            if (cause == 2)
            {
                showAbortSuccess();
            }
            break;
            default:
                break;              
        }
        //Updates the new state
        myState = newState;

        updateFunctionality(newState);
    }

    /** {@inheritDoc} */
    public final void progressUpdated(int percentage)
    {
        // The last percentage is kept so an abort or failure can leave the bar where the test
        // stopped.
        endPercentage = percentage;
        showTestProgress(percentage);
    }

    /** {@inheritDoc} */
    public final void reportReceived(String fileName)
    {
        showReport(fileName);
    }

    /**
     * {@inheritDoc}
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
    {        
        myProgressController.stop();

        super.connectionInterrupted(progressNotifier);

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        updateFunctionality();
    }
    
    /**
     * Updates enabled state of the select all check box when an antenna box changes.
     */
    public void stateChanged(ChangeEvent changeevent)
    {
        Object obj = changeevent.getSource();
        
        if (obj instanceof AntennaBox)
        {
            mySelectAllChkBx.setEnabled(isAnyCheckBoxEnabled());
        }
    }

    /* Helper classes */
    /**
     * Data model for summary table. This model is not recycled from table
     * model, because it has different structure and different requirements on
     * editing.
     */
    private final class SummaryTableModel extends DefaultTableModel
    {
        /** Maximum number of summary table rows. It is expected that smaller amount is enough, but
    	 * rather having bigger buffer no overflows will occur. */
        private static final int maxRows = 12;

        /** Overall array for table. */
        private final Object[][] cache = new Object[maxRows][I_SUMMARY_TAB_COLUMN_LEN];

        /** Column names of table. */
        private final String[] colArray = new String[] {getString("LoopTest.SummaryAntennaColumn_Text"),
        getString("LoopTest.SummaryTotalColumn_Text"), getString("LoopTest.SummaryNotDoneColumn_Text"),
        getString("LoopTest.SummaryFailedColumn_Text")};

        /** Amount of rows used in table.*/
        private int rowCount = 0;

        /**
         * Method for making table not editable.
         *
         * @param row Row index.
         * @param col Column index.
         *
         * @return false
         */
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public Class<?> getColumnClass(int columnIndex)
        {
            return columnIndex == 0 ? String.class : Integer.class;
        }

        /**
         * Method updating whole data model. Location of new data into cache is
         * got linearly.
         *
         *
         * @param unitNumber Instance number of unit holding antenna.
         *
         * @param antennaNumber Number of antenna having the result.
         *
         * @param isNotDone Tells whether the test was not done. In that case
         * not done column value is added.
         *
         * @param isFailed Tells whether the test was failed. In that case both
         * summary and failed columns of summary table are added properly.
         */
        private void updateSummaryModel(String unitNumber, int antennaNumber, boolean isNotDone, boolean isFailed)
        {
            String antName = getAntennaName(unitNumber, antennaNumber);

            if(antName == null)
            {
            	theLogger.debug("Antenna with radio module number<" + unitNumber
                                + "> and antenna number<" + antennaNumber
                                + "> is not available for testing");

                return;
            }

            int i = 0;

            // At most 12 distinct antennas are counted; results for further antennas are dropped
            // without notice.
            while (i < maxRows)
            {
                String name = (String) cache[i][COL_ANTENNA];

                if (name == null)
                {
                    // The first empty slot gets the antenna, so rows keep the order in which
                    // antennas first appear; antenna names are matched ignoring case.
                    rowCount++;
                    cache[i][COL_ANTENNA] = antName;
                    cache[i][COL_TOTAL] = 1;
                    cache[i][COL_NOT_DONE] = isNotDone ? 1 : 0;
                    cache[i][COL_FAILED] = isFailed ? 1 : 0;

                    break;
                }

                if (name.equalsIgnoreCase(antName))
                {
                    cache[i][COL_TOTAL] = ((Integer) cache[i][COL_TOTAL]).intValue() + 1;

                    if (isNotDone)
                    {
                        cache[i][COL_NOT_DONE] = ((Integer) cache[i][COL_NOT_DONE]).intValue() + 1;
                    }

                    if (isFailed)
                    {
                        cache[i][COL_FAILED] = ((Integer) cache[i][COL_FAILED]).intValue() + 1;
                    }

                    break;
                }

                i++;
            }
        }

        /**
         * Method for updating whole data vector for table model.
         */
        public void updateDataVector()
        {
            Object[][] contents = new Object[rowCount][I_SUMMARY_TAB_COLUMN_LEN];

            // Copy from cache to a new operative array
            System.arraycopy(cache, 0, contents, 0, rowCount);
            setDataVector(contents, colArray);
        }

        /** Method for clearing model. */
        public void clearModel()
        {
            while (getRowCount() > 0)
            {
                removeRow(0);
            }

            for (int i = 0; i < cache.length; i++)
            {
                cache[i][COL_TOTAL] = 0;
                cache[i][COL_NOT_DONE] = 0;
                cache[i][COL_FAILED] = 0;
                cache[i][COL_ANTENNA] = null;
                // rowCount is reset inside the loop on each pass, which leaves it at zero once the
                // loop ends.
                rowCount = 0;
            }
        }
    }

    /**
     * Cell Renderer used to diplay number of failed checks.
     */
    private static final class ErrorColoredCellRenderer extends DefaultTableCellRenderer
    {
        /** Instance holding back color when value is not zero. */
        private final Color errorBackColor;
        /** Instance holding fore color when value is not zero. */
        private final Color errorForeColor;
        /** Instance holding fore color when value is zero. */
        private final Color normalForeColor;
        /** Instance holding back color when value is zero. */
        private final Color normalBackColor;

        /** Private constructor not permitting instantiation from another classes. */
        private ErrorColoredCellRenderer(int alignment)
        {
            setHorizontalAlignment(alignment);
            normalForeColor = UIManager.getColor("Table.UneditableForeground");
            normalBackColor = UIManager.getColor("Table.UneditableRowBackground");

            Color c = UIManager.getColor("TextField.invalidBackground");

            // The colors are copied into plain Color objects, taking only the RGB values from the
            // look and feel.
            errorBackColor = new Color(c.getRed(), c.getGreen(), c.getBlue());
            c = UIManager.getColor("TextField.invalidForeground");
            errorForeColor = new Color(c.getRed(), c.getGreen(), c.getBlue());
        }

        /**
         *  Sets cell back colors based on value content.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column)
        {
            Component comp;
            comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Any count other than "0" gets the error colors; null is drawn with the normal
            // colors.
            if (value != null && !"0".equals(value.toString()))
            {
                comp.setBackground(errorBackColor);
                comp.setForeground(errorForeColor);
            }
            else
            {
                comp.setBackground(normalBackColor);
                comp.setForeground(normalForeColor);
            }

            return comp;
        }
    }

    /**
     * Special type of JCheckbox in which there is a LoopableObject working
     * behind.
     */
    private class AntennaBox extends JCheckBox
    {
        /** Test object holding state and antenna information. */
        private LoopableObject myObject;

        /**
         * Method for initializing Antenna UI box.
         *
         * @param testObject Loop test object related to antenna container.
         */
        AntennaBox(LoopableObject testObject)
        {
            super(testObject.getViewableName());
            myObject = testObject;
            // The test object is also the check box's button model, so selection and enabled state
            // live in that object.
            setModel(myObject);
            setHorizontalAlignment(RIGHT);

            Insets margin = getMargin();

            margin.right = 20;
            setMargin(margin);
            addItemListener(LoopTestView.this);
            setToolTipText("");
            myObject.setActivityFlagValue(grp5CompState);
        }

        /**
         * Forced enabling of antenna can be used to make check boxes enabled
         * (if there is restoration of last state) in situation where this
         * function has been marked disable (even if activity has been enabled
         * in production).
         *
         * @param shallEnable Value for enabling functionality or returning
         * activity state.
         */
        public final void setForcedEnable(boolean shallEnable)
        {
            myObject.setForcedEnabled(shallEnable);
        }

        /**
         * Specialization of parent function for showing state not check
         * selection tooltip texts.
         *
         * @param me MouseEvent controlling the text showing.
         *
         * @return Text to be shown as tool tip.
         */
        public final String getToolTipText(MouseEvent me)
        {
            return myObject.getToolTipText();
        }

        /**
         * Method for returning test object related to this check box.
         *
         * @return Test object of this check box.
         */
        public final LoopableObject getTestObject()
        {
            return myObject;
        }
    }

    /**
     * Document handler to control the state of the start button
     */
    private class RdDurationDocumentHandler implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            // Typing in the RD field enables start (state 1) only when the text is not empty and
            // an antenna is selected.
            myState  = (!"".equals(myRDCustomValueField.getText()))
                        && (myModel.getSelectedTestObjects().size()  > 0) ? 1
                                                                          : 0;
            updateFunctionality();
        }

        public void removeUpdate(DocumentEvent e)
        {
            insertUpdate(e);
        }

        public void changedUpdate(DocumentEvent e)
        {
           // Document style changes are not taken into account
        }
    }
}
