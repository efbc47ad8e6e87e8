/*
 * Builds the Swing page for editing the settings of each antenna line: a list of lines and, for
 * the selected line, fields for feeder loss, round-trip-time inputs, VSWR alarm levels, additional
 * RX gain and uplink delay. Call order matters: buildUI loads the bundle, creates components, lets
 * the subclass lay them out and then localizes the finished hierarchy; initData later selects a
 * line, installs range labels and validators, fills the fields and only then registers the list
 * and model listeners. Fields are bound with setDocument to objects taken from the selected
 * AntennaSettings and RTTMeasurements, and list selection, the user-defined RTTD checkbox and
 * model notifications lead back to updateView or the enable-state helpers. Subclasses supply the
 * layout and the filter-delay and passive-MHA enable rules.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.PageModelListener;
import com.nokia.em.bts.common.commissioning.model.RTTMeasurements;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PComboBox;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.text.NumberRangeValidator;
import com.jalsalor.widgets.text.PTextField;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * ALSView extends PageView. It is the view for the Antenna Line Settings page.
 * Subclasses provide the layout.
 */
public abstract class ALSView extends PageView implements PageModelListener
{
	/**
	 * Column width given to every numeric text field created in createUIComponents.
	 */
	public static final int DEFAULT_COLUMN_AMOUNT = 6;

	/**
	 * List of the antennas (antenna lines)
	 */
	protected PLabel myAntennaListTitle;
	/**
	 * Shows the model's antenna list model; its selection decides which AntennaSettings updateView
	 * displays, because AntennaListSelectionHandler copies the selected index into the model.
	 */
	protected JList myAntennaList;

	/**
	 * Labels for the MHA settings
	 */
	protected PLabel myMHASettingsTitle;
	protected PLabel myAISGMHAInfoLabel;
	protected PLabel myMHATypeLabel;
	/**
	 * Filled by updateView with the type of an active internal MHA, or left blank when the
	 * selected line has none.
	 */
	protected PLabel myMHATypeValue;

	/**
	 * Labels and fields for Antenna Settings
	 */
	protected PLabel myAntennaSettingsTitle;

	protected PLabel myFeederLossLabel;
	protected PLabel myFeederLossRangeLabel;
	protected PTextField myFeederLossField;

	protected PLabel myRTTMeasurementsTitle;
	/**
	 * When selected, RTTD is typed in directly and the inputs it would otherwise depend on (cable
	 * length, velocity factor, MHA delays) are disabled.
	 */
	protected JCheckBox myUserDefinedRTTD;

	protected PLabel myCableLengthLabel;
	protected PLabel myCableLengthRangeLabel;
	protected PTextField myCableLengthField;

	protected PLabel myMHAULDelayLabel;
	protected PLabel myMHAULDelayRangeLabel;
	protected PTextField myMHAULDelayField;

	protected PLabel myMHADLDelayLabel;
	protected PLabel myMHADLDelayRangeLabel;
	protected PTextField myMHADLDelayField;

	protected PLabel myFilterDelayLabel;
	protected PLabel myFilterDelayRangeLabel;
	protected PTextField myFilterDelayField;

	protected PLabel myVelocityFactorLabel;
	protected PLabel myVelocityFactorRangeLabel;
	protected PTextField myVelocityFactorField;

	protected PLabel myRTTDLabel;
	/**
	 * Toggled between editable and read-only by userDefinedRTTDSelectionChanged; its enabled flag
	 * is not changed by this class.
	 */
	protected PTextField myRTTDField;
	protected PLabel myRTTDRangeLabel;

	/**
	 * Main panel containing all graphical components of this view
	 */
	protected PPanel myMainPanel;

	/**
	 * VSWR MinorAlarm & MajorAlarm
	 */
	protected PLabel myVSWRMinorAlarmTitleLabel;
	protected PLabel myVSWRMajorAlarmTitleLabel;
	/**
	 * The two VSWR fields are optional as a pair: updateVSWRFieldsState makes both mandatory as
	 * soon as either holds a value.
	 */
	protected PTextField myVSWRMinorAlarmField;
	protected PTextField myVSWRMajorAlarmField;
	protected PLabel myVSWRMinorAlarmRangeLabel;
	protected PLabel myVSWRMajorAlarmRangeLabel;
	protected PLabel myVSWRLicenceLabel;

