/*
 * Builds and runs the Swing form for the BTS settings commissioning page. refresh creates the
 * components, including one labelled text field per configurable hardware unit, kept in two
 * insertion-ordered maps from field to unit. load and save then fill those components from the
 * BTSSettingsModel, and applyToModel copies the edited text back into the model and its units.
 * Listeners on the action button and the time-zone combo pass the user's actions to the controller
 * or to selectedTimeZone. Components must be created before any fill or apply method runs, since
 * those methods dereference the fields and maps that creation builds.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PassiveUnitsCommissionController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModelListener;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.BalloonMessage;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RamlComponentBinder;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.sitemgr.gui.commission.pages.InfoTipPanel;
import com.nokia.em.sitemgr.services.commission.CommissioningMode;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.FormPanel;
import com.nokia.widgets.infotip.InfoTipWidget;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * View for the BTS settings commissioning page.
 */
public class BtsSettingsView extends CommissioningBalloonPanel implements ModelListener {

	/**
	 * Column width given to the BTS name field, the BTS configuration field and every per-unit
	 * text field created here.
	 */
	private static final int COLUMN_COUNT = 24;

	/** Button that starts the sub-controller. */
	protected JButton actionButton;
	/** Message label indicating button purpose. */
	private FormLabel actionLabel;

	/** The base name field. */
	protected PTextField btsNameField;
	/** The BTS configuration field. */
	protected PTextField btsConfigField;
	/** The Time zone combo box. */
	protected JComboBox timeZoneCombo;
	/** The BTS time zone. */
	protected String selectedTimeZone;

	/** Primary content panel. */
	protected FormPanel contentPanel;
	/** Primary field to unit mapping. */
	private Map<PTextField, HwUnit2> primaryFieldMap;
	/** Secondary field to unit mapping. */
	private Map<PTextField, HardwareUnit> secondaryFieldMap;
	/** Root component. */
	protected FormPanel rootPanel;

	/** The controller. */
	protected PassiveUnitsCommissionController controller;

	/** Initialization flag. */
	protected boolean initialized;

	/** BTS Name label component */
	@RAMLInfo(moName = "BTSSC_Name", pName = "btsName")
	protected FormLabel btsNameLabel;

	/** BTS configuration label component */
	@RAMLInfo(moName = "BTSSC_Name", pName = "btsConfiguration")
	protected FormLabel btsConfigLabel;

	/** Time zone label component */
	@RAMLInfo(moName = "MRBTS", pName = "timeZone")
	protected FormLabel timeZoneLabel;

	/**
	 * Header label created in createSettingsPanel and placed first in contentPanel, above the unit
	 * fields.
	 */
	protected FormLabel titleLabel;

	/** Reset to test-dedicated check box. */
	@RAMLInfo(moName = "BTSSC_Name", pName = "resetToTestDedicated")
	protected JCheckBox resetToTestCheckBox;

	@RAMLInfo(moName = "BTSSC_Name", pName = "btsId")
	protected FormLabel btsIdLabel;
	protected PTextField extraField;
	protected FormLabel auxLabel;

	/**
	 * Created in createComponents with an RfiListener; its initial state comes from the model's
	 * isRfiTesting in initFields.
	 */
	@RAMLInfo(moName = "BTSSC_Name", pName = "actRfiTesting")
	protected JCheckBox rfiTestingCheckBox;
	/** PIM Testing */
	@RAMLInfo(moName = "BTSSC_Name", pName = "actPimTesting")
	protected JCheckBox pimTestingCheckBox;
	/** DtPim Testing */
	@RAMLInfo(moName = "BTSSC_Name", pName = "actDtPim")
	protected JCheckBox dtPimCheckBox;
	/** Optional setting check box. */
	protected JCheckBox optionalCheckBox;

	/** InfoTip presenting the connection id */
	protected InfoTipWidget infoTip;

	/** Set once the user has changed the BTS name. */
	private boolean modified;

	/**
	 * Constructor BtsSettingsView<br>
	 * Defines the view for a given controller/model pair.
	 * 
	 * @param controller the controller
	 * @param model the model
	 */
	public BtsSettingsView(MvcContext controller, SettingsModel model) {
		super(controller, model);
		// The cast throws ClassCastException unless the controller is a
		// PassiveUnitsCommissionController; ResetListener and save both use this typed reference.
		this.controller = (PassiveUnitsCommissionController) controller;
		// Stays false until the first save, which uses it to run the one-time localization branch.
		initialized = false;
	}

