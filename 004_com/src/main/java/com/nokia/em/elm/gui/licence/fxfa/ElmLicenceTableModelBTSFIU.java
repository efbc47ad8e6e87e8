/*
 * A read-only Swing table model that shows one ELM licence per row. setContents replaces the row
 * list and fires a full table-change event. getValueAt turns each licence into cell text: the unit
 * name, the feature names joined by commas, the file id, the licence type and the time left. The
 * column count comes from the titles passed to the constructor. Any row or column index outside
 * the list or the titles gives an empty string.
 */
package com.nokia.em.elm.gui.licence.fxfa;

import com.nokia.em.elm.model.licence.fxfa.ElmLicence;
import com.nokia.em.elm.model.licence.fxfa.LicenceType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ElmLicenceTableModelBTSFIU extends AbstractTableModel implements ElmLicenceTableModel{
	//  Column Definitions
	protected static final int COL_INDEX_ELEMENT            = 0;
	protected static final int COL_INDEX_FEATURENAME        = 1;
	protected static final int COL_INDEX_FILEID             = 2;
	protected static final int COL_INDEX_STATUS             = 3;
	protected static final int COL_INDEX_TIMELEFT           = 4;
	/** Number of columns */
	protected static final int N_COLUMNS                    = 5;
	
	/**
	 * Each entry is cast to ElmLicence in getValueAt and getLicence, so setContents must be given
	 * only licences.
	 */
	protected List myEntries = new ArrayList();
	protected String[] myColumnTitles;
	protected int myColumnsCount;
	private static String LICENCE_DATE_FORMAT = "dd-MMM-yyyy";
	SimpleDateFormat myDateFormat;

	public ElmLicenceTableModelBTSFIU(String[] columnTitles){
		super();
		myColumnTitles = columnTitles;
		myColumnsCount = myColumnTitles.length;
		myDateFormat = new SimpleDateFormat(LICENCE_DATE_FORMAT);
	}
	
	public int getColumnCount(){
		return myColumnsCount;  
	}
	
	public int getRowCount(){
		return myEntries.size();
	}
	
	/**
	 * Bounds are checked against the entry list and the title array, so a stale index from the
	 * view gives "" and no exception.
	 */
	public Object getValueAt(int rowIndex, int columnIndex){
		if (rowIndex < 0 || rowIndex >= myEntries.size() || columnIndex < 0
				|| columnIndex >= myColumnTitles.length){
			return "";
		}
		ElmLicence licence = (ElmLicence)myEntries.get(rowIndex);
		if(null == licence)
			return "";

		else{
			switch(columnIndex){
			case COL_INDEX_ELEMENT:
				return (licence.getUnitName());
				
			case COL_INDEX_FEATURENAME:
				// With codes A and B whose names are "X" and "Y", the builder holds "X, Y, " and
				// the last two characters are cut, giving "X, Y". With exactly one code, that
				// code's name is returned, or "-" if it has no name.
				Iterator iterator = licence.getFeatureCodes().iterator();
				String key = null;
				int countFeatureCodes = 0;
				StringBuilder featureNames = new StringBuilder();
				while(iterator.hasNext()){
					countFeatureCodes ++;
					key = (String) iterator.next();
					featureNames.append(licence.getFeatureName(key)+", ");
				}
				String namesString = featureNames.toString();
				if(countFeatureCodes > 1)
					return namesString.substring(0, namesString.length()-2);
				else
					return (licence.getFeatureName(key) == null)? "-":licence.getFeatureName(key);
			case COL_INDEX_FILEID:
				return licence.getFileId() == null? "-":licence.getFileId();
			case COL_INDEX_STATUS:
				return licence.getType().toString();

			case COL_INDEX_TIMELEFT:
				return getTimeLeftString(licence);

			default :
				return "-" ;
			}
		}
	}
	
	/**
	 * Only time-limited licences show a value, and getTimeLeft is taken as hours. For 50 hours
	 * this gives 2 days and 2 hours, shown as "2 days, 2 hours". For 5 hours the day count is 0,
	 * so only "5 hours" is shown. Any other type gives "".
	 */
	public String getTimeLeftString(ElmLicence licence){
		if(licence.getType() == LicenceType.TIME_LIMITED_LICENCE){
			//Time left is received in hours
			int days = ((ElmLicence)licence).getTimeLeft() / 24;
			int hours = ((ElmLicence)licence).getTimeLeft()%24;
			return ((days > 0)? days+" days, ":"")+hours+" hours" ;
		}
		return "";
	}

	public boolean isCellEditable(int rowIndex, int columnIndex){
		return false;
	}
	
	/**
	 * Only the time-left column is declared as String. The others are Object, so the table picks
	 * its renderer from that declared class.
	 */
	public Class getColumnClass(int columnIndex){
		switch ( columnIndex )
		{

		// String and objects
		case COL_INDEX_ELEMENT:
		case COL_INDEX_FEATURENAME:
		case COL_INDEX_FILEID:
		case COL_INDEX_STATUS:

			return Object.class;
		case COL_INDEX_TIMELEFT:

			return String.class;

		default :
			return Object.class;
		}
		
	}
	
	public String getColumnName(int column) {
		if (column < 0 || column >= myColumnTitles.length) return "";
		else
			return myColumnTitles[column];
	}

	/**
	 * Existing rows are dropped first. A null list leaves the model empty and returns before the
	 * change event is fired.
	 */
	public void setContents(List list){
		myEntries.clear();
		if (null == list) return ;
		myEntries.addAll(list);
		fireTableChanged(new TableModelEvent( this ));
	}
	
	/**
	 * Gives null for any index outside the rows, matching the guard in getValueAt.
	 */
	public ElmLicence getLicence(int rowIndex){
		if(rowIndex < 0 || rowIndex >= getRowCount())
			return null;
		return (ElmLicence) myEntries.get(rowIndex);
	}

	/**
	 * One width per fixed column, in the same order as the COL_INDEX constants. A new array is
	 * built on each call.
	 */
	public int[] getPreferredColumnWidths() {
		int[] widths = { 135, 120, 90, 145,70 };
		return widths;
	}
	
}
