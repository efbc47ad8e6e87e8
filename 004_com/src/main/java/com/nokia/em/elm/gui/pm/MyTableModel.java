package com.nokia.em.elm.gui.pm;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.pm.FloatPerformanceValueImpl;
import com.nokia.em.elm.model.pm.LongPerformanceValueImpl;
import com.nokia.em.elm.model.pm.Measurement;
import com.nokia.em.elm.model.pm.PerformanceValue;
import com.nokia.em.elm.model.pm.PerformanceValue.Type;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.widgets.edittable.PEditTableModel;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Data model class for the PM data table.
 * Rows are sorted by the first two columns (unit and measurement).
 */
public class MyTableModel extends AbstractTableModel implements PEditTableModel {

	private Vector<String> columnNames = new Vector<String>();
	private Vector<String> columnTooltips = new Vector<String>();
	/**
	 * Each row holds the unit text in cell 0, the measurement name in cell 1, and then one
	 * PerformanceValueWrapper per interval. Interval cells may wrap a null value.
	 */
	private Vector<Vector<Object>> data = new Vector<Vector<Object>>(); // Each Vector represents a row (left-to right)
	private String suspectIntervalTooltipTextLocalized = I18n.getI18n().getBaseBundle().getString("PmView.SuspectIntervalTooltip");
	
	/** Returns the row count in the table. 0 if no data. */
	public int getRowCount() {
		return data.size();
	}
	
	/** Returns the column count in the table. 0 if no data has been set. */
	public int getColumnCount() {
		return columnNames.size();
	}
	
	/** Returns the name of the given column. Empty string on error. */
	public String getColumnName(int column) {
		if (column >= getColumnCount())
			return "";
		return columnNames.get(column);
	}
	
	/** Returns the tooltip for a given column. May return null if the column has no tooltip. */
	public String getColumnTooltip(int column) {
		if (column >= 0 && column < getColumnCount())
			return columnTooltips.get(column);
		else
			return null;
	}
	
	/**
	 * Returns values to be displayed in the given cell. For now just returns the string value of
	 * the object in [row,column], if it exists. Returns null if none.
	 */
	public Object getValueAt(int row, int column) {
		if (row >= getRowCount() || column >= getColumnCount())
			return null;
		// Interval cells return the wrapper's preformatted text, so a padded null value is shown
		// as "-". Both bounds checks are upper bounds only.
		return data.get(row).get(column).toString();
	}
	
	/**
	 * Returns the PerformanceValue object in the given cell, null if none.
	 */
	public PerformanceValue getPerformanceValueAt(int row, int column) {
		if (row >= getRowCount() || column >= getColumnCount())
			return null;
		Object object = data.get(row).get(column);
		if (object instanceof PerformanceValueWrapper) {
			return ((PerformanceValueWrapper) object).value;
		} else {
			return null;
		}
	}
	
