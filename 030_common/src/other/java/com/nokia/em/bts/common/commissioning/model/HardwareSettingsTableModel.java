/*
 * Presents a list of CellSettings as an eight-column Swing table of hardware values, and also
 * tells the table widget which cells are editable, disabled, required, empty or valid. Reads and
 * writes go straight to the CellSettings at the row index, and each write fires a table update so
 * views repaint. Choosing a unit can force the max flag on and clear loss and power when the board
 * does not suit the row. Rows arrive and leave through property change events, and loss, power,
 * min and gain are checked by one shared validator instance.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.RETSettingsModelValidator;
import com.nokia.em.bts.common.component.module.ComponentModuleUtil;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.CellValue;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.widgets.table.CellEditRules;
import com.nokia.widgets.table.CellStateProvider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class HardwareSettingsTableModel extends AbstractTableModel implements CellEditRules, CellStateProvider, PropertyChangeListener
{
    protected static final MessageBundle messages =
        MessageBundleFactory.getInstance().getBundle(HardwareSettingsTableModel.class);
    /**
     * Column indices; getValueAt, setValueAt, getColumnName and getColumnClass all switch on
     * these, so a new column needs a case in each and a larger COLUMN_COUNT.
     */
    public static final int COLUMN_NUMBER = 0;
    public static final int COLUMN_UNIT = 1;
    public static final int COLUMN_GAIN = 2;
    public static final int COLUMN_LOSS = 3;
    public static final int COLUMN_POWER = 4;
    public static final int COLUMN_MIN = 5;
    public static final int COLUMN_MAX = 6;
    public static final int COLUMN_ENABLED = 7;
    private static final int COLUMN_COUNT = 8;
    /**
     * Row data in display order, where row index n is units.get(n); protected, so subclasses can
     * fill or read it without going through addUnit.
     */
    protected List<CellSettings> units = new ArrayList<CellSettings>();
    /**
     * A HashSet, so adding an equal board twice keeps one entry; the model only stores and returns
     * it.
     */
    private Set<CellValue> boards = new HashSet<CellValue>();
    private RETSettingsModelValidator validator = new RETSettingsModelValidator();

    /**
     * Static, so these limits and defaults are shared by every instance and stay null until a
     * static setter runs; the model's own logic does not read them.
     */
    private static java.math.BigDecimal defaultGain;
    private static java.math.BigDecimal defaultLoss;
    private static java.math.BigDecimal defaultTilt;
    private static java.math.BigDecimal maxTilt;
    private static java.math.BigDecimal minTilt;
    private static java.math.BigDecimal maxPower;
    private static java.math.BigDecimal minPower;
    private static java.math.BigDecimal maxGain;

    public int getColumnCount()
    {
        return COLUMN_COUNT;
    }

    public int getRowCount()
    {
        return units.size();
    }

    public Object getValueAt(int row, int column)
    {
        // The row must exist; an index outside units throws from List.get.
        CellSettings antennaName = units.get(row);
        switch (column)
        {
            // The enabled column shows display text built from the whole settings object rather
            // than a stored flag.
            case COLUMN_ENABLED :
                return ComponentModuleUtil.getDisplayText(antennaName);
            case COLUMN_NUMBER :
                return antennaName.getNumber();
            case COLUMN_UNIT :
                return antennaName.getUnit();
            case COLUMN_GAIN :
                return antennaName.getGain();
            case COLUMN_LOSS :
                return antennaName.getLoss();
            case COLUMN_POWER :
                return antennaName.getPower();
            case COLUMN_MIN :
                return antennaName.getMin();
            case COLUMN_MAX :
                return antennaName.getMax();
            default :
                return null;
        }
    }

    public void setValueAt(Object value, int row, int column)
    {
        CellSettings antennaName = units.get(row);
        switch (column)
        {
            case COLUMN_GAIN :
            {
                antennaName.setGain((java.math.BigDecimal) value);
                fireTableCellUpdated(row, column);
                break;
            }
            case COLUMN_LOSS :
                antennaName.setLoss((java.math.BigDecimal) value);
                fireTableRowsUpdated(row, row);
                break;
            case COLUMN_POWER :
                antennaName.setPower((java.math.BigDecimal) value);
                fireTableRowsUpdated(row, row);
                break;
            case COLUMN_MIN :
                antennaName.setMin((java.math.BigDecimal) value);
                fireTableRowsUpdated(row, row);
                break;
            case COLUMN_MAX :
                // The max column takes a Boolean, matching getColumnClass, and unboxes it before
                // storing.
                antennaName.setMax(((Boolean) value).booleanValue());
                fireTableRowsUpdated(row, row);
                break;
            case COLUMN_UNIT :
            {
                // Steps run in order: store the board, force max on when the board demands it,
                // then clear loss and power if the board does not suit the row; each nested
                // setValueAt fires its own row update before the final one.
                CellValue board = (CellValue) value;
                antennaName.setUnit(board);

                if (board.requiresMax())
                {
                    this.setValueAt(true, row, COLUMN_MAX);
                }

                // Example: a unit-dependent row given a fixed board that requires max fails
                // isBoardCompatible, so loss and power become null and isCellEditable then locks
                // both.
                if (!isBoardCompatible(antennaName, board))
                {
                    this.setValueAt(null, row, COLUMN_LOSS);
                    this.setValueAt(null, row, COLUMN_POWER);
                }

                fireTableRowsUpdated(row, row);
                break;
            }
            // Number and enabled columns are read-only, and writes to them are ignored.
            default :
                break;
        }
    }

    public String getColumnName(int column)
    {
        switch (column)
        {
            case COLUMN_NUMBER :
                // Titles come from the message bundle through keys[2] to keys[9]; keys[0] and
                // keys[1] serve as property names in propertyChange.
                return messages.getString(keys[3] );
            case COLUMN_UNIT :
                return messages.getString(keys[2]);
            case COLUMN_GAIN :
                return messages.getString(keys[7]);
            case COLUMN_LOSS :
                return messages.getString(keys[4]);
            case COLUMN_POWER :
                return messages.getString(keys[5]);
            case COLUMN_MIN :
                return messages.getString(keys[6]);
            case COLUMN_MAX :
                return messages.getString(keys[8]);
            case COLUMN_ENABLED :
                return messages.getString(keys[9]);
            default :
                return null;
        }
    }

    public Class<?> getColumnClass(int column)
    {
        switch (column)
        {
            case COLUMN_NUMBER :
                return Integer.class;
            case COLUMN_UNIT :
                return CellValue.class;
            case COLUMN_GAIN :
            case COLUMN_LOSS :
            case COLUMN_POWER :
            case COLUMN_MIN :
                return java.math.BigDecimal.class;
            case COLUMN_MAX :
                return Boolean.class;
            // The enabled column and any unknown index are reported as String.
            default :
                return String.class;
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Number and enabled are never editable, whatever the row holds.
        if (columnIndex == COLUMN_NUMBER || columnIndex == COLUMN_ENABLED)
        {
            return false;
        }

        CellSettings antennaName = units.get(rowIndex);
        if (!antennaName.hasAntennaData()) // Antenna data may be undefined
        {
            return false;
        }

        // Loss and power stay locked while the current unit is incompatible, matching the clearing
        // done in setValueAt.
        if (columnIndex == COLUMN_LOSS || columnIndex == COLUMN_POWER)
        {

            CellValue unit = antennaName.getUnit();
            return isBoardCompatible(antennaName, unit);
        }

        return true;
    }

    protected boolean isBoardCompatible(CellSettings antennaName, CellValue unit)
    {
        // Read as: not unit-dependent, or (no linked value and not both fixed and requiring max).
        // Example: for a unit-dependent row, a board with no linked value that is fixed and
        // requires max gives false, and the same board not fixed gives true.
        return !antennaName.isUnitDependent() || unit.getLinkedValue() == null &&
            (!unit.isFixed() || !unit.requiresMax());
    }

    public boolean isCellDisabled(int rowIndex, int columnIndex)
    {
        // The number column is never disabled; every other column follows hasAntennaData alone.
        if (columnIndex == COLUMN_NUMBER)
        {
            return false;
        }

        CellSettings antennaName = units.get(rowIndex);

        // Rows without antenna data are disabled, except the number column
        if (!antennaName.hasAntennaData())
        {
            return true;
        }

        return false;
    }

    public void addBoard(CellValue board)
    {
        boards.add(board);
    }

    /**
     * Returns the live set, so changes made by callers alter the model's own set.
     */
    public Set<CellValue> getBoards()
    {
        return boards;
    }

    public void addUnit(CellSettings  unit)
    {
        units.add(unit);
    }

    public void removeUnit(CellSettings unit)
    {
        // Removes the first element equal to unit, shifting later rows up by one index.
        units.remove(unit);
    }

    public CellSettings getUnit(int row)
    {
        return units.get(row);
    }

    public List<CellSettings> getUnits()
    {
        // Returns the live list that backs the rows.
        return units;
    }

	@Override
	public boolean isCellRequired(int rowIndex, int columnIndex) {
		// Loss and power are required as a pair: each becomes required once the other holds a
		// value. Example: with power 10 and loss null, loss is required while power is not, since
		// loss is null.
		Object loss = this.getValueAt(rowIndex, COLUMN_LOSS);
		Object power = this.getValueAt(rowIndex, COLUMN_POWER);
		switch (columnIndex)
		{
		case COLUMN_LOSS:
			if(power != null)
			{
				return true;
			}
			break;
		case COLUMN_POWER:
			if(loss != null)
			{
				return true;
			}
			break;
		}
		
		return false;
	}

	@Override
	public boolean isCellEmpty(int rowIndex, int columnIndex) {
		Object value = this.getValueAt(rowIndex, columnIndex);
		switch (columnIndex)
		{
		case COLUMN_GAIN:
		case COLUMN_LOSS:
		case COLUMN_POWER:
		case COLUMN_MIN:
			return value == null;
		}
		
		return false;
	}

    /**
     * Checks whether the cell in the provided row and column is empty
     * or has a valid value.
     *
     * @param rowIndex row position.
     * @param columnIndex column position.
     * @return whether the cell is valid.
     */
    public boolean isCellValid(int rowIndex, int columnIndex)
    {
        // An empty cell passes here; whether it must be filled is left to isCellRequired.
        if (isCellEmpty(rowIndex, columnIndex))
        {
            return true;
        }
        CellSettings  unit = this.getUnit(rowIndex);

        boolean result = true;

        if (columnIndex == COLUMN_LOSS)
        {
            // Each check validates the whole settings object for one field and passes when the
            // result has no entries; any other column is valid.
            result = validator.validateLoss(unit).size() == 0;
        } else if (columnIndex == COLUMN_POWER)
        {
            result = validator.validatePower(unit).size() == 0;
        } else if (columnIndex == COLUMN_MIN)
        {
            result = validator.validateMin(unit).size() == 0;
        } else if (columnIndex == COLUMN_GAIN)
        {
            result = validator.validateGain(unit).size() == 0;
        }

        return result;
    }

    /**
     * Checks whether the row in the provided position is valid.
     *
     * @param rowIndex row position.
     * @return whether the row position is valid.
     */
    public boolean isRowValid(int rowIndex)
    {
        // Only the min value decides row validity, and a null entry in units counts as valid.
        CellSettings  unit = this.getUnit(rowIndex);
        if(unit != null)
        {
        	java.math.BigDecimal min = unit.getMin();
		
        	if (!validator.isValidMin(min))
        	{
        		return false;
        	}
        }

        return true;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // keys[1] announces a new CellSettings in the new value and keys[0] a removed one in the
        // old value; values of other types and other property names are ignored.
        if (evt.getPropertyName().equals(keys[1]))
        {
            Object newval = evt.getNewValue();
            if (newval instanceof CellSettings )
            {
                this.addUnit((CellSettings ) newval);
            }
            return;
        }

        if (evt.getPropertyName().equals(keys[0]))
        {
            Object oldval = evt.getOldValue();
            if (oldval instanceof CellSettings )
            {
                this.removeUnit((CellSettings) oldval);
            }
        }
    }

	public static java.math.BigDecimal getDefaultGain() {
		return defaultGain;
	}

	public static java.math.BigDecimal getDefaultLoss() {
		return defaultLoss;
	}

	public static void setDefaultGain(java.math.BigDecimal defaultGain) {
		HardwareSettingsTableModel.defaultGain = defaultGain;
	}

	public static void setDefaultLoss(java.math.BigDecimal defaultLoss) {
		HardwareSettingsTableModel.defaultLoss = defaultLoss;
	}

	public static java.math.BigDecimal getDefaultTilt() {
		return defaultTilt;
	}

	public static void setDefaultTilt(java.math.BigDecimal defaultTilt) {
		HardwareSettingsTableModel.defaultTilt = defaultTilt;
	}

	public static java.math.BigDecimal getMaxTilt() {
		return maxTilt;
	}

	public static void setMaxTilt(java.math.BigDecimal maxTilt) {
		HardwareSettingsTableModel.maxTilt = maxTilt;
	}

	public static java.math.BigDecimal getMinTilt() {
		return minTilt;
	}

	public static java.math.BigDecimal getMaxPower() {
		return maxPower;
	}

	public static java.math.BigDecimal getMinPower() {
		return minPower;
	}

	public static java.math.BigDecimal getMaxGain() {
		return maxGain;
	}

	public static void setMinTilt(java.math.BigDecimal minTilt) {
		HardwareSettingsTableModel.minTilt = minTilt;
	}

	public static void setMaxPower(java.math.BigDecimal maxPower) {
		HardwareSettingsTableModel.maxPower = maxPower;
	}

	public static void setMinPower(java.math.BigDecimal minPower) {
		HardwareSettingsTableModel.minPower = minPower;
	}

	public static void setMaxGain(java.math.BigDecimal maxGain) {
		HardwareSettingsTableModel.maxGain = maxGain;
	}
	
	/**
	 * Ten resource strings built once in the static initializer through decode and looked up by
	 * position.
	 */
	private static final String[] keys;

	static{
		keys = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};
    }

	// Reverses the XOR masking applied to the resource keys
	private static String decode(String value) {
		char[] k = value.toCharArray();
		for (int keyIndex = 0; keyIndex < k.length; keyIndex++) {
			int mask;
			// The mask cycles every five characters, with positions 0 and 4 sharing one value; for
			// example index 7 gives 7 % 5 = 2, so mask 9. Because XOR undoes itself, applying
			// decode twice returns the input.
			switch (keyIndex % 5) {
			case 0:
				mask = 72;
				break;
			case 1:
				mask = 8;
				break;
			case 2:
				mask = 9;
				break;
			case 3:
				mask = 88;
				break;
			default:
				mask = 72;
				break;
			}
			k[keyIndex] = (char) (k[keyIndex] ^ mask);
		}
		// Interned, so equal results share one String instance.
		return new String(k).intern();
	}
}
