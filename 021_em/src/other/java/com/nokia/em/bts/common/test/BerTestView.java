/*
 * Runs a per-cell bit error rate test dialog. The user picks a cell from a list, chooses a
 * carrier, a report interval and an uplink scrambling code, and starts or stops the test through
 * BerTestController. The controller reports back through the show* methods, which write eleven
 * report strings per cell into a tree view and re-evaluate buttons from the controller's scenario
 * state. All per-cell arrays are indexed by list position, with curCell as the selected position.
 * Cell parameters are saved from the widgets before the selection changes and restored after it,
 * and the tree report can be saved to a text file or printed.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PDefaultRendererPanel;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCellHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandler;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandlerImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewDefaultPrinter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriterFactory;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPrinterImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewTree;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.icons.PEmptyIcon;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.text.IntegerDocument;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;
import com.jalsalor.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Holds the per-cell test parameters and report strings, and is the listener for the start and
 * stop buttons, every radio button and the cell list. Each callback funnels into
 * updateFunctionality, which enables widgets from the controller's scenario state for one cell.
 */
class BerTestView
extends ManagerDialogView
implements ActionListener, ItemListener, ListSelectionListener
{
  /**
   * The message used when no carriers are available.
   */
  protected static final String S_MISSING_CARRIERS =
    "No UARFCNs found in the commissioning document.";
  /**
   * Interval choices in seconds. createIntervalOptionTexts formats values under 60 as seconds and
   * 60 as one minute, and merges these with a configurable default.
   */
  private static final int[] FIXED_REP_INTERVALS = { 5, 30, 60 };
  /**
   * Scientific notation with at most two fraction digits, so a BER of 0.00123 formats as "1.23E-3"
   * and 0 as "0E0".
   */
  private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.##E0");
  /**
   * Number of rows in each cell's report table; the IDX_ constants below are the row positions,
   * and reportKeys and every string array passed to updateAllReportFields follow the same order.
   */
  public static final int NUM_REPORT_VALUES = 11;
  public static final int IDX_STATUS = 0;
  public static final int IDX_DURATION = 1;
  public static final int IDX_ATM_RESP = 2;
  public static final int IDX_ATM_SYNC = 3;
  public static final int IDX_BER = 4;
  public static final int IDX_BLER = 5;
  public static final int IDX_BITS_RCV = 6;
  public static final int IDX_BITS_DEF = 7;
  public static final int IDX_ERRS_CRC = 8;
  public static final int IDX_FRMS_CNT = 9;
  public static final int IDX_FRMS_USY = 10;
  /**
   * Resolved once at class load, so reportKeys, strYes and strNo are fixed to the bundle active at
   * that moment.
   */
  private static ResourceBundle theRB =
    I18n.getI18n().getBaseBundle();

  /**
   * Row labels for the report table, ordered to match the IDX_ constants, so element IDX_BER is
   * the BER label.
   */
  private static final String[] reportKeys = new String[] {
    theRB.getString("BerTest.ReportStatus_Text"),
    theRB.getString("BerTest.ReportDuration_Text"),
    theRB.getString("BerTest.ReportAtmResp_Text"),
    theRB.getString("BerTest.ReportAtmSync_Text"),
    theRB.getString("BerTest.ReportBerPercent_Text"),
    theRB.getString("BerTest.ReportBlerPercent_Text"),
    theRB.getString("BerTest.ReportReceivedBits_Text"),
    theRB.getString("BerTest.ReportDefectedBits_Text"),
    theRB.getString("BerTest.ReportCrcErrors_Text"),
    theRB.getString("BerTest.ReportCountedFrames_Text"),
    theRB.getString("BerTest.ReportUnsyncFrames_Text")
  };
  private static final int I_UL_SCRA_CODE_INDENT = 5;
  /**
   * Initial uplink scrambling code shown for every cell, within the 0..999 range the field's
   * IntegerDocument accepts.
   */
  private static final String S_UL_SCRA_CODE_DEFAULT = "100";
  /**
   * Base dialog size in pixels; initThis widens it by 25 pixels per font size increment, and
   * MyReportView derives the report height from these.
   */
  private static final int I_WID = 650;
  private static final int I_HEI = 650;
  private static final int I_CELL_LIST_HEIGHT = 195;
  private static final int I_REPORT_WID_ADJUST = 30;
  private static final int I_REPORT_HEI_ADJUST = 69;
  private static final int I_REPORT_SMALL_ADJUST = 5;
  private static final int GAP_SMALL = 6;
  private static final int GAP_NORMAL = 12;
  /**
   * Settings key under which the TestUtils save helpers keep the last directory used for report
   * files.
   */
  private static final String SETTINGS_KEY_SAVING_FILE =
    "BerTestReportDirectory";
  /**
   * Date pattern used in both written report files and printed page headers.
   */
  private static final SimpleDateFormat REPORT_DATE_FORMAT =
    new SimpleDateFormat("yyyy.MM.dd");
  /**
   * Subtracted from the left parameter panel's height to size the spacer on the right side, so the
   * start and stop buttons line up with the bottom of the left column.
   */
  private static final int GAP_LEFT_RIGTH =
    StaticInfo.isRdMode() ? 21 : 12;
  private static final String FILE_SEPARATOR =
    System.getProperty("file.separator");
  /**
   * Folder name created under the file chooser's default directory for the automatic report saves
   * of RD mode.
   */
  private static final String BTS_MGR_DATA =
    "BTS Site Manager Data";
  private static final String FILE_EXTENSION = ".txt";
  private String titleName = "";

  /**
   * The controller of this manager.
   */
  private BerTestController myController = null;

  /**
   * The tree view data model.
   */
  private PTreeViewModel myReportModel;

  /**
   * The tree view for showing test report to user.
   */
  private MyReportView myReportView;

  /**
   * The commandhandler for tree view.
   */
  private final PTreeViewCommandHandler myCellCommandHandler =
    new MyCellCommandHandler();

  /**
   * The handler class for rendering the tree view for reporting the test results
   */
  private MyReportNodeHandler myReportNodeHandler;

  /**
   * Last scenario state seen per cell, -1 at start, so updateFunctionality refreshes the status
   * and duration rows only when a cell's state actually changes.
   */
  private int[] intPreviousStates;

  /**
   * The button to start a new test.
   */
  private final JButton startButton = new JButton();

  /**
   * The button to stop a test currently running.
   */
  private final JButton stopButton = new JButton();

  private int numCells;
  /**
   * Position of the selected row in cellList; every per-cell array below is indexed by it when
   * reading or writing widget values.
   */
  private int curCell;
  private int[] intCellIds;
  /**
   * Carrier strings per cell position, each row non-empty after initThis; indMaxCarrs is the
   * position of the row with the most carriers, which sizes carrRBs and arrGhostLabels.
   */
  private String[][] arrAllowedCarriers;
  private int indMaxCarrs = 0;
  private JList cellList;
  private final PLabel listLabel = new PLabel();
  private final DefaultListModel listModel = new DefaultListModel();
  private final PLabel paramLabel = new PLabel();
  private final PLabel carrLabel = new PLabel();
  /**
   * Empty labels sized like a radio button, used to pad cells with fewer carriers so the carrier
   * panel keeps its height.
   */
  private PLabel[] arrGhostLabels;
  private JRadioButton[] carrRBs;
  private final ButtonGroup carrGroup = new ButtonGroup();
  /**
   * Selected carrier button index per cell, kept in step with carrRBs by itemStateChanged and
   * saveCellParameters.
   */
  private int[] indCarrs;
  private final PLabel rintLabel = new PLabel();
  private JRadioButton[] rintRBs;
  private final ButtonGroup rintGroup = new ButtonGroup();
  /**
   * Interval in seconds for each non-custom interval button; rintRBs has one extra trailing button
   * in RD mode with no entry here.
   */
  private int[] rintValues;
  private int[] indRints;
  /**
   * Latest report strings per cell, saved with the settings of completed cells in
   * saveTestedSettings.
   */
  private String[][] myReportValues;
  private final PPanel rbPanel = new PPanel(new PMatrixLayout(2, 12, GAP_NORMAL, 0, 0));
  private final PTextField ulScraField = new PTextField(3);
  private final PLabel scraLabel = new PLabel();
  private final PLabel scraHelpLabel = new PLabel();
  /**
   * Old values are what restoreCellParameters puts back in the field on a cell switch; new values
   * are captured when a test starts and are the ones saved with completed results.
   */
  private String[] strUlScraFieldsOldValues;
  private String[] strUlScraFieldsNewValues;
  private static final String strYes = theRB.getString("BerTest.ReportAtmSyncYes_Text");
  private static final String strNo = theRB.getString("BerTest.ReportAtmSyncNo_Text");
  private final PPanel carrRbuttonPanel = new PPanel(new PMatrixLayout(1, 0, 0, 0, 0));
  private PPanel parameterPanel;
  private PPanel selectionPanel;
  private final Logger myLogger;
  private String myTestReportFileName;
  private PLabel myRDCustomValueLabel;
  private PTextField myRDCustomValueField;
  /**
   * Both flags only matter in RD mode: the first blocks start while the custom interval is chosen
   * but empty, the second enables the custom value field.
   */
  private boolean myRdCanStartButtonEnabled = true;
  private boolean myCanRdComponentsEnabled = false;
  private String[] myRDCustomValues;
  /**
   * Set after snapshot data is loaded so the next saveCellParameters keeps the snapshot's
   * scrambling code instead of overwriting it with the field's text.
   */
  private boolean firstSavebln;

  BerTestView(final BerTestController aController)
    throws Exception
  {
    super(aController, "BTS_BTSBERTest" );
    myLogger = Logger.getLogger(getClass());

    myController = aController;

    // Modal except in RD mode.
    setModal(!StaticInfo.isRdMode());

    try
    {
      // Builds all data and widgets; a failure here is logged and rethrown, so the dialog is never
      // shown half-built.
      initThis();

      addWindowListener(new WindowAdapter()
        {
          public void windowOpened(final WindowEvent aWindowEvent)
          {
            // Selecting the first row fires valueChanged, which restores that cell's parameters,
            // lays out its carriers and sets the button states for the first view.
            cellList.setSelectedIndex(0);
          }
        });
    }
    catch(Exception e)
    {
      // The failure is logged twice, first at fatal and then at error level, before the exception
      // is rethrown to the caller.
      Logger.getLogger(getClass()).fatal("Inialilization failed: ", e);
      myLogger.error("Initialization failed: ", e);
      throw e;
    }
  }

  /**
   * Updates the report to inform
   * that testing has started OK.
   * @param aCellId the ID of the cell whose testing has started.
   */
  protected final void showStartSuccess(final int aCellId)
  {
    // Blanks every result field and marks the ATM response as "no", clearing any values left from
    // an earlier run of this cell.
    final String[] strings = new String[NUM_REPORT_VALUES];

    strings[IDX_BER] = "";
    strings[IDX_BLER] = "";
    strings[IDX_ATM_RESP] = strNo;
    strings[IDX_ATM_SYNC] = "";
    strings[IDX_BITS_RCV] = "";
    strings[IDX_BITS_DEF] = "";
    strings[IDX_ERRS_CRC] = "";
    strings[IDX_FRMS_CNT] = "";
    strings[IDX_FRMS_USY] = "";
    strings[IDX_STATUS] = "";
    strings[IDX_DURATION] = "";

    // The cell ID is mapped to its list position because the report rows are stored by position.
    updateAllReportFields(getCellIndexById(aCellId), strings);
    updateFunctionality(aCellId);
  }

  /**
   * Shows the information that starting
   * the test modes failed.
   * @param aCellId the affected cell ID.
   */
  protected final void showStartFailure(final int aCellId)
  {
    // Shows the error with the cell ID in the message, then re-evaluates widgets, since the
    // controller's state for that cell may have changed.
    StaticDialogs.getErrorDialog(getTitle(),
                                 getString("BerTest.StartErrorHeader_Text"),
                                 TextUtils.format("BerTest.StartErrorMessage_Text",
                                                  Integer.toString(aCellId)), null);

    updateFunctionality(aCellId);
  }

  /**
   * Informs user that the test modes can no be activated due to Site Manager in snapshot mode.
   * @param aCellId the cell to deactivate.
   */
  protected final void showSnapshotError(final int aCellId)
  {
    StaticDialogs.showSnapshotModeError(getTitle());
  }

  /**
   * Updates the report to inform
   * that aborting has been conducted OK.
   * @param aCellId the affected cell ID.
   */
  protected final void showAbortSuccess(final int aCellId)
  {
    // No report text changes here; the controller's new state drives the status row and the
    // buttons.
    updateFunctionality(aCellId);
  }

  /**
   * Shows the abort failure on screen
   * to the user.
   * @param aCellId the affected cell ID.
   */
  protected final void showAbortFailure(final int aCellId)
  {
    StaticDialogs.getErrorDialog(getTitle(),
                                 getString("BerTest.StopErrorHeader_Text"),
                                 TextUtils.format("BerTest.StopErrorMessage_Text",
                                                  Integer.toString(aCellId)), null);

    updateFunctionality(aCellId);
  }

  /**
   * Shows the 'Atm not responding' message on
   * the report to the user.
   * @param aCellId the affected cell ID.
   */
  protected final void showAtmNotResponding(final int aCellId)
  {
    // State is refreshed first; the zeros then make the numeric rows read "0", BER and BLER "0E0"
    // and both ATM rows "no", rather than blank.
    updateFunctionality(aCellId);
    showReportValues(aCellId, 0, 0, false, false, 0, 0, 0, 0, 0);
  }

  /**
   * Converts raw measurements to display strings; a value of -1 in any numeric argument marks it
   * as not available and leaves that row blank. Synchronized with updateFunctionality so
   * controller callbacks for different cells do not interleave their writes.
   */
  protected final synchronized void showReportValues(final int aCellId,
                                                     final float aBer, final float aBler,
                                                     final boolean aAtmResp, final boolean aAtmSync,
                                                     final int aReceivedBits, final int aDefectedBits,
                                                     final int aCrcErrors,
                                                     final int countedFrames, final int unsyncFrames)
  {
    final String[] strings = new String[NUM_REPORT_VALUES];
    final StringBuffer buffer = new StringBuffer();
    final FieldPosition fieldPosition = new FieldPosition(0);

    // format appends to buffer, so the buffer is cleared after BER; otherwise the BLER text would
    // be appended to the BER text.
    DECIMAL_FORMAT.format(aBer, buffer, fieldPosition);
    strings[IDX_BER] = aBer != (float)-1.00 ? buffer.toString() : "";
    buffer.delete(0, buffer.length());

    DECIMAL_FORMAT.format(aBler, buffer, fieldPosition);
    strings[IDX_BLER] = aBler != (float)-1.00 ? buffer.toString() : "";
    strings[IDX_ATM_SYNC] = aAtmSync ? strYes : strNo;
    strings[IDX_BITS_RCV] = aReceivedBits != -1 ? aReceivedBits + "" : "";
    strings[IDX_BITS_DEF] = aDefectedBits != -1 ? aDefectedBits + "" : "";
    strings[IDX_ERRS_CRC] = aCrcErrors != -1 ? aCrcErrors + "" : "";
    strings[IDX_FRMS_CNT] = countedFrames != -1 ? countedFrames + "" : "";
    strings[IDX_FRMS_USY] = unsyncFrames != -1 ? unsyncFrames + "" : "";
    // Any report arrival forces the status text to "in progress" and blanks the duration;
    // updateFunctionality then overwrites status and duration if the state has changed.
    strings[IDX_STATUS] = getString("BerTest.StatusInProgress_Text");
    strings[IDX_DURATION] = "";
    strings[IDX_ATM_RESP] = aAtmResp ? strYes : strNo;

    updateAllReportFields(getCellIndexById(aCellId), strings);
    updateFunctionality(aCellId);
  }

  /**
   * Shows the data read from a snapshot.
   * @param alreadyTestedResults the test report data of the tested cells.
   */
  protected final void showSnapshotData(final List<BerTestSetting> alreadyTestedResults)
  {
    // Replays settings saved for completed cells: each entry restores carrier, interval,
    // scrambling code and report rows for the cell whose ID it carries.
    for(int i = 0; i < alreadyTestedResults.size(); i++)
    {
      final BerTestSetting testSettings =
        alreadyTestedResults.get(i);
      final int curCellIdx = getCellIndexById(testSettings.getCellId());

      //BerTest carrier
      for(int j = 0; j < arrAllowedCarriers[curCellIdx].length; j++)
      {
        // Carriers are matched by string; if the saved carrier is not among the allowed ones, the
        // cell keeps its current carrier index.
        if(arrAllowedCarriers[curCellIdx][j].equals(testSettings.getUARFCN()))
        {
          indCarrs[curCellIdx] = j;
          break;
        }
      }

      //BerTest interval
      boolean knownInterval = false;
      for(int k = 0; k < rintValues.length; k++)
      {
        if(rintValues[k] == testSettings.getInterval())
        {
          indRints[curCellIdx] = k;
          knownInterval = true;
          break;
        }
      }
      // In RD mode an interval that matches no fixed option selects the trailing custom button,
      // and the value is kept as that cell's custom text.
      if (StaticInfo.isRdMode() && !knownInterval)
      {
        if (i == 0)
        {
          //Sets the custom value of the first cell as the default value
          //that is going to be shown in the text field.
          myRDCustomValueField.setText("" + testSettings.getInterval());
        }

        // The custom button is always the last element of rintRBs in RD mode.
        indRints[curCellIdx] = rintRBs.length - 1;
        myRDCustomValues[curCellIdx] = "" + testSettings.getInterval();
      }

      //BER test the uplink scrambling code
      strUlScraFieldsOldValues[curCellIdx] = testSettings.getULScraCode();

      //BerTest report values
      final int tmpCellId = testSettings.getCellId();
      final String[] strings = testSettings.getReportValues();
      updateAllReportFields(getCellIndexById(tmpCellId), strings);

      updateFunctionality(tmpCellId);
    }

    // Keeps the first saveCellParameters after loading from overwriting the restored scrambling
    // code of the selected cell.
    firstSavebln = true;
  }

  /**
   * Writes the whole report tree, all cells, to the named file, appending when asked.
   */
  protected void saveReportFile(String aName, boolean aAppending) {
    doDataSaving(aName, aAppending, myReportView.getRootNode());
  }

  /**
   * Closes the manager, asking the user for confirmation while tests are running.
   */
  protected final void closeButton_actionPerformed()
  {
    // With no scenario running the completed settings are stored and the dialog closes at once;
    // otherwise the user must confirm, which stops running tests first.
    if(isClosingAllowed())
    {
      saveTestedSettings();

      super.closeButton_actionPerformed();
    }
    else
    {
      /**
       * Ask the user whether to close the
       * Manager dialog or not, as there is
       * testing still running.
       */
      if((StaticDialogs.getConfirmationDialog(getTitle(),
            getString("BerTest.TestInProgressHeader_Text"),
            getString("BerTest.TestInProgressMessage_Text"),
            new String[] { "BerTest.CloseButton", "BerTest.CancelButton" },
            0, null)).equals("BerTest.CloseButton"))
      {
        /**
         * Good, user wants to close.
         */
        myController.stopRunningTests();

        saveTestedSettings();

        super.closeButton_actionPerformed();
      }
    }
  }

  /**
   * Collects the settings and report strings of every cell whose scenario state is 5, the state
   * shown as complete, and hands them to the controller in one call.
   */
  private void saveTestedSettings()
  {
    final List<BerTestSetting> alreadyTestedResults = new ArrayList<BerTestSetting>();

    if (StaticInfo.isRdMode())
    {
      // The custom field is only copied into myRDCustomValues on a cell switch, so the selected
      // cell's current text is captured here first.
      myRDCustomValues[curCell] = myRDCustomValueField.getText();
    }

    for(int i = 0; i < numCells; i++)
    {
      if(myController.getScenarioState(intCellIds[i]) == 5)
      {
        final int tmpCellId = intCellIds[i];
        final int tmpCellIdx = getCellIndexById(tmpCellId);
        int tmpInterval = 0;
        // A custom interval that is empty or null saves as 0; a non-numeric text would make
        // parseInt throw.
        if (StaticInfo.isRdMode() &&
            indRints[i] == rintRBs.length - 1)
        {
          if (myRDCustomValues[i] != null && !myRDCustomValues[i].equals(""))
          {
            tmpInterval = Integer.parseInt(myRDCustomValues[i]);
          }
        }
        else
        {
          tmpInterval = rintValues[indRints[i]];
        }

        alreadyTestedResults.add(new BerTestSetting(tmpCellIdx,
          tmpCellId, arrAllowedCarriers[i][indCarrs[i]],
          strUlScraFieldsNewValues[i],
          tmpInterval, myReportValues[i]));
      }
    }

    // The controller is not called when no cell has completed.
    if(alreadyTestedResults.size() != 0)
    {
      myController.saveTestedSettings(alreadyTestedResults);
    }
  }

  /** Creates <B>this</B>. */
  private final void initThis()
    throws Exception
  {
    // Reads the cell list from the site model's cabinet via the runtime service lookup; list order
    // fixes every cell position used afterwards.
    final List<CellModel> tmpCells =
      ((BTSHwModelService)PoseidonRuntime.getRuntime().
        getService(BTSHwModelService.class)).getSiteModel(
          SiteModel.class).getCabinet().getCells();

    numCells = tmpCells.size();
    intCellIds = new int[numCells];
    indCarrs = new int[numCells];
    indRints = new int[numCells];
    myRDCustomValues = new String[numCells];
    strUlScraFieldsOldValues = new String[numCells];
    strUlScraFieldsNewValues = new String[numCells];
    intPreviousStates = new int[numCells];
    myReportValues = new String[numCells][NUM_REPORT_VALUES];

    for(int i = 0; i < numCells; i++)
    {
      intCellIds[i] = tmpCells.get(i).getCellId();
      indRints[i] = 0;
      strUlScraFieldsOldValues[i] = S_UL_SCRA_CODE_DEFAULT;
      strUlScraFieldsNewValues[i] = S_UL_SCRA_CODE_DEFAULT;
      // -1 differs from any state the controller returns on the first check, so the first
      // updateFunctionality per cell always writes the status row.
      intPreviousStates[i] = -1;
    }

    arrAllowedCarriers =
      myController.getAllowedCarriers(tmpCells);

    final String[] strDefaultCarriers =
      myController.getDefaultCarriers(tmpCells);

    // Every cell must have at least one allowed carrier
    if(arrAllowedCarriers.length != numCells)
    {
      throw new Exception(S_MISSING_CARRIERS);
    }

    for(int i = 0; i < arrAllowedCarriers.length; i++)
    {
      if (arrAllowedCarriers[i].length == 0)
      {
        throw new Exception(S_MISSING_CARRIERS);
      }
    }

    // Finds the cell with the most carriers and, for each cell, the index of its default carrier;
    // if the default is absent the index stays 0.
    for(int i = 0; i < arrAllowedCarriers.length; i++)
    {
      if(arrAllowedCarriers[i].length >
         arrAllowedCarriers[indMaxCarrs].length)
      {
        indMaxCarrs = i;
      }

      for(int j = 0; j < arrAllowedCarriers[i].length; j++)
      {
        if(arrAllowedCarriers[i][j].equals(strDefaultCarriers[i]))
        {
          indCarrs[i] = j;
          break;
        }
      }
    }

    // The left panel is built first because the right panel's spacer height is computed from the
    // left panel's preferred height.
    final PPanel leftSide = createLeftSideParamPanel();

    final PPanel rightSide =
      createRightSideParamPanel(leftSide.getPreferredSize().height - GAP_LEFT_RIGTH);

    rbPanel.add(leftSide);
    rbPanel.add(rightSide);

    paramLabel.setLabelType(ClientProperties.LABEL_TITLE);
    paramLabel.setName("BerTest.ParametersHeader");

    parameterPanel = new PPanel(new PVerticalLayout(0, GAP_SMALL, GAP_NORMAL, 0));
    parameterPanel.add(paramLabel);
    parameterPanel.add(rbPanel);
    parameterPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);

    selectionPanel = new PPanel(new PHorizontalLayout(0, GAP_NORMAL, 0, 0));
    selectionPanel.add(createListPanel());
    selectionPanel.add(parameterPanel);

    // Must follow selectionPanel's creation, since MyReportView's constructor reads its preferred
    // height.
    final PPanel reportPanel = createReportPanel();

    final PPanel upperPanel = new PPanel(new PVerticalLayout(0, GAP_NORMAL, GAP_NORMAL, GAP_NORMAL));
    upperPanel.add(selectionPanel);
    upperPanel.add(reportPanel);

    getUpperPanel().add(upperPanel);

    titleName = getString("BerTest.Title_Text");
    setTitle(titleName);

    addWindowListener(new WindowAdapter()
      {
        public void windowOpened(final WindowEvent aWindowEvent)
        {
          startButton.requestFocusInWindow();
        }
      });
    // For example a font size increment of 2 gives a width of 650 + 50 = 700 pixels.
    this.setSize(I_WID + (25 * NetLookAndFeel.getFontSizeIncrement()), I_HEI);
    setLocation(Tools.getCenterLocation(this));
    localise(this);
  }

  /**
   * Creates and returns the cell selection panel.
   * @return the selection panel.
   */
  private final PPanel createListPanel()
  {
    listLabel.setName("BerTest.ListLabel");
    listLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    localise(listLabel);
    // The list holds cell ID strings, but the renderer draws from intCellIds by index, so model
    // text and array order must match.
    for(int i = 0; i < numCells; i++)
    {
      listModel.add(i, String.valueOf(intCellIds[i]));
    }

    cellList = new JList(listModel);
    cellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The list's width follows the label above it plus a gap, whatever the ID lengths.
    cellList.setFixedCellWidth(listLabel.getPreferredSize().width + GAP_NORMAL);
    cellList.setCellRenderer(new MyListRenderer());
    cellList.addListSelectionListener(this);
    listLabel.setLabelFor(cellList);

    final JScrollPane listScrollPane = new JScrollPane(cellList);
    listScrollPane.setPreferredSize(new Dimension(listScrollPane.getPreferredSize().width, I_CELL_LIST_HEIGHT));

    final PPanel listPanel = new PPanel(new PVerticalLayout(0, GAP_SMALL, 0, 0));
    listPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    listPanel.add(listLabel);
    listPanel.add(listScrollPane);

    return listPanel;
  }

  /**
   * Shows the correct allowed carrier selections
   * to the user for the currently selected cell.
   * @param aCurrentSelectedIndex the Index of the selected cell.
   */
  private final void showCorrectCarrierSelections(final int aCurrentSelectedIndex)
  {
    // Reuses the buttons built for the largest carrier set, relabels the first n for this cell,
    // and pads the rest with ghost labels. For example with three carriers at most and one here,
    // one button and two ghosts are added. arrGhostLabels has max-1 entries, which is enough
    // because every cell has at least one carrier.
    int i;
    int j = 0;

    carrRbuttonPanel.removeAll();

    for(i = 0; i < arrAllowedCarriers[aCurrentSelectedIndex].length; i++)
    {
      carrRBs[i].setText(arrAllowedCarriers[aCurrentSelectedIndex][i]);
      carrRBs[i].setPreferredSize(null);
      carrRbuttonPanel.add(carrRBs[i]);
    }

    for(j = 0; j < arrAllowedCarriers[indMaxCarrs].length - i; j++)
    {
      carrRbuttonPanel.add(arrGhostLabels[j]);
    }

    carrRbuttonPanel.repaint();
  }

  /**
   * Invokes when the start button is
   * clicked.
   */
  private final void startButton_actionPerformed()
  {
    // The scrambling code typed now is kept as the value saved with the completed result.
    strUlScraFieldsNewValues[curCell] = ulScraField.getText();
    int interval = 0;
    // In RD mode, with the custom button selected, the interval comes from the custom field text;
    // otherwise from the stored index into rintValues.
    if (StaticInfo.isRdMode() &&
        rintRBs[rintRBs.length - 1].isSelected())
    {
      interval = Integer.parseInt(myRDCustomValueField.getText());
    }
    else
    {
      interval = rintValues[indRints[curCell]];
    }

    // test the UI is not running Site Manager in snapshot mode
    if (!ManagerBundle.getSnapshotManager().isSnapshotOpening())
    {
      // The carrier number is parsed from the selected button's label, which
      // showCorrectCarrierSelections set for the current cell.
      myController.testStarting(intCellIds[curCell],
        Integer.parseInt(carrRBs[indCarrs[curCell]].getText()),
        interval,
        Integer.parseInt(ulScraField.getText()));

      updateFunctionality(intCellIds[curCell]);
    }
    else
    {
      // cannot start the test when in snapshot mode
      showSnapshotError(intCellIds[curCell]);
    }

    // Focus moves to stop after either branch.
    stopButton.requestFocus();
  }

  /**
   * Invokes when the stop button is
   * clicked.
   */
  private final void stopButton_actionPerformed()
  {
    // Disabled at once so a second click cannot send a second stop; the controller's abort
    // callback re-evaluates it.
    stopButton.setEnabled(false);
    myController.testStopping(intCellIds[curCell]);
  }

  /**
   * Updates the status of the
   * functionality of elements
   * for the given cell ID.
   * @param aCellId the ID of the cell whose
   * functionality status needs to be updated.
   */
  private final synchronized void updateFunctionality(final int aCellId)
  {
    // Re-derives widget state for one cell from the controller. Duration is read before the status
    // update because writing the status changes the node's data state, and the renderer clears its
    // elapsed-time text once that state shows complete.
    final int tmpScenarioState = myController.
      getScenarioState(aCellId);

    final int tmpCellIdx = getCellIndexById(aCellId);

    // Captures the elapsed time only on the transition into state 5, so later calls in the same
    // state do not overwrite it with the cleared text.
    if(tmpScenarioState == 5 &&
       intPreviousStates[tmpCellIdx] != 5)
    {
      // Updates the test duration field.
      updateCellTestDuration(tmpCellIdx);
    }

    if(tmpScenarioState != intPreviousStates[tmpCellIdx])
    {
      // Updates the test status field.
      updateCellTestStatus(tmpCellIdx, tmpScenarioState);
    }

    intPreviousStates[tmpCellIdx] = tmpScenarioState;
    // Save and print in the report pane are offered only when every scenario is finished.
    final boolean allCompleted =
      myController.areAllScenariosFinished();
    /**
     * Enable/disable buttons in the Report pane
     */
    myReportView.setSaveEnable(allCompleted);
    myReportView.setPrintEnable(allCompleted);

    /**
     * Enable close button.
     */
    closeButton.setEnabled(isClosingAllowed());
    // Repainting the list makes its renderer redraw the state icons for all cells.
    cellList.repaint();

    if(aCellId == intCellIds[curCell])
    { // this is the cell currently selected
      // Start needs state -1 or 5, a non-empty scrambling code and, in RD mode, a usable custom
      // interval; the enabled button also becomes the default for the Enter key.
      startButton.setEnabled((tmpScenarioState == -1 ||
        tmpScenarioState == 5) &&
        !ulScraField.getText().equals("") && myRdCanStartButtonEnabled);

      if(startButton.isEnabled())
      {
        this.getRootPane().setDefaultButton(startButton);
      }

      // Stop is offered only in states 1, 2 and 3; if both buttons end up enabled, stop is the
      // default button because it is set last.
      stopButton.setEnabled(tmpScenarioState == 1 ||
                            tmpScenarioState == 2 ||
                            tmpScenarioState == 3);

      if(stopButton.isEnabled())
      {
        this.getRootPane().setDefaultButton(stopButton);
      }

      // Parameters can be edited only while the selected cell is in state -1 or 5.
      enableParameterComponents(tmpScenarioState == -1 ||
                                tmpScenarioState == 5);
      if (StaticInfo.isRdMode())
      {
        // The custom value widgets additionally need the custom interval button chosen, signalled
        // by myCanRdComponentsEnabled.
        final boolean parametersEnabled =
          (tmpScenarioState == -1 ||
          tmpScenarioState == 5) &&
          myCanRdComponentsEnabled;
        myRDCustomValueLabel.setEnabled(parametersEnabled);
        myRDCustomValueField.setEnabled(parametersEnabled);
        myRDCustomValueField.setMandatoryEntry(parametersEnabled);
        myRDCustomValueField.getParent().repaint();
      }
    } // Ends here if something happened on the selected cell

    // Applied to every call whatever the cell, so stop is never usable while a snapshot is being
    // opened.
    if (ManagerBundle.getSnapshotManager().isSnapshotOpening())
    {
      // disable in the BER Test when in snapshot mode
      stopButton.setEnabled(false);
    }
  }

  private final void enableParameterComponents(final boolean enable)
  {
    // Besides enabling, updateRbRow reselects the stored indexes for the current cell, correcting
    // any button state that has drifted.
    updateRbRow(carrRBs, indCarrs[curCell], enable);
    updateRbRow(rintRBs, indRints[curCell], enable);
    ulScraField.setEnabled(enable);
    paramLabel.setEnabled(enable);
    carrLabel.setEnabled(enable);
    rintLabel.setEnabled(enable);
    scraLabel.setEnabled(enable);
    scraHelpLabel.setEnabled(enable);
  }

  /** Resolves an array index from the given cell ID. */
  protected final int getCellIndexById(final int aCellId)
  {
    // Linear search; returns numCells when the ID is not in intCellIds.
    int i = 0;

    for(; i < numCells && intCellIds[i] != aCellId; i++) ;

    return i;
  }

  /**
   * Checks wheter closing the manager is allowed
   * with respect to elements' i.e. which are running.
   * @return true if closing is allowed, otherwise false.
   */
  private final boolean isClosingAllowed()
  {
    // Closing without a prompt is allowed only when the controller reports no running scenario.
    return !myController.isScenarioRunning();
  }

  /**
   * Creates the BERTest interval options
   * and their values.
   * @return the option texts for the BerTest intervals
   */
  private final String[] createIntervalOptionTexts()
  {
    // Builds the interval list with the configured default first, falling back to 5 when the
    // setting is absent. A default of 5 matches a fixed value, giving [5, 30, 60]; a default of
    // 120 does not, giving [120, 5, 30, 60].
    final TestUtils utils = TestUtils.getInstance();
    final int defaultInterval = utils.getSettings().get("DefaultBerReportInterval", 5);
    int index = 0;
    boolean found = false;

    for(index = 0; index < FIXED_REP_INTERVALS.length; index++)
    {
      if(defaultInterval == FIXED_REP_INTERVALS[index])
      {
        found = true;
        break;
      }
    }

    // Three slots when the default is one of the fixed values, since it is then skipped in the
    // copy below, four otherwise.
    rintValues = new int[found ? 3 : 4];

    rintValues[0] = defaultInterval;

    // The default interval is listed first, so it is not repeated among the fixed ones
    for(int j = 1, i = 0; i < FIXED_REP_INTERVALS.length; i++)
    {
      if(!found || i != index)
      {
        rintValues[j++] = FIXED_REP_INTERVALS[i];
      }
    }

    final String[] optionTexts = new String[rintValues.length];
    final StringBuffer buffer = new StringBuffer();

    // The "default" prefix is written only once before the loop and the buffer is cleared at the
    // end of each pass, so only the first option text carries it and its closing parenthesis.
    buffer.append(getString("BerTest.RintDefault_Text")).append(" (");

    for(int k = 0; k < rintValues.length; k++)
    {
      // For example 90 seconds gives 1 minute and 30 seconds and uses the minutes-and-seconds
      // wording, while 120 gives "2" with the plural minutes text.
      int minutes = rintValues[k] / 60;
      int seconds = rintValues[k] % 60;

      if(rintValues[k] < 60)
      {
        buffer.append(rintValues[k]).append(" ");
        buffer.append(getString("BerTest.RintSeconds_Text"));
      }
      else if(rintValues[k] == 60)
      {
        buffer.append(1).append(" ");
        buffer.append(getString("BerTest.RintMinute_Text"));
      }
      else
      {
        if(seconds == 0)
        {
          buffer.append(minutes).append(" ");
          buffer.append(getString("BerTest.RintMinutes_Text"));
        }
        else
        {
          buffer.append(minutes).append(" ").append(getString("BerTest.RintMinutesPart_Text"));
          buffer.append(" ").append(seconds).append(" ").append(getString("BerTest.RintSecondsPart_Text"));
        }
      }

      if(k == 0)
      {
        buffer.append(")");
      }

      optionTexts[k] = buffer.toString();

      buffer.delete(0, buffer.length());
    }

    return optionTexts;
  }

  /**
   * Creates the left side parameter selection
   * panel.
   * @return the created parameter selection panel.
   */
  private final PPanel createLeftSideParamPanel()
  {
    int i, j;

    // One button per carrier of the largest carrier set; all join a single group so only one
    // carrier can be selected.
    carrRBs = new JRadioButton[arrAllowedCarriers[indMaxCarrs].length];

    for(i = 0; i < arrAllowedCarriers[indMaxCarrs].length; i++)
    {
      carrRBs[i] = new JRadioButton();
      carrRBs[i].addItemListener(this);
      carrGroup.add(carrRBs[i]);
      carrRBs[i].setText(arrAllowedCarriers[indMaxCarrs][i]);
      carrRbuttonPanel.add(carrRBs[i]);
    }

    // At most max-1 ghosts are ever needed, because every cell shows at least one real button.
    arrGhostLabels = new PLabel[arrAllowedCarriers[indMaxCarrs].length - 1];

    // Ghosts take the first button's preferred size, measured while it carries a carrier label.
    final Dimension rbSize = carrRBs[0].getPreferredSize();

    for(j = 0; j < arrAllowedCarriers[indMaxCarrs].length - 1; j++)
    {
      arrGhostLabels[j] = new PLabel("");
      arrGhostLabels[j].setPreferredSize(rbSize);
      arrGhostLabels[j].setMinimumSize(rbSize);
      arrGhostLabels[j].setMaximumSize(rbSize);
    }

    carrLabel.setName("BerTest.CarrierLabel");
    carrLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    carrLabel.setLabelFor(carrRBs[0]);

    final String[] optionTexts = createIntervalOptionTexts();
    final PPanel intRBPanel = new PPanel(new PMatrixLayout(1, 0, 0, 0, 0));
    intRBPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    // RD mode adds one trailing slot for the custom interval button, which addRdComponents fills.
    rintRBs = new JRadioButton[StaticInfo.isRdMode() ?
                               optionTexts.length + 1 :
                               optionTexts.length];

    for(i = 0; i < optionTexts.length; i++)
    {
      rintRBs[i] = new JRadioButton(optionTexts[i]);
      rintRBs[i].addItemListener(this);
      rintGroup.add(rintRBs[i]);
      intRBPanel.add(rintRBs[i]);
    }

    //Select the value of the first option button by default.
    rintRBs[0].setSelected(true);

    if (StaticInfo.isRdMode())
    {
      addRdComponents(intRBPanel, optionTexts.length);
    }

    rintLabel.setName("BerTest.IntervalLabel");
    rintLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    rintLabel.setLabelFor(rintRBs[0]);

    final PPanel leftSide = new PPanel(new PMatrixLayout(2, GAP_SMALL, GAP_NORMAL, 0, 0));
    leftSide.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    leftSide.add(carrLabel);
    leftSide.add(carrRbuttonPanel);
    leftSide.add(rintLabel);
    leftSide.add(intRBPanel);

    return leftSide;
  }

  private void addRdComponents(JPanel aPanel, int aInitialCount)
  {
    int index = aInitialCount;
    // The action command lets restoreCellRDParameters recognise this button by its localized text.
    rintRBs[index] =
      new JRadioButton(getString("BerTest.RdModeOtherRadioButton_Text"));
    rintRBs[index].setActionCommand
      (getString("BerTest.RdModeOtherRadioButton_Text"));
    rintRBs[index].addItemListener(this);
    rintGroup.add(rintRBs[index]);
    aPanel.add(Box.createHorizontalStrut(1));
    aPanel.add(Box.createHorizontalStrut(1));
    aPanel.add(rintRBs[index]);
    final PPanel customValuePanel =
      new PPanel(new PHorizontalLayout(2, 6, 22, 0));
    customValuePanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    // Accepts integers from 0 to Integer.MAX_VALUE; it starts disabled until the custom button is
    // chosen, and its document listener keeps the RD start flag current.
    myRDCustomValueField =
      TextFieldFactory.createIntegerTextField(0, Integer.MAX_VALUE);
    myRDCustomValueField.setMandatoryEntry(true);
    myRDCustomValueField.setHorizontalAlignment(SwingConstants.RIGHT);
    myRDCustomValueField.setColumns(6);
    myRDCustomValueField.setVisible(true);
    myRDCustomValueField.setEnabled(false);
    myRDCustomValueField.addDocumentListener(new BerTestDocumentHandler());
    myRDCustomValueLabel =new PLabel(getString("BerTest.RdModeOtherValueLabel_Text"));
    customValuePanel.add(myRDCustomValueField);
    customValuePanel.add(myRDCustomValueLabel);
    aPanel.add(Box.createHorizontalStrut(1));
    aPanel.add(Box.createHorizontalStrut(1));
    aPanel.add(customValuePanel);
  }

  /**
   * Creates the right side parameter selection
   * panel.
   * @param aRightSideHeight the minimum height requirement for the right side panel.
   * @return the created parameter selection panel.
   */
  private final PPanel createRightSideParamPanel(final int aRightSideHeight)
  {
    // "999" is set only to measure the widest allowed value; the measured width plus 5 pixels is
    // fixed as preferred, minimum and maximum size.
    ulScraField.setText("999");
    Dimension ulScraDim = ulScraField.getPreferredSize();
    ulScraDim.width += 5;
    ulScraField.setPreferredSize(ulScraDim);
    ulScraField.setMinimumSize(ulScraDim);
    ulScraField.setMaximumSize(ulScraDim);
    ulScraField.setHorizontalAlignment(SwingConstants.CENTER);
    ulScraField.setMandatoryEntry(true);
    ulScraField.addValidationListener(new ULScramblingCodeValidator());
    // Replacing the document discards the measuring text, so the default code is set after this.
    final IntegerDocument doc = new IntegerDocument(0, 999);
    ulScraField.setDocument(doc);

    // Repainting the dialog after each key lets the validator's start-button change show at once.
    ulScraField.addKeyListener(new KeyAdapter ()
    {
      public void keyReleased(final KeyEvent event)
      {
        BerTestView.this.repaint();
      }
    });

    ulScraField.setText(S_UL_SCRA_CODE_DEFAULT);

    scraLabel.setName("BerTest.UlScramblingLabel");
    scraLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
    scraLabel.setLabelFor(ulScraField);

    scraHelpLabel.setName("BerTest.UlScramblingHelpLabel");
    scraHelpLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

    final PPanel hPanel = new PPanel(new PHorizontalLayout(0, GAP_NORMAL, 0, 0));
    hPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    hPanel.add(scraLabel);
    hPanel.add(ulScraField);
    hPanel.add(scraHelpLabel);

    startButton.setName("BerTest.StartButton");
    stopButton.setName("BerTest.StopButton");

    startButton.addActionListener(this);
    stopButton.addActionListener(this);

    final PPanel buttonPanel = new PPanel(new PHorizontalLayout(2, GAP_NORMAL, 0, 0));
    buttonPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    buttonPanel.add(startButton);
    buttonPanel.add(stopButton);

    final PPanel verPanel = new PPanel(new PVerticalLayout(4, GAP_NORMAL, 0, 0));
    verPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    verPanel.add(hPanel);
    // Spacer height fills the right column down to the left column's height: for example 200 minus
    // a 25 pixel row, a 30 pixel button row and two 12 pixel gaps gives 121.
    verPanel.add(Box.createVerticalStrut(aRightSideHeight
                                         - hPanel.getPreferredSize().height
                                         - buttonPanel.getPreferredSize().height
                                         - GAP_NORMAL - GAP_NORMAL));
    verPanel.add(buttonPanel);

    return verPanel;
  }

  /**
   * Creates and returns the report view panel.
   * @return the report view panel.
   */
  private final PPanel createReportPanel()
  {
    // The model creates one title node per cell, each with an eleven-row table child, before the
    // view is built on it.
    myReportModel = new MyReportDataModel();
    final PTreeViewController controller =
      new PTreeViewController(myReportModel, getString("BerTest.Title_Text"));
    myReportView = new MyReportView(controller, null);

    /**
     * The buttons are initially disabled
     */
    myReportView.setSaveEnable(false);
    myReportView.setPrintEnable(false);
    myReportView.setContextSpecificTooltipData(getString("Common.Tests.Results_Text"));

    controller.setView(myReportView);
    controller.setTitle(getString("BerTest.ReportHeader_Text"));

    PPanel treePanel = new PPanel(new PVerticalLayout(0,0,0,0));
    treePanel.add(myReportView);

    // Built after the view because it caches the view's tree model and root.
    myReportNodeHandler = new MyReportNodeHandler(myReportView);

    /**
     * Set cell title node specific renderer/editor
     */
    PAbstractNode[] mainNodes = myReportModel.getMainLevelNodes();
    PTitleNode node;
    for (int i=0; i<mainNodes.length; i++)
    {
      node = (PTitleNode) mainNodes[i];
      node.setCommandHandler(myCellCommandHandler);
      MyTreeViewCellHandler handler =
        new MyTreeViewCellHandler(controller, null, myReportView.getTreeViewTree().getModel());
      node.setRenderer(handler);
      node.setEditor(handler);
      myReportNodeHandler.closeReport(i);
    }

    return treePanel;
  }

  /**
   * Selects exactly the button at indRb, deselects the others and sets every button's enabled
   * state; setSelected fires itemStateChanged, which writes the same index back.
   */
  private final void updateRbRow(final JRadioButton[] rItems, final int indRb, final boolean avail)
  {
    boolean selected;

    for(int k = 0; k < rItems.length; k++)
    {
      selected = rItems[k].isSelected();

      if(k == indRb && !selected)
      {
        rItems[k].setSelected(true);
      }
      else if((k != indRb) && selected)
      {
        rItems[k].setSelected(false);
      }
      rItems[k].setEnabled(avail);
    }
  }

  /**
   * Updates the selected radio button index in the array
   * for the current cell. If the button is not in the given
   * array the method just returns.
   * @param aRb the radio button object.
   * @param aBtns the array of radio button objects.
   * @param aLookUpTable array of indexes to be updated.
   * @return true if the correct radio button was found, otherwise false.
   */
  private final boolean updateRadioButtonIndex(final JRadioButton aRb,
                                               final JRadioButton[] aBtns,
                                               final int[] aLookUpTable)
  {
    // indexOf compares with equals, which for buttons is identity, so -1 means the button belongs
    // to the other group.
    int carIdx = Arrays.asList(aBtns).indexOf(aRb);

    if(carIdx > -1)
    {
      aLookUpTable[curCell] = carIdx;
    }

    return carIdx > -1;
  }

  /**
   * Updates all report fields with the given
   * array.
   * @param aCellIndex the index of the cell to be updated.
   * @param a11StringValues the 11 string values of the report.
   */
  private final void updateAllReportFields(final int aCellIndex, final String[] a11StringValues)
  {
    // The array itself is stored, so a later change to it through updateCellTestStatus or
    // updateCellTestDuration also changes what the caller passed in.
    myReportValues[aCellIndex] = a11StringValues;

    try
    {
      // The table child of a cell node holds one two-element row per report value; removing
      // element 1 and appending keeps each row at two elements with the new value last.
      final PTableLeafNode tableNode = (PTableLeafNode)myReportModel.getMainLevelNodes()[aCellIndex].getChildren()[0];
      final List tableData = tableNode.getRows();

      for(int i = 0; i < NUM_REPORT_VALUES; i++)
      {
        final Vector row = (Vector)tableData.get(i);
        row.removeElementAt(1);
        row.add(a11StringValues[i]);
      }

      myReportView.getTreeViewTree().revalidate();
      myReportView.getTreeViewTree().repaint();
    }
    catch (Exception e)
    {
      myLogger.error("Error in updating all report values : " + e);
    }
  }

  /**
   * Updates the cell's BerTest status
   * report value.
   * @param aCellIndex the index of the cell to be updated.
   * @param aScenarioStatus the status to be viewed in BerTest panel.
   */
  private final void updateCellTestStatus(final int aCellIndex, final int aScenarioStatus)
  {
    // Maps the scenario state to status text and title node data state: 2 becomes waiting for ATM
    // response, 3 or 4 in progress, and 5 complete with data state 0. Any other state, including
    // -1 and 1, gives the not-started text with data state 2.
    int state = 2;
    String statusText = getString("BerTest.StatusNotStarted_Text");

    if(aScenarioStatus == 2)
    {
      state = 1;
      statusText = getString("BerTest.StatusWaitAtmResp_Text");
    }
    else if (aScenarioStatus == 3 ||
             aScenarioStatus == 4)
    {
      statusText = getString("BerTest.StatusInProgress_Text");
      state = 1;
    }
    else if(aScenarioStatus == 5)
    {
      statusText = getString("BerTest.StatusComplete_Text");
      state = 0;
    }

    myReportValues[aCellIndex][IDX_STATUS] = statusText;

    try
    {
      // Visibility is recorded before the node change so the report can be reopened afterwards if
      // it was open.
      boolean isVisible = myReportNodeHandler.isCellReportVisible(aCellIndex);
      final PTitleNode cellNode =
        (PTitleNode)myReportModel.getMainLevelNodes()[aCellIndex];
      // Update the report values of the cell
      final PTableLeafNode tableNode = (PTableLeafNode)cellNode.getChildren()[0];
      Vector row = (Vector)tableNode.getRows().get(0);
      row.remove(1);
      row.add(statusText);
      // Change the state value of the cell title node, no need to initialise the tooltip
      cellNode.setDataState(state, null, null);

      // Update the tree in UI manually
      myReportNodeHandler.fireNodeChanged(aCellIndex);

      // Reopen the report if it was in opened state before updating it
      if (isVisible && aCellIndex == curCell)
      {
        // Reopened on a later turn of the event queue, after the tree has processed the node
        // change, and only for the selected cell.
        SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              myReportNodeHandler.openReport(aCellIndex, false);
            }
          });
      }
    }
    catch (Exception e)
    {
      myLogger.error ("Error in updating test status : " + e);
    }

    if (StaticInfo.isRdMode())
    {
      // In RD mode the whole report is written to a file on every status change.
      myReportView.saveDynamically();
    }
  }

  /**
   * Updates the cell's BerTest duration
   * report value.
   * @param aCellIndex the index of the cell to be updated.
   */
  private final void updateCellTestDuration(final int aCellIndex)
  {
    try
    {
      // The duration is the elapsed-time text shown by the cell's renderer panel at the moment the
      // state turns complete.
      final String dur = ((MyTreeViewCellHandler)myReportModel.getMainLevelNodes()[aCellIndex].getRenderer())
                         .getDurationText();
      myReportValues[aCellIndex][IDX_DURATION] = dur;

      final PTableLeafNode tableNode = (PTableLeafNode)((PTitleNode)myReportModel.getMainLevelNodes()[aCellIndex]).getChildren()[0];
      // Row 1 is the duration row (IDX_DURATION).
      final Vector rowValueSet = (Vector)tableNode.getRows().get(1);
      rowValueSet.remove(1);
      rowValueSet.add(dur);
    }
    catch (Exception e)
    {
      myLogger.error("Error in updating test duration : " + e);
    }
  }

  /**
   * Records the parameters for the current cell.
   */
  private final void saveCellParameters()
  {
    // Copies the widget values into the slots of curCell; valueChanged calls this before curCell
    // moves to the new row.
    saveSelectedButtonIndex(carrRBs, indCarrs);
    saveSelectedButtonIndex(rintRBs, indRints);

    // Skipped once right after snapshot data is loaded, so the restored old value survives.
    if (!firstSavebln)
      strUlScraFieldsOldValues[curCell] = ulScraField.getText();

    if (StaticInfo.isRdMode())
    {
      myRDCustomValues[curCell] = myRDCustomValueField.getText();
    }
    firstSavebln = false;

  }

  /**
   * Restores the old information about parameters
   * for the cell indicated by the given index.
   * @param aCellIdx the index from where the restoring is done.
   */
  private final void restoreCellParameters(final int aCellIdx)
  {
    // Each setSelected fires itemStateChanged, which writes the index for curCell; valueChanged
    // sets curCell to this index before calling, so the write matches.
    carrRBs[indCarrs[aCellIdx]].setSelected(true);
    rintRBs[indRints[aCellIdx]].setSelected(true);
    ulScraField.setText(strUlScraFieldsOldValues[aCellIdx]);

    if (StaticInfo.isRdMode())
    {
      myRDCustomValueField.setText(myRDCustomValues[curCell]);
    }
  }

  /**
   * Updates the state of the RD mode elements
   * according to the selected interval radio button.
   * @param aButton the selected interval radio button.
   */
  private final void restoreCellRDParameters(final JRadioButton aButton)
  {
    // Enables the custom value widgets only when the custom button is chosen, and blocks start
    // while its field is empty.
    if (StaticInfo.isRdMode())
    {
      final String selection = aButton.getActionCommand();
      if (selection != null &&
          selection.equals(getString("BerTest.RdModeOtherRadioButton_Text")))
      {
        //Enables the components
        myCanRdComponentsEnabled = true;
        // An empty custom field keeps start disabled until the document handler sees text.
        if (myRDCustomValueField.getText().equals(""))
        {
          myRdCanStartButtonEnabled = false;
        }
      }
      else
      {
        myCanRdComponentsEnabled = false;
        myRdCanStartButtonEnabled = true;
      }

      updateFunctionality(intCellIds[curCell]);
    }
  }

  /**
   * Saves the button index for the given radio buttons.
   * @param aRButtons the radio buttons for which indexes need to be saved.
   * @param aIdxArray the array to save the buttons' indexes.
   */
  private final void saveSelectedButtonIndex(final JRadioButton[] aRButtons, final int[] aIdxArray)
  {
    for(int i = 0; i < aRButtons.length; i++)
    {
      if(aRButtons[i].isSelected())
      {
        aIdxArray[curCell] = i;
        break;
      }
    }
  }

  /**
   * Tries to save the data into the given file
   * in parameters.
   * @param aAppending boolean value to indicate to append new data to the same old file.
   */
  private final void doDataSaving(final String aFile, final boolean aAppending, final PAbstractNode aRootNode)
  {
    // Opens the file, truncating or appending; if it cannot be opened, the error is logged and
    // nothing is written.
    FileOutputStream outStream = null;

    try
    {
      outStream = new FileOutputStream(aFile, aAppending);
    }
    catch(Exception e)
    {
      myLogger.error("BER Test : Failure in opening output stream : ", e);
      return;
    }

    final PTreeViewFileWriter tmpWriter =
      PTreeViewFileWriterFactory.getCurrentWriter(0);
    // Writer 0 from the factory gets the report date format; the title line is the localized test
    // title plus the site name.
    tmpWriter.setDateFormat( REPORT_DATE_FORMAT );

    final SiteModel siteModel =
        ((BTSHwModelService)PoseidonRuntime.getRuntime().
          getService(BTSHwModelService.class)).getSiteModel(
            SiteModel.class);

    try
    {
      tmpWriter.writeTreeInfo( outStream, aRootNode,
                               getString("BerTest.Title_Text") + " " + siteModel.getName());
    }
    finally
    {
      // The stream is closed even if writing throws; exceptions from writing are not caught here
      // and reach the caller.
      try
      {
        outStream.close();
      }
      catch(Exception e)
      {
        myLogger.error("BER Test : Failure in closing output stream : ", e);
      }
    }
  }

  public PAbstractNode getRootNode() {
     // The tree's root wraps the report model's root node as its user object.
     PAbstractNode rootNode = (PAbstractNode)
        ( (DefaultMutableTreeNode) ( myReportView.getTreeViewTree().getModel().getRoot()) ).getUserObject();
     return rootNode;
  }

  /*
   *  (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public final void actionPerformed(final ActionEvent aActionEvent)
  {
    final Object tmpSource = aActionEvent.getSource();

    // Only the start and stop buttons are registered with this listener.
    if(tmpSource.equals(startButton))
    {
      startButton_actionPerformed();
    }
    else if(tmpSource.equals(stopButton))
    {
      stopButton_actionPerformed();
    }
  }

  /*
   *  (non-Javadoc)
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public final void itemStateChanged(final ItemEvent aItemEvent)
  {
    // Deselection events are ignored; only the newly selected button updates the stored indexes.
    if(aItemEvent.getStateChange() == ItemEvent.SELECTED)
    {
      final JRadioButton tmpRb = (JRadioButton)aItemEvent.getSource();

      // A carrier button returns early; an interval button updates indRints and, in RD mode, the
      // custom value widgets.
      if(updateRadioButtonIndex(tmpRb, carrRBs, indCarrs))
        return;
      updateRadioButtonIndex(tmpRb, rintRBs, indRints);
      //Restore custom BER value related components
      if (StaticInfo.isRdMode() && getTitle() != null)
      {
        restoreCellRDParameters(tmpRb);
      }
    }
  }

  /*
   *  (non-Javadoc)
   * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
   */
  public void valueChanged(final ListSelectionEvent lSEvt)
  {
    // Waits for the final event of a selection change; the old cell's parameters are saved while
    // curCell still points to it.
    if(!lSEvt.getValueIsAdjusting())
    {
      saveCellParameters();

      // An emptied selection is put back on the current cell.
      if(cellList.getSelectedIndex() < 0)
      {
        cellList.setSelectedIndex(curCell);
        return;
      }
      curCell = cellList.getSelectedIndex();

      // Parameters are restored before the carrier buttons are relabelled, and functionality is
      // left untouched while a snapshot is opening.
      restoreCellParameters(curCell);
      showCorrectCarrierSelections(curCell);
      // Check if the snapshot is being read
      if (!ManagerBundle.getSnapshotManager().isSnapshotOpening())
      {
        updateFunctionality(intCellIds[curCell]);
      }

      // Open the tree of the newly selected cell to report view
      myReportNodeHandler.openReport(curCell, true);
    }
  }