	/** Getter for btsSettings. */
	public BTSSettingsModel getSettings2() {
		// Every model access in this view goes through this cast, so the model passed to the
		// constructor must be a BTSSettingsModel, or the first access throws ClassCastException.
		return (BTSSettingsModel) super.getModel();
	}

	/** Writes the field values to the model. */
	public void applyToModel() {
		// The name field's text becomes the model's site name and the configuration field's text
		// becomes its BTS id. The time zone is stored as the selected option, and it is null if
		// the combo has not fired an action yet.
		getSettings2().setSiteName(btsNameField.getText());
		getSettings2().setBtsId(btsConfigField.getText());
		getSettings2().setSelectedOption(selectedTimeZone);
		applyFieldValues();
	}

	/**
	 * Checks the current model fields to see whether the user has modified them.
	 */
	public void checkModified() {
		// The flag only ever goes from false to true in this class. Once the typed name differs
		// from the model's node name, save stops resetting the name field through initBtsConfig.
		// Example: node name "A" and field text "B" set the flag; a null field text never does.
		if (!modified) {
			String name = btsNameField.getText();
			if (name != null && !name.equals(getSettings2().getNodeName())) {
				modified = true;
			}
		}
	}

	/**
	 * Store content panel field values.
	 */
	protected void applyFieldValues() {

		// Copies each field's current text into the hardware unit it was created for, in field
		// creation order, because the map is a LinkedHashMap.
		loop_0 : for (PTextField field : primaryFieldMap.keySet()) {
			if (field != null) {
				primaryFieldMap.get(field).setValue(field.getText());
			}

			if (CommissioningBalloonPanel.breakEarly) {
				break loop_0;
			}
		}

		// Same condition that decided whether createSecondaryFields ran; without it,
		// secondaryFieldMap would still be null here.
		if (!(ConnInfo.isSecondaryUnitsHidden() || ConnInfo.isSecondaryUnitsExcluded())) {
			loop_1 : for (PTextField field : secondaryFieldMap.keySet()) {
				if (field != null) {
					secondaryFieldMap.get(field).setValue(field.getText());
				}

				if (CommissioningBalloonPanel.breakEarly) {
					break loop_1;
				}
			}
		}

	}

	/** {@inheritDoc} */
	@Override
	public boolean isInputValid() {
		// Only the BTS name field decides validity; the unit fields, the configuration field and
		// the check boxes are not consulted.
		return hasText(btsNameField.getDocument());
	}

	/** {@inheritDoc} */
	@Override
	public void load() {
		// Only refreshes values in existing components, so refresh must already have built them.
		initFields();
	}

	/** Initializes the field values based on the model. */
	protected void initFields() {
		initBtsConfig();
		initBtsName();

		// A new combo model is built from the model's options on every load, replacing the
		// previous list.
		DefaultComboBoxModel model = new DefaultComboBoxModel(getSettings2().getOptions());
		timeZoneCombo.setModel(model);
		timeZoneCombo.setName(stringTable[7]);

		// setSelectedIndex fires the combo's action event, so TimeZoneListener copies the chosen
		// item into selectedTimeZone. An index of -1 clears the selection, and any index outside
		// the option list makes Swing throw IllegalArgumentException.
		timeZoneCombo.setSelectedIndex(getSettings2().getSelectedIndex());
		rfiTestingCheckBox.setSelected(getSettings2().isRfiTesting());
		pimTestingCheckBox.setSelected(getSettings2().isPimTesting());
		dtPimCheckBox.setSelected(getSettings2().isDtPimTesting());

		// The optional check box is handled only when ConnInfo enables it in either form;
		// otherwise its state is left as created.
		if (ConnInfo.isOptionalCheckWithInfoTip() || ConnInfo.isOptionalCheckAvailable()) {
			// Without factory support the optional check box is disabled and cleared.
			if (!FactoryConfig.isOptionalCheckSupported()) {
				optionalCheckBox.setSelected(false);
				optionalCheckBox.setEnabled(false);
				// Only the info-tip variant hides the info tip. The model is then marked
				// disconnected so that it matches the cleared box.
				if (ConnInfo.isOptionalCheckWithInfoTip()) {
					infoTip.setVisible(false);
				}
				getSettings2().setConnected(false);
				if (!CommissioningBalloonPanel.breakEarly) {
					return;
				}
			}
			// With factory support, the box mirrors the model's connection state.
			optionalCheckBox.setSelected(getSettings2().isConnected());
		}
	}

