/*
 * Builds a per-cell test-model dialog: the user picks one of six models and its parameters for
 * each cell, starts or stops the test through the controller, and edits or saves the result text.
 * One shared mainPanel is moved between cell tabs. All per-cell choices live in parallel arrays
 * indexed by tab position, and ids from intCellIds are used only when talking to the controller or
 * the manager. On every tab switch, saveCellParameters copies the widgets into the arrays and
 * restoreCellParameters copies them back. A model-list selection leads to constructMainPanel and
 * updateFunctionality, which use the controller's scenario state to enable controls and to
 * restrict carriers next to running co-owner cells.
 */
package com.nokia.em.bts.gui.common.test;

import com.nokia.em.bts.coreasset.configuration.Cell;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.BTSSCBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.LCELBean;
import com.nokia.em.bts.gui.nora.commissioning.model.raml.TRXBean;
import com.nokia.em.bts.gui.nora.hwmodel.UltraBTSHwModelService;
import com.nokia.em.bts.gui.nora.hwmodel.WspUnitModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.text.IntegerDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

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
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Dialog that is its own listener for buttons, radio buttons, tab changes and model-list
 * selection. Every per-cell array below has numCells entries and is indexed by tab position
 * 0..numCells-1, never by cell id.
 */
@SuppressWarnings("serial")
class TestModelsView extends ManagerDialogView implements ActionListener,
                                                          ItemListener,
                                                          ChangeListener,
                                                          ListSelectionListener
{

  /**
   * Width of each strLastRunParams row: slot 0 holds the carrier, slot 1 the scrambling code, and
   * slots 2 to 4 hold model-dependent values, in the layout written by stopButton_actionPerformed
   * and read by showSnapshotData.
   */
  public final static int MAX_NUM_PARAMS = 5;

  /**
   * The UltraBTS Hardware Model Service provides the means to access the
   * Hardware Model of an UltraBTS Site from other code.
   */

  private UltraBTSHwModelService myHwModelService = PoseidonRuntime
                .getRuntime().getService(UltraBTSHwModelService.class);

  // Commission Document:
  private final RAMLFile myCommDoc;
  // Selected model indexes for all the cells.
  private int[] indModels;

  /**
   * Single-selection list of the six model numbers. Its selected index is the model index (model 1
   * at 0) stored in indModels for the current cell.
   */
  private JList modelList;
  private final PLabel modelLabel = new PLabel();
  private final PLabel paramTitleLabel = new PLabel();
  /**
   * Starts as a single space; updateFunctionality replaces it with the selected model number shown
   * beside the parameter title.
   */
  private final PLabel paramTitleModelNumberLabel = new PLabel(" ");
  private final PLabel carrLabel = new PLabel();
  /**
   * One button per carrier of the cell with the most carriers (numMaxCarrs), shared by all cells;
   * showCorrectCarrierSelections relabels and shows only as many as the current cell has.
   */
  private JRadioButton[] carrRBs; // Initialized later
  private final ButtonGroup carrGroup = new ButtonGroup();
  private PPanel numScraPanel;
  private final PLabel scraLabel = new PLabel();

  /**
   * One button per entry of scraValues; each button's text and action command are the code itself.
   */
  private final JRadioButton[] scraRBs = new JRadioButton[TestModelsView.scraValues.length];
  private final ButtonGroup scraGroup = new ButtonGroup();
  private PPanel numDpchPanel;
  private final PLabel numDpchLabel = new PLabel();
  /**
   * Sized by NUM_DPCH_STEP_OPTS because there are three DPCH counts and three step options, and
   * dpchValues has the same length.
   */
  private final JRadioButton[] numDpchRBs = new JRadioButton[TestModelsView.NUM_DPCH_STEP_OPTS];
  private final ButtonGroup numDpchGroup = new ButtonGroup();
  private final PLabel dpchStepLabel = new PLabel();
  private final JRadioButton[] dpchStepRBs = new JRadioButton[TestModelsView.NUM_DPCH_STEP_OPTS];
  private PPanel dpchStepPanel;
  private final ButtonGroup dpchStepGroup = new ButtonGroup();
  /**
   * Four-column field whose document accepts only integers in I_DPCH_PWR_MIN..I_DPCH_PWR_MAX (set
   * in createDpchPowerPanel).
   */
  private final PTextField dpchPowerField = new PTextField(4);
  private final PLabel dpchPowerLabel = new PLabel();
  private final PLabel dpchPowerDbLabel = new PLabel(TestModelsView.S_DB_UNITS);
  /**
   * Hint text shows the same range as I_DPCH_PWR_MIN and I_DPCH_PWR_MAX; change both together.
   */
  private final PLabel dpchPowerDefaultLabel = new PLabel("(-28 ... -3)"); 
  private PPanel dpchPowerPanel;
  /**
   * HS-PDSCH option buttons in hsPdschValues order; updateModelDependencies hides the first two
   * for model 6.
   */
  private final JRadioButton[] hsPdschRBs = new JRadioButton[TestModelsView.NUM_HS_PDSCH_OPTS];
  private final PLabel numHsPdschDpchLabel = new PLabel();
  // Selected HS-PDSCH option indexes for all the cells.
  private int[] indHsPdschs;
  private PPanel numHsPdschPanel;
  private final ButtonGroup hsPdschGroup = new ButtonGroup();
  private final PTextField pccpchSchPowerField = new PTextField(4);
  private final PLabel pccpchSchPowerLabel = new PLabel();
  private final PLabel pccpchSchPowerDbLabel = new PLabel(TestModelsView.S_DB_UNITS);
  /**
   * Hint text mirrors I_PCCPCH_SCH_PWR_MIN and I_PCCPCH_SCH_PWR_MAX.
   */
  private final PLabel pccpchSchPowerDefaultLabel = new PLabel("(-26 ... -9)"); 
  private PPanel pccpchSchPowerPanel;
  /**
   * Shows and edits the current cell's result. Its text is copied into strResults when the tab
   * changes, when saving, and on focus loss once a test has been executed.
   */
  private final JTextArea resultArea = new JTextArea();
  //MIMO
  private final JCheckBox useMimoInTestCheckBox = new JCheckBox();
  /**
   * Built at field initialisation from localized text, so getString is already usable before the
   * constructor body runs.
   */
  private final PLabel mimoPhaseLabel = PLabel.createLabel(getString(
                  "TestModels.MIMOPhase_Text"));
  private final PLabel mimoStreamLabel = PLabel.createLabel(getString(
                  "TestModels.MIMOStream_Text"));
  /**
   * Four entries to match NUM_MIMO_PHASE_OPTS and mimoPhaseValues.
   */
  private final JRadioButton[] mimoPhaseRBs = new JRadioButton[4]; //always create, enable conditional
  private final ButtonGroup mimoPhaseGroup = new ButtonGroup();
  /**
   * Two entries to match NUM_MIMO_STREAM_OPTS: single and dual.
   */
  private final JRadioButton[] mimoStreamRBs = new JRadioButton[2]; //always create, enable conditional
  private final ButtonGroup mimoStreamGroup = new ButtonGroup();
  private PPanel mimoPanel;

  
  //Arrays and variables for storing the parameters...
  private int numCells, curCell, oldCell;
  /**
   * Maps tab index to cell id, in the order of the site's cell list; getCellIndexById does the
   * reverse lookup.
   */
  private int[] intCellIds;
  /**
   * Per cell, the index of the selected carrier within arrAllowedCarriers[cell], which is also its
   * position in carrRBs.
   */
  private int[] indCarrs;
  private int[] indScras;
  private int[] indDpchs;
  //mimoPhaseIndexes, and stream, useMIMOTest
  private int[] indMimoPhases, indMimoStreams;
  private boolean[] blnUseMimoInTests;
  // Indexes into dpchStepValues
  private int[] indDpchSteps;
  /**
   * Raw DPCH power text per cell, kept as entered, so it may be empty or out of range; it starts
   * as S_DPCH_POWER_DEF.
   */
  private String[] strDpchPowers;
  private String[] strPccpchSchPowers;
  /**
   * Result text per cell. Each entry starts as "" and is never null after
   * createParameterDataStores; showSnapshotData replaces the whole array.
   */
  private String[] strResults;
  
  // For commissioning initial the values.. As soon as model is run, these updated.
  private int[] intLastRunModels;
  /**
   * Per cell, the parameters of the last stopped test, as text matching the action commands of the
   * buttons, so snapshot loading can look them up by text.
   */
  private String[][] strLastRunParams;
  /**
   * Allowed carriers per cell as text, one row per tab index; initThis rejects a result with a
   * missing cell or an empty row.
   */
  private String[][] arrAllowedCarriers;
  /**
   * Length of the longest arrAllowedCarriers row; decides how many carrier buttons exist.
   */
  private int numMaxCarrs = 0;
  /**
   * Per tab index, a Vector of Integer tab indexes of co-owner cells that share a WTR unit of
   * variant D; getWtrdCells fills it and handleAdjacentCarriers reads it.
   */
  private Vector[] arrWtrdCoOwners;
  /**
   * [cell][model] flag cleared by MyPowerValidator when a power field is empty or out of range;
   * updateFunctionality enables Start only when the flag for the cell's model is true.
   */
  private boolean[][] blnModelTextFieldOk; // For action buttons activation/deactivation...
  
  
  // Panels...
  private final PPanel mainPanel = new PPanel(new MigLayout("insets 0 0 0 0, fill", "[left]",
                  "[top]"));
  /**
   * Two-by-two grid: top-left carriers, top-right the model's main choice, bottom-left scrambling
   * codes, bottom-right DPCH power or MIMO.
   */
  private final PPanel rbPanel = new PPanel(new MigLayout("insets 0 0 0 0, fill", "[]12[]",
                  "[top]"));
  /**
   * hidemode 2 lets hidden components take no space.
   */
  private final PPanel rbPanelTopL = new PPanel(new MigLayout("insets 0 0 0 0, hidemode 2"));
  private final PPanel rbPanelBotL = new PPanel(new MigLayout("insets 0 0 0 0"));
  private final PPanel rbPanelTopR = new PPanel(new MigLayout("insets 0 0 0 0 "));
  private final PPanel rbPanelBotR = new PPanel(new MigLayout("insets 0 0 0 0")); 
  private final JTabbedPane tabPanel = new JTabbedPane();
  /**
   * One tab panel per cell; only the one at oldCell contains mainPanel at any time.
   */
  private PPanel[] cellPanels;
  private final JButton startButton = new JButton();
  private final JButton stopButton = new JButton();
  private final JButton saveButton = new JButton();
  private Logger myLogger = Logger.getLogger(this.getClass());
  // Test model manager..
  private TestModelManager myTestModelManager;
  
  /**
   * Becomes true at the first Start and stays true; until then, focus loss on resultArea does not
   * copy its text into strResults.
   */
  private boolean isTestExecuted;
  /**
   * Per-cell flag set at Start and cleared on stop or on start and abort reports; while it is set
   * for the current cell, the MIMO checkbox no longer changes the MIMO controls.
   */
  private boolean[] isTestRunnings;
  
  
  
  
  /**
   * Message of the exception initThis throws when a cell has no carriers.
   */
  protected static final String S_MISSING_CARRIERS = "No UARFCNs found in the commissioning document.";

  private static final String S_DB_UNITS = " dB";
  
  // Scrambling code options..
  private static final String[] scraValues =
  {
                  "0", "1", "2", "3", "4"
  };
  
  /**
   * Matches modelValues length and the second dimension of blnModelTextFieldOk.
   */
  private final static int NUM_MODELS = 6;
  /**
   * Used both for the step options and, since both have three entries, for the DPCH count buttons.
   */
  private final static int NUM_DPCH_STEP_OPTS = 3;
  private final static int NUM_HS_PDSCH_OPTS = 3;


  
  private static final String[] modelValues =
  {
      "1", "2", "3", "4", "5", "6"
  };
  
  // 16, 32, 64
  private static final String[] dpchValues =
  {
                  "16", "32", "64"
  };
  
  /**
   * Positions in dpchValues and numDpchRBs used by updateModelDependencies to hide counts.
   */
  private static final int IND_DPCH_64 = 2;
  private static final int IND_DPCH_32 = 1;
  private static final int IND_DPCH_16 = 0;
  
  /**
   * Each text is two integers joined by '+'; startButton_actionPerformed splits it, for example "4
   * + 14" into 4 and 14.
   */
  private static final String[] hsPdschValues =
  {
                  "4 + 14", "2 + 6", "8 + 30"
  };
  
  /**
   * Filled with localized texts in createDpchStepPanel and used as both label and action command.
   * Saved step parameters therefore hold localized text.
   */
  private static final String[] dpchStepTexts = new String[NUM_DPCH_STEP_OPTS];
  /**
   * Step values sent to the controller; index 0 is the "off" option.
   */
  private static final float[] dpchStepValues = { 0.0f, 0.5f, 1.0f };
  /**
   * Index 0 is the power label for the off step, index 1 the label for the stepping modes;
   * itemStateChanged swaps them.
   */
  private static final String[] dpchPowerLabelTexts = new String[2];
  
  private static final String[] mimoPhaseValues =
  {
                  "0", "1", "2", "3"
  };
  
  private static final int NUM_MIMO_PHASE_OPTS = 4;
  private static final String S_MIMO_STREAM_DEF = "Single";
  /**
   * Capitalised texts used as both label and action command of the stream buttons, so saved stream
   * parameters hold these texts.
   */
  private static final String[] mimoStreamLableText = 
  {
    "Single", "Dual"
  };
  
  
  /**
   * Lower-case stream values sent to the controller, by the same index as the buttons.
   */
  private static final String[] mimoStreamValues = 
  {
    "single", "dual"
  };
  
  
  private static final int NUM_MIMO_STREAM_OPTS = 2; 
  
  /**
   * Return codes of checkWSPType; 0 means none of these layouts.
   */
  protected static final int WSPA_1 = 1;
  protected static final int WSPA_2 = 2;
  protected static final int WSPC_1 = 3;
  
  //Indexes of the models in the model list
  protected static final int IND_MODEL_1 = 0;
  /**
   * Model-list indexes are the model number minus one.
   */
  protected static final int IND_MODEL_2 = 1;
  protected static final int IND_MODEL_3 = 2;
  protected static final int IND_MODEL_4 = 3;
  protected static final int IND_MODEL_5 = 4;
  protected static final int IND_MODEL_6 = 5;
  
  
  // Allowed distance of a carrier from a running co-owner cell's carrier
  private static final int MIN_CARR_DIFFERENCE = 23;
  /**
   * With MIN_CARR_DIFFERENCE these form a window: a carrier x may run beside a running co-owner
   * carrier y only when x and y differ by 23 to 26 in either direction.
   */
  private static final int MAX_CARR_DIFFERENCE = 26;

  //DPCH Power
  private static final int I_DPCH_PWR_MIN = -28;
  /**
   * Range −28..−3 is enforced both by the IntegerDocument and by MyPowerValidator for model 2.
   */
  private static final int I_DPCH_PWR_MAX = -3;
  /**
   * The default DPCH power equals the range minimum.
   */
  private static final String S_DPCH_POWER_DEF = "-28";
  
  //PCCPCH SCH Power...
  private static final int I_PCCPCH_SCH_PWR_MIN = -26;
  /**
   * Range −26..−9 for the PCCPCH SCH power field, checked for model 4.
   */
  private static final int I_PCCPCH_SCH_PWR_MAX = -9;
  /**
   * Default lies inside the range, so Start is allowed for model 4 before any edit.
   */
  private static final String S_PCCPCH_SCH_POWER_DEF = "-18";
    
  

  
 /**
   * Creates TestModelsView object
   * 
   * @param controller
   *          TestModelsController
   * @throws Exception
   *           thrown test models GUI cannot be loaded
   */
  TestModelsView(TestModelsController controller, RAMLFile myCommDoc, TestModelManager man) throws Exception {
    
    // The second argument is the resource key of this dialog, passed to the base view.
    super(controller, "BTS_BTSTestModels");
    this.myCommDoc = myCommDoc;
    // With DO_NOTHING_ON_CLOSE the frame's close control alone does not hide the window;
    // closeButton_actionPerformed is where tests are stopped before hiding.
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // Must be assigned before initThis, which calls create and isMimoInUse on it.
    myTestModelManager = man;
    try {
      initThis();
    }
    catch (Exception e) {
      // Logged and rethrown so the caller sees that the dialog could not be built.
      myLogger.error("Initialization failed: " + e);
      throw e;
    }
  }

  /**
   * Called when start request was successful.
   * 
   * @param cell
   *          id of the cell whose test was started
   */
  protected final void showStartSuccess(int cell) {
    // updateFunctionality returns at once unless the given id is the current tab's cell.
    updateFunctionality(cell);
  }

  /**
   * Called when start request is reported to be failed.
   * 
   * @param cell cellId whose test was failed to start.
   */
  protected final void showStartFailure(int cell) {
    // Shows the start error with the cell id filled into the message, then resets state for the
    // current tab.
    StaticDialogs.getErrorDialog(getTitle(),
                    getString("TestModels.StartErrorHeader_Text"),
                    TextUtils.format("TestModels.StartErrorMessage_Text", 
                                     Integer.toString(cell)), null);
    isTestRunnings[curCell] = false;
    updateFunctionality(cell);
  }

  
  /**
   * Called when start of test is not possible because
   * node is in snapshot mode.
   */
  protected final void showSnapshotError(int cell) {
    // Snapshot mode blocks the start; the running flag is reset so the controls unlock again.
    StaticDialogs.showSnapshotModeError(getTitle());
     isTestRunnings[curCell] = false;
     updateFunctionality(cell);
  }
  
  /**
   * Called when the abort succeeded.
   * 
   * @param cell
   *          id of the cell whose test was aborted
   */
  protected final void showAbortSuccess(int cell) {    
    // Clears the running flag and refreshes the controls from the controller's state for that
    // cell.
    isTestRunnings[curCell] = false;
    updateFunctionality(cell);
  }

  /**
   * Called when the abort failed.
   * 
   * @param cell
   *          id of the cell for which the abort failed
   */
  protected final void showAbortFailure(int cell) {
    // Open the error message dialog.
    StaticDialogs.getErrorDialog(getTitle(),
                    getString("TestModels.StopErrorHeader_Text"), TextUtils
                                    .format("TestModels.StopErrorMessage_Text", Integer.toString(cell)),
                    null);
    isTestRunnings[curCell] = false;
    updateFunctionality(cell);
  }

  /**
   * Called when the abort failed because test was not run at all.
   * @param cell id of the cell
   */
  protected final void showNoTestFailure(int cell) {
    // Open the error message dialog.
    StaticDialogs.getErrorDialog(getTitle(),
                    getString("TestModels.StopErrorHeader_Text"), TextUtils
                                    .format("TestModels.StopErrorMessage_Text", 
                                            Integer.toString(cell))
                    + getString("TestModels.NoTestErrorMessage_Text"), null);
    isTestRunnings[curCell] = false;
    updateFunctionality(cell);
  }

  /**
   * Returns results
   * 
   * @return results
   */
  protected String[] getResults() {
    // Returns the field array itself, so changes made by a caller are seen by this view.
    return strResults;
  }

  int[] getLastRunModels() {
    return intLastRunModels;
  }
  
  String[][] getLastRunParams() {
    return strLastRunParams;
  }
  
  protected int[] getIntCellIds() {
    return intCellIds;
  }
  
  /**
   * Loads per-cell results and last-run parameters from a snapshot. Only cells whose result is not
   * "" are touched. params[i] uses the same slot layout that stopButton_actionPerformed writes.
   */
  protected void showSnapshotData(String[] strResults, int[] models, String[][] params) {
    boolean anyResults = false; 
    this.strResults = strResults;
      for (int i = 0; i < numCells; i++) {
        // A null entry would throw here; an empty string marks a cell without a result.
        if (!strResults[i].equals("")) {
          // Selecting the tab fires stateChanged, which makes curCell equal i, so the widget
          // update below runs for this cell.
          tabPanel.setSelectedIndex(i);
          anyResults = true;
          indModels[i] = models[i];
          // Button lookup is by action command text; unknown text falls back to index 0.
          indCarrs[i] = getRadioButtonIndexByText(carrGroup, params[i][0]);
          indScras[i] = getRadioButtonIndexByText(scraGroup, params[i][1]);
          //Special handling...
          if (models[i] == 0) {
            indDpchs[i] = getRadioButtonIndexByText(numDpchGroup, params[i][2]);
            indMimoPhases[i] = getRadioButtonIndexByText(mimoPhaseGroup, params[i][3]);
            indMimoStreams[i] = getRadioButtonIndexByText(mimoStreamGroup, params[i][4]);
            blnUseMimoInTests[i] = true;
          }
          else if (models[i] == 1) {
            indDpchSteps[i] = getRadioButtonIndexByText(dpchStepGroup, params[i][2]);
            strDpchPowers[i] = params[i][3];
          }
          else if (models[i] == 2) {
            indDpchs[i] = getRadioButtonIndexByText(numDpchGroup, params[i][2]);
          }
          else if (models[i] == 3) {
            strPccpchSchPowers[i] = params[i][2];
          }
          else if (models[i] == 4) {
            indHsPdschs[i] = getRadioButtonIndexByText(hsPdschGroup, params[i][2]);
            indHsPdschs[i] = getRadioButtonIndexByText(hsPdschGroup, params[i][2]);
            indMimoPhases[i] = getRadioButtonIndexByText(mimoPhaseGroup, params[i][3]);
            indMimoStreams[i] = getRadioButtonIndexByText(mimoStreamGroup, params[i][4]);
            blnUseMimoInTests[i] = true;
          }
          else if (models[i] == 5) {
            indHsPdschs[i] = getRadioButtonIndexByText(hsPdschGroup, params[i][2]);
          }
          // Pushes the restored values into the shared widgets; other cells get them later through
          // restoreCellParameters when their tab is selected.
          if (i == curCell) {
            resultArea.setText(strResults[i]);
            saveButton.setEnabled(true);
            // Selecting the model fires valueChanged, which rebuilds the parameter panels and
            // refreshes the buttons.
            modelList.setSelectedIndex(models[i]);
            carrRBs[indCarrs[i]].setSelected(true);
            scraRBs[indScras[i]].setSelected(true);
            numDpchRBs[indDpchs[i]].setSelected(true);
            dpchStepRBs[indDpchSteps[i]].setSelected(true);
            dpchPowerField.setText(strDpchPowers[i]);
            pccpchSchPowerField.setText(strPccpchSchPowers[i]);
            hsPdschRBs[indHsPdschs[i]].setSelected(true);
            mimoPhaseRBs[indMimoPhases[i]].setSelected(true);
            mimoStreamRBs[indMimoStreams[i]].setSelected(true);
            useMimoInTestCheckBox.setSelected(blnUseMimoInTests[i]);
            // Re-applies the MIMO control enablement for the restored checkbox state.
            useMIMOInTestCheckBox_actionPerformed();
          }
        }
      }
      // empty files give ""...
      saveButton.setEnabled(anyResults);
  }

  /**
   * Walks the group in the order buttons were added and returns the position of the first button
   * whose action command equals text, else 0. For the scrambling group "0".."4", text "3" gives 3.
   */
  private int getRadioButtonIndexByText(ButtonGroup group, String text) {
    int retval = 0;
    Enumeration en = group.getElements();
    while (en.hasMoreElements()) {
      AbstractButton cur = (AbstractButton) en.nextElement();
      if (cur.getActionCommand().equals(text)) {
        return retval;
      }
      retval++;
    }
    return 0;
  }
  
  /**
   * Initializes test models dialog
   * 
   * @throws Exception
   *           thrown if test models GUI cannot be loaded
   */
  private final void initThis() throws Exception {
    
    myHwModelService.getSiteModel().getCabinet().getCells(); 
    
    // The site model is read from the application factory; its cell list fixes numCells and the
    // tab order.
    final Site s = StaticInfo.getBTSApplication().getCurrentFactory().getSiteModel();

    List cells = s.getCells();
    this.numCells = cells.size();

    // This will store the relevant test data entered via the GUI for N cells.
    myTestModelManager.create(s);
    // The arrays must exist before getWtrdCells, which maps ids through intCellIds, and before the
    // default-carrier loop writes indCarrs.
    createParameterDataStores(cells);
    
    // Collect the co-owner cells of shared WTRD units,
    // cell indexes in range 0..N-1
    Vector allUnits = collectAllUnits(s);
    getWtrdCells(allUnits);

    // Init the available carriers.
    arrAllowedCarriers = ((TestModelsController) getController())
                    .getAllowedCarriers(cells);
    // One default carrier per cell, matched below by string equality.
    String[] defCarriers = ((TestModelsController) getController())
                    .getDefaultCarriers(cells);
    // No carriers obtained for all the cells...
    if ((arrAllowedCarriers.length != numCells)) {
      // Fewer or more carrier rows than cells aborts the dialog build.
      throw new Exception(S_MISSING_CARRIERS);
    }
    //...or obtained a cell with an empty list of carriers... 
    for (int a = 0; a < arrAllowedCarriers.length; a++) {
      // Any cell with no carriers aborts as well, so every later indCarrs lookup has at least one
      // entry.
      if (arrAllowedCarriers[a].length == 0) {
        throw new Exception(S_MISSING_CARRIERS);
      }
    }
    // Compute the max number of carriers and the indexes of the default carriers.
    for (int i = 0; i < arrAllowedCarriers.length; i++) {
      // numMaxCarrs ends as the longest row, for example 4 for rows of 2, 4 and 3 carriers.
      if (arrAllowedCarriers[i].length > numMaxCarrs) {
        numMaxCarrs = arrAllowedCarriers[i].length;
      }
      // Find the default..
      for (int j = 0; j < arrAllowedCarriers[i].length; j++) {
        // If no entry matches the default, indCarrs[i] stays 0, so the first carrier is selected.
        if (arrAllowedCarriers[i][j].equals(defCarriers[i])) {
          indCarrs[i] = j;
          break;
        }
      }
    }

    // Panels are built after numMaxCarrs is known, because createUarfcnPanel sizes carrRBs with
    // it.
    PPanel modelPanel = createModelPanel();
    createUarfcnPanel();
    numScraPanel = createScramblingCodePanel();
    numDpchPanel = createNumDpchPanel();
    // DPCH Step panel:
    dpchStepPanel = createDpchStepPanel();
    dpchPowerPanel = createDpchPowerPanel();
    numHsPdschPanel = createNumHsPdschPanel();
    pccpchSchPowerPanel = createPccpchSchPowerPanel();
    mimoPanel = createMIMOPanel();
    
    PPanel paramPanel = createParameterPanel();
    
    // Adds the four quarter panels to rbPanel; the scrambling panel stays in the bottom-left for
    // good, while the right quarters are refilled per model.
    initializeQuarterPanels();
    
    rbPanelBotL.add(numScraPanel);

    PPanel resultPanel = createResultPanel();
    
    // Set the label manually, the other by default uppercase..
    dpchPowerDefaultLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    pccpchSchPowerDefaultLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    
    mainPanel.add(modelPanel, "growy, pushy");
    mainPanel.add(paramPanel, "growx,pushx,wrap");
    mainPanel.add(resultPanel, "spanx, growx");
    mainPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    
    this.cellPanels = new PPanel[numCells];
    String cellText = getString("TestModels.CellTab_Text")+ " ";  
    
    for (int a = 0; a < numCells; a++) {

      this.cellPanels[a] = new PPanel(new MigLayout("fill"));
      this.cellPanels[a].setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
      // Tab titles are the localized cell text followed by a space and the cell id.
      this.tabPanel.add(cellPanels[a], cellText + this.intCellIds[a]);
    }
    // mainPanel starts in the first tab, which matches the initial oldCell of 0.
    cellPanels[0].add(mainPanel, "grow");
    
    // The first added tab is already selected, so this fires no change; the first cell is set up
    // explicitly below.
    this.tabPanel.addChangeListener(this);
    this.tabPanel.setSelectedIndex(0);
    this.tabPanel.putClientProperty("OrangeTouch.paintedContentBorderSegments", 
                                     new int[] { 1 });
    // Insets of 12 at the top separate the tabs from the dialog header.
    getUpperPanel().setLayout(new MigLayout("insets 12 0 0 0, fill"));   
    getUpperPanel().add(tabPanel, "grow");
    
    // Init the values for the first selected cell.
    showCorrectCarrierSelections(curCell);
    // State is restored before the model is selected, because the selection fires valueChanged,
    // which reads these values.
    restoreCellParameters(curCell);
    // The list has no selection yet, so this always fires valueChanged and builds the parameter
    // panels.
    modelList.setSelectedIndex(this.indModels[this.curCell]);
    useMIMOInTestCheckBox_actionPerformed();
    
    // The dialog is modal except in the mode StaticInfo.isRdMode reports.
    this.setModal(!StaticInfo.isRdMode());
    this.setTitle(getString("TestModels.Title_Text"));

    // Localises the whole dialog tree, filling texts for components named with resource keys.
    localise(this);

    // Set the location
    setLocation(Tools.getCenterLocation(this));
    
    // The preferred size must be set before pack, which lays out to it.
    setPreferredSize(calculatePreferedSize());
    
    pack();
  }

  /**
   * Width is 120 per cell clamped to 600..800, height fixed at 630. For example, 3 cells give 600,
   * 6 give 720 and 8 give 800.
   */
  private Dimension calculatePreferedSize() {
    int size = Math.max(120*this.numCells, 600);
    return new Dimension(Math.min(800, size), 630); 
  }

  /**
   * Allocates every per-cell array with numCells entries and fills defaults, in the order of the
   * site's cell list.
   */
  private final void createParameterDataStores(List<Cell> cells) {
    intCellIds = new int[numCells];
    this.indModels = new int[numCells];
    this.indCarrs = new int[numCells];
    this.indScras = new int[numCells];
    this.indDpchs = new int[numCells];
    indDpchSteps = new int[numCells];
    this.indMimoPhases = new int[numCells];
    this.indMimoStreams = new int[numCells];
    this.blnUseMimoInTests = new boolean[numCells];
    this.strDpchPowers = new String[numCells];
    this.indHsPdschs = new int[numCells];
    this.strPccpchSchPowers = new String[numCells];
    this.strResults = new String[numCells];
    this.blnModelTextFieldOk = new boolean[numCells][NUM_MODELS];
    this.intLastRunModels = new int[numCells];
    this.strLastRunParams = new String[numCells][MAX_NUM_PARAMS];
    isTestRunnings = new boolean[numCells];

    for (int i = 0; i < numCells; i++) {
      // Tab index i gets the id of the i-th site cell.
      intCellIds[i] = cells.get(i).getCellId();
      // Model:
      this.indModels[i] = 0;
      // And scra code too
      this.indScras[i] = 0;
      // Same for DPCHS
      this.indDpchs[i] = 0;
      // DPCH Step
      indDpchSteps[i] = 0;
      this.indMimoPhases[i] = 0;
      this.indMimoStreams[i] = 0;
      // The MIMO checkbox default per cell comes from whether the manager reports MIMO in use for
      // that cell.
      this.blnUseMimoInTests[i] = myTestModelManager.isMimoInUse(cells.get(i).getCellId());
      
      // Power fields start at their defaults, which lie inside the allowed ranges.
      this.strDpchPowers[i] = S_DPCH_POWER_DEF;
      this.indHsPdschs[i] = 0;
      this.strPccpchSchPowers[i] = S_PCCPCH_SCH_POWER_DEF;
      
      // "" marks no result; the save button and the result key handler rely on this.
      this.strResults[i] = "";
      // Last Run Models..
      this.intLastRunModels[i] = 0;
      isTestRunnings[i] = false;
      for (int j = 0; j < MAX_NUM_PARAMS; j++) {
        // "" in every slot until a test is stopped.
        this.strLastRunParams[i][j] = "";
      }
      for (int j = 0; j < NUM_MODELS; j++) {
        // All models start as valid so Start is not blocked before any field is edited.
        this.blnModelTextFieldOk[i][j] = true;
      }
    }
  }

  /**
   * The first row holds top-left and top-right, and "wrap 12" ends it with a 12-pixel gap. The
   * bottom-right quarter grows to fill the space.
   */
  private final void initializeQuarterPanels() {
    rbPanel.add(rbPanelTopL);
    rbPanel.add(rbPanelTopR, "wrap 12");
    rbPanel.add(rbPanelBotL);
    rbPanel.add(rbPanelBotR, "grow, push");
    
    rbPanelTopL.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    rbPanelTopR.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    rbPanelBotL.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    rbPanelBotR.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    rbPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        
  }
  
  /**
   * Creates model panels
   * 
   * @return PPanel
   */
  private final PPanel createModelPanel() {
    // The label name is a resource key used by localise.
    modelLabel.setName("TestModels.ModelLabel");
    modelLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    localise(modelLabel);
    String[] modelF = new String[NUM_MODELS];
    for (int a = 0; a < NUM_MODELS; a++) {
      modelF[a] = modelValues[a];
    }
    modelList = new JList(modelF);
    modelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The list is as wide as its label, so the model numbers don't widen the column.
    modelList.setFixedCellWidth(modelLabel.getPreferredSize().width);
    
    modelList.addListSelectionListener(this);
    modelLabel.setLabelFor(modelList);

    // Start/Stop buttons..
    startButton.setName("TestModels.StartButton");
    stopButton.setName("TestModels.StopButton");
    // Start is the default button at first; updateFunctionality moves the default to Stop while a
    // test runs.
    getRootPane().setDefaultButton(startButton);

    startButton.addActionListener(this);

    stopButton.addActionListener(this);

    JScrollPane scrollPane = new JScrollPane(modelList);
    // No horizontal scroll bar is shown, since the width is fixed.
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0"));
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

    panel.add(modelLabel, "wrap");
    panel.add(scrollPane, "growy,pushy,wrap");
    
    panel.add(startButton, "growx, wrap");
    panel.add(stopButton, "growx");

    return panel;
  }



  /**
   * Shows the carrier radio buttons of the given cell.
   */
  private final void showCorrectCarrierSelections(int cell) {
    
    // Rebuilds the carrier quarter for the cell: the label, then the first N buttons relabelled
    // with that cell's carriers. Extra buttons stay out of the panel but remain in carrGroup. For
    // example, with 4 buttons and a cell of 2 carriers, only buttons 0 and 1 are shown.
    rbPanelTopL.removeAll();
    rbPanelTopL.add(this.carrLabel, "wrap");
    for (int i = 0; i < arrAllowedCarriers[cell].length; i++) {
     carrRBs[i].setText(arrAllowedCarriers[cell][i]);
     // Clearing the preferred size makes the button re-measure its new text.
     carrRBs[i].setPreferredSize(null);
     // The action command holds the carrier text, which stopButton_actionPerformed and snapshot
     // lookup use.
     carrRBs[i].setActionCommand(arrAllowedCarriers[cell][i]);
     rbPanelTopL.add(carrRBs[i], "wrap 0");
    }
    
  }




  /**
   * Creates the carrier radio buttons and their panel
   * 
   * @return PPanel
   */
  private final PPanel createUarfcnPanel() {

      // Creates numMaxCarrs buttons with empty text; showCorrectCarrierSelections gives them text
      // for each cell.
      carrRBs = new JRadioButton[numMaxCarrs]; // show the max number needed initially..
      for (int i = 0; i < numMaxCarrs; i++) {
        carrRBs[i] = new JRadioButton();
        carrGroup.add(carrRBs[i]);
      }
      
    carrLabel.setName("TestModels.CarrierLabel");
    carrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    // Points the label at the first carrier button, which exists because every cell has at least
    // one carrier.
    carrLabel.setLabelFor(carrRBs[0]);

    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0"));
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

    localise(carrLabel);
    panel.add(carrLabel, "wrap");
    
    for (int b = 0; b < numMaxCarrs; b++) {
      // Selections reach itemStateChanged, which stores the index in indCarrs for the current
      // cell.
      carrRBs[b].addItemListener(this);
    }

    
    return panel;
  }

  /**
   * Creates the scrambling code radio buttons and their panel
   * 
   * @return PPanel
   */
  private final PPanel createScramblingCodePanel() {
    
    // Scrambling buttons show the code and use it as action command; they are enabled separately
    // from enableParameterComponents.
    for (int i = 0; i < scraValues.length; i++) {
      scraRBs[i] = new JRadioButton(scraValues[i]);
      scraRBs[i].setActionCommand(scraValues[i]);
      scraGroup.add(scraRBs[i]);
    }
    scraLabel.setName("TestModels.ScramblingLabel");
    scraLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    scraLabel.setLabelFor(scraRBs[0]);

    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0"));
    localise(scraLabel);
    panel.add(scraLabel, "wrap");
    for (int i = 0; i < scraValues.length; i++) {
      // Selections are stored into indScras through itemStateChanged.
      scraRBs[i].addItemListener(this);
      panel.add(scraRBs[i], "wrap 0");
    }
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    return panel;
  }
  
  /**
   * Creates the number of DPCHs panel
   * 
   * @return PPanel
   */
  private final PPanel createNumDpchPanel() {
    // Count buttons in dpchValues order (16, 32, 64), the same order as IND_DPCH_16..IND_DPCH_64.
    for (int i = 0; i < NUM_DPCH_STEP_OPTS; i++) {
      this.numDpchRBs[i] = new JRadioButton(dpchValues[i]);
      this.numDpchRBs[i].addItemListener(this);
      this.numDpchRBs[i].setActionCommand(dpchValues[i]);
      this.numDpchGroup.add(this.numDpchRBs[i]);
    }
    numDpchLabel.setName("TestModels.NumDpchLabel");
    numDpchLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    numDpchLabel.setLabelFor(numDpchRBs[0]);
    localise(numDpchLabel);
    
    // hidemode 2 lets counts hidden by updateModelDependencies take no space.
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0, hidemode 2"));
    panel.add(numDpchLabel, "wrap");
    for (int i = 0; i < NUM_DPCH_STEP_OPTS; i++) {
      panel.add(numDpchRBs[i],"wrap 0");
    }
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    return panel;
  }
  
  /**
   * Creates the DPCH step panel
   * 
   * @return PPanel
   */
  private final PPanel createDpchStepPanel() {
    // Suffix for the stepping options; with dpchStepValues they give texts such as "0.5 dB " plus
    // the localized step word.
    String for5 = " dB" + " " + getString("TestModels.DpchStepStep_Text");
    // Index 0 is the localized "off" text rather than a number.
    dpchStepTexts[0] = getString("TestModels.DpchStepOff_Text");
    dpchStepTexts[1] = String.valueOf(dpchStepValues[1]) + for5;
    dpchStepTexts[2] = String.valueOf(dpchStepValues[2]) + for5;
    
    for (int i = 0; i < NUM_DPCH_STEP_OPTS; i++) {
      this.dpchStepRBs[i] = new JRadioButton(dpchStepTexts[i]);
      this.dpchStepRBs[i].addItemListener(this);
      // The action command equals the displayed text, so saved steps hold this text.
      this.dpchStepRBs[i].setActionCommand(dpchStepTexts[i]);
      this.dpchStepGroup.add(this.dpchStepRBs[i]);
    }
    dpchStepLabel.setName("TestModels.DpchStepLabel");
    dpchStepLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    dpchStepLabel.setLabelFor(dpchStepRBs[0]);
    localise(dpchStepLabel);
    
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0"));
    
    panel.add(dpchStepLabel,"wrap");
    
    for (int i = 0; i < NUM_DPCH_STEP_OPTS; i++) {
      panel.add(dpchStepRBs[i], "wrap 0");
    }
    
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    return panel;
  }
  
  /**
   * 
   * @return PPanel
   */
  private final PPanel createDpchPowerPanel() {
    // Compute the labels for both step modes, the longer one is shown initially
    
    dpchPowerLabelTexts[0] = getString("TestModels.DpchPowerOffModeLabel_Text");
    dpchPowerLabelTexts[1] = getString("TestModels.DpchPowerStepModeLabel_Text");
    
    // Picks the longer of the two power labels to show first, so the first layout already fits it;
    // on equal length index 1 is used.
    int prefStyle = 0; 
    if (dpchPowerLabelTexts[0].length() > dpchPowerLabelTexts[1].length()) {
      prefStyle = 0;
    }
    else {
      prefStyle = 1;
    }
    
    // The document limits typed input to integers in the DPCH power range.
    dpchPowerField.setDocument(new IntegerDocument(I_DPCH_PWR_MIN, 
                                                   I_DPCH_PWR_MAX));  

    // Let"s add a keyhandle to get the model running buttons controlled.
    dpchPowerField.addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent ev) {
        // Repaints the dialog after each key so enabled state set by the validator shows at once.
        TestModelsView.this.repaint();
      }
    });
    
    // The field is marked as requiring a value.
    dpchPowerField.setMandatoryEntry(true);
    dpchPowerField.setHorizontalAlignment(SwingConstants.CENTER);
    // The validator is bound to model 2, so an empty or out-of-range DPCH power blocks Start only
    // for model 2.
    dpchPowerField.addValidationListener(new MyPowerValidator(I_DPCH_PWR_MIN,
                    I_DPCH_PWR_MAX, IND_MODEL_2));
    dpchPowerLabel.setText(dpchPowerLabelTexts[prefStyle]);
    
    dpchPowerLabel.setDisplayedMnemonic(getMnemonic(
        "TestModels.DpchPowerLabel_DisplayedMnemonic"));
    dpchPowerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    dpchPowerLabel.setLabelFor(dpchPowerField);
    localise(dpchPowerLabel);
    // Create the panel
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0, wrap 3"));
    
      
    panel.add(dpchPowerLabel);
    panel.add(dpchPowerField);
    panel.add(dpchPowerDbLabel);
    // The range hint sits under the field, skipping the label column.
    panel.add(dpchPowerDefaultLabel, "skip, span 2");
  
    
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    return panel;
  }

  /**
   * Creates the number of HS-PDSCHs panel
   * 
   * @return PPanel
   */
  private final PPanel createNumHsPdschPanel() {
    // HS-PDSCH buttons in hsPdschValues order; each selection updates indHsPdschs.
    for (int i = 0; i < NUM_HS_PDSCH_OPTS; i++) {
      this.hsPdschRBs[i] = new JRadioButton(hsPdschValues[i]);
      this.hsPdschRBs[i].addItemListener(this);
      this.hsPdschRBs[i].setActionCommand(hsPdschValues[i]);
      this.hsPdschGroup.add(this.hsPdschRBs[i]);
    }
    numHsPdschDpchLabel.setName("TestModels.NumHsPdschDpchLabel");
    numHsPdschDpchLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    numHsPdschDpchLabel.setLabelFor(hsPdschRBs[0]);
    localise(numHsPdschDpchLabel);
    
    // hidemode 2 lets the two options hidden for model 6 take no space.
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0, hidemode 2"));
    panel.add(numHsPdschDpchLabel, "wrap");
    for (int i = 0; i < NUM_HS_PDSCH_OPTS; i++) {
      panel.add(hsPdschRBs[i], "wrap 0");
    }
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    
    return panel;
  }

  /**
   * Creates the PCCPCH SCH power panel
   * 
   * @return PPanel
   */
  private final PPanel createPccpchSchPowerPanel() {
    pccpchSchPowerLabel.setName("TestModels.PccpchSchPowerLabel");
    pccpchSchPowerLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    pccpchSchPowerLabel.setLabelFor(pccpchSchPowerField);
    localise(pccpchSchPowerLabel);
    // The document limits typed input to the PCCPCH SCH range.
    pccpchSchPowerField.setDocument(new IntegerDocument(I_PCCPCH_SCH_PWR_MIN, 
        I_PCCPCH_SCH_PWR_MAX));  

    // Let"s add a keyhandle to get the model running buttons controlled.
    pccpchSchPowerField.addKeyListener(new KeyAdapter() {
    @Override
    public void keyReleased(KeyEvent ev) {
      TestModelsView.this.repaint();
    }  
    });
    
    pccpchSchPowerField.setMandatoryEntry(true);
    pccpchSchPowerField.setHorizontalAlignment(SwingConstants.CENTER);
    // Bound to model 4, so this field blocks Start only when model 4 is selected.
    pccpchSchPowerField.addValidationListener(new MyPowerValidator(I_PCCPCH_SCH_PWR_MIN,
        I_PCCPCH_SCH_PWR_MAX, IND_MODEL_4));
 

    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0, wrap 3"));
    panel.add(pccpchSchPowerLabel);
    panel.add(pccpchSchPowerField, "growx,pushx");
    panel.add(pccpchSchPowerDbLabel);
    panel.add(pccpchSchPowerDefaultLabel, "skip, span 2");
    
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    return panel;
  }  
  
  /**
   * Creates the MIMO panel
   * 
   * @return PPanel
   */
  private final PPanel createMIMOPanel() {
    useMimoInTestCheckBox.setName(getString("TestModels.UseMIMOInTest"));
    // Clicks go to actionPerformed, which enables or disables the phase and stream controls.
    useMimoInTestCheckBox.addActionListener(this);
    
    for (int i = 0; i < NUM_MIMO_PHASE_OPTS; i++) {
      // Phase buttons show 0..3 and send the same digit as action command.
      this.mimoPhaseRBs[i] = new JRadioButton(mimoPhaseValues[i]);
      this.mimoPhaseRBs[i].addItemListener(this);
      this.mimoPhaseRBs[i].setActionCommand(mimoPhaseValues[i]);
      mimoPhaseGroup.add(mimoPhaseRBs[i]);
    }
    mimoPhaseLabel.setName("TestModels.MIMOPhase");
    mimoPhaseLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    mimoPhaseLabel.setLabelFor(mimoPhaseRBs[0]);
    
    
    for (int i = 0; i < NUM_MIMO_STREAM_OPTS; i++) {
      this.mimoStreamRBs[i] = new JRadioButton(mimoStreamLableText[i]);
      this.mimoStreamRBs[i].addItemListener(this);
      // The action command is the label text ("Single" or "Dual"); the controller receives the
      // lower-case mimoStreamValues instead.
      this.mimoStreamRBs[i].setActionCommand(mimoStreamLableText[i]);
      mimoStreamGroup.add(mimoStreamRBs[i]);
    }

    mimoStreamLabel.setName("TestModels.MIMOStream");
    mimoStreamLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    mimoStreamLabel.setLabelFor(mimoStreamRBs[0]);
    
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0"));
    panel.add(useMimoInTestCheckBox, "wrap");
    panel.add(mimoPhaseLabel, "wrap 0");
    for (int i = 0; i < NUM_MIMO_PHASE_OPTS; i++) {
      panel.add(mimoPhaseRBs[i], "wrap 0");
    }
    panel.add(mimoStreamLabel, "gaptop 6, wrap 0");
    for (int i = 0; i < NUM_MIMO_STREAM_OPTS; i++) {
      panel.add(mimoStreamRBs[i], "wrap 0");
    }
    
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    
    // Localises the whole MIMO panel, including both named labels.
    localise(panel);
    
    return panel;
  } 
  
  
  /**
   * Creates parameter panel (columns)
   * 
   * @return parameter panel
   */
  private final PPanel createParameterPanel() {
    paramTitleLabel.setName("TestModels.ParameterPanelTitle");
    paramTitleLabel.setLabelType(ClientProperties.LABEL_TITLE);
    localise(paramTitleLabel);
    // The model number label has the same title style as the parameter title.
    this.paramTitleModelNumberLabel.setLabelType(ClientProperties.LABEL_TITLE);
    
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0, fillx", 
                                            "[]6[]"));
    panel.add(paramTitleLabel);
    panel.add(paramTitleModelNumberLabel, "pushx,wrap");
    // The quarter grid spans the row under the title.
    panel.add(rbPanel, "span,grow");
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    return panel;
  }

  /**
   * Creates result (row) panel
   * 
   * @return result panel
   */
  private final PPanel createResultPanel() {
    final PPanel panel;

    resultArea.setBorder(null);
    resultArea.setLineWrap(true);
    
    // Enables Save when the text area has text or any other cell has a stored result, and disables
    // it otherwise.
    resultArea.addKeyListener(new KeyAdapter() {
      @Override
      public final void keyReleased(KeyEvent ev) {
        if (resultArea.getText().length() > 0) {
          saveButton.setEnabled(true);
        }
        else {
          // Test if any results found for other cells: 
          for (int i = 0; i < numCells; i++) {
            if (strResults[i].length() > 0) {

              // The current cell's stored result is skipped, since the text area holds its live
              // value.
              if (i != curCell) {
                saveButton.setEnabled(true);
                return;
              }
            }
          }
          // All results empty, disable the save button
          saveButton.setEnabled(false);
        }
      }
    });


      // Keep the edited result text of the current cell.
      resultArea.addFocusListener(new FocusAdapter() {
        @Override
        public void focusLost(FocusEvent e) {
          // Before any test was executed, edits in the text area are not kept on focus loss.
          if (isTestExecuted) {
            strResults[curCell] = resultArea.getText();
          }
        }
      });       
    
    final JScrollPane resultPane = new JScrollPane(resultArea);

    // Save as button..
    final PLabel resultLabel = new PLabel();
    resultLabel.setName("TestModels.ResultLabel");
    resultLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    resultLabel.setLabelFor(resultArea);
    localise(resultLabel);

    saveButton.setName("TestModels.SaveAsButton");
    // A distinct icon is used while the button is disabled.
    saveButton.setDisabledIcon(getImageIcon("SaveAsAction_DisabledIcon"));
    saveButton.addActionListener(this);
    // Save starts disabled; it is enabled once a result text exists.
    saveButton.setEnabled(false);

    PPanel buttonPanel = new PPanel(new PVerticalLayout(0, 0, 0, 0));
    buttonPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    buttonPanel.add(saveButton);

    panel = new PPanel(new MigLayout("insets 0 0 0 0, fill, wrap 2"));
    panel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    panel.add(resultLabel, "spanx");
    // The result area has a fixed height of 50 and takes the spare width.
    panel.add(resultPane, "h 50!,growx, pushx");
    panel.add(buttonPanel, "top");
    return panel;
  }


 
  /**
   * Refills the two right quarters for a model. Top: models 1 and 3 show the DPCH count, 2 the
   * DPCH step, 4 the PCCPCH SCH power, 5 and 6 the HS-PDSCH choice. Bottom: model 2 shows the DPCH
   * power; models 1 and 5 show MIMO only when the manager reports MIMO in use for the current
   * cell. For example, model 5 on a cell without MIMO leaves the bottom-right quarter empty.
   */
  private final void constructMainPanel(int modelIndex) {

    rbPanelTopR.removeAll();
    if (modelIndex == IND_MODEL_1 || 
        modelIndex==IND_MODEL_3) {
      rbPanelTopR.add(numDpchPanel);
    }
    else if (modelIndex == IND_MODEL_4) {
      rbPanelTopR.add(pccpchSchPowerPanel);
    }
    else if (modelIndex == IND_MODEL_2) {
      rbPanelTopR.add(dpchStepPanel);
    }
    else if  (modelIndex == IND_MODEL_5 || modelIndex == IND_MODEL_6) {
      rbPanelTopR.add(numHsPdschPanel);
    }
    // Clearing the preferred size lets the quarter re-measure its new content.
    rbPanelTopR.setPreferredSize(null);
    
    rbPanelBotR.removeAll();
    if (modelIndex == IND_MODEL_2) {
      rbPanelBotR.add(dpchPowerPanel);
    }
    else if ((modelIndex == IND_MODEL_5 || modelIndex == IND_MODEL_1) &&
        myTestModelManager.isMimoInUse(intCellIds[curCell])) {
      rbPanelBotR.add(mimoPanel);
    }
    rbPanelBotR.setPreferredSize(null);
    
    
    // Relocalises after swapping panels, then relays out and repaints the grid.
    localise(this);
    rbPanel.revalidate();
    rbPanel.repaint();
  }
  
  /**
   * While the current cell has no running test, the checkbox state decides whether the MIMO phase
   * and stream controls are enabled.
   */
  private final void useMIMOInTestCheckBox_actionPerformed() {
    if (!isTestRunnings[curCell]) {
      boolean b = useMimoInTestCheckBox.isSelected();
      mimoPhaseLabel.setEnabled(b);
      mimoStreamLabel.setEnabled(b);
      setButtonGroupEnabled(mimoPhaseRBs, b);
      setButtonGroupEnabled(mimoStreamRBs, b);
    }
  }

  
  /**
   * Reads whether the unit's TRX uses int TX sum, from the BTSSCU entry of the commissioning
   * document. Each TRX under each LCEL is checked, and the last one whose id starts with "WTR"
   * plus the unit number decides the result. The result is false when there is no document or no
   * such TRX.
   */
  private final boolean isIntTxSumInUse(Unit u) {
    boolean retval = false;
    if (myCommDoc == null) {
      myLogger.error("NULL commissioning document.");
      return false;
    } 
    RAMLEntry mo = RAMLUtils.getRAMLEntryForTarget(myCommDoc, "BTSSCU");
    RAMLMetaDataFile metaDataFile = null ;

    try {
      // The parameter dictionary is read from the classpath; on failure the error is logged and
      // the bean is built with no metadata.
      metaDataFile = new RAMLMetaDataFile((this.getClass().getResourceAsStream("/UltraSCFParameterDictionary.xml")));
    } 
    catch (Exception ex) {
        Logger.getLogger(this.getClass()).fatal("Failed to create metadata file.", ex);
    }
    
    BTSSCBean btsU = new BTSSCBean(mo, metaDataFile);
    // Child beans of type LCEL are cast to LCELBean.
    List<LCELBean> l = (List<LCELBean>)btsU.getChilds("LCEL");
    for (int i = 0; i < l.size(); i++) {

      List<TRXBean> trx = l.get(i).getTRXList();
      for (int j = 0; j < trx.size(); j++) {
        
        if (trx.get(j).getTrxId().startsWith("WTR"+u.getNumber())) {
          retval = trx.get(j).getIntTxSumInUse();
        }
      }
    }
    return retval;
  }


  /**
   * For each WTR unit of variant D with int TX sum in use and more than one cell, links only the
   * first two of its cells in tab order as co-owners, both ways. For example, a unit whose cells
   * sit at tab indexes 1, 3 and 4 links 1 with 3 only.
   */
  private final void getWtrdCells(Vector units) {
    arrWtrdCoOwners = new Vector[numCells];
    // then an array for collecting the cell indexes of it's co-owners. 
    // Enough capacity to have just the index of the other cell.
    for (int i = 0; i < numCells; i++) {
      // Each list starts with room for one index.
      arrWtrdCoOwners[i] = new Vector(1); 
    }
    
    // Units has all the units in site
    List cells;
    int numWtrdOwners = 0;
    int numWTRToCheck = units.size();
    // Loop thru the Units, and get the WTRD units containing more than 1 cell.
    for (int i = 0; i < numWTRToCheck; i++) {
      Unit u = (Unit)units.get(i);
      // Any unit type containing "WTR" qualifies, provided its variant is "D" and int TX sum is in
      // use.
      if (u.getUnitType().indexOf("WTR") > -1 &&
          u.getVariant().equals("D") && isIntTxSumInUse(u)) {
        cells = u.getCells();
        numWtrdOwners = cells.size();
        
        if (numWtrdOwners > 1) {
          // Marks which tab indexes belong to this unit, so the pair can be chosen in tab order.
          boolean[] blnCells = new boolean[numCells];
          for (int a = 0; a < numCells; a++) {
            blnCells[a] = false;
          }
          // We have a unit w multiple cells with IntTX Sum in use.
          // So, mark all entries to the boolean-array blnCells, which have an owner
          for (int j = 0; j < numWtrdOwners; j++) { 
            int ind = getCellIndexById(((Cell)cells.get(j)).getCellId());
            blnCells[ind] = true;
          }
          // Then just take the two first entries with TRUE in between.
          boolean ready = false;
          // ready ends the outer loop once the first pair is linked.
          for (int a = 0; a < numCells && !ready; a++) {
            if (blnCells[a]) {
              for (int b = a+1; b < numCells; b++) {
                if (blnCells[b]) {
                  // Remember: the list is formed with cell index integers.
                  arrWtrdCoOwners[a].add(new Integer(b));
                  arrWtrdCoOwners[b].add(new Integer(a));
                  ready = true; // quit loops.
                  break;
                }
              }
            }
          }
        }
      }  
    }  
  }
  
  
  /**
   * Copies the cabinet's units into a new Vector for getWtrdCells.
   */
  private final Vector<Unit> collectAllUnits(Site s) {
    Vector<Unit> retval = new Vector<Unit>();
    retval.addAll(s.getCabinet().getUnits());
    return retval;
  }
  
  /************************************ Local methods ********************************/
  // START:
  private final void startButton_actionPerformed() {
    
    // Marks the run, then saves the widgets into the current cell's arrays so the indexes read
    // below match what is shown.
    this.isTestExecuted = true;
    isTestRunnings[curCell] = true;
    saveCellParameters(curCell);
    
    // Splits the HS-PDSCH text at '+', for example "8 + 30" into "8" and "30".
    String s = hsPdschRBs[indHsPdschs[curCell]].getText();
    int iplus = s.indexOf("+");
    String hsspars = s.substring(0, iplus).trim();
    String hsdpars = s.substring(iplus + 1).trim();
    
    // Locks Start, Close, the parameters and the scrambling codes while the start is in progress.
    // The start and abort reports later call updateFunctionality, which sets them again from the
    // scenario state. Texts that don't parse, such as an empty power field, reach the controller
    // as −1, and the stream value is null when the MIMO checkbox is clear.
    startButton.setEnabled(false);
    closeButton.setEnabled(false);
    enableParameterComponents(false);
    setButtonGroupEnabled(scraRBs, false);
    
    ((TestModelsController) getController()).testStarting(
        this.modelList.getSelectedIndex(),
        this.intCellIds[curCell],                     
        makeIntParam(carrRBs[this.indCarrs[curCell]].getText()),
        makeIntParam(scraRBs[indScras[curCell]].getText()),
        makeIntParam(numDpchRBs[this.indDpchs[curCell]].getText()),
        dpchStepValues[indDpchSteps[curCell]],
        makeIntParam(dpchPowerField.getText()),
        makeIntParam(pccpchSchPowerField.getText()),
        makeIntParam(hsspars),
        makeIntParam(hsdpars),
        makeIntParam(mimoPhaseRBs[indMimoPhases[curCell]].getText()),
        useMimoInTestCheckBox.isSelected() ?
        (mimoStreamValues[indMimoStreams[curCell]]) : null);

    // Just a simple reminder for dual carrier, to know if the partner cell is running
    if (myTestModelManager.isDualCarrier(intCellIds[curCell])) {
      // For a dual-carrier cell, records the start with the numbers of the selected carrier and
      // scrambling code.
      myTestModelManager.getDualCarrier(
          intCellIds[curCell]).setTestStarted(true,      
            Integer.valueOf(carrRBs[findSelectedButtonIndex(carrRBs)].getText()),
            Integer.valueOf(scraRBs[findSelectedButtonIndex(scraRBs)].getText()));
    }    
  }
 
  /**
   * Returns −1 for any text Integer.parseInt rejects, including "".
   */
  private final int makeIntParam(String val) {
    try {
      return Integer.parseInt(val);
    }
    catch (NumberFormatException ex) {
      return -1;
    }
  }
  
  /**
   * Asks the controller to stop, then stores the current model and its parameters as text in the
   * fixed slot layout. Slots 3 and 4 are cleared first, so models that don't use them leave "".
   */
  private final void stopButton_actionPerformed() {

    this.stopButton.setEnabled(false);
    isTestRunnings[curCell] = false;
    ((TestModelsController) getController())
                    .testStopping(this.intCellIds[curCell]);

    // Saves the latest parameters for test run..
    this.intLastRunModels[curCell] = this.indModels[curCell];
    // Slots 0 and 1 are the action commands of the selected carrier and scrambling buttons.
    strLastRunParams[curCell][0] = carrGroup.getSelection().getActionCommand();
    strLastRunParams[curCell][1] = scraGroup.getSelection().getActionCommand();
    strLastRunParams[curCell][4] = "";
    strLastRunParams[curCell][3] = "";
    if (indModels[curCell] == 0) {
      
      // Model 1 stores the DPCH count, MIMO phase and stream; model 2 the step text and power;
      // model 3 the count; model 4 the PCCPCH SCH power; models 5 and 6 the HS-PDSCH text, with
      // MIMO phase and stream for model 5 only.
      strLastRunParams[curCell][2] = numDpchGroup.getSelection().getActionCommand();
      
      strLastRunParams[curCell][3] = mimoPhaseGroup.getSelection().getActionCommand();
      strLastRunParams[curCell][4] = mimoStreamGroup.getSelection().getActionCommand();

    }
    else if (indModels[curCell]==1) {
      strLastRunParams[curCell][2] = dpchStepGroup.getSelection().getActionCommand();
      strLastRunParams[curCell][3] = dpchPowerField.getText();
    }
    else if (indModels[curCell]==2) {
      strLastRunParams[curCell][2] = numDpchGroup.getSelection().getActionCommand();
    }
    else if (indModels[curCell]==3) {
      strLastRunParams[curCell][2] = pccpchSchPowerField.getText();
    }
    else if (indModels[curCell]==4) {
      strLastRunParams[curCell][2] = hsPdschGroup.getSelection().getActionCommand();
      strLastRunParams[curCell][3] = mimoPhaseGroup.getSelection().getActionCommand();
      strLastRunParams[curCell][4] = mimoStreamGroup.getSelection().getActionCommand();
    }
    else if (indModels[curCell]==5) {
      strLastRunParams[curCell][2] = hsPdschGroup.getSelection().getActionCommand();
    }
    
  }




  /**
   * Called when the save button is pressed.
   */
  private final void saveButton_actionPerformed() {
    // Result is written directly..
    strResults[curCell] = this.resultArea.getText();

    // Order of cell id's and arr of results must match.
    ((TestModelsController) getController()).saveReports(strResults, intCellIds);
  }

  /**
   * This is called when the close button is clicked.
   */
  @Override
  protected synchronized void closeButton_actionPerformed() {
    // With no scenario running, all tests are stopped and the dialog hidden at once. Otherwise the
    // user must confirm first.
    if (isClosingAllowed()) {
      ((TestModelsController) getController()).stopAllTests();
      setVisible(false);
    }
    else { // Prompt the user.
      String ret = StaticDialogs.getConfirmationDialog(this.getTitle(),
                      getString("TestModels.TestInProgressHeader_Text"),
                      getString("TestModels.TestInProgressMessage_Text"),
                      new String[] { "TestModels.CloseButton",
                                    "TestModels.CancelButton" }, 0, null);

      // The dialog returns the key of the chosen button; only the close key stops the tests and
      // hides the dialog.
      if (ret.equals("TestModels.CloseButton")) {
        ((TestModelsController) getController()).stopAllTests();
        setVisible(false);
      }
    }
  }
  
  
  // Set all radio buttons for the indexed event source
  private final void setButtonGroupEnabled(JRadioButton[] source, boolean val) {
    // Enables or disables every button of the array, including carrier buttons not shown for the
    // current cell.
    for (int i = 0; i < source.length; i++) {
      source[i].setEnabled(val);
    }
  }

  /**
   * This method sets the enable of a parameter compared to test run state.
   * 
   * @param enabled
   *          - should the parameter be set enabled
   */
  private final void enableParameterComponents(final boolean enabled) {
    // Enables or disables the model list, the parameter buttons, the fields and their labels
    // together. The scrambling buttons are handled apart, because dual-carrier cells restrict
    // them.
    modelList.setEnabled(enabled);
    setButtonGroupEnabled(carrRBs, enabled);
    setButtonGroupEnabled(dpchStepRBs, enabled);
    setButtonGroupEnabled(numDpchRBs, enabled);
    setButtonGroupEnabled(hsPdschRBs, enabled);
    dpchPowerField.setEnabled(enabled);
    pccpchSchPowerField.setEnabled(enabled);

    // Labels:
    modelLabel.setEnabled(enabled);
    paramTitleLabel.setEnabled(enabled);
    paramTitleModelNumberLabel.setEnabled(enabled);
    carrLabel.setEnabled(enabled);
    scraLabel.setEnabled(enabled);
    dpchStepLabel.setEnabled(enabled);
    dpchPowerLabel.setEnabled(enabled);
    dpchPowerDbLabel.setEnabled(enabled);
    dpchPowerDefaultLabel.setEnabled(enabled);
    numDpchLabel.setEnabled(enabled);
    numHsPdschDpchLabel.setEnabled(enabled);
    pccpchSchPowerLabel.setEnabled(enabled);
    pccpchSchPowerDbLabel.setEnabled(enabled);
    pccpchSchPowerDefaultLabel.setEnabled(enabled);
    //MIMO
    mimoPhaseLabel.setEnabled(enabled);
    mimoStreamLabel.setEnabled(enabled);
    useMimoInTestCheckBox.setEnabled(enabled);
    setButtonGroupEnabled(this.mimoPhaseRBs, enabled);
    setButtonGroupEnabled(this.mimoStreamRBs, enabled);
  }

  /**
   * Updates functionality of the dialog for selected cell.
   * 
   */
  private final synchronized void updateFunctionality(final int cellId) {
    // cellId is a cell id, not a tab index; reports for cells in other tabs are ignored until that
    // tab is shown.
    if (cellId != this.intCellIds[curCell]) {
      return;
    }
    
    // Scenario state: -1 idle, 1 starting, 2 started
    final int state = ((TestModelsController) getController())
                    .getScenarioState(cellId);

    // Shows the selected model number next to the parameter title.
    paramTitleModelNumberLabel.setText(modelList.getSelectedValue().toString());
    paramTitleModelNumberLabel.setPreferredSize(null);   
    
    // Sets the state of the buttons
    startButton.setEnabled(state == -1 && 
        blnModelTextFieldOk[curCell][indModels[curCell]]);
    // Start becomes the default button when it is usable, so Enter starts the test.
    if (startButton.isEnabled()) {
      getRootPane().setDefaultButton(startButton);
    }
    // Stop is usable only in state 2 (started).
    stopButton.setEnabled(state == 2);
    closeButton.setEnabled(isClosingAllowed());
    if (stopButton.isEnabled()) {
      getRootPane().setDefaultButton(stopButton);
    }
    // The parameters are editable only when the cell is idle.
    enableParameterComponents(state == -1);
    // Model dependencies run after the general enable, because they hide or disable single DPCH
    // and HS-PDSCH options again.
    updateModelDependencies(state == -1);
    // Runs last among the carrier steps, since it may disable carriers or Start that were just
    // enabled.
    this.handleAdjacentCarriers();
    // Sets enable for radiobutton group items if IDLE state:
    if (state == 1 || 
        state == 2) {
      // Disable the scra buttons..
      setButtonGroupEnabled(scraRBs, false);   
    }
    else if (state == -1 &&
                    blnModelTextFieldOk[curCell][indModels[curCell]]) {
      
      // For an idle dual-carrier cell, the started flag is reset to the cell's position, and only
      // the first two codes are offered, the partner's code staying locked if the partner runs.
      if (myTestModelManager.isDualCarrier(intCellIds[curCell])) {

        DualCarrier d = myTestModelManager.
                  getDualCarrier(intCellIds[curCell]);
        // when idle state, updated to original position, started = false
        d.setTestStarted(false, d.getPosition(), 0);
        this.setEnableDualCarrieScrr(d.getPosition(), true, d.isPartnerStarted());
      }
      else {
        setButtonGroupEnabled(scraRBs, true);
      }
    }

    // Reapplies the MIMO checkbox rule after the general enable above.
    useMIMOInTestCheckBox_actionPerformed();
  }

  
  /**
   * For a cell with co-owners, disables carriers that clash with the carriers of co-owner cells
   * whose scenario is not idle. A candidate x survives next to a running y only if y−x or x−y is
   * 23..26. For example, with y = 100, x = 124 stays usable, but x = 110 and x = 100 are disabled.
   */
  private final void handleAdjacentCarriers() {
    // Carriers of the running co-owner cells
    Vector otherStarted = new Vector();
    // Carriers that can not be used for the current cell
    Vector unavailable = new Vector();
    // Used together with unavailable, to have all the addable values
    String[] allows;
    allows = arrAllowedCarriers[curCell];

    // Cells without co-owners keep the carrier enablement that enableParameterComponents gave
    // them.
    if (this.arrWtrdCoOwners[curCell].size() > 0) { 
      int numCoOwners = this.arrWtrdCoOwners[curCell].size();
      int coOwnerIndex;
      for (int i = 0; i < numCoOwners; i++) {
        // Each entry is an Integer tab index, unboxed here.
        coOwnerIndex = (Integer) arrWtrdCoOwners[curCell].get(i);
        // Collect the carrier ids of the co-cells that are not idle.
        if (((TestModelsController) getController()).getScenarioState(this.intCellIds[coOwnerIndex])
                        != -1) {

          // Scenario is running on the other cell... Collect its carriers to the "can not be used" list...
          int x = indCarrs[coOwnerIndex];
          // The running co-owner's carrier text, taken from its stored index.
          otherStarted.add(this.arrAllowedCarriers[coOwnerIndex][x]);
        }
      }

      /**** Make the restrictions ******/
      if (otherStarted.size() > 0) {
        // The permitted ones must be within +/- 23 - 26 from the running one.
        // Take all the allows...
        for (int i = 0; i < allows.length; i++) {
          // ...if not the running one itself...
          if (!otherStarted.contains(allows[i])) {
            // ... check the differences to the running ones.

            int x = parseInt(allows[i]);
            int y;

            for (int j = 0; j < otherStarted.size(); j++) {
              y = parseInt(otherStarted.get(j).toString());

              // The first part holds unless x+23 ≤ y ≤ x+26, the second unless x−26 ≤ y ≤ x−23;
              // both holding means y lies in neither window.
              if ((y < x + MIN_CARR_DIFFERENCE || y > x + MAX_CARR_DIFFERENCE)
                    && (y > x - MIN_CARR_DIFFERENCE || y < x - MAX_CARR_DIFFERENCE)) {
                // Out of the allowed range, the carrier can not be used.
                myLogger.debug("Co-carrier was not +/- " + MIN_CARR_DIFFERENCE +
                                    "-" + MAX_CARR_DIFFERENCE + " from the carrier: " + y + "<>" + x);
                unavailable.add(allows[i]);
                break;
              }
            }
          }
          else {
            // A carrier equal to a running co-owner's carrier can never be used.
            unavailable.add(allows[i]);
          }
        }
      }
      // The last check: As rbs are in use for carriers,
      // then either one must be always selected. If all are disabled, the current one is also...
      
      boolean currRunning = false;
      int totalDisabled = 0;
      
      if (indModels[curCell] != -1) {
        // Disables each shown carrier found in the unavailable list and notes whether the selected
        // one was among them.
        for (int i = 0; i < this.arrAllowedCarriers[curCell].length; i++) {
          // is the current an unavailable case??
          if (unavailable.contains(carrRBs[i].getText())) {

            // disable the current one...
            this.carrRBs[i].setEnabled(false);
            totalDisabled++;
            
            // the selected one was disabled...
            if (carrRBs[i].isSelected()) {
              carrRBs[i].setSelected(false);
              currRunning = true;  
            }
          }
        }
      }
      // All carriers disabled, the test can not be started
      if (totalDisabled == allows.length) {
        // With every carrier disabled, no test can start on this cell.
        this.startButton.setEnabled(false);
      }
      if (totalDisabled != this.arrAllowedCarriers[curCell].length &&
          currRunning) {  // Currently selected was disabled...
        if (currRunning) {
          // Moves the selection to the first carrier still available.
          for (int i = 0; i < allows.length; i++) {
            
            if (!unavailable.contains(this.carrRBs[i].getText())) {
              // Select the first available one
              this.carrRBs[i].setSelected(true);
              
              break;
            }
          }
        }
      }
      // else it was ok to leave as is...
    }
  }
  
  /**
   * Closing is allowed only while the controller reports no scenario running.
   */
  private final boolean isClosingAllowed() {
    return !((TestModelsController) getController()).isScenarioRunning();
  }

  /**
   * Like makeIntParam, but also logs text that doesn't parse before returning −1.
   */
  private final int parseInt(String txt) {
    try {
      return Integer.parseInt(txt);
    }
    catch (NumberFormatException e) {
      myLogger.error("Non-parseable integer string : <" + txt + ">");
      return -1;
    }
  }
  
  // Helper for updating the JRB indexes...
  
  private final boolean updateRadioButtonIndex(JRadioButton rb, JRadioButton[] rbs, int[] ind) {
    boolean retval = false;
    // Finds rb in the array by equals, which is identity for buttons, and stores its position for
    // the current cell. For example, the fourth scrambling button sets indScras[curCell] to 3.
    // Returns whether rb belongs to the array.
    int tmp = Arrays.asList(rbs).indexOf(rb); 
    if (tmp > -1) {
      ind[curCell] = tmp;
    }
    
    retval = (tmp > -1);
    return retval;
  }



  private final int getCellIndexById(int id) {

    // Linear search over tab indexes; returns −1 when no cell has the id.
    for (int i = 0; i < numCells; i++) {
      if (this.intCellIds[i] == id) {
        return i; 
      }  
    }
    return -1; // not found
  }
  
  private final int findSelectedButtonIndex(JRadioButton[] rbs) {
    // Returns 0 when no button is selected, so callers always get a valid index.
    int retval = 0;
    for (int i = 0; i < rbs.length; i++) {
      if (rbs[i].isSelected()) {
        return i;
      }
    }
    return retval; 
  }
  
  // Saves:
  private final void saveCellParameters(int ind) {
    // Radiobuttons:
    indCarrs[ind] = findSelectedButtonIndex(carrRBs);
    // Copies every widget into the arrays for tab ind; stateChanged calls it before curCell
    // changes, and Start calls it for the current tab.
    indScras[ind] = findSelectedButtonIndex(scraRBs);
    indDpchs[ind] = findSelectedButtonIndex(numDpchRBs);
    indDpchSteps[ind] = findSelectedButtonIndex(dpchStepRBs);
    indHsPdschs[ind] = findSelectedButtonIndex(hsPdschRBs);
    indMimoPhases[ind] = findSelectedButtonIndex(mimoPhaseRBs);
    indMimoStreams[ind] = findSelectedButtonIndex(mimoStreamRBs);
    blnUseMimoInTests[ind] = useMimoInTestCheckBox.isSelected();
    strDpchPowers[ind] = dpchPowerField.getText();
    strPccpchSchPowers[ind] = pccpchSchPowerField.getText();
    strResults[ind] = resultArea.getText();
  }
  
  /**
   * Copies tab ind's saved values back into the widgets. Non-dual cells, or any cell while a
   * snapshot is opening, get their saved scrambling code and all codes enabled. For a started
   * dual-carrier cell the scrambling buttons end disabled. For an idle one the code at the
   * carrier's position is selected, with only the first two codes offered.
   */
  private final void restoreCellParameters(int ind) {
    // Not a dual carrier cell, or a snapshot is being opened: all scra buttons enabled
    if (!myTestModelManager.isDualCarrier(intCellIds[ind]) || 
        ManagerBundle.getSnapshotManager().isSnapshotOpening()) { 
      scraRBs[indScras[ind]].setSelected(true); // From last history.
      setButtonGroupEnabled(scraRBs, true);
    }
    else {
      DualCarrier d = myTestModelManager.getDualCarrier(intCellIds[ind]);
      
      if (d.isTestStarted()) {
        // same cell, started
        scraRBs[indScras[ind]].setSelected(true);
        // Gray everything...
        setEnableDualCarrieScrr(ind, false, true);
      }
      else {
        // gray rest
        scraRBs[d.getPosition()].setSelected(true);
        setEnableDualCarrieScrr(d.getPosition(), true, d.isPartnerStarted());
      }
    }
    // Each selection fires itemStateChanged, which writes the same index back for curCell; both
    // callers have curCell equal to ind by then.
    carrRBs[indCarrs[ind]].setSelected(true);
    numDpchRBs[indDpchs[ind]].setSelected(true);
    dpchStepRBs[indDpchSteps[ind]].setSelected(true);
    hsPdschRBs[indHsPdschs[ind]].setSelected(true);
    
    mimoPhaseRBs[indMimoPhases[ind]].setSelected(true);
    mimoStreamRBs[indMimoStreams[ind]].setSelected(true);
    useMimoInTestCheckBox.setSelected(blnUseMimoInTests[ind]);
    
    // Setting the texts runs the power validators, which refresh blnModelTextFieldOk for this
    // cell.
    dpchPowerField.setText(strDpchPowers[ind]);
    pccpchSchPowerField.setText(strPccpchSchPowers[ind]);
    resultArea.setText(strResults[ind]);
  }
  


  /**
   * Counts WSP unit variants. Exactly one or two "A" units and nothing else give WSPA_1 or WSPA_2;
   * exactly one "C" unit and nothing else gives WSPC_1. Any other mix, including no units or three
   * "A" units, gives 0. For example, units A, A give WSPA_2.
   */
  private final int checkWSPType() {
    // Returns one of the types listed as constants above... 
    int aCount = 0;
    int cCount = 0;
    int otherCount = 0;

    for (WspUnitModel wspumodel : myHwModelService.getSiteModel().getCabinet().getWspUnits()) {
      if (wspumodel.getVariant().equals("A")) {
        aCount++;
      }
      else if (wspumodel.getVariant().equals("C")) {
        cCount++;
      }
      else {
        otherCount++;
      }
    }

    // Only sites with "A" units alone can give the A codes.
    if ( (otherCount + cCount) == 0) {
      if (aCount == 1) {
        return WSPA_1;
      }
      else if (aCount == 2) {
        return WSPA_2;
      }
    }
    if ( (otherCount + aCount) == 0 &&
              cCount == 1) {
      return WSPC_1;
    }
    return 0;
  }
  
 
  // Called from updateFunct by default, but in other occasions from tab tracking too.
  private final void updateModelDependencies(boolean enabl) {
    // Controls the modeldependent controls according to current model selection. 
    int at = checkWSPType(); // cache them, do this only once.

    // Applies the model-specific visibility of options for the WSP layout, then leaves the
    // remaining options as set by enableParameterComponents.
    switch (indModels[curCell]) {

    case IND_MODEL_1:
      
      // Model 1 first shows 64, then the layout may hide it: WSPA_1 leaves only 16, WSPA_2 and
      // WSPC_1 drop 64.
      numDpchRBs[IND_DPCH_64].setVisible(true);
      numDpchRBs[IND_DPCH_64].setEnabled(enabl);
      
      switch (at) {
      case WSPA_1:
        numDpchRBs[IND_DPCH_32].setVisible(false);
        numDpchRBs[IND_DPCH_32].setEnabled(false);
        numDpchRBs[IND_DPCH_64].setVisible(false);
        numDpchRBs[IND_DPCH_64].setEnabled(false);
        break;
      case WSPA_2:
        numDpchRBs[IND_DPCH_64].setVisible(false);
        numDpchRBs[IND_DPCH_64].setEnabled(false);
        break;
        
      case WSPC_1:
        numDpchRBs[IND_DPCH_64].setVisible(false);
        numDpchRBs[IND_DPCH_64].setEnabled(false);
        break;

      default:
        break;
      }
      break;
      
      
    case IND_MODEL_3:
      // Model 3 never offers 64; a selected 64 is moved to 16 and the stored index updated.
      numDpchRBs[IND_DPCH_64].setVisible(false);
      numDpchRBs[IND_DPCH_64].setEnabled(false);
      if (numDpchRBs[IND_DPCH_64].isSelected()) { 
        numDpchRBs[IND_DPCH_16].setSelected(true);
        indDpchs[curCell] = IND_DPCH_16;
      }
      switch (at) {
      // WSPA_1 also drops 32 for model 3, leaving 16 as the only shown count.
      case WSPA_1: 
        numDpchRBs[IND_DPCH_32].setVisible(false);
        numDpchRBs[IND_DPCH_32].setEnabled(false);
        break;

      default:
        break;
      }
      break;

    case IND_MODEL_5:
      // Model 5 offers all three HS-PDSCH options.
      hsPdschRBs[0].setVisible(true);
      hsPdschRBs[1].setVisible(true);
      break;
    case IND_MODEL_6:
      // Only 8 + 30 available
      hsPdschRBs[0].setVisible(false);
      hsPdschRBs[1].setVisible(false);
      // Selecting the last option fires itemStateChanged, which stores index 2 in indHsPdschs.
      hsPdschRBs[2].setSelected(true);
      break;
        
    default:    
      break;
    }
  }
  

  /**
   * Called when the model is lost.
   */
  public void connectionLost() {
    // Hides the dialog when the connection is reported lost.
    setVisible(false);
  }


  // EVENT HANDLERS:
  /**
   * This method is a central point for action handling.
   * 
   * @param event
   *          - action event fired.
   */
  @Override
  public final void actionPerformed(ActionEvent event) {
    // Dispatches by source identity; other sources are ignored.
    final Object source = event.getSource();

    if (source.equals(startButton)) {
      startButton_actionPerformed();
    }
    else if (source.equals(stopButton)) {
      stopButton_actionPerformed();
    }
    else if (source.equals(saveButton)) {
      saveButton_actionPerformed();
    }
    else if (source.equals(useMimoInTestCheckBox)) {
      useMIMOInTestCheckBox_actionPerformed();
    }
  }

  @Override
  public final void itemStateChanged(ItemEvent event) {
    // Only SELECTED events matter; every item listener added here is a radio button, so the cast
    // holds.
    if (event.getStateChange() == ItemEvent.SELECTED) {
      final JRadioButton source = (JRadioButton) event.getSource();
      // Dpch step selected, change the power label too
      if (source.equals(dpchStepRBs[0])) {
        // The off step shows the off-mode power label; either stepping option shows the step-mode
        // label.
        dpchPowerLabel.setText(dpchPowerLabelTexts[0]);
      }
      else if (source.equals(dpchStepRBs[1]) || source.equals(dpchStepRBs[2])) {
        dpchPowerLabel.setText(dpchPowerLabelTexts[1]);
      }
      
      // The label is re-measured for its new text.
      dpchPowerLabel.setPreferredSize(null);
      
      // Store the index of the selected button for the current cell
      if (updateRadioButtonIndex(source, carrRBs, indCarrs)
          || updateRadioButtonIndex(source, numDpchRBs, indDpchs)
          || updateRadioButtonIndex(source, dpchStepRBs, indDpchSteps)
          || updateRadioButtonIndex(source, scraRBs, indScras)
          || updateRadioButtonIndex(source, hsPdschRBs, indHsPdschs)
          || updateRadioButtonIndex(source, mimoPhaseRBs, indMimoPhases)
          || updateRadioButtonIndex(source, mimoStreamRBs, indMimoStreams)) {
        // The first array containing the source takes the index, and the rest are skipped.
        return;
      }
    }
  }
    
    

  @Override
  public final void stateChanged(ChangeEvent event) {
    // Save the state of current cell,

    // Save rbs and texts:
    saveCellParameters(curCell);
    // The old tab's widgets were saved under the previous curCell just above; only now does
    // curCell move to the new tab.
    curCell = ((JTabbedPane) event.getSource()).getSelectedIndex();
    
    // Moves the one shared mainPanel from the old tab's panel to the new one.
    cellPanels[oldCell].removeAll();
    cellPanels[curCell].add(mainPanel, "grow");
    
    // Keeps oldCell pointing at the panel that now holds mainPanel.
    oldCell = curCell;
    
    // The carrier buttons are relabelled for the new cell before the restore selects one.
    showCorrectCarrierSelections(curCell);

    // Restore all

    restoreCellParameters(curCell);
    // The rest of initializations:
    if (this.indModels[curCell] != this.modelList.getSelectedIndex()) {
      // Row selected, the rest are refreshed and the 
      // window event handler is triggered, update run
      this.modelList.setSelectedIndex(this.indModels[curCell]);
    }
    else {
      // else update manually.
      constructMainPanel(indModels[curCell]);
      // When the model is unchanged, no list event fires, so the panels and buttons are refreshed
      // directly.
      updateFunctionality(intCellIds[curCell]);
    }
   ((Component)event.getSource()).requestFocus();
  }

  @Override
  public final void valueChanged(ListSelectionEvent e) {

    // Waits for the final event of a selection change.
    if (!e.getValueIsAdjusting()) {
      // A cleared selection is put back on the cell's model.
      if (modelList.getSelectedIndex() == -1) {
        // Selecting again fires a new event that does the work, so this one returns.
        modelList.setSelectedIndex(indModels[curCell]);
        return;
      }
      // Stores the new model for the current cell before rebuilding the panels that depend on it.
      indModels[curCell] = modelList.getSelectedIndex();
      
      // The related selections..
      constructMainPanel(indModels[curCell]);
    
      updateFunctionality(intCellIds[curCell]);
    }
  }
  
  
  // Set the Wtrd scramcode GUI for dual carrier; only the first two codes can be enabled
  public void setEnableDualCarrieScrr(int selectedIndex, boolean enabled, boolean partnerStarted) {
    // Codes 2..4 are always disabled. Of codes 0 and 1, the one other than selectedIndex is
    // disabled when the partner has started, and the rest follow enabled. For example, (1, true,
    // true) disables 0 and enables 1.
    for (int i=0; i< scraRBs.length; i++) {
      if (i > 1) {
        scraRBs[i].setEnabled(false);
      }
      else if (partnerStarted && i != selectedIndex) { // partner uses the other code
        scraRBs[i].setEnabled(false);
      }
      else {
        scraRBs[i].setEnabled(enabled);
      }
    }
  }

  
  /**************************  Inner classes ************************************/
  

  
  private final class MyPowerValidator implements PValidationListener {
    /**
     * Range bounds and the model index whose flag in blnModelTextFieldOk this validator controls.
     */
    private int intMyMinValue = 0;
    private int intMyMaxValue = 0;
    private int intMyModelIndex = 0;
    
    private MyPowerValidator(int inMinValue, int inMaxValue, int inModelIndex) {
      this.intMyMinValue = inMinValue;
      this.intMyMaxValue= inMaxValue;
      this.intMyModelIndex = inModelIndex;      
    }
    /**
     * Reads the whole document. Empty text marks the model invalid and disables Start. A parsed
     * value outside the range does the same and throws. Otherwise the model is marked valid and
     * Start is enabled. For DPCH, "-30" is rejected and "-10" accepted, while text that doesn't
     * parse becomes −1, which is above −3 and so is rejected.
     */
    public final void validate(PValidationEvent ev) throws PValidationException
    {
      String text = null;
      int parsed;
      try {
        text = ev.getDocument().getText(0, ev.getDocument().getLength());
      } catch (BadLocationException e) {
        // A bad document range is reported as a validation failure.
        throw new PValidationException();  
      }
      if (text.length() > 0) {
        parsed = parseInt(text);
        
        if (parsed < intMyMinValue || parsed> intMyMaxValue) {

          startButton.setEnabled(false);
          // The flag is set for the tab that is current when the field changes.
          blnModelTextFieldOk[curCell][intMyModelIndex] = false;
          throw new PValidationException();
        }
        blnModelTextFieldOk[curCell][intMyModelIndex] = true;
        startButton.setEnabled(true);
      }
      else {
        blnModelTextFieldOk[curCell][intMyModelIndex] = false;
        startButton.setEnabled(false);
      }
    }
  }
}
