/*
 * Holds a list of licences and turns each into table cells: feature names and feature statuses
 * joined with commas, file id, element type, end time, capacity with "N/A" for -1, and a localized
 * activity text chosen by status. The column titles given to the constructor fix the column count,
 * and cell or header lookups outside the titles or the entry list yield an empty string.
 * setContents replaces every entry and fires a whole-table change so listening tables requery.
 * Cells are never editable, and the column model listener methods do nothing.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class PLicenceTableModel extends AbstractTableModel 
implements TableColumnModelListener {

	// TABLE COLUMN INDEXES

	protected final static int FEATURE_NAME_COLUMN_INDEX = 0;

	protected final static int FILE_ID_COLUMN_INDEX = 1;

	protected final static int ELEMENT_COLUMN_INDEX = 2;

	protected final static int END_TIME_COLUMN_INDEX = 3;

	protected final static int CAPACITY_COLUMN_INDEX = 4;

	protected static final int ACTIVITY_COLUMN_INDEX = 5;

	/**
	 * Indices match positions in the column titles array; if fewer than seven titles are given,
	 * the later columns are never reached, because getColumnCount and getValueAt both stop at the
	 * array length.
	 */
	protected static final int FEATURE_STATUS_COLUMN_INDEX = 6;

	/**
	 * Column headers
	 */

	protected String[] myColumnTitles;

	/**
	 * Data entries
	 */

	protected List<PLicence> myEntries = new ArrayList<PLicence>();

	/**
	 * columns count
	 */

	protected int myColumnsCount;

	/**
	 * Resource bundle
	 */

	private ResourceBundle myResourceBundle;
	
	/**
	 * Short timestamp format.
	 * 
	 */

	DateFormat myDateFormat;

	/**
	 * Class constructor
	 * 
	 * @param columnTitles
	 */

	public PLicenceTableModel(final String[] columnTitles) {

		super();

		myColumnTitles = columnTitles;

		// The count is fixed here, so the titles array must not be null or this line throws
		// NullPointerException.
		myColumnsCount = myColumnTitles.length;
		
		myDateFormat = TimestampFormatter.getShortFormatter();
		
		// The bundle is looked up for this class and supplies the localized activity texts in
		// getValueAt.
		myResourceBundle = I18n.getI18n().getBundle(getClass());

	}

	/**
	 * No of Columns in the model
	 * 
	 * @return int
	 */

	public int getColumnCount() {

		return myColumnsCount;

	}

	/**
	 * No of rows in the model
	 * 
	 * @return int
	 */

	public int getRowCount() {

		return myEntries.size();

	}

	/**
	 * Value shown in a cell; empty string for cells outside the model.
	 * 
	 * @return value
	 */

	public Object getValueAt(final int row, final int column) {

		// JTable only asks for valid cells, but this check lets other callers probe any row or
		// column without an IndexOutOfBoundsException.
		if (row < 0 || row >= myEntries.size() || column < 0
				|| column >= myColumnTitles.length) {

			return "";

		}

		PLicence licenceInRow = (PLicence) myEntries.get(row);

		// setContents copies the given list as is, so a null element can reach this point.
		if (licenceInRow == null) {

			return "";

		}

		switch (column) {

		case FEATURE_NAME_COLUMN_INDEX:

			Set<String> codes = licenceInRow.getFeatureCodes();

			Iterator<String> iter = codes.iterator();
			
			String featureCode = null;
			
			int i = 0;

			StringBuilder features = new StringBuilder();

			// Each name is appended with a trailing separator. For codes A and B named "X" and
			// "Y", the builder holds "X, Y, " and i is 2, so the last two characters are cut to
			// give "X, Y".
			while (iter.hasNext()) {

				++i;

				featureCode = (String) iter.next();

				features.append(licenceInRow.getFeatureName(featureCode)
						+ ", ");

			}

			String featureNames = features.toString();

			if (i > 1) {

				return featureNames.substring(0, (featureNames.length() - 2));

			} else {

				// With one code its name is looked up again so that null shows as an empty cell;
				// with no codes, featureCode is still null and is passed as null.
				return (licenceInRow.getFeatureName(featureCode) == null) ? ""
						: (licenceInRow.getFeatureName(featureCode));

			}

		case FILE_ID_COLUMN_INDEX:

			return (licenceInRow.getFileId() == null) ? ""
					: licenceInRow.getFileId();

		case ELEMENT_COLUMN_INDEX:

			return (licenceInRow.getElementType() == null) ? ""
					: licenceInRow.getElementType();

		case END_TIME_COLUMN_INDEX:

			// Returned without conversion so the renderer chosen for the Calendar column class can
			// format it.
			return licenceInRow.getEndTime();

		case CAPACITY_COLUMN_INDEX:

			// A capacity of -1 is shown as "N/A"; any other value is boxed as a Long.
			return (licenceInRow.getCapacity() == -1) ? "N/A"
					: (Long) licenceInRow.getCapacity();

		case ACTIVITY_COLUMN_INDEX:

			if (licenceInRow.getStatus() == null) {

				return "";

			}
			else {

					// Statuses are matched with equals, in order. Downloaded, deleted and unknown
					// states share the Unknown text, both expired states share the Expired text,
					// and a status with no match is shown raw.
					if (licenceInRow.getStatus().equals(PLicence.LICENCE_STATUS.ACTIVE)) {
						
						return myResourceBundle.getString("Common.Active_Text");

					} else if (licenceInRow.getStatus().equals(
							PLicence.LICENCE_STATUS.INACTIVE)) {
						
						return myResourceBundle.getString("PLicenceView.Inactive_Text");

					}

					else if (licenceInRow.getStatus().equals(

					PLicence.LICENCE_STATUS.EXPIRED)) {
						
						return myResourceBundle.getString("PLicenceView.Expired_Text");

					}

					else if (licenceInRow.getStatus().equals(

					PLicence.LICENCE_STATUS.NEWSTATE_VALID)) {
						
						return myResourceBundle.getString("PLicenceView.Valid_Text");

					}

					else if (licenceInRow.getStatus().equals(

					PLicence.LICENCE_STATUS.NEWSTATE_DOWNLOADED)) {
						
						return myResourceBundle.getString("PLicenceView.Unknown_Text");

					}

					else if (licenceInRow.getStatus().equals(

					PLicence.LICENCE_STATUS.NEWSTATE_DELETED)) {
						
						return myResourceBundle.getString("PLicenceView.Unknown_Text");

					}

					else if (licenceInRow.getStatus().equals(

					PLicence.LICENCE_STATUS.NEWSTATE_KEEP)) {
						
						return myResourceBundle.getString("PLicenceView.Keep_Text");

					}

					else if (licenceInRow.getStatus().equals(

					PLicence.LICENCE_STATUS.NEWSTATE_EXPIRED)) {
						
						return myResourceBundle.getString("PLicenceView.Expired_Text");

					}

					else if (licenceInRow.getStatus().equals(

					PLicence.LICENCE_STATUS.NEWSTATE_NOTSTARTED)) {

						return myResourceBundle.getString("PLicenceView.NotStarted_Text");

					}

					else if (licenceInRow.getStatus().equals(
							PLicence.LICENCE_STATUS.NEWSTATE_UNKNOWN)) {
						
						return myResourceBundle.getString("PLicenceView.Unknown_Text");

					} else {

						return licenceInRow.getStatus();

					}
					
				}
			
		// Every path of the activity case returns, so control never falls through into this case.
		// Feature statuses are joined exactly as feature names are, trimming the trailing ", "
		// only when there are two or more codes.
		case FEATURE_STATUS_COLUMN_INDEX:
			
			Set<String> featureStatusCodes = licenceInRow.getFeatureStatusCodes();

			Iterator<String> featureStatusIter = featureStatusCodes.iterator();
			
			String featureStatusCode = null;
			
			int featureStatusNo = 0;

			StringBuilder featureStatus = new StringBuilder();

			while (featureStatusIter.hasNext()) {

				++featureStatusNo;

				featureStatusCode = (String) featureStatusIter.next();

				featureStatus.append(licenceInRow.getFeatureStatus(featureStatusCode)
						+ ", ");

			}

			String featureStatuses = featureStatus.toString();

			if (featureStatusNo > 1) {

				return featureStatuses.substring(0, (featureStatuses.length() - 2));

			} else {

				return (licenceInRow.getFeatureStatus(featureStatusCode) == null) ? ""
						: (licenceInRow.getFeatureStatus(featureStatusCode));

			}
			
		default:

			return "";

		}

	}

	/**
	 * All cell are non-editable
	 * 
	 * @param row
	 * @param column
	 * @return boolean
	 */

	public boolean isCellEditable(final int row, final int column) {

		return false;

	}

	/**
	 * JTable uses these classes to choose cell renderers; the feature status column falls to the
	 * default and is treated as a plain Object.
	 */
	public Class getColumnClass(final int column) {

		switch (column) {

		case FEATURE_NAME_COLUMN_INDEX:

			return Object.class;

		case FILE_ID_COLUMN_INDEX:

			return Object.class;

		case ELEMENT_COLUMN_INDEX:

			return Object.class;

		case END_TIME_COLUMN_INDEX:

			return Calendar.class;

		case CAPACITY_COLUMN_INDEX:

			return Integer.class;

		case ACTIVITY_COLUMN_INDEX:

			return Object.class;

		default:

			return Object.class;

		}

	}

	public String getColumnName(final int columnIndex) {

		if (columnIndex < 0 || columnIndex >= myColumnTitles.length) {

			return "";

		}

		return myColumnTitles[columnIndex];

	}

	/**
	 * Replaces the model entries with the given licences.
	 * 
	 * @param licences
	 */

	protected void setContents(final List<PLicence> licences) {

		// The list is cleared first, so a null argument leaves an empty table and listeners are
		// still told to refresh.
		myEntries.clear();

		if (null == licences) {

			fireTableChanged(new TableModelEvent(this));

			return;

		}

		myEntries.addAll(licences);

		// An event built from the source alone tells listeners that every row may have changed and
		// must be read again.
		fireTableChanged(new TableModelEvent(this));

	}

	/**
	 * Return licence related to a row
	 * 
	 * @param row
	 * @return PLicence
	 */

	protected PLicence getLicence(final int row) {

		// Out-of-range rows, such as -1 from a table with no selection, give null rather than
		// throwing.
		if (row >= 0 && row < getRowCount()) {

			return myEntries.get(row);

		}

		return null;

	}

	/**
	 * Event handling not in use
	 * 
	 * */

	public void columnMarginChanged(final ChangeEvent e) {}

	/**
	 * These callbacks are required by TableColumnModelListener, and column changes do not affect
	 * the model's data.
	 */
	public void columnSelectionChanged(final ListSelectionEvent e) {}

	public void columnAdded(final TableColumnModelEvent e) {}

	public void columnMoved(final TableColumnModelEvent e) {}

	public void columnRemoved(final TableColumnModelEvent e) {}

}