	protected PLabel myAdditionalRXGainLabel;
	protected PLabel myAdditionalRxGainRangeLabel;
	protected PTextField myAdditionalRXGainTextField;

	protected PLabel myUplinkDelayLabel;
	protected PLabel myUplinkDelayRangeLabel;
	protected PTextField myUplinkDelayTextField;

	protected PLabel myForcedFeederVoltageLable;
	protected PComboBox myForcedFeederVoltageLableSelection;

	public ALSView(Controller controller, PageModel model)
	{
		super(controller, model);
	}

	/**
	 * Builds and localizes the page UI.
	 */
	public void buildUI()
	{
		// The bundle must be loaded before createUIComponents, which reads strings from myRB for
		// the unit text length and the VSWR labels.
		myRB = I18n.getI18n().getBundle(getClass());
		createUIComponents();
		add(Box.createHorizontalStrut(12), BorderLayout.WEST);
		setInfoText(myRB.getString("ALS.PageInfo_Text"));
		// Localization runs after layoutUI because the hierarchy iterator starts from this panel
		// and only reaches components the subclass has already added; components carry "ALS."
		// names so the localizer can find their texts in myRB.
		layoutUI();
		Localizer localizer = LocalizerRegistry.lookup("swing");
		localizer.setResourceBundle(myRB);
		localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
	}
	
	/**
	 * Lays out the components; implemented by subclasses.
	 */
	protected abstract void layoutUI();

