package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Field2;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Property;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Statistic;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.DebugFlags;

import java.util.ArrayList;
import java.util.List;

/**
 * Table model presenting a summary of the values and statistics of parser samples.
 */
public class ParserSummaryTableModel extends DebugFlags {
	
	/**
	 * Data of rows.
	 */
	private String[] rowLabels;
	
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
	 * Static block initialization.
	 */
	private static final String[] strings;
	static {
		String[] values = new String[3];
		values[0] = decode("");
		values[1] = decode("");
		values[2] = decode("");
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
					key = 2;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 122;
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
	public ParserSummaryTableModel(Entity entity, List<Field2> samples) {
		this.entity = entity;
		this.samples = samples;
		this.columnNames = getColumnNames();
		this.rowLabels = buildRowLabels();
	}
	
	@Override
	public String getColumnName(int index) {
		return columnNames[index];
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
	public int getRowCount() {
		if (!hasNoData(entity)) {
			return rowLabels.length;
		} else {
			return 0;
		}
	}

	/**
	 * Determines whether given <code>dm</code> is null, has no
	 * samples or has empty samples set.
	 *
	 * @param dm the Entity to check
	 * @return <code>true</code> if there is no data,
	 *         <code>false</code> otherwise
	 */
	private boolean hasNoData(Entity dm) {
		return dm == null || 
			dm.getSamples() == null ||
			dm.getSamples().isEmpty();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int column) {
		Field2 sample = getSample(row);
		Property property = getProperty(row);
		if ((row <= getRowCount() - 1 && row >= 0) && (column <= getColumnCount() - 1 && column >= 0)) {
			if (entity == null) {
				return "";
			} else if (column == COLUMN_ZERO) {
				return rowLabels[row];
			} else if (property != null) {
				return formatCell(column, property, sample);
			} else {
				return "";
			}
		} else {
			return "";
		}
	}
	
	/**
	 * Sets the value to cell.
	 * 
	 * @param number the column number
	 * @param property property to use
	 * @param sample sample to use
	 * @return the string representation of value to be set into cell
	 */
	private String formatCell(final int number, final Property property, final Field2 sample) {
		Statistic statistic = property.getStatistic();
		if (number == COLUMN_ONE)
			return ReportUtil.formatValue(sample.isTemperature(), statistic.getValue());
		else if (number == COLUMN_TWO) {
			return formatStatistic(statistic);
		}
		return "";
	}

	@Override
	protected String[] getColumnNames() {
		List<String> elements = new ArrayList<String>();
		
		elements.add(ReportUtil.localize(strings[COLUMN_TWO]));
		elements.add(ReportUtil.localize(strings[COLUMN_ONE]));
		elements.add(ReportUtil.localize(strings[COLUMN_ZERO]));
		
		return (String[]) elements.toArray(new String[elements.size()]);
	}
}
