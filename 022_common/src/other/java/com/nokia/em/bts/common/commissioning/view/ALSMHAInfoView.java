/*
 * Builds and refreshes the MHA part of an antenna line page for whichever antenna settings the
 * ALSModel has selected. The constructor creates the widgets once and registers the view as a
 * model listener. updateView then receives the parent panel and picks one of four layouts: a radio
 * slave notice, an unsupported-passive notice, an active AISG summary, or the full passive editor.
 * It adds the widgets to the panel and fills them from the model. In the passive editor the fields
 * are bound to documents and button models owned by PassiveMHASettings, so edits land in the
 * model, while modelChanged callbacks re-derive enabled states, range labels and validators.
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
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.text.PlainDocument;

/**
 * Implements PageModelListener so the model can push changes; the same widget instances are reused
 * and added to whichever panel updateView receives.
 */
@RAMLSupport
public class ALSMHAInfoView implements PageModelListener {
    public static final int DEFAULT_COLUMN_AMOUNT = 10;

    /**
     * One placeholder document shared by the gain, serial number, product code and threshold
     * fields whenever no MHA type is selected, so while detached they all show the same content
     * instead of a model document.
     */
    private final PlainDocument EMPTY_DOCUMENT = new PFixedLengthDocument();

    private PPanel myPanel;

    private JCheckBox myMHAInUseCheckBox;
    private PLabel myAISGMHAInfoLabel;
    private PLabel myForcedVoltageInfo;

    @RAMLInfo(moName = "MHA", pName = "mhaType")
    private PLabel myMHATypeLabel;
    private PLabel myMHAInfoLabel;
    private PComboBox myMHATypeSelection;

    @RAMLInfo(moName = "MHA", pName = "wmhConnector")
    private PLabel myWMHPortLabel;
    private JRadioButton myBTS1Button;
    private JRadioButton myBTS2Button;

    @RAMLInfo(moName = "MHA", pName = "mhaGain")
    private PLabel myMHAGainLabel;
    private PTextField myMHAGainTextField;
    private PLabel myMHAGainRange;
    /**
     * Validator currently attached to the gain field, kept so parseMHAGainRange can remove it
     * before attaching the one for a new range.
     */
    private PValidationListener myMHAGainValidator;

    @RAMLInfo(moName = "ANTL", pName = "feederVoltage")
    private PLabel myFeederVoltageLabel;
    private PComboBox myFeederVoltageSelection;

    @RAMLInfo(moName = "MHA", pName = "serNum")
    private PLabel mySerialNumberLabel;
    private PTextField mySerialNumberField;

    @RAMLInfo(moName = "MHA", pName = "prodCode")
    private PLabel myProductCodeLabel;
    private PTextField myProductCodeField;

    private JCheckBox myMHAAlarmsEnabled;

    @RAMLInfo(moName = "MHA", pName = "alarmThresholdLevel")
    private PLabel myAlarmTresholdLabel;
    private PTextField myAlarmTresholdField;
    private PLabel myAlarmTresholdRange;

    /**
     * Every read goes through getSelectedAntennaSettings at call time, so the view follows
     * whichever antenna is selected when it is refreshed.
     */
    protected final ALSModel myModel;

    /**
     * The bundle is looked up by the runtime class, so a subclass resolves its own resource bundle
     * rather than this class's.
     */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * Threshold validator currently attached to the alarm threshold field, tracked so the next
     * parseAlarmTresholdRange call can detach it.
     */
    private PValidationListener thresholdValidator;

    public ALSMHAInfoView(ALSModel model) {
        myModel = model;
        this.myModel.addPageModelListener(this);
        createMHAInUse();
        createMHAType();
        createForcedFeederVoltageInfo();
        createWMHPort();
        createMHAGain();
        createFeederVoltage();
        createSerialNumber();
        createProductCode();
        createMHAFaultsEnabled();
        createFaultThreshold();
        // Called last, after all base widgets exist; because it runs from this constructor, a
        // subclass override runs before the subclass's own field initializers.
        createDcPowerSource();
    }