//=====================================================================================
//  Inner classes
//=====================================================================================
  private class BerTestDocumentHandler implements DocumentListener
  {
    public void insertUpdate(DocumentEvent aEvent)
    {
      // Start is allowed when the custom field has text or the custom button is not chosen; both
      // insert and remove use this rule.
      myRdCanStartButtonEnabled = false;
      if (!myRDCustomValueField.getText().equals("") ||
          !rintRBs[rintRBs.length - 1].isSelected())
      {
        myRdCanStartButtonEnabled = true;
      }

      updateFunctionality(intCellIds[curCell]);
    }

    public void removeUpdate(DocumentEvent aEvent)
    {
      insertUpdate(aEvent);
    }

    /**
     * Attribute changes do not alter the text, so there is nothing to re-check.
     */
    public void changedUpdate(DocumentEvent aEvent)
    {
    }
  }

  /**
   * The tree view default printer overriding the page header
   * to make it suitable for this manager
   */
  public class MyTreeViewDefaultPrinter extends PTreeViewDefaultPrinter {

    /**
     * The report title is built from the localized test title and the site name.
     */
    public MyTreeViewDefaultPrinter (PAbstractNode rootNode, String site) {
      super( rootNode, getString("BerTest.Title_Text") + " " + site,
                             REPORT_DATE_FORMAT );
    }
    /**
     * Header is a rule, a bold title with the site name and the current date, another rule and a
     * blank line as spacing.
     */
    public PPrintableArea createPageHeader() {

      SiteModel siteModel =
          ((BTSHwModelService)PoseidonRuntime.getRuntime().
          getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);

      String head = getString("BerTest.ReportTitle_Text") +
         " " + siteModel.getName() + " " + myDateFormat.format(new Date());

      final PPrintText lTitle = new PPrintText( head, this );
      lTitle.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
      final PPrintableArea lHeader = new PPrintableArea( this );
      lHeader.add( new PPrintLine
                   ( 0.0, 1.0, 0.0, 0.0, this ) );
      lHeader.add( lTitle );
      lHeader.add( new PPrintLine
                   ( 0.0, 1.0, 0.0, 0.0, this ) );
      lHeader.add(new PPrintText(" ", this));

      return lHeader;
    }
  }

  /**
   * Overrides the print method in PTreeVIew Implementation
   * to provide specific print dialog with suitable header
   */
  public class MyTreeViewPrinterImpl
     extends PTreeViewPrinterImpl {
      /**
       * Builds a printer with this manager's header for the given subtree, renders it and opens
       * the print dialog.
       */
      public void printTreeInfo( PAbstractNode rootNode ) {
         SiteModel siteModel = ((BTSHwModelService)PoseidonRuntime.getRuntime().
                                getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
         PTreeViewDefaultPrinter printer =
            new MyTreeViewDefaultPrinter(rootNode, siteModel.getName());
         printer.doPrinting();
         PrintDialogFactory.showPrintdialog(printer, getString("BerTest.PrintDialogTitle_Text"),
                                        null);
      }
     }

  /**
  * This class validates the UL Scrambling code text field
  * entry for every key key hit.
  */
  private final class ULScramblingCodeValidator
    implements PValidationListener
  {
    /** @see com.jalsalor.widgets.text.PValidationListener#validate(com.jalsalor.widgets.text.PValidationEvent) **/
    public final void validate(final PValidationEvent aArg0) throws PValidationException
    {
      // Reads the full document text; a bad location is reported as a validation failure.
      String hexValue = "";

      try
      {
        hexValue = aArg0.getDocument().getText(0, aArg0.getDocument().getLength());
      }
      catch(BadLocationException e)
      {
        throw new PValidationException();
      }

      // Only for a selected cell in state -1 does the field's emptiness switch start on or off; in
      // other states updateFunctionality decides.
      if(myController.getScenarioState(intCellIds[curCell]) == -1)
      {
        startButton.setEnabled(!hexValue.equals(""));
      }
    }
  } //End of inner class ULScramblingCodeValidator

  /**
   * Renderer for showing colors for
   * showing status of testing modes.
   */
  private final class MyListRenderer
    extends PLabel
    implements ListCellRenderer
  {
    MyListRenderer()
    {
      setOpaque(true);
      setBorder(new EmptyBorder(0, 0, 0, 2));
      setIconTextGap(GAP_SMALL);
    }

    /*
     *  (non-Javadoc)
     * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(final JList aList,
                                                  final Object aObject,
                                                  final int aIndex,
                                                  final boolean aIsSelected,
                                                  final boolean aHasFocus)
    {
      // The icon and text come from intCellIds by index, not from the list value passed in.
      final int tmpState = myController.getScenarioState(intCellIds[aIndex]);

      setIcon(tmpState);
      setText(String.valueOf(intCellIds[aIndex]));
      setFont(aList.getFont());

      setBackground(aIsSelected ? aList.getSelectionBackground() : aList.getBackground());
      setForeground(aIsSelected ? aList.getSelectionForeground() : aList.getForeground());

      return this;
    }

    /**
     * Sets the icon for this renderer
     * as per the given testing state.
     * @param aState the state symbolizing the status of testing.
     */
    private final void setIcon(final int aState)
    {
      // State 5 gets the completed icon, states -1 and 1 an empty icon of the same size, and any
      // other state the progress icon.
      if(aState == 5)
      {
        setIcon(getImageIcon("BerTest.Completed_Icon"));
      }
      else if(aState == -1 || aState == 1)
      {
        setIcon(PEmptyIcon.ICON_16);
      }
      else // testing in progress, show a progress icon.
      {
        setIcon(getImageIcon("BerTest.Progress_Icon"));
      }
    }
  } // End of inner class

  /**
   * Model class for BER Test report view.
   */
  private class MyReportDataModel implements PTreeViewModel
  {
    private final PAbstractNode[] mainNodes;

    /**
     * Builds every cell node in the constructor, so getMainLevelNodes is complete as soon as the
     * model exists.
     */
    MyReportDataModel() {
       mainNodes = new PAbstractNode[numCells];
       initialise( null );
    }

    public void clearModel() {
      // no opr.
    }

    public void initialise( Object[] persistentData ) {
      try
      {
        PTitleNode node;
        Vector vector;
        PTableLeafNode child;

        for (int i=0; i<numCells; i++)
        {

          node = new PTitleNode( getString("BerTest.CellTreeHeader_Text") + " " +
                                 intCellIds[i], false, 0, null);

          // Set initial state
          node.setDataState(2, null, null);
          node.setSaveAvailability( true );
          node.setPrintable( true );

          // Add the default rows for the report view keyed TableLeafNode
          child = new PTableLeafNode(false, false);

          child.setHeaders( new String[] { "", "" } );

          for (int j=0; j<NUM_REPORT_VALUES; j++) {
            vector = new Vector(2);
            vector.add(reportKeys[j]);
            // Every row starts blank except status, which starts as not started.
            vector.add(j == IDX_STATUS ? getString("BerTest.StatusNotStarted_Text") : "");
            child.addRow( vector );
          }
          node.addChild( child );
          mainNodes[i] = node;
        }
      }
      catch (Exception e)
      {
        myLogger.error("Error in creating report view model : " + e);
      }
    }

    public PAbstractNode[] getMainLevelNodes() {
      return mainNodes;
    }
  }

  /**
   * Command handler class for cell node specific commands
   */
  private final class MyCellCommandHandler
    extends PTreeViewCommandHandlerImpl
  {
    public MyCellCommandHandler() {
      super();
    }

    public void handleSaveAction(PTreeViewFileWriter aWriter,
                                 Component aOwner,
                                 PAbstractNode aNode,
                                 String aFileName,
                                 String aComment) {
      // The one-element array is an out parameter through which the save helper reports whether to
      // append.
      boolean[] appending = new boolean[1];
      String desc = getString("BerTest.DefaultSaveFileName_Text");
      StringBuffer buffer =
        new StringBuffer(aFileName);
      // All spaces are removed from the proposed file name, so "Cell 12" becomes "Cell12".
      int index = buffer.indexOf(" ");
      while (index > -1)
      {
        buffer = buffer.delete(index,index+1);
        index = buffer.indexOf(" ");
      }
      aFileName = buffer.toString();

      aFileName = TestUtils.getSaveFileNameWithElement
        ( BerTestView.this, desc,
          getString("BerTest.Results_Text"),
          SETTINGS_KEY_SAVING_FILE, appending, aFileName );
      // A null name from the helper skips saving.
      if( aFileName != null )
      {
         doDataSaving( aFileName, appending[0], aNode);
      }
    }

    /**
     * Implementation of the print functionality. This method invokes a print
     * dialog and passes the subtree to print.
     *
     * @param aController     the controller of the selected node
     * @param aPrinter        a PTreeViewPrinter instance
     * @param aNode           the node which triggered the handler
     * @param aComment        the (optional) comment
     */
    public void handlePrintAction(Controller aController,
                                  PTreeViewPrinter aPrinter, PAbstractNode aNode,
                                  String aComment)
    {
       // The printer passed in is not used; this manager's printer supplies its own header.
       PTreeViewPrinter tmpPrinter = new MyTreeViewPrinterImpl();
       tmpPrinter.printTreeInfo(aNode);
    }
  }

  /**
   * Tree view panel view showing the test report.
   */
  private final class MyReportView
    extends PTreeViewPanelView
  {
    MyReportView(PTreeViewController c, String aTitle)
    {
      super(c, aTitle);
      // The report area is sized to what is left of the dialog height after the selection panel,
      // the button panel and a fixed adjustment, with 5 pixels more for fewer than three cells;
      // the width follows the dialog's font-dependent width.
      myUpperPanel.setBorder(null);
      final int extra = (25 * NetLookAndFeel.getFontSizeIncrement());

      Dimension d = new Dimension(I_WID + extra - I_REPORT_WID_ADJUST,
                                  I_HEI - selectionPanel.getPreferredSize().height -
                                  BerTestView.this.getButtonPanel().getPreferredSize().height -
                                  I_REPORT_HEI_ADJUST +
                                  (numCells < 3 ? I_REPORT_SMALL_ADJUST : 0));
      myUpperPanel.setPreferredSize(d);
      myUpperPanel.setMinimumSize(d);
      myUpperPanel.setMaximumSize(d);
    }

    public void saveDynamically()
    {
      // The automatic file name is built once per dialog and reused; each call then rewrites that
      // file with the whole report.
      if(myTestReportFileName == null)
      {
        JFileChooser chooser =
          new JFileChooser();

        // Setting null makes the chooser point at the user's default directory, under which the
        // data folder is placed.
        chooser.setCurrentDirectory(null);

        File file = chooser.getCurrentDirectory();

        String folderPath =
          file.getAbsolutePath() + FILE_SEPARATOR + BTS_MGR_DATA;
        final File defaultFolder =
          new File(folderPath);
        boolean exists = defaultFolder.isDirectory();
        if (!exists)
        {
          file = new File (folderPath);
          try
          {
             // Exceptions from creating the folder are logged and the save still goes ahead.
             file.mkdir();
          }
          catch(Exception e)
          {
            myLogger.error("Cannot create default saving folder. ", e);
          }
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The name is the localized default file name, the site name and the date as yyyyMMdd
        // joined by underscores, with the .txt extension.
        myTestReportFileName =
          folderPath + FILE_SEPARATOR +
          getString("BerTest.DefaultSaveFileName_Text") + "_" +
          TestUtils.getSiteName() + "_" +
          sdf.format(new Date()) + FILE_EXTENSION;
      }
      PAbstractNode rootNode = (PAbstractNode) ((DefaultMutableTreeNode)
                                                (myTreeViewTree.getModel().getRoot())).getUserObject();

      doDataSaving(myTestReportFileName, false, rootNode);
    }
    /**
     * Method to handle the user pressed save button event.
     */
    protected void saveClicked()
    {
      boolean[] appending = new boolean[1];

      // The helper asks for the file name and, through the one-element array, whether to append;
      // null skips saving.
      String fileName = TestUtils.getSaveFileName
        ( BerTestView.this,
          getString("BerTest.DefaultSaveFileName_Text"),
          getString("BerTest.Results_Text"),
          SETTINGS_KEY_SAVING_FILE, appending );
      if( fileName != null )
      {
         PAbstractNode rootNode = (PAbstractNode) ((DefaultMutableTreeNode) (myTreeViewTree.getModel().getRoot())).getUserObject();
         doDataSaving( fileName, appending[0], rootNode);
      }
    }

    /**
     * Method to handle user pressed print button event. The print logic is
     * encapsulated in the tmpPrinter object.
     */
    protected void printClicked()
    {
       // Prints the whole report tree, all cells, with this manager's header.
       PAbstractNode rootNode = (PAbstractNode) ((DefaultMutableTreeNode)
                                                (myTreeViewTree.getModel().getRoot())).getUserObject();

       PTreeViewPrinter tmpPrinter = new MyTreeViewPrinterImpl();
       tmpPrinter.printTreeInfo(rootNode);
    }

    protected PAbstractNode getRootNode() {
       PAbstractNode rootNode = (PAbstractNode) ((DefaultMutableTreeNode)
                                                (myTreeViewTree.getModel().getRoot())).getUserObject();
       return rootNode;
    }
  }

  /**
   * Tree view cell renderer panel where the
   * duration and status values are shown.
   */
  private final class MyCellRendererPanel
    extends PDefaultRendererPanel
  {
    MyCellRendererPanel(Controller aController, String aString, TreeModel aModel)
    {
      super(aController, aString, aModel);
    }

    /**
     * Exposes the elapsed-time text so updateCellTestDuration can copy it into the report.
     */
    protected final String getDurationText()
    {
      return myElapsedTime.getText();
    }

    /**
     * Data state 1 starts the elapsed timer from zero unless it is already running; state 0 stops
     * it and clears the text; any other state resets the display to pending.
     */
    protected void setDataState(PTitleNode node) {
      if (node.getDataState() == 1)
      {
        myStatusLabel.setText(getString("BerTest.StatusInProgress_Text"));
        myStatusLabel.setIcon(getImageIcon("BerTest.Progress_Icon"));
        myStatusLabel.setEnabled(true);

        if( !myElapsedTimeTimer.isRunning() )
        {
          myElapsedTime.setEnabled(true);
          myElapsedTimeMinutes = 0;
          myElapsedTimeSeconds = 0;
          myElapsedTimeTimer.start();
        }

        myPrintButton.setEnabled(false);
        mySaveButton.setEnabled(false);
      }
      else if (node.getDataState() == 0){
        myStatusLabel.setText(getString("BerTest.StatusComplete_Text"));
        myStatusLabel.setIcon(getImageIcon("BerTest.Completed_Icon"));
        myStatusLabel.setEnabled(true);

        myElapsedTimeTimer.stop();
        myElapsedTime.setText(null);
        myElapsedTime.setEnabled(false);

        myPrintButton.setEnabled(true);
        mySaveButton.setEnabled(true);
      }
      else // Pending
      {
        myElapsedTimeTimer.stop();
        myElapsedTime.setText(null);
        myElapsedTime.setEnabled(false);

        myStatusLabel.setText(null);
        myStatusLabel.setIcon(null);

        myPrintButton.setEnabled(false);
        mySaveButton.setEnabled(false);
      }
    }
  }

  /**
   * Tree node renderer cell handler class for
   * Progress and Duration.
   */
  private final class MyTreeViewCellHandler
    extends PTreeViewCellHandler
  {
    MyTreeViewCellHandler(Controller aController, String aString, TreeModel aModel)
    {
      super(aController, aString, aModel);
      // Replaces the default content panel with one that exposes the elapsed time and draws the
      // status in this manager's terms.
      myContentPanel = new MyCellRendererPanel(aController, aString, aModel);
    }

    protected final String getDurationText()
    {
      return ((MyCellRendererPanel)myContentPanel).getDurationText();
    }
  }

  /**
   * Helper class for handling report nodes of the BerTest report model.
   */
  private final class MyReportNodeHandler
  {
    private final PTreeViewTree myReportTree;
    private final DefaultTreeModel myTreeModel;
    private final DefaultMutableTreeNode myRoot;

    /**
     * Cell positions equal the root's child indexes, and each cell node's child 0 is its report
     * table.
     */
    MyReportNodeHandler(PTreeViewPanelView aReportView)
    {
      myReportTree = aReportView.getTreeViewTree();
      myTreeModel = (DefaultTreeModel)myReportTree.getModel();
      myRoot = (DefaultMutableTreeNode)myTreeModel.getRoot();
    }

    /**
     * Fires the update for the given
     * index of cell.
     * @param aCellIndex index of the cell to be updated
     */
    public final void fireNodeChanged(final int aCellIndex)
    {
      DefaultMutableTreeNode cellNode =
        (DefaultMutableTreeNode)myTreeModel.getChild(
          myRoot, aCellIndex);
      DefaultMutableTreeNode treeNode =
        (DefaultMutableTreeNode)myTreeModel.getChild(cellNode, 0);

      // Notifies the tree that the table node changed so its rows are drawn again.
      myTreeModel.nodeChanged(treeNode);
    }

    /**
     * Returns true if the cell report is
     * visible in the Tree report view.
     */
    public final boolean isCellReportVisible(final int aCellIndex)
    {
      DefaultMutableTreeNode cellNode =
        (DefaultMutableTreeNode)myTreeModel.getChild(
          myRoot, aCellIndex);
      DefaultMutableTreeNode treeNode =
        (DefaultMutableTreeNode)myTreeModel.getChild(cellNode, 0);

      // True when the table row of the cell is shown, that is, the cell node is expanded.
      return myReportTree.isVisible(new TreePath(treeNode.getPath()));
    }

    /**
     * Open the report view for the given index of cell.
     * @param aCellIndex index of the cell to be updated
     */
    final void openReport(int aCellIndex, boolean aScrollToCell)
    {
      DefaultMutableTreeNode cellNode =
        (DefaultMutableTreeNode)myTreeModel.getChild(myRoot, aCellIndex);
      // Expand opens the cell node
      TreePath openCellPath =  new TreePath(cellNode.getPath());
      // The table is scrolled into view before the cell node, so when both do not fit the cell
      // title stays visible.
      myReportTree.expandPath(openCellPath);
      // Scroll so that the table node and the cell node are visible
      if (aScrollToCell) {
        DefaultMutableTreeNode tableNode = (DefaultMutableTreeNode)myTreeModel.getChild(cellNode, 0);
        myReportTree.scrollPathToVisible(new TreePath(tableNode.getPath()));
        myReportTree.scrollPathToVisible(openCellPath);
      }
    }

    final void closeReport(int aCellIndex)
    {
      DefaultMutableTreeNode cellNode =
        (DefaultMutableTreeNode)myTreeModel.getChild(myRoot, aCellIndex);
      // Collapsing hides the cell's table but keeps its title row.
      myReportTree.collapsePath(new TreePath(cellNode.getPath()));
    }
  }
}
