/*
 * Adds the antenna part of a commissioning form: two combo boxes for antenna type and technology,
 * and two range-limited text fields for location and height, each with its label and, for the text
 * fields, a hint label that shows the allowed range. createComponents must run before the other
 * overrides, because they all dereference the fields it assigns. bindListeners writes every edit
 * straight into the shared model cast to AntennaData, while updateComponents, loadFromModel, reset
 * and applyValue push values back into the widgets. The maps used by collectComponents, loadValues
 * and applyValue key each component by its label text, so the four label texts must differ or one
 * entry overwrites another.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.AbstractCommissioningModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings2;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.bts.common.util.ui.RAMLSupport;
import com.nokia.widgets.ComboField;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>The Antenna Commissioning View for Antennas.</p>
 * 
 *
 */
@RAMLSupport
public class AntennaCommissioningView extends BaseCommissioningPanel {

	@RAMLInfo(moName = "RET", pName = "antType")
	protected FormLabel antTypeLabel;
	protected ComboField antTypeCombo;
	
	@RAMLInfo(moName = "RET", pName = "antTechnology")
	protected FormLabel antTechnologyLabel;
	protected ComboField antTechnologyCombo;
	
	@RAMLInfo(moName = "RET", pName = "antLocation")
	protected FormLabel antLocationLabel;
	protected PTextField antLocationField;
	/**
	 * Hint label showing the allowed location range; it is built from the same bounds as
	 * antLocationField.
	 */
	protected FormLabel locationRangeLabel;
	
	@RAMLInfo(moName = "RET", pName = "antHeight")
	protected FormLabel antHeightLabel;
	protected PTextField antHeightField;
	protected FormLabel heightRangeLabel;
	
