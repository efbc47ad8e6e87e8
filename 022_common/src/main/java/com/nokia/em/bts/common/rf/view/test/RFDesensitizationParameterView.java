/*
 * Builds the parameter panel for the desensitization test: a TX table whose power column is edited
 * through a combo box, and an RX table listing the selected antenna's RX cells. The base class
 * calls initializeOtherComponents to create both tables, TX first, and layoutOtherComponents to
 * place each one under a label and its detached header. Selecting an antenna fills both models:
 * the TX model gets the whole antenna and the RX model gets its RX cells. A private listener on
 * the TX model alone turns edits into button state. The value-change callback disables the
 * visualize button and resets progress. Each table model event, while the TX table is enabled,
 * enables or disables start using the validator that wraps the TX model.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.em.bts.common.rf.view.table.RFTableModelValidator;
import com.nokia.em.bts.common.rf.view.test.listener.RFTestViewListener;
import com.nokia.em.bts.common.rf.view.test.table.RFDesensitizationRXTableModel;
import com.nokia.em.bts.common.rf.view.test.table.RFDesensitizationTXTableModel;
import com.nokia.em.bts.common.rf.view.test.table.RFTXTableModel;
import com.nokia.em.bts.common.rf.view.test.table.RFTestTablePowerCellEditor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.TableHeaderRenderer;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Reports DESENS as its test type, builds its drill-down element from the desens factory and takes
 * its info and tooltip texts from the class resource bundle.
 */
public class RFDesensitizationParameterView extends AbstractRFPIMTestParameterView {

  /**
   * Constraint strings passed with each add in layoutOtherComponents: labels and tables span the
   * row and wrap, the header wraps with a zero gap so it sits right above its table, and the table
   * wraps with an unrelated gap to part the TX block from the RX block.
   */
  private final static String TABLE_LABEL_CONSTRAINT = "span, wrap";
  private final static String TABLE_HEADER_CONSTRAINT = "span, wrap 0";
  private final static String TABLE_CONSTRAINT = "span, wrap unrelated";
  private final static RFTestEnum TEST_TYPE = RFTestEnum.DESENS;
  private PTable myTXTable;
  private PTable myRXTable;
  private RFDesensitizationTXTableModel myTXTableModel;
  private RFDesensitizationRXTableModel myRXTableModel;
  /**
   * Kept as a field so setTxPowerValues can replace the combo choices after the table exists.
   */
  private RFTestTablePowerCellEditor myPowerCellEditor;
  /**
   * Wraps only the TX model and is null until initializeTXTableComponent runs;
   * isParameterValueValid treats null as invalid.
   */
  private RFTableModelValidator myTableValidator;