	/**
	 * Sets new data for table to be displayed. The data is retrieved from the
	 * given list of measurements. Also sets column headers according to the given
	 * view type. The view type is used to process the given measurements:
	 * view type "CURRENT" will pick only the current value in data, other view
	 * types need to be "aligned" so that each column has data coming from the
	 * same interval.
	 */
	public void setData(List<Measurement> measurements, Type viewType) {
		// After alignment, every kept row has the same number of values, and index i refers to the
		// same interval in every row. The header columns below depend on this.
		List<Pair<Measurement, List<PerformanceValue>>> alignedData = filterAndAlignMeasurements(measurements, viewType);
		
		int maxValuesCount = 0;
		
		Vector<Vector<Object>> newData = new Vector<Vector<Object>>();
		Vector<String> newColumnNames = new Vector<String>();
		Vector<String> newColumnTooltips = new Vector<String>();
		
		// iterate over all rows and build table model rows from that
		for (Pair<Measurement, List<PerformanceValue>> pair : alignedData) {
			Measurement measurement = pair.a;
			List<PerformanceValue> pmData = pair.b;
			// Rows whose block name starts with "/PRBS" are skipped, as are rows that have no
			// values.
			if ((measurement.getBlockName() != null && measurement.getBlockName().startsWith("/PRBS"))
					|| pmData.isEmpty()) {
				continue;
			}

			// Only the rows that are kept determine how many interval header columns are created.
			if (pmData.size() > maxValuesCount) {
				maxValuesCount = pmData.size();
			}
			
			Vector<Object> tmp = new Vector<Object>();
			String blockName = measurement.getBlockName();
			if (blockName == null) {
				blockName = "";
			}
			// A null block name is treated as empty, so the unit cell is just the unit SDN.
			tmp.add(measurement.getUnitSdn() + blockName.trim());
			tmp.add(measurement.getHumanReadableMeasurementName());
			for (PerformanceValue pv : pmData) {
				tmp.add(new PerformanceValueWrapper(pv, measurement));
			}
			newData.add(tmp);
		}
		
		// set column headers
		// For Current view, only one value column is needed, named "Value".
		// Other views get one column per interval, with the interval time as header.
		newColumnNames.add(I18n.getI18n().getBaseBundle().getString("PmView.TableColumnNameUnit"));
		newColumnNames.add(I18n.getI18n().getBaseBundle().getString("PmView.TableColumnNameMeasurement"));
		newColumnTooltips.add(null);
		newColumnTooltips.add(null);
		
		if (viewType == Type.CURRENT) {
			newColumnNames.add(I18n.getI18n().getBaseBundle().getString("PmView.TableColumnNameValue"));
			newColumnTooltips.add(null);
		}
		else {
			// the tooltip translation is a MessageFormat pattern taking the interval time
			String headerTooltipPattern = viewType == Type.AVERAGE_15_MIN ?
					I18n.getI18n().getBaseBundle().getString("PmView.HeaderTooltip15min") : I18n.getI18n().getBaseBundle().getString("PmView.HeaderTooltip24hour");
			
			// Headers start at the latest end time among non-null values and step back one
			// interval per column. For example, a 15 min view ending at 12:00 gets 12:00, 11:45,
			// 11:30. This clone is the one that gets shifted.
			Calendar endTime = getEndTime(alignedData);
			// Only one of these two steps is non-zero for a given type, so each column moves back
			// exactly one interval.
			int monitoringTimeCALHOURS = viewType == Type.AVERAGE_24_HOUR ? 24 : 0;
			int monitoringTimeCALMINUTES = viewType == Type.AVERAGE_15_MIN ? 15 : 0;
			for (int i = 0; i < maxValuesCount; i++) {
				Date date = endTime.getTime();
				newColumnNames.add(DateFormat.getDateInstance().format(date) + "\n" +
						DateFormat.getTimeInstance().format(date));
				newColumnTooltips.add(MessageFormat.format(headerTooltipPattern, DateFormat.getDateTimeInstance().format(date)));
				endTime.add(Calendar.HOUR, -monitoringTimeCALHOURS);
				endTime.add(Calendar.MINUTE, -monitoringTimeCALMINUTES);
			}
		}
		
		// Sort based on filtered and aligned data
		sortTableRows(newData);
		
		// A structure change is fired only when the column count changes. Otherwise listeners get
		// a data change plus a rename event so that they can relabel the existing columns.
		if (newColumnNames.size() != columnNames.size()) {
			columnNames = newColumnNames;
			columnTooltips = newColumnTooltips;
			data = newData;
			fireTableStructureChanged();
		}
		else {
			columnNames = newColumnNames;
			columnTooltips = newColumnTooltips;
			data = newData;
			fireTableDataChanged();
			// Send a custom event to notify that column names have changed.
			fireTableChanged(new TableColumnsRenamedEvent(this));
		}
	}
	
	private void sortTableRows(Vector<Vector<Object>> newData) {
		Collections.sort(newData, new Comparator<Vector<Object>>() {
			@Override
			public int compare(Vector<Object> row1, Vector<Object> row2) {
				
				// Rows with fewer than two cells compare as equal. Every row built in setData has
				// at least two.
				if (row1.size() >= 2 && row2.size() >= 2) {
					String unit1 = row1.get(0).toString();
					String unit2 = row2.get(0).toString();
					String meas1 = row1.get(1).toString();
					String meas2 = row2.get(1).toString();
					
					// Rows are ordered by unit using the SDN comparator, and ties are broken by
					// plain string order of the measurement name.
					int ret = CommonSdns.SDN_COMPARATOR.compare(unit1, unit2);
					if (ret != 0)
						return ret;
					
					return meas1.compareTo(meas2);
				}
				return 0;
			}
		});
	}

	public boolean isCellDeleted(int row, int column) {
		return false;
	}
	
	public boolean isCellDisabled(int row, int column) {
		return false;
	}
	
	public boolean isCellModified(int row, int column) {
		return false;
	}
	
	public Class getCellClass(int row, int column) {
		return null;
	}
	
	public Class<?> getColumnClass(int column)
	{
		return String.class;
	}
    /**
     * Returns the text alignment index for the given column. Table header will be text aligned according to its column.
     */
    public int getColumnAlignment(int column)
    {
        // The unit and measurement columns are left aligned, and all interval columns are right
        // aligned.
        return column < 2 ? SwingConstants.LEFT : SwingConstants.RIGHT;
    }
    
