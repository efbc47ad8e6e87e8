/*
 * Builds the Swing page that edits antenna line settings. It shows a list of antennas and, for the
 * selected antenna, fields for VSWR minor and major alarms, CIB advance, additional RX gain,
 * uplink delay and RTTD, plus a same-band combiner check box and a type selector. buildUI creates
 * the components, asks subclasses to fill the left and right panels, and localizes the hierarchy.
 * initData then selects the first antenna, attaches range validators and registers as a model
 * listener. Each field is bound by setDocument to a document of the model's selected
 * AntennaSettings, so a new list selection runs updateView, which rebinds the fields, recomputes
 * visibility and rebuilds the VSWR validators.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.NumberRangeValidator;
import com.nokia.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 *  AntennaLineSupervisionView.
 *  The common base class for the AntennaLineSupervisionView.
 */
public abstract class ALSView extends PageView implements PageModelListener {

    private static final long serialVersionUID = 3845703929753845820L;

    /**
     * The default text field column amount.
     */
    public static final int DEFAULT_COLUMN_AMOUNT = 6;

    /**
     * myMainPanel is added at BorderLayout.CENTER and holds the two side panels; layoutUI empties
     * and refills the side panels each time updateView runs.
     */
    protected PPanel myMainPanel;
    protected PPanel myLeftPanel;
    protected PPanel myRightPanel;

    protected PLabel myAntennaListTitle;
    /**
     * Single-selection list whose selected row mirrors the model's antenna settings selection
     * index and so decides which AntennaSettings every field below is bound to.
     */
    protected JList myAntennaList;
    protected JScrollPane myAntennaListScrollPane;

    protected PLabel myAntennaSettingsTitle;

    protected JCheckBox mySameBandCombinerInUseCheckBox;
    protected PLabel myCombinerTypeLabel;

    /**
     * Holds either a value-text PLabel or a PComboBox; updateSameBandCombinerTypeComponent swaps
     * one for the other in the same layout cell, so code must check the concrete type before
     * casting.
     */
    protected JComponent myCombinerTypeSelection;

    @RAMLInfo(moName = "ANTL", pName = "vswrMinorAlarm")
    protected PLabel myVSWRMinorAlarmTitleLabel;
    protected PTextField myVSWRMinorAlarmField;
    protected PLabel myVSWRMinorAlarmRangeLabel;

    @RAMLInfo(moName = "ANTL", pName = "vswrMajorAlarm")
    protected PLabel myVSWRMajorAlarmTitleLabel;
    protected PTextField myVSWRMajorAlarmField;
    protected PLabel myVSWRMajorAlarmRangeLabel;

    @RAMLInfo(moName = "ANTL", pName = "cIBAdvance")
    protected PLabel myCIBAdvanceLabel;
    protected PTextField myCIBAdvanceTextField;
    protected PLabel myCIBAdvanceRangeLabel;

    @RAMLInfo(moName = "ANTL", pName = "additionalRxGain")
    protected PLabel myAdditionalRXGainLabel;
    protected PTextField myAdditionalRXGainTextField;
    protected PLabel myAdditionalRxGainRangeLabel;

    @RAMLInfo(moName = "ANTL", pName = "ulDelay")
    protected PLabel myUplinkDelayLabel;
    protected PTextField myUplinkDelayTextField;
    protected PLabel myUplinkDelayRangeLabel;
    
    /**
     * createUIComponents does not create these two, so they stay null unless a subclass assigns
     * them.
     */
    protected PLabel myForcedFeederVoltageLable;
	protected PComboBox myForcedFeederVoltageLableSelection;

    @RAMLInfo(moName = "ANTL", pName = "antennaRoundTripDelay")
    protected PLabel myRTTDLabel;
    protected PTextField myRTTDField;
    /**
     * Created with the object rather than in createRTTD; setRtdValue shows this label instead of
     * myRTTDField when the RTTD is shown as read-only text.
     */
    protected PLabel myRTTDValueLabel = new PLabel();
    protected PLabel myRTTDRangeLabel;

    protected PLabel myMHASettingsTitle;

    @RAMLSupport
    protected ALSMHAInfoView myMHAInfoView;

    /**
     * hidemode 3 makes MigLayout leave invisible children out of the layout, so hiding RTTD parts
     * in setRTTDStatus also frees their space.
     */
    protected JPanel myRttDelayPanel = new JPanel(new MigLayout("insets 2 0 0 0, alignx right,aligny center, hidemode 3"));

    /**
     * Kept so createValidationListener can detach the previous VSWR validator before adding one
     * for the current antenna's range; without them, validators with stale bounds would pile up on
     * each updateView.
     */
    private NumberRangeValidator myVSWRMajorRangeValidator;
    private NumberRangeValidator myVSWRMinorRangeValidator;


    /**
     * Constructor
     *
     * @param theController
     *           Controller for the view
     * @param theModel
     *           Model for the view
     */
    public ALSView(Controller theController, PageModel theModel) {
        super(theController, theModel);
    }

