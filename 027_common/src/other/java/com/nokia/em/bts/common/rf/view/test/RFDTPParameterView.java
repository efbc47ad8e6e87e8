/*
 * Builds and drives the parameter panel for the DTP RF test: a TX table whose first column picks
 * cell IDs of the selected antenna, a panel of allowed power values, and two spinners for velocity
 * factor and cable length, each with an info tip. initializeOtherComponents creates the components
 * and layoutOtherComponents places them into the base class's test parameter panel. The
 * constructor then wires them to one shared inner listener, so they must already exist by then.
 * When an antenna is chosen, updateTestParameterTable refreshes the table model, the allowed-power
 * panel and the cell-ID editor's choices, keeping earlier picks that are still valid. Edits to the
 * spinners or the table reset visualization and progress and re-check Start through
 * isParameterValueValid; starting asks for confirmation, and the request carries both spinner
 * values as custom parameters.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.em.bts.common.rf.view.table.RFTableModelValidator;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFAntennaRequestObject;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.common.rf.view.test.listener.RFTestViewListener;
import com.nokia.em.bts.common.rf.view.test.table.RFDTPTXTableModel;
import com.nokia.em.bts.common.rf.view.test.table.RFTXTableModel;
import com.nokia.em.bts.common.rf.view.test.table.RFTestTableCellIdCellEditor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.spinner.SpinnerDoubleModel;
import com.nokia.widgets.spinner.SpinnerIntegerModel;
import com.nokia.widgets.table.PComboBoxRenderer;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

/**
 * This class implements GUI of the DTP Test.
 */
public class RFDTPParameterView extends AbstractRFPIMTestParameterView {

    /**
     * The cable length spinner takes whole numbers from 5 to 100 in steps of 1 and starts at 40;
     * setParameterValuesToDefault restores the same 40.
     */
    private static final int CABLE_LENGTH_STEP_SIZE = 1;

    private static final int CABLE_LENGTH_MAX_SIZE = 100;

    private static final int CABLE_LENGTH_MIN_SIZE = 5;

    /**
     * The velocity factor spinner runs from .01 to .99 in steps of .01, shows at most 2 decimals
     * and defaults to .83, the value that setParameterValuesToDefault also restores.
     */
    private static final int VELOCITY_FACTOR_MAX_DECIMALS = 2;

    private static final double VELOCITY_FACTOR_STEP_SIZE = .01;

    private static final double VELOCITY_FACTOR_MAX_VALUE = .99;

    private static final double VELOCITY_FACTOR_MIN_VALUE = .01;

    private static final double VELOCITY_FACTOR_DEFAULT_VALUE = .83;

    private static final int CABLE_LENGTH_DEFAULT_VALUE = 40;

    // MigLayout Constraints
    private static final String TXTABLE_CONSTRAINT = "span, wrap";

    private static final String WRAP_CONSTRAINT = "wrap";

    /**
     * MigLayout "wrap 0" ends the header row with no gap, so the separately added header sits
     * directly on the table rows.
     */
    private static final String TABLE_HEADER_CONSTRAINT = "span, wrap 0";

    /**
     * The table row ends with an unrelated-sized gap, which separates it from the allowed power
     * panel below.
     */
    private static final String DTP_TABLE_CONSTRAINT = "span, wrap unrelated";

    private static final String ALLOWED_POWER_PANEL = "span, wrap";

    /**
     * The velocity and cable rows share size groups (labels in sg 1, spinners in sg 2), so both
     * rows line up; split 5 lets the label's cell hold the rest of the row's components.
     */
    private static final String VELOCITY_LABEL_CONSTRAINT = "sg 1, split 5, gapright 48";

    private static final String VELOCITY_COMPONENT_CONSTRAINT = "sg 2";

    private static final String VELOCITY_COMPONENT_RANGE_CONSTRAINT = "sg 3, span 2, gapleft 12";

    private static final String CABLE_LABEL_CONSTRAINT = "sg 1, split 5, gapright 48";

    private static final String CABLE_SPINNER_CONSTRAINT = "sg 2";

    private static final String CABLE_UNIT_CONSTRAINT = "gapleft 12";

    private static final String CABLE_COMPONENT_RANGE_CONSTRAINT = "gapleft 3";

    /**
     * Ends each of the two parameter rows after its info button.
     */
    private static final String INFO_TIP_BUTTON_CONSTRAINT = "sg 4, gapleft 12, wrap";

    /**
     * Taken from the drilldown element at construction; getTestType returns it, and that value
     * also tags the request object.
     */
    private final RFTestEnum myTestType;

