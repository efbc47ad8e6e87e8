package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.validator.RETSettingsModelValidator;
import com.nokia.em.bts.common.component.module.ModuleFormatter;
import com.nokia.em.bts.common.hwmodel.ContentSource;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.jalsalor.widgets.table.EditableTableModelPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * Component table model.
 * 
 */
@SuppressWarnings("PMD")
public class HardwareTableModel extends AbstractTableModel implements EditableTableModelPolicy, PropertyChangeListener
{

	/** Message keys (0-7) and property names (8-9), stored encoded. */
	private static final String KEY_ME_0 = decode("");
	private static final String KEY_ME_1 = decode("");
	private static final String KEY_ME_2 = decode("");
	private static final String KEY_ME_3 = decode("");
	private static final String KEY_ME_4 = decode("");
	private static final String KEY_ME_5 = decode("");
	private static final String KEY_ME_6 = decode("");
	private static final String KEY_ME_7 = decode("");
	private static final String KEY_ME_8 = decode("");
	private static final String KEY_ME_9 = decode("");

	/** Messages. */
	protected static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(HardwareTableModel.class);

	/** Serial no. index. */
	public static final int COLUMN_SERIAL = 0;

	/** Unit index. */
	public static final int COLUMN_UNIT = 1;

	/** Carrier index. */
	public static final int COLUMN_CARRIER = 2;

	/** Frequency index. */
	public static final int COLUMN_FREQUENCY = 3;

	/** Gain index. */
	public static final int COLUMN_GAIN = 4;

	/** Power index. */
	public static final int COLUMN_POWER = 5;

	/** Enabled index. */
	public static final int COLUMN_ENABLED = 6;

	/** Module index. */
	public static final int COLUMN_MODULE = 7;

	/**
	 * Table rows.
	 */
	protected List<HardwareItem> items = new ArrayList<HardwareItem>();

	private Set<ContentSource> changedItems = new HashSet<ContentSource>();

	/** Validator */
	private RETSettingsModelValidator validator = new RETSettingsModelValidator();

	/** Minimum level. */
	private static BigDecimal minLevel;

	/** Maximum level. */
	private static BigDecimal maxLevel;

	/** Minimum offset. */
	private static BigDecimal minOffset;

	/** Maximum offset. */
	private static BigDecimal maxOffset;

	/** Minimum tilt. */
	private static BigDecimal minTilt;

	/** Maximum tilt. */
	private static BigDecimal maxTilt;

	/** Minimum angle. */
	private static BigDecimal minAngle;

	/** Maximum angle. */
	private static BigDecimal maxAngle;