	/**
	 * Sets the first primary field from the model's sector name.
	 */
	protected void initBtsName() {
		if (!primaryFieldMap.isEmpty()) {
			// LinkedHashMap keeps insertion order, so this is the field for the first configurable
			// primary unit that createPrimaryFields created; with no such unit, nothing is done.
			PTextField field = primaryFieldMap.keySet().iterator().next();
			String name = getSettings2().getSectorName();
			// A non-empty sector name is pushed into both the unit and the field, and the field is
			// locked. A null or empty name leaves the text as it is and re-enables the field.
			// Example: sector name "S1" gives the text "S1" in a disabled field.
			if (name != null && name.length() > 0) {
				if (primaryFieldMap.containsKey(field)) {
					primaryFieldMap.get(field).setValue(name);
				}
				field.setText(name);
				field.setEnabled(false);
				if (!CommissioningBalloonPanel.breakEarly) {
					return;
				}
			}
			field.setEnabled(true);
		}
	}

	/**
	 * Sets the BTS name field from the model's node name, or from the site name if none is set.
	 */
	protected void initBtsConfig() {
		// In manual commissioning mode, a null or empty node name returns at once, leaving the
		// name field's text and enabled state as they were.
		if (getSettings2().getCommissioningSettings().getMode().equals(CommissioningMode.MANUAL)) {
			if (getSettings2().getNodeName() == null || getSettings2().getNodeName().length() <= 0) {
				return;
			}
			btsNameField.setText(getSettings2().getNodeName());
			getSettings2().setSiteName(getSettings2().getNodeName());
			btsNameField.setEnabled(false);
			if (!CommissioningBalloonPanel.breakEarly) {
				return;
			}
		}
		// When the node name is non-empty, the field shows it, the model's site name is set to
		// match, and the field is locked.
		if (getSettings2().getNodeName() != null && getSettings2().getNodeName().length() > 0) {

			btsNameField.setText(getSettings2().getNodeName());
			getSettings2().setSiteName(getSettings2().getNodeName());
			btsNameField.setEnabled(false);
			if (!CommissioningBalloonPanel.breakEarly) {
				return;
			}
		}
		// With no node name, the editable field shows the model's site name. Example: node name
		// null and site name "Site7" give an enabled field reading "Site7".
		btsNameField.setText(getSettings2().getSiteName());
		btsNameField.setEnabled(true);
	}

	/** Adds the content panel to the root panel. */
	protected void addContent() {
		// contentPanel must already exist, so createComponents has to have run first.
		rootPanel.add(contentPanel, stringTable[3]);
	}