  private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFDesensitizationParameterView.class);

  public RFDesensitizationParameterView(RFTestViewListener testViewListener, String arfcnBundleKey) {
    super(RFTestDrillDownElementFactory.createDesensDrilldownElement(), testViewListener, arfcnBundleKey);
  }

  @Override
  protected void initializeOtherComponents() {
    initializeTXTableComponent();
    initializeRXTableComponent();
  }

  private void initializeTXTableComponent() {
    myTXTableModel = new RFDesensitizationTXTableModel();
    myTableValidator = new RFTableModelValidator(myTXTableModel);
    // One listener object serves both the Swing event channel and the model's own value-change
    // callback.
    RFDesensitizationParameterComponentListener listener = new RFDesensitizationParameterComponentListener();
    myTXTableModel.addTableModelListener(listener);
    myTXTableModel.addRFParameterTableModelListener(listener);
    // The table must be assigned before the two renderer helpers run, since both read myTXTable's
    // column model.
    myTXTable = new PTable(myTXTableModel);
    setColumnRenderer();
    setPowerColumnCellRenderer();
    myTXTable.getTableHeader().setReorderingAllowed(false);
    myTXTable.packCells(30);
    
  }

  /**
   * Right-aligns the cells and headers of TX columns 1 to 4, sharing one renderer instance of each
   * kind; column 0 keeps the defaults and column 5 is set up separately. The model needs at least
   * six columns, or getColumn throws.
   */
  private void setColumnRenderer() {
    DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
    TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
    rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

    TableColumnModel columnModel = myTXTable.getColumnModel();
    columnModel.getColumn(1).setHeaderRenderer(headerRenderer);
    columnModel.getColumn(1).setCellRenderer(rightRenderer);
    columnModel.getColumn(2).setHeaderRenderer(headerRenderer);
    columnModel.getColumn(2).setCellRenderer(rightRenderer);
    columnModel.getColumn(3).setHeaderRenderer(headerRenderer);
    columnModel.getColumn(3).setCellRenderer(rightRenderer);
    columnModel.getColumn(4).setHeaderRenderer(headerRenderer);
    columnModel.getColumn(4).setCellRenderer(rightRenderer);
  }
  
  /**
   * Column 5 shows values through a right-aligned combo renderer and edits them through a
   * mandatory-entry combo editor. The editor starts with an empty choice set, which
   * setTxPowerValues fills later.
   */
  private void setPowerColumnCellRenderer() {
    PComboBoxRenderer comboRenderer = new PComboBoxRenderer();
    comboRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    PComboBox combo = new PComboBox();
    combo.setMandatoryEntry(true);
    myPowerCellEditor = new RFTestTablePowerCellEditor(combo, Collections.EMPTY_SET);
    myTXTable.getColumnModel().getColumn(5).setCellRenderer(comboRenderer);
    myTXTable.getColumnModel().getColumn(5).setCellEditor(myPowerCellEditor);
  }

  /**
   * No listener or validator is attached here, so RX content never changes the start button state.
   */
  private void initializeRXTableComponent() {
    myRXTableModel = new RFDesensitizationRXTableModel();
    myRXTable = new PTable(myRXTableModel);
    setCellRenderer();
    myRXTable.getTableHeader().setReorderingAllowed(false);
    myRXTable.packColumns();
  }

  /**
   * Same right alignment as the TX table, applied to RX columns 1 to 3.
   */
  private void setCellRenderer() {
    DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
    TableHeaderRenderer headerRenderer = new TableHeaderRenderer();
    rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
    headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

    TableColumnModel columnModel = myRXTable.getColumnModel();
    columnModel.getColumn(1).setHeaderRenderer(headerRenderer);
    columnModel.getColumn(1).setCellRenderer(rightRenderer);
    columnModel.getColumn(2).setHeaderRenderer(headerRenderer);
    columnModel.getColumn(2).setCellRenderer(rightRenderer);
    columnModel.getColumn(3).setHeaderRenderer(headerRenderer);
    columnModel.getColumn(3).setCellRenderer(rightRenderer);
  }

  /**
   * Headers are added as separate components because a JTable shows its header automatically only
   * inside a scroll pane. The adds run in order: TX label, header and table, then the same for RX.
   */
  @Override
  protected void layoutOtherComponents() {
    getTestParameterPanel().add(getTXTableLabel(), TABLE_LABEL_CONSTRAINT);
    getTestParameterPanel().add(myTXTable.getTableHeader(), TABLE_HEADER_CONSTRAINT);
    getTestParameterPanel().add(myTXTable, TABLE_CONSTRAINT);
    getTestParameterPanel().add(getRXTableLabel(), TABLE_LABEL_CONSTRAINT);
    getTestParameterPanel().add(myRXTable.getTableHeader(), TABLE_HEADER_CONSTRAINT);
    getTestParameterPanel().add(myRXTable, TABLE_CONSTRAINT);
  }

  /**
   * Builds a new label on each call; setLabelFor links it to the TX table.
   */
  private PLabel getTXTableLabel() {
    PLabel label = PLabel.createSystemText();
    label.setText(myRB.getString("RFPIMDesensitizationTest_TXTableLabel"));
    label.setLabelFor(myTXTable);
    return label;
  }

  private PLabel getRXTableLabel() {
    PLabel label = PLabel.createSystemText();
    label.setText(myRB.getString("RFPIMDesensitizationTest_RXTableLabel"));
    label.setLabelFor(myRXTable);
    return label;
  }

  /**
   * Relies on initializeOtherComponents having run, since the editor is created there and is null
   * before.
   */
  @Override
  public void setTxPowerValues(Set<Double> txPowerValues) {
    myPowerCellEditor.updateTxPowerValues(txPowerValues);
  }

  @Override
  protected String getCellIdDescription() {
    return myRB.getString("RFTestTabPanel_AntennaInfoTip_CellDesensDescription_Text");
  }

  @Override
  protected String getBandwidthDescription() {
    return myRB.getString("RFTestTabPanel_AntennaInfoTip_BandwidthDesenDescription_Text");
  }

  @Override
  protected String getCenterFreqDescription() {
    return myRB.getString("RFTestTabPanel_AntennaInfoTip_CenterFreqDesenDescription_Text");
  }

  @Override
  protected String getPowerDescription() {
    return myRB.getString("RFTestTabPanel_AntennaInfoTip_PowerDesenDescription_Text");
  }

  @Override
  public RFTestEnum getTestType() {
    return TEST_TYPE;
  }

  /**
   * The antenna must be non-null, because its RX cells are read directly.
   */
  @Override
  protected void updateTestParameterTable(RFAntenna antenna) {
    myTXTableModel.setSelectedAntenna(antenna);
    myRXTableModel.setAntennaCells(antenna.getRxCells());
  }

  /**
   * Shows the licence icon on the drill-down element while the licence restriction is in the list
   * and clears it otherwise, then lets the base class handle the rest of the list.
   */
  @Override
  public void restrictionsUpdated(List<RFTestRestrictionRulesEnum> rfTestRestrictions) {
    getDrilldownElement().setIcon(
        rfTestRestrictions.contains(RFTestRestrictionRulesEnum.DESENSITIZATION_LICENCE_MISSING) ? CommonIcons
            .getLicenceInfoIcon() : null);
    super.restrictionsUpdated(rfTestRestrictions);
  }

  @Override
  public void setParameterValuesToDefault() {
    //Currently we don't need to implement this concrete function for Desensitization.
  }

  @Override
  protected String getDisabledDrilldownStartingText() {
    return myRB.getString("RFPIMDesensitizationTest_TestRestriction_Starting_Text");
  }

  @Override
  protected String getTestDrilldownDescription() {
    return myRB.getString("RFPIMDesensitizationTest_Info_Text");
  }

  @Override
  protected RFTXTableModel getTxTableModel() {
    return myTXTableModel;
  }

  /**
   * The TX model clears itself, while the RX model is emptied by handing it an empty list, the
   * same route updateTestParameterTable uses to fill it.
   */
  @Override
  protected void clearTableData() {
    myTXTableModel.clearTableData();
    myRXTableModel.setAntennaCells(Collections.EMPTY_LIST);
  }

  /**
   * Before initializeOtherComponents the validator is null and this returns false; afterwards it
   * returns true only when the TX model holds no invalid value.
   */
  @Override
  public boolean isParameterValueValid() {
    return Optional.ofNullable(myTableValidator).isPresent() ? !myTableValidator.hasInvalidValue() : false;
  }

  /**
   * Registered only on the TX model, through both listener interfaces.
   */
  private class RFDesensitizationParameterComponentListener implements TableModelListener, RFTableModelListener {

    /**
     * A value change makes any earlier result stale, so visualizing is disabled and the progress
     * display is reset.
     */
    @Override
    public void tableValueChange() {
      updateVisualizeButton(false);
      resetProgressComponent();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
      // While the TX table is disabled, events leave the start button exactly as it was.
      if (!myTXTable.isEnabled()) {
        return;
      }
      // The second argument is the tooltip shown when start is disabled because a value is
      // invalid.
      updateStartButton(isParameterValueValid(),
          myRB.getString("RFTestTabPanel_StartButton_InvalidParameters_disabledToolTip"));
    }
    
    @Override
    public void tableValueChange(Object value, int row, int column) {
    }
  }
}
