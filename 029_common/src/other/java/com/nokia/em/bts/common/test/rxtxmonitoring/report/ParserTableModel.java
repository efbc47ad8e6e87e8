package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.CellFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Field2;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Property;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Statistic;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.DebugFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model presenting the values, statistics and limits of parser samples.
 */
public class ParserTableModel extends DebugFlags {
	
	/**
	 * Zero'th column index.
	 */
	private static final int COLUMN_ZERO = 0;
	
	/**
	 * Once'th column index.
	 */
	private static final int COLUMN_ONE = 1;
	
	/**
	 * Twice'th column index.
	 */
	private static final int COLUMN_TWO = 2;
	
	/**
	 * Thrice'th column index.
	 */
	private static final int COLUMN_THREE = 3;
	
	/**
	 * Fourth column index.
	 */
	private static final int COLUMN_FOUR = 4;
	
	/**
	 * Row labels
	 */
	protected String[] rowLabels;
	
	/**
	 * Cell formatter
	 */
	protected CellFormatter formatter;
	
	/**
	 * Static block initialization.
	 */
	
	private static final String[] strings;
	static {
		String[] values = new String[5];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
		values[3] = decode("");
		values[4] = decode("");
		strings = values;
	}

	/**
	 * Decodes a XOR-encoded string constant.
	 *
	 * @param encoded the encoded string
	 * @return the decoded, interned string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 7;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 14;
					break;
				default:
					key = 28;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Creates a new parser table model with the provided parameters.
	 * 
	 * @param entity the entity assigned to this model
	 * @param samples the samples assigned to this model
	 */
	public ParserTableModel(Entity entity, List<Field2> samples) {
		this.entity = entity;
		this.samples = samples;
		this.columnNames = getColumnNames();
		this.rowLabels = buildRowLabels();
		formatter = new CellFormatter();
		fireTableStructureChanged();
	}
	
	/**
	 * Gets the model's column names.
	 * 
	 * @return the column names
	 */
	@Override
	protected String[] getColumnNames() {
		List<String> columnElements = new ArrayList<String>();
		
		columnElements.add(ReportUtil.localize(strings[COLUMN_THREE]));
		columnElements.add(ReportUtil.localize(strings[COLUMN_ONE]));
		columnElements.add(ReportUtil.localize(strings[COLUMN_ZERO]));
		columnElements.add(ReportUtil.localize(strings[COLUMN_FOUR]));
		columnElements.add(ReportUtil.localize(strings[COLUMN_TWO]));
				
		return (String[]) columnElements.toArray(new String[columnElements.size()]);
	}
	
	/**
	 * Builds row labels that depend on number of samples and its names.
	 * 
	 * @return the row labels
	 */
	private String[] buildRowLabels() {
		boolean f = ReportConfig.stopEarly;
		List<String> elements = new ArrayList<String>();
		for (Field2 sample : samples) {
			elements.add(ReportUtil.sampleLabel(sample));
			if(f)
			break;
		}
		return (String[]) elements.toArray(new String[elements.size()]);
	}
	

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		if (!hasNoData(entity)) {
			return rowLabels.length;
		} else {
			return 0;
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		Property property = getProperty(row);
		if ((row <= getRowCount() - 1 && row >= 0) && (column <= getColumnCount() - 1 && column >= 0)) {
			if (entity == null) {
				return "";
			} else if (column == 0) {
				return rowLabels[row];
			} else if (property != null) {
				return formatCell(column, property);
			} else {
				return "";
			}
		} else {
			return "";
		}

	}

	/**
	 * Determines whether given <code>o</code> is null, has no
	 * samples or has empty samples set.
	 *
	 * @param o the Entity to check
	 * @return <code>true</code> if there is no data
	 *         <code>false</code> otherwise
	 */
	private boolean hasNoData(Entity o) {
		return o == null ||
			o.getSamples() == null ||
			o.getSamples().isEmpty();
	}
	
	/**
	 * Sets the value to cell.
	 *
	 * @param number the column number
	 * @param property property to use
	 * @return the string representation of value to be set into cell
	 */
	private String formatCell(final int number, final Property property) {
		Statistic statistic = property.getStatistic();
		String min = property.getLowerText();
		String max = property.getUpperText();

		if (number == COLUMN_ONE) {
			return formatter.format(statistic.getValue(), property.getFormat());
		} else if (number == COLUMN_TWO) {
			return formatStatistic(statistic);
		} else if (number == COLUMN_THREE) {
			return formatter.format(min, property.getFormat());
		} else if (number == COLUMN_FOUR) {
			return formatter.format(max, property.getFormat());
		}
		return "";
	}
	
	@Override
	public String getColumnName(int index) {
		return columnNames[index];
	}
}
