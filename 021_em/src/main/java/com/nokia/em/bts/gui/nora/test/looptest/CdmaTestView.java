/*
 * Runs a modal Swing dialog that sets up a loop test, starts and stops it through CdmaTestModel,
 * and shows its report on three tabs: setup, summary and failure details. Unit check boxes,
 * grouped by subrack and cell group, feed itemStateChanged, which keeps selectionCounters, the
 * model's unit enabled states and the start button in step. The start button collects the selected
 * names, derives the WAMs to use and calls testStarting; the model then calls back through
 * stateUpdated, progressUpdated, reportReceived and modelUpdated. A received report is parsed by
 * CdmaReportReader into per-loop rows, which are tallied into per-unit count arrays that back the
 * summary, failure and save tables. The blnActiveTest flag is shared by all these paths, and
 * updateFunctionality turns it into the enabled state of every control.
 */
package com.nokia.em.bts.gui.nora.test.looptest;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.util.ListenerFailureInterpreter;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.gui.common.util.ui.table.InvisibleColumnsSkipper;
import com.nokia.em.bts.gui.nora.facility.NlafTableCellRenderer;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.bts.gui.nora.facility.UnitNameConverter;
import com.nokia.em.bts.gui.nora.factory.GeneralFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PButtonRowLayout;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PMatrixLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 *  The WCDMA Loop Test view class. In addition to the typical JDialog duties,
 * 	handles all the user actions.
 */
public class CdmaTestView extends ManagerDialogView implements ActionListener, ItemListener, CdmaTestModelListener
{  		
	/**
	 * Status codes given to addSaveReportRow, which uses them to choose where a loop's row goes:
	 * OK rows are appended, FAILED rows go into a block at the top, and NOT_DONE rows go right
	 * after that block.
	 */
	private static final int I_STATUS_OK = 1;
	private static final int I_STATUS_FAILED = 2;
	private static final int I_STATUS_NOT_DONE = 3;
	
	/**
	 * Column indices 0 to 3 belong to the summary table and 7 to 8 to the failure table.
	 * COL_FAILED also picks the summary column that gets the error-colored renderer in showReport.
	 */
	private static final int	COL_UNIT						= 0;
	private static final int	COL_TOTAL						= 1;
	private static final int	COL_NOT_DONE					= 2;
	private static final int	COL_FAILED						= 3;
	private static final int	COL_SOURCE						= 7;
	private static final int	COL_DESCRIPTION					= 8;
	
	/**
	 * Weights read only by the optimized estimate in updateTestDurationUnit, in the branch where
	 * three or more non-WSP units are selected.
	 */
	private static final double D_TRX_EXTRA_WEIGHT_1_WSP 		= .053;
	private static final double D_TRX_EXTRA_WEIGHT_N_WSP 		= .026;
	private static final double D_WSP_EXTRA_WEIGHT 				= .41;

	/**
	 * Multiplier for the failure table header font size; at 1.0 the derived font keeps the same
	 * size.
	 */
	private static final float 	F_FONT_SCALER 					= 1.0F;
	private static final int 	I_FAIL_CELL_PAD 				= 10;	
	/**
	 * Each value is both the start of a duration radio button's label and its action command.
	 * updateTestDurationUnit parses the command as an integer, and showSnapshotData matches it
	 * against the stored duration.
	 */
	private static final String[] duraValues					= { "1", "3", "10" };
	private static final int 	I_GAP_NOR 						= 12;
	private static final int 	I_GAP_NONE 						= 0;
	private static final int 	I_GAP_SMA 						= 5;
	/**
	 * Number of subrack panels; divideUnitsToSubRacks puts any subrack value other than 0 or 1
	 * into the third one.
	 */
	private static final int 	I_NUM_SUBRACKS 					= 3;
	/**
	 * Base terms of the optimized estimate: 11 when exactly one non-WSP unit is selected and 13
	 * for the other counts below three, zero included.
	 */
	private static final int 	I_OPTIMIZED_BASE_TIME_1_TRX		= 11;
	private static final int 	I_OPTIMIZED_BASE_TIME_2_TRX 	= 13;
	private static final int 	I_PREVIEW_VIEW_HEIGHT 			= 400;
	private static final int 	I_PREVIEW_VIEW_WIDTH 			= 850;
	private static final int 	I_REPORT_TAB_HEIGHT 			= 221;
	private static final int 	I_REPORT_TAB_WIDTH 				= 500;
	private static final int 	I_SEQ_BITS 						= 512;
	private static final int 	I_WSP 							= 1;		
	
	/**
	 * Two index families share this block. The plain names index unitTexts. The _ID names index a
	 * report row: in arrConns (strings) for WTR, WAM, WSP and WSM, and in arrLocs (ints) for TRX,
	 * DSP and ATM.
	 */
	private static final int 	IDX_ATM 						= 4;
	private static final int 	IDX_ATM_ID 						= 5;
	private static final int 	IDX_CONN_SUCCESS 				= 6;
	private static final int 	IDX_DSP 						= 5;
	private static final int 	IDX_DSP_ID 						= 8;
	private static final int 	IDX_HOUR 						= 0;
	private static final int 	IDX_MINUTE 						= 1;
	private static final int 	IDX_SECOND 						= 2;		
	/**
	 * Also used as the tab index of the summary tab, which showReport selects once a report has
	 * been processed.
	 */
	private static final int 	IDX_SUMMARY 					= 1;
	private static final int 	IDX_TRX 						= 1;
	private static final int 	IDX_TRX_ID 						= 2;
	private static final int 	IDX_WAM 						= 2;
	private static final int 	IDX_WAM_ID 						= 1;
	private static final int 	IDX_WSM 						= 6;
	private static final int 	IDX_WSM_ID 						= 3;
	private static final int 	IDX_WSP 						= 3;
	private static final int 	IDX_WSP_ID 						= 2;
	private static final int 	IDX_WTR 						= 0;
	private static final int 	IDX_WTR_ID 						= 0;
	private static final int 	NUM_DURA_OPTS 					= 3;
	
	/**
	 * Size of the row buffer for the save table. Its widest layout has 12 columns: six unit
	 * columns, an optional WSMF column and five result columns.
	 */
	private static final int 	NUM_SAVE_FIELDS 				= 12;
	
	/**
	 * Set in initThis and appended to the label of every duration button after the first.
	 */
	private static String 		pluralText;
	
	// Fixed status texts of the test report, not bundle keys.
	private static final String S_COMMON_CHANNELS_RESERVED = "Common Channels Reserved";
	private static final String S_DONE 					= "Done";
	private static final String S_HIGH_CELL_LOAD 		= "High Cell Load";
	private static final String S_LOOP_LEVEL_UNFOUNDED  = "Loop Level Unfounded";
	private static final String S_OK = "Ok";
	private static final String S_PHYSICAL_SHARED_CHANNEL_RESERVED 	= "Physical Shared Channels Reserved";
	private static final String S_POOL_MISMATCH 		= "WAM-WSP Pooling Mismatch";
	private static final String S_RESOURCES_NOT_RESERVED = "Resources Not Reserved";
	private static final String S_SKIPPED 				= "Skipped";	
	private static final String S_VOID 					= "Void";
	
	/**
	 * Filled in initThis with the three result descriptions. They label the three rows that a
	 * failed loop gets in the failure table, and they set the width of its source column.
	 */
	private static final String[] successTexts			= new String[ 3 ];
	
	/**
	 * Columns of an arrConns row that hold the three result texts; a counted loop is a failure
	 * when any of them is not "Ok".
	 */
	private static final int[]	succIndexes				= { 5, 6, 7 };
	
	/**
	 * Unit type titles used as column headers and as prefixes of summary row names; the IDX_
	 * constants above select from them.
	 */
	private static final String[] unitTexts 			= { "WTR", "TRX", "WAM", "WSP", "MCU", 
															"DSP", "WSMF" };
		
	/**
	 * Holds the three duration buttons. Its current selection is read in updateTestDurationUnit
	 * and in stateUpdated when a snapshot is taken.
	 */
	private final ButtonGroup myDuraGroup 				= new ButtonGroup();
	private final JRadioButton[] duraRbtns 				= new JRadioButton[ 3 ];
	
	private final PLabel progLabel  					= new PLabel();
	private final PLabel resultIconLabel 				= new PLabel(); 
	private final PLabel resultTextLabel 				= new PLabel(); 
	private final PLabel testScopeLabel 				= new PLabel();
	private final PLabel testSettingsLabel 				= new PLabel();	
	private final PLabel failedCountLabel				= new PLabel();
	private final PLabel notDoneCountLabel 				= new PLabel();	
	private final PLabel totalCountLabel 				= new PLabel();
	
	// In hierarchy, the subrack panel contains cell group panels. Cell group panel
	// then contains the check boxes of units: 
	private final PLabel[][] arrLcgLabels				= new PLabel[ 3 ][ 2 ];
	/**
	 * One title label per subrack panel. Like the cell group labels, these are only created in
	 * buildParamGroup, and updateFunctionality disables them while a test runs.
	 */
	private final PLabel[] arrSubrackLabels				= new PLabel[ 3 ];
	
	private final PLabel duraLabel						= new PLabel();
	/**
	 * Slot 0 counts selected non-WSP units and slot 3 counts selected WSPs; handleUnitsCounts
	 * keeps them, and both the start-button enable and the duration estimate read them.
	 */
	private final int[] selectionCounters 				= new int[] { 0, 0, 0, 0 };

	private final JButton startButton					= new JButton();
	private final JButton stopButton					= new JButton();
	
	private final JButton saveButton					= new JButton();
	private final JButton viewButton					= new JButton();
	
	private SummaryTableModel summaryModel;
	private final JTable summaryTable					= new JTable();	
	
	private FailureTableModel failureModel;
	private final JTable failureTable					= new JTable();
	
	// For save function:
	private DefaultTableModel myTestReportModel;
	private JTable myTestReportTable;
	
	private final JTabbedPane tabbedPane				= new JTabbedPane();
	
	/**
	 * One buffer reused for every save row. DefaultTableModel copies the array values into a new
	 * row vector on addRow and insertRow, so overwriting the buffer afterwards does not change
	 * rows already added.
	 */
	private final Object[] testReportFields				= new Object[ NUM_SAVE_FIELDS ];
	private final String[] timeUnitTexts				= new String[ 3 ];
	
	/**
	 * Names of TRX units that handleInActiveCellUnit may disable. The list is read from the model
	 * in initThis and again in cellChanged.
	 */
	private Vector trxsUnavailableForTest 				= new Vector();
	
	/**
	 * Index 0 of both arrays holds the same select-all box, so every loop that handles only units
	 * starts at 1.
	 */
	private JCheckBox[] unitsInFirstGroupCboxes;
	private JCheckBox[] unitsInSecondGroupCboxes;

	private final JCheckBox myOptiCbox 					= new JCheckBox();
	private final JCheckBox selectAllChkBx 				= new JCheckBox();
	
	private Vector vecAllWams								= new Vector();
	/**
	 * Unit names from the model; their sizes fix the lengths of the two check box arrays (size
	 * plus one for the select-all slot).
	 */
	Vector vecUnitsInFirstGroup;
	Vector vecUnitsInSecondGroup;
	/**
	 * WAM names rebuilt by setWAMUnits from the selected WSPs and passed to testStarting.
	 */
	private final Vector vecWams 						= new Vector();
	
	// Report data counts, indexed by unit number minus one:
	private int [] wamFailures;
	/**
	 * Allocated in updateReportAndFailureTableModel with 6 slots, or 18 for WSPs. A unit number
	 * outside that range throws inside the counting try blocks and sets showError.
	 */
	private int [] wamNotDones;
	private int [] wamTotals;
	
	private int [] wspFailures;
	private int [] wspNotDones;
	private int [] wspTotals;
	
	private int[] wtrFailures;
	private int[] wtrNotDones;
	private int[] wtrTotals;
	
	private int[] wsmFailures;
	private int[] wsmNotDones;
	private int[] wsmTotals;
	
	/**
	 * indexLastBadRow is where the next failed row is inserted, which equals the number of failed
	 * rows so far. indexLastNotDoneRow is the end of the failed plus not-done block. Both are
	 * reset for each report.
	 */
	private int indexLastBadRow = 0;
	private int indexLastNotDoneRow = 0;
	private int numBadLoops = 0;
	private int numNotDoneLoops = 0;
	private int numOkLoops = 0;
	
	private int intUnitsInFirstGroup;
	private int intUnitsInSecondGroup;
	/**
	 * Per-loop report data from CdmaReportReader. arrConns rows are strings: column 4 is status, 5
	 * to 7 are result texts, and 8 and 9 are value texts. arrLocs rows are ints at the same row
	 * index.
	 */
	private String[][] arrConns;			
	private int[][] arrLocs;

	private final Logger myLogger;
	
