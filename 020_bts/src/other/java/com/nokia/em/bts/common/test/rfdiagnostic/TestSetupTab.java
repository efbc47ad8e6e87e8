/*
 * Builds and drives a Swing setup form for an RF diagnostic test. The form holds a
 * remote-diagnostic checkbox, a start-cell combo box, five numeric threshold fields with range
 * hints, a band-threshold table, and a send button with a progress bar. The tab observes the
 * diagnostic model, and each update is run on the event dispatch thread through statusUpdate. On
 * NotStarted, statusUpdate rebuilds the whole form; for every status it then sets component
 * enablement and the progress display. User edits go back to the model as configuration-update
 * commands, and sending is handed to the controller. Cross-field checks run on focus loss and on
 * table updates, showing balloon messages in the controller's dialog view, and the same checks
 * decide whether the send button is enabled.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.view.DoubleNumberRangeValidator;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel.RFDiagnosticTestStatus;
import com.nokia.em.bts.common.test.rfdiagnostic.command.AbstractUpdateConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateActiveRemoteRFDiagnosticTestConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.command.UpdateInitiateTestConfiguration;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTable;
import com.nokia.em.bts.common.test.rfdiagnostic.thresholdbandtable.ThresholdBandTableModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLNumber;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditComponentFactory;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.operations.executor.ActionExecutorListner;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.AbstractProgressUI;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.SystemUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * The model-observer role is registered once in the constructor. The table-model and
 * list-selection roles are registered again on the fresh table model and selection model that each
 * initThresholdsBandTable call creates.
 */
