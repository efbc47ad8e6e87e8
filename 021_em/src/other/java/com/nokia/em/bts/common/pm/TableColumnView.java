package com.nokia.em.bts.common.pm;

import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMCounterData;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PMResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>
 * Description: Table view showing PM counter values.
 * </p>
 */

public class TableColumnView
{

    // Class Attributes
    public static int TIME_COLUMN_WIDTH = 200;

    // UI components
    private JPanel myTopPanel;
    private JTable myTable = null;
    private TableChartDataModel myDataModel;
    private JScrollPane myScrollPane;
    private TableColumn myTimeColumn;
    private TableColumn myCtrColumn;
    private TableColumn myValueColumn;

    //  model attributes
    private long[] myCounters = null;
    private Date[] myCounterTimes = null;
    // long type maxYaxis used to hold the maximum value required for YAxis.
    private long myYAxisMax = -112;

    // Control Attributes
    protected String myCellName; // Displayed cell name
    private String myValueUnit;
    protected PMCounterData[] myCounterData; // Data received from PMDataHandler

    protected int myMaxCounters =32;
    private boolean myCounterNamesNotSet = true;
    private String[] myCounterNames;


      private JPopupMenu myNormalPopup = null;
      private PopupListener myPopupListener = null;

    // This attribute holds the pmResult
    private PMResult myPMResult = null;

    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    private boolean myHSupaEDCHPower = false;
  private LocalCellModel mySelectedCell;
  private DefaultMutableTreeNode mySelectedNode;

    /**
     * initialize Creates and sets up the UI.
     */

    protected void initialize()
    {
        myTopPanel = new JPanel();
        myTopPanel.setLayout(new BorderLayout());

        // create table model
        myDataModel = new TableChartDataModel(myCounters, myCounterTimes, myValueUnit);

        // create table and assign model
        if (myTable == null)
        {
          myTable = new JTable(myDataModel);
        }
        else
        {
            // A reused table keeps its listeners; the previous popup listener is removed below.
            myTable.setModel(myDataModel);
            // Rebuilds the columns for the new model before customizeColumns looks them up by
            // header name.
            myTable.createDefaultColumnsFromModel();
        }

    // Create Popup menu with Copy button
    myNormalPopup = new JPopupMenu();

    // Create copy button
    JMenuItem myCopyButton = new JMenuItem(myRB.getString("PM.CopyButton_Text"));
    myCopyButton.setMnemonic(myRB.getMnemonic("PM.CopyButton_Mnemonic"));
    myCopyButton.addActionListener(new CopyListener(mySelectedCell,mySelectedNode));
    myNormalPopup.add(myCopyButton);

    // Add it to PM table, in place of the previous popup listener
    if (myPopupListener != null)
      myTable.removeMouseListener(myPopupListener);
    myPopupListener = new PopupListener(myNormalPopup);
    myTable.addMouseListener(myPopupListener);


        // The maximum is reset on each build so it reflects only the current counters.
        myYAxisMax = -112;

        // Must run before customizeColumns, which hands the maximum to every renderer.
        getYAxisBounds();

        customizeColumns();


        myScrollPane = new JScrollPane(myTable);
        myScrollPane.setPreferredSize(new Dimension(500, 50));
        myTopPanel.add(myScrollPane, BorderLayout.CENTER);

    }

    /**
     * getYAxisBounds finds the maximum to be shown in Y axis.
     */

    private void getYAxisBounds()
    {
        // get the maximum y axis value
        for (int i = 0; i < myCounters.length; i++)
        {
            // Starting from -112, an array whose values are all below -112 leaves the maximum at
            // -112, and an empty array also leaves it there.
            if (myCounters[i] > myYAxisMax)
            {
                myYAxisMax = myCounters[i];
            }
        }

        // check for negative max bound.
        if (myYAxisMax < 0)
        {
            // A negative maximum is mirrored to positive, for example -50 becomes 50 and the start
            // value -112 becomes 112.
            myYAxisMax *= -1;
        }
    }