	private int numSequences;
	/**
	 * Set to true while handleCheckBoxSelection and handleCheckBoxClearance change boxes
	 * themselves, so that the item events they cause return at once from itemStateChanged.
	 */
	private boolean isSelfCaused;
	/**
	 * True from a successful start until a completion, failure or abort path clears it;
	 * updateFunctionality derives every control's enabled state from it.
	 */
	private boolean blnActiveTest;		
	private  final CdmaTestModel myModel;
	private final CdmaTestController controller;
	private ProgressController myProgressController;
	private ProgressBarModel myProgressModel;
	/**
	 * Preview window opened by the view button; setVisible disposes it whenever the dialog's
	 * visibility changes.
	 */
	protected LoopTestPreviewView pv;

	/**
	 * Registers as a model listener before building the UI, so callbacks can arrive as soon as
	 * initThis has created the components. Exceptions from initThis are only logged at debug level
	 * and are not rethrown.
	 */
	CdmaTestView(CdmaTestController controller, GeneralFactory factory, JFrame parentFrame, final CdmaTestModel myModel)
	{		
		super(controller, parentFrame);
		this.myModel = myModel;
		myModel.addModelListener(this);
		
		this.myLogger = Logger.getLogger(getClass());
		this.controller = controller;
		
		// Prevent default closing:
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		try
		{			
			initThis();
		}
		catch(Exception ex)
		{		
			myLogger.debug( ex );
		}
	}	

	/**
	 * Handles all actions by the user.
	 */
	public final void actionPerformed(ActionEvent e) 
	{		
		// Matches the event source against the four buttons; events from any other source are
		// ignored.
		Object srcObj = e.getSource();

		if(srcObj.equals(startButton ))
		{			
			startButton_actionPerformed();
		}
		else if(srcObj.equals(stopButton))
		{
			stopButton_actionPerformed();
		}
		else if(srcObj.equals(saveButton))
		{
			saveButton_actionPerformed();
		}
		else if (srcObj.equals(viewButton))
		{
		   viewButton_actionPerformed();
		}
	}

	public TableModel getSummaryTableModel()
	{
		return summaryTable.getModel();
	}

	/**
	 * Updates the unit selections and counters. Selecting or clearing the
	 * "all" check box applies to all the unit check boxes.
	 */
	public final void itemStateChanged( final ItemEvent itemEvent)
	{
		// Returns before anything else, including the duration update, so programmatic box changes
		// do not change counters twice.
		if (isSelfCaused) return;

		// Only exact JCheckBox instances pass this check; radio buttons go straight to the
		// duration update. A check box that is not in the first group, the optimization box
		// included, reaches the second-group handler, and that handler does nothing for a box
		// missing from its array.
		if (itemEvent.getSource().getClass().equals( JCheckBox.class ))
		{
			JCheckBox chbx = (JCheckBox)itemEvent.getSource();
	        // The select-all box sits at index 0 of both arrays, so it is always found in the
	        // first group.
	        if(Arrays.asList(unitsInFirstGroupCboxes).contains(chbx))
	        {
	        	handleUnitSelection(unitsInFirstGroupCboxes, chbx,
	        			itemEvent.getStateChange() == ItemEvent.SELECTED);
	        }
	        else
	        {
	        	handleUnitSelection(unitsInSecondGroupCboxes, chbx,
	        			itemEvent.getStateChange() == ItemEvent.SELECTED);
	        }
		       
	        // Mirrors the box's new state into every loopable unit whose name equals the box text.
	        updateUnitState(chbx);
		}

		// Runs for every event that is not self-caused, so changing the duration also recomputes
		// numSequences and the start button state.
		updateTestDurationUnit(); // ..and the enable state of start button
	}	
	
	/**
	 * A selection goes to handleCheckBoxSelection and a clearance goes to handleCheckBoxClearance.
	 */
	private void handleUnitSelection(JCheckBox[] checkBoxesNames, JCheckBox chbx, boolean isSelected) 
	{
		if (isSelected)
    		handleCheckBoxSelection(checkBoxesNames, chbx);
        else 
    		handleCheckBoxClearance(checkBoxesNames, chbx);
	}

	/**
	 * Scans all loopable units; if several have the same name, all of them get the state.
	 */
	private void updateUnitState(JCheckBox source) 
	{   	
        for (UltraLoopTestUnit ult : myModel.getVecLoopableUnits())	
        {
        	if(ult.getUnitName().equals(source.getText()))
        	{
        		ult.setEnabledState(source.isSelected());
        	}
        }
	}

	/**
	 * The text set here is later stored as the running state by operationCompleted, and
	 * showSnapshotData compares against it to restore the stopped label.
	 */
	public void showStoppedInProgressbar() 	
	{	
		myProgressModel.setProgressText( getString( "CdmaTestProgressbarStoppedLabel_Text" ) );
	}

	public void showCompletedInProgressbar() 
	{	
		myProgressModel.setProgressText(getString( "CdmaTestProgressbarCompletedLabel_Text" ));
	}
	
	/**
	 * Returns the first box whose text equals the name exactly, or null when there is none; the
	 * select-all box at index 0 is searched too.
	 */
	private final JCheckBox findUnitCheckBoxWithName(final String unitName, final JCheckBox[] cbx)	
	{
		for(JCheckBox chbx : cbx)
		{
			if(chbx.getText().equals( unitName ))
				return chbx;
		}
		return null;
	}

	/**
	 * Restores the view from the given snapshot data.
	 */
	protected final void showSnapshotData(LoopTestSnapshotData testData)
	{
			
		// Only selects boxes and never clears them. Each setSelected fires itemStateChanged with
		// isSelfCaused false, so counters and unit states update just as they would for a user
		// click.
		for(UltraLoopTestUnit ult : testData.getLoopTestUnits() )
		{
			final String unitName = ult.getUnitName();
			if( ult.isEnabledState() )
			{
				JCheckBox chbx = null;
				chbx = findUnitCheckBoxWithName( unitName, unitsInFirstGroupCboxes);
				if( chbx == null )
					chbx = findUnitCheckBoxWithName( unitName, unitsInSecondGroupCboxes);					
				if( chbx != null )
				chbx.setSelected( true );
			}
		
		}
		
		// Changing this box also fires itemStateChanged, which recomputes the duration estimate.
		myOptiCbox.setSelected( testData.isOptimised() );
				
		// Selects the first duration as a fallback, so one stays chosen when the stored duration
		// matches no button.
		myDuraGroup.getElements().nextElement().setSelected( true );
		String akt = testData.getDuration();
		final Enumeration dElems = myDuraGroup.getElements(); 
		while (dElems.hasMoreElements())
		{
			final AbstractButton ab = (AbstractButton) dElems.nextElement();
			if (ab.getActionCommand().equals( akt ))
			{
				ab.setSelected( true );
				break;
			}
		}
		myProgressModel.setElapsedTime( testData.getElapsedTime() );
		
		// Chooses 9 when the stored running state equals the stopped text and 8 otherwise;
		// stateUpdated with area 4 then writes the stopped or completed text back into the
		// progress bar.
		int progressState = testData.getRunningState().equals(
				getString( "CdmaTestProgressbarStoppedLabel_Text" ) ) 
						? 9 : 8;
		// Sets the bar to full; showTestProgress starts the progress controller only while a test
		// is active.
		progressUpdated( 100 );
		stateUpdated(4, progressState, null);
		
		try 
		{
			// The stored report name is read as a URL and turned into a File. If that conversion
			// fails, the error is logged and the dialog is still shown.
			showReport(new File(new URL(testData.getReportFileName()).toURI()));
		} 
		catch (Exception e) 
		{
			myLogger.error("Error in creating report file input stream from snapshot data: " + e.getMessage());
		} 		
			
		super.showRequest();
	}

	/**
	 * Starts at 1 to skip the shared select-all box, unlike the loops in updateFunctionality.
	 */
	protected void changeWTRChoosableState() 
	{
		// first elements represent "Select all" check boxes
		for (int i = 1; i < unitsInFirstGroupCboxes.length; i++) 
		{				
			handleUnitChkBoxState(unitsInFirstGroupCboxes[i]);
		}			
		for (int i = 1; i < unitsInSecondGroupCboxes.length; i++) 
		{			
			handleUnitChkBoxState(unitsInSecondGroupCboxes[i]);
		}	
	}
	
	/**
	 * Enables the box only when no test is active and clears its tooltip, then lets
	 * handleInActiveCellUnit apply the unavailable-TRX rule again.
	 */
	private void handleUnitChkBoxState(JCheckBox chbx)
	{
		chbx.setEnabled(!blnActiveTest);
		chbx.setToolTipText(null);
		
		handleInActiveCellUnit(chbx);	
	}
	
	/**
	 * Both conditions must hold: the box name is in the unavailable list and the model reports
	 * operational state 41. If the box was selected, clearing it fires itemStateChanged, which
	 * lowers the counters.
	 */
	private void handleInActiveCellUnit(JCheckBox chbx)
	{
		if (trxsUnavailableForTest.contains( chbx.getText() ) &&
				myModel.getOperationalState() == 41)
		{
			chbx.setEnabled(false);
			chbx.setSelected( false );
			chbx.setToolTipText( getString( "CdmaTestDisabledUnitInactive_Text" ));
		}
	}
	
	/**
	 * During a test, the dialog closes only after the user confirms, and the test is stopped
	 * first. The property listener is removed only when the dialog closes.
	 */
	protected final void closeButton_actionPerformed()
	{
		// During a test the dialog asks for confirmation; the answer must equal the stop label,
		// and any other answer leaves the dialog open and the test running.
		if(blnActiveTest)
		{
			final String stopTestLbl = getString( "CdmaTestCloseButton_Text" );
			String[] opts = new String[] { stopTestLbl, 
					getString( "CdmaTestCancelButton_Text" ) };
			
			if (StaticDialogs.getConfirmationDialog(getString( "CdmaTest_Title" ), 
					getString( "CdmaTestClosingNotice_Header" ), 
					getString( "CdmaTestClosingNotice_Text" ), 
					opts, 0, null).equals(stopTestLbl))
			{
				// The test is stopped before disposal, and the model's property listener is
				// removed only once the dialog is actually closing.
				myModel.testStopping();
				dispose();
				myModel.removePropertyChangeListener();
			}
		}
		else
		{
			dispose();
			myModel.removePropertyChangeListener();
		}
	}

	/**
	 * Returns the save-report table, which holds a row for every counted loop, not the failure
	 * table.
	 */
	protected final JTable getFailureTable() 
	{		
		return myTestReportTable;
	}	
	
	/**
	 * Picks the help topic from the selected tab index 0, 1 or 2; any other index shows nothing.
	 */
	protected void helpButton_actionPerformed()
	{
		PHelp help = PoseidonRuntime.getRuntime().getService(PHelp.class);			
		
		if( tabbedPane.getSelectedIndex() == 0 )
			help.showHelp( this, "BTS_WCDMABTSLoopTest_TestSetup" );
		
		if( tabbedPane.getSelectedIndex() == 1 )
			help.showHelp( this, "BTS_WCDMABTSLoopTest_TestSummary" );
		
		if( tabbedPane.getSelectedIndex() == 2 )
			help.showHelp( this, "BTS_WCDMABTSLoopTest_FailureDetails" );
	}
	
	/**
	 * A reason other than 24 is handled as a successful abort. After this, stateUpdated calls
	 * updateFunctionality, which sets stop's enabled state from blnActiveTest again.
	 */
	protected final void showAbortFailure(final int reason)
	{		
		// 24: the stop request timed out
		if(reason == 24)
		{
			stopButton.setEnabled( true );
			startButton.setEnabled( false );
			showUserError(getString( "CdmaTestStopError_Header" ), 
				Tools.replaceString(getString( "CdmaTestStopTimeout_Text" ),
				ListenerFailureInterpreter.getFailureText(reason)));	
		}
		else
		{	
			showAbortSuccess();
		}
	}

	/**
	 * Stops the progress bar and records snapshot data before updateFunctionality re-enables the
	 * controls.
	 */
	protected final void showAbortSuccess()
	{
		blnActiveTest = false;
		operationCompleted();
		updateFunctionality();
	}

	/**
	 * Also used when stateUpdated receives area 1 with subsystem 5; the error dialog is queued
	 * with invokeLater, so it appears after the controls are reset.
	 */
	protected final void showFailure()
	{
		blnActiveTest = false;
		updateFunctionality();
		operationCompleted();
		showUserError(getString( "CdmaTestFail_Header" ), getString( "CdmaTestFail_Text" ));
	}
	
