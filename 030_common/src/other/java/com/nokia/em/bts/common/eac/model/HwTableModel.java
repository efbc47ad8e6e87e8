/*
 * Presents hardware test items as a Swing table, mapping each visible column to one of the
 * COLUMN_* type codes through columnIndexes so that subclasses can choose which columns appear and
 * in what order. Callers must set the column indexes, column names and item list before the table
 * asks for counts or values. Reads turn an item into a cell value by column type, and writes first
 * pass the snapshot and read-only checks in checkEditable. Write paths change the action, active
 * flag, presence or test result on the EacItem and then fire a cell update, so listeners see each
 * accepted edit.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.eac.model.EacItem.TestResultStatus;
import com.nokia.em.bts.common.hwmodel.UnusedItemOption.ProgressState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareManagement.ActionType;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.common.edittable.IconTextValue;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.table.CellEditRules;
import com.nokia.widgets.table.TableCellRules;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class HwTableModel extends AbstractTableModel implements
		CellEditRules, TableCellRules {

	/**
	 * Column type codes, not view positions: the view position of a type is found with findColumn,
	 * and the type at a view position is found with getColumnType.
	 */
	public final static int COLUMN_ID = 0;
	public final static int COLUMN_NAME = 1;
	public final static int COLUMN_TYPE = 2;
	public final static int COLUMN_ENABLED = 3;
	public final static int COLUMN_STATE = 7;
	public final static int COLUMN_STATUS_TEXT = 4;
	public final static int COLUMN_PRESENT = 5;
	public final static int COLUMN_ACTIVE = 6;
	public final static int COLUMN_EXTRA = 9;
	public static final int COLUMN_ICON = 8;
	public static final int COLUMN_LAST = 10;

	protected MessageBundle translator;
	protected HwTestModel testModel;
	/**
	 * Maps each view column to a type code, so its length is the column count and columnNames must
	 * hold the same number of entries.
	 */
	private int[] columnIndexes;
	private String[] columnNames;
	protected List<EacItem> items;

	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

	// Restores an encoded string constant of this class.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
			case 0:
				mask = 108;
				break;
			case 1:
				mask = 61;
				break;
			case 2:
				mask = 6;
				break;
			case 3:
				mask = 57;
				break;
			default:
				mask = 77;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	public HwTableModel(HwTestModel model) {
		testModel = model;
        translator = MessageBundleFactory.getInstance().getBundle(getClass());
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (getColumnType(columnIndex)) {
		case COLUMN_ID:
			return Integer.class;
		case COLUMN_NAME:
			return String.class;
		case COLUMN_ACTIVE:
			return Boolean.class;
		case COLUMN_STATE:
			return Enum.class;
		case COLUMN_PRESENT:
			return Boolean.class;
		case COLUMN_ICON:
			return IconTextValue.class;
		case COLUMN_EXTRA:
			return Integer.class;
		case COLUMN_LAST:
			return Integer.class;
		}
		return String.class;
	}

	@Override
	public int getColumnCount() {
		return columnIndexes.length;
	}

	public int findColumn(int type) {
		// Linear search, returning the first view position with this type, or -1 when the type is
		// not shown, for example findColumn(COLUMN_ICON) on a table without an icon column.
		for (int i = 0; i < columnIndexes.length; i++) {
			if (columnIndexes[i] == type) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	public EacItem getItem(int rowIndex) {
		return items.get(rowIndex);
	}

	private IconTextValue getIcon(EacItem item) {
		IconTextValue tv = new IconTextValue("");
		tv.setIcon(item.isEnabled() ? Icons.getEnabledIcon() : Icons.getDisabledIcon());
		return tv;
	}

	public int getColumnType(int column) {
		// -1 is passed through unchanged because Swing table events use -1 for "all columns", so
		// it never indexes the array.
		return column == -1 ? column : columnIndexes[column];
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	public List<EacItem> getItems() {
		return items;
	}

	private String getStatusText(EacItem item) {
		// A missing unit takes precedence over its test result, and only FAULTY gets its own text;
		// OK and NOT_TESTED share the third message.
		return !item.isPresent() ? translator.getString(STRINGS[2])
				: item.getTestResult() == TestResultStatus.FAULTY ? translator
						.getString(STRINGS[3]) : translator
						.getString(STRINGS[1]);
	}

	private TestResultStatus toStatus(Object value) {
		// Starts at NOT_TESTED and compares the value to two translated texts in turn, so text
		// that matches neither leaves the status NOT_TESTED.
		TestResultStatus status = TestResultStatus.NOT_TESTED;
		status = translator.getString(STRINGS[7]).equals(value) ? TestResultStatus.FAULTY
				: status;
		status = translator.getString(STRINGS[6]).equals(value) ? TestResultStatus.OK
				: status;
		return status;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		EacItem item = getItem(rowIndex);
		switch (getColumnType(columnIndex)) {
		case COLUMN_ID:
			value = item.getId();
			break;
		case COLUMN_NAME:
			value = item.getName();
			break;
		case COLUMN_TYPE:
			value = item.getType();
			break;
		case COLUMN_ENABLED:
			break;
		case COLUMN_PRESENT:
			value = item.isPresent();
			break;
		case COLUMN_STATUS_TEXT:
			value = getStatusText(item);
			break;
		case COLUMN_ACTIVE:
			value = item.isActive();
			break;
		case COLUMN_STATE:
			value = item.getState();
			break;
		case COLUMN_ICON:
			value = getIcon(item);
			break;
		case COLUMN_EXTRA:
			value = item.getExtraValue();
			break;
		case COLUMN_LAST:
			value = item.getLastValue();
			break;
		}
		return value;
	}

	@Override
	public boolean isEditable(int rowIndex, int columnIndex) {
		return items.get(rowIndex).isActive();
	}

	@Override
	public boolean isBlank(int rowIndex, int columnIndex) {
		return getValueAt(rowIndex, columnIndex) == null
				|| getValueAt(rowIndex, columnIndex).toString().trim()
						.length() == 0;
	}

	public boolean isEditableCell(int rowIndex, int columnIndex) {
		return true;
	}

	public void setColumnIndexes(int[] columnIndexes) {
		this.columnIndexes = columnIndexes;
	}

	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public void setItems(List<EacItem> items) {
		this.items = items;
	}

	public boolean checkEditable() {
		// A snapshot being opened is checked before read-only mode, so the user sees at most one
		// dialog per attempt and the edit is refused.
		if (AppContext.getInstance().isSnapshotOpening()) {
			Dialogs.showInfo(translator.getString(STRINGS[5]));
			return false;
		}
		if (AppContext.isReadOnly()) {
			Dialogs.showWarning(translator.getString(STRINGS[4]));
			return false;
		}
		return true;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (checkEditable()) {
			EacItem item = getItem(rowIndex);
			switch (getColumnType(columnIndex)) {
			case COLUMN_ENABLED:
				// Any value other than the translated enable text, including null, yields
				// OFF_DISABLE, and nothing changes when the item already holds the chosen action.
				ActionType action = translator.getString(STRINGS[0]).equals(value) ? ActionType.ON_ENABLE
						: ActionType.OFF_DISABLE;
				if (!action.equals(item.getAction())) {
					prepareItem(item);
					item.setAction(action);
					item.setModified(true);
				}
				break;
			case COLUMN_PRESENT:
				item.clearState();
				// The value is unboxed, so a null Boolean would throw here; marking a unit present
				// sets it FAULTY and marking it absent sets it NOT_TESTED.
				item.setPresent((Boolean) value);
				item.setTestResult((Boolean) value ? TestResultStatus.FAULTY
						: TestResultStatus.NOT_TESTED);
				break;
			case COLUMN_STATUS_TEXT:
				item.clearState();
				item.setTestResult(toStatus(value));
				break;
			case COLUMN_ACTIVE:
				applyFlag(item, (Boolean) value);

			}
			// Fires for every accepted edit, even one on a column with no write branch.
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}

	private void applyFlag(EacItem item, boolean value) {
		// Only a real change resets progress and marks the item modified, so setting the same flag
		// again leaves it unchanged.
		if (value != item.isActive()) {
			prepareItem(item);
			item.setActive(value);
			item.setModified(true);
		}
	}

	protected void prepareItem(EacItem item) {
		// A disabled item is cleared and set to NOT_SENT instead of reset, so it shows as not yet
		// sent after an edit.
		if (!item.isEnabled()) {
			item.clearState();
			item.setState(ProgressState.NOT_SENT);
			return;
		}
		item.reset();
	}

	public HwTestModel getTestModel() {
		return testModel;
	}
}