	/**
	 * Creates all Swing components used in this page layout.
	 */
	protected void createUIComponents()
	{
		// Insets are top 12, left 0, bottom 12, right 12; the left gap comes from the 12-pixel
		// strut that buildUI adds on the west side.
		myMainPanel = new PPanel(new MigLayout("insets 12 0 12 12 "));
		add(myMainPanel, BorderLayout.CENTER);
		// Length of the decibel unit text, passed to setRangeTextIndex for the cable length, MHA
		// UL/DL delay, filter delay and RTTD range labels; for a two-character unit text the index
		// is 2.
		int unitRangeIndex = myRB.getString("ALS.UnitsDecibel_Text").length();

		// Antenna List
		myAntennaListTitle = new PLabel();
		myAntennaListTitle.setName("ALS.AntennaListTitle");
		myAntennaListTitle.setLabelType(ClientProperties.LABEL_TITLE);

		// The list and its renderer share the same antenna list model, so the renderer draws
		// commissioning-state icons for the same rows the list shows.
		myAntennaList = new JList(getModel().getAntennaListModel());
		myAntennaList.setCellRenderer(new CommissioningStateIconListCellRenderer(getModel().getAntennaListModel()));
		myAntennaList.setVisibleRowCount(18);

		// MHA Info
		myMHASettingsTitle = new PLabel();
		myMHASettingsTitle.setName("ALS.MHASettingsTitle");
		myMHASettingsTitle.setLabelType(ClientProperties.LABEL_TITLE);

		myAISGMHAInfoLabel = new PLabel();
		myAISGMHAInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myMHATypeLabel = new PLabel();
		myMHATypeLabel.setName("ALS.MHATypeLabel");
		myMHATypeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myMHATypeValue = new PLabel();
		myMHATypeValue.setLabelType(ClientProperties.LABEL_DEFAULT);
		
		myAntennaListTitle.setLabelType(ClientProperties.LABEL_TITLE);

		// Antenna Settings Header
		myAntennaSettingsTitle = new PLabel();
		myAntennaSettingsTitle.setName("ALS.AntennSettingsTitle");
		myAntennaSettingsTitle.setLabelType(ClientProperties.LABEL_TITLE);

		// Feeder Loss
		myFeederLossLabel = new PLabel();
		myFeederLossLabel.setName("ALS.FeederLossLabel");
		myFeederLossLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		// Unlike the RTT range labels, this one gets no range text index.
		myFeederLossRangeLabel = PLabel.createRangeLabel();

		myFeederLossField = new PTextField();
		// Mandatory and validated when focus leaves; the cable length, MHA delay and filter delay
		// fields are mandatory but do not set validate-on-focus-lost.
		myFeederLossField.setMandatoryEntry(true);
		myFeederLossField.setValidateOnFocusLost(true);
		myFeederLossField.setHorizontalAlignment(SwingConstants.RIGHT);
		myFeederLossField.setColumns(DEFAULT_COLUMN_AMOUNT);

		// RTT Measurements
		myRTTMeasurementsTitle = new PLabel();
		myRTTMeasurementsTitle.setName("ALS.RTTMeasurementsTitle");
		myRTTMeasurementsTitle.setLabelType(ClientProperties.LABEL_TITLE);

		// The action reads the checkbox state, stores it in the model and updates field states;
		// programmatic setSelected in updateView does not fire it.
		myUserDefinedRTTD = new JCheckBox(new UserDefindRTTDAction());
		myUserDefinedRTTD.setName("ALS.UserDefinedRTTDLabel");

		// Cable Length
		myCableLengthLabel = new PLabel();
		myCableLengthLabel.setName("ALS.AntennaCableLengthLabel");
		myCableLengthLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myCableLengthRangeLabel = PLabel.createRangeLabel();
		myCableLengthRangeLabel.setRangeTextIndex(unitRangeIndex);

		myCableLengthField = new PTextField();
		myCableLengthField.setColumns(DEFAULT_COLUMN_AMOUNT);
		myCableLengthField.setMandatoryEntry(true);
		myCableLengthField.setHorizontalAlignment(SwingConstants.RIGHT);

		// MHA UL Delay
		myMHAULDelayLabel = new PLabel();
		myMHAULDelayLabel.setName("ALS.MHAULDelayLabel");
		myMHAULDelayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myMHAULDelayRangeLabel = PLabel.createRangeLabel();
		myMHAULDelayRangeLabel.setRangeTextIndex(unitRangeIndex);

		myMHAULDelayField = new PTextField();
		myMHAULDelayField.setColumns(DEFAULT_COLUMN_AMOUNT);
		myMHAULDelayField.setMandatoryEntry(true);
		myMHAULDelayField.setHorizontalAlignment(SwingConstants.RIGHT);

		// MHA DL Delay
		myMHADLDelayLabel = new PLabel();
		myMHADLDelayLabel.setName("ALS.MHADLDelayLabel");
		myMHADLDelayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myMHADLDelayRangeLabel = PLabel.createRangeLabel();
		myMHADLDelayRangeLabel.setRangeTextIndex(unitRangeIndex);

		myMHADLDelayField = new PTextField();
		myMHADLDelayField.setColumns(DEFAULT_COLUMN_AMOUNT);
		myMHADLDelayField.setMandatoryEntry(true);
		myMHADLDelayField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Filter Delay
		myFilterDelayLabel = new PLabel();
		myFilterDelayLabel.setName("ALS.FilterDelayLabel");
		myFilterDelayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myFilterDelayRangeLabel = PLabel.createRangeLabel();
		myFilterDelayRangeLabel.setRangeTextIndex(unitRangeIndex);

		myFilterDelayField = new PTextField();
		myFilterDelayField.setColumns(DEFAULT_COLUMN_AMOUNT);
		myFilterDelayField.setMandatoryEntry(true);
		myFilterDelayField.setHorizontalAlignment(SwingConstants.RIGHT);

		// Velocity Factor
		myVelocityFactorLabel = new PLabel();
		myVelocityFactorLabel.setName("ALS.VelocityFactorLabel");
		myVelocityFactorLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myVelocityFactorField = new PTextField();
		myVelocityFactorField.setColumns(DEFAULT_COLUMN_AMOUNT);
		myVelocityFactorField.setMandatoryEntry(true);
		myVelocityFactorField.setValidateOnFocusLost(true);
		myVelocityFactorField.setHorizontalAlignment(SwingConstants.RIGHT);

		myVelocityFactorRangeLabel = PLabel.createRangeLabel();

		// The list borrows a text field's border so it looks like the input fields around it.
		myAntennaList.setBorder(myVelocityFactorField.getBorder());

		// RTTD
		myRTTDLabel = new PLabel();
		myRTTDLabel.setName("ALS.RTTDLabel");
		myRTTDLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myRTTDField = new PTextField();
		myRTTDField.setColumns(DEFAULT_COLUMN_AMOUNT);
		myRTTDField.setMandatoryEntry(true);
		myRTTDField.setValidateOnFocusLost(true);
		myRTTDField.setHorizontalAlignment(SwingConstants.RIGHT);

		myRTTDRangeLabel = PLabel.createRangeLabel();
		myRTTDRangeLabel.setRangeTextIndex(unitRangeIndex);

		// VSWR MinorAlarm & MajorAlarm
		myVSWRMinorAlarmTitleLabel = PLabel.createSystemText(myRB.getString("ALS.VSWRMinorLabel_Text"));

		myVSWRMinorAlarmField = new PTextField();
		myVSWRMinorAlarmField.setColumns(DEFAULT_COLUMN_AMOUNT);
		myVSWRMinorAlarmField.setHorizontalAlignment(SwingConstants.RIGHT);
		myVSWRMinorAlarmField.setValidateOnFocusLost(true);

		// Empty here; setTextFieldRanges fills in the range text.
		myVSWRMinorAlarmRangeLabel = PLabel.createSystemText();

		myVSWRMajorAlarmTitleLabel = PLabel.createSystemText(myRB.getString("ALS.VSWRMajorLabel_Text"));

		myVSWRMajorAlarmField = new PTextField();
		myVSWRMajorAlarmField.setColumns(DEFAULT_COLUMN_AMOUNT);
		myVSWRMajorAlarmField.setHorizontalAlignment(SwingConstants.RIGHT);
		myVSWRMajorAlarmField.setValidateOnFocusLost(true);

		myVSWRMajorAlarmRangeLabel = PLabel.createSystemText();

		myVSWRLicenceLabel = PLabel.createSystemText(myRB.getString("ALS.VSWRLicence_Text"));
		myVSWRLicenceLabel.setIcon(myRB.getImageIcon("Info16"));

		// Additional RX Gain
		myAdditionalRXGainLabel = new PLabel();
		myAdditionalRXGainLabel.setName("ALS.AdditonalRxGain");
		myAdditionalRXGainLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myAdditionalRxGainRangeLabel = PLabel.createRangeLabel();

		myAdditionalRXGainTextField = new PTextField();
		myAdditionalRXGainTextField.setColumns(DEFAULT_COLUMN_AMOUNT);
		myAdditionalRXGainTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		myAdditionalRXGainTextField.setValidateOnFocusLost(true);
		myAdditionalRXGainTextField.setName("AdditionalRXGainTextField");

		// UL Delay
		myUplinkDelayLabel = new PLabel();
		myUplinkDelayLabel.setName("ALS.UplinkDelay");
		myUplinkDelayLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		myUplinkDelayRangeLabel = PLabel.createRangeLabel();

		myUplinkDelayTextField = new PTextField();
		myUplinkDelayTextField.setColumns(DEFAULT_COLUMN_AMOUNT);
		myUplinkDelayTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		myUplinkDelayTextField.setValidateOnFocusLost(true);
		myUplinkDelayTextField.setName("UplinkDelayTextField");
	}

