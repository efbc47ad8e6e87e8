package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.RETSettingsModelValidator;
import com.nokia.em.bts.common.component.module.ModuleFormatter;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.RetUnit;
import com.nokia.em.bts.common.hwmodel.UnitTypes;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for editing RET unit settings during commissioning.
 */
public class HardwareTableModel extends AbstractTableModel implements
		com.nokia.widgets.table.ValidatingTableModel, com.nokia.widgets.table.CellMarkingTableModel, PropertyChangeListener {

    protected static final com.nokia.em.poseidon.frameworks.i18n.Messages messages = com.nokia.em.poseidon.frameworks.i18n.MessagesFactory.getInstance().getMessages(HardwareTableModel.class);

	public static final int COL_INDEX = 0;
	public static final int COL_SETTING = 1;
	public static final int COL_VALUE_A = 2;
	public static final int COL_VALUE_B = 3;
	public static final int COL_POWER = 4;
	public static final int COL_GAIN = 5;
	public static final int COL_ENABLED = 6;
	public static final int COL_CARRIER = 7;

	private static final int COL_COUNT = 8;;

	private boolean showHidden;

	protected List<RetUnit> rows = new ArrayList<RetUnit>();
	private Set<ContentSource> changedSettings = new HashSet<ContentSource>(); // Content sources marked as changed

	private RETSettingsModelValidator validator = new RETSettingsModelValidator();

	private static BigDecimal lowPowerLimit;
	private static BigDecimal highPowerLimit;
	private static BigDecimal lowGainLimit;
	private static BigDecimal highGainLimit;
	private static BigDecimal lowFreqLimit;
	private static BigDecimal highFreqLimit;
	private static BigDecimal lowTempLimit;
	private static BigDecimal highTempLimit;

	private static final String[] STRINGS = {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Decodes an XOR-obfuscated string constant.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 2;
				break;
			case 3:
				key = 83;
				break;
			default:
				key = 118;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Create table model for representing hardware model as an editable table.
	 *
	 * @param showHidden
	 * 			If <code>true</code>, values marked hidden are shown as well.
	 * 			Otherwise those are hidden.
	 */
	public HardwareTableModel(boolean showHidden) {
		this.showHidden = showHidden;
	}

	@Override
	public int getColumnCount() {
		return COL_COUNT;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
		RetUnit model = rows.get(row);
		switch (col) {
		case COL_INDEX:
			return model.getIndex();
		case COL_SETTING:
			return model.getContentSource();
		case COL_VALUE_A:
			return model.getValueA();
		case COL_VALUE_B:
			return getCurrentPower(model);
		case COL_POWER:
			return getTargetPower(model);
		case COL_GAIN:
			return model.getGain();
		case COL_ENABLED:
			return model.isEnabled();
		case COL_CARRIER:
			return ModuleFormatter
					.format(model);
		default:
			return null;
		}
	}

	private BigDecimal getCurrentPower(RetUnit model) {
		final boolean valueATagged = model.hasTag(STRINGS[17]);
		final boolean mustHideValueA = model.mustHide(STRINGS[16]);

		if (!valueATagged && (showHidden || !mustHideValueA)) {
			if (mustHideValueA) {
				return (BigDecimal) model.getHiddenValues().get(STRINGS[15]);
			}
			return model.getCurrentPower();
		} else {
			return null;
		}
	}

	private BigDecimal getTargetPower(RetUnit model) {
		final boolean valueBTagged = model.hasTag(STRINGS[3]);
		final boolean mustHideValueB = model.mustHide(STRINGS[4]);

		if (!valueBTagged && (showHidden || !mustHideValueB)) {

			if (mustHideValueB) {
				return (BigDecimal) model.getHiddenValues().get(STRINGS[2]);
			}

			return model.getTargetPower();
		} else {
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		RetUnit model = rows.get(row);

		switch (col) {
		case COL_INDEX:
			break;
		case COL_SETTING:
			ContentSource source = (ContentSource) value ;
			model.setContentSource(source);
			if (source.isEnabling() == Boolean.TRUE) {
				setValueAt(Boolean.TRUE, row, COL_ENABLED);
			}
			if(!isSettingValid(model,source))
			{
				setValueAt(null, row, COL_VALUE_B);
				setValueAt(null, row, COL_POWER);
			}
			fireTableRowsUpdated(row, row);
			break;
		case COL_VALUE_A:
			model.setValueA((BigDecimal) value);
			fireTableCellUpdated(row, col);
			break;
		case COL_VALUE_B:
			model.setCurrentPower((BigDecimal) value);
			fireTableRowsUpdated(row, row);
			break;
		case COL_POWER:
			model.setTargetPower((BigDecimal) value);
			fireTableRowsUpdated(row, row);
			break;
		case COL_GAIN:
			model.setGain((BigDecimal) value);
			fireTableRowsUpdated(row, row);
			break;
		case COL_ENABLED:
			model.setEnabled(((Boolean) value).booleanValue());
			fireTableRowsUpdated(row, row);
			break;
		}

	}

	@Override
	public String getColumnName(int i) {
		switch (i) {
		case COL_INDEX:
			return messages.getString(STRINGS[14]);
		case COL_SETTING:
			return messages.getString(STRINGS[8]);
		case COL_VALUE_A:
			return messages.getString(STRINGS[13]);
		case COL_VALUE_B:
			return messages.getString(STRINGS[11]);
		case COL_POWER:
			return messages.getString(STRINGS[10]);
		case COL_GAIN:
			return messages.getString(STRINGS[9]);
		case COL_ENABLED:
			return messages.getString(STRINGS[12]);
		case COL_CARRIER:
			return messages.getString(STRINGS[7]);
		}
		return null;
	}

	@Override
	public Class<?> getColumnClass(int i) {
		switch (i) {
		case COL_INDEX:
			return Integer.class;

		case COL_SETTING:
			return ContentSource.class;

		case COL_VALUE_A:
		case COL_VALUE_B:
		case COL_POWER:
		case COL_GAIN:
			return BigDecimal.class;

		case COL_ENABLED:
			return Boolean.class;
		}

		return String.class;
	}

	@Override
	public boolean isCellEditable(int row, int column) {

		if (column == COL_INDEX || column == COL_CARRIER) {
			return false;
		}

		RetUnit modelRow = rows.get(row);
		boolean isRETHidden = modelRow.isEditable();

		if (!isRETHidden) {
			return false;
		}

		if (column == COL_VALUE_B || column == COL_POWER) {

            return isSettingValid(modelRow, modelRow.getContentSource());
		}

		return true;
	}

	protected boolean isSettingValid(RetUnit modelRow, ContentSource source) {
		final boolean valueATagged = modelRow.hasTag(STRINGS[1]);
		final boolean mustHideValueA = modelRow.mustHide(STRINGS[0]);
		if(valueATagged || mustHideValueA) {
			return false;
		}


        if(modelRow.isRestricted()) {
            if(source.getPresetValue() != null)
            {
                return false;
            } else if(source.isAutomatic() && source.isEnabling()) {
                return false;
            }
        }
		return true;
	}

	public boolean isRowRemovable(int row, int col) {
		if (col == COL_INDEX)
			return false;

		RetUnit modelRow = rows.get(row);
		if (!modelRow.isEditable()) {
			return true;
		}

		return false;
	}

	/**
	 * Mark one of the model rows changed.
	 *
	 * @param eraSource
	 *            Row.
	 */
	public void addChangedSetting(ContentSource eraSource) {
		this.changedSettings.add(eraSource);
	}

	/**
	 * Get all model rows changed.
	 *
	 * @return All rows that have been marked to changed.
	 */
	public Set<ContentSource> getChangedSettings() {
		return this.changedSettings;
	}

	/**
	 * Add one model row to table.
	 *
	 * @param ret
	 *            Row data.
	 */
	public void addRow(RetUnit ret) {
		this.rows.add(ret);
	}


	/**
	 * Remove one model row from table.
	 *
	 * @param ret Row data.
	 */
	public void removeRow(RetUnit ret)
	{
	    rows.remove(ret);
	}
	/**
	 * Get one model row by row number.
	 *
	 * @param row
	 *            Row number.
	 * @return The row at the given number.
	 */
	public RetUnit getRow(int row) {
		return rows.get(row);
	}

	/**
	 * Get all model rows.
	 *
	 * @return All rows in current table.
	 */
	public List<RetUnit> getRows() {
		return rows;
	}

	@Override
	public boolean hasPairedValue(int row, int column) {

		final Object valueA = getValueAt(row, COL_VALUE_B);
		final Object valueB = getValueAt(row, COL_POWER);
		switch (column) {
		case COL_VALUE_B:
			if (valueB != null) {
				return true;
			}
			break;

		case COL_POWER:
			if (valueA != null) {
				return true;
			}
			break;
		}

		return false;
	}

	@Override
	public boolean isEmptyCell(int row, int col) {

		final Object value = getValueAt(row, col);

		// Empty cell is a null value in one of the numeric columns.
		switch (col) {
		case COL_VALUE_A:
		case COL_VALUE_B:
		case COL_POWER:
		case COL_GAIN:
			if (value == null) {
				return true;
			}
			break;
		}

		return false;
	}

	@Override
	public boolean hasValidationError(int row, int col) {

		// Empty cell is always a validation error
		if (isEmptyCell(row, col)) {
			return true;
		}

		final RetUnit valueRing = getRow(row);
		if (col == COL_VALUE_B) {
			return validator.validateCurrentPower(valueRing).size() == 0;

		} else if (col == COL_POWER) {
			return validator.validateTargetPower(valueRing).size() == 0;

		} else if (col == COL_GAIN) {
			return validator.validateGain(valueRing).size() == 0;

		} else if (col == COL_VALUE_A) {
			return validator.validateValueA(valueRing).size() == 0;
		}
		return true;
	}

	/**
	 * Is this valid row.
	 * 
	 * @param rowNumber
	 *            Target row.
	 * @return <code>true</code> if valid.
	 */
	public boolean isValidRow(int rowNumber) {
		RetUnit ret = getRow(rowNumber);
		if (ret != null) {
			BigDecimal value = ret.getGain();
			if (!validator.isValidGain(value)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Path deletions and pasting
		if (evt.getPropertyName().equals(STRINGS[5])) { //path
			// paste
			Object newValue = evt.getNewValue();
			if (isHardwareUnit(newValue)) {
				addRow((RetUnit) newValue);
			}
			return;
		}
		if (evt.getPropertyName().equals(STRINGS[6])) { //path
			// delete
            Object oldValue = evt.getOldValue();
            if (isHardwareUnit(oldValue))
            {
                removeRow((RetUnit) oldValue);
            }
		}
	}

    /**
     * Checks if given object is {@link RetUnit} of the RET unit type.
     *
     * @param value object.
     * @return <code>true</code> for a RET unit, <code>false</code> otherwise.
     */
    public boolean isHardwareUnit(Object value)
    {
        return (value instanceof RetUnit && UnitTypes.RET.equals(
                ((RetUnit) value).getType()));
    }

	/**
	 * @return the lowPowerLimit
	 */
	public static BigDecimal getLowPowerLimit() {
		return lowPowerLimit;
	}

	/**
	 * @return the highPowerLimit
	 */
	public static BigDecimal getHighPowerLimit() {
		return highPowerLimit;
	}

	/**
	 * @param lowPowerLimit
	 *            the lowPowerLimit to set
	 */
	public static void setLowPowerLimit(BigDecimal lowPowerLimit) {
		HardwareTableModel.lowPowerLimit = lowPowerLimit;
	}

	/**
	 * @param highPowerLimit
	 *            the highPowerLimit to set
	 */
	public static void setHighPowerLimit(BigDecimal highPowerLimit) {
		HardwareTableModel.highPowerLimit = highPowerLimit;
	}

	/**
	 * @return the lowGainLimit
	 */
	public static BigDecimal getLowGainLimit() {
		return lowGainLimit;
	}

	/**
	 * @param lowGainLimit
	 *            the lowGainLimit to set
	 */
	public static void setLowGainLimit(BigDecimal lowGainLimit) {
		HardwareTableModel.lowGainLimit = lowGainLimit;
	}

	/**
	 * @return the highGainLimit
	 */
	public static BigDecimal getHighGainLimit() {
		return highGainLimit;
	}

	/**
	 * @param highGainLimit
	 *            the highGainLimit to set
	 */
	public static void setHighGainLimit(BigDecimal highGainLimit) {
		HardwareTableModel.highGainLimit = highGainLimit;
	}

	/**
	 * @return the lowFreqLimit
	 */
	public static BigDecimal getLowFreqLimit() {
		return lowFreqLimit;
	}

	/**
	 * @return the highFreqLimit
	 */
	public static BigDecimal getHighFreqLimit() {
		return highFreqLimit;
	}

	/**
	 * @return the lowTempLimit
	 */
	public static BigDecimal getLowTempLimit() {
		return lowTempLimit;
	}

	/**
	 * @return the highTempLimit
	 */
	public static BigDecimal getHighTempLimit() {
		return highTempLimit;
	}

	/**
	 * @param lowFreqLimit
	 *            the lowFreqLimit to set
	 */
	public static void setLowFreqLimit(BigDecimal lowFreqLimit) {
		HardwareTableModel.lowFreqLimit = lowFreqLimit;
	}

	/**
	 * @param highFreqLimit
	 *            the highFreqLimit to set
	 */
	public static void setHighFreqLimit(BigDecimal highFreqLimit) {
		HardwareTableModel.highFreqLimit = highFreqLimit;
	}

	/**
	 * @param lowTempLimit
	 *            the lowTempLimit to set
	 */
	public static void setLowTempLimit(BigDecimal lowTempLimit) {
		HardwareTableModel.lowTempLimit = lowTempLimit;
	}

	/**
	 * @param highTempLimit
	 *            the highTempLimit to set
	 */
	public static void setHighTempLimit(BigDecimal highTempLimit) {
		HardwareTableModel.highTempLimit = highTempLimit;
	}
}
