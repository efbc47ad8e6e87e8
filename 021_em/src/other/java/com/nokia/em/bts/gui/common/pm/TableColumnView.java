/*
 * Shows one performance counter's samples as a table inside a panel, backed by
 * TableChartDataModel. update is the entry point: it reads the selected tree item's group and
 * takes the PMResult for the displayed cell and the first counter name. It copies the values and
 * times into arrays, and initialize then rebuilds the model, popup, column widths and renderers.
 * The cell name must be set through setDisplayedLocalCell before update runs, and on the cell
 * explorer path so must the counter names, through setDisplayedCounterNames. The table object is
 * kept across updates, but the panel and scroll pane are recreated each time, so getView must be
 * called again after every update.
 */
package com.nokia.em.bts.gui.common.pm;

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
import javax.swing.tree.TreeNode;

public class TableColumnView {

  public static int TIME_COLUMN_WIDTH = 200;
  private JPanel myTopPanel;
  private JTable myTable = null;

  private TableChartDataModel myDataModel;
  private JScrollPane myScrollPane;
  private TableColumn myTimeColumn;
  private TableColumn myCtrColumn;
  private TableColumn myValueColumn;
  private long[] myCounters = null;
  private Date[] myCounterTimes = null;
  private long myYAxisMax = -112;
  protected String myCellName;
  private String myValueUnit;
  protected PMCounterData[] myCounterData;
  protected int myMaxCounters = 32;

  //RISE PI_ID: Full name of a counter.
  private boolean myCounterNamesNotSet = true;
  private String myCounterNames[];

  private JPopupMenu myNormalPopup = null;
  private PopupListener myPopupListener = null;
  private PMResult myPMResult = null;
  private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

  private boolean myHSupaEDCHPower = false;

  private LocalCellModel mySelectedCell;
  private DefaultMutableTreeNode mySelectedNode;

  /** Initializes and lays out component. */
  protected void initialize() {


    myTopPanel = new JPanel();
    myTopPanel.setLayout(new BorderLayout());
    // The model is built from the current arrays, so initialize needs myCounters filled first;
    // getYAxisBounds also reads its length.
    myDataModel = new TableChartDataModel(myCounters, myCounterTimes, myValueUnit);
    if (myTable == null)
      myTable = new JTable(myDataModel);
    else {
      // customizeColumns switches off automatic column creation, so a reused table must rebuild
      // its columns explicitly for the new model.
      myTable.setModel(myDataModel);
      myTable.createDefaultColumnsFromModel();
    }
// POPUP MENU
//****************************************
    JMenuItem temp_menu_item;

    myNormalPopup = new JPopupMenu();
    temp_menu_item = new JMenuItem(myRB.getString("PM.CopyButton_Text"));
    temp_menu_item.setMnemonic(myRB.getMnemonic("PM.CopyButton_Mnemonic"));
    // The listener receives the cell and node held at this moment, which is why update stores them
    // before it calls initialize.
    temp_menu_item.addActionListener(new CopyListener(mySelectedCell, mySelectedNode));
    myNormalPopup.add(temp_menu_item);
    // A new popup and mouse listener are made on every initialize; the previous listener is
    // removed from the reused table first.
    if (myPopupListener != null)
      myTable.removeMouseListener(myPopupListener);
    myPopupListener = new PopupListener(myNormalPopup);
    myTable.addMouseListener(myPopupListener);
//*******************************************

    myYAxisMax = -112;
    // The maximum is reset on the line above so an earlier update's values do not carry over; the
    // resulting bound is passed to all three column renderers.
    getYAxisBounds();
    customizeColumns();

    myScrollPane = new JScrollPane(myTable);
    myScrollPane.setPreferredSize(new Dimension(500, 50));

    myTopPanel.add(myScrollPane, BorderLayout.CENTER);

  }

  /** Gets the maximum value from counter values. */
  private void getYAxisBounds() {
    // Starts from the preset value and keeps the largest counter, and a negative result is then
    // made positive: counters {-5, -3} give -3, then 3. An empty array leaves the preset value,
    // which is flipped the same way.
    for (int i = 0; i < myCounters.length; i++) {
      if (myCounters[i] > myYAxisMax)
        myYAxisMax = myCounters[i];
    }//endfor
    if (myYAxisMax < 0)
      myYAxisMax = myYAxisMax * (-1);
  }