	/** Creates the view components. */
	protected void createComponents() {
		btsNameLabel = new FormLabel();
		btsNameLabel.setName(stringTable[10]);
		btsNameLabel.setLabelType(LabelTypes.FIELD);

		// The name field goes through the overridable createTextField, while the configuration
		// field below uses TextFieldFactory directly. A subclass override therefore affects only
		// this field and the unit fields.
		btsNameField = createTextField(BTSSettingsModel.getDefaultMin(), true);
		btsNameField.setColumns(COLUMN_COUNT);
		btsNameField.setMandatoryEntry(true);
		btsNameField.setName(stringTable[14]);
		btsNameField.getDocument().addDocumentListener(this);
		btsNameLabel.setLabelFor(btsNameField);

		btsConfigLabel = new FormLabel();
		btsConfigLabel.setName(stringTable[21]);
		btsConfigLabel.setLabelType(LabelTypes.FIELD);

		btsConfigField = TextFieldFactory.create(BTSSettingsModel.getDefaultMax(), true);
		btsConfigField.setColumns(COLUMN_COUNT);
		btsConfigField.setName(stringTable[13]);
		btsConfigLabel.setLabelFor(btsConfigField);

		timeZoneLabel = new FormLabel();
		timeZoneLabel.setName(stringTable[20]);
		timeZoneLabel.setLabelType(LabelTypes.FIELD);

		timeZoneCombo = new JComboBox();
		timeZoneCombo.setEditable(false);
		// The listener is added before any options exist; it first fires when initFields sets the
		// combo model and the selected index.
		timeZoneCombo.addActionListener(new TimeZoneListener());
		timeZoneCombo.setName(stringTable[15]);
		timeZoneLabel.setLabelFor(timeZoneCombo);

		resetToTestCheckBox = new JCheckBox();
		resetToTestCheckBox.setName(stringTable[12]);

		actionLabel = new FormLabel();
		actionLabel.setName(stringTable[17]);
		actionLabel.setLabelType(LabelTypes.HEADER);

		actionButton = new JButton();
		actionButton.setName(stringTable[11]);
		actionButton.addActionListener(new ResetListener());

		// Built here so that contentPanel and both field maps exist before anything later touches
		// them.
		createSettingsPanel();

		rfiTestingCheckBox = new JCheckBox();
		rfiTestingCheckBox.setName(stringTable[19]);
		rfiTestingCheckBox.addActionListener(new RfiListener(this));

		pimTestingCheckBox = new JCheckBox();
		pimTestingCheckBox.setName(stringTable[9]);
		pimTestingCheckBox.addActionListener(new PimListener(this));

		dtPimCheckBox = new JCheckBox();
		dtPimCheckBox.setName(stringTable[18]);
		dtPimCheckBox.addActionListener(new DtPimListener(this));

		optionalCheckBox = new JCheckBox();
		// The tooltip texts come from the overridable getters, which return null unless a subclass
		// supplies text.
		RamlComponentBinder.applyTooltip(optionalCheckBox, getTooltipText(), getTooltipTextSecondary());
		optionalCheckBox.setName(stringTable[16]);
		optionalCheckBox.addActionListener(new OptionalListener(this));

		infoTip = new InfoTipWidget();
		InfoTipPanel infoTipPanel = new InfoTipPanel();
		infoTipPanel.setInfo(getSettings2().getConnectionId(), "");

		// infoTip ends up as the widget that createInfoTip returns around a panel carrying the
		// model's connection id. It is visible only while the model reports a connection.
		infoTip = createInfoTip(infoTipPanel);
		infoTip.setVisible(getSettings2().isConnected());
	}

	/** Overridable field tooltip text. */
	protected String getTooltipText() {
		return null;
	}

	/** Overridable secondary field tooltip text. */
	protected String getTooltipTextSecondary() {
		return null;
	}

	/**
	 * Creates a text field through TextFieldFactory.
	 */
	protected PTextField createTextField(int fieldType, boolean mandatory) {
		return TextFieldFactory.create(fieldType, mandatory);
	}

	/** Overridable empty template method. */
	protected void beforeCreate() {
	}

	/** Overridable empty template method. */
	protected void afterCreate() {
	}

	/** Overridable empty template method. */
	protected void onSetup() {
	}

	/**
	 * Creates settings related panel
	 */
	protected void createSettingsPanel() {
		titleLabel = new FormLabel();
		titleLabel.setName(stringTable[27]);
		titleLabel.setLabelType(LabelTypes.HEADER);

		// The content panel is recreated on every call, so fields from an earlier build are not
		// reused.
		contentPanel = new FormPanel(new MigLayout(stringTable[26]));
		contentPanel.add(titleLabel, stringTable[25]);

		createPrimaryFields();
		// Secondary fields, and their map, exist only when ConnInfo neither hides nor excludes
		// secondary units.
		if (!(ConnInfo.isSecondaryUnitsHidden() || ConnInfo.isSecondaryUnitsExcluded())) {
			createSecondaryFields();
		}
	}

	/** Overridable empty template method. */
	protected void onUpdate() {
	}

	/** {@inheritDoc} */
	@Override
	public void refresh() {
		// Each refresh builds a new root panel and a fresh component set, replacing this view's
		// component references, so later load or save calls act on the newest set.
		rootPanel = new FormPanel(new MigLayout());
		createComponents();
		// addExtras runs after all standard components exist, so a subclass can add to them before
		// the root panel is attached.
		addExtras();
		add(rootPanel, stringTable[29]);

		setTitle(resourceBundle.getString(stringTable[28]));
	}

