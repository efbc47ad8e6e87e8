package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.layout.RowAlignLayout;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;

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
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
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
import javax.swing.SwingConstants;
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
 * The main view class for Loop Test.
 * 
 */
public class LoopTestView extends ManagerDialogView implements
    ActionListener,
    ItemListener,
    LoopTestModelListener,
    PropertyChangeListener {

	/**
	 * Padding of failure table cells.
	 */
	private final static int I_FAIL_CELL_PAD = 5;

	/**
	 * Radio button titles.
	 */
	private static final String[] DURA_VALUES = {
		"1", "3", "10" };

	/**
	 * Test sequence bits.
	 */
	private static final int I_SEQ_BITS = 0x200;

	/**
	 * The place for radio commissioning type.
	 */
	private static final int IDX_RADIO = 0;

	/**
	 * The place for antenna number.
	 */
	private static final int IDX_ANT = 1;

	/**
	 * The place for tx number.
	 */
	private static final int IDX_TX = 2;

	/**
	 * The place for rx number.
	 */
	private static final int IDX_RX = 3;

	/**
	 * The place for system unit number.
	 */
	private static final int IDX_SYSTEM = 4;

	/**
	 * The place for base band number.
	 */
	private static final int IDX_BASEBAND = 5;

	/**
	 * The place for BB function number.
	 */
	private static final int IDX_BBFUNCTION = 6;

	/**
	 * The place for connection source.
	 */
	private static final int IDX_SOURCE = 7;

	/**
	 * The place for connection description.
	 */
	private static final int IDX_DESCRIPTION = 8;

    /**
     * The loop success column index in the save report.
     */
    private static final int IDX_CONN_SUCCESS = 7;

	/**
	 * The number of fields in a failure table row.
	 */
	private static final int NUM_FAILURE_FIELDS = IDX_DESCRIPTION + 1;

	/**
	 * The number of fields in a save report row.
	 */
	private static final int NUM_SAVE_FIELDS = 12;
	/**
	 * IDX_SETUP and IDX_SUMMARY are tab indexes; the failure tab is index 2.
	 */
	private static final int IDX_LOOP_SUCCESS = 0;
	private static final int IDX_SETUP = 0;
	private static final int IDX_SUMMARY = 1;

	/**
	 * Constants for progress bar available between 0 and 99
	 * To prevent progress bar to show complete state
	 */
	private static final String S_ZERO_PERCENT = " 0% ";
	protected static final int I_STATUS_OK = 1;
	protected static final int I_STATUS_FAILED = 2;
	protected static final int I_STATUS_NOT_DONE = 3;

	/**
	 * Texts for each unit number.
	 */
	private static final String[] unitTexts = {
		HWConstants.RADIO_COMMISSIONG_TYPE,
		HWConstants.ANTENNA_TYPE,
		HWConstants.TX,
		HWConstants.RX,
		HWConstants.SYSTEM,
		HWConstants.SIGNAL_PROCESSOR,
		HWConstants.SIGNAL_SUBUNIT
	};

	/**
	 * Texts for TableColumns.
	 */
	private static String[] columnTexts;

	/**
	 * Table's font scaler.
	 */
	private static final float F_FONT_SCALER = 1.0f;

	/**
	 * First column in summary table.
	 */
	public static final int COL_ANTENNA = 0;

	/**
	 * Second column in summary table.
	 */
	public static final int COL_TOTAL = 1;

	/**
	 * Third column in summary table.
	 */
	public static final int COL_NOT_DONE = 2;

	/**
	 * Fourth column in summary table.
	 */
	public static final int COL_FAILED = 3;

	/**
	 * The length of column in summary table.
	 */
	private static final int I_SUMMARY_TAB_COLUMN_LEN = 4;

	/**
	 * Radio button gap option settings.
	 */
	private static final int I_GAP_SMA = 5;
	private static final int I_GAP_NOR = 12;

	/**
	 * The maximum number of radio modules that can be in BTS.
	 */
	private static final int I_MAX_NUM_RADIO_MODULES = 3;

	/**
	 * The maximum number of antennas in a radio module.
	 */
	private static final int I_MAX_ANT_IN_RADIO_MODULE = 4;

	/**
	 * The size of the preview view.
	 */
	private static final int I_PREVIEW_VIEW_WIDTH = 850;
	private static final int I_PREVIEW_VIEW_HEIGHT = 400;

	/**
	 * The size of the report summary table
	 */
	private static final int I_REPORT_TAB_WIDTH = 500;
	private static final int I_REPORT_TAB_HEIGHT = 221;

    /**
     * Logger for this class.
     */
    private static final Logger theLogger = Logger.getLogger(LoopTestView.class);

	/**
	 * All defined test scopes.
	 */
	private static final List<String> reportScopes = new ArrayList<String>();

	/**
	 * The names of results displayed in failure table.
	 */
	private static ArrayList<String> sourceTexts = new ArrayList<String>(3);
	private static ArrayList<String> successTexts = new ArrayList<String>(3);

	/**
	 * The array has values from resources which say how many
	 * characters each value has in the save report.
	 */
	private static ArrayList<Integer> valueLengths =
	    new ArrayList<Integer>(2);

	private static final String strDurationOther;

    /**
	 * Flag indicating whether the stopped state was initiated by user or not.
	 * (not initiated == normal completion)
	 */
	private boolean myStoppedState;

        /**
         * Controller for this view.
         */
        private final LoopTestController myController;	
        
	/**
	 * The view's model.
	 */
	private final LoopTestModel myModel;
        
        /**
         * The data to be used for snapshot saving.
         */
        private final LoopTestSnapshotData mySnapshotData = new LoopTestSnapshotData();

	/**
	 * Checkboxes available in UI.
	 */
	private final JCheckBox mySelectAllChkBx = new JCheckBox();
	private final JCheckBox myOptiCbox = new JCheckBox();

	/**
	 * Array for duration radio buttons
	 */
	private final JRadioButton[] myDuraRbtns = new JRadioButton[StaticInfo.isRdMode() ? DURA_VALUES.length + 1 : DURA_VALUES.length];
	private final ButtonGroup myDuraGroup = new ButtonGroup();
	private PTextField myRDCustomValueField;
	private PLabel myRDCustomValueLabel;

	/**
	 *  Tables shown in UI.
	 */
	private final JTable myFailureTable = new JTable();
	private DefaultTableModel myFailureModel;
	private final JTable mySummaryTable = new JTable();
	private final SummaryTableModel mySummaryModel = new SummaryTableModel();
	private final JTableHeader mySummaryHeader = mySummaryTable.getTableHeader();
	private JScrollPane summaryScrollPane = null;
	private JTable mySaveReportTable;
	private DefaultTableModel mySaveReportModel;
	private final Object[] mySaveReportFields = new Object[NUM_SAVE_FIELDS];
        
        /**
	 * Buttons available in UI.
	 */
	private final JButton myStartButton = new JButton();
	private final JButton myStopButton = new JButton();
	private final JButton mySaveButton = new JButton();
	private final JButton myViewButton = new JButton();
        
	/**
	 * Length of the test data, derived from the selected duration.
	 */
	private int myTestDataLength;

    /**
	 * Flag telling if SELECT ALL checkbox selection is made by choosing all
	 * antenna checkboxes manually, this flag is < true > then and prevents
	 * unnecessary action events from making.
	 */
	private boolean isSelfCaused = false;

	/**
	 * Containers for antennaboxes.
	 */
	private final List<AntennaBox> antennaBoxes = new ArrayList<AntennaBox>();

	private final List<String> radioModuleNames =
	    new ArrayList<String>(I_MAX_NUM_RADIO_MODULES);

	/**
	 * Mechanism for displaying progress bar.
	 */
	private ProgressBarModel myProgressModel = null;
	private ProgressController myProgressController = null;

	/**
	 * The current test state.
	 */
	private int myState = 0;

    /**
     * Insert positions of failed and not done rows in the save report table.
     */
	private int indexLastBadRow;
	private int indexLastNotDoneRow;

	/**
	 * Loop counts by result.
	 */
	private int myNumOkLoops;
	private int myNumBadLoops;
	private int myNumNotDoneLoops;

	private final JTabbedPane myTabbedPane = new JTabbedPane();

	/**
	 * The antenna pass summary text labels.
	 */
	private final PLabel myTotalCountLabel = new PLabel();
	private final PLabel myNotDoneCountLabel = new PLabel();
	private final PLabel myFailedCountLabel = new PLabel();
	private final PLabel myResultTextLabel = new PLabel();
	private final PLabel myResultIconLabel = new PLabel();

	private final List<PPanel> myRadioModuleNamePanels = new ArrayList<PPanel>();

    /**
     * Local label references.
     */
	private final PLabel myTestSettingsLabel = new PLabel();
	private final PLabel myDuraLabel = new PLabel();
	private final PLabel myTestScopeLabel = new PLabel();
	private final PLabel myDurationText = new PLabel();

	/**
	 * Contains the groups of radioButtons.
	 */
	private PPanel upperGroupPanel;

	/**
	 * Whether the setup components are enabled in the current state.
	 */
	private boolean grp5CompState = true;

	private final BTSHwModelService myHwService;

	/**
	 * The test object of the most recently created antenna box.
	 */
	private LoopableObject myTestObject = null;

	/**
	 * The latest reported progress percentage.
	 */
	private int endPercentage;

    private static boolean isTestRunning;
    
    static {
        // Static texts are loaded once per class. For each scope from resources, this adds its
        // name to reportScopes, its upper-case name to sourceTexts and a success header to
        // successTexts, so index 0 is the loop itself and index i+1 is scope i.
        ResourceBundle baseBundle = I18n.getI18n().getBaseBundle();

        sourceTexts.add(baseBundle.getString(
            "LoopTest.ConnectionSource_Text"));
        successTexts.add(baseBundle.getString(
            "LoopTest.SaveSuccess_Text"));

        String separator = baseBundle.getString(
            "LoopTest.VariableSeparator");

        StringTokenizer st = new StringTokenizer(baseBundle.getString(
            "LoopTest.TestScopes"), separator);

        while (st.hasMoreTokens()) {
            String str = st.nextToken();
            reportScopes.add(str);
            sourceTexts.add(str.toUpperCase());
            successTexts.add(str.toUpperCase() +
                " " +
                baseBundle.getString(
                "LoopTest.SaveSuccess_Text"));
        }

        st = new StringTokenizer(baseBundle.getString(
            "LoopTest.ValueLengths"), separator);

        while (st.hasMoreTokens()) {
            // A non-numeric entry throws here and fails class initialisation.
            int len = Integer.parseInt(st.nextToken());
            valueLengths.add(len);
        }

        strDurationOther = baseBundle.getString(
            "LoopTest.RdModeRadioButton_Text");
        String signalPrString = baseBundle.getString(
            "LoopTest.SignalSubunitColumn_Text");
        columnTexts = new String[] {
            HWConstants.RADIO_COMMISSIONG_TYPE,
            HWConstants.ANTENNA_TYPE,
            HWConstants.TX,
            HWConstants.RX,
            HWConstants.SYSTEM,
            HWConstants.SIGNAL_PROCESSOR,
            signalPrString
		};        
    }

	// ---------------------------------------------------------------------
	// Constructor and initialization.
	// ---------------------------------------------------------------------

	/**
	 * Creates a new instance of the Loop Test view.
         *
         * @param controller the Loop Test controller
         * @param model the Loop Test model
	 * @throws Exception If Loop Test view creation failed.
	 */
	LoopTestView(final LoopTestController controller,
                     final LoopTestModel model) throws Exception {

		super(controller, (String) null);

                myController = controller;
                
		myModel = model;
		myModel.addModelListener(this);

        // Prevent closing from the window frame
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        try {
	        initView(model.getTestObjects());
	    } catch (Exception e) {
	        theLogger.error("Initialization failed: " + e.getMessage());
	        throw e;
	    }

	    // The service is looked up after initView, so nothing in initView may use myHwService.
	    myHwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(
	        BTSHwModelService.class);
	}

    public TableModel getResultModel() {
        return mySummaryTable.getModel();
    }
    
	/**
	 * Update the view elements based on given snapshot data.
	 *
     * @param data the snapshot data to use
	 */
	protected final void showSnapshotData(final LoopTestSnapshotData data) {
	    clearDialog();

	    // Update antenna settings
	    Iterator iter = data.getAntennaSettings().keySet().iterator();

	    while (iter.hasNext()) {
            String moduleName = (String) iter.next();

            Iterator antennaIter = antennaBoxes.iterator();

            while (antennaIter.hasNext()) {
                AntennaBox box = (AntennaBox) antennaIter.next();

                if (box.getTestObject()
                   .getAntennaModel()
                   .getOwner()
                   .getName()
                   .equals(moduleName)) {
                    List antennas = (List) data.getAntennaSettings().get(moduleName);

                    if (antennas.contains(box.getText())) {
                        // Forcing the box enabled lets a saved selection be shown even for
                        // antennas whose cell is inactive.
                        box.setForcedEnable(true);
                        box.setSelected(true);
                    }
                }
            }
	    }

	    // Update optimization setting
	    myOptiCbox.setSelected(data.isOptimised());

	    // Update duration settings
	    ((AbstractButton) myDuraGroup.getElements().nextElement())
        .setSelected(true);

        String duraStr = data.getDuration();

	    Enumeration buttons = myDuraGroup.getElements();

	    while (buttons.hasMoreElements()) {
	        AbstractButton button = (AbstractButton) buttons.nextElement();

	        if (button.getActionCommand().equals(duraStr)) {
	            button.setSelected(true);

	            break;
	        }

	        // This check sits inside the loop, so the custom value is set only when a button
	        // before the match is checked first. The first button is preselected so that a
	        // duration that matches no button still leaves a valid selection.
	        if (StaticInfo.isRdMode() && duraStr.equals(strDurationOther)) {
	            myRDCustomValueField.setText(data.getRdDurationValue());
	        }
	    }

	    // Update progress bar state
        myProgressModel.setElapsedTime(data.getElapsedTime());

	    if (data.getRunningState().equals(getString("LoopTest.Stopped"))) {
	        myStoppedState = true;
	    } else {
	        myStoppedState = false;
	    }

        // Snapshot display uses state 5, which re-enables Start and Save for the restored results.
        stateUpdated(5, 1, null);

	    // Update test results
	    try {
	        File file =
	            new File(new URL(data.getReportFileName()).toURI());

	        showReport(new FileInputStream(file));
	    } catch (Exception e) {
	        theLogger.error("Error in creating report file input stream from "
	            + "snapshot data: " + e.getMessage());
	    }

        super.showRequest();
    }

    /**
     * Retrieve LoopTest snapshot data based on current view settings.
     * @return the data object directly
     */
    protected final LoopTestSnapshotData getSnapshotData() {
        // Refresh report model before handing it out
        mySnapshotData.setReportModel(mySaveReportTable.getModel());

        return mySnapshotData;
    }

    /**
     * Clears the dialog and shows it.
     */
    @Override
    public void showRequest() {
        myHwService.getSiteModel(SiteModel.class).addPropertyChangeListener(
            "clockSync",
            this);

        clearDialog();

        super.showRequest();
    }

    /**
     * Overrides the close button press to get own functions.
     */
    @Override
    protected final void closeButton_actionPerformed() {
        SiteModel sModel =
            (SiteModel) myHwService.getSiteModel(SiteModel.class);

        // States 0, 1 and 5 close without asking. Other states ask for confirmation, and a running
        // test in state 3 is aborted before closing.
        if (myState == 0
            || myState == 1
            || myState == 5) {
            sModel.removePropertyChangeListener(
                "clockSync",
                this);

            setVisible(false);
        } else {
            // confirmation dialog shown
            final String closeStr = "LoopTest.View.CloseButton";
            String result =
                StaticDialogs.getConfirmationDialog(
                    getString("LoopTest.Title"),
                    getString("LoopTest.ClosingNotice_Header"),
                    getString("LoopTest.ClosingNotice_Text"),
                    new String[] {closeStr, "LoopTest.View.CancelButton"},
                    0,
                    null);

            if (result.equals(closeStr)) {
                if (myState == 3) {
                    // Breaks test
                    myModel.stoTest(true);
                }

                sModel.removePropertyChangeListener(
                    "clockSync",
                    this);
                setVisible(false);
            }
        }
    }
    
    /**
     * Show help
     */
    @Override
    protected void helpButton_actionPerformed() {
        int index = myTabbedPane.getSelectedIndex();
        String helpId = "BTS_WCDMABTSLoopTest_";

        if (index == IDX_SETUP) {
            helpId += "TestSetup";
        } else if (index == IDX_SUMMARY) {
            helpId += "TestSummary";
        } else {
            helpId += "FailureDetails";
        }

        PHelp help =
            (PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class);
        help.showHelp(this, helpId);
    }
    
    /**
     * Initializes the view.
     *
     * @param testObjects A map containing LoopableObjects.
     */
    private final void initView(final Map<String, List<LoopableObject>> testObjects)
        throws Exception {

        // Initialize tabbedPane
        PPanel setupPane = createSetupPanel(testObjects);
        PPanel failurePane = createFailurePanel();
        PPanel summaryPane = createSummaryPanel();

        createSaveReportTable();

        myTabbedPane.add(
            setupPane,
            getString("LoopTest.SetupPaneHeader_Text"));
        myTabbedPane.add(
            summaryPane,
            getString("LoopTest.SummaryPaneHeader_Text"));
        myTabbedPane.add(
            failurePane,
            getString("LoopTest.FailurePaneHeader_Text"));

        // Set mnemonic's to tab pane headers
        myTabbedPane.setMnemonicAt(
            IDX_SETUP,
            Character.toUpperCase(getMnemonic("LoopTest.SetupPane_Mnemonic")));
        myTabbedPane.setMnemonicAt(
            IDX_SUMMARY,
            Character.toUpperCase(getMnemonic("LoopTest.SummaryPane_Mnemonic")));
        myTabbedPane.setMnemonicAt(
            2,
            Character.toUpperCase(getMnemonic("LoopTest.FailurePane_Mnemonic")));

        myTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(final ChangeEvent e) {
                // The default-button change is deferred until after the tab change has been
                // handled.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (myTabbedPane.getSelectedIndex() == IDX_SETUP) {
                            getRootPane().setDefaultButton(myStartButton);
                        } else {
                            if (myTabbedPane.getSelectedIndex() == IDX_SUMMARY)
                            {
                                getRootPane().setDefaultButton(mySaveButton);
                            }
                        }
                    }
                });
            }
        });

        // Set-up base layout for the dialog
        PPanel basePane = getUpperPanel();
        basePane.setLayout(new BorderLayout(0, 0));
        basePane.setBorder(new EmptyBorder(12, 0, 0, 0));
        basePane.setVisibleUpperEdge(true);

        basePane.add(myTabbedPane, BorderLayout.CENTER);

        // Show the upper edge of the button panel
        getButtonPanel().setVisibleUpperEdge(true);

        setTitle(getString("LoopTest.Title"));
        setModal(!StaticInfo.isRdMode());
        localise(this);
        pack();
        setLocation(Tools.getCenterLocation(this));

        // Set progress bar to tests done state
        updateProgressBar(S_ZERO_PERCENT);
        myProgressModel.setProgressState(2);

        // Update checkbox enable state
        mySelectAllChkBx.setEnabled(isAnyCheckBoxEnabled());
	}
    
    /**
	 * Creates and initializes the setup panel.
     *
     * @param testObjects A map containing LoopableObjects.
	 */
        private final PPanel createSetupPanel(final Map<String, List<LoopableObject>> testObjects) throws Exception {
                
            // Controls for select all option
            mySelectAllChkBx.setName("LoopTest.AllOption");
            mySelectAllChkBx.setSelected(false);
            mySelectAllChkBx.addItemListener(this);

            mySelectAllChkBx.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent event) {
                    myProgressModel.setProgressText(getString(
                        "CabinetTestsView.ZeroPercent_Text"));
                    myProgressModel.setCurrentValue(0);
                }
            });       
        
            for (int i = 0; i < DURA_VALUES.length; i++) {
                myDuraRbtns[i] = new JRadioButton(
                    DURA_VALUES[i] + " "
                    + getString("LoopTest."
                    + (DURA_VALUES[i].equals("1") ? "Second_Text" : "Seconds_Text")));

                myDuraRbtns[i].setActionCommand(DURA_VALUES[i]);
                myDuraRbtns[i].addItemListener(this);
                myDuraRbtns[i].addActionListener(new ActionListener() {
                    public void actionPerformed(final ActionEvent event) {
                        myProgressModel.setProgressText(getString("CabinetTestsView.ZeroPercent_Text"));
                        myProgressModel.setCurrentValue(0);
                    }
                });

                myDuraGroup.add(myDuraRbtns[i]);
            }	   

            // Mark first of these radio buttons as 'SELECTED'
            isSelfCaused = true;
            // The flag is set so this initial selection does not trigger selection handling.
            myDuraRbtns[0].setSelected(true);
            isSelfCaused = false;

            // Controls for optimization setting
            myOptiCbox.setName("LoopTest.Optimization");
            boolean use =
                "true".equals(I18n.getI18n().getBaseBundle().getString("LoopTest.OptimisingUsed").toLowerCase());
            myOptiCbox.setSelected(use);
            myOptiCbox.addItemListener(this);

            myOptiCbox.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent event) {
                    myProgressModel.setProgressText(getString("CabinetTestsView.ZeroPercent_Text"));
                    myProgressModel.setCurrentValue(0);
                }
            });        
                                
            // Panel for radio modules and antennas
            upperGroupPanel = new PPanel(new BorderLayout(12, 12));
            upperGroupPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
            upperGroupPanel.add(createModulesPanel(testObjects), BorderLayout.CENTER);       
                                
            // Test settings panel
            PPanel testSettingsPanel = new PPanel(new PVerticalLayout(0, 12, 12, 12));
            myTestSettingsLabel.setLabelType(ClientProperties.LABEL_TITLE);
            myTestSettingsLabel.setText(getString("LoopTest.Settings_Text"));
            testSettingsPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
            testSettingsPanel.add(myTestSettingsLabel);

            if (use) {
                testSettingsPanel.add(myOptiCbox);
            }

            // Duration panel
            int gap = use ? I_GAP_NOR : 0;
            PPanel durationPanel = new PPanel(new PMatrixLayout(3, 0, 0, 12, gap));
            myDuraLabel.setText(getString("LoopTest.DurationLabel_Text"));
            myDuraLabel.setDisplayedMnemonic(getMnemonic("LoopTest.DurationLabel_Mnemonic"));
            // The mnemonic underline is fixed at character 7 of the localized label text.
            myDuraLabel.setDisplayedMnemonicIndex(7);
            myDuraLabel.setLabelFor(myDuraRbtns[0]);
            myDuraLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);            
            durationPanel.add(myDuraLabel);
            durationPanel.add(Box.createHorizontalStrut(12));
            durationPanel.add(myDuraRbtns[0]);
            durationPanel.add(Box.createHorizontalStrut(1));
            durationPanel.add(Box.createHorizontalStrut(1));
            durationPanel.add(myDuraRbtns[1]);
            durationPanel.add(Box.createHorizontalStrut(1));
            durationPanel.add(Box.createHorizontalStrut(1));
            durationPanel.add(myDuraRbtns[2]);
            durationPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

            if (StaticInfo.isRdMode()) {
                addRdComponents(durationPanel);
            }

            // Test action panel
            PPanel actionPanel = new PPanel(new PVerticalLayout(0, 5, 0, 12));
            actionPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

            myProgressModel = new ProgressBarModel();
            myProgressModel.setProperty("progresstate", 2);
            myProgressModel.setActionButtonVisible(false);
            myProgressModel.setIndeterminated(false);
            myProgressModel.setEstimatedDurationVisible(false);

            myProgressController =
                ProgressFactory.createProgressBarControl(myProgressModel);

            ProgressBarUI progressView =
                (ProgressBarUI) myProgressController.getView();
            progressView.setPreferredSize(new Dimension(250, 30));

            myStartButton.setName("LoopTest.View.StartButton");
            myStartButton.addActionListener(this);
            myStartButton.setEnabled(false);

            // [RETURN] triggers the button
            getRootPane().setDefaultButton(myStartButton);

            myStopButton.setName("LoopTest.View.StopButton");
            myStopButton.addActionListener(this);
            myStopButton.setEnabled(false);
            
            myDurationText.setText(getString("LoopTest.DurDescription_Text"));
            myDurationText.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

            PPanel startPanel = new PPanel(new PHorizontalLayout(0, 0, 12, 0));
            startPanel.add(myStartButton);

            actionPanel.add(startPanel);
            actionPanel.add(Box.createVerticalStrut(1));
            actionPanel.add(Box.createVerticalStrut(1));

            PPanel progressPanel = new PPanel(new PHorizontalLayout(0, 0, 12, 0));
            progressPanel.add(progressView);

            actionPanel.add(progressPanel);
            actionPanel.add(Box.createVerticalStrut(1));
            actionPanel.add(Box.createVerticalStrut(1));

            PPanel stopPanel = new PPanel(new PVerticalLayout(0,12,12,0));
            stopPanel.add(myStopButton);
            stopPanel.add(myDurationText);

            actionPanel.add(stopPanel);

            // Container for left and right sides
            PPanel container = new PPanel(new PMatrixLayout(2, 0, 0, 0, 0));
            container.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

            PPanel containerLeftSide = new PPanel(new PVerticalLayout(0, 12, 12, 0));
            PPanel containerRightSide = new PPanel(new PVerticalLayout(0, 0, 0, 0));

            // Left side
            myTestScopeLabel.setLabelType(ClientProperties.LABEL_TITLE);
            myTestScopeLabel.setText(getString("LoopTest.Scope_Text"));

            PPanel leftSidePanel = new PPanel(new PVerticalLayout(0, 12, 0, 12));
            leftSidePanel.add(myTestScopeLabel);
            leftSidePanel.add(mySelectAllChkBx);
            containerLeftSide.add(leftSidePanel);
            containerLeftSide.add(upperGroupPanel);

            // Right side
            containerRightSide.add(testSettingsPanel);
            containerRightSide.add(durationPanel);
            containerRightSide.add(actionPanel);

            container.add(containerLeftSide);
            container.add(containerRightSide);
            return container;
        }    
    
    /**
     * Add Radio Delivery specific components to test panel.
     *
     * @param panel the panel to add to
     */
    private void addRdComponents(final JPanel panel) {
        // The RD option goes into the extra slot that myDuraRbtns reserves only in RD mode.
        myDuraRbtns[DURA_VALUES.length] = new JRadioButton(strDurationOther);
        myDuraRbtns[DURA_VALUES.length].setActionCommand(strDurationOther);
        myDuraRbtns[DURA_VALUES.length].addItemListener(this);
        myDuraGroup.add(myDuraRbtns[DURA_VALUES.length]);

        panel.add(Box.createHorizontalStrut(1));
        panel.add(Box.createHorizontalStrut(1));
        panel.add(myDuraRbtns[DURA_VALUES.length]);

        myRDCustomValueField =
            TextFieldFactory.createIntegerTextField(
                0,
                Integer.MAX_VALUE);


        myRDCustomValueField.setMandatoryEntry(true);
        myRDCustomValueField.setHorizontalAlignment(PTextField.RIGHT);
        myRDCustomValueField.setColumns(6);
        myRDCustomValueField.setVisible(true);
        myRDCustomValueField.setEnabled(false);

        // Recalculate the test length when the field loses focus
        myRDCustomValueField.addFocusListener(new FocusAdapter() {
            public void focusLost(final FocusEvent e) {
                handleCheckBoxSelection();
            }
        });

        myRDCustomValueField.addDocumentListener(new RdDurationDocumentHandler());
        myRDCustomValueLabel = new PLabel(getString("LoopTest.Seconds_Text"));

        PPanel rdPanel = new PPanel(new PHorizontalLayout(2, 6, 22, 0));
        rdPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        rdPanel.add(myRDCustomValueField);
        rdPanel.add(myRDCustomValueLabel);

        panel.add(Box.createHorizontalStrut(1));
        panel.add(Box.createHorizontalStrut(1));
        panel.add(rdPanel);
    }
        
    /**
     * Creates the Panel for failure report
     *
     * @return the failure panel
     */
    private final PPanel createFailurePanel() {
        JScrollPane pane = new JScrollPane(myFailureTable);
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // Tell model that no cell is editable
        myFailureModel = new DefaultTableModel() {
            @Override
            public final boolean isCellEditable(final int rowIndex, final int mColIndex) {
                return false;
            }

            @Override
            public final Class<?> getColumnClass(final int col) {
                // source and description columns are strings
                return (col != IDX_SOURCE
                        && col != IDX_DESCRIPTION ? Integer.class : String.class);
            }
        };

        // Unit number columns
        for (int i = 0; i < columnTexts.length; i++) {
            myFailureModel.addColumn(columnTexts[i]);
        }

        myFailureModel.addColumn(getString("LoopTest.SourceHeader_Text"));
        myFailureModel.addColumn(getString("LoopTest.DescriptionHeader_Text"));
        myFailureTable.setModel(myFailureModel);

        // Table does not allow selecting cells, columns or rows
        myFailureTable.setRowSelectionAllowed(false);
        myFailureTable.setColumnSelectionAllowed(false);

        // Set settings for table header
        myFailureTable.getTableHeader().setReorderingAllowed(false);
        myFailureTable.getTableHeader().setResizingAllowed(false);

        JTableHeader header = myFailureTable.getTableHeader();
        Font headerFont = header.getFont();
        header.setFont(
            headerFont.deriveFont(
            F_FONT_SCALER * headerFont.getSize()));

        int sourceWidth =
            Tools.getWidestTextInArray(
                myFailureTable.getFont(),
                sourceTexts.toArray(new String[0]));

        // Source column must fit both its values and its header
        sourceWidth =
            Math.max(
                sourceWidth,
                Tools.getWidestTextInArray(
                    header.getFont(),
                    new String[]{getString("LoopTest.SourceHeader_Text")})) + 20;

        // Fix the widths of the unit and source columns
        int columns = myFailureModel.getColumnCount();
        TableColumnModel model = myFailureTable.getColumnModel();

        for (int i = 0; i < columns; i++) {
            TableColumn col = model.getColumn(i);

            // The failure table has 7 unit columns, fixed to their header width plus 20. Column 7
            // holds the source text and is fixed to the widest source text; the description column
            // stays free.
            if (i < IDX_CONN_SUCCESS) {
                int width = Tools.getWidestTextInArray(
                    header.getFont(),
                    new String[]{columnTexts[i]}) + 20;
                col.setMaxWidth(width);
                col.setMinWidth(width);
            } else if (i == IDX_CONN_SUCCESS) {
                col.setMaxWidth(sourceWidth);
                col.setMinWidth(sourceWidth);
            }
        }

        PPanel failurePanel = new PPanel(new BorderLayout());
        failurePanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        failurePanel.add(pane, BorderLayout.CENTER);
        failurePanel.putClientProperty(
            "contentBorderPainted",
            Boolean.FALSE);

        return failurePanel;
    }    
    
    /**
     * Creates the panel that holds the test report summary.
     *
     * @return the summary panel
     */
    private final PPanel createSummaryPanel() {

        // Contains the summary table.
        PPanel summaryTablePanel = new PPanel();

        summaryScrollPane = new JScrollPane(mySummaryTable);
        summaryTablePanel.add(summaryScrollPane);

        mySummaryTable.getTableHeader().setReorderingAllowed(false);
        mySummaryTable.getTableHeader().setResizingAllowed(false);
        mySummaryTable.setRowSelectionAllowed(false);
        mySummaryTable.setColumnSelectionAllowed(false);

        // Save and view buttons.
        mySaveButton.setName("LoopTest.SaveButton");
        mySaveButton.addActionListener(this);
        mySaveButton.setEnabled(false);

        myViewButton.setName("LoopTest.ViewButton");
        myViewButton.addActionListener(this);
        myViewButton.setEnabled(false);

        PPanel bPnl = new PPanel();

        bPnl.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        bPnl.setLayout(new RowAlignLayout());
        bPnl.add(mySaveButton, "West");
        bPnl.add(myViewButton);

        // Put elements to one block
        PPanel guiElements = new PPanel(new PVerticalLayout(2, 0, 12, 0));
        guiElements.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        guiElements.setBorder(new EmptyBorder(12, 12, 12, 12));
        guiElements.add(summaryTablePanel);
        guiElements.add(bPnl);

        // Panel for the loop count labels
        PPanel myDownPanel = new PPanel(new PMatrixLayout(2, 12, 0, 24, I_GAP_NOR));

        // Initialize and stamp the different columns to summary panel
        PLabel total = new PLabel(getString("LoopTest.PassInfoTotal_Text"));
        PLabel notDone = new PLabel(getString("LoopTest.PassInfoNotDone_Text"));
        PLabel failed = new PLabel(getString("LoopTest.PassInfoFailed_Text"));

        total.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        notDone.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        failed.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        // Update label widths
        myTotalCountLabel.setText("88888");

        Dimension fixedRes = myTotalCountLabel.getPreferredSize();
        myTotalCountLabel.setPreferredSize(fixedRes);
        myTotalCountLabel.setMinimumSize(fixedRes);
        myTotalCountLabel.setMaximumSize(fixedRes);

        myNotDoneCountLabel.setPreferredSize(fixedRes);
        myNotDoneCountLabel.setMinimumSize(fixedRes);
        myNotDoneCountLabel.setMaximumSize(fixedRes);

        myFailedCountLabel.setPreferredSize(fixedRes);
        myFailedCountLabel.setMinimumSize(fixedRes);
        myFailedCountLabel.setMaximumSize(fixedRes);

        myTotalCountLabel.setText("");

        myDownPanel.add(total);
        myDownPanel.add(myTotalCountLabel);
        myDownPanel.add(notDone);
        myDownPanel.add(myNotDoneCountLabel);
        myDownPanel.add(failed);
        myDownPanel.add(myFailedCountLabel);

        // Left top corner panel including Highlight info
        PPanel highlightPnl = new PPanel(new PHorizontalLayout(0, I_GAP_NOR, 0, 0));
        highlightPnl.add(myResultIconLabel);
        highlightPnl.add(myResultTextLabel);

        // Left hand side summary info panel
        PPanel leftUpperPanel = new PPanel(new PVerticalLayout(0, I_GAP_NOR, I_GAP_NOR, I_GAP_NOR));
        leftUpperPanel.add(highlightPnl);
        leftUpperPanel.add(myDownPanel);

        PPanel summaryPane = new PPanel(new BorderLayout(12, 12));
        summaryPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        summaryPane.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        summaryPane.add(leftUpperPanel, BorderLayout.WEST);
        summaryPane.add(guiElements, BorderLayout.CENTER);
        return summaryPane;
    }    
   
    /**
     * Creates the subpanel where radio module names and
     * the antennas of the radio modules are located.
     *
     * @param testObjects A map containing LoopableObjects.
     *
     * @return The subpanel.
     */
    private final PPanel createModulesPanel(final Map<String, List<LoopableObject>> testObjects) {
        PPanel radioModuleNamePanel = null;
        List radioModulePanels = new ArrayList();

        String[] objects =
            testObjects.keySet().toArray(new String[0]);
        // Module keys are sorted so the panel order does not depend on the map's order.
        Arrays.sort(objects);

        int len = objects.length;

        for (int i = 0; i < len; i++) {
            for (final LoopableObject testObject : testObjects.get(objects[i])) {

                // Each module's list must start with a header object; an antenna before any header
                // makes radioModuleNamePanel null.
                if (testObject.isHeader()) {
                    PLabel text = new PLabel();

                    text.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
                    text.setName("LoopTest.RadioModule");

                    PLabel text2 = new PLabel();

                    text2.setLabelType(ClientProperties.LABEL_DEFAULT);
                    text2.setText(testObject.getViewableName());

                    // Header panel for radiomodulepanel
                    PPanel headerPanel = new PPanel(new PHorizontalLayout(0, 6, 0, 0));
                    headerPanel.setBorder(BorderFactory.createCompoundBorder(
                                             headerPanel.getBorder(),
                                             new EmptyBorder(0, 0, 0, I_GAP_NOR)));

                    headerPanel.add(text);
                    headerPanel.add(text2);
                    myRadioModuleNamePanels.add(headerPanel);

                    radioModuleNamePanel = new PPanel(new PVerticalLayout(0, 0, 0, 0));
                    radioModuleNamePanel.add(headerPanel);
                    radioModulePanels.add(radioModuleNamePanel);
                    radioModuleNames.add(testObject.getViewableName());
                } else {
                    final AntennaBox tempBox = new AntennaBox(testObject);

                    radioModuleNamePanel.add(tempBox);
                    antennaBoxes.add(tempBox);

                    tempBox.addActionListener(new ActionListener() {
                        public void actionPerformed(final ActionEvent event) {
                            myProgressModel.setProgressText(getString(
                                "CabinetTestsView.ZeroPercent_Text"));
                            myProgressModel.setCurrentValue(0);
                        }
                    });       

                    // Follow the activity state of the cells linked to the antenna
                    for (CellModel cell : testObject.getAntennaModel().getLinkedCells()) {
                        cell.addPropertyChangeListener("activityState",
                                              new PropertyChangeListener() {
                                public void propertyChange(final PropertyChangeEvent event) {
                                    // Only reacts while the setup controls are enabled; cell
                                    // changes during a test are ignored until the next cell event.
                                    if (event.getPropertyName().equals("activityState")
                                        && grp5CompState) {

                                        boolean isCellState = testObject.isInActiveCell();

                                        // Set box's enabled state according to cell's state
                                        tempBox.setEnabled(isCellState);

                                        // If disabled, remove from testlist
                                        if (!isCellState && tempBox.isSelected()) {
                                            tempBox.setSelected(false);
                                        }

                                        // Update modulemodel to update model's test obj counter
                                        handleCheckBoxSelection();
                                        
                                        // Update selectall cbox
                                        isSelfCaused = true;
                                        Boolean dialogSelectState =
                                            Boolean.valueOf(areAllCheckBoxesSelected());
                                        mySelectAllChkBx.setSelected(dialogSelectState.booleanValue());
                                        isSelfCaused = false;

                                        // Update functionality to set enabled state for components
                                        updateFunctionality();
                                    }
                                }
                            });
                    }
                }
            }
        }

        // The layout has 6 columns, a strut and a panel for each of at most 3 modules.
        PPanel upperLevel = new PPanel(new PMatrixLayout(I_MAX_NUM_RADIO_MODULES * 2, 0, 0, 0, 0));

        upperLevel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        Iterator iter1 = radioModulePanels.iterator();

        while (iter1.hasNext()) {
            upperLevel.add(Box.createHorizontalStrut(1));
            upperLevel.add((PPanel) iter1.next());
        }

        return upperLevel;
    }
	
    /**
     * Initialize the table where all the test data are added and
     * which is used for saving and previewing the report.
     */
    private final void createSaveReportTable() {
        mySaveReportModel = new DefaultTableModel() {
            @Override
            public final boolean isCellEditable(final int rowIndex, final int mColIndex) {
                return false;
            }

            @Override
            public Class<?> getColumnClass(final int col) {
                // success and value columns are strings
                return (col >= IDX_SOURCE ? String.class : Integer.class);
            }
        };

        for (int i = 0; i < columnTexts.length; i++) {
            mySaveReportModel.addColumn(columnTexts[i]);
        }

        // Column order is unit columns, loop success, then a success and value pair for each
        // scope. Each scope's value column uses the scope name from sourceTexts as its header.
        mySaveReportModel.addColumn(successTexts.get(0));

        for (int i = 1; i < successTexts.size(); i++) {
            mySaveReportModel.addColumn(successTexts.get(i));
            mySaveReportModel.addColumn(sourceTexts.get(i));
        }

        mySaveReportTable = new JTable(mySaveReportModel) {
                // latestRow is -1 while no tooltip is shown and -2 when one has just appeared. The
                // tooltip stays where it first appeared until the pointer moves to another row,
                // then moves 20 pixels below the pointer.
                int latestRow = -1;
                int x = 0;
                int y = 0;

                public final String getToolTipText(final MouseEvent e) {
                    Point p = e.getPoint();
                    int row = rowAtPoint(p);
                    int col = columnAtPoint(p);
                    // Throws when the pointer is outside any cell, since the row or column is -1.
                    String tip = getValueAt(row, col).toString();

                    // Show the tool tip only if the text does not fit the cell
                    if (Tools.getStringWidth(getFont(), tip) + 6
                        < getColumnModel().getColumn(col).getWidth()) {
                        latestRow = -1;

                        return null;
                    } else {
                        if (latestRow == -1) {
                            latestRow = -2;
                        }

                        return tip;
                    }
                }

                public Point getToolTipLocation(MouseEvent e) {
                    if (latestRow == -1) {
                        return null;
                    }

                    Point p = e.getPoint();
                    int row = rowAtPoint(p);

                    if (row != latestRow) {
                        x = p.x;
                        y = p.y + 20;
                        latestRow = row;
                    }

                    return new Point(x, y);
                }
            };

        mySaveReportTable.setPreferredScrollableViewportSize(new Dimension(I_REPORT_TAB_WIDTH,
                I_REPORT_TAB_HEIGHT));
        mySaveReportTable.getTableHeader().setReorderingAllowed(false);
        mySaveReportTable.getTableHeader().setResizingAllowed(false);
        mySaveReportTable.setRowSelectionAllowed(false);
        mySaveReportTable.setColumnSelectionAllowed(false);

        // Configure the column based on content texts
        int columns = mySaveReportModel.getColumnCount();
        TableColumnModel model = mySaveReportTable.getColumnModel();
        Font font = mySaveReportTable.getTableHeader().getFont();

        for (int i = 0; i < columns; i++) {
            TableColumn col = model.getColumn(i);
            int width = col.getPreferredWidth();

            if (i < IDX_SOURCE) {
                width = Tools.getWidestTextInArray(font,
                        new String[]{columnTexts[i]}) + 20;
            } else if (i > IDX_SOURCE) {
                // j is the offset from the loop success column. Odd j is a scope success column;
                // even j is its value column, sized to fit the header or a sample of zeros the
                // length given in valueLengths. For example, j = 2 uses valueLengths.get(0).
                int j = i - IDX_SOURCE;

                if (j % 2 == 1) {
                    width = Tools.getWidestTextInArray(font,
                            new String[]{successTexts.get((j / 2) + 1)}) + 20;
                } else {
                    width = Math.max(Tools.getWidestTextInArray(font,
                                new String[]{sourceTexts.get(j / 2)}),
                            Tools.getWidestTextInArray(mySaveReportTable.getFont(),
                                new String[]{createValueExample((j / 2) - 1)}))
                        + 20;
                }
            }

            // The loop success column width is left unfixed
            if (i != IDX_SOURCE) {
                col.setMaxWidth(width);
                col.setMinWidth(width);
            }
        }
    }
    
    /**
     * Creates a String of "0" chars, as many as the value length at the given index.
     *
     * @param i The index of the value length.
     *
     * @return The resulting String.
     */
    private final String createValueExample(final int i) {
        StringBuffer buf = new StringBuffer();

        for (int z = 0; z < valueLengths.get(i)
            .intValue(); z++) {
            buf.append("0");
        }

        return buf.toString();
    }
    
    /**
     * When the start button is pressed, hand out
     * instructions to Model to start the test.
     */
    private final void startButton_actionPerformed() {
        // Check if any selected antenna belongs to a shared module.
        boolean hosetTestSelected = false;
        final String continueStr = "LoopTest.View.ContinueButton";
        String warn2Text = "LoopTest.View.CancelButton";

        Iterator iter = antennaBoxes.iterator();
        
        while (iter.hasNext()) {
            AntennaBox box = (AntennaBox) iter.next();

            if (box.isSelected()
                && box.getTestObject()
                .getAntennaModel()
                .getOwner()
                .isShared()) {
                hosetTestSelected = true;
            }
        }

        // Ask confirmation if shared antennas are selected in this operational state
        SiteModel sModel =
            (SiteModel) myHwService.getSiteModel(SiteModel.class);

        // Operational state 41 together with a selected shared-module antenna requires
        // confirmation; any answer except Continue cancels the start.
        if (sModel.getOperationalState() == 41
            && hosetTestSelected) {
            String ok =
                StaticDialogs.getWarningDialog(
                    getString("LoopTest.Title"),
                    getString("LoopTest.StartNoticeRFShared_Text"),
                    getString("LoopTest.StartNotice_Text"),
                    new String[]{continueStr, warn2Text},
                    0,
                    null);

            if (!ok.equals(continueStr)) {
                return;
            }
        }
        
        // start test, model has all the information it needs itself
        myModel.startTest(myTestDataLength, myOptiCbox.isSelected());

        clearTestResults();

        myStoppedState = false;
    }
    
    static boolean isTestRunning() {
        return isTestRunning;
    }
    
    /**
     * Updates the snapshot with current view settings.
     */
    private final void takeSnapshot() {
        // Test scope
        mySnapshotData.clear();

        Iterator iter = radioModuleNames.iterator();

        while (iter.hasNext()) {
            String moduleName = (String) iter.next();
            List antennas = new ArrayList(I_MAX_ANT_IN_RADIO_MODULE);
            Iterator antennaIter = antennaBoxes.iterator();

            while (antennaIter.hasNext()) {
                AntennaBox box = (AntennaBox) antennaIter.next();

                if (box.getTestObject()
                   .getAntennaModel()
                   .getOwner()
                   .getName()
                   .equals(moduleName)
                    && box.isSelected()) {
                    antennas.add(box.getText());
                }
            }

            if (!antennas.isEmpty()) {
                mySnapshotData.addAntennaSettings(moduleName, antennas);
            }
        }

        // Optimization
        mySnapshotData.setOptimised(myOptiCbox.isSelected());

        // Duration info
        String actionCommand = myDuraGroup.getSelection().getActionCommand();
        mySnapshotData.setDuration(actionCommand);

        if (actionCommand.equals(strDurationOther)) {
            mySnapshotData.setRdDurationValue(myRDCustomValueField.getText());
        }
    }
    
    /**
     * When the Stop button is pressed, signal model to stop the test.
     */
    private final void stopButton_actionPerformed() {
        myStopButton.setEnabled(false);
        myModel.stoTest(false);
        myStoppedState = true;
    }
    
    /**
     * Gets the antenna name.
     *
     * @param siteStr The module name.
     * @param number The number of the antenna.
     *
     * @return The owner name and antenna name, or null if not found.
     */
    private final String getAntennaName(final String siteStr, final int number) {
        List module = (List) myModel.getTestObjects().get(siteStr);

        if (module != null) {
            Iterator iter = module.iterator();

            while (iter.hasNext()) {
                LoopableObject obj = (LoopableObject) iter.next();

                if (!obj.isHeader()) {
                    AntennaModel model = obj.getAntennaModel();
                    int a = model.getNumber();

                    if (number == a) {
                        return model.getOwner().getName() + " "
                            + obj.getViewableName();
                    }
                }
            }
        }

        // The antenna object was not found.
        return null;
    }        
	
	// ---------------------------------------------------------------------
	// Logic related methods.
	// ---------------------------------------------------------------------	
    
    /**
     * Updates the component states for the current state.
     */
    private final void updateFunctionality() {
        updateFunctionality(myState);
    }

    /**
     * Take functionality and availability of some GUI components based on state
     *
     * @param state the state
     */
    private final void updateFunctionality(final int state) {
        boolean testOn = false;
        boolean stopOn = false;
        boolean progressOn = false;
        boolean saveOn = false;
        // Every state except 0, 1 and 5 locks the setup controls and the close button.
        grp5CompState = false;

        // State codes as reported by the model listener
        switch (state) {
            case 0:
                grp5CompState = true;

                break;

            case 1:
                isTestRunning = false; 
                
                grp5CompState = true;

                testOn = isTestStartAllowed();

                progressOn = true;
                saveOn = mySummaryTable.getModel().getRowCount() > 0;

                break;

            // States 2 and 4 mark the test as running, state 3 only enables Stop. isTestRunning is
            // static, so it is shared by all views.
            case 2:
            case 4:
                isTestRunning = true;
                
                progressOn = true;

                break;

            case 3:
                stopOn = true;
                progressOn = true;

                break;

            case 5:
                isTestRunning = false;
                
                testOn = true;
                saveOn = true;
                grp5CompState = true;

                break;

            case 6:
            case 7:
                progressOn = true;

                break;

            // Unknown states leave every component unchanged.
            default:
                return;
        }

        // myTestObject is the last antenna box created, so this throws if no antenna objects
        // exist.
        myTestObject.setActivityFlagValue(grp5CompState);

        myStartButton.setEnabled(testOn);
        myStopButton.setEnabled(stopOn);

        // [RETURN] triggers the button
        if (stopOn) {
            getRootPane().setDefaultButton(myStopButton);
        }

        myProgressController.getView().setEnabled(progressOn);
        mySaveButton.setEnabled(saveOn);
        myViewButton.setEnabled(saveOn);
        closeButton.setEnabled(grp5CompState);

        for (int i = 0; i < DURA_VALUES.length; i++) {
            myDuraRbtns[i].setEnabled(grp5CompState);
        }

        if (StaticInfo.isRdMode()) {
            myDuraRbtns[DURA_VALUES.length].setEnabled(grp5CompState);

            // Compared with the same resource text as strDurationOther.
            if (myDuraGroup.getSelection().getActionCommand().equals(getString("LoopTest.RdModeRadioButton_Text"))) {
                myRDCustomValueLabel.setEnabled(grp5CompState);
                myRDCustomValueField.setEnabled(grp5CompState);
                myRDCustomValueField.setMandatoryEntry(grp5CompState);
            } else {
                myRDCustomValueLabel.setEnabled(false);
                myRDCustomValueField.setEnabled(false);
                myRDCustomValueField.setMandatoryEntry(false);
            }
        }

        myOptiCbox.setEnabled(grp5CompState);
        myTestSettingsLabel.setEnabled(grp5CompState);
        myDuraLabel.setEnabled(grp5CompState);
        myTestScopeLabel.setEnabled(grp5CompState);

        Iterator iter = myRadioModuleNamePanels.iterator();

        while (iter.hasNext()) {
            PPanel pan = (PPanel) iter.next();
            int len = pan.getComponentCount();

            for (int i = 0; i < len; i++) {
                pan.getComponent(i).setEnabled(grp5CompState);
            }
        }

        iter = antennaBoxes.iterator();

        while (iter.hasNext()) {
            AntennaBox box = (AntennaBox) iter.next();

            // Only disables boxes, never re-enables them; boxes are re-enabled by the cell
            // activity listener.
            box.setEnabled(grp5CompState && box.isEnabled());
        }

        mySelectAllChkBx.setEnabled(grp5CompState && isAnyCheckBoxEnabled());
    }
    
    /**
     * Checks if test can be started.
     *
     * @return <code>true</code> only if test can be started,
     *              <code>false</code> otherwise.
     */
    private boolean isTestStartAllowed() {
        SiteModel sModel =
            (SiteModel) myHwService.getSiteModel(SiteModel.class);

        if (sModel == null) {
            return false;
        }

        boolean result = sModel.isLoopTestStartAllowed();

        return result;
    }

    /**
     * Updates the progress bar state.
     *
     * @param text The text to display on the progress bar.
     */
    private void updateProgressBar(final String text) {
        myProgressModel.setProgressText(text);
        myProgressController.stop();
    }    
    
    /**
     * If the operation has completed, stop progress bar and store elapsed
     * time and running state to the snapshot data.
     */
    private void operationCompleted() {
        myProgressController.stop();

        // 99 is the bar's maximum and leaves it full without entering its complete state.
        myProgressModel.setCurrentValue(99);

        // update the state information to the snapshot data
        mySnapshotData.setElapsedTime(
            myProgressController.getModel().getElapsedTime());
        mySnapshotData.setRunningState(
            myProgressModel.getProgressText());
    }
    
    /**
     * Updates test progress bar information when test has broken or it has
     * got aborted.
     */
    private void operationCompletedAfterFailure() {
        myProgressController.stop();
        myProgressModel.setCurrentValue(endPercentage);
    }
    
        
    /**
     * Shows user error message if the view is shown.
     *
     * @param header the error message header
     * @param msg the error message
     */
    private final void showUserError(final String header, final String msg) {
        if (isShown()) {
            SwingUtilities.invokeLater(new Runnable() {
                 public void run() {
                     StaticDialogs.getErrorDialog(
                         getString("LoopTest.Title"), header, msg, null);
                 }
             });
        }
    }
        
    /**
     * Checking selection and also stores tests sequence length in myTestDataLength.
     */
    private void handleCheckBoxSelection() {
        // Defaults to the first duration value, which is 1.
        int times = Integer.parseInt(DURA_VALUES[0]);
        String command = myDuraGroup.getSelection().getActionCommand();

        // Select 0 or more than 0
        if (myModel.getSelectedTestObjects().size() == 0) {
            myState = 0;
            myTestDataLength = 0;
        } else {
            myState = 1;

            if (StaticInfo.isRdMode() && myDuraGroup.getSelection()
                    .getActionCommand()
                    .equals(getString(
                    "LoopTest.RdModeRadioButton_Text"))) {
                String duration = myRDCustomValueField.getText();

                // In RD mode an empty custom value blocks the start even when antennas are
                // selected.
                if (duration == null || duration.equals("")) {
                    myState = 0;
                } else {
                    // The field is created as an integer field limited to 0 to Integer.MAX_VALUE.
                    // A large value times 29 can overflow int.
                    times = Integer.parseInt(myRDCustomValueField.getText());
                }
            } else {
                times = Integer.parseInt(command);
            }

            // Each second of duration gives 29 units of test data; for example, 10 seconds gives
            // 290.
            myTestDataLength = times * 29;
        }
    }
    
    // ---------------------------------------------------------------------
    // Report save/preview methods.
    // ---------------------------------------------------------------------

    /**
     * When the button to save the report list is pressed,
     * report is handed to controller for saving.
     */
    private void saveButton_actionPerformed() {
        myController.saveResults(mySaveReportTable.getModel());
    }    

    /**
     * When the button to show the report list is pressed, shows a
     * dialog based on the content.
     */
    private void viewButton_actionPerformed() {
        // Own settings
        LoopTestPreviewController controller = new LoopTestPreviewController();
        LoopTestPreviewView view =
            new LoopTestPreviewView(mySaveReportTable, controller);
        controller.setView(view);

        view.setSize(new Dimension(I_PREVIEW_VIEW_WIDTH, I_PREVIEW_VIEW_HEIGHT));
        view.setLocationRelativeTo(this);
        view.setVisible(true);
    }            
                
    // ---------------------------------------------------------------------
    // Result table update.
    // ---------------------------------------------------------------------            
                
    /**
     * Updates the test result tables.
     *
     * @param list The data received from Manager.
     */
    private final void updateTables(final List<LoopTestSingleLoopData> list) {
        // The save report is rebuilt from scratch each time, so the insert positions and counters
        // must be reset with it.
        while (mySaveReportModel.getRowCount() > 0) {
            mySaveReportModel.removeRow(0);
        }

        indexLastBadRow = 0;
        myNumOkLoops = 0;
        myNumBadLoops = 0;

        myNumNotDoneLoops = 0;
        indexLastNotDoneRow = 0;

        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            int state = I_STATUS_OK;
            LoopTestSingleLoopData data = (LoopTestSingleLoopData) iter.next();
            String loopState = data.getSuccess("loop");

            // Skip loops that were not done, skipped or mismatched
            if (!data.getConnectionStatus().equals("Done") ||
                loopState.equals("Skipped") ||
                loopState.equals("Pooling Mismatch")) {
                continue;
            }

            // These loop results mean the loop could not be run, so they count as not done rather
            // than failed.
            if (!loopState.equals("Resources Not Reserved")
                && !loopState.equals("High Cell Load")
                && !loopState.equals("Loop Level Unfounded")
                && !loopState.equals("Common Channels Reserved")
                && !loopState.equals("Physical Shared Channels Reserved")
                && !loopState.equals("Resources Not Configured In Use")) {
                // A loop fails if its own result is not "Ok" or if any scope result is not "Ok";
                // only failures add rows to the failure table.
                if (!loopState.equals("Ok")
                    || !checkProductConnectionSuccesses(data)) {
                    addFailureRow(data);
                    state = I_STATUS_FAILED;
                }
            } else {
                state = I_STATUS_NOT_DONE;
            }
            
            addSaveReportRow(data, state);
            mySummaryModel.updateSummaryModel(
                data.getResourceNumber(HWConstants.RADIO_COMMISSIONG_TYPE),
                data.getAntennaNumber(),
                state == I_STATUS_NOT_DONE,
                state == I_STATUS_FAILED);
        }

        mySummaryModel.updateDataVector();
        mySummaryTable.setModel(mySummaryModel);

        // Custom cell renderer is needed for column 3
        mySummaryTable.getColumnModel()
            .getColumn(3)
            .setCellRenderer(new ErrorColoredCellRenderer(
                         DefaultTableCellRenderer.RIGHT));
        mySummaryModel.fireTableDataChanged();

        // Clearing the zero size set in showProgressingStart lets the header show again.
        mySummaryHeader.setPreferredSize(null);
        mySummaryHeader.revalidate();

        // Sizes the viewport height to fit the table rows exactly.
        summaryScrollPane.getViewport()
            .setPreferredSize(
                new Dimension(
                    summaryScrollPane.getViewport()
                                     .getPreferredSize().width,
                    mySummaryTable.getPreferredSize().height));

        myTotalCountLabel.setText("" + (myNumOkLoops + myNumBadLoops +
                                        myNumNotDoneLoops));
        myNotDoneCountLabel.setText(myNumNotDoneLoops + "");
        myFailedCountLabel.setText(myNumBadLoops + "");

        // The overall result is OK only when no loop failed or was not done. An empty report also
        // counts as OK.
        boolean testOk = myNumNotDoneLoops + myNumBadLoops == 0;

        myResultTextLabel.setText(testOk
            ? getString("LoopTest.PassStatusOk_Text")
            : getString("LoopTest.PassStatusBad_Text"));

        myResultTextLabel.setPreferredSize(null);

        myResultIconLabel.setIcon((testOk
                ? getImageIcon("LoopTest.SummaryAllOk_Icon")
                : getImageIcon("LoopTest.SummarySomeFailed_Icon")));
    }
    
    /**
     * Checks that all product connection successes are Ok.
     *
     * @return <code>true</code> if the success is Ok,
     *              <code>false</code> otherwise.
     */
    private final boolean checkProductConnectionSuccesses(
                                                final LoopTestSingleLoopData data) {

        Iterator iter = reportScopes.iterator();

        while (iter.hasNext()) {
            if (!data.getSuccess((String) iter.next()).equals("Ok")) {
                return false;
            }
        }

        return true;
    }        
    
    /**
     * Add a row to failure table.
     *
     * @param data The data for the row.
     */
    private final void addFailureRow(final LoopTestSingleLoopData data) {
        Object[] rowData = new Object[NUM_FAILURE_FIELDS];

        rowData[IDX_RADIO] = data.getResourceNumber(unitTexts[IDX_RADIO]);
        rowData[IDX_ANT] = data.getAntennaNumber();
        rowData[IDX_TX] = data.getResourceNumber(unitTexts[IDX_TX]);
        rowData[IDX_RX] = data.getResourceNumber(unitTexts[IDX_RX]);
        rowData[IDX_SYSTEM] = data.getResourceNumber(unitTexts[IDX_SYSTEM]);
        rowData[IDX_BASEBAND] =
            data.getResourceNumber(unitTexts[IDX_BASEBAND]);
        rowData[IDX_BBFUNCTION] =
            data.getResourceNumber(unitTexts[IDX_BBFUNCTION]);

        rowData[IDX_SOURCE] = sourceTexts.get(0);
        rowData[IDX_DESCRIPTION] = data.getSuccess("loop");

        myFailureModel.addRow(rowData);

        Object[] successRow = {
            "", "", "", "", "", "", "", "", "" };

        int i = 1;

        Iterator iter = reportScopes.iterator();

        while (iter.hasNext()) {
            String scope = (String) iter.next();

            successRow[IDX_SOURCE] = sourceTexts.get(i++);
            successRow[IDX_DESCRIPTION] = data.getSuccess(scope);

            myFailureModel.addRow(successRow);
        }
    }    
    
    /**
     * Updates the Save Report table Datatable.
     *
     * @param data The data for the row.
     * @param state The status of the row.
     */
    private final void addSaveReportRow(final LoopTestSingleLoopData data,
                                        final int state) {
        mySaveReportFields[IDX_RADIO] =
            data.getResourceNumber(unitTexts[IDX_RADIO]);
        mySaveReportFields[IDX_ANT] = data.getAntennaNumber();
        mySaveReportFields[IDX_TX] =
            data.getResourceNumber(unitTexts[IDX_TX]);
        mySaveReportFields[IDX_RX] =
            data.getResourceNumber(unitTexts[IDX_RX]);
        mySaveReportFields[IDX_SYSTEM] =
            data.getResourceNumber(unitTexts[IDX_SYSTEM]);
        mySaveReportFields[IDX_BASEBAND] =
            data.getResourceNumber(unitTexts[IDX_BASEBAND]);
        mySaveReportFields[IDX_BBFUNCTION] =
            data.getResourceNumber(unitTexts[IDX_BBFUNCTION]);

        mySaveReportFields[IDX_CONN_SUCCESS] = data.getSuccess("loop");

        // Scope columns come in pairs, success then value, starting after the loop success column.
        // With 2 scopes that fills indexes 8 to 11, matching NUM_SAVE_FIELDS of 12.
        int index = IDX_CONN_SUCCESS + 1;

        for (final String scope : reportScopes) {
            mySaveReportFields[index++] = data.getSuccess(scope);
            // A missing value is written as an empty string so the cell renders blank.
            mySaveReportFields[index++] = data.getValue(scope) == null
                ? ""
                : data.getValue(scope);
        }

        // Find the position where to place
        if (state == I_STATUS_OK) {
            // The same field array is reused for every row; DefaultTableModel copies the array
            // into a new row vector.
            mySaveReportModel.addRow(mySaveReportFields);
            myNumOkLoops++;
        } else if (state == I_STATUS_FAILED) {
            // Failed rows go to the top in arrival order. Each failure also pushes the not-done
            // insert point down by one, so the table order is failed rows, then not-done rows,
            // then OK rows. Example: after 2 failures and 1 not-done, indexLastBadRow is 2 and
            // indexLastNotDoneRow is 3.
            mySaveReportModel.insertRow(indexLastBadRow++,
                                        mySaveReportFields);
            myNumBadLoops++;
            indexLastNotDoneRow++;
        } else {
            // Not-done rows are inserted after all failed rows and before the OK rows appended at
            // the end.
            mySaveReportModel.insertRow(indexLastNotDoneRow++,
                                        mySaveReportFields);
            myNumNotDoneLoops++;
        }

        myModel.updateLoopCounts(myNumOkLoops, myNumBadLoops, myNumNotDoneLoops);
    }    

    /**
     * Converts Void status texts from "Void" to empty field.
     *
     * @param list The data that will be used to set the status texts.
     */
    private void convertStatusTexts(final List<LoopTestSingleLoopData> list) {
        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            LoopTestSingleLoopData data = (LoopTestSingleLoopData) iter.next();

            if (data.getSuccess("loop").equals("Void")) {
                data.setSuccess("loop", "");
            }

            Iterator iterScopes = reportScopes.iterator();

            while (iterScopes.hasNext()) {
                String scope = (String) iterScopes.next();

                if (data.getSuccess(scope).equals("Void")) {
                    data.setSuccess(scope, "");
                }
            }
        }
    }    
    
    // ---------------------------------------------------------------------
    // Helper methods.
    // ---------------------------------------------------------------------    
    
    /**
     * Iterates through the checkBoxes, and sees if all enabled ones are selected.
     *
     * @return True, if all enabled checkboxes are selected, otherwise false.
     */
    private boolean areAllCheckBoxesSelected() {
        boolean isAnyEnabled = false; // For failing all disabled case

        Iterator iter = antennaBoxes.iterator();

        while (iter.hasNext()) {
            AntennaBox box = (AntennaBox) iter.next();

            if (box.getModel().isEnabled()) {
                isAnyEnabled = true;

                if (!box.isSelected()) {
                    return false;
                }
            }
        }

        return isAnyEnabled;
    }
    
    /**
     * Iterates through the checkboxes, and sees if any is enabled.
     *
     * @return True, if at least one checkbox is enabled, otherwise false.
     */
    private boolean isAnyCheckBoxEnabled() {
        Iterator iter = antennaBoxes.iterator();

        while (iter.hasNext()) {
            AntennaBox box = (AntennaBox) iter.next();

            if (box.isEnabled()) {
                return true;
            }
        }

        return false;
    }
        
    /**
     * Shows an error that happens if user tries to abort an on-going loop test.
     *
     * @param reason the fault type or null if unknown
     */
    private final void showAbortFailure(final String reason) {
        if ("AbortTimeout".equalsIgnoreCase(reason)) {
            myProgressController.stop();
            
            showUserError(
                getString("LoopTest.StopError_Header"),
                getString("LoopTest.StopTimeoutError_Text"));
        } else if ("TestCompletedTimeout".equalsIgnoreCase(reason)) {
            updateProgressBar(S_ZERO_PERCENT);
            
            showUserError(
                getString("LoopTest.Fail_Header"),
                getString("LoopTest.Fail_Text"));
        } else {
            updateProgressBar(S_ZERO_PERCENT);
            operationCompletedAfterFailure();
        }
    }
    
    /**
     * Shows an error that happens if starting a loop test fails,
     * or the snapshot mode error if a snapshot is opening.
     */
    private final void showStartFailure() {
        if (!ManagerBundle.getSnapshotManager().isSnapshotOpening()) {
            showUserError(
                getString("LoopTest.StartError_Header"),
                getString("LoopTest.StartError_Text"));
        } else {
            StaticDialogs.showSnapshotModeError(getString("LoopTest.Title"));
        }
    }    
    
    /**
     * Updates the progress bar when the test was stopped successfully.
     */
    private final void showAbortSuccess() {
        operationCompletedAfterFailure();
    }       

    /**
     * Showing report by reading it in and parsing results.
     *
     * @param path the report file path
     */
    private void showReport(final String path) {
        try {
            showReport(new FileInputStream(path));
            // The file name is recorded only after the report was read without an exception.
            mySnapshotData.setReportFileName(path);
        } catch (Exception e) {
            theLogger.error("Error in creating input stream for "
                + "test report: ", e);
        }
    }
    
    /**
     * Showing report by reading it in and parsing results.
     *
     * @param input the report input stream
     */
    private void showReport(final FileInputStream input) {
        List lst = new ArrayList(0);

        try {
            LoopTestReportReader reader =
                (LoopTestReportReader) Class.forName(getString("LoopTest.ReportReaderClass")).newInstance();

            reader.readLoopTestResults(input);
            lst = reader.getLoopData();

        } catch (Exception e) {
            theLogger.error("Error in parsing test report: ", e);
            showReportReceiveFailure();
            return;
        }

        // The bar text tells whether the test ended normally or was stopped by the user;
        // operationCompleted copies this text into the snapshot as the running state.
        if (!myStoppedState) {
            updateProgressBar(getString("LoopTest.Complete"));
        } else {
            updateProgressBar(getString("LoopTest.Stopped"));
        }

        convertStatusTexts(lst);
        updateTables(lst);

        operationCompleted();

        myTabbedPane.setSelectedIndex(IDX_SUMMARY);
        mySaveButton.requestFocusInWindow();
    }    
    
    /**
     * Shows an error that happens if user is able to start a loop test,
     * but receiving report fails.
     */
    private final void showReportReceiveFailure() {
        operationCompletedAfterFailure();
        showUserError(
            getString("LoopTest.ReportReceiveError_Header"),
            getString("LoopTest.ReportCommunicationError_Text"));
    }    
            
    /**
     * Shows a notification when test fails.
     */
    private final void showFailure() {
        myProgressController.stop();
        showUserError(
            getString("LoopTest.Fail_Header"),
            getString("LoopTest.Fail_Text"));
    }    
    
    /*
     * This is a method which update BTS test progress information to
     * user.
     */
    private final void showTestProgress(final int percentage) {
        myProgressModel.setMinimumValue(0);
        myProgressModel.setMaximumValue(99);
        // Progress is scaled to 0 to 99 so the bar never reaches its complete state; 100% maps to
        // 99 while the text still reads "100%".
        myProgressModel.setCurrentValue((percentage * 99) / 100);
        myProgressModel.setProgressText(percentage + "%");

        // If started, do nothing
        if (!myProgressController.isStarted()) {
            myProgressController.getView().setEnabled(true);
            myProgressController.start();
        }
    }

    /**
     * Shows an error when test is "broken" because test step was not completed
     * in specified time.
     *
     * @param reason the break reason
     */
    private final void showScenarioBreak(final String reason) {
        String message = null;
        String title = null;

        // Any other reason leaves title and message null, which are then passed to getString.
        if (reason.equalsIgnoreCase("StartTimeout")) {
            title = "LoopTest.TimeoutError_Header";
            message = "LoopTest.TimeoutError_Text";
        } else if (reason.equalsIgnoreCase("ProgressTimeout")) {
            title = "LoopTest.Fail_Header";
            message = "LoopTest.Fail_Text";
        } else if (reason.equalsIgnoreCase("ReportTimeout")) {
            title = "LoopTest.ReportReceiveError_Header";
            message = "LoopTest.ReportCommunicationError_Text";
        }

        myProgressController.stop();
        showUserError(getString(title), getString(message));
    }     
    
    /**
     * Does the required operations to initiate progressing mode from UI point
     * of view.
     */
    private final void showProgressingStart() {
        int last = myFailureModel.getRowCount();

        // Rows are removed from the end backwards so the remaining indexes stay valid.
        while (--last > -1) {
            myFailureModel.removeRow(last);
        }

        last = mySummaryTable.getModel().getRowCount();

        while (--last > -1) {
            ((SummaryTableModel) mySummaryTable.getModel()).removeRow(last);
        }

        // A zero-size header hides the summary header while there are no results.
        mySummaryHeader.setPreferredSize(new Dimension(0, 0));
        mySummaryHeader.revalidate();

        myTotalCountLabel.setText("");
        myNotDoneCountLabel.setText("");
        myFailedCountLabel.setText("");

        myResultTextLabel.setText("");
        myResultIconLabel.setIcon(null);

        // More pleasing if there is at least some value
        progressUpdated(0);
    }
	
    /**
     * Clear all test results.
     */
    private void clearTestResults() {
        mySummaryModel.clearModel();

        while (myFailureModel.getRowCount() > 0) {
            myFailureModel.removeRow(0);
        }

        while (mySaveReportModel.getRowCount() > 0) {
            mySaveReportModel.removeRow(0);
        }
    }    
    
    /**
     * Clears the dialog.
     */
    private void clearDialog() {
        // Clear all content from tables first
        clearTestResults();

        // Reset gui state to it's initial state
        isSelfCaused = true;

        Iterator iter = antennaBoxes.iterator();

        while (iter.hasNext()) {
            ((AntennaBox) iter.next()).setSelected(false);
        }

        myDuraRbtns[0].setSelected(true);
        mySelectAllChkBx.setSelected(false);
        boolean use =
            "true".equals(I18n.getI18n().getBaseBundle().getString(
                "LoopTest.OptimisingUsed").toLowerCase());
        myOptiCbox.setSelected(use);
        myTabbedPane.setSelectedIndex(IDX_SETUP);
        isSelfCaused = false;

        isTestRunning = false;
        
        // Also default tests label default values
        myTotalCountLabel.setText("");
        myNotDoneCountLabel.setText("");
        myFailedCountLabel.setText("");

        myResultTextLabel.setText("");
        myResultIconLabel.setIcon(null);

        myProgressModel.setProgressText(getString("CabinetTestsView.ZeroPercent_Text"));
        myProgressModel.setCurrentValue(0);

        myProgressModel.setElapsedTime(0);

        myState = 0;

        updateFunctionality();
    }    
			
	// ---------------------------------------------------------------------
	// Interface implementations.
	// ---------------------------------------------------------------------
    
    /**
     * Handles the buttons pressings under this GUI.
     */
    public final void actionPerformed(final ActionEvent e) {
        Object result = e.getSource();

        if (result.equals(myStartButton)) {
            startButton_actionPerformed();
        } else if (result.equals(myStopButton)) {
            stopButton_actionPerformed();
        } else if (result.equals(mySaveButton)) {
            saveButton_actionPerformed();
        } else if (result.equals(myViewButton)) {
            viewButton_actionPerformed();
        }
    }    

    /**
     * Indicates that item's state has been changed.
     *
     * @param event the item event
     */
    public final void itemStateChanged(final ItemEvent event) {
        // Ignores item events fired by the view's own setSelected calls, so select-all and the
        // antenna boxes do not update each other in a loop.
        if (isSelfCaused) {
            return;
        }

        if (event.getSource().equals(mySelectAllChkBx)) {
            boolean isClicked = event.getStateChange() == ItemEvent.SELECTED;

            // disable as don't create ACTION events
            isSelfCaused = true;

            Iterator iter = antennaBoxes.iterator();

            while (iter.hasNext()) {
                AntennaBox box = (AntennaBox) iter.next();

                // set state only for enabled antenna checkboxes
                box.setSelected(box.isEnabled() ? isClicked : false);
            }

            isSelfCaused = false;
        } else {
            // The optimisation box and duration radio buttons do not affect the select-all state;
            // only antenna boxes do.
            if (!(event.getSource().equals(myOptiCbox)
                || event.getSource().getClass().equals(JRadioButton.class))) {
                // Individual settings
                // select all checkbox
                isSelfCaused = true;

                Boolean selectAll = Boolean.valueOf(areAllCheckBoxesSelected());
                mySelectAllChkBx.setSelected(selectAll.booleanValue());
                isSelfCaused = false;
            }
        }

        // Update selection made
        handleCheckBoxSelection();

        // Test must have a selection
        updateFunctionality();
   }
    
   // ---------------------------------------------------------------------
    // LoopTestModelListener interface.
    // ---------------------------------------------------------------------    

   /**
    * Indicates that GUI state has changed.
    *
    * @param state the new state
    * @param event the event code
    * @param detail additional detail, may be null
    */
   public final void stateUpdated(final int state,
                                  final int event,
                                  final String detail) {
       // The state codes and event codes come from the model listener. Any state other than 1, 3
       // and 4 only sets the state and updates the components.
       switch (state) {
           case 1:

               if (event == 7) {
                   showReportReceiveFailure();
               }else if(event == 3){
                   showAbortFailure(detail);
               }else if(event == 4){
                   showStartFailure();
               }else if(event == 5){
                   showFailure();
               }else if(event == 6){
                   showScenarioBreak(detail);
               }

               break;

           case 3:

               if (event == 3) {
                   showAbortFailure(detail);
               } else {
                   // The snapshot is taken when progressing starts, so it records the settings the
                   // test actually runs with.
                   if (event == 1) {
                       takeSnapshot();
                       showProgressingStart();
                   }
               }

               break;

           case 4:

               if (event == 2) {
                   showAbortSuccess();
               }

               break;

           default:
               break;
	   }

	   // The new state is stored after the event handlers run, so the handlers still see the
	   // previous myState.
	   myState = state;
	   updateFunctionality(myState);
    }    
    
    /**
     * Updates the progress bar only.
     *
     * @param percentage the progress as percentage value
     */
    public final void progressUpdated(final int percentage) {
        endPercentage = percentage;
        showTestProgress(percentage);
    }
    
    /**
     * @param fileName name of the file which is going to be read
     */
    public final void reportReceived(final String fileName) {
        showReport(fileName);
    }

    /**
     * Indicates that the connection to the BTS agent was lost.
     *
     * @param event the event with lost connection status
     *
     * @return always true
     */
    @Override
    public boolean connectionInterrupted(final ConnectionProgressNotifier event)
        throws Exception {
        // Updates the state to user
        myProgressController.stop();

        super.connectionInterrupted(event);

        return true;
    }
        
    /**
     * Inform when site model clock synchronization value is changed..
     * @param e the event describing the change.
     */
    public void propertyChange(final PropertyChangeEvent e) {
        updateFunctionality();
    }
     
    // ---------------------------------------------------------------------
    // Inner classes.
    // ---------------------------------------------------------------------               
    
    /**
     * Document handler for Radio Delivery custom value field.
     */
    private class RdDurationDocumentHandler implements DocumentListener {
        public void insertUpdate(final DocumentEvent e) {
            // Mirrors handleCheckBoxSelection: Start needs both a custom value and at least one
            // selected antenna.
            myState = myRDCustomValueField.getText().equals("")
                          || myModel.getSelectedTestObjects().size() <= 0 ? 0 : 1;
            updateFunctionality();
        }

        public void removeUpdate(final DocumentEvent e) {
            insertUpdate(e);
        }

        public void changedUpdate(final DocumentEvent e) {}
    }        
    
    /**
     * Extended JCheckBox class which has own functionality
     * over normal checkbox. This makes syncing simpler between the
     * GUI and model.
     */
    private class AntennaBox extends JCheckBox {
        private LoopableObject myObject;

        /**
         * Creation demands a testobject.
         *
         * @param obj the testobject
         */
        AntennaBox(final LoopableObject obj) {
            super(obj.getViewableName());
            myObject = obj;
            myTestObject = obj;
            // The test object is also the button model, so enabled and selected state live in the
            // model's object.
            setModel(myTestObject);
            setHorizontalAlignment(SwingConstants.RIGHT);

            // Needed to locate better in this gui
            Insets ins = getMargin();
            // Mutates the margin object returned by getMargin and then sets it back.
            ins.right = 20;
            setMargin(ins);
            addItemListener(LoopTestView.this);

            // Enable ToolTip for this instance
            setToolTipText("");

            // Set object's activity flag for initial state
            myTestObject.setActivityFlagValue(grp5CompState);
        }

        /**
         * Setting the forced enable state for this checkbox.
         *
         * @param val The new state.
         */
        public final void setForcedEnable(final boolean val) {
            myObject.setForcedEnabled(val);
        }

        /**
         * Returns the tooltip of the test object.
         *
         * @param evt the mouse event
         *
         * @return the tooltip text
         */
        public final String getToolTipText(final MouseEvent evt) {
            return myObject.getToolTipText();
        }

        /**
         * @return the testobject reference of this antennabox.
         */
        public final LoopableObject getTestObject() {
            return myObject;
        }
    }    
    
    /**
     * Renders non-zero values with error colors.
     *
     * @see  javax.swing.table.DefaultTableCellRenderer
     */
    private final class ErrorColoredCellRenderer extends DefaultTableCellRenderer {
        private final Color errorBackColor;
        private final Color errorForeColor;
        private final Color normalForeColor;
        private final Color normalBackColor;

        /**
         * Creates the cellRenderer with the given text alignment.
         *
         * @param fontAlign The alignment of the text in the cell.
         */
        private ErrorColoredCellRenderer(final int fontAlign) {
            setHorizontalAlignment(fontAlign);

            // Normal colors from the look and feel
            normalForeColor = UIManager.getColor("Table.UneditableForeground");
            normalBackColor = UIManager.getColor("Table.UneditableRowBackground");

            // Error colors from the look and feel
            Color change = UIManager.getColor("TextField.invalidBackground");
            // Copies the look-and-feel colors into plain Color objects.
            errorBackColor = new Color(change.getRed(),
                    change.getGreen(), change.getBlue());

            change = UIManager.getColor("TextField.invalidForeground");
            errorForeColor = new Color(change.getRed(),
                    change.getGreen(), change.getBlue());
        }

        /**
         * Recolor cells correctly based on content
         *
         * @param table the cell's table reference
         * @param value the actual cell's value
         * @param isSelected is the cell selected
         * @param hasFocus does cell have a focus
         * @param row the cell's row
         * @param column the cell's column index
         *
         * @return error colored text label
         */
        public final Component getTableCellRendererComponent(final JTable table,
                                                             final Object value,
                                                             final boolean isSelected,
                                                             final boolean hasFocus,
                                                             final int row,
                                                             final int column) {

            Component comp =
                super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);

            // Zero or empty cells keep normal colors; any other value, such as a failed count of
            // 2, is painted with the error colors.
            if (value == null || value.toString().equals("0")) {
                comp.setBackground(normalBackColor);
                comp.setForeground(normalForeColor);
            } else {
                comp.setBackground(errorBackColor);
                comp.setForeground(errorForeColor);
            }

            return comp;
        }
    }
    
    /**
     * The table model for Summary table.
     *
     * @see  javax.swing.table.DefaultTableModel
     */
    private final class SummaryTableModel extends DefaultTableModel {
        /**
         * 4 antennas per module times 3 modules gives 12 cached rows at most.
         */
        private final int maxRows =
            (I_MAX_ANT_IN_RADIO_MODULE * I_MAX_NUM_RADIO_MODULES);
        private final Object[][] cache = new Object[maxRows][I_SUMMARY_TAB_COLUMN_LEN];
        private final String[] colArray =
            {getString("LoopTest.SummaryAntennaColumn_Text"),
             getString("LoopTest.SummaryTotalColumn_Text"),
             getString("LoopTest.SummaryNotDoneColumn_Text"),
             getString("LoopTest.SummaryFailedColumn_Text")};
        private int rowCount = 0;

        /**
         * Makes the cells non-editable.
         *
         * @param row row in table.
         * @param column column in table.
         *
         * @return always <code>false</code>.
         */
        public boolean isCellEditable(final int row, final int column) {
            return false;
        }

        /**
         * Set column data types are set here.
         *
         * @param column The index of the column.
         *
         * @return String or Integer based on column.
         */
        @Override
        public Class<?> getColumnClass(final int column) {
            return (column == COL_ANTENNA ? String.class : Integer.class);
        }

        /**
         * Update summary table data with current settings in model.
         *
         * @param radio name of the radio
         * @param antenna an antenna number
         * @param notDone is test status 'not done'
         * @param fail is test status 'failed'
         */
        private void updateSummaryModel(final String radio,
                                        final int antenna,
                                        final boolean notDone,
                                        final boolean fail) {
            // Loops whose antenna cannot be resolved from the model's test objects are logged and
            // left out of the summary, though they still appear in the save report.
            String antStr = getAntennaName(radio, antenna);

            // Unknown test object
            if (antStr == null) {
                theLogger.debug("Antenna with radio module number<" + radio
                    + "> and antenna number<" + antenna + "> "
                    + "is not available for testing");

                return;
            }

            // Linear search by antenna name, case-insensitive; the first null slot ends the filled
            // region and takes the new antenna. With 3 modules of 4 antennas, maxRows is 12; a
            // thirteenth distinct antenna finds no slot and its loops are silently dropped.
            for (int i = 0; i < maxRows; i++) {
                String compStr = (String) cache[i][COL_ANTENNA];

                if (compStr == null) {
                    rowCount++;
                    cache[i][COL_ANTENNA] = antStr;
                    cache[i][COL_TOTAL] = Integer.valueOf(1);
                    cache[i][COL_NOT_DONE] = notDone ? Integer.valueOf(1)
                                                     : Integer.valueOf(0);
                    cache[i][COL_FAILED] = fail ? Integer.valueOf(1)
                                                : Integer.valueOf(0);

                    break;
                } else {
                    // Already in table
                    if (compStr.equalsIgnoreCase(antStr)) {
                        // add number of loops
                        cache[i][COL_TOTAL] =
                            Integer.valueOf(
                            ((Integer) cache[i][COL_TOTAL])
                            .intValue() + 1);
                        if (notDone) {
                            // count not done loops
                            cache[i][COL_NOT_DONE] =
                                Integer.valueOf(
                                ((Integer) cache[i][COL_NOT_DONE])
                                .intValue() + 1);
                        }

                        if (fail) {
                            // count failed loops
                            cache[i][COL_FAILED] =
                                Integer.valueOf(
                                ((Integer) cache[i][COL_FAILED])
                                .intValue() + 1);
                        }
                        break;
                    }
                }
            }
        }

        /**
         * Create a dataVector array from rows which have content.
         */
        public void updateDataVector() {
            Object[][] vector = new Object[rowCount][I_SUMMARY_TAB_COLUMN_LEN];
            // Copies the first rowCount cached rows; the cache fills from index 0 with no gaps, so
            // these are exactly the populated rows. The row arrays are shared with the cache, not
            // cloned.
            System.arraycopy(cache, COL_ANTENNA, vector, COL_ANTENNA, rowCount);
            setDataVector(vector, colArray);
        }

        /**
         * Clears the summary model to match its initial state.
         */
        public void clearModel() {
            while (getRowCount() > 0) {
                removeRow(0);
            }

            // Resets every cache row, so updateSummaryModel starts appending from slot 0 again.
            for (int i = 0; i < cache.length; i++) {
                cache[i][COL_TOTAL] = 0;
                cache[i][COL_NOT_DONE] = 0;
                cache[i][COL_FAILED] = 0;
                cache[i][COL_ANTENNA] = null;
                rowCount = 0;
            }
        }
    }    
}
