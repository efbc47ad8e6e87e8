/*
 * Table model for a site's alarm section, where each row is a hardware input element fetched from
 * the shared commissioning settings by row, direction and section name. Contact type, severity and
 * the two numeric limit columns are handled here, and other columns go to the base class. Enum
 * values are shown through the combo label maps built in the constructor, and typed numbers are
 * parsed back on edit. Out-of-range numbers read back as empty so the missing-value check marks
 * them. Editing and editability checks also change row flags in the settings model.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.Limit.ResultCategory;
import com.nokia.em.bts.common.eac.model.Limit.Severity;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.util.ui.ComboItem;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement.Direction;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Model for the Alarm sections
 */
public class P extends AbstractSiteTableModel
{
	private static final long serialVersionUID = 1L;

	public static final int COLUMN_CONTACT_TYPE = 4;
	public static final int COLUMN_SEVERITY = 5;
	public static final int COLUMN_FIRST_VALUE = 6;
	public static final int COLUMN_SECOND_VALUE = 7;

	/**
	 * Maps each enum value to the combo item the table displays; EMPTY gets a blank label. A value
	 * with no entry reads back as null.
	 */
	private Map<ResultCategory, ComboItem<ResultCategory>> contactTypeLabels = new HashMap<ResultCategory, ComboItem<ResultCategory>>();
	private Map<Severity, ComboItem<Severity>> severityLabels = new HashMap<Severity, ComboItem<Severity>>();

	private static final String[] STRINGS;

	static
	{
		// Message keys used by the constructor's label lookups and by the key comparison in
		// setValueAt, decoded once at class load.
		String[] encoded = { "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = decode(encoded[index]);
		}
	}

	// Reverses the XOR scrambling of the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask repeats every five characters by position, so applying decode twice returns
			// the input.
			switch (index % 5) {
			case 0:
				mask = 50;
				break;
			case 1:
				mask = 105;
				break;
			case 2:
				mask = 51;
				break;
			case 3:
				mask = 118;
				break;
			default:
				mask = 124;
				break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Sets the labels for the NC/NO column and the severity column
	 * 
	 * @param model
	 * @param sectionName
	 */
	public P(CommissioningSettings2 model, String sectionName)
	{
		super(model, sectionName);
		// Labels are built once here, so getValueAt hands out the same ComboItem instances on
		// every call.
		severityLabels.put(Severity.MINOR, new ComboItem<Severity>(Severity.MINOR, getMessage(STRINGS[2])));
		severityLabels.put(Severity.MAJOR, new ComboItem<Severity>(Severity.MAJOR, getMessage(STRINGS[3])));
		severityLabels.put(Severity.CRITICAL, new ComboItem<Severity>(Severity.CRITICAL, getMessage(STRINGS[4])));
		severityLabels.put(Severity.EMPTY, new ComboItem<Severity>(Severity.EMPTY, ""));
		contactTypeLabels.put(ResultCategory.NORMALLY_CLOSED, new ComboItem<ResultCategory>(ResultCategory.NORMALLY_CLOSED, getMessage(STRINGS[1])));
		contactTypeLabels.put(ResultCategory.NORMALLY_OPEN, new ComboItem<ResultCategory>(ResultCategory.NORMALLY_OPEN, getMessage(STRINGS[0])));
		contactTypeLabels.put(ResultCategory.EMPTY, new ComboItem<ResultCategory>(ResultCategory.EMPTY, ""));
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean editable = true;
		Set<Integer> allSCFLines = model.hasScfEntry();
		List<Integer> inputSCFLines = model.createDefaultScf();
		List<Integer> scfLineNames = model.getSupportedNames();
		if (allSCFLines.size() > 0) {
			for (Integer scfLine : allSCFLines) {
				if (inputSCFLines.contains(scfLine)) {
					if (rowIndex + 1 == scfLineNames.get(inputSCFLines.indexOf(scfLine))) {
						editable = false;
					}
				}
			}
		}
		// The loop below locks the row paired with any input line whose OUTPUT element at that
		// line minus one is active. If this row's element is still active, it is deactivated and
		// the row flagged, so asking about editability can change model state.
		HwElement hwElement = model.getHwElement(rowIndex, getScenarioSection(), getSectionName());
		for (Integer inputLine : inputSCFLines) {
			if (model.getHwElement(inputLine - 1, Direction.OUTPUT, getSectionName()).isActive() && rowIndex + 1 == scfLineNames.get(inputSCFLines.indexOf(inputLine))) {
				if (hwElement.isActive()) {
					hwElement.setActive(false);
					model.flagRow(rowIndex + 1);
				}
				editable = false;
			}
		}
		// A disabled element locks every column, including those deferred to the base class.
		if (hwElement.getState() == HwElement.State.DISABLED) {
			editable = false;
		}

		// The four alarm columns are also locked when the element is in mains break and inactive.
		// These cases do not consult the base class, which the default case combines by AND.
		switch (columnIndex) {
			case COLUMN_CONTACT_TYPE:
				if (hwElement.getState() == HwElement.State.MAINSBREAK && !hwElement.isActive()) {
					editable = false;
				}
				break;
			case COLUMN_SEVERITY:
				if (hwElement.getState() == HwElement.State.MAINSBREAK && !hwElement.isActive()) {
					editable = false;
				}
				break;
			case COLUMN_FIRST_VALUE:
				if (hwElement.getState() == HwElement.State.MAINSBREAK && !hwElement.isActive()) {
					editable = false;
				}
				break;
			case COLUMN_SECOND_VALUE:
				if (hwElement.getState() == HwElement.State.MAINSBREAK && !hwElement.isActive()) {
					editable = false;
				}
				break;
			default:
				editable = super.isCellEditable(rowIndex, columnIndex) && editable;
				break;
		}

		return editable;
	}

	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		HwElement hwElement = model.getHwElement(rowIndex, getScenarioSection(), getSectionName());
		switch (columnIndex)
		{
			case COLUMN_CONTACT_TYPE:
				// The value must be a ComboItem such as getValueAt returns; any other type raises
				// ClassCastException.
				hwElement.setContactType(((ComboItem<ResultCategory>)value).getValue());
				break;
			case COLUMN_SEVERITY:
				hwElement.setSeverity(((ComboItem<Severity>)value).getValue());
				break;
			case COLUMN_FIRST_VALUE:
				hwElement.setFirstValue(parseCellValue(value));
				break;
			case COLUMN_SECOND_VALUE:
				hwElement.setSecondValue(parseCellValue(value));
				break;
			default:
				super.setValueAt(value, rowIndex, columnIndex);
				break;
		}
		fireTableCellUpdated(rowIndex, columnIndex);
		// For the element whose key matches the stored key, the row flag follows the active state,
		// using the same 1-based row number as isCellEditable.
		if (STRINGS[5].equals(hwElement.getKey())) {
			if (hwElement.isActive()) {
				model.unflagRow(rowIndex + 1);
			} else {
				model.flagRow(rowIndex + 1);
			}
		}
	}

