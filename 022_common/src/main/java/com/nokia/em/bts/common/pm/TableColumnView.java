package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.common.pm.model.PMModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/*****************************************************************************
 * Description :  This class creates and manages the table view component
 * of the performance management. 
 * 
 ******************************************************************************/
public class TableColumnView 
{
	private final int VALUE_COLUMN_INDEX = 2;
	private final int COUNTER_COLUMN_INDEX = 1;
	private final int TIME_COLUMN_INDEX = 0;
	private final int TIME_COLUMN_WIDTH = 200;
	private final int VALUE_COLUMN_WIDTH = 700;
	
	private JPanel myTopPanel;
    private JTable myTable = null;
    private TableChartDataModel myDataModel;
    private JScrollPane myScrollPane;
 	private TableColumn myTimeColumn;
 	private TableColumn myCtrColumn;
 	private TableColumn myValueColumn;
 	private Number[] myCounters = null;
 	private Date[] myCounterTimes = null;
 	private long myYAxisMax = -112L;
	private String myCellName;
	private String myValueUnit;
	private int myMaxCounters = 32;
	private boolean myCounterNamesNotSet = true;
	private String[] myCounterNames;

	private PMResult myPMResult = null;
	private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
	private boolean myHSupaEDCHPower = false; // default is false; true for PFEDCH Power, FEDCH Power use
	
	private LocalCellModel mySelectedCell;
	private DefaultMutableTreeNode mySelectedNode;
	private PTableModelSorter myTableModelSorter;
	private PMMainController myController;
	
	/**
	 * Constructor without a controller
	 */
	public TableColumnView()
	{
		this(null);	
	}
    /**
	 * Constructor 
	 * 
	 * @param controller, is the main PM controller created 
	 */
	public TableColumnView(PMService controller)
	{
		myController = (PMMainController)controller;
        initialize();
	}
	
    /**
	 * This method creates and adds the visual 
	 * components needed for this view. 
	 * 
	 * @return void
	 */
    protected void initialize() 
    {
    	myTopPanel = new JPanel();
        myTopPanel.setLayout(new BorderLayout());
        
    	// The arrays and unit are still null here, so the model starts empty; update() fills it
    	// later through updateModel.
    	myDataModel = new TableChartDataModel(myCounters, myCounterTimes, myValueUnit);
    	
    	myTableModelSorter = new PTableModelSorter(myDataModel);
    	// The initial sort is on the value column; the sorter wraps the data model, so the table
    	// shows rows in sorter order, not in model order.
    	myTableModelSorter.sort(VALUE_COLUMN_INDEX, 0);
        myTable = new PTable(myTableModelSorter);
        myTable.setName("TableView");
        myScrollPane = new JScrollPane( myTable );
        myScrollPane.setPreferredSize(new Dimension( 500, 300 ));        
        myTopPanel.add(myScrollPane,BorderLayout.CENTER);
    }
    
    /**
     * This method calculates the counter max value to get the Y axis upper bound
     * 
     * @return void
     */
	private void getYAxisBounds()
	{
		// Reset to the starting value on each call so that a maximum from earlier data does not
		// carry over into this update.
		myYAxisMax = -112L;
		
		// get the maximum value of counters
		for(int elementNum = 0; elementNum < myCounters.length; elementNum++)
		{
			// Only Long and Double values count toward the maximum; other Number types and null
			// entries are skipped. A Double is cut down to its whole part by longValue, so 7.9
			// counts as 7.
			if(myCounters[elementNum] instanceof Long && myCounters[elementNum].longValue() > myYAxisMax)
			 {
				myYAxisMax = myCounters[elementNum].longValue();
			 } 
			else if(myCounters[elementNum] instanceof Double && myCounters[elementNum].longValue() > myYAxisMax)
			 {
				 myYAxisMax = myCounters[elementNum].longValue();
			 }
		}
		
		// Y axis max value can't have a negative sign
		if(myYAxisMax < 0)
		{
			// Only the sign is flipped. If no value is counted, the starting value -112 becomes
			// 112; if the largest value is -5, the bound becomes 5.
			myYAxisMax = myYAxisMax * -1;
		}		
	}
    