    private void createMHAInUse() {
        myMHAInUseCheckBox = new JCheckBox(new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                boolean inUse = ((JCheckBox) e.getSource()).isSelected();
                myModel.setPassiveMHAInUse(inUse);

                // The RTT measurements get the same flag. When unchecked, the MHA extra delay is
                // zeroed and the port reset before calculateRTTD runs, so the recalculated value
                // no longer includes any MHA delay.
                myModel.getSelectedAntennaSettings().getRTTMeasurements().setMHAInUsed(inUse);
                RTTMeasurements rtt = myModel.getSelectedAntennaSettings().getRTTMeasurements();
                if (!inUse) {
                    rtt.setMHAExtraDelay(0);
                    // setSelected fires no ActionEvent, so the BTS1 action that writes the port
                    // into the settings does not run from here.
                    myBTS1Button.setSelected(true);
                }
                rtt.calculateRTTD();

            }
        });
        myMHAInUseCheckBox.setName("ALS.mhaUsageLabel");
    }

    private void createMHAType() {
        myMHATypeLabel = PLabel.createSystemText();
        myMHATypeLabel.setName("ALS.mhaTypeLabel");

        myAISGMHAInfoLabel = PLabel.createSystemText();

        myMHATypeSelection = new PComboBox(myModel.getPassiveMHATypeComboModel());
        myMHATypeSelection.setName("MHATypeSelector");
        myMHATypeSelection.setMandatoryEntry(true);
        // Keeps the port buttons consistent with the type: a ListItem whose value is not WMHC, or
        // the empty item, forces BTS1 back on, matching updateWMHPortEnabledStatus which only
        // enables the port choice for WMHC.
        myMHATypeSelection.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                Object selected = myMHATypeSelection.getSelectedItem();
                if (selected instanceof ListItem) {
                    ListItem item = (ListItem) selected;
                    if (!item.getValue().equals("WMHC")) {
                        myBTS1Button.setSelected(true);
                    }
                }
                if (ModifiableComboBoxModel.EMPTY_COMBO_ITEM.equals(selected)) {
                    myBTS1Button.setSelected(true);
                }
            }
        });
    }

    private void createForcedFeederVoltageInfo() {
        myForcedVoltageInfo = PLabel.createSystemText();
        myForcedVoltageInfo.setName("ALS.ForcedVoltageSet");
    }

    private void createWMHPort() {
        myWMHPortLabel = PLabel.createSystemText();
        myWMHPortLabel.setName("ALS.wmhPortLabel");
        // Each port button writes its port name into the selected antenna's passive settings and
        // skips the write when that antenna has no passive MHA.
        myBTS1Button = new JRadioButton(new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                PassiveMHASettings mha = myModel.getSelectedAntennaSettings().getPassiveMHASettings();
                if (mha != null) {
                    mha.setWMHPort("BTS1");
                }
            }
        });
        myBTS1Button.setMargin(new Insets(1, 2, 1, 2));
        myBTS1Button.setName("ALS.wmhButtonBTS1");
        myBTS2Button = new JRadioButton(new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                PassiveMHASettings mha = myModel.getSelectedAntennaSettings().getPassiveMHASettings();
                if (mha != null) {
                    mha.setWMHPort("BTS2");
                }
            }
        });
        myBTS2Button.setName("ALS.wmhButtonBTS2");
        myBTS2Button.setMargin(new Insets(1, 2, 1, 2));

        // The group makes the two buttons mutually exclusive, so selecting one in code clears the
        // other.
        ButtonGroup group = new ButtonGroup();
        group.add(myBTS1Button);
        group.add(myBTS2Button);

    }

    private void createMHAGain() {
        myMHAGainLabel = PLabel.createSystemText();
        myMHAGainLabel.setName("ALS.mhaGainLabel");
        // The initial text is a placeholder that parseMHAGainRange and disableMHAGain replace. The
        // range text index is the length of the localized decibel unit text, the same prefix those
        // methods put before the range.
        myMHAGainRange = PLabel.createRangeLabel("db (0..99)");
        myMHAGainRange.setRangeTextIndex(myRB.getString("ALS.UnitsDecibel_Text").length());
        // Starts on the shared empty document; parseMHAGainRange swaps in the gain document from
        // the settings.
        myMHAGainTextField = new PTextField(EMPTY_DOCUMENT, "", 1);
        myMHAGainTextField.setName("MHAGainTextField");
        myMHAGainTextField.setMandatoryEntry(true);
        myMHAGainTextField.setColumns(10);
    }

    private void createFeederVoltage() {
        myFeederVoltageLabel = PLabel.createSystemText();
        myFeederVoltageLabel.setName("ALS.feederVoltageLabel");
        myFeederVoltageSelection = new PComboBox(myModel.getFeederVoltageComboModel());
        myFeederVoltageSelection.setName("FeederVoltageComboBox");
    }

    private void createSerialNumber() {
        mySerialNumberLabel = PLabel.createSystemText();
        mySerialNumberLabel.setName("ALS.serialNumberLabel");
        mySerialNumberField = new PTextField(EMPTY_DOCUMENT, "", 1);
        mySerialNumberField.setName("SerialNumberTextField");
        mySerialNumberField.setMandatoryEntry(false);
        mySerialNumberField.setColumns(10);
    }

    private void createProductCode() {
        myProductCodeLabel = PLabel.createSystemText();
        myProductCodeLabel.setName("ALS.productCodeLabel");
        myProductCodeField = new PTextField(EMPTY_DOCUMENT, "", 1);
        myProductCodeField.setName("ProductCodeTextField");
        myProductCodeField.setMandatoryEntry(false);
        myProductCodeField.setColumns(10);
        myProductCodeLabel.setLabelFor(myProductCodeField);
    }

    private void createMHAFaultsEnabled() {
        myMHAAlarmsEnabled = new JCheckBox(new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // Flips the alarm-enabled state in the selected antenna's passive settings;
                // updateMHAAlarmsState only enables this checkbox when passive settings exist and
                // the type reads Other.
                myModel.getSelectedAntennaSettings().getPassiveMHASettings().changeAlarmEnabledState();
            }
        });
        myMHAAlarmsEnabled.setName("ALS.mhaAlarmsEnabledButton");
    }

    private void createFaultThreshold() {
        myAlarmTresholdLabel = PLabel.createSystemText();
        myAlarmTresholdLabel.setName("ALS.alarmThresholdLabel");
        myAlarmTresholdField = new PTextField(EMPTY_DOCUMENT, "", 1);
        myAlarmTresholdField.setName("FaultTresholdTextField");
        myAlarmTresholdField.setMandatoryEntry(true);
        myAlarmTresholdField.setValidateOnFocusLost(true);
        myAlarmTresholdField.setColumns(10);
        myAlarmTresholdRange = PLabel.createRangeLabel();
        // Same prefix-length convention as the gain range label, here with the milliampere unit
        // text.
        myAlarmTresholdRange.setRangeTextIndex(myRB.getString("ALS.UnitsMilliAmper_Text").length());
    }

    /**
     * Places the full passive editor into myPanel, which updateView must already have set. The
     * combo receives the model's passive type combo model plus an empty item, and when passive
     * settings exist the three text fields are bound to the settings' documents.
     */
    public void layoutPassiveMHAUI() {
        myMHATypeSelection.setModel(myModel.getPassiveMHATypeComboModel());
        myMHATypeSelection.setEmptyItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);

        PassiveMHASettings mha = myModel.getSelectedAntennaSettings().getPassiveMHASettings();
        if (mha != null) {
            myProductCodeField.setDocument(mha.getProductCode());
            mySerialNumberField.setDocument(mha.getSerialNumber());
            myAlarmTresholdField.setDocument(mha.getAlarmTreshold());
        }

        // Components are added in row order, each with hidemode 3; updateMHASettingsVisibility
        // toggles these same components when a forced feeder voltage is set.
        myPanel.add(myMHAInUseCheckBox, "wrap, hidemode 3");

        // The forced-voltage notice is only placed when the antenna has a forced voltage at all.
        if (myModel.getSelectedAntennaSettings().isForcedVoltageExist()) {
            myPanel.add(myForcedVoltageInfo, "span, wrap, hidemode 3");
        }

        myPanel.add(myMHATypeLabel, "hidemode 3");
        myPanel.add(myMHATypeSelection, "sizegroup 1, wrap, hidemode 3");

        myPanel.add(myWMHPortLabel, "top, hidemode 3");
        myPanel.add(myBTS1Button, "split 2, flowy, span 2, hidemode 3");
        myPanel.add(myBTS2Button, "hidemode 3, wrap");

        myPanel.add(myMHAGainLabel, "hidemode 3");
        myPanel.add(myMHAGainTextField, "sizegroupx 1, split 2, span, hidemode 3");
        myPanel.add(myMHAGainRange, "wrap, hidemode 3");

        myPanel.add(myFeederVoltageLabel, "hidemode 3");
        myPanel.add(myFeederVoltageSelection, "wrap, sizegroup 1, hidemode 3");

        myPanel.add(mySerialNumberLabel, "hidemode 3");
        myPanel.add(mySerialNumberField, "wrap, hidemode 3");

        myPanel.add(myProductCodeLabel, "hidemode 3");
        myPanel.add(myProductCodeField, "wrap, hidemode 3");

        myPanel.add(myMHAAlarmsEnabled, "span 2,wrap, hidemode 3");
        myPanel.add(myAlarmTresholdLabel, "gapleft 22, hidemode 3");
        myPanel.add(myAlarmTresholdField, "split 2, hidemode 3");
        myPanel.add(myAlarmTresholdRange, "wrap, hidemode 3");

        // The subclass hook runs after the alarm rows, so its rows come below them and are still
        // reached by the localization that follows.
        layoutDcPowerSource(myPanel);

        // Localization runs last so the localizer, walking the whole panel hierarchy with this
        // view's bundle, reaches every component just added.
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(myPanel));
    }

    /**
     * Each call creates and adds a new value label that updateActiveInfo then fills, so this must
     * run before updateActiveInfo.
     */
    private void layoutActiveMHAUI() {
        myMHAInfoLabel = PLabel.createValueText();
        myMHATypeLabel.setEnabled(true);
        myPanel.add(myAISGMHAInfoLabel, "span 3, wrap");
        myPanel.add(myMHATypeLabel, "split, span");
        myPanel.add(myMHAInfoLabel, "wrap");

        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(myRB);
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(myPanel));

    }

    private void updateActiveInfo() {
        myMHAInfoLabel.setText("");
        myAISGMHAInfoLabel.setText(myRB.getString("ALS.AISGMHACommissioned_Text"));

        // Shows the type of the first MHA whose usedIn is Internal or Shared, and leaves the value
        // label empty when none matches. Example: a list with a Shared entry before an Internal
        // one shows the Shared entry's type.
        for (MHASettings mhaSettings : myModel.getSelectedAntennaSettings().getMHASettingsList()) {
            if ("Internal".equals(mhaSettings.getUsedIn()) || "Shared".equals(mhaSettings.getUsedIn())) {
                myMHAInfoLabel.setText(mhaSettings.getMHAtype().toString());
                break;
            }
        }
    }

    private void updatePassiveInfo() {
        // updatePassiveMHAFields may remove the passive MHA when a forced voltage is set, so the
        // threshold range parsed last works from the settings as that step left them.
        updateMastHeadInfo();
        updateMHASettingsEnabledStates();
        updateMHAAlarmsState();
        updateFeederVoltageStates();
        updatePassiveMHAFields();
        parseAlarmTresholdRange();
    }

    private void updateMastHeadInfo() {
        // The in-use checkbox can only be toggled when the owning antenna supports passive MHA.
        myMHAInUseCheckBox.setEnabled(myModel.getSelectedAntennaSettings().getOwnerAntenna().isPassiveMHASupported());
    }

    private void updatePassiveMHAFields() {
        boolean isForcedVoltageSetted = myModel.getSelectedAntennaSettings().isForcedVoltageSetted();
        boolean inUse = myModel.getSelectedAntennaSettings().getPassiveMHASettings() != null;

        // A forced feeder voltage overrides a passive MHA: if both exist, the model's passive MHA
        // is removed and the rest of the refresh treats it as not in use. This also keeps the
        // getPassiveMHASettings dereference below from being reached.
        if (isForcedVoltageSetted && inUse) {
            myModel.removePassiveMHA();
            inUse = false;
        }

        updateMHAInUse(inUse, isForcedVoltageSetted);
        // True only when passive settings exist and a type is chosen; each following field update
        // clears or fills its widget on this one flag.
        boolean mhaTypeSelected = inUse
            && myModel.getSelectedAntennaSettings().getPassiveMHASettings().getMHAtype() != null;

        updateMHAType(mhaTypeSelected);
        updateWMHPort(mhaTypeSelected);
        updateMHAGain(mhaTypeSelected);
        updateSerialNumber(mhaTypeSelected);
        updateProductCode(mhaTypeSelected);
        updateFaultThreshold(mhaTypeSelected);
        // Gain is handled last because updateMHAGain only clears the field; binding the real
        // document and validator happens in parseMHAGainRange.
        parseMHAGainRange();

    }

    private void updateMHAInUse(boolean inUse, boolean isForcedVoltageSetted) {
        // The checkbox shows in use only without a forced voltage, while the RTT measurements
        // receive the raw inUse flag.
        myMHAInUseCheckBox.setSelected(inUse && !isForcedVoltageSetted);
        myModel.getSelectedAntennaSettings().getRTTMeasurements().setMHAInUsed(inUse);
    }

    private void updateMHAType(boolean mhaTypeSelected) {
        if (mhaTypeSelected) {
            myMHATypeSelection.setSelectedItem(myModel.getPassiveMHATypeComboModel().getSelectedItem());
        } else {
            myMHATypeSelection.setSelectedItem(ModifiableComboBoxModel.EMPTY_COMBO_ITEM);
        }
    }

    private void updateWMHPort(boolean mhaTypeSelected) {
        if (mhaTypeSelected) {
            PassiveMHASettings mha = myModel.getSelectedAntennaSettings().getPassiveMHASettings();
            // A stored port of None is shown as BTS1; any value other than BTS1 or None selects
            // BTS2.
            if ("BTS1".equals(mha.getWMHPort()) || "None".equals(mha.getWMHPort())) {
                myBTS1Button.setSelected(true);
            } else {
                myBTS2Button.setSelected(true);
            }
        } else {
            myBTS1Button.setSelected(true);
        }
    }

    private void updateMHAGain(boolean mhaTypeSelected) {
        if (!mhaTypeSelected) {
            myMHAGainTextField.setDocument(EMPTY_DOCUMENT);
        }
    }

    private void updateSerialNumber(boolean mhaTypeSelected) {
        if (mhaTypeSelected) {
            mySerialNumberField.setDocument(myModel.getSelectedAntennaSettings().getPassiveMHASettings().getSerialNumber());
            mySerialNumberField.setColumns(10);
        } else {
            mySerialNumberField.setDocument(EMPTY_DOCUMENT);
        }
    }

    private void updateProductCode(boolean mhaTypeSelected) {
        if (mhaTypeSelected) {
            myProductCodeField.setDocument(myModel.getSelectedAntennaSettings().getPassiveMHASettings().getProductCode());
        } else {
            myProductCodeField.setDocument(EMPTY_DOCUMENT);
        }
    }

    private void updateFaultThreshold(boolean mhaTypeSelected) {
        if (mhaTypeSelected) {
            myAlarmTresholdField.setDocument(myModel.getSelectedAntennaSettings().getPassiveMHASettings().getAlarmTreshold());
            myAlarmTresholdField.setColumns(10);
        } else {
            myAlarmTresholdField.setDocument(EMPTY_DOCUMENT);
        }
    }

    public void updateMHAAlarmsState() {
        PassiveMHASettings mha = myModel.getSelectedAntennaSettings().getPassiveMHASettings();
        boolean inUse = mha != null;

        boolean mhaAlarmsEnabled;
        // The first branch disables the threshold widgets for the single type value it tests,
        // whatever the alarm state. For any other type they are enabled only when alarms are on
        // and the alarm value is not static. Example: alarms on and not static enables them; the
        // same with a static value disables them.
        if (inUse && mha.getMHAtype() != null && mha.getMHAtype().getValue().equals("Nokia")) {
            mhaAlarmsEnabled = false;
        } else {
            mhaAlarmsEnabled = inUse && mha.isAlarmEnabled() && !mha.isStaticMHAAlarmValue();
        }

        myAlarmTresholdField.setEnabled(mhaAlarmsEnabled);
        myAlarmTresholdLabel.setEnabled(mhaAlarmsEnabled);
        myAlarmTresholdRange.setEnabled(mhaAlarmsEnabled);

        if (inUse) {
            myAlarmTresholdField.setDocument(mha.getAlarmTreshold());
            // The checkbox adopts the settings' own button model, so its checked state is the
            // settings' state. Without settings it gets a fresh detached model, so clicks change
            // nothing in the model.
            myMHAAlarmsEnabled.setModel(mha.getAlarmsEnabledButtonModel());
        } else {
            myMHAAlarmsEnabled.setModel(new DefaultButtonModel());
            myAlarmTresholdField.setDocument(EMPTY_DOCUMENT);
        }

        // Only a type whose text is Other lets the user toggle alarms.
        myMHAAlarmsEnabled.setEnabled(inUse && mha.getMHAtype() != null && "Other".equals(mha.getMHAtype().toString()));
    }

    private void updateFeederVoltageStates() {
        PassiveMHASettings mha = myModel.getSelectedAntennaSettings().getPassiveMHASettings();
        boolean inUse = mha != null;
        String mhaType = null;
        if (inUse) {
            mhaType = (mha.getMHAtype() == null) ? null : mha.getMHAtype().toString();
        }
        // && binds tighter than ||. The field is enabled when settings and a type exist and either
        // the type is Other or the other tested type with more than one supported feeder voltage,
        // or the type is WMHC on port BTS1. Example: Other with two voltages enables; Other with
        // one disables; WMHC on BTS2 disables.
        boolean enabled = inUse && (mhaType != null) && ((("Other".equals(mhaType)) || ("Nokia".equals(mhaType))) && isMoreThanOneFeederVoltage(mha) || ("WMHC".equals(mhaType) && "BTS1".equals(mha.getWMHPort())));

        myFeederVoltageLabel.setEnabled(enabled);
        myFeederVoltageSelection.setEnabled(enabled);
    }

    /**
     * Returns false both when the supported voltage list is null and when it has zero or one
     * entry.
     */
    private boolean isMoreThanOneFeederVoltage(PassiveMHASettings mha) {
        boolean isMoreThanOneFeederVoltage = false;
        if (mha.getSupportedFeederVoltages() != null) {
            if (mha.getSupportedFeederVoltages().size() > 1) {
                isMoreThanOneFeederVoltage = true;
            }
        }
        return isMoreThanOneFeederVoltage;
    }

    /**
     * Recomputes enabled states from the current passive settings; it runs from updatePassiveInfo
     * and after every modelChanged(Object). Without a type it also resets serial and product code
     * to the shared empty document and disables the gain widgets, leaving re-enabling to
     * parseMHAGainRange.
     */
    private void updateMHASettingsEnabledStates() {
        PassiveMHASettings mha = myModel.getSelectedAntennaSettings().getPassiveMHASettings();
        boolean aisgDefined = myModel.isSelectedAntennaCommissionedForActiveMHA();
        boolean inUse = mha != null;
        boolean mhaTypeSelected = inUse && mha.getMHAtype() != null;
        boolean wmhcSelected = (inUse && mhaTypeSelected && "WMHC".equals(mha.getMHAtype().toString()));

        updateMHATypeEnabledStatus(inUse, aisgDefined);
        updateWMHPortEnabledStatus(wmhcSelected);
        updateSerialNumberEnabledStatus(mhaTypeSelected);
        updateProductCodeEnabledStatus(mhaTypeSelected);

        updateSerialNumber(mhaTypeSelected);
        updateProductCode(mhaTypeSelected);
        updateDCPowerSourceEnabledStatus(mhaTypeSelected);
        if (!mhaTypeSelected) {
            disableMHAGain();
        }
    }

    private void updateMHATypeEnabledStatus(boolean inUse, boolean aisgDefined) {
        // The type label stays enabled for an AISG commissioned antenna even without passive
        // settings, while the selector needs passive settings.
        myMHATypeLabel.setEnabled(inUse || aisgDefined);
        myMHATypeSelection.setEnabled(inUse);
        myMHATypeSelection.repaint();
    }

    private void updateWMHPortEnabledStatus(boolean wmhcSelected) {
        myWMHPortLabel.setEnabled(wmhcSelected);
        myBTS1Button.setEnabled(wmhcSelected);
        myBTS2Button.setEnabled(wmhcSelected);
    }

    private void updateSerialNumberEnabledStatus(boolean mhaTypeSelected) {
        mySerialNumberField.setEnabled(mhaTypeSelected);
        mySerialNumberLabel.setEnabled(mhaTypeSelected);
    }

    private void updateProductCodeEnabledStatus(boolean mhaTypeSelected) {
        myProductCodeField.setEnabled(mhaTypeSelected);
        myProductCodeLabel.setEnabled(mhaTypeSelected);
    }

    /**
     * Hides the passive widgets and shows the forced-voltage notice while a forced voltage is set,
     * and does the reverse otherwise.
     */
    public void updatePassiveMhaInfoViewWhenForcedValueSet() {
        boolean isVisible = !myModel.getSelectedAntennaSettings().isForcedVoltageSetted();
        updateMHASettingsVisibility(isVisible);

    }

    /**
     * Entry point for each refresh. It stores the parent panel used by all layout methods, clears
     * invalid passive types across all antennas, then picks one layout. A radio slave owner gets
     * only a notice, and an antenna without passive support gets the mast head notice. Otherwise
     * AISG commissioning selects the active summary over the passive editor. Each branch lays out
     * before updating, because the update methods write into labels created by layout.
     */
    public void updateView(PPanel parent) {
        boolean aisgDefined = myModel.isSelectedAntennaCommissionedForActiveMHA();
        myPanel = parent;

        checkPassiveMHAType();

        if (!myModel.isRadioMaster(myModel.getSelectedAntennaSettings().getOwnerAntenna().getOwner())) {
            layoutRadioSlaveMHAUI();
            updateRadioSlaveMHAInfo();
            myPanel.revalidate();
            return;
        }

        if (!myModel.getSelectedAntennaSettings().getOwnerAntenna().isPassiveMHASupported()) {
            layoutMHASettings();
            updateMHASettingsInfo();
            myPanel.revalidate();
            return;
        }

        if (aisgDefined) {
            layoutActiveMHAUI();
            updateActiveInfo();
        } else {
            layoutPassiveMHAUI();
            updatePassiveInfo();
        }
        myPanel.revalidate();
    }

    protected void checkPassiveMHAType() {
        List<? extends AntennaSettings> settings = myModel.getAntennaSettingsList();
        for (AntennaSettings antennaSettings : settings) {
            PassiveMHASettings passiveMHASettings = antennaSettings.getPassiveMHASettings();
            ListItem mhaType = passiveMHASettings != null ? passiveMHASettings.getMHAtype() : null;
            // Scans every antenna, not only the selected one, and clears the MHA type where the
            // type value is the one tested here but the settings report no 12V support for other
            // MHA; later refreshes then treat those antennas as having no type.
            if (mhaType != null && "Nokia".equals(mhaType.getValue()) && !passiveMHASettings.is12VSupportedForOtherMHA()) {
                passiveMHASettings.setMHAtype(null);
            }
        }

    }

    private void updateMHASettingsVisibility(boolean isVisible) {
        // The notice is shown exactly when the editor widgets are hidden; the subclass hook gets
        // the same flag for its own widgets.
        myForcedVoltageInfo.setVisible(!isVisible);
        myMHAInUseCheckBox.setVisible(isVisible);
        myMHATypeLabel.setVisible(isVisible);
        myMHATypeSelection.setVisible(isVisible);
        myWMHPortLabel.setVisible(isVisible);
        myBTS1Button.setVisible(isVisible);
        myBTS2Button.setVisible(isVisible);
        myMHAGainLabel.setVisible(isVisible);
        myMHAGainTextField.setVisible(isVisible);
        myMHAGainRange.setVisible(isVisible);
        myFeederVoltageLabel.setVisible(isVisible);
        myFeederVoltageSelection.setVisible(isVisible);
        mySerialNumberLabel.setVisible(isVisible);
        mySerialNumberField.setVisible(isVisible);
        myProductCodeLabel.setVisible(isVisible);
        myProductCodeField.setVisible(isVisible);
        myMHAAlarmsEnabled.setVisible(isVisible);
        myAlarmTresholdLabel.setVisible(isVisible);
        myAlarmTresholdField.setVisible(isVisible);
        myAlarmTresholdRange.setVisible(isVisible);
        updateDcPowerSourceVisible(isVisible);
    }

    private void layoutMHASettings() {
        // Each call creates a new value label. Both notice layouts place the same two labels and
        // differ only in the text set afterwards.
        myMHAInfoLabel = new PLabel();
        myPanel.add(myAISGMHAInfoLabel, "span 3, wrap");
        myPanel.add(myMHAInfoLabel, "wrap");
    }

    private void layoutRadioSlaveMHAUI() {
        myMHAInfoLabel = new PLabel();
        myPanel.add(myAISGMHAInfoLabel, "span 3, wrap");
        myPanel.add(myMHAInfoLabel, "wrap");
    }

    private void updateMHASettingsInfo() {
        myAISGMHAInfoLabel.setText(myRB.getString("ALS.mastHeadInfoLabel_Text"));
    }

    private void updateRadioSlaveMHAInfo() {
        myAISGMHAInfoLabel.setText(myRB.getString("ALS.MHANotConfigureToRadioSlave_Text"));
    }

    /**
     * No-argument change notifications are ignored; refreshes come from modelChanged(Object) or
     * updateView.
     */
    @Override
    public void modelChanged() {
        // do nothing
    }

    @Override
    public void modelChanged(Object source) {
        // Routes by source: a combo model change only re-derives the gain range, and a passive
        // settings change refreshes alarms, feeder voltage and threshold range. Enabled states are
        // recomputed for every source, including those matched by neither branch.
        if (source instanceof ModifiableComboBoxModel) {
            parseMHAGainRange();
        } else if (source instanceof PassiveMHASettings) {
            updateMHAAlarmsState();
            updateFeederVoltageStates();
            parseAlarmTresholdRange();
        }

        updateMHASettingsEnabledStates();
    }

    private void parseAlarmTresholdRange() {
        // The previous validator is always detached first, so at most one is attached.
        if (thresholdValidator != null) {
            myAlarmTresholdField.removeValidationListener(thresholdValidator);
        }

        int[] range;
        int step;
        PassiveMHASettings passiveMHASettings = myModel.getSelectedAntennaSettings().getPassiveMHASettings();
        // Without passive settings or a type, or for any type other than the tested one, range and
        // step come from the antenna's owner; for that type they come from MHASettings with step
        // 1.
        if (passiveMHASettings == null || passiveMHASettings.getMHAtype() == null || !"Nokia".equals(passiveMHASettings.getMHAtype().toString())) {
            range = myModel.getSelectedAntennaSettings().getOwnerAntenna().getOwner().getAlarmTresholdRange();
            step = myModel.getSelectedAntennaSettings().getOwnerAntenna().getOwner().getAlarmTresholdStep();
        } else {
            range = MHASettings.getAlarmThresholdValuesRange();
            step = 1;
        }

        // With a null range or zero step, the old validator stays removed and the label keeps its
        // previous text. Example: range {100, 500} with step 50 puts steps "100, 150" and max
        // "500" into the template and passes 100, 500 and 50 to the validator.
        if (range != null && step != 0) {
            StringBuilder steps = new StringBuilder();
            steps.append(range[0]);
            steps.append(", ");
            steps.append(range[0] + step);
            String rangeText = MessageFormat.format(myRB.getString("ALS.RangeTemplateForManyValues_Text"), steps.toString(), String.valueOf(range[1]));

            thresholdValidator = new DiscontinuousNumberRangeValidator(range[0], range[1], step);
            myAlarmTresholdField.setValidateOnFocusLost(true);
            myAlarmTresholdField.addValidationListener(thresholdValidator);

            myAlarmTresholdRange.setText(myRB.getString("ALS.UnitsMilliAmper_Text") + " " + rangeText);
        }
    }

    /**
     * Detaches the field from the settings' gain document and resets the range label to the bare
     * unit text; myMHAGainValidator is left unchanged.
     */
    private void disableMHAGain() {
        myMHAGainTextField.setEnabled(false);
        myMHAGainTextField.setDocument(EMPTY_DOCUMENT);
        myMHAGainRange.setEnabled(false);
        myMHAGainRange.setText(myRB.getString("ALS.UnitsDecibel_Text"));
        myMHAGainLabel.setEnabled(false);
    }

    private void parseMHAGainRange() {
        PassiveMHASettings mha = myModel.getSelectedAntennaSettings().getPassiveMHASettings();

        // Runs only when passive settings exist, are in use and have a type; otherwise the gain
        // widgets are disabled.
        if (mha != null && mha.isInUse() && mha.getMHAtype() != null) {
            double[] gains = mha.getMHAGainRange();
            double step = mha.getMHAGainStep();
            double min = 0.00;
            double max = 0.00;
            boolean enableGain = false;
            PValidationListener validator = null;
            String rangeText = myRB.getString("ALS.RangeTemplate_Text");
            // A range is used only when exactly two bounds are given; otherwise the range text is
            // empty and no validator is built.
            if (gains.length == 2) {
                min = gains[0];
                max = gains[1];
                DecimalFormat formatter = new DecimalFormat("0.00");
                String minText = formatter.format(min);
                String maxText = formatter.format(max);

                // Compares exact bits, so only a step of exactly 0.01 counts as continuous: it
                // gets a plain min-to-max validator with focus-lost validation off. Any other step
                // lists the first three allowed values. Example: gains {0, 10} with step 0.5 give
                // "0.00,0.5,1.0" and "10.00", since only min and max go through the formatter.
                if (Double.doubleToLongBits(step) != Double.doubleToLongBits(0.01)) {
                    StringBuilder steps = new StringBuilder();
                    steps.append(minText);
                    steps.append(",");
                    steps.append((min + step));
                    steps.append(",");
                    steps.append((min + step + step));
                    rangeText = MessageFormat.format(rangeText, steps.toString(), maxText);
                    validator = new DiscontinuousNumberRangeValidator(min, max, step);
                    myMHAGainTextField.setValidateOnFocusLost(true);
                } else {
                    rangeText = MessageFormat.format(rangeText, minText, maxText);
                    validator = new NumberRangeValidator(min, max);
                    myMHAGainTextField.setValidateOnFocusLost(false);
                }

            } else {
                rangeText = "";
            }

            // Gain is editable only when the combo's selected item reads Other; for other types
            // the values are shown but disabled.
            if (myMHATypeSelection.getSelectedItem().toString().equals("Other")) {
                enableGain = true;
            } else {
                enableGain = false;
            }
            myMHAGainLabel.setEnabled(enableGain);
            myMHAGainTextField.setEnabled(enableGain);
            myMHAGainRange.setEnabled(enableGain);

            // The field is bound to the settings' own gain document, so edits go straight into the
            // settings.
            DecimalDocument doc = mha.getMHAGain();
            myMHAGainTextField.setDocument(doc);
            // The previous validator is replaced by the one for the current range. When gains does
            // not have two entries, validator is still null here and none is attached.
            if (myMHAGainValidator != null) {
                myMHAGainTextField.removeValidationListener(myMHAGainValidator);
            }
            myMHAGainValidator = validator;
            if (validator != null) {
                myMHAGainTextField.addValidationListener(validator);
            }
            myMHAGainRange.setText(myRB.getString("ALS.UnitsDecibel_Text") + " " + rangeText);
        } else {
            disableMHAGain();
        }
    }

    public void requestFocusToInvalidField() {
        // The threshold field takes priority; the gain field only gets focus when the threshold
        // field is disabled or valid.
        if (myAlarmTresholdField.isEnabled() && myAlarmTresholdField.isInvalidOrMissing()) {
            myAlarmTresholdField.requestFocusInWindow();
        } else if (myMHAGainTextField.isEnabled() && myMHAGainTextField.isInvalidOrMissing()) {
            myMHAGainTextField.requestFocusInWindow();
        }
    }

    /**
     * Validation results are not shown by this view.
     */
    @Override
    public void modelDataValidated(ValidationResult validationResult) {
        // do nothing

    }

    /**
     * Hook for subclasses to create DC power source widgets; called last from the constructor.
     */
    protected void createDcPowerSource() {
        //Do nothing;
    }

    /**
     * Called at the end of layoutPassiveMHAUI with the panel, before localization.
     */
    protected void layoutDcPowerSource(PPanel mainPanel) {
        //Do nothing;
    }

    /**
     * Receives whether a passive MHA type is selected, from updateMHASettingsEnabledStates.
     */
    protected void updateDCPowerSourceEnabledStatus(boolean mhaTypeSelected) {
        //Do Nothing
    }

    /**
     * Receives the editor visibility flag from updateMHASettingsVisibility.
     */
    protected void updateDcPowerSourceVisible(boolean isVisible) {
        //Do Nothing
    }
}
