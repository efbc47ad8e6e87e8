/*
 * A Swing dialog that lets a user choose one of six test models for each BTS cell, set that
 * model's parameters, start and stop the test through the controller, and save the result text per
 * cell. A single shared mainPanel is moved between one tab per cell. Per-cell arrays indexed by
 * tab position hold each cell's choices while its tab is hidden: saveCellParameters copies widgets
 * into them and restoreCellParameters copies them back. Controller callbacks (the show* methods)
 * update testRunningStates and call updateFunctionality, which rebuilds the enabled state of every
 * control from the controller's scenario state. initThis must build the data stores before the
 * panels and the panels before the tabs.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PMatrixLayout;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

/**
 * Two index spaces are used side by side. The tab position (curCell, cellIndex, i) indexes the
 * per-cell arrays, while the cell id (intCellIds[i]) is what the controller, the manager and
 * testRunningStates are keyed by. Passing one where the other is expected silently reads the wrong
 * cell.
 */
class TestModelsView extends ManagerDialogView implements ActionListener,
    ItemListener, ChangeListener, ListSelectionListener {
    private static final int HIGH_GAP = 6;
    private static final int PARAMETER_PANEL_HIGH_GAP = 20;
    /**
     * Kept in a field so that connectionLost can dispose the timeout dialog if the connection
     * drops while it is open.
     */
    private JDialog timeOutDialog;
    /** Maximum number of parameters. */
    public static final int MAX_NUM_PARAMS = 5;

    /**
     * Selected model per cell index, 0..5; the value is both the position in modelList and one of
     * the IND_MODEL_* constants.
     */
    private int[] indModels;
    private JList modelList;

    /**
     * @exception Exception throw if TestModel cannot be open
     */
    TestModelsView(TestModelsController ctrlr, TestModelManager tmm)
        throws Exception {
        // With DO_NOTHING_ON_CLOSE the window's own close control does not dispose the dialog, so
        // closing goes through the dialog's own handling.
        super(ctrlr, "BTS_BTSTestModels");
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // The manager must be assigned before initThis runs, because initThis calls create on it
        // and createParameterDataStores asks it whether each cell uses MIMO.
        myTestModelManager = tmm;
        setDestroyOnClose(false);
        try {
            initThis();
        } catch (Exception e) {
            // The failure is logged and rethrown, so a caller sees, for example, the
            // missing-carrier exception raised in initThis.
            myLogger.error("Initialization failed: " + e);
            throw e;
        }
    }

    protected final void showStartSuccess(int cellId) {
        // For a dual-carrier cell, the started carrier and scrambling code are recorded on the
        // shared DualCarrier object. updateMultiCarScraCodeState later reads isTestStarted and
        // getScramblingCode from it to disable that code in partner cells. The carrier string is
        // parsed with Integer.valueOf, so the stored carrier text must be numeric.
        if (myTestModelManager.isDualCarrier(cellId)) {
            DualCarrier dc = myTestModelManager.getDualCarrier(cellId);
            int carr = Integer.valueOf(myArrDefaultCarriers[getCellIndex(cellId)]);
            int scra = indScras[getCellIndex(cellId)];
            dc.setTestStarted(true, carr, scra);
        }

        // updateFunctionality acts only on the cell of the visible tab. The first call takes
        // effect only when the started cell is shown. The second refreshes the visible tab when
        // another cell started, because the model-6 check and the partner scrambling codes depend
        // on other cells. testRunningStates stays true, as set by the start handler.
        myCloseMessage.operationFinished(this);
        updateFunctionality(cellId);
        if (intCellIds[curCell] != cellId) {
            updateFunctionality(intCellIds[curCell]);
        }
    }

    /**
     * Linear search from tab position to cell id. An id that is not found returns 0, so the first
     * cell's data is used.
     */
    protected int getCellIndex(int cellId) {
        for (int i = 0; i < intCellIds.length; i++) {
            if (intCellIds[i] == cellId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * After a failed start the progress message is closed, an error naming the cell id is shown,
     * and the cell is marked not running, so updateFunctionality and the MIMO handler act on it
     * again.
     */
    protected final void showStartFailure(int cellId) {
        myCloseMessage.operationFinished(this);
        StaticDialogs.getErrorDialog(this,
                                        getTitle(),
                                        getString("TestModels.StartErrorHeader_Text"),
                                        TextUtils.format(
            "TestModels.StartErrorMessage_Text",
            Integer.toString(cellId)),
                                        null, this);
        testRunningStates.put(cellId, false);
        updateFunctionality(cellId);
    }

    /**
     * Reports that the operation is not possible in snapshot mode and returns the cell to the
     * not-running state.
     */
    protected final void showSnapshotError(int cellId) {
        StaticDialogs.showSnapshotModeError(this, getTitle());
        testRunningStates.put(cellId, false);
        updateFunctionality(cellId);
    }

    protected final void showAbortSuccess(int cellId) {
        // Clearing the started flag of a dual-carrier cell frees its scrambling code for its
        // partner cells in updateMultiCarScraCodeState.
        if (myTestModelManager.isDualCarrier(cellId)) {
            DualCarrier dc = myTestModelManager.getDualCarrier(cellId);
            dc.setTestStarted(false);
        }

        // As in showStartSuccess, the second updateFunctionality call covers the case where the
        // stopped cell is not the visible tab.
        myCloseMessage.operationFinished(this);
        testRunningStates.put(cellId, false);
        updateFunctionality(cellId);
        if (intCellIds[curCell] != cellId) {
            updateFunctionality(intCellIds[curCell]);
        }

    }

    protected final void showTimeOut(int cellId) {
        myCloseMessage.operationFinished(this);
        // The dialog is stored in timeOutDialog before it is shown, so connectionLost can dispose
        // it.
        timeOutDialog = StaticDialogs.getErrorDialogBox(this, getTitle(),
                                                           "BTS does not respond",
                        getString("TestModels.StopTimeout_Text"),
                        new String[] {"closeButton"},
                        0, null);
        timeOutDialog.setVisible(true);
        testRunningStates.put(cellId, false);
        updateFunctionality(cellId);
    }

    /**
     * Same flow as showStartFailure, but with the stop error texts.
     */
    protected final void showAbortFailure(int cellId) {
        myCloseMessage.operationFinished(this);
        StaticDialogs.getErrorDialog(this,
                                        getTitle(),
                                        getString("TestModels.StopErrorHeader_Text"),
                                        TextUtils.format(
                                        "TestModels.StopErrorMessage_Text",
                                        Integer.toString(cellId)),
                                        null, this);
        testRunningStates.put(cellId, false);
        updateFunctionality(cellId);
    }

    protected final void showNoTestFailure(int cellId) {
        myCloseMessage.operationFinished(this);
        // Same stop error as showAbortFailure, with a second message appended that says there was
        // no test to stop.
        StaticDialogs.getErrorDialog(this,
                                        getTitle(),
                                        getString("TestModels.StopErrorHeader_Text"),
                                        TextUtils.format(
            "TestModels.StopErrorMessage_Text", Integer.toString(cellId)) +
                                        getString(
            "TestModels.NoTestErrorMessage_Text"),
                                        null, this);
        testRunningStates.put(cellId, false);
        updateFunctionality(cellId);
    }

    protected String[] getResults() {
        // Returns the array itself, not a copy, so a caller that changes it changes the view's
        // per-cell results.
        return strResults;
    }

    /**
     * Return models that were run last.
     */
    int[] getLastRunModels() {
        // Filled by stopButton_actionPerformed, one model index per cell index; a cell that was
        // never stopped keeps IND_MODEL_1.
        return intLastRunModels;
    }

    /**
     * Return parameters that were run last.
     */
    String[][] getLastRunParams() {
        // Rows are cell indexes and columns are the slot layout written by
        // stopButton_actionPerformed: 0 carrier, 1 scrambling code, 2 to 4 model-specific values;
        // unused slots are empty strings.
        return strLastRunParams;
    }

    protected int[] getIntCellIds() {
        return intCellIds;
    }

    /**
     * Loads saved snapshot data into the per-cell state. arrResults, arrModels and arrParams must
     * have at least numCells entries, and each arrParams row uses the slot layout of
     * strLastRunParams. Texts that match no radio button map to index 0 through
     * getRadioButtonIndexByText. Cells with an empty result keep their current model and
     * parameters.
     */
    protected void showSnapshotData(String[] arrResults, int[] arrModels,
                                String[][] arrParams) {
        boolean atLeastOneResult = false;
        // Because the array reference itself is replaced, later writes to strResults (save, focus
        // loss, tab change) go into the caller's array.
        strResults = arrResults; // overwrite previous results always
        for (int i = 0; i < numCells; i++) {
            // at least result is not empty
            if (!"".equals(arrResults[i])) {
                atLeastOneResult = true;
                // update model and parameter info if snapshot was taken

                // overwrite model always
                indModels[i] = arrModels[i];
                // Show same field values always as was used when snapshot was taken
                // mandatory parameters for all models
                myArrDefaultCarriers[i] = arrParams[i][0];

                // The index returned comes from the group's insertion order, which is the same as
                // the order of the matching JRadioButton array, because both are filled in one
                // loop.
                indScras[i] = getRadioButtonIndexByText(scraGroup, arrParams[i][1]);

                // Slot use per model: model 1 stores DPCH count, MIMO phase and stream; model 2
                // stores DPCH step and DPCH power; model 3 stores DPCH count; model 4 stores
                // PCCPCH+SCH power; models 5 and 6 store the HS-PDSCH option, and model 5 also
                // stores MIMO phase and stream. Only models 1 and 5 force the MIMO checkbox on.
                if (arrModels[i] == IND_MODEL_1) {
                    indDpchs[i] = getRadioButtonIndexByText(numDpchGroup, arrParams[i][2]);
                    indMimoPhases[i] = getRadioButtonIndexByText(mimoPhaseGroup,
                        arrParams[i][3]);
                    indMimoStreams[i] = getRadioButtonIndexByText(mimoStreamGroup,
                        arrParams[i][4]);
                    blnUseMimoInTests[i] = true;
                } else if (arrModels[i] == IND_MODEL_2) {
                    indDpchSteps[i] = getRadioButtonIndexByText(dpchStepGroup,
                        arrParams[i][2]);
                    strDpchPowers[i] = arrParams[i][3];
                } else if (arrModels[i] == IND_MODEL_3) {
                    indDpchs[i] = getRadioButtonIndexByText(numDpchGroup, arrParams[i][2]);
                } else if (arrModels[i] == IND_MODEL_4) {
                    strPccpchSchPowers[i] = arrParams[i][2];
                } else if (arrModels[i] == IND_MODEL_5) {
                    indHsPdschs[i] = getRadioButtonIndexByText(hsPdschGroup,
                        arrParams[i][2]);
                    indMimoPhases[i] = getRadioButtonIndexByText(mimoPhaseGroup,
                        arrParams[i][3]);
                    indMimoStreams[i] = getRadioButtonIndexByText(mimoStreamGroup,
                        arrParams[i][4]);
                    blnUseMimoInTests[i] = true;
                } else if (arrModels[i] == IND_MODEL_6) {
                    indHsPdschs[i] = getRadioButtonIndexByText(hsPdschGroup,
                        arrParams[i][2]);
                }

                // Only the visible tab's widgets are pushed here. Other cells show their loaded
                // values when their tab is selected, through restoreCellParameters.
                if (i == curCell) {
                    resultArea.setText(arrResults[i]);
                    saveButton.setEnabled(true);
                    // If the index differs from the current selection, this fires valueChanged,
                    // which rebuilds the right-hand quadrants and calls updateFunctionality for
                    // the visible cell.
                    modelList.setSelectedIndex(arrModels[i]);
                    carrValue.setText(myArrDefaultCarriers[i]);
                    // mandatory parameters
                    scraRBs[indScras[i]].setSelected(true);
                    numDpchRBs[indDpchs[i]].setSelected(true);
                    dpchStepRBs[indDpchSteps[i]].setSelected(true);
                    dpchPowerField.setText(strDpchPowers[i]);
                    pccpchSchPowerField.setText(strPccpchSchPowers[i]);
                    hsPdschRBs[indHsPdschs[i]].setSelected(true);

                    mimoPhaseRBs[indMimoPhases[i]].setSelected(true);
                    mimoStreamRBs[indMimoStreams[i]].setSelected(true);
                    useMimoInTestCheckBox.setSelected(blnUseMimoInTests[i]);
                    // JCheckBox.setSelected fires no ActionEvent, so the MIMO phase and stream
                    // enabling is applied here by hand.
                    useMIMOInTestCheckBox_actionPerformed();
                }
            }
        }
        // Overrides the enabling a few lines above: Save ends up enabled exactly when at least one
        // cell had a non-empty snapshot result.
        saveButton.setEnabled(atLeastOneResult);
    }

    private final PLabel modelLabel = new PLabel();
    private PPanel uarfcnPanel;
    private PLabel carrLabel;
    private PLabel carrValue = new PLabel();
    private PPanel numScraPanel;
    private final PLabel scraLabel = new PLabel();
    /**
     * One radio button per entry of scraValues (five), in the same order as their texts.
     */
    private final JRadioButton[] scraRBs = new JRadioButton[scraValues.length];
    private final ButtonGroup scraGroup = new ButtonGroup();
    private PPanel numDpchPanel;
    private final PLabel numDpchLabel = new PLabel();
    /**
     * Sized with NUM_DPCH_STEP_OPTS, which equals the three entries of dpchValues;
     * createNumDpchPanel fills it from dpchValues.
     */
    private final JRadioButton[] numDpchRBs = new JRadioButton[NUM_DPCH_STEP_OPTS];
    private final ButtonGroup numDpchGroup = new ButtonGroup();
    private final PLabel dpchStepLabel = new PLabel();
    private final JRadioButton[] dpchStepRBs = new JRadioButton[NUM_DPCH_STEP_OPTS];
    private PPanel dpchStepPanel;
    private final ButtonGroup dpchStepGroup = new ButtonGroup();
    private final PTextField dpchPowerField = new PTextField(4);
    private final PLabel dpchPowerLabel = new PLabel();
    private final PLabel dpchPowerDbLabel = new PLabel(" dB");
    /**
     * The displayed range matches I_DPCH_PWR_MIN and I_DPCH_PWR_MAX, which are enforced by the
     * field's document and validator.
     */
    private final PLabel dpchPowerDefaultLabel = new PLabel("[-28...-3]");
    private PPanel dpchPowerValuePanel;
    private PPanel dpchPowerPanel;
    private final JRadioButton[] hsPdschRBs = new JRadioButton[
        NUM_HS_PDSCH_OPTS];
    private final PLabel numHsPdschDpchLabel = new PLabel();
    private int[] indHsPdschs;
    /**
     * Model 5's own HS-PDSCH choice per cell, kept apart from indHsPdschs because switching to
     * model 6 forces option index 2; updateModelDependencies restores this value when model 5 is
     * chosen again.
     */
    private int[] indHsPdschsModel5;
    private PPanel numHsPdschPanel;
    private final ButtonGroup hsPdschGroup = new ButtonGroup();
    private final PTextField pccpchSchPowerField = new PTextField(4);
    private final PLabel pccpchSchPowerLabel = new PLabel();
    private final PLabel pccpchSchPowerDbLabel = new PLabel(" dB");
    private
        final PLabel pccpchSchPowerDefaultLabel = new PLabel("[-26...-9]");
    private PPanel pccpchSchPowerPanel;
    private final JCheckBox useMimoInTestCheckBox = new JCheckBox();
    private final PLabel mimoPhaseLabel = new PLabel();
    private final PLabel mimoStreamLabel = new PLabel();
    /**
     * Sizes 4 and 2 equal NUM_MIMO_PHASE_OPTS and NUM_MIMO_STREAM_OPTS, which bound the loops in
     * createMIMOPanel.
     */
    private final JRadioButton[] mimoPhaseRBs = new JRadioButton[4];
    private final ButtonGroup mimoPhaseGroup = new ButtonGroup();
    private final JRadioButton[] mimoStreamRBs = new JRadioButton[2];
    private final ButtonGroup mimoStreamGroup = new ButtonGroup();
    private PPanel mimoPanel;
    private final JTextArea resultArea = new JTextArea();

    /**
     * -1 until setCeLLTabStatus picks the first enabled tab; after that stateChanged keeps it
     * equal to curCell.
     */
    int selectedTabIndex;
    private int numCells;
    /**
     * Tab position of the visible cell, used as the index into every per-cell array; oldCell is
     * the tab that currently holds mainPanel, so stateChanged knows which tab to empty.
     */
    private int curCell;
    private int oldCell;
    private int[] intCellIds;

    /**
     * Carrier text per cell index, as supplied by the controller; it is only displayed, never
     * edited.
     */
    private String[] myArrDefaultCarriers;
    private int[] indScras;
    private int[] indDpchs;
    private int[] indDpchSteps;
    private int[] indMimoPhases;
    private int[] indMimoStreams;
    private boolean[] blnUseMimoInTests;
    private String[] strDpchPowers;
    private String[] strPccpchSchPowers;
    private String[] strResults;
    private int[] intLastRunModels;
    private String[][] strLastRunParams;
    /**
     * [cell index][model index]: whether that model's power field held a valid value in that cell.
     * Only models 2 and 4 have validators, so the other columns stay true from creation.
     */
    private boolean[][] blnModelTextFieldOk;

    private final PPanel mainPanel =
        new PPanel(new PMatrixLayout(2, 12, 12, 12, 12));
    private final PPanel rbPanel =
        new PPanel(new PMatrixLayout(2, 0, 0, 0, 0));
    /**
     * The four quadrant panels share this one layout instance.
     */
    private final PMatrixLayout rbLayout =
        new PMatrixLayout(2, 12, 0, 0, 0);
    private final PPanel rbPanelTopL = new PPanel(rbLayout);
    private final PPanel rbPanelBotL = new PPanel(rbLayout);
    private final PPanel rbPanelTopR = new PPanel(rbLayout);
    private final PPanel rbPanelBotR = new PPanel(rbLayout);
    private final JTabbedPane tabPanel = new JTabbedPane();
    private PPanel[] cellPanels;
    private final JButton startButton = new JButton();
    private final JButton stopButton = new JButton();
    private final JButton saveButton = new JButton();

    private final Logger myLogger = Logger.getLogger(this.getClass());
    private final TestModelManager myTestModelManager;
    /**
     * Set in startButton_actionPerformed and not cleared anywhere in this class; until then, focus
     * loss in the result area does not copy text into strResults.
     */
    private boolean isTestExecuted;
    /**
     * Keyed by cell id, not tab position; each cell id is entered as false in
     * createParameterDataStores before any lookup.
     */
    private Map<Integer, Boolean> testRunningStates;
    /**
     * Message of the exception thrown by initThis when any default carrier is unknown.
     */
    protected static final String S_MISSING_CARRIERS =
        "No UARFCNs found in the commissioning document.";
    private static final String S_DB_UNITS = " dB";

    private void initThis()
        throws Exception {
        // Cells are taken from the site's cabinet in list order, and that order defines the tab
        // positions and every per-cell array index.
        BTSHwModelService hwService = PoseidonRuntime
            .getRuntime().getService(BTSHwModelService.class);
        AbstractSiteModel site = hwService
            .getSiteModel(AbstractSiteModel.class);
        List<AbstractCellModel> vecCells = site.getCabinet().getCells();

        numCells = vecCells.size();

        // The manager is initialised with the site before any per-cell query (MIMO use, dual
        // carrier) is made on it.
        myTestModelManager.create(site);

        createParameterDataStores(vecCells);
        // Aborts before any widget is built when a carrier is unknown; the constructor logs and
        // rethrows the exception.
        if (!checkDefaultCarriers()) {
            throw new Exception(S_MISSING_CARRIERS);
        }
        // Every sub-panel must exist before setMaxPanelDimensions measures it and before
        // constructMainPanel places one in the right-hand quadrants.
        PPanel modelPanel = createModelPanel();
        uarfcnPanel = createUarfcnPanel();
        numScraPanel = createScramblingCodePanel();
        numDpchPanel = createNumDpchPanel();
        dpchStepPanel = createDpchStepPanel();
        dpchPowerPanel = createDpchPowerPanel();
        numHsPdschPanel = createNumHsPdschPanel();
        pccpchSchPowerPanel = createPccpchSchPowerPanel();
        mimoPanel = createMIMOPanel();
        PPanel parameterPanel = createParameterPanel();
        initializeQuarterPanels();

        // The left column is fixed: scrambling code on top and carrier below. The right column
        // changes with the model in constructMainPanel.
        rbPanelTopL.add(numScraPanel);
        rbPanelBotL.add(uarfcnPanel);

        PPanel controlContainer = new PPanel(
                new BorderLayout(12, 0));
        controlContainer.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        controlContainer.add(modelPanel, BorderLayout.WEST);
        controlContainer.add(parameterPanel, BorderLayout.CENTER);
        PPanel resultPanel = createResultPanel();


        dpchPowerDefaultLabel.setLabelType(
            ClientProperties.LABEL_SYSTEM_TEXT);
        pccpchSchPowerDefaultLabel.setLabelType(
            ClientProperties.LABEL_SYSTEM_TEXT);
        // The matrix layout given at construction is replaced by GridBag. Controls get 25 percent
        // of extra height and results 75 percent; row 1 is empty, which GridBag collapses.
        mainPanel.setLayout(new java.awt.GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.25;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        mainPanel.add(controlContainer, gbc);

        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.75;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.ipadx = 0;
        gbc.ipady = 0;
        mainPanel.add(resultPanel, gbc);

        mainPanel.setBorder(new javax.swing.border.EmptyBorder(
            I_NORMAL, 18, I_NORMAL, 18));
        mainPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        // One tab per cell, titled with the cell id. mainPanel starts in tab 0, matching the
        // default oldCell of 0.
        cellPanels = new PPanel[numCells];
        String cellText = getString("TestModels.CellTab_Text") + " ";
        selectedTabIndex = -1;
        for (int i = 0; i < numCells; i++) {
            cellPanels[i] = new PPanel();
            cellPanels[i].setLayout(new BorderLayout(0, 0));
            cellPanels[i].setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
            tabPanel.add(cellPanels[i], cellText + intCellIds[i]);
        }
        // The listener is attached before setCeLLTabStatus, so if that method selects a tab other
        // than 0, stateChanged already runs and moves mainPanel there.
        tabPanel.addChangeListener(this);
        cellPanels[0].add(mainPanel, BorderLayout.CENTER);

        // remove top border of tabbedpane
        tabPanel.putClientProperty("OrangeTouch.paintedContentBorderSegments",
            new int[] {1});

        // disable tabs of cells using MIMO together with VAM and select the first enabled tab
        setCeLLTabStatus();
        getUpperPanel().setLayout(new BorderLayout(0, 0));
        getUpperPanel().setBorder(new EmptyBorder(
            I_NORMAL, 0, 0, 0));
        getUpperPanel().add(tabPanel, BorderLayout.CENTER);

        // Shows the visible cell's carrier and parameters. modelList starts with no selection, so
        // setSelectedIndex fires valueChanged, which builds the quadrants and calls
        // updateFunctionality.
        showDefaultCarrier(curCell);
        setMaxPanelDimensions();
        restoreCellParameters(curCell);
        modelList.setSelectedIndex(indModels[curCell]);
        useMIMOInTestCheckBox_actionPerformed();
        // The dialog is modal unless StaticInfo.isRdMode() returns true.
        setModal(!com.nokia.em.bts.common.factory.StaticInfo.isRdMode());
        setTitle(getString("TestModels.Title_Text"));
        setResizable(true);
        localise(this);
        pack();
        // The packed preferred size becomes the minimum, so the user can enlarge the resizable
        // dialog but not shrink it below its initial layout.
        setMinimumSize(getPreferredSize());
        restoreSettings();
    }

    /**
     * Allocates every per-cell array with numCells entries and fills in defaults. Each cell starts
     * with model 1, the first radio option of each group, the default power texts, an empty result
     * and valid power fields. MIMO starts checked only for cells the manager reports as using
     * MIMO. The carrier array comes from the controller.
     */
    private void createParameterDataStores(List<AbstractCellModel> vecCells) {
        intCellIds = new int[numCells];
        indModels = new int[numCells];
        myArrDefaultCarriers = ((TestModelsController)getController()).
            getDefaultCarriers(vecCells);
        indScras = new int[numCells];
        indDpchs = new int[numCells];
        indDpchSteps = new int[numCells];
        indMimoPhases = new int[numCells];
        indMimoStreams = new int[numCells];
        blnUseMimoInTests = new boolean[numCells];
        strDpchPowers = new String[numCells];
        indHsPdschs = new int[numCells];
        indHsPdschsModel5 = new int[numCells];
        strPccpchSchPowers = new String[numCells];
        strResults = new String[numCells];
        intLastRunModels = new int[numCells];
        // Every row has MAX_NUM_PARAMS (5) slots, matching slots 0 to 4 written by
        // stopButton_actionPerformed.
        strLastRunParams = new String[numCells][MAX_NUM_PARAMS];
        blnModelTextFieldOk = new boolean[numCells][NUM_MODELS];
        testRunningStates = new HashMap<Integer, Boolean>();
        for (int i = 0; i < numCells; i++) {
            intCellIds[i] = vecCells.get(i).getCellId();
            indModels[i] = IND_MODEL_1;
            indScras[i] = 0;
            indDpchs[i] = 0;
            indDpchSteps[i] = 0;
            indMimoPhases[i] = 0;
            indMimoStreams[i] = 0;
            blnUseMimoInTests[i] = myTestModelManager
                    .isMimoInUse(vecCells.get(i).getCellId());
            strDpchPowers[i] = S_DPCH_POWER_DEF;
            indHsPdschs[i] = 0;
            indHsPdschsModel5[i] = 0;
            strPccpchSchPowers[i] = S_PCCPCH_SCH_POWER_DEF;
            strResults[i] = "";
            intLastRunModels[i] = IND_MODEL_1;
            for (int k = 0; k < MAX_NUM_PARAMS; k++) {
                strLastRunParams[i][k] = "";
            }
            for (int j = 0; j < NUM_MODELS; j++) {
                blnModelTextFieldOk[i][j] = true;
            }
        }
        
        // Running states are keyed by cell id so that controller callbacks, which pass ids, can
        // update them directly.
        for (AbstractCellModel cell : vecCells) {
            testRunningStates.put(cell.getCellId(), false);
        }
    }

    /**
     * Returns false when any carrier equals the unknown-carrier marker, and true otherwise,
     * including for an empty array.
     */
    private boolean checkDefaultCarriers() {
        for (String carrier : myArrDefaultCarriers) {
            if ("Coreasset_Unknown".equals(carrier)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The two-column matrix is filled row by row: top-left and top-right, then two struts forming
     * a spacer row, then bottom-left and bottom-right.
     */
    private void initializeQuarterPanels() {
        rbPanel.add(rbPanelTopL);
        rbPanel.add(rbPanelTopR);
        rbPanel.add(Box.createHorizontalStrut(10));
        rbPanel.add(Box.createHorizontalStrut(10));
        rbPanel.add(rbPanelBotL);
        rbPanel.add(rbPanelBotR);
        rbPanelTopL.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        rbPanelTopR.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        rbPanelBotL.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        rbPanelBotR.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        rbPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    }

    /**
     * The list shows "1" to "6", so a list position equals an IND_MODEL_* constant. The list width
     * is fixed to the label's preferred width, and Start becomes the root pane's default button,
     * which updateFunctionality later swaps with Stop.
     */
    private PPanel createModelPanel() {
        modelLabel.setName("TestModels.ModelLabel");
        modelLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        localise(modelLabel);
        String[] strModels = new String[NUM_MODELS];
        for (int i = 0; i < NUM_MODELS; i++) {
            strModels[i] = modelValues[i];
        }
        modelList = new JList(strModels);
        modelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        modelList.setFixedCellWidth(modelLabel.getPreferredSize().width);
        modelList.addListSelectionListener(this);
        modelLabel.setLabelFor(modelList);
        startButton.setName("TestModels.StartButton");
        stopButton.setName("TestModels.StopButton");
        getRootPane().setDefaultButton(startButton);
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
        JScrollPane modelScrollPane = new JScrollPane(modelList);
        PPanel panelButton = new PPanel(
                new PMatrixLayout(1));
        panelButton.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

        panelButton.add(startButton);
        panelButton.add(stopButton);

        BorderLayout borderLayout = new BorderLayout();
        borderLayout.setVgap(HIGH_GAP);
        PPanel panel = new PPanel(borderLayout);
        panel.add(modelLabel, BorderLayout.NORTH);
        panel.add(modelScrollPane, BorderLayout.CENTER);
        panel.add(panelButton, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * removeAll also drops the leading strut added in createUarfcnPanel, so afterwards the panel
     * holds only the label and the value for the given cell index.
     */
    private void showDefaultCarrier(int cellInd) {
        uarfcnPanel.removeAll();
        uarfcnPanel.add(carrLabel);
        carrValue.setText(myArrDefaultCarriers[cellInd]);
        uarfcnPanel.add(carrValue);
    }


    // update carrier info of selected cell
    protected void updateCellInfo(List<AbstractCellModel> cells) {
        // The selected tab position is used as the cell index. The list is checked only for being
        // non-empty, and carriers are re-read from myArrDefaultCarriers, which
        // setArrDefaultCarriers may have replaced.
        int selectedCell = tabPanel.getSelectedIndex();
        if ((cells != null) && (cells.size() > 0)) {
            showDefaultCarrier(selectedCell);
        }
    }

    protected void setArrDefaultCarriers(String[] arrDefaultCarriers) {
        // Replaces the array reference; it is shown on the next showDefaultCarrier call, and its
        // length should stay numCells.
        myArrDefaultCarriers = arrDefaultCarriers;

    }

    /**
     * Only the label is added here; the carrier value is added by showDefaultCarrier.
     */
    private PPanel createUarfcnPanel() {
        carrLabel = new PLabel(getString("TestModels.CarrierLabel_Text"));
        carrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        PPanel panel = new PPanel(
                new PMatrixLayout(2, 6, 0, 0, I_NORMAL));
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        localise(carrLabel);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(carrLabel);
        return panel;

    }

    /**
     * Each button's action command equals its displayed text, which getRadioButtonIndexByText and
     * stopButton_actionPerformed rely on. Item listeners are attached after grouping, and grouping
     * selects nothing.
     */
    private PPanel createScramblingCodePanel() {
        for (int i = 0; i < scraValues.length; i++) {
            scraRBs[i] = new JRadioButton(scraValues[i]);
            scraRBs[i].setActionCommand(scraValues[i]);
            scraGroup.add(scraRBs[i]);
        }
        scraLabel.setName("TestModels.ScramblingLabel");
        scraLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        scraLabel.setLabelFor(scraRBs[0]);
        PPanel panel = new PPanel(
                new PMatrixLayout(1, 0, 0, 0, 0));
        localise(scraLabel);
        panel.add(scraLabel);
        panel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < scraValues.length; i++) {
            scraRBs[i].addItemListener(this);
            panel.add(scraRBs[i]);
        }
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        return panel;
    }

    /**
     * Buttons for 16, 32 and 64 DPCHs, with the value as action command. Index IND_DPCH_64 (2) is
     * hidden for model 3 in updateModelDependencies.
     */
    private PPanel createNumDpchPanel() {
        for (int i = 0; i < NUM_DPCH_STEP_OPTS; i++) {
            numDpchRBs[i] = new JRadioButton(dpchValues[i]);
            numDpchRBs[i].addItemListener(this);
            numDpchRBs[i].setActionCommand(dpchValues[i]);
            numDpchGroup.add(numDpchRBs[i]);
        }
        numDpchLabel.setName("TestModels.NumDpchLabel");
        numDpchLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        numDpchLabel.setLabelFor(numDpchRBs[0]);
        localise(numDpchLabel);
        PPanel panel = new PPanel(
                new PMatrixLayout(1, 0, 0, I_NORMAL, 0));
        panel.add(numDpchLabel);
        panel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < NUM_DPCH_STEP_OPTS; i++) {
            panel.add(numDpchRBs[i]);
        }
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        return panel;
    }

    /**
     * Index 0 gets the localised off text; indexes 1 and 2 combine the step value and the step
     * text. For example, 0.5f gives "0.5 dB " followed by the localised step word. The float sent
     * to the controller is dpchStepValues at the selected index, not the text.
     */
    private PPanel createDpchStepPanel() {
        String stepText = " dB " +
                                getString("TestModels.DpchStepStep_Text");
        dpchStepTexts[0] = getString("TestModels.DpchStepOff_Text");
        dpchStepTexts[1] = String.valueOf(dpchStepValues[1]) + stepText;
        dpchStepTexts[2] = String.valueOf(dpchStepValues[2]) + stepText;
        for (int i = 0; i < NUM_DPCH_STEP_OPTS; i++) {
            dpchStepRBs[i] = new JRadioButton(dpchStepTexts[i]);
            dpchStepRBs[i].addItemListener(this);
            dpchStepRBs[i].setActionCommand(dpchStepTexts[i]);
            dpchStepGroup.add(dpchStepRBs[i]);
        }
        dpchStepLabel.setName("TestModels.DpchStepLabel");
        dpchStepLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        dpchStepLabel.setLabelFor(dpchStepRBs[0]);
        localise(dpchStepLabel);
        PPanel panel = new PPanel(
                new PMatrixLayout(1, 0, 0, I_NORMAL, 0));
        panel.add(dpchStepLabel);
        panel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < NUM_DPCH_STEP_OPTS; i++) {
            panel.add(dpchStepRBs[i]);
        }
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        return panel;
    }


    private PPanel createDpchPowerPanel() {
        // The label starts with whichever of the two texts is longer, so pack reserves room for
        // both. For example, lengths 20 and 25 give idx 1. itemStateChanged later swaps in the
        // text that fits the chosen step.
        dpchPowerLabelTexts[0] = getString("TestModels.DpchPowerOffModeLabel_Text");
        dpchPowerLabelTexts[1] = getString("TestModels.DpchPowerStepModeLabel_Text");
        int idxLongerLabel = (dpchPowerLabelTexts[0].length() > dpchPowerLabelTexts[1].length()) ? 0 : 1;

        // The document is bounded to -28..-3. The validator checks the same bounds and records the
        // result in column IND_MODEL_2 of blnModelTextFieldOk.
        IntegerDocument doc =
            new IntegerDocument(I_DPCH_PWR_MIN, I_DPCH_PWR_MAX);
        dpchPowerField.setDocument(doc);
        // Repaints on each key release so that the validator's enabling of Start shows at once.
        dpchPowerField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                repaint();
            }
        });
        dpchPowerField.setMandatoryEntry(true);
        dpchPowerField.addValidationListener(new MyPowerValidator(
            I_DPCH_PWR_MIN, I_DPCH_PWR_MAX, IND_MODEL_2));

        dpchPowerLabel.setText(dpchPowerLabelTexts[idxLongerLabel]);
        dpchPowerLabel.setDisplayedMnemonic(getMnemonic("TestModels.DpchPowerLabel_DisplayedMnemonic"));
        dpchPowerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        dpchPowerLabel.setLabelFor(dpchPowerField);

        localise(dpchPowerLabel);
        PMatrixLayout valueLayout =
            new PMatrixLayout(2, 6, 0, 0, 0);
        dpchPowerValuePanel = new PPanel(valueLayout);
        dpchPowerValuePanel.setPanelType(
            ClientProperties.PANEL_USER_BACKGROUND);
        dpchPowerValuePanel.add(dpchPowerField);
        dpchPowerValuePanel.add(dpchPowerDbLabel);
        PMatrixLayout panelLayout =
            new PMatrixLayout(2, I_NORMAL, 6, I_NORMAL, I_NORMAL);
        PPanel powerPanel = new PPanel(panelLayout);
        powerPanel.add(dpchPowerLabel);
        powerPanel.add(dpchPowerValuePanel);
        powerPanel.add(Box.createHorizontalStrut(5));
        powerPanel.add(dpchPowerDefaultLabel);
        powerPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        return powerPanel;
    }

    /**
     * HS-PDSCH radio buttons from hsPdschValues. The texts have the form "n + m", which
     * startButton_actionPerformed splits into two numbers.
     */
    private PPanel createNumHsPdschPanel() {
        for (int i = 0; i < NUM_HS_PDSCH_OPTS; i++) {
            hsPdschRBs[i] = new JRadioButton(hsPdschValues[i]);
            hsPdschRBs[i].addItemListener(this);
            hsPdschRBs[i].setActionCommand(hsPdschValues[i]);
            hsPdschGroup.add(hsPdschRBs[i]);
        }
        numHsPdschDpchLabel.setName("TestModels.NumHsPdschDpchLabel");
        numHsPdschDpchLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        numHsPdschDpchLabel.setLabelFor(hsPdschRBs[0]);
        localise(numHsPdschDpchLabel);
        PPanel panel = new PPanel(
                new PMatrixLayout(1, 0, 0, I_NORMAL, 0));
        panel.add(numHsPdschDpchLabel);
        panel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < NUM_HS_PDSCH_OPTS; i++) {
            panel.add(hsPdschRBs[i]);
        }
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        return panel;
    }


    /**
     * Same structure as the DPCH power panel, but bounded to -26..-9 and validated into column
     * IND_MODEL_4.
     */
    private PPanel createPccpchSchPowerPanel() {
        pccpchSchPowerLabel.setName("TestModels.PccpchSchPowerLabel");
        pccpchSchPowerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        pccpchSchPowerLabel.setLabelFor(pccpchSchPowerField);
        localise(pccpchSchPowerLabel);
        IntegerDocument doc = new IntegerDocument(I_PCCPCH_SCH_PWR_MIN,
                                                     I_PCCPCH_SCH_PWR_MAX);
        pccpchSchPowerField.setDocument(doc);
        pccpchSchPowerField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                repaint();
            }
        });
        pccpchSchPowerField.setMandatoryEntry(true);
        pccpchSchPowerField.addValidationListener(new MyPowerValidator(
            I_PCCPCH_SCH_PWR_MIN, I_PCCPCH_SCH_PWR_MAX, IND_MODEL_4));
        PMatrixLayout valueLayout =
            new PMatrixLayout(2, 6, 0, 0, 0);
        valueLayout.setComponentVerticalAlignment(2);

        PPanel pccpchSchPowerValuePanel = new PPanel(valueLayout);
        pccpchSchPowerValuePanel.setPanelType(
            ClientProperties.PANEL_USER_BACKGROUND);
        pccpchSchPowerValuePanel.add(pccpchSchPowerField);
        pccpchSchPowerValuePanel.add(pccpchSchPowerDbLabel);
        PMatrixLayout panelLayout =
            new PMatrixLayout(2, I_NORMAL, 6, I_NORMAL, 0);
        panelLayout.setComponentVerticalAlignment(2);
        PPanel powerPanel = new PPanel(panelLayout);
        powerPanel.add(pccpchSchPowerLabel);
        powerPanel.add(pccpchSchPowerValuePanel);
        powerPanel.add(Box.createHorizontalStrut(5));
        powerPanel.add(pccpchSchPowerDefaultLabel);
        powerPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        return powerPanel;
    }


    /**
     * The checkbox's ActionEvent reaches actionPerformed, which calls
     * useMIMOInTestCheckBox_actionPerformed. Phase and stream buttons are labelled and commanded
     * with display texts; the stream value sent to the controller comes from mimoStreamValues at
     * the same index.
     */
    private PPanel createMIMOPanel() {
        useMimoInTestCheckBox.setName("TestModels.UseMIMOInTest");
        useMimoInTestCheckBox.addActionListener(this);
        PMatrixLayout useMimoCheckBoxLayout =
            new PMatrixLayout(1, 0, 0, I_NORMAL, 0);
        PPanel useMimoCheckBoxPanel = new PPanel(useMimoCheckBoxLayout);
        useMimoCheckBoxPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        useMimoCheckBoxPanel.add(useMimoInTestCheckBox);

        for (int i = 0; i < NUM_MIMO_PHASE_OPTS; i++) {
            mimoPhaseRBs[i] = new JRadioButton(mimoPhaseValues[i]);
            mimoPhaseRBs[i].addItemListener(this);
            mimoPhaseRBs[i].setActionCommand(mimoPhaseValues[i]);
            mimoPhaseGroup.add(mimoPhaseRBs[i]);
        }

        mimoPhaseLabel.setName("TestModels.MIMOPhase");
        mimoPhaseLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mimoPhaseLabel.setLabelFor(mimoPhaseRBs[0]);

        for (int i = 0; i < NUM_MIMO_STREAM_OPTS; i++) {
            mimoStreamRBs[i] = new JRadioButton(mimoStreamLableText[i]);
            mimoStreamRBs[i].addItemListener(this);
            mimoStreamRBs[i].setActionCommand(mimoStreamLableText[i]);
            mimoStreamGroup.add(mimoStreamRBs[i]);
        }

        mimoStreamLabel.setName("TestModels.MIMOStream");
        mimoStreamLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        mimoStreamLabel.setLabelFor(mimoStreamRBs[0]);

        PMatrixLayout mimoPhaseStreamLayout =
            new PMatrixLayout(1, 0, 0, 30, 0);
        PPanel mimoPhaseStreamPanel = new PPanel(mimoPhaseStreamLayout);
        mimoPhaseStreamPanel.add(Box.createHorizontalStrut(5));
        mimoPhaseStreamPanel.add(mimoPhaseLabel);
        mimoPhaseStreamPanel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < NUM_MIMO_PHASE_OPTS; i++) {
            mimoPhaseStreamPanel.add(mimoPhaseRBs[i]);
        }
        mimoPhaseStreamPanel.add(Box.createHorizontalStrut(5));

        mimoPhaseStreamPanel.add(Box.createVerticalStrut(10));

        mimoPhaseStreamPanel.add(mimoStreamLabel);
        mimoPhaseStreamPanel.add(Box.createHorizontalStrut(5));
        for (int i = 0; i < NUM_MIMO_STREAM_OPTS; i++) {
            mimoPhaseStreamPanel.add(mimoStreamRBs[i]);
        }
        mimoPhaseStreamPanel.setPanelType(
            ClientProperties.PANEL_USER_BACKGROUND);

        PMatrixLayout mimoLayout =
            new PMatrixLayout(1, 0, 0, 0, I_NORMAL);
        PPanel panel = new PPanel(mimoLayout);

        panel.add(useMimoCheckBoxPanel);
        panel.add(mimoPhaseStreamPanel);
        panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        return panel;
    }

    /**
     * Vertical stack of a 20-pixel gap and the four-quadrant radio panel.
     */
    private PPanel createParameterPanel() {
        PPanel parameterPanel = new PPanel
            (new PVerticalLayout(0, 0, HIGH_GAP, 0));

        parameterPanel.add(Box.createVerticalStrut(PARAMETER_PANEL_HIGH_GAP));
        parameterPanel.add(rbPanel);
        parameterPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        return parameterPanel;
    }

    private PPanel createResultPanel() {
        resultArea.setBorder(null);
        resultArea.setLineWrap(true);
        // After each key, Save is enabled if the area has text or if any other cell has a stored
        // result. The visible cell's stored result is skipped because the area stands for it.
        resultArea.addKeyListener(new KeyAdapter() {
            public final void keyReleased(KeyEvent ke) {
                if (resultArea.getText().length() > 0) {
                    saveButton.setEnabled(true);
                } else {
                    for (int i = 0; i < numCells; i++) {
                        if (strResults[i].length() > 0 && i != curCell) {
                            saveButton.setEnabled(true);
                            return;
                        }
                    }
                    saveButton.setEnabled(false);
                }
            }
        });
        resultArea.addFocusListener(new FocusAdapter() {
            // Text is copied into strResults only once a test has been started. An empty area is
            // reset with setText(null), which clears it.
            public void focusLost(FocusEvent focusEvent) {
                if (isTestExecuted) {
                    strResults[curCell] = resultArea.getText();
                }
                if (resultArea.getText().isEmpty()) {
                    resultArea.setText(null);
                }
            }
        });
        JScrollPane resultScrollPane = new JScrollPane(resultArea);
        PLabel resultLabel = new PLabel();
        resultLabel.setName("TestModels.ResultLabel");
        resultLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        resultLabel.setLabelFor(resultArea);
        localise(resultLabel);
        PPanel resultLblPanel = new PPanel(
                new BorderLayout());
        resultLblPanel.add(resultLabel, BorderLayout.NORTH);
        resultLblPanel.add(Box.createHorizontalStrut(I_NORMAL),
                              BorderLayout.EAST);
        resultLblPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        saveButton.setName("TestModels.SaveAsButton");
        saveButton.addActionListener(this);
        saveButton.setEnabled(false);
        PPanel saveButtonPanel = new PPanel(
                new PVerticalLayout(0, 0, 0, 0));
        saveButtonPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        saveButtonPanel.add(saveButton);

        PPanel resultPanel =
            new PPanel(
            new BorderLayout(I_NORMAL, HIGH_GAP));
        resultPanel
            .setBorder(new javax.swing.border.EmptyBorder(12, 0, 0, 0));
        resultPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        resultPanel.add(resultLabel, BorderLayout.NORTH);
        resultPanel.add(resultScrollPane, BorderLayout.CENTER);
        resultPanel.add(saveButtonPanel, BorderLayout.EAST);
        // Height is fixed at 85 in the minimum, maximum and preferred sizes; GridBag fill decides
        // the width.
        resultPanel.setMinimumSize(DIM_RESULT_PANEL);
        resultPanel.setMaximumSize(DIM_RESULT_PANEL);
        resultPanel.setPreferredSize(DIM_RESULT_PANEL);
        return resultPanel;
    }

    /**
     * All panels that can occupy one column get the same width, and all that can occupy one row
     * get the same height, so swapping panels between models does not resize the dialog. The
     * bottom row gets 30 extra pixels (3 x HEI_MARGIN_GROUPS). For example, a 40-pixel carrier
     * panel and a 60-pixel MIMO panel give 90.
     */
    private void setMaxPanelDimensions() {

        int wMaxLeft = getMaxPanelDimension(
            "width",
            new JPanel[] {uarfcnPanel, numScraPanel});
        int wMaxRight = getMaxPanelDimension("width",
                                             new JPanel[] {
                                             numDpchPanel, dpchStepPanel,
                                             pccpchSchPowerPanel, numHsPdschPanel, dpchPowerPanel, mimoPanel});

        int hMaxTop = getMaxPanelDimension("height",
                                           new JPanel[] {
                                           numScraPanel,
                                           numDpchPanel,
                                           dpchStepPanel,
                                           dpchPowerPanel,
                                           pccpchSchPowerPanel,
                                           numHsPdschPanel
        });
        int hMaxBot = getMaxPanelDimension("height",
                                           new JPanel[] {
                                           uarfcnPanel,
                                           mimoPanel});
        hMaxBot = (int)(hMaxBot + 3.0 * HEI_MARGIN_GROUPS); // extra margin
        numScraPanel.setPreferredSize(
            new Dimension(wMaxLeft, hMaxTop));
        uarfcnPanel.setPreferredSize(
            new Dimension(wMaxLeft, hMaxBot));
        Dimension dimTR = new Dimension(wMaxRight, hMaxTop);
        numDpchPanel.setPreferredSize(dimTR);
        dpchStepPanel.setPreferredSize(dimTR);
        pccpchSchPowerPanel.setPreferredSize(dimTR);
        numHsPdschPanel.setPreferredSize(dimTR);
        dpchPowerPanel.setPreferredSize(
            new Dimension(wMaxRight, hMaxBot));
        mimoPanel.setPreferredSize(
            new Dimension(wMaxRight, hMaxBot));
    }

    /**
     * Any string other than "width" measures heights. The result is the largest preferred value,
     * or 0 for an empty array.
     */
    private int getMaxPanelDimension(
        String strDimension, JPanel[] panels) {
        boolean blnWidth = "width".equals(strDimension);
        int maxValue = 0;
        int refValue = 0;
        Dimension dim = null;
        for (int i = 0; i < panels.length; i++) {
            dim = panels[i].getPreferredSize();
            refValue = (blnWidth) ? dim.width : dim.height;
            if (refValue > maxValue) {
                maxValue = refValue;
            }
        }
        return maxValue;
    }


    /**
     * Refills the right-hand quadrants for the model. Models 1 and 3 get the DPCH count; model 2
     * gets the DPCH step on top and the DPCH power below; model 4 gets the PCCPCH+SCH power;
     * models 5 and 6 get the HS-PDSCH option, plus the MIMO panel below only when the visible cell
     * uses MIMO. The bottom-left quadrant is refilled with the carrier panel each time.
     */
    private void constructMainPanel(int indModel) {
        rbPanelBotL.removeAll();
        rbPanelBotL.add(uarfcnPanel);
        rbPanelTopR.removeAll();
        if (indModel == IND_MODEL_1 || indModel == IND_MODEL_3) {
            rbPanelTopR.add(numDpchPanel);
        } else if (indModel == IND_MODEL_2) {
            rbPanelTopR.add(dpchStepPanel);
        } else if (indModel == IND_MODEL_4) {
            rbPanelTopR.add(pccpchSchPowerPanel);
        } else if (indModel == IND_MODEL_5 || indModel == IND_MODEL_6) {
            rbPanelTopR.add(numHsPdschPanel);
        }
        // Clearing the preferred size lets each quadrant size itself from its new content.
        rbPanelTopR.setPreferredSize(null);
        rbPanelBotR.removeAll();
        if (indModel == IND_MODEL_2) {
            rbPanelBotR.add(dpchPowerPanel);
        } else if ((indModel == IND_MODEL_5) || (indModel == IND_MODEL_6)) {
            if (myTestModelManager.isMimoInUse(intCellIds[curCell])) {
                rbPanelBotR.add(mimoPanel);
            }
        }
        rbPanelBotR.setPreferredSize(null);
        // Texts are localised again, then revalidate and repaint make the swapped panels lay out
        // and draw.
        localise(this);
        rbPanel.revalidate();
        rbPanel.repaint();
    }

    // Disables tabs of cells whose MIMO type is not SingleTX while VAM is enabled
    void setCeLLTabStatus() {
        // Tab i is matched with the cabinet's cell i, so the cabinet list must have the same order
        // as the cells used to build the tabs. While selectedTabIndex is -1, the first enabled tab
        // is selected. If the remembered tab is disabled, updateSelectIndex moves the selection.
        BTSHwModelService hwModelService = PoseidonRuntime
        .getRuntime().getService(BTSHwModelService.class);
        boolean selectIndexChange = false;
        for (int i = 0; i < numCells; i++) {
            AbstractCellModel cellModel = hwModelService
            .getCabinetModel(AbstractCabinetModel.class).getCells().get(i);
            if (!("SingleTX".equals(cellModel.getMimoTypeText())) && cellModel.isVamEnabled()) {
                tabPanel.setEnabledAt(i, false);
                tabPanel.setToolTipTextAt(i, getString("TestModels.MIMOVAMTabDisabled_Text"));
                if (selectedTabIndex == i) {
                    selectIndexChange = true;
                }
            } else {
                tabPanel.setEnabledAt(i, true);
                tabPanel.setToolTipTextAt(i, null);
                if (selectedTabIndex == -1) {
                    selectedTabIndex = i;
                    tabPanel.setSelectedIndex(selectedTabIndex);
                }
            }
        }
        if (selectIndexChange) {
            updateSelectIndex();
        }
    }

    private void updateSelectIndex() {
        // Uses the negation of the disabling condition from setCeLLTabStatus and selects the first
        // eligible tab. If none is eligible, the selection stays unchanged.
        BTSHwModelService hwModelService = PoseidonRuntime
        .getRuntime().getService(BTSHwModelService.class);
        for (int i = 0; i < numCells; i++) {
            AbstractCellModel cellModel = hwModelService
            .getCabinetModel(AbstractCabinetModel.class).getCells().get(i);
            if ("SingleTX".equals(cellModel.getMimoTypeText()) || !cellModel.isVamEnabled()) {
                this.tabPanel.setSelectedIndex(i);
                break;
            }
        }
    }

    private void useMIMOInTestCheckBox_actionPerformed() {
        // Skipped while the visible cell's test runs, so the start handler's disabling stays in
        // place. Otherwise phase and stream are enabled only when the checkbox is both selected
        // and enabled.
        if (!testRunningStates.get(intCellIds[curCell])) {
            boolean mimoSelectedAndEnabled = useMimoInTestCheckBox.isSelected()
                    && useMimoInTestCheckBox.isEnabled();
            mimoPhaseLabel.setEnabled(mimoSelectedAndEnabled);
            mimoStreamLabel.setEnabled(mimoSelectedAndEnabled);
            setButtonGroupEnabled(mimoPhaseRBs, mimoSelectedAndEnabled);
            setButtonGroupEnabled(mimoStreamRBs, mimoSelectedAndEnabled);
        }
    }

    private void startButton_actionPerformed() {
        // The running flag is set before anything else, so the MIMO handler leaves the disabled
        // controls alone. saveCellParameters then captures the visible widgets, so the indexes
        // used below are current.
        isTestExecuted = true;
        testRunningStates.put(intCellIds[curCell], true);
        saveCellParameters(curCell);
        // The HS-PDSCH text is split at "+". For example, "4 + 14" gives "4" as the HS-PDSCH count
        // and "14" as the HS-DPCH value. Every option text contains "+", so the index is never -1.
        String strRb = hsPdschRBs[indHsPdschs[curCell]].getText();
        int indPlusChar = strRb.indexOf("+");
        String strHsPdsch = strRb.substring(0, indPlusChar).trim();
        String strHsDpch = strRb.substring(indPlusChar + 1).trim();

        // Close stays disabled together with Start; updateFunctionality re-enables it when no
        // scenario is running.
        startButton.setEnabled(false);
        closeButton.setEnabled(false);
        enableParameterComponents(false);
        setButtonGroupEnabled(scraRBs, false); // enable when scenario becomes idle

        ((TestModelsController)getController())
        .testStarting(modelList.getSelectedIndex(), intCellIds[curCell],
                      makeIntParam(carrValue.getText()),
                      makeLongParam(scraRBs[indScras[curCell]].getText()),
                      makeLongParam(numDpchRBs[indDpchs[curCell]].getText()),
            dpchStepValues[indDpchSteps[curCell]],
                      makeLongParam(dpchPowerField.getText()),
                      makeLongParam(pccpchSchPowerField.getText()),
                      makeLongParam(strHsPdsch),
                      makeIntParam(strHsDpch),
                      makeIntParam(mimoPhaseRBs[indMimoPhases[curCell]]
                      .getText()),
                      useMimoInTestCheckBox.isSelected() ?
                      mimoStreamValues[indMimoStreams[curCell]] : null);
    }

    /**
     * Returns -1 for any text that is not an integer, such as an empty power field. Unlike
     * parseInt, it logs nothing.
     */
    private int makeIntParam(String strvalue) {
        try {
            return Integer.parseInt(strvalue);
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    /**
     * Same as makeIntParam, but for long values, returning -1 on failure.
     */
    private long makeLongParam(String strvalue) {
        try {
            return Long.parseLong(strvalue);
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }

    /**
     * Marks the cell not running and asks the controller to stop. It then records the model and
     * parameters from the visible widgets into the last-run arrays. Slots 3 and 4 are cleared
     * first so models that do not use them keep no older values. Every model branch writes slot 2.
     */
    private void stopButton_actionPerformed() {
        testRunningStates.put(intCellIds[curCell], false);
        stopButton.setEnabled(false);
        ((TestModelsController)getController()).testStopping(intCellIds[curCell]);
        intLastRunModels[curCell] = indModels[curCell];
        strLastRunParams[curCell][0] =
            carrValue.getText();
        strLastRunParams[curCell][1] =
            scraGroup.getSelection().getActionCommand();
        strLastRunParams[curCell][4] = "";
        strLastRunParams[curCell][3] = "";
        if (indModels[curCell] == IND_MODEL_1) {
            strLastRunParams[curCell][2] =
                numDpchGroup.getSelection().getActionCommand();
            strLastRunParams[curCell][3] =
                mimoPhaseGroup.getSelection().getActionCommand();
            strLastRunParams[curCell][4] =
                mimoStreamGroup.getSelection().getActionCommand();
        } else if (indModels[curCell] == IND_MODEL_2) {
            strLastRunParams[curCell][2] = dpchStepGroup.getSelection()
                .getActionCommand();
            strLastRunParams[curCell][3] = dpchPowerField.getText();
        } else if (indModels[curCell] == IND_MODEL_3) {
            strLastRunParams[curCell][2] = numDpchGroup.getSelection()
                .getActionCommand();
        } else if (indModels[curCell] == IND_MODEL_4) {
            strLastRunParams[curCell][2] = pccpchSchPowerField.getText();
        } else if (indModels[curCell] == IND_MODEL_5) {
            strLastRunParams[curCell][2] = hsPdschGroup.getSelection()
                .getActionCommand();
            strLastRunParams[curCell][3] =
                mimoPhaseGroup.getSelection().getActionCommand();
            strLastRunParams[curCell][4] =
                mimoStreamGroup.getSelection().getActionCommand();
        } else if (indModels[curCell] == IND_MODEL_6) {
            strLastRunParams[curCell][2] = hsPdschGroup.getSelection()
                .getActionCommand();
        }
    }

    private void saveButton_actionPerformed() {
        // The visible text is stored first, because strResults holds the other cells' text but the
        // visible cell's text may not be stored yet. All cells' results are passed with their ids.
        strResults[curCell] = resultArea.getText();
        ((TestModelsController)getController())
        .saveReports(strResults, intCellIds);
    }

    protected synchronized void closeButton_actionPerformed() {
        // Closes directly when no scenario is running. Otherwise it closes only if the user
        // confirms the close-and-stop prompt, and then it stops all tests before closing.
        if (isClosingAllowed()
                || myCloseMessage
                        .closeAndStopRequested(
                                this,
                                getTitle(),
                                getString("TestModels.CloseDialog.Operation_Text"),
                                getString("TestModels.CloseDialog.OperationName_Text"))) {

            ((TestModelsController)getController()).stopAllTests();
            super.closeButton_actionPerformed();
        }
    }

    private void setButtonGroupEnabled(JRadioButton[] buttons,
                                       boolean blnEnabled) {
        // Sets the enabled state of every button in the array; visibility is not touched.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setEnabled(blnEnabled);
        }
    }

    private void enableParameterComponents(boolean blnEnabled) {
        // Covers every parameter control except the scrambling code buttons, whose enabling
        // depends on dual- and multi-carrier rules in updateFunctionality.
        modelList.setEnabled(blnEnabled);
        setButtonGroupEnabled(dpchStepRBs, blnEnabled);
        setButtonGroupEnabled(numDpchRBs, blnEnabled);
        setButtonGroupEnabled(hsPdschRBs, blnEnabled);
        dpchPowerField.setEnabled(blnEnabled);
        pccpchSchPowerField.setEnabled(blnEnabled);
        modelLabel.setEnabled(blnEnabled);
        carrLabel.setEnabled(blnEnabled);
        carrValue.setEnabled(blnEnabled);
        scraLabel.setEnabled(blnEnabled);
        dpchStepLabel.setEnabled(blnEnabled);
        dpchPowerLabel.setEnabled(blnEnabled);
        dpchPowerDbLabel.setEnabled(blnEnabled);
        dpchPowerDefaultLabel.setEnabled(blnEnabled);
        numDpchLabel.setEnabled(blnEnabled);
        numHsPdschDpchLabel.setEnabled(blnEnabled);
        pccpchSchPowerLabel.setEnabled(blnEnabled);
        pccpchSchPowerDbLabel.setEnabled(blnEnabled);
        pccpchSchPowerDefaultLabel.setEnabled(blnEnabled);
        mimoPhaseLabel.setEnabled(blnEnabled);
        mimoStreamLabel.setEnabled(blnEnabled);
        useMimoInTestCheckBox.setEnabled(blnEnabled);
        setButtonGroupEnabled(mimoPhaseRBs, blnEnabled);
        setButtonGroupEnabled(mimoStreamRBs, blnEnabled);
    }

    private synchronized void updateFunctionality(int cellId) {
        // Acts only for the visible cell, so callbacks for other cells must refresh the visible
        // cell separately. It also returns when there is no controller.
        if ((cellId != intCellIds[curCell])
                || (getController() == null)) {
            return;
        }
        // Start is enabled only when the state is -1, the selected model's power field is valid,
        // and no other cell is running model 6 while this cell has model 6 selected. Stop and its
        // default-button role go with state 2.
        int state =
            ((TestModelsController)getController()).getScenarioState(cellId);
        boolean isModel6Running = isOtherCellModel6Running(cellId, state);
        
        startButton.
            setEnabled(
            (state == -1) &&
            blnModelTextFieldOk[curCell][indModels[curCell]] &&
            !isModel6Running);
        if ((state == -1) &&
            blnModelTextFieldOk[curCell][indModels[curCell]]) {
            getRootPane().setDefaultButton(startButton);
        }
        stopButton.setEnabled(state == 2);
        if (state == 2) {
            getRootPane().setDefaultButton(
                stopButton);
        }
        closeButton.setEnabled(isClosingAllowed());
        enableParameterComponents(
            (state == -1) &&
            !isModel6Running
           );
        // The model list is enabled on state -1 even when model 6 is blocked, so the user can pick
        // another model and unblock Start.
        modelList.setEnabled(
            state == -1);
        updateModelDependencies(
            (state == -1) &&
            !isModel6Running
            );

        // Scrambling code choice when editable: dual carrier without multi carrier allows codes 0
        // and 1 only; multi carrier disables codes used by started partners; any other cell gets
        // all five codes.
        if ((state == -1) && !isModel6Running) {
            if (state == -1) {
                if (myTestModelManager.isDualCarrier(intCellIds[curCell]) &&
                    !myTestModelManager.isMultiCarrier(intCellIds[curCell])) {
                    setEnableDualCarrieScrr();
                } else if (myTestModelManager.isMultiCarrier(intCellIds[curCell])) {
                    updateMultiCarScraCodeState(curCell);
                } else {
                    setButtonGroupEnabled(scraRBs, true);
                }
            }
        } else {
            setButtonGroupEnabled(scraRBs, false);
        }

        // Re-applies MIMO phase and stream enabling, because enableParameterComponents above
        // enabled them without checking the checkbox.
        useMIMOInTestCheckBox_actionPerformed();
    }

    /**
     * Checked only when this cell's state is -1 and model 6 is selected. It then looks for another
     * cell whose state is not -1 and whose selected model is 6. For example, cell A running with
     * model 6 and cell B on model 6 blocks Start in B.
     */
    private boolean isOtherCellModel6Running(int cellId, int state) {
        boolean isModel6Running = false;
        if (-1 == state && IND_MODEL_6 == indModels[curCell]) {
            for (int i = 0; i < intCellIds.length; i++) {
                if (intCellIds[i] != cellId &&
                    -1 != ((TestModelsController)getController())
                        .getScenarioState(intCellIds[i]) && IND_MODEL_6 == indModels[i]) {
                    isModel6Running = true;
                    break;
                }
            }
        }
        return isModel6Running;
    }

    private boolean isClosingAllowed() {
        // Closing is allowed only while the controller reports no running scenario.
        return !((TestModelsController)getController()).isScenarioRunning();
    }

    /**
     * Returns -1 and logs for unparseable text. For the power validators -1 lies outside both
     * ranges, so a lone "-" is rejected.
     */
    private int parseInt(String strValue) {
        try {
            return Integer.parseInt(strValue);
        } catch (NumberFormatException nfe) {
            myLogger.error("Non-parseable integer string : <" + strValue + ">");
            return -1;
        }
    }

    /**
     * The button is found by identity in the given array. On a match, the index is stored for the
     * visible cell and true is returned.
     */
    private boolean updateRadioButtonIndex(JRadioButton rb,
                                           JRadioButton[] group,
                                           int[] indices) {
        int index = Arrays.asList(group).indexOf(rb);
        if (index > -1) {
            indices[curCell] = index;
        }
        return index > -1;
    }

    /**
     * Returns 0 when no button in the array is selected.
     */
    private int findSelectedButtonIndex(JRadioButton[] buttons) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Copies the visible widgets into the cell's slots. The model is not copied here, because
     * valueChanged keeps indModels current, and the carrier is display only.
     */
    private void saveCellParameters(int cellIndex) {
        indScras[cellIndex] = findSelectedButtonIndex(scraRBs);
        indDpchs[cellIndex] = findSelectedButtonIndex(numDpchRBs);
        indDpchSteps[cellIndex] = findSelectedButtonIndex(dpchStepRBs);
        indHsPdschs[cellIndex] = findSelectedButtonIndex(hsPdschRBs);
        indMimoPhases[cellIndex] = findSelectedButtonIndex(mimoPhaseRBs);
        indMimoStreams[cellIndex] = findSelectedButtonIndex(mimoStreamRBs);
        blnUseMimoInTests[cellIndex] = useMimoInTestCheckBox.isSelected();
        strDpchPowers[cellIndex] = dpchPowerField.getText();
        strPccpchSchPowers[cellIndex] = pccpchSchPowerField.getText();
        strResults[cellIndex] = resultArea.getText();
    }
    
    /**
     * Restores every widget from the cell's slots, except the model, which stateChanged applies.
     * For multi-carrier cells the partner rules then override the restored scrambling code.
     */
    private void restoreCellParameters(int cellIndex) {
        updatePrimaryScramblingCodeRadioButton(cellIndex);
        numDpchRBs[indDpchs[cellIndex]].setSelected(true);
        dpchStepRBs[indDpchSteps[cellIndex]].setSelected(true);
        hsPdschRBs[indHsPdschs[cellIndex]].setSelected(true);
        mimoPhaseRBs[indMimoPhases[cellIndex]].setSelected(true);
        mimoStreamRBs[indMimoStreams[cellIndex]].setSelected(true);
        useMimoInTestCheckBox.setSelected(blnUseMimoInTests[cellIndex]);
        dpchPowerField.setText(strDpchPowers[cellIndex]);
        pccpchSchPowerField.setText(strPccpchSchPowers[cellIndex]);
        resultArea.setText(strResults[cellIndex]);
        if (myTestModelManager.isMultiCarrier(intCellIds[cellIndex])) {
            updateMultiCarScraCodeState(cellIndex);
        }
    }

    protected void updatePrimaryScramblingCodeRadioButton(int cellIndex) {
        // A dual-carrier cell in state -1 can use only codes 0 and 1, so a saved index above 1
        // falls back to 0. For example, saved 3 gives 0 and saved 1 stays 1. In any other case the
        // saved index is used as is.
        int state = ((TestModelsController)getController()).getScenarioState(intCellIds[cellIndex]);
        int savedScramblingCodeIndex = indScras[cellIndex];
        if (myTestModelManager.isDualCarrier(intCellIds[cellIndex])
            && state == -1) {
            int index = (savedScramblingCodeIndex > 1) ? 0 : savedScramblingCodeIndex;
            scraRBs[index].setSelected(true);
        } else {
            scraRBs[savedScramblingCodeIndex].setSelected(true);
        }
    }
    
    private void updateMultiCarScraCodeState(int cellIndex) {
        // All codes are enabled first, then those held by partners with a started test are
        // disabled. The cell's own dual-carrier code is selected if still enabled; otherwise the
        // first enabled code is chosen. If all are disabled, nothing new is selected.
        setButtonGroupEnabled(scraRBs, true);

        List<AbstractCellModel> partners =
            myTestModelManager.getDualCarrier(intCellIds[cellIndex]).getPartnerCells();
        for (AbstractCellModel partner : partners) {
            if (myTestModelManager.getDualCarrier(partner).isTestStarted()) {
                scraRBs[myTestModelManager.getDualCarrier(partner).getScramblingCode()]
                       .setEnabled(false);
            }
        }
        int scr = myTestModelManager.getDualCarrier(intCellIds[cellIndex]).getScramblingCode();
        if (!scraRBs[scr].isEnabled()) {
            for (int i = 0; i < scraRBs.length; i++) {
                if (scraRBs[i].isEnabled()) {
                    scraRBs[i].setSelected(true);
                    break;
                }
            }
        } else {
            scraRBs[scr].setSelected(true);
        }

    }

    private void updateModelDependencies(boolean blnEnabled) {
        // Case 0 is IND_MODEL_1, which shows the 64-DPCH option. Model 3 hides it and moves a 64
        // selection to 16, updating the cell's index. Models 2 and 4 leave visibility as it was.
        switch (indModels[curCell]) {
            case 0:
                numDpchRBs[IND_DPCH_64].setVisible(true);
                numDpchRBs[IND_DPCH_64].setEnabled(blnEnabled);
                break;
            case IND_MODEL_3:
                numDpchRBs[IND_DPCH_64].setVisible(false);
                numDpchRBs[IND_DPCH_64].setEnabled(false);
                if (numDpchRBs[IND_DPCH_64].isSelected()) {
                    numDpchRBs[0].setSelected(true);
                    indDpchs[curCell] = 0;
                }
                break;
            case IND_MODEL_5:
                // Model 5 shows all three HS-PDSCH options and restores its own remembered choice
                // for the cell.
                hsPdschRBs[0].setVisible(true);
                hsPdschRBs[1].setVisible(true);
                hsPdschRBs[indHsPdschsModel5[curCell]].setSelected(true);
                break;
            case IND_MODEL_6:
                // Model 6 hides the first two options and forces the third. The resulting item
                // event stores index 2 in indHsPdschs but not in indHsPdschsModel5, because the
                // model is not 5.
                hsPdschRBs[0].setVisible(false);
                hsPdschRBs[1].setVisible(false);
                hsPdschRBs[2].setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * Searches the group in insertion order and compares action commands. It returns the position
     * of the first match, or 0 when none matches.
     */
    private int getRadioButtonIndexByText(ButtonGroup buttonGroup, String buttonText) {
        int indexCounter = 0;
        Enumeration<AbstractButton> buttons = buttonGroup.getElements();

        while (buttons.hasMoreElements()) {
            AbstractButton ab = buttons.nextElement();
            if (ab.getActionCommand().equals(buttonText)) {
                return indexCounter;
            }
            indexCounter++;
        }

        return 0;
    }

    /**
     * Five scrambling code choices; a button index equals the code's position here, and the
     * dual-carrier code is used directly as a button index.
     */
    private static final String[] scraValues =
                                             {"0", "1", "2", "3", "4"};
    private static final int HEI_MARGIN_GROUPS = 10;
    private static final int NUM_MODELS = 6;
    private static final int NUM_DPCH_STEP_OPTS = 3;
    private static final int NUM_HS_PDSCH_OPTS = 3;
    private static final String[] modelValues = {"1", "2", "3", "4", "5", "6"};
    private static final String[] dpchValues = {"16", "32", "64"};
    private static final int IND_DPCH_64 = 2;
    /**
     * Each text must contain "+", because startButton_actionPerformed splits it into HS-PDSCH and
     * HS-DPCH numbers.
     */
    private static final String[] hsPdschValues = {"2 + 6", "4 + 14",
        "8 + 30"};
    /**
     * Filled by createDpchStepPanel from localised texts and dpchStepValues.
     */
    private static final String[] dpchStepTexts = new String[NUM_DPCH_STEP_OPTS];
    /**
     * Parallel to dpchStepTexts: index 0 is the off option, and indexes 1 and 2 are the step sizes
     * passed to the controller.
     */
    private static final float[] dpchStepValues = {0f, 0.5f, 1f};
    private static final String[] dpchPowerLabelTexts = new String[2];
    private static final String[] mimoPhaseValues = {"0", "1", "2", "3"};
    private static final int NUM_MIMO_PHASE_OPTS = 4;
    private static final String S_MIMO_STREAM_DEF = "Single";
    private static final String[] mimoStreamLableText = {"Single", "Dual"};
    /**
     * Parallel to mimoStreamLableText; the controller receives the value at the selected stream
     * index, or null when the MIMO checkbox is unchecked.
     */
    private static final String[] mimoStreamValues = {"singel", "dual"};
    private static final int NUM_MIMO_STREAM_OPTS = 2;

    /**
     * These match modelList positions and the columns of blnModelTextFieldOk.
     */
    protected final static int IND_MODEL_1 = 0;
    protected final static int IND_MODEL_2 = 1;
    protected final static int IND_MODEL_3 = 2;
    protected final static int IND_MODEL_4 = 3;
    protected final static int IND_MODEL_5 = 4;
    protected final static int IND_MODEL_6 = 5;

    /**
     * Bounds shared by the field's document, its validator and the displayed range label.
     */
    private static final int I_DPCH_PWR_MIN = -28;
    private static final int I_DPCH_PWR_MAX = -3;
    private static final String S_DPCH_POWER_DEF = "-28";
    private static final int I_PCCPCH_SCH_PWR_MIN = -26;
    private static final int I_PCCPCH_SCH_PWR_MAX = -9;
    private static final String S_PCCPCH_SCH_POWER_DEF = "-18";

    private static final int I_SMALL = 6;
    private static final int I_NORMAL = 12;

    private static final Dimension DIM_RESULT_PANEL =
        new Dimension(0, 85);

    /**
     * Validates a power field for one model. It reads the whole document text. Empty text marks
     * the field invalid and disables Start. Out-of-range text marks it invalid, disables Start and
     * throws. In-range text marks it valid and enables Start. For example, with bounds -28..-3,
     * "-30" is rejected and "-10" is accepted. The flag is stored for the visible cell, which
     * updateFunctionality checks.
     */
    private final class MyPowerValidator implements PValidationListener {
        private int intMyMinValue = 0;
        private int intMyMaxValue = 0;
        private int intMyModelIndex = 0;

        /**
         * The model index selects which column of blnModelTextFieldOk this validator maintains.
         */
        private MyPowerValidator(int minValue, int maxValue, int modelIndex) {
            intMyMinValue = minValue;
            intMyMaxValue = maxValue;
            intMyModelIndex = modelIndex;
        }

        public void validate(PValidationEvent ve)
            throws PValidationException {
            String strText = null;
            try {
                strText = ve.getDocument().getText(0, ve.getDocument().
                    getLength());
            } catch (BadLocationException ble) {
                // A failed document read is reported as a validation failure, with the valid flag
                // left unchanged.
                throw new PValidationException();
            }
            int valueLength = strText.length();
            if (valueLength > 0) {
                int value = parseInt(strText);
                if ((value < intMyMinValue) || (value > intMyMaxValue)) {
                    startButton.setEnabled(false);
                    blnModelTextFieldOk[curCell][intMyModelIndex] =
                        false;
                    throw new PValidationException();
                }
                blnModelTextFieldOk[curCell][intMyModelIndex] = true;
                startButton.setEnabled(true);
            } else {
                blnModelTextFieldOk[curCell][intMyModelIndex] = false;
                startButton.setEnabled(false);
            }
        }
    }

    public void connectionLost() {
        // Hides the dialog and disposes any open timeout dialog, clearing the field so the dialog
        // is not disposed twice.
        setVisible(false);
        if (timeOutDialog != null) {
            timeOutDialog.dispose();
            timeOutDialog = null;
        }
    }

    // from ActionListener
    public final void actionPerformed(
    ActionEvent ae) {
        // Dispatches by source identity to the handler for Start, Stop, Save or the MIMO checkbox;
        // other sources are ignored.
        Object objSource = ae.getSource();
        if (objSource.equals(startButton)) {
            startButton_actionPerformed();
        } else if (objSource.equals(stopButton)) {
            stopButton_actionPerformed();
        } else if (objSource.equals(saveButton)) {
            saveButton_actionPerformed();
        } else if (objSource.equals(useMimoInTestCheckBox)) {
            useMIMOInTestCheckBox_actionPerformed();
        }
    }

    // from ItemListener
    public final void itemStateChanged(ItemEvent ie) {
        // Only selection events count, so the deselect event of the previous button in a group is
        // ignored. Choosing the DPCH off option or a step option swaps the power label text, and
        // the cleared preferred sizes let the labels resize.
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            JRadioButton sourceRB = (JRadioButton)ie.getSource();
            if (sourceRB.equals(dpchStepRBs[0])) {
                dpchPowerLabel.setText(dpchPowerLabelTexts[0]);
                dpchPowerValuePanel.setPreferredSize(null);
                dpchPowerValuePanel.repaint();
            } else if (sourceRB.equals(dpchStepRBs[1]) ||
                       sourceRB.equals(dpchStepRBs[2])) {
                dpchPowerLabel.setText(dpchPowerLabelTexts[1]);
                dpchPowerValuePanel.setPreferredSize(null);
                dpchPowerValuePanel.repaint();
            }
            dpchPowerLabel.setPreferredSize(null);
            // While model 5 is selected, its HS-PDSCH choice is also remembered separately for
            // when model 6 has overridden it.
            if (indModels[curCell] == IND_MODEL_5) {
                for (int i = 0; i < hsPdschRBs.length; i++) {
                    if (sourceRB.equals(hsPdschRBs[i])) {
                        indHsPdschsModel5[curCell] = i;
                    }
                }
            }
            // stores the index of the selected button in the first group that contains it
            if (updateRadioButtonIndex(sourceRB, numDpchRBs, indDpchs) ||
                updateRadioButtonIndex(sourceRB, dpchStepRBs, indDpchSteps) ||
                updateRadioButtonIndex(sourceRB, scraRBs, indScras) ||
                updateRadioButtonIndex(sourceRB, hsPdschRBs, indHsPdschs) ||
                updateRadioButtonIndex(sourceRB, mimoPhaseRBs, indMimoPhases)
                || updateRadioButtonIndex(sourceRB, mimoStreamRBs, indMimoStreams)) {
                return;
            }
        }
    }

    // from ChangeListener
    public final void stateChanged(ChangeEvent ce) {

        // Runs before curCell changes, so the outgoing tab's widgets are saved into the outgoing
        // cell. Then mainPanel moves to the new tab and the new cell's values are restored.
        saveCellParameters(curCell); 
        curCell = ((JTabbedPane)ce.getSource()).getSelectedIndex();      
        selectedTabIndex = curCell;
        cellPanels[oldCell].removeAll();
        cellPanels[curCell].add(mainPanel, BorderLayout.CENTER);        
        oldCell = curCell;
        showDefaultCarrier(curCell);
        restoreCellParameters(curCell);

        // If the new cell's model differs, setSelectedIndex fires valueChanged, which rebuilds the
        // panel. Otherwise nothing fires, so the rebuild and the enabling refresh are done here.
        if (indModels[curCell] != modelList.getSelectedIndex()) {
            modelList.setSelectedIndex(indModels[curCell]);
        } else {
            constructMainPanel(indModels[curCell]);
            updateFunctionality(intCellIds[curCell]);
        }

        ((Component)ce.getSource()).requestFocus();
        //Save button and result text is needed to update when cell tab is changed
        if (resultArea.getText().isEmpty() && (strResults[curCell]).isEmpty()) {
            saveButton.setEnabled(false);
        } else if (!(strResults[curCell]).isEmpty()) {
            resultArea.setText(strResults[curCell]);
            saveButton.setEnabled(true);
        }
    }

    // from ListSelectionListener
    public final void valueChanged(ListSelectionEvent lse) {
        // Ignores intermediate adjusting events and the -1 index of an empty selection. It then
        // records the model for the visible cell, rebuilds the quadrants and refreshes the
        // enabling.
        if (!lse.getValueIsAdjusting() &&
            modelList.getSelectedIndex() >= 0) {
            indModels[curCell] = modelList.getSelectedIndex();
            constructMainPanel(indModels[curCell]);
            updateFunctionality(intCellIds[curCell]);
        }
    }

    public void setEnableDualCarrieScrr() {
        // Enables scrambling codes 0 and 1 and disables codes 2 to 4, which is the dual-carrier
        // rule used in updateFunctionality.
        for (int i = 0; i < scraRBs.length; i++) {
            if (i > 1) {
                scraRBs[i].setEnabled(false);
            } else {
                scraRBs[i].setEnabled(true);
            }
        }
    }

    public void showCannotSaveFileMessage(String title) {
        // Shows a localised headline and message under the given title; nothing is written to the
        // per-cell state.
        String headline = getString(
            "TestModels.CannotSaveFileHeadline_Text");
        String message = getString("TestModels.CannotSaveFileMessage_Text");

        StaticDialogs.getInformationDialog(this, title,
            headline, message, null).setVisible(true);
    }
}