public class TestSetupTab extends PPanel implements ModelObserver, TableModelListener,
        ListSelectionListener {

    /** logger instance. */
    private static Logger myLogger = Logger.getLogger(TestSetupTab.class);

    /**
     * Registers as observer before any component exists. Until the first NotStarted status
     * triggers buildUI, statusUpdate returns early because isUiBuild is still false.
     */
    public TestSetupTab(RFDiagnosticController controller, RFDiagnosticModel model) {
        super();
        myRB = I18n.getI18n().getBundle(getClass());
        myRFDiagnosticController = controller;
        myRFDiagnosticModel = model;
        myRFDiagnosticModel.addObserver(this);
        myLogger.debug("RF diagnostic test, TestSetupTab constructed.");
    }

    /** Localized strings. */
    protected ResourceBundle myRB;

    /**
     * Set to true only at the end of buildUI and never cleared here. It guards every status update
     * that reads components, since the components are created lazily.
     */
    private boolean isUiBuild = false;

    /** The panel with the remote RF diagnostic checkbox and the start cell selection. */
    protected PPanel myStartPanel;

    /** thresholds adjustment for BTS. */
    protected PPanel myThresholdsPanel;

    /** Remote RF diagnostic activation checkbox. */
    protected PCheckBox myActRemoteRfDiagTextCheckbox;

    /** Label of the start cell combobox. */
    protected PLabel myStartTestForCellIdLabel;

    /** Start cell combobox. */
    protected PComboBox myStartCell;

    /** Title of the thresholds for BTS. */
    protected PLabel myThresholdForBTSTitle;

    /** Label of RF power error high threshold. */
    private PLabel myRfPowerErrorHighThreshold;
    /** Text field of RF power error high threshold. */
    private PTextField myRfPowerErrorHighThresholdFeild;
    /** Range for RF power error high threshold. */
    private PPanel myRfPowerErrorHighThresholdRange;
    /** Label of RF power error low threshold. */
    private PLabel myRfPowerErrorLowThreshold;
    /** Text field of RF power error low threshold. */
    private PTextField myRfPowerErrorLowThresholdFeild;
    /** Range for RF power error low threshold. */
    private PPanel myRfPowerErrorLowThresholdRange;
    /** Label of RXAntennaRTWP high threshold. */
    protected PLabel myRxAntennaRTWPHighThreshold;
    /** highthreshold of RXAntennaRTWP. */
    protected PTextField myRxAntennaRTWPHighThresholdFeild;
    /** range for highthreshold of RXAntennaRTWP. */
    protected PPanel myRxAntennaRTWPHighThresholdRange;
    /** Label of RXAntennaRTWP low threshold. */
    protected PLabel myRxAntennaRTWPLowThreshold;
    /** Lowthreshold of RXAntennaRTWP. */
    protected PTextField myRxAntennaRTWPLowThresholdFeild;
    /** Range for Lowthreshold of RXAntennaRTWP. */
    protected PPanel myRxAntennaRTWPLowThresholdRange;
    /** TX Antenna VSWR threshold label. */
    private PLabel myTxAntennaVSWRHighThreshold;
    /** text field of TX Antenna VSWR high threshold. */
    private PTextField myTxAntennaVSWRHighThresholdFeild;
    /** range for high threshold of TX Antenna VSWR. */
    private PPanel myTxAntennaVSWRHighThresholdRange;

    /** Title of the thresholds for bands. */
    private PLabel myThresholdsForBandsTitle;
    /** Thresholds for bands table. */
    private ThresholdBandTable myThresholdsForBandsTable;

    /** Thresholds bands table model. */
    private ThresholdBandTableModel myThresholdsForBandsTableModel;

    /** Send button. */
    protected PButton mySendButton;

    /** Additional info shown when only full sending is allowed. */
    protected PLabel myOnlyFullFileSendAddtionalInfo;

    /** The parameter panel. */
    protected PPanel myParameterPanel;

    /** Scroll pane of table. */
    private JScrollPane myTableScrollPane;

    /** Panel of progress bar of sending. */
    protected PPanel myProgressPanel;

    /** Message label of the progress bar. */
    private PLabel myProgressLabel;

    /** Controller of progress bar of sending. */
    private ProgressController myProgressBarController;

    /** View of progress bar of sending. */
    private AbstractProgressUI myProgressBarView;

    /** Model of progress bar of sending. */
    private ProgressBarModel myProgressBarModel;

    /** model instance in mvc. */
    protected RFDiagnosticModel myRFDiagnosticModel;

    /** controller instance in mvc. */
    private RFDiagnosticController myRFDiagnosticController;

    /**
     * Only creates components and wires their listeners; layoutUI places them afterwards. Each
     * call builds new instances, so a rebuild drops the previous components together with their
     * listeners and range panels.
     */
    public void initComponent() {

        initActiveRemoteRFDiagnosticTestRow();

        initStartTestCellRow();

        initThresholdForBTSTitleRow();

        initRangeOfPowerErrorHighThresholdRow();

        initRFPowerErrorLowThresholdRow();

        initRTWPHighThresholdComponent();

        initRTWPLowThresholdRow();

        initTXAntennaVSWRHighThresholdRow();

        initThresholdsBandTable();

        createSendButton();

        createProcessPanel();
    }

    /**
     * The action listener sends only when ActionExecutableMonitor accepts the flag for running
     * test models and one of the two admin roles. Otherwise it returns without sending or showing
     * anything here. The info label starts with a fixed bundle text, which updateSendButton later
     * replaces or hides.
     */
    protected void createSendButton() {

        mySendButton = new PButton();
        mySendButton.setName("RFDiagnosticDialog.SetUp.Send");
        mySendButton.setMnemonic(myRB.getMnemonic("RFDiagnosticDialog.SetUp.Send.Mnemonic"));
        mySendButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if (!ActionExecutableMonitor.checkExecutable(
                        ActionExecutorListner.ActionExecutorFlag.ALLOWED_IN_TEST_MODELS_RUNNING,
                        UserProf.UserAccountRole.SYSTEM_ADMIN, UserProf.UserAccountRole.APPLICATION_ADMIN)) {
                    return;
                }
                myRFDiagnosticController.send();
            }
        });

        myOnlyFullFileSendAddtionalInfo = PLabel.createSystemText();
        myOnlyFullFileSendAddtionalInfo.setVisible(true);
        myOnlyFullFileSendAddtionalInfo
                .setText(myRB.getString("SendViewExt.SendAll_Disable_CCNIsOnGoing"));
    }

    /**
     * The table model wraps the diagnostic model. This tab listens both to its data changes
     * (tableChanged) and to row selection (valueChanged), which together keep one empty row at the
     * end and drop rows left empty.
     */
    private void initThresholdsBandTable() {
        myThresholdsForBandsTitle = PLabel.createTitle();
        myThresholdsForBandsTitle.setName("RFDiagnosticDialog.SetUp.ThresholdsForBands");
        myThresholdsForBandsTableModel = new ThresholdBandTableModel(myRFDiagnosticModel);
        myThresholdsForBandsTableModel.addTableModelListener(this);
        myThresholdsForBandsTable = new ThresholdBandTable(myRFDiagnosticModel,
                myThresholdsForBandsTableModel, this);
        myThresholdsForBandsTable.getSelectionModel().addListSelectionListener(this);
        myThresholdsForBandsTable.packHeader();

        // The header's preferred width is forced to the summed column width so that, after
        // packHeader, the header spans exactly the columns inside the scroll pane.
        JTableHeader header = myThresholdsForBandsTable.getTableHeader();
        header.setPreferredSize(new Dimension(header.getColumnModel().getTotalColumnWidth(),
                header.getPreferredSize().height));
    }

    /**
     * Same pattern as the other threshold rows: a label, a text field bound to the model's
     * document, and a range panel built only when the model supplies a value type. Without one,
     * the range field stays null and layoutUI substitutes an empty panel.
     */
    private void initTXAntennaVSWRHighThresholdRow() {
        myTxAntennaVSWRHighThreshold = initRowLabelComponent("RFDiagnosticDialog.SetUp.TxAntennaVSWRHighThreshold");
        myTxAntennaVSWRHighThresholdFeild = initRowTextFieldComponent(
                "RFDiagnosticDialog.SetUp.TxAntennaVSWRHighThreshold.TextField_Name",
                myRFDiagnosticModel.getTxAntennaVSWRHighThresholdValueType(),
                myRFDiagnosticModel.getTxAntennaVSWRHighThresholdDocument());
        myTxAntennaVSWRHighThreshold.setLabelFor(myTxAntennaVSWRHighThresholdFeild);
        RAMLNumber rxAntennaVSWRHighThresholdValueType = myRFDiagnosticModel
                .getTxAntennaVSWRHighThresholdValueType();
        if (null != rxAntennaVSWRHighThresholdValueType) {
            myTxAntennaVSWRHighThresholdRange = initRowTextRangeComponent(rxAntennaVSWRHighThresholdValueType);
        }
    }

    /**
     * Row for the low RTWP threshold. It is validated together with the high RTWP row in
     * checkRTWPHighThreshold whenever either field loses focus.
     */
    protected void initRTWPLowThresholdRow() {
        myRxAntennaRTWPLowThreshold = initRowLabelComponent("RFDiagnosticDialog.SetUp.RxAntennaRTWPLowThreshold");
        myRxAntennaRTWPLowThresholdFeild = initRowTextFieldComponent(
                "RFDiagnosticDialog.SetUp.RxAntennaRTWPLowThreshold.TextField_Name",
                myRFDiagnosticModel.getRxAntennaRTWPLowThresholdValueType(),
                myRFDiagnosticModel.getRxAntennaRTWPLowThresholdDocument());
        myRxAntennaRTWPLowThreshold.setLabelFor(myRxAntennaRTWPLowThresholdFeild);
        RAMLNumber rxAntennaRTWPLowThresholdValueType = myRFDiagnosticModel
                .getRxAntennaRTWPLowThresholdValueType();
        if (null != rxAntennaRTWPLowThresholdValueType) {
            myRxAntennaRTWPLowThresholdRange = initRowTextRangeComponent(rxAntennaRTWPLowThresholdValueType);
        }
    }

    /**
     * The title has no text set here; its text comes from the localizer run in buildUI after
     * layout.
     */
    protected void initThresholdForBTSTitleRow() {
        myThresholdForBTSTitle = PLabel.createTitle();
        myThresholdForBTSTitle.setName("RFDiagnosticDialog.SetUp.ThresholdForBTS.Title");
    }

    /**
     * The combo box model is built from the model's cell id list. Index 0 is treated elsewhere as
     * "no cell chosen" (see isStartCellIdValid and isSendButtonEnable).
     */
    protected void initStartTestCellRow() {
        myStartTestForCellIdLabel = new PLabel();
        myStartTestForCellIdLabel.setName("RFDiagnosticDialog.SetUp.StartTestForCellId.Label");
        ComboBoxModel startCellModel = new DefaultComboBoxModel<>(
                myRFDiagnosticModel.getCellIdList());
        myStartCell = new PComboBox();
        myStartCell.setName("RFDiagnosticDialog.SetUp.StartTestForCellId.Combobox_Name");
        myStartCell.setModel(startCellModel);
        // Runs before the action listener is attached, so this default selection does not record a
        // configuration edit.
        setDefaultSelectedCell();
        myStartCell.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                PComboBox combobox = (PComboBox) e.getSource();
                // For each real selection, the pending RF request is reinitialised and the status
                // is moved to Editing. A command carrying the new and previous start cell is then
                // applied to the model.
                if (null != combobox.getSelectedItem()) {
                    myRFDiagnosticModel.initRfRequest();
                    myRFDiagnosticModel.setCurrentStatus(RFDiagnosticTestStatus.Editing);
                    // When index 0 is selected, the previous value is recorded as empty because
                    // that entry stands for no chosen cell. For any other index, the model's
                    // current start cell id is used.
                    String oldValue = 0 == combobox.getSelectedIndex() ? ""
                            : myRFDiagnosticModel.getStartTestForCellId();
                    AbstractUpdateConfiguration edit = new UpdateInitiateTestConfiguration(
                            myRFDiagnosticModel, combobox, combobox.getSelectedItem().toString(),
                            oldValue);
                    myRFDiagnosticModel.updateConfiguration(edit);
                }
            }
        });
        myStartTestForCellIdLabel.setLabelFor(myStartCell);
        myStartCell.setEditable(false);
        // Starts disabled. enableComponent later enables it only when the checkbox is selected,
        // the status allows it, and the model's current RFREQ index is not -1.
        myStartCell.setEnabled(false);
        myStartCell.setSelectedIndex(0);
    }

    /**
     * Picks "All cells" only when all three hold: no start cell id is stored, remote diagnostic is
     * active, and an initiate test is set. In every other case it falls back to the first entry.
     */
    private void setDefaultSelectedCell() {
        if (myRFDiagnosticModel.getStartTestForCellId().isEmpty()
                && myRFDiagnosticModel.isActRemoteRfDiag() && myRFDiagnosticModel.isInitiateTest()) {
            myStartCell.setSelectedItem("All cells");
        } else {
            myStartCell.setSelectedIndex(0);
        }
    }

    /**
     * Each toggle records a command with the new state and its inverse as the old state.
     */
    protected void initActiveRemoteRFDiagnosticTestRow() {
        myActRemoteRfDiagTextCheckbox = new PCheckBox();
        myActRemoteRfDiagTextCheckbox.setName("RFDiagnosticDialog.SetUp.ActRemoteRfDiag.CheckBox");
        myActRemoteRfDiagTextCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                PCheckBox checkBox = (PCheckBox) e.getSource();
                boolean isSelect = checkBox.isSelected();
                AbstractUpdateConfiguration edit = new UpdateActiveRemoteRFDiagnosticTestConfiguration(
                        myRFDiagnosticModel, checkBox, isSelect, !isSelect);
                myRFDiagnosticModel.updateConfiguration(edit);
                // Turning remote diagnostic off also clears the RF request and records clearing of
                // the start cell id, with the previous id as old value. The combo's unmodified
                // baseline is then reset to empty so it is not shown as changed. Turning it on
                // makes the start cell mandatory.
                if (!isSelect) {
                    myRFDiagnosticModel.clearRfRequest();
                    myRFDiagnosticModel.setCurrentStatus(RFDiagnosticTestStatus.Editing);
                    AbstractUpdateConfiguration edit2 = new UpdateInitiateTestConfiguration(
                            myRFDiagnosticModel, checkBox, "",
                            myRFDiagnosticModel.getStartTestForCellId());
                    myRFDiagnosticModel.updateConfiguration(edit2);
                    myStartCell.setUnmodifiedValue("");
                } else {
                    myStartCell.setMandatoryEntry(true);
                }
            }
        });

        // AbstractButton.setSelected fires no action event, so seeding the checkbox from the model
        // records no edit.
        myActRemoteRfDiagTextCheckbox.setSelected(myRFDiagnosticModel.isActRemoteRfDiag());
    }

    /**
     * Row for the high RTWP threshold. It follows the same label, field and optional range pattern
     * as the other threshold rows.
     */
    protected void initRTWPHighThresholdComponent() {
        myRxAntennaRTWPHighThreshold = initRowLabelComponent("RFDiagnosticDialog.SetUp.RxAntennaRTWPHighThreshold");
        myRxAntennaRTWPHighThresholdFeild = initRowTextFieldComponent(
                "RFDiagnosticDialog.SetUp.RxAntennaRTWPHighThreshold.TextField_Name",
                myRFDiagnosticModel.getRxAntennaRTWPHighThresholdValueType(),
                myRFDiagnosticModel.getRxAntennaRTWPHighThresholdDocument());
        myRxAntennaRTWPHighThreshold.setLabelFor(myRxAntennaRTWPHighThresholdFeild);
        RAMLNumber rxAntennaRTWPHighThresholdValueType = myRFDiagnosticModel
                .getRxAntennaRTWPHighThresholdValueType();
        if (null != rxAntennaRTWPHighThresholdValueType) {
            myRxAntennaRTWPHighThresholdRange = initRowTextRangeComponent(rxAntennaRTWPHighThresholdValueType);
        }
    }

    /**
     * Row for the low RF power error threshold, validated in pair with the high one in
     * checkRFPowerErrorHighThreshold.
     */
    private void initRFPowerErrorLowThresholdRow() {
        myRfPowerErrorLowThreshold = initRowLabelComponent("RFDiagnosticDialog.SetUp.RfPowerErrorLowThreshold");
        myRfPowerErrorLowThresholdFeild = initRowTextFieldComponent(
                "RFDiagnosticDialog.SetUp.RfPowerErrorLowThreshold.TextField_Name",
                myRFDiagnosticModel.getRfPowerErrorLowThresholdValueType(),
                myRFDiagnosticModel.getRfPowerErrorLowThresholdDocument());
        myRfPowerErrorLowThreshold.setLabelFor(myRfPowerErrorLowThresholdFeild);
        RAMLNumber rfPowerErrorLowThresholdValueType = myRFDiagnosticModel
                .getRfPowerErrorLowThresholdValueType();
        if (null != rfPowerErrorLowThresholdValueType) {
            myRfPowerErrorLowThresholdRange = initRowTextRangeComponent(rfPowerErrorLowThresholdValueType);
        }
    }

    /**
     * Row for the high RF power error threshold. Its field is one of the pair whose focus loss
     * runs checkRFPowerErrorHighThreshold.
     */
    private void initRangeOfPowerErrorHighThresholdRow() {
        myRfPowerErrorHighThreshold = initRowLabelComponent("RFDiagnosticDialog.SetUp.RfPowerErrorHighThreshold");
        myRfPowerErrorHighThresholdFeild = initRowTextFieldComponent(
                "RFDiagnosticDialog.SetUp.RfPowerErrorHighThreshold.TextField_Name",
                myRFDiagnosticModel.getRfPowerErrorHighThresholdValueType(),
                myRFDiagnosticModel.getRfPowerErrorHighThresholdDocument());
        myRfPowerErrorHighThreshold.setLabelFor(myRfPowerErrorHighThresholdFeild);
        RAMLNumber rfPowerErrorHighThresholdValueType = myRFDiagnosticModel
                .getRfPowerErrorHighThresholdValueType();
        if (null != rfPowerErrorHighThresholdValueType) {
            myRfPowerErrorHighThresholdRange = initRowTextRangeComponent(rfPowerErrorHighThresholdValueType);
        }
    }

    /**
     * A range panel left null when the model has no value type is replaced by an empty panel.
     */
    private static PPanel rangeOrEmpty(PPanel range) {
        return range != null ? range : new PPanel();
    }

    /**
     * Precondition: the value type must be a RAMLDecimal whose min, max and step are Double
     * values, or the casts throw. The parameter is used for every threshold row, not only the one
     * its name mentions.
     */
    private PPanel initRowTextRangeComponent(RAMLNumber rfPowerErrorHighThresholdRange) {
        RAMLDecimal valueType = (RAMLDecimal) rfPowerErrorHighThresholdRange;
        Double minD = ((Double) rfPowerErrorHighThresholdRange.getMinValue());
        Double maxD = ((Double) rfPowerErrorHighThresholdRange.getMaxValue());
        Double step = (Double) valueType.getStep();
        Integer digits = valueType.getDigits();
        // The fourth argument is min plus step, except when step is null or min plus step equals
        // max. For example, min 0.0, max 10.0 and step 0.5 passes 0.5, while min 0.0, max 1.0 and
        // step 1.0 passes null.
        String rangeText = RAMLEditComponentFactory.createRangeText(valueType, minD, maxD,
                (step == null) || (SystemUtils.isEqual((minD + step), maxD)) ? null : (minD + step),
                digits);

        // The row is laid out as unit label, range label, then glue with horizontal weight 1.0
        // that takes the remaining width, keeping both labels left-aligned.
        PLabel typeLabel = PLabel.createValueText(rfPowerErrorHighThresholdRange.getUnitType());
        PPanel rangePanel = new PPanel(new GridBagLayout());
        ExtendedGridBagConstraints rangeGc = new ExtendedGridBagConstraints();
        rangeGc.setAnchor(GridBagConstraints.LINE_START);
        rangeGc.useSpecificInsets(RAMLEditComponentFactory.RANGE_INSETS);
        rangePanel.add(typeLabel, rangeGc);
        rangeGc.nextColumn();
        PLabel rangeLabel = PLabel.createRangeLabel(rangeText);
        rangePanel.add(rangeLabel, rangeGc);
        rangeGc.nextColumn();
        rangeGc.setColumnHorizontalWeigth(1.0);
        rangeGc.fillHorizontal();
        rangePanel.add(Box.createGlue(), rangeGc);
        return rangePanel;
    }

    private PLabel initRowLabelComponent(String name) {
        PLabel label = PLabel.createSystemText();
        label.setName(name);
        return label;
    }

    /**
     * Every threshold field is mandatory and six columns wide. The range validator is added only
     * when a value type exists, so a field without one checks presence alone.
     */
    private PTextField initRowTextFieldComponent(String name,
            RAMLNumber rfPowerErrorHighThresholdRange, Document document) {
        PTextField textField = new PTextField();
        textField.setName(name);
        textField.setColumns(6);
        textField.setMandatoryEntry(true);
        if (null != rfPowerErrorHighThresholdRange) {
            Double minD = ((Double) rfPowerErrorHighThresholdRange.getMinValue());
            Double maxD = ((Double) rfPowerErrorHighThresholdRange.getMaxValue());
            textField.addValidationListener(new DoubleNumberRangeValidator(minD, maxD));
        }
        // Binding the field to the model's document means typed text lands directly in the model.
        // The model therefore holds the values that its own validity checks read.
        if (null != document) {
            textField.setDocument(document);
        }

        // Focus loss triggers the cross-field check for the field's pair. Per-field range checks
        // come from the validation listener instead.
        textField.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e) {
                validateTextFieldUserInput((PTextField) e.getSource());
            }

            @Override
            public void focusGained(FocusEvent e) {
            }
        });
        return textField;
    }

    /**
     * The progress area starts with its label hidden, and the bar determinate with the action
     * button, estimated duration and progress text hidden but the time field shown. updateProgress
     * changes these per status.
     */
    protected void createProcessPanel() {
        myProgressPanel = new PPanel();
        myProgressPanel.setLayout(new MigLayout("insets 0 0 0 0"));

        myProgressLabel = PLabel.createValueText(myRB
                .getString("ParameterQuicklyDialogView.ProgressLabel.SendingParameter"));
        myProgressLabel.setVisible(false);
        myProgressPanel.add(myProgressLabel, "wrap");

        myProgressBarModel = new ProgressBarModel();
        myProgressBarModel.setIndeterminated(false);
        myProgressBarModel.setActionButtonVisible(false);
        myProgressBarModel.setEstimatedDurationVisible(false);
        myProgressBarModel.setProgressTextVisibile(false);
        myProgressBarModel.setTimeFieldVisible(true);
        myProgressBarModel.setProgressState(2);

        myProgressBarController = ProgressFactory.createProgressBarControl(myProgressBarModel);
        myProgressBarView = new ProgressBarUI(myProgressBarController);
        myProgressBarView.setMinimumSize(new Dimension(300, 50));
        myProgressBarController.setView(myProgressBarView);
        myProgressPanel.add(myProgressBarView);
    }

    /**
     * Clears this panel and stacks three parts: the parameter panel (start row, thresholds grid,
     * table title), the table scroll pane, and the send panel. The outer row spec lets the second
     * row, the table, grow.
     */
    public void layoutUI() {
        this.removeAll();

        myStartPanel = new PPanel();
        myStartPanel.setLayout(new MigLayout("insets 0 0 0 0", "[]3[]", "[]6[]"));
        myStartPanel.add(myActRemoteRfDiagTextCheckbox, "span, wrap");
        myStartPanel.add(myStartTestForCellIdLabel);
        myStartPanel.add(myStartCell, "span, wrap");

        myThresholdsPanel = new PPanel();
        // Each threshold row fills the grid's three columns (label, field, range), with 12 pixels
        // after the label column and 6 after the field column. "wrap" ends each row.
        myThresholdsPanel.setLayout(new MigLayout("insets 0 0 0 0", "[]12[]6[]", "[]3[]"));
        myThresholdsPanel.add(myThresholdForBTSTitle, "wrap");
        myThresholdsPanel.add(myRfPowerErrorHighThreshold);
        myThresholdsPanel.add(myRfPowerErrorHighThresholdFeild);
        // rangeOrEmpty keeps the third grid cell occupied when the model gave no value type, so
        // later rows stay aligned.
        myThresholdsPanel.add(rangeOrEmpty(myRfPowerErrorHighThresholdRange), "wrap");
        myThresholdsPanel.add(myRfPowerErrorLowThreshold);
        myThresholdsPanel.add(myRfPowerErrorLowThresholdFeild);
        myThresholdsPanel.add(rangeOrEmpty(myRfPowerErrorLowThresholdRange), "wrap");
        myThresholdsPanel.add(myRxAntennaRTWPHighThreshold);
        myThresholdsPanel.add(myRxAntennaRTWPHighThresholdFeild);
        myThresholdsPanel.add(rangeOrEmpty(myRxAntennaRTWPHighThresholdRange), "wrap");
        myThresholdsPanel.add(myRxAntennaRTWPLowThreshold);
        myThresholdsPanel.add(myRxAntennaRTWPLowThresholdFeild);
        myThresholdsPanel.add(rangeOrEmpty(myRxAntennaRTWPLowThresholdRange), "wrap");
        myThresholdsPanel.add(myTxAntennaVSWRHighThreshold);
        myThresholdsPanel.add(myTxAntennaVSWRHighThresholdFeild);
        myThresholdsPanel.add(rangeOrEmpty(myTxAntennaVSWRHighThresholdRange), "wrap");
        PPanel sendPanel = new PPanel(new MigLayout("insets 12 0 0 0", "", "[]18[]"));
        sendPanel.add(mySendButton);
        sendPanel.add(myOnlyFullFileSendAddtionalInfo, "wrap");
        sendPanel.add(myProgressPanel, "span");

        myParameterPanel = new PPanel();
        myParameterPanel.setLayout(new MigLayout("insets 0 0 0 0", "[grow]", "[][grow]"));
        myParameterPanel.add(myStartPanel, "wrap");
        myParameterPanel.add(myThresholdsPanel, "wrap");
        myParameterPanel.add(myThresholdsForBandsTitle, "wrap");
        // A new scroll pane wraps the table on every layout, so the table moves into it from any
        // previous one.
        myTableScrollPane = new JScrollPane(myThresholdsForBandsTable);
        myTableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        myTableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        this.setLayout(new MigLayout("insets 12 18 12 0", "[grow]", "[][grow]"));
        add(myParameterPanel, "wrap");
        add(myTableScrollPane, "wrap");
        // MigLayout hidemode 0 keeps space reserved for hidden parts, so showing or hiding the
        // info label or progress label does not shift the send panel.
        add(sendPanel, "wrap, hidemode 0");
    }

    /**
     * A null model is ignored. The status is read from the model when the update runs, not when it
     * was notified, so a deferred run shows the latest status.
     */
    @Override
    public void modelUpdated(Model model) {
        if (model == null) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            statusUpdate(myRFDiagnosticModel.getCurrentStatus());
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    statusUpdate(myRFDiagnosticModel.getCurrentStatus());
                }
            });
        }
    }

    /**
     * Every NotStarted status rebuilds the whole form from the model; other statuses only adjust
     * the existing components. NotStarted and SendingComplete also store the current values as the
     * unmodified baseline, then enablement and progress follow.
     */
    public void statusUpdate(RFDiagnosticTestStatus status) {
        if (RFDiagnosticTestStatus.NotStarted.equals(status)) {
            // Open balloons point at components that buildUI is about to discard, so they are
            // closed first.
            closeAllOpenedBalloonMessagesInDialog();
            buildUI();
        }
        if (!isUiBuild) {
            return;
        }
        if (RFDiagnosticTestStatus.NotStarted.equals(status)
                || RFDiagnosticTestStatus.SendingComplete.equals(status)) {
            setUnmodifiedValues();
        }
        enableComponent(status);
        updateProgress(status);
    }

    /**
     * Localization runs after layoutUI because it walks this panel's component tree, so it can
     * reach only components already added. The flag is set last so statusUpdate touches components
     * only after they all exist.
     */
    protected void buildUI() {
        this.removeAll();
        initComponent();
        layoutUI();
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        isUiBuild = true;
    }

    /**
     * Stores the current checkbox state, combo selection and five field texts as the unmodified
     * values each widget compares against to show edits.
     */
    public void setUnmodifiedValues() {
        myActRemoteRfDiagTextCheckbox.setUnmodifiedValue(myActRemoteRfDiagTextCheckbox.isSelected());
        myStartCell.setUnmodifiedValue(myStartCell.getSelectedItem());

        myRfPowerErrorHighThresholdFeild.setUnmodifiedValue(myRfPowerErrorHighThresholdFeild
                .getText());
        myRfPowerErrorLowThresholdFeild.setUnmodifiedValue(myRfPowerErrorLowThresholdFeild
                .getText());
        myRxAntennaRTWPHighThresholdFeild
                .setUnmodifiedValue(myRxAntennaRTWPHighThresholdFeild.getText());
        myRxAntennaRTWPLowThresholdFeild
                .setUnmodifiedValue(myRxAntennaRTWPLowThresholdFeild.getText());
        myTxAntennaVSWRHighThresholdFeild
                .setUnmodifiedValue(myTxAntennaVSWRHighThresholdFeild.getText());
    }

    /**
     * NotStarted and Editing hide the progress display and reset elapsed time. Sending and
     * SendingComplete show it and start or stop the bar. SendingFailed only changes the label text
     * and fails the bar. CannotSendDelta hides the display but keeps the elapsed time.
     */
    private void updateProgress(RFDiagnosticTestStatus status) {
        switch (status) {
        case NotStarted:
            disabledProgressBar();
            break;
        case Editing:
            disabledProgressBar();
            break;

        case Sending:
            enableProgressBar();
            myProgressLabel.setText(myRB.getString("RFDiagnosticDialog.SetUp.Send.Sending"));
            myProgressBarController.start();
            break;
        case SendingFailed:
            myProgressLabel.setText(myRB.getString("RFDiagnosticDialog.SetUp.Send.Failed"));
            myProgressBarController.fail();
            break;
        case SendingComplete:
            enableProgressBar();
            myProgressLabel.setText(myRB.getString("RFDiagnosticDialog.SetUp.Send.Complete"));
            myProgressBarController.stop();
            break;
        case CannotSendDelta:
            disabledProgressBar(false);
            break;
        default:
            break;
        }
    }

    /**
     * Switches the bar to indeterminate each time it is shown. disabledProgressBar does not switch
     * it back.
     */
    private void enableProgressBar() {
        myProgressBarController.getView().setEnabled(true);
        myProgressBarView.setEnabled(true);

        myProgressBarModel.setIndeterminated(true);
        myProgressLabel.setEnabled(true);
        myProgressLabel.setVisible(true);
    }

    private void disabledProgressBar() {
        disabledProgressBar(true);
    }

    /**
     * Only the CannotSendDelta status passes false, leaving the elapsed time as it was. Each path
     * resets the progress state and empties and hides the label.
     */
    private void disabledProgressBar(boolean clearElapsedTime) {
        myProgressBarController.getView().setEnabled(false);
        myProgressBarView.setEnabled(false);
        myProgressLabel.setEnabled(false);
        myProgressLabel.setVisible(false);
        myProgressLabel.setText("");
        myProgressBarController.getModel().setProgressState(2);
        if (clearElapsedTime) {
            myProgressBarController.getModel().setElapsedTime(0);
        }
    }

    /**
     * Sending and CannotSendDelta disable the parameters and the send button. NotStarted,
     * SendingFailed and SendingComplete re-enable them. After the switch, the start-cell combo's
     * enablement is recomputed for every status.
     */
    private void enableComponent(RFDiagnosticTestStatus status) {
        switch (status) {
        case NotStarted:
            enableContainer(myParameterPanel, true);
            updateSendButton(isSendButtonEnable());
            updateStartTestForCellId(isStartCellEnabled());
            setStartCellTooltip();
            break;
        case Editing:
            // CannotSendDelta disabled the parameter panel, so leaving it for Editing is the only
            // Editing case that re-enables it.
            if (myRFDiagnosticModel.getPriviousStatus().equals(
                    RFDiagnosticModel.RFDiagnosticTestStatus.CannotSendDelta)) {
                enableContainer(myParameterPanel, true);
            }
            updateSendButton(isSendButtonEnable());
            updateStartTestForCellId(isStartCellEnabled());
            break;
        case Sending:
            enableContainer(myParameterPanel, false);
            updateSendButton(false);
            break;
        case SendingFailed:
            enableComponentWhenSendingFailed();
            break;
        case SendingComplete:
            enableComponentWhenSendingComplete();
            break;
        case CannotSendDelta:
            enableContainer(myParameterPanel, false);
            updateSendButton(false);
            break;
        default:
            break;
        }
        // The combo is enabled only if all hold: the status is not Sending or CannotSendDelta,
        // updateStartTestForCellId left its label enabled, and the current RFREQ index is not -1.
        // For example, in Editing with the checkbox selected and index 2 it becomes enabled and
        // mandatory; with index -1 it is disabled and optional.
        myStartCell.setEnabled(!RFDiagnosticTestStatus.Sending.equals(status)
                && !RFDiagnosticTestStatus.CannotSendDelta.equals(status)
                && myStartTestForCellIdLabel.isEnabled()
                && myRFDiagnosticModel.getCurrentRFREQIdIndex() != -1);
        myStartCell.setMandatoryEntry(myStartCell.isEnabled());
    }

    /**
     * Besides re-enabling the parameters, this restores the trailing empty table row and repacks
     * the header, and refreshes the start-cell tooltip.
     */
    protected void enableComponentWhenSendingComplete() {
        enableContainer(myParameterPanel, true);
        updateSendButton(isSendButtonEnable());
        updateStartTestForCellId(isStartCellEnabled());
        setStartCellTooltip();
        myThresholdsForBandsTable.addEmptyRow();
        myThresholdsForBandsTable.packHeader();
    }

    /**
     * Like the completed case, but without repacking the header or updating the tooltip.
     */
    protected void enableComponentWhenSendingFailed() {
        enableContainer(myParameterPanel, true);
        updateSendButton(isSendButtonEnable());
        updateStartTestForCellId(isStartCellEnabled());
        myThresholdsForBandsTable.addEmptyRow();
    }

    /**
     * The start cell can be chosen only with remote diagnostic selected and a valid current RFREQ
     * index; -1 marks no index.
     */
    protected boolean isStartCellEnabled() {
        return myActRemoteRfDiagTextCheckbox.isSelected()
                && myRFDiagnosticModel.getCurrentRFREQIdIndex() != -1;
    }

    /**
     * When the RFREQ index is -1 the combo explains why it is unavailable. Otherwise any previous
     * tooltip is cleared.
     */
    protected void setStartCellTooltip() {
        if (myRFDiagnosticModel.getCurrentRFREQIdIndex() == -1) {
            myStartCell.setToolTipText(myRB.getString("RFDiagnosticDialog.SetUp.MaxRFREQMoInfoLabel"));
        } else {
            myStartCell.setToolTipText(null);
        }
    }

    /**
     * Balloons are closed first so at most one validation message is open. The RF power error pair
     * and the RTWP pair are each checked together whichever field lost focus. The VSWR field has
     * no cross-field check.
     */
    public void validateTextFieldUserInput(PTextField triggeredTextField) {
        closeAllOpenedBalloonMessagesInDialog();
        if (triggeredTextField.equals(myRfPowerErrorLowThresholdFeild)
                || triggeredTextField.equals(myRfPowerErrorHighThresholdFeild)) {
            checkRFPowerErrorHighThreshold();
        } else if (triggeredTextField.equals(myRxAntennaRTWPHighThresholdFeild)
                || triggeredTextField.equals(myRxAntennaRTWPLowThresholdFeild)) {
            checkRTWPHighThreshold();
        }
    }

    public void validateThresHoldsTableUserInput() {
        closeAllOpenedBalloonMessagesInDialog();
        checkTotalHighThreshold();
    }

    /**
     * Precondition: the controller's view must be a ManagerDialogView, or every balloon helper
     * below throws a ClassCastException.
     */
    private ManagerDialogView getDialogView() {
        return (ManagerDialogView) myRFDiagnosticController.getView();
    }

    /** Helper method used to close all opened balloon messages . */
    protected void closeAllOpenedBalloonMessagesInDialog() {
        // Hidden balloons are removed before the open ones are closed.
        ManagerDialogView dialog = getDialogView();
        dialog.removeHideddBalloonMessages();
        if (dialog.hasOpenBalloonMessages()) {
            dialog.closeOpenBalloonMessages();
        }
    }

    /**
     * Passes when either field is empty, leaving that case to the mandatory-entry check, or when
     * the model reports the pair valid. On failure, the model's last-modified flag picks both the
     * field the balloon points at and whether the high or low message is shown.
     */
    private boolean checkRFPowerErrorHighThreshold() {
        ManagerDialogView dialog = getDialogView();
        String title = dialog.getTitle();

        boolean pass = myRfPowerErrorLowThresholdFeild.getText().isEmpty()
                || myRfPowerErrorHighThresholdFeild.getText().isEmpty()
                || myRFDiagnosticModel.isRFPowerErrorHighThresholdValid();
        if (!pass) {
            JTextField pointComponent = myRFDiagnosticModel.isLastModifiedHigh() ? myRfPowerErrorHighThresholdFeild
                    : myRfPowerErrorLowThresholdFeild;
            String content = myRFDiagnosticModel.isLastModifiedHigh() ? myRB
                    .getString("RFDiagnosticDialog.validate.Incorrect.RFPowerErrorHighThreshold")
                    : myRB
                            .getString("RFDiagnosticDialog.validate.Incorrect.RFPowerErrorLowThreshold");
            ValidationResult vResult = ValidationResult.createInfoMessageResult(title, myRB
                    .getString("RFDiagnosticDialog.validate.Incorrect.HeadLine"), content);
            dialog.showBalloonMessage(pointComponent, vResult);
        }
        return pass;
    }

    /**
     * Same logic as the RF power error check, applied to the RTWP high and low fields and their
     * messages.
     */
    protected boolean checkRTWPHighThreshold() {
        ManagerDialogView dialog = getDialogView();
        String title = dialog.getTitle();
        boolean pass = myRxAntennaRTWPHighThresholdFeild.getText().isEmpty()
                || myRxAntennaRTWPLowThresholdFeild.getText().isEmpty()
                || myRFDiagnosticModel.isRTWPHighThresholdValid();
        if (!pass) {
            JTextField pointComponent = myRFDiagnosticModel.isLastModifiedHigh() ? myRxAntennaRTWPHighThresholdFeild
                    : myRxAntennaRTWPLowThresholdFeild;
            String content = myRFDiagnosticModel.isLastModifiedHigh() ? myRB
                    .getString("RFDiagnosticDialog.validate.Incorrect.RXAntennaRTWPHighThreshold")
                    : myRB
                            .getString("RFDiagnosticDialog.validate.Incorrect.RXAntennaRTWPLowThreshold");
            ValidationResult vResult = ValidationResult.createInfoMessageResult(title, myRB
                    .getString("RFDiagnosticDialog.validate.Incorrect.HeadLine"), content);
            dialog.showBalloonMessage(pointComponent, vResult);
        }
        return pass;
    }

    /**
     * Validity comes from the table model alone. The balloon is anchored on the table header at
     * the origin of column 2's header rectangle when the high value was last modified, otherwise
     * column 3's.
     */
    private boolean checkTotalHighThreshold() {
        ManagerDialogView dialog = getDialogView();
        String title = dialog.getTitle();
        boolean pass = myThresholdsForBandsTableModel.isTotalHighThresholdValid();
        if (!pass) {
            String content = myRFDiagnosticModel.isLastModifiedHigh() ? myRB
                    .getString("RFDiagnosticDialog.validate.Incorrect.TotalRFPowerHighThreshold")
                    : myRB
                            .getString("RFDiagnosticDialog.validate.Incorrect.TotalRFPowerLowThreshold");
            ValidationResult vResult = ValidationResult.createInfoMessageResult(title, myRB
                    .getString("RFDiagnosticDialog.validate.Incorrect.HeadLine"), content);
            int x = myRFDiagnosticModel.isLastModifiedHigh() ? myThresholdsForBandsTable
                    .getTableHeader().getHeaderRect(2).x : myThresholdsForBandsTable
                    .getTableHeader().getHeaderRect(3).x;
            int y = myRFDiagnosticModel.isLastModifiedHigh() ? myThresholdsForBandsTable
                    .getTableHeader().getHeaderRect(2).y : myThresholdsForBandsTable
                    .getTableHeader().getHeaderRect(3).y;
            vResult.setBalloonPoint(x, y);
            dialog.showBalloonMessage(myThresholdsForBandsTable.getTableHeader(), vResult);
        }
        return pass;
    }

    /**
     * Enabled only when the controller does not restrict to full sending, nothing is invalid, and
     * either the configuration changed or a start cell other than index 0 is selected. For
     * example, with no threshold edits but a cell at index 1 chosen, the button is enabled.
     */
    public boolean isSendButtonEnable() {
        return !myRFDiagnosticController.isOnlyFullAllowed()
                && !isInvalid()
                && (myRFDiagnosticModel.isConfigurationChanged() || myStartCell
                        .getSelectedIndex() > 0);
    }

    /**
     * Any single failure disables sending: a missing start cell, a bad table cell, a missing or
     * out-of-range field, or a failed cross-field rule in the model or table model.
     */
    protected boolean isInvalid() {
        return !isStartCellIdValid()
                || isTableInvalid()
                || myRfPowerErrorHighThresholdFeild.isInvalidOrMissing()
                || myRfPowerErrorLowThresholdFeild.isInvalidOrMissing()
                || myRxAntennaRTWPHighThresholdFeild.isInvalidOrMissing()
                || myRxAntennaRTWPLowThresholdFeild.isInvalidOrMissing()
                || myTxAntennaVSWRHighThresholdFeild.isInvalidOrMissing()
                || !myRFDiagnosticModel.isRFPowerErrorHighThresholdValid()
                || !myRFDiagnosticModel.isRTWPHighThresholdValid()
                || !myThresholdsForBandsTableModel.isTotalHighThresholdValid();
    }

    /**
     * Column 0 is skipped, and the scan stops at the first missing or invalid cell. An empty table
     * counts as valid.
     */
    private boolean isTableInvalid() {
        boolean isTableInvalid = false;
        for (int i = 0; i < myThresholdsForBandsTableModel.getRowCount(); i++) {
            for (int j = 1; j < myThresholdsForBandsTableModel.getColumnCount(); j++) {
                if (myThresholdsForBandsTableModel.isMissing(i, j)
                        || !myThresholdsForBandsTableModel.isValid(i, j)) {
                    isTableInvalid = true;
                    break;
                }
            }
            if (isTableInvalid) {
                break;
            }
        }
        return isTableInvalid;
    }

    /**
     * A start cell is needed only when remote diagnostic is selected; index 0 then counts as
     * missing.
     */
    protected boolean isStartCellIdValid() {
        return !myActRemoteRfDiagTextCheckbox.isSelected() || myStartCell.getSelectedIndex() != 0;
    }

    /**
     * Only the label's enabled state is stored here, and enableComponent later reads it to enable
     * the combo. Disabling also resets the selection to index 0 and disables the combo; enabling
     * leaves the combo to enableComponent.
     */
    public void updateStartTestForCellId(boolean enable) {
        if (myStartTestForCellIdLabel != null) {
            myStartTestForCellIdLabel.setEnabled(enable);
            if (!enable && (null != myStartCell)) {
                if (myStartCell.getSelectedIndex() != 0) {
                    myStartCell.setSelectedIndex(0);
                }
                if (myStartCell.isEnabled() != enable) {
                    myStartCell.setEnabled(enable);
                }
            }
        }
    }

    /**
     * The info label appears only when the button is disabled and the controller restricts to full
     * sending, using text supplied by the controller. Otherwise it is hidden.
     */
    public void updateSendButton(boolean enable) {
        if (!enable && myRFDiagnosticController.isOnlyFullAllowed()) {
            myOnlyFullFileSendAddtionalInfo.setText(myRFDiagnosticController.getSendAllInfoLabelText());
            myOnlyFullFileSendAddtionalInfo.setVisible(true);
        } else {
            myOnlyFullFileSendAddtionalInfo.setVisible(false);
        }

        mySendButton.setEnabled(enable);
    }

    /**
     * The table is toggled directly because it sits in the scroll pane outside the parameter
     * panel. Nested containers come back through here, so it is set again at each level.
     */
    protected void enableContainer(Container container, boolean enable) {
        myThresholdsForBandsTable.setEnabled(enable);
        enableComponents(container, enable);
    }

    /**
     * Only the listed widget kinds change state. Every other Swing component is a Container, so
     * panels, buttons and the like are not toggled themselves; only their children are visited.
     */
    protected void enableComponents(Container container, boolean enable) {
        for (Component component : container.getComponents()) {
            if (component instanceof JCheckBox || component instanceof JLabel
                    || component instanceof JTextField || component instanceof JTable
                    || component instanceof JComboBox || component instanceof JScrollPane
                    || component instanceof JScrollBar) {
                component.setEnabled(enable);

            } else if (component instanceof Container) {
                enableContainer((Container) component, enable);
            }
        }
    }

    /**
     * Acts only when the selection event spans more than one index, that is, when the selection
     * moves. The row being left is the event index that is not the anchor. For example, moving
     * from row 1 to row 3 gives first 1, last 3 and anchor 3, so row 1 is checked.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        DefaultListSelectionModel l = (DefaultListSelectionModel) e.getSource();
        int anchorIndex = l.getAnchorSelectionIndex();
        int formerEdittingRow = anchorIndex != e.getFirstIndex() ? e.getFirstIndex() : e
                .getLastIndex();
        if (e.getFirstIndex() != e.getLastIndex()) {
            boolean isEmptyRow = true;
            // Columns 1 and 2 decide whether a row is empty; one non-empty value there keeps it.
            for (int i = 1; i < 3; i++) {
                // Leaving the last row, the trailing empty row, returns immediately, which also
                // skips adding an empty row.
                if (formerEdittingRow >= myThresholdsForBandsTable.getRowCount() - 1) {
                    return;
                }
                Object newValue = myThresholdsForBandsTable.getValueAt(formerEdittingRow, i);
                if ((newValue != null) && (newValue.toString().length() > 0)) {
                    isEmptyRow = false;
                    break;
                }
            }
            // An empty row that is not the last one is removed and its editing cancelled. The send
            // button is then refreshed, since removing a row can change the table's validity.
            if (isEmptyRow && ((myThresholdsForBandsTable.getRowCount() - 1) != formerEdittingRow)) {
                myThresholdsForBandsTableModel.removeRow(formerEdittingRow);
                myThresholdsForBandsTable.editingCanceled(null);
                updateSendButton(isSendButtonEnable());
            }
        }
        // Keeps an empty row at the end of the table for new entries after any selection change
        // not cut short above.
        myThresholdsForBandsTable.addEmptyRow();
    }

    /**
     * Row deletion is handled first, then the trailing empty row is restored and the send button
     * recomputed. The total-threshold balloon check runs only for UPDATE events, not for inserts
     * or deletes.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        deleteBandClass(e);
        myThresholdsForBandsTable.addEmptyRow();

        updateSendButton(isSendButtonEnable());
        repaint();
        if (e.getType() == TableModelEvent.UPDATE) {
            validateThresHoldsTableUserInput();
        }
    }

    /**
     * Only events from a ThresholdBandTableModel in column 4 act, and only when that row's delete
     * cell is enabled. The row's band threshold command is then removed from the model before the
     * row leaves the table model.
     */
    private void deleteBandClass(TableModelEvent e) {
        Object source = e.getSource();
        if (source instanceof ThresholdBandTableModel) {
            ThresholdBandTableModel bandClassTableModel = (ThresholdBandTableModel) source;
            if ((e.getColumn() == 4)
                    && (bandClassTableModel.isDeleteBandThresholdCellEnabled(e.getFirstRow()))) {
                myRFDiagnosticModel.removeCommand(bandClassTableModel.getBandThreshold(e
                        .getFirstRow()));
                bandClassTableModel.removeRow(e.getFirstRow());
                return;
            }
        }
    }

    /**
     * Scrolls so the last row, usually the empty entry row, is visible. Passing true includes the
     * cell's spacing in the rectangle.
     */
    public void scrollDown() {
        myThresholdsForBandsTable.scrollRectToVisible(myThresholdsForBandsTable
                .getCellRect((myThresholdsForBandsTable.getRowCount() - 1), 0, true));
    }
}