	/**
	 * Overridable template method.
	 */
	protected void addExtras() {
	}

	/**
	 * Dynamically add hardware related fields.
	 */
	private void createSecondaryFields() {
		// Units whose type HWModelChecks excludes are dropped before the map is sized, so the
		// map's capacity matches the filtered list.
		List<HardwareUnit> units = getSettings2().getHardwareModel().getHardwareUnits().stream()
				.filter(u -> !HWModelChecks.isExcludedType(u.getUnitType())).collect(Collectors.toList());
		secondaryFieldMap = new LinkedHashMap<>(units.size());

		loop_0 : for (HardwareUnit unit : units) {
			// Only configurable units get a label and a field; the others get no map entry.
			if (unit.isConfigurable()) {

				FormLabel label = new FormLabel();
				RamlComponentBinder.applyTooltip(label, stringTable[2], stringTable[0]);
				// Concatenating with an empty string turns a null name into the text "null"
				// instead of failing.
				label.setText(unit.getName() + "");
				label.setLabelType(LabelTypes.FIELD);
				contentPanel.add(label);

				PTextField combo = createFieldFor(label, unit);
				contentPanel.add(combo, stringTable[1]);
				// The field is the key, so applyFieldValues later writes this field's text into
				// this unit.
				secondaryFieldMap.put(combo, unit);

				if (CommissioningBalloonPanel.breakEarly) {
					break loop_0;
				}
			}
		}
	}

	/**
	 * Dynamically add hardware related fields.
	 */
	private void createPrimaryFields() {
		// Primary units are not filtered by HWModelChecks; each unit's own isExcluded flag decides
		// exclusion instead.
		List<HwUnit2> units = getSettings2().getHardwareModel().getPrimaryUnits();
		primaryFieldMap = new LinkedHashMap<>(units.size());

		loop_0 : for (HwUnit2 unit : units) {
			// A non-configurable unit is always skipped. An excluded unit is skipped unless
			// breakEarly is set, since && binds tighter than ||.
			if (unit.isExcluded() && !CommissioningBalloonPanel.breakEarly || !unit.isConfigurable()) {
				continue;
			}

			FormLabel label = new FormLabel();
			RamlComponentBinder.applyTooltip(label, stringTable[5], stringTable[6]);

			label.setText(unit.getName() + "");
			label.setLabelType(LabelTypes.FIELD);
			// The mnemonic is the first character of the abbreviation's string form; an empty form
			// makes charAt(0) throw StringIndexOutOfBoundsException.
			label.setDisplayedMnemonic(String.valueOf(unit.getAbbreviation()).charAt(0));
			contentPanel.add(label);

			PTextField field = createFieldFor(label, unit);

			contentPanel.add(field, stringTable[4]);
			primaryFieldMap.put(field, unit);
			if (CommissioningBalloonPanel.breakEarly) {
				break loop_0;
			}
		}
	}

	/**
	 * Creates the text field for a unit, filled with the model's value for it.
	 */
	private PTextField createFieldFor(FormLabel label, HwUnit matchingUnit) {

		// Unit fields use the model's default step as their field type and are always mandatory.
		PTextField field = createTextField(BTSSettingsModel.getDefaultStep(), true);
		field.setColumns(COLUMN_COUNT);
		// The initial text is the model's stored value for the unit, looked up by unit name.
		field.setText(getSettings2().getValueFor(matchingUnit.getName()));
		// The component name is the unit name with its spaces removed, followed by a fixed suffix;
		// for example, "Radio Unit" becomes "RadioUnit" plus that suffix.
		field.setName(matchingUnit.getName().replace(" ", "") + stringTable[8]);
		label.setLabelFor(field);

		return field;
	}

	/** Adds the action label and button. */
	protected void addButtons() {
		// Both go into rootPanel rather than contentPanel, so they sit outside the unit form.
		rootPanel.add(actionLabel, stringTable[22]);
		rootPanel.add(actionButton, stringTable[23]);
	}

	/** {@inheritDoc} */
	@Override
	public BalloonMessage getStatus() {
		// The status is the default message, whatever has been entered.
		return BalloonMessage.createDefault();
	}