    /**
     * customizeColumns
     */
    private void customizeColumns()
    {
        // Assign column width and ColumnRenderer
        // disable column reordering
        myTable.setAutoCreateColumnsFromModel(false);
        myTable.getTableHeader().setReorderingAllowed(false);
        myTable.getTableHeader().setAlignmentY(Component.CENTER_ALIGNMENT);
        myTable.getTableHeader().setAlignmentX(Component.CENTER_ALIGNMENT);

        // Get time column & and set fixed width
        myTimeColumn = myTable.getColumn(myTable.getColumnName(0));
        myTimeColumn.setMaxWidth(TIME_COLUMN_WIDTH);
        myTimeColumn.setMinWidth(TIME_COLUMN_WIDTH);
        myTimeColumn.setPreferredWidth(TIME_COLUMN_WIDTH);
        CustomCellRenderer timeRenderer = new CustomCellRenderer(myYAxisMax);
        timeRenderer.setHSupaEDCHPower(getHSupaEDCHPower());
        myTimeColumn.setCellRenderer(timeRenderer);

        // get Counter value column.
        myCtrColumn = myTable.getColumn(myTable.getColumnName(1));
        // The counter column may range from 100 to 400 pixels with 200 preferred, given the width
        // of 200.
        myCtrColumn.setMaxWidth(TIME_COLUMN_WIDTH * 2);
        myCtrColumn.setMinWidth(TIME_COLUMN_WIDTH / 2);
        myCtrColumn.setPreferredWidth(TIME_COLUMN_WIDTH);
        CustomCellRenderer ctrRenderer = new CustomCellRenderer(myYAxisMax);
        ctrRenderer.setHSupaEDCHPower(getHSupaEDCHPower());
        myCtrColumn.setCellRenderer(ctrRenderer);

        // get the scale column.
        myValueColumn = myTable.getColumn(myTable.getColumnName(2));
        CustomCellRenderer valueRenderer = new CustomCellRenderer(myYAxisMax);
        valueRenderer.setHSupaEDCHPower(getHSupaEDCHPower());
        myValueColumn.setCellRenderer(valueRenderer);

    }

    /**
     * update update the view.
     */

    public void update(LocalCellModel selectedCell, DefaultMutableTreeNode selectedNode)
    {
        mySelectedCell = selectedCell;
        mySelectedNode = selectedNode;

        // The selected node's parent must be a GroupNode holding a PIGroupModel, and the node
        // itself must hold PIData.
        PIGroupModel yAxisSelection = (PIGroupModel) ((GroupNode) mySelectedNode.getParent())
                .getUserObject();
        myPMResult = yAxisSelection.getPMResult();
        // Names given through setDisplayedCounterNames are kept; otherwise they are read from the
        // result on every update.
        if (myCounterNamesNotSet)
        {
            setCounterNames(myPMResult.getCounterNames(myCellName));
        }

        myValueUnit = yAxisSelection.getYaxis( ((PIData) mySelectedNode.getUserObject()).getID());
        // Only the first counter name is shown; the name list must not be empty.
        PMCounterData[] counterData = myPMResult.getCounters(myCellName , getCounterNames()[0]);

        // Initialize the array size from the received counter data.
        myMaxCounters = counterData.length;
        // Arrays are sized exactly to the received data so every row has a value and a time.
        myCounters = new long[myMaxCounters];
        myCounterTimes = new Date[myMaxCounters];

        addCounters(counterData);
        // initialize builds a new model, table columns and popup each time the view is updated.
        initialize();

        myDataModel.updateModel(myCounters, myCounterTimes);
        myTable.setModel(myDataModel);

    }

    /**
     * addCounters stores counter values and times.
     * 
     * @param counterData PMCounterData[]
     */
    public void addCounters(PMCounterData[] counterData)
    {
        for (int i = 0; i < counterData.length; i++)
        {
            myCounters[i] = (counterData[i].getValue()) ;
            myCounterTimes[i] = counterData[i].getTime();
        }
    }

    /**
     * getView
     * 
     * @return JPanel
     */
    public JPanel getView()
    {
        return myTopPanel;
    }

    /**
     * Sets the counter names to display; they are then no longer taken from
     * the PM result.
     */
    public void setDisplayedCounterNames(String[] counterNames)
    {
        // Once set here, counter names are no longer replaced from the PM result in update.
        myCounterNamesNotSet = false;
        setCounterNames(counterNames);
    }


    public void setDisplayedLocalCell(String cell)
    {
        this.myCellName = cell;

    }

    /**
     * get MyCellName
     * @return String
     */
    public String getDisplayedLocalCell()
    {
        return myCellName;
    }


    public void setCounterNames(String[] counters)
    {
        myCounterNames = counters;
    }

    /**
     * getCounterNames
     * @return String[]
     */
    public String[] getCounterNames()
    {
        return myCounterNames;
    }

    /**
     * Set HSupaEDCH Power Flag
     * @param HSupaPowercounter boolean
     */
    public void setHSupaEDCHPower(boolean HSupaPowercounter)
    {
        myHSupaEDCHPower= HSupaPowercounter;

    }
    /**
     * getHSupaEDCH Power Flag
     * @return boolean
     */
    public boolean getHSupaEDCHPower()
    {
        return myHSupaEDCHPower;
    }


}