	/**
	 * Get the page model 
	 */
	public ALSModel getModel()
	{
		// The model passed to the constructor must be an ALSModel, otherwise this cast throws
		// ClassCastException.
		return (ALSModel)super.getModel();
	}

	/**
	 * Initializes the field values and registers the listeners.
	 */
	public void initData()
	{
		// Listeners are registered only at the end, so the initial selection and updateView do not
		// call back into AntennaListSelectionHandler or modelChanged.
		myAntennaList.setSelectedIndex(0);
		setTextFieldRanges();
		updateView();
		myAntennaList.addListSelectionListener(new AntennaListSelectionHandler());
		getModel().addPageModelListener(this);
	}

	/**
	 * Setup field ranges for labels and validations for text fields
	 */
	protected void setTextFieldRanges()
	{
		// Each piece gets a trailing space so units and ranges concatenate with a gap; the range
		// template is filled with the lower and upper bound as its two arguments.
		String ranges = myRB.getString("ALS.RangeTemplate_Text") + " ";
		String decibel = myRB.getString("ALS.UnitsDecibel_Text") + " ";
		String nanoSecond = myRB.getString("ALS.UnitsNanoSecond_Text") + " ";
		String meter = myRB.getString("ALS.UnitsMeter_Text") + " ";

		// Double ranges print with decimals through String.valueOf (for example 0.0 and 10.0),
		// while the integer ranges further down print as plain numbers (0 and 10).
		double[] range = AntennaSettings.getFeederLossRange();
		myFeederLossRangeLabel.setText(decibel + MessageFormat.format(ranges, String.valueOf(range[0]), String.valueOf(range[1])));
		// Each validator checks entries against the same bounds that the label shows, so label and
		// validation cannot drift apart.
		myFeederLossField.addValidationListener(new NumberRangeValidator(range[0], range[1]));

		range = RTTMeasurements.getVelocityFactorRange();
		// The velocity factor range has no unit prefix.
		myVelocityFactorRangeLabel.setText(MessageFormat.format(ranges, String.valueOf(range[0]), String.valueOf(range[1])));
		myVelocityFactorField.addValidationListener(new NumberRangeValidator(range[0], range[1]));

		range = RTTMeasurements.getRTTDRange();
		myRTTDRangeLabel.setText(nanoSecond + MessageFormat.format(ranges, String.valueOf(range[0]), String.valueOf(range[1])));
		myRTTDField.addValidationListener(new NumberRangeValidator(range[0], range[1]));

		// Filter delay, MHA delays, cable length and uplink delay use int[] ranges; the other
		// fields use double[].
		int[] integerRange = RTTMeasurements.getFilterDelayRange();
		myFilterDelayRangeLabel.setText(nanoSecond + MessageFormat.format(ranges, String.valueOf(integerRange[0]), String
				.valueOf(integerRange[1])));
		myFilterDelayField.addValidationListener(new NumberRangeValidator(integerRange[0], integerRange[1]));

		integerRange = RTTMeasurements.getMHADLDelayRange();
		myMHADLDelayRangeLabel.setText(nanoSecond + MessageFormat.format(ranges, String.valueOf(integerRange[0]), String
				.valueOf(integerRange[1])));
		myMHADLDelayField.addValidationListener(new NumberRangeValidator(integerRange[0], integerRange[1]));

		integerRange = RTTMeasurements.getMHAULDelayRange();
		myMHAULDelayRangeLabel.setText(nanoSecond + MessageFormat.format(ranges, String.valueOf(integerRange[0]), String
				.valueOf(integerRange[1])));
		myMHAULDelayField.addValidationListener(new NumberRangeValidator(integerRange[0], integerRange[1]));

		integerRange = RTTMeasurements.getCableLenghtRange();
		myCableLengthRangeLabel.setText(meter + MessageFormat.format(ranges, String.valueOf(integerRange[0]), String
				.valueOf(integerRange[1])));
		myCableLengthField.addValidationListener(new NumberRangeValidator(integerRange[0], integerRange[1]));

		// VSWR range labels carry no unit prefix.
		range = AntennaSettings.getVSWRMajorAlarmRange();
		myVSWRMajorAlarmField.addValidationListener(new NumberRangeValidator(range[0], range[1]));
		myVSWRMajorAlarmRangeLabel.setText(MessageFormat.format(ranges, String.valueOf(range[0]), String.valueOf(range[1])));

		range = AntennaSettings.getVSWRMinorAlarmRange();
		myVSWRMinorAlarmField.addValidationListener(new NumberRangeValidator(range[0], range[1]));
		myVSWRMinorAlarmRangeLabel.setText(MessageFormat.format(ranges, String.valueOf(range[0]), String.valueOf(range[1])));

		range = AntennaSettings.getAdditionalRxGainRange();
		myAdditionalRXGainTextField.addValidationListener(new NumberRangeValidator(range[0], range[1]));
		// Additional RX gain uses its own range template key instead of the shared one.
		myAdditionalRxGainRangeLabel.setText(decibel
				+ MessageFormat.format(myRB.getString("ALS.AdditonalRxGainRangeTemplate_Text") + " ", String.valueOf(range[0]),
						String.valueOf(range[1])));

		integerRange = AntennaSettings.getUplinkDelayRange();
		myUplinkDelayTextField.addValidationListener(new NumberRangeValidator(integerRange[0], integerRange[1]));
		myUplinkDelayRangeLabel.setText(nanoSecond + MessageFormat.format(ranges, String.valueOf(integerRange[0]), String
				.valueOf(integerRange[1])));
	}

