/*
 * Shows the parameters of the RF scan test: a table where the user picks an antenna, a capture
 * type and a cell id, plus a label and an info button that explain each choice. Antenna lists
 * arrive through updateAntennas, which queues them while isAntenaUpdateDelayed() is true and
 * otherwise applies them with setAntennas. updateAntennaList later replays the queue and checks
 * that the earlier selection is still usable, showing info boxes when it is not. Table edits reach
 * the inner listener, which resets progress and recomputes the start button from the validator.
 * getRequestObject turns the current selection into the scan request.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.service.dataobject.RFScanCaptureType;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.em.bts.common.rf.view.table.RFTableModelValidator;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFAntennaRequestObject;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFAntennaRequestObjectFactory;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.common.rf.view.test.listener.RFTestViewListener;
import com.nokia.em.bts.common.rf.view.test.table.RFScanTableAntennaCellEditor;
import com.nokia.em.bts.common.rf.view.test.table.RFScanTableCaptureTypeCellEditor;
import com.nokia.em.bts.common.rf.view.test.table.RFScanTableCellIdCellEditor;
import com.nokia.em.bts.common.rf.view.test.table.RFScanTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

public class RFScanParameterView extends AbstractRFParameterView {
    private static final String TABLE_LABEL_CONSTRAINT = "hidemode 3, split 2";
    private static final String INFO_BUTTON_CONSTRAINT = "hidemode 3, wrap 0";
    private static final String TABLE_HEADER_CONSTRAINT = "hidemode 3, wrap 0px";
    private static final String TABLE_CONSTRAINT = "hidemode 3, wrap unrelated";
    private static final String SPAN_WRAP_CONSTRAINT = "span, wrap";
    private static final String SKIP_CONSTRAINT = "skip";
    private static final String FEEDBACK_TX_INFO_TIP_CONSTRAINT = "ay top, skip";
    private static final String WRAP_CONTSRAINT = "wrap";
    private static final String PARAMETER_PANEL_CONSTRAINT = "insets 0 0 0 0";

    private static final RFTestEnum TEST_TYPE = RFTestEnum.RFSCAN;

    private PPanel myParameterPanel;
    private PTable myTable;

    private RFScanTableModel myTableModel;

    private RFTableModelValidator myTableValidator;

    /**
     * Holds the antenna lists received while updates are delayed, in arrival order;
     * updateAntennaList drains it. As a copy-on-write list, it can be iterated over a snapshot
     * even if more updates arrive during the iteration.
     */
    private final List<List<RFAntenna>> myAntennaListQueue = new CopyOnWriteArrayList<>();

    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFScanParameterView.class);

    public RFScanParameterView(RFTestViewListener testViewListener) {
        super(RFTestDrillDownElementFactory.createRFScanDrilldownElement(), testViewListener);

        initUI();
        layoutUI();
    }

    /**
     * The model must exist before initTable, which builds the PTable from it, and before the
     * validator that wraps it. One listener instance is registered both as a Swing table listener
     * and as an RF parameter listener. Columns 0, 1 and 2 get combo editors for antenna, capture
     * type and cell id. Each column shows its value through a left-aligned combo renderer, and the
     * capture type column also gets a minimum width of 200 scaled units.
     */
    private void initUI() {
        myParameterPanel = new PPanel(new MigLayout(PARAMETER_PANEL_CONSTRAINT));
        myTableModel = new RFScanTableModel();
        initTable();
        myTableValidator = new RFTableModelValidator(myTableModel);
        RFScanParameterComponentListener listener = new RFScanParameterComponentListener();
        myTableModel.addTableModelListener(listener);
        myTableModel.addRFParameterTableModelListener(listener);
        setCellRenderer(new RFScanTableAntennaCellEditor(new PComboBox()), 0);
        setCellRenderer(new RFScanTableCaptureTypeCellEditor(new PComboBox()), 1, 200);
        setCellRenderer(new RFScanTableCellIdCellEditor(new PComboBox()), 2);

        // The column order is fixed because the editors address columns by index and the tooltip
        // reads the column to the left.
        myTable.getTableHeader().setReorderingAllowed(false);
        myTable.packCells(100);
    }

    private void initTable() {
        // Whenever the cell left of the hovered one holds a composite or raw composite RX capture
        // type, the hover text explains that the cell id is disabled. Otherwise the table's own
        // tooltip is used.
        myTable = new PTable(myTableModel) {
            @Override
            public String getToolTipText(MouseEvent ev) {
                Point p = ev.getPoint();
                int row = rowAtPoint(p);
                int col = columnAtPoint(p);
                TableModel tableModel = getModel();
                // the capture type column lies left of the hovered column
                Object captureType = tableModel.getValueAt(row, col - 1);
                if (RFScanCaptureType.RAW_COMPOSITE_RX.equals(captureType) || RFScanCaptureType.COMPOSITE_RX.equals(captureType)) {
                    return myRB.getString("RFScanTest_CellId_Disabled_Tooltip");
                }
                return super.getToolTipText(ev);
            }
        };
    }

    /**
     * Adds a minimum width on top of the renderer and editor setup, with widthSize passed through
     * ScaleUtils.scale.
     */
    private void setCellRenderer(DefaultCellEditor cellEditor, int columnIndex, int widthSize) {
        setCellRenderer(cellEditor, columnIndex);
        myTable.getColumnModel().getColumn(columnIndex).setMinWidth(ScaleUtils.scale(widthSize));
    }

    private void setCellRenderer(DefaultCellEditor cellEditor, int columnIndex) {
        PComboBoxRenderer comboRenderer = new PComboBoxRenderer();
        comboRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        myTable.getColumnModel().getColumn(columnIndex).setCellRenderer(comboRenderer);
        myTable.getColumnModel().getColumn(columnIndex).setCellEditor(cellEditor);
    }

    /**
     * The label and the info button share one row through split 2. The table header is added as
     * its own component because the table sits directly in the panel rather than in a scroll pane.
     */
    private void layoutUI() {
        myParameterPanel.add(getTableLabel(), TABLE_LABEL_CONSTRAINT);
        myParameterPanel.add(createAntennaInfoButton(), INFO_BUTTON_CONSTRAINT);
        myParameterPanel.add(myTable.getTableHeader(), TABLE_HEADER_CONSTRAINT);
        myParameterPanel.add(myTable, TABLE_CONSTRAINT);

    }

    private PLabel getTableLabel() {
        PLabel label = PLabel.createSystemText();
        label.setText(myRB.getString("RFScanTest_TableLabel"));
        label.setLabelFor(myTable);
        return label;
    }

    /**
     * Builds a tip grid in which each name label is followed by a description that spans the rest
     * of the row and wraps. The capture type option rows skip the first cell, so their names sit
     * under the description column. The TX option row is added only when ProductInfo.isRdMode() is
     * true.
     */
    private InfoButton createAntennaInfoButton() {
        JPanel infoPanel = new JPanel(new MigLayout());
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_Antenna_Text")));
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_AntennaDescription_Text")),
                SPAN_WRAP_CONSTRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CaptureType_Text")));
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CaptureType_Description_Text")),
                SPAN_WRAP_CONSTRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CompositeRXOption_Text")),
                SKIP_CONSTRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CompositeRXOption_Description_Text")),
                WRAP_CONTSRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_RawPDRXOption_Text")), SKIP_CONSTRAINT);
        infoPanel
                .add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_RawPDRXOption_Description_Text")),
                        WRAP_CONTSRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CarrierPDRXOption_Text")),
                SKIP_CONSTRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CarrierPDRXOption_Description_Text")),
                WRAP_CONTSRAINT);
        if (ProductInfo.isRdMode()) {
            infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_TXOption_Text")),
                    FEEDBACK_TX_INFO_TIP_CONSTRAINT);
            infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_TXOption_Description_Text")),
                    WRAP_CONTSRAINT);
        }
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CellID_Text")));
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CellID_Description_Text")),
                SPAN_WRAP_CONSTRAINT);

        return new InfoButton(infoPanel);
    }

    @Override
    public RFTestEnum getTestType() {
        return TEST_TYPE;
    }

    @Override
    public void checkSelectedAntennaExist(List<RFAntenna> antennaModels) {
        // Checks the model's current antenna and cell selection against the given list.
        checkIfSelectedValueIsAvailable(myTableModel.getSelectedAntenna(), antennaModels, myTableModel.getSelectedCellId());
    }

    @Override
    protected void checkAndResetAntennasIfEmpty(List<RFAntenna> antennaModels) {
        // Only an empty list with no test running clears the table. The progress component is then
        // reset only when the visualize button is disabled; otherwise it is left as it is.
        if (antennaModels.isEmpty() && !isTestRunning()) {
            clearParameterData();
            if (!isVisualizeButtonEnabled()) {
                resetProgressComponent();
            }
        }
    }

    @Override
    public void clearParameterData() {
        myTableModel.clearTableData();
    }

    @Override
    public void setAntennas(List<RFAntenna> antennaModels) {
        // The selection is read before the model's list is replaced, then set again on the
        // matching antenna from the new list if one is found. Afterwards the model removes values
        // that do not match the new antenna names.
        RFAntenna selectedAntenna = myTableModel.getSelectedAntenna();
        myTableModel.setAntennas(antennaModels);
        setSelectedAntenna(antennaModels, selectedAntenna);
        myTableModel.removeUnnecessaryTableValues(getAntennaNames(antennaModels));
    }

    @Override
    public void updateAntennas(List<RFAntenna> antennaModels) {
        // While updates are delayed, the list is only queued and not applied; updateAntennaList
        // applies it later.
        if (isAntenaUpdateDelayed()) {
            myAntennaListQueue.add(antennaModels);
            return;
        }
        setAntennas(antennaModels);
    }

    private void setSelectedAntenna(List<RFAntenna> antennaModels, RFAntenna selectedAntenna) {
        Optional<RFAntenna> correspondingAntenna = findCorrespondingAntenna(antennaModels, selectedAntenna);
        if (correspondingAntenna.isPresent()) {
            myTableModel.setSelectedAntenna(correspondingAntenna.get());
        }
    }

    @Override
    public void updateAntennaList() {
        // The selection and the last queued list are captured before the replay, because
        // setAntennas can change the model's selection. The checks then compare the selection from
        // before the replay against the newest list, and the queue is emptied at the end.
        RFAntenna selectedAntenna = myTableModel.getSelectedAntenna();
        List<RFAntenna> lastUpdate = getLastElementOfList(myAntennaListQueue);
        RFCellData selectedCell = myTableModel.getSelectedCellId();

        myAntennaListQueue.forEach(this::updateAntennas);
        checkIfSelectedValueIsAvailable(selectedAntenna, lastUpdate, selectedCell);

        myAntennaListQueue.clear();
    }

    private void checkIfSelectedValueIsAvailable(RFAntenna selectedAntenna, List<RFAntenna> lastestAntennaUpdate,
            RFCellData selectedCell) {
        // With no antenna selected there is nothing to check. Otherwise an info box appears when
        // the antenna has no operational cell. The antenna's presence is checked only if a list
        // was given, and the cell is checked only if one is selected.
        if (selectedAntenna == null) {
            return;
        }
        checkIfSelectedAntennaHasOperationalCell(selectedAntenna);
        Optional.ofNullable(lastestAntennaUpdate).ifPresent(
                antennaListUpdate -> checkIfAntennaExist(antennaListUpdate, selectedAntenna));
        Optional.ofNullable(selectedCell).ifPresent(cellUpdate -> checkIfSelectedCellIsAvailable(selectedAntenna, cellUpdate));
    }

    private void checkIfSelectedAntennaHasOperationalCell(RFAntenna selectedAntenna) {
        if (!getRfTestViewListener().isAntennaHaveOperationalCell(getTestType(), selectedAntenna)) {
            super.showInfoBox(myRB.getString("RFTestTabPanel_CellsStateChange_HeadLine_Text"),
                    myRB.getString("RFTestTabPanel_CellsStateChange_Message_Text"));
        }
    }

    private void checkIfSelectedCellIsAvailable(RFAntenna selectedAntenna, RFCellData selectedCell) {
        // Nothing changes while a test runs. Otherwise a non-operational cell makes the view call
        // the model's setSelectedCellId() with no argument and then inform the user.
        if (!getRfTestViewListener().isCellOfAntennaOperational(getTestType(), selectedAntenna, selectedCell)
                && !isTestRunning()) {
            myTableModel.setSelectedCellId();
            super.showInfoBox(myRB.getString("RFTestTabPanel_CurrentCellStateChange_HeadLine_Text"),
                    myRB.getString("RFTestTabPanel_CurrentCellStateChange_Message_Text"));
        }
    }

    @Override
    public void setTxPowerValues(Set<Double> txPowerValues) {
        // scan test doesn't require carrier power values
    }

    @Override
    protected RFTestRequestObject getRequestObject() {
        // Combines the selected antenna, the selected capture type and the one-entry cell list
        // into a scan request for this test type.
        RFAntenna selectedAntenna = myTableModel.getSelectedAntenna();
        RFAntennaRequestObject antennaRequestObject = RFAntennaRequestObjectFactory.createRFScanAntennaRequestObject(
                selectedAntenna, myTableModel.getSelectedCaptureType(), createRFCellRequestObject());
        return new RFTestRequestObject.Builder(antennaRequestObject, getTestType()).build();
    }

    private List<RFTestCellRequestData> createRFCellRequestObject() {
        // The list always holds exactly one entry. That entry is null when no cell id is selected;
        // otherwise it holds the cell id and the value of getTxRxUsage().
        List<RFTestCellRequestData> cellRequestObjects = new ArrayList<RFTestCellRequestData>();
        RFCellData selectedCellId = myTableModel.getSelectedCellId();
        RFTestCellRequestData requestObject = Optional.ofNullable(selectedCellId).isPresent() ? new RFTestCellRequestData(
                selectedCellId.getCellId(), selectedCellId.getTxRxUsage()) : null;
        cellRequestObjects.add(requestObject);
        return cellRequestObjects;
    }

    @Override
    public void setParameterComponentsEnabled(boolean isEnabled) {
        // All three conditions must hold. For example, passing isEnabled true during a running
        // test still disables the panel and each of its direct child components.
        boolean isToBeEnabled = !isTestRunning() && !isAntennaEmpty() && isEnabled;
        myParameterPanel.setEnabled(isToBeEnabled);
        Arrays.asList(myParameterPanel.getComponents()).forEach(component -> component.setEnabled(isToBeEnabled));
    }

    @Override
    public void restrictionsUpdated(List<RFTestRestrictionRulesEnum> rfTestRestrictions) {
        // The licence icon appears only when the licence-missing rule is present and the
        // no-test-support rule is absent. A missing licence alone gives the icon, while both rules
        // together give none.
        super.restrictionsUpdated(rfTestRestrictions);
        getDrilldownElement().setIcon(isToSetIcon(rfTestRestrictions) ? CommonIcons.getLicenceInfoIcon() : null);
        updateComponents(isViewEnabled(rfTestRestrictions));
    }

    private boolean isToSetIcon(List<RFTestRestrictionRulesEnum> rfTestRestrictions) {
        return rfTestRestrictions.contains(RFTestRestrictionRulesEnum.RF_SCAN_LICENCE_MISSING)
                && !rfTestRestrictions.contains(RFTestRestrictionRulesEnum.RF_SCAN_RF_MODULE_NO_TEST_SUPPORT);
    }

    private void updateComponents(boolean isEnabled) {
        // Components stay disabled unless the restrictions allow the view and isMatlabInstalled()
        // returns true.
        boolean isComponentEnabled = isEnabled && getRfTestViewListener().isMatlabInstalled();
        setParameterComponentsEnabled(isComponentEnabled);
        setProgressPanelEnabled(isComponentEnabled);
    }

    @Override
    protected String getDisabledDrilldownStartingText() {
        return myRB.getString("RFScanTest_TestRestriction_Starting_Text");
    }

    @Override
    protected String getTestDrilldownDescription() {
        return myRB.getString("RFScanTest_Info_Text");
    }

    @Override
    protected PPanel getTestParameterPanel() {
        return myParameterPanel;
    }

    @Override
    public boolean isParameterValueValid() {
        // Before the validator exists the parameters count as invalid. After that they are valid
        // when the validator finds no invalid value.
        return Optional.ofNullable(myTableValidator).isPresent() ? !myTableValidator.hasInvalidValue() : false;
    }

    @Override
    public void setParameterValuesToDefault() {
    }

    /**
     * Reacts to table edits: a value change clears the visualize state and progress, and any model
     * change re-evaluates the start button.
     */
    private class RFScanParameterComponentListener implements TableModelListener, RFTableModelListener {

        @Override
        public void tableValueChange() {
            updateVisualizeButton(false);
            resetProgressComponent();
        }

        @Override
        public void tableChanged(TableModelEvent e) {
            // A change made while the table is disabled, for example during a running test, leaves
            // the start button untouched.
            if (!myTable.isEnabled()) {
                return;
            }
            // Passes the validity result and the invalid-parameters tooltip text to
            // updateStartButton.
            updateStartButton(isParameterValueValid(),
                    myRB.getString("RFTestTabPanel_StartButton_InvalidParameters_disabledToolTip"));
        }

        @Override
        public void tableValueChange(Object value, int row, int column) {
            // ignore this change
        }
    }

}
