/*
 * Builds the parameter view for the desensitization RF test: a TX table whose first column holds a
 * cell id chosen through a combo-box editor, a panel of allowed power values, and an RX table,
 * stacked in one parameter panel. initializeOtherComponents must run before layoutOtherComponents,
 * since the layout reads the tables and panel it creates. When an antenna is selected,
 * updateTestParameterTable feeds its TX cells to the TX model, panel and cell-id editor and its RX
 * cells to the RX model, and restores earlier cell-id choices if the same antenna is chosen again.
 * A private listener on the TX model re-evaluates the start button after each change and narrows
 * the editor's cell-id choices. Starting a test is gated on a power check done by the TX table.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.em.bts.common.rf.view.table.RFTableModelValidator;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.common.rf.view.test.listener.RFTestViewListener;
import com.nokia.em.bts.common.rf.view.test.table.RFDesensitizationRXTableModel;
import com.nokia.em.bts.common.rf.view.test.table.RFDesensitizationTXTableModel;
import com.nokia.em.bts.common.rf.view.test.table.RFTXTableModel;
import com.nokia.em.bts.common.rf.view.test.table.RFTestTableCellIdCellEditor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.table.PTableHeaderRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * An implementation of the view for the De-sensitization RF test
 */
public class RFDesensitizationParameterView extends AbstractRFPIMTestParameterView {

    /**
     * Layout constraint strings passed with each component to the parameter panel; "wrap 0" leaves
     * no gap between a table header and its table, while "wrap unrelated" leaves a wider gap after
     * each table.
     */
    private static final String TABLE_LABEL_CONSTRAINT = "span, wrap";
    private static final String TABLE_HEADER_CONSTRAINT = "span, wrap 0";
    private static final String TABLE_CONSTRAINT = "span, wrap unrelated";
    private static final String ALLOWED_POWER_PANEL = "span, wrap";
    /**
     * Fixed test type returned by getTestType.
     */
    private static final RFTestEnum TEST_TYPE = RFTestEnum.DESENS;
    
    private CustomPowerColumnRendererEditorPTable myTXTable;
    private AllowedPowerValuesPanel myAllowedPowerValuesPanel;
    private PTable myRXTable;
    private RFDesensitizationTXTableModel myTXTableModel;
    private RFDesensitizationRXTableModel myRXTableModel;
    /**
     * Shared by the TX table's column 0 and the listener; its choices are filled by updateCellIds
     * and narrowed by removeSelectedCellId.
     */
    private RFTestTableCellIdCellEditor myCellIdEditor;
    /**
     * Stays null until initializeTXTableComponent runs, which is why isParameterValueValid checks
     * for null.
     */
    private RFTableModelValidator myTableValidator;
    
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(
            RFDesensitizationParameterView.class);
    /**
     * Constructor of this De-sensitization RF test
     * 
     * @param testViewListener
     * @param arfcnBundleKey
     */
    public RFDesensitizationParameterView(final RFTestViewListener testViewListener , String arfcnBundleKey) {
        super(RFTestDrillDownElementFactory.createDesensDrilldownElement(),
                testViewListener,arfcnBundleKey);
    }

    /**
     * Initializes TX and RX tables and the allowed power values panel.
     */
    @Override
    protected void initializeOtherComponents() {
        // The order matters: the allowed power panel reads myTXTableModel, so building it before
        // the TX table would throw a NullPointerException.
        initializeTXTableComponent();
        initializeAllowedPowerValuesPanel();
        initializeRXTableComponent();
    }

    @Override
    protected void startTest(RFTestRequestObject requestObject) {
        // The test starts only when showInvalidCellsPowerLowerThanMinimumPower returns true; a
        // false result returns without calling the base startTest.
        if(!isInvalidCellsPowerLowerThanMinimumPower()){
            return;
        }
        super.startTest(requestObject);
    }
    
    private boolean isInvalidCellsPowerLowerThanMinimumPower(){
        // Before the TX table exists the check passes, so the start proceeds.
        return myTXTable == null ? true : myTXTable.showInvalidCellsPowerLowerThanMinimumPower();
    }
    