	/**
	 * Switching user-defined RTTD on disables the inputs RTTD would be derived from and makes the
	 * RTTD field editable; switching it off reverses both.
	 */
	protected void userDefinedRTTDSelectionChanged(boolean isUserDefinedRTTDSelected)
	{
		// Cable length & Velocity factor
		myCableLengthField.setEnabled(!isUserDefinedRTTDSelected);
		myCableLengthLabel.setEnabled(!isUserDefinedRTTDSelected);
		myCableLengthRangeLabel.setEnabled(!isUserDefinedRTTDSelected);

		myVelocityFactorField.setEnabled(!isUserDefinedRTTDSelected);
		myVelocityFactorLabel.setEnabled(!isUserDefinedRTTDSelected);
		myVelocityFactorRangeLabel.setEnabled(!isUserDefinedRTTDSelected);

		// MHA delay fields also depend on whether an MHA exists for the line, so their state comes
		// from a separate helper.
		updateMHADelayFieldStates();

		// The filter delay rule is supplied by the subclass.
		updateFilterDelayEnabledState();

		// RTTD
		myRTTDField.setEditable(isUserDefinedRTTDSelected);
	}

	/**
	 * Reads the checkbox rather than a parameter, so callers must update the checkbox first;
	 * updateView and the action both do so before calling here.
	 */
	protected void updateMHADelayFieldStates()
	{
		// MHA delays
		boolean isUserDefinedRTTDSelected = myUserDefinedRTTD.isSelected();
		boolean isMHADefinedForSelectedAntennaline = getModel().isAnyOtherMHADefinedForSelectedAntenna();
		// Editable only when RTTD is not user-defined and the model reports an MHA for the
		// selected line; if either condition fails, both delay rows are disabled.
		boolean isEditable = (!isUserDefinedRTTDSelected && isMHADefinedForSelectedAntennaline);

		myMHAULDelayField.setEnabled(isEditable);
		myMHAULDelayLabel.setEnabled(isEditable);
		myMHAULDelayRangeLabel.setEnabled(isEditable);

		myMHADLDelayField.setEnabled(isEditable);
		myMHADLDelayLabel.setEnabled(isEditable);
		myMHADLDelayRangeLabel.setEnabled(isEditable);
	}

