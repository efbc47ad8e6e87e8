/*
 * Builds the mast head amplifier (MHA) section of an antenna commissioning page and keeps its
 * Swing widgets in step with the shared ALSModel. The constructor registers the view as a page
 * model listener and creates every widget, but nothing is placed on screen until updateView
 * receives a parent panel. updateView then chooses one of four layouts: a message for radio
 * slaves, a message for antennas without passive MHA support, a read-only type display for an
 * active (AISG) MHA, or the editable passive MHA controls. Several text fields are bound directly
 * to documents owned by the model's PassiveMHASettings, so typing writes straight into the model.
 * Model change notifications re-run the gain range parsing and the enabled-state logic, and
 * protected empty hooks let subclasses add DC power source widgets.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.ModifiableComboBoxModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.PassiveMHASettings;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.DiscontinuousNumberRangeValidator;
import com.nokia.widgets.text.NumberRangeValidator;
import com.nokia.widgets.text.PFixedLengthDocument;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationListener;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.text.PlainDocument;

/**
 * Shared UI component for active/passive mast head amplifier
 */
@RAMLSupport
public class ALSMHAInfoView implements PageModelListener
{
    // Default column count of the text fields
    public static final int DEFAULT_COLUMN_AMOUNT = 10;

    /**
     * Empty fixed length document
     */
    private final PlainDocument EMPTY_DOCUMENT = new PFixedLengthDocument();

    /**
     * Mast head information layout panel
     */
    private PPanel myPanel;

    /**
     * "MHA in use" check box
     */
    private JCheckBox myMHAInUseCheckBox;

    /**
     * Label indicating the active MHA information
     */
    private PLabel myAISGMHAInfoLabel;

    /**
     * "MHA type" label
     */
    @RAMLInfo(moName = "ALD", pName = "mhaType")
    private PLabel myMHATypeLabel;

    /**
     * Contains the active MHA info
     */
    private PLabel myMHAInfoLabel;

    /**
     * Selection for the MHA Type
     */
    private PComboBox myMHATypeSelection;

    /**
     * Passive MHA subunit number
     */
    @RAMLInfo(moName = "LNA", pName = "subunitNumber")
    private PLabel myWMHPortLabel;

    /**
     * BTS 1 button
     */
    private JRadioButton myBTS1Button;

    /**
     * BTS 2 button
     */
    private JRadioButton myBTS2Button;

    /**
     * Subunit number value
     */
    private PLabel mySubunitNumberField;

    /**
     * Passive MHA Gain
     */
    @RAMLInfo(moName = "LNA", pName = "gain")
    private PLabel myMHAGainLabel;

    /**
     * MHA gain is used to store the Passive MHA values set by the user.
     */
    private PTextField myMHAGainTextField;

    /**
     * Range information for the MHA gain
     */
    private PLabel myMHAGainRange;

    /**
     * Validation listener currently attached to the MHA gain field
     */
    private PValidationListener myMHAGainValidator;

    /**
     * Passive MHA serial number
     */
    @RAMLInfo(moName = "ALD", pName = "serialNumber")
    private PLabel mySerialNumberLabel;

    /**
     * Serial number editor. It shows the shared empty document until a passive MHA with a type is
     * selected, and then the model's serial number document, so edits land directly in the model.
     */
    private PTextField mySerialNumberField;

    /**
     * Passive MHA product code
     */
    @RAMLInfo(moName = "ALD", pName = "productCode")
    private PLabel myProductCodeLabel;

    /**
     * Product code editor, bound the same way as the serial number field: empty document when no
     * type is selected, otherwise the model's product code document.
     */
    private PTextField myProductCodeField;

    /**
     * Reference to the shared model
     */
    protected final ALSModel myModel;

    /**
     * Resources
     */
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    /**
     * Only builds widgets; the listener callbacks and updateView use them afterwards. Some
     * listeners created early refer to widgets created later, such as the port buttons, which
     * works because those listeners run only on user or model events after construction.
     */
    public ALSMHAInfoView(ALSModel model)
    {
        myModel = model;
        // Registered before any widget exists, so the callbacks depend on the model not notifying
        // until this constructor has returned.
        myModel.addPageModelListener(this);
        createMHAInUse();
        createMHAType();
        createWMHPort();
        createMHAGain();
        createSerialNumber();
        createProductCode();
        // Empty hook in this class; a subclass can override it together with layoutDcPowerSource
        // and the other DC power source methods to add its own widgets.
        createDcPowerSource();
    }