    private CustomPowerColumnRendererEditorPTable myTXTable;

    private AllowedPowerValuesPanel myAllowedPowerValuesPanel;

    /**
     * One model is shared by the table, the validator, the allowed-power panel and the listener.
     * Column 0 holds an Integer cell ID or null for each row.
     */
    private RFDTPTXTableModel myTXTableModel;

    /**
     * Editor for column 0: updateTestParameterTable replaces its offered IDs for each antenna, and
     * the IDs already chosen in rows are removed from its choices.
     */
    private RFTestTableCellIdCellEditor myCellIdEditor;

    /**
     * Null until initializeTXTable runs; isParameterValueValid treats a null validator as invalid,
     * so Start stays disabled.
     */
    private RFTableModelValidator myTableValidator;

    private PSpinner myCableLengthSpinner;

    private PSpinner myVelocitySpinner;

    private InfoButton myVelocityInfoButton;

    private InfoButton myCableLengthInfoButton;

    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFDTPParameterView.class);

    public RFDTPParameterView(RFTestDrilldownElement drilldownElement,
                              RFTestViewListener rfTestActionListeners,
                              String arfcnBundleKey) {
        super(drilldownElement, rfTestActionListeners, arfcnBundleKey);
        myTestType = drilldownElement.getTestType();
        // The spinners and table model used here are assigned only in initializeOtherComponents
        // and its helpers, so those must have run before this call or it throws
        // NullPointerException.
        registerComponentListener();
    }

    /**
     * Shows a warning dialog and starts the test only when the user confirms it.
     * Nothing is done if the TX table reports no cells with power lower than the minimum power.
     * 
     * @param requestObject
     */
    @Override
    protected void startTest(RFTestRequestObject requestObject) {
        // The base startTest is reached only through this dialog. The pressed button must equal
        // the Start key in buttons[0]; any other result leaves the request unsent. The dialog is
        // disposed in both cases.
        if (isInvalidCellsPowerLowerThanMinimumPower()) {
            String[] buttons = { "RFDTPTest.StartWarningButton", "RFDTPTest.CancelWarningButton" };
            showWarningBox(myRB.getString("RFDTPTest_Start_Warning_Headline_Text"),
                           myRB.getString("RFDTPTest_Start_Warning_Message_Text"), buttons);
            if (buttons[0].equals(getWarningDialogPressedButton())) {
                super.startTest(requestObject);
            }
            disposeWarningDialog();
        }
    }

    private boolean isInvalidCellsPowerLowerThanMinimumPower() {
        // A missing table counts as true, so the method reports true before the table exists.
        return myTXTable == null ? true : myTXTable.showInvalidCellsPowerLowerThanMinimumPower();
    }

    private void registerComponentListener() {
        // A single listener instance serves spinner changes, the model's own value-change
        // callbacks and Swing table events.
        RFDTPParameterComponentListener aListener = new RFDTPParameterComponentListener();
        myVelocitySpinner.addChangeListener(aListener);
        myCableLengthSpinner.addChangeListener(aListener);
        // The listener is registered twice on the model: once for its tableValueChange callbacks
        // and once as a Swing TableModelListener for tableChanged.
        myTXTableModel.addRFParameterTableModelListener(aListener);
        myTXTableModel.addTableModelListener(aListener);
    }

    @Override
    protected void initializeOtherComponents() {
        initializeTXTable();
        initializeAllowedPowerValuesPanel();
        initializeSpinners();
        initializeInfoButton();
    }

    private void initializeTXTable() {
        // The model must exist before the table, the validator and the allowed-power panel,
        // because each of them is built from it.
        myTXTableModel = new RFDTPTXTableModel();
        myTXTable = new CustomPowerColumnRendererEditorPTable(myTXTableModel, 1);
        myTableValidator = new RFTableModelValidator(myTXTableModel);
        // Must follow table creation, since it configures column 0 of myTXTable's column model.
        setCllIdRenderer();
        // Keeps the columns in fixed order, so view column 0 stays the cell-ID column that the
        // renderer and editor are bound to.
        myTXTable.getTableHeader().setReorderingAllowed(false);
        myTXTable.packColumns();
    }

    private void initializeAllowedPowerValuesPanel() {
        // Starts from the model's current antenna cells; updateTestParameterTable refreshes it
        // whenever an antenna is chosen.
        myAllowedPowerValuesPanel = new AllowedPowerValuesPanel(myTXTableModel.getAntennaCells());
    }

    private void setCllIdRenderer() {
        PComboBoxRenderer comboBoxRenderer = new PComboBoxRenderer();
        comboBoxRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        PComboBox cellIdCombo = new PComboBox();
        // The editor starts with no cell IDs to offer until updateTestParameterTable supplies the
        // selected antenna's IDs.
        myCellIdEditor = new RFTestTableCellIdCellEditor(cellIdCombo, Collections.EMPTY_SET);
        myTXTable.getColumnModel().getColumn(0).setCellRenderer(comboBoxRenderer);
        myTXTable.getColumnModel().getColumn(0).setCellEditor(myCellIdEditor);
    }

    private void initializeSpinners() {

        myVelocitySpinner = new PSpinner(new SpinnerDoubleModel(VELOCITY_FACTOR_DEFAULT_VALUE,
                                                                VELOCITY_FACTOR_MIN_VALUE, VELOCITY_FACTOR_MAX_VALUE,
                                                                VELOCITY_FACTOR_STEP_SIZE,
                                                                VELOCITY_FACTOR_MAX_DECIMALS));
        myVelocitySpinner.setMandatoryEntry(true);
        myVelocitySpinner.setAlignmentX(Component.RIGHT_ALIGNMENT);
        // Integer model in contrast to the velocity spinner, so cable length is always a whole
        // number within 5 to 100.
        myCableLengthSpinner =
                new PSpinner(new SpinnerIntegerModel(CABLE_LENGTH_DEFAULT_VALUE, CABLE_LENGTH_MIN_SIZE,
                                                     CABLE_LENGTH_MAX_SIZE, CABLE_LENGTH_STEP_SIZE));
        myCableLengthSpinner.setMandatoryEntry(true);
        myCableLengthSpinner.setAlignmentY(Component.RIGHT_ALIGNMENT);

    }

    private void initializeInfoButton() {
        // Each info button gets its own panel; the variable is reassigned for the second one, not
        // shared.
        JPanel infoPanel = new JPanel(new MigLayout());
        infoPanel.add(PLabel.createTipText(myRB.getString("RFDTPTest_VelocityFactor_InfoTip_Text")));
        myVelocityInfoButton = new InfoButton(infoPanel);
        infoPanel = new JPanel(new MigLayout());
        infoPanel.add(PLabel.createTipText(myRB.getString("RFDTPTest_CableLength_InfoTip_Text")));
        myCableLengthInfoButton = new InfoButton(infoPanel);
    }

    @Override
    protected void layoutOtherComponents() {
        // The order of these calls is the vertical order of the rows in the parameter panel.
        layoutTXTableComponents();
        layoutAllowedPowerValuesPanel();
        layoutVelocityFactorComponents();
        layoutCableLengthComponents();
    }

    private void layoutAllowedPowerValuesPanel() {
        getTestParameterPanel().add(myAllowedPowerValuesPanel, ALLOWED_POWER_PANEL);
    }

    private void layoutTXTableComponents() {
        getTestParameterPanel().add(getTXTableLabel(), TXTABLE_CONSTRAINT);
        // The table is added without a scroll pane, so its header would not show on its own and is
        // added as a component of its own.
        getTestParameterPanel().add(myTXTable.getTableHeader(), TABLE_HEADER_CONSTRAINT);
        getTestParameterPanel().add(myTXTable, DTP_TABLE_CONSTRAINT);
    }

    private PLabel getTXTableLabel() {
        PLabel label = PLabel.createSystemText();
        label.setName(myRB.getString("RFDTPTest_TXTableLabel"));
        label.setLabelType(ClientProperties.LABEL_TITLE);
        label.setLabelFor(myTXTable);
        return label;
    }

    private void layoutVelocityFactorComponents() {
        getTestParameterPanel().add(PLabel.createTitle(myRB.getString("RFDTPTest_AdditionalDetailsLabel_Text")),
                                    WRAP_CONSTRAINT);
        getTestParameterPanel().add(getVelocityFactorLabel(), VELOCITY_LABEL_CONSTRAINT);
        getTestParameterPanel().add(myVelocitySpinner, VELOCITY_COMPONENT_CONSTRAINT);
        getTestParameterPanel().add(PLabel.createLabel(myRB.getString("RFDTPTest_VelocityFactorRangeLabel_Text")),
                                    VELOCITY_COMPONENT_RANGE_CONSTRAINT);
        getTestParameterPanel().add(myVelocityInfoButton, INFO_TIP_BUTTON_CONSTRAINT);

    }

    private PLabel getVelocityFactorLabel() {
        PLabel label = PLabel.createSystemText();
        label.setName(myRB.getString("RFDTPTest_VelocityFactorLabel"));
        label.setLabelFor(myVelocitySpinner);
        return label;
    }

    private void layoutCableLengthComponents() {
        getTestParameterPanel().add(getCableLengthLabel(), CABLE_LABEL_CONSTRAINT);
        getTestParameterPanel().add(myCableLengthSpinner, CABLE_SPINNER_CONSTRAINT);
        getTestParameterPanel().add(PLabel.createLabel(myRB.getString("RFDTPTest_CableLengthUnit_Text")),
                                    CABLE_UNIT_CONSTRAINT);
        getTestParameterPanel().add(PLabel.createLabel(myRB.getString("RFDTPTest_CableLengthRangeLabel_Text")),
                                    CABLE_COMPONENT_RANGE_CONSTRAINT);
        getTestParameterPanel().add(myCableLengthInfoButton, INFO_TIP_BUTTON_CONSTRAINT);

    }

    private PLabel getCableLengthLabel() {
        PLabel label = PLabel.createSystemText();
        label.setName(myRB.getString("RFDTPTest_CableLengthLabel"));
        label.setLabelFor(myCableLengthSpinner);
        return label;
    }

    @Override
    protected RFTestRequestObject createRequestObject(RFAntennaRequestObject antennaRequestObject) {
        // With default values, the request carries velocityFactor and cableLength as the string
        // forms of .83 and 40, taken from whatever the spinners currently hold.
        return
                new RFTestRequestObject.Builder(antennaRequestObject, getTestType())
                        .customParameter("velocityFactor", myVelocitySpinner.getValue().toString())
                        .customParameter("cableLength", myCableLengthSpinner.getValue().toString()).build();
    }

    @Override
    protected String getCellIdDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_CellDTPDescription_Text");
    }

    @Override
    protected String getBandwidthDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_BandwidthDTPDescription_Text");
    }

    @Override
    protected String getCenterFreqDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_CenterFreqDTPDescription_Text");
    }

    @Override
    protected String getPowerDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_PowerDTPDescription_Text");
    }

    @Override
    public RFTestEnum getTestType() {
        return myTestType;
    }

    @Override
    protected void updateTestParameterTable(RFAntenna antenna) {

        // Must run before setSelectedAntenna, which replaces the rows these IDs are read from.
        List<Integer> previousSelectedCellIds = getPreviousSelectedCellIds(antenna);
        myTXTableModel.setSelectedAntenna(antenna);
        myAllowedPowerValuesPanel.refreshRFCellData(antenna.getTxCells());
        // Duplicate cell IDs among the antenna's TX cells collapse to one entry in this set.
        Set<Integer> cellIds = antenna.getTxCells().stream().map(RFCellData::getCellId).collect(Collectors.toSet());
        myCellIdEditor.updateCellIds(cellIds);
        // Runs last, once the model and the editor already reflect the new antenna.
        initializeCellIds(previousSelectedCellIds, cellIds);

    }

    private List<Integer> getPreviousSelectedCellIds(RFAntenna antenna) {
        List<Integer> selectedCellIds = new ArrayList<>();
        // Rows are kept only when the same antenna, matched by its string form against the model's
        // selected antenna name, is chosen again; otherwise the list stays empty and every row is
        // cleared below.
        if (antenna.toString().equals(myTXTableModel.getSelectedAntennaName())) {
            for (int i = 0; i < myTXTableModel.getRowCount(); i++) {
                Integer value = (Integer) myTXTableModel.getValueAt(i, 0);
                selectedCellIds.add(value);
            }
        }
        return selectedCellIds;
    }

    private void initializeCellIds(List<Integer> previousSelectedCellIds,
                                   Set<Integer> cellIdsOfSelectedAntenna) {
        // With fewer than two antenna cells, no cell-ID choice is set here.
        if (myTXTableModel.getAntennaCells().size() < 2) {
            return;
        }
        // With exactly two cells, only the power values are recomputed and row choices are left as
        // the model set them.
        if (myTXTableModel.getAntennaCells().size() == 2) {
            myTXTableModel.updatePowerValues();
            return;
        }
        // keep previously selected cell ids that still belong to the selected antenna
        Integer cellId;
        // Each row keeps its earlier ID only if one existed and the new antenna still has it.
        // Example: earlier [3, 7], new IDs {3, 5, 9}, three rows give 3, null, null.
        for (int i = 0; i < myTXTableModel.getRowCount(); i++) {
            if (previousSelectedCellIds.size() > i && (cellId = previousSelectedCellIds.get(i)) != null &&
                cellIdsOfSelectedAntenna.contains(cellId)) {
                myTXTableModel.setValueAt(cellId, i, 0);
            } else {
                myTXTableModel.setValueAt(null, i, 0);
            }
        }

    }

    @Override
    protected String getDisabledDrilldownStartingText() {
        return myRB.getString("RFDTPTest_TestRestriction_Starting_Text");
    }

    @Override
    protected String getTestDrilldownDescription() {
        return myRB.getString(getDrilldownElement().getDefaultDescription());
    }

    @Override
    public void setTxPowerValues(Set<Double> txPowerValues) {
        myTXTable.updatePowers(txPowerValues);

    }

    @Override
    public void setCellIds() {
        // Removes each chosen ID from the editor's choices so no ID is offered again for another
        // row; null rows are skipped.
        for (int i = 0; i < myTXTableModel.getRowCount(); i++) {
            if (myTXTableModel.getValueAt(i, 0) != null) {
                myCellIdEditor.removeSelectedCellId((Integer) myTXTableModel.getValueAt(i, 0));
            }
        }
    }

    @Override
    public void setParameterValuesToDefault() {
        myVelocitySpinner.setValue(VELOCITY_FACTOR_DEFAULT_VALUE);
        myCableLengthSpinner.setValue(CABLE_LENGTH_DEFAULT_VALUE);
    }

    @Override
    protected RFTXTableModel getTxTableModel() {
        return myTXTableModel;
    }

    @Override
    protected void clearTableData() {
        myTXTableModel.clearTableData();

    }

    private class RFDTPParameterComponentListener implements TableModelListener, ChangeListener, RFTableModelListener {
        @Override
        public void stateChanged(ChangeEvent event) {
            // Only spinner sources count. Any value change hides the visualization, resets
            // progress and re-checks whether Start may be enabled.
            if (event.getSource() instanceof PSpinner) {
                updateVisualizeButton(false);
                resetProgressComponent();
                updateStartButton(isParameterValueValid(),
                                  myRB.getString("RFTestTabPanel_StartButton_InvalidParameters_disabledToolTip"));
            }
        }

        @Override
        public void tableValueChange() {
            // Unlike stateChanged, this callback leaves the Start button state alone.
            updateVisualizeButton(false);
            resetProgressComponent();
        }

        @Override
        public void tableChanged(TableModelEvent e) {
            // Events are ignored while the table is disabled, so neither the Start state nor the
            // cell-ID choices change then.
            if (!myTXTable.isEnabled()) {
                return;
            }
            updateStartButton(isParameterValueValid(),
                              myRB.getString("RFTestTabPanel_StartButton_InvalidParameters_disabledToolTip"));
            // Only events naming column 0 pass here; whole-row or whole-table events report
            // TableModelEvent.ALL_COLUMNS instead. The new ID in the first affected row is taken
            // out of the editor, and powers are recomputed for the changed cells.
            if (e.getColumn() == 0) {
                RFDTPTXTableModel rfDTPTableModel = (RFDTPTXTableModel) e.getSource();
                Object value = rfDTPTableModel.getValueAt(e.getFirstRow(), e.getColumn());
                if (value != null) {
                    myCellIdEditor.removeSelectedCellId((Integer) value);
                }
                rfDTPTableModel.updatePowerValues();
            }

        }

        @Override
        public void tableValueChange(Object value, int row, int column) {

        }

    }

    @Override
    public boolean isParameterValueValid() {
        // False when the validator is not yet created; otherwise true only if the validator finds
        // no invalid table value.
        boolean isTableValuesValid =
                Optional.ofNullable(myTableValidator).isPresent() ? !myTableValidator.hasInvalidValue() : false;
        // All three conditions must hold: both spinners and the table.
        return hasValidValue(myVelocitySpinner) && hasValidValue(myCableLengthSpinner) && isTableValuesValid;
    }

    private boolean hasValidValue(PSpinner spinner) {
        // A value is valid only if it is non-null, its string form is not empty and the spinner's
        // editor does not flag an invalid entry. The editor is cast to PTextField, so a spinner
        // with any other editor throws ClassCastException.
        return Optional.ofNullable(spinner.getValue()).isPresent() && !spinner.getValue().toString().isEmpty() &&
               !((PTextField) spinner.getEditor()).isInvalidEntry();
    }

}
