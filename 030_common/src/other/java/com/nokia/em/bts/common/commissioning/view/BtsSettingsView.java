/*
 * Swing form for the settings step of BTS commissioning. It builds a name field, a number field, a
 * choice combo box, two checkboxes, an action button and one text field per editable hardware unit
 * or cell. populate and updateNameField/updateManualField copy model values into the widgets, and
 * saveFields copies widget text back into the BTSSettingsModel. refreshView must run first,
 * because it creates every component and both field maps that the other methods read. resetView
 * localizes the panel and reports validity to the controller on its first call, and later calls
 * re-sync the name and time-zone fields. The two checkbox listeners and FocusRequestTask work
 * directly on this view's fields.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.PassiveUnitsController;
import com.nokia.em.bts.common.commissioning.model.BTSSettingsModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningDialogView;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.util.BalloonRequest;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class BtsSettingsView extends ValidatingPanel implements CommissioningDialogView
{
	private static final int COLUMN_WIDTH = 24;
	protected JButton actionButton;
	private FormLabel actionLabel;
	protected PTextField manualField;
	protected PTextField valueField;
	protected JComboBox selectorBox;
	/**
	 * Set only by SelectorListener when the combo box fires; null until then, and saveFields
	 * passes it to the model as the selection key.
	 */
	protected String selectedItem;
	protected WidgetPanel fieldsPanel;
	/**
	 * Insertion-ordered map from each generated text field to its cabinet unit, filled by
	 * createMandatoryFields; updateManualField treats its first key as the time-zone field.
	 */
	private Map<PTextField, CabinetUnit> parameterFields;
	/**
	 * Filled only when factory mode is inactive, so it stays null otherwise; applyFieldValues
	 * checks the mode again before reading it.
	 */
	private Map<PTextField, HwCell> customFields;
	protected WidgetPanel mainPanel;
	protected PassiveUnitsController controller;
	/**
	 * False until resetView has run once, so the one-time localization and focus request happen
	 * only on the first call.
	 */
	protected boolean initialized;
	protected FormLabel manualLabel;
	protected FormLabel valueLabel;
	protected FormLabel selectorLabel;
	protected FormLabel fieldsLabel;
	protected JCheckBox extraCheckBox;
	protected FormLabel extraLabel;
	protected PTextField extraField;
	protected FormLabel detailLabel;
	protected JCheckBox firstCheckBox;
	protected JCheckBox secondCheckBox;
	/**
	 * One-way latch set by checkModified and never cleared here; while it is set, resetView stops
	 * overwriting the name field from the model.
	 */
	private boolean modified;
	/**
	 * Twenty-five entries filled by the static initializer and read at fixed indexes for component
	 * names, layout constraints, the localizer key and the header text key.
	 */
	private static final String[] STRINGS;
	
	/**
	 * Casts the controller to PassiveUnitsController, so any other controller type throws
	 * ClassCastException; components are built later by refreshView, not here.
	 */
	public BtsSettingsView(final Controller controller, final CommissioningModel model) {
		super(controller, model);
		this.controller = (PassiveUnitsController)controller;
		this.initialized = false;
	}
	
	/**
	 * The model passed to the constructor must be a BTSSettingsModel, or every accessor that goes
	 * through this cast throws ClassCastException.
	 */
	public BTSSettingsModel getSettingsModel() {
		return (BTSSettingsModel)super.getModel();
	}
	
	/**
	 * The name text becomes the state name, the number text the BTS number and the last combo
	 * choice the selection key, and then each hardware field is written to its unit or cell.
	 */
	public void saveFields() {
		this.getSettingsModel().setStateName(this.manualField.getText());
		this.getSettingsModel().setBtsNumber(this.valueField.getText());
		this.getSettingsModel().setSelectionKey(this.selectedItem);
		this.applyFieldValues();
	}
	
	/**
	 * Compares the current name text with the model's sector name; the first mismatch sets the
	 * latch, and later calls do nothing.
	 */
	public void checkModified() {
		if (!this.modified) {
			final String manualName = this.manualField.getText();
			if (manualName != null && !manualName.equals(this.getSettingsModel().getSectorName())) {
				this.modified = true;
			}
		}
	}
	
	/**
	 * Writes each field's text to its mapped unit, then to its mapped cell, in map order and
	 * skipping null keys. This needs createFieldsPanel to have run, because parameterFields is
	 * null before that.
	 */
	protected void applyFieldValues() {
		for (final PTextField field : this.parameterFields.keySet()) {
			if (field != null) {
				this.parameterFields.get(field).setValue(field.getText());
			}
			// When ValidatingPanel.flag is set, only the first entry of each map is written.
			if (ValidatingPanel.flag) {
				break;
			}
		}
		if (!FactoryMode.isActive()) {
			for (final PTextField field : this.customFields.keySet()) {
				if (field != null) {
					this.customFields.get(field).setValue(field.getText());
				}
				if (ValidatingPanel.flag) {
					break;
				}
			}
		}
	}
	
	@Override
	public boolean isContentValid() {
		// Only the name field's document decides validity; the number, choice and hardware fields
		// never affect it.
		return this.validateDocument(this.manualField.getDocument());
	}
	
	@Override
	public void applyChanges() {
		// Applying changes reloads the widgets from the model instead of saving widget text into
		// it.
		this.populate();
	}
	
	/**
	 * Fills the name field and time-zone field first, then rebuilds the combo box from the model's
	 * choices and selects the model's index. A selection event reaches SelectorListener, which
	 * updates selectedItem. The checkboxes are set last, and setSelected does not trigger their
	 * action listeners.
	 */
	protected void populate() {
		this.updateNameField();
		this.updateManualField();
		final DefaultComboBoxModel model = new DefaultComboBoxModel(this.getSettingsModel().getChoices());
		this.selectorBox.setModel(model);
		this.selectorBox.setName(BtsSettingsView.STRINGS[8]);
		this.selectorBox.setSelectedIndex(this.getSettingsModel().getSelectedIndex());
		this.firstCheckBox.setSelected(this.getSettingsModel().isModified());
		this.secondCheckBox.setSelected(this.getSettingsModel().isForced());
	}
	
	/**
	 * Uses the first field in parameterFields. A non-empty model time zone is written to both that
	 * field's unit and its text, and the field is locked. A null or empty time zone re-enables the
	 * field and leaves its text unchanged.
	 */
	protected void updateManualField() {
		if (!this.parameterFields.isEmpty()) {
			final PTextField field = this.parameterFields.keySet().iterator().next();
			final String value = this.getSettingsModel().getTimeZone();
			if (value != null && value.length() > 0) {
				if (this.parameterFields.containsKey(field)) {
					this.parameterFields.get(field).setValue(value);
				}
				field.setText(value);
				field.setEnabled(false);
				if (!ValidatingPanel.flag) {
					return;
				}
			}
			field.setEnabled(true);
		}
	}
	
	/**
	 * With a non-empty sector name, both branches lock the name field on that name and mirror it
	 * into the state name. With an empty sector name, MANUAL mode leaves the field untouched,
	 * while any other mode shows the stored state name and enables editing.
	 */
	protected void updateNameField() {
		final boolean flag = ValidatingPanel.flag;
		if (this.getSettingsModel().getCommissionSettings().getMode().equals(CommissionMode.MANUAL)) {
			if (this.getSettingsModel().getSectorName() == null || this.getSettingsModel().getSectorName().length() <= 0) {
				return;
			}
			this.manualField.setText(this.getSettingsModel().getSectorName());
			this.getSettingsModel().setStateName(this.getSettingsModel().getSectorName());
			this.manualField.setEnabled(false);
			if (!flag) {
				return;
			}
		}
		if (this.getSettingsModel().getSectorName() != null && this.getSettingsModel().getSectorName().length() > 0) {
			this.manualField.setText(this.getSettingsModel().getSectorName());
			this.getSettingsModel().setStateName(this.getSettingsModel().getSectorName());
			this.manualField.setEnabled(false);
			if (!flag) {
				return;
			}
		}
		this.manualField.setText(this.getSettingsModel().getStateName());
		this.manualField.setEnabled(true);
	}
	
	protected void addFieldsPanel() {
		this.mainPanel.add(this.fieldsPanel, BtsSettingsView.STRINGS[1]);
	}
	
	protected void onFirstToggled() {
	}
	
	protected void onSecondToggled() {
	}
	
	/**
	 * Only the name field is mandatory and has this panel as its document listener, so typing
	 * there is what drives validation. createFieldsPanel runs here, so both field maps exist
	 * before populate or resetView use them.
	 */
	protected void createComponents() {
		(this.manualLabel = new FormLabel()).setName(BtsSettingsView.STRINGS[21]);
		this.manualLabel.setLabelType(LabelType.FIELD);
		(this.manualField = TextFieldFactory.createField(BTSSettingsModel.getNameFormat(), true)).setColumns(24);
		this.manualField.setMandatoryEntry(true);
		this.manualField.setName(BtsSettingsView.STRINGS[24]);
		this.manualField.getDocument().addDocumentListener(this);
		this.manualLabel.setLabelFor(this.manualField);
		(this.valueLabel = new FormLabel()).setName(BtsSettingsView.STRINGS[17]);
		this.valueLabel.setLabelType(LabelType.FIELD);
		(this.valueField = TextFieldFactory.createField(BTSSettingsModel.getBtsNumberFormat(), true)).setColumns(24);
		this.valueField.setName(BtsSettingsView.STRINGS[16]);
		this.valueLabel.setLabelFor(this.valueField);
		(this.selectorLabel = new FormLabel()).setName(BtsSettingsView.STRINGS[15]);
		this.selectorLabel.setLabelType(LabelType.FIELD);
		(this.selectorBox = new JComboBox<Object>()).setEditable(false);
		this.selectorBox.addActionListener(new SelectorListener());
		this.selectorBox.setName(BtsSettingsView.STRINGS[22]);
		this.selectorLabel.setLabelFor(this.selectorBox);
		(this.extraCheckBox = new JCheckBox()).setName(BtsSettingsView.STRINGS[14]);
		(this.actionLabel = new FormLabel()).setName(BtsSettingsView.STRINGS[19]);
		this.actionLabel.setLabelType(LabelType.HEADER);
		(this.actionButton = new JButton()).setName(BtsSettingsView.STRINGS[23]);
		this.actionButton.addActionListener(new ControllerButtonListener());
		this.createFieldsPanel();
		(this.firstCheckBox = new JCheckBox()).setName(BtsSettingsView.STRINGS[18]);
		this.firstCheckBox.addActionListener(new FirstToggleListener(this));
		(this.secondCheckBox = new JCheckBox()).setName(BtsSettingsView.STRINGS[20]);
		this.secondCheckBox.addActionListener(new SecondToggleListener(this));
	}
	
	protected void onLayout() {
	}
	
	/**
	 * The header label goes in first, then the cabinet-unit fields, and then the cell fields
	 * unless factory mode is active.
	 */
	protected void createFieldsPanel() {
		(this.fieldsLabel = new FormLabel()).setName(BtsSettingsView.STRINGS[11]);
		this.fieldsLabel.setLabelType(LabelType.HEADER);
		(this.fieldsPanel = new WidgetPanel(new MigLayout(BtsSettingsView.STRINGS[13]))).add(this.fieldsLabel, BtsSettingsView.STRINGS[12]);
		this.createMandatoryFields();
		if (!FactoryMode.isActive()) {
			this.createCustomFields();
		}
	}
	
	protected void addButtons() {
	}
	
	@Override
	public void refreshView() {
		// Every call builds a fresh mainPanel and fresh components and adds them to this panel.
		// onLayout is the subclass hook that places components into mainPanel, using helpers such
		// as addFieldsPanel and addActionRow; the base version places nothing.
		this.mainPanel = new WidgetPanel(new MigLayout());
		this.createComponents();
		this.onLayout();
		this.add(this.mainPanel, BtsSettingsView.STRINGS[2]);
		this.setHeaderText(this.translator.translate(BtsSettingsView.STRINGS[3]));
	}
	
	/**
	 * Adds a label and a field for each editable cell, in list order, pre-filled from the model's
	 * parameter value for that cell's name. The component name is the cell name without spaces
	 * plus a fixed suffix, so "Cell A" becomes "CellA" followed by STRINGS[9].
	 */
	private void createCustomFields() {
		final boolean flag = ValidatingPanel.flag;
		final List<HwCell> cells = this.getSettingsModel().getHardware().getCells();
		this.customFields = new LinkedHashMap<PTextField, HwCell>(cells.size());
		PTextField field = null;
		FormLabel label = null;
		for (final HwCell item : cells) {
			if (!item.isEditable()) {
				continue;
			}
			label = new FormLabel();
			label.setText(item.getName() + "");
			label.setLabelType(LabelType.FIELD);
			this.fieldsPanel.add(label);
			field = TextFieldFactory.createField(BTSSettingsModel.getParameterFormat(), true);
			field.setColumns(24);
			field.setText(this.getSettingsModel().getParameterValue(item.getName()));
			field.setName(item.getName().replace(" ", "") + BtsSettingsView.STRINGS[9]);
			label.setLabelFor(field);
			this.fieldsPanel.add(field, BtsSettingsView.STRINGS[10]);
			this.customFields.put(field, item);
			if (flag) {
				break;
			}
		}
	}
	
	/**
	 * Skips hidden units, unless ValidatingPanel.flag is set, and skips units that are not
	 * editable. Each remaining unit gets a label with a mnemonic and a pre-filled field, which is
	 * recorded in parameterFields.
	 */
	private void createMandatoryFields() {
		final boolean flag = ValidatingPanel.flag;
		final List<CabinetUnit> units = this.getSettingsModel().getHardware().getCabinetUnits();
		this.parameterFields = new LinkedHashMap<PTextField, CabinetUnit>(units.size());
		PTextField field = null;
		FormLabel label = null;
		for (final CabinetUnit unit : units) {
			if (!unit.isHidden() || flag) {
				if (!unit.isEditable()) {
					continue;
				}
				label = new FormLabel();
				label.setText(unit.getName() + "");
				label.setLabelType(LabelType.FIELD);
				// Takes the first character of the mnemonic's string form; an empty form throws
				// StringIndexOutOfBoundsException.
				label.setDisplayedMnemonic(String.valueOf(unit.getMnemonic()).charAt(0));
				this.fieldsPanel.add(label);
				field = TextFieldFactory.createField(BTSSettingsModel.getParameterFormat(), true);
				field.setColumns(24);
				field.setText(this.getSettingsModel().getParameterValue(unit.getName()));
				field.setName(unit.getName().replace(" ", "") + BtsSettingsView.STRINGS[5]);
				label.setLabelFor(field);
				this.fieldsPanel.add(field, BtsSettingsView.STRINGS[4]);
				this.parameterFields.put(field, unit);
				if (flag) {
					return;
				}
				continue;
			}
		}
	}
	
	protected void addActionRow() {
		this.mainPanel.add(this.actionLabel, BtsSettingsView.STRINGS[6]);
		this.mainPanel.add(this.actionButton, BtsSettingsView.STRINGS[7]);
	}
	
	@Override
	public BalloonRequest getBalloonRequest() {
		// This view never has a balloon message to show.
		return BalloonRequest.empty();
	}
	
	public boolean checkValid() {
		return this.isContentValid();
	}
	
	@Override
	public void resetView() {
		// The first call localizes the components through the localizer named by STRINGS[0] using
		// this panel's translator. It also pushes the name field's validity to the controller and
		// queues focus on the name field until pending events are done. It returns before any
		// field re-sync unless ValidatingPanel.flag is set.
		if (!this.initialized) {
			final Localizer localizer = LocalizerFactory.getLocalizer(BtsSettingsView.STRINGS[0]);
			localizer.setResourceBundle(this.translator);
			localizer.localize(new SwingLocalizer(this));
			this.controller.setInputValid(this.isContentValid());
			SwingUtilities.invokeLater(new FocusRequestTask(this));
			if (!ValidatingPanel.flag) {
				this.initialized = true;
				return;
			}
		}
		// Keeps text the user has already changed, because checkModified sets the latch once the
		// name differs from the sector name.
		if (!this.modified) {
			this.updateNameField();
		}
		this.onRefresh();
		this.updateManualField();
		this.initialized = true;
	}
	
	protected void onRefresh() {
	}
	
	@Override
	public void onDispose() {
	}
	
	@Override
	public void onUpdate(final Object obj) {
	}
	
	@Override
	public void showMessage(final BalloonRequest request) {
	}
	
	public boolean isInitialized() {
		return this.initialized;
	}
	
	public PTextField getExtraField() {
		return this.extraField;
	}
	
	public PTextField getManualField() {
		return this.manualField;
	}
	
	public PTextField getValueField() {
		return this.valueField;
	}
	
	public JComboBox getSelectorBox() {
		return this.selectorBox;
	}
	
	public Map<PTextField, CabinetUnit> getMandatoryFields() {
		return this.parameterFields;
	}
	
	public Map<PTextField, HwCell> getCustomFields() {
		return this.customFields;
	}
	
	@Override
	public CommissioningModel getModel() {
		return this.getSettingsModel();
	}
	
	/**
	 * JComboBox selection listener
	 */
	private class SelectorListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent e) {
			// Combo items must be Strings or this cast throws; a cleared selection stores null.
			BtsSettingsView.this.selectedItem = (String) BtsSettingsView.this.selectorBox.getSelectedItem();
		}
	}
	
	/**
	 * Button action listener
	 */
	private class ControllerButtonListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent e) {
			// The button runs nothing itself and hands the setup run to the controller.
			BtsSettingsView.this.controller.startSetup();
		}
	}
	
	// Builds the string table used for component names and layout constraints
	static {
		final String[] strings = new String[25];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int nextCase = -1;
	// Each pass through this loop yields one string, and the switch picks the next slot. The first
	// pass (nextCase -1) fills slot 0 through the default branch, case k fills slot k+1, and case
	// 23 fills slot 24 and then publishes the array as STRINGS.
	decode:
		while (true) {
			final int currentCase = nextCase;
			final char[] chars = encoded.toCharArray();
			final int length = chars.length;
			int position = 0;
			int limit = length;
			final char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int slot = position;
					while (true) {
						final char c = work[slot];
						int key;
						switch (position % 5) {
							case 0: {
								key = 115;
								break;
							}
							case 1: {
								key = 48;
								break;
							}
							case 2: {
								key = 73;
								break;
							}
							case 3: {
								key = 66;
								break;
							}
							default: {
								key = 10;
								break;
							}
						}
						work[slot] = (char)(c ^ key);
						position++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						slot = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= position) {
					final String decoded = new String(buffer).intern();
					switch (currentCase) {
						case 0: {
							target[index] = decoded;
							target = strings;
							index = 2;
							encoded = "";
							nextCase = 1;
							continue decode;
						}
						case 1: {
							target[index] = decoded;
							target = strings;
							index = 3;
							encoded = "";
							nextCase = 2;
							continue decode;
						}
						case 2: {
							target[index] = decoded;
							target = strings;
							index = 4;
							encoded = "";
							nextCase = 3;
							continue decode;
						}
						case 3: {
							target[index] = decoded;
							target = strings;
							index = 5;
							encoded = "";
							nextCase = 4;
							continue decode;
						}
						case 4: {
							target[index] = decoded;
							target = strings;
							index = 6;
							encoded = "";
							nextCase = 5;
							continue decode;
						}
						case 5: {
							target[index] = decoded;
							target = strings;
							index = 7;
							encoded = "";
							nextCase = 6;
							continue decode;
						}
						case 6: {
							target[index] = decoded;
							target = strings;
							index = 8;
							encoded = "";
							nextCase = 7;
							continue decode;
						}
						case 7: {
							target[index] = decoded;
							target = strings;
							index = 9;
							encoded = "";
							nextCase = 8;
							continue decode;
						}
						case 8: {
							target[index] = decoded;
							target = strings;
							index = 10;
							encoded = "";
							nextCase = 9;
							continue decode;
						}
						case 9: {
							target[index] = decoded;
							target = strings;
							index = 11;
							encoded = "";
							nextCase = 10;
							continue decode;
						}
						case 10: {
							target[index] = decoded;
							target = strings;
							index = 12;
							encoded = "";
							nextCase = 11;
							continue decode;
						}
						case 11: {
							target[index] = decoded;
							target = strings;
							index = 13;
							encoded = "";
							nextCase = 12;
							continue decode;
						}
						case 12: {
							target[index] = decoded;
							target = strings;
							index = 14;
							encoded = "";
							nextCase = 13;
							continue decode;
						}
						case 13: {
							target[index] = decoded;
							target = strings;
							index = 15;
							encoded = "";
							nextCase = 14;
							continue decode;
						}
						case 14: {
							target[index] = decoded;
							target = strings;
							index = 16;
							encoded = "";
							nextCase = 15;
							continue decode;
						}
						case 15: {
							target[index] = decoded;
							target = strings;
							index = 17;
							encoded = "";
							nextCase = 16;
							continue decode;
						}
						case 16: {
							target[index] = decoded;
							target = strings;
							index = 18;
							encoded = "";
							nextCase = 17;
							continue decode;
						}
						case 17: {
							target[index] = decoded;
							target = strings;
							index = 19;
							encoded = "";
							nextCase = 18;
							continue decode;
						}
						case 18: {
							target[index] = decoded;
							target = strings;
							index = 20;
							encoded = "";
							nextCase = 19;
							continue decode;
						}
						case 19: {
							target[index] = decoded;
							target = strings;
							index = 21;
							encoded = "";
							nextCase = 20;
							continue decode;
						}
						case 20: {
							target[index] = decoded;
							target = strings;
							index = 22;
							encoded = "";
							nextCase = 21;
							continue decode;
						}
						case 21: {
							target[index] = decoded;
							target = strings;
							index = 23;
							encoded = "";
							nextCase = 22;
							continue decode;
						}
						case 22: {
							target[index] = decoded;
							target = strings;
							index = 24;
							encoded = "";
							nextCase = 23;
							continue decode;
						}
						case 23: {
							target[index] = decoded;
							STRINGS = strings;
							break decode;
						}
						default: {
							target[index] = decoded;
							target = strings;
							index = 1;
							encoded = "";
							nextCase = 0;
							continue decode;
						}
					}
				}
				state = 0;
			}
		}
	}
}
