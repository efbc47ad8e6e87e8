/*
 * Shows the history view for one optical interface and one measurement type: a value-history table
 * and a histogram table, with combo boxes to choose which interface and measurement are shown.
 * Each new batch of monitoring data, and each new selection in either combo box, leads to
 * refreshDisplayedData. That method asks the controller for up to two DiagnosticData entries and
 * passes them to both table models. Before any refresh, updateOpticalInterfaceComboBox rebuilds
 * the interface list from the controller and keeps the previous selection when an entry with the
 * same getLinkDistName is still present. The two resize methods let the parent adjust the scroll
 * panes to fit the window.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.historyvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.EmptyOpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.OpticalInterfaceIdentifier;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringController;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringListener;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringTabPanel;
import com.nokia.em.bts.common.test.rxtxmonitoring.RxTxMonitoringUtility;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.DiagnosticData.MeasurementType;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class HistoryValueTabPanel extends RxTxMonitoringTabPanel implements RxTxMonitoringListener, ItemListener
{
  private static final long serialVersionUID = 8695481231770448295L;
  /**
   * Fixed pixel heights for the two scroll panes; the histogram height is also the lower bound
   * used in resizeHistogramScrollPaneSize.
   */
  private final int VALUE_HISTORY_TABLE_HEIGHT = 142;
  private final int HISTOGRAM_TABLE_HEIGHT = 240;
  
  private PLabel myMeasurementLabel;
  private PComboBox myMeasurementComboBox;
  private DefaultComboBoxModel myMeasurementComboBoxModel;
  private ValueHistoryTableModel myValueHistoryTableModel;
  private PLabel myValueHistoryLabel;
  private HistoryValuesTable myValueHistoryTable;
  private HistogramTableModel myHistogramTableModel;
  private HistogramTable myHistogramTable;
  private PLabel myHistogramLabel;
  private RxTxMonitoringController myController;
  private JScrollPane myValueHistoryTableScrollPane;
  private JScrollPane myHistogramTableScrollPane;
  
  public HistoryValueTabPanel(RxTxMonitoringController controller)
  {
    myController = controller;
    initialise();
  }
  
  /**
   * Gives the value-history pane the given width minus 250 at a fixed height; for example, width
   * 900 gives a 650x142 pane.
   */
  public void resizeValueHistoryScrollPaneSize(int width)
  {
    myValueHistoryTableScrollPane.setSize(width - 250,VALUE_HISTORY_TABLE_HEIGHT);
    myValueHistoryTableScrollPane.setMaximumSize(new Dimension(width - 250,VALUE_HISTORY_TABLE_HEIGHT));
    myValueHistoryTableScrollPane.repaint(1);
  }
  
  /**
   * The height argument is a change added to the pane's current height, not a new height, and the
   * result never drops below HISTOGRAM_TABLE_HEIGHT. For example, at the current 240 a change of
   * -30 gives 210, which is clamped back to 240, while +60 gives 300.
   */
  public void resizeHistogramScrollPaneSize(int width, int height)
  {
    int tableHeight = myHistogramTableScrollPane.getHeight();
    int newHeight = tableHeight + height;
    if (newHeight < HISTOGRAM_TABLE_HEIGHT)
    {
      newHeight = HISTOGRAM_TABLE_HEIGHT;
    }
    myHistogramTableScrollPane.setSize(width - 40,newHeight);
    myHistogramTableScrollPane.setMaximumSize(new Dimension(width - 40,newHeight));
    myHistogramTableScrollPane.repaint(1);
  }
  
  /**
   * The order matters here: the labels must exist before the combo boxes call setLabelFor, and
   * both tables must exist before layoutUI reads their column widths. The inherited initialisation
   * runs first because later steps use inherited fields such as the optical-interface combo box.
   */
  @Override
  protected void initialise()
  {
    super.initialise();
    initialiseLabels();
    initialiseComboBoxes();
    initaliseValueHistoryTable();
    initialiseHistogram();
    layoutUI();
  }
  
  private void initialiseLabels()
  {
    this.myMeasurementLabel = createLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.HistoryValueMeasurementLabel_Text"),
         ClientProperties.LABEL_SYSTEM_TEXT);
    myMeasurementLabel.setDisplayedMnemonic(RxTxMonitoringUtility.getMnemonic("RxTxMonitoring.HistoryValueMeasurementLabel_Mnemonic"));
    this.myValueHistoryLabel = createLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.HistoryValueValueHistoryLabel"),
         ClientProperties.LABEL_TITLE);
    this.myHistogramLabel = createLabel(RxTxMonitoringUtility.getString("RxTxMonitoring.HistoryValueHistogramLabel"),
         ClientProperties.LABEL_TITLE);
  }
  
  private void initialiseComboBoxes()
  {
    // One wrapper per MeasurementType value, in enum order, so the combo box shows readable names
    // but still yields the enum.
    myMeasurementComboBoxModel = new DefaultComboBoxModel(
        MeasurementTypeWrapper.getMeasurementTypeList(MeasurementType.values()));
    myMeasurementComboBox = new PComboBox(myMeasurementComboBoxModel);
    myMeasurementComboBox.addItemListener(HistoryValueTabPanel.this);
    this.myOpticalInterfaceComboBox.addItemListener(HistoryValueTabPanel.this);
    this.myMeasurementLabel.setLabelFor(myMeasurementComboBox);
    // Both selectors stay disabled until updateOpticalInterfaceComboBox finds at least one
    // interface.
    this.myOpticalInterfaceComboBox.setEnabled(false);
    myMeasurementComboBox.setEnabled(false);
  }
  
  private void initaliseValueHistoryTable()
  {
    this.myValueHistoryTableModel = new ValueHistoryTableModel();
    this.myValueHistoryTable = new ValueHistoryTable(myValueHistoryTableModel);
  }
  
  private void initialiseHistogram()
  {
    this.myHistogramTableModel = new HistogramTableModel();
    this.myHistogramTable = new HistogramTable(myHistogramTableModel);
    
  }
  
  private void layoutUI()
  {
    // Three rows: selectors, the value history, and the histogram; only the last row is given
    // "grow", so extra height goes to the histogram.
    setLayout(new MigLayout("","16px[grow]12px[]","[]14px[][grow]"));
    PPanel comboBoxesPanel = createComboBoxesPanel();
    PPanel valueHistoryTablePanel = createValueHistoryTablePanel();
    PPanel histogramPanel = createHistogramPanel();
    add(comboBoxesPanel, "wrap");
    add(valueHistoryTablePanel, "wrap, grow, spanx");
    add(histogramPanel, "spanx, wrap, grow");
  }
  
  private PPanel createComboBoxesPanel()
  {

    PPanel panel = new PPanel(new MigLayout("insets 0 1px 0 0","[grow]", "[]6px[]"));
    // Copies the interface combo box's preferred size so that the two selectors line up at the
    // same width.
    myMeasurementComboBox.setPreferredSize(this.myOpticalInterfaceComboBox.getPreferredSize());
    panel.add(this.myOpticalInterfaceLabel);
    panel.add(this.myOpticalInterfaceComboBox,"grow, align left");
    panel.add(this.myLostInterfaceLabel, "wrap,grow");
    panel.add(myMeasurementLabel);
    panel.add(myMeasurementComboBox);
    return panel;
  }
  
  private void comboBoxSetPreferredWidth(PComboBox comboBox)
  {
    int width = 25 + getFontMetrics(getFont()).stringWidth("FSXX XX OPT IF XX - FRXX XX OPT IF XX");
    int height = comboBox.getPreferredSize().height;
    comboBox.setMaximumSize(new Dimension(width,height));
    comboBox.setPreferredSize(new Dimension(width,height));
    comboBox.setSize(new Dimension(width,height));
  }
  
  private PPanel createValueHistoryTablePanel()
  {
   PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0","[grow]6[200]","[]6px[]")); 
   myValueHistoryTableScrollPane = new JScrollPane(myValueHistoryTable);
   // The pane's width limits come from the sum of the five column preferred widths: the minimum is
   // 40 pixels less and the maximum 50 pixels more. This needs the model to supply at least five
   // columns, which ValueHistoryTableModel does.
   int firstCol = myValueHistoryTable.getColumnModel().getColumn(0).getPreferredWidth();
   int secondCol = myValueHistoryTable.getColumnModel().getColumn(1).getPreferredWidth();
   int thirdCol = myValueHistoryTable.getColumnModel().getColumn(2).getPreferredWidth();
   int forthCol = myValueHistoryTable.getColumnModel().getColumn(3).getPreferredWidth();
   int fifthCol = myValueHistoryTable.getColumnModel().getColumn(4).getPreferredWidth();
   int colSum = firstCol + secondCol + thirdCol + forthCol + fifthCol;
   myValueHistoryTableScrollPane.setMinimumSize(new Dimension (colSum - 40, VALUE_HISTORY_TABLE_HEIGHT));
   myValueHistoryTableScrollPane.setMaximumSize(new Dimension (colSum + 50, VALUE_HISTORY_TABLE_HEIGHT));
   myValueHistoryTableScrollPane.setSize(colSum , VALUE_HISTORY_TABLE_HEIGHT);
   panel.add(myValueHistoryLabel, "gapleft 1, wrap");
   panel.add(myValueHistoryTableScrollPane, "spanx, grow");
   return panel;
  }
  
  private PPanel createHistogramPanel()
  {
    PPanel panel = new PPanel(new MigLayout("insets 0 0 0 0","[grow]6[]","[]6px[grow]"));
    myHistogramTableScrollPane = new JScrollPane(myHistogramTable);
    // Same width derivation as the value-history pane, with wider slack: the minimum is the sum
    // minus 40, the maximum the sum plus 100, and the initial size the sum plus 50.
    int firstCol = myHistogramTable.getColumnModel().getColumn(0).getPreferredWidth();
    int secondCol = myHistogramTable.getColumnModel().getColumn(1).getPreferredWidth();
    int thirdCol = myHistogramTable.getColumnModel().getColumn(2).getPreferredWidth();
    int forthCol = myHistogramTable.getColumnModel().getColumn(3).getPreferredWidth();
    int fifthCol = myHistogramTable.getColumnModel().getColumn(4).getPreferredWidth();
    int colSum = firstCol + secondCol + thirdCol + forthCol + fifthCol;
    myHistogramTableScrollPane.setMinimumSize(new Dimension(colSum - 40,HISTOGRAM_TABLE_HEIGHT));
    myHistogramTableScrollPane.setMaximumSize(new Dimension(colSum + 100, HISTOGRAM_TABLE_HEIGHT));
    myHistogramTableScrollPane.setSize(colSum + 50,HISTOGRAM_TABLE_HEIGHT);
    panel.add(myHistogramLabel, "gapleft 1, wrap");
    panel.add(myHistogramTableScrollPane, "grow");
    return panel;
  }
  
  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // A change of selection fires a DESELECTED event for the old item and a SELECTED event for the
    // new one; acting only on SELECTED refreshes once per change.
    if (e.getStateChange() == ItemEvent.SELECTED)
    {
      refreshDisplayedData();
    }
  }

  @Override
  public void monitoringDataReceived()
  {
    // The interface list is rebuilt before the refresh, so the refresh reads the selection that
    // fits the new data.
    updateOpticalInterfaceComboBox();
    refreshDisplayedData();
  }
  
  private void refreshDisplayedData()
  {
    OpticalInterfaceIdentifier opticalInterface = (OpticalInterfaceIdentifier)myOpticalInterfaceComboBox.getSelectedItem();
    MeasurementTypeWrapper wrapper = (MeasurementTypeWrapper)myMeasurementComboBox.getSelectedItem();
    MeasurementType type = wrapper.getType();
    // The controller's list is read by position: index 0 gives the start data and index 1 the end
    // data. A list with one entry leaves the end null, and an empty list leaves both null, which
    // makes the value-history table show no rows.
    List<DiagnosticData> data = myController.getDataFor(opticalInterface.getLinkDistName(), type);
    DiagnosticData startDiagnosticData = data.size() > 0 ? data.get(0) : null;
    DiagnosticData endDiagnosticData = data.size() > 1 ? data.get(1) : null;
    myValueHistoryTableModel.updateTableData(startDiagnosticData,endDiagnosticData,opticalInterface);
    myHistogramTableModel.updateTableData(startDiagnosticData, endDiagnosticData, opticalInterface);
    myLostInterfaceLabel.setVisible(opticalInterface.isDeleted() ? true : false);
  }
  
  private void updateOpticalInterfaceComboBox()
  {
    List<OpticalInterfaceIdentifier> identifiers = myController.getOpticalInterfaceIndentifiers();
    boolean isOpticalInterfaceListChanged = checkIfOpticalInterfaceListChanged(identifiers);
    // The selection is captured before the model is cleared so that
    // doUpdateOpticalInterfaceComboBox can restore it. Adding the first element to an emptied
    // DefaultComboBoxModel selects it, so item listeners may fire while the model is being
    // rebuilt.
    OpticalInterfaceIdentifier selected = (OpticalInterfaceIdentifier)myOpticalInterfaceComboBox.getSelectedItem();
    myOpticalInterfaceComboBoxModel.removeAllElements();
    doUpdateOpticalInterfaceComboBox(selected, identifiers);
    
    // With no interfaces, a placeholder entry is selected and the measurement selector returns to
    // its first item, so neither combo box is left without a selection.
    if (myOpticalInterfaceComboBoxModel.getSize() == 0)
    {
      EmptyOpticalInterfaceIdentifier emptyIdentifier = EmptyOpticalInterfaceIdentifier.getInstance();
      myOpticalInterfaceComboBoxModel.addElement(emptyIdentifier);
      myOpticalInterfaceComboBoxModel.setSelectedItem(emptyIdentifier);
      myMeasurementComboBoxModel.setSelectedItem(myMeasurementComboBox.getItemAt(0));
    }
    
    myMeasurementComboBox.setEnabled(!identifiers.isEmpty());
    myOpticalInterfaceComboBox.setEnabled(!identifiers.isEmpty());
    
    if (isOpticalInterfaceListChanged)
    {
      displayUpdatedInterfaceListBalloonMessage();
    }
  }

  /**
   * Adds the identifiers in the controller's order and selects any identifier whose
   * getLinkDistName equals that of the previous selection; if several match, the last one stays
   * selected. It returns true only when such a match was found.
   */
  private boolean doUpdateOpticalInterfaceComboBox(OpticalInterfaceIdentifier selected, List<OpticalInterfaceIdentifier> identifiers)
  {
    boolean hasSelected = false;
    for (OpticalInterfaceIdentifier identifier : identifiers)
    {
      myOpticalInterfaceComboBoxModel.addElement(identifier);
      if ((selected != null) && identifier.getLinkDistName().equals(selected.getLinkDistName()))
      {
        myOpticalInterfaceComboBoxModel.setSelectedItem(identifier);
        hasSelected = true;
      }
    }
    return hasSelected;
  }

  /**
   * Holds one MeasurementType for the combo box; JComboBox's default renderer shows toString, so
   * the list displays the localised name from RxTxMonitoringUtility.
   */
  protected static class MeasurementTypeWrapper
  {
    private MeasurementType myType;
    
    public MeasurementTypeWrapper(MeasurementType type)
    {
      myType = type;
    }
    
    @Override
    public String toString()
    {
      return RxTxMonitoringUtility.getMeasurementTypeName(myType);
    }
    
    public MeasurementType getType()
    {
      return myType;
    }
    
    public static MeasurementTypeWrapper[] getMeasurementTypeList(MeasurementType[] values)
    {
      MeasurementTypeWrapper[] array = new MeasurementTypeWrapper[values.length];
      for (int i = 0; i < values.length; i++)
      {
        array[i] = new MeasurementTypeWrapper(values[i]);
      }
      return array;
    }
  }
}
