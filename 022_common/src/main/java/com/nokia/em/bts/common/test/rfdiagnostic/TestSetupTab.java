/*
 * Builds and drives the setup tab of an RF diagnostic test dialog. The tab holds a checkbox for
 * the active remote test, a checkbox and combo for starting a test on one cell, five BTS threshold
 * fields, a band threshold table, a send button and a progress area. The tab observes an
 * RFDiagnosticModel, and each model update is moved onto the event dispatch thread and turned into
 * statusUpdate. On NotStarted, statusUpdate rebuilds the whole UI; for other statuses it enables
 * controls and the progress bar to match. User edits flow back to the model as configuration edit
 * objects or through model-owned text documents, and focus loss or table updates run cross-field
 * checks that show balloon messages in the controller's dialog. Components exist only after
 * buildUI, so status handling does nothing until the first NotStarted arrives.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.commissioning.view.DoubleNumberRangeValidator;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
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
 * RFDiagnostic test setup tab.
 */
public class TestSetupTab extends PPanel implements ModelObserver,
                                                    TableModelListener,
                                                    ListSelectionListener
{
    /**
     * Logger
     */
    private static Logger myLogger = Logger.getLogger(TestSetupTab.class);

    /**
     * Resource bundle
     */
    protected ResourceBundle myRB;

    /**
     * Indicate the UI is build.
     */
    private boolean isUiBuild = false;

    /**
     * left panel : Start Test for Cell ID
     */
    private PPanel myStartPanel;

    /**
     * left panel : Threshold for BTS
     */
    private PPanel myThresholdsPanel;

    /**
     * Active Remote RF Diagnostic Test
     */
    private PCheckBox myActRemoteRfDiagTextCheckbox;

    /**
     * Initiate Test for Cell ID
     */
    private PCheckBox myStartTestForCellIdCheckbox;

    /**
     * Cell ID list
     */
    private PComboBox myStartCell;

    /**
     * Threshold for BTS : title
     */
    private PLabel myThresholdForBTSTitle;

    /**
     * Threshold for BTS :RF Power Error High Threshold label
     */
    private PLabel myRfPowerErrorHighThreshold;

    /**
     * Threshold for BTS :RF Power Error High Threshold value field
     */
    private PTextField myRfPowerErrorHighThresholdFeild;

    /**
     * Threshold for BTS :RF Power Error High Threshold Range
     */
    private PPanel myRfPowerErrorHighThresholdRange;

    /**
     * Threshold for BTS : RF Power Error Low Threshold (dB) label
     */
    private PLabel myRfPowerErrorLowThreshold;

    /**
     * Threshold for BTS : RF Power Error Low Threshold (dB) value field
     */
    private PTextField myRfPowerErrorLowThresholdFeild;

    /**
     * Threshold for BTS :RF Power Error Low Threshold Range
     */
    private PPanel myRfPowerErrorLowThresholdRange;

    /**
     * Threshold for BTS : RX Antenna RTWP High Threshold (dBm) label
     */
    private PLabel myRxAntennaRTWPHighThreshold;

    /**
     * Threshold for BTS : RX Antenna RTWP High Threshold (dBm) value field
     */
    private PTextField myRxAntennaRTWPHighThresholdFeild;

    /**
     * Threshold for BTS : RX Antenna RTWP High Threshold (dBm) Range
     */
    private PPanel myRxAntennaRTWPHighThresholdRange;

    /**
     * Threshold for BTS : RX Antenna RTWP Low Threshold (dBm) label
     */
    private PLabel myRxAntennaRTWPLowThreshold;

    /**
     * Threshold for BTS : RX Antenna RTWP Low Threshold (dBm) value field
     */
    private PTextField myRxAntennaRTWPLowThresholdFeild;

    /**
     * Threshold for BTS : RX Antenna RTWP Low Threshold (dBm) Range
     */
    private PPanel myRxAntennaRTWPLowThresholdRange;

    /**
     * Threshold for BTS : TX Antenna VSWR High Threshold label
     */
    private PLabel myTxAntennaVSWRHighThreshold;

    /**
     * Threshold for BTS : TX Antenna VSWR High Threshold value field
     */
    private PTextField myTxAntennaVSWRHighThresholdFeild;

    /**
     * Threshold for BTS : TX Antenna VSWR High Threshold Range
     */
    private PPanel myTxAntennaVSWRHighThresholdRange;

    /**
     * Threshold for Bands title
     */
    private PLabel myThresholdsForBandsTitle;

    /**
     * Threshold for Bands table
     */
    private ThresholdBandTable myThresholdsForBandsTable;

    /**
     * Threshold for Bands table model
     */
    private ThresholdBandTableModel myThresholdsForBandsTableModel;

    /**
     * Send button
     */
    private PButton mySendButton;

    /**
     * only full file send info label
     */
    private PLabel myOnlyFullFileSendAddtionalInfo;

    /**
     * parameter panel
     */
    private PPanel myParameterPanel;

    /**
     * scroll pane for table
     */
    private JScrollPane myTableScrollPane;

    /**
     * progress panel
     */
    private PPanel myProgressPanel;

    /**
     * progress label
     */
    private PLabel myProgressLabel;

    /**
     * progress bar controller
     */
    private ProgressController myProgressBarController;

    /**
     * progress bar view
     */
    private AbstractProgressUI myProgressBarView;

    /**
     * progress bar model
     */
    private ProgressBarModel myProgressBarModel;

    /**
     * test model of RFDiagnostic
     */
    private RFDiagnosticModel myRFDiagnosticModel;

    /**
     * controller of RFDiagnostic
     */
    private RFDiagnosticController myRFDiagnosticController;

    /**
     * Minimum width for a combo box.
     */
    private static final int MINIMUM_COMBOBOX_WIDTH = 100;

    /**
     * Constructor
     * 
     * @param theController The RFDiagnostic controller.
     * @param theModel The RFDiagnostic model.
     */
    public TestSetupTab(RFDiagnosticController theController,
            RFDiagnosticModel theModel)
    {
        // The bundle is looked up per class, so every key used below resolves against this tab's
        // bundle, which buildUI also hands to the localizer.
        myRB = I18n.getI18n().getBundle(getClass());
        myRFDiagnosticController = theController;
        myRFDiagnosticModel = theModel;
        // Registration happens before any component exists, and the component fields stay null
        // until a NotStarted status reaches statusUpdate and triggers buildUI. Until then, the
        // isUiBuild gate in statusUpdate turns every other notification into a no-op.
        myRFDiagnosticModel.addObserver(this);
        myLogger.debug("RF diagnostic test, TestSetupTab constructed.");
    }

    /**
     * init Rows components in dialog.
     */
    public void initComponent()
    {
        // Creates every component anew without adding any of them to the tab. layoutUI reads these
        // fields and places them, so this must run first, and buildUI keeps that order.
        initActiveRemoteRFDiagnosticTestRow();
        initStartTestCellRow();

        // The five threshold rows share one pattern: a named label, a text field backed by a model
        // Document, and a range panel that is built only when the model supplies a value type.
        initThresholdForBTSTitleRow();
        initRangeOfPowerErrorHighThresholdRow();
        initRFPowerErrorLowThresholdRow();
        initRTWPHighThresholdComponent();
        initRTWPLowThresholdRow();
        initTXAntennaVSWRHighThresholdRow();

        // Because buildUI calls initComponent on each rebuild, each rebuild makes a fresh table
        // model and table and registers this tab on both.
        initThresholdsBandTable();

        createSendButton();

        createProcessPanel();
    }

    /**
     * create send button.
     */
    private void createSendButton()
    {
        mySendButton = new PButton();
        mySendButton.setName("RFDiagnosticDialog.SetUp.Send");
        mySendButton.setMnemonic(myRB.getMnemonic("RFDiagnosticDialog.SetUp.Send.Mnemonic"));
        // The checks run in order: the executable check comes first, then read-only access shows
        // its own error dialog. The controller sends only when both pass.
        mySendButton.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    // check executable
                    if (!ManagerBundle.isExecutable(TestSetupTab.this ,myRB
                            .getString("RFDiagnosticDialog_Title_Text")))
                    {
                        return;
                    }

                    // check access
                    if (ManagerBundle.getReadOnlyAccess())
                    {
                        StaticDialogs.showReadOnlyModeError(TestSetupTab.this,
                                myRB.getString("RFDiagnosticDialog_Title_Text"));
                        return;
                    }

                    myRFDiagnosticController.send();
                }
            });

        // The label starts with a fixed bundle text and is visible. updateSendButton later
        // replaces the text with the controller's text and decides visibility, so this is only the
        // initial state.
        myOnlyFullFileSendAddtionalInfo = PLabel.createSystemText();
        myOnlyFullFileSendAddtionalInfo.setVisible(true);
        myOnlyFullFileSendAddtionalInfo
                .setText(myRB
                .getString("SendViewExt.SendAll_Disable_CCNIsOnGoing"));
    }

    /**
     * init Tables
     */
    private void initThresholdsBandTable()
    {
        // The title gets a name but no text here. buildUI later runs the localizer over the whole
        // component tree with this tab's bundle.
        myThresholdsForBandsTitle = PLabel.createTitle();
        myThresholdsForBandsTitle
                .setName("RFDiagnosticDialog.SetUp.ThresholdsForBands");

        myThresholdsForBandsTableModel =
                new ThresholdBandTableModel(myRFDiagnosticModel);
        // With this tab as listener, every model change runs tableChanged. That method deletes
        // requested rows, appends the empty entry row, refreshes the send button and, for updates,
        // validates the totals.
        myThresholdsForBandsTableModel.addTableModelListener(this);

        myThresholdsForBandsTable =
                new ThresholdBandTable(myRFDiagnosticModel,
                        myThresholdsForBandsTableModel,
                        this);

        // Row selection changes go to valueChanged, which removes a row being left when its
        // columns 1 and 2 are both empty.
        myThresholdsForBandsTable.getSelectionModel()
                .addListSelectionListener(this);

        myThresholdsForBandsTable.packHeader();

        // resize the height of table header
        JTableHeader header = myThresholdsForBandsTable.getTableHeader();
        // After packHeader has sized the header, its preferred width is set to the sum of the
        // column widths and its preferred height is kept.
        header.setPreferredSize(new Dimension( header.getColumnModel()
                .getTotalColumnWidth(), header.getPreferredSize().height));
    }

    /**
     * Init TX Antenna VSWR High Threshold (dB) row components.
     */
    private void initTXAntennaVSWRHighThresholdRow()
    {
        myTxAntennaVSWRHighThreshold =
                initRowLabelComponent("RFDiagnosticDialog.SetUp.TxAntennaVSWRHighThreshold");

        // When the model gives a Document, the field edits that Document directly, so typed text
        // lands in the model without a listener in this class.
        myTxAntennaVSWRHighThresholdFeild =
                initRowTextFieldComponent("RFDiagnosticDialog.SetUp.TxAntennaVSWRHighThreshold.TextField_Name",
                        myRFDiagnosticModel.getTxAntennaVSWRHighThresholdValueType(),
                        myRFDiagnosticModel.getTxAntennaVSWRHighThresholdDocument());

        myTxAntennaVSWRHighThreshold.setLabelFor(myTxAntennaVSWRHighThresholdFeild);

        RAMLNumber rxAntennaVSWRHighThresholdValueType =
                myRFDiagnosticModel.getTxAntennaVSWRHighThresholdValueType();
        // The range panel is built only when the model gives a value type. Otherwise the field
        // stays null and layoutUI puts an empty panel in its place through rangeOrEmpty.
        if (null != rxAntennaVSWRHighThresholdValueType)
        {
            myTxAntennaVSWRHighThresholdRange =
                    initRowTextRangeComponent(rxAntennaVSWRHighThresholdValueType);
        }
    }

    /**
     * Init RTWP Low Threshold row components.
     */
    private void initRTWPLowThresholdRow()
    {
        myRxAntennaRTWPLowThreshold =
                initRowLabelComponent("RFDiagnosticDialog.SetUp.RxAntennaRTWPLowThreshold");

        myRxAntennaRTWPLowThresholdFeild =
                initRowTextFieldComponent("RFDiagnosticDialog.SetUp.RxAntennaRTWPLowThreshold.TextField_Name",
                        myRFDiagnosticModel.getRxAntennaRTWPLowThresholdValueType(),
                        myRFDiagnosticModel.getRxAntennaRTWPLowThresholdDocument());

        myRxAntennaRTWPLowThreshold.setLabelFor(myRxAntennaRTWPLowThresholdFeild);
        RAMLNumber rxAntennaRTWPLowThresholdValueType =
                myRFDiagnosticModel.getRxAntennaRTWPLowThresholdValueType();
        if (null != rxAntennaRTWPLowThresholdValueType)
        {
            myRxAntennaRTWPLowThresholdRange =
                    initRowTextRangeComponent(rxAntennaRTWPLowThresholdValueType);
        }
    }

    /**
     * init threshold for BTS title.
     */
    private void initThresholdForBTSTitleRow()
    {
        myThresholdForBTSTitle = PLabel.createTitle();
        myThresholdForBTSTitle
                .setName("RFDiagnosticDialog.SetUp.ThresholdForBTS.Title");
    }

    /**
     * Init Start cell ID row components.
     */
    private void initStartTestCellRow()
    {
        myStartTestForCellIdCheckbox = new PCheckBox();
        myStartTestForCellIdCheckbox
                .setName("RFDiagnosticDialog.SetUp.StartTestForCellId.CheckBox");
        myStartTestForCellIdCheckbox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                PCheckBox checkBox = (PCheckBox)e.getSource();
                // enable/disable the cell combo box
                boolean isSelect = checkBox.isSelected();
                // The model's initiate flag is set before any edit is recorded, and the combo is
                // usable only while the box is checked.
                myRFDiagnosticModel.setInitiateTest(isSelect);
                myStartCell.setEnabled(isSelect);
                if (!isSelect)
                {
                    // Unchecking resets the combo to its first entry, which the combo listener and
                    // isStartCellIdValid treat as no cell chosen. It then records an edit from the
                    // model's current start cell id back to an empty value.
                    myStartCell.setSelectedIndex(0);
                    AbstractUpdateConfiguration edit =
                            new UpdateInitiateTestConfiguration(
                                    myRFDiagnosticModel,
                                    checkBox,
                                    "",
                                    myRFDiagnosticModel.getStartTestForCellId());
                    myRFDiagnosticModel.updateConfiguration(edit);
                }
                else
                {
                    // Checking marks the combo as a mandatory entry. Separately,
                    // isStartCellIdValid requires an index above zero before send can be enabled.
                    myStartCell.setMandatoryEntry(true);
                }
            }
        });
        // The initial state comes from the model. setSelected does not fire ActionListeners, so
        // loading it records no edit.
        myStartTestForCellIdCheckbox
                .setSelected(myRFDiagnosticModel.isInitiateTest());

        // The combo lists the model's cell ids in the order given, and index 0 acts as the no-cell
        // entry elsewhere in this class.
        ComboBoxModel startCellModel =
                new DefaultComboBoxModel<>(myRFDiagnosticModel.getCellIdList());

        myStartCell = new PComboBox();
        myStartCell.setName("RFDiagnosticDialog.SetUp.StartTestForCellId.Combobox_Name");
        myStartCell.setModel(startCellModel);

        // This runs before the combo's ActionListener is added, so choosing the default selection
        // records no configuration edit.
        setDefaultSelectedCell();

        myStartCell.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    PComboBox combobox = (PComboBox)e.getSource();
                    // Skips the edit when nothing is selected, for example with an empty list,
                    // since getSelectedItem would be null.
                    if (null != combobox.getSelectedItem())
                    {
                        // Choosing index 0 records the old value as empty; any other index records
                        // the model's current start cell id as the old value. The new value is the
                        // chosen item's text. For example, picking the third entry while the model
                        // holds some id records that id as old and the third entry's text as new.
                        String oldValue =
                                0 == combobox.getSelectedIndex() ? ""
                                        : myRFDiagnosticModel.getStartTestForCellId();
                        AbstractUpdateConfiguration edit =
                                new UpdateInitiateTestConfiguration(myRFDiagnosticModel,
                                        combobox,
                                        combobox.getSelectedItem().toString(),
                                        oldValue);
                        myRFDiagnosticModel.updateConfiguration(edit);
                    }
                }
            });

        // The combo starts disabled whatever the checkbox state. Later it is enabled by the
        // checkbox listener or by the final step of enableComponent.
        myStartCell.setEditable(false);
        myStartCell.setEnabled(false);

        // Only a minimum width is enforced; the zero height leaves the height to the layout.
        myStartCell.setMinimumSize(new Dimension(MINIMUM_COMBOBOX_WIDTH, 0));
    }

    /**
     * use case: cell id is not specified. All cells should be selected as
     * default. Else select the first one.
     */
    private void setDefaultSelectedCell()
    {
        // All three conditions must hold: no stored cell id, active remote test on, and initiate
        // test on. An empty id with both flags true selects the All cells item. A stored id, or
        // either flag false, falls back to index 0.
        if (myRFDiagnosticModel.getStartTestForCellId().isEmpty()
            && myRFDiagnosticModel.isActRemoteRfDiag()
            && myRFDiagnosticModel.isInitiateTest())
        {
            myStartCell.setSelectedItem("All cells");
        }
        else
        {
            myStartCell.setSelectedIndex(0);
        }
    }

    /**
     * Init Active Remote RF Diagnostic Test check box.
     */
    private void initActiveRemoteRFDiagnosticTestRow()
    {
        // 1st row: Active Remote RF Diagnostic Test: CheckBox
        myActRemoteRfDiagTextCheckbox = new PCheckBox();
        myActRemoteRfDiagTextCheckbox
                .setName("RFDiagnosticDialog.SetUp.ActRemoteRfDiag.CheckBox");
        myActRemoteRfDiagTextCheckbox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                PCheckBox checkBox = (PCheckBox)e.getSource();
                boolean isSelect = checkBox.isSelected();
                // The edit carries the new checked state and the opposite value as the old one,
                // since a click always flips the box.
                AbstractUpdateConfiguration edit =
                        new UpdateActiveRemoteRFDiagnosticTestConfiguration(myRFDiagnosticModel,
                                checkBox,
                                isSelect,
                                !isSelect);
                myRFDiagnosticModel.updateConfiguration(edit);

                // if active remote test is not selected, un-check the initiate
                // test
                if(!isSelect)
                {
                    // Clearing the active remote test also clears the model's initiate flag. Only
                    // the model changes here; the initiate checkbox and combo are reset by
                    // updateStartTestForCellId, which enableComponent calls with this checkbox's
                    // state.
                    myRFDiagnosticModel.setInitiateTest(isSelect);
                }
            }
        });
        // setSelected does not fire the ActionListener, so loading the model's value records no
        // edit.
        myActRemoteRfDiagTextCheckbox.setSelected(myRFDiagnosticModel.isActRemoteRfDiag());
    }

    /**
     * Init the RTWP High Threshold row component.
     */
    private void initRTWPHighThresholdComponent()
    {
        myRxAntennaRTWPHighThreshold =
                initRowLabelComponent("RFDiagnosticDialog.SetUp.RxAntennaRTWPHighThreshold");

        myRxAntennaRTWPHighThresholdFeild =
                initRowTextFieldComponent("RFDiagnosticDialog.SetUp.RxAntennaRTWPHighThreshold.TextField_Name",
                        myRFDiagnosticModel.getRxAntennaRTWPHighThresholdValueType(),
                        myRFDiagnosticModel.getRxAntennaRTWPHighThresholdDocument());

        myRxAntennaRTWPHighThreshold.setLabelFor(myRxAntennaRTWPHighThresholdFeild);
        RAMLNumber rxAntennaRTWPHighThresholdValueType =
                myRFDiagnosticModel.getRxAntennaRTWPHighThresholdValueType();
        if (null != rxAntennaRTWPHighThresholdValueType)
        {
            myRxAntennaRTWPHighThresholdRange =
                    initRowTextRangeComponent(rxAntennaRTWPHighThresholdValueType);
        }
    }

    /**
     * Init RF Power Error Low Threshold row components.
     */
    private void initRFPowerErrorLowThresholdRow()
    {
        myRfPowerErrorLowThreshold =
                initRowLabelComponent("RFDiagnosticDialog.SetUp.RfPowerErrorLowThreshold");
        myRfPowerErrorLowThresholdFeild =
                initRowTextFieldComponent("RFDiagnosticDialog.SetUp.RfPowerErrorLowThreshold.TextField_Name",
                        myRFDiagnosticModel.getRfPowerErrorLowThresholdValueType(),
                        myRFDiagnosticModel.getRfPowerErrorLowThresholdDocument());

        myRfPowerErrorLowThreshold.setLabelFor(myRfPowerErrorLowThresholdFeild);

        RAMLNumber rfPowerErrorLowThresholdValueType =
                myRFDiagnosticModel.getRfPowerErrorLowThresholdValueType();
        if (null != rfPowerErrorLowThresholdValueType)
        {
            myRfPowerErrorLowThresholdRange =
                    initRowTextRangeComponent(rfPowerErrorLowThresholdValueType);
        }
    }

    /**
     * Init RF Power Error High Threshold row components.
     */
    private void initRangeOfPowerErrorHighThresholdRow()
    {
        myRfPowerErrorHighThreshold =
                initRowLabelComponent("RFDiagnosticDialog.SetUp.RfPowerErrorHighThreshold");
        myRfPowerErrorHighThresholdFeild =
                initRowTextFieldComponent("RFDiagnosticDialog.SetUp.RfPowerErrorHighThreshold.TextField_Name",
                        myRFDiagnosticModel.getRfPowerErrorHighThresholdValueType(),
                        myRFDiagnosticModel.getRfPowerErrorHighThresholdDocument());

        myRfPowerErrorHighThreshold.setLabelFor(myRfPowerErrorHighThresholdFeild);

        RAMLNumber rfPowerErrorHighThresholdValueType =
                myRFDiagnosticModel.getRfPowerErrorHighThresholdValueType();
        if (null != rfPowerErrorHighThresholdValueType)
        {
            myRfPowerErrorHighThresholdRange =
                    initRowTextRangeComponent(rfPowerErrorHighThresholdValueType);
        }
    }

    /**
     * A range panel left null when the model has no value type is replaced by an empty panel.
     */
    private static PPanel rangeOrEmpty(PPanel range)
    {
        // Adding null to a container would fail, so a row without a range gets an empty panel that
        // keeps the third grid column filled.
        return range != null ? range : new PPanel();
    }

    /**
     * Init range component for parameter displaying
     * 
     * @param numberType the RAML value type
     * @return Initialized panel containing the range component.
     */
    private PPanel initRowTextRangeComponent(RAMLNumber numberType)
    {
        // The cast requires the value type to be a RAMLDecimal whose bounds and step are Double
        // objects. Any other type throws ClassCastException here, so callers pass only the model's
        // threshold types.
        RAMLDecimal valueType = (RAMLDecimal)numberType;

        Double minD = (Double)numberType.getMinValue();
        Double maxD = (Double)numberType.getMaxValue();
        Double step = (Double)valueType.getStep();
        Integer digits = valueType.getDigits();

        // The fourth argument is min plus step, unless there is no step or SystemUtils.isEqual
        // finds that sum equal to max, in which case null is passed. For example, min 0, step 0.5,
        // max 10 passes 0.5, while min 0, step 1, max 1 passes null.
        String rangeText =
                RAMLEditComponentFactory.createRangeText(valueType,
                        minD,
                        maxD,
                        ((null != step) && (!SystemUtils.isEqual(minD + step,
                                maxD))) ? minD
                                + step : null,
                        digits);

        // The unit label comes first, then the range text, then glue that takes all spare width so
        // both labels stay at the left edge.
        PLabel typeLabel = PLabel.createValueText(numberType.getUnitType());

        PPanel rangePanel = new PPanel(new GridBagLayout());
        ExtendedGridBagConstraints rangeGc = new ExtendedGridBagConstraints();
        rangeGc.setAnchor(GridBagConstraints.LINE_START);
        rangeGc.useSpecificInsets(RAMLEditComponentFactory.RANGE_INSETS);
        rangePanel.add(typeLabel, rangeGc);
        rangeGc.nextColumn();

        final PLabel rangeLabel = PLabel.createRangeLabel(rangeText);
        rangePanel.add(rangeLabel, rangeGc);
        rangeGc.nextColumn();

        rangeGc.setColumnHorizontalWeigth(1.0);
        rangeGc.fillHorizontal();
        rangePanel.add(Box.createGlue(), rangeGc);
        return rangePanel;
    }

    /**
     * Init row components.
     * 
     * @param name The name of the component
     * @return The initialized label.
     */
    private PLabel initRowLabelComponent(String name)
    {
        // The label gets a name but no text here. buildUI later runs the localizer over the
        // component tree with this tab's bundle.
        PLabel label = PLabel.createSystemText();
        label.setName(name);
        return label;
    }

    /**
     * init row textField component.
     * 
     * @param name The name of the component
     * @param theValueType The RAML value type
     * @param theDocument Document
     * @return The initialized text field
     */
    private PTextField initRowTextFieldComponent(String name,
            RAMLNumber theValueType,
            Document theDocument)
    {
        PTextField textField = new PTextField();
        textField.setName(name);
        // Six columns sets only the preferred width; it does not limit how many characters can be
        // typed.
        textField.setColumns(6);
        textField.setMandatoryEntry(true);

        // Without a value type the field gets no range validator, and only the mandatory-entry
        // flag applies to it.
        if (null != theValueType)
        {
            Double minD = (Double)theValueType.getMinValue();
            Double maxD = (Double)theValueType.getMaxValue();
            // The bounds are cast to Double, as in initRowTextRangeComponent, and give the
            // per-field range check.
            textField.addValidationListener(new DoubleNumberRangeValidator(minD,
                    maxD));
        }

        if (null != theDocument)
        {
            // The model's Document replaces the field's own, so the field always shows and edits
            // the text the model holds.
            textField.setDocument(theDocument);
        }

        // The validator covers a single field's range. On focus loss, this listener adds the
        // checks that compare a high field with its low partner.
        textField.addFocusListener(new FocusListener()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                PTextField txt = (PTextField)e.getSource();
                validateTextFieldUserInput(txt);
            }

            @Override
            public void focusGained(FocusEvent e)
            {
                // do nothing
            }
        });

        return textField;
    }

    /**
     * create process panel.
     */
    private void createProcessPanel()
    {
        // The label stays hidden until updateProgress enables the progress area; statusUpdate
        // disables the bar right after each build on NotStarted.
        myProgressPanel = new PPanel();
        myProgressPanel
                .setLayout(new MigLayout("insets 0 0 0 0"));

        myProgressLabel = PLabel.createValueText(myRB.getString("ParameterQuicklyDialogView.ProgressLabel.SendingParameter"));
        myProgressLabel.setVisible(false);
        myProgressPanel.add(myProgressLabel, "wrap");

        myProgressBarModel = new ProgressBarModel();
        myProgressBarModel.setIndeterminated(false);
        myProgressBarModel.setActionButtonVisible(false);
        myProgressBarModel.setEstimatedDurationVisible(false);
        myProgressBarModel.setProgressTextVisibile(false);
        myProgressBarModel.setTimeFieldVisible(true);
        // This is the same progress state that disabledProgressBar restores on every reset.
        myProgressBarModel.setProgressState(2);

        myProgressBarController =
                ProgressFactory.createProgressBarControl(myProgressBarModel);
        // The view is built from the controller and then set back on it. Later code reaches the
        // view both through getView and through the stored field.
        myProgressBarView = new ProgressBarUI(myProgressBarController);
        myProgressBarView.setMinimumSize(new Dimension(300, 50));
        myProgressBarController.setView(myProgressBarView);
        myProgressPanel.add(myProgressBarView);
    }

    /**
     * layout UI components
     */
    @SuppressWarnings("nls")
    public void layoutUI()
    {

        // Clearing first lets layoutUI run again on a rebuild without adding components twice.
        removeAll();

        myStartPanel = new PPanel();
        // Two columns with a 3 pixel gap and rows 6 pixels apart; the checkbox spans the whole
        // first row.
        myStartPanel.setLayout(new MigLayout("insets 0 0 0 0" ,"[]3[]" ,"[]6[]"));
        // row 1: Active Remote RF Diagnostic Test : CheckBox
        myStartPanel.add(myActRemoteRfDiagTextCheckbox, "span, wrap");
        // row 2, Initiate Test for Cell ID
        myStartPanel.add(myStartTestForCellIdCheckbox);
        myStartPanel.add(myStartCell, "align left, wrap");

        myThresholdsPanel = new PPanel();
        // Each row has three columns: label, field and range panel, separated by 12 and 6 pixel
        // gaps.
        myThresholdsPanel.setLayout(new MigLayout("insets 0 0 0 0" ,"[]12[]6[]" ,"[]3[]"));
        // row 1: Title: Threshold for BTS
        myThresholdsPanel.add(myThresholdForBTSTitle, "wrap");

        // row 2 Range of RF Power Error High Threshold
        myThresholdsPanel.add(myRfPowerErrorHighThreshold);
        myThresholdsPanel.add(myRfPowerErrorHighThresholdFeild);
        // rangeOrEmpty keeps the three-column grid intact when the model gave no value type for a
        // row. The four rows below follow the same pattern.
        myThresholdsPanel.add(rangeOrEmpty(myRfPowerErrorHighThresholdRange), "wrap");
        // row 3 RF Power Error Low Threshold (dB)
        myThresholdsPanel.add(myRfPowerErrorLowThreshold);
        myThresholdsPanel.add(myRfPowerErrorLowThresholdFeild);
        myThresholdsPanel.add(rangeOrEmpty(myRfPowerErrorLowThresholdRange), "wrap");
        // row 4 RTWP High Threshold
        myThresholdsPanel.add(myRxAntennaRTWPHighThreshold);
        myThresholdsPanel.add(myRxAntennaRTWPHighThresholdFeild);
        myThresholdsPanel.add(rangeOrEmpty(myRxAntennaRTWPHighThresholdRange), "wrap");
        // row 5 RTWP Low Threshold
        myThresholdsPanel.add(myRxAntennaRTWPLowThreshold);
        myThresholdsPanel.add(myRxAntennaRTWPLowThresholdFeild);
        myThresholdsPanel.add(rangeOrEmpty(myRxAntennaRTWPLowThresholdRange), "wrap");
        // row 6 TX Antenna VSWR High Threshold
        myThresholdsPanel.add(myTxAntennaVSWRHighThreshold);
        myThresholdsPanel.add(myTxAntennaVSWRHighThresholdFeild);
        myThresholdsPanel.add(rangeOrEmpty(myTxAntennaVSWRHighThresholdRange), "wrap");

        // The button and info label share the first row, and the progress panel spans the second
        // row, 18 pixels below, under a 12 pixel top inset.
        PPanel sendPanel =
                new PPanel(new MigLayout("insets 12 0 0 0",
                        "",
                        "[]18[]"));
        sendPanel.add(mySendButton);
        sendPanel.add(myOnlyFullFileSendAddtionalInfo, "wrap");
        sendPanel.add(myProgressPanel, "span");

        myParameterPanel = new PPanel();
        myParameterPanel.setLayout(new MigLayout("insets 0 0 0 0",
                        "[grow]",
                        "[][grow]"));
        myParameterPanel.add(myStartPanel, "wrap");
        myParameterPanel.add(myThresholdsPanel, "wrap");
        myParameterPanel.add(myThresholdsForBandsTitle, "wrap");
        // The table's scroll pane is added to the tab itself, not to myParameterPanel. As a
        // result, enableContainer on that panel never walks into it, and enableContainer sets the
        // table's state directly instead.
        myTableScrollPane =
                new JScrollPane(myThresholdsForBandsTable);
        myTableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        myTableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // The single column grows with the tab's width, and the second row, which holds the
        // table's scroll pane, takes the spare height.
        setLayout(new MigLayout("insets 12 18 12 0"
                ,"[grow]" ,"[][grow]"));

        add(myParameterPanel, "wrap");
        add(myTableScrollPane, "wrap");
        // hidemode 0 keeps the send panel's space reserved even while the panel is invisible.
        add(sendPanel, "wrap, hidemode 0");
    }

    @Override
    public void modelUpdated(Model model)
    {
        // A null model ends the call. Otherwise the status is read from the model this tab was
        // built with, not from the argument.
        if(null == model)
        {
            return;
        }
        // Swing components should be touched only on the event dispatch thread, so calls from
        // other threads are queued with invokeLater and run there later.
        if (SwingUtilities.isEventDispatchThread())
        {
            statusUpdate(myRFDiagnosticModel.getCurrentStatus());
        }
        else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    statusUpdate(myRFDiagnosticModel.getCurrentStatus());
                }
            });
        }
    }

    /**
     * status update.
     * 
     * @param status RFDiagnostic test status
     */
    public void statusUpdate(
            final RFDiagnosticModel.RFDiagnosticTestStatus status)
    {
        // Each NotStarted status closes any open balloon messages, discards the current components
        // and builds new ones before the steps below.
        if (RFDiagnosticModel.RFDiagnosticTestStatus.NotStarted
                .equals(status))
        {
            closeAllOpenedBalloonMessagesInDialog();
            buildUI();
        }
        // Until the first build, every other status is ignored, because the fields used below are
        // still null.
        if (!isUiBuild)
        {
            return;
        }
        if (RFDiagnosticModel.RFDiagnosticTestStatus.NotStarted
                .equals(status)
                || RFDiagnosticModel.RFDiagnosticTestStatus.SendingComplete
                        .equals(status))
        {
            // After NotStarted or SendingComplete, each control's current value becomes its
            // unmodified baseline.
            setUnmodifiedValues();
        }
        // Enabling runs before the progress update, and both switch on the same status.
        enableComponent(status);
        updateProgress(status);
    }

    /**
     * This method should always be called from the AWT dispatch thread.
     */
    protected void buildUI()
    {
        // build components and layout components
        removeAll();
        // initComponent replaces every component field and registers fresh listeners on the new
        // table model and selection model; layoutUI then places the new components.
        initComponent();
        layoutUI();

        // localize components
        Localizer localizer = LocalizerRegistry.lookup("swing"); //$NON-NLS-1$
        // Localization runs after layout, so the iterator walks the finished tree below this tab,
        // including components that so far have only names.
        localizer.setResourceBundle(myRB);
        localizer
                .localizeObjectHierarchy(new SwingHierarchyIterator(this));
        // The flag is set only after a full build; statusUpdate checks it before touching any
        // component.
        isUiBuild = true;
    }

    /**
     * Set unmodifiedValues
     */
    private void setUnmodifiedValues()
    {
        // Each control's current value is stored as its unmodified value: the checkbox state, the
        // combo's selected item and each field's text.
        myActRemoteRfDiagTextCheckbox.setUnmodifiedValue(myActRemoteRfDiagTextCheckbox
                .isSelected());

        myStartCell.setUnmodifiedValue(myStartCell.getSelectedItem());
        myRfPowerErrorHighThresholdFeild
                .setUnmodifiedValue(myRfPowerErrorHighThresholdFeild.getText());
        myRfPowerErrorLowThresholdFeild.setUnmodifiedValue(myRfPowerErrorLowThresholdFeild
                .getText());
        myRxAntennaRTWPHighThresholdFeild.setUnmodifiedValue(myRxAntennaRTWPHighThresholdFeild
                .getText());
        myRxAntennaRTWPLowThresholdFeild.setUnmodifiedValue(myRxAntennaRTWPLowThresholdFeild
                .getText());
        myTxAntennaVSWRHighThresholdFeild.setUnmodifiedValue(myTxAntennaVSWRHighThresholdFeild
                .getText());
    }

    /**
     * update Progress
     * 
     * @param status RFDiagnostic test status
     */
    @SuppressWarnings("nls")
    private void updateProgress(final RFDiagnosticModel.RFDiagnosticTestStatus status)
    {
        // NotStarted and Editing clear the bar, including the elapsed time. CannotSendDelta clears
        // it too but keeps the elapsed time.
        switch (status)
        {
            case NotStarted:
                disabledProgressBar();
                break;

            case Editing:
                disabledProgressBar();
                break;

            case Sending:
                enableProgressBar();
                myProgressLabel
                        .setText(myRB.getString("RFDiagnosticDialog.SetUp.Send.Sending"));
                myProgressBarController.start();
                break;

            // SendingFailed leaves the enabled state of the bar as the preceding status set it,
            // and only changes the label and marks the run failed.
            case SendingFailed:
                myProgressLabel
                        .setText(myRB.getString("RFDiagnosticDialog.SetUp.Send.Failed"));
                myProgressBarController.fail();
                break;

            case SendingComplete:
                enableProgressBar();
                myProgressLabel
                        .setText(myRB.getString("RFDiagnosticDialog.SetUp.Send.Complete"));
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
     * enable progress bar
     */
    private void enableProgressBar()
    {
        myProgressBarController.getView().setEnabled(true);
        myProgressBarView.setEnabled(true);
        myProgressBarModel.setIndeterminated(true);
        myProgressLabel.setEnabled(true);
        myProgressLabel.setVisible(true);
    }

    /**
     * disable progress bar.
     */
    private void disabledProgressBar()
    {
        disabledProgressBar(true);
    }

    /**
     * disable progress bar.
     */
    private void disabledProgressBar(boolean clearElapsedTime)
    {
        myProgressBarController.getView().setEnabled(false);
        myProgressBarView.setEnabled(false);
        myProgressLabel.setEnabled(false);
        myProgressLabel.setVisible(false);
        myProgressLabel.setText(""); //$NON-NLS-1$
        // This resets to the same progress state that was set when the panel was created.
        myProgressBarController.getModel().setProgressState(2);
        // Passing false keeps the elapsed time shown, as CannotSendDelta does.
        if (clearElapsedTime)
        {
            myProgressBarController.getModel().setElapsedTime(0);
        }
    }

    /**
     * Enable components by status
     * 
     * @param status RFDiagnostic test status
     */
    private void enableComponent(final RFDiagnosticModel.RFDiagnosticTestStatus status)
    {
        // The parameter panel is enabled for NotStarted, SendingFailed and SendingComplete.
        // Sending and CannotSendDelta disable both the panel and the send button. Elsewhere, the
        // send button follows isSendButtonEnable.
        switch (status)
        {
            case NotStarted:
                enableContainer(myParameterPanel, true);

                updateSendButton(isSendButtonEnable());
                updateStartTestForCellId(myActRemoteRfDiagTextCheckbox.isSelected());

                break;

            case Editing:
                // Editing re-enables the panel only when the model's previous status is
                // CannotSendDelta. After any other status, the panel keeps its current enabled
                // state.
                if(myRFDiagnosticModel.getPriviousStatus().equals(
                        RFDiagnosticModel.RFDiagnosticTestStatus.CannotSendDelta))
                {
                    enableContainer(myParameterPanel, true);
                }

                updateSendButton(isSendButtonEnable());
                updateStartTestForCellId(myActRemoteRfDiagTextCheckbox.isSelected());
                break;

            case Sending:
                enableContainer(myParameterPanel, false);

                updateSendButton(false);
                break;

            case SendingFailed:
                enableContainer(myParameterPanel, true);

                updateSendButton(isSendButtonEnable());
                updateStartTestForCellId(myActRemoteRfDiagTextCheckbox.isSelected());
                // After a failed send the table gets its trailing empty row back; after a
                // completed send the header is also repacked.
                myThresholdsForBandsTable.addEmptyRow();

                break;

            case SendingComplete:
                enableContainer(myParameterPanel, true);

                updateSendButton(isSendButtonEnable());
                updateStartTestForCellId(myActRemoteRfDiagTextCheckbox.isSelected());
                myThresholdsForBandsTable.addEmptyRow();
                myThresholdsForBandsTable.packHeader();
                break;

            case CannotSendDelta:
                enableContainer(myParameterPanel, false);

                updateSendButton(false);
                break;

            default:
                break;
        }

        // The combo is enabled only when the status is neither Sending nor CannotSendDelta and the
        // initiate checkbox is checked. For example, Editing with the box unchecked leaves it
        // disabled. This runs for every status and overrides what enableContainer set for the
        // combo.
        myStartCell
                .setEnabled(!RFDiagnosticModel.RFDiagnosticTestStatus.Sending
                        .equals(status)
                        && !RFDiagnosticModel.RFDiagnosticTestStatus.CannotSendDelta
                                .equals(status) ? myStartTestForCellIdCheckbox
                                .isSelected()
                        : false);

    }

    /**
     * Threshold for BTS: validate user input when focus lose.
     * <p>
     * 1. Clean all opened balloon messages in the dialog.
     * 2. Check the high and low thresholds belonging to the field.
     * </p>
     * 
     * @param triggeredTextField The text field into which the user typed some
     *            values.
     */
    public void validateTextFieldUserInput(PTextField triggeredTextField)
    {
        // Closing all balloons first means only a message raised by the check below stays open.
        closeAllOpenedBalloonMessagesInDialog();

        // Either field of a high and low pair runs the same pair check. The TX antenna VSWR field
        // matches neither branch and gets no cross-field check here.
        if (triggeredTextField.equals(myRfPowerErrorLowThresholdFeild)
                || triggeredTextField
                        .equals(myRfPowerErrorHighThresholdFeild))
        {
            // check RF Power Error High and Low Thresholds.
            checkRFPowerErrorHighThreshold();
        }
        else if (triggeredTextField
                .equals(myRxAntennaRTWPHighThresholdFeild)
                || triggeredTextField
                        .equals(myRxAntennaRTWPLowThresholdFeild))
        {
            // check RTWP High and Low Thresholds.
            checkRTWPHighThreshold();
        }
    }

    /**
     * Threshold for Bands table: validate user input range.
     * <p>
     * 1. Clean all opened balloon in the dialog.
     * 2. Check the total high threshold.
     * </p>
     */
    public void validateThresHoldsTableUserInput()
    {
        // clean balloon message
        closeAllOpenedBalloonMessagesInDialog();

        checkTotalHighThreshold();
    }

    /**
     * Get RF Diagnostic dialog view.
     * 
     * @return The RF Diagnostic dialog view.
     */
    @SuppressWarnings("nls")
    private ManagerDialogView getDialogView()
    {
        // The controller's view must be a ManagerDialogView; otherwise the cast throws.
        return (ManagerDialogView)myRFDiagnosticController.getView();
    }

    /**
     * This method closes all opened balloon messages in the dialog.
     */
    @SuppressWarnings("nls")
    private void closeAllOpenedBalloonMessagesInDialog()
    {
        ManagerDialogView dialog = getDialogView();

        dialog.removeHideddBalloonMessages();
        if (dialog.hasOpenBalloonMessages())
        {
            dialog.closeOpenBalloonMessages();
        }
    }

    /**
     * check RF Power Error High and Low Thresholds.
     * 
     * @return Whether the RF Power Error High and Low Thresholds is valid.
     */
    private boolean checkRFPowerErrorHighThreshold()
    {

        ManagerDialogView dialog = getDialogView();
        String title = dialog.getTitle();

        // An empty low or high field passes, which leaves missing input to the field's own
        // mandatory check. Only with both fields filled does the model's rule decide. For example,
        // high empty and low filled gives true and no balloon.
        boolean pass =
                (myRfPowerErrorLowThresholdFeild.getText().isEmpty()
                        || myRfPowerErrorHighThresholdFeild.getText()
                                .isEmpty() ? true : myRFDiagnosticModel.isRFPowerErrorHighThresholdValid());

        if (!pass)
        {
            // The balloon points at whichever field of the pair the model reports as last
            // modified, and uses the matching message.
            JTextField pointComponent =
                    myRFDiagnosticModel.isLastModifiedHigh() ? myRfPowerErrorHighThresholdFeild
                            : myRfPowerErrorLowThresholdFeild;
            String content =
                    myRFDiagnosticModel.isLastModifiedHigh() ? myRB.getString("RFDiagnosticDialog.validate.Incorrect.RFPowerErrorHighThreshold")
                            : myRB.getString("RFDiagnosticDialog.validate.Incorrect.RFPowerErrorLowThreshold");
            ValidationResult vResult =
                    ValidationResult.createInfoMessageResult(title,
                            myRB.getString("RFDiagnosticDialog.validate.Incorrect.HeadLine"),
                            content);
            dialog.showBalloonMessage(pointComponent,
                    vResult);
        }

        return pass;
    }

    /**
     * check RTWP High and Low Thresholds.
     * 
     * @return Whether the RTWP High and Low Thresholds is valid.
     */
    private boolean checkRTWPHighThreshold()
    {

        ManagerDialogView dialog = getDialogView();
        String title = dialog.getTitle();

        // Same rule as checkRFPowerErrorHighThreshold, and the balloon target again comes from the
        // model's isLastModifiedHigh flag.
        boolean pass =
                (myRxAntennaRTWPHighThresholdFeild.getText().isEmpty()
                        || myRxAntennaRTWPLowThresholdFeild.getText()
                                .isEmpty() ? true : myRFDiagnosticModel.isRTWPHighThresholdValid());

        if (!pass)
        {
            JTextField pointComponent =
                    myRFDiagnosticModel.isLastModifiedHigh() ? myRxAntennaRTWPHighThresholdFeild
                            : myRxAntennaRTWPLowThresholdFeild;
            String content =
                    myRFDiagnosticModel.isLastModifiedHigh() ? myRB.getString("RFDiagnosticDialog.validate.Incorrect.RXAntennaRTWPHighThreshold")
                            : myRB.getString("RFDiagnosticDialog.validate.Incorrect.RXAntennaRTWPLowThreshold");
            ValidationResult vResult =
                    ValidationResult.createInfoMessageResult(title,
                            myRB.getString("RFDiagnosticDialog.validate.Incorrect.HeadLine"),
                            content);
            dialog.showBalloonMessage(pointComponent,
                    vResult);
        }
        return pass;
    }

    /**
     * check Total RF Power Thresholds of the bands table.
     * 
     * @return Whether the total thresholds are valid
     */
    private boolean checkTotalHighThreshold()
    {
        ManagerDialogView dialog = getDialogView();
        String title = dialog.getTitle();
        // The table model decides validity, and the balloon is anchored on the table header rather
        // than on a cell.
        boolean pass =
                myThresholdsForBandsTableModel.isTotalHighThresholdValid();

        if (!pass)
        {
            String content =
                    myRFDiagnosticModel.isLastModifiedHigh() ? myRB.getString("RFDiagnosticDialog.validate.Incorrect.TotalRFPowerHighThreshold")
                            : myRB.getString("RFDiagnosticDialog.validate.Incorrect.TotalRFPowerLowThreshold");
            ValidationResult vResult =
                    ValidationResult.createInfoMessageResult(title,
                            myRB.getString("RFDiagnosticDialog.validate.Incorrect.HeadLine"),
                            content);
            // The balloon point is the top-left corner of header column 2 when the model reports a
            // high value as last modified, otherwise of column 3, matching the high or low message
            // chosen above.
            int x =
                    myRFDiagnosticModel.isLastModifiedHigh() ? myThresholdsForBandsTable
                            .getTableHeader().getHeaderRect(2).x
                            : myThresholdsForBandsTable.getTableHeader()
                                    .getHeaderRect(3).x;
            int y =
                    myRFDiagnosticModel.isLastModifiedHigh() ? myThresholdsForBandsTable
                            .getTableHeader().getHeaderRect(2).y
                            : myThresholdsForBandsTable.getTableHeader()
                                    .getHeaderRect(3).y;
            vResult.setBalloonPoint(x,
                        y);

            dialog.showBalloonMessage(myThresholdsForBandsTable.getTableHeader(), vResult);
        }

        return pass;
    }

    // GETTER / SETTER ////////////////////////////////////////////////////////

    /**
     * Whether send button is enable.
     * 
     * @return true if configuration is changed and data is valid otherwise
     *         return false;
     */
    public boolean isSendButtonEnable()
    {
        // Send is enabled when a delta send is allowed, nothing is invalid, and either the
        // configuration changed or the initiate box is checked. For example, unchanged values with
        // the box checked and cell index 2 selected enable it. The same state with index 0 does
        // not, because isInvalid then fails the start cell check.
        return (!myRFDiagnosticController.isOnlyFullAllowed()
                && !isInvalid() && (myRFDiagnosticModel.isConfigurationChanged() || myStartTestForCellIdCheckbox
                .isSelected()));
    }

    /**
     * Whether the text field values or the thresholds for bands are invalid
     * 
     * @return whether the text field values are invalid
     */
    private boolean isInvalid()
    {
        // Combines per-control checks with the model's cross-field rules. The per-control checks
        // cover the start cell, the table cells and text that is invalid or missing in each field.
        // Any single failure makes the result true, and nothing is cached, so each call
        // re-evaluates every check.
        return (!isStartCellIdValid() || isTableInvalid()
                || myRfPowerErrorHighThresholdFeild.isInvalidOrMissing()
                || myRfPowerErrorLowThresholdFeild.isInvalidOrMissing()
                || myRxAntennaRTWPHighThresholdFeild.isInvalidOrMissing()
                || myRxAntennaRTWPLowThresholdFeild.isInvalidOrMissing()
                || myTxAntennaVSWRHighThresholdFeild.isInvalidOrMissing()
                || !myRFDiagnosticModel.isRFPowerErrorHighThresholdValid()
                || !myRFDiagnosticModel.isRTWPHighThresholdValid() || !myThresholdsForBandsTableModel
                .isTotalHighThresholdValid());
    }

    /**
     * Whether the thresholds for bands table has invaild value or not
     * 
     * @return if the threshold for bands table has invalid value
     */
    private boolean isTableInvalid()
    {
        boolean isTableInvalid = false;

        // Column 0 is skipped in every row, and the first missing or invalid cell ends the search.
        // For example, a missing value in row 0, column 2 returns true without looking at later
        // rows.
        for (int i = 0; i < myThresholdsForBandsTableModel.getRowCount(); i++)
        {
            for (int j = 1; j < myThresholdsForBandsTableModel.getColumnCount(); j++)
            {
                if (myThresholdsForBandsTableModel.isMissing(i, j) || !myThresholdsForBandsTableModel
                        .isValid(i, j))
                {
                    isTableInvalid = true;
                    break;
                }
            }
            if (isTableInvalid)
            {
                return isTableInvalid;
            }
        }
        return isTableInvalid;
    }

    /**
     * whether the start cell ID is valid.
     * 
     * @return whether the start cell ID is valid.
     */
    private boolean isStartCellIdValid()
    {
        // With the box checked, a cell beyond index 0 must be selected. With the box unchecked,
        // any selection is valid.
        return myStartTestForCellIdCheckbox
                .isSelected() ? myStartCell.getSelectedIndex() > 0 : true;
    }

    /**
     * Enable/disable the start test for cell id.
     * 
     * @param theEnable Active remote RF diagnostic test selected or not.
     */
    public void updateStartTestForCellId(boolean theEnable)
    {
        // The null checks let this public method run before buildUI has created the components.
        if (null != myStartTestForCellIdCheckbox)
        {
            myStartTestForCellIdCheckbox.setEnabled(theEnable);

            // Disabling also unchecks the box, resets the combo to its first entry and disables
            // the combo, each only when the state differs. Enabling leaves the box's checked state
            // and the combo untouched.
            if (!theEnable)
            {
                myStartTestForCellIdCheckbox.setSelected(theEnable);

                if (null != myStartCell)
                {
                    // select the first item.
                    if (myStartCell.getSelectedIndex() != 0)
                    {
                        myStartCell.setSelectedIndex(0);
                    }

                    if (myStartCell.isEnabled() != theEnable)
                    {
                        myStartCell.setEnabled(theEnable);
                    }
                }
            }

        }
    }

    /**
     * Enable/disable the send button.
     * 
     * @param theEnable Send button enabled or not.
     */
    public void updateSendButton(boolean theEnable)
    {
        // show the info label if only a full send is allowed.
        if (!theEnable && myRFDiagnosticController.isOnlyFullAllowed())
        {
            // The info label shows the controller's text only when send is off and only a full
            // send is allowed; in every other case it is hidden.
            myOnlyFullFileSendAddtionalInfo
                    .setText(myRFDiagnosticController.getSendAllInfoLabelText());
            myOnlyFullFileSendAddtionalInfo.setVisible(true);
        }
        else
        {
            myOnlyFullFileSendAddtionalInfo.setVisible(false);
        }

        mySendButton.setEnabled(theEnable);

    }

    /**
     * Enable/disable all components in the container.
     * 
     * @param theContainer The component container
     * @param theEnable Components enabled or not.
     */
    protected void enableContainer(Container theContainer,
            boolean theEnable)
    {
        // The band table sits in a scroll pane outside the parameter panel, so its state is set
        // directly. Recursive calls repeat this setting harmlessly.
        myThresholdsForBandsTable.setEnabled(theEnable);

        // Components of the listed types are set directly. Any other component is a Container,
        // since every Swing component is, so it is walked recursively and its children are set
        // instead, for example the range panels and their labels.
        for (Component component : theContainer.getComponents())
        {
            if (component instanceof JCheckBox
                || component instanceof JLabel
                || component instanceof JTextField
                    || component instanceof JTable
                    || component instanceof JComboBox
                    || component instanceof JScrollPane
                    || component instanceof JScrollBar)
            {
                component.setEnabled(theEnable);
            }
            else if (component instanceof Container)
            {
                // Iterate over children
                enableContainer((Container)component, theEnable);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event
     * .ListSelectionEvent)
     */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // The event source must be a DefaultListSelectionModel; otherwise the cast fails.
        DefaultListSelectionModel l = (DefaultListSelectionModel)e.getSource();
        int anchorIndex = l.getAnchorSelectionIndex();
        // The row being left is the end of the changed range that is not the anchor. For example,
        // moving from row 1 to row 3 gives first 1, last 3 and anchor 3, so row 1. Moving from row
        // 3 to row 1 gives anchor 1, so row 3.
        int formerEdittingRow =
                anchorIndex != e.getFirstIndex() ? e.getFirstIndex() : e
                        .getLastIndex();

        // A change covering a single index skips the empty-row check and only requests the
        // trailing empty row.
        if (e.getFirstIndex() != e.getLastIndex())
        {
            boolean isEmptyRow = true;

            // Only columns 1 and 2 are inspected, and a row counts as empty when both are null or
            // have empty text.
            for (int i = 1; i < 3; i++)
            {
                // When the row being left is the last row or beyond, the method returns at once,
                // skipping both the removal and the addEmptyRow call below.
                if (formerEdittingRow >= myThresholdsForBandsTable
                        .getRowCount() - 1)
                {
                    return;
                }
                Object newValue =
                        myThresholdsForBandsTable.getValueAt(formerEdittingRow,
                                i);

                if (null != newValue && newValue.toString().length() > 0)
                {
                    isEmptyRow = false;
                    break;
                }
            }
            if (isEmptyRow)
            {
                if (myThresholdsForBandsTable.getRowCount() - 1 != formerEdittingRow)
                {
                    myThresholdsForBandsTableModel
                            .removeRow(formerEdittingRow);

                    // update send button
                    myThresholdsForBandsTable.editingCanceled(null);
                    // Editing is cancelled after the removal and the send button is re-evaluated,
                    // since removing a row can change the result of isTableInvalid.
                    updateSendButton(isSendButtonEnable());

                }
            }
        }
        // Every path that does not return early ends by asking the table for its trailing empty
        // row.
        myThresholdsForBandsTable.addEmptyRow();
    }

    /**
     * whenever there is a table change event, this method should be called.
     * <p>
     * Removes a deleted band threshold row and adds an empty row to the table.
     * </p>
     */
    @Override
    public void tableChanged(TableModelEvent e)
    {
        // when band class is deleted, delete the row
        deleteBandClass(e);

        // add a empty row to add band class
        myThresholdsForBandsTable.addEmptyRow();

        // update send button
        updateSendButton(isSendButtonEnable());

        // The repaint comes after any row deletion, the added empty row and the send button
        // update, so it shows the final row set.
        this.repaint();

        // checking
        if (e.getType() == TableModelEvent.UPDATE)
        {
            // Only UPDATE events run the total threshold check, so inserts and deletes never open
            // a balloon here.
            validateThresHoldsTableUserInput();
        }
    }

    /**
     * If the band threshold row has been removed, update the model.
     * 
     * @param e The table model event
     */
    private void deleteBandClass(TableModelEvent e)
    {
        Object source = e.getSource();
        if (source instanceof ThresholdBandTableModel)
        {
            ThresholdBandTableModel bandClassTableModel =
                    (ThresholdBandTableModel)source;
            // A change in column 4 counts as a delete request only when the table model reports
            // that row's delete cell as enabled.
            if (e.getColumn() == 4
                    && bandClassTableModel.isDeleteBandThresholdCellEnabled(e
                            .getFirstRow()))
            {
                // The band threshold is fetched and its command removed from the model before the
                // row is removed, while the row index still points at that band.
                myRFDiagnosticModel
                        .removeCommand(bandClassTableModel.getBandThreshold(e
                                .getFirstRow()));
                bandClassTableModel.removeRow(e.getFirstRow());
            }
        }
    }

    /**
     * Scroll down as close to the bottom as possible
     */
    @SuppressWarnings("nls")
    public void scrollDown()
    {
        // Scrolls so that the last row's cell in column 0, spacing included, becomes visible.
        myThresholdsForBandsTable.scrollRectToVisible(myThresholdsForBandsTable
                .getCellRect(myThresholdsForBandsTable.getRowCount() - 1,
                            0,
                            true));
    }
}