    private void initializeTXTableComponent() {
        myTXTableModel = new RFDesensitizationTXTableModel();
        // The validator wraps the same model the listener watches, so isParameterValueValid
        // reflects the latest edits when tableChanged fires.
        myTableValidator = new RFTableModelValidator(myTXTableModel);
        
        final RFDesensitizationParameterComponentListener listener = new RFDesensitizationParameterComponentListener();
        // One listener object is registered twice: as a Swing TableModelListener it receives
        // tableChanged, and as an RF listener it receives the tableValueChange callbacks.
        myTXTableModel.addTableModelListener(listener);
        myTXTableModel.addRFParameterTableModelListener(listener);
        myTXTable = new CustomPowerColumnRendererEditorPTable(myTXTableModel, 5);
        // Both renderer setters read myTXTable's column model, so they must run after the table is
        // constructed.
        setCellIdRenderer();
        setColumnRenderer();
        myTXTable.getTableHeader().setReorderingAllowed(false);
        myTXTable.packCells(30);
    }

    private void initializeAllowedPowerValuesPanel(){
        // Built from the model's cells as they stand at initialization; updateTestParameterTable
        // later refreshes it with each antenna's TX cells.
        myAllowedPowerValuesPanel = new AllowedPowerValuesPanel(myTXTableModel.getAntennaCells());
    }
    
    private void setCellIdRenderer() {
        final PComboBoxRenderer comboBoxRenderer = new PComboBoxRenderer();
        comboBoxRenderer.setHorizontalAlignment(SwingConstants.LEFT);

        final PComboBox combo = new PComboBox();
        // The editor starts with no cell ids; updateTestParameterTable fills it once an antenna is
        // selected.
        myCellIdEditor = new RFTestTableCellIdCellEditor(combo, Collections.EMPTY_SET);
        // Column 0 holds the cell id, so it is rendered as a left-aligned combo box and edited
        // through the shared cell-id editor.
        myTXTable.getColumnModel().getColumn(0)
                .setCellRenderer(comboBoxRenderer);
        myTXTable.getColumnModel().getColumn(0)
        .setCellEditor(myCellIdEditor);
    }
    
    /**
     * Right-aligns the headers and cells of TX columns 1 to 4; a single renderer instance and a
     * single header renderer are shared by all four columns.
     */
    private void setColumnRenderer() {
        final DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        final PTableHeaderRenderer headerRenderer = new PTableHeaderRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        final TableColumnModel columnModel = myTXTable.getColumnModel();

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
     * The RX table gets plain PTable behaviour with right-aligned columns 1 to 3 and column widths
     * packed to content.
     */
    private void initializeRXTableComponent() {
        myRXTableModel = new RFDesensitizationRXTableModel();
        myRXTable = new PTable(myRXTableModel);
        setCellRenderer();
        myRXTable.getTableHeader().setReorderingAllowed(false);
        myRXTable.packColumns();
    }
   
    private void setCellRenderer() {
        final DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        final PTableHeaderRenderer headerRenderer = new PTableHeaderRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        headerRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        final TableColumnModel columnModel = myRXTable.getColumnModel();

        columnModel.getColumn(1).setHeaderRenderer(headerRenderer);
        columnModel.getColumn(1).setCellRenderer(rightRenderer);
        
        columnModel.getColumn(2).setHeaderRenderer(headerRenderer);
        columnModel.getColumn(2).setCellRenderer(rightRenderer);
        
        columnModel.getColumn(3).setHeaderRenderer(headerRenderer);
        columnModel.getColumn(3).setCellRenderer(rightRenderer);
    }

    /**
     * Adds TX and RX tables and the allowed power values panel to the layout.
     */
    @Override
    protected void layoutOtherComponents() {
        // Components are added top to bottom in this order; each table header is added as its own
        // component because a JTable shows no header unless it sits in a scroll pane.
        getTestParameterPanel().add(getTXTableLabel(), TABLE_LABEL_CONSTRAINT);
        getTestParameterPanel().add(myTXTable.getTableHeader(), TABLE_HEADER_CONSTRAINT);
        getTestParameterPanel().add(myTXTable, TABLE_CONSTRAINT);
        getTestParameterPanel().add(myAllowedPowerValuesPanel, ALLOWED_POWER_PANEL);
        getTestParameterPanel().add(getRXTableLabel(), TABLE_LABEL_CONSTRAINT);
        getTestParameterPanel().add(myRXTable.getTableHeader(), TABLE_HEADER_CONSTRAINT);
        getTestParameterPanel().add(myRXTable, TABLE_CONSTRAINT);
    }

    /**
     * @return TX table label
     */
    private PLabel getTXTableLabel() {
        final PLabel label = PLabel.createSystemText();
        label.setText(myRB.getString("RFPIMDesensitizationTest_TXTableLabel"));
        label.setLabelType(ClientProperties.LABEL_TITLE);
        label.setLabelFor(myTXTable);

        return label;
    }

    /**
     * @return RX table label
     */
    private PLabel getRXTableLabel() {
        final PLabel label = PLabel.createSystemText();
        label.setText(myRB.getString("RFPIMDesensitizationTest_RXTableLabel"));
        label.setLabelType(ClientProperties.LABEL_TITLE);
        label.setLabelFor(myRXTable);

        return label;
    }
    
    /** {@inheritDoc} **/
    @Override
    public void setTxPowerValues(Set<Double> txPowerValues) {
    	// Delegates to the TX table, which applies the power set to its power column.
    	myTXTable.updatePowers(txPowerValues);
	}

    /** {@inheritDoc} **/
    @Override
    public void setCellIds() {
        // Removes every cell id already in column 0 from the editor's choices; empty rows (null)
        // are skipped.
        for (int i = 0; i < myTXTableModel.getRowCount(); i++) {
            if(myTXTableModel.getValueAt(i, 0) != null){
                myCellIdEditor.removeSelectedCellId((Integer) myTXTableModel.getValueAt(i, 0));
            }
        }
    }

    /** {@inheritDoc} **/
    @Override
    protected String getCellIdDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_CellDesensDescription_Text");
    }

