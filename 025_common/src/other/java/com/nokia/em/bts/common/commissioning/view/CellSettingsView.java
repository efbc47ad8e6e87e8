/*
 * Builds a Swing panel for cell settings: a single-selection list of cells and, outside basic
 * mode, an enable checkbox, three exclusive mode buttons, a count field and a name field.
 * createComponents builds the widgets. initialize loads the LocalCellSettingsModel and syncs the
 * widgets through updateEnabledState, and modelChanged runs that sync again after each model
 * notification. Listeners push user edits into the model, and commit writes the enabled state,
 * mode and details back and makes sure a cell is selected. Subclasses add their own widgets
 * through createExtraFields.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.ModuleController;
import com.nokia.em.bts.common.commissioning.model.CellSettings;
import com.nokia.em.bts.common.commissioning.model.LocalCellSettingsModel;
import com.nokia.em.bts.common.commissioning.model.ModuleDialogListener;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.commissioning.model.Tally;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.util.MeasurementProcess;
import com.nokia.em.bts.common.util.ui.IconListCellRenderer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingContainerLocalizer;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.laf.LafColors;
import com.nokia.laf.LafStyles;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.WidgetBorders;
import com.nokia.widgets.icons.WidgetIcons;
import com.nokia.widgets.labels.LabelWidget;
import com.nokia.widgets.text.NumberFieldFactory;
import com.nokia.widgets.text.PTextField;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class CellSettingsView extends ValidatingPanel implements ModuleDialogListener {
	public CellSettingsView(MvcController controller, ModuleView model) {
		super(controller, model);
	}

	protected LayoutPanel listPanel;

	protected LabelWidget listLabel;

	protected JRadioButton firstRadioButton;

	protected JRadioButton secondRadioButton;

	protected ButtonGroup listButtonGroup;

	protected LabelWidget enableLabel;

	protected JCheckBox enableCheckBox;

	protected LabelWidget detailLabel;

	protected JRadioButton modeRadioButton1;

	protected JRadioButton modeRadioButton2;

	protected JRadioButton modeRadioButton3;

	protected ButtonGroup modeButtonGroup;

	protected LabelWidget countLabel;

	protected LabelWidget countInfoLabel;

	protected PTextField countField;

	protected LabelWidget listHeaderLabel;

	protected JList cellList;

	protected LabelWidget nameLabel;

	protected LabelWidget nameFieldLabel;

	protected PTextField nameField;

	protected LabelWidget infoLabel;

	protected LabelWidget titleLabel;

	/**
	 * Component names, resource keys, a localizer name and UIManager colour keys, read by
	 * position. Each entry passes through decodeText once, when the class loads.
	 */
	private static final String[] TEXTS = {
			decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
			decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
			decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
			decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
			decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
			decodeText("") };

	/**
	 * Resource key of the default list icon, used by ListItemRenderer.
	 */
	private static final String LIST_ICON_NAME = decodeIconName("");

	// Removes the XOR mask from the embedded text constants.
	private static String decodeText(String value) {
		char[] chars = value.toCharArray();
		// The key repeats every five characters, so character 7 is combined with the value for 7 %
		// 5 = 2. XOR is its own inverse, so applying the same step twice gives back the input.
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 89;
				break;
			case 1:
				mask = 93;
				break;
			case 2:
				mask = 108;
				break;
			case 3:
				mask = 53;
				break;
			default:
				mask = 55;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}

	// Removes the XOR mask from the embedded list icon name.
	private static String decodeIconName(String value) {
		// Same scheme as decodeText, with its own five-value key.
		char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
			case 0:
				mask = 74;
				break;
			case 1:
				mask = 118;
				break;
			case 2:
				mask = 92;
				break;
			case 3:
				mask = 79;
				break;
			default:
				mask = 67;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public void createComponents() {
		listPanel = new LayoutPanel();
		setText2(resources.getString(TEXTS[1]));

		// The list and detail widgets must exist before addListeners runs, because it attaches
		// listeners to them.
		createListPanel();
		addListeners();

		// Subclass hook; it runs before the list panel is added and before localization.
		createExtraFields();

		add(listPanel, TEXTS[0]);

		// Localization runs last so that it reaches every component added above, including those
		// from createExtraFields.
		Localizer localizer = LocalizerFactory.getLocalizer(TEXTS[2]);

		localizer.setResourceBundle(resources);
		localizer.localize(new SwingContainerLocalizer(this));
	}

	public LocalCellSettingsModel getCellModel() {
		return (LocalCellSettingsModel) super.getModel();
		
	}

	@Override
	public void initialize() {
		// Settings are loaded before any widget reads state from the model.
		getCellModel().loadSettings();

		if (!FeatureFlags.isBasicMode()) {
			enableCheckBox.setSelected(getCellModel().isCellEnabled());
		}

		updateEnabledState();

		// The view starts listening only after its widgets already match the loaded settings.
		getCellModel().addDialogListener(this);
	}

	@Override
	public void modelChanged() {
		// Widgets are refreshed first, then the controller is told whether the step is complete.
		// The controller must be a ModuleController or the cast fails.
		updateEnabledState();
	
		((ModuleController) getController()).setComplete(isComplete());
	}
	
	/**
	 * Values and measurement processes delivered to this listener are ignored.
	 */
	@Override
	public void valueReceived(Object arg1) {
	}

	@Override
	public void processReceived(MeasurementProcess arg1) {
	}

	@Override
	public void commit() {
		// Enabled state, mode and details are applied in that order, and only when the detail
		// widgets exist.
		if (!FeatureFlags.isBasicMode()) {
			getCellModel().applyEnabledState();
			getCellModel().applyModeSelection();
			getCellModel().applyCellDetails();
		}

		// With no cells there is nothing to select, so the selection step is skipped.
		if (!getCellModel().getCells().isEmpty()) {
			ensureCellSelection();
		}
	}

	@Override
	public boolean isComplete() {
		return getCellModel().isComplete();
	}

	@Override
	public MeasurementProcess getMeasurementProcess() {
		return MeasurementProcess.getDefault();
	}

	protected void ensureCellSelection() {
		// A missing selection (-1) or an index past the end, such as 5 in a 3-row list, is reset
		// to the first row.
		if (cellList.getSelectedIndex() < 0 || cellList.getSelectedIndex() >= cellList.getModel().getSize()) {
			cellList.setSelectedIndex(0);
		}

		repaint();
	}

	protected void bindDocument(CellSettings cell) {
		// A null cell leaves the name field bound to its previous document.
		if (cell == null) {
			return;
		}

		if (!FeatureFlags.isBasicMode()) {
			// The view is removed before the document swap and added again after it, so each
			// rebind leaves it registered once on the name field.
			nameField.removeValidationListener(this);
			nameField.setDocument(cell.getNameDocument());
			nameField.addValidationListener(this);
		}
	}

	protected void updateEnabledState() {
		// The name field is rebound to the currently selected cell before any enabling is decided.
		bindDocument(getCellModel().getSelectedCell());

		// Stays false in basic mode, so the cell list is then always disabled.
		boolean structBlock = false;

		if (!FeatureFlags.isBasicMode()) {
			boolean enableCell = getCellModel().isCellEnabled();

			boolean enableOption = getCellModel().isThirdMode();

			// Enabling the cell also enables the cell list.
			structBlock = enableCell;

			detailLabel.setEnabled(enableCell);

			nameFieldLabel.setEnabled(enableCell);
			nameField.setEnabled(enableCell);
			nameField.setMandatoryEntry(enableCell);
			nameField.setName(TEXTS[24]);

			titleLabel.setEnabled(enableCell);

			infoLabel.setEnabled(enableCell);

			nameLabel.setEnabled(enableCell);

			// The count widgets need both an enabled cell and the third mode. For example, an
			// enabled cell in the second mode gets a disabled count field.
			countLabel.setEnabled(enableOption && enableCell);
			countInfoLabel.setEnabled(enableOption && enableCell);
			countField.setEnabled(enableOption && enableCell);
			countField.setMandatoryEntry(enableOption && enableCell);
			countField.setName(TEXTS[25]);

			// A disabled count field is emptied so it keeps no stale value.
			if (!countField.isEnabled()) {
				countField.setText("");
			}

			enableCheckBox.setSelected(enableCell);

			modeRadioButton1.setEnabled(enableCell);
			modeRadioButton2.setEnabled(enableCell);
			modeRadioButton3.setEnabled(enableCell);

			// The radio buttons are set from the model's three mode flags, so the model decides
			// which one is on.
			modeRadioButton1.setSelected(getCellModel().isFirstMode());
			modeRadioButton2.setSelected(getCellModel().isSecondMode());
			modeRadioButton3.setSelected(getCellModel().isThirdMode());

		}

		setListEnabled(structBlock);
	}

	protected void createListPanel() {
		firstRadioButton = new JRadioButton();
		firstRadioButton.setName(TEXTS[4]);
		firstRadioButton.setMnemonic(resources.getMnemonic(TEXTS[6]));

		secondRadioButton = new JRadioButton();
		secondRadioButton.setName(TEXTS[7]);

		listButtonGroup = new ButtonGroup();
		listButtonGroup.add(firstRadioButton);
		listButtonGroup.add(secondRadioButton);

		listHeaderLabel = new LabelWidget();
		listHeaderLabel.setName(TEXTS[3]);
		listHeaderLabel.setLabelType(LabelType.HEADER);

		cellList = new JList<>();
		cellList.setName(TEXTS[5]);
		cellList.setModel(getCellModel().getCellListModel());
		cellList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		cellList.setBorder(WidgetBorders.createBorder(LafStyles.LIST_STYLE));

		// Example with an inset of 4: each cell is 15 + 90 + 12 = 117 wide and 16 high, and the
		// preferred height is 16 * 16 + 16 = 272.
		int gap = LafColors.getInset();

		Dimension dim = new Dimension(15 + 90 + gap + gap + gap, 16);

		cellList.setFixedCellWidth(dim.width);
		cellList.setFixedCellHeight(dim.height);
		cellList.setVisibleRowCount(12);
		cellList.setPreferredSize(new Dimension(dim.width, 16 * dim.height + gap + gap + gap + gap));

		cellList.setCellRenderer(new ListItemRenderer());

		listHeaderLabel.setLabelFor(cellList);

		// The detail widgets exist only outside basic mode, and every later access to them is
		// guarded by the same check.
		if (!FeatureFlags.isBasicMode()) {
			createDetailFields();
		}
	}

	protected void createDetailFields() {
		enableLabel = new LabelWidget();
		enableLabel.setName(TEXTS[22]);
		enableLabel.setLabelType(LabelType.FIELD);

		enableCheckBox = new JCheckBox();
		enableCheckBox.setName(TEXTS[16]);

		detailLabel = new LabelWidget();
		detailLabel.setName(TEXTS[15]);
		detailLabel.setLabelType(LabelType.FIELD);

		modeRadioButton1 = new JRadioButton();
		modeRadioButton1.setName(TEXTS[11]);
		modeRadioButton1.setMnemonic(resources.getMnemonic(TEXTS[10]));

		modeRadioButton2 = new JRadioButton();
		modeRadioButton2.setName(TEXTS[18]);

		modeRadioButton3 = new JRadioButton();
		modeRadioButton3.setName(TEXTS[20]);

		modeButtonGroup = new ButtonGroup();
		modeButtonGroup.add(modeRadioButton1);
		modeButtonGroup.add(modeRadioButton2);
		modeButtonGroup.add(modeRadioButton3);

		countLabel = new LabelWidget();
		countLabel.setName(TEXTS[19]);
		countLabel.setLabelType(LabelType.FIELD);

		// The upper limit comes from the model; the lower limit is always 1.
		int maxCellCount = getCellModel().getMaxCellCount();
		int minCellCount = 1;

		countInfoLabel = new LabelWidget();
		countInfoLabel.setLabelType(LabelType.FIELD);

		// Above 15 cells, a choice field is built with 1 to 12 as allowed values and the info text
		// shows the model's full maximum, for example 20.
		if (maxCellCount > 15) {
			int allowableCellCount[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

			countField = NumberFieldFactory.createChoiceField(15, getCellModel().getMaxCellCount(), allowableCellCount);

			countInfoLabel.setText(ComponentText.format(TEXTS[17], CellSettings.getCountUnit(), getCellModel().getMaxCellCount()));
		}

		// With at most 15 cells, or when stopAfterFirst is set, a range field from 1 is used
		// instead and replaces any choice field created above.
		if (maxCellCount <= 15 || stopAfterFirst) {
			// The range is capped at 12: a maximum of 14 gives a 1 to 12 field, and the info text
			// shows 12.
			if (!FeatureFlags.isBasicMode() && maxCellCount > 12) {
				maxCellCount = 12;
			}

			countField = NumberFieldFactory.createRangeField(minCellCount, maxCellCount);

			countInfoLabel.setText(ComponentText.format(TEXTS[21], CellSettings.getCountUnit(), maxCellCount));
		}

		countField.setValidateOnFocusLost(true);
		countField.setColumns(6);
		countField.setDocument(getCellModel().getCountDocument());

		countLabel.setLabelFor(countField);

		nameLabel = new LabelWidget();
		nameLabel.setName(TEXTS[14]);
		nameLabel.setLabelType(LabelType.HEADER);

		nameFieldLabel = new LabelWidget();
		nameFieldLabel.setName(TEXTS[13]);
		nameFieldLabel.setLabelType(LabelType.FIELD);

		nameField = new PTextField();
		nameField.setFlashUsage(false);
		nameField.setValidateOnFocusLost(true);
		nameField.setColumns(6);

		nameFieldLabel.setLabelFor(nameField);

		titleLabel = new LabelWidget();
		titleLabel.setName(TEXTS[23]);
		titleLabel.setLabelType(LabelType.TITLE);

		infoLabel = new LabelWidget();
		// The info text is built as the range text, a space, then the resource pattern plus a
		// space, filled in with the cell minimum and maximum.
		String info = resources.getString(TEXTS[12]);
		info += " ";
		String infoText = CellSettings.getRangeText();
		infoText += " ";
		infoText += ComponentText.format(info, String.valueOf(CellSettings.getMinValue()),
				String.valueOf(CellSettings.getMaxValue()));

		infoLabel.setText(infoText);
		infoLabel.setLabelType(LabelType.INFO);
	}

	protected void addListeners() {
		if (!FeatureFlags.isBasicMode()) {
			enableCheckBox.addActionListener(new PowerCheckListener(this));

			modeRadioButton1.addActionListener(new ModeButton1Listener(this));

			modeRadioButton2.addActionListener(new ModeButton2Listener(this));

			modeRadioButton3.addActionListener(new ModeButton3Listener(this));

			countField.addValidationListener(this);
			nameField.addValidationListener(this);
		}

		// The selection listener is added in every mode, because the cell list always exists.
		cellList.getSelectionModel().addListSelectionListener(new SelectionChangeListener());
	}

	protected void setListEnabled(boolean enable) {
		if (enable) {
			// A fresh JList supplies the default enabled background colours, which undoes the grey
			// applied when the list was disabled.
			JList referenceList = new JList();
			cellList.setEnabled(true);
			cellList.setBackground(referenceList.getBackground());
			cellList.setSelectionBackground(referenceList.getSelectionBackground());
			listHeaderLabel.setEnabled(true);
			// When stopAfterFirst is set, control falls through to the disabling code below, so
			// the list stays disabled even when enabling was requested.
			if (!stopAfterFirst) {
				cellList.repaint();
				return;
			}
		}

		cellList.setEnabled(false);
		// Disabled colours are looked up in UIManager by key.
		cellList.setBackground(UIManager.getColor(TEXTS[9]));
		cellList.setSelectionBackground(UIManager.getColor(TEXTS[8]));
		listHeaderLabel.setEnabled(false);
		cellList.repaint();
				
	}

	/**
	 * Lets subclasses create and add their own widgets during createComponents.
	 */
	protected abstract void createExtraFields();

	public class SelectionChangeListener implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// A cleared selection (-1) is not passed to the model.
			if (cellList.getSelectedIndex() < 0) {
				return;
			}

			// Intermediate drag events and changes made while the panel is hidden are ignored;
			// only a settled selection on a visible view updates the model.
			if (!e.getValueIsAdjusting() && isVisible()) {
				getCellModel().selectCell(cellList.getSelectedIndex());
				repaint();
			}
		}
	}

	protected final class ListItemRenderer extends IconListCellRenderer {
		final private ImageIcon defaultIcon = resources.getImageIcon(LIST_ICON_NAME);

		@Override
		public Icon getIcon(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			Icon default0 = null;
			// The model's tally for the row being painted decides its icon.
			Tally tally = getCellModel().getTally(index);
			ImageIcon icon = defaultIcon;

			// Selected rows always show the default icon. Unselected rows show the warning icon
			// when either tally count is positive.
			if (!isSelected && tally.getSecond() > 0) {
				icon = WidgetIcons.getWarningIcon();
			} else if (!isSelected && tally.getFirst() > 0) {
				icon = WidgetIcons.getWarningIcon();
			}

			return icon;
		}
	}

	@Override
	public ModuleView getModel() {
		// Returns the same object as getCellModel, already cast to the cell settings model.
		return getCellModel();
	}
}