  /** Customizes columns of table. */
  private void customizeColumns() {
    myTable.setAutoCreateColumnsFromModel(false);
    myTable.getTableHeader().setReorderingAllowed(false);
    myTable.getTableHeader().setAlignmentY(Component.CENTER_ALIGNMENT);
    myTable.getTableHeader().setAlignmentX(Component.CENTER_ALIGNMENT);

    // getColumn matches the header value, because the default columns carry no other identifier,
    // so the three headers from the model must differ.
    myTimeColumn = myTable.getColumn(myTable.getColumnName(0));
    myTimeColumn.setMaxWidth(TIME_COLUMN_WIDTH);
    myTimeColumn.setMinWidth(TIME_COLUMN_WIDTH);
    myTimeColumn.setPreferredWidth(TIME_COLUMN_WIDTH);

    // Time column renderer
    CustomCellRenderer tcr = new CustomCellRenderer(myYAxisMax);
    tcr.setHSupaEDCHPower(getHSupaEDCHPower());
    myTimeColumn.setCellRenderer(tcr);

    myCtrColumn = myTable.getColumn(myTable.getColumnName(1));
    // The counter column may range from half to double the time column width and starts at the
    // same width.
    myCtrColumn.setMaxWidth(TIME_COLUMN_WIDTH * 2);
    myCtrColumn.setMinWidth(TIME_COLUMN_WIDTH / 2);
    myCtrColumn.setPreferredWidth(TIME_COLUMN_WIDTH);
    CustomCellRenderer ccr = new CustomCellRenderer(myYAxisMax);
    ccr.setHSupaEDCHPower(getHSupaEDCHPower());
    myCtrColumn.setCellRenderer(ccr);

    // The value column keeps its default widths and only gets a renderer.
    myValueColumn = myTable.getColumn(myTable.getColumnName(2));
    CustomCellRenderer idcr = new CustomCellRenderer(myYAxisMax);
    idcr.setHSupaEDCHPower(getHSupaEDCHPower());
    myValueColumn.setCellRenderer(idcr);
  }

  /** Updates data model. */
  public void update(LocalCellModel cell, DefaultMutableTreeNode itemNode) {
    mySelectedCell = cell;
    mySelectedNode = itemNode;
    // The item's parent must be a GroupNode holding a PIGroupModel, and the item must hold PIData;
    // any other node types throw ClassCastException at these casts.
    TreeNode parentNode = itemNode.
        getParent();
    PIGroupModel pdm = (PIGroupModel) ( (GroupNode) parentNode).
        getUserObject();
    myPMResult = pdm.getPMResult();

    if (myCounterNamesNotSet) { // this method has not been called from cellExplorer
      // Names supplied earlier through setDisplayedCounterNames are kept; otherwise the group's
      // result provides the names for myCellName.
      setCounterNames(myPMResult.getCounterNames(myCellName));
    }

    myValueUnit = pdm.getYaxis( ( (PIData) itemNode.getUserObject()).getID());
    // Only the first counter name is shown.
    PMCounterData[] pmc = myPMResult.getCounters(myCellName, getCounterNames() [
                                                 0]);
    myMaxCounters = pmc.length;

    // The arrays are sized exactly to the result, so addCounters fills every slot.
    myCounters = new long[myMaxCounters];
    myCounterTimes = new Date[myMaxCounters];
        this.addCounters(pmc);
    this.initialize();
    myDataModel.updateModel(myCounters, myCounterTimes);
    myTable.setModel(myDataModel);

  }

  public void addCounters(PMCounterData[] pds) {
    // Copies each value and time pair by index; the target arrays must be at least as long as pds,
    // which update ensures.
    for (int i = 0; i < pds.length; i++) {
      myCounters[i] = pds[i].getValue();
      myCounterTimes[i] = pds[i].getTime();
    }//endfor
  }//end addCounters

  public JPanel getView() {
    return this.myTopPanel;
  }

  /* For cellExplorer */
  public void setDisplayedCounterNames(String[] counterNames) {
    // Marks the names as supplied from outside, so later updates do not replace them with names
    // from the result.
    this.myCounterNamesNotSet = false;
    this.setCounterNames(counterNames);
  }

  /** Sets the name of the displayed local cell. */
  public void setDisplayedLocalCell(String cType) {
    this.myCellName = cType;
  }

  public String getDisplayedLocalCell() {
    return this.myCellName;
  }

  public void setCounterNames(String[] counterN) {
    myCounterNames = counterN;
  }

  public String[] getCounterNames() {
    return myCounterNames;
  }

  public void setHSupaEDCHPower(boolean aVal) {
    myHSupaEDCHPower = aVal;
  }

  public boolean getHSupaEDCHPower() {
    return myHSupaEDCHPower;
  }
}