	/**
	 * Constants indexed throughout the class as component names, label sources, binding names and
	 * configuration keys; each entry passes through decode once, when the class loads.
	 */
	private static final String[] TEXTS = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Reverses the XOR scrambling of the text constants.
	 * @param scrambled the scrambled text
	 * @return the plain text
	 */
	private static String decode(String scrambled) {
		// toCharArray returns a new array, so the argument string is not changed.
		char[] chars = scrambled.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with period five by position, so index 7 gives 7 % 5 = 2 and key 78;
			// XOR with the same key twice restores a char, so one routine serves both directions.
			switch (i % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 38;
					break;
				case 2:
					key = 78;
					break;
				case 3:
					key = 38;
					break;
				default:
					key = 111;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal constants share one String object.
		return new String(chars).intern();
	}

	/**
	 * Both flags are passed unchanged to the superclass.
	 */
	public AntennaCommissioningView(boolean isSCFTAvailable, boolean isCellLocked) {
		super(isSCFTAvailable, isCellLocked);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createComponents() {
		// Superclass components are created first; the antenna widgets follow.
		super.createComponents();

		// Antenna Type
		antTypeLabel = FormLabel.create(RamlElement.f(TEXTS[2]));
		// The combo lists every AntennaType constant in declaration order, so index 0, which reset
		// selects, is the first declared constant.
		antTypeCombo = new ComboField(AntennaData.AntennaType.values());
		antTypeCombo.setName(TEXTS[0]);
		antTypeLabel.setLabelFor(antTypeCombo);

		// Antenna Technology
		antTechnologyLabel = FormLabel.create(RamlElement.f(TEXTS[5]));
		antTechnologyCombo = new ComboField(AntennaData.AntennaTechnology.values());
		antTechnologyCombo.setName(TEXTS[1]);
		antTechnologyLabel.setLabelFor(antTechnologyCombo);

		// Antenna location
		final int minRow = AbstractCommissioningModel.getSelectedRows()[0];
		final int maxRow = AbstractCommissioningModel.getSelectedRows()[1];

		antLocationLabel = FormLabel.create(RamlElement.f(TEXTS[6]));
		antLocationField = TextFieldFactory.createRangeField(minRow, maxRow);
		antLocationField.setName(TEXTS[9]);
		antLocationLabel.setLabelFor(antLocationField);
		// MessageFormat fills argument 0 with minRow and argument 1 with maxRow in the resolved
		// pattern, for example 1 and 6.
		locationRangeLabel = FormLabel.createHint(MessageFormat.format(RamlElement.f(TEXTS[4]), minRow, maxRow));

		// Antenna Height
		final int minColumn = AbstractCommissioningModel.getColumnIndexes()[0];
		final int maxColumn = AbstractCommissioningModel.getColumnIndexes()[1];

		antHeightLabel = FormLabel.create(RamlElement.f(TEXTS[3]));
		antHeightField = TextFieldFactory.createRangeField(minColumn, maxColumn);
		antHeightField.setName(TEXTS[8]);
		antHeightLabel.setLabelFor(antHeightField);
		heightRangeLabel = FormLabel.createHint(MessageFormat.format(RamlElement.f(TEXTS[7]), minColumn, maxColumn));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void bindListeners() {
		// Superclass listeners are bound first, then the antenna ones.
		super.bindListeners();

		// Each item event writes the event's item into the model; the cast requires model to hold
		// an AntennaData.
		antTypeCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				((AntennaData) model).setAntennaType((AntennaData.AntennaType) event.getItem());
			}
		});

		antTechnologyCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				((AntennaData) model).setAntennaTechnology((AntennaData.AntennaTechnology) event.getItem());
			}
		});

		// Text edits are parsed into the model by the two listener classes, which need this view
		// for access to model.
		antLocationField.addTextChangeListener(new AntennaLocationListener(this));
		antHeightField.addTextChangeListener(new AntennaHeightListener(this));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected List<FieldBinding> getEntries() {
		// Label, widget and, for text fields, the hint are added in display order, each paired
		// with a name from TEXTS.
		List<FieldBinding> tabEntries = new ArrayList<>();

		tabEntries.add(new FieldBinding(antTypeLabel, TEXTS[19]));
		tabEntries.add(new FieldBinding(antTypeCombo, TEXTS[27]));

		tabEntries.add(new FieldBinding(antTechnologyLabel, TEXTS[25]));
		tabEntries.add(new FieldBinding(antTechnologyCombo, TEXTS[24]));

		tabEntries.add(new FieldBinding(antLocationLabel, TEXTS[20]));
		tabEntries.add(new FieldBinding(antLocationField, TEXTS[23]));
		tabEntries.add(new FieldBinding(locationRangeLabel, TEXTS[22]));

		tabEntries.add(new FieldBinding(antHeightLabel, TEXTS[21]));
		tabEntries.add(new FieldBinding(antHeightField, TEXTS[26]));
		tabEntries.add(new FieldBinding(heightRangeLabel, TEXTS[18]));

		return tabEntries;
	}

	/**
	 * {@inheritDoc}
	 * Overriden in order to validate fields values after the superclass has loaded them.
	 */
	@Override
	protected void loadValues(Map<String, Object> map, Map<String, Object> unchangeableComponents) {
		// Validation runs after the superclass load so it can add entries to both maps.
		super.loadValues(map, unchangeableComponents);
		validateFields(map, unchangeableComponents);
	}

	/**
	 * Validate field values. Enter values which did not pass validation inside the map.
	 * @param map
	 * @param unchangeableComponents
	 */
	private void validateFields(Map<String, Object> map, Map<String, Object> unchangeableComponents) {

		// Each of the four blocks runs only when its configuration key is not blank, reads a
		// default from ConfigDefaults and files it under the label text: into
		// unchangeableComponents when the check passes, into map when it fails.
		if (!ConfigDefaults.isBlank(TEXTS[11])) {
			final String defaultAntennaType = ConfigDefaults.getString(TEXTS[16]);

			// A null or empty default counts as valid here, so it goes into
			// unchangeableComponents.
			if (isValidOrEmpty(AntennaData.AntennaType.class, defaultAntennaType)) {
				unchangeableComponents.put(antTypeLabel.getText(), defaultAntennaType);
			} else {
				map.put(antTypeLabel.getText(), defaultAntennaType);
			}
		}

		if (!ConfigDefaults.isBlank(TEXTS[17])) {
			final String defaultAntennaTechnology = ConfigDefaults.getString(TEXTS[14]);
			if (isValidOrEmpty(AntennaData.AntennaTechnology.class, defaultAntennaTechnology)) {
				unchangeableComponents.put(antTechnologyLabel.getText(), defaultAntennaTechnology);
			} else {
				map.put(antTechnologyLabel.getText(), defaultAntennaTechnology);
			}
		}

		if (!ConfigDefaults.isBlank(TEXTS[15])) {
			final String defaultLocation = ConfigDefaults.getString(TEXTS[13]);
			//location range
			final int minRow = AbstractCommissioningModel.getSelectedRows()[0];
			final int maxRow = AbstractCommissioningModel.getSelectedRows()[1];
			if (isValidInRange(defaultLocation, minRow, maxRow)) {
				unchangeableComponents.put(antLocationLabel.getText(), defaultLocation);
			} else {
				map.put(antLocationLabel.getText(), defaultLocation);
			}
		}

		if (!ConfigDefaults.isBlank(TEXTS[10])) {
			final String defaultHeight = ConfigDefaults.getString(TEXTS[12]);
			//column range
			final int minColumn = AbstractCommissioningModel.getColumnIndexes()[0];
			final int maxColumn = AbstractCommissioningModel.getColumnIndexes()[1];
			if (isValidInRange(defaultHeight, minColumn, maxColumn)) {
				unchangeableComponents.put(antHeightLabel.getText(), defaultHeight);
			} else {
				map.put(antHeightLabel.getText(), defaultHeight);
			}
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void collectComponents(Map<Object, Object> comps) {
		// Only the editable widgets are registered, each under its label text; the hint labels are
		// not.
		super.collectComponents(comps);

		comps.put(antTypeLabel.getText(), antTypeCombo);
		comps.put(antTechnologyLabel.getText(), antTechnologyCombo);
		comps.put(antLocationLabel.getText(), antLocationField);
		comps.put(antHeightLabel.getText(), antHeightField);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void updateComponents() {
		super.updateComponents();

		// The cast requires model to be an AntennaData.
		AntennaData antenna = (AntennaData) model;

		antTypeCombo.setSelectedItem(antenna.getAntennaType());
		antTechnologyCombo.setSelectedItem(antenna.getAntennaTechnology());
		// A null location or height clears the field with null text instead of showing the word
		// null.
		antLocationField.setText(antenna.getLocation() == null ? null : antenna.getLocation().toString());
		antHeightField.setText(antenna.getHeight() == null ? null : antenna.getHeight().toString());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setComponentsEnabled(boolean enabled) {
		super.setComponentsEnabled(enabled);

		antTypeLabel.setEnabled(enabled);
		antTypeCombo.setEnabled(enabled);

		antTechnologyLabel.setEnabled(enabled);
		antTechnologyCombo.setEnabled(enabled);

		antLocationLabel.setEnabled(enabled);
		antLocationField.setEnabled(enabled);
		locationRangeLabel.setEnabled(enabled);

		antHeightLabel.setEnabled(enabled);
		antHeightField.setEnabled(enabled);
		heightRangeLabel.setEnabled(enabled);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reset() {
		super.reset();

		// Index 0 selects the first enum constant in each combo.
		antTypeCombo.setSelectedIndex(0);
		antTechnologyCombo.setSelectedIndex(0);
		antLocationField.setText("");
		antHeightField.setText("");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void loadFromModel(AntennaSettings2 antenna) {
		super.loadFromModel(antenna);

		antTypeCombo.setSelectedItem(antenna.getAntennaType());
		antTechnologyCombo.setSelectedItem(antenna.getAntennaTechnology());
		// String.valueOf yields the text null if the getter returns a null object.
		antLocationField.setText(String.valueOf(antenna.getLocation()));
		antHeightField.setText(String.valueOf(antenna.getHeight()));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void applyValue(Map<String, Object> map, Object key, Object component) {
		// The superclass handles the key first; this override adds only the two antenna combos.
		super.applyValue(map, key, component);

		if (component instanceof ComboField) {
			// The map value must be a String; spaces are removed before the lookup, so A B looks
			// up constant AB, and text matching no constant makes valueOf throw
			// IllegalArgumentException.
			if (key.equals(antTypeLabel.getText())) {
				((ComboField) component).setSelectedItem(AntennaData.AntennaType.valueOf(((String) map.get(key)).replace(" ", "")));
			}
			if (((String) key).equals(antTechnologyLabel.getText())) {
				((ComboField) component).setSelectedItem(AntennaData.AntennaTechnology.valueOf(((String) map.get(key)).replace(" ", "")));
			}
		}

	}

	/**
	 * Validate the field value
	 * @param enumClass the enum class new values are in
	 * @param value	the new value
	 * @return true if valid/empty, false otherwise
	 */
	private boolean isValidOrEmpty(@SuppressWarnings("rawtypes") Class enumClass, String value) {
		// Null or empty is valid; otherwise the value with spaces removed must match a constant
		// name of enumClass exactly, case included.
		if (value != null && !value.isEmpty()) {
			try {
				// Only whether an exception is thrown matters; the returned constant is discarded.
				Enum.valueOf(enumClass, value.replace(" ", ""));
				return true;
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
		return true;
	}
}