	/**
	 * Parses the report, updates the summary and failure tables and copies the
	 * report for the snapshot.
	 */
	protected void showReport(final File reportFile)
	{
		// CdmaReportReader keeps its results in static state. A parse failure is only logged, and
		// the steps below then use whatever the reader returns.
		try
		{
			CdmaReportReader.readCdmaTestInfo( new FileInputStream(reportFile) );		
		}
		catch (final Exception e)
		{
			myLogger.error("Error in parsing test report: ", e);
		}

		// Both arrays must be read before convertStatusTexts and the table updates, which index
		// them by the same row number.
		arrLocs = CdmaReportReader.getUnitLocations();		
		arrConns = CdmaReportReader.getConnections();
		
		convertStatusTexts();
		updateReportAndFailureTableModel();
		
		// Must come after updateReportAndFailureTableModel, because updateModel reads the count
		// arrays that method has just allocated.
		summaryModel.updateModel();
		
		summaryTable.setFocusable( true );
		// The renderer is set again for each report; it colors every failed count that is not "0".
		summaryTable.getColumnModel().
			getColumn(COL_FAILED).setCellRenderer(new ErrorColoredCellRenderer(
				SwingConstants.RIGHT));
		
		summaryTable.getTableHeader().revalidate();
		
		// Clearing the flag before operationCompleted and updateFunctionality enables start and
		// the unit boxes again.
		blnActiveTest = false;
		
		operationCompleted();
		updateFunctionality();
		saveButton.setEnabled( true );
		viewButton.setEnabled( true );	
		saveButton.requestFocusInWindow();
		tabbedPane.setSelectedIndex( IDX_SUMMARY );
		
		XmlTools.createEmptyDocument();
		// The copy goes to the working directory under a bundle-defined name, so each report
		// replaces the previous copy. The snapshot gets this path even when the copy fails.
		String filePath = System.getProperty("user.dir")+File.separator+getString("LoopTest.SnapshotReportXmlFilename");		
		
		try {			
			XmlTools.saveXmlDocInFile(XmlTools.parseDoc(new FileInputStream(reportFile.getAbsolutePath()), true), filePath);			
			} 
			catch (Exception e)
			{
				myLogger.error("Couldn't Copy loop test XML report with file name ["+filePath+"] to Snapshot.");				
			}		
		controller.getSnapshotData().setReportFileName(filePath);
	}
	
	/**
	 * Stops the progress bar, queues the error dialog, re-enables the controls and queues a clear
	 * of the summary labels.
	 */
	protected final void showReportReceiveFailure(int reason)
	{
		operationCompleted();
		showUserError(getString( "CdmaTestReportReceiveError_Header" ),
				getString( "CdmaTestReportReceiveError_Text" ));
		blnActiveTest = false;
		updateFunctionality();			
		clearSummaryPanel();
	}

	/**
	 * breakByTimeout picks the message: the timeout text when true, the unknown-result text when
	 * false.
	 */
	protected final void showScenarioBreak(boolean breakByTimeout)
	{
		if (breakByTimeout)
			showUserError(getString( "CdmaTestTimeoutError_Header" ), 
				getString( "CdmaTestTimeoutError_Text" ));
		else
			showUserError(getString( "CdmaTestFail_Header" ),
					getString("CdmaLoopTestUnknownTestResult_Text"));
		
		blnActiveTest = false;
		
		operationCompleted();
		
		updateFunctionality();			
	}
	
	/**
	 * While a snapshot is opening, the generic snapshot-mode error replaces the start error text.
	 */
	protected final void showStartFailure(final int reason)
	{
		if (!ManagerBundle.getSnapshotManager().isSnapshotOpening())
			showUserError(getString( "CdmaTestStartError_Header" ), 
				Tools.replaceString(getString( "CdmaTestStartError_Text" ),
				ListenerFailureInterpreter.getFailureText(reason)));
		else
			StaticDialogs.showSnapshotModeError(getString( "LoopTest.Title" ));

		
		blnActiveTest = false;
		operationCompleted();
		updateFunctionality();		
		clearSummaryPanel();
	}

	protected final void clearSummaryTableModel()
	{
		// wtrTotals is set only by a processed report, and the cache that clearDataVector walks is
		// created only after that, so before the first report only the labels are cleared.
		if ((summaryModel != null) && (wtrTotals != null)) 
		{
			summaryModel.clearDataVector();			
			summaryModel.fireTableDataChanged();			
		}
		
		clearSummaryPanel();
	}	
	
	/**
	 * Sets the 0 to 100 range on every update. The controller is started only on the first update
	 * of an active test, so later updates just move the value.
	 */
	protected final void showTestProgress( final int percentCompleted)
	{
		myProgressModel.setMinimumValue(0);
		myProgressModel.setMaximumValue(100);			
		myProgressModel.setCurrentValue(percentCompleted);
		
		if(blnActiveTest && !myProgressController.isStarted())
		{
			myProgressController.getView().setEnabled(true);
			myProgressController.start();
			progLabel.setEnabled(true);
		}
	}
	
	/**
	 * A failed loop takes three rows: the first holds the unit ids, the WSMF value, the first
	 * result description and its text; the next two hold only the BER and SIR description and text
	 * in columns 7 and 8.
	 */
	private final void addFailureRow(final int rowIdx)
	{
		// A null WAM id and an ATM location of 0 are both shown as "N/A".
		final Object[] utFailedAtLoop = 
		{
			arrConns[rowIdx][IDX_WTR_ID],
			String.valueOf(arrLocs[rowIdx][IDX_TRX_ID]),
			arrConns[rowIdx][IDX_WSP_ID],
			String.valueOf(arrLocs[rowIdx][IDX_DSP_ID]),
			arrConns[rowIdx][IDX_WAM_ID] == null ? "N/A" : arrConns[rowIdx][IDX_WAM_ID],
			String.valueOf(arrLocs[rowIdx][IDX_ATM_ID]).equals("0") ? "N/A" : 
				String.valueOf(arrLocs[rowIdx][IDX_ATM_ID]),
			null,
			successTexts[ 0 ],
			arrConns[ rowIdx ][ succIndexes[ 0 ] ]
		};
		
		String wsmf = arrConns[rowIdx][IDX_WSM_ID];
		
		if (wsmf != null)
		{
			utFailedAtLoop[6] = wsmf;
		}
		else 
		{
			utFailedAtLoop[6] = "N/A";
		}
		
		failureModel.addRow( utFailedAtLoop );
		
		// This array is reused for both rows, which works because addRow copies the values into a
		// new row vector.
		Object[] utDescsOnly = { "", "", "", "", "", "", "", "", "" };
		
		utDescsOnly[ 7 ] = successTexts[ 1 ];
		utDescsOnly[ 8 ] = arrConns[ rowIdx ][ succIndexes[ 1 ] ];
		failureModel.addRow( utDescsOnly );
		
		utDescsOnly[ 7 ] = successTexts[ 2 ];
		utDescsOnly[ 8 ] = arrConns[ rowIdx ][ succIndexes[ 2 ] ];
		failureModel.addRow( utDescsOnly );
	}

	/**
	 * Fills one save-table row from report row rowIdx and places it according to status.
	 */
	private final void addSaveReportRow(final int rowIdx, final int status)
	{
		testReportFields[ 0 ] = arrConns[ rowIdx ][ IDX_WTR_ID ];
		testReportFields[ 1 ] = String.valueOf( arrLocs[ rowIdx ][ IDX_TRX_ID ] );
		testReportFields[ 2 ] = arrConns[ rowIdx ][ IDX_WSP_ID ];
		testReportFields[ 3 ] = String.valueOf( arrLocs[ rowIdx ][ IDX_DSP_ID ] );
		testReportFields[ 4 ] = arrConns[ rowIdx ][ IDX_WAM_ID ] == null ? "N/A" :
			arrConns[ rowIdx ][ IDX_WAM_ID ];
		testReportFields[ 5 ] = String.valueOf( arrLocs[ rowIdx ][ IDX_ATM_ID] ).equals("0")
				? "N/A" : String.valueOf(arrLocs[rowIdx][IDX_ATM_ID]);
		
		String wsmf = arrConns[rowIdx][IDX_WSM_ID];
		// Result columns are placed from the end, so the same code fits both layouts: with WSMF
		// there are 12 columns and results go to 7 to 11; without it there are 11 and results go
		// to 6 to 10, overwriting slot 6.
		int colCount = myTestReportModel.getColumnCount(); 
		if (myModel.isEUBBSupported())
		{		
			if (wsmf != null)
			{
				testReportFields[6] = wsmf;
			}
			else 
			{
				testReportFields[6] = "N/A";				
			}
		}
		
		// Report columns go in the order of the save headers: success from 5, BER success from 6,
		// BER value from 8, SIR success from 7, SIR value from 9; a null value becomes an empty
		// string.
		testReportFields[ colCount - 5 ] = arrConns[ rowIdx ][ 5 ];
		testReportFields[ colCount - 4 ] = arrConns[ rowIdx ][ 6 ];
		testReportFields[ colCount - 3 ] = arrConns[ rowIdx ][ 8 ] == null 
				? "" : arrConns[ rowIdx ][ 8 ];
		testReportFields[ colCount - 2 ] = arrConns[ rowIdx ][ 7 ];		
		testReportFields[ colCount - 1 ] = arrConns[ rowIdx ][ 9 ] == null 
				? "" : arrConns[ rowIdx ][ 9 ];		
		
		// Trace for failed, not-done, failed: [F1] with bad=1 and nd=1, then [F1,N1] with nd=2,
		// then F2 is inserted at 1, giving [F1,F2,N1] with bad=2 and nd=3.
		if (status == I_STATUS_OK)
		{
			myTestReportModel.addRow( testReportFields );
			numOkLoops++;
		}
		else if (status == I_STATUS_FAILED)
		{
			myTestReportModel.insertRow( indexLastBadRow++, testReportFields );			
			numBadLoops++;
			indexLastNotDoneRow++;
		}
		else
		{
			myTestReportModel.insertRow( indexLastNotDoneRow++, testReportFields );
			numNotDoneLoops++;
		}
	}
	
	/**
	 * Pins every column except exclude to its header text width plus pad by setting both minimum
	 * and maximum, so the excluded column takes up the remaining width.
	 */
	private void adjustTalbeColumnWidth( 
		final JTable table , final int exclude, final int pad)
	{		
		final int numColumns = table.getModel().getColumnCount();
		int width;
		TableColumn col;

		final TableColumnModel columnModel = table.getColumnModel();
		
		FontMetrics fm = table.getFontMetrics(table.getTableHeader().getFont());
		

		// Fix the width of each column to its header text width plus padding.
		// Leaves the excluded column in peace.	
		for( int c = 0; c < numColumns; c++) 
		{
			if( c == exclude )
			{
				continue;
			}
			col = columnModel.getColumn(c);
			
			width = col.getPreferredWidth();
	
			width = fm.stringWidth(table.getModel().getColumnName(c)) + pad;
			
			col.setMaxWidth(width);
			col.setMinWidth(width);
		}
	}
	
