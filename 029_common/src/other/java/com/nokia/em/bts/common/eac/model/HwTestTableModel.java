/*
 * HwTestTableModel is an abstract Swing table model that shows and edits the entries of a
 * HwTestSetModel, held in a rows list set by setRows. Each view column is mapped to one of the
 * COLUMN_ constants through columnMap. setColumnMap, setColumnNames and setRows must be called
 * before the table asks for data. Reads and writes convert the view column with toModelColumn and
 * switch on the model column. Writes pass through checkEditAllowed and end with a cell update
 * event.
 */
package com.nokia.em.bts.common.eac.model;

import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.hwmodel.ExtendedSlotState;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwManagementScenario;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.edittable.EditTableCell;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.CellPolicy;
import com.nokia.widgets.table.CellStateProvider;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class HwTestTableModel extends AbstractTableModel implements
		CellPolicy, CellStateProvider {

	/**
	 * These are fixed model column ids; where each one appears in the view is set by columnMap.
	 */
	public static final int COLUMN_ID = 0;

	public static final int COLUMN_NAME = 1;

	public static final int COLUMN_TYPE = 2;

	public static final int COLUMN_ACTIVE = 3;

	public static final int COLUMN_RESULT = 4;

	public static final int COLUMN_TESTED = 5;

	public static final int COLUMN_SELECTED = 6;

	public static final int COLUMN_STATUS = 7;

	public static final int COLUMN_ICON = 8;

	public static final int COLUMN_NOTE = 9;

	public static final int COLUMN_COMMENT = 10;

	/**
	 * Indexed by view column, and read directly by getColumnName.
	 */
	private String[] columnNames;

	/**
	 * columnMap[view] gives the model column. For example, {COLUMN_NAME, COLUMN_SELECTED} makes
	 * toModelColumn(1) return 6 and toViewColumn(6) return 1.
	 */
	private int[] columnMap;

	protected Translator translator;

	protected List<ItemNode> rows;

	protected HwTestSetModel testSet;

	public HwTestTableModel(HwTestSetModel testSet) {
		// The translator is looked up for the concrete subclass, not for this abstract class.
		this.translator = TranslatorFactory.getInstance().getTranslator(getClass());
		this.testSet = testSet;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		Class<?> clazz = null;
		switch (toModelColumn(column)) {
		case COLUMN_ID:
			clazz = Integer.class;
			break;
		case COLUMN_NAME:
			clazz = String.class;
			break;
		case COLUMN_SELECTED:
			clazz = Boolean.class;
			break;
		case COLUMN_COMMENT:
			clazz = Integer.class;
			break;
		case COLUMN_NOTE:
			clazz = Integer.class;
			break;
		case COLUMN_TESTED:
			clazz = Boolean.class;
			break;
		case COLUMN_STATUS:
			clazz = Enum.class;
			break;
		case COLUMN_ICON:
			clazz = EditTableCell.class;
			break;
		// COLUMN_TYPE, COLUMN_ACTIVE and COLUMN_RESULT fall through to String.
		default:
			clazz = String.class;
		}
		return clazz;
	}

	@Override
	public int getColumnCount() {
		// The column count equals the length of the map, so a hidden model column has no view
		// index.
		return columnMap.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	public List<ItemNode> getRows() {
		return rows;
	}

	public ItemNode getRow(int rowIndex) {
		return rows.get(rowIndex);
	}

	/**
	 * An untested entry shows strings[1]. A tested FAULTY entry shows strings[0], and any other
	 * tested entry shows strings[2], each translated.
	 */
	private String getResultText(ItemNode test) {
		if (!test.isTested()) { 
			return translator.translate(strings[1]); 
		} else {
			return (test.getTestStatus() == ItemNode.TestStatus.FAULTY) ? translator.translate(strings[0]) : translator.translate(strings[2]);
		}
	}

	private EditTableCell createIconCell(ItemNode test) {
		EditTableCell cell = new EditTableCell("");
		// The icon marks entries that have been edited.
		cell.setIcon(test.isModified() ? IconFactory.getModifiedIcon() : IconFactory.getDefaultIcon()); 
		return cell;
	}

	private ItemNode.TestStatus parseResult(Object value) {
		// A value matching translated strings[4] gives FAULTY and one matching strings[3] gives
		// OK; anything else, including null, gives NOT_TESTED.
		ItemNode.TestStatus status = ItemNode.TestStatus.NOT_TESTED;
		if (translator.translate(strings[4]).equals(value)) {
			status = ItemNode.TestStatus.FAULTY;
		} else if (translator.translate(strings[3]).equals(value)) {
			status = ItemNode.TestStatus.OK;
		}
		return status;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ItemNode test = getRow(rowIndex);
		Object value = null;
		// COLUMN_ACTIVE has no case here, so its value is null and isCellEmpty reports it as
		// empty.
		switch (toModelColumn(columnIndex)) {
		case COLUMN_ID:
			value = test.getId();
			break;
		case COLUMN_NAME:
			value = test.getName();
			break;
		case COLUMN_TYPE:
			value = test.getType();
			break;
		case COLUMN_TESTED:
			value = test.isTested();
			break;
		case COLUMN_NOTE:
			value = test.getNote();
			break;
		case COLUMN_COMMENT:
			value = test.getComment();
			break;
		case COLUMN_SELECTED:
			value = test.isSelected();
			break;
		case COLUMN_RESULT:
			value = getResultText(test);
			break;
		case COLUMN_STATUS:
			value = test.getStatus();
			break;
		case COLUMN_ICON:
			value = createIconCell(test);
			break;
		}
		return value;
	}

	@Override
	public boolean isCellEnabled(int rowIndex, int columnIndex) {
		// Every cell of a row is enabled only while that row is selected, whatever the column.
		return rows.get(rowIndex).isSelected();
	}

	@Override
	public boolean isCellEmpty(int rowIndex, int columnIndex) {
		// A cell is empty when its value is null or its text is blank.
		return getValueAt(rowIndex, columnIndex) == null
				|| getValueAt(rowIndex, columnIndex).toString().trim().length() == 0;
	}

	@Override
	public boolean isCellVisible(int rowIndex, int columnIndex) {
		return true;
	}

	public void setColumnMap(int[] map) {
		this.columnMap = map;
	}

	public void setColumnNames(String[] names) {
		this.columnNames = names;
	}

	public void setRows(List<ItemNode> rows) {
		this.rows = rows;
	}

	public int toViewColumn(int modelCol) {
		for (int i = 0; i < columnMap.length; i++) {
			if (columnMap[i] == modelCol) {
				return i;
			}
		}
		// Returns -1 for a model column that the map does not show. toModelColumn passes -1
		// straight back.
		return -1;
	}

	public int toModelColumn(int viewCol) {
		if (viewCol == -1) {
			return viewCol;
		}
		return columnMap[viewCol];
	}

	// Editing is refused while a snapshot is being opened or in secured mode.
	public boolean checkEditAllowed() {
		// The snapshot check comes first and shows a warning. The secured check follows and shows
		// an info message.
		if (CoreAssetRegistry.getCoreAsset().isSnapshotOpening()) {
			DialogUtil.showWarning(translator.translate(strings[7]));
			return false;
		}
		
		if (CoreAssetRegistry.isSecured()) {
			DialogUtil.showInfo(translator.translate(strings[6]));
			return false;
		}
		return true;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (!checkEditAllowed()) {
			// A refused edit returns before any change or update event.
			return;
		}
		ItemNode test = getRow(rowIndex);
		switch (toModelColumn(columnIndex)) {
		case COLUMN_SELECTED:
			setSelected(test, (Boolean) aValue);
			break;
		case COLUMN_RESULT:
			// A result edit clears the old result and sets the parsed status, but it does not mark
			// the entry modified.
			test.clearResult();
			test.setTestStatus(parseResult(aValue));
			break;
		case COLUMN_TESTED:
			test.clearResult();
			boolean selected = (Boolean) aValue;
			test.setTested(selected);
			// Ticking tested marks the entry FAULTY, and unticking it marks it NOT_TESTED.
			ItemNode.TestStatus status = selected ? ItemNode.TestStatus.FAULTY : ItemNode.TestStatus.NOT_TESTED;
			test.setTestStatus(status);
			break;
		case COLUMN_ACTIVE:
			// Only the translated strings[5] selects ON_ENABLE; any other value selects
			// OFF_DISABLE. The entry is prepared and marked modified only when the action changes.
			HwManagementScenario.Action action = translator.translate(strings[5]).equals(aValue)
					? HwManagementScenario.Action.ON_ENABLE
					: HwManagementScenario.Action.OFF_DISABLE;
			if (!action.equals(test.getAction())) {
				prepareForEdit(test);
				test.setAction(action);
				test.setModified(true);
			}
			break;
		}
		// The update event fires for every allowed edit, including columns that have no case.
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	private void setSelected(ItemNode test, boolean selected) {
		// Setting the same value again does nothing, so the modified flag is not raised.
		if (selected != test.isSelected()) {
			prepareForEdit(test);
			test.setSelected(selected);
			test.setModified(true);
		}
	}

	/**
	 * The first edit clears the result and sets the status to NOT_SENT, while a later edit of an
	 * already modified entry calls reset. Callers run this before writing the new value.
	 */
	protected void prepareForEdit(ItemNode test) {
		if (!test.isModified()) {
			test.clearResult();
			test.setStatus(ExtendedSlotState.Status.NOT_SENT);
		} else {
			test.reset();
		}
	}

	public HwTestSetModel getTestSet() {
		return testSet;
	}

	/**
	 * Holds the translation keys set up by the static block and passed to translator.translate.
	 */
	private static final String[] strings;

	static {
		// Decodes the message strings; each character is XOR-ed with a five-step mask.
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 5) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 106;
					break;
				case 2:
					mask = 59;
					break;
				case 3:
					mask = 76;
					break;
				default:
					mask = 86;
					break;
				}
				chars[i] = (char) (chars[i] ^ mask);
				i++;
			} while (i < chars.length);
			// Each decoded key is interned and stored at its original index.
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
}