	/**
	 * Decodes a stored string by XOR-ing each character with a repeating key.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 21;
					break;
				case 1:
					key = 65;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 5;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	public int getColumnCount()
	{
		return 8;
	}

	public int getRowCount()
	{
		return items.size();
	}

	public Object getValueAt(int row, int column)
	{
		Object value = null;
		HardwareItem item = items.get(row);

		switch (column)
		{
			case COLUMN_SERIAL:
				value = item.getSerial();
				break;

			case COLUMN_UNIT:
				value = item.getUnit();
				break;

			case COLUMN_CARRIER:
				value = item.getCarrier();
				break;

			case COLUMN_FREQUENCY:
				value = item.getFrequency();
				break;

			case COLUMN_GAIN:
				value = item.getGain();
				break;

			case COLUMN_POWER:
				value = item.getPower();
				break;

			case COLUMN_ENABLED:
				value = item.getEnabled();
				break;

			case COLUMN_MODULE:
				value = ModuleFormatter.format(item);
				break;

			//$CASES-OMITTED$
			default:

				break;
		}

		return value;
	}

	public void setValueAt(Object value, int row, int column)
	{
		HardwareItem item = items.get(row);
		BigDecimal decimal;
		ContentSource source;

		switch (column)
		{
			case COLUMN_UNIT:
				source = (ContentSource) value;
				item.setUnit(source);
				if (source.isFromFile())
				{
					setValueAt(true, row, COLUMN_ENABLED);
				}
				if (source.getFile() != null || (source.isFromText() && source.isFromFile()))
				{
					setValueAt(null, row, COLUMN_FREQUENCY);
					setValueAt(null, row, COLUMN_GAIN);
				}
				fireTableRowsUpdated(row, row);
				break;

			case COLUMN_CARRIER:
				decimal = (BigDecimal) value;
				item.setCarrier(decimal);
				fireTableCellUpdated(row, column);
				break;

			case COLUMN_FREQUENCY:
				decimal = (BigDecimal) value;
				item.setFrequency(decimal);
				fireTableRowsUpdated(row, row);
				break;

			case COLUMN_GAIN:
				decimal = (BigDecimal) value;
				item.setGain(decimal);
				fireTableRowsUpdated(row, row);
				break;

			case COLUMN_POWER:
				decimal = (BigDecimal) value;
				item.setPower(decimal);
				fireTableRowsUpdated(row, row);
				break;

			case COLUMN_ENABLED:
				item.setEnabled((Boolean) value);
				fireTableRowsUpdated(row, row);
				break;

			//$CASES-OMITTED$
			default:
				break;
		}
	}

	public String getColumnName(int column)
	{
		String name = null;

		switch (column)
		{
			case COLUMN_SERIAL:
				name = messages.getString(KEY_ME_1);
				break;

			case COLUMN_UNIT:
				name = messages.getString(KEY_ME_0);
				break;

			case COLUMN_CARRIER:
				name = messages.getString(KEY_ME_5);
				break;

			case COLUMN_FREQUENCY:
				name = messages.getString(KEY_ME_2);
				break;

			case COLUMN_GAIN:
				name = messages.getString(KEY_ME_4);
				break;

			case COLUMN_POWER:
				name = messages.getString(KEY_ME_7);
				break;

			case COLUMN_ENABLED:
				name = messages.getString(KEY_ME_6);
				break;

			case COLUMN_MODULE:
				name = messages.getString(KEY_ME_3);
				break;

			//$CASES-OMITTED$
			default:

				break;
		}

		return name;
	}

	public Class<?> getColumnClass(int column)
	{
		Class<?> result = null;

		switch (column)
		{
			case COLUMN_SERIAL:
				result = Integer.class;
				break;

			case COLUMN_UNIT:
				result = ContentSource.class;
				break;

			case COLUMN_CARRIER:
			case COLUMN_FREQUENCY:
			case COLUMN_GAIN:
			case COLUMN_POWER:
				result = BigDecimal.class;
				break;

			case COLUMN_ENABLED:
				result = Boolean.class;
				break;

			//$CASES-OMITTED$
			default:

				result = String.class;
				break;
		}

		return result;
	}

	public boolean isCellEditable(int row, int column)
	{
		boolean editable = false;

		if (column == COLUMN_SERIAL || column == COLUMN_MODULE)
		{
			editable = false;
		}
		else if (column == COLUMN_FREQUENCY || column == COLUMN_GAIN)
		{
			HardwareItem item = items.get(row);
			if (item.getUnit().getFile() != null || (item.getUnit().isFromText() && item.getUnit().isFromFile()))
			{
				editable = false;
			}
			else
			{
				editable = true;
			}
		}
		else
		{
			editable = true;
		}

		return editable;
	}

	public void addChangedItem(ContentSource item)
	{
		changedItems.add(item);
	}

	public Set<ContentSource> getChangedItems()
	{
		return changedItems;
	}

	/**
	 * Adds a hardware item (row) to the table.
	 * 
	 * @param item
	 *            hardware item to add.
	 */
	public void addItem(HardwareItem item)
	{
		items.add(item);
	}

	/**
	 * Removes a hardware item (row) from the table.
	 * 
	 * @param item
	 *            item to remove.
	 */
	public void removeItem(HardwareItem item)
	{
		items.remove(item);
	}

	/**
	 * Retrieves a hardware item (row) at position specified.
	 * 
	 * @param position
	 *            target row index.
	 */
	public HardwareItem getItem(int position)
	{
		return items.get(position);
	}

	/**
	 * Returns items.
	 * 
	 * @return items.
	 */
	public List<HardwareItem> getItems()
	{
		return items;
	}

	/**
	 * Checks whether the paired frequency/gain cell of the row already holds a value.
	 */
	public boolean isCellExcluded(int row, int column)
	{
		Object frequency = null;
		Object gain = null;
		boolean retValue = false;

		frequency = getValueAt(row, COLUMN_FREQUENCY);
		gain = getValueAt(row, COLUMN_GAIN);

		switch (column)
		{
			case COLUMN_FREQUENCY:
				if (gain != null)
				{
					retValue = true;
				}
				break;

			case COLUMN_GAIN:
				if (frequency != null)
				{
					retValue = true;
				}
				break;
			//$CASES-OMITTED$
			default:
				break;
		}
		return retValue;
	}

	/**
	 * Checks whether a cell value is blank
	 */
	public boolean isCellBlank(int row, int column)
	{
		boolean retValue = false;
		Object value = null;

		value = getValueAt(row, column);
		switch (column)
		{
			case COLUMN_CARRIER:
			case COLUMN_FREQUENCY:
			case COLUMN_GAIN:
			case COLUMN_POWER:
				retValue = value == null;
				break;
			//$CASES-OMITTED$
			default:
				break;
		}

		return retValue;
	}