	/**
	 * Counts selected boxes whose text contains "WSP" or "WTR". The group is valid only when both
	 * kinds or neither kind are selected: one WTR and no WSP gives false.
	 */
	private boolean areSelectionsInsideGroupValid( final JCheckBox[] units)
	{
		int wtrs = 0;
		int wsps = 0;
		JCheckBox chbx;

		for (int i = 0; i < units.length; i++) 
		{				
			chbx = units[ i ];
			if ((chbx.isSelected()) && (chbx.getText().indexOf("WSP") > -1))
			{
				wsps++;
			}
			else if ((chbx.isSelected()) && (chbx.getText().indexOf("WTR") > -1)) 
			{
				wtrs++;
			}
		}
				
		// If both or none selected.
		if (((wtrs == 0) && (wsps == 0)) ||
		  ((wtrs > 0) && (wsps > 0)))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Adds the boxes whose text equals a group name, in group order. The group label is inserted
	 * before them only if any were added. Returns the number of components added, label included,
	 * or 0. Example: a panel holding just its subrack label gets two boxes and the label, and the
	 * method returns 3.
	 */
	private final int buildPanelGroups(final PPanel rootPanel, 
		final Vector groups, final JCheckBox[] boxes, final PLabel groupLabel)
	{		
		int emptyGroupWidth = rootPanel.getComponentCount();		
		
		for(int i = 0; i < groups.size(); i++)
		{
			final String groupName = groups.get( i ).toString();
			for (int j = 0; j < boxes.length; j++) 
			{
				if(groupName.equals( boxes[ j ].getText() ))
				{					
					boxes[ j ].setHorizontalAlignment(SwingConstants.RIGHT);
					final Insets bm = boxes[ j ].getMargin();
					bm.right = 20;
					boxes[ j ].setMargin(bm);
					rootPanel.add( boxes[ j ], null );									
					break;
				}
			}		
		}

		// Because the subrack label is already the first component, the group label lands at index
		// 1 and the first box at index 2, which is why buildParamGroup uses getComponents()[2] as
		// the mnemonic target.
		if( rootPanel.getComponentCount() > emptyGroupWidth )
			rootPanel.add( groupLabel, emptyGroupWidth);
		
		emptyGroupWidth = rootPanel.getComponentCount() - emptyGroupWidth;
		return emptyGroupWidth;
	}
	
	/**
	 * Reads lcgNames[0] and lcgNames[1] for every subrack, so the model must supply at least two
	 * cell group names. Each subrack gets one mnemonic, on the first non-empty cell group label.
	 */
	private final void buildParamGroup(final PPanel upper,
			final JCheckBox[] units1, final JCheckBox[] units2)
	{
		final Vector[] groups = {new Vector(), new Vector(), new Vector() };
		
		final String[] lcgNames = myModel.getCellGroupNames();		
		final int[] mnems = { 
			getMnemonic("CdmaTestSubrack1Group_Mnemonic"),
			getMnemonic("CdmaTestSubrack2Group_Mnemonic"),
			getMnemonic("CdmaTestSubrack3Group_Mnemonic") };
		
		final PPanel southPanel = new PPanel(new PVerticalLayout(I_GAP_NONE, 
				I_GAP_NONE, I_GAP_NONE, I_GAP_NONE));
		southPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
				
		divideUnitsToSubRacks(groups[ 0 ], groups[ 1 ], groups[ 2 ]);	
		final PPanel[] pSubrack = new PPanel[ I_NUM_SUBRACKS ];		
		for (int i = 0; i < pSubrack.length; i++) 
		{			
			pSubrack[ i ] = new PPanel(new PVerticalLayout(I_GAP_NONE, 
					I_GAP_NONE, I_GAP_NONE, I_GAP_NONE));
			arrSubrackLabels[ i ] = new PLabel();
			arrSubrackLabels[ i ].setLabelType(ClientProperties.LABEL_TITLE);			
			arrSubrackLabels[ i ].setText(getString("subRack"+(i+1)+"_Text"));
			arrSubrackLabels[i].setBorder(
					BorderFactory.createCompoundBorder(
							arrSubrackLabels[i].getBorder(), 
							new EmptyBorder(0,0,0,20)));
			
			pSubrack[ i ].add( arrSubrackLabels[ i ], null );
			pSubrack[ i ].setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
									
			for (int j = 0; j < arrLcgLabels[ i ].length; j++) 
			{
				arrLcgLabels[ i ][ j ] = new PLabel();
				arrLcgLabels[ i ][ j ].setText(
					getString("cellGroupName_Text" ) + " " + lcgNames[ j ]);
				arrLcgLabels[ i ][ j ].setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
				arrLcgLabels[ i ][ j ].setBorder(new EmptyBorder(5, 0, 5, 0));				
			}
		}

		for (int i = 0; i < pSubrack.length; i++) 
		{
			int emptyGroupAndLabelW = buildPanelGroups(pSubrack[ i ], 
				groups[ i ], units1, arrLcgLabels[ i ][ 0 ]);			
			
			if (emptyGroupAndLabelW > 0)
			{				
				arrLcgLabels[ i ][ 0 ].setDisplayedMnemonic(mnems[i]);
				arrLcgLabels[ i ][ 0 ].setLabelFor(pSubrack[ i ].getComponents()[2]);				
			}

			int emptyGroupW = buildPanelGroups(pSubrack[ i ], 
				groups[ i ], units2, arrLcgLabels[ i ][ 1 ]);
			
			// The second label gets the mnemonic only when the first group of this subrack added
			// nothing; its first box is then also at index 2.
			if ((emptyGroupW > 0) && (emptyGroupAndLabelW == 0))
			{			
				arrLcgLabels[ i ][ 1 ].setDisplayedMnemonic(mnems[i]);
				arrLcgLabels[ i ][ 1 ].setLabelFor(pSubrack[ i ].getComponents()[2]);
			}
		}
						
		// Six matrix columns hold a strut and a subrack panel for each of the three subracks, so
		// all subracks sit side by side in one row.
		final PPanel srPan = new PPanel(new PMatrixLayout(
			I_NUM_SUBRACKS * 2, I_GAP_NONE, I_GAP_NONE, I_GAP_NONE, I_GAP_NONE));
		
		srPan.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		
		for (int i = 0; i < pSubrack.length; i++)
		{
			srPan.add(Box.createHorizontalStrut(1));
			srPan.add(pSubrack[i]);
		}
		
		southPanel.add(srPan);		
		upper.add(southPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Queued with invokeLater, so it runs after the current event finishes, after any code that
	 * follows the call in the same event.
	 */
	private void clearSummaryPanel() 
	{
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {

				resultIconLabel.setIcon( null );
				resultTextLabel.setText( "" );
				totalCountLabel.setText("");
				notDoneCountLabel.setText( "" );	
				failedCountLabel.setText( "" );
				
				summaryTable.setFocusable( false );
								
				saveButton.setEnabled( false );
				viewButton.setEnabled( false );
			}
		} );
	}
	
	/**
	 * Blanks "Void" in result columns 5 to 7 before updateReportAndFailureTableModel compares
	 * those columns with "Ok" and with the not-done reasons.
	 */
	private void convertStatusTexts()
	{
		// Replace "Void" status texts with empty ones.
		for (int i = 0; i < arrConns.length; i++) 
		{
			if(arrConns[i][5].equals( S_VOID ))
			{
				arrConns[i][5] = "";
			}
			if(arrConns[i][6].equals( S_VOID ))
			{
				arrConns[i][6] = "";
			}				
			if(arrConns[i][7].equals( S_VOID ))
			{
				arrConns[i][7] = "";
			}
		}
	}
	
	/**
	 * Builds the table that the save and view buttons use. Columns before index 6 report Integer
	 * class and the rest String, and no cell is editable.
	 */
	private void createSaveReportTable() {
		this.myTestReportModel = new DefaultTableModel() 
		{
			public Class getColumnClass(final int column) 
			{
				return column >= 6 ? String.class : Integer.class;
			}
		
			public final boolean isCellEditable(int row, int column) {
				return false;
			}
		};		
		
		myTestReportModel.addColumn( unitTexts[ IDX_WTR ] );
		myTestReportModel.addColumn( unitTexts[ IDX_TRX ] );		
		myTestReportModel.addColumn( unitTexts[ IDX_WSP ] );
		myTestReportModel.addColumn( unitTexts[ IDX_DSP ] );		
		myTestReportModel.addColumn( unitTexts[ IDX_WAM ] );
		myTestReportModel.addColumn( unitTexts[ IDX_ATM ] );
		
		if (myModel.isEUBBSupported()) 
		{
			myTestReportModel.addColumn( unitTexts[ IDX_WSM ] );
		}
		myTestReportModel.addColumn( getString( "CdmaTestSaveSuccess_Text" ) );
		myTestReportModel.addColumn( getString( "CdmaTestSaveBerSuccess_Text" ) );
		myTestReportModel.addColumn( getString( "CdmaTestSaveBerValue_Text" ) );		
		myTestReportModel.addColumn( getString( "CdmaTestSaveSirSuccess_Text" ) );
		myTestReportModel.addColumn( getString( "CdmaTestSaveSirValue_Text" ) );

		myTestReportTable = new JTable(myTestReportModel) 
		{
			// Row and location of the currently shown tool tip:
			int latestRow = -1;
			// latestRow is -1 when no tooltip is shown and -2 when one has just been shown but not
			// yet placed; x and y keep the tip's position while the pointer stays in the same row.
			int x = 0;
			int y = 0;
			
			// With a tip active, the position is taken once per row, at the pointer plus 20 pixels
			// down. Example: entering row 3 at (40, 60) pins the tip at (40, 80) until the pointer
			// enters another row.
			public final Point getToolTipLocation(final MouseEvent e)
			{				
				// Force the tool tip to pop under the current line of unit details
				if (latestRow == -1) 
				{
					return null; // normal behavior
				}
				else 
				{
					Point p = e.getPoint();
					int currRow = rowAtPoint(p);
					
					if (currRow != latestRow) 
					{
						x = p.x;
						y = p.y + 20;				
						latestRow = currRow;
					}						
				}
				return new Point(x, y);
			}
			
			// A tooltip appears only for cell text that does not fit: a text 120 pixels wide gives
			// 126, which is not under a 100-pixel column, so the full text is returned as the tip.
			public final String getToolTipText(final MouseEvent e) 
			{
				Point pTip = e.getPoint();				
				int rowIndex = rowAtPoint(pTip);
				int columnIndex = columnAtPoint(pTip);
								
				final String usedText = getValueAt(rowIndex, columnIndex).toString();
				
				if (Tools.getStringWidth(getFont(), usedText) + 6 <
						getColumnModel().getColumn(columnIndex).getWidth())
				{
					latestRow = -1;
					return null;
				} 
				else 
				{
					if (latestRow == -1) 
					{
						latestRow = -2;
					}
					
					return usedText;
				}
			}
		};
		
		myTestReportTable.setPreferredScrollableViewportSize(
				new Dimension( I_REPORT_TAB_WIDTH, I_REPORT_TAB_HEIGHT ) );
		
		myTestReportTable.getTableHeader().setReorderingAllowed( false );
		myTestReportTable.getTableHeader().setResizingAllowed( false );
		
		myTestReportTable.getColumnModel().
			getSelectionModel().
				addListSelectionListener(
					new InvisibleColumnsSkipper(myTestReportTable));
		
		// Column 6 stays flexible: it is WSMF with EUBB support and the first result column
		// without it. The other columns get 20 pixels of padding.
		adjustTalbeColumnWidth(myTestReportTable, 6, 20);
	}	
	
	/**
	 * Splits the loopable unit names by subrack value 0, 1 and anything else, keeping the model's
	 * order within each.
	 */
	private final void divideUnitsToSubRacks(final Vector rack0, 
		final Vector rack1, final Vector rack2)
	{
		for(UltraLoopTestUnit ult : myModel.getVecLoopableUnits())
		{
			if( ult.getSubRack() == 0 )
			{
				rack0.add( ult.getUnitName() );
			}
			else if( ult.getSubRack() == 1 )
			{
				rack1.add( ult.getUnitName() );
			}
			else
			{
				rack2.add(ult .getUnitName() );
			}		
		}
	}
	
	/**
	 * Returns two entries: [0] holds the non-WSP names and [1] the WSP names, both converted to
	 * communication names. As a side effect it rebuilds vecWams, which startButton_actionPerformed
	 * reads right after this call.
	 */
	private final Vector getSelectedUnitIds(JCheckBox[] units1, JCheckBox[] units2)
	{
		Vector otherUnits = new Vector();
		Vector wspUnits = new Vector();
		Vector result = new Vector();
		
		addUnits(units1, otherUnits, wspUnits);
		addUnits(units2, otherUnits, wspUnits);
		
		setWAMUnits(wspUnits);
		result.add(UnitNameConverter.convertUnitNamesToComNames(otherUnits));
		result.add(UnitNameConverter.convertUnitNamesToComNames(wspUnits));		

		return result;	
	}

	/**
	 * Skips the select-all slot and sorts each selected box by whether its text contains "WSP".
	 */
	private void addUnits(JCheckBox[] units, Vector otherUnits,	Vector wspUnits) 
	{
		for(int i = 1; i < units.length; i++) 
		{
			if (units[i].isSelected()) 
			{							
				final char[] txt = units[ i ].getText().toCharArray();
				int j = 0;
				
				while((j < txt.length) && !Character.isDigit(txt[ j ]))
					j++;
				
				if( units[ i ].getText().indexOf("WSP") > -1 )
				{ 					
					wspUnits.add( units[ i ].getText() );
				}
				else
				{				
					otherUnits.add( units[ i ].getText() );	
				}
			}
		}
	}

	/**
	 * With the select-all box at index 0, clears every unit box and disables every model unit.
	 * isSelfCaused blocks the resulting events, so the counters are zeroed directly. For another
	 * box, lowers the counters and clears the select-all box without a cascade.
	 */
	private final void handleCheckBoxClearance(final JCheckBox[] groups, final JCheckBox chbx)
	{
		final int index = Arrays.asList(groups).indexOf(chbx);
		
		if(index > -1)
		{			
			isSelfCaused = true;

			if(index == 0)
			{			
				for(int i = 1; i < unitsInFirstGroupCboxes.length; i++) 
				{
					unitsInFirstGroupCboxes[ i ].setSelected( false );					
				}	
				for (int i = 1; i < unitsInSecondGroupCboxes.length; i++) 
				{
					unitsInSecondGroupCboxes[ i ].setSelected( false );					
				}	
				for (UltraLoopTestUnit ult : myModel.getVecLoopableUnits()	) 
					{
						ult.setEnabledState(false);
					}
				handleUnitsCounts(chbx, true, false, false);				
			}
			else 
			{
				handleUnitsCounts(chbx, false, false, true);				
				groups[ 0 ].setSelected( false );
			}
			
			isSelfCaused = false;
		}		
	}
	
	/**
	 * With the select-all box, selects every unselected unit box and counts each, then enables
	 * every model unit. For another box, raises the counter and checks select-all once the
	 * counters reach the number of unit boxes: with three plus two boxes, a total of 5 checks it.
	 */
	private final void handleCheckBoxSelection(final JCheckBox[] groups, final JCheckBox chbx)
	{
		final int index = Arrays.asList(groups).indexOf(chbx);
		
		if(index > -1)
		{
			isSelfCaused = true;
			if ( index == 0)
			{
				processAllSelected(unitsInFirstGroupCboxes);
				processAllSelected(unitsInSecondGroupCboxes);
				for (UltraLoopTestUnit ult : myModel.getVecLoopableUnits()	)
				{
					ult.setEnabledState(true);
				}
			}
			else 
			{
				handleUnitsCounts(chbx, false, true, false);				
				
				if (selectionCounters[3] + selectionCounters[0] == 
						unitsInFirstGroupCboxes.length - 1 + unitsInSecondGroupCboxes.length - 1)
				{
					groups[ 0 ].setSelected( true );
				}
			}
						
			isSelfCaused = false;
		}
	}

	/**
	 * Boxes that were already selected are skipped, so they are not counted twice. A box in the
	 * unavailable TRX list ends up cleared again.
	 */
	private void processAllSelected(JCheckBox[] unitsInGroupCboxes) 
	{
		for(int i = 1; i < unitsInGroupCboxes.length; i++) 
		{
			if (!unitsInGroupCboxes[ i ].isSelected())
			{						
				unitsInGroupCboxes[ i ].setSelected( true );
				if (trxsUnavailableForTest.contains( unitsInGroupCboxes[ i ].getText() ))
				{
					unitsInGroupCboxes[ i ].setSelected( false );
				}
				handleUnitsCounts(unitsInGroupCboxes[ i ], false, true, false);						
			}
		}
	}

	/**
	 * The flags are tested in the order selected, deselected, clearAll, and the first true one
	 * wins. A name containing "WSP" changes slot 3; any other name changes slot 0.
	 */
	private void handleUnitsCounts(final JCheckBox currSelectedCheckBox, final boolean clearAll, boolean selected, boolean deselected) 
	{		
		if (selected) 
		{
				if(currSelectedCheckBox.getText().indexOf("WSP") > -1)
				  selectionCounters[3] = selectionCounters[3]+1;
				else { 
					selectionCounters[0] = selectionCounters[0]+1;
				}
		}
		else if (deselected) 
		{
			if(currSelectedCheckBox.getText().indexOf("WSP") > -1)
				  selectionCounters[3] = selectionCounters[3]-1;
				else { 
					selectionCounters[0] = selectionCounters[0]-1;
				}
		} 
		else if (clearAll)
		{
			selectionCounters[3] = 0;
			selectionCounters[0] = 0;
		}					
	}
	
	/**
	 * Creates and lays out all the required components.
	 */
	private final void initThis() throws Exception
	{
		// The bundle texts are loaded first, because the duration labels, the failure rows and the
		// failure column widths are built from them.
		timeUnitTexts[ 0 ] = (getString("CdmaTestHour_Text"));
		timeUnitTexts[ 1 ] = (getString("CdmaTestMinute_Text"));
		timeUnitTexts[ 2 ] = (getString("CdmaTestSecond_Text"));
		pluralText = getString("CdmaTestPlural_Text");	
		
		successTexts[ 0 ] = getString( "CdmaTestSuccessDesc_Text" );
		successTexts[ 1 ] = getString( "CdmaTestBerSuccessDesc_Text" );
		successTexts[ 2 ] = getString( "CdmaTestSirSuccessDesc_Text" );
		
		vecUnitsInFirstGroup = myModel.getUnitsInFirstGroup();
		vecUnitsInSecondGroup = myModel.getUnitsInSecondGroup();
		
		vecAllWams = myModel.getWAMUnits();	
		intUnitsInFirstGroup = vecUnitsInFirstGroup.size();
		intUnitsInSecondGroup = vecUnitsInSecondGroup.size();
						
		unitsInFirstGroupCboxes = new JCheckBox[intUnitsInFirstGroup + 1];
		unitsInSecondGroupCboxes = new JCheckBox[intUnitsInSecondGroup + 1];		
		
		selectAllChkBx.setName("CdmaTestAllOption");
		// The same select-all box also fills index 0 of the second group array further down.
		unitsInFirstGroupCboxes[ 0 ] = selectAllChkBx;
		unitsInFirstGroupCboxes[ 0 ].addItemListener(this);			
		
		// Loaded before the boxes are created, so handleInActiveCellUnit can disable unavailable
		// TRXs while they are being built.
		trxsUnavailableForTest = myModel.getUnavailableTRXs();
		for (int i = 0; i < intUnitsInFirstGroup; i++) 
	    {
	    	unitsInFirstGroupCboxes[ i + 1 ] = 
	    		new JCheckBox((String)vecUnitsInFirstGroup.get(i), false);

			
	    	unitsInFirstGroupCboxes[ i + 1 ].addItemListener(this);		
			handleInActiveCellUnit(unitsInFirstGroupCboxes[i+1]);
	    }
		
		unitsInSecondGroupCboxes[0] = selectAllChkBx;
		unitsInSecondGroupCboxes[0].addItemListener(this);				
		
		// All model units start disabled, to match the unchecked boxes.
		for (UltraLoopTestUnit ult : myModel.getVecLoopableUnits()		)
		{
			ult.setEnabledState(false);
		}
		selectAllChkBx.setSelected(false);
		
		for (int i = 0; i < intUnitsInSecondGroup; i++) 
		{
		   	unitsInSecondGroupCboxes[ i + 1 ] = 
		   		new JCheckBox((String)vecUnitsInSecondGroup.get(i), false);

		   	unitsInSecondGroupCboxes[ i + 1 ].addItemListener(this);
		   	handleInActiveCellUnit(unitsInSecondGroupCboxes[i+1]);
		}

		// The first label gets no plural suffix; each button's action command is its bare duration
		// value.
		for (int i = 0; i < NUM_DURA_OPTS; i++)
		{
			duraRbtns[ i ] = 
				new JRadioButton(duraValues[ i ] + " " + timeUnitTexts[ 2 ] + ( i > 0 ?
					pluralText : "" )	);
			duraRbtns[ i ].setActionCommand(duraValues[ i ]);
			duraRbtns[ i ].addItemListener(this);			
			myDuraGroup.add(duraRbtns[ i ]);			
		}
		
		duraRbtns[ 0 ].setSelected(true);
		myOptiCbox.setName("CdmaTestOptimization");
		// Optimization is on by default, so the first duration estimate uses the optimized branch.
		myOptiCbox.setSelected(true);
		myOptiCbox.addItemListener(this);
			
		final PPanel upper = new PPanel( new BorderLayout( I_GAP_NOR, I_GAP_NOR ) );
		upper.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		buildParamGroup( upper, unitsInFirstGroupCboxes, unitsInSecondGroupCboxes);
		
		final PPanel westPanel = new PPanel(new PVerticalLayout(I_GAP_NONE, I_GAP_NOR,
				I_GAP_NONE, I_GAP_NOR));		
				
		testSettingsLabel.setLabelType(ClientProperties.LABEL_TITLE);
		testSettingsLabel.setText(getString( "CdmaTestSettings_Text" ));
		
		westPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		westPanel.add(testSettingsLabel, null);
		westPanel.add(myOptiCbox, null);	

		final PPanel radPan = new PPanel(new PMatrixLayout(NUM_DURA_OPTS, I_GAP_NONE, 
				I_GAP_NONE, I_GAP_NONE, I_GAP_NOR));
		
		duraLabel.setName("CdmaTestDurationLabel");		
		duraLabel.setLabelFor(duraRbtns[ 0 ]);
		duraLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		localise(duraLabel);
		radPan.add(duraLabel, null);
		radPan.add(Box.createHorizontalStrut(I_GAP_NOR));
		radPan.add(duraRbtns[ 0 ], null);
		radPan.add(Box.createHorizontalStrut(1));
		radPan.add(Box.createHorizontalStrut(1));
		radPan.add(duraRbtns[ 1 ]);
		radPan.add(Box.createHorizontalStrut(1));
		radPan.add(Box.createHorizontalStrut(1));
		radPan.add(duraRbtns[ 2 ]);				
		radPan.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
 	
		// Uses upper's preferred width, so buildParamGroup must already have filled upper.
		final PPanel progPan = buildTestProgressPanel( upper.getPreferredSize().width );

		final PLabel bylabel = new PLabel();
		bylabel.setText(getString("CdmaTestDurDescription_Text"));
		bylabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		
		final PPanel buttons = new PPanel(new PHorizontalLayout(2, I_GAP_NOR, I_GAP_NONE, I_GAP_NOR));
		buttons.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);		
		buttons.add(startButton, null);
		buttons.add(stopButton, null);
		
		final PPanel centralPanel = new PPanel( new PMatrixLayout(2, 0, 0, 0, 0) );
		centralPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		
		final PPanel testScopePanel = new PPanel( new PVerticalLayout( 
				I_GAP_NONE, I_GAP_NOR, I_GAP_NOR, I_GAP_NONE ));
		
		final PPanel settingsPanel = new PPanel( new PVerticalLayout( 
				I_GAP_NONE, I_GAP_NOR, I_GAP_NOR, I_GAP_NONE ) );						
	
		testScopeLabel.setText(getString("CdmaTestScope_Text"));		
		testScopeLabel.setLabelType(ClientProperties.LABEL_TITLE);
		
		final PPanel chboxPanel = new PPanel(new PVerticalLayout(
				I_GAP_NONE, I_GAP_NOR, I_GAP_NONE, I_GAP_NOR));	
		
		chboxPanel.add( testScopeLabel, null );
		chboxPanel.add( selectAllChkBx, null );
	
		testScopePanel.add(chboxPanel, null);
		testScopePanel.add(upper, null);		
		
		settingsPanel.add(westPanel);
		settingsPanel.add(radPan);
		settingsPanel.add(progPan);
		settingsPanel.add(buttons);
		settingsPanel.add(bylabel);
		
		centralPanel.add(testScopePanel, BorderLayout.WEST);
		centralPanel.add(settingsPanel, BorderLayout.CENTER);
		
		createSaveReportTable();		
		// The variable names are swapped: failureScrollPane wraps the summary table and goes on
		// the summary tab, while summaryScrollPane wraps the failure table and goes on the failure
		// tab.
		JScrollPane failureScrollPane = createSummaryTable();		
		JScrollPane summaryScrollPane = createFailureTable();
		
		// Set save button enabled only when there is data.
		saveButton.setName("CdmaTestSaveButton");
		saveButton.addActionListener(this);
		saveButton.setEnabled(false);
		
		viewButton.setName("CdmaTestViewButton");
		viewButton.addActionListener(this);		
		viewButton.setEnabled(false);
		
		final PPanel saveButtonPanel = new PPanel();
		saveButtonPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		saveButtonPanel.setLayout(new PButtonRowLayout());
		saveButtonPanel.add(saveButton,null);
		saveButtonPanel.add(viewButton,null);
		
		PPanel failPan = new PPanel( new BorderLayout() );
		failPan.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		failPan.setBorder(new EmptyBorder( I_GAP_NOR, I_GAP_NOR, I_GAP_NOR, I_GAP_NOR ));
		
		failPan.putClientProperty("contentBorderPainted", true);
		failPan.add(summaryScrollPane, BorderLayout.CENTER);	
		
		final PPanel summaryPanel = new PPanel( new BorderLayout() );
		summaryPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		summaryPanel.setBorder(new EmptyBorder( I_GAP_NOR, I_GAP_NOR, I_GAP_NOR, I_GAP_NOR ));
		
		summaryPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		summaryPanel.add(failureScrollPane, BorderLayout.CENTER);
		summaryPanel.add(saveButtonPanel, BorderLayout.SOUTH);		
				
		PPanel resultsPanel = new PPanel( new PMatrixLayout(
				2, I_GAP_NOR, 0, 24, I_GAP_NOR ) );
		
		final PLabel totalCount = 
				new PLabel(getString("CdmaTestPassInfoTotal_Text"));
		
		final PLabel notDoneCount =
				new PLabel(getString("CdmaTestPassInfoNotDone_Text")); 
			
		final PLabel failedCountTag =
				new PLabel(getString("CdmaTestPassInfoFailed_Text"));

		totalCount.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		notDoneCount.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		failedCountTag.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		
		// Measuring the label with five digits fixes the width of all three count labels, so
		// counts of up to five digits fit without a new layout.
		totalCountLabel.setText("88888");
		final Dimension prefSize = totalCountLabel.getPreferredSize();
		
		totalCountLabel.setPreferredSize(prefSize);
		totalCountLabel.setMinimumSize(prefSize);
		totalCountLabel.setMaximumSize(prefSize);
		
		notDoneCountLabel.setPreferredSize(prefSize);
		notDoneCountLabel.setMinimumSize(prefSize);
		notDoneCountLabel.setMaximumSize(prefSize);
		
		failedCountLabel.setPreferredSize(prefSize);
		failedCountLabel.setMinimumSize(prefSize);
		failedCountLabel.setMaximumSize(prefSize);
		
		totalCountLabel.setText( "" );
				
		resultsPanel.add(totalCount);
		resultsPanel.add(totalCountLabel);
		
		resultsPanel.add(notDoneCount);
		resultsPanel.add(notDoneCountLabel);
		
		resultsPanel.add(failedCountTag);
		resultsPanel.add(failedCountLabel);	
		
		PPanel resultTextPanel = new PPanel( new PHorizontalLayout(
				I_GAP_NONE, I_GAP_NOR, I_GAP_NONE, I_GAP_NONE ) );
		
		resultTextPanel.add(resultIconLabel);	
		resultTextPanel.add(resultTextLabel);	
		resultTextLabel.setText(getString("CdmaTestPassStatusBad_Text"));
		
		final PPanel crossedPanels = new PPanel( 
			new PVerticalLayout( I_GAP_NONE, I_GAP_NOR, I_GAP_NOR, I_GAP_NOR	) );

		crossedPanels.add(resultTextPanel);
		crossedPanels.add(resultsPanel);	
		
		final PPanel tabPan = new PPanel( new BorderLayout( I_GAP_NOR, I_GAP_NOR ) );
		tabPan.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		
		tabPan.add(crossedPanels, BorderLayout.WEST);
		tabPan.add(summaryPanel, BorderLayout.CENTER);

		tabbedPane.add(centralPanel, getString("CdmaTestSetupPaneHeader_Text"));
		tabbedPane.add(tabPan, getString("CdmaTestSummaryPaneHeader_Text"));
		tabbedPane.add(failPan, getString("CdmaTestFailurePaneHeader_Text"));
		
		tabbedPane.setMnemonicAt(0, Character.toUpperCase(getMnemonic(
				"CdmaTestSetupPane_Mnemonic")));
		tabbedPane.setMnemonicAt(1, Character.toUpperCase(getMnemonic(
				"CdmaTestSummaryPane_Mnemonic")));
		tabbedPane.setMnemonicAt(2, Character.toUpperCase(getMnemonic(
				"CdmaTestFailurePane_Mnemonic")));		
		
		// Deferred with invokeLater. Tab 0 (IDX_WTR equals 0) makes start the default button and
		// tab 1 makes save the default; tab 2 leaves the default as it is.
		tabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(final ChangeEvent e) 
			{
				SwingUtilities.invokeLater( new Runnable() 
				{
					public void run() 
					{
						if (tabbedPane.getSelectedIndex() == IDX_WTR)
						{
							CdmaTestView.this.getRootPane().
							setDefaultButton(startButton);
						}
						else if (tabbedPane.getSelectedIndex() == IDX_SUMMARY) 
						{
							CdmaTestView.this.getRootPane().
								setDefaultButton(saveButton);
						}
					}
				} );
			}
		});

		startButton.setName("startButton");
		startButton.addActionListener(this);
		startButton.setEnabled(false);
		// Start stays disabled until updateTestDurationUnit sees at least one counted unit.
		this.getRootPane().setDefaultButton(startButton);
		
		stopButton.setName("stopButton");
		stopButton.addActionListener(this);
		stopButton.setEnabled(false);

		getUpperPanel().setLayout(new BorderLayout(0,0));
		getUpperPanel().setBorder(new EmptyBorder( I_GAP_NOR, I_GAP_NONE, 
			I_GAP_NONE, I_GAP_NONE ));
		getButtonPanel().setVisibleUpperEdge(true);

		getUpperPanel().add(this.tabbedPane, BorderLayout.CENTER);
		setTitle(getString("CdmaTest_Title"));
		// Modal, so while the dialog is open, input goes only to it and windows it owns, such as
		// the preview.
		setModal( true );
		localise( this );
		pack();
		setLocation( Tools.getCenterLocation(this) );
	}

	private JScrollPane createSummaryTable() {
		JScrollPane summaryScrollPane = new JScrollPane(summaryTable);
		summaryModel = new SummaryTableModel();
		summaryTable.setModel( summaryModel );
		summaryTable.getTableHeader().setReorderingAllowed( false );
		summaryTable.getTableHeader().setResizingAllowed( false );
		summaryTable.setFocusable( false );
		return summaryScrollPane;
	}

	/**
	 * Columns 0 to 6 are pinned to the widest unit title plus 10 pixels. Column 7 is pinned to the
	 * wider of the result descriptions and the source header, plus 10. Column 8 is capped at 800
	 * and takes the rest through AUTO_RESIZE_LAST_COLUMN.
	 */
	private JScrollPane createFailureTable() {
		JScrollPane failureScrollPane = new JScrollPane(failureTable);
		
		failureScrollPane.setHorizontalScrollBarPolicy(
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		
		failureModel = new FailureTableModel();
		failureTable.setModel( failureModel );
		failureTable.setFocusable( false );
		failureTable.getTableHeader().setReorderingAllowed( false );
		failureTable.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
		failureTable.getColumnModel().
			getSelectionModel().
				addListSelectionListener(new InvisibleColumnsSkipper(failureTable));
		
		final JTableHeader jth = failureTable.getTableHeader();
		
		Font targetFont = jth.getFont();			
		jth.setFont(targetFont.deriveFont(F_FONT_SCALER * targetFont.getSize()));
		
		int uw = Tools.getWidestTextInArray(jth.getFont(), unitTexts) +
					I_FAIL_CELL_PAD;
		
		int usew = Math.max(Tools.getWidestTextInArray( failureTable.getFont(), 
				successTexts ), Tools.getWidestTextInArray(jth.getFont(),
						new String[] {getString("CdmaTestSourceHeader_Text")})) +
						I_FAIL_CELL_PAD;
						
		final int failMax = failureModel.getColumnCount();		
		final TableColumnModel tcm = failureTable.getColumnModel();
		TableColumn tc;
		
		for (int i = 0; i < failMax; i++) 
		{
			tc = tcm.getColumn( i );
			if (i < COL_SOURCE)
			{
				tc.setMaxWidth(uw);
				tc.setMinWidth(uw);
			}
			else if (i == COL_SOURCE)
			{
				tc.setMaxWidth(usew);
				tc.setMinWidth(usew);
			}
			else if (i == COL_DESCRIPTION)
			{
				tc.setMaxWidth( 800 );				
			}
		}
		// Without EUBB support the WSMF column stays in the model but is squeezed to zero width;
		// updateReportAndFailureTableModel sets this again for each report.
		boolean isEUBBPresent = myModel.isEUBBSupported();
		
		// The WSMF column is hidden without EUBB support.
		TableColumn wsmfColumn = failureTable.getTableHeader().getColumnModel().getColumn(FailureTableModel.TEST_TYPE_COLUMN);
		if (!isEUBBPresent)
		{
			wsmfColumn.setPreferredWidth(0);
			wsmfColumn.setMinWidth(0);
			wsmfColumn.setMaxWidth(0);
		}
		return failureScrollPane;
	}
	
	/**
	 * The bar is at least 250 minus the 12-pixel gap wide: a wanted width of 200 gives 238, and
	 * 400 gives 388.
	 */
	private PPanel buildTestProgressPanel(final int wanted)
	{
		final PPanel progPan = new PPanel(
			new PHorizontalLayout(I_GAP_NONE, I_GAP_NONE, I_GAP_NONE, I_GAP_NONE ));
		
		progPan.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		progPan.add( Box.createHorizontalStrut(I_GAP_NOR) );
		
		PPanel progPanOuter = new PPanel( 
			new PVerticalLayout(I_GAP_NONE, I_GAP_SMA, 
					I_GAP_NONE, I_GAP_NOR));
		
		progPanOuter.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
		progLabel.setName("CdmaTestProgressLabel");			
		progLabel.setLabelType(ClientProperties.LABEL_TITLE);
		progPanOuter.add(progLabel);

		myProgressModel = new ProgressBarModel();
		
		// The same property is set to 1 in operationCompleted.
		myProgressModel.setProperty("progresstate", 2);
		
		myProgressModel.setActionButtonVisible(false);
		myProgressModel.setIndeterminated(false);
		myProgressModel.setEstimatedDurationVisible(false);
		
		myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
		
		ProgressBarUI myProgressBar = (ProgressBarUI)myProgressController.getView();
		
		myProgressBar.setPreferredSize(
				new Dimension(Math.max(250, wanted) - I_GAP_NOR, 28));
		
		progPanOuter.add(myProgressBar);			
		progPanOuter.add(progPan);
		
		return progPanOuter;
	}
	
	/**
	 * Stops the bar and records its elapsed time and current progress text as the snapshot's
	 * elapsed time and running state, which showSnapshotData reads back later.
	 */
	private void operationCompleted()
	{
		myProgressController.stop();
		myProgressModel.setProperty("progresstate", 1);
		myProgressController.getView().setEnabled(true);
		
		controller.getSnapshotData().setElapsedTime(myProgressController.getModel().getElapsedTime());		
		controller.getSnapshotData().setRunningState(myProgressModel.getProgressText());
	}

	/**
	 * Takes the first run of digits, stopping at an underscore or at the first non-digit after a
	 * digit. Example: "WSP12_3" gives "12" and so 12; "A1B2" gives 1.
	 */
	private final int parseUnitId(final String unitId)
	{
		String parsed = "";
		boolean digitEncountered = false;
		
		for(int i = 0; i < unitId.toCharArray().length; i++)
		{
			final char l = unitId.toCharArray()[ i ];
			
			if(l != '_')
			{
				if(Character.isDigit(l))				
				{
					parsed += l;
					digitEncountered = true;
				}
				else if( digitEncountered )
					break;
			}
			else
				break;
		}
		
		return Tools.parseInt(parsed);
	}
	
	private void saveButton_actionPerformed() 
	{		
		controller.saveResults();
	}

	/**
	 * Maps each selected WSP to a range of WAMs: WSP ids below 7 give WAM ids below 3, ids 7 to 12
	 * give 3 and 4, and ids above 12 give ids above 4. Each WAM is added once. Example: WSPs 2 and
	 * 8 with WAMs 1 to 6 give 1, 2, 3, 4.
	 */
	private final void setWAMUnits(final Vector wspIds) 
	{
		int wamIndex = 0;
		
		vecWams.removeAllElements();
		
		for (int i = 0; i < wspIds.size(); i++) 
		{
			final int wspId = parseUnitId(wspIds.get(i).toString());
			
			if (wspId < 7)
				// At first, it's only the first batch of WAMs:
				for (int j = 0; j < vecAllWams.size(); j++)
				{
					if (parseUnitId( vecAllWams.get( j ).toString() ) < 3 && 
							!vecWams.contains( vecAllWams.get( j ).toString() ))
					{
						vecWams.add(vecAllWams.get(j).toString());
					}
				}
			
			if ((wspId > 6) && (wspId < 13))
			{
				for (int j = 0; j < vecAllWams.size(); j++)
				{
					if ((parseUnitId(vecAllWams.get(j).toString()) >= 3) &&
							(parseUnitId(vecAllWams.get(j).toString()) < 5) &&
							(!vecWams.contains( vecAllWams.get( j ).toString() )))
					{
						vecWams.add(vecAllWams.get(j).toString());
					}
				}
			}
			
			if (wspId > 12) 
			{
				for (int j = 0; j < vecAllWams.size(); j++)
				{
					if ((parseUnitId(vecAllWams.get(j).toString()) > 4) &&
							(!vecWams.contains( vecAllWams.get( j ).toString() )))
					{
						vecWams.add(vecAllWams.get(j).toString());
					}
				}
			}
		}
	}		
	
	/**
	 * Queued with invokeLater, so the information dialog opens after the current report processing
	 * ends.
	 */
	private void showReportFailErrorMessage() 
	{
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				StaticDialogs.getInformationDialog(
						getString("CdmaTestReportFailTitle_Text"), 
						getString("CdmaTestReportFailHeadline_Text"), 
						getString("CdmaTestReportFailMessage_Text"), null)
							.setVisible(true);
			}
		} );
	}
	
	/**
	 * Queued with invokeLater, so errors raised in model callbacks are shown on the event thread
	 * after the current work ends.
	 */
	private final void showUserError(final String headline, final String desc)
	{
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				StaticDialogs.getErrorDialog(	
						getString( "CdmaTest_Title" ), headline, desc, null);	
			}
		} );
	}
	
	/**
	 * Both groups must pass the WTR/WSP pairing check, or only an information dialog is shown and
	 * nothing starts.
	 */
	private final void startButton_actionPerformed()
	{
		if (areSelectionsInsideGroupValid(unitsInFirstGroupCboxes) &&
				(areSelectionsInsideGroupValid(unitsInSecondGroupCboxes)))
		{						
			// Old failure and save rows are removed before the new test, so a later report starts
			// from empty tables.
			while (failureModel.getRowCount() > 0) 
			{
				failureModel.removeRow(0);
			}
			while (myTestReportModel.getRowCount() > 0) 
			{
				myTestReportModel.removeRow(0);
			}		
			failureTable.setFocusable( false );
			
			startButton.setEnabled(false);
			closeButton.setEnabled(false);
					
			// Must run before testStarting, because it rebuilds vecWams, which is passed in the
			// same call.
			Vector unitIds = getSelectedUnitIds(unitsInFirstGroupCboxes,
					unitsInSecondGroupCboxes);
			
			// numSequences comes from the last updateTestDurationUnit run, which every box or
			// duration change triggers.
			myModel.testStarting( numSequences, UnitNameConverter.convertUnitNamesToComNames(vecWams),
							(Vector)unitIds.get(0), (Vector) unitIds.get(1), myOptiCbox.isSelected() );
			
			blnActiveTest = true;
			
			updateFunctionality();
			
			this.getRootPane().setDefaultButton(stopButton);
			
			// Clears the old summary counts only after the test has been requested.
			clearSummaryTableModel();
		}
		else
		{		
			StaticDialogs.getInformationDialog(getString( "CdmaTest_Title" ), 
					getString( "CdmaTestStartError_Header" ), 
					getString( "CdmaTestUnitGroupsError_Text" ),
					null).setVisible(true);
		}
	}
	
	/**
	 * Closes the preview window along with the dialog.
	 */
	@Override
	public void setVisible(boolean isVisible) 
	{		
		// The preview is disposed when the dialog is shown as well as when it is hidden.
		if (pv!=null)
		{
			pv.setVisible(isVisible);
			pv.dispose();
		}		
		super.setVisible(isVisible);		
	}
	
	/**
	 * Only disables stop and asks the model to stop; the final state arrives later through
	 * stateUpdated.
	 */
	private final void stopButton_actionPerformed()
	{
			stopButton.setEnabled( false );

			this.getRootPane().setDefaultButton( startButton );
			
			myModel.testStopping();
		}
	
	private final void updateReportAndFailureTableModel()
	{
		// Fresh count arrays for each report: 6 slots each for WTR, WAM and WSM, and 18 for WSP,
		// indexed by unit number minus one.
		wtrTotals = new int[ 6 ]; 
		wamTotals = new int[ 6 ];
		wspTotals = new int[ 18 ];
		wsmTotals = new int[ 6 ];
		
		wtrFailures = new int[ 6 ];
		wamFailures = new int[ 6 ];
		wspFailures = new int[ 18 ];
		wsmFailures = new int[ 6 ];

		wtrNotDones = new int[ 6 ];
		wamNotDones = new int[ 6 ];
		wspNotDones = new int[ 18 ];
		wsmNotDones = new int[ 6 ];
		
		indexLastBadRow = 0;		
		
		numOkLoops = 0;
		numBadLoops = 0;
		numNotDoneLoops = 0;
		
		indexLastNotDoneRow = 0;
		
		boolean showError = false;
		
		// A loop is counted only when column 4 is "Done" and column 5 is neither "Skipped" nor the
		// pooling mismatch text; other rows add no counts and no table rows.
		for (int i = 0; i < arrConns.length; i++) 
		{
			int testResult = I_STATUS_OK;
			
			// Only loops that were done and not skipped are counted:
			if (arrConns[ i ][ 4 ].equals( S_DONE ) &&
				(!arrConns[ i ][ 5 ].equals( S_SKIPPED ) &&
				(!arrConns[ i ][ 5 ].equals( S_POOL_MISMATCH ))))
			{
				// We count on that no errors occur, but in case..
				try
				{
					// A unit id that does not parse, or is out of range, marks the loop failed and
					// queues the report error dialog.
					++wtrTotals[ Integer.parseInt(arrConns[ i ][ IDX_WTR_ID ] ) - 1 ];
				}
				catch (final Exception ignored)
				{
					showError = true;
					testResult = I_STATUS_FAILED;
				}
				
				try
				{
					++wamTotals[ Integer.parseInt(arrConns[ i ][ IDX_WAM_ID ] ) - 1 ];
				}
				catch (final Exception ignored)
				{
					// A null WAM or WSM id is allowed, because that unit may be absent; only an id
					// that is present but bad is treated as an error.
					if(arrConns[ i ][ IDX_WAM_ID ] != null )
					{
						showError = true;
						testResult = I_STATUS_FAILED;
					}
				}

				try
				{
					++wspTotals[ Integer.parseInt(arrConns[ i ][ IDX_WSP_ID ] ) - 1];
				}
				catch (final Exception ignored)
				{
					showError = true;
					testResult = I_STATUS_FAILED;
				}
				
				try
				{
					++wsmTotals[ Integer.parseInt( arrConns[ i ][ IDX_WSM_ID ] ) - 1];
				}
				catch (final Exception ignored)
				{
					if(arrConns[ i ][ IDX_WSM_ID ] != null )
					{
						showError = true;
						testResult = I_STATUS_FAILED;
					}
				}
				
				// A result text in column 5 that matches one of these five reasons makes the loop
				// not done rather than failed; see the else branch.
				if (!arrConns[ i ][ 5 ].equals( S_RESOURCES_NOT_RESERVED ) &&
					!arrConns[ i ][ 5 ].equals( S_HIGH_CELL_LOAD ) &&
					!arrConns[ i ][ 5 ].equals( S_LOOP_LEVEL_UNFOUNDED ) &&
					!arrConns[ i ][ 5 ].equals( S_COMMON_CHANNELS_RESERVED ) &&
					!arrConns[ i ][ 5 ].equals( S_PHYSICAL_SHARED_CHANNEL_RESERVED ))
				{
					// Any of the three result texts other than "Ok" makes the loop failed.
					if (!arrConns[ i ][ succIndexes[ 0 ] ].equals( S_OK ) ||
						!arrConns[ i ][ succIndexes[ 1 ] ].equals( S_OK ) ||
						!arrConns[ i ][ succIndexes[ 2 ] ].equals( S_OK ))
					{
						// Stays true only if every failure counter could be raised; a failure row
						// is added only then, while the save row is added in either case.
						boolean insideT = true;						
	
							// Collect failed unit stats:
						try
						{
							++wtrFailures[ Integer.parseInt(arrConns[ i ][ IDX_WTR_ID ] ) - 1];
						}
						catch (final Exception ee)
						{
							showError = true;
							insideT = false;
						}
						
						try
						{
							++wamFailures[ Integer.parseInt(arrConns[ i ][ IDX_WAM_ID ] ) - 1];
						}
						catch (final Exception ignored)
						{
							if(arrConns[ i ][ IDX_WAM_ID ] != null )
							{
								showError = true;
								insideT = false;
							}
						}
						try
						{
							++wspFailures[ Integer.parseInt(arrConns[ i ][ IDX_WSP_ID ] ) - 1];
						}
						catch (final Exception ee)
						{
							showError = true;
							insideT = false;
						}
						
						try
						{
							++wsmFailures[ Integer.parseInt( arrConns[ i ][ IDX_WSM_ID ] ) - 1];
						}
						catch (final Exception ignored)
						{
							if(arrConns[ i ][ IDX_WSM_ID ] != null )
							{
								showError = true;
								insideT = false;								
							}
						}
						if( insideT )
						{
							addFailureRow(i);
						}
						
						
	
						testResult = I_STATUS_FAILED;				
					}
				}
				else 
				{					
					// This overrides a FAILED status set earlier by a parse error in the totals,
					// so the row is placed as not done.
					testResult = I_STATUS_NOT_DONE;
					
					try
					{
						++wtrNotDones[ Integer.parseInt(arrConns[ i ][ IDX_WTR_ID ] ) - 1];
					}
					catch (final Exception ee)
					{						
						showError = true;
					}
					
					try
					{
						++wamNotDones[ Integer.parseInt(arrConns[ i ][ IDX_WAM_ID ] ) - 1];
					}
					catch (final Exception ignored)
					{
						if(arrConns[ i ][ IDX_WAM_ID ] != null )
						{							
							showError = true;
						}
					}
					
					try
					{
						++wspNotDones[ Integer.parseInt(arrConns[ i ][ IDX_WSP_ID ] ) - 1];
					}
					catch (final Exception ee)
					{
						showError = true;
					}
					
					try
					{
						++wsmNotDones[ Integer.parseInt( arrConns[ i ][ IDX_WSM_ID ] ) - 1];
					}
					catch (final Exception ignored)
					{
						if(arrConns[ i ][ IDX_WSM_ID ] != null )
						{								
							showError = true;
						}
					}
				}
								
				addSaveReportRow(i, testResult);
			}
		}
		
		// Passes the three loop counts to the model.
		myModel.updateTestDataCounts(numOkLoops, numBadLoops, numNotDoneLoops);		
		
		int testTypeCol = FailureTableModel.TEST_TYPE_COLUMN;
		boolean isEUBBPresent = myModel.isEUBBSupported();
		
		// The WSMF column width is set again for each report: zero without EUBB support, and the
		// widest unit title plus 10 with it.
		TableColumn tc = failureTable.getTableHeader().getColumnModel().getColumn(testTypeCol);
		if (!isEUBBPresent) {
			tc.setPreferredWidth(0);
			tc.setMinWidth(0);
			tc.setMaxWidth(0);
		}
		else 
		{
			int uw = Tools.getWidestTextInArray( failureTable.getTableHeader().getFont(), 
				unitTexts ) + I_FAIL_CELL_PAD;
			
			tc.setPreferredWidth(uw);
			tc.setMinWidth(uw);
			tc.setMaxWidth(uw);
		}
		
		if (showError)
			showReportFailErrorMessage();
			
		totalCountLabel.setText("" + ( numOkLoops + numBadLoops + numNotDoneLoops ) );				
		notDoneCountLabel.setText( "" + numNotDoneLoops );				
		failedCountLabel.setText( "" + numBadLoops );
		
		// The result is OK only with no failed and no not-done loops; a report with no counted
		// loops also shows OK.
		boolean testOk = numNotDoneLoops + numBadLoops == 0;
		
		resultTextLabel.setText( testOk ? 
				getString( "CdmaTestPassStatusOk_Text" ) : 	
			getString( "CdmaTestPassStatusBad_Text" ));	
					
		resultTextLabel.setPreferredSize(null);
		resultIconLabel.setIcon( 
				testOk ? 
					getImageIcon("LoopTest.SummaryAllOk_Icon") 
					: getImageIcon("UnitNotInUse"));
					
		failureTable.setFocusable( true );
	}

	/**
	 * Called after every state change. It turns blnActiveTest into the enabled state of the
	 * buttons, boxes, labels and duration buttons, and it keeps stop disabled while a snapshot is
	 * opening.
	 */
	private final void updateFunctionality() 
	{	
		boolean isOpeningSnapshot = ManagerBundle.getSnapshotManager().isSnapshotOpening(); 
		
		closeButton.setEnabled(!blnActiveTest);
		startButton.setEnabled(!blnActiveTest);
		
		if( isOpeningSnapshot )
		{
			stopButton.setEnabled( false );				
		}			
		else
		{
			stopButton.setEnabled( blnActiveTest );	
		}
			
		myOptiCbox.setEnabled(!blnActiveTest);
		( startButton.isEnabled() ? startButton : stopButton )
			.requestFocus();
		
		// Focus and the default button go to start when it is enabled and to stop otherwise.
		this.getRootPane().setDefaultButton( startButton.isEnabled() ? 
			startButton : stopButton );

		// These loops start at 0, so the select-all box is enabled and disabled along with the
		// unit boxes.
		for (int i = 0; i < unitsInFirstGroupCboxes.length; i++) 
		{
			handleUnitChkBoxState(unitsInFirstGroupCboxes[i]);
		}
		for (int i = 0; i < unitsInSecondGroupCboxes.length; i++) 
		{
			handleUnitChkBoxState(unitsInSecondGroupCboxes[i]);
		}
		for (int i = 0; i < NUM_DURA_OPTS; i++)
		{
			duraRbtns[ i ].setEnabled(!blnActiveTest);
		}
		
		testSettingsLabel.setEnabled(!blnActiveTest);
		duraLabel.setEnabled(!blnActiveTest);
		testScopeLabel.setEnabled(!blnActiveTest);
		progLabel.setEnabled(!blnActiveTest);
				
		for (int i = 0; i < I_NUM_SUBRACKS; i++) 
		{
			arrSubrackLabels[ i ].setEnabled(!blnActiveTest);
			for (int j = 0; j < arrLcgLabels[ i ].length; j++) 
			{
				arrLcgLabels[ i ][ j ].setEnabled(!blnActiveTest);				
			}
		}
	}

	/**
	 * numSequences is 29 times the chosen duration: 3 gives 87. timerValue is an estimate from the
	 * counters, with x WSPs and y other units.
	 */
	private void updateTestDurationUnit()
	{			
		int x = selectionCounters[ 3 ]; // WSPs
		int y = selectionCounters[ 0 ]; //TRX
		int timerValue = 0;
		
		// Non-optimized estimate: x times (31 minus x) times the duration; 2 WSPs for 1 unit of
		// duration give 2 × 29 = 58.
		final int mx = x * (31 - x);
		
		final int timerValueString =
			Integer.parseInt( ( myDuraGroup.getSelection().getActionCommand() ) );
		
		numSequences = 29 * timerValueString;
		
		timerValue =  mx * timerValueString;
		
		if (myOptiCbox.isSelected()) 
		{	
			// With fewer than three other units the estimate is linear: x=2, y=1 and duration 1
			// give (11 + 4) × 1 = 15.
			if (y < 3)
			{
				timerValue = (( y == 1 ? I_OPTIMIZED_BASE_TIME_1_TRX 
						: I_OPTIMIZED_BASE_TIME_2_TRX	)			
						+ x * 2 ) * timerValueString;
			}
			else 
			{
				// Otherwise the weights are combined: x=1, y=3 and duration 1 give 0.41 + 3 ×
				// 0.053 = 0.569, and 30 × 1 × 1 × 0.569 = 17.07, which truncates to 17.
				double wspFactor = Math.pow(D_WSP_EXTRA_WEIGHT, x);				
				double trxFactor = y * (x > 1 ? D_TRX_EXTRA_WEIGHT_N_WSP :
													D_TRX_EXTRA_WEIGHT_1_WSP);								
				double trxWspFactor = wspFactor + trxFactor;
				
				double wspTimer = mx * Math.sqrt(timerValueString) * Math.sqrt(x) * trxWspFactor;
				timerValue = (int) wspTimer;
			}
		}
		
		// Start is enabled when either counter is positive, and only then is the progress bar
		// reset for a new run.
		final boolean validUnitsChosen = selectionCounters[ 0 ] > 0 || selectionCounters[ 3 ] > 0;
		startButton.setEnabled(validUnitsChosen);
		
		if (validUnitsChosen)
			resetProgressBar();
	}
	
	/**
	 * Clears value, elapsed time and text, and disables the bar view until showTestProgress
	 * enables it for an active test.
	 */
	private void resetProgressBar() {
		myProgressModel.setProgressState( 2 );
		
		myProgressModel.setCurrentValue( 0 );
		myProgressModel.setElapsedTime( 0 );
		myProgressModel.setProgressText( "" );		
		myProgressController.getView().setEnabled(false);
	}

	/**
	 * Each click opens a new preview over the save table and replaces the pv reference.
	 */
	private void viewButton_actionPerformed() {		
		pv = new LoopTestPreviewView(myTestReportTable, new ControllerBase());
		pv.setSize(new Dimension(I_PREVIEW_VIEW_WIDTH, I_PREVIEW_VIEW_HEIGHT));				   		
		pv.setLocationRelativeTo(this);
		pv.setVisible(true);
	}	

	/**
	 * Reads the unavailable TRX list again and reapplies each unit box's enabled state;
	 * modelUpdated calls it for every model change.
	 */
	protected void cellChanged()
	{
		trxsUnavailableForTest = myModel.getUnavailableTRXs();
		changeWTRChoosableState();
	}
	
	/**
	 * Routes by systemArea and subsystemArea. numericReason is parsed as an int for the failure
	 * paths and as a boolean for the scenario break. Pairs that match no case only reach the final
	 * updateFunctionality.
	 */
	public final void stateUpdated(int systemArea, int subsystemArea, final String numericReason)
	{
		switch (systemArea) 
		{
		case 1:

			if( subsystemArea == 7 )
				showReportReceiveFailure(Integer.parseInt( numericReason ));
			else if( subsystemArea == 3 )
				showAbortFailure(Integer.parseInt(numericReason));
			else if( subsystemArea == 4 )
				showStartFailure(Integer.parseInt(numericReason));
			else if( subsystemArea == 5 )
				showFailure();
			else if( subsystemArea == 6 )
				showScenarioBreak(Boolean.parseBoolean(numericReason));
			break;

		case 3:

			if( subsystemArea == 3 )
				showAbortFailure(Integer.parseInt(numericReason));
			else if( subsystemArea == 1 )
			{
				// When a test starts, a snapshot is taken with the current optimization and
				// duration settings before the progress bar is reset.
				final String timeUnit = myDuraGroup.getSelection().getActionCommand();		
				controller.takeSnapshot( myOptiCbox.isSelected(), timeUnit );					
				showProgressingStart();
			}	
			break;
		case 4:

			if( subsystemArea == 2 )
				showAbortSuccess();
			else if( subsystemArea == 9 )
				showStoppedInProgressbar();
			else if( subsystemArea == 8 )
				showCompletedInProgressbar();
			break;
		default:
			break;
		}
		
		updateFunctionality();
	}
	
	/**
	 * Clears the text and reports 0 percent, which starts the progress controller when a test is
	 * active.
	 */
	private final void showProgressingStart()
	{
		myProgressModel.setProgressText("");
		progressUpdated(0);
	}
	
	public final void progressUpdated(final int progressPercentage)
	{
		showTestProgress(progressPercentage);		
	}
	
	/**
	 * The model hands over a plain file path, and the whole report pipeline runs from showReport.
	 */
	public final void reportReceived(final String filePath)
	{
		showReport( new File( filePath ) );
	}
	
	public final void modelUpdated(final CdmaTestModel model)
	{
		cellChanged();
	}
	
	/**
	 * Builds rows on demand from the count arrays: WTRs first, then WSPs, WAMs and WSMs, each only
	 * for units with a positive total. Every computed cell is cached.
	 */
	private final class SummaryTableModel extends DefaultTableModel
	{
		private int[] arrWamIndices;		
		private int[] arrWsmIndices;
	
		private int[] arrWspIndices;
	
		private int[] arrWtrIndices;
	
		private Object[][] cache;
	
		private SummaryTableModel() {
			addColumn( getString( "CdmaTestSummaryUnitColumn_Text" ) );

			addColumn( getString( "CdmaTestSummaryTotalColumn_Text" ) );			
			addColumn( getString( "CdmaTestSummaryNotDoneColumn_Text" ) );			
			addColumn( getString( "CdmaTestSummaryFailedColumn_Text" ) );
		}

		/**
		 * The cache has one row per possible unit (6 + 18 + 6 + 6 = 36), so every shown row index
		 * fits. Example: wtrTotals [2, 0, 1, 0, 0, 0] gives indices [0, 2] and rows WTR1 and WTR3.
		 */
		private void updateModel() 
		{
			cache = new Object[ wtrTotals.length + wspTotals.length + wamTotals.length + wsmTotals.length ][ 4 ];
			arrWtrIndices = getNonZeroIndices( wtrTotals );
			arrWspIndices = getNonZeroIndices( wspTotals );
			arrWamIndices = getNonZeroIndices( wamTotals );
			arrWsmIndices = getNonZeroIndices( wsmTotals );

			fireTableDataChanged();
		}
		
		/**
		 * Nulls every cached cell and arrWtrIndices, which makes getRowCount return 0; the other
		 * index arrays are kept.
		 */
		private void clearDataVector()
		{
			for (int i = 0; i < cache.length; i++) 
			{
				for (int j = 0; j < cache[0].length; j++) 
				{
					cache[i][j] = null;						
				}
			}

			arrWtrIndices = null;
		}
		
		public final int getRowCount() {
			return arrWtrIndices == null ? 0 : arrWtrIndices.length + arrWspIndices.length + arrWamIndices.length + arrWsmIndices.length;
		}

		public final Class getColumnClass(final int column) {
			return column <= 0 ? String.class : Integer.class;
		}
		
		/**
		 * On a cache miss, the cell text is built from the row's section and its index array; unit
		 * names are then passed through UnitNameConverter.getName.
		 */
		public final Object getValueAt(final int row, final int column) 
		{
			if( cache[ row ][ column ] != null )
			{
				return cache[ row ][ column ];
			}
			
			final StringBuffer buf = new StringBuffer( 8 );
			
			// Rows: WTRs first, then WSPs, WAMs and WSMs:
			if (row < arrWtrIndices.length) {
				switch (column)
				{
				case COL_UNIT:
					
					buf.append( unitTexts[ IDX_WTR ] ).append( arrWtrIndices[row] + 1 );
					break;
				case COL_TOTAL:
					buf.append( wtrTotals[ arrWtrIndices[row] ] );
					break;
				case COL_NOT_DONE:
					buf.append( wtrNotDones[ arrWtrIndices[row] ] );
					break;
				case COL_FAILED:
					buf.append( wtrFailures[ arrWtrIndices[row] ] );
					break;
				}
			}
			else if (row < arrWtrIndices.length + arrWspIndices.length)
			{
				final int idx = row - arrWtrIndices.length;
				switch (column) 
				{
				case COL_UNIT:
					buf.append(unitTexts[IDX_WSP]).append(arrWspIndices[idx] + 1);
					break;
				case COL_TOTAL:
					buf.append( wspTotals[ arrWspIndices[idx] ] );
					break;
				case COL_NOT_DONE:
					buf.append( wspNotDones[ arrWspIndices[idx] ] );
					break;				
				case COL_FAILED:
					buf.append( wspFailures[ arrWspIndices[idx] ] );
					break;

				}
			}
			else if ( row < arrWtrIndices.length + arrWspIndices.length + arrWamIndices.length )
			{
				final int idx = row - ( arrWtrIndices.length + arrWspIndices.length );
				switch (column) 
				{
				case COL_UNIT:
					buf.append(unitTexts[IDX_WAM]).append(arrWamIndices[idx] + 1);
					break;
				case COL_TOTAL:
					buf.append( wamTotals[ arrWamIndices[idx] ] );
					break;
				case COL_NOT_DONE:
					buf.append( wamNotDones[ arrWamIndices[idx] ] );
					break;				
				case COL_FAILED:
					buf.append( wamFailures[ arrWamIndices[idx] ] );
					break;

				}
			}
			else 
			{
				final int idx = row - (arrWtrIndices.length + arrWspIndices.length + arrWamIndices.length);				
				switch (column) 
				{
				case COL_UNIT:
					buf.append(unitTexts[IDX_WSM]).append(arrWsmIndices[idx] + 1);
					break;
				case COL_TOTAL:
					buf.append( wsmTotals[ arrWsmIndices[idx] ] );
					break;
				case COL_NOT_DONE:
					buf.append( wsmNotDones[ arrWsmIndices[idx] ] );
					break;				
				case COL_FAILED:
					buf.append( wsmFailures[ arrWsmIndices[idx] ] );
					break;

				}
			}			
			
			String txt= 
				(column == COL_UNIT) ? UnitNameConverter.getName(buf.toString()) 
					: buf.toString();			
			// An empty converted name is shown as "?" and cached like any other value.
			if (txt.equals( "" )) txt = "?";	
			cache[ row ][ column ] = txt;
			
			return txt;
		}
		
		public final boolean isCellEditable(final int row, final int col) {
			return false;
		}
		
		// Returns the indices of the positive counts, so that only units
		// with tested loops are shown.
		private final int[] getNonZeroIndices(final int[] arr)
		{
			// Two passes: the first counts the positive entries to size the result, and the second
			// collects their indices in order.
			int rows = 0;
		
			for (int i = 0; i < arr.length; i++)
				if (arr[i] > 0)
					rows++;
						
			int j = 0;
			int[] result = new int[rows];
			for (int i = 0; i < arr.length; i++)
				if (arr[i] > 0)
					result[j++] = i;
			
			return result;
		}
	}	
	
	
	/**
	 * Always has nine columns, WSMF included; column widths hide WSMF when EUBB is not supported.
	 */
	private final class FailureTableModel extends DefaultTableModel 
	{
		public FailureTableModel() { 
			addColumn(unitTexts[IDX_WTR]);
			addColumn(unitTexts[IDX_TRX]);
			addColumn(unitTexts[IDX_WSP]);
			addColumn(unitTexts[IDX_DSP]);
			addColumn(unitTexts[IDX_WAM]);
			addColumn(unitTexts[IDX_ATM]);
			addColumn(unitTexts[IDX_WSM]);
			addColumn(getString("CdmaTestSourceHeader_Text"));
			addColumn(getString("CdmaTestDescriptionHeader_Text"));
		}

		public final boolean isCellEditable(int row, int col) {
			return false;
		}			
		
		public Class getColumnClass(final int column) 
		{
			return column >= COL_SOURCE ? String.class : Integer.class;
		}
		
		/**
		 * Index of the WSMF column, which the view hides or sizes according to EUBB support.
		 */
		private static final int TEST_TYPE_COLUMN = 6;
	}	
	
	/**
	 * Colors summary cells by value: "0" gets the normal uneditable colors, and any other value
	 * gets the invalid-field colors.
	 */
	private final class ErrorColoredCellRenderer extends NlafTableCellRenderer
	{
		private final Color errorBackColor;
		
		private final Color errorForeColor;
		
		private final Color normalBackColor;

		private final Color normalForeColor = UIManager.getColor("Table.UneditableForeground");
		
		private ErrorColoredCellRenderer(final int align)
		{
			super(align);
			
			normalBackColor = UIManager.getColor("Table.UneditableRowBackground");
			
			final Color col1 = UIManager.getColor("TextField.invalidBackground");
			
			// Copying the look-and-feel colors into plain Color objects keeps only their red,
			// green and blue values.
			errorBackColor = new Color(col1.getRed(), col1.getGreen(), col1.getBlue());
			
			final Color col2 = UIManager.getColor("TextField.invalidForeground");
			
			errorForeColor = new Color(col2.getRed(), col2.getGreen(), col2.getBlue());
		}
		
		public final Component getTableCellRendererComponent(final JTable table,
				final Object value, final boolean selected, final boolean focused,
				final int row, final int col)
		{
			final Component myPrev = super.getTableCellRendererComponent(
					table, value, selected, focused, row, col);
			
			if (value.toString().equals("0"))
			{
				myPrev.setBackground(normalBackColor);
				myPrev.setForeground(normalForeColor);
			}
			else
			{
				myPrev.setBackground(errorBackColor);
				myPrev.setForeground(errorForeColor);
			}
			
			return myPrev;
		}
	}
}