	/**
	 * Restores the antenna selection and refreshes the view when the page is activated.
	 */
	public void activated()
	{
		// Restores the index the model kept while the page was away; once initData has run, a
		// changed index also fires the selection handler.
		myAntennaList.setSelectedIndex(getModel().getAntennaSettingsSelectionIndex());
		myAntennaList.requestFocusInWindow();
		// A fresh renderer is installed on every activation, built from the current antenna list
		// model.
		myAntennaList.setCellRenderer(new CommissioningStateIconListCellRenderer(getModel().getAntennaListModel()));
		updateView();
	}

	/**
	 * Always returns an OK result.
	 */
	public ValidationResult validateUserInput()
	{
		return ValidationResult.createOkResult();
	}

	/**
	 * updateView updates the GUI elements with corresponding data from AntennaSettings model.
	 */
	protected void updateView()
	{
		// Everything below reads from the selected line's settings, so the model must have a
		// selected AntennaSettings when this runs.
		AntennaSettings antennaSettings = getModel().getSelectedAntennaSettings();
		RTTMeasurements rttSettings = antennaSettings.getRTTMeasurements();

		// Update MHA values
		myMHATypeValue.setText("");

		for (MHASettings mhaSettings : antennaSettings.getMHASettingsList())
		{
			// Comparing the constant with equals tolerates a null getUsedIn; the null check on the
			// MHA model guards the isActiveUnit call.
			if ("Internal".equals(mhaSettings.getUsedIn()) && mhaSettings.getMHAModel() != null
					&& mhaSettings.getMHAModel().isActiveUnit())
			{
				myMHATypeValue.setText(mhaSettings.getMHAtype().toString());
			}
		}

		// setSelected does not fire the checkbox action, so the dependent enable states are
		// applied here explicitly.
		boolean isUserDefinedRTTDSelected = antennaSettings.getRTTMeasurements().isUserDefined();
		myUserDefinedRTTD.setSelected(isUserDefinedRTTDSelected);
		userDefinedRTTDSelectionChanged(isUserDefinedRTTDSelected);

		myFeederLossField.setDocument(antennaSettings.getFeederLoss());

		// RTT Measurements
		myCableLengthField.setDocument(rttSettings.getCableLength());
		myFilterDelayField.setDocument(rttSettings.getFilterDelay());
		myMHADLDelayField.setDocument(rttSettings.getMHADLDelay());
		myMHAULDelayField.setDocument(rttSettings.getMHAULDelay());
		updateMHADelayFieldStates();
		myRTTDField.setDocument(rttSettings.getRTTD());
		rttSettings.calculateRTTD();
		myVelocityFactorField.setDocument(rttSettings.getVelocityFactor());

		// VSWR alarm levels
		myVSWRMajorAlarmField.setDocument(antennaSettings.getVSWRMajorAlarm());
		myVSWRMinorAlarmField.setDocument(antennaSettings.getVSWRMinorAlarm());
		// Rechecked after the VSWR fields are bound, so the mandatory flags match the newly
		// selected line's values.
		updateVSWRFieldsState();

		// Additional RX Gain
		myAdditionalRXGainTextField.setDocument(antennaSettings.getAdditionalRxGain());

		// UL Delay
		myUplinkDelayTextField.setDocument(antennaSettings.getUplinkDelay());
	}