    /**
     * Initialize the mast head used check box
     */
    private void createMHAInUse()
    {
        // Clicking writes the in-use flag to the model. On products where ProductInfo.isLTEMacro()
        // is false it also keeps the selected antenna's RTT measurements consistent and
        // recalculates them.
        myMHAInUseCheckBox = new JCheckBox(new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Swing has already toggled the box when the action runs, so isSelected is the new
                // state.
                final boolean inUse = ((JCheckBox)e.getSource()).isSelected();
                myModel.setPassiveMHAInUse(inUse);

                // RTT state is kept in sync only off the LTE macro product; updateMHAInUse applies
                // the same condition.
                if (!ProductInfo.isLTEMacro()) {
                    myModel.getSelectedAntennaSettings().getRTTMeasurements().setMHAInUsed(inUse);

                    final RTTMeasurements rtt = myModel.getSelectedAntennaSettings().getRTTMeasurements();

                    if (!inUse) {
                        // Zeroing the extra delay before calculateRTTD means the recalculated
                        // value no longer includes any MHA delay.
                        rtt.setMHAExtraDelay(0);
                        // setSelected changes only the button group state and does not run the
                        // button's action, so the model's WMH port is not rewritten here.
                        myBTS1Button.setSelected(true);
                    }

                    rtt.calculateRTTD();
                }
            }
        });

        myMHAInUseCheckBox.setName("ALS.mhaUsageLabel");
    }

    /**
     * Initializing the MHA Type label and the combo box
     */
    private void createMHAType()
    {
        myMHATypeLabel = PLabel.createSystemText();
        myMHATypeLabel.setName("ALS.mhaTypeLabel");
        myAISGMHAInfoLabel = PLabel.createSystemText();
        // Starts on the model's passive MHA type model; layoutPassiveMHAUI assigns it again on
        // every passive layout.
        myMHATypeSelection = new PComboBox(myModel.getPassiveMHATypeComboModel());
        myMHATypeSelection.setName("MHATypeSelector");
        myMHATypeSelection.setMandatoryEntry(true);
        // Keeps the port widgets consistent with the chosen type. A "WMHC" choice leaves the
        // current port alone. The two subunit-number types, "Other" and the one checked alongside
        // it, reset the subunit label to "1", any other ListItem selects port button 1, and the
        // empty item also selects button 1. None of these calls write to the model, because
        // setText and setSelected run no actions.
        myMHATypeSelection.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                final Object selected = myMHATypeSelection.getSelectedItem();

                if (selected instanceof ListItem) {
                    ListItem item = (ListItem)selected;

                    if (!item.getValue().equals("WMHC")) {

                        if (item.getValue().equals("Nokia") || item.getValue().equals("Other")) {
                            mySubunitNumberField.setText("1");
                        }
                        else {
                            myBTS1Button.setSelected(true);
                        }
                    }
                }


                // Tested outside the ListItem branch, so the empty entry resets the port whatever
                // its class is.
                if (ModifiableComboBoxModel.EMPTY_COMBO_ITEM.equals(selected)) {
                    myBTS1Button.setSelected(true);
                }
            }
        });
    }

    /**
     * Initialize the WMH port selections
     */
    private void createWMHPort()
    {
        myWMHPortLabel = PLabel.createSystemText();
        myWMHPortLabel.setName("ALS.wmhPortLabel");

        // Stores port "1" in the selected antenna's passive settings. When no passive MHA is in
        // use the settings are null and the click changes nothing in the model.
        myBTS1Button = new JRadioButton(new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                final PassiveMHASettings mha = myModel.getSelectedAntennaSettings()
                        .getPassiveMHASettings();

                if (mha != null) {
                    mha.setWMHPort("1");
                }
            }
        });

        myBTS1Button.setMargin(new Insets(1, 2, 1, 2));
        myBTS1Button.setName("ALS.wmhButtonBTS1");

        // Same as button 1, but stores port "2".
        myBTS2Button = new JRadioButton(new AbstractAction()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e)
            {
                final PassiveMHASettings mha = myModel.getSelectedAntennaSettings()
                        .getPassiveMHASettings();

                if (mha != null) {
                    mha.setWMHPort("2");
                }
            }
        });

        myBTS2Button.setName("ALS.wmhButtonBTS2");
        myBTS2Button.setMargin(new Insets(1, 2, 1, 2));

        // The group keeps the two port buttons mutually exclusive, so selecting one in code clears
        // the other.
        final ButtonGroup group = new ButtonGroup();
        group.add(myBTS1Button);
        group.add(myBTS2Button);


        // Read-only label shown instead of the port buttons for the subunit-number types;
        // updateWMHPortEnabledStatus switches between the two.
        mySubunitNumberField = PLabel.createValueText();
        mySubunitNumberField.setName("ALS.subunitNumberLabel");
    }

    /**
     * Initialize the MHA Gain fields
     */
    private void createMHAGain()
    {
        myMHAGainLabel = PLabel.createSystemText();
        myMHAGainLabel.setName("ALS.mhaGainLabel");
        myMHAGainRange = PLabel.createRangeLabel("db (0..99)");
        // The range text index is the length of the localized decibel unit string. That string is
        // the prefix that parseMHAGainRange and disableMHAGain put at the start of this label's
        // text, for example unit + " " + range.
        myMHAGainRange.setRangeTextIndex(myRB.getString("ALS.UnitsDecibel_Text").length());
        // Starts on the shared empty document; parseMHAGainRange later binds the model's
        // DecimalDocument once a typed passive MHA is selected.
        myMHAGainTextField = new PTextField(EMPTY_DOCUMENT, "", 1);
        myMHAGainTextField.setName("MHAGainTextField");
        // Not mandatory, so an empty gain is allowed; requestFocusToInvalidField still checks
        // isInvalidOrMissing.
        myMHAGainTextField.setMandatoryEntry(false);
        myMHAGainTextField.setColumns(DEFAULT_COLUMN_AMOUNT);
    }

    /**
     * Initialize the serial number field
     */
    private void createSerialNumber()
    {
        mySerialNumberLabel = PLabel.createSystemText();
        mySerialNumberLabel.setName("ALS.serialNumberLabel");
        mySerialNumberField = new PTextField(EMPTY_DOCUMENT, "", 1);

        mySerialNumberField.setName("SerialNumberTextField");
        mySerialNumberField.setMandatoryEntry(false);
        mySerialNumberField.setColumns(DEFAULT_COLUMN_AMOUNT);
    }

    /**
     * Initialize the product code field
     */
    private void createProductCode()
    {
        myProductCodeLabel = PLabel.createSystemText();
        myProductCodeLabel.setName("ALS.productCodeLabel");
        myProductCodeField = new PTextField(EMPTY_DOCUMENT, "", 1);
        myProductCodeField.setName("ProductCodeTextField");
        myProductCodeField.setMandatoryEntry(false);
        myProductCodeField.setColumns(DEFAULT_COLUMN_AMOUNT);
        myProductCodeLabel.setLabelFor(myProductCodeField);
    }

    /**
     * Layout Passive MHA user interface.
     */
    public void layoutPassiveMHAUI()
    {
        // Re-binds the combo to the model's type model on each passive layout and sets the item
        // that stands for "no type".
        myMHATypeSelection.setModel(myModel.getPassiveMHATypeComboModel());
        myMHATypeSelection.setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);

        final PassiveMHASettings mha = myModel.getSelectedAntennaSettings().getPassiveMHASettings();

        // With no passive settings the fields keep their current documents. updatePassiveInfo runs
        // right after this in updateView and rebinds them, or empties them when no type is set.
        if (mha != null) {
            myProductCodeField.setDocument(mha.getProductCode());
            mySerialNumberField.setDocument(mha.getSerialNumber());
        }

        // The hidemode 3 constraint on each component lets the visibility updates hide rows
        // without leaving gaps.
        myPanel.add(myMHAInUseCheckBox, "wrap, hidemode 3");
        myPanel.add(myMHATypeLabel, "hidemode 3");
        myPanel.add(myMHATypeSelection, "sizegroup 1, wrap, hidemode 3");
        myPanel.add(myWMHPortLabel, "top, hidemode 3");
        // The two port buttons share one cell, stacked vertically and spanning two columns, with
        // the subunit label on the row after them.
        myPanel.add(myBTS1Button, "split 2, flowy, span 2, hidemode 3");
        myPanel.add(myBTS2Button, "wrap, hidemode 3");
        myPanel.add(mySubunitNumberField, "wrap, hidemode 3");
        myPanel.add(myMHAGainLabel, "hidemode 3");
        myPanel.add(myMHAGainTextField, "sizegroupx 1, split 2, span, hidemode 3");
        myPanel.add(myMHAGainRange, "wrap, hidemode 3");
        myPanel.add(mySerialNumberLabel, "hidemode 3");
        myPanel.add(mySerialNumberField, "wrap, hidemode 3");
        myPanel.add(myProductCodeLabel, "hidemode 3");
        myPanel.add(myProductCodeField, "wrap, hidemode 3");
        // Subclass hook; its rows follow the product code row.
        layoutDcPowerSource(myPanel);

        // Localizes the whole parent panel after all components are added, so the widgets added
        // above get their texts from this view's bundle.
        final Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(myPanel));
    }

    /**
     * Layout AISG MHA user interface
     */
    private void layoutActiveMHAUI()
    {
        // A new value label is created on every active layout; updateActiveInfo writes into it, so
        // it must run after this method.
        myMHAInfoLabel = PLabel.createValueText();
        // Re-enabled because an earlier passive refresh may have disabled the type label.
        myMHATypeLabel.setEnabled(true);
        myPanel.add(myAISGMHAInfoLabel, "span 3, wrap");
        myPanel.add(myMHATypeLabel, "split, span");
        myPanel.add(myMHAInfoLabel, "wrap");
        final Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(myPanel));
    }

    /**
     * Update the active MHA information fields
     */
    private void updateActiveInfo()
    {
        // Cleared first, so the label stays empty when every MHA settings entry has usedIn equal
        // to "External".
        myMHAInfoLabel.setText("");
        myAISGMHAInfoLabel.setText(myRB.getString("ALS.AISGMHACommissioned_Text"));
        // Shows the type of the first entry not used as "External". For example, with entries
        // [External A, B, C] the label shows B's type, and break stops before C.
        for (final MHASettings mhaSettings: myModel.getSelectedAntennaSettings().getMHASettingsList()) {
            if (!"External".equals(mhaSettings.getUsedIn())) {
                myMHAInfoLabel.setText(mhaSettings.getMHAtype().toString());
                break;

            }
        }
    }

    /**
     * Update passive MHA information fields
     */
    private void updatePassiveInfo()
    {
        // The check box state comes first, then the enabled states (which also rebind the serial
        // and product documents), and then the field values.
        updateMastHeadInfo();
        updateMHASettingsEnabledStates();

        updatePassiveMHAFields();
    }

    /**
     * Update the MHA in use information label and check box
     */
    private void updateMastHeadInfo()
    {
        myMHAInUseCheckBox.setEnabled(myModel.getSelectedAntennaSettings()
                .getOwnerAntenna()
                .isPassiveMHASupported());
    }

    /**
     * Update the passive MHA fields to GUI
     */
    private void updatePassiveMHAFields()
    {
        // A forced voltage and a passive MHA cannot both be kept. When both are present the
        // passive MHA is removed from the model, and the rest of this refresh treats it as not in
        // use.
        boolean isForcedVoltageSetted = myModel.getSelectedAntennaSettings().isForcedVoltageSetted();
        boolean inUse = myModel.getSelectedAntennaSettings().getPassiveMHASettings() != null;



        if (isForcedVoltageSetted && inUse) {
            myModel.removePassiveMHA();
            inUse = false;
        }
        updateMHAInUse(inUse, isForcedVoltageSetted);
        // Short-circuiting on inUse prevents reading the type from settings that are null.
        final boolean mhaTypeSelected = inUse &&
                myModel.getSelectedAntennaSettings().getPassiveMHASettings().getMHAtype() != null;
        updateMHAType(mhaTypeSelected);
        updateWMHPort(mhaTypeSelected);
        updateMHAGain(mhaTypeSelected);
        updateSerialNumber(mhaTypeSelected);
        updateProductCode(mhaTypeSelected);
        // parseMHAGainRange runs last because it reads the combo selection that updateMHAType has
        // just set.
        updateDCPowerSourceTable();
        parseMHAGainRange();
    }

    /**
     * Update the MHA in use information to the GUI.
     *
     * @param inUse true if MHA in use
     * @param isForcedVoltageSetted true if a forced voltage is set
     */
    private void updateMHAInUse(final boolean inUse, boolean isForcedVoltageSetted)
    {
         // The box is checked only for an MHA in use with no forced voltage, while the RTT
         // measurements receive the raw in-use flag.
         myMHAInUseCheckBox.setSelected(inUse && !isForcedVoltageSetted);

         if (!ProductInfo.isLTEMacro()) {
            myModel.getSelectedAntennaSettings().getRTTMeasurements().setMHAInUsed(inUse);
         }
    }

    /**
     * Update the mha type
     *
     * @param mhaTypeSelected true if mha type is selected
     */
    private void updateMHAType(final boolean mhaTypeSelected)
    {
        if (mhaTypeSelected) {
            // Copies the model's type selection into the combo. With no type selected, the combo
            // falls back to the empty item.
            myMHATypeSelection.setSelectedItem(myModel.getPassiveMHATypeComboModel().getSelectedItem());
        }
        else {
            myMHATypeSelection.setSelectedItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        }
    }

    /**
     * Update the WMH Port
     *
     * @param mhaTypeSelected true if mha type is selected
     */
    private void updateWMHPort(final boolean mhaTypeSelected)
    {
        // Subunit-number types show the stored port, defaulting to "1" when it is null or empty.
        // Other typed MHAs select button 1 for port "1" or "None" and button 2 for anything else,
        // so port "2" gives button 2. With no type, button 1 is selected.
        if (mhaTypeSelected) {
            final PassiveMHASettings mha = myModel.getSelectedAntennaSettings().
                    getPassiveMHASettings();
            final String mhaTypeString =
                    mha.getMHAtype() == null ? "" : mha.getMHAtype().toString();

            final String subunitNumberString = mha.getWMHPort() != null && !mha.getWMHPort().isEmpty() ?
                mha.getWMHPort() : "1";

            if ("Nokia".equals(mhaTypeString) ||
                    "Other".equals(mhaTypeString)) {
                mySubunitNumberField.setText(subunitNumberString);
            }
            else {
                if ("1".equals(mha.getWMHPort()) ||
                        "None".equals(mha.getWMHPort())) {
                    myBTS1Button.setSelected(true);
                }
                else {
                    myBTS2Button.setSelected(true);
                }
            }
        }
        else {
            myBTS1Button.setSelected(true);
        }
    }

    /**
     * Update the MHA gain
     *
     * @param mhaTypeSelected true if mha type is selected
     */
    private void updateMHAGain(final boolean mhaTypeSelected)
    {
        // Only clears the field. When a type is selected, the gain document is bound by
        // parseMHAGainRange at the end of updatePassiveMHAFields.
        if (!mhaTypeSelected) {
            myMHAGainTextField.setDocument(EMPTY_DOCUMENT);
        }
    }

    /**
     * Update the serial number
     *
     * @param mhaTypeSelected true if mha type is selected
     */
    private void updateSerialNumber(final boolean mhaTypeSelected)
    {
        if (mhaTypeSelected) {
            mySerialNumberField.setDocument(myModel.getSelectedAntennaSettings().
                    getPassiveMHASettings().getSerialNumber());
            mySerialNumberField.setColumns(DEFAULT_COLUMN_AMOUNT);
        }
        else {
            mySerialNumberField.setDocument(EMPTY_DOCUMENT);
        }
    }

    /**
     * Update the product code
     *
     * @param mhaTypeSelected true if mha type is selected
     */
    private void updateProductCode(final boolean mhaTypeSelected)
    {
        if (mhaTypeSelected) {
            myProductCodeField.setDocument(myModel.getSelectedAntennaSettings().
                    getPassiveMHASettings().getProductCode());
        }
        else {
            myProductCodeField.setDocument(EMPTY_DOCUMENT);
        }
    }


    /**
     * Returns true for every argument in this class; an overriding class can decide per settings.
     */
    protected boolean isMoreThanOneFeederVoltage(final PassiveMHASettings mha)
    {
        return true;
    }

    /**
     * This method updates the enabled states of the MHA type, WMH port, serial number, product code and DC power
     * source fields as per the passive mha type selected by the user.
     */
    private void updateMHASettingsEnabledStates()
    {
        // With no antenna settings this returns early and leaves every widget state as it was.
        if (myModel.getAntennaSettingsList() == null || myModel.getAntennaSettingsList().isEmpty()) {
            return;
        }

        final PassiveMHASettings mha = myModel.getSelectedAntennaSettings().getPassiveMHASettings();
        // The active commissioning flag affects only the type label's enabled state.
        final boolean aisgDefined = myModel.isSelectedAntennaCommissionedForActiveMHA();
        final boolean inUse = mha != null;
        final boolean mhaTypeSelected = inUse && mha.getMHAtype() != null;

        updateMHATypeEnabledStatus(inUse, aisgDefined);
        updateWMHPortEnabledStatus(mhaTypeSelected, mha);
        updateSerialNumberEnabledStatus(mhaTypeSelected);
        updateProductCodeEnabledStatus(mhaTypeSelected);

        // Also rebinds the serial and product documents, so content and enabled state change
        // together. Gain is disabled here only when no type is set; otherwise parseMHAGainRange
        // decides.
        updateSerialNumber(mhaTypeSelected);
        updateProductCode(mhaTypeSelected);
        updateDCPowerSourceEnabledStatus(mhaTypeSelected);

        if (!mhaTypeSelected) {
            disableMHAGain();
        }
    }

    /**
     * Method to Enable disable mhaTypeLabel & MHATypeSelection.
     *
     * @param inUse true-if MHA in use
     * @param aisgDefined true-if active MHA is commissioned
     */
    private void updateMHATypeEnabledStatus(final boolean inUse, final boolean aisgDefined)
    {
        // The label is enabled for either a passive MHA in use or an active commissioned one, but
        // the combo is editable only for passive.
        myMHATypeLabel.setEnabled(inUse || aisgDefined);
        myMHATypeSelection.setEnabled(inUse);
        myMHATypeSelection.repaint();
    }

    /**
     * Method to enable/disable MWHPortLabel,MWHPortButton & subUnitNumber. Set visible as per the setup type
     *
     * @param mhaTypeSelected true if mha type is selected
     * @param mha MHA settings
     */
    private void updateWMHPortEnabledStatus(final boolean mhaTypeSelected, final PassiveMHASettings mha)
    {
        // Three outcomes. "WMHC" shows and enables both buttons and hides the subunit label. The
        // subunit-number types hide the buttons and show the subunit label, disabled. Anything
        // else shows disabled buttons, for example an MHA in use with no type yet, where all three
        // flags are false.
        final String mhaTypeString = mha != null && mha.getMHAtype() != null ? mha.getMHAtype().toString() : "";
        final boolean wmhcSelected = mhaTypeSelected && "WMHC".equals(mhaTypeString);
        final boolean nokiaSelected = mhaTypeSelected && "Nokia".equals(mhaTypeString);
        final boolean otherSelected = mhaTypeSelected && "Other".equals(mhaTypeString);

        myWMHPortLabel.setEnabled(wmhcSelected);

        if (wmhcSelected) {
            myBTS1Button.setEnabled(true);
            myBTS2Button.setEnabled(true);
            myBTS1Button.setVisible(true);
            myBTS2Button.setVisible(true);
            mySubunitNumberField.setVisible(false);
            mySubunitNumberField.setEnabled(false);
        }
        else {

            if (nokiaSelected || otherSelected) {
                myBTS1Button.setVisible(false);
                myBTS2Button.setVisible(false);
                myBTS1Button.setEnabled(false);
                myBTS2Button.setEnabled(false);
                mySubunitNumberField.setVisible(true);
                mySubunitNumberField.setEnabled(false);
            }
            else {
                myBTS1Button.setVisible(true);
                myBTS2Button.setVisible(true);
                myBTS1Button.setEnabled(false);
                myBTS2Button.setEnabled(false);
                mySubunitNumberField.setVisible(false);
                mySubunitNumberField.setEnabled(false);
            }
        }


    }

    /**
     * Method to enable/disable serial number
     *
     * @param mhaTypeSelected true if mha type is selected
     */
    private void updateSerialNumberEnabledStatus(final boolean mhaTypeSelected)
    {
        mySerialNumberField.setEnabled(mhaTypeSelected);
        mySerialNumberLabel.setEnabled(mhaTypeSelected);
    }

    /**
     * Method to enable disable product code
     *
     * @param mhaTypeSelected true if mha type is selected
     */
    private void updateProductCodeEnabledStatus(final boolean mhaTypeSelected)
    {
        myProductCodeField.setEnabled(mhaTypeSelected);
        myProductCodeLabel.setEnabled(mhaTypeSelected);
    }

    /**
     * Hides the passive MHA settings when a forced voltage is set, shows them otherwise.
     */
    public void updatePassiveMhaInfoViewWhenForcedValueSet()
    {
        // The forced voltage flag is inverted: with a forced voltage set, every passive MHA widget
        // is hidden.
        updateMHASettingsVisibility(!myModel.getSelectedAntennaSettings().
                isForcedVoltageSetted());
    }

    /**
     * Method to update the various MHA panels like Active/Passive
     *
     * @param parent View panel
     */
    public void updateView(final PPanel parent)
    {
        final boolean aisgDefined = myModel.isSelectedAntennaCommissionedForActiveMHA();

        // The parent is kept in myPanel for all layout methods, and each branch ends with
        // revalidate so the added components get laid out.
        myPanel = parent;
        // Runs over every antenna's settings before any branch, so types cleared there already
        // count as unselected in the refresh below.
        checkPassiveMHAType();
        // Checked first: an antenna whose owner is not the radio master gets only a message and no
        // MHA controls.
        if (!myModel.isRadioMaster(myModel.getSelectedAntennaSettings().getOwnerAntenna().getOwner())) {
            layoutRadioSlaveMHAUI();
            updateRadioSlaveMHAInfo();
            myPanel.revalidate();
            return;
        }
        // Antennas without passive MHA support get only the mast head information message.
        if (!myModel.getSelectedAntennaSettings().getOwnerAntenna().
                isPassiveMHASupported()) {
            layoutMHASettings();
            updateMHASettingsInfo();
            myPanel.revalidate();
            return;
        }
        // An antenna commissioned for an active MHA takes precedence over the passive controls.
        if (aisgDefined) {
            layoutActiveMHAUI();
            updateActiveInfo();
        }
        else {
            layoutPassiveMHAUI();
            updatePassiveInfo();
        }
        myPanel.revalidate();
    }


    /**
     * Clears the Nokia passive mha type from the stored MHA settings that do not support 12V.
     */
    protected void checkPassiveMHAType()
    {
        final List<? extends AntennaSettings> settings = myModel.getAntennaSettingsList();

        // Walks all antenna settings, not just the selected one. It clears the type of passive
        // settings whose type has the value tested here and that report no 12V support. Those
        // settings then count as having no type, so their type-dependent fields are disabled on
        // the next refresh.
        for (final AntennaSettings antennaSettings: settings) {
            final PassiveMHASettings passiveMHASettings = antennaSettings.getPassiveMHASettings();
            final ListItem mhaType =
                    passiveMHASettings != null ? passiveMHASettings.getMHAtype() : null;

            if (mhaType != null && "Nokia".equals(mhaType.getValue())) {
                if (!passiveMHASettings.is12VSupported()) {
                    passiveMHASettings.setMHAtype(null);
                }
            }
        }
    }

    /**
     * Toggles every passive MHA widget except the subunit label, and toggles the subclass DC power
     * rows through updateDcPowerSourceVisible.
     */
    private void updateMHASettingsVisibility(final boolean isVisible)
    {
        myMHAInUseCheckBox.setVisible(isVisible);
        myMHATypeLabel.setVisible(isVisible);
        myMHATypeSelection.setVisible(isVisible);
        myWMHPortLabel.setVisible(isVisible);
        myBTS1Button.setVisible(isVisible);
        myBTS2Button.setVisible(isVisible);
        myMHAGainLabel.setVisible(isVisible);
        myMHAGainTextField.setVisible(isVisible);
        myMHAGainRange.setVisible(isVisible);
        mySerialNumberLabel.setVisible(isVisible);
        mySerialNumberField.setVisible(isVisible);
        myProductCodeLabel.setVisible(isVisible);
        myProductCodeField.setVisible(isVisible);
        updateDcPowerSourceVisible(isVisible);
    }

    /**
     * Used for antennas without passive MHA support: an info label plus a new, empty value label.
     */
    private void layoutMHASettings()
    {
        myMHAInfoLabel = new PLabel();
        myPanel.add(myAISGMHAInfoLabel, "span 3, wrap");
        myPanel.add(myMHAInfoLabel, "wrap");
    }

    /**
     * Used for radio slaves: same two labels, with the text set by updateRadioSlaveMHAInfo.
     */
    private void layoutRadioSlaveMHAUI()
    {

        myMHAInfoLabel = new PLabel();
        myPanel.add(myAISGMHAInfoLabel, "span 3, wrap");
        myPanel.add(myMHAInfoLabel, "wrap");
    }

    private void updateMHASettingsInfo()
    {
        myAISGMHAInfoLabel.setText(myRB.getString("ALS.mastHeadInfoLabel_Text"));
    }

    private void updateRadioSlaveMHAInfo()
    {
        myAISGMHAInfoLabel.setText(myRB.getString("ALS.MHANotConfigureToRadioSlave_Text"));
    }

    /**
     * No action is taken on validation results.
     */
    @Override
    public void modelDataValidated(final ValidationResult validationResult)
    {
    }

    /**
     * The overload without a source does nothing; only the one with a source reacts.
     */
    @Override
    public void modelChanged()
    {
    }

    @Override
    public void modelChanged(final Object source)
    {
        // A combo model change, such as a new type choice, recomputes the gain range and asks the
        // model to refresh its feeder voltage combo elements before redrawing the DC table. A
        // passive settings change redraws only the DC table. Every source then re-runs the enabled
        // states.
        if (source instanceof ModifiableComboBoxModel) {
            parseMHAGainRange();
            myModel.updateFeederVoltageLevelComboElements();
            updateDCPowerSourceTable();
        }
        else if (source instanceof PassiveMHASettings) {
            updateDCPowerSourceTable();
        }
        updateMHASettingsEnabledStates();
    }

    /**
     * Disable the MHA gain fields and clear the gain range.
     */
    private void disableMHAGain()
    {
        // Also drops the binding to the model's gain document and leaves only the unit text in the
        // range label.
        myMHAGainTextField.setEnabled(false);
        myMHAGainTextField.setDocument(EMPTY_DOCUMENT);
        myMHAGainRange.setEnabled(false);
        myMHAGainRange.setText(myRB.getString("ALS.UnitsDecibel_Text"));
        myMHAGainLabel.setEnabled(false);
    }

    /**
     * Parse the gain range so that it can be displayed in the MHA info panel.
     */
    private void parseMHAGainRange()
    {
        final PassiveMHASettings mha = myModel.getSelectedAntennaSettings().getPassiveMHASettings();

        // The gain applies only to settings that exist, report isInUse and have a type.
        if (mha == null || !mha.isInUse() || mha.getMHAtype() == null) {
            disableMHAGain();
            return;
        }

        // The range is expected as [min, max]. Any other length gives an empty range text and no
        // validator.
        final double gains[] = mha.getMHAGainRange();
        final double step = mha.getMHAGainStep();

        double min = 0;
        double max = 0;
        boolean enableGain = false;
        PValidationListener validator = null;
        String rangeText = myRB.getString("ALS.RangeTemplate_Text");

        if (gains.length == 2) {
            min = gains[0];
            max = gains[1];

            final DecimalFormat formatter = new DecimalFormat("0.00");
            final String minText = formatter.format(min);
            final String maxText = formatter.format(max);

            // Comparing bit patterns means only a step of exactly 0.01 counts as continuous.
            // Example: min 0, max 10, step 0.5 gives "0.00,0.5,1.0" and "10.00" for the template
            // plus a DiscontinuousNumberRangeValidator. With step 0.01 and max 30 it gives "0.00"
            // and "30.00" plus a NumberRangeValidator.
            if (Double.doubleToLongBits(step) != Double.doubleToLongBits(0.01)) {
                StringBuilder steps = new StringBuilder();
                steps.append(minText);
                steps.append(",");
                steps.append((min + step));
                steps.append(",");
                steps.append((min + step + step));
                // The template's first two arguments receive the listed steps and the formatted
                // maximum.
                rangeText = MessageFormat.format(rangeText, steps.toString(), maxText);
                validator = new DiscontinuousNumberRangeValidator(min, max, step);
                // Discrete steps are validated when focus leaves the field; the continuous range
                // turns that off.
                myMHAGainTextField.setValidateOnFocusLost(true);
            }
            else {
                rangeText = MessageFormat.format(rangeText, minText, maxText);
                validator = new NumberRangeValidator(min, max);
                myMHAGainTextField.setValidateOnFocusLost(false);
            }
        }
        else {
            rangeText = "";
        }

        // Gain is editable only for the "Other" MHA type
        if (myMHATypeSelection.getSelectedItem().toString().equals("Other")) {
            enableGain = true;
        }
        else {
            enableGain = false;
        }

        myMHAGainLabel.setEnabled(enableGain);
        myMHAGainTextField.setEnabled(enableGain);
        myMHAGainRange.setEnabled(enableGain);
        // Bound even when the field is disabled, so the stored gain is still shown.
        final DecimalDocument doc = mha.getMHAGain();

        myMHAGainTextField.setDocument(doc);
        // The previous validation listener is replaced by the one for the current range. When gains
        // does not hold two entries, validator stays null and no listener is attached.
        if (myMHAGainValidator != null) {
            myMHAGainTextField.removeValidationListener(myMHAGainValidator);
        }
        myMHAGainValidator = validator;
        if (validator != null) {
            myMHAGainTextField.addValidationListener(validator);
        }
        // The final text is the unit, a space and the range, which matches the range text index
        // set in createMHAGain.
        myMHAGainRange.setText(myRB.getString("ALS.UnitsDecibel_Text") + " " + rangeText);
    }

    /**
     * Request focus if invalid field
     */
    public void requestFocusToInvalidField()
    {
        // Focus moves only when the gain field is enabled and reports an invalid or missing value.
        if (myMHAGainTextField.isEnabled() && myMHAGainTextField.isInvalidOrMissing()) {
            myMHAGainTextField.requestFocusInWindow();
        }
    }


    /**
     * Empty hook called from the constructor.
     */
    protected void createDcPowerSource()
    {
    }


    /**
     * Empty hook called at the end of layoutPassiveMHAUI with the page panel.
     */
    protected void layoutDcPowerSource(PPanel mainPanel)
    {
    }



    /**
     * DC power source enabled status
     * @param mhaTypeSelected true if MHA type is selected
     */
    protected void updateDCPowerSourceEnabledStatus(boolean mhaTypeSelected){}

    /**
     * Empty hook called after field updates and on model changes.
     */
    protected void updateDCPowerSourceTable()
    {
    }


    /**
     * Empty hook called by updateMHASettingsVisibility.
     */
    protected void updateDcPowerSourceVisible(final boolean isVisible)
    {
    }


}