	/**
	 * Returns true when the cell is blank or its value passes validation.
	 */
	public boolean hasValidationError(int row, int column)
	{
		if (isCellBlank(row, column))
		{
			return true;
		}
		boolean retValue = true;

		HardwareItem item = getItem(row);
		if (column == COLUMN_FREQUENCY)
		{
			List<?> errors = validator.validateFrequency(item);
			retValue = errors.size() == 0;
		}
		else if (column == COLUMN_GAIN)
		{
			List<?> errors = validator.validateGain(item);
			retValue = errors.size() == 0;
		}
		else if (column == COLUMN_POWER)
		{
			List<?> errors = validator.validatePower(item);
			retValue = errors.size() == 0;
		}
		else if (column == COLUMN_CARRIER)
		{
			List<?> errors = validator.validateCarrier(item);
			retValue = errors.size() == 0;
		}

		return retValue;
	}

	/**
	 * Checks whether the power value of the row is valid.
	 * 
	 * @param row
	 *            target row.
	 * @return whether the row is valid.
	 */
	public boolean isRowValid(int row)
	{
		boolean retValue = true;
		HardwareItem item = getItem(row);
		if (item != null)
		{
			BigDecimal gain = item.getPower();
			retValue = validator.isPowerValid(gain);
		}
		return retValue;
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		if (event.getPropertyName().equals(KEY_ME_8))
		{
			Object newValue = event.getNewValue();
			if (newValue instanceof HardwareItem)
			{
				addItem((HardwareItem) newValue);
			}
			return;
		}

		if (event.getPropertyName().equals(KEY_ME_9))
		{
			Object oldValue = event.getOldValue();
			if (oldValue instanceof HardwareItem)
			{
				removeItem((HardwareItem) oldValue);
			}
		}
	}

	/**
	 * Returns the minimum level.
	 * 
	 * @return minLevel.
	 */
	public static BigDecimal getMinLevel()
	{
		return minLevel;
	}

	/**
	 * Returns the maximum level.
	 * 
	 * @return maxLevel.
	 */
	public static BigDecimal getMaxLevel()
	{
		return maxLevel;
	}

	/**
	 * Sets the minimum level.
	 * 
	 * @param minimumLevel
	 *            minimum level to be set.
	 */
	public static void setMinLevel(BigDecimal minimumLevel)
	{
		minLevel = minimumLevel;
	}

	/**
	 * Sets the maximum level.
	 * 
	 * @param maximumLevel
	 *            maximum level to be set.
	 */
	public static void setMaxLevel(BigDecimal maximumLevel)
	{
		maxLevel = maximumLevel;
	}

	/**
	 * Returns the minumum offset.
	 * 
	 * @return min offset.
	 */
	public static BigDecimal getMinOffset()
	{
		return minOffset;
	}

	/**
	 * Sets the minimum offset.
	 * 
	 * @param minimumOffset
	 *            minimum offset to be set.
	 */
	public static void setMinOffset(BigDecimal minimumOffset)
	{
		minOffset = minimumOffset;
	}

	/**
	 * Returns the maximum offset.
	 * 
	 * @return max offset.
	 */
	public static BigDecimal getMaxOffset()
	{
		return maxOffset;
	}

	/**
	 * Sets the maximum offset.
	 * 
	 * @param maximumOffset
	 *            maximum offset to be set.
	 */
	public static void setMaxOffset(BigDecimal maximumOffset)
	{
		maxOffset = maximumOffset;
	}

	/**
	 * Returns the minimum tilt.
	 * 
	 * @return minimum tilt.
	 */
	public static BigDecimal getMinTilt()
	{
		return minTilt;
	}

	/**
	 * Returns the maximum tilt.
	 * 
	 * @return maximum tilt.
	 */
	public static BigDecimal getMaxTilt()
	{
		return maxTilt;
	}

	/**
	 * Returns the minimum angle.
	 * 
	 * @return minimum angle.
	 */
	public static BigDecimal getMinAngle()
	{
		return minAngle;
	}

	/**
	 * Returns the maximum angle.
	 * 
	 * @return maximum angle.
	 */

	public static BigDecimal getMaxAngle()
	{
		return maxAngle;
	}

	/**
	 * Sets the minimum tilt.
	 * 
	 * @param minimumTilt
	 *            minimum tilt to be set.
	 */
	public static void setMinTilt(BigDecimal minimumTilt)
	{
		minTilt = minimumTilt;
	}

	/**
	 * Sets the maximum tilt.
	 * 
	 * @param maximumTilt
	 *            maximum tilt to be set.
	 */
	public static void setMaxTilt(BigDecimal maximumTilt)
	{
		maxTilt = maximumTilt;
	}

	/**
	 * Sets the minimum angle.
	 * 
	 * @param minimumAngle
	 *            minimum angle to be set.
	 */
	public static void setMinAngle(BigDecimal minimumAngle)
	{
		minAngle = minimumAngle;
	}

	/**
	 * Sets the maximum angle.
	 * 
	 * @param maximumAngle
	 *            maximum angle to be set.
	 */
	public static void setMaxAngle(BigDecimal maximumAngle)
	{
		maxAngle = maximumAngle;
	}
}
