package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

class TestModelsView extends ManagerDialogView
                    implements ActionListener,
                               ItemListener,
                               ChangeListener,
                               ListSelectionListener {
    
    public static final int MAX_NUM_PARAMS           = 5; // 5 GUI parameters.
    private final Document myCommDoc;
    private int[]  indModels;                             // Selected model indices for each cell.
    private JList  modelList;                             // List selection for models.
    private final PLabel modelLabel = new PLabel();
    private final PLabel paramTitleLabel = new PLabel();
    private final PLabel paramTitleModelNumberLabel = new PLabel(" ");
    private PPanel uarfcnPanel;
    private final PLabel carrLabel = new PLabel();
    private JRadioButton[] carrRBs;                       // Carrier frequencies. Actual amount is allocated later on.
    private final ButtonGroup carrGroup = new ButtonGroup();
    private PPanel numScraPanel;
    private final PLabel scraLabel = new PLabel();
    private final JRadioButton[] scraRBs = new JRadioButton[scraValues.length];
    private final ButtonGroup scraGroup = new ButtonGroup();
    private PPanel numDpchPanel;
    private final PLabel numDpchLabel = new PLabel();
    private final JRadioButton[] numDpchRBs = new JRadioButton[NUM_DPCH_STEP_OPTS];
    private final ButtonGroup numDpchGroup = new ButtonGroup();
    private final PLabel dpchStepLabel = new PLabel();
    private final JRadioButton[] dpchStepRBs = new JRadioButton[NUM_DPCH_STEP_OPTS];
    private PPanel dpchStepPanel;
    private final ButtonGroup dpchStepGroup = new ButtonGroup();
    private final PTextField dpchPowerField = new PTextField(4);
    private final PLabel dpchPowerLabel = new PLabel();
    private final PLabel dpchPowerDbLabel = new PLabel(S_DB_UNITS);
    private final PLabel dpchPowerDefaultLabel = new PLabel("(" + I_DPCH_PWR_MIN + " ... " + I_DPCH_PWR_MAX + ")");
    private PPanel dpchPowerValuePanel; // for revalidating.
    private PPanel dpchPowerPanel;
    private final JRadioButton[] hsPdschRBs = new JRadioButton[NUM_HS_PDSCH_OPTS]; // 3
    private final PLabel numHsPdschDpchLabel = new PLabel();
    private int[] indHsPdschs;                   // Selected index, [all cells].
    private PPanel numHsPdschPanel;
    private final ButtonGroup hsPdschGroup = new ButtonGroup();
    private final PTextField pccpchSchPowerField = new PTextField(4);
    private final PLabel pccpchSchPowerLabel = new PLabel();
    private final PLabel pccpchSchPowerDbLabel = new PLabel(S_DB_UNITS);
    private final PLabel pccpchSchPowerDefaultLabel = new PLabel("(" + I_PCCPCH_SCH_PWR_MIN + " ... " + I_PCCPCH_SCH_PWR_MAX + ")");
    private PPanel pccpchSchPowerPanel;
    private final JCheckBox useMimoInTestCheckBox = new JCheckBox();
    private final PLabel mimoPhaseLabel = new PLabel();
    private final PLabel mimoStreamLabel = new PLabel();
    private final JRadioButton[] mimoPhaseRBs = new JRadioButton[NUM_MIMO_PHASE_OPTS];
    private final ButtonGroup mimoPhaseGroup = new ButtonGroup();
    private final JRadioButton[] mimoStreamRBs = new JRadioButton[NUM_MIMO_STREAM_OPTS];
    private final ButtonGroup mimoStreamGroup = new ButtonGroup();
    private PPanel mimoPanel;
    private final JTextArea resultArea = new JTextArea();
    private int numCells;
    private int curCell;
    private int oldCell;
    private int[] intCellIds;                       // All cell IDs for tabs.
    private int[] indCarrs;                         // Selected index, [all cells].
    private int[] indScras;                         // Selected index, [all cells].
    private int[] indDpchs;                         // Selected index, [all cells].
    private int[] indDpchSteps;                     // Selected index, [all cells].
    private int[] indMimoPhases;                    // Selected index, [all cells].
    private int[] indMimoStreams;                   // Selected index, [all cells].
    private boolean[] blnUseMimoInTests;            // All cell 'use MIMO' boolean states.
    private String[] strDpchPowers;                 // Values in text-field, [all cells].
    private String[] strPccpchSchPowers;            // All cell P-CCPCH power values.
    private String[] strResults;                    // Result data, [all cells].
    private int[] intLastRunModels;                 // Last input test model, [all cells]
    private String[][] strLastRunParams;            // Last input params, [all cells], [all params].
    private String[][] arrAllowedCarriers;          // UARFCN:s, [all cells], [allowed carriers]
    private int numMaxCarrs = 0;                    // Maximum number of carriers per cell.
    private Vector[] arrWtrdCoOwners;
    private boolean[][] blnModelTextFieldOk;        // Storage for model text fields validity, [all cells][all models]
    
    private final PPanel mainPanel = new PPanel(new PMatrixLayout(2, 12, 12, 12, 12));
    private final PPanel rbPanel = new PPanel(new PMatrixLayout(2, 0, 0, 0, 0));
    private final PMatrixLayout rbLayout = new PMatrixLayout(2, I_NORMAL, 0, 0, 0);
    private final PPanel rbPanelTopL = new PPanel(rbLayout);
    private final PPanel rbPanelBotL = new PPanel(rbLayout);
    private final PPanel rbPanelTopR = new PPanel(rbLayout);
    private final PPanel rbPanelBotR = new PPanel(rbLayout);
    private final JTabbedPane tabPanel = new JTabbedPane();
    private PPanel[] cellPanels;                    // Contains 'mainPanel' in an active state.
    private final JButton startButton = new JButton();
    private final JButton stopButton = new JButton();
    private final JButton saveButton = new JButton();
    private final Logger myLogger = Logger.getLogger(this.getClass());
    private final TestModelManager myTestModelManager;
    private boolean isTestExecuted;                 // Is any test executed.
    private boolean[] isTestRunnings;               // true if test currently running at cell.
    
    protected static final String S_MISSING_CARRIERS         = "No UARFCNs found in the commissioning document.";
    
    
    // Static variables.
    private static final String S_DB_UNITS = " dB";
    private static final String[] scraValues = {"0", "1", "2", "3", "4"};
    private static final int HEI_MARGIN_GROUPS = 10;
    private static final int NUM_MODELS = 6;
    private static final int NUM_DPCH_STEP_OPTS = 3;
    private static final int NUM_HS_PDSCH_OPTS = 3;
    // Visible 'constants'.
    private static final String[] modelValues      = { "1", "2", "3", "4", "5", "6" };
    private static final String[] dpchValues        = { "16", "32", "64"                        };   // NOTE: This order is fixed, do not change it!
    private static final int IND_DPCH_64           = 2; // Index of 'DPCH 64' in dpchValues.
    private static final String[] hsPdschValues     = { "2 + 6", "4 + 14", "8 + 30"             };   // NOTE: This order is fixed, do not change it!
    private static final String[] dpchStepTexts = new String[NUM_DPCH_STEP_OPTS];
    private static final float[] dpchStepValues    = { 0.0f, 0.5f, 1.0f                  };
    private static final String[] dpchPowerLabelTexts = new String[2];
    private static final String[] mimoPhaseValues = {"0", "1", "2", "3"};                              // NOTE: This order is fixed, do not change it!
    private static final int NUM_MIMO_PHASE_OPTS = mimoPhaseValues.length;
    private static final String S_MIMO_STREAM_DEF = "Single";                                          // Default
    private static final String[] mimoStreamLabelText = {S_MIMO_STREAM_DEF, "Dual"};                   // Radio button text
    private static final String[] mimoStreamValues = { "single", "dual"};                               // Values passed to the controller.
    private static final int NUM_MIMO_STREAM_OPTS = mimoStreamValues.length;
    // Fixed (internal) 'constants'.
    protected static final int IND_MODEL_1 = 0;
    protected static final int IND_MODEL_2 = 1;
    protected static final int IND_MODEL_3 = 2;
    protected static final int IND_MODEL_4 = 3;
    protected static final int IND_MODEL_5 = 4;
    protected static final int IND_MODEL_6 = 5;
    // Sectors.
    private static final int MIN_CARR_DIFFERENCE   = 23;
    private static final int MAX_CARR_DIFFERENCE   = 26;
    // Limits.
    private static final int I_DPCH_PWR_MIN        = -28; // dB
    private static final int I_DPCH_PWR_MAX        =  -3; // dB
    private static final String S_DPCH_POWER_DEF   = "-28"; // dB
    private static final int I_PCCPCH_SCH_PWR_MIN  = -26; // dB
    private static final int I_PCCPCH_SCH_PWR_MAX  =  -9; // dB
    private static final String S_PCCPCH_SCH_POWER_DEF  = "-18"; // dB
    // Other.
    private static final int I_SMALL = 6;
    private static final int I_NORMAL = 12; // 12 pixels.
    private static final int I_EMPTY_STRUCT_SIZE = 5;
    //
    private static final Dimension DIM_RESULT_PANEL = new Dimension(0, 85);

    
    /*
     * Constructor.
     */
    TestModelsView(TestModelsController controller, // Provides backward and forward access.
                   Document myCommDoc,
                   TestModelManager myTestModelManager) throws Exception {
        
        super(controller, "BTS_BTSTestModels");

        this.myCommDoc = myCommDoc;
        
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); // Do not kill the frame implicitly, 'Close'/'X' ask user first.        

        this.myTestModelManager = myTestModelManager;
        
        try {
            // Initialize this Dialog.
            initThis();

        } catch (Exception e) {
            myLogger.error("Initialization failed: " + e);
            e.printStackTrace();
            throw e;
        }
    }


    /************************************************************************************
     * Protected methods
     ************************************************************************************/
    
    /**
     * Updates the controls when the BTS state has changed to transmission on.
     * Refreshes view.
     */
    protected final void showStartSuccess(int cellId) {
        //
        updateFunctionality(cellId);
    }
    
    /**
     * Call when test startup fails.
     * 
     * @param cellId the cell where the fault occured
     */
    protected final void showStartFailure(int cellId) {
        //
        StaticDialogs.getErrorDialog(getTitle(),
                                     getString("TestModels.StartErrorHeader_Text"),
                                     TextUtils.format("TestModels.StartErrorMessage_Text", 
                                     Integer.toString(cellId)),
                                     null);
        // curCell is cleared here, not the cell matching cellId. If another tab is selected when
        // this callback arrives, the running flag of that other cell is reset.
        isTestRunnings[curCell] = false;
        updateFunctionality(cellId);
    }
    
    /**
     * When Snapshot is ongoing, test start is not allowed.
     * 
     * @param cellId the cell where the fault occurred (present when start fails)!
     */
    protected final void showSnapshotError(int cellId) {
        //
        StaticDialogs.showSnapshotModeError(getTitle());
        isTestRunnings[curCell] = false;
        updateFunctionality(cellId);
    }

    /**
     * Updates the controls when the BTS state has changed to transmission off.
     * Refreshes view.
     */
    protected final void showAbortSuccess(int cellId) {
        //
        isTestRunnings[curCell] = false;
        updateFunctionality(cellId);
    }

    /**
     * Call when test stop fails.
     * 
     * @param cellId the cell where the fault occured
     */
    protected final void showAbortFailure(int cellId) {
        //
        StaticDialogs.getErrorDialog(getTitle(), 
                                     getString("TestModels.StopErrorHeader_Text"),
                                     TextUtils.format("TestModels.StopErrorMessage_Text", 
                                     Integer.toString(cellId)),
                                     null);
        isTestRunnings[curCell] = false;
        updateFunctionality(cellId);
    }

    /**
     * When Snapshot/RD is ongoing at the end of a Model test run the test is
     * not stopped.
     * 
     * @param cellId the cell where the fault occurred
     */
    protected final void showNoTestFailure(int cellId) {
        //
        StaticDialogs.getErrorDialog(getTitle(), 
                                     getString("TestModels.StopErrorHeader_Text"),
                                     TextUtils.format("TestModels.StopErrorMessage_Text", 
                                     Integer.toString(cellId)) + 
                                     getString("TestModels.NoTestErrorMessage_Text"),
                                     null);
        isTestRunnings[curCell] = false;
        updateFunctionality(cellId);
    }
    
    protected String[] getResults() {
        //
        return this.strResults;
    }
    
    int[] getLastRunModels() {
        //
        return this.intLastRunModels;
    }
    
    String[][] getLastRunParams() {
        //
        return this.strLastRunParams;
    }
    
    protected int[] getIntCellIds() {
        //
        return this.intCellIds;
    }
    
    /**
     * Refresh data.
     * 
     * @param strResults Result texts, [all cells].
     * @param models Models, [all cells].
     * @param params Params, [cell index], [parameter index].
     */
    protected void showSnapshotData(String[] strResults, int[] models, String[][] params) {
        //
        boolean anyResult = false;
        // Stored before the loop because the per-cell checks below read the new array, and so does
        // the result-area key listener.
        this.strResults = strResults; // Important, must set here already.
        for (int i = 0; i < this.numCells; i++) {
            // Each cell with a non-empty result takes over the model and parameters reported for
            // it, whether or not the run succeeded. Cells with an empty string keep their current
            // settings.
            if (!strResults[i].equals("")) { // Check for any results received related to this cell.
                anyResult = true; // There will be at least one. Actual value does not matter, only found or not found matters.
                // There were results related to the cell, Update. Note: values are used regardless
                // of whether data was 'successful' or not!
                
                // Update ALL of the following parameters.
                this.indModels[i] = models[i];
                // The params columns are: 0 carrier, 1 scrambling code, 2
                // DPCH/HS-PDSCH/step/P-CCPCH power, 3 DPCH power or MIMO phase, 4 MIMO stream.
                // Which columns are used depends on the model.
                this.indCarrs[i] = Math.max(0, Arrays.asList(this.arrAllowedCarriers[i]).indexOf(params[i][0]));
                this.indScras[i] = getRadioButtonIndexByText(this.scraGroup, params[i][1]);
                
                if (models[i] == IND_MODEL_1) {
                    this.indDpchs[i] = getRadioButtonIndexByText(this.numDpchGroup, params[i][2]);
                    this.indMimoPhases[i] = getRadioButtonIndexByText(this.mimoPhaseGroup, params[i][3]);
                    this.indMimoStreams[i] = getRadioButtonIndexByText(this.mimoStreamGroup, params[i][4]);
                    // Models 1 and 5 carry MIMO phase and stream values, so the MIMO checkbox
                    // state is forced on for them.
                    this.blnUseMimoInTests[i] = true;
                    
                } else if (models[i] == IND_MODEL_2) {  
                    this.indDpchSteps[i] = getRadioButtonIndexByText(this.dpchStepGroup, params[i][2]);
                    this.strDpchPowers[i] = params[i][3];
                    
                } else if (models[i] == IND_MODEL_3) {        
                    this.indDpchs[i] = getRadioButtonIndexByText(this.numDpchGroup, params[i][2]);
                    
                } else if (models[i] == IND_MODEL_4) {        
                    this.strPccpchSchPowers[i] = params[i][2];
                    
                } else if (models[i] == IND_MODEL_5) {        
                    this.indHsPdschs[i] = getRadioButtonIndexByText(this.hsPdschGroup, params[i][2]);
                    this.indMimoPhases[i] = getRadioButtonIndexByText(this.mimoPhaseGroup, params[i][3]);
                    this.indMimoStreams[i] = getRadioButtonIndexByText(this.mimoStreamGroup, params[i][4]);
                    this.blnUseMimoInTests[i] = true;
                    
                } else if (models[i] == IND_MODEL_6) {        
                    this.indHsPdschs[i] = getRadioButtonIndexByText(this.hsPdschGroup, params[i][2]);
                }
                
                // For the current cell only, a little GUI update.
                if (i == this.curCell) {
                    this.resultArea.setText(strResults[i]);
                    this.saveButton.setEnabled(true);
                    this.modelList.setSelectedIndex(models[i]);
                    // indCarrs indexes the carrier buttons as currently labelled, so this assumes
                    // the current cell's carriers are showing.
                    this.carrRBs[this.indCarrs[i]].setSelected(true);
                    this.scraRBs[this.indScras[i]].setSelected(true);
                    this.numDpchRBs[this.indDpchs[i]].setSelected(true);
                    this.dpchStepRBs[this.indDpchSteps[i]].setSelected(true);
                    this.dpchPowerField.setText(this.strDpchPowers[i]);
                    this.pccpchSchPowerField.setText(this.strPccpchSchPowers[i]);   // Is updated to rbPanel later.
                    this.hsPdschRBs[this.indHsPdschs[i]].setSelected(true);
                    this.mimoPhaseRBs[this.indMimoPhases[i]].setSelected(true);
                    this.mimoStreamRBs[this.indMimoStreams[i]].setSelected(true);
                    this.useMimoInTestCheckBox.setSelected(this.blnUseMimoInTests[i]);
                    this.useMIMOInTestCheckBox_actionPerformed();
                }
            }
        }
        // Saving is possible only if any cell has results.
        this.saveButton.setEnabled(anyResult);
    }

    /**************************************************************************************
     *    Private methods
     **************************************************************************************/

    /**
     * Initialize this Dialog.
     */
    private final void initThis() throws Exception {

        /*
         *  Create models configuration accessor.
         */
        SiteModel siteModel =  ((BTSHwModelService)PoseidonRuntime.getRuntime().
        		getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
        // Store amount of cells, data will be allocated then.
        List cells = siteModel.getCabinet().getCells();
        // The cell count sets the size of every per-cell array created below and the number of
        // tabs.
        this.numCells = cells.size();

        this.myTestModelManager.create(siteModel);
        
        // Create data stores for parameters and allocate.
        this.createParameterDataStores(cells);        
        this.arrAllowedCarriers = ((TestModelsController) getController()).getAllowedCarriers(cells);
        String[] defaultCarriers = ((TestModelsController) getController()).getDefaultCarriers(cells);
        // Every cell must have at least one UARFCN.
        if (this.arrAllowedCarriers.length != this.numCells) {
            throw new Exception(S_MISSING_CARRIERS);
        }
        for (int i = 0; i < this.arrAllowedCarriers.length; i++) {
            if (this.arrAllowedCarriers[i].length == 0) {
                throw new Exception(S_MISSING_CARRIERS);
            }
        }
        
        // Needed for new items to layout. Find out max amount.
        for (int i = 0; i < this.arrAllowedCarriers.length; i++) {
            if (this.arrAllowedCarriers[i].length > this.numMaxCarrs) {
                this.numMaxCarrs = this.arrAllowedCarriers[i].length;
            }
            
            // Select default commissioned carriers to each cell.
            for (int j = 0; j < this.arrAllowedCarriers[i].length; j++) {
                if (this.arrAllowedCarriers[i][j].equals(defaultCarriers[i])) {
                    this.indCarrs[i] = j;
                    break;
                }
            }
        }
        
        // Create panels and sub-panels.
        PPanel modelPanel         = createModelPanel(); // Sub-panel.
        //                            Sub-panels for the left and right side quarter panels.
        this.uarfcnPanel             = createUarfcnPanel();
        this.numScraPanel          = createScramblingCodePanel();
        this.numDpchPanel          = createNumDpchPanel();
        this.dpchStepPanel     = createDpchStepPanel();
        this.dpchPowerPanel       = createDpchPowerPanel();
        this.numHsPdschPanel    = createNumHsPdschPanel();
        this.pccpchSchPowerPanel = createPccpchSchPowerPanel();
        this.mimoPanel        = createMIMOPanel();
        //                            Create main panel.

        PPanel parameterPanel = createParameterPanel(); // Create sub panel here as 'mainPanel' is in use.
        
        // Initialize quarter panels before setting parameter data initially.
        initializeQuarterPanels();
          
        // Set "this one" in use.
        this.rbPanelTopL.add(this.uarfcnPanel);
        this.rbPanelBotL.add(this.numScraPanel);

        PPanel centerPanel = new PPanel(new BorderLayout(I_NORMAL, 0)); // Begin definition of parameter settings content panel.
        centerPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        centerPanel.add(modelPanel, BorderLayout.WEST);                    // Add sub-panels
        centerPanel.add(parameterPanel, BorderLayout.CENTER);              //
        //                            End definition of parameter settings content panel.
        PPanel resultPanel = createResultPanel(); // Begin definition of result sub-panel.
        //                            End definition of result sub-panel.
        this.dpchPowerDefaultLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.pccpchSchPowerDefaultLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        this.mainPanel.setLayout(new BorderLayout(0, 0));
        this.mainPanel.add(centerPanel, BorderLayout.CENTER);
        this.mainPanel.add(resultPanel, BorderLayout.SOUTH);
        //
        this.mainPanel.setBorder(new EmptyBorder(I_NORMAL, I_NORMAL, I_NORMAL, I_NORMAL));
        this.mainPanel.setBorder(new EmptyBorder(I_NORMAL, I_NORMAL, I_NORMAL, I_NORMAL));
        this.mainPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        
        // Create tabbed panels for cells; making use of the 'mainPanel'
        // defined above. Add actual content ONLY to 'active' panel.
        this.cellPanels = new PPanel[this.numCells];
        
        String s = getString("TestModels.CellTab_Text") + " ";
        
        for (int i = 0; i < this.numCells; i++) {
            this.cellPanels[i] = new PPanel();
            this.cellPanels[i].setLayout(new BorderLayout(0, 0));
            this.cellPanels[i].setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
            
            // Set tab title: "Cell '921' "
            this.tabPanel.add(this.cellPanels[i],
                              s + this.intCellIds[i]);
        }
        
        // Set "this one" in use.
        this.cellPanels[this.curCell].add(this.mainPanel, BorderLayout.CENTER);
        // 
        this.tabPanel.addChangeListener(this);
        this.tabPanel.setSelectedIndex(0);
        // Add to UI.
        this.getUpperPanel().setLayout(new BorderLayout(0, 0));
        this.getUpperPanel().setBorder(new EmptyBorder(I_NORMAL, 0, 0, 0));
        this.getUpperPanel().add(this.tabPanel, BorderLayout.CENTER);
              
        
        // Initialize GUI settings.
        this.showCorrectCarrierSelections(this.curCell);
        this.setMaxPanelDimensions();
        
        this.restoreCellParameters(this.curCell);
        // This selection fires valueChanged, which builds the right-hand panels and sets the
        // enable states for the initial model.
        this.modelList.setSelectedIndex(this.indModels[this.curCell]);
        
        this.useMIMOInTestCheckBox_actionPerformed();
        
        // In remotely dismantled mode the dialog is non-modal. Otherwise it blocks its owner.
        this.setModal(!StaticInfo.isRdMode()); // Not modal in remote(ly) dismantled mode.
        this.setTitle(getString("TestModels.Title_Text"));
        
        this.localise(this);
        
        this.pack();
        
        this.setLocation(Tools.getCenterLocation(this));
        // End of initialization of this Dialog.
    }


    /**
     * Create and allocate data stores related to parameter settings.
     * This approach makes it more efficient to save and restore certain
     * GUI settings by manipulating existing memory references. Add new
     * parameter configurations here.
     * 
     * @param list Cells of the site.
     */
    private final void createParameterDataStores(List<CellModel> list) {
        //
        this.intCellIds = new int[this.numCells];
        this.indModels = new int[this.numCells];
        this.indCarrs = new int[this.numCells];
        this.indScras = new int[this.numCells];
        this.indDpchs = new int[this.numCells];
        this.indDpchSteps = new int[this.numCells];
        this.indMimoPhases = new int[this.numCells];
        this.indMimoStreams = new int[this.numCells];
        this.blnUseMimoInTests = new boolean[this.numCells];
        this.strDpchPowers = new String[this.numCells];
        this.indHsPdschs = new int[this.numCells];
        this.strPccpchSchPowers = new String[this.numCells];
        this.strResults = new String[this.numCells];
        this.intLastRunModels = new int[this.numCells];
        // The last-run parameters use MAX_NUM_PARAMS (5) slots per cell, with the same column
        // meaning as the params passed to showSnapshotData.
        this.strLastRunParams = new String[this.numCells][MAX_NUM_PARAMS];
        this.blnModelTextFieldOk = new boolean[this.numCells][NUM_MODELS];
        this.isTestRunnings = new boolean[this.numCells];

        // Initialize parameters.
        for (int i = 0; i < this.numCells; i++) {
            this.intCellIds[i] = list.get(i).getCellId();
            this.indModels[i] = IND_MODEL_1; // Related lists are sorted by GUI to match these indexes.
            this.indScras[i] = 0; // 'this.indScras' are identical to 'scraValues' (GUI settings).
            this.indDpchs[i] = 0; // 'this.indDpchs' are identical to 'dpchValues' (GUI settings).
            this.indDpchSteps[i] = 0; // 'this.indDpchSteps' are identical to 'dpchStepValues'    (GUI settings).
            this.indMimoPhases[i] = 0; // 'this.indMimoPhases' are identical to 'mimoPhaseValues'  (GUI settings).
            this.indMimoStreams[i] = 0; // 'this.indMimoStreams' are identical to 'mimoStreamValues' (GUI settings). 
            // The MIMO checkbox default comes from the cell's MIMO capability, not from a fixed
            // value.
            this.blnUseMimoInTests[i] = this.myTestModelManager.isMimoInUse(list.get(i).getCellId()); // Not synced to any list, always 'boolean'.
            this.strDpchPowers[i] = S_DPCH_POWER_DEF;
            this.indHsPdschs[i] = 0; // 'this.indHsPdschs' are identical to 'hsPdschValues'    (GUI settings).
            this.strPccpchSchPowers[i] = S_PCCPCH_SCH_POWER_DEF;
            this.strResults[i] = "";
            // After test was run, we need to save the last parameter data as well.
            this.intLastRunModels[i] = IND_MODEL_1;
            this.isTestRunnings[i] = false;
            // Parameters for the last run, in case we would like to start the
            // same test again.
            for (int j = 0; j < MAX_NUM_PARAMS; j++) { // For each parameter. Carriers: 0, Scrambling: 1, DPCH/HS-PDSCH: 2, Step/MIMO Phase: 3, Resource: 4
                this.strLastRunParams[i][j] = "";
            }
            // 
            for (int j = 0; j < NUM_MODELS; j++) { // 6 models.
                // Validity is tracked per cell and per model, because only models 2 and 4 have
                // power fields. For the others the flag always stays true.
                this.blnModelTextFieldOk[i][j] = true; // true = ok = 'start' enabled.
            } 
        }
    }

    
    /**
     * Initialize left and right side panels; include empty panel for layout separation (width).
     * Call when settings will be updated; this will 'clean' any content on these panels.
     */
    private final void initializeQuarterPanels() {
        //
        this.rbPanel.add(this.rbPanelTopL);
        this.rbPanel.add(this.rbPanelTopR);
        
        this.rbPanel.add(Box.createHorizontalStrut(HEI_MARGIN_GROUPS));
        this.rbPanel.add(Box.createHorizontalStrut(HEI_MARGIN_GROUPS));
        
        this.rbPanel.add(rbPanelBotL);
        this.rbPanel.add(rbPanelBotR);
        
        // Set full panel and all subs to 'user background'.
        this.rbPanelTopL.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        this.rbPanelTopR.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        this.rbPanelBotL.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        this.rbPanelBotR.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        this.rbPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    }
    
    /**
     * Construct a panel containing the model list & buttons.
     * @return Model panel.
     */
    private final PPanel createModelPanel() {
        // Create model list.
        this.modelLabel.setName("TestModels.ModelLabel");
        this.modelLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.localise(this.modelLabel);
        
        String[] items = new String[NUM_MODELS]; // Already defined.
        for (int i = 0; i < NUM_MODELS; i++) {
            items[i] = modelValues[i];
        }
        this.modelList = new JList(items);
        this.modelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list is kept as wide as its label so that model numbers do not resize the left
        // column.
        this.modelList.setFixedCellWidth(this.modelLabel.getPreferredSize().width); // Adjusted to keep fixed width: from - to.
        this.modelList.addListSelectionListener(this);
        this.modelLabel.setLabelFor(this.modelList);
        // Create buttons.
        this.startButton.setName("TestModels.StartButton");
        this.stopButton.setName("TestModels.StopButton");
        //
        this.getRootPane().setDefaultButton(this.startButton);
        this.startButton.addActionListener(this);
        this.stopButton.addActionListener(this);
        // Create scrollpane and panel.
        JScrollPane pane = new JScrollPane(this.modelList);
        // Single column model and buttons.
        PPanel panel = new PPanel(new PMatrixLayout(1));
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        // Add models; label, list, buttons.
        panel.add(this.modelLabel);
        panel.add(pane);
        panel.add(this.startButton);
        panel.add(this.stopButton);
        
        return panel;
    }


    /**
     * Show radio buttons with UARFCN values that are commissioned for the
     * current cell. Does not perform layout operations.
     * @param cell Index of the cell.
     */
    private final void showCorrectCarrierSelections(int cell) {
        //
        this.uarfcnPanel.removeAll();
        this.uarfcnPanel.add(this.carrLabel);
        
        for (int j = 0; j < this.arrAllowedCarriers[cell].length; j++) {
            this.carrRBs[j].setText(this.arrAllowedCarriers[cell][j]);
            // Clearing the preferred size lets the button re-measure for its new text. Otherwise
            // it keeps the size from a previous cell's layout.
            this.carrRBs[j].setPreferredSize(null); // for proper refreshing when changing from 3 -> 2 visible radio buttons.
            // The action command mirrors the carrier text. stopButton_actionPerformed stores it as
            // the last-run carrier, and getRadioButtonIndexByText matches against it.
            this.carrRBs[j].setActionCommand(arrAllowedCarriers[cell][j]);
            this.uarfcnPanel.add(this.carrRBs[j]);
        }
    }

    /**
     * Construct a panel containing UARFCN radio buttons.
     * @return Carrier frequency -panel.
     */
    private final PPanel createUarfcnPanel() {
        //
        this.carrRBs = new JRadioButton[this.numMaxCarrs];

        for (int i = 0; i < this.numMaxCarrs; i++) {
            this.carrRBs[i] = new JRadioButton();
            this.carrGroup.add(this.carrRBs[i]);
        }
        // Adjust panel layout and add components.
        this.carrLabel.setName("TestModels.CarrierLabel");
        this.carrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        // Assumes numMaxCarrs is at least 1, which the non-empty carrier check in initThis
        // guarantees.
        this.carrLabel.setLabelFor(this.carrRBs[0]);
        
        PPanel panel = new PPanel(new PMatrixLayout(1, 0, 0, 0, 0));
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        this.localise(carrLabel);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(this.carrLabel);
        // Add this panel to event listener.
        
        for (int i = 0; i < this.numMaxCarrs; i++) {
            this.carrRBs[i].addItemListener(this);
        }
        
        return panel;
    }

    /**
     * Construct a panel containing scrambling code buttons.
     * @return Scrambling code-panel.
     */
    private final PPanel createScramblingCodePanel() {
        //
        for (int i = 0; i < scraValues.length; i++) {
            this.scraRBs[i] = new JRadioButton(scraValues[i]);
            this.scraRBs[i].setActionCommand(scraValues[i]);
            this.scraGroup.add(this.scraRBs[i]);
        }
        // Adjust panel layout and add components.
        this.scraLabel.setName("TestModels.ScramblingLabel");
        this.scraLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.scraLabel.setLabelFor(this.scraRBs[0]);
        
        PPanel panel = new PPanel(new PMatrixLayout(1, 0, 0, 0, I_NORMAL));
        
        this.localise(scraLabel);
        panel.add(this.scraLabel);
        panel.add(Box.createHorizontalStrut(5));
        
        for (int i = 0; i < scraValues.length; i++) {
            this.scraRBs[i].addItemListener(this);
            panel.add(this.scraRBs[i]);
        }
               
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        return panel;
    }

    /**
     * Construct a panel containing DPCH amount buttons.
     * @return DPCH-panel amount of resources.
     */
    private final PPanel createNumDpchPanel() {
        //
        for (int i = 0; i < this.numDpchRBs.length; i++) {
            this.numDpchRBs[i] = new JRadioButton(dpchValues[i]);
            this.numDpchRBs[i].addItemListener(this);
            this.numDpchRBs[i].setActionCommand(dpchValues[i]);
            this.numDpchGroup.add(this.numDpchRBs[i]);
        }
        // Adjust panel layout and add components.
        this.numDpchLabel.setName("TestModels.NumDpchLabel");
        this.numDpchLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.numDpchLabel.setLabelFor(this.numDpchRBs[0]);
        this.localise(this.numDpchLabel);
        // Single row: label and the resource buttons.
        PPanel panel = new PPanel(new PMatrixLayout(1, 0, 0, I_NORMAL, 0));

        panel.add(this.numDpchLabel);
        panel.add(Box.createHorizontalStrut(5));
        
        for (int i = 0; i < this.numDpchRBs.length; i++) {
            panel.add(this.numDpchRBs[i]);
        }
        
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        return panel;
    }

    /**
     * Construct a panel containing step amount buttons.
     * @return DPCH amount of step-panel.
     */
    private final PPanel createDpchStepPanel() {
        //
        String s = S_DB_UNITS + " " + this.getString("TestModels.DpchStepStep_Text");
        this.dpchStepTexts[0] = this.getString("TestModels.DpchStepOff_Text");
        // Labels are built from the step values, for example 0.5 + " dB " + the localised step
        // word. Index 0 uses a localised "off" text instead.
        this.dpchStepTexts[1] = String.valueOf(dpchStepValues[1]) + s;
        this.dpchStepTexts[2] = String.valueOf(dpchStepValues[2]) + s;
        
        for (int i = 0; i < this.dpchStepRBs.length; i++) {
            this.dpchStepRBs[i] = new JRadioButton(this.dpchStepTexts[i]);
            this.dpchStepRBs[i].addItemListener(this);
            // Step buttons use the localised label as their action command, so saved last-run step
            // values depend on the current language.
            this.dpchStepRBs[i].setActionCommand(dpchStepTexts[i]);
            this.dpchStepGroup.add(this.dpchStepRBs[i]);
        }
        // Adjust panel layout and add components.
        this.dpchStepLabel.setName("TestModels.DpchStepLabel");
        this.dpchStepLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.dpchStepLabel.setLabelFor(this.dpchStepRBs[0]);
        this.localise(this.dpchStepLabel);
        // Single row: label and the step buttons.
        PPanel panel = new PPanel(new PMatrixLayout(1, 0, 0, I_NORMAL, 0));
        
        panel.add(this.dpchStepLabel);
        panel.add(Box.createHorizontalStrut(5));
        
        for (int i = 0; i < this.dpchStepRBs.length; i++) {
            panel.add(this.dpchStepRBs[i]);
        }
        
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        return panel;
    }


    /**
     * Construct a panel containing power selection related things.
     * @return DPCH power-panel.
     */
    private final PPanel createDpchPowerPanel() {
        //
        this.dpchPowerLabelTexts[0] = this.getString("TestModels.DpchPowerOffModeLabel_Text");
        this.dpchPowerLabelTexts[1] = this.getString("TestModels.DpchPowerStepModeLabel_Text");

        // Start with the longer text.
        int labelIndex = this.dpchPowerLabelTexts[0].length() > this.dpchPowerLabelTexts[1].length() ? 0 : 1;
        
        // IntegerDocument bounds the entry to -28...-3. MyPowerValidator also re-checks the range
        // and records validity for model 2.
        IntegerDocument document = new IntegerDocument(I_DPCH_PWR_MIN, I_DPCH_PWR_MAX);
        this.dpchPowerField.setDocument   (document);
        this.dpchPowerField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Repaint on each key so validation feedback and button state show immediately.
                repaint();
            }
        });
        // PARAMETERS.
        this.dpchPowerField.setMandatoryEntry(true);
        this.dpchPowerField.setHorizontalAlignment(JTextField.CENTER);
        //
        this.dpchPowerField.addValidationListener(new MyPowerValidator(I_DPCH_PWR_MIN, I_DPCH_PWR_MAX, IND_MODEL_2));
        // LABELS.
        this.dpchPowerLabel.setText(this.dpchPowerLabelTexts[labelIndex]);
        this.dpchPowerLabel.setDisplayedMnemonic(this.getMnemonic("TestModels.DpchPowerLabel_DisplayedMnemonic"));
        this.dpchPowerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.dpchPowerLabel.setLabelFor(this.dpchPowerField);
        this.localise(this.dpchPowerLabel);
        
        // Layout the text field and the dB label in a sub panel.
        PMatrixLayout valueLayout = new PMatrixLayout(2, I_SMALL, 0, 0, 0);
        valueLayout.setComponentVerticalAlignment(2);
        
        this.dpchPowerValuePanel = new PPanel(valueLayout);
        this.dpchPowerValuePanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        this.dpchPowerValuePanel.add(this.dpchPowerField);
        this.dpchPowerValuePanel.add(this.dpchPowerDbLabel);
        
        // Layout the combined sub panel and text label.
        PMatrixLayout panelLayout = new PMatrixLayout(2, I_NORMAL, I_SMALL, 0, I_NORMAL);
        panelLayout.setComponentVerticalAlignment(2);
        PPanel panel = new PPanel(panelLayout);
        panel.add(this.dpchPowerLabel);
        panel.add(this.dpchPowerValuePanel);
        //
        panel.add(Box.createHorizontalStrut(5));
        panel.add(this.dpchPowerDefaultLabel);
        
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        return panel;
    }


    /**
     * Construct a panel containing HS-PDSCH + HS-SCCH selection buttons.
     * @return HS-PDSCH + HS-SCCH selection panel.
     */
    private final PPanel createNumHsPdschPanel() {
        //
        for (int i = 0; i < this.hsPdschRBs.length; i++) {
            this.hsPdschRBs[i] = new JRadioButton(hsPdschValues[i]);
            this.hsPdschRBs[i].addItemListener(this);
            this.hsPdschRBs[i].setActionCommand(hsPdschValues[i]);
            this.hsPdschGroup.add(this.hsPdschRBs[i]);
        }
        // Adjust panel layout and add components.
        this.numHsPdschDpchLabel.setName("TestModels.NumHsPdschDpchLabel");
        this.numHsPdschDpchLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.numHsPdschDpchLabel.setLabelFor(hsPdschRBs[0]);
        this.localise(this.numHsPdschDpchLabel);
        // Single row: label and the HS-PDSCH buttons.
        PPanel panel = new PPanel(new PMatrixLayout(1, 0, 0, I_NORMAL, 0));

        panel.add(this.numHsPdschDpchLabel);
        panel.add(Box.createHorizontalStrut(5));
        
        for (int i = 0; i < this.hsPdschRBs.length; i++) {
            panel.add(this.hsPdschRBs[i]);
        }
        
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        return panel;
    }


    /**
     * Construct a panel containing more P-CCPCH related things such as
     * editable P-CCPCH power value text field.
     * @return PCCPCH power-panel.
     */
    private final PPanel createPccpchSchPowerPanel() {
        //
        this.pccpchSchPowerLabel.setName("TestModels.PccpchSchPowerLabel");
        this.pccpchSchPowerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.pccpchSchPowerLabel.setLabelFor(this.pccpchSchPowerField);
        
        this.localise(this.pccpchSchPowerLabel);
        
        IntegerDocument document = new IntegerDocument(I_PCCPCH_SCH_PWR_MIN, I_PCCPCH_SCH_PWR_MAX);
        this.pccpchSchPowerField.setDocument   (document);
        this.pccpchSchPowerField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                repaint();
            }
        });
        // PARAMETERS.
        this.pccpchSchPowerField.setMandatoryEntry  (true);
        this.pccpchSchPowerField.setHorizontalAlignment(JTextField.CENTER);
        // VALIDATORS.
        this.pccpchSchPowerField.addValidationListener(new MyPowerValidator(I_PCCPCH_SCH_PWR_MIN, I_PCCPCH_SCH_PWR_MAX, IND_MODEL_4));
              
        // Layout the text field and the dB label in a sub panel.
        PMatrixLayout valueLayout = new PMatrixLayout(2, I_SMALL, 0, 0, 0);
        valueLayout.setComponentVerticalAlignment(2);
        PPanel valuePanel = new PPanel(valueLayout);
        valuePanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        //
        valuePanel.add(this.pccpchSchPowerField);
        valuePanel.add(this.pccpchSchPowerDbLabel);
        // Layout the combined sub panel and text label.
        PMatrixLayout panelLayout = new PMatrixLayout(2, I_NORMAL, I_SMALL, I_NORMAL, 0);
        panelLayout.setComponentVerticalAlignment(2);
        PPanel panel = new PPanel(panelLayout);
        panel.add(this.pccpchSchPowerLabel);
        panel.add(valuePanel);
        //
        panel.add(Box.createHorizontalStrut(5));
        panel.add(this.pccpchSchPowerDefaultLabel);
        
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        return panel;
    }


    /**
     * Construct a panel containing MIMO related things such as MIMO checkbox and MIMO phases
     * and streams.
     * @return MIMO-panel.
     */
    private final PPanel createMIMOPanel() {
        
        // Create and include in 'this' action listener.
        this.useMimoInTestCheckBox.setText(this.getString("TestModels.UseMIMOInTest_Text"));
        this.useMimoInTestCheckBox.addActionListener(this);
        
        for (int i = 0; i < this.mimoPhaseRBs.length; i++) {
            this.mimoPhaseRBs[i] = new JRadioButton(mimoPhaseValues[i]);
            this.mimoPhaseRBs[i].addItemListener(this);
            this.mimoPhaseRBs[i].setActionCommand(mimoPhaseValues[i]);
            this.mimoPhaseGroup.add(this.mimoPhaseRBs[i]);
        }
        // Adjust panel layout and add components.
        this.mimoPhaseLabel.setName("TestModels.MIMOPhase");
        this.mimoPhaseLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.mimoPhaseLabel.setLabelFor(this.mimoPhaseRBs[0]);
        
        for (int i = 0; i < this.mimoStreamRBs.length; i++) {
            this.mimoStreamRBs[i] = new JRadioButton(mimoStreamLabelText[i]);
            this.mimoStreamRBs[i].addItemListener(this);
            // The stream buttons use their display text ("Single"/"Dual") as the action command.
            // The lower-case controller values are sent only from mimoStreamValues at start.
            this.mimoStreamRBs[i].setActionCommand(mimoStreamLabelText[i]);
            this.mimoStreamGroup.add(this.mimoStreamRBs[i]);
        }
        // Adjust panel layout and add components.
        this.mimoStreamLabel.setName("TestModels.MIMOStream");
        this.mimoStreamLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        this.mimoStreamLabel.setLabelFor(this.mimoStreamRBs[0]);
        
        // Single row layout.
        PPanel panel = new PPanel (new PMatrixLayout(1, 0, 0, 0, I_NORMAL));

        // Add components.
        panel.add(this.useMimoInTestCheckBox);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(this.mimoPhaseLabel);
        panel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < this.mimoPhaseRBs.length; i++) {
            panel.add(this.mimoPhaseRBs[i]);
        }
        //
        panel.add(Box.createHorizontalStrut(5));
        //
        panel.add(this.mimoStreamLabel);
        panel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < this.mimoStreamRBs.length; i++) {
            panel.add(this.mimoStreamRBs[i]);
        }
        
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        return panel;
    }


    /**
     * Construct a panel containing all parameter settings UI elements.
     * @return Parameter panel.
     */
    private final PPanel createParameterPanel() {
        //
        this.paramTitleLabel.setName("TestModels.ParameterPanelTitle");
        this.paramTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
        this.localise(this.paramTitleLabel);
        this.paramTitleModelNumberLabel.setLabelType(ClientProperties.LABEL_TITLE);
        //
        PPanel titlePanel = new PPanel (new PMatrixLayout(2, I_SMALL, 0, 0, 0));
        titlePanel.add(this.paramTitleLabel);
        titlePanel.add(this.paramTitleModelNumberLabel);
        
        titlePanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        PPanel parameterPanel = new PPanel(new PVerticalLayout(0, I_NORMAL, I_NORMAL, 0));
        parameterPanel.add(titlePanel);
        parameterPanel.add(rbPanel);
            
        parameterPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        return parameterPanel;
    }
    

    /**
     * Construct a panel containing test result window and save button.
     * @return Panel of results.
     */
    private final PPanel createResultPanel() {
        //
        this.resultArea.setBorder(null);
        this.resultArea.setLineWrap(true);
        this.resultArea.addKeyListener(new KeyAdapter() {
            @Override
            public final void keyReleased(KeyEvent e) {
                // Save stays available if the current text is non-empty, or if any other cell has
                // stored results. The current cell's stored value is skipped because its text is
                // being edited.
                if (resultArea.getText().length() > 0) { // custom content
                    saveButton.setEnabled(true);
                } else {
                    for (int i = 0; i < numCells; i++) {
                        if ((strResults[i].length() > 0) && (i != curCell)) { // from any other cell than the current one.
                            saveButton.setEnabled(true);
                            return;
                        }
                    }
                    saveButton.setEnabled(false);
                }
            }
        });
        this.resultArea.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                if (isTestExecuted) {
                    // we may have new text to store.
                    strResults[curCell] = resultArea.getText(); // note: Depends on 'curCell' remaining the same! (not changed in change handler prior our focusLost())
                }
            }
        });

        JScrollPane pane = new JScrollPane(this.resultArea);
        
        PLabel label = new PLabel();
        label.setName("TestModels.ResultLabel");
        label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        label.setLabelFor(this.resultArea);
        
        this.localise(label);
        
        PPanel labelPanel = new PPanel(new BorderLayout());
        
        labelPanel.add(label, BorderLayout.NORTH);
        labelPanel.add(Box.createHorizontalStrut(I_NORMAL), BorderLayout.EAST);
        labelPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        this.saveButton.setName("TestModels.SaveAsButton");
        this.saveButton.addActionListener(this);
        this.saveButton.setEnabled(false);
        
        PPanel buttonPanel = new PPanel(new PVerticalLayout(0, 0, 0, 0));
        
        buttonPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        buttonPanel.add(this.saveButton);
        
        PPanel resultPanel = new PPanel(new BorderLayout(I_NORMAL, I_SMALL));
        resultPanel.setBorder(new EmptyBorder(I_NORMAL, 0, 0, 0));
        resultPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
        resultPanel.add(label, BorderLayout.NORTH);
        resultPanel.add(pane, BorderLayout.CENTER);
        resultPanel.add(buttonPanel, BorderLayout.EAST);
        
        // Min, max and preferred sizes are all set to the same dimension, so the result area keeps
        // its 85-pixel height when the window is resized.
        resultPanel.setMinimumSize(DIM_RESULT_PANEL);
        resultPanel.setMaximumSize(DIM_RESULT_PANEL);
        resultPanel.setPreferredSize(DIM_RESULT_PANEL);
                
        return resultPanel;
    }
    

    /**
     * Calculate max panel dimensions of sub-panels.
     * <br>
     * Set the maximum panels' dimensions to each sub-content-panel of parameter settings. This
     * is required prior content updates.
     */
    private final void setMaxPanelDimensions() {
        //
        int maxLeftWidth  = this.getMaxPanelDimension("width" , new JPanel[] { this.uarfcnPanel,  this.numScraPanel });
        int maxRightWidth = this.getMaxPanelDimension("width" , new JPanel[] { this.numDpchPanel, this.dpchStepPanel, this.pccpchSchPowerPanel, 
                                                                               this.numHsPdschPanel, this.dpchPowerPanel, this.mimoPanel });
        
        int maxTopHeight  = this.getMaxPanelDimension("height", new JPanel[] { this.uarfcnPanel,  this.numDpchPanel, this.dpchStepPanel, 
                                                                               this.dpchPowerPanel, this.pccpchSchPowerPanel, this.numHsPdschPanel });
        int maxBottomHeight = this.getMaxPanelDimension("height", new JPanel[] { this.numScraPanel, this.mimoPanel });

        // Note: scrambling code panel (bottom left) is shorter in height that any panel at the right.
        this.uarfcnPanel.setPreferredSize(new Dimension(maxLeftWidth, maxTopHeight));
        this.numScraPanel.setPreferredSize(     new Dimension(maxLeftWidth, maxBottomHeight));

        // Note: DPCH power (& MIMO) panel (bottom right) is shorter in height that any panel at the right.
        Dimension d = new Dimension(maxRightWidth, maxTopHeight);
        this.numDpchPanel.setPreferredSize(d);
        this.dpchStepPanel.setPreferredSize(d);
        this.pccpchSchPowerPanel.setPreferredSize(d);
        this.numHsPdschPanel.setPreferredSize(d);
        // mimoPanel gets no fixed preferred size, so it keeps its own measured size in the
        // bottom-right slot.
        this.dpchPowerPanel.setPreferredSize(new Dimension(maxRightWidth, maxBottomHeight));
    }

    
    /**
     * Get maximum dimension (width or height) for given panels.
     * @param dimensionName Unique string, allows either "width" or "height".
     * @param panels Panels to be checked.
     * @return Maximum dimension.
     */
    private final int getMaxPanelDimension(String dimensionName, JPanel[] panels) {
        //
        boolean isWidth = dimensionName.equals("width");
        //
        int     maxDim = 0;
        int     index = 0;
        Object struct = null;
        
        for (int j = 0; j < panels.length; j++) {
            Dimension dim = panels[j].getPreferredSize();
            int size = isWidth ? dim.width : dim.height;
            if (size > maxDim) {
                maxDim = size;
            }
        }
        return maxDim;
    }
    
    /**
     * Initialize and update right side panel. Call when settings will be updated; this will
     * 'clean' any content on this panel.
     * @param modelIndex Model index, update UI with relevant components and layout settings.
     */
    private final void constructMainPanel(int modelIndex) {
        // Only the right column depends on the model. The top-right and bottom-right slots are
        // emptied and refilled on every model change.
        this.rbPanelTopR.removeAll();
        
        // Top side.
        if ((modelIndex == IND_MODEL_1) || (modelIndex == IND_MODEL_3)) {
        	this.rbPanelTopR.add(this.numDpchPanel);
        } else if (modelIndex == IND_MODEL_4) {
        	this.rbPanelTopR.add(this.pccpchSchPowerPanel);
        } else if (modelIndex == IND_MODEL_2) {      // DPCH step, off-step etc.
        	this.rbPanelTopR.add(this.dpchStepPanel);
        } else if ((modelIndex == IND_MODEL_5) || (modelIndex == IND_MODEL_6)) {
        	this.rbPanelTopR.add(this.numHsPdschPanel);
        }
        
        // This is really important, as it normalizes the width of the right side panels.
        this.rbPanelTopR.setPreferredSize(null);
        
        // Bottom side.
        this.rbPanelBotR.removeAll();
        
        if (modelIndex == IND_MODEL_2) { // DPCH step etc. model contains these
        	this.rbPanelBotR.add(this.dpchPowerPanel);
        } else if (modelIndex == IND_MODEL_5 && myTestModelManager.isMimoInUse(this.intCellIds[this.curCell])) {
            this.rbPanelBotR.add(this.mimoPanel);
        }
        
        // This is really important, as it normalizes the width of the right side panels.
        this.rbPanelBotR.setPreferredSize(null);
        //
        this.localise(this);
        // 
        this.rbPanel.revalidate();
        this.rbPanel.repaint();
    }
    
    private final void useMIMOInTestCheckBox_actionPerformed() {
        // While the current cell runs a test, enableParameterComponents has already disabled these
        // controls. This guard keeps the checkbox from re-enabling them.
        if (!this.isTestRunnings[this.curCell]) {   // States are not altered while a test is running.
            boolean selected = this.useMimoInTestCheckBox.isSelected();
            //
            this.mimoPhaseLabel.setEnabled(selected);
            this.mimoStreamLabel.setEnabled(selected);
            // Alter enable states only.
            this.setButtonGroupEnabled(this.mimoPhaseRBs, selected);
            this.setButtonGroupEnabled(this.mimoStreamRBs, selected);
        }
    }
    
    private final void startButton_actionPerformed() {
        //        
        this.isTestExecuted = true;
        // Parameters are saved first so the index arrays match the buttons read below.
        this.isTestRunnings[this.curCell] = true;
        
        // IMPORTANT: Save current parameter settings.
        this.saveCellParameters(this.curCell);
        // Split the "HS-PDSCH + HS-SCCH" text into its two numbers.
        String s1 = this.hsPdschRBs[this.indHsPdschs[this.curCell]].getText();
        // Splits text such as "4 + 14" into the HS-PDSCH count 4 and the HS-SCCH count 14. The "+"
        // must stay in hsPdschValues.
        int index = s1.indexOf("+");
        String s0 = s1.substring(0, index).trim();
        String s2 = s1.substring(index + 1).trim();
        //
        this.startButton.setEnabled(false);
        this.closeButton.setEnabled(false);
        // Disallow any further changes from the UI.
        this.enableParameterComponents(false);
        // Note: Disable scrambling code selections, models controller will enable them when test stopped or aborted.
        this.setButtonGroupEnabled(this.scraRBs, false);
        //
        ((TestModelsController) getController()).testStarting(this.modelList.getSelectedIndex(),  // model index: 0...5
        	                                                  this.intCellIds[this.curCell],
        	                                                  makeIntParam(this.carrRBs[this.indCarrs[this.curCell]].getText()),                         // i.e. carrier number: 563
        	                                                  makeIntParam(this.scraRBs[this.indScras[this.curCell]].getText()),                         // i.e. scrambling code: 0...4
        	                                                  makeIntParam(this.numDpchRBs[this.indDpchs[this.curCell]].getText()),                      // 16, 32, 64.
        	                                                  this.dpchStepValues[this.indDpchSteps[this.curCell]],                                      // i.e. dpch step, values: 0.0f, 0.5f, 1.0f
        	                                                  makeIntParam(this.dpchPowerField.getText()),                                               // DPCH power, values: -28...-3
        	                                                  makeIntParam(this.pccpchSchPowerField.getText()),                                          // P-CCPCH power, values: -26...-9
        	                                                  makeIntParam(s0), /* HS-PDSCH count */
        												      makeIntParam(s2), /* HS-SCCH count */
        												      makeIntParam(this.mimoPhaseRBs[this.indMimoPhases[this.curCell]].getText()),               // i.e. MIMO phase, values: 0...3
        	                                                  this.useMimoInTestCheckBox.isSelected() ? this.mimoStreamValues[this.indMimoStreams[this.curCell]] : null // MIMO stream, exact string to controller, or null (if object not in use)
        	                                                  );      
        //
        if (this.myTestModelManager.isDualCarrier(this.intCellIds[this.curCell])) {
            DualCarrier dualCarrier = this.myTestModelManager.getDualCarrier(this.intCellIds[this.curCell]);
            dualCarrier.setTestStarted(true, Integer.valueOf(this.carrRBs[findSelectedButtonIndex(this.carrRBs)].getText())
                    , Integer.valueOf(this.scraRBs[findSelectedButtonIndex(this.scraRBs)].getText()));
        }
    }
    
    /**
     * Returns -1 for text that is not an integer, such as an empty power field, and logs nothing.
     */
    private final int makeIntParam(String string) {
        //
        try {
        	return Integer.parseInt(string);
        } catch (NumberFormatException e) {
			return -1;
		}
    }
    
    private final void stopButton_actionPerformed() {

        this.isTestRunnings[this.curCell] = false;
        this.stopButton.setEnabled(false);
        
        ((TestModelsController) getController()).testStopping(this.intCellIds[this.curCell]);
        
        // Save the very last parameter settings for the current cell.
        this.intLastRunModels[this.curCell] = this.indModels[this.curCell];
        // Last-run values are captured from the widgets at stop time, not at start. Columns 3 and
        // 4 are cleared first so that models which leave them unused store "".
        this.strLastRunParams[this.curCell][0] = this.carrGroup.getSelection().getActionCommand();
        this.strLastRunParams[this.curCell][1] = this.scraGroup.getSelection().getActionCommand();
        
        this.strLastRunParams[this.curCell][4] = ""; // MIMO stream, defined only in models 1 and 5.
        this.strLastRunParams[this.curCell][3] = ""; // dpch power or mimo phase defined (one of them).
        //
        if (this.indModels[this.curCell] == IND_MODEL_1) {
            this.strLastRunParams[this.curCell][2] = this.numDpchGroup.getSelection().getActionCommand();
            this.strLastRunParams[this.curCell][3] = this.mimoPhaseGroup.getSelection().getActionCommand();
            this.strLastRunParams[this.curCell][4] = this.mimoStreamGroup.getSelection().getActionCommand();
        } else if (this.indModels[this.curCell] == IND_MODEL_2) {
            this.strLastRunParams[this.curCell][2] = this.dpchStepGroup.getSelection().getActionCommand();
            this.strLastRunParams[this.curCell][3] = this.dpchPowerField.getText();
        } else if (this.indModels[this.curCell] == IND_MODEL_3) {
            this.strLastRunParams[this.curCell][2] = this.numDpchGroup.getSelection().getActionCommand();
        } else if (this.indModels[this.curCell] == IND_MODEL_4) {
            this.strLastRunParams[this.curCell][2] = this.pccpchSchPowerField.getText();
        } else if (this.indModels[this.curCell] == IND_MODEL_5) {
            this.strLastRunParams[this.curCell][2] = this.hsPdschGroup.getSelection().getActionCommand();
            this.strLastRunParams[this.curCell][3] = this.mimoPhaseGroup.getSelection().getActionCommand();
            this.strLastRunParams[this.curCell][4] = this.mimoStreamGroup.getSelection().getActionCommand();
        } else if (this.indModels[this.curCell] == IND_MODEL_6) {
            this.strLastRunParams[this.curCell][2] = this.hsPdschGroup.getSelection().getActionCommand();
        }
        //
        if (this.myTestModelManager.isMultiCarrier(this.intCellIds[this.curCell])) {
            int channelNum = Integer.valueOf(this.carrRBs[findSelectedButtonIndex(this.carrRBs)].getText());
            int scramblingCode = Integer.valueOf(this.scraRBs[findSelectedButtonIndex(this.scraRBs)].getText());
            this.myTestModelManager.getDualCarrier(this.intCellIds[this.curCell]).setTestStarted(false, channelNum, scramblingCode);
        }
    }


    private final void saveButton_actionPerformed() {
        // 
        this.strResults[this.curCell] = this.resultArea.getText();
        // Save result data.
        ((TestModelsController) getController()).saveReports(this.strResults, this.intCellIds);
    }
    
    @Override
    protected synchronized void closeButton_actionPerformed() {
        
        // Closing is confirmed only while a scenario is running. After confirmation, every cell's
        // test is stopped before the dialog is hidden.
        if (this.isClosingAllowed()
                || StaticDialogs.getConfirmationDialog(this.getTitle(),
                                                       this.getString("TestModels.TestInProgressHeader_Text"),
                                                       this.getString("TestModels.TestInProgressMessage_Text"),
                                                       new String[] {"TestModels.CloseButton", "TestModels.CancelButton"},
                                                       0,
                                                       null)
                        .equals("TestModels.CloseButton")) {
            // We may now terminate ALL tests (if any) and leave the view.

            ((TestModelsController) getController()).stopAllTests(); // fire stop event.
            this.setVisible(false);
        }
    }
    
    
    private final void setButtonGroupEnabled(JRadioButton[] buttons, boolean enable) {
        //
        for (int j = 0; j < buttons.length; j++) {
            buttons[j].setEnabled(enable);
        }
    }
    
    private final void enableParameterComponents(boolean value) {
        this.modelList.setEnabled(value);
        this.setButtonGroupEnabled(this.carrRBs, value);
        this.setButtonGroupEnabled(this.dpchStepRBs, value);
        this.setButtonGroupEnabled(this.numDpchRBs, value);
        this.setButtonGroupEnabled(this.hsPdschRBs, value);
        this.dpchPowerField.setEnabled(value);
        this.pccpchSchPowerField.setEnabled(value);
        //
        this.modelLabel.setEnabled(value);
        this.paramTitleLabel.setEnabled(value);
        this.paramTitleModelNumberLabel.setEnabled(value);
        this.carrLabel.setEnabled(value);
        this.scraLabel.setEnabled(value);
        this.dpchStepLabel.setEnabled(value);
        this.dpchPowerLabel.setEnabled(value);
        this.dpchPowerDbLabel.setEnabled(value);
        this.dpchPowerDefaultLabel.setEnabled(value);
        this.numDpchLabel.setEnabled(value);
        this.numHsPdschDpchLabel.setEnabled(value);
        this.pccpchSchPowerLabel.setEnabled(value);
        this.pccpchSchPowerDbLabel.setEnabled(value);
        this.pccpchSchPowerDefaultLabel.setEnabled(value);
        // MIMO stuff.
        this.mimoPhaseLabel.setEnabled(value);
        this.mimoStreamLabel.setEnabled(value);
        //
        this.useMimoInTestCheckBox.setEnabled(value);
        this.setButtonGroupEnabled(this.mimoPhaseRBs, value);
        this.setButtonGroupEnabled(this.mimoStreamRBs, value);
    }

    
    private final synchronized void updateFunctionality(int cellId) {
        //
        if (cellId != this.intCellIds[this.curCell]) { // Only the currently selected cell is updated.
            //
            return;
        }
        
        // Scenario state: -1 = not running, 2 = running.
        int testRuns = ((TestModelsController) getController()).getScenarioState(cellId);
        
        // Update current freely selected model name (rather than currently running).
        this.paramTitleModelNumberLabel.setText(this.modelList.getSelectedValue().toString());
        this.paramTitleModelNumberLabel.setPreferredSize(null);
        
        // Start button enabled only when no test is running and the values are valid.
        this.startButton.setEnabled( (testRuns == -1) &&
                                     (this.blnModelTextFieldOk[this.curCell][this.indModels[this.curCell]]) );
        if ( (testRuns == -1) &&
             (this.blnModelTextFieldOk[this.curCell][this.indModels[this.curCell]]) ) {
            this.getRootPane().setDefaultButton(this.startButton);
        }
        
        // Stop button enabled only during a running scenario.
        this.stopButton.setEnabled(testRuns == 2);
        if (testRuns == 2) {
            this.getRootPane().setDefaultButton(this.stopButton);
        }
        
        // Only if not running.
        this.closeButton.setEnabled(this.isClosingAllowed());
        
        
        // Parameter controls are enabled only while idle. Model-specific hiding of DPCH 64 and
        // HS-PDSCH options is applied afterwards, so it overrides this.
        this.enableParameterComponents(testRuns == -1);
        // Enables or disables components driven by model selection.
        this.updateModelDependencies(testRuns == -1);
        if (testRuns == 2) {
            // IMPORTANT: Disable scrambling code selections, models controller will enable them when test stopped or aborted.
            this.setButtonGroupEnabled(this.scraRBs, false);
        } else if ( (testRuns == -1)
                    && (this.blnModelTextFieldOk[this.curCell][this.indModels[this.curCell]]) ) {
            // For a plain dual-carrier cell, a stopped test clears its record, and only the code
            // at its position stays selectable. The other code is taken if the partner is running.
            if (this.myTestModelManager.isDualCarrier(this.intCellIds[this.curCell]) && !this.myTestModelManager.isMultiCarrier(this.intCellIds[this.curCell])) {
                DualCarrier dualCarrier = this.myTestModelManager.getDualCarrier(this.intCellIds[this.curCell]);
                dualCarrier.setTestStarted(false, dualCarrier.getPosition(), 0);
                this.setEnableDualCarrieScrr(dualCarrier.getPosition(), true, dualCarrier.isPartnerStarted());
            } else if (this.myTestModelManager.isMultiCarrier(this.intCellIds[this.curCell])) {
                   updateMultiCarScraCodeState(this.curCell);
            } else {
                // Enable scrambling code selections.
                this.setButtonGroupEnabled(this.scraRBs, true);
            }
        }
        
        this.useMIMOInTestCheckBox_actionPerformed();
    }
    
    private final boolean isClosingAllowed() {
        //
        // If scenario is not running.
        return !((TestModelsController) this.getController()).isScenarioRunning();
    }
    
    
    private final int parseInt(String value) {
        try {
        	return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            this.myLogger.error("Non-parseable integer string : <" + value + ">");
            return -1;
        }
    }
    
    private final boolean updateRadioButtonIndex(JRadioButton radioButton, JRadioButton[] radioButtons, int[] indexArray) {
        // Convert 'radioButton' to corresponding index (a specific button in the array of buttons).
        int i = Arrays.asList(radioButtons).indexOf(radioButton);
        //
        if (i > -1) { // If found an actual item.
            // Update data store related to current cell (set).
            indexArray[this.curCell] = i; // store the selected index (0, 1...).
        }
        return i > -1; // true if button belongs to the given button array.
    }
        

    /**
     * Falls back to 0 when nothing is selected, so the first option is stored in that case.
     */
    private final int findSelectedButtonIndex(JRadioButton[] radioButtons) {
        //
        for (int i = 0; i < radioButtons.length; i++) {
            if (radioButtons[i].isSelected()) {
                return i;
            }
        }
        // If none of the buttons were selected (at a particular array). Should not happen in practice.                                          
        return 0;
    }
    
    private final void saveCellParameters(int cell) {
        //
        this.indCarrs[cell] = this.findSelectedButtonIndex(this.carrRBs);
        this.indScras[cell] = this.findSelectedButtonIndex(this.scraRBs);
        this.indDpchs[cell] = this.findSelectedButtonIndex(this.numDpchRBs);
        this.indDpchSteps[cell]  = this.findSelectedButtonIndex(this.dpchStepRBs);
        this.indHsPdschs[cell] = this.findSelectedButtonIndex(this.hsPdschRBs);
        this.indMimoPhases[cell] = this.findSelectedButtonIndex(this.mimoPhaseRBs);
        this.indMimoStreams[cell] = this.findSelectedButtonIndex(this.mimoStreamRBs);
        this.blnUseMimoInTests[cell] = this.useMimoInTestCheckBox.isSelected();
        this.strDpchPowers[cell] = this.dpchPowerField.getText();
        this.strPccpchSchPowers[cell] = this.pccpchSchPowerField.getText();
        // The result text is saved per cell together with the parameters, so switching tabs
        // preserves unsaved edits.
        this.strResults[cell] = this.resultArea.getText();
    }

    /**
     * Sets the selected index for each RadioButtonGroup and
     * restore data related to current cell.
     * @param cell This cell.
     */
    private final void restoreCellParameters(int cell) {
        //
        if (this.myTestModelManager.isDualCarrier(this.intCellIds[cell])) {
            DualCarrier dualCarrier = this.myTestModelManager.getDualCarrier(this.intCellIds[cell]);
            // While a test runs on this dual-carrier cell, its own stored code is shown. Only that
            // code position stays disabled-enabled as setEnableDualCarrieScrr decides.
            if (dualCarrier.isTestStarted()) {
                this.scraRBs[this.indScras[cell]].setSelected(true);
                // Set correct enable and disable.
                this.setEnableDualCarrieScrr(cell, false, true);
            } else {
                // Select scramble code selected for another dual carrier cell pair.
                this.scraRBs[dualCarrier.getPosition()].setSelected(true);
                // Set correct enable and disable.
                this.setEnableDualCarrieScrr(dualCarrier.getPosition(), true, dualCarrier.isPartnerStarted());
            }
        } else {
            // select correct current scrammble code
            this.scraRBs[this.indScras[cell]].setSelected(true);
            // All are enable.
            this.setButtonGroupEnabled(this.scraRBs, true);
        }
        this.carrRBs[this.indCarrs[cell]].setSelected(true);
        this.numDpchRBs[this.indDpchs[cell]].setSelected(true);
        this.dpchStepRBs[this.indDpchSteps[cell]].setSelected(true);
        this.hsPdschRBs[this.indHsPdschs[cell]].setSelected(true);
        this.mimoPhaseRBs[this.indMimoPhases[cell]].setSelected(true);
        this.mimoStreamRBs[this.indMimoStreams[cell]].setSelected(true);
        this.useMimoInTestCheckBox.setSelected(this.blnUseMimoInTests[cell]);
        this.dpchPowerField.setText(this.strDpchPowers[cell]);
        this.pccpchSchPowerField.setText(this.strPccpchSchPowers[cell]);
        this.resultArea.setText(this.strResults[cell]);
        //
        if (this.myTestModelManager.isMultiCarrier(this.intCellIds[cell])) {
            this.updateMultiCarScraCodeState(cell);
        }
    }

    /*
     * Disables scrambling codes used by started partner cells and selects a free one.
     */
    private void updateMultiCarScraCodeState(int cell) {
        //
        this.setButtonGroupEnabled(this.scraRBs, true);
        // Compare if active cell partner's test is started or not.
        for (CellModel cellModel : this.myTestModelManager.getDualCarrier(this.intCellIds[cell]).getPartnerCells()) {
            if (this.myTestModelManager.getDualCarrier(cellModel).isTestStarted()) {
                this.scraRBs[this.myTestModelManager.getDualCarrier(cellModel).getScramblingCode()].setEnabled(false);
            }
        }
        // select correct current scrammble code
        int indScraCode = this.myTestModelManager.getDualCarrier(this.intCellIds[cell]).getScramblingCode();
        // Select scramble code selected for another dual carrier cell pair.
        if (!this.scraRBs[indScraCode].isEnabled()) {
            // Already used by master/partner pair. choose working default.
            for (int i = 0; i < this.scraRBs.length; ++i) {
                if (this.scraRBs[i].isEnabled()) {
                    this.scraRBs[i].setSelected(true);
                    break;
                }
            }
        } else {
            this.scraRBs[indScraCode].setSelected(true);
        }
    }

    private final void updateModelDependencies(boolean enableAll) {
        //
        switch (this.indModels[this.curCell]) {
            case IND_MODEL_1: this.numDpchRBs[IND_DPCH_64].setVisible(true);  // 'DPCH 64' shown.
                              this.numDpchRBs[IND_DPCH_64].setEnabled(enableAll); // Option available.
                              break;
            // Model 3 does not offer 64 DPCHs. A stored 64 selection falls back to 16, and the
            // cell's data store is updated to match.
            case IND_MODEL_3: this.numDpchRBs[IND_DPCH_64].setVisible(false); // 'DPCH 64' hidden.
                              this.numDpchRBs[IND_DPCH_64].setEnabled(false); // Option not available.
                              if (this.numDpchRBs[IND_DPCH_64].isSelected()) {
                                  this.numDpchRBs[0].setSelected(true);
                                  this.indDpchs[this.curCell] = 0; // Update data as well. 
                              }   
                              break;
            case IND_MODEL_5: this.hsPdschRBs[0].setVisible(true);
                              this.hsPdschRBs[1].setVisible(true);
                              break;
            // Model 6 allows only the "8 + 30" HS-PDSCH option, so the other two are hidden and
            // the last one is forced.
            case IND_MODEL_6: this.hsPdschRBs[0].setVisible(false);
                              this.hsPdschRBs[1].setVisible(false);
                              this.hsPdschRBs[2].setSelected(true);
                              break;
        }
    }


    /**
     * Check if String text can be found from JRadioButtons and return
     * index of selected RadioButton.
     * @param group The group of JRadioButtons.
     * @param text  String which is tested.
     * @return Index of selected RadioButton.
     */    
    private int getRadioButtonIndexByText(ButtonGroup group, String text) {
        //
        int index = 0;
        Enumeration elements = group.getElements();
                
        while (elements.hasMoreElements()) {
            AbstractButton button = (AbstractButton)elements.nextElement();
            if (button.getActionCommand().equals(text)) {
                return index;
            }
            index++;
        }
        // Unknown text maps to index 0, the group's first button. Indexes follow the order buttons
        // were added to the group.
        return 0;
    }
    

    public void connectionLost() 
    {
        //
        this.setVisible(false);
    }


    /***************************************************************************************
     *    Event handlers
     ***************************************************************************************/


    @Override
    public final void actionPerformed(ActionEvent e) {
        //
        Object currentSource = e.getSource();
        // 
        if (currentSource.equals(this.startButton)) {
            this.startButton_actionPerformed();
        } else if (currentSource.equals(this.stopButton)) {
            this.stopButton_actionPerformed();
        } else if (currentSource.equals(this.saveButton)) {
            this.saveButton_actionPerformed();
        } else if (currentSource.equals(this.useMimoInTestCheckBox)) {
            this.useMIMOInTestCheckBox_actionPerformed();
        }
    }


    @Override
    public final void itemStateChanged(ItemEvent e) {
        //
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // Find out which component is involved.
            JRadioButton radioButton = (JRadioButton) e.getSource();
            // Special handling for DPCH step power text label.
            if (radioButton.equals(this.dpchStepRBs[0])) { // Step off.
                // The DPCH power label switches text when step mode is off versus on. Clearing
                // preferred sizes lets the column re-measure for the new text.
                this.dpchPowerLabel.setText(this.dpchPowerLabelTexts[0]);
                                
                this.dpchPowerValuePanel.setPreferredSize(null);
                this.dpchPowerValuePanel.repaint(); // With revalidate a button would be partially covered, repainting.
            } else if (radioButton.equals(this.dpchStepRBs[1]) || radioButton.equals(this.dpchStepRBs[2])) { // 0.5 or 1.0dB step power.
                this.dpchPowerLabel.setText(this.dpchPowerLabelTexts[1]);
                // Normalize panel layout, otherwise labels and radio buttons would use the stretched width of the power text label!
                this.dpchPowerValuePanel.setPreferredSize(null);
                this.dpchPowerValuePanel.repaint(); // With revalidate a button would be partially covered, repainting.
            }
            
            // 'dpchPowerLabel' must have correct size on bootstrapping. So, done for all cases.
            // Null preferred size in order to normalize the width of the items that reside in the same
            // column of the right side quarter panel.
            this.dpchPowerLabel.setPreferredSize(null);
            //
            // Update the data store of the group the button belongs to.
            if (this.updateRadioButtonIndex(radioButton, this.carrRBs, this.indCarrs)) {
                // This case updates the data store of carrier frequency.
                return;
            } else if (this.updateRadioButtonIndex(radioButton, this.numDpchRBs, this.indDpchs)) {
                // This case updates the data store of 16/32/64 DPCHs.
            	return;
            } else if (this.updateRadioButtonIndex(radioButton, this.dpchStepRBs, this.indDpchSteps)) {
                // This case updates the data store of off / 0.5 / 1.0 step power
                return;
            } else if (this.updateRadioButtonIndex(radioButton, this.scraRBs, this.indScras)) {
                // This case updates the data store of scrambling code.
                return;
            } else if (this.updateRadioButtonIndex(radioButton, this.hsPdschRBs, this.indHsPdschs)) {
                // This case updates the data store of HS-PDSCH amount.
                return;
            } else if (this.updateRadioButtonIndex(radioButton, this.mimoPhaseRBs, this.indMimoPhases)) {
                // This case updates the data store of MIMO phase.
                return;
            } else if (this.updateRadioButtonIndex(radioButton, this.mimoStreamRBs, this.indMimoStreams)) {
                // This case updates the data store of MIMO stream.
                return;
            }
        }
    }


    /**
     * Invoked when a cell tab is changed at the parameter GUI. Swaps panel content.
     */
    @Override
    public final void stateChanged(ChangeEvent e) {
        //
        // STORE THE PREVIOUS GUI SETTINGS.
        this.saveCellParameters(this.curCell);
        
        JTabbedPane selectedTabPanel = (JTabbedPane) e.getSource();
        
        // The tab index doubles as the cell index into every per-cell array, so tabs must stay in
        // the same order as intCellIds, which initThis adds in cell-list order.
        this.curCell = selectedTabPanel.getSelectedIndex();
        
        // SWAP CONTENT during the change.
        this.cellPanels[this.oldCell].removeAll();
        this.cellPanels[this.curCell].add(this.mainPanel, BorderLayout.CENTER);
        this.oldCell = this.curCell;
        
        // RESTORE THE NEW SET UP.
        this.showCorrectCarrierSelections(this.curCell);
        this.restoreCellParameters(this.curCell);
        
        // If the model selection differs, changing it rebuilds the panel through valueChanged();
        // otherwise rebuild it here.
        if (this.indModels[this.curCell] != this.modelList.getSelectedIndex()) { // new selection for n > 1 cells
            this.modelList.setSelectedIndex(this.indModels[this.curCell]);
        } else {
        	this.constructMainPanel(this.indModels[this.curCell]);
            this.updateFunctionality(this.intCellIds[this.curCell]);
        }
        
        ((Component) e.getSource()).requestFocus();
    }


    /**
     * Invoked when a model is selected from the list; call 'constructMainPanel()'.
     */
    @Override
    public final void valueChanged(ListSelectionEvent e) {
        //
    	// e.getValueIsAdjusting() is true while the selection is still changing.
        if (!e.getValueIsAdjusting()) {
           if (this.modelList.getSelectedIndex() == -1) { // Selection cleared, keep the cell's model selected.
               this.modelList.setSelectedIndex(this.indModels[this.curCell]);
               return;
           }
           // The selected index is fetched only when the user has finished one selection.
           this.indModels[this.curCell] = this.modelList.getSelectedIndex(); // Index of the list (0...n).
           
           // constructMainPanel reads indModels for curCell, which was just stored.
           // updateFunctionality then adjusts visibility and enabling of buttons that the panel
           // already contains.
           this.constructMainPanel(this.indModels[this.curCell]); // NOTE: Must be called BEFORE 'updateFunctionality()'.
           this.updateFunctionality(this.intCellIds[this.curCell]);
        }
    }
    

    /***************************************************************************************
     *    Storage for local class data and private local listener classes
     ***************************************************************************************/


    /**
     * Validator implementation class that is used for DPCH and P-CCPCH power.
     */
    private final class MyPowerValidator implements PValidationListener {
               
        private int intMyMinValue = 0;
        private int intMyMaxValue = 0;
        private int intMyModelIndex = 0;
        
        /* Constructor with value range and related model index. */
        private MyPowerValidator(int min, int max, int modelIndex) {
            //
            super();
            this.intMyMinValue = min;
            this.intMyMaxValue = max;
            this.intMyModelIndex = modelIndex;
        }
        
        /* 
         * Called when a value has been altered.
         */
        public final void validate(PValidationEvent e)
                                                    throws PValidationException {
            // Out-of-range values are rejected and disable the start button.
            Object object = null;
            //
            try {
                object = e.getDocument().getText(0, e.getDocument().getLength());  
            } catch (BadLocationException ex) {
                throw new PValidationException(); // If string is invalid or not valid position.
            }
                                
            // An empty field is not thrown as invalid, but it still blocks Start for this model on
            // the current cell.
            if (((String) object).length() > 0) {
                //
                int value = parseInt((String) object);
                //
                if ( (value < this.intMyMinValue) || (value > this.intMyMaxValue) ) {
                    //
                    startButton.setEnabled(false);
                    //
                    blnModelTextFieldOk[curCell][this.intMyModelIndex] = false;
                    throw new PValidationException();
                } else {
                    // Value is in range.
                    blnModelTextFieldOk[curCell][this.intMyModelIndex] = true;
                    startButton.setEnabled(true);
                }
            } else {
                // Entered value is deleted. Disable test start.
                blnModelTextFieldOk[curCell][this.intMyModelIndex] = false;            
                startButton.setEnabled(false);
            }
        }
    }


    public void setEnableDualCarrieScrr(int position, boolean enable, boolean isPartnerStated) {
        for (int i = 0; i < this.scraRBs.length; i++) {
            // For dual-carrier cells only scrambling codes 0 and 1 are ever selectable. Codes 2 to
            // 4 are always disabled.
            if (i > 1) {
                this.scraRBs[i].setEnabled(false);
                continue;
            }
            // When the partner is running, only the code at this position remains, and it is
            // enabled or disabled according to the enable argument.
            if (isPartnerStated && i != position) {
                this.scraRBs[i].setEnabled(false);
            } else {
                this.scraRBs[i].setEnabled(enable);
            }

        }
    }

   
}
