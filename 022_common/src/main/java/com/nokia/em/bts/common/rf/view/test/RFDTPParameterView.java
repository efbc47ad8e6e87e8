package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.em.bts.common.rf.view.table.RFTableModelValidator;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFAntennaRequestObject;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.common.rf.view.test.listener.RFTestViewListener;
import com.nokia.em.bts.common.rf.view.test.table.RFDTPTXTableModel;
import com.nokia.em.bts.common.rf.view.test.table.RFTXTableModel;
import com.nokia.em.bts.common.rf.view.test.table.RFTestTablePowerCellEditor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.spinner.SpinnerDoubleModel;
import com.nokia.widgets.spinner.SpinnerIntegerModel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;

import java.awt.Component;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

/**
 * <p>
 * The {@link RFDTPParameterView} class is used for the creation of test parameters GUI
 * components for DISTANCE_TO_PHYSICAL measurement test.
 * </p>
 */
public class RFDTPParameterView extends AbstractRFPIMTestParameterView {

    private static final int CABLE_LENGTH_STEP_SIZE = 1;

    private static final int CABLE_LENGTH_MAX_SIZE = 100;

    private static final int CABLE_LENGTH_MIN_SIZE = 5;

    private static final int VELOCITY_FACTOR_MAX_DECIMALS = 2;

    private static final double VELOCITY_FACTOR_STEP_SIZE = 0.01;

    private static final double VELOCITY_FACTOR_MAX_VALUE = 0.99;

    private static final double VELOCITY_FACTOR_MIN_VALUE = 0.01;

    private static final double VELOCITY_FACTOR_DEFAULT_VALUE = 0.83;

    private static final int CABLE_LENGTH_DEFAULT_VALUE = 40;

    private static final String TXTABLE_CONSTRAINT = "span, wrap";

    private static final String WRAP_CONSTRAINT = "wrap";

    private static final String TABLE_HEADER_CONSTRAINT = "span, wrap 0";

    private static final String DTP_TABLE_CONSTRAINT = "span, wrap unrelated";

    private static final String VELOCITY_LABEL_CONSTRAINT = "sg 1, split 5, gapright 48";

    private static final String VELOCITY_COMPONENT_CONSTRAINT = "sg 2";

    private static final String VELOCITY_COMPONENT_RANGE_CONSTRAINT = "sg 3, span 2, gapleft 12";

    private static final String CABLE_LABEL_CONSTRAINT = "sg 1, split 5, gapright 48";

    private static final String CABLE_SPINNER_CONSTRAINT = "sg 2";

    private static final String CABLE_UNIT_CONSTRAINT = "gapleft 12";

    private static final String CABLE_COMPONENT_RANGE_CONSTRAINT = "gapleft 3";

    private static final String INFO_TIP_BUTTON_CONSTRAINT = "sg 4, gapleft 12, wrap";

    private final RFTestEnum myTestType;

    private PTable myTXTable;
    private RFDTPTXTableModel myTXTableModel;
    private RFTestTablePowerCellEditor myPowerCellEditor;
    private RFTableModelValidator myTableValidator;

    private PSpinner myCableLengthSpinner;
    private PSpinner myVelocitySpinner;