    /**
     * Sets up the GUI.
     */
    public void buildUI() {
        // The bundle must be loaded first, because createUIComponents reads texts and mnemonics
        // from myRB.
        myRB = I18n.getI18n().getBundle(getClass());
        createUIComponents();
        setInfoText(myRB.getString("ALS.PageInfo_Text"));
        // layoutUI needs the components from createUIComponents, and through setComponentStatus it
        // also needs the model to have a selected antenna settings object.
        layoutUI();
        // Localization runs last so it walks every component that layoutUI has placed in this
        // view's hierarchy, using the same bundle.
        Localizer lizer = LocalizerRegistry.lookup("swing");
        lizer.setResourceBundle(myRB);
        lizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Emptying both side panels first lets updateView call this repeatedly without adding
     * components twice; setComponentStatus runs after the hooks so visibility applies to the
     * components just placed.
     */
    protected void layoutUI() {
        myLeftPanel.removeAll();
        myRightPanel.removeAll();
        layoutLeftPanel();
        layoutRightPanel();
        setComponentStatus();
    }

    /**
     * Layout left page.
     */
    protected abstract void layoutLeftPanel();

    /**
     * Layout right page.
     */
    protected abstract void layoutRightPanel();

    /**
     * UI component creation.
     */
    protected void createUIComponents() {
        // Order matters: createPanel must run before the layout hooks use the panels, and
        // createAntennaList before createAntennaSettings, which touches myAntennaListTitle.
        createPanel();
        createAntennaList();
        createAntennaSettings();
        createMultiradioCombinerComponents();
        createVSWRComponents();
        createCIBAdvance();
        createAdditionalRxGain();
        createUplinkDelay();
        createRTTD();
        createMHASettings();
    }


    /**
     * Main page, left page and right page Panel creation.
     */
    protected void createPanel() {
        // The insets give no top or left margin and 12 pixels at the bottom and right; the row
        // constraint aligns both side panels to the top.
        myMainPanel = new PPanel(new MigLayout("insets 0 0 12 12 ", "", "top"));
        add(myMainPanel, BorderLayout.CENTER);
        myLeftPanel = new PPanel(new MigLayout());
        myMainPanel.add(myLeftPanel, "growy");
        myRightPanel = new PPanel(new MigLayout());
        // The right panel sits 30 pixels to the right of the left panel, which grows vertically to
        // fill the row.
        myMainPanel.add(myRightPanel, "gapleft 30");
    }

    /**
     * Creates the antenna list.
     */
    protected void createAntennaList() {
        myAntennaListTitle = new PLabel();
        myAntennaListTitle.setName("ALS.AntennaListTitle");
        myAntennaListTitle.setLabelType(ClientProperties.LABEL_TITLE);

        // The list and its renderer both use the model's list model directly, so list contents
        // follow the model without being copied here.
        myAntennaList = new JList<>(getModel().getAntennaListModel());
        myAntennaList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myAntennaList.setCellRenderer(new CommissioningStateIconListCellRenderer(getModel().getAntennaListModel()));
        // Eighteen rows set the preferred height; longer lists scroll inside
        // myAntennaListScrollPane.
        myAntennaList.setVisibleRowCount(18);
        myAntennaList.setName("AntennasList");

        myAntennaListScrollPane = new JScrollPane(myAntennaList,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    }

    /**
     * Creates the antenna settings component.
     */
    protected void createAntennaSettings() {
        myAntennaListTitle.setLabelType(ClientProperties.LABEL_TITLE);
        myAntennaSettingsTitle = new PLabel();
        myAntennaSettingsTitle.setName("ALS.AntennSettingsTitle");
        myAntennaSettingsTitle.setLabelType(ClientProperties.LABEL_TITLE);
    }

    /**
     * Multiradio combiner components creation.
     */
    protected void createMultiradioCombinerComponents() {
        // The action writes the check box state straight into the model;
        // updateSameBandCombinerInUseEnabledState later sets the checked state from the model when
        // the view refreshes.
        mySameBandCombinerInUseCheckBox = new JCheckBox(
            new AbstractAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent theEvent) {
                    getModel().setSameBandCombinerInUse(((JCheckBox) theEvent.getSource()).isSelected());
                }
            });
        mySameBandCombinerInUseCheckBox.setText(myRB.getString("ALS.SameBandCombinerInUseButton_Text"));
        mySameBandCombinerInUseCheckBox.setMnemonic('I');
        // Index 20 is counted in the localized ALS.SameBandCombinerInUseButton_Text, so it depends
        // on that translation.
        mySameBandCombinerInUseCheckBox.setDisplayedMnemonicIndex(20);
        myCombinerTypeLabel = PLabel.createSystemText();
        myCombinerTypeLabel.setName("ALS.CombinerTypeLabel");
        // Starts as a value-text label; it becomes a combo box only when
        // updateSameBandCombinerTypeComponent finds more than one combiner type and the combiner
        // in use.
        myCombinerTypeSelection = PLabel.createValueText();
    }