	/**
	 * An empty string becomes 0; anything else must be a numeric String. Example: "12" gives 12,
	 * "abc" throws NumberFormatException and a non-String throws ClassCastException.
	 */
	private int parseCellValue(Object value) {
		int result = 0;
		if (!"".equals(value)) {
			result= Integer.parseInt((String)value); 
		}
		return result;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object result = null;
		HwElement hwElement = model.getHwElement(rowIndex, getScenarioSection(), getSectionName());
		switch (columnIndex) {
		case COLUMN_CONTACT_TYPE:
			result = contactTypeLabels.get(hwElement.getContactType());
			break;
		case COLUMN_SEVERITY:
			result = severityLabels.get(hwElement.getSeverity());
			break;
		case COLUMN_FIRST_VALUE:
			result = hwElement.getFirstValue();
			// A stored value outside the range is shown as empty. Example: range {1,10} with value
			// 0 yields "", which isValueMissing then reports as missing.
			result = isInRange((Integer)result, CommissioningSettings2.getFirstRange()) ? result : "";
			break;
		case COLUMN_SECOND_VALUE:
			result = hwElement.getSecondValue();
			result = isInRange((Integer)result, CommissioningSettings2.getSecondRange()) ? result : "";
			break;
		default:
			result = super.getValueAt(rowIndex, columnIndex);
			break;
		}
		return result;
	}

	/**
	 * Both bounds are inclusive; range must hold at least two elements, minimum then maximum.
	 */
	private boolean isInRange(int value, int[] range) {
		boolean result = true;
		if (value < range[0] || value > range[1]) {
			result = false;
		}
		return result;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		Class result = null;
		switch (columnIndex) {
		case COLUMN_CONTACT_TYPE:
			result = String.class;
			break;
		case COLUMN_SEVERITY:
			result = String.class;
			break;
		case COLUMN_FIRST_VALUE:
			result = Integer.class;
			break;
		case COLUMN_SECOND_VALUE:
			result = Integer.class;
			break;
		default:
			result= super.getColumnClass(columnIndex);
			break;
		}
		return result;
	}

	@Override
	public boolean isValueMissing(int row, int column) {
		boolean result = false;
		HwElement hwElement = model.getHwElement(row, getScenarioSection(), getSectionName());
		switch (column) {
		case COLUMN_CONTACT_TYPE:
			result = (hwElement.getContactType() == null || hwElement.getContactType().equals(ResultCategory.EMPTY));
			break;
		case COLUMN_SEVERITY:
			result = (hwElement.getSeverity() == null || hwElement.getSeverity().equals(Severity.EMPTY));
			break;
		case COLUMN_FIRST_VALUE:
		case COLUMN_SECOND_VALUE:
			// Goes through getValueAt, so an out-of-range number counts as missing just like an
			// empty cell.
			result = ("".equals(getValueAt(row, column)));
			break;
		default:
			result = super.isValueMissing(row, column);
			break;
		}
		return result;
	}

	@Override
	public boolean isNotEditable(int row, int column) {
		// In the special section type, the base check is made one column to the right of the
		// requested one.
		return super.isNotEditable(row, column + (HwModelConstants.SPECIAL_TYPE.equals(getSectionName()) ? 1 : 0));
	}

	@Override
	protected Direction getScenarioSection()
	{
		// Every row lookup in this model uses INPUT; only isCellEditable also reads OUTPUT
		// elements.
		return HardwareManagement.Direction.INPUT;
	}
}