	/**
	 * This method customizes the columns used in Table view mode 
	 * 
	 * @return void
	 */    
    private void customizeColumns()
    {
    	// Turned off after the columns have been created from the model, so later model events do
    	// not rebuild the columns and drop the widths and renderers set below.
    	myTable.setAutoCreateColumnsFromModel(false);
    	
    	// Values can be selected for cut/copy One cell at a time
    	myTable.setSelectionMode(0);
    	// Column reordering is turned off because the columns are looked up by the fixed index
    	// constants below.
    	myTable.getTableHeader().setReorderingAllowed(false);
    	myTable.getTableHeader().setAlignmentY(.5f);
    	myTable.getTableHeader().setAlignmentX(.5f);
    	
    	myTimeColumn = myTable.getColumnModel().getColumn(TIME_COLUMN_INDEX);
    	myTimeColumn.setPreferredWidth(TIME_COLUMN_WIDTH);
    	
    	// The renderer takes the bound at construction, so getYAxisBounds must run before this
    	// method, as update() does.
    	CustomCellRenderer timeColumnCellRenderer = new CustomCellRenderer(myYAxisMax);
    	timeColumnCellRenderer.setHSupaEDCHPower(getHSupaEDCHPower());
		myTimeColumn.setCellRenderer(timeColumnCellRenderer);
		
		myCtrColumn = myTable.getColumnModel().getColumn(COUNTER_COLUMN_INDEX);
		// The counter column reuses the time column width of 200.
		myCtrColumn.setPreferredWidth(TIME_COLUMN_WIDTH);
		
		myValueColumn = myTable.getColumnModel().getColumn(VALUE_COLUMN_INDEX);
		myValueColumn.setPreferredWidth(VALUE_COLUMN_WIDTH);
		
		CustomCellRenderer valueColumnCellRenderer = new CustomCellRenderer(myYAxisMax);
		valueColumnCellRenderer.setHSupaEDCHPower(getHSupaEDCHPower());
		myValueColumn.setCellRenderer(valueColumnCellRenderer);
    }
	