    /**
     * A wrapper for PerformanceValue to be stored in the table model. Wraps the PM data and provides the table model
     * the string value to be displayed.
     */
    private class PerformanceValueWrapper {
    	String text;
    	Measurement measurement;
    	PerformanceValue value;
    	private PerformanceValueWrapper(PerformanceValue value, Measurement measurement) {
			this.value = value;
			this.measurement = measurement;
			
			// A space is placed before the data type text only when that text is non-empty.
			String unitSuffix = measurement.getDataType().toString();
			if (unitSuffix.length() > 0) {
				unitSuffix = " " + unitSuffix;
			}
			String measurementName = measurement.getMeasurementName();
	    	if (value == null) {
	    		this.text = "-";
		    } else if (value instanceof LongPerformanceValueImpl) {
				long v = ((LongPerformanceValueImpl) value).getLongValue();
				// A non-zero BER count is divided by 1e9 and shown in scientific form without a
				// unit, so 1500 becomes "1.5E-6". A zero value falls through and is shown as "0"
				// plus the unit suffix.
				if (measurementName.startsWith("BER") && v != 0) {
					text = new DecimalFormat("0.0E0").format(v / 1e9);
				} else {
					text = v + unitSuffix;
				}
	        } else if (value instanceof FloatPerformanceValueImpl) {
	        	float v = ((FloatPerformanceValueImpl) value).getFloatValue();
				// Floats always show three decimals, so 2.5 becomes "2.500".
				text = new DecimalFormat("0.000").format(v) + unitSuffix;
			} else {
				text = value.getValue() + unitSuffix;
			}
    	}
    	
    	@Override
    	public String toString() {
    		return text;
    	}
    }
    
    /**
     * A non-data event which indicates renamed column headers while the number of columns stays the same.
     */
    public class TableColumnsRenamedEvent extends TableModelEvent {
		public TableColumnsRenamedEvent(TableModel source) {
			super(source);
		}
    }
    
    /**
	 * Filters measurements for view. This is needed to remove the empty
	 * measurements that might exist in the list.
	 */
	private static List<Pair<Measurement, List<PerformanceValue>>> filterAndAlignMeasurements(
			List<Measurement> measurements, Type type) {
		
		List<Pair<Measurement, List<PerformanceValue>>> ret = new ArrayList<Pair<Measurement,List<PerformanceValue>>>();
		
		// 1. Filter out rows with no data
		for (Measurement meas : measurements) {
			// Measurements with no values for the requested type are left out of the result
			// entirely.
			List<PerformanceValue> pmData = meas.getMeasures(type);
			if (pmData.isEmpty()) {
				continue;
			}
			ret.add(new Pair<Measurement, List<PerformanceValue>>(meas, pmData));
		}
		
		// 2. The current view shows only the first value of each row
		if (type == Type.CURRENT) {
			for (Pair<Measurement, List<PerformanceValue>> pair : ret) {
				pair.b.subList(0, 1);
			}
			return ret;
		}
		else {
			// 3. Align the data so that each column holds values of the same
			// interval; missing intervals are padded with null items.
			return alignMeasurements(ret, type);
		}
	}
	
