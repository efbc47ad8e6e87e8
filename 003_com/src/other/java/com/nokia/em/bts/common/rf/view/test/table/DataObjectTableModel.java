/*
 * A read-only Swing table model that shows a list of RfUnit rows in four columns: unit id, loss,
 * sample count and offset. Each column's value comes from a getter looked up by column index.
 * Column headers come from the message bundle at construction. setRows replaces the whole list and
 * tells listeners that the whole table changed. The EditableTableModel checks report every cell as
 * valid, unselected and unflagged.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.dataobject.RfUnit;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.table.EditableTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class DataObjectTableModel extends DefaultTableModel implements EditableTableModel
{
	public static final int COLUMN_INDEX_0 = 0;

	public static final int COLUMN_INDEX_1 = 1;

	public static final int COLUMN_INDEX_2 = 2;

	public static final int COLUMN_INDEX_3 = 3;

	private static final int DEFAULT_COLUMN_COUNT = 4;

	private List<RfUnit> rows = new ArrayList<RfUnit>();

	private List<String> columnNames = new ArrayList<>();

	/**
	 * Maps each column index to the RfUnit getter that yields its value; getValueAt needs an entry
	 * for every index from 0 to 3.
	 */
	private Map<Integer, Function<RfUnit, Object>> columnGetters;

	private static final String[] s;
	static
	{
		s = new String[] {decode(""), decode(""), decode(""), decode("")};
	}

	private static final MessageBundle messages = TranslatorFactory.getInstance().getBundle(MessageKeys.class);

	public DataObjectTableModel()
	{
		// Header i names column i, so this add order fixes which translated key heads which getter
		// column.
		columnNames.add(messages.getMessage(s[1]));
		columnNames.add(messages.getMessage(s[2]));
		columnNames.add(messages.getMessage(s[3]));
		columnNames.add(messages.getMessage(s[0]));
		initColumnGetters();
	}

	private void initColumnGetters()
	{
		columnGetters = new HashMap<>();
		columnGetters.put(COLUMN_INDEX_0, (Function<RfUnit, Object>)RfUnit::getUnitId);
		columnGetters.put(COLUMN_INDEX_1, (Function<RfUnit, Object>)RfUnit::getLoss);
		columnGetters.put(COLUMN_INDEX_2, (Function<RfUnit, Object>)RfUnit::getSampleCount);
		columnGetters.put(COLUMN_INDEX_3, (Function<RfUnit, Object>)RfUnit::getOffset);
	}

	public void clearRows()
	{
		setRows(Collections.emptyList());
	}

	public void setRows(List<RfUnit> newRows)
	{
		rows.clear();
		// The new rows are copied into this model's own list, so later changes to the caller's
		// list do not reach the table; a null list throws.
		rows.addAll(newRows);
		fireTableChanged(new TableModelEvent(this));
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		final RfUnit row = rows.get(rowIndex);

		// A column index outside 0 to 3 finds no getter and fails here.
		return columnGetters.get(columnIndex).apply(row);
	}

	@Override
	public boolean isCellEditable(final int row, final int col)
	{
		return false;
	}

	@Override
	public boolean isSelected(int row, int col)
	{
		return false;
	}

	@Override
	public boolean isValid(int row, int col)
	{
		return true;
	}

	@Override
	public boolean isFlagged(int row, int col)
	{
		return false;
	}

	@Override
	public int getRowCount()
	{
		// rows and columnNames are still null if these methods run from the superclass
		// constructor, because field initializers run only after it returns; in that case 0 rows
		// and DEFAULT_COLUMN_COUNT columns are reported.
		return Optional.ofNullable(rows).map(List::size).orElse(0);
	}

	@Override
	public int getColumnCount()
	{
		return columnNames != null ? columnNames.size() : DEFAULT_COLUMN_COUNT;
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return columnNames.get(columnIndex);
	}

	private static String decode(String encoded)
	{
		// Each character is XORed with a repeating five-value key.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 23;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 62;
					break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