    /**
	 * This method updates the existent Table view  with 
	 * new data.
	 * 
	 * @param LocalcellModel cell
	 * @param DefaultMutableTreeNode selectedNode
	 * @return void
	 */
	public void update(LocalCellModel selectedCell,DefaultMutableTreeNode selectedNode)
	{
		mySelectedCell = selectedCell;
		mySelectedNode = selectedNode;
		
		// selectedNode must not be null and must hold a PIData user object; otherwise the cast
		// below fails.
		TreeNode parentNode = selectedNode.getParent();
		PIGroupModel selectedGroupModel = null;

		if(parentNode instanceof GroupNode)
		{
			GroupNode groupNode = (GroupNode)parentNode;		
			selectedGroupModel = (PIGroupModel)groupNode.getUserObject();
		}
		else
		{
			// look up the group model by the counter id
			String strCounterID = ((PIData)selectedNode.getUserObject()).getID();
			// This lookup needs a controller, so a view built with the no-argument constructor
			// fails on this path.
			PMModel pmModel = myController.getPMModel();
			selectedGroupModel = pmModel.getPIGroupModelByCounterId(strCounterID);
		}
				
		// add the counters/events
		myPMResult = selectedGroupModel.getPMResult();
		
		// initialize the selected counter name
		if(myCounterNamesNotSet)
		{
			setCounterNames(myPMResult.getCounterNames(myCellName));
		}
		PIData piData = (PIData)selectedNode.getUserObject();
		String selectedCounter = piData.getID();
		
		// Get the counter unit for value column
		myValueUnit = selectedGroupModel.getYaxis(selectedCounter); 
					
		// Get the counters of the cell for the first counter name
		PMCounterData[] pmCtrs = myPMResult.getCounters(myCellName,getCounterNames()[0]);
		// The arrays are sized by the time list. addCounters stops at the shorter of the value and
		// time lists, so any slots past that stay null.
		myMaxCounters = pmCtrs.length;
		// Table view model is updated with the valid number of counters
		myCounters = new Number[myMaxCounters ];
		myCounterTimes = new Date[myMaxCounters];			
		addCounters(pmCtrs);
		
		
		// add mouse listener
		JPopupMenu myNormalPopup = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem(myRB.getString("PM.CopyButton_Text"));
		menuItem.setMnemonic(myRB.getMnemonic("PM.CopyButton_Mnemonic"));
		menuItem.setToolTipText(myRB.getString("PM.CopyAction_ToolTipText"));
		menuItem.addActionListener(new CopyListener(myController,mySelectedCell,mySelectedNode));
		myNormalPopup.add(menuItem);
		
		// remove exist PopupListener
		MouseListener[] listeners = myTable.getMouseListeners();
		for (MouseListener listener : listeners)
		{
			if (listener instanceof PopupListener)
			{
			    myTable.removeMouseListener(listener);
			}
		}
		myTable.addMouseListener (new PopupListener(myNormalPopup));
		
		// Finally update the model
		myDataModel.updateModel(myCounters,myCounterTimes);
		myDataModel.setCounterHeaderString(myValueUnit);
		
		// Notify table of new data mode
		myTable.setModel(myTableModelSorter);
		myTable.createDefaultColumnsFromModel();
		// The bound must be computed from the new counters before customizeColumns passes it to
		// the renderers.
		getYAxisBounds();
		customizeColumns();
	}
	
	
    /**
	 * This method add the data to local model to display them.
	 * 
	 * @param pmCounterData counter values and times to add
	 * @return void
	 */
	public void addCounters(PMCounterData[] pmCounterData)
	{
        int arrayIndex =0;
		// The loop stops at the shorter of the two lists, so values and times stay paired; the
		// arrays must hold at least that many slots.
		for(int index =0;index<pmCounterData.length ;index++ )
		{
			myCounters[arrayIndex] = pmCounterData[index].getValue();
			myCounterTimes[arrayIndex] = pmCounterData[index].getTime();	
			arrayIndex ++;
		}
	}

	/**
	 * Getter method returns the view panel
	 * @return JPanel, the top panel of this view
	 */
	public JPanel getView()
	{
		return myTopPanel;
	}
	
	/**
	 * This method is used to set the values will be 
	 * shown in table when counters will be double column
	 *  
	 * @param String[] counter names to display
	 * @return void
	 */
	public void setDisplayedCounterNames(String[] ctrNames)
	{
		// Once this is called, update() no longer takes the names from the PM result.
		myCounterNamesNotSet = false;
		setCounterNames(ctrNames);
	}

	/**
	 * This method is used to set the value will be 
	 * shown in table when  counter will be single column
	 * 
	 * @param String name of the selected cell
	 * @return void
	 */
	public void setDisplayedLocalCell(String cellName) {
		myCellName = cellName;		
	}

	/**
	 * Setter method
	 * 
	 * @param String[] counter names to display
	 * @return void
	 */
	public void setCounterNames(String[] counterNames) 
	{
		myCounterNames = counterNames;		
	}
	
	/**
	 * getter method for PM Counters
	 * 
	 * @return String[] counter names
	 */
	public String[] getCounterNames()
	{
		return myCounterNames;
	}
	
	/**
	 * Setter for FDCHP power and PFEDCH Power use
	 * 
	 * @param boolean true FDCHP and PFEDCH Power use
	 * @return void
	 */
	public void setHSupaEDCHPower(boolean value)
	{
		myHSupaEDCHPower = value;
	}
	
	/**
	 * Getter for FDCHP Power and PFEDCH Power use
	 * 
	 * @return boolean true FDCHP and PFEDCH power is used
	 */
	public boolean getHSupaEDCHPower()
	{
		return myHSupaEDCHPower;
	}
}