    /**
     * VSWR components creation.
     */
    protected void createVSWRComponents() {
        // vswr minor alarm
        myVSWRMinorAlarmTitleLabel = PLabel.createSystemText(myRB.getString("ALS.VSWRMinorLabel_Text"));
        myVSWRMinorAlarmField = new PTextField();
        myVSWRMinorAlarmField.setName("VSWRMinorAlarmField");
        myVSWRMinorAlarmField.setColumns(DEFAULT_COLUMN_AMOUNT);
        myVSWRMinorAlarmField.setValidateOnFocusLost(true);

        // Each released key reruns every input check and closes open balloons once nothing is
        // reported, so an error balloon goes away as soon as the value is corrected.
        myVSWRMinorAlarmField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                checkAndCloseBalloon();
            }
        });

        // Linking the label to the field lets the mnemonic from the bundle move focus into the
        // minor alarm field.
        myVSWRMinorAlarmTitleLabel.setLabelFor(myVSWRMinorAlarmField);
        myVSWRMinorAlarmTitleLabel.setDisplayedMnemonic(myRB
            .getMnemonic("ALS.VSWRMinorLabel_Mnemonic"));
        myVSWRMinorAlarmRangeLabel = PLabel.createSystemText();

        // vswr major alarm
        myVSWRMajorAlarmTitleLabel = PLabel.createSystemText(myRB.getString("ALS.VSWRMajorLabel_Text"));
        myVSWRMajorAlarmField = new PTextField();
        myVSWRMajorAlarmField.setName("VSWRMajorAlarmField");
        myVSWRMajorAlarmField.setColumns(DEFAULT_COLUMN_AMOUNT);
        myVSWRMajorAlarmField.setValidateOnFocusLost(true);

        // Same behaviour as on the minor field: a corrected value closes the balloon on key
        // release.
        myVSWRMajorAlarmField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                checkAndCloseBalloon();
            }
        });
        myVSWRMajorAlarmTitleLabel.setLabelFor(myVSWRMajorAlarmField);
        myVSWRMajorAlarmRangeLabel = PLabel.createSystemText();

    }

    /**
     * @return
     *          The string which should be used as a appendix text
     *          for antenna line supervision license info.
     */
    protected String createAntennaLineSupervisionLicenseAppendText() {
        // Passes the ALS.VSWRLicence_Text key and the localized ALM page title to
        // TextUtils.format.
        return TextUtils.format("ALS.VSWRLicence_Text", myRB.getString("ALM.PageTitle_Text"));
    }

    /**
     * Creates the CIB advance components.
     */
    private void createCIBAdvance() {
        // Private, unlike the other creators, so subclasses can change the CIB advance components
        // only after creation.
        myCIBAdvanceLabel = new PLabel();
        myCIBAdvanceLabel.setName("ALS.CIBAdvance");
        myCIBAdvanceLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myCIBAdvanceTextField = new PTextField();
        myCIBAdvanceTextField.setName("CIBAdvanceTextField");
        myCIBAdvanceTextField.setColumns(DEFAULT_COLUMN_AMOUNT);
        myCIBAdvanceTextField.setValidateOnFocusLost(true);
        myCIBAdvanceLabel.setLabelFor(myCIBAdvanceTextField);
        myCIBAdvanceRangeLabel = PLabel.createRangeLabel();
    }


    /**
     * Creates the additional RX gain components.
     */
    protected void createAdditionalRxGain() {

        myAdditionalRXGainLabel = new PLabel();
        myAdditionalRXGainLabel.setName("ALS.AdditonalRxGain");
        myAdditionalRXGainLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myAdditionalRxGainRangeLabel = PLabel.createRangeLabel();

        myAdditionalRXGainTextField = new PTextField();
        myAdditionalRXGainTextField.setColumns(DEFAULT_COLUMN_AMOUNT);
        myAdditionalRXGainTextField.setValidateOnFocusLost(true);
        myAdditionalRXGainTextField.setName("AdditionalRXGainTextField");

        myAdditionalRXGainLabel.setLabelFor(myAdditionalRXGainTextField);

    }


    /**
     * Creates the uplink delay components.
     */
    protected void createUplinkDelay() {
        myUplinkDelayLabel = new PLabel();
        myUplinkDelayLabel.setName("ALS.UplinkDelay");
        myUplinkDelayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myUplinkDelayTextField = new PTextField();
        myUplinkDelayTextField.setColumns(DEFAULT_COLUMN_AMOUNT);
        myUplinkDelayTextField.setValidateOnFocusLost(true);
        myUplinkDelayTextField.setName("UplinkDelayTextField");

        myUplinkDelayRangeLabel = PLabel.createRangeLabel();
    }

    /**
     * Creates the RTTD components.
     */
    protected void createRTTD() {
        // Round trip time delay
        myRTTDLabel = new PLabel();
        myRTTDLabel.setName("ALS.RTTDLabel");
        myRTTDLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

        myRTTDField = new PTextField();
        myRTTDField.setName("RoundTripTimeDelayTextField");
        myRTTDField.setColumns(DEFAULT_COLUMN_AMOUNT);
        // The RTTD field is mandatory and validates on focus loss; enableInputMethods(false) turns
        // off input method composition so characters come straight from the keyboard.
        myRTTDField.setMandatoryEntry(true);
        myRTTDField.setValidateOnFocusLost(true);
        myRTTDField.enableInputMethods(false);
        myRTTDLabel.setLabelFor(myRTTDField);
        myRTTDRangeLabel = PLabel.createRangeLabel();
        myRTTDRangeLabel.setRangeTextIndex(myRB.getString("ALS.UnitsDecibel_Text").length());
        
    }

    /**
     * Creates the MHA settings components.
     */
    protected void createMHASettings() {
        myMHASettingsTitle = new PLabel();
        myMHASettingsTitle.setName("ALS.MHASettingsTitle");
        myMHASettingsTitle.setLabelType(ClientProperties.LABEL_TITLE);
        // Goes through an overridable factory so a subclass can supply a view extended from
        // ALSMHAInfoView, built on the same model.
        myMHAInfoView = createMHAInfoView();
    }

    /**
     * Creates the MHA info view.
     *
     * @return
     *          returns ALSMHAInfoView or a view extended from it
     */
    protected ALSMHAInfoView createMHAInfoView() {
        return new ALSMHAInfoView(getModel());
    }

    /**
     * Narrows the inherited model; the view must be built with an ALSModel, or every call here
     * throws ClassCastException.
     */
    public ALSModel getModel() {
        return (ALSModel) super.getModel();
    }

    /**
     * Initializes the members of view.
     */
    public void initData() {
        // The first row is selected before the selection listener is attached, so this initial
        // selection does not run AntennaListSelectionHandler.
        myAntennaList.setSelectedIndex(0);
        myAntennaList.addListSelectionListener(new AntennaListSelectionHandler());
        setTextFieldRanges();
        updateView();
        // Registering last means model events reach the view only after the fields are bound and
        // the ranges set.
        getModel().addPageModelListener(this);
    }

    /**
     * Sets the component status.
     */
    protected void setComponentStatus() {
        // All flags come from the model's selected antenna settings, so a selected settings object
        // with an owner antenna must exist whenever layoutUI runs.
        Boolean isLiteBTS = StaticInfo.isLiteBTS();
        // Radio master status is decided for the owner of the selected settings' owner antenna.
        boolean isRadioMaster =
                getModel().isRadioMaster(getModel().getSelectedAntennaSettings().getOwnerAntenna().getOwner());
        boolean isEnableAntennaLineSettings = isEnableAntennaLineSettings();
        boolean isNoCellAssignedButLTEShared = getModel().isSelectedAntennaNoCellAssignedLTEShared();

        setSameBandCombinerStatus(isLiteBTS,
                isRadioMaster,
                isEnableAntennaLineSettings,
                isNoCellAssignedButLTEShared);
        setVSWRStatus(isRadioMaster);
        setRTTDStatus(isLiteBTS, isNoCellAssignedButLTEShared);
        setAdditionalRxGainStatus(isEnableAntennaLineSettings, isLiteBTS);
        setUplinkDelayStatus(isEnableAntennaLineSettings,
                isLiteBTS,
                isNoCellAssignedButLTEShared);
    }

    private void setSameBandCombinerStatus(Boolean isLiteBTS, boolean isRadioMaster,
        boolean isEnableAntennaLineSettings, boolean isNoCellAssignedButLTEShared) {
        // All three combiner components share one rule: shown only for a radio master on a
        // non-lite BTS with antenna line settings enabled, and not when no cell is assigned but
        // LTE is shared. For example, a radio master with settings enabled on a non-lite BTS but
        // in that no-cell LTE-shared case hides all three.
        mySameBandCombinerInUseCheckBox.setVisible(isRadioMaster &&
            !isLiteBTS &&
            isEnableAntennaLineSettings &&
            !isNoCellAssignedButLTEShared);

        myCombinerTypeLabel.setVisible(isRadioMaster &&
            !isLiteBTS &&
            isEnableAntennaLineSettings &&
            !isNoCellAssignedButLTEShared);
        myCombinerTypeSelection.setVisible(isRadioMaster &&
            !isLiteBTS &&
            isEnableAntennaLineSettings &&
            !isNoCellAssignedButLTEShared);
    }

    /**
     * Visibility depends only on the lite BTS flag and enabled state only on antenna line
     * settings, so on a non-lite BTS the gain field can be shown yet disabled.
     */
    private void setAdditionalRxGainStatus(boolean isEnableAntennaLineSettings, boolean isLiteBTS) {
        myAdditionalRXGainLabel.setVisible(!isLiteBTS);
        myAdditionalRXGainTextField.setVisible(!isLiteBTS);
        myAdditionalRxGainRangeLabel.setVisible(!isLiteBTS);

        myAdditionalRXGainLabel.setEnabled(isEnableAntennaLineSettings);
        myAdditionalRXGainTextField.setEnabled(isEnableAntennaLineSettings);
        myAdditionalRxGainRangeLabel.setEnabled(isEnableAntennaLineSettings);
    }

    /**
     * Hidden on a lite BTS or in the no-cell LTE-shared case; when shown, the components are
     * enabled only while antenna line settings are enabled.
     */
    private void setUplinkDelayStatus(boolean isEnableAntennaLineSettings, boolean isLiteBTS,
        boolean isNoCellAssignedButLTEShared) {
        myUplinkDelayLabel.setVisible(!isLiteBTS && !isNoCellAssignedButLTEShared);
        myUplinkDelayTextField.setVisible(!isLiteBTS && !isNoCellAssignedButLTEShared);
        myUplinkDelayRangeLabel.setVisible(!isLiteBTS && !isNoCellAssignedButLTEShared);

        myUplinkDelayLabel.setEnabled(isEnableAntennaLineSettings);
        myUplinkDelayTextField.setEnabled(isEnableAntennaLineSettings);
        myUplinkDelayRangeLabel.setEnabled(isEnableAntennaLineSettings);
    }

    /**
     * Only visibility changes here; hiding myRttDelayPanel also hides whatever it contains, while
     * setRtdValue decides between the RTTD field and its value label.
     */
    private void setRTTDStatus(Boolean isLiteBTS, boolean isNoCellAssignedButLTEShared) {
        myRttDelayPanel.setVisible(!isLiteBTS && !isNoCellAssignedButLTEShared);
        myRTTDLabel.setVisible(!isLiteBTS && !isNoCellAssignedButLTEShared);
        myRTTDRangeLabel.setVisible(!isLiteBTS && !isNoCellAssignedButLTEShared);
    }

    /**
     * VSWR components are shown only to a radio master; their enabled state is not touched here.
     */
    private void setVSWRStatus(boolean isRadioMaster) {
        myVSWRMinorAlarmTitleLabel.setVisible(isRadioMaster);
        myVSWRMinorAlarmField.setVisible(isRadioMaster);
        myVSWRMinorAlarmRangeLabel.setVisible(isRadioMaster);
        myVSWRMajorAlarmTitleLabel.setVisible(isRadioMaster);
        myVSWRMajorAlarmField.setVisible(isRadioMaster);
        myVSWRMajorAlarmRangeLabel.setVisible(isRadioMaster);
    }

    protected boolean isEnableAntennaLineSettings() {
        return getModel().getSelectedAntennaSettings().isEnableAntennaLineSettings();
    }

    /**
     * Sets the range information to text fields and range labels.
     */
    protected void setTextFieldRanges() {
        // Each range label reads unit text followed by the range template filled with minimum and
        // maximum; a space is appended to the unit and to the template so the parts do not run
        // together.
        String rangeTemplateText = getRangeTemplateText();

        //Units
        String unitDecibelText = myRB.getString("ALS.UnitsDecibel_Text") + " ";
        String unitNanoSecondText = myRB.getString("ALS.UnitsNanoSecond_Text") + " ";

        setRTTDRange(rangeTemplateText, unitNanoSecondText);
        // VSWR ranges depend on the selected antenna and are recomputed by updateView, while the
        // other ranges come from static calls and are set once here.
        setVSWRComponentsRange(rangeTemplateText);
        setCIBAdvanceRange(rangeTemplateText, unitNanoSecondText);
        setAdditionalRXGainRange(unitDecibelText);
        setUplinkDelayRange(rangeTemplateText, unitNanoSecondText);
    }

    /**
     * Get range template text.
     * @return rangeTemplateText String
     */
    protected String getRangeTemplateText() {
        return myRB.getString("ALS.RangeTemplate_Text") + " ";
    }

    /**
     * Sets the uplink delay ranges.
     *
     * @param theRangeTemplateText String
     * @param theUnitNanoSecondText String
     */
    protected void setUplinkDelayRange(String theRangeTemplateText, String theUnitNanoSecondText) {
        // Uplink delay range
        int[] ULDelayRangeValues = AntennaSettings.getUplinkDelayRange();
        // Index 0 is the lower and index 1 the upper bound. A validator is added on every call, so
        // running setTextFieldRanges twice would put two validators on the field.
        myUplinkDelayTextField.addValidationListener(new NumberRangeValidator(
                ULDelayRangeValues[0], ULDelayRangeValues[1]));

        // The bounds are turned into strings first so MessageFormat prints them as-is instead of
        // applying locale number formatting, which could add grouping separators to a value such
        // as 1000.
        myUplinkDelayRangeLabel.setText(theUnitNanoSecondText + MessageFormat.format(
                theRangeTemplateText,
                String.valueOf(ULDelayRangeValues[0]),
                String.valueOf(ULDelayRangeValues[1])));
    }

    /**
     * Sets the CIB Advance ranges.
     *
     * @param theRangeTemplateText String
     * @param theUnitNanoSecondText String
     */
    private void setCIBAdvanceRange(String theRangeTemplateText, String theUnitNanoSecondText) {
        // CIB Advance
        int[] CIBAdvanceRangeValues = AntennaSettings.getCIBAdvanceRange();
        myCIBAdvanceTextField.addValidationListener(new NumberRangeValidator(
                CIBAdvanceRangeValues[0], CIBAdvanceRangeValues[1]));

        myCIBAdvanceRangeLabel.setText(theUnitNanoSecondText + MessageFormat.format(
                theRangeTemplateText,
                String.valueOf(CIBAdvanceRangeValues[0]),
                String.valueOf(CIBAdvanceRangeValues[1])));
    }

    /**
     * Sets AdditionalRXGain ranges.
     *
     * @param theUnitDecibelText String
     */
    private void setAdditionalRXGainRange(String theUnitDecibelText) {

        // Additionnal RX Gain range
        double[] AdditonalRxGainRange = AntennaSettings.getAdditionalRxGainRange();
        // Gain bounds are doubles, so String.valueOf prints them with a decimal part, for example
        // 3.0; the label uses its own template key instead of the shared range template.
        myAdditionalRXGainTextField.addValidationListener(new NumberRangeValidator(
                AdditonalRxGainRange[0], AdditonalRxGainRange[1]));

        myAdditionalRxGainRangeLabel.setText(theUnitDecibelText
            + MessageFormat
                .format(myRB
                    .getString("ALS.AdditonalRxGainRangeTemplate_Text")
                    + " ", String.valueOf(AdditonalRxGainRange[0]), String
                    .valueOf(AdditonalRxGainRange[1])));


    }

    /**
     * Sets range to VSWR components.
     * @param aRangeTemplateText String
     */
    protected void setVSWRComponentsRange(String aRangeTemplateText) {
        // VSWR minor/major range
        double[][] VSWRRangeValues = getModel().getSelectedAntennaSettings().getVSWRRange();
        // The validators are rebuilt first, then the same bounds are pushed to the model's
        // documents, then the labels are updated, so field, model and label show one range.
        createValidationListener(VSWRRangeValues);
        setVSWRRange(VSWRRangeValues);
        setVSWRRangeText(aRangeTemplateText, VSWRRangeValues);
    }

    /**
     * Sets VSWRRange text.
     * @param aRangeTemplateText String
     * @param aVSWRRangeValues double[][]
     */
    private void setVSWRRangeText(String aRangeTemplateText, double[][] aVSWRRangeValues) {
        // Row 0 of the array is the major alarm range and row 1 the minor one, matching
        // createValidationListener; each row holds the minimum and then the maximum.
        myVSWRMajorAlarmRangeLabel.setText(
            MessageFormat.format(aRangeTemplateText,
                String.valueOf(aVSWRRangeValues[0][0]),
                String.valueOf(aVSWRRangeValues[0][1])));

        myVSWRMinorAlarmRangeLabel.setText(
            MessageFormat.format(aRangeTemplateText,
                String.valueOf(aVSWRRangeValues[1][0]),
                String.valueOf(aVSWRRangeValues[1][1])));
    }

    /**
     * Sets the VSWR range between allowed min & max.
     * @param aVSWRRangeValues double[][]
     */
    private void setVSWRRange(double[][] aVSWRRangeValues) {
        // Passes the bounds to the selected AntennaSettings, which applies them to its VSWR
        // documents.
        getModel().getSelectedAntennaSettings().setVSWRDocumentRange(aVSWRRangeValues);
    }

    /**
     * Creates validation listener.
     * @param theVSWRRangeValues double[][]
     */
    private void createValidationListener(double[][] theVSWRRangeValues) {
        // On the first call the validators are still null, so nothing is removed; later calls
        // replace each old validator with one holding the current antenna's bounds.
        if (myVSWRMajorRangeValidator != null) {
            myVSWRMajorAlarmField.removeValidationListener(myVSWRMajorRangeValidator);
        }
        myVSWRMajorRangeValidator = new NumberRangeValidator(theVSWRRangeValues[0][0],
                theVSWRRangeValues[0][1]);
        myVSWRMajorAlarmField.addValidationListener(myVSWRMajorRangeValidator);
        if (myVSWRMinorRangeValidator != null) {
            myVSWRMinorAlarmField.removeValidationListener(myVSWRMinorRangeValidator);
        }
        myVSWRMinorRangeValidator = new NumberRangeValidator(theVSWRRangeValues[1][0],
                theVSWRRangeValues[1][1]);
        myVSWRMinorAlarmField.addValidationListener(myVSWRMinorRangeValidator);
    }


    /**
     * Sets RTTD range.
     *@param theRangeTemplateText String
     *@param theUnitNanoSecondText String
     */
    protected void setRTTDRange(String theRangeTemplateText, String theUnitNanoSecondText) {

        // Round trip time delay range
        double[] RTTDRangeValues = RTTMeasurements.getRTTDRange();
        // RTTD bounds come from RTTMeasurements rather than AntennaSettings and are doubles, so
        // they print with a decimal part.
        myRTTDRangeLabel.setText(theUnitNanoSecondText + MessageFormat.format(theRangeTemplateText,
                String.valueOf(RTTDRangeValues[0]),
                String.valueOf(RTTDRangeValues[1])));
        myRTTDField.addValidationListener(
                new NumberRangeValidator(RTTDRangeValues[0], RTTDRangeValues[1]));
    }

    /**
     * Restores the antenna selection and refreshes the view when the page is activated.
     */
    public void activated() {
        // The selection is restored from the model's stored index, so returning to the page shows
        // the antenna chosen last; the selection handler acts on this change only if the view is
        // visible.
        myAntennaList.setSelectedIndex(getModel().getAntennaSettingsSelectionIndex());
        myAntennaList.requestFocusInWindow();
        // A fresh renderer is set on each activation, built on the list model the model returns at
        // that moment.
        myAntennaList.setCellRenderer(new CommissioningStateIconListCellRenderer(getModel().getAntennaListModel()));
        updateView();

    }

    public ValidationResult validateUserInput() {
        // Always reports success; the real checks run through checkAndShowBalloon, checkInputs and
        // checkRTTD.
        return ValidationResult.createOkResult();
    }

    /**
     * Updates all the inputfields and views for the page on page and model changes.
     */
    protected void updateView() {
        // layoutUI runs first so myCombinerTypeSelection is back in its panel before
        // updateSameBandCombinerTypeComponent casts its parent, and setVSWRComponentsRange runs
        // last with the bounds of the newly selected antenna.
        layoutUI();
        updateSameBandCombinerInUseEnabledState();
        updateSameBandCombinerTypeComponent();
        updateVSWRFieldsState();
        updateCIBAdvance();
        updateAdditionalRXGain();
        updateUplinkDelay();
        updateRTTD();
        setVSWRComponentsRange(getRangeTemplateText());
        
    }

    /**
     * Updates the state of the same band combiner in use check box.
     */
    protected void updateSameBandCombinerInUseEnabledState() {
        // The check box can be changed only when at least one combiner type exists. It shows as
        // checked when the selected settings use a same-band combiner, or when the antenna cannot
        // transmit and a TX antenna in the same cell uses one.
        mySameBandCombinerInUseCheckBox.setEnabled(getModel().getCombinerTypeComboModel().getSize() > 0);
        mySameBandCombinerInUseCheckBox.setSelected(
            getModel().getSelectedAntennaSettings().isSamebandCombinerInUse()
            || (!getModel().getSelectedAntennaSettings().getOwnerAntenna().isTxSupported()
            		&& getModel().isTXAntennaWithSameBandCombinerInUseInSameCell()));
    }


    /**
     * Updates the state of the combiner type component.
     */
    protected void updateSameBandCombinerTypeComponent() {
        // Non-master antennas keep the current component, since setSameBandCombinerStatus hides it
        // for them.
        if (!getModel().isRadioMaster(getModel().getSelectedAntennaSettings().getOwnerAntenna().getOwner())) {
            return;
        }
        boolean isEnabled = getModel().getSelectedAntennaSettings().isSamebandCombinerInUse();
        myCombinerTypeLabel.setEnabled(isEnabled);

        // use the layout information of the label in the real ui for
        // the combo box
        PPanel parent = (PPanel) myCombinerTypeSelection.getParent();
        // The cell constraints and child index are captured so a replacement lands in the same
        // MigLayout cell; the layout hooks must have placed myCombinerTypeSelection directly in a
        // PPanel with a MigLayout.
        MigLayout layout = (MigLayout) parent.getLayout();
        Object constraints = layout.getComponentConstraints(myCombinerTypeSelection);
        int index = parent.indexOfChild(myCombinerTypeSelection);

        // switch component if needed
        if (getModel().getCombinerTypeComboModel().getSize() > 1 &&
            myCombinerTypeSelection instanceof PLabel && isEnabled) {
            // Switches to a combo box only when there is a choice, the current component is still
            // a label, and the combiner is in use; for example, three types with the combiner in
            // use replace the label, while one type keeps it.
            parent.remove(myCombinerTypeSelection);
            myCombinerTypeSelection = new PComboBox(getModel().getCombinerTypeComboModel());
            parent.add(myCombinerTypeSelection, constraints, index);
            parent.revalidate();
        } else if ((getModel().getCombinerTypeComboModel().getSize() <= 1 ||
            !isEnabled) && !(myCombinerTypeSelection instanceof PLabel)) {
            // Switches back to a label when there is at most one type or the combiner is off; the
            // label takes the combo box's current size so the row keeps its width.
            parent.remove(myCombinerTypeSelection);
            Dimension size = myCombinerTypeSelection.getSize();
            myCombinerTypeSelection = new PLabel(getModel().getCombinerTypeComboModel().
                getSelectedItem().toString());
            myCombinerTypeSelection.setSize(size);
            myCombinerTypeSelection.setPreferredSize(size);
            parent.add(myCombinerTypeSelection, constraints, index);
            parent.revalidate();
        }

        // Whichever component is now shown gets the model's state: the combo box gets the selected
        // item, the label gets the model's combiner type text.
        myCombinerTypeSelection.setEnabled(isEnabled);
        if (myCombinerTypeSelection instanceof JComboBox<?>) {
            ((JComboBox<?>) myCombinerTypeSelection)
                .setSelectedItem(getModel().getCombinerTypeComboModel().getSelectedItem());
        } else {
            ((PLabel) myCombinerTypeSelection).setText(getModel().getCombinerTypeText());
        }
    }

    /**
     *Updates VSWR fields.
     */
    protected void updateVSWRFieldsState() {
        AntennaSettings settings = getModel().getSelectedAntennaSettings();
        // Binding the model's documents means typing writes straight into the selected
        // AntennaSettings, and a list selection change shows that antenna's values.
        myVSWRMajorAlarmField.setDocument(settings.getVSWRMajorAlarm());
        myVSWRMinorAlarmField.setDocument(settings.getVSWRMinorAlarm());
        // Both alarms are optional while both are empty; once either has a value, both become
        // mandatory.
        myVSWRMajorAlarmField.setMandatoryEntry(
                !settings.getVSWRMajorAlarm().isEmpty() || !settings.getVSWRMinorAlarm().isEmpty());
        myVSWRMinorAlarmField.setMandatoryEntry(
                !settings.getVSWRMajorAlarm().isEmpty() || !settings.getVSWRMinorAlarm().isEmpty());
    }

    /**
     * Updates the additionalRxGain field.
     */
    protected void updateAdditionalRXGain() {
        myAdditionalRXGainTextField.setDocument(getModel().getSelectedAntennaSettings().getAdditionalRxGain());
    }

    /**
     * Updates the external CIB association methods enabled/disabled status.
     */
    protected void updateCIBAdvance() {
        // CIB advance components are visible only when external CIB is supported for the selected
        // antenna.
        boolean isCIBAdvanceSupport = getModel().getSelectedAntennaSettings().isExternalCIBSupported();
        myCIBAdvanceLabel.setVisible(isCIBAdvanceSupport);
        myCIBAdvanceTextField.setVisible(isCIBAdvanceSupport);
        myCIBAdvanceRangeLabel.setVisible(isCIBAdvanceSupport);
        if(!isCIBAdvanceSupport && !getModel().getSelectedAntennaSettings().iscIBAdvanceUpdateToZero()){
        	// Reset the CIB advance value when external CIB is not supported
        	 getModel().getSelectedAntennaSettings().getCIBAdvance().clearValue();
        }
        // Binding happens after the optional clear so the field shows the cleared value.
        myCIBAdvanceTextField.setDocument(getModel().getSelectedAntennaSettings().getCIBAdvance());
    }

    /**
     * Updates the uplink delay field.
     */
    protected void updateUplinkDelay() {
        myUplinkDelayTextField.setDocument(getModel().getSelectedAntennaSettings().getUplinkDelay());
    }

    /**
     *Updates roundtriptime delay values.
     */
    protected void updateRTTD() {
        // The RTTD field edits the RTTD document held by the selected settings' RTTMeasurements.
        myRTTDField.setDocument(
                getModel().getSelectedAntennaSettings().getRTTMeasurements().getRTTD());
    }

    /**
     * This method is going to be called when some field value has been changed.
     *
     */
    public void modelChanged() {
    }

    /**
     * Handles selection changes for antenna settings list.
     *
     */
    private class AntennaListSelectionHandler implements ListSelectionListener {

        /**
         * Acts once per finished selection change, and only while the view is visible.
         */
        public void valueChanged(ListSelectionEvent theEvent) {
            if (!theEvent.getValueIsAdjusting() && isVisible()) {
            	// The model's index is read before it is overwritten below, so selectedItem is the
            	// previously selected settings; it only serves to check that the old index was in
            	// range before the view is refreshed.
            	final int index = getModel().getAntennaSettingsSelectionIndex();
            	final List<? extends AntennaSettings> asList = getModel().getAntennaSettingsList();
            	AntennaSettings selectedItem = null;
            	if(index > -1 &&  asList.size() > index){
            		selectedItem = asList.get(index);
            	}
            	if(myAntennaList.getSelectedIndex() < 0){
            		return;//When nothing is selected the selection change is ignored
            	}
    			// The model's index is updated before updateView, so the refresh binds the fields
    			// to the newly selected antenna.
    			getModel().setAntennaSettingsSelectionIndex(myAntennaList.getSelectedIndex());
       	       if(selectedItem!=null) {
        		closeOpenBalloonMessages();
        		updateView();
        		// Focus is requested after pending events are processed, so the list regains it
        		// once updateView's relayout is done.
        		SwingUtilities.invokeLater(new Runnable() {
        			public void run() {
        				myAntennaList.requestFocusInWindow();
        			}
        		});
        	} 
       	        repaint();
            }
        }
    }

    /**
     * Subclasses react to model events here; the no-argument modelChanged above does nothing.
     */
    public abstract void modelChanged(Object theEvent);

    public void modelDataValidated(ValidationResult theResult) {
        // default implementation

    }

    public abstract void requestFocusToInvalidField();

	/**
	 * With rttSelected the editable field is shown. Otherwise, when antenna line settings are
	 * enabled, the field is hidden and the label shows value; when they are disabled, visibility
	 * is left unchanged.
	 */
	protected void setRtdValue(boolean rttSelected, String value){

		if(rttSelected){
			myRTTDValueLabel.setVisible(false);
			myRTTDField.setVisible(true);	
		}else {
			if(isEnableAntennaLineSettings()){
				myRTTDField.setVisible(false);
				myRTTDValueLabel.setVisible(true);
				myRTTDValueLabel.setText(value);
			}
		}
	}

    /**
     * Shows a balloon for the first reported issue and returns false, or closes open balloons and
     * returns true when checkInputs finds nothing.
     */
    public boolean checkAndShowBalloon() {
        Iterator<Map.Entry<JComponent, ValidationResult>> vResultIterator = checkInputs().entrySet().iterator();
        if (vResultIterator.hasNext()) {
            Map.Entry<JComponent, ValidationResult> entry = vResultIterator.next();
            showBalloonMessage(entry.getKey(), entry.getValue());
            return false;
        } else {
            closeOpenBalloonMessages();
            return true;
        }
    }

    /**
     * Checks the RTTD value of the selected antenna settings.
     *
     * @return false, with an error balloon on the RTTD field, when the RTTD is invalid
     */
	public boolean checkRTTD()
	{
		// Checks only the selected antenna's RTTD through its RTTMeasurements and shows an error
		// balloon on the RTTD field, not on the list.
		if (!(getModel().getSelectedAntennaSettings().getRTTMeasurements()).isRTTDValid())
		{
			ValidationResult result = ValidationResult.createErrorResult(myRB.getString("ALS.Title_Text"), myRB
					.getString("ALS.IncorrectRTTDHeadline_Text"), myRB.getString("ALS.IncorrectRTTD_Text"));
			showBalloonMessage(myRTTDField, result);
			return false;
		}
		return true;
	}

    /**
     * Only closes balloons; new ones appear only through checkAndShowBalloon or checkRTTD.
     */
    protected void checkAndCloseBalloon() {
        if (checkInputs().isEmpty()) {
            closeOpenBalloonMessages();
        }
    }

    protected Map<JComponent, ValidationResult> checkInputs() {
        final Map<JComponent, ValidationResult> inputCheckValidationResults =
            new HashMap<JComponent, ValidationResult>();

        // Both checks key their result by myAntennaList, so the merged map holds at most one
        // entry, and an RTTD issue added second replaces a VSWR issue.
        inputCheckValidationResults.putAll(checkVSWRInputs());
        inputCheckValidationResults.putAll(checkRTTDInputs());

        return Collections.<JComponent, ValidationResult>unmodifiableMap(
            inputCheckValidationResults);
    }

    protected Map<JComponent, ValidationResult> checkVSWRInputs() {
        final Map<JComponent, ValidationResult> vswrValidationResults =
            new HashMap<JComponent, ValidationResult>();

        // Only the first row index the model reports is used; for issues on rows 4 and 7, the
        // balloon points at the top-left corner of row 4.
        Iterator<Integer> vswrIssueListIterator = getModel().checkVSWRInputs().iterator();
        if (vswrIssueListIterator.hasNext()) {

            int index = vswrIssueListIterator.next();

            // set validation
            ValidationResult vResult = ValidationResult.createNotifyResult(
                myRB.getString("ALS.Title_Text"),
                myRB.getString("ALS.IncorrectVSWRHeadline_Text"),
                myRB.getString("ALS.IncorrectVSWR_Text"), myAntennaList);

            // getCellBounds converts the row index into the row's pixel rectangle inside the list,
            // which places the balloon next to the antenna with the issue.
            Rectangle rec = myAntennaList.getCellBounds(index, index);
            vResult.setBalloonPoint(rec.x, rec.y);
            vswrValidationResults.put(myAntennaList, vResult);
        }
        return Collections.<JComponent, ValidationResult>unmodifiableMap(vswrValidationResults);

    }

    private Map<JComponent, ValidationResult> checkRTTDInputs() {
        final Map<JComponent, ValidationResult> rttdValidationResults =
            new HashMap<JComponent, ValidationResult>();

        // Same pattern as checkVSWRInputs: only the first row index from the model's RTTD check is
        // used for the balloon position.
        Iterator<Integer> rttdIssueListIterator = getModel().checkRTTDInputs().iterator();
        if (rttdIssueListIterator.hasNext()) {
            int index = rttdIssueListIterator.next();

            // set validation
            ValidationResult vResult = ValidationResult.createNotifyResult(
                myRB.getString("ALS.Title_Text"),
                myRB.getString("ALS.IncorrectRTTDHeadline_Text"),
                myRB.getString("ALS.IncorrectRTTD_Text"), myAntennaList);

            Rectangle rec = myAntennaList.getCellBounds(index, index);
            vResult.setBalloonPoint(rec.x, rec.y);
            rttdValidationResults.put(myAntennaList, vResult);
        }
        return Collections.<JComponent, ValidationResult>unmodifiableMap(rttdValidationResults);
    }
}