    /** {@inheritDoc} **/
    @Override
    protected String getBandwidthDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_BandwidthDesenDescription_Text");
    }
    
    /** {@inheritDoc} **/
    @Override
    protected String getCenterFreqDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_CenterFreqDesenDescription_Text");
    }

    /** {@inheritDoc} **/
    @Override
    protected String getPowerDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_PowerDesenDescription_Text");
    }
    
    /** {@inheritDoc} **/
    @Override
    public RFTestEnum getTestType() {
        return TEST_TYPE;
    }
    
    /** {@inheritDoc} **/
    @Override
    protected void updateTestParameterTable(final RFAntenna antenna) {
        // The previous ids must be read before setSelectedAntenna replaces the model's rows, or
        // they would be lost.
        final List<Integer> previousSelectedCellIds = getPreviousSelectedCellIds(antenna);
        myTXTableModel.setSelectedAntenna(antenna);
        myAllowedPowerValuesPanel.refreshRFCellData(antenna.getTxCells());
        myRXTableModel.setAntennaCells(antenna.getRxCells());
        // TX cell ids are collected into a set, so duplicate ids collapse into one entry.
        final Set<Integer> cellIds = antenna.getTxCells()
                .stream()
                .map(cell -> cell.getCellId())
                .collect(Collectors.toSet());
        myCellIdEditor.updateCellIds(cellIds);
        // Runs after updateCellIds so that restored ids refer to choices the editor now offers.
        initializeCellIds(previousSelectedCellIds, cellIds);
    }
    
    /**
     * @return cell ids currently in the TX table if the given antenna is the one already selected,
     *         otherwise an empty list.
     */
    private List<Integer> getPreviousSelectedCellIds(final RFAntenna antenna){
        final List<Integer> selectedCellIds = new ArrayList<>();
        // Antennas are matched by comparing toString with the model's selected antenna name; on a
        // first or a different antenna the list stays empty.
        if(antenna.toString().equals(myTXTableModel.getSelectedAntennaName())){
            for (int i = 0; i < myTXTableModel.getRowCount(); i++) {
                // Null values are added too, so list index i keeps matching table row i.
                final Integer value = (Integer) myTXTableModel.getValueAt(i, 0);
                selectedCellIds.add(value);
            }
        }
        return selectedCellIds;
    }
    
    /**
     * Keeps previously selected cell ids that belong to the selected antenna and clears the others.
     * Does nothing when the antenna has at most two cells.
     */
    private void initializeCellIds(final List<Integer> previousSelectedCellIds, Set<Integer> cellIdsOfSelectedAntenna) {
        // With two or fewer antenna cells the rows are left exactly as setSelectedAntenna filled
        // them.
        if (myTXTableModel.getAntennaCells().size() <= 2) {
            return;
        }

        for (int i = 0; i < myTXTableModel.getRowCount(); i++) {
            final Integer cellId;
            // Example: previous ids [5, null, 9], new antenna ids {5, 7}, four rows gives row 0 =
            // 5, row 1 = null, row 2 = null because 9 is not in the set, and row 3 = null because
            // the list has no index 3.
            if (previousSelectedCellIds.size() > i && (cellId = previousSelectedCellIds.get(i)) != null
                    && cellIdsOfSelectedAntenna.contains(cellId)) {
                myTXTableModel.setValueAt(cellId, i, 0);
            } else {
                myTXTableModel.setValueAt(null, i, 0);
            }
        }
    }
    
    /** {@inheritDoc} **/
    @Override
    public void restrictionsUpdated(List<RFTestRestrictionRulesEnum> rfTestRestrictions) {
        // Shows the licence icon on the drilldown element while the licence restriction is
        // present; passing null removes it once the restriction is gone.
        getDrilldownElement().setIcon(
                rfTestRestrictions.contains(RFTestRestrictionRulesEnum.DESENSITIZATION_LICENCE_MISSING) ? CommonIcons
                        .getLicenceInfoIcon() : null);
        super.restrictionsUpdated(rfTestRestrictions);
    }
    
    /** {@inheritDoc} **/
    @Override
    public void setParameterValuesToDefault() {
        // EMPTY
    }
    
    /** {@inheritDoc} **/
    @Override
    protected String getDisabledDrilldownStartingText() {
        return myRB.getString("RFPIMDesensitizationTest_TestRestriction_Starting_Text");
    }

    /** {@inheritDoc} **/
    @Override
    protected String getTestDrilldownDescription() {
        return myRB.getString("RFPIMDesensitizationTest_Info_Text");
    }

    /** {@inheritDoc} **/
    @Override
    protected RFTXTableModel getTxTableModel() {
        // Exposes the TX model to the base class, which works with it through the RFTXTableModel
        // type.
        return myTXTableModel;
    }
    
    /** {@inheritDoc} **/
    @Override
    protected void clearTableData(){
        // The RX table is emptied by giving it an empty cell list instead of a dedicated clear
        // call.
        myTXTableModel.clearTableData();
        myRXTableModel.setAntennaCells(Collections.EMPTY_LIST);
    }
    
    /** {@inheritDoc} **/
    @Override
    public boolean isParameterValueValid(){
        // Returns false before the validator exists; afterwards it returns true only when the
        // validator reports no invalid value.
        return Optional.ofNullable(myTableValidator).isPresent() ? !myTableValidator.hasInvalidValue() : false;
    }
    
    /**
     * Listener of the TX table changes
     */
    private class RFDesensitizationParameterComponentListener implements TableModelListener, RFTableModelListener {

        @Override
        public void tableValueChange() {
            // Any reported RF value change disables the visualize button and resets the progress
            // display.
            updateVisualizeButton(false);
            resetProgressComponent();
        }

        @Override
        public void tableValueChange(Object value, int row, int column) {
        }

        @Override
        public void tableChanged(TableModelEvent e) {
            // While the TX table is disabled, model changes leave the start button and editor
            // choices untouched.
            if (!myTXTable.isEnabled()) {
                return;
            }
            // Enables the start button only when the parameters are valid; otherwise the given
            // tooltip explains why it is disabled.
            updateStartButton(isParameterValueValid(), myRB
                    .getString("RFTestTabPanel_StartButton_InvalidParameters_disabledToolTip"));
            
            // Only edits to column 0 narrow the editor's choices, and only the value in the
            // event's first row is read; a null value means the cell was cleared and nothing is
            // removed.
            if (e.getColumn() == 0) {
                Object value = ((RFDesensitizationTXTableModel) e.getSource()).getValueAt(e.getFirstRow(), e.getColumn());
                if (value != null) {
                    myCellIdEditor.removeSelectedCellId((Integer) value);
                }
            }
        }
    }
}
