package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.commissioning.scf.ScfMessage;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.widgets.text.IntegerDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public abstract class LocalCellSettingsModel extends BaseModel implements
		Observer {

	protected IntegerDocument valueDocument;

	/** 1, 2 or 3. */
	protected int cellMode;

	/** Mode for auto/manual/off: 1, 2 or 3. */
	protected int settingMode;
	
	protected int savedSettingMode;
	protected String savedValue;
	protected boolean savedEnabled;
	
	protected MessageBundle translator;
	protected List<CellSetting> items;
	protected UnitListModel listModel;
	private int selectedIndex = 0;
	
	public static final int MODE_AUTO = 1;
	
	public static final int MODE_MANUAL = 2;

	public static final int MODE_OFF = 3;

	public static final int DEFAULT_MODE = 2;

	public static final int MAX_MODE = 3;

	public static final int MIN_MODE = 1;
	
	public static final int NONE_MODE = 0;
	
	protected boolean enabled;
	
	protected int currentValue;
	
	private String description;
	
	protected Integer selectedOption = 0;
	
	public static final int DEFAULT_VALUE = 1;
	
	private int extraFlags;
	
	private int secondaryMode;

	private static final String[] TEXTS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Reverses the XOR encoding of the string constants.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 127; break;
				case 1: key = 26; break;
				case 2: key = 66; break;
				case 3: key = 43; break;
				default: key = 59; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public LocalCellSettingsModel(Fru fru, HwItemProvider hwItemProvider, ModelInitializer init) {
		super(fru, hwItemProvider, init);
		items = new ArrayList<CellSetting>();
		translator = TranslatorFactory.getInstance().getBundle(getClass());
	}

	@Override
	public void attach(ScfMessage msg) {
		if (!ComponentFactory.isOfflineMode()){
			enabled = false;
			settingMode = MODE_AUTO;
			int maxValue = getMaxValue();
			valueDocument = new RangeLimitedDocument(MIN_MODE, maxValue);
			valueDocument.addDocumentListener(new DocumentValueListener());
			currentValue = CellSetting.getAutoValue();
			cellMode = DEFAULT_MODE;
		}
		super.attach(msg);
	}
		
	private class DocumentValueListener implements DocumentListener {
		
		/** Cached value to avoid duplicated updates. */
		private int lastValue = -1;
		
		public void insertUpdate(DocumentEvent e) {
			updateValueFromDocument();
		}

		public void removeUpdate(DocumentEvent e) {
			updateValueFromDocument();
		}

		public void changedUpdate(DocumentEvent e) {
			updateValueFromDocument();
		}
		
		private void updateValueFromDocument() {
			if (!valueDocument.isEmpty()) {
				int value = valueDocument.getIntValue();
				if (lastValue != value) {
					lastValue = value;
					currentValue = value;
					notifyIfChanged();
				}
			}
		}
	}
	
	/**
	 * Integer document that additionally rejects two specific inputs.
	 */
	private static class RangeLimitedDocument extends IntegerDocument {

		private static final long serialVersionUID = 1L;

		private static final String RESERVED_FIRST = decode("");

		private static final String RESERVED_SECOND = decode("");

		private static final String[] REJECTED = { decode(""), decode("") };

		/**
		 * Reverses the XOR encoding of the string constants.
		 */
		private static String decode(String text) {
			char[] chars = text.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
					case 0: key = 79; break;
					case 1: key = 42; break;
					case 2: key = 23; break;
					case 3: key = 126; break;
					default: key = 84; break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}

		public RangeLimitedDocument(int min, int max) {			
			super(min, max);
		}
		
		public void insertString(int offset, String  str, AttributeSet a)
		        						throws BadLocationException {
			String modifiedStr = new StringBuffer(getText(0, getLength())).
							insert(offset, str).toString();
			if (modifiedStr != null) {
				if (modifiedStr.equals(REJECTED[0]) ||
						modifiedStr.equals(REJECTED[1])) {
					signalInvalidInput();
					return;
				}
			}			
			super.insertString(offset, str, a);
		}		
	}

	/**
	 * Get the model instance for cell at index position.
	 * 
	 * @param idx Index of the interesting cell.
	 * @return
	 */
	public CellSetting getItemAt(int idx) {
		HwUnit cell = (HwUnit) getUnits().get(idx);
		return cell.getCommissioningModel();
	}

	/**
	 * Get the index of the cell selected by the user.
	 * 
	 * @return Index of first selected cell.
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Selects cell at index.
	 * 
	 * @param selectedIndex
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyModelChanged();
	}

	/**
	 * @return Selected CellSettingsItem at the moment, null if none.
	 */
	public CellSetting getSelectedItem() {
		if (selectedIndex > -1 && items.size() > selectedIndex) {
			return items.get(selectedIndex);
		} else {
			return null;
		}
	}

	/**
	 * Returns the unit selected at the moment.
	 */
	public HwUnit getSelectedUnit() {
		if (selectedIndex > -1) {
			return (HwUnit) getUnits().get(selectedIndex);
		} else {
			return null;
		}
	}	
	
	/**
	 * Sets the enabled property, clears the value of every item and switches to auto mode.
	 * 
	 * @param enabled For disabling false.
	 */
	public void setEnabled(boolean enabled) {
		setEnabledState(enabled);
		if (enabled) {
			for (CellSetting item : items) {
				item.setValueText("");
			}
			setSettingMode(MODE_AUTO);
			notifyModelChanged();
		} else {
			for (CellSetting item : items) {
				item.setValueText("");
			}
			setSettingMode(MODE_AUTO);
			notifyModelChanged();
		}
	}
	
	public IntegerDocument getValueDocument() {
		return valueDocument;
	}

	/**
	 * If auto or manual mode is on or the document is empty, the stored value
	 * is returned.
	 *
	 * @return Current value set as integer.
	 */
	public final int getValue() {
		int value;
		if (valueDocument.isEmpty() || settingMode == MODE_MANUAL || settingMode == MODE_AUTO) {
			value = currentValue;
		} else {
			value = valueDocument.getIntValue();
		}
		return value;
	}

	/**
	 * Get the current value as integer.
	 *
	 * @return Current value as integer.
	 */
	public final int getCurrentValue() {
		if (settingMode == MODE_AUTO) {
			currentValue = CellSetting.getAutoValue();
			return currentValue;
		}
		if (settingMode == MODE_MANUAL) {
			currentValue = DEFAULT_VALUE;
		} else {
			currentValue = valueDocument.getIntValue();
		}
		return currentValue;
	}
	
	public boolean isCompatibleCombination(int candidateMode, int candidateVal) {
		
		if ((candidateMode == MODE_AUTO || candidateMode == MODE_MANUAL) &&
				 candidateVal == 13) {
			return true;
		} else if (candidateMode == MODE_OFF && candidateVal == 1){
			return true;
		} else if (candidateMode == MODE_AUTO && 
				candidateVal != 13 && candidateVal != 14){
			return true;
		}
		return false;
	}

	/**
	 * Checks the document value when the model is enabled and in off mode.
	 * A valid value is stored as the current value.
	 *
	 * @return true if the value is valid.
	 */
	public final boolean isValueValid() {
		boolean valid = true;
		// No special case for auto mode implemented
		if (!isEnabled()) {
			return valid;
		}
		if (!isOffMode()) {
			return valid;
		}
		if (valueDocument.isEmpty()) {
			valid = false;
		} else {			
			int value = valueDocument.getIntValue();
			valid = ((MIN_MODE <= value && value <  DEFAULT_VALUE + 12) || 
					(DEFAULT_VALUE + 13 < value && value <= getMaxValue()));
			if (valid) {
				currentValue = value;
			}
		}
		return valid;
	}

	/**
	 * Get the mode which is 1, 2 or 3.
	 *
	 * @return Integer representing current mode.
	 */
	public final int getMode() {
		return cellMode;
	}
	
	/**
	 * @return Integer representing selected port type
	 */
	public int getPortType() {
		switch (getSettingMode()) {
			case LocalCellSettingsModel.MODE_AUTO:
				return (secondaryMode == LocalCellSettingsModel.MODE_MANUAL ? secondaryMode :
					LocalCellSettingsModel.MODE_AUTO);
			case LocalCellSettingsModel.MODE_MANUAL: return LocalCellSettingsModel.MODE_OFF;
			case LocalCellSettingsModel.MODE_OFF: return LocalCellSettingsModel.MODE_AUTO;
			default: return LocalCellSettingsModel.NONE_MODE;
		}
	}
	
	public final void setMode(int unitMode) {
		cellMode = unitMode;
	}
	
	public int getSettingMode() {
		return settingMode;
	}

	/**
	 * Set model mode as one of MODE_AUTO, MODE_MANUAL or MODE_OFF.
	 * Nothing else changes if the mode stays the same.
	 */
	public final void setSettingMode(int mode) {
		int prevMode = settingMode;
		settingMode = mode;
		
		if (prevMode == mode) {
			return;
		}
		
		if (settingMode == MODE_MANUAL) {
			setMode(MAX_MODE);
			currentValue = DEFAULT_VALUE;
		} else if (settingMode == MODE_OFF) {
			setMode(MIN_MODE);
		} else {
			setMode(MIN_MODE);
			currentValue = CellSetting.getAutoValue();
		}
		notifyIfChanged();
		notifyModelChanged();
	}

	public final boolean isAutoMode() {
		return settingMode == MODE_AUTO;
	}

	public final boolean isManualMode() {
		return settingMode == MODE_MANUAL;
	}

	public final boolean isOffMode() {
		return settingMode == MODE_OFF;
	}

	/**
	 * Short description of local cell model.
	 * 
	 * @param desc
	 */
	public void setDescription(String desc) {
		description = desc;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Resets item values that are out of range to the default value.
	 * Items with value -1 are left as they are.
	 */
	public void resetInvalidValues() {
		if (ComponentFactory.isOfflineMode()) {
			return;
		}
		if (!isEnabled()) {
			return;
		}
		for (CellSetting item : items) {
			int value = item.getValue();
			if (value != -1 && (value < CellSetting.getMinValue() ||
					value > CellSetting.getMaxValue())) {
				item.setValueText(CellSetting.getDefaultValueText());				
			}		
		}
	}
	
	protected void fillTreeNode(TreeNode2 node) {
		Vector flags = new Vector();
		flags.add(translator.getString(TEXTS[2]));
		
		if (getSettingMode() == MODE_AUTO) {
			flags.add(translator.getString(TEXTS[3]));
		} else if (getSettingMode() == MODE_MANUAL) {
			flags.add(translator.getString(TEXTS[1]));
		} else if (getSettingMode() == MODE_OFF) {
			flags.add(translator.getString(TEXTS[0]));
		}
		
		node.addValues(flags);
		fillTreeNodeDetails(node);
	}

	protected void fillTreeNodeDetails(TreeNode2 node) {
		Vector values = new Vector();
		if (getSettingMode() == MODE_MANUAL) {
			values.add(translator.getString(TEXTS[6]));
			values.add(TEXTS[4]);
		} else {
			values.add(translator.getString(TEXTS[5]));
			values.add(formatValue());
		}
		node.addValues(values);
	}

	protected String formatValue(){
		return String.valueOf(getCurrentValue());
	}

	@Override
	protected ModelValidator createValidator(String unitName) {
		return ValidatorLocator.getInstance().validatorFor(LocalCellSettingsModel.class);
	}
	
	/**
	 * @param value To be set on the value document.
	 */
	public final void setCurrentValue(int value) {
		valueDocument.setIntValue(value);
		currentValue = value;
		notifyIfChanged();
	}

	/**
	 * Sets default mode and value to attached cell.
	 */
	public void applyDefaultMode() {
		if (currentValue != (DEFAULT_VALUE + 12) && currentValue != (DEFAULT_VALUE + 13) && 
				currentValue <= getMaxValue() && enabled){
			if (cellMode == MODE_OFF) {
				settingMode = MODE_MANUAL;
				savedSettingMode = MODE_MANUAL;
				valueDocument.clear();
			} else {
				settingMode = MODE_OFF;
				savedSettingMode = MODE_OFF;
			}			
		} else { // In case of wrong value
			settingMode = MODE_AUTO;
			savedSettingMode = MODE_AUTO;
			valueDocument.clear();
		}
	}
	
	protected void notifyIfChanged() {
		if (isDirty()) {
			setChanged();
		} else {
			clearChanged();
		}
	}
	
	/**
	 * Compares current value, current mode and enabled state with the saved state.
	 *  
	 */
	protected boolean isDirty() {
		boolean isDirty = false;
		if (ComponentFactory.isOfflineMode()) {
			return isDirty;
		}
		String savedCurrentValue = String.valueOf(currentValue);
		isDirty = (settingMode != savedSettingMode || !savedCurrentValue.equals(savedValue)
			|| enabled != savedEnabled);
		return isDirty;
	}
	
	/**
	 * @return Units that exists at the moment in the model. empty list if none. null should not be
	 * returned.
	 */
	public List<HwUnit> getUnits() {
		List<HwUnit> units = new ArrayList<HwUnit>();
		if (getHardwareModel() != null) {
			units = getHardwareModel().getUnits();
		}
		return units;
	}
	
	/**
	 * @return Maximum value that can be set. Zero value is returned if
	 * the model has no limits.
	 */
	public int getMaxValue (){
		if (getHardwareModel().getLimits() == null) {
			return 0;
		} else {
			return getHardwareModel().getLimits().getMaxValue();
		}
	}	
	
	public void saveMode() {
		savedSettingMode = settingMode;
	}
	
	public void saveValue() {
		savedValue = String.valueOf(getValue());
	}
	
	/**
	 * Checks if settings of all cells are valid.
	 * 
	 * @return true if the value and all items are valid.
	 */
	public boolean isSettingsValid() {
		if (ComponentFactory.isOfflineMode()) {
			return areAllItemsValid();
		}
		return isValueValid() && areAllItemsValid();
	}
	
	public boolean isItemValid(CellSetting item) {
		if (ComponentFactory.isOfflineMode()) {
			return true;
		}
		return !isEnabled() || !item.getValueDocument().isEmpty();
	}
	
	protected boolean areAllItemsValid() {
		for (CellSetting item : items) {
			if (!isItemValid(item)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * @param item Index to cell model item.
	 * @return A ValidationResult object containing the error and warning counts
	 * of the item.
	 */
	public ValidationResult getValidationResult(int item) {
		int warnings = 0;
		int errors = 0;
		if (!isItemValid(getItemAt(item))) {
			errors++;
		}
		return new ValidationResult(errors, warnings);
	}
	
	/**
	 * @param mode Set saved settingMode.
	 */
	public void setSavedMode(int mode) {
		savedSettingMode = mode;
	}
	
	public void setSavedValue(String value) {
		savedValue = value;
	}
	
	@Override
	public void update(Observable o, Object arg) {
		List<HwUnit> units = getUnits();
		if ((units.size() - 1) < selectedIndex) {
			selectedIndex = 0;
		}
		if (o instanceof LCRModel) {
			for (HwUnit unit : units) {
				boolean anyEqual = false;
				CellSetting cellSetting = unit.getCommissioningModel();
				for (CellSetting item : items) {
					if (item.equals(cellSetting)) {
						anyEqual =  true;
						break;
					}
				}
				if (!anyEqual) {
					resetItemValue(cellSetting);
				}
			}
			rebuildItems();
		}
	}
	
	@Override
	public void reloadItems() {
		rebuildItems();
		super.reloadItems();
	}
	
	public void rebuildItems() {
		items.clear();
		for(HwUnit unit: getUnits()) {
			items.add(unit.getCommissioningModel());
		}
		notifyModelChanged();
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public final void setEnabledState(boolean enabled) {
		this.enabled = enabled;
		notifyIfChanged();
	}
	
	public void saveEnabled() {
		savedEnabled = enabled;
	}

	public class UnitListModel extends AbstractListModel {
		
		protected UnitListModel() {
		}

		public int getSize() {
			return getUnits().size();
		}
		public Object getElementAt(int index) {
			return getUnits().get(index);
		}
	}	

	public UnitListModel getListModel() {
		if (listModel == null) {
			listModel = new UnitListModel();
		}
		return listModel;
	}

	protected void resetItemValue(CellSetting item) {
		if (!ComponentFactory.isOfflineMode() && isEnabled()) {
			item.setValueText(CellSetting.getResetValueText());
		}
	}

	public int getSelectedOption() {
		return selectedOption;
	}

	public void setSelectedOption(Integer option) {
		selectedOption = option;
	}
	
	public boolean isSelectedOptionOne() {
		return 1 == selectedOption.intValue();
	}

	public int getExtraFlags() {
		return extraFlags;
	}

	public void setExtraFlags(int extraFlags) {
		this.extraFlags = extraFlags;
	}

	public int getSecondaryMode() {
		return secondaryMode;
	}

	public void setSecondaryMode(int secondaryMode) {
		this.secondaryMode = secondaryMode;
	}
}