	/**
	 * Slot 0 is the latest start time and each following slot is one interval earlier. Values are
	 * matched to slots by index, so each list is expected to be ordered newest first. A null is
	 * inserted wherever a value does not fall within 10 seconds of its slot.
	 */
	private static List<Pair<Measurement, List<PerformanceValue>>> alignMeasurements(List<Pair<Measurement, List<PerformanceValue>>> allMeasurementsData, Type type) {
		
		// Find the interval range for all measurements
		Calendar startTime = null;
		Calendar endTime = null;
		for (Pair<Measurement, List<PerformanceValue>> pair : allMeasurementsData) {
			List<PerformanceValue> pmData = pair.b;
			for (PerformanceValue pv : pmData) {
				Calendar startTime2 = pv.getStartTime();
				if (startTime == null || startTime2.before(startTime)) {
					startTime = startTime2;
				}
				if (endTime == null || startTime2.after(endTime)) {
					endTime = startTime2;
				}
			}
		}
		
		if (startTime == null || endTime == null) {
			// no data
			return allMeasurementsData;
		}
		
		Logger.getLogger(MyTableModel.class).debug("PM Alignment process: type = "+type+", startTime = "+new SimpleDateFormat().format(startTime.getTime()));
		Logger.getLogger(MyTableModel.class).debug("PM Alignment process: type = "+type+", endTime = "+new SimpleDateFormat().format(endTime.getTime()));
		
		// Now iterate over the interval range and pad the rows with nulls if data is lacking
		// (normal case is for filling the first few intervals).
		Calendar iterateTime = Calendar.getInstance();
		iterateTime.setTime(endTime.getTime());
		
		// iterate over at most 200 intervals
		int timeChangeSecsHOUR = type == PerformanceValue.Type.AVERAGE_24_HOUR ? -24 : 0;
		int timeChangeSecsMINUTES = type == PerformanceValue.Type.AVERAGE_15_MIN ? -15 : 0;
		// At most 200 slots are walked. The loop stops once the slot reaches the earliest start
		// time.
		for (int i = 0; i < 200; i++) {
			for (Pair<Measurement, List<PerformanceValue>> pair : allMeasurementsData) {
				List<PerformanceValue> pmData = pair.b;
				// the iterated time and the next available data value may
				// differ by up to 10 seconds
				if (pmData.size() <= i || !isSameTime(pmData.get(i).getStartTime(), iterateTime)) {
					// Inserting a null shifts the remaining values one index later, so the value
					// is compared again against the next slot. The lists must accept insertion.
					pmData.add(i, null);
				}
			}
			
			// Iterate to the next slot
			if (isSameTime(iterateTime, startTime) || iterateTime.before(startTime)) {
				// we're done
				break;
			}
			else {
				iterateTime.add(Calendar.HOUR, timeChangeSecsHOUR);
				iterateTime.add(Calendar.MINUTE, timeChangeSecsMINUTES);
			}
		}
		
		// Cut the rows to at most 200 items
		for (Pair<Measurement, List<PerformanceValue>> pair : allMeasurementsData) {
			if (pair.b.size() > 200) {
				// subList returns a view backed by the padded list.
				pair.b = pair.b.subList(0, 200);
			}
		}
		
		// Find the length of the longest row up to its last non-null value. All rows
		// are normalized to that length so that each row shows the same number of intervals.
		int firstIndexForSection = 0;
		// Every row is cut or padded to the largest index just past any row's last non-null value.
		// For example, if rows have their last values at indexes 4 and 6, every row becomes 7
		// long.
		for (Pair<Measurement, List<PerformanceValue>> pair : allMeasurementsData) {
			// from back to front, find the last non-null value
			int firstIndexForThisSection = 0;
			for (int i = pair.b.size() - 1; i >= 0; i--) {
				if (pair.b.get(i) != null) {
					firstIndexForThisSection = i + 1;
					break;
				}
			}
			if (firstIndexForThisSection > firstIndexForSection) {
				firstIndexForSection = firstIndexForThisSection;
			}
		}
		
		for (Pair<Measurement, List<PerformanceValue>> pair : allMeasurementsData) {
			// normalize all rows in this section to max found value to make all ends match
			if (pair.b.size() > firstIndexForSection) {
				pair.b = pair.b.subList(0, firstIndexForSection);
			}
			else {
				// just add trailing null values..
				while (pair.b.size() < firstIndexForSection) {
					pair.b.add(null);
				}
			}
		}
		
		return allMeasurementsData;
	}
	
	private static boolean isSameTime(Calendar t1, Calendar t2) {
		// Two times match when they are at most 10 000 ms apart, and the bound is inclusive.
		long secs = 1000 * 10L; // give 10 second grace period
		return Math.abs(t1.getTimeInMillis() - t2.getTimeInMillis()) <= secs;
	}
	
	private Calendar getEndTime(List<Pair<Measurement, List<PerformanceValue>>> allMeasurementsData) {
		Calendar endTime = null;
		for (Pair<Measurement, List<PerformanceValue>> pair : allMeasurementsData) {
			List<PerformanceValue> pmData = pair.b;
			for (PerformanceValue pv : pmData) {
				if (pv != null && (endTime == null || pv.getEndTime().after(endTime))) {
					endTime = pv.getEndTime();
				}
			}
		}
		// A clone is returned so that the header loop's Calendar.add calls do not move a value's
		// own end time.
		return endTime != null ? (Calendar) endTime.clone() : null;
	}
	
	public String getCellToolTipText(int row, int column) {
		PerformanceValue pv = getPerformanceValueAt(row, column);
		// Only values marked SUSPECT_INTERVAL get a tooltip. Name cells and "-" cells return null.
		if (pv != null && pv.getStatus() == PerformanceValue.DataStatus.SUSPECT_INTERVAL) {
			return suspectIntervalTooltipTextLocalized;
		}
		else {
			return null;
		}
	}
    
}