	/**
	 * Gives the same result as isInputValid, so only the BTS name decides it.
	 */
	public boolean isSettingsValid() {
		return isInputValid();
	}

	/** {@inheritDoc} */
	@Override
	public void save() {
		// The first save does one-time setup: it localizes this view's Swing components from the
		// resource bundle, tells the controller whether the name is valid, and queues a
		// RefreshRunnable to run later on the Swing event thread.
		if (!initialized) {
			Localizer loc = LocalizerFactory.getLocalizer(stringTable[24]);
			loc.setResourceBundle(resourceBundle);
			loc.localize(new SwingLocalizerBinding(this));
			controller.setInputValid(isInputValid());

			SwingUtilities.invokeLater(new RefreshRunnable(this));
			if (!CommissioningBalloonPanel.breakEarly) {
				initialized = true;
				return;
			}
		}
		// Later saves re-read the BTS name from the model only while the user has not changed it.
		// They then run the onRefresh hook and reapply the sector name to the first unit field.
		if (!modified) {
			initBtsConfig();
		}

		onRefresh();

		initBtsName();
		initialized = true;
	}

	/**
	 * Overridable template method.
	 */
	protected void onRefresh() {
	}

	/** {@inheritDoc} */
	@Override
	public void onDetach() {
	}

	/** {@inheritDoc} */
	@Override
	public void handleData(Object data) {
	}

	/** {@inheritDoc} */
	@Override
	public void handleStatus(BalloonMessage status) {
	}

	/**
	 * Getter for initialized flag.
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Getter for extraField.
	 */
	public PTextField getExtraField() {
		return extraField;
	}

	/**
	 * Getter for getBtsNameField.
	 */
	public PTextField getBtsNameField() {
		return btsNameField;
	}

	/**
	 * Getter for getBtsConfigField.
	 */
	public PTextField getBtsConfigField() {
		return btsConfigField;
	}

	/**
	 * Getter for the time zone combo box.
	 */
	public JComboBox getPrimaryFieldMapCombo() {
		return timeZoneCombo;
	}

	/**
	 * Getter for primaryFieldMap.
	 */
	public Map<PTextField, HwUnit2> getPrimaryFieldMap() {
		return primaryFieldMap;
	}

	/**
	 * Getter for secondaryFieldMap.
	 */
	public Map<PTextField, HardwareUnit> getSecondaryFieldMap() {
		return secondaryFieldMap;
	}

	/**
	 * Returns the same object as getSettings2, typed as the base SettingsModel.
	 */
	@Override
	public SettingsModel getModel() {
		return getSettings2();
	}

	/**
	 * Starts the controller's sub-controller.
	 */
	private class ResetListener implements ActionListener {

		/** {@inheritDoc} */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Starts the controller's sub-controller without first applying any field values.
			controller.startSubController();
		}

	}

	/**
	 * Keeps the selected time zone.
	 */
	private class TimeZoneListener implements ActionListener {

		/** {@inheritDoc} */
		@Override
		public void actionPerformed(ActionEvent e) {
			// The cast needs String options. selectedTimeZone becomes null when nothing is
			// selected, and applyToModel passes that null on.
			selectedTimeZone = (String) timeZoneCombo.getSelectedItem();
		}

	}

	/**
	 * Holds the thirty names used for component names, layout constraints and localizer and
	 * resource keys. It is declared before the static block because static initializers run in
	 * textual order, so the array must exist before that block fills it.
	 */
	private static final String[] stringTable = new String[30];

	// Decodes the obfuscated string table with a five-character XOR key.
	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "" };
		// Each entry is transformed character by character, then interned and stored at the same
		// index. Example: the character at position 7 uses the value for remainder 2, and position
		// 10 wraps back to remainder 0.
		for (int w = 0; w < encoded.length; w++) {
			char[] k = encoded[w].toCharArray();
			for (int n = 0; n < k.length; n++) {
				int i;
				switch (n % 5) {
					case 0 :
						i = 82;
						break;
					case 1 :
						i = 10;
						break;
					case 2 :
						i = 46;
						break;
					case 3 :
						i = 78;
						break;
					default :
						i = 36;
						break;
				}
				k[n] = (char) (k[n] ^ i);
			}
			stringTable[w] = new String(k).intern();
		}
	}
}
