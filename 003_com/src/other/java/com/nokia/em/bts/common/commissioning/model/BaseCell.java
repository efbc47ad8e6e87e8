/*
 * Abstract cell model that subclasses complete by supplying validity, per-number values, number
 * support, compatibility checks and loading from RAML entries. A cell is identified by its integer
 * cellId, which alone drives equals, hashCode and ordering. A separate number, parsed from text or
 * left at UNSET, feeds getCurrentValue and isCurrentNumberSupported. Each cell also keeps
 * de-duplicated lists of id strings and labels, an optional AbstractCell, and a CellHardware; the
 * row and slot queries return 0, and the match queries return false, when the hardware is absent.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.CellHardware;
import com.nokia.em.bts.common.hwmodel.HardwareType;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public abstract class BaseCell implements Comparable<BaseCell> {

	/**
	 * Marks a number that has not been set or could not be parsed; isNumberSet tests against the
	 * same -1.
	 */
	public static final int UNSET = -1;

	/**
	 * Text such as "12" becomes 12, while null or non-numeric text leaves the number at -1 and
	 * logs a warning. The hardware built here receives name's field-initializer value, because
	 * field initializers run before this constructor body.
	 */
	public BaseCell(final int cellId, final String number) {
		logger = Logger.getLogger(getClass());
		try {
			this.number = Integer.valueOf(number);
		} catch (final NumberFormatException e) {
			this.number = -1;
			logger.warn(messages[1] + number + messages[0]);
		}
		this.cellId = cellId;
		ids = new ArrayList<String>(6);
		labels = new ArrayList<String>();
		hardware = new CellHardware(false, 0.0, 0.0, null, name, new ArrayList<>());
	}

	/**
	 * cell must be non-null because its id is read at once. The number starts unset, and a
	 * non-null hardware is renamed to this cell's name.
	 */
	public BaseCell(final AbstractCell cell, final String name, final CellHardware hardware) {
		logger = Logger.getLogger(getClass());
		this.hardware = hardware;
		this.name = name;
		cellId = cell.getCellId();
		this.cell = cell;
		ids = new ArrayList<String>(6);
		labels = new ArrayList<String>();
		number = -1;
		if (this.hardware != null) {
			this.hardware.setName(this.name);
		}
	}

	public boolean hasIds() {
		try {
			return ids.size() > 0;
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	public void clearIds() {
		ids.clear();
	}

	public abstract boolean isValid();

	public abstract double getValueFor(int i);

	public abstract boolean isNumberSupported(int value);

	public abstract boolean isCompatibleWith(BaseCell b, int bNumber, int aNumber);

	public abstract void loadFromRaml(List<RamlEntry> ramlEntries);

	/**
	 * The argument is converted to its string form, so this removes the matching id value rather
	 * than the element at index id.
	 */
	public void removeId(final int id) {
		ids.remove(String.valueOf(id));
	}

	public boolean containsId(final int id) {
		return ids.contains(String.valueOf(id));
	}

	/**
	 * Adds only when absent, so calling addId(5) twice leaves a single "5" and idCount stays 1.
	 */
	public void addId(final int id) {
		try {
			if (!ids.contains(String.valueOf(id))) {
				ids.add(String.valueOf(id));
			}
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	public int idCount() {
		return ids.size();
	}

	public AbstractCell getCell() {
		return cell;
	}

	public void setCell(final AbstractCell cell) {
		this.cell = cell;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(final int number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Duplicates are ignored, in the same way as addId.
	 */
	public void addLabel(final String label) {
		try {
			if (!labels.contains(label)) {
				labels.add(label);
			}
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	public void removeLabel(final String label) {
		labels.remove(label);
	}

	public void clearLabels() {
		labels.clear();
	}

	/**
	 * Returns the list held by this cell, so a caller's edits change its labels directly.
	 */
	public List<String> getLabels() {
		return labels;
	}

	public int getCellId() {
		return cellId;
	}

	public void setCellId(final int cellId) {
		this.cellId = cellId;
	}

	/**
	 * Returns false when either side is null; otherwise the hardware's intersects check decides.
	 */
	public boolean matchesHardware(final Set<HardwareUnit> set) {
		try {
			if (hardware == null || set == null) {
				return false;
			}
			return hardware.intersects(set);
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Returns false on null; otherwise it delegates to the hardware's isParent check.
	 */
	public boolean matchesHardware(final HardwareUnit unit) {
		try {
			if (hardware == null || unit == null) {
				return false;
			}
			return hardware.isParent(unit);
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Returns null when there is no hardware; otherwise the active items are cast unchecked to a
	 * set of hardware units.
	 */
	@SuppressWarnings("unchecked")
	public Set<HardwareUnit> getHardwareSet() {
		try {
			if (hardware != null) {
				return (Set<HardwareUnit>) hardware.getActiveItems();
			}
			return null;
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	public void setHardware(final CellHardware hardware) {
		this.hardware = hardware;
	}

	public CellHardware getHardware() {
		return hardware;
	}

	/**
	 * Requires hardware to be set, unlike the row and slot getters, which fall back to 0.
	 */
	public int getHardwareIndex() {
		return hardware.getMaximum();
	}

	public int getHardwareRow() {
		try {
			if (hardware != null) {
				return hardware.getMinimum();
			}
			return 0;
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	public int getHardwareSlot() {
		try {
			if (hardware != null) {
				return hardware.getLevel();
			}
			return 0;
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Two cells are equal whenever their cellId matches, whatever their number, name, ids or
	 * hardware.
	 */
	@Override
	public boolean equals(final Object obj) {
		try {
			if (obj == null) {
				return false;
			}
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof BaseCell)) {
				return false;
			}
			final BaseCell other = (BaseCell) obj;
			if (cellId == other.getCellId()) {
				return true;
			}
			return false;
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Built from cellId alone so it agrees with equals; for example, cellId 7 gives 36.
	 */
	@Override
	public int hashCode() {
		return 29 + cellId;
	}

	public boolean isCurrentNumberSupported() {
		return isNumberSupported(getNumber());
	}

	/**
	 * Orders ascending by cellId: cells 3 and 8 give a negative result, and equal ids return 0
	 * through equals.
	 */
	@Override
	public int compareTo(final BaseCell rhs) {
		try {
			if (equals(rhs)) {
				return 0;
			}
			return (Integer.valueOf(getCellId()).compareTo(Integer.valueOf(rhs.getCellId())));
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	/**
	 * Passes the current number to the subclass even when it is UNSET, so getValueFor receives -1
	 * in that case.
	 */
	public double getCurrentValue() {
		return getValueFor(number);
	}

	/**
	 * Returns true only when the hardware and its parent both exist and hardwareType equals what
	 * the parent's allUnitsActive returns.
	 */
	public boolean matchesHardwareType(final HardwareType hardwareType) {
		try {
			try {
				if (hardware == null || hardwareType == null) {
					return false;
				}
				try {
					if (hardware.getParent() != null) {
						return hardwareType.equals(hardware.getParent().allUnitsActive());
					}
					return false;
				} catch (final NumberFormatException e) {
					throw e;
				}
			} catch (final NumberFormatException e) {
				throw e;
			}
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	public boolean isNumberSet() {
		try {
			return number != -1;
		} catch (final NumberFormatException e) {
			throw e;
		}
	}

	protected int number;
	/**
	 * Ids are held as decimal strings, so addId, removeId and containsId each convert their int
	 * with String.valueOf.
	 */
	protected List<String> ids;
	protected String name = "";
	protected List<String> labels;
	protected int cellId;
	protected AbstractCell cell;
	protected CellHardware hardware;
	protected Logger logger;
	/**
	 * Warning text placed around the rejected input by the text-number constructor.
	 */
	private static final String[] messages;
	static {
		final String[] strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
		messages = strings;
	}

	// Decodes an encoded string constant by XOR with a repeating five-value key.
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		int i = 0;
		do {
			final int key;
			switch (i % 5) {
			case 0:
				key = 45;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 125;
				break;
			default:
				key = 47;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