	public void modelDataValidated(ValidationResult result)
	{
	}

	/**
	 * No-op; this view reacts only through modelChanged(Object).
	 */
	public void modelChanged()
	{
	}

	/** Refreshes the list and dependent field states when antenna or RTT data changes. */
	public void modelChanged(Object modelObject)
	{
		// Either object type can change the commissioning state shown in the list and the subclass
		// enable rules, so the list is repainted and those rules are re-evaluated.
		if (modelObject instanceof RTTMeasurements || modelObject instanceof AntennaSettings)
		{
			myAntennaList.repaint();
			updateFilterDelayEnabledState();
			updatePassiveMhaInfoViewEnabledState();
		}
		
		// Only AntennaSettings holds the VSWR values, so only those changes recompute the
		// mandatory flags.
		if (modelObject instanceof AntennaSettings)
		{
			updateVSWRFieldsState();
		}
	}

	/**
	 * Select the first invalid field and request focus on it.
	 */
	public void requestFocusToInvalidField()
	{
		// Deferred to the event queue so the focus request runs after the events already queued.
		// The fields are checked in the order RTTD, cable length, velocity factor, feeder loss,
		// and only the first enabled field that is invalid or empty gets focus.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (myRTTDField.isEnabled() && myRTTDField.isInvalidOrMissing())
				{
					myRTTDField.requestFocusInWindow();
				}
				else if (myCableLengthField.isEnabled() && myCableLengthField.isInvalidOrMissing())
				{
					myCableLengthField.requestFocusInWindow();
				}
				else if (myVelocityFactorField.isEnabled() && myVelocityFactorField.isInvalidOrMissing())
				{
					myVelocityFactorField.requestFocusInWindow();
				}
				else if (myFeederLossField.isEnabled() && myFeederLossField.isInvalidOrMissing())
				{
					myFeederLossField.requestFocusInWindow();
				}
			}
		});
	}

	/**
	 * Shows an error balloon on the RTTD field if the RTTD is not valid.
	 * 
	 * @return true if RTTD valid.
	 */
	public boolean checkRTTD()
	{
		// The check uses the model's RTT validity, not the text field's state; the balloon is
		// anchored on the RTTD field.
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
	 * ALSView.checkInputs() collects balloon messages for the errors found.
	 * Only the first message is shown, on the component which owns it.
	 * 
	 * @return true if no balloon messages to show.
	 */
	public boolean checkAndShowBalloon()
	{
		// At most one balloon is shown. With several entries, which one comes first depends on the
		// map's iteration order, since checkInputs builds a HashMap.
		Map<JComponent, ValidationResult> balloonMessages = checkInputs();
		if (balloonMessages.isEmpty())
		{
			return true;
		}

		for (Iterator<Entry<JComponent, ValidationResult>> itr = balloonMessages.entrySet().iterator(); itr.hasNext();)
		{
			Entry<JComponent, ValidationResult> next = itr.next();
			showBalloonMessage(next.getKey(), next.getValue());
			// Stops after the first entry so only one balloon appears at a time.
			break;
		}
		return false;
	}

	/**
	 * checkInputs creates and collects ValidationResults for the errors found.
	 * 
	 * @return an unmodifiable map of the errors found.
	 */
	protected Map<JComponent, ValidationResult> checkInputs()
	{
		// Subclasses can override this to add checks; the map is keyed by component, so each
		// component carries at most one result and a later putAll for the same key replaces it.
		Map<JComponent, ValidationResult> result = new HashMap<JComponent, ValidationResult>();
		result.putAll(checkVSWRInputs());
		return Collections.unmodifiableMap(result);
	}

	/**
	 * checkVSWRInputs creates a ValidationResult for the first VSWR error found.
	 * 
	 * @return an unmodifiable map of the error found.
	 */
	protected Map<JComponent, ValidationResult> checkVSWRInputs()
	{
		Map<JComponent, ValidationResult> result = new HashMap<JComponent, ValidationResult>();
		for (Iterator<Integer> itr = getModel().checkVSWRInputs().iterator(); itr.hasNext();)
		{
			// Create display balloon message.
			int i = itr.next();
			ValidationResult vResult = ValidationResult.createNotifyResult(myRB.getString("ALS.Title_Text"), myRB
					.getString("ALS.IncorrectVSWRHeadline_Text"), myRB.getString("ALS.IncorrectVSWR_Text"), myAntennaList);
			// Set balloon point
			Rectangle cellBounds = myAntennaList.getCellBounds(i, i);
			vResult.setBalloonPoint(cellBounds.x, cellBounds.y);
			result.put(myAntennaList, vResult);
			break;
		}
		return Collections.unmodifiableMap(result);
	}

	/**
	 * Updates VSWR input fields' state
	 */
	protected void updateVSWRFieldsState()
	{
		AntennaSettings antennaSettings = getModel().getSelectedAntennaSettings();
		// For example, an empty major alarm and a minor alarm of 1.5 make both fields mandatory;
		// with both empty, neither is mandatory.
		boolean isVswrValueEntered = !antennaSettings.getVSWRMajorAlarm().isEmpty() || !antennaSettings.getVSWRMinorAlarm().isEmpty(); 
		myVSWRMajorAlarmField.setMandatoryEntry(isVswrValueEntered);
		myVSWRMinorAlarmField.setMandatoryEntry(isVswrValueEntered);		
	}
	
	/**
	 * Updates filter delay enabled state
	 */
	protected abstract void updateFilterDelayEnabledState();
	
	/**
	 * Updates passive MHA info view's enabled state
	 */
	protected abstract void updatePassiveMhaInfoViewEnabledState();

	/**
	 * AntennaListSelectionHandler
	 */
	public class AntennaListSelectionHandler implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			// Ignores intermediate events while the selection is still changing, and events while
			// the page is hidden; activated re-syncs the selection when the page returns.
			if (e.getValueIsAdjusting() || !isVisible())
			{
				return;
			}

			// The previous selection is read before it is overwritten, so the view refreshes only
			// if that index pointed to an existing line. For example, a previous index of -1
			// updates the model but skips updateView.
			int currentSelection = getModel().getAntennaSettingsSelectionIndex();
			List<AntennaSettings> list = getModel().getAntennaSettingsList();
			AntennaSettings current = null;
			if (currentSelection > -1 && list.size() > currentSelection)
			{
				current = list.get(currentSelection);
			}

			// The model index must be written first, because updateView reads the newly selected
			// settings from the model.
			getModel().setAntennaSettingsSelectionIndex(myAntennaList.getSelectedIndex());
			if (current != null)
			{
				updateView();
			}
			repaint();
		}
	}

	/**
	 * UserDefindRTTDAction
	 */
	private class UserDefindRTTDAction extends AbstractAction
	{
		private static final long serialVersionUID = -8329518927358687969L;

		public void actionPerformed(ActionEvent e)
		{
			// The action is installed only on myUserDefinedRTTD, so the event source is always
			// that checkbox.
			boolean isSelected = ((JCheckBox)e.getSource()).isSelected();

			// The model is updated before the field states so the selected line keeps the new mode
			// when it is shown again by updateView.
			getModel().getSelectedAntennaSettings().getRTTMeasurements().setUserDefined(isSelected);

			userDefinedRTTDSelectionChanged(isSelected);
		}
	}
}