    private InfoButton myVelocityInfoButton;
    private InfoButton myCableLengthInfoButton;

    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFDTPParameterView.class);

    /**
     * Instantiates a new RFDTPParameterView
     *
     * @param drilldownElement
     *            for which parameter will be created
     * @param rfTestActionListeners
     *            map with action listeners for test
     * @param arfcnBundleKey
     *            parameters Arfcn key
     */
    public RFDTPParameterView(final RFTestDrilldownElement drilldownElement,
            final RFTestViewListener rfTestActionListeners, final String arfcnBundleKey) {
        super(drilldownElement, rfTestActionListeners, arfcnBundleKey);
        // Stored separately from the drilldown element so getTestType keeps returning the type
        // captured at construction.
        myTestType = drilldownElement.getTestType();
        // Registration runs after super returns, so the spinners and table model must already
        // exist; they are built in initializeOtherComponents, which the superclass constructor is
        // expected to call before this point, or these calls would throw NullPointerException.
        registerComponentListener();
    }

    /** {@inheritDoc} */
    @Override
    protected void startTest(final RFTestRequestObject requestObject) {
        // The array holds the button keys; the first entry is the one that confirms the start, and
        // the check below compares the pressed button against it.
        final String[] buttons = { "RFDTPTest.StartWarningButton", "RFDTPTest.CancelWarningButton" };
        showWarningBox(myRB.getString("RFDTPTest_Start_Warning_Headline_Text"),
                myRB.getString("RFDTPTest_Start_Warning_Message_Text"), buttons);
        // Any other outcome, including closing the dialog without choosing, counts as cancel and
        // the test is not started.
        if (buttons[0].equals(getWarningDialogPressedButton())) {
            super.startTest(requestObject);
        }
        // The dialog is disposed on both paths, so a cancelled start does not leave it open.
        disposeWarningDialog();
    }

    /**
     * Register listeners that are used to disable Visualize action on changing parameter values.
     */
    private void registerComponentListener() {
        final RFDTPParameterComponentListener aListener = new RFDTPParameterComponentListener();
        myVelocitySpinner.addChangeListener(aListener);
        myCableLengthSpinner.addChangeListener(aListener);
        // Both listener kinds are attached: the RF-specific one resets Visualize and progress on
        // value edits, the Swing one re-checks whether Start may be enabled.
        myTXTableModel.addRFParameterTableModelListener(aListener);
        myTXTableModel.addTableModelListener(aListener);
    }

    /**
     * initialize TX tables & spinners
     */
    @Override
    protected void initializeOtherComponents() {
        // The table is created first because the spinners and info buttons are independent of it,
        // while registerComponentListener and the validator need the model.
        initializeTXTable();
        initializeSpinners();
        initializeInfoButton();
    }

    /**
     * Initializes PTable TX table.
     */
    private void initializeTXTable() {
        myTXTableModel = new RFDTPTXTableModel();
        myTXTable = new PTable(myTXTableModel);
        myTableValidator = new RFTableModelValidator(myTXTableModel);
        final PComboBoxRenderer comboRenderer = new PComboBoxRenderer();
        comboRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        // Column 1 is the power column; renderer and editor must target the same index, so moving
        // that column in the model means changing both lines.
        myTXTable.getColumnModel().getColumn(1).setCellRenderer(comboRenderer);

        final PComboBox combo = new PComboBox();
        combo.setMandatoryEntry(true);
        // The editor starts with no power choices; setTxPowerValues fills them in later.
        myPowerCellEditor = new RFTestTablePowerCellEditor(combo, Collections.EMPTY_SET);
        myTXTable.getColumnModel().getColumn(1).setCellEditor(myPowerCellEditor);

        // Column reordering is blocked because renderer and editor are bound by column index.
        myTXTable.getTableHeader().setReorderingAllowed(false);
        myTXTable.packColumns();
    }

    /**
     * Initialize velocity and cable length spinner.
     */
    private void initializeSpinners() {
        // Range 0.01 to 0.99 in steps of 0.01 with two decimals, default 0.83; the range label
        // shown next to it comes from the bundle, so both must be kept in step.
        myVelocitySpinner = new PSpinner(new SpinnerDoubleModel(VELOCITY_FACTOR_DEFAULT_VALUE,
                VELOCITY_FACTOR_MIN_VALUE, VELOCITY_FACTOR_MAX_VALUE, VELOCITY_FACTOR_STEP_SIZE,
                VELOCITY_FACTOR_MAX_DECIMALS));
        myVelocitySpinner.setMandatoryEntry(true);
        myVelocitySpinner.setAlignmentX(Component.RIGHT_ALIGNMENT);

        // Whole values 5 to 100 in steps of 1, default 40; the unit and range text beside it come
        // from the bundle.
        myCableLengthSpinner = new PSpinner(new SpinnerIntegerModel(CABLE_LENGTH_DEFAULT_VALUE, CABLE_LENGTH_MIN_SIZE,
                CABLE_LENGTH_MAX_SIZE, CABLE_LENGTH_STEP_SIZE));
        myCableLengthSpinner.setMandatoryEntry(true);
        // This sets the Y alignment using the constant normally used for the X axis.
        myCableLengthSpinner.setAlignmentY(Component.RIGHT_ALIGNMENT);
    }

    /**
     * Initialize the info-button for both, velocity and cable length
     */
    private void initializeInfoButton() {
        JPanel infoPanel = new JPanel(new MigLayout());
        infoPanel.add(PLabel.createTipText(myRB.getString("RFDTPTest_VelocityFactor_InfoTip_Text")));
        myVelocityInfoButton = new InfoButton(infoPanel);
        // A fresh panel is created for the second button so each InfoButton owns its own content.
        infoPanel = new JPanel(new MigLayout());
        infoPanel.add(PLabel.createTipText(myRB.getString("RFDTPTest_CableLength_InfoTip_Text")));
        myCableLengthInfoButton = new InfoButton(infoPanel);
    }

    /**
     * layout TX table, velocity spinner and cable length spinner
     */
    @Override
    protected void layoutOtherComponents() {
        layoutTXTableComponents();
        layoutVelocityFactorComponents();
        layoutCableLengthComponents();
    }

    /**
     * layout TX table components
     */
    private void layoutTXTableComponents() {
        // Order of adds matters under MigLayout: label, then header, then table, each spanning the
        // row and wrapping.
        getTestParameterPanel().add(getTXTableLabel(), TXTABLE_CONSTRAINT);
        // The header is added on its own because the table is not placed in a scroll pane, which
        // would otherwise show it.
        getTestParameterPanel().add(myTXTable.getTableHeader(), TABLE_HEADER_CONSTRAINT);
        getTestParameterPanel().add(myTXTable, DTP_TABLE_CONSTRAINT);
    }

    /**
     * Returns PLabel for TX table.
     *
     * @return PLabel for TX table.
     */
    private PLabel getTXTableLabel() {
        final PLabel label = PLabel.createSystemText();
        label.setName(myRB.getString("RFDTPTest_TXTableLabel"));
        label.setLabelFor(myTXTable);

        return label;
    }

    /**
     * layout the velocity info, spinner and button
     */
    private void layoutVelocityFactorComponents() {
        getTestParameterPanel().add(PLabel.createTitle(myRB.getString("RFDTPTest_AdditionalDetailsLabel_Text")),
                WRAP_CONSTRAINT);
        // split 5 puts label, spinner, range text and info button on one row; sg groups keep
        // labels and spinners the same width as the cable length row.
        getTestParameterPanel().add(getVelocityFactorLabel(), VELOCITY_LABEL_CONSTRAINT);
        getTestParameterPanel().add(myVelocitySpinner, VELOCITY_COMPONENT_CONSTRAINT);
        getTestParameterPanel().add(
                PLabel.createLabel(myRB.getString("RFDTPTest_VelocityFactorRangeLabel_Text")),
                VELOCITY_COMPONENT_RANGE_CONSTRAINT);
        getTestParameterPanel().add(myVelocityInfoButton, INFO_TIP_BUTTON_CONSTRAINT);

    }

    /**
     * Returns PLabel used on label for Velocity information
     *
     * @return PLabel used on Velocity information
     */
    private PLabel getVelocityFactorLabel() {
        final PLabel label = PLabel.createSystemText();
        label.setName(myRB.getString("RFDTPTest_VelocityFactorLabel"));
        label.setLabelFor(myVelocitySpinner);

        return label;
    }

    /**
     * layout the cable length info, spinner and button
     */
    private void layoutCableLengthComponents() {
        // Uses the same size groups as the velocity row so the two rows line up column by column.
        getTestParameterPanel().add(getCableLengthLabel(), CABLE_LABEL_CONSTRAINT);
        getTestParameterPanel().add(myCableLengthSpinner, CABLE_SPINNER_CONSTRAINT);
        getTestParameterPanel().add(PLabel.createLabel(myRB.getString("RFDTPTest_CableLengthUnit_Text")),
                CABLE_UNIT_CONSTRAINT);
        getTestParameterPanel().add(PLabel.createLabel(myRB.getString("RFDTPTest_CableLengthRangeLabel_Text")),
                CABLE_COMPONENT_RANGE_CONSTRAINT);
        getTestParameterPanel().add(myCableLengthInfoButton, INFO_TIP_BUTTON_CONSTRAINT);
    }

    /**
     * Returns PLabel used on label for cable length information
     *
     * @return PLabel used on label for cable length information
     */
    private PLabel getCableLengthLabel() {
        final PLabel label = PLabel.createSystemText();
        label.setName(myRB.getString("RFDTPTest_CableLengthLabel"));
        label.setLabelFor(myCableLengthSpinner);
        return label;
    }

    /**
     * Creates the test request object with the test type and custom parameters velocity factor and cable length.
     *
     * @param antennaRequestObject
     *            {@inheritDoc}
     * @return RFTestRequestObject returns test request object.
     */
    @Override
    protected RFTestRequestObject createRequestObject(final RFAntennaRequestObject antennaRequestObject) {
        // Spinner values are sent as strings under the keys velocityFactor and cableLength, e.g.
        // "0.83" and "40".
        return new RFTestRequestObject.Builder(antennaRequestObject, getTestType())
                .customParameter("velocityFactor", myVelocitySpinner.getValue().toString())
                .customParameter("cableLength", myCableLengthSpinner.getValue().toString())
                .build();
    }

    /**
     * Gets the antenna's description for cell ID for Distance to Physical test.
     *
     * @return the cellIdDescription the antenna's description for cell ID for Distance to Physical test.
     */
    @Override
    protected String getCellIdDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_CellDTPDescription_Text");
    }

    /**
     * Gets the antenna's description for bandwidth for Distance to Physical test.
     *
     * @return the bandwidthDescription the antenna's description for bandwidth for Distance to Physical test.
     */
    @Override
    protected String getBandwidthDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_BandwidthDTPDescription_Text");
    }

    /**
     * Gets the antenna's description for center frequency for Distance to Physical test.
     *
     * @return the centerFreqDescription the antenna's description for center frequency for Distance to Physical test.
     */
    @Override
    protected String getCenterFreqDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_CenterFreqDTPDescription_Text");
    }

    /**
     * Gets the antenna's description for power for Distance to Physical test.
     *
     * @return the powerDescription the antenna's description for power for Distance to Physical test.
     */
    @Override
    protected String getPowerDescription() {
        return myRB.getString("RFTestTabPanel_AntennaInfoTip_PowerDTPDescription_Text");
    }

    /**
     * Gets the type of test supported by a particular parameter view.
     *
     * @return returns type of test supported by a particular parameter view
     */
    @Override
    public RFTestEnum getTestType() {
        return myTestType;
    }

    /**
     * Updates test parameter table with selected antenna.
     *
     * @param antenna
     *            {@inheritDoc}
     */
    @Override
    protected void updateTestParameterTable(final RFAntenna antenna) {
        myTXTableModel.setSelectedAntenna(antenna);
    }

    /**
     * Gets the DisabledDrilldownStartingText for Distance To Physical test.
     *
     * @return the DisabledDrilldownStartingText for Distance To Physical test.
     */
    @Override
    protected String getDisabledDrilldownStartingText() {
        return myRB.getString("RFDTPTest_TestRestriction_Starting_Text");
    }

    /**
     * Gets the TestDrilldownDescription for Distance To Physical test.
     *
     * @return the TestDrilldownDescription for Distance To Physical test.
     */
    @Override
    protected String getTestDrilldownDescription() {
        // The drilldown element supplies a bundle key, not display text.
        return myRB.getString(getDrilldownElement().getDefaultDescription());
    }

    /** {@inheritDoc} */
    @Override
    public void setTxPowerValues(final Set<Double> txPowerValues) {
        myPowerCellEditor.updateTxPowerValues(txPowerValues);
    }

    /**
     * Set parameter values like VelocityFactor and Cable length to default value.
     */
    @Override
    public void setParameterValuesToDefault() {
        // Setting the values fires the spinner change listener, which resets Visualize and
        // progress as with a user edit.
        myVelocitySpinner.setValue(VELOCITY_FACTOR_DEFAULT_VALUE);
        myCableLengthSpinner.setValue(CABLE_LENGTH_DEFAULT_VALUE);
    }

    /**
     * Gets TX table model.
     *
     * @return TX table model.
     */
    @Override
    protected RFTXTableModel getTxTableModel() {
        return myTXTableModel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void clearTableData() {
        myTXTableModel.clearTableData();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isParameterValueValid() {
        // Until the validator exists the table counts as invalid, so the whole check returns
        // false.
        final boolean isTableValuesValid = Optional.ofNullable(myTableValidator).isPresent()
                ? !myTableValidator.hasInvalidValue() : false;
        return (hasValidValue(myVelocitySpinner) && hasValidValue(myCableLengthSpinner) && isTableValuesValid);
    }

    /**
     * Checks whether entered value is valid or not.
     *
     * @param spinner
     *            spinner component.
     * @return true if spinner text is not empty and entry is valid, otherwise false.
     */
    private boolean hasValidValue(final PSpinner spinner) {
        // The editor is cast to PTextField, so this only works for spinners whose editor is that
        // type; an empty text or a flagged invalid entry makes the value invalid.
        return Optional.ofNullable(spinner.getValue()).isPresent() && !spinner.getValue().toString().isEmpty()
                && !((PTextField) spinner.getEditor()).isInvalidEntry();
    }

    /**
     * Listener class for component value change; disables Visualize button and resets the progress component
     */
    private class RFDTPParameterComponentListener implements TableModelListener, ChangeListener, RFTableModelListener {
        /** {@inheritDoc} */
        @Override
        public void stateChanged(final ChangeEvent event) {
            if (event.getSource() instanceof PSpinner) {
                updateVisualizeButton(false);
                resetProgressComponent();
                // Start is enabled only when both spinners and the table are valid; otherwise the
                // tooltip explains why it is disabled.
                updateStartButton(isParameterValueValid(),
                        myRB.getString("RFTestTabPanel_StartButton_InvalidParameters_disabledToolTip"));
            }
        }

        /** {@inheritDoc} */
        @Override
        public void tableValueChange(final Object value, final int rowIndex, final int columnIndex) {

        }

        /** {@inheritDoc} */
        @Override
        public void tableValueChange() {
            updateVisualizeButton(false);
            resetProgressComponent();
        }

        /** {@inheritDoc} */
        @Override
        public void tableChanged(final TableModelEvent e) {
            // Model changes while the table is disabled do not alter the Start button state.
            if (!myTXTable.isEnabled()) {
                return;
            }
            updateStartButton(isParameterValueValid(),
                    myRB.getString("RFTestTabPanel_StartButton_InvalidParameters_disabledToolTip"));
        }
    }

}
